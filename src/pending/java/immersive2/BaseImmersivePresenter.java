/*
 * Binds each item of an immersive feed, a NewsItemBean held in a BaseViewHolder, to its views: the
 * first-frame cover, the decor overlay with its head view, the praise view, the comment reply bar,
 * the more/share icon, the fullscreen button and the music photo set gallery. The binders look up
 * contracts, page params and the player on the host as they go. onItemMoved runs the full chain
 * and reports an impression, while onItemBound refreshes only the decor and onItemClick only the
 * cover. The reply input built during binding is kept in a field so that later list-size changes
 * can update it.
 */
package immersive2;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.publish.api.bean.ImagesBean;
import com.netease.community.modules.video.immersive.view.GalroNoDecorView;
import com.netease.community.modules.video.immersive.view.GalroNoHeadWithNameView;
import com.netease.community.modules.video.immersive.view.MusicPhotoSetComp;
import com.netease.community.utils.RecordListItemKt;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.bean.VideoTagInfo;
import com.netease.newsreader.common.biz.praise.view.CommonPraiseView;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import feed.BaseImmersiveComponent;
import feed.immersive.ImmersiveContract;

import app.video.model.VideoPlayer;

import java.util.List;

import javax.annotation.Nonnull;

import video.GalroNoViewPresenter;

import org.jetbrains.annotations.NotNull;

import app.res.DrawableIds;
import app.res.ViewIds;

import app.touch.ViewUtils;
import app.card.holder.BaseViewHolder;
import app.card.holder.FooterLoadingHolder;
import app.factory.ComponentFactory2;
import app.comment.binding.CommentLayoutHelper;
import app.theme.ThemeManager2;
import app.reader3.ReaderCallbackHolder;
import app.text2.StringUtils;
import app.counter.Counter;
import analytics.GalaxyReporter;
import comment.reply.api.CommentInputView;
import commentreply.CommentReplyPresenter;
import ui.immersive.LoadMoreFooterHolder;
import comment.CommentStatus;
import statusbar.StatusBarHelper;

public class BaseImmersivePresenter extends BaseImmersiveComponent implements ImmersiveContract.ItemListContract {

    /**
     * The reply input made by the latest successful bindCommentReply, replaced on each such call;
     * it stays null until the first one, which onItemsChanged needs.
     */
    protected CommentInputView replyPresenter;

    public BaseImmersivePresenter(@NonNull ImmersiveContract.ImmersiveHost host) {
        super(host);
    }

    /**
     * Clears the cover, then loads the first frame unless the item is a music photo set, whose
     * cover stays empty. Returns early if the layout has no cover view.
     */
    private void bindVideoMain(BaseViewHolder holder, NewsItemBean data) {
        BaseVideoBean bean = data.getVideoInfo();
        NTESImageView2 mainView = (NTESImageView2) holder.findView(ViewIds.immersive_video_main);
        if (mainView == null) {
            return;
        }
        mainView.clearImageDrawable(false);
        if (!data.isMusicPhotoSet()) {
            bindVideoImage(mainView, holder, bean);
        } else {
            mainView.clearImageDrawable(false);
        }
    }

    /**
     * Reports the item as shown to the reader callback, with the current page, the item view,
     * refresh id, doc id, skip type, holder position and analytics extras. Runs only when the
     * holder's data is a NewsItemBean.
     */
    private void reportImpression(BaseViewHolder holder) {
        if (holder != null && holder.getData2() != null && holder.getData2() instanceof NewsItemBean) {
            NewsItemBean data = (NewsItemBean) holder.getData2();
            ReaderCallbackHolder.getCallback().reportItemShow(ReaderCallbackHolder.getCallback().getCurrentPage(), holder.getItemView(), data.getRefreshId(), data.getDocid(),
                    data.getSkipType(), holder.getPosition2(), data.getGalaxyExtra());
        }
    }

