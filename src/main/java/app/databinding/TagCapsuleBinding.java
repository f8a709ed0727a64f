/*
 * Binds a tag capsule layout that has more than one top-level view. The constructor maps views
 * across the whole roots array and passes the first root to ElreVanTagViewBinding. Slots 0 to 2
 * are tagged views whose tags the constructor clears, and slots 3 to 7 are found by id. There are
 * no variables, so executeBindings only clears the dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.claw.ClawHomeCapsuleView;
import com.netease.community.biz.feed.view.CapsuleOutlineGlowView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;

import app.res.ViewIds;

public class TagCapsuleBinding extends ElreVanTagViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
      viewIdMap.put(ViewIds.tagCapsule, 3);
      viewIdMap.put(ViewIds.tagLottie, 4);
      viewIdMap.put(ViewIds.tagLeftIcon, 5);
      viewIdMap.put(ViewIds.tagText, 6);
      viewIdMap.put(ViewIds.tagRightIcon, 7);
    }

    /**
     * -1 keeps hasPendingBindings true until the constructor's invalidateAll sets 0x1.
     */
    private long mDirtyFlags = -1L;

    public TagCapsuleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // 8 slots: ids fill slots 3 to 7, and tagged views fill slots 0 to 2.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 8, includes, viewIdMap));
    }
    private TagCapsuleBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Only roots[0] becomes the binding's root. It is indexed with no length check, so an
        // empty array throws.
        super(bindingComponent, roots[0], 0
            , (ClawHomeCapsuleView) bindings[3]
            , (ThemeFrameLayout) bindings[0]
            , (ConstraintLayout) bindings[2]
            , (CapsuleOutlineGlowView) bindings[1]
            , (AppCompatImageView) bindings[5]
            , (NTESLottieView) bindings[4]
            , (AppCompatImageView) bindings[7]
            , (MyTextView) bindings[6]
            );
        // These three are the views mapped through binding tags, and their tags are cleared now
        // that mapping is done.
        this.background.setTag(null);
        this.contentLayout.setTag(null);
        this.outlineGlowView.setTag(null);
        // Tags each root in the array with this binding, not just the first.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
