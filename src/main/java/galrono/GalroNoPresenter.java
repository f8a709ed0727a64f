/*
 * Runs the overlay of an immersive video page: a decor view with a head-and-name view and avatar,
 * a floating title panel, a transparent bottom spacer, and the more, fullscreen and comment-reply
 * views. Host business events drive setup in a fixed order. Video_Behavior_Attach finds the views
 * under the player's immersive root and creates the title panel controller, and later events reset
 * the panel, bind the news item and schedule refreshes. Player callbacks feed into refreshDetail,
 * onVideoStop and updateVideoInfo. These read playing, gesture and fullscreen-lock state from the
 * host's contracts on each call rather than caching it. The suspended flag and the views found at
 * attach time are the shared state, and many methods return early until those views exist.
 */
package galrono;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import immersive.comment.ImmersiveTitleTextPanelController;
import immersive.panel.ImmersivePanel;
import titlepanelimpl.VideoTitlePanelController;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.music.info.MusicInfoPanelFragment;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.immersive.biz.IBizEventContract;
import com.netease.community.modules.video.immersive.components.ImmersedShadowComp;
import com.netease.community.modules.video.immersive.components.ImmersiveComponent;
import com.netease.community.modules.video.immersive.view.GalroNoDecorView;
import com.netease.community.modules.video.immersive.view.GalroNoHeadWithNameView;
import com.netease.community.utils.UserIdUtils;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.MusicVideoBean;

import app.card.holder.BaseViewHolder;
import app.comment.binding.CommentLayoutHelper;
import app.res.ExtensionsKt;
import app.res.ViewIds;
import app.touch.ViewUtils;
import commentreply.CommentReplyPresenter;
import feed.immersive.BaseImmersivePresenter;
import feed.immersive.ImmersiveContract;
import feed.immersive.ViewStateProvider;
import immersive.comment2.ImmersiveCommentPresenter;
import app.video.model.VideoPlayer;
import player.components.DragView;
import player.components.FullscreenControl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import spacing.BottomSpacing;