    /**
     * Configures the decor overlay in this order: origin id from the host page params, the
     * subclass hook, the head view's data and name-view callback, then the item data. Returns
     * early on null input or a missing decor view.
     */
    private void bindDecorView(BaseViewHolder holder, NewsItemBean data) {
        if (holder == null || data == null) {
            return;
        }
        GalroNoDecorView decorView = (GalroNoDecorView) holder.findView(ViewIds.immersive_decor_view);
        if (decorView == null) {
            return;
        }
        decorView.setFrom(this.host.getPage().getParams().fromId);
        onBindDecorView(decorView);
        GalroNoHeadWithNameView headView = decorView.getVideoHeadView();
        if (headView != null) {
            headView.bindData(data);
            headView.setCallback(this.host.getContract(ImmersiveContract.VideoViewContract.class).getNameView());
        }
        decorView.applyData(data);
        // Only music photo sets get a decor callback, and only when the video contract is an
        // GalroNoViewPresenter, which is then used as the DecorCallback.
        if (data.isMusicPhotoSet()) {
            ImmersiveContract.VideoViewContract callback = this.host.getContract(ImmersiveContract.VideoViewContract.class);
            if (callback instanceof GalroNoViewPresenter) {
                decorView.setCallback((GalroNoDecorView.DecorCallback) callback);
            }
        }
        // Reports an entry show for the first video tag, with a fixed page label, only when both
        // the video info and the tag list are valid.
        if (DataUtils.valid(data.getVideoInfo()) && DataUtils.valid(data.getVideoTagList())) {
            GalaxyReporter.reportEntryShowWithFrom(((VideoTagInfo) data.getVideoTagList().get(0)).getText(), data.getVideoInfo().getVid(), data.getRefreshId(), "\u89c6\u9891\u6c89\u6d78\u9875", data.getSkipId());
        }
    }

    /**
     * Applies the item to the praise view when the layout contains one.
     */
    private void bindPraise(BaseViewHolder holder, NewsItemBean data) {
        StatusView praiseView = (CommonPraiseView) holder.findView(ViewIds.attitude_view);
        if (praiseView != null) {
            praiseView.applyData(data);
        }
    }

