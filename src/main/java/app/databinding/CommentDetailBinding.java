/*
 * Binds a comment-detail layout whose root is a LinearLayout. The public constructor asks
 * mapBindings to fill a 30-slot view array, and the private constructor casts those views to their
 * widget types and hands them to the superclass that holds them. The only data-driven work is a
 * one-time image assignment. invalidateAll marks bit 0x1 dirty and requests a rebind, and
 * executeBindings later consumes that flag under the object's lock and sets two fixed drawables
 * through the theme adapter. No variables or observable fields are tracked, so after that pass
 * only another invalidateAll marks the binding dirty again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.ranklib.label.EvaScrollLabelView;
import com.netease.community.biz.reader.detail.views.PoiInfoView;
import com.netease.community.biz.reader.detail.views.reward.CommentWelreVioView;
import com.netease.community.biz.reader.detail.views.reward.CommentRewardView;
import com.netease.community.modules.comment.view.PublishCommentProgressView;
import com.netease.community.modules.video.immersive.view.DetailComp;
import com.netease.community.modules.video.immersive.view.ImmersiveInCommentsScoreObjView;
import com.netease.community.modules.vote.view.NotePkView;
import com.netease.community.modules.vote.view.NoteVoteView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.VerifyInfoView;
import com.netease.newsreader.common.base.view.head.AvatarView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.DrawableIds;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

public class CommentDetailBinding extends CommentHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array, and every slot number must stay
        // below the 30 passed to mapBindings. For example, the view with id eva_label lands in
        // bindings[29] and reaches the superclass as an EvaScrollLabelView. Slots 0 to 2 have no
        // entry here, so mapBindings fills them without an id lookup.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.publish_loading, 3);
        sViewsWithIds.put(ViewIds.commentRewardView, 4);
        sViewsWithIds.put(ViewIds.commentWelreVioView, 5);
        sViewsWithIds.put(ViewIds.header_content, 6);
        sViewsWithIds.put(ViewIds.detail_user_avatar, 7);
        sViewsWithIds.put(ViewIds.detail_container, 8);
        sViewsWithIds.put(ViewIds.detail_user_name, 9);
        sViewsWithIds.put(ViewIds.detail_author_icon, 10);
        sViewsWithIds.put(ViewIds.detail_verify_info_view, 11);
        sViewsWithIds.put(ViewIds.content_container, 12);
        sViewsWithIds.put(ViewIds.detail_content, 13);
        sViewsWithIds.put(ViewIds.poiInfoView, 14);
        sViewsWithIds.put(ViewIds.linkView, 15);
        sViewsWithIds.put(ViewIds.collectionView, 16);
        sViewsWithIds.put(ViewIds.privateChatComp, 17);
        sViewsWithIds.put(ViewIds.chatGroupView, 18);
        sViewsWithIds.put(ViewIds.topicScoreView, 19);
        sViewsWithIds.put(ViewIds.noteVoteView, 20);
        sViewsWithIds.put(ViewIds.notePkView, 21);
        sViewsWithIds.put(ViewIds.musicInfoView, 22);
        sViewsWithIds.put(ViewIds.detail_bottom_container, 23);
        sViewsWithIds.put(ViewIds.tip_icon_view, 24);
        sViewsWithIds.put(ViewIds.detail_time, 25);
        sViewsWithIds.put(ViewIds.header_comment_tip_container, 26);
        sViewsWithIds.put(ViewIds.header_comment_hide_tip, 27);
        sViewsWithIds.put(ViewIds.header_comment_hide_icon, 28);
        sViewsWithIds.put(ViewIds.eva_label, 29);
    }
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts at -1, with all bits set, so the binding reads as pending until the constructor's
     * invalidateAll narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public CommentDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Delegates so the view array is built once and then split into typed fields. A cast in
        // the private constructor throws ClassCastException if a slot holds a different widget
        // type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private CommentDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count, so no observable fields are registered, which is why
        // onFieldChange returns false. The arguments follow the superclass constructor's parameter
        // order, not slot order.
        super(bindingComponent, root, 0
            , (NTESImageView2) bindings[1]
            , (DetailComp) bindings[18]
            , (DetailComp) bindings[16]
            , (CommentWelreVioView) bindings[5]
            , (CommentRewardView) bindings[4]
            , (LinearLayout) bindings[12]
            , (NTESImageView2) bindings[10]
            , (LinearLayout) bindings[23]
            , (NTESImageView2) bindings[2]
            , (LinearLayout) bindings[8]
            , (MyTextView) bindings[13]
            , (MyTextView) bindings[25]
            , (AvatarView) bindings[7]
            , (MyTextView) bindings[9]
            , (VerifyInfoView) bindings[11]
            , (EvaScrollLabelView) bindings[29]
            , (NTESImageView2) bindings[28]
            , (MyTextView) bindings[27]
            , (ThemeLinearLayout) bindings[26]
            , (LinearLayout) bindings[6]
            , (DetailComp) bindings[15]
            , (DetailComp) bindings[22]
            , (NotePkView) bindings[21]
            , (NoteVoteView) bindings[20]
            , (PoiInfoView) bindings[14]
            , (DetailComp) bindings[17]
            , (PublishCommentProgressView) bindings[3]
            , (NTESImageView2) bindings[24]
            , (ImmersiveInCommentsScoreObjView) bindings[19]
            );
        // Clears the tags of the mapped image views so they no longer carry binding data; the root
        // layout at slot 0 gets the same treatment below.
        this.image.setTag(null);
        this.fourthImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last so the first image pass is scheduled only after every field has been
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards the flag against executeBindings running on another thread.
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
        // Nothing is stored, and the result is true for any variable id.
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
        // Copies and resets the flags under the lock, so an invalidateAll that arrives during the
        // view updates sets the flag again and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int imageImageRes = 0;
        int fourthImageImageRes = 0;

        // The locals stay 0 unless bit 0x1 was set, and the matching second check ensures those
        // zero defaults are never applied to the views.
        if ((dirtyFlags & 0x1L) != 0) {
                imageImageRes = DrawableIds.user_mark_ai;
                fourthImageImageRes = DrawableIds.ic_claw;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            ThemeBindingAdapters.setAutoSrc(this.image, imageImageRes);
            ThemeBindingAdapters.setAutoSrc(this.fourthImage, fourthImageImageRes);
        }
    }
}
