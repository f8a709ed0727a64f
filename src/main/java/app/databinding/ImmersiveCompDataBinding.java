/*
 * Binds one CompData to a cover image, a title, and a right-hand text with its divider.
 * setCompData stores the value, sets bit 0x1 and requests a rebind, and invalidateAll sets bit
 * 0x2. executeBindings takes and clears the bits under the lock and, if either is set, reads three
 * values from the data and writes all six view properties together. A null CompData leaves the
 * defaults of resource id 0 and null strings, so the cover image and both right-side views are
 * hidden.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding3.ViewBindingAdapters;
import app.res.ViewIds;

import com.netease.community.modules.video.immersive.view.CompData;
import com.netease.newsreader.common.base.view.MyTextView;

public class ImmersiveCompDataBinding extends ImmersiveCompBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These ids fix slots 5, 6 and 7, which the constructor passes to the superclass as
        // FrameLayout, FrameLayout and LinearLayout.
        sViewsWithIds.put(ViewIds.leftArea, 5);
        sViewsWithIds.put(ViewIds.centerAre, 6);
        sViewsWithIds.put(ViewIds.rightArea, 7);
    }

    // views
    @NonNull
    private final View rightAreaDivider;
    @NonNull
    private final MyTextView rightAreaText;
    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ImmersiveCompDataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ImmersiveCompDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives slots 6, 0, 5, 1, 2 and 7 in its parameter order, and slots 3
        // and 4 stay here.
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[6]
                , (com.netease.community.modules.video.immersive.view.CropCenterWithComp) bindings[0]
                , (android.widget.FrameLayout) bindings[5]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
                , (android.widget.LinearLayout) bindings[7]
        );
        this.cropView.setTag(null);
        this.coverImage.setTag(null);
        this.titleText.setTag(null);
        this.rightAreaDivider = (View) bindings[3];
        this.rightAreaDivider.setTag(null);
        this.rightAreaText = (MyTextView) bindings[4];
        this.rightAreaText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the id compared here is accepted; any other id returns false without storing
        // anything.
        if (12 == variableId) {
            setCompData((CompData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCompData(@Nullable CompData CompData) {
        this.compData = CompData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CompData compData = this.compData;
        java.lang.String compDataTitle = null;
        java.lang.String compDataRightArea = null;
        int compDataResId = 0;
        int coverImageVisibility = 0;
        int rightAreaVisibility = 0;

        if ((dirtyFlags & (0x3L)) != 0) {
            if (compData != null) {
                compDataResId = compData.getResId();
                compDataTitle = compData.getTitle();
                compDataRightArea = compData.getRightArea();
            }
            // A resource id of 0 means no cover: it is still passed to setImageSrc, and the image
            // is set GONE.
            boolean hasResId = compDataResId != 0;
            // TextUtils.isEmpty treats null and "" alike, so either one hides both the divider and
            // the right text.
            boolean rightAreaEmpty = TextUtils.isEmpty(compDataRightArea);
            if ((dirtyFlags & (0x3L)) != 0) {
                dirtyFlags |= hasResId ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & (0x3L)) != 0) {
                dirtyFlags |= rightAreaEmpty ? 0x8L : 0x4L;
            }
            coverImageVisibility = hasResId ? View.VISIBLE : View.GONE;
            rightAreaVisibility = rightAreaEmpty ? View.GONE : View.VISIBLE;
        }
        // All six writes share one mask, so the divider and the right text always get the same
        // visibility.
        if ((dirtyFlags & (0x3L)) != 0) {
            ViewBindingAdapters.setImageSrc(this.coverImage, compDataResId);
            this.coverImage.setVisibility(coverImageVisibility);
            TextViewBindingAdapter.setText(this.titleText, compDataTitle);
            this.rightAreaDivider.setVisibility(rightAreaVisibility);
            TextViewBindingAdapter.setText(this.rightAreaText, compDataRightArea);
            this.rightAreaText.setVisibility(rightAreaVisibility);
        }
    }
}