public class GalroNoPresenter extends BaseImmersivePresenter implements
        ImmersiveContract.VideoViewContract, ImmersivePanel.Listener,
        GalroNoHeadWithNameView.Callback, GalroNoDecorView.DecorCallback {

    /**
     * Null until setupFloatingPanel runs on the Video_Behavior_Attach event; a new controller
     * replaces it on each attach.
     */
    private ImmersiveTitleTextPanelController panelPresenter;

    /**
     * Set only by setVisible. While true, refreshDetail hides the more icon and fullscreen button,
     * and canShowDecorView returns false.
     */
    private boolean suspended = false;

    /**
     * Found under the immersive root in bindDecorView, which also registers this presenter as its
     * callback.
     */
    private GalroNoDecorView decorView;

    /**
     * The player's immersive root, not the view given to onViewReady. refreshDetail and
     * setFullScreen do nothing while it is null.
     */
    protected View rootView;

    private View contentView;

    /**
     * Created in bindDecorView right after decorView is assigned. A non-null avatar from
     * getAvatarView therefore implies this animation exists.
     */
    private Animation blinkAnimation;

    /**
     * Bottom spacer: its height comes from updateBottomSpacing and its visibility follows the mute
     * state.
     */
    private View transparentView;

    /**
     * Hosts the long title panel, and serves as the height reference for the unfold shadow view in
     * onProgress.
     */
    private View titlePanelView;

    private String sourceId;

    public GalroNoPresenter(@NonNull ImmersiveContract.ImmersiveHost host, String sourceId) {
        super(host);
        this.sourceId = sourceId;
    }

    /**
     * True only when not suspended, no gesture is active, the title panel is not showing
     * (isPlaying), the player is not playing, a business context exists and the fullscreen control
     * is not locked. A missing GestureContract counts as no gesture. The context null check sits
     * before the lock lookup so short-circuiting avoids dereferencing it.
     */
    private boolean canShowDecorView() {
        ImmersiveContract.GestureContract gestureContract = host.getContract(ImmersiveContract.GestureContract.class);
        boolean isGesturing = gestureContract != null && gestureContract.isGestureActive();

        return !suspended && !isGesturing && !isPlaying() && !host.getContract(ImmersiveContract.PlayerContract.class).isPlayerPlaying() &&
                getBizContext() != null && !getBizContext().getPlayer().getComponent(FullscreenControl.class).isLocked();
    }

    /**
     * Walks decorView to head view to avatar and returns null if any link is missing; callers use
     * null to skip the blink animation.
     */
    private View getAvatarView() {
        if (decorView != null) {
            GalroNoHeadWithNameView headNameView = decorView.getVideoHeadView();
            if (headNameView != null) {
                return headNameView.getAvatar();
            }
        }

        return null;
    }

    /**
     * Returns before touching any field when the immersive root is not available yet, so every
     * view reference stays as it was.
     */
    private void bindDecorView() {
        if (getBizContext() == null || getBizContext().getPlayer().getComponent(ImmersiveComponent.class)
                .getImmersiveRootView() == null) {
            return;
        }

        rootView = getBizContext().getPlayer().getComponent(ImmersiveComponent.class)
                .getImmersiveRootView();
        decorView = rootView.findViewById(ViewIds.immersive_decor_view);
        titlePanelView = rootView.findViewById(ViewIds.immersed_long_title_panel_container);
        decorView.setCallback(this);
        // The decor view gets the page's fromId from the host's presenter params.
        decorView.setFrom(host.getPresenterBase().getParams().fromId);

        // Needs rootView from the lines above, so it must stay after the root lookup.
        bindTransparentView(rootView);

        // Scales from full size to 80% around the view's center, 200 ms per leg, reversing without
        // end. The avatar pulses until onVideoReleased cancels it.
        blinkAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        blinkAnimation.setDuration(200);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
    }

    /**
     * Depends on titlePanelView from bindDecorView, which is why onBizEvent calls bindDecorView
     * first.
     */
    private void setupFloatingPanel() {
        if (getBizContext() == null || titlePanelView == null) {
            return;
        }

        panelPresenter = new VideoTitlePanelController();
        panelPresenter.bindView(titlePanelView, this);
        panelPresenter.reset();
    }

    /**
     * Skips binding unless the bean and its video info are both valid. The playable is cast to
     * BaseViewHolder and handed to bindVideo as the lifecycle owner.
     */
    private void bindNewsItem() {
        if (getBizContext() == null || getBizContext().getPlayer() == null) {
            return;
        }

        NewsItemBean bean = host.getModel(NewsItemBean.class);
        if (!DataUtils.valid(bean)) {
            return;
        }

        if (!DataUtils.valid(bean.getVideoInfo())) {
            return;
        }

        BaseViewHolder holder = (BaseViewHolder) getBizContext().getPlayable();
        bindVideo(bean, holder);
    }

    /**
     * Only asks the ControlsContract to show the controls.
     */
    private void requestCloseVideo() {
        if (getBizContext() == null) {
            return;
        }

        host.getContract(ImmersiveContract.ControlsContract.class).showControls();
    }

    /**
     * Chooses among three layouts. If playing or locked, the more icon, fullscreen button and
     * reply container are all gone. If suspended or gesturing, the reply container shows and the
     * other two are gone. Otherwise the more icon and reply container show, and the fullscreen
     * button gets its top margin from the bean. Example: paused, unlocked, not suspended, no
     * gesture, which takes the third branch.
     */
    private void refreshDetail() {
        if (rootView == null || getBizContext() == null) {
            return;
        }

        NewsItemBean bean = host.getModel(NewsItemBean.class);
        boolean playing = host.getContract(ImmersiveContract.PlayerContract.class).isPlayerPlaying();
        ImmersiveContract.GestureContract gestureContract = host.getContract(ImmersiveContract.GestureContract.class);
        boolean gesturing = gestureContract != null && gestureContract.isGestureActive();
        if (playing || getBizContext().getPlayer().getComponent(FullscreenControl.class).isLocked()) {
            ViewUtils.setGone(rootView.findViewById(ViewIds.immersive_more_icon));
            ViewUtils.setGone(rootView.findViewById(ViewIds.immersive_fullscreen_btn));
            ViewUtils.setGone(rootView.findViewById(ViewIds.comment_reply_container));
        } else {
            if (suspended || gesturing) {
                ViewUtils.setGone(rootView.findViewById(ViewIds.immersive_more_icon));
                ViewUtils.setGone(rootView.findViewById(ViewIds.immersive_fullscreen_btn));
                ViewUtils.show(rootView.findViewById(ViewIds.comment_reply_container));
            } else {
                ViewUtils.show(rootView.findViewById(ViewIds.immersive_more_icon));
                CommentLayoutHelper.applyVideoTopMargin(
                        rootView.findViewById(ViewIds.immersive_fullscreen_btn),
                        bean
                );
                ViewUtils.show(rootView.findViewById(ViewIds.comment_reply_container));
            }
        }
        // Decor visibility is recomputed last, from the same state the branches above read.
        ViewUtils.setVisible(decorView, canShowDecorView());
    }

    /**
     * Hands updateVideoInfo to ExtensionsKt.runOnMain instead of calling it directly; the player
     * callbacks and events below all go through here.
     */
    private void refreshAsync() {
        ExtensionsKt.runOnMain(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                GalroNoPresenter.this.updateVideoInfo();
                return null;
            }
        });
    }

    private void updateBottomSpacing() {
        if (transparentView == null) {
            return;
        }

        // The ControlsContract lock decides whether the extra height is added.
        boolean fullscreen = host.getContract(ImmersiveContract.ControlsContract.class).isLocked();

        ViewGroup.LayoutParams lp = transparentView.getLayoutParams();
        // Each part is truncated to int before adding. Example: base 10.6 and extra 4.7 give 10 +
        // 4 = 14 when locked and 10 when not.
        lp.height = fullscreen ? (int) BottomSpacing.baseHeight() + (int) BottomSpacing.extraHeight() : (int) BottomSpacing.baseHeight();
        transparentView.setLayoutParams(lp);
    }

    /**
     * Static accessors used by the Runnable posted in updateVideoInfo.
     */
    static GalroNoDecorView getDecorView(GalroNoPresenter presenter) {
        return presenter.decorView;
    }

    static void closeVideoDeferred(GalroNoPresenter presenter) {
        presenter.requestCloseVideo();
    }

    @Override
    public void onVideoStart() {
        refreshAsync();
    }

    /**
     * Syncs the title panel with playback: visible only when the player is not playing and the
     * fullscreen control is not locked. Example: paused and unlocked shows it; playing hides it.
     */
    @Override
    public void onVideoStop() {
        ImmersiveContract.PlayerContract playerState = host.getContract(ImmersiveContract.PlayerContract.class);
        boolean playing = playerState.isPlayerPlaying();
        VideoPlayer player = getBizContext();
        boolean fullscreen = player != null && getBizContext().getPlayer().getComponent(FullscreenControl.class).isLocked();
        if (panelPresenter != null) {
            panelPresenter.setVisibleState(!playing && !fullscreen);
        }
    }

    /**
     * Refreshes the views, tells the ItemListContract which holder and bean are bound, then binds
     * the bean into the decor view.
     */
    protected void updateVideoInfo() {
        refreshDetail();
        NewsItemBean bean = host.getModel(NewsItemBean.class);
        BaseViewHolder holder = host.getService(BaseViewHolder.class);
        host.getContract(ImmersiveContract.ItemListContract.class).onItemBound(holder, bean);
        if (decorView != null) {
            decorView.bindData(bean);
            // Posted to the decor view so the check runs on a later pass of its message queue.
            // When the decor view has layout params, the controls are shown.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    if ((ViewGroup.MarginLayoutParams) getDecorView(GalroNoPresenter.this).getLayoutParams() != null) {
                        closeVideoDeferred(GalroNoPresenter.this);
                    }
                }
            });
        }
    }

    @Override
    public void onVideoPrepared() {
        refreshAsync();
    }

    /**
     * Does nothing before the panel exists. The panel is reset before the new bean and lifecycle
     * are bound, so it starts from its initial state.
     */
    @Override
    public void bindVideo(NewsItemBean bean, LifecycleOwner lifecycle) {
        if (panelPresenter == null) {
            return;
        }

        panelPresenter.reset();
        panelPresenter.bind(bean, lifecycle, this);
    }

    /**
     * The flag is the suspended state. true hides the title panel; false does not show it again,
     * which is left to the next onVideoStop.
     */
    @Override
    public void setVisible(boolean flag) {
        suspended = flag;
        refreshDetail();
        if (flag) {
            if (panelPresenter != null) {
                panelPresenter.setVisibleState(false);
            }
        }
    }

    /**
     * Returns the head view, not a video surface. It is null before bindDecorView succeeds.
     */
    @Override
    public View getVideoContainer() {
        if (decorView == null) {
            return null;
        }

        return decorView.getVideoHeadView();
    }

    /**
     * The spacer is shown only when unmuted, and its height is recomputed afterwards.
     */
    @Override
    public void setMuted(boolean muted) {
        onVideoStop();
        refreshAsync();
        ViewUtils.setVisible(transparentView, !muted);
        updateBottomSpacing();
    }

    /**
     * The flag is ignored; state is re-read from the contracts.
     */
    @Override
    public void setPaused(boolean paused) {
        onVideoStop();
        refreshAsync();
    }

    @Override
    public GalroNoHeadWithNameView.Callback getNameView() {
        return this;
    }

    /**
     * Only leaving fullscreen does work: the fullscreen button's top margin is reapplied, unless
     * the presenter is suspended or not yet bound.
     */
    @Override
    public void setFullScreen(boolean isFull) {
        if (!isFull) {
            NewsItemBean bean = host.getModel(NewsItemBean.class);
            if (rootView != null && !suspended) {
                CommentLayoutHelper.applyVideoTopMargin(rootView.findViewById(ViewIds.immersive_fullscreen_btn), bean);
            }
        }
    }

    @Override
    public void onVideoError() {
        refreshDetail();
        if (panelPresenter != null) {
            panelPresenter.setVisibleState(false);
        }
    }

    /**
     * Cancel is guarded by the avatar check because blinkAnimation exists only after bindDecorView
     * has run.
     */
    @Override
    public void onVideoReleased() {
        if (getAvatarView() != null) {
            blinkAnimation.cancel();
        }
    }

    @Override
    public void onVideoResumed() {
        refreshDetail();
    }

    /**
     * While looping, the title panel is blocked.
     */
    @Override
    public void setLooping(boolean looping) {
        if (panelPresenter != null) {
            panelPresenter.setBlocked(looping);
        }
    }

    @Override
    public void onVideoTouch(MotionEvent ev) {
        // Starts the pulse only if it has never started or has ended, so repeated touches do not
        // restart a running pulse.
        if (getAvatarView() != null && (!blinkAnimation.hasStarted() || blinkAnimation.hasEnded())) {
            getAvatarView().startAnimation(blinkAnimation);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visibleOrNot, Rect parentRect) {

    }

    /**
     * Attach binds the views before the panel because the panel needs titlePanelView. Before_Start
     * resets the panel and syncs its visibility, Video_Started schedules a refresh and binds the
     * news item, and Video_Prepared only syncs panel visibility. Any other event type is ignored.
     */
    @Override
    public void onBizEvent(IBizEventContract.IEventType eventType, ViewStateProvider parent) {
        switch (eventType) {
            case Video_Behavior_Attach:
                bindDecorView();
                setupFloatingPanel();
                break;
            case Before_Start:
                if (panelPresenter != null) {
                    panelPresenter.reset();
                }
                onVideoStop();
                break;
            case Video_Started:
                refreshAsync();
                bindNewsItem();
                break;
            case Video_Prepared:
                onVideoStop();
                break;
            case Guide_Switch_Init:
                updateBottomSpacing();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewReady(@NonNull View rootView) {
        super.onViewReady(rootView);
        // Kept separately from rootView.
        contentView = rootView;
    }

    @Override
    public void onMusicClick(View v, MusicVideoBean musicInfo) {
        // Whether the player will play when ready is passed on to the music info panel.
        boolean playing = host.getDataHolder().getPlayer().getPlayWhenReady();
        MusicInfoPanelFragment.Companion.show(v.getContext(), musicInfo, playing);
    }

    /**
     * Vote info is refreshed only when the comment contract is a CommentReplyPresenter; the
     * comment input is refreshed in every case.
     */
    @Override
    public void onRewardFollow() {
        ImmersiveContract.CommentContract commentHost = host.getContract(ImmersiveContract.CommentContract.class);
        if (commentHost instanceof CommentReplyPresenter) {
            NewsItemBean bean = host.getModel(NewsItemBean.class);
            ((CommentReplyPresenter) commentHost).refreshVoteInfo(bean);
        }
        commentHost.getCommentInput().refresh();
    }

    /**
     * Reports whether the title panel is showing, not whether video plays; canShowDecorView relies
     * on this.
     */
    @Override
    public boolean isPlaying() {
        return panelPresenter != null && panelPresenter.isShowing();
    }

    @Override
    public void onProgress(long progress, long delta) {

    }

    /**
     * Fades the decor view by 1 - offset and mirrors the panel into the drag component's unfold
     * shadow. The mirroring happens only when that component is an ImmersedShadowComp. Example:
     * offset 0.25 gives decor alpha 0.75 and a visible shadow at alpha 0.25; offset 0 hides the
     * shadow.
     */
    @Override
    public void onProgress(boolean isExpanded, float offset) {
        if (getBizContext() == null) {
            return;
        }

        if (decorView != null) {
            decorView.setAlpha(1 - offset);
        }
        DragView dragView = getBizContext().getPlayer().getComponent(DragView.class);
        if (dragView instanceof ImmersedShadowComp) {
            View unfoldTitlePanelShadowView = ((ImmersedShadowComp) dragView).getUnfoldTitlePanelShadowView();
            ViewUtils.setVisible(unfoldTitlePanelShadowView, offset > 0);
            if (unfoldTitlePanelShadowView != null) {
                Drawable drawable = panelPresenter.getBackground();
                if (drawable != null) {
                    unfoldTitlePanelShadowView.setBackground(drawable);
                }
                // The panel's height is copied onto the shadow's layout params so both cover the
                // same area.
                if (titlePanelView != null && titlePanelView.getHeight() != unfoldTitlePanelShadowView.getHeight()) {
                    unfoldTitlePanelShadowView.getLayoutParams().height = titlePanelView.getHeight();
                }
                unfoldTitlePanelShadowView.setAlpha(offset);
            }
        }
    }

    /**
     * Title long click, IP location click and content click all call onLoadFinish on the
     * ImmersiveCommentPresenter contract with the current bean and true.
     */
    @Override
    public void onTitleLongClick(View v) {
        host.getContract(ImmersiveCommentPresenter.class).onLoadFinish(host.getModel(NewsItemBean.class), true);
    }

    @Override
    public void onIpLocationClick(View v) {
        host.getContract(ImmersiveCommentPresenter.class).onLoadFinish(host.getModel(NewsItemBean.class), true);
    }

    @Override
    public void onCollectionClick(View v) {
        // The collection list is shown anchored to the clicked view.
        host.getContract(ImmersiveCommentPresenter.class).showCollectionList(v);
    }

    @Override
    public void onContentClick(View v) {
        host.getContract(ImmersiveCommentPresenter.class).onLoadFinish(host.getModel(NewsItemBean.class), true);
    }

    /**
     * isExpanded is not used; decor visibility is recomputed from the current state.
     */
    @Override
    public void onVisibilityChanged(boolean isExpanded) {
        if (getBizContext() == null) {
            return;
        }

        ViewUtils.setVisible(decorView, canShowDecorView());
    }

    @Override
    public void onTranslationChanged(float translationY) {
        // Copies the panel's vertical translation onto the unfold shadow so the two stay aligned.
        DragView dragView = getBizContext().getPlayer().getComponent(DragView.class);
        if (dragView instanceof ImmersedShadowComp) {
            View unfoldTitlePanelShadowView = ((ImmersedShadowComp) dragView).getUnfoldTitlePanelShadowView();
            if (unfoldTitlePanelShadowView != null) {
                unfoldTitlePanelShadowView.setTranslationY(translationY);
            }
        }
    }

    @Override
    public void onHeadClick() {
        ImmersiveContract.PlayerContract playerState = host.getContract(ImmersiveContract.PlayerContract.class);
        if (!playerState.isHeadClickEnabled()) {
            return;
        }

        IListBean bean = null;
        BaseViewHolder viewHolder = host.getService(BaseViewHolder.class);
        if (viewHolder == null) {
            return;
        }

        bean = host.getModel(IListBean.class);
        if (bean instanceof NewsItemBean) {
            AppRouter.openOwnProfile(host.getActivity(), UserIdUtils.getUserId5((NewsItemBean) bean), ((NewsItemBean) bean).getDocid(), "视频详情页");
        }
    }

    protected void bindTransparentView(final View rootView) {
        if (rootView == null) {
            return;
        }

        transparentView = rootView.findViewById(ViewIds.transParentView);
        // The spacer starts visible only if the player is not playing when it is bound.
        ViewUtils.setVisible(transparentView, !host.getContract(ImmersiveContract.PlayerContract.class).isPlayerPlaying());
        updateBottomSpacing();
    }
}
