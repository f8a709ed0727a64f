/*
 * Binds a list row's views to the fields of ReferralItemBinding and, on each full rebind, sets one
 * drawable on the referral image. The public constructor collects seven view slots with
 * mapBindings. The private constructor passes six of them up and keeps slot 0 as the root, then
 * calls invalidateAll to queue the first bind. executeBindings later takes and clears mDirtyFlags
 * under the object's lock and applies the drawable through ThemeBindingAdapters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.theme.ThemeBindingAdapters;
import app.res.DrawableIds;
import app.res.ViewIds;

public class AtUserSelectItemBinding extends ReferralItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slot 0 is the root and slot 1 is the tagged
     * referral image, so neither needs an id entry.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.at_user_select_item, 2);
        sViewsWithIds.put(ViewIds.at_user_select_avatar, 3);
        sViewsWithIds.put(ViewIds.at_user_select_nick_container, 4);
        sViewsWithIds.put(ViewIds.at_user_select_nick, 5);
        sViewsWithIds.put(ViewIds.at_user_select_nick_original, 6);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public AtUserSelectItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array gets 7 entries, indices 0 to 6, which covers the largest slot listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AtUserSelectItemBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0
            , (NTESImageView2) bindings[3]
            , (LinearLayout) bindings[2]
            , (MyTextView) bindings[5]
            , (LinearLayout) bindings[4]
            , (MyTextView) bindings[6]
            , (NTESImageView2) bindings[1]
            );
        // Clears the markers that mapBindings read on the image and root. setRootTag then stores
        // this binding on the root view.
        this.referralImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x1 is the only flag this binding defines.
                mDirtyFlags = 0x1L;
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
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        long initialFlags = dirtyFlags & 0x1L;
        // Example: flags 0x1 give setAutoSrc(referralImage, ic_claw). Flags 0 make no call, so the
        // image keeps whatever source it already had.
        int clawIcon = initialFlags != 0 ? DrawableIds.ic_claw : 0;
        if (initialFlags != 0) {
            ThemeBindingAdapters.setAutoSrc(this.referralImage, clawIcon);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
