/*
 * Runs the overlay of an immersive comment-video page: a decor view that shows the news title, a
 * comment title panel, a transparent bottom spacer and the fullscreen button. Components are
 * reached through getController2. The Video_Behavior_Attach event finds the views, creates the
 * panel and sets drag offsets. Later events and player callbacks go through onVideoStop, which
 * syncs panel visibility, and refreshControls, which lays out the decor view and shows or hides
 * it. Panel callbacks fade the decor view and mirror the panel into the unfold shadow view owned
 * by the drag component.
 */
package galrono;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.immersive.biz.IBizEventContract;
import com.netease.community.modules.video.immersive.components.ImmersedShadowComp;
import com.netease.community.modules.video.immersive.components.ImmersiveComponent;
import com.netease.community.modules.video.immersive.view.CommentVideoDecorView;
import com.netease.community.modules.video.immersive.view.GalroNoHeadWithNameView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import immersive.comment.ImmersiveTitleTextPanelController;
import titlepanelimpl.CommentTitlePanelController;

import app.card.holder.BaseViewHolder;
import app.comment.binding.CommentLayoutHelper;
import app.res.ViewIds;
import app.touch.ViewUtils;
import app.video.model.VideoPlayer;
import feed.immersive.BaseImmersivePresenter;
import feed.immersive.ImmersiveContract;
import feed.immersive.ViewStateProvider;
import layout.dimens.DimenConstants;
import player.components.DragView;
import player.components.FullscreenControl;
import spacing.BottomSpacing;

public class ImmersiveCommentPresenter extends BaseImmersivePresenter implements ImmersiveContract.VideoViewContract, ImmersiveTitleTextPanelController.Callback {

    /**
     * Null until setupFloatingPanel runs on attach; every method except onPanelOffset checks it
     * before use.
     */
    private ImmersiveTitleTextPanelController panelPresenter;

    /**
     * Gets an ImmersiveExpandTipListener wrapping this presenter in bindDecorView.
     */
    private CommentVideoDecorView decorView;

    /**
     * The player's immersive root; refreshDecorView does nothing while it is null.
     */
    private View rootView;
    private View transparentView;

    private View titlePanelView;

    public ImmersiveCommentPresenter(@NonNull ImmersiveContract.ImmersiveHost host) {
        super(host);
    }

    /**
     * True only when the title panel is not showing, the player is not playing, a business context
     * exists and the fullscreen control is not locked.
     */
    private boolean canShowDecorView() {
        return !isPlaying() && !host.getContract(ImmersiveContract.PlayerContract.class).isPlayerPlaying() &&
                getBizContext() != null && !getBizContext().getController2().getComponent(FullscreenControl.class).isLocked();
    }

    /**
     * Returns an empty string when the bean is not valid.
     */
    private String getNewsTitle() {
        String title = "";
        NewsItemBean bean = host.getModel(NewsItemBean.class);
        if (DataUtils.valid(bean)) {
            title = bean.getTitle();
        }
        return title;
    }

    /**
     * Returns without binding anything while the immersive root is not available.
     */
    private void bindDecorView() {
        if (getBizContext() == null || getBizContext().getController2().getComponent(ImmersiveComponent.class)
                .getImmersiveRootView() == null) {
            return;
        }

        rootView = getBizContext().getController2().getComponent(ImmersiveComponent.class)
                .getImmersiveRootView();
        decorView = rootView.findViewById(ViewIds.immersive_decor_view);
        titlePanelView = rootView.findViewById(ViewIds.fl_title_text_panel);
        decorView.setExpandTipClickListener(new ImmersiveExpandTipListener(this));

        bindTransparentView(rootView);
    }

    /**
     * Converts 61 dp and 144 dp to pixels and truncates them; on a density of 3 the drag offsets
     * are 183 and 432 px.
     */
    private void setupPlayerLayout() {
        if (getBizContext() == null || getBizContext().getController2() == null) {
            return;
        }

        int topOffset = (int) ScreenUtils.dp2px(61);
        int bottomOffset = (int) ScreenUtils.dp2px(144);
        getBizContext().getController2().getComponent(DragView.class).setDragOffset(topOffset, bottomOffset);
    }

    /**
     * Must run after bindDecorView, which sets titlePanelView.
     */
    private void setupFloatingPanel() {
        if (getBizContext() == null || titlePanelView == null) {
            return;
        }

        panelPresenter = new CommentTitlePanelController();
        panelPresenter.bind(titlePanelView, this);
        panelPresenter.reset();
    }

    /**
     * Only asks the ControlsContract to show the controls.
     */
    private void requestCloseVideo() {
        if (getBizContext() == null) {
            return;
        }

        ImmersiveContract.ControlsContract contract = host.getContract(ImmersiveContract.ControlsContract.class);
        contract.showControls();
    }

