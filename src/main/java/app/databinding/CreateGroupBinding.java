/*
 * Binds the group creation screen. The constructor maps eighteen views into an array by id, passes
 * seventeen of them to the superclass and keeps the root as mboundView0. The only value
 * executeBindings writes is a tint on backIcon, taken from a fixed color resource and applied when
 * the full-refresh bit is set. invalidateAll sets that bit at the end of construction, so the tint
 * is applied on the first binding pass. A view model can be supplied through setViewModel or
 * setVariable.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.res.ViewIds;

public class CreateGroupBinding extends GroupCreateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only indices 2 to 17 are assigned from ids here. Slots 0 and 1 hold the root and
        // backIcon, which are the two views whose tags the constructor clears after mapping.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.create_group_title, 2);
        sViewsWithIds.put(ViewIds.create_bt, 3);
        sViewsWithIds.put(ViewIds.root_view, 4);
        sViewsWithIds.put(ViewIds.header_img_container, 5);
        sViewsWithIds.put(ViewIds.header_img, 6);
        sViewsWithIds.put(ViewIds.header_camera, 7);
        sViewsWithIds.put(ViewIds.group_title, 8);
        sViewsWithIds.put(ViewIds.group_name_edit, 9);
        sViewsWithIds.put(ViewIds.num_tip_name, 10);
        sViewsWithIds.put(ViewIds.group_introduction, 11);
        sViewsWithIds.put(ViewIds.group_introduction_edit, 12);
        sViewsWithIds.put(ViewIds.num_tip_introduction, 13);
        sViewsWithIds.put(ViewIds.group_property, 14);
        sViewsWithIds.put(ViewIds.group_property_desc, 15);
        sViewsWithIds.put(ViewIds.switch_button, 16);
        sViewsWithIds.put(ViewIds.keyboard_space, 17);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout mboundView0;

    public CreateGroupBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 18 covers index 17, the highest index in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private CreateGroupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not index order, so bindings[3], the
        // create_bt view, comes first as a LoadingButton.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[11]
            , (com.netease.newsreader.common.base.view.InputEditView) bindings[12]
            , (com.netease.newsreader.common.base.view.InputEditView) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[14]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[15]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[7]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.view.View) bindings[17]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[13]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (com.netease.community.view.switchbtn.SwitchButton) bindings[16]
            );
        this.backIcon.setTag(null);
        this.mboundView0 = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit executeBindings tests, and invalidateAll is the only method
                // shown that sets it.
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
        // Any other id returns false and leaves viewModel unchanged.
        if (89 == variableId) {
            setViewModel((com.netease.newsreader.chat.session.group.create.GroupCreateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.netease.newsreader.chat.session.group.create.GroupCreateViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and the reset happen under one lock, so a concurrent invalidateAll is kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int backIconTint = 0;

        // When the bit is clear, backIconTint stays 0 and the tint call below is skipped as well,
        // so a pass with no bits set leaves backIcon unchanged.
        if ((dirtyFlags & 0x2L) != 0) {
            backIconTint = app.res.ColorRes2.bee_Black33;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            app.theme.ThemeBindingAdapters.setAutoTintColor(this.backIcon, backIconTint, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): null
    flag mapping end*/
}
