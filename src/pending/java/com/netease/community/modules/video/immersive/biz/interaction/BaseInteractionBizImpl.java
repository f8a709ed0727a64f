/*
 * Runs the interaction layer of one immersive feed item. It binds the right-side interaction views
 * and a landscape interactive view, plays a praise animation at a touch point, switches a
 * clear-screen mode that hides overlays, and opens the share panel and the long-press menu panel.
 * Control comes in through the host's gesture callbacks and through onBizEvent, whose
 * Video_Started case binds the interactive area and then calls bindView, which picks a root view
 * and hands it to initViews. The clearScreen flag is state shared by the gesture, menu and
 * visibility code, and every change to it goes through applyClearScreen and then
 * applyClearScreenViews. onGestureSwipe sets longPressState, pressY and longPressSkipFlag,
 * onGestureRelease moves longPressState between states, and onGestureTouch puts it back to IDLE.
 */
package com.netease.community.modules.video.immersive.biz.interaction;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.font.FontScaleConstants;
import com.netease.community.biz.font.FontScaleUtil;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.immersive.biz.IBizEventContract;
import com.netease.community.modules.video.immersive.biz.speed.PlaybackSpeedBiz;
import com.netease.community.modules.video.immersive.components.ImmersiveComponent;
import com.netease.community.modules.video.immersive.fragment.GalroNoMoreActionFragment;
import com.netease.community.modules.video.view.InteractiveLandscapeView;
import com.netease.newsreader.chat.session.group.select.RecentUsersFragment;
import com.netease.newsreader.chat.session.group.select.RecentUsersType;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.biz.praise.view.CommonPraiseView;
import com.netease.newsreader.common.dialog.panel.PagePanelHelper;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.share_api.data.ShareParam;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.utils.sys.ScreenUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.reader3.ActionListener;

import comment.CommentStatus;

import feed.immersive.ImmersiveContract;
import feed.immersive.ViewStateProvider;

import analytics.GalaxyReporter;

import ui.immersive.GalroNoHolder;

import app.comment.binding.CommentLayoutHelper;

import org.jetbrains.annotations.NotNull;

import app.util5.VideoPlayerControl;

import player.components.ControlsView;
import player.components.InteractiveAreaView;
import player.components.PlayerViewListener;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.ui2.ScreenClearable;

import share.ShareHelper;

import app.share4.ShareParamFactory;

import app.util2.ObjectDefaults;

import app.touch.ViewUtils;

public abstract class BaseInteractionBizImpl extends BaseInteractionBizImpl2 implements ImmersiveContract.GestureContract {
    /**
     * 是否处于清屏态
     */
    protected boolean clearScreen = false;
    /** 右侧交互组件容器*/
    protected ViewGroup rightTopContainer;
    /** 退出清屏文案布局*/
    private View exitClearScreenContainer;
    /** 退出清屏文案提示布局*/
    private View exitClearScreenGuide;
    /** 全屏按钮*/
    protected View fullscreenBtn;
    /** 更多交互按钮*/
    protected ImageView moreIcon;
    /** 双击评赞动效容器*/
    private ViewGroup doubleTapContainer;

    /**
     * Passes the host to the superclass; the `host` used throughout this class supplies the
     * activity, models, contracts, fragment and recycler view.
     */
    public BaseInteractionBizImpl(@NonNull ImmersiveContract.ImmersiveHost host) {
        super(host);
    }

    /**
     * Created anew in onViewReady, or lazily in setupInteractiveView if still null, then reused
     * across binds by moving it from its old parent into the new container.
     */
    private InteractiveLandscapeView interactiveView;

    /**
     * 手势绑定交互区域
     */
    @Override
    public void onGestureBind(NewsItemBean bean, @NonNull ViewGroup container, ActionListener adapter) {
        // Wraps the host activity and the given adapter in a GestureHost so setupInteractiveView
        // can reach both; the activity is read again on each getContext call, not captured here.
        setupInteractiveView(bean, container, new GestureHost() {

            @Override
            public Context getContext() {
                return host.getActivity();
            }

            @Override
            public ActionListener getFeedAdapter() {
                return adapter;
            }


        });
    }