    /**
     * Needs only a valid bean, with no video info check. The playable is cast to BaseViewHolder to
     * serve as the lifecycle owner.
     */
    private void bindCurrentNews() {
        if (getBizContext() == null || getBizContext().getController2() == null) {
            return;
        }

        NewsItemBean bean = host.getModel(NewsItemBean.class);
        if (!DataUtils.valid(bean)) {
            return;
        }

        BaseViewHolder holder = (BaseViewHolder) getBizContext().getPlayable();
        bindVideo(bean, holder);
    }

    /**
     * Lays out the decor view first, then decides whether it is visible.
     */
    private void refreshControls() {
        refreshDecorView();
        ViewUtils.setVisible(decorView, canShowDecorView());
    }

    private void updateBottomSpacing() {
        if (transparentView == null) {
            return;
        }

        boolean fullscreen = host.getContract(ImmersiveContract.ControlsContract.class).isLocked();

        ViewGroup.LayoutParams lp = transparentView.getLayoutParams();
        // The sum is truncated once, after adding. If defaultRadius plus the extra height were
        // 16.5, the spacer would be 16 px when locked.
        lp.height = (int) (fullscreen ? DimenConstants.defaultRadius + BottomSpacing.extraHeight() : DimenConstants.defaultRadius);
        transparentView.setLayoutParams(lp);
    }

    @Override
    public void onVideoStart() {
        // The title is set before refreshControls, which sets it again only when not playing and
        // not locked.
        if (decorView != null) {
            decorView.setTitle(getNewsTitle());
        }

        refreshControls();
    }

    /**
     * The panel is visible only when the player is not playing and the fullscreen control is not
     * locked.
     */
    @Override
    public void onVideoStop() {
        ImmersiveContract.PlayerContract playerState = host.getContract(ImmersiveContract.PlayerContract.class);
        boolean playing = playerState.isPlayerPlaying();
        VideoPlayer player = getBizContext();
        boolean fullscreen = player != null && getBizContext().getController2().getComponent(FullscreenControl.class).isLocked();
        if (panelPresenter != null) {
            panelPresenter.setVisibleState(!playing && !fullscreen);
        }
    }

    @Override
    public void onVideoPrepared() {

    }

    /**
     * The panel is reset before binding; the third bind argument is null here.
     */
    @Override
    public void bindVideo(NewsItemBean bean, LifecycleOwner lifecycle) {
        if (panelPresenter == null) {
            return;
        }

        panelPresenter.reset();
        panelPresenter.bind(bean, lifecycle, null);
    }

    @Override
    public void setVisible(boolean flag) {

    }

    /**
     * Returns the decor view itself as the container.
     */
    @Override
    public View getVideoContainer() {
        return decorView;
    }

    @Override
    public void setMuted(boolean muted) {
        onVideoStop();
        refreshControls();
        ViewUtils.setVisible(transparentView, !muted);
        updateBottomSpacing();
        // Muted uses minus half of MAX_OFFSET, unmuted uses defaultRadius, both truncated. For
        // example, a MAX_OFFSET of 100 would give -50 when muted.
        int offset = muted ? -(int) (FullscreenControl.MAX_OFFSET / 2.0F) : (int) (DimenConstants.defaultRadius);
        if (getBizContext() != null) {
            getBizContext().getController2().getComponent(FullscreenControl.class).setAlignOffset(offset);
        }
    }

    @Override
    public void setPaused(boolean paused) {
        onVideoStop();
        refreshControls();
    }

    /**
     * Returns null, so callers get no head-view callback from this presenter.
     */
    @Override
    public GalroNoHeadWithNameView.Callback2 getNameView() {
        return null;
    }

