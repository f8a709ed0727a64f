/*
 * Binding for one user-rank row of twenty-four views. The constructor collects them with
 * mapBindings, passes all twenty-five references to the base class in its constructor order (the
 * root RelativeLayout appears twice), clears tags, and calls invalidateAll. The row has no
 * variables, so only the full-rebind bit 0x1 ever reaches executeBindings. That pass writes fixed
 * drawable resources through ThemeBindingAdapters into four base-class views. The synchronized
 * dirty flags decide whether a pass has work to do.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.DrawableIds;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

public class UserRankItemBinding extends UserRankItemBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Fills slots 5 to 23 by view id. Slots 0 to 4 have no entry here and come from binding
        // tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.user_item_rank, 5);
        sViewsWithIds.put(ViewIds.user_item_rank_img, 6);
        sViewsWithIds.put(ViewIds.user_item_rank_text, 7);
        sViewsWithIds.put(ViewIds.user_item_avatar_container, 8);
        sViewsWithIds.put(ViewIds.user_item_avatar, 9);
        sViewsWithIds.put(ViewIds.layout_right, 10);
        sViewsWithIds.put(ViewIds.user_item_follow_wrapper, 11);
        sViewsWithIds.put(ViewIds.user_item_followview, 12);
        sViewsWithIds.put(ViewIds.user_item_like_fav, 13);
        sViewsWithIds.put(ViewIds.user_item_tag, 14);
        sViewsWithIds.put(ViewIds.user_item_nick_view, 15);
        sViewsWithIds.put(ViewIds.user_item_nick_original, 16);
        sViewsWithIds.put(ViewIds.user_item_begin_follow, 17);
        sViewsWithIds.put(ViewIds.user_item_dynamic, 18);
        sViewsWithIds.put(ViewIds.user_item_mifeng_number, 19);
        sViewsWithIds.put(ViewIds.user_item_verify_container, 20);
        sViewsWithIds.put(ViewIds.user_item_verify_icon, 21);
        sViewsWithIds.put(ViewIds.user_item_verify_name, 22);
        sViewsWithIds.put(ViewIds.user_item_boundary_line, 23);
    }

    public UserRankItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for twenty-four slots, 0 to 23, matching the highest index in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private UserRankItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's order, not in index order. For example,
        // bindings[0] is the third argument and bindings[4] the ninth, so changing either side
        // means rechecking every position.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[10]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[17]
            , (com.netease.newsreader.common.base.view.ThemeView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[18]
            , (android.widget.FrameLayout) bindings[11]
            , (com.netease.community.modules.follow.follow_api.view.FollowView) bindings[12]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[13]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[19]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[16]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[14]
            , (android.widget.LinearLayout) bindings[20]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[21]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[22]
            );
        // Clears binding tags on five base-class views once they are held. Four of them are
        // written in executeBindings; avatarImage is only cleared here.
        this.rankImage.setTag(null);
        this.clawMark.setTag(null);
        this.avatarImage.setTag(null);
        this.dividerImage.setTag(null);
        this.userItemSelfTag.setTag(null);
        // Stores this binding on the root so that DataBindingUtil.getBinding(root) can find it.
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x1 and schedules the pass that sets the
        // drawables.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class ever sets.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the starting all-ones value, counts as pending.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a call to invalidateAll during the
            // pass sets 0x1 again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // True after the constructor or any later invalidateAll; the resources below are
        // constants, so repeating the pass sets the same images.
        if ((dirtyFlags & 0x1L) != 0) {

            // Drawable ids go through ThemeBindingAdapters rather than direct setImageResource
            // calls.
            ThemeBindingAdapters.setAutoSrc(this.rankImage, DrawableIds.user_mark_ai);
            ThemeBindingAdapters.setAutoSrc(this.clawMark, DrawableIds.ic_claw);
            ThemeBindingAdapters.setAutoSrc(this.dividerImage, DrawableIds.base_list_divider_drawable);
            // The only background, not an image source, set in this pass.
            ThemeBindingAdapters.setAutoBackground(this.userItemSelfTag, DrawableIds.base_common_radius_4_f2_bg);
        }
    }
    // dirty flags: 0x1L requests a full rebind; all bits are set until the first invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
