/*
 * Holds typed references to the views of the reader preview layout used when publishing. These
 * include text blocks, lottie and image views, link, collection, chat group and private chat
 * components, point-of-interest, score, vote and pk views, an image browser, a voice player,
 * reward views and a double-tap container. Instances come from inflating that layout or from
 * wrapping a view inflated from it. The short factories add the default component. The long ones
 * pass this class's layout id to the data-binding runtime, which returns the registered concrete
 * binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.community.biz.reader.detail.views.DetailScoreObjComp;
import com.netease.community.biz.reader.detail.views.PoiInfoView;
import com.netease.community.biz.reader.detail.views.VoicePlayComp;
import com.netease.community.biz.reader.detail.views.images.ImagesBrowseView;
import com.netease.community.biz.reader.detail.views.reward.CommentRewardView;
import com.netease.community.biz.reader.detail.views.reward.CommentWelreVioView;
import com.netease.community.modules.video.immersive.view.DetailComp;
import com.netease.community.modules.video.immersive.view.LinkWithImageComp;
import com.netease.community.modules.vote.view.NotePkView;
import com.netease.community.modules.vote.view.NoteVoteView;
import com.netease.community.view.DoubleTapCheckContainer;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

/**
 * The views of biz_publish_reader_preview_layout by id, for the binding the data-binding mapper makes of it.
 */
public abstract class ReaderDetailBindingBase extends ViewDataBinding {
    @NonNull
    public final MyTextView bizReadExpertRectitle;

    @NonNull
    public final MyTextView bizReadExpertViewpoint;

    @NonNull
    public final MyTextView bizReadExpertViewpoint2;

    /**
     * bizReaderDetailMood is held as a plain View, so only generic View calls work on it without a
     * cast.
     */
    @NonNull
    public final View bizReaderDetailMood;

    /**
     * Four fields share the DetailComp type: chatGroupView, collectionView, linkView and
     * privateChatComp.
     */
    @NonNull
    public final DetailComp chatGroupView;

    @NonNull
    public final DetailComp collectionView;

    @NonNull
    public final CommentRewardView commentRewardView;

    @NonNull
    public final MyTextView detailBottomStatement;

    @NonNull
    public final PoiInfoView detailPoiInfoView;

    @NonNull
    public final DetailScoreObjComp detailTopicScoreView;

    @NonNull
    public final DoubleTapCheckContainer doubleTapCheck;

    @NonNull
    public final DetailComp linkView;

    @NonNull
    public final LinkWithImageComp linkWithImageView;

    @NonNull
    public final NTESLottieView moodBgDetail;

    @NonNull
    public final MyTextView pTime;

    @NonNull
    public final NotePkView pkView;

    @NonNull
    public final DetailComp privateChatComp;

    @NonNull
    public final ImagesBrowseView publishPreviewImagesView;

    @NonNull
    public final LinearLayout readerDetailContent;

    @NonNull
    public final NTESImageView2 tipIconView;

    @NonNull
    public final VoicePlayComp voicePlayComp;

    /**
     * votePkView is a FrameLayout, separate from the typed voteView and pkView fields.
     */
    @NonNull
    public final FrameLayout votePkView;

    @NonNull
    public final NoteVoteView voteView;

    @NonNull
    public final CommentWelreVioView welreVioView;

    /**
     * The parameter order differs from the field order: welreVioView comes right after
     * doubleTapCheck, ahead of linkView. A subclass must match this order. With four DetailComp
     * and five MyTextView parameters, a swap among them still compiles.
     */
    protected ReaderDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount, MyTextView bizReadExpertRectitle, MyTextView bizReadExpertViewpoint, MyTextView bizReadExpertViewpoint2, View bizReaderDetailMood, DetailComp chatGroupView, DetailComp collectionView, CommentRewardView commentRewardView, MyTextView detailBottomStatement, PoiInfoView detailPoiInfoView, DetailScoreObjComp detailTopicScoreView, DoubleTapCheckContainer doubleTapCheck, CommentWelreVioView welreVioView, DetailComp linkView, LinkWithImageComp linkWithImageView, NTESLottieView moodBgDetail, MyTextView pTime, NotePkView pkView, DetailComp privateChatComp, ImagesBrowseView publishPreviewImagesView, LinearLayout readerDetailContent, NTESImageView2 tipIconView, VoicePlayComp voicePlayComp, FrameLayout votePkView, NoteVoteView voteView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bizReadExpertRectitle = bizReadExpertRectitle;
        this.bizReadExpertViewpoint = bizReadExpertViewpoint;
        this.bizReadExpertViewpoint2 = bizReadExpertViewpoint2;
        this.bizReaderDetailMood = bizReaderDetailMood;
        this.chatGroupView = chatGroupView;
        this.collectionView = collectionView;
        this.commentRewardView = commentRewardView;
        this.detailBottomStatement = detailBottomStatement;
        this.detailPoiInfoView = detailPoiInfoView;
        this.detailTopicScoreView = detailTopicScoreView;
        this.doubleTapCheck = doubleTapCheck;
        // Assigned out of field order to match its parameter position. The order of the
        // assignments has no effect, since each sets a separate final field.
        this.welreVioView = welreVioView;
        this.linkView = linkView;
        this.linkWithImageView = linkWithImageView;
        this.moodBgDetail = moodBgDetail;
        this.pTime = pTime;
        this.pkView = pkView;
        this.privateChatComp = privateChatComp;
        this.publishPreviewImagesView = publishPreviewImagesView;
        this.readerDetailContent = readerDetailContent;
        this.tipIconView = tipIconView;
        this.voicePlayComp = voicePlayComp;
        this.votePkView = votePkView;
        this.voteView = voteView;
    }

    /**
     * Both inflate overloads end in the same runtime call, so they differ only in which component
     * the binding receives.
     */
    @NonNull
    public static ReaderDetailBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ReaderDetailBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root is used only for layout parameters, and the returned
        // binding's root is not attached.
        return ViewDataBinding.<ReaderDetailBindingBase>inflateInternal(inflater, AppLayouts.biz_publish_reader_preview_layout, root, attachToRoot, component);
    }

    public static ReaderDetailBindingBase bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ReaderDetailBindingBase bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if the runtime's binding for this layout id extends this class.
        return (ReaderDetailBindingBase) bind(component, view, AppLayouts.biz_publish_reader_preview_layout);
    }
}
