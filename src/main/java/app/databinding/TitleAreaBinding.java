/*
 * Binds one CompData value to a cover image, a title text and a right-hand area made of a themed
 * view and a text. setCompData, reached directly or through setVariable with id 12, stores the
 * value, sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x2 instead.
 * executeBindings takes and clears the flags under the lock. When either bit was set it derives
 * the texts and visibilities from the stored CompData and writes all of them to the views.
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

import com.netease.community.modules.video.immersive.view.CompData;
import com.netease.community.modules.video.immersive.view.CropCenterWithComp;

import app.res.ViewIds;

public class TitleAreaBinding extends CompDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the three area layouts are found by id, at slots 5 to 7. Slots 0 to 4 hold the root
        // and the four views the constructor untags.
        sViewsWithIds.put(ViewIds.leftArea, 5);
        sViewsWithIds.put(ViewIds.centerAre, 6);
        sViewsWithIds.put(ViewIds.rightArea, 7);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeView rightAreaView;
    @NonNull
    private final com.netease.newsreader.common.base.view.MyTextView rightAreaText;

    public TitleAreaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for eight slots, indexes 0 to 7; the highest id-mapped index is 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TitleAreaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows CompDetailBinding's parameters, not the slots: slot 6 comes first,
        // then slot 0, the CropCenterWithComp root. Slots 5 and 6 are both FrameLayouts, so
        // swapping them would compile but bind the wrong area.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[6]
                , (CropCenterWithComp) bindings[0]
                , (android.widget.FrameLayout) bindings[5]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
                , (android.widget.LinearLayout) bindings[7]
        );
        // Removes the tags that mapBindings used to find these views. The two views held in this
        // class's own fields are untagged right after they are read from slots 3 and 4.
        this.compView.setTag(null);
        this.coverImage.setTag(null);
        this.titleText.setTag(null);
        this.rightAreaView = (com.netease.newsreader.common.base.view.ThemeView) bindings[3];
        this.rightAreaView.setTag(null);
        this.rightAreaText = (com.netease.newsreader.common.base.view.MyTextView) bindings[4];
        this.rightAreaText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 keeps a full refresh distinct from 0x1, which setCompData sets;
                // executeBindings tests both bits through the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 12 is handled; any other id makes the method return false, so the caller learns
        // this binding has no such variable.
        if (12 == variableId) {
            setCompData((CompData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCompData(@Nullable CompData compData) {
        // The value is stored before the lock is taken. ORing in 0x1 keeps any pending 0x2.
        // Observers of id 12 are notified before the rebind is requested.
        this.mCompData = compData;
        synchronized(this) {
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
        // Copies and then zeroes the flags inside one locked block. A setCompData that arrives
        // while the views are being bound sets a new bit and schedules its own pass instead of
        // being erased.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once after the lock is released. A null CompData leaves resource id 0
        // and null strings, which hides the cover, hides the right area and clears the title text.
        CompData compData = mCompData;
        int compDataResId = 0;
        String compDataTitle = null;
        String compDataRightArea = null;
        int coverImageVisibility = 0;
        int rightAreaVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if (compData != null) {
                compDataResId = compData.getResId();
                compDataTitle = compData.getTitle();
                compDataRightArea = compData.getRightArea();
            }
            // For example, id 0 with right-area text "More" gives cover GONE and right area
            // VISIBLE. A nonzero id with null or empty right-area text gives cover VISIBLE and
            // right area GONE.
            boolean hasResId = compDataResId != 0;
            boolean rightAreaIsEmpty = TextUtils.isEmpty(compDataRightArea);
            // Bits 0x20 or 0x10, and 0x4 or 0x8, record which branch each test took; they are
            // written to the local copy only.
            if ((dirtyFlags & 0x3L) != 0) {
                if (hasResId) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (rightAreaIsEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            coverImageVisibility = hasResId ? View.VISIBLE : View.GONE;
            rightAreaVisibility = rightAreaIsEmpty ? View.GONE : View.VISIBLE;
        }
        // All the view writes happen together whenever bit 0x1 or 0x2 was set. rightAreaVisibility
        // drives both the right-area view and its text, so the two show and hide as a pair.
        if ((dirtyFlags & 0x3L) != 0) {
            // The resource id is passed on even when it is 0; the visibility set on the next line
            // is what hides the cover in that case.
            ViewBindingAdapters.setImageSrc(this.coverImage, compDataResId);
            this.coverImage.setVisibility(coverImageVisibility);
            TextViewBindingAdapter.setText(this.titleText, compDataTitle);
            this.rightAreaView.setVisibility(rightAreaVisibility);
            TextViewBindingAdapter.setText(this.rightAreaText, compDataRightArea);
            this.rightAreaText.setVisibility(rightAreaVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