    /**
     * Sets up the music photo set gallery, then the cover view. The gallery is visible only when
     * the item has images. Because this runs last in onItemMoved, it decides the final cover:
     * music photo sets end with no drawable, other items reload the first frame, and items without
     * video hide the cover.
     */
    private void bindMusicPhotoSet(BaseViewHolder holder, NewsItemBean data) {
        MusicPhotoSetComp musicPhotoSetComp = (MusicPhotoSetComp) holder.findView(ViewIds.immMusicPhotoSetComp);
        List<ImagesBean> images = data.getImages();

        if (musicPhotoSetComp != null) {
            musicPhotoSetComp.bindNewsItem(data);
            musicPhotoSetComp.setVisibility(DataUtils.valid(images) ? View.VISIBLE : View.GONE);
            musicPhotoSetComp.setTapClickListener(new MusicPhotoSetComp.TapListener() {
                @Override
                public void onItemClick(int position) {
                    // A tap flips the player's play-when-ready flag. While playing, a tap pauses
                    // the player, disables live photos, pauses the gallery at that position and
                    // stops auto-play; a second tap reverses all of it. Without a player, nothing
                    // happens.
                    VideoPlayer vp = BaseImmersivePresenter.this.getBizContext();
                    if (vp != null) {
                        boolean playWhenReady = vp.getPlayer().getPlayWhenReady();
                        vp.getPlayer().setPlayWhenReady(!playWhenReady);
                        musicPhotoSetComp.setLivePhotoEnabled(!playWhenReady);
                        if (!playWhenReady) {
                            musicPhotoSetComp.getMediaGalleryView().onPlayResumed(position);
                            musicPhotoSetComp.startAutoPlay();
                        } else {
                            musicPhotoSetComp.getMediaGalleryView().onPlayPaused(position);
                            musicPhotoSetComp.stopAutoPlay();
                        }
                    }
                }

                @Override
                public void onItemTouch(int position, @NotNull MotionEvent event) {
                    // Touches in the gallery are forwarded as scroll coordinates to the gesture
                    // contract and also collapse the comment input.
                    BaseImmersivePresenter.this.host.getContract(ImmersiveContract.GestureContract.class).onGestureScroll(
                            event.getX(), event.getY(), musicPhotoSetComp
                    );
                    BaseImmersivePresenter.this.host.getContract(ImmersiveContract.CommentContract.class).getCommentInput().collapse();
                }
            });

            // Gives the gallery the player held by the host's data holder.
            musicPhotoSetComp.setPlayer(host.getDataHolder().getPlayer());
        }

        BaseVideoBean video = data.getVideoInfo();
        NTESImageView2 mainView = (NTESImageView2) holder.findView(ViewIds.immersive_video_main);
        boolean musicPhotoSet = data.isMusicPhotoSet();
        if (mainView != null) {
            if (video != null) {
                String imgUrl = video.getFirstFrameImg();
                mainView.clearImageDrawable(false);
                // The first frame loads only for items that are not music photo sets and have a
                // URL; otherwise the drawable is set to null.
                if (!TextUtils.isEmpty(imgUrl) && !musicPhotoSet) {
                    mainView.loadImage(imgUrl);
                } else {
                    mainView.setImageDrawable(null);
                }
            }
            // Visibility depends only on whether video info exists, so a music photo set with
            // video keeps a visible but empty cover.
            mainView.setVisibility(video != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Applies the orientation layout to the cover and loads the first frame. The padding is set
     * even when nothing loads.
     */
    protected void bindVideoImage(@NonNull NTESImageView2 mainView, @Nonnull BaseViewHolder holder, @Nullable BaseVideoBean data) {
        boolean landscape = RecordListItemKt.isLandscape(holder.getContext2());
        // In portrait, the status bar height is reserved as bottom padding; in landscape, the
        // bottom padding is zero.
        if (!landscape) {
            mainView.setPadding(mainView.getPaddingLeft(), mainView.getPaddingTop(),
                    mainView.getPaddingRight(), StatusBarHelper.getHeight());
        } else {
            mainView.setPadding(mainView.getPaddingLeft(), mainView.getPaddingTop(),
                    mainView.getPaddingRight(), 0);
        }
        if (DataUtils.valid(data) && DataUtils.valid(data.getFirstFrameImg())) {
            // Crops only in portrait with a ratio at or below 0.5625, e.g. 0.5 crops, while 0.75,
            // or any ratio in landscape, fits the whole frame.
            mainView.setScaleType(!landscape && Float.compare(data.getVideoRatio(), 0.5625f) <= 0 ?
                    ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
            mainView.isXfermodeOff(true);
            mainView.isDrawableAlphaAnimEnable(false);
            mainView.loadImage(data.getFirstFrameImg());
        }
    }

    /**
     * Hook for subclasses to adjust the decor view after its origin id is set and before the head
     * view and item data are bound; empty here.
     */
    protected void onBindDecorView(@NonNull GalroNoDecorView view) {
    }

    /**
     * Lets the comment layout helper set the fullscreen button's top margin from the item.
     */
    protected void bindFullscreenButton(BaseViewHolder holder, NewsItemBean data) {
        View fullscreenBtn = holder.findView(ViewIds.immersive_fullscreen_btn);
        CommentLayoutHelper.applyVideoTopMargin(fullscreenBtn, data);
    }

    /**
     * Builds a new reply input in the reply container, fills it from the item, and attaches the
     * host's reply view there. Skipped for invalid data or when the holder's context is not a
     * FragmentActivity, which leaves the previous replyPresenter in place.
     */
    protected void bindCommentReply(BaseViewHolder holder, NewsItemBean data) {
        if (!DataUtils.valid(data)) {
            return;
        }
        if (!(holder.getContext2() instanceof FragmentActivity)) {
            return;
        }

        replyPresenter = ComponentFactory2.createVideoCardWithSize((FragmentActivity) holder.getContext2(), (ViewGroup) holder.findView(ViewIds.comment_reply_container), 3, 1);
        replyPresenter.setHint(data.getDocid());
        replyPresenter.setText(data.getSkipType());
        replyPresenter.showError(data.getReplyid());
        ViewUtils.show(holder.findView(ViewIds.comment_reply_container));
        replyPresenter.getInputController().setNewsItem(data);
        replyPresenter.getInputController().updateGift(data.getTotalGiftNum(), data.getAnonymous() != Counter.increment);
        replyPresenter.getInputController().setSkipInfo(data, data.getSkipType());
        // The reward type is 1 when the comment reward status is 1, else 2 when the other status
        // is 1, else 0; when both statuses are 1 the result is still 1. The statuses are boxed, so
        // null is checked before comparing.
        int rewardType = 0;
        if (data.getCommentReward() != null && data.getCommentReward().getStatus() != null && data.getCommentReward().getStatus() == 1) {
            rewardType = 1;
        } else if (data.getWelreVioInfo() != null && data.getWelreVioInfo().getStatus() != null && data.getWelreVioInfo().getStatus() == 1) {
            rewardType = 2;
        }
        replyPresenter.getInputController().setReplyCount(StringUtils.formatCount(data.getReplyCount()), rewardType);
        // A closed comment status disables commenting; other statuses leave the new controller's
        // default.
        if (CommentStatus.CLOSED == data.getCommentStatus()) {
            replyPresenter.getInputController().setCommentEnabled(false);
        }
        CommentLayoutHelper.setReplyHint(replyPresenter);
        replyPresenter.getInputController().applyTheme(ThemeManager2.getInstance());
        // The reply view is attached last, to the same container the input was created in.
        this.host.getContract(CommentReplyPresenter.class).attachReplyView(data, ((ViewGroup) holder.findView(ViewIds.comment_reply_container)));

    }

    /**
     * Shows the icon only in portrait and resets its top margin. Owners, matched by the current
     * user's id or the item's isMine flag, get the more image; everyone else gets the share image.
     * The holder's data must be a NewsItemBean, which onItemMoved checks before calling.
     */
    protected void bindMoreIcon(BaseViewHolder holder, boolean landscape) {
        ImageView moreIcon = (ImageView) holder.findView(ViewIds.immersive_more_icon);
        if (moreIcon == null) {
            return;
        }
        ViewUtils.setVisible(moreIcon, !landscape);
        CommentLayoutHelper.resetTopMargin(moreIcon);

        NewsItemBean newsItemBean = (NewsItemBean) holder.getData2();
        if ((newsItemBean.getUser() != null && ProfileManager.INSTANCE.isCurrentUser(newsItemBean.getUser().getUserId())) || newsItemBean.isMine()) {
            ThemeManager2.getInstance().setThemedImage(moreIcon, DrawableIds.ic_detail_more_white);
        } else {
            ThemeManager2.getInstance().setThemedImage(moreIcon, DrawableIds.share_white_icon);
        }
    }

    /**
     * Rebinds only the cover image, and only for a non-null holder and non-null data.
     */
    @Override
    public void onItemClick(BaseViewHolder holder, NewsItemBean data) {
        if (holder != null && data != null) {
            bindVideoMain(holder, data);
        }
    }

    /**
     * Refreshes only the decor overlay; bindDecorView returns early on null input.
     */
    @Override
    public void onItemBound(BaseViewHolder holder, NewsItemBean data) {
        bindDecorView(holder, data);
    }

    @Override
    public FooterLoadingHolder createItemHolder(ViewGroup parent) {
        return new LoadMoreFooterHolder(parent);
    }

    /**
     * Passes the new size and has-more flag to the gift display of the latest reply input;
     * bindCommentReply must have run first.
     */
    @Override
    public void onItemsChanged(long newSize, boolean hasMore) {
        this.replyPresenter.getInputController().updateGift(newSize, hasMore);
    }

    /**
     * Full bind for a holder whose data is a NewsItemBean: decor, cover, reply bar, praise,
     * impression report, more icon, fullscreen button, then music photo set. The order matters for
     * the cover, because bindMusicPhotoSet rewrites what bindVideoMain loaded.
     */
    @Override
    public void onItemMoved(BaseViewHolder holder, int index) {
        if (holder != null && holder.getData2() instanceof NewsItemBean) {
            NewsItemBean data = (NewsItemBean) holder.getData2();
            bindDecorView(holder, data);
            bindVideoMain(holder, data);
            bindCommentReply(holder, data);
            bindPraise(holder, data);
            reportImpression(holder);
            bindMoreIcon(holder, RecordListItemKt.isLandscape(holder.getContext2()));
            bindFullscreenButton(holder, data);
            bindMusicPhotoSet(holder, data);
        }
    }

}