    /**
     * 初始化交互组件
     * @param bean
     * @param container
     * @param host
     */
    private void setupInteractiveView(NewsItemBean bean, ViewGroup container, @NonNull GestureHost host) {
        // An invalid bean stops the bind before the interactive view is created, attached or given
        // data.
        if (!DataUtils.valid(bean)) {
            return;
        }
        if (interactiveView == null) {
            interactiveView = new InteractiveLandscapeView(host.getContext());
        }
        interactiveView.setActionListener(host.getFeedAdapter());
        // Ownership needs a non-null user; a bean with no user counts as not owned even when
        // isMine() is true, because the whole expression sits inside the user null check.
        boolean ownedByMe = bean != null && bean.getUser() != null &&
                (ProfileManager.INSTANCE.isCurrentUser(bean.getUser().getUserId()) || bean.isMine());
        interactiveView.setMoreIcon(ownedByMe);

        // The view is attached only into an empty container; it is first detached from any
        // previous parent because an Android View with a parent makes addView throw
        // IllegalStateException.
        if (container != null && container.getChildAt(0) == null) {
            final ViewParent parent = interactiveView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(interactiveView);
            }
            container.addView(interactiveView);
        }
        // The praise view comes from the interactive view's cache and may be absent, so all of its
        // setup sits inside the null check.
        CommonPraiseView commentSupportView = (CommonPraiseView) interactiveView.findCachedView(ViewIds.support_view);
        if (commentSupportView != null) {
            FontScaleUtil.applyFontScaleType(commentSupportView, FontScaleConstants.SCALE_SMALL);
            commentSupportView.applyData(bean);
            // Returning true blocks the praise action; during the scheduled period the user also
            // gets a toast, and at any other time the action goes ahead.
            commentSupportView.setBlockBeforePerform(new StatusView.PerformBlocker() {
                @Override
                public boolean isBlocked() {
                    //预约期点赞
                    if (bean.isScheduledIng()) {
                        ToastUtils.showToast(Core.context(), Core.context().getString(ResourceIds.biz_schedule_release_prise_tip));
                    }
                    return bean.isScheduledIng();
                }
            });

            commentSupportView.setTextColor(ColorRes2.bee_WhiteFF_nodark);
        }

