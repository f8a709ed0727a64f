/*
 * Holds the views of a reader detail layout with two roots, a FrameLayout and a RelativeLayout,
 * plus many component views, but binds no data. The constructor maps 24 views by id, passes them
 * to the superclass and clears the tags on both roots. invalidateAll then schedules a rebind whose
 * executeBindings only resets mDirtyFlags, so hasPendingBindings returns to false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ReaderDetailBinding extends ReaderDetailBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds;
    static {
        // Ids take slots 2 through 25, and slots 0 and 1 belong to the two roots. When a view is
        // added, the array size of 26 requested in the constructor must stay one above the highest
        // slot.
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(ViewIds.biz_reader_detail_mood, 2);
        sViewIds.put(ViewIds.publishPreviewImagesView, 3);
        sViewIds.put(ViewIds.mood_bg_detail, 4);
        sViewIds.put(ViewIds.double_tap_check, 5);
        sViewIds.put(ViewIds.reader_detail_content, 6);
        sViewIds.put(ViewIds.commentRewardView, 7);
        sViewIds.put(ViewIds.welreVioView, 8);
        sViewIds.put(ViewIds.biz_read_expert_rectitle, 9);
        sViewIds.put(ViewIds.biz_read_expert_viewpoint, 10);
        sViewIds.put(ViewIds.voicePlayComp, 11);
        sViewIds.put(ViewIds.biz_read_expert_viewpoint2, 12);
        sViewIds.put(ViewIds.detailPoiInfoView, 13);
        sViewIds.put(ViewIds.linkView, 14);
        sViewIds.put(ViewIds.collectionView, 15);
        sViewIds.put(ViewIds.privateChatComp, 16);
        sViewIds.put(ViewIds.chatGroupView, 17);
        sViewIds.put(ViewIds.linkWithImageView, 18);
        sViewIds.put(ViewIds.detail_topic_score_view, 19);
        sViewIds.put(ViewIds.votePkView, 20);
        sViewIds.put(ViewIds.voteView, 21);
        sViewIds.put(ViewIds.pkView, 22);
        sViewIds.put(ViewIds.tip_icon_view, 23);
        sViewIds.put(ViewIds.pTime, 24);
        sViewIds.put(ViewIds.detailBottomStatement, 25);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout frameRoot;
    @NonNull
    private final android.widget.RelativeLayout relativeRoot;

    /**
     * Starting at -1 makes hasPendingBindings true before the constructor's invalidateAll replaces
     * the value with 0x1.
     */
    private long mDirtyFlags = -1L;

    public ReaderDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewIds));
    }
    private ReaderDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order; for example, slot 9
        // comes first. Slots 14, 15, 16 and 17 are all cast to DetailComp, so swapping two of them
        // compiles and runs but hands the wrong view to a field.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[12]
            , (android.view.View) bindings[2]
            , (com.netease.community.modules.video.immersive.view.DetailComp) bindings[17]
            , (com.netease.community.modules.video.immersive.view.DetailComp) bindings[15]
            , (com.netease.community.biz.reader.detail.views.reward.CommentRewardView) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[25]
            , (com.netease.community.biz.reader.detail.views.PoiInfoView) bindings[13]
            , (com.netease.community.biz.reader.detail.views.DetailScoreObjComp) bindings[19]
            , (com.netease.community.view.DoubleTapCheckContainer) bindings[5]
            , (com.netease.community.biz.reader.detail.views.reward.CommentWelreVioView) bindings[8]
            , (com.netease.community.modules.video.immersive.view.DetailComp) bindings[14]
            , (com.netease.community.modules.video.immersive.view.LinkWithImageComp) bindings[18]
            , (com.netease.newsreader.common.base.view.NTESLottieView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[24]
            , (com.netease.community.modules.vote.view.NotePkView) bindings[22]
            , (com.netease.community.modules.video.immersive.view.DetailComp) bindings[16]
            , (com.netease.community.biz.reader.detail.views.images.ImagesBrowseView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[23]
            , (com.netease.community.biz.reader.detail.views.VoicePlayComp) bindings[11]
            , (android.widget.FrameLayout) bindings[20]
            , (com.netease.community.modules.vote.view.NoteVoteView) bindings[21]
            );
        // The two roots are kept in this class only, since the superclass does not receive them.
        this.frameRoot = (android.widget.FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.relativeRoot = (android.widget.RelativeLayout) bindings[1];
        this.relativeRoot.setTag(null);
        // Associates this binding with root so it can be retrieved from that view later.
        setRootTag(root);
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

    /**
     * Returns false because no observable fields are registered, and the superclass is told there
     * are 0.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No binding expressions exist for this layout, so a pass has nothing to write and only clears
     * the pending bits under the lock.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