    @Override
    public void setFullScreen(boolean isFull) {

    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onVideoReleased() {
    }

    @Override
    public void onVideoResumed() {
    }

    @Override
    public void setLooping(boolean looping) {
        if (panelPresenter != null) {
            panelPresenter.setBlocked(looping);
        }
    }

    @Override
    public void onVideoTouch(MotionEvent ev) {
    }

    @Override
    public void onVisibilityChanged(boolean visibleOrNot, Rect parentRect) {

    }

    /**
     * Reports whether the title panel is showing, not whether video plays.
     */
    @Override
    public boolean isPlaying() {
        return panelPresenter != null && panelPresenter.isShowing();
    }

    /**
     * Fades the decor view by 1 - offset; with an ImmersedShadowComp, the shadow is shown for any
     * offset above 0 at alpha offset. Example: offset 0.4 gives decor alpha 0.6 and shadow alpha
     * 0.4.
     */
    @Override
    public void onPanelOffset(boolean isExpanded, float offset) {
        if (getBizContext() == null) {
            return;
        }

        decorView.setAlpha(1 - offset);
        DragView dragView = getBizContext().getController2().getComponent(DragView.class);
        if (dragView instanceof ImmersedShadowComp) {
            View unfoldTitlePanelShadowView = ((ImmersedShadowComp) dragView).getUnfoldTitlePanelShadowView();
            ViewUtils.setVisible(unfoldTitlePanelShadowView, offset > 0);
            if (unfoldTitlePanelShadowView != null) {
                Drawable drawable = panelPresenter.getBackground();
                if (drawable != null) {
                    unfoldTitlePanelShadowView.setBackground(drawable);
                }
                // The panel's height is copied so the shadow covers the same area.
                if (titlePanelView != null && titlePanelView.getHeight() != unfoldTitlePanelShadowView.getHeight()) {
                    unfoldTitlePanelShadowView.getLayoutParams().height = titlePanelView.getHeight();
                }
                unfoldTitlePanelShadowView.setAlpha(offset);
            }
        }
    }

    /**
     * isExpanded is not used; visibility is recomputed from the current state.
     */
    @Override
    public void onPanelVisibilityChanged(boolean isExpanded) {
        if (getBizContext() == null) {
            return;
        }

        ViewUtils.setVisible(decorView, canShowDecorView());
    }

    /**
     * Copies the panel's vertical translation onto the shadow so they stay aligned.
     */
    @Override
    public void onPanelTranslate(float translationY) {
        DragView dragView = getBizContext().getController2().getComponent(DragView.class);
        if (dragView instanceof ImmersedShadowComp) {
            View unfoldTitlePanelShadowView = ((ImmersedShadowComp) dragView).getUnfoldTitlePanelShadowView();
            if (unfoldTitlePanelShadowView != null) {
                unfoldTitlePanelShadowView.setTranslationY(translationY);
            }
        }
    }

    /**
     * Attach binds views, then the panel, then drag offsets. Started refreshes controls and binds
     * the current news. Before_Start and Video_Prepared sync panel visibility, and Before_Start
     * also resets the panel first.
     */
    @Override
    public void onBizEvent(IBizEventContract.IEventType eventType, ViewStateProvider parent) {
        switch (eventType) {
            case Video_Behavior_Attach:
                bindDecorView();
                setupFloatingPanel();
                setupPlayerLayout();
                break;
            case Before_Start:
                if (panelPresenter != null) {
                    panelPresenter.reset();
                }
                onVideoStop();
                break;
            case Video_Started:
                refreshControls();
                bindCurrentNews();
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

    protected void bindTransparentView(final View rootView) {
        if (rootView == null) {
            return;
        }

        transparentView = rootView.findViewById(ViewIds.transParentView);
        // The spacer is visible only if the player is not playing when it is bound.
        ViewUtils.setVisible(transparentView, !host.getContract(ImmersiveContract.PlayerContract.class).isPlayerPlaying());
        updateBottomSpacing();
    }

    /**
     * When not playing and not locked, the title is set, the fullscreen button gets its top margin
     * from the bean, and the right-top interaction container's margin is reset. Otherwise the
     * fullscreen button is gone.
     */
    protected void refreshDecorView() {
        if (rootView == null || getBizContext() == null) {
            return;
        }

        if (!host.getContract(ImmersiveContract.PlayerContract.class).isPlayerPlaying()
                && !getBizContext().getController2().getComponent(FullscreenControl.class).isLocked()) {
            if (decorView != null) {
                decorView.setTitle(getNewsTitle());
            }

            CommentLayoutHelper.applyVideoTopMargin(
                    rootView.findViewById(ViewIds.immersive_fullscreen_btn),
                    host.getModel(NewsItemBean.class)
            );
            CommentLayoutHelper.resetTopMargin(rootView.findViewById(ViewIds.right_top_interaction_container));
        } else {
            ViewUtils.setGone(rootView.findViewById(ViewIds.immersive_fullscreen_btn));
        }

        // Posted so the check runs later on the decor view's queue; the controls are shown only
        // when the decor view has layout params by then.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                        getDecorView(ImmersiveCommentPresenter.this).getLayoutParams();
                if (layoutParams == null) {
                    return;
                }

                closeVideoDeferred(ImmersiveCommentPresenter.this);
            }
        });
    }

    /**
     * Static accessors used by the Runnable posted in refreshDecorView.
     */
    static CommentVideoDecorView getDecorView(ImmersiveCommentPresenter presenter) {
        return presenter.decorView;
    }

    static void closeVideoDeferred(ImmersiveCommentPresenter presenter) {
        presenter.requestCloseVideo();
    }
}