        // Closed comments hide the support view; any other status shows it again, so a reused view
        // does not keep the hidden state from an earlier bean.
        if (CommentStatus.CLOSED == bean.getCommentStatus()) {
            interactiveView.setSupportViewHidden(true);
        } else {
            interactiveView.setSupportViewHidden(false);
        }

    }

    /**
     * 触发更多操作
     * @param feedHost
     * @param anchor
     */
    private static void dispatchMoreAction(GestureHost feedHost, View anchor) {
        // Forwards action code 4 with no payload to the feed adapter; nothing happens when the
        // host or its adapter is null.
        if (feedHost != null && feedHost.getFeedAdapter() != null) {
            feedHost.getFeedAdapter().onAction(4,null);
        }
    }

    /**
     * 初始化UI
     * @param bean 数据源
     * @param host 宿主回调
     */
    protected void initViews(View parent, IListBean bean, GestureHost host) {
        // Each field is looked up under the given parent on every bind, so the fields always point
        // at views under the most recently bound root.
        rightTopContainer = parent.findViewById(ViewIds.right_top_interaction_container);
        CommentLayoutHelper.resetTopMargin(rightTopContainer);
        fullscreenBtn = parent.findViewById(ViewIds.immersive_fullscreen_btn);
        setupFullscreenButton(bean);
        moreIcon = parent.findViewById(ViewIds.immersive_more_icon);
        // Only a NewsItemBean changes the icon; any other bean type keeps whatever image moreIcon
        // already shows.
        if (bean instanceof NewsItemBean) {
            NewsItemBean newsItemBean = (NewsItemBean) bean;
            // Because && binds tighter than ||, isMine() alone is enough here even when getUser()
            // is null, unlike the check in setupInteractiveView.
            boolean isMine = newsItemBean.getUser() != null && ProfileManager.INSTANCE.isCurrentUser(newsItemBean.getUser().getUserId())
                    || ((NewsItemBean) bean).isMine();
            if (isMine) {
                moreIcon.setImageResource(DrawableIds.ic_detail_more_white);
            } else {
                moreIcon.setImageResource(DrawableIds.share_white_icon);
            }
        }
        // The lambda captures this bind's host, so a tap reaches the adapter that was passed with
        // the latest bind.
        moreIcon.setOnClickListener(v -> dispatchMoreAction(host, v));
        doubleTapContainer = parent.findViewById(ViewIds.double_tap_container);
        if (doubleTapContainer != null) {
            // Clears animation views that finished playing earlier and were only hidden, not
            // removed.
            doubleTapContainer.removeAllViews();
        }
        exitClearScreenContainer = parent.findViewById(ViewIds.exit_clear_screen_container);
        exitClearScreenGuide = parent.findViewById(ViewIds.exit_clear_screen_guide_text);
        // Tapping the exit-clear-screen area logs the entrance and leaves clear screen; a missing
        // view means no listener is set.
        if (exitClearScreenContainer != null) {
            exitClearScreenContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GalaxyReporter.reportEntranceWithId("退出清屏", getDocId2());
                    exitClearScreen();
                }
            });
        }
    }

    @Override
    public void onGestureScroll(float x, float y, ViewGroup container) {
        // A container passed in replaces the stored double-tap container for this one animation
        // only.
        ViewGroup doubleTapContainer = this.doubleTapContainer;
        if (container != null) {
            doubleTapContainer = container;
        }
        IListBean bean = this.host.getModel(IListBean.class);
        if (bean instanceof NewsItemBean && doubleTapContainer != null && doubleTapContainer.getContext() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) doubleTapContainer.getContext();
            SVGAImageView animView = new SVGAImageView(activity);
            // The animation box is 565×265 dp, centred on x horizontally and raised by a quarter
            // of its height; at density 2 a touch at (500, 800) gives a 1130×530 px box at X = 500
            // − 565 = −65 and Y = 800 − 265 − 132.5 = 402.5.
            int width = (int) ScreenUtils.dp2px(565.0F);
            int height = (int) ScreenUtils.dp2px(265.0F);
            animView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            animView.setX(x - width / 2.0f);
            animView.setY(y - height / 2.0f - height / 4.0f);
            doubleTapContainer.addView(animView);
            final ViewGroup finalContainer = doubleTapContainer;
            animView.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    // When playback ends the view is hidden, not removed, and only while it is
                    // still in the container and the activity is neither finishing nor destroyed.
                    if (finalContainer.indexOfChild(animView) >= 0) {
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            ViewUtils.setGone(animView);
                        }
                    }
                }

                @Override
                public void onStep(int frame, double percent) {

                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onPause() {

                }
            });

            SVGAParser parser = new SVGAParser(Core.context());
            String svgaUrl = "svga/doble_click_praise_heart.svga";
            // A non-empty custom praise icon picks the emoji asset; otherwise the heart asset
            // plays.
            boolean hasCustomPraiseIcon = !TextUtils.isEmpty(((NewsItemBean) bean).getPraiseIcon());
            if (hasCustomPraiseIcon) {
                svgaUrl = "svga/doble_click_praise_emoji.svga";
            }

            parser.decodeFromAssets(svgaUrl, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                    SVGADynamicEntity fDynamicEntity = new SVGADynamicEntity();
                    // The dynamic entity fills the layer keyed "xxx" with the custom icon string
                    // when one is set, or else with a bitmap decoded from a local drawable.
                    if (!TextUtils.isEmpty(((NewsItemBean) bean).getPraiseIcon())) {
                        fDynamicEntity.setDynamicImage(((NewsItemBean) bean).getPraiseIcon(), "xxx");
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeResource(Core.context().getResources(), DrawableIds.biz_reply_like_icon_select);
                        fDynamicEntity.setDynamicImage(bitmap, "xxx");
                    }

                    SVGADrawable fSVGADrawable = new SVGADrawable(svgaVideoEntity, fDynamicEntity);
                    animView.setImageDrawable(fSVGADrawable);
                    // Plays a single loop, with stepToFrame(0, true) starting playback from the
                    // first frame.
                    animView.setLoops(1);
                    animView.stepToFrame(0, true);
                }

                @Override
                public void onError() {
                    // A failed parse hides the empty view under the same container and activity
                    // checks as onFinished.
                    if (finalContainer.indexOfChild(animView) >= 0) {
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            ViewUtils.setGone(animView);
                        }
                    }

                }
            });
        }
    }

    /**
     * 恢复为非清屏状态
     */
    public void restoreClearScreen() {
        // Does nothing when not in clear screen, so the views are never reapplied without need.
        if (!clearScreen) {
            return;
        }
        clearScreen = false;
        applyClearScreen(clearScreen);
    }

    @Override
    public void bindView(IListBean bean, boolean attachToScreen, ActionListener adapter) {
        // Same GestureHost wrapping as onGestureBind, here handed to bindImmersiveView along with
        // the attach flag.
        bindImmersiveView(attachToScreen, bean, new GestureHost() {

            @Override
            public Context getContext() {
                return host.getActivity();
            }

            @Override
            public ActionListener getFeedAdapter() {
                return adapter;
            }
        });
    }

    @Override
    public boolean isGestureEnabled() {
        // Reports the clear-screen flag itself, so gestures count as enabled only while the screen
        // is cleared.
        return clearScreen;
    }

    @Override
    public void setGestureEnabled(boolean enabled) {
        // The exit area shows only while cleared and while gestures are being turned off.
        ViewUtils.setVisible(exitClearScreenContainer, clearScreen && !enabled);
    }

    @Override
    public void onGestureStart() {
        // Re-applies the views for the current clear-screen flag and then tells the video view
        // contract that video resumed.
        applyClearScreenViews(clearScreen);
        host.getContract(ImmersiveContract.VideoViewContract.class).onVideoResumed();
    }

    @Override
    public void onGestureEnd() {
        // Forces the cleared view layout without changing the clearScreen flag, then calls
        // onVideoError on the video view contract.
        applyClearScreenViews(true);
        host.getContract(ImmersiveContract.VideoViewContract.class).onVideoError();
    }

    @Override
    public void onBizEvent(IBizEventContract.IEventType event, ViewStateProvider stateProvider) {
        // The superclass handles the event first; this class then adds its own work for two event
        // types.
        super.onBizEvent(event, stateProvider);
        IListBean data = this.host.getModel(IListBean.class);
        switch (event) {
            case Before_Start:
                // If the provider reports the item is not visible before start, clear screen is
                // dropped so the next showing starts with full overlays.
                if (stateProvider != null && !stateProvider.isVisible()) {
                    restoreClearScreen();
                }
                break;
            case Video_Started:
                // Binding the interactive area runs before bindView, and a cleared state is
                // reapplied afterwards so the freshly looked-up views match the flag.
                bindInteractiveArea();
                this.bindView(data, true, host.getContract(ImmersiveContract.DataContract.class).getFeedAdapter());
                if (clearScreen) {
                    applyClearScreen(true);
                }
                break;
        }
    }

    private void bindInteractiveArea() {
        // Without a biz context there are no components to look up, so nothing is bound.
        if (getBizContext() == null) {
            return;
        }
        InteractiveAreaView interactiveAreaView = getBizContext().getComponents().getComponent(InteractiveAreaView.class);
        ViewGroup interactiveFullContainer = interactiveAreaView.getInteractiveArea();
        String url = ObjectDefaults.orDefault(getBizContext().getComponents().getMedia()).getDetail().getUrl();
        // Binds only when the interactive container exists and the media detail has a non-empty
        // URL.
        if (interactiveFullContainer != null && !TextUtils.isEmpty(url)) {
            this.onGestureBind(this.host.getModel(NewsItemBean.class), interactiveFullContainer, this.host.getContract(ImmersiveContract.DataContract.class).getFeedAdapter());
        }
    }

    private void setupFullscreenButton(IListBean bean) {
        // Without a fullscreen button there is nothing to wire or place.
        if (fullscreenBtn == null) {
            return;
        }
        fullscreenBtn.setOnClickListener(this::onFullscreenClick);
        if (bean instanceof NewsItemBean) {
            // A NewsItemBean gets its top margin set from the bean; any other bean type hides the
            // button.
            CommentLayoutHelper.applyVideoTopMargin(fullscreenBtn, (NewsItemBean) bean);
        }  else {
            ViewUtils.setGone(fullscreenBtn);
        }
    }

    private void onFullscreenClick(View view) {
        // A fullscreen tap pauses the player through the player contract.
        this.host.getContract(ImmersiveContract.PlayerContract.class).onPlayerPause();
    }

    /**
     * 清屏操作指引提示
     */
    private void showClearScreenGuide() {
        if (exitClearScreenGuide == null) {
            return;
        }
        // The guide appears at most once, since the shown flag is saved before it is displayed,
        // and it hides itself 3000 ms later through the guide view's own message queue.
        if (!CommonConfigDefault.isClearScreenGuideShown()) {
            exitClearScreenGuide.setVisibility(View.VISIBLE);
            CommonConfigDefault.setClearScreenGuideShown();
            exitClearScreenGuide.postDelayed(this::hideGuideView, 3000L);
        }
    }

    private void hideGuideView() {
        ViewUtils.setGone(exitClearScreenGuide);
    }

    @Override
    public void onGestureData(IListBean data) {
        // Invalid data opens no panel.
        if (!DataUtils.valid(data)) {
            return;
        }
        showShareDialog(data);
    }

    /**
     * 显示分享面板
     */
    private void showShareDialog(IListBean bean) {
        Activity activity = host.getActivity();
        // The panel needs a NewsItemBean and a FragmentActivity to build into; otherwise nothing
        // is shown.
        if (bean instanceof NewsItemBean && activity instanceof FragmentActivity) {
            NewsItemBean newsBean = (NewsItemBean) bean;
            SnsSelectFragment.Builder builder = new SnsSelectFragment.Builder()
                    .setParamProvider(channelType -> buildShareParam(newsBean, channelType));
            // A scheduled bean (getScheduled() == 1) gets a panel titled for normal sharing with
            // no recent contacts and no default types; any other bean gets the default types,
            // recent contacts and the "make_card" entry.
            if ((bean instanceof NewsItemBean) && ((NewsItemBean) bean).getScheduled() == 1) {
                builder.setShowRecentContact(false);
                builder.setTitle(Core.context().getString(ResourceIds.biz_sns_normal_share_more));
            } else {
                builder.loadDefaultTypes();
                builder.setShowRecentContact(true);
                builder.addNormalType("make_card");
            }

            builder.setInterceptor(new SnsSelectFragment.ShareInterceptor() {
                @Override
                public boolean shouldDismiss(String channelType) {
                    // Only "report" dismisses the panel, after posting the my-dynamic-changed
                    // event; every other channel returns false.
                    switch (channelType) {
                        case "report":
                            BaseInteractionBizImpl.notifyMyDynamicChanged(newsBean);
                            return true;
                        default:
                            return false;
                    }
                }
            });

            builder.build((FragmentActivity) activity);
        }
    }

    /**
     * 构建分享面板需要的参数
     */
    private static ShareParam buildShareParam(NewsItemBean newsBean, String channelType) {
        // The page label here is always the video detail one, unlike shareWithChannel, which picks
        // it by skip type.
        return ShareParamFactory.create(newsBean, channelType, "视频详情页");
    }

    /**
     * Created once and reused, so removing it before adding keeps exactly one registration on the
     * recycler view across rebinds.
     */
    private RecyclerView.OnScrollListener scrollLockListener;

    private void bindImmersiveView(boolean isAttach, IListBean bean, @NonNull GestureHost host) {
        // Needs valid data and a biz context with components, because the root view comes from
        // those components.
        if (!DataUtils.valid(bean) || getBizContext() == null || getBizContext().getComponents() == null) {
            return;
        }
        // A music photo set uses the GalroNoHolder item view as root instead of the immersive
        // component's root view.
        boolean isPhotoSet = bean instanceof NewsItemBean && ((NewsItemBean) bean).isMusicPhotoSet();
        View root = getBizContext().getComponents().getComponent(ImmersiveComponent.class).getImmersiveRootView();
        if (isPhotoSet) {
            GalroNoHolder videoHolder = this.host.getService(GalroNoHolder.class);
            root = videoHolder.itemView;
        }

        if (root == null) {
            return;
        }

        initViews(root, bean, host);

        if (scrollLockListener == null) scrollLockListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle scroll state, dragging or settling, locks the player controls.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    BaseInteractionBizImpl.this.host.getContract(ImmersiveContract.ControlsContract.class).lockControls();
                }
            }
        };
        this.host.getRecyclerView2().removeOnScrollListener(scrollLockListener);
        this.host.getRecyclerView2().addOnScrollListener(scrollLockListener);
    }

    /**
     * 按渠道分享
     */
    static void shareTo(BaseInteractionBizImpl instance, Activity activity, NewsItemBean newsItemBean, String channel_type) {
        // Static bridge that lets the long-press menu listener call the instance's share method.
        instance.shareWithChannel(activity, newsItemBean, channel_type);
    }

    /**
     * 通知我的动态发生变化
     * @param newsBean
     */
    static void notifyMyDynamicChanged(NewsItemBean newsBean) {
        postMyDynamicChanged(newsBean);
    }

    private static void postMyDynamicChanged(NewsItemBean newsBean) {
        // A null bean posts nothing; otherwise the event carries the bean's docid with both int
        // arguments set to 0.
        if (newsBean != null) {
            Support.getInstance().getEventBus().post("key_my_dynamic_changed", 0, 0, newsBean.getDocid());
        }
    }

    private void shareWithChannel(Activity activity, NewsItemBean newsItemBean, String channelType) {
        // Beans with skip type "recMusicPhotos" get the music photo set page label, all others the
        // video detail label.
        ShareParam shareParam = ShareParamFactory.create(newsItemBean, channelType,
                "recMusicPhotos".equals(newsItemBean.getSkipType()) ? "音乐图集详情页" : "视频详情页");
        // The "share_chat" channel opens the recent-users picker instead of the general share
        // helper.
        if ("share_chat".equals(channelType)) {
            RecentUsersFragment.Companion.show(activity, shareParam, RecentUsersType.SHARE);
            return;
        }
        ShareHelper.share(activity, shareParam);
    }


    /**
     * 进入清屏态
     */
    public void enterClearScreen() {
        // Entering twice is a no-op; the first call also shows a toast confirming the screen was
        // cleared.
        if (clearScreen) {
            return;
        }
        clearScreen = true;
        applyClearScreen(clearScreen);
        ToastUtils.showToast(Core.context(), "已清屏");
    }

    /**
     * 退出清屏态
     */
    public void exitClearScreen() {
        // Leaving is a no-op when not cleared, so the views are not reapplied.
        if (!clearScreen) {
            return;
        }
        clearScreen = false;
        applyClearScreen(clearScreen);
    }

    /**
     * 应用清屏态
     * @param isClearScreen true:清屏态
     */
    private void applyClearScreen(boolean isClearScreen) {
        //控制交互组件显隐
        applyClearScreenViews(isClearScreen);
        // The video view contract receives the clear-screen flag as its visibility.
        this.host.getContract(ImmersiveContract.VideoViewContract.class).setVisible(isClearScreen);
        boolean playerPlaying = this.host.getContract(ImmersiveContract.PlayerContract.class).isPlayerPlaying();
        // The exit area, and the one-time guide, appear only when cleared while the player is not
        // playing; for example, clearing during playback shows neither.
        ViewUtils.setVisible(exitClearScreenContainer, isClearScreen && !playerPlaying);
        if (isClearScreen && !playerPlaying) {
            showClearScreenGuide();
        }
    }

    @Override
    public void onViewReady(@NonNull View view) {
        super.onViewReady(view);
        // Each ready view gets a new interactive view built from that view's context, replacing
        // any earlier instance.
        interactiveView = new InteractiveLandscapeView(view.getContext());
    }

    private void applyClearScreenViews(boolean isClearScreen) {
        // The right-side interaction column is hidden while cleared and shown otherwise.
        ViewUtils.setVisible(this.rightTopContainer, !isClearScreen);
        ScreenClearable clearable = getBizContext().getComponents().getComponent(ScreenClearable.class);
        if (clearable != null) {
            clearable.clearScreen(isClearScreen);
        }
        // The data contract is told the new clear-screen state as well.
        this.host.getContract(ImmersiveContract.DataContract.class).onDataRefresh(isClearScreen);

        boolean playerPlaying = this.host.getContract(ImmersiveContract.PlayerContract.class).isPlayerPlaying();
        // 清屏时需要更新播放器状态
        if (playerPlaying && isClearScreen) {
            // Only when clearing during playback are the controls hidden and fullscreen turned
            // off; leaving clear screen does not bring them back here.
            ControlsView controlsView = getBizContext().getComponents().getComponent(ControlsView.class);
            if (controlsView != null) {
                controlsView.setVisible(false);
            }
            PlayerViewListener fullscreenable = getBizContext().getComponents().getComponent(PlayerViewListener.class);
            if (fullscreenable != null) {
                fullscreenable.setFullscreen(false);
            }
        }

        View view = getBizContext().getComponents().view();
        if (view != null) {
            // The background is black when cleared or playing and transparent only when neither
            // holds, as in the paused state with overlays shown.
            view.setBackgroundColor(isClearScreen || playerPlaying ? Color.BLACK : Color.TRANSPARENT);
        }
    }

    /**
     * Long-press speed gesture state: IDLE means no gesture, the two pressing states record
     * whether the player was playing at the start, and PRE_LOCK means the finger passed the lock
     * threshold.
     */
    private LongPressSpeedState longPressState = LongPressSpeedState.IDLE;
    private enum LongPressSpeedState {
        IDLE,
        LONG_PRESSING,
        PRE_LOCK,
        LONG_PRESSING_UNLOCK
    }
    /**
     * Baseline set in onGestureSwipe and compared against each raw Y in onGestureRelease.
     */
    private float pressY = 0;
    /**
     * When true, onGestureRelease tracks no threshold for this gesture.
     */
    private boolean longPressSkipFlag = false;
    @Override
    public void onGestureTouch(MotionEvent event) {
        // Outside a long-press gesture, touches do nothing.
        if (this.longPressState == LongPressSpeedState.IDLE) {
            return;
        }
        VideoPlayerControl playerControl = this.host.getContract(VideoPlayerControl.class);
        if (playerControl == null) {
            this.longPressState = LongPressSpeedState.IDLE;
            return;
        }
        LongPressSpeedState recorded = this.longPressState;
        // The state goes back to IDLE before acting, so the gesture counts as ended even as the
        // player call runs.
        this.longPressState = LongPressSpeedState.IDLE;
        switch (recorded) {
            case PRE_LOCK:
                // Ending past the threshold switches between stop and play; ending in any other
                // state pauses.
                if (playerControl.isPlaying()) {
                    playerControl.stop();
                } else {
                    playerControl.play();
                }
                break;
            default:
                playerControl.pause();
                break;
        }
    }

    @Override
    public void onGestureSwipe(boolean isLongPress, boolean swipeX, float value) {
        // Without a player contract no gesture starts and the state stays as it was.
        VideoPlayerControl playerControl = this.host.getContract(VideoPlayerControl.class);
        if (playerControl == null) {
            return;
        }
        this.pressY = value;
        this.longPressSkipFlag = swipeX;
        // The starting state records whether the player was playing when the long press began.
        if (playerControl.isPlaying()) {
            this.longPressState = LongPressSpeedState.LONG_PRESSING_UNLOCK;
        } else {
            this.longPressState = LongPressSpeedState.LONG_PRESSING;
        }
        playerControl.setLandscape(swipeX);
    }

    @Override
    public boolean isGestureActive() {
        // True from onGestureSwipe until onGestureTouch or a missing player contract puts the
        // state back to IDLE.
        return this.longPressState != LongPressSpeedState.IDLE;
    }

    @Override
    public void onGestureRelease(MotionEvent event) {
        if (this.longPressState == LongPressSpeedState.IDLE) {
            return;
        }
        // A gesture started with swipeX true skips all threshold tracking.
        if (this.longPressSkipFlag) {
            return;
        }
        // The player control contract is used as PlaybackSpeedBiz for the lock highlight calls.
        PlaybackSpeedBiz playbackSpeedBiz = (PlaybackSpeedBiz) this.host.getContract(VideoPlayerControl.class);
        if (playbackSpeedBiz == null) {
            return;
        }

        // The threshold is 200 dp in pixels; at density 3 it is 600 px, so with pressY 400 a raw Y
        // of 1050 gives dy 650 and enters PRE_LOCK, and moving back to 900 gives dy 500 and leaves
        // it; upward moves make dy negative and never cross.
        float scal200 = Core.context().getResources().getDisplayMetrics().density * 200;
        float dy = event.getRawY() - this.pressY;
        switch (this.longPressState) {
            case LONG_PRESSING:
            case LONG_PRESSING_UNLOCK:
                if (dy >= scal200) {
                    //超出阈值
                    this.longPressState = LongPressSpeedState.PRE_LOCK;
                    playbackSpeedBiz.showLockHighlight();
                }
                break;
            case PRE_LOCK:
                VideoPlayerControl playerControl = this.host.getContract(VideoPlayerControl.class);
                if (dy < scal200) {
                    //回到阈值内
                    this.longPressState = (playerControl != null && playerControl.isPlaying()) ?
                            LongPressSpeedState.LONG_PRESSING_UNLOCK : LongPressSpeedState.LONG_PRESSING;
                    playbackSpeedBiz.refreshLockState();
                }
                break;
        }
    }

    @Override
    public void onGestureCancel() {
        Activity activity = this.host.getActivity();
        // The long-press menu needs a FragmentActivity and a current NewsItemBean; otherwise it
        // does not open.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        NewsItemBean newsItemBean = this.host.getModel(NewsItemBean.class);
        if (newsItemBean == null) {
            return;
        }
        //长按事件，缺省上报
        GalaxyReporter.reportVideoStateChangeDefault(getDocId2(), "长按菜单", -1L, -1L);

        // Owner check as in setupInteractiveView: a missing user means not owned.
        boolean ownedByMe = newsItemBean.getUser() != null && (ProfileManager.INSTANCE.isCurrentUser(newsItemBean.getUser().getUserId()) || newsItemBean.isMine());
        boolean canDownload = isDownloadAllowed(newsItemBean);
        // Without video info the SD size passed to the menu is 0.
        int sdSize = newsItemBean.getVideoInfo() != null ? newsItemBean.getVideoInfo().getSdSize() : 0;

        float playbackSpeed = 1f;
        // Speed defaults to 1 when there is no biz context or components, and any exception while
        // reading it also leaves 1.
        try {
            playbackSpeed = getBizContext() == null || getBizContext().getComponents() == null ? 1f : getBizContext().getComponents().getPlaybackSpeed();
        } catch (Exception ignored) {
        }
        // The current clearScreen flag goes to the menu so its clear-screen entries match the
        // present state.
        GalroNoMoreActionFragment moreFragment = GalroNoMoreActionFragment.Companion.newInstance(ownedByMe, clearScreen, sdSize, canDownload, playbackSpeed);
        moreFragment.setListener(new GalroNoMoreActionFragment.MoreActionListener() {
            @Override
            public void onDownloadRequested() {
                // Logs "save video" and hands the bean to onGestureItem.
                GalaxyReporter.reportEntranceWithId("保存视频", getDocId2());
                //保存视频
                onGestureItem(newsItemBean);
            }

            @Override
            public void onCollectRequested() {
                // Logs the complaint/report entrance and sends "report" with the bean to the
                // search contract.
                GalaxyReporter.reportEntranceWithId("投诉举报", getDocId2());
                host.getContract(ImmersiveContract.SearchContract.class).hasResult("report", newsItemBean);
            }

            @Override
            public void onShareRequested() {
                // Shares to the "weixin_timeline" channel.
                shareTo(BaseInteractionBizImpl.this, activity, newsItemBean, "weixin_timeline");
            }

            @Override
            public void onReportRequested() {
                // Shares through "share_chat", which opens the recent-users picker.
                shareTo(BaseInteractionBizImpl.this, activity, newsItemBean, "share_chat");
            }

            @Override
            public void onFeedbackRequested() {
                // Shares to the "weixin" channel.
                shareTo(BaseInteractionBizImpl.this, activity, newsItemBean, "weixin");
            }

            @Override
            public void onCommentRequested() {
                // Logs a "not interested" click with the current model's skip type, then sends
                // "dislike" with the bean to the search contract.
                GalaxyReporter.reportUnlikePopupClickSimple("不感兴趣", "", getDocId2(), host.getModel(NewsItemBean.class).getSkipType());
                host.getContract(ImmersiveContract.SearchContract.class).hasResult("dislike", newsItemBean);
            }

            @Override
            public void onSpeedSelected(float speed) {
                GalaxyReporter.reportEntranceWithId("倍速_" + speed + "x", getDocId2());
                // Logs the chosen speed, for example "倍速_1.5x", then applies it through the player
                // control contract.
                host.getContract(VideoPlayerControl.class).setSpeed(speed);
            }

            @Override
            public void onExitClearScreen() {
                GalaxyReporter.reportEntranceWithId("退出清屏", getDocId2());
                exitClearScreen();
            }

            @Override
            public void onEnterClearScreen() {
                // Logs "clear-screen play" and enters clear screen, which shows its toast.
                GalaxyReporter.reportEntranceWithId("清屏播放", getDocId2());
                enterClearScreen();
            }
        });
        // The panel is shown only when the host has a fragment, through that fragment's child
        // fragment manager.
        if (this.host.getFragment() != null) {
            PagePanelHelper.FACTORY.showPanel(this.host.getFragment().getChildFragmentManager(), moreFragment, null, null);
        }
    }
}
