/*
 * Fills a collection cell from one CollectionCompData: a cover image, a title, a right-hand text
 * with its divider, and a badge icon. setCompData (or setVariable with id 12) stores the data,
 * sets dirty bit 0x1 and requests a rebind. executeBindings later takes a snapshot of the flags
 * and, if bit 0x1 or 0x2 is set, reads the data and decides what each view shows and whether it is
 * visible. The flag field is read and written only under the instance lock, while the views are
 * updated outside it.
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

import com.netease.community.modules.video.immersive.view.CollectionCompData;
import app.res.ViewIds;

public class CollectionCellBinding extends ImmersiveCollectionCompBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;


    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {

        // Only slots 6–8 are looked up by id here; mapBindings fills the other slots of the 9-slot
        // array from view tags, and the constructor clears those tags afterwards.
        viewIdMap.put(ViewIds.leftArea, 6);
        viewIdMap.put(ViewIds.centerAre, 7);
        viewIdMap.put(ViewIds.rightArea, 8);

    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeView rightDivider;
    @NonNull
    private final com.netease.newsreader.common.base.view.MyTextView rightText;
    @NonNull
    private final android.widget.ImageView badgeIcon;

    public CollectionCellBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: slot 0 is the root crop view, slots 1–5 are the bound views and slots 6–8
        // are the three area containers listed in viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }
    private CollectionCellBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[7]
            , (com.netease.community.modules.video.immersive.view.CropCenterWithComp) bindings[0]
            , (android.widget.FrameLayout) bindings[6]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            );
        // These three views come from the superclass; the three fields assigned below exist only
        // in this class because only expressions here update them.
        this.cropView.setTag(null);
        this.coverImage.setTag(null);
        this.titleText.setTag(null);
        this.rightDivider = (com.netease.newsreader.common.base.view.ThemeView) bindings[3];
        this.rightDivider.setTag(null);
        this.rightText = (com.netease.newsreader.common.base.view.MyTextView) bindings[4];
        this.rightText.setTag(null);
        this.badgeIcon = (android.widget.ImageView) bindings[5];
        this.badgeIcon.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2 instead of ORing it in, so an earlier 0x1 is dropped, but the 0x3 mask
                // in executeBindings still causes a full update.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 12 is the same id that setCompData passes to notifyPropertyChanged; any other id
            // returns false so the caller can try elsewhere.
            if (12 == variableId) {
                setCompData((CollectionCompData) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setCompData(@Nullable CollectionCompData CompData) {
        // The value is stored before the flag is set, so a bind pass that sees 0x1 also sees the
        // new data.
        this.mCompData = CompData;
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags in one locked step means a setCompData that arrives
            // during the pass sets a new bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CollectionCompData compData = mCompData;
        java.lang.String compDataTitle = null;
        java.lang.String compDataRightArea = null;
        int compDataResId = 0;
        int rightIconRes = 0;
        int coverImageVisibility = 0;
        int rightAreaVisibility = 0;
        int badgeIconVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            java.lang.Integer compDataRightIcon = null;
            // With null data every value keeps its default: no title, no right text, and 0 for
            // both image resources, so the image, right area and badge are all hidden.
            if (compData != null) {
                compDataResId = compData.getResId();
                compDataTitle = compData.getTitle();
                compDataRightArea = compData.getRightArea();
                compDataRightIcon = compData.getRightIcon();
            }
            boolean hasResId = compDataResId != 0;
            boolean rightAreaEmpty = TextUtils.isEmpty(compDataRightArea);
            // safeUnbox turns a null right icon into 0, which then hides the badge.
            rightIconRes = ViewDataBinding.safeUnbox(compDataRightIcon);

            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= hasResId ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= rightAreaEmpty ? 0x8L : 0x4L;
            }
            // A resource id of 0 means "no cover". For example, resId 0, right area "" and right
            // icon null give cover GONE, divider and right text GONE, and badge GONE, with only
            // the title shown.
            coverImageVisibility = hasResId ? View.VISIBLE : View.GONE;
            rightAreaVisibility = rightAreaEmpty ? View.GONE : View.VISIBLE;
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= rightIconRes != 0 ? 0x80L : 0x40L;
            }
            badgeIconVisibility = rightIconRes != 0 ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapters.setImageSrc(this.coverImage, compDataResId);
            this.coverImage.setVisibility(coverImageVisibility);
            TextViewBindingAdapter.setText(this.titleText, compDataTitle);
            // The divider and the right text share one visibility, so the divider never appears
            // without its text.
            this.rightDivider.setVisibility(rightAreaVisibility);
            TextViewBindingAdapter.setText(this.rightText, compDataRightArea);
            this.rightText.setVisibility(rightAreaVisibility);
            ViewBindingAdapters.setImageSrc(this.badgeIcon, rightIconRes);
            this.badgeIcon.setVisibility(badgeIconVisibility);
        }
    }
    // dirty flag: 0x1 compData changed, 0x2 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
