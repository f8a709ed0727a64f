/*
 * Holds typed references to the views of the comment header layout, so callers can reach each
 * child view directly instead of looking it up. A concrete subclass finds the views and passes
 * them to the protected constructor. The constructor forwards the binding component, root view and
 * local field count to ViewDataBinding, then stores each view once in a final field. bind and
 * bindWithComponent attach to a view that is already inflated. They do this by asking
 * ViewDataBinding.bind to build the binding for AppLayouts.biz_comment_header_holder_layout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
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
import res.AppLayouts;

public abstract class CommentHeaderBinding extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 image;
    @NonNull
    public final DetailComp upperComp;
    @NonNull
    public final DetailComp lowerComp;
    @NonNull
    public final CommentWelreVioView prizeView;
    @NonNull
    public final CommentRewardView rewardView;
    @NonNull
    public final LinearLayout firstContainer;
    @NonNull
    public final NTESImageView2 secondImage;
    @NonNull
    public final LinearLayout thirdContainer;
    @NonNull
    public final NTESImageView2 fourthImage;
    @NonNull
    public final LinearLayout fifthContainer;
    @NonNull
    public final MyTextView firstText;
    @NonNull
    public final MyTextView secondText;
    @NonNull
    public final AvatarView avatarView;
    @NonNull
    public final MyTextView thirdText;
    @NonNull
    public final VerifyInfoView verifyInfoView;
    @NonNull
    public final EvaScrollLabelView labelView;
    @NonNull
    public final NTESImageView2 fourthImageView;
    @NonNull
    public final MyTextView fourthText;
    @NonNull
    public final ThemeLinearLayout themeContainer;
    @NonNull
    public final LinearLayout sixthContainer;
    @NonNull
    public final DetailComp seventhComp;
    @NonNull
    public final DetailComp eighthComp;
    @NonNull
    public final NotePkView pkView;
    @NonNull
    public final NoteVoteView voteView;
    @NonNull
    public final PoiInfoView poiView;
    @NonNull
    public final DetailComp ninthComp;
    @NonNull
    public final PublishCommentProgressView progressView;
    @NonNull
    public final NTESImageView2 ninthImage;
    @NonNull
    public final ImmersiveInCommentsScoreObjView scoreView;

    /**
     * Parameters match the fields one for one, in declaration order, so a subclass must pass the
     * views in exactly this order. _localFieldCount tells ViewDataBinding how many observable
     * slots to reserve for change listeners. A subclass with no observed expressions passes zero.
     */
    protected CommentHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, NTESImageView2 image, DetailComp upperComp, DetailComp lowerComp, CommentWelreVioView prizeView, CommentRewardView rewardView, LinearLayout firstContainer, NTESImageView2 secondImage, LinearLayout thirdContainer, NTESImageView2 fourthImage, LinearLayout fifthContainer, MyTextView firstText, MyTextView secondText, AvatarView avatarView, MyTextView thirdText, VerifyInfoView verifyInfoView, EvaScrollLabelView labelView, NTESImageView2 fourthImageView, MyTextView fourthText, ThemeLinearLayout themeContainer, LinearLayout sixthContainer, DetailComp seventhComp, DetailComp eighthComp, NotePkView pkView, NoteVoteView voteView, PoiInfoView poiView, DetailComp ninthComp, PublishCommentProgressView progressView, NTESImageView2 ninthImage, ImmersiveInCommentsScoreObjView scoreView) {
        // Java requires super to run first, so the base class holds the component and root view
        // before any field below is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.upperComp = upperComp;
        this.lowerComp = lowerComp;
        this.prizeView = prizeView;
        this.rewardView = rewardView;
        this.firstContainer = firstContainer;
        this.secondImage = secondImage;
        this.thirdContainer = thirdContainer;
        this.fourthImage = fourthImage;
        this.fifthContainer = fifthContainer;
        this.firstText = firstText;
        this.secondText = secondText;
        this.avatarView = avatarView;
        this.thirdText = thirdText;
        this.verifyInfoView = verifyInfoView;
        this.labelView = labelView;
        this.fourthImageView = fourthImageView;
        this.fourthText = fourthText;
        this.themeContainer = themeContainer;
        this.sixthContainer = sixthContainer;
        this.seventhComp = seventhComp;
        this.eighthComp = eighthComp;
        this.pkView = pkView;
        this.voteView = voteView;
        this.poiView = poiView;
        this.ninthComp = ninthComp;
        this.progressView = progressView;
        this.ninthImage = ninthImage;
        this.scoreView = scoreView;
    }

    /**
     * Uses whatever DataBindingUtil.getDefaultComponent returns, which may be null when no default
     * component was set. Both entry points then take the same path.
     */
    public static CommentHeaderBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CommentHeaderBinding bindWithComponent(@NonNull View view,
            @Nullable Object component) {
        // The layout id selects which binding class the library creates for the view. The cast
        // assumes that class extends CommentHeaderBinding.
        return (CommentHeaderBinding) ViewDataBinding.bind(component, view, AppLayouts.biz_comment_header_holder_layout);
    }
}
