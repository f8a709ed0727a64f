/*
 * A FrameLayout that wraps a web view container with native navigation bars, an error page, a
 * progress bar, translate buttons and a layer for fullscreen video, and it receives the
 * container's page and UI callbacks. The constructor inflates the layout, picks one of two
 * containers, binds the views, sizes the bars and registers the bridge handlers the page may call.
 * The page styles the bars through setNavBar messages: each one is stored in mSetNavBar and
 * applied on the UI thread by updateNavBar. In lite mode, scroll callbacks cross-fade between the
 * action bar and the T bar stacked on it once the offset crosses mLiteBarChangeHeight. Theme
 * changes do nothing until loadUrl has set mUrl, and host-facing events go out through
 * WebViewUpdater.
 */
package com.netease.sdk.h5default;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.sdk.event.weview.NEPageBackConfirm;
import com.netease.sdk.event.weview.NERenderBean;
import com.netease.sdk.event.weview.NETranslateKeywords;
import com.netease.sdk.event.weview.NETranslateState;
import com.netease.sdk.event.weview.Orientation;
import com.netease.sdk.h5default.bean.SetNavBar;
import com.netease.sdk.h5default.bean.SetNightMask;
import com.netease.sdk.h5default.bean.UrlParam;
import com.netease.sdk.view.H5ViewPager;
import com.netease.sdk.view.NTESWebView;
import com.netease.sdk.view.TranslateButton;
import com.netease.sdk.view.TranslateSmallButton;
import com.netease.sdk.view.WebViewContainer;

import app.util4.CommonUtils;
import app.util4.LogUtils;
import com.netease.newsreader.support.utils.sys.ScreenUtils;
import app.web.ContainerWebView;
import app.web.ScrollChangeListener;
import app.webcore.BridgeScripts;
import app.webcore.WebCore;
import app.scheme2.Callback2;
import app.scheme2.JsBridge;
import app.scheme2.TransferCallback;
import sdk.callback.TypedHandler;
import sdk.callback.UrlInterceptor;
import sdk.webview.DimenRes2;
import sdk.webview.DrawableRes2;
import sdk.webview.IdRes2;
import sdk.webview.LayoutRes2;

import java.util.HashMap;
import java.util.Map;

/**
 * h5 webview默认显示试图
 */
public class DefaultWebView extends FrameLayout implements
    WebViewContainer.UIUpdater, View.OnClickListener {

    /**
     * Scroll distance in dp at which lite mode swaps the action bar for the T bar; it is converted
     * once to pixels to seed mLiteBarChangeHeight.
     */
    public static final float LITE_BAR_CHANGE_HEIGHT_DP = 60.0F;

    /**
     * Either the pre-init or the normal container, chosen in the constructor; loading, bridge
     * registration, messaging and back navigation all go through it, so it must be set before
     * init() and initDefaultViewProtocol() run.
     */
    private WebViewContainer mContainer;

    private static final String TAG = "DefaultWebView";

    private FrameLayout mCoverLayout; // 用于存放需要覆盖显示的视图

    private RelativeLayout mToolBar;

    /**
     * Error page; onReceivedError shows it and a successful onPageFinished, reTryUrl and consumed
     * back navigation hide it again.
     */
    private View mError;

    private ImageView mErrorImage;

    private TextView mErrorMessage;

    private TextView mRetryText;

    /**
     * Progress bar driven by the container through setProgressVisibility, setProgressAlpha and
     * setProgress; mIsShowPB can force it to stay hidden whatever the container asks.
     */
    private ProgressBar pb;

    private String mUrl;

    /**
     * Set by onReceivedError and cleared only when onPageCommitVisible finds the container without
     * an error; while set, updateTranslateType shows no translate buttons and reTryUrl keeps the
     * container hidden.
     */
    private boolean mIsCurrentPageError = false;

    private String mTitle;

    private TextView mToolBarTitleTextView;

    private ImageView mToolBarLeftLImageView;

    private ImageView mToolBarLeftRImageView;

    private ImageView mToolBarRightRImageView;

    private ImageView mActionBarLeftTLImageView;

    private ImageView mActionBarLeftTRImageView;

    private ImageView mActionBarLeftLImageView;

    private ImageView mActionBarLeftRImageView;

    private ImageView mActionBarRightRImageView;

    private RelativeLayout mActionBarRightLCustomView;

    private RelativeLayout mActionBarRightTLCustomView;

    private RelativeLayout mToolBarRightLCustomView;

    /**
     * Host callbacks; it may be null, and every call through it in this class is guarded.
     */
    private WebViewUpdater mUpdater;

    private View mToolBarContainer;

    private RelativeLayout mActionBar;

    private View mActionBarT;

    private TextView mActionBarTitleT;

    /**
     * Whether web history can go back, set from onUpdateBackForward; it decides between navigating
     * back and finishing the Activity, and whether the close button may be shown.
     */
    private boolean cangoback = false;

    private ImageView mToolBarRightLImageView;

    private ImageView mActionBarRightLImageView;

    private ImageView mActionBarRightTLImageView;

    /**
     * Tool bar right-button icons for the preset actions; applyTheme overwrites all four from
     * themeResConfig, while setToolBarMenuImage changes one until the next applyTheme.
     */
    private int mToolBarShareImgRes = DrawableRes2.neweb_sdk_toolbar_share, mToolBarSearchImgRes = DrawableRes2.neweb_sdk_toolbar_search,
        mToolBarRefreshImgRes = DrawableRes2.neweb_sdk_toolbar_refresh, mToolBarMoreImgRes = DrawableRes2.neweb_sdk_toolbar_more;

    /**
     * Same preset icons for the lite action bar, reloaded from themeResConfig on every applyTheme
     * and passed to updateButton when the page configures buttons.
     */
    private int mActionBarRefreshImgRes = DrawableRes2.neweb_sdk_toolbar_refresh, mActionBarSearchImgRes = DrawableRes2.neweb_sdk_toolbar_search,
        mActionBarShareImgRes = DrawableRes2.neweb_sdk_toolbar_share, mActionBarMoreImgRes = DrawableRes2.neweb_sdk_toolbar_more;

    /**
     * Same preset icons for the T bar, used by updateButton only when the setNavBar config carries
     * a theme.
     */
    private int mActionBarTRefreshImgRes = DrawableRes2.neweb_sdk_toolbar_refresh, mActionBarTSearchImgRes = DrawableRes2.neweb_sdk_toolbar_search,
        mActionBarTShareImgRes = DrawableRes2.neweb_sdk_toolbar_share, mActionBarTMoreImgRes = DrawableRes2.neweb_sdk_toolbar_more;

    /**
     * Fullscreen view handed over by WebChromeClient; non-null only while it is shown, which lets
     * onUIShowCustomView reject a second request.
     */
    private View mWebCustomView;

    /**
     * Callback saved with mWebCustomView and told the view is hidden when onUIHideCustomView
     * removes it.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * Black full-size layer added over the inflated layout; it stays GONE until a fullscreen view
     * is shown.
     */
    private FrameLayout mWebCustomViewLayout;

    /**
     * Last right-gesture state the page requested outside fullscreen, restored when fullscreen
     * ends.
     */
    private boolean mRightGestureBeforeFullScreen;

    /**
     * True after setTitleShow(false); every title visibility decision in applyTheme and
     * updateNavBar checks it before showing a text or graphic title.
     */
    private boolean mUnShowTitle;

    /**
     * Recomputed by updateNavBar: true when the config has no theme or its theme has neither a
     * background nor a title colour.
     */
    private boolean mNavBarDayNight = true;

    /**
     * Current night state; every icon, colour and status-bar choice made here reads it.
     */
    private boolean misDark = false;

    /**
     * Whether the last setNavBar config carried a theme; in lite mode this enables the
     * scroll-driven T bar and decides which slot receives the custom view.
     */
    private boolean mHasTheme;

    /**
     * Whether the last setNavBar config carried a buttons node; if not, the bars fall back to
     * their default icons.
     */
    private boolean mCustomButton;

    private ImageView mActionBarGraphicTitle;

    private View mActionBarGraphicTitleContainer;

    private ImageView mActionBarTGraphicTitle;

    private View mActionBarTGraphicTitleContainer;

    private ImageView mToolBarGraphicTitle;

    private View mToolBarGraphicTitleContainer;

    /**
     * Whether the status bar should use dark icons over the action or tool bar; a status bar mode
     * of "light" makes it false, any other mode makes it true.
     */
    private boolean mStatusBarFrontColorDark = true;

    /**
     * Same choice for when the T bar is showing; without a modeAlt it copies
     * mStatusBarFrontColorDark.
     */
    private boolean mStatusBarFrontColorDarkT = true;

    /**
     * Source of every day/night drawable and colour; replacing it through setThemeResConfig
     * reapplies the theme at once.
     */
    private ThemeResources themeResConfig = new ThemeResources();

    /**
     * True from setRequestOrientation(true) until setRequestOrientation(false); while set, back
     * presses and the back button leave fullscreen instead of navigating.
     */
    private boolean mIsFullScreen;

    // 传入的受初始化影响的icon id
    private int mToolBarLeftLImageRes = DrawableRes2.neweb_sdk_toolbar_back, mToolBarLeftRImageRes = DrawableRes2.neweb_sdk_toolbar_close,
        mToolBarRightRImageRes = DrawableRes2.neweb_sdk_toolbar_more;

    /**
     * Image URL of a non-preset right button configured for the lite action bar, recorded by
     * updateButtonEvent and reused by setRightFreshAction and setRightShareAction.
     */
    private String mActionBarReFreshIconUrl;

    /**
     * Same recorded URL for the T bar's right button.
     */
    private String mActionBarTReFreshIconUrl;

    /**
     * Same recorded URL for the default tool bar's right button.
     */
    private String mToolBarReFreshIconUrl;

    /**
     * Action run when a right R button is clicked: "preset-menu" calls onMenuClick,
     * "preset-refresh" reloads, and any other non-empty string is sent to the page; an empty
     * string makes the click do nothing.
     */
    private String mRightREvent = "preset-menu";

    /**
     * Action for the right L buttons; it is empty unless the page configures a second optional
     * button, so these clicks do nothing by default.
     */
    private String mRightLEvent = "";

    private TypedHandler updateButtonProtocol;

    /**
     * Lite mode shows the action bar and T bar instead of the tool bar container; loadUrl(url,
     * isDark) sets it from the URL parameters and a setNavBar mode can override it.
     */
    private boolean mIsLite;

    /**
     * Visibility switches: hideBackAndCloseView clears the first and blocks back and close from
     * being shown again, hideProgressBar clears mIsShowPB, and hideNaviBar and showNaviVar toggle
     * mIsShowNaviBar.
     */
    private boolean mIsShowBackAndCloseViewShow = true, mIsShowBackViewShow = true, mIsShowCloseViewShow = true, mIsShowPB = true,
        mIsShowNaviBar = true;

    /**
     * Lite action bar back, close and menu icons, reloaded from themeResConfig by applyTheme and
     * used as defaults when the page configures buttons.
     */
    private int mActionBarLeftLImageRes = DrawableRes2.neweb_sdk_toolbar_back, mActionBarLeftRImageRes = DrawableRes2.neweb_sdk_toolbar_close,
        mActionBarRightRImageRes = DrawableRes2.neweb_sdk_toolbar_more;

    // 详情翻译对应的图标
    private int mActionBarTLeftLImageRes = DrawableRes2.neweb_sdk_toolbar_back, mActionBarTLeftRImageRes = DrawableRes2.neweb_sdk_toolbar_close,
        mActionBarTRightRImageRes = DrawableRes2.neweb_sdk_toolbar_more;

    /**
     * Enables the scroll-driven switch between the action bar and the T bar; updateNavBar sets it
     * only in lite mode with a theme, and a reset clears it.
     */
    private boolean mScroll;

    /**
     * Last vertical scroll position in pixels reported by the container; onScrollToTop resets it
     * to 0 and the bar-switch checks compare new positions with it.
     */
    private float mScrollOffset = 0;

    /**
     * Pixel height of the bar content from the dimension resource; each bar is sized to this plus
     * mStatusBarHeight.
     */
    private int mNavBarHeight;

    /**
     * Status bar height from getStatusBarHeight(); it is -1 when the system dimension is not
     * found, and that value flows into the bar heights and paddings.
     */
    private int mStatusBarHeight;

    /**
     * 200 ms animator that cross-fades the action bar and the T bar; the direction comes from
     * mShowT each frame.
     */
    private ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);

    /**
     * 200 ms animator that cross-fades the large and small translate buttons; the direction comes
     * from mShowSmallButton.
     */
    private ValueAnimator mTranslateAlphaAnimator = ValueAnimator.ofFloat(0, 1f);

    private boolean mTransparent;

    private SetNavBar mSetNavBar;

    private View mCustomView;

    private BackPressedListener mBackpressedListener;

    // 是否拦截返回键和关闭按钮,影响返回键和退出按钮的处理显示。
    boolean mInterceptBackPress = false;

    public interface BackPressedListener {

    }

    /**
     * Handler for the page's setNightMask message; it accepts the message and does nothing with
     * it.
     */
    private TypedHandler setNightMaskProtocol; // 夜间遮罩

    private boolean mTranslateAble = false; // 是否开启翻译功能

    private boolean mShowSmallButton = false; // 是否显示小翻译按钮

    /**
     * Checked by loadBridgeJs so the bridge script is evaluated only the first time it is needed.
     */
    boolean mHasLoadedBridgeJs = false; // javascript bridge script 是否已加载

    private ImageView mActionBarRightTRImageView;

    /**
     * Scroll threshold in pixels for both the bar switch and the translate-button switch;
     * setLiteBarChangeHeight or a setNavBar alignment height replaces it.
     */
    private float mLiteBarChangeHeight = DensityUtils.dp2px(LITE_BAR_CHANGE_HEIGHT_DP); // 原生导航栏模式切换高度

    private View mToolTitleContainer;

    private TranslateSmallButton mTranslateSmallButton;

    private TranslateButton mTranslateLargeButton;

    private View mTipLayout;

    private ImageView mTipClose;

    private TextView mTipText;

    /**
     * Current alpha of the action bar, kept so the cross-fade animator only ever moves it toward
     * its target.
     */
    private float mActionBarAlpha = 1f;

    /**
     * Current alpha of the large translate button, moved toward 0 or 1 by mTranslateAlphaAnimator
     * and reused by updateTranslateAble.
     */
    private float mTranslateLargeBtn = 1f;

    /**
     * Current alpha of the T bar; it starts at 0, so the plain action bar is the one first faded
     * in.
     */
    private float mActionBarTAlpha = 0;

    /**
     * Current alpha of the small translate button and of the title container, which fade together.
     */
    private float mTranslateSmallBtn = 0;

    /**
     * Target of the bar cross-fade: true fades the T bar in and the action bar out, false does the
     * reverse.
     */
    private boolean mShowT = false;

    /**
     * Subclasses may inflate another layout, but it must contain every id looked up in the
     * constructor and initView or the casts and later calls will fail.
     */
    protected int getLayoutId() {
        return LayoutRes2.neweb_sdk_default_webview;
    }

    /**
     * Subclass hook: returning true uses container_preinit instead of container_normal.
     */
    protected boolean usePreInit() {
        return false;
    }

    public DefaultWebView(Context context) {
        this(context, null);
    }

    public DefaultWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: the layout must be inflated and mContainer chosen before initView, init
     * and initDefaultViewProtocol, because they look up views by id and register listeners and
     * handlers on the container.
     */
    public DefaultWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        // Added after inflation so this layer is the last child and covers the page;
        // onUIShowCustomView also brings it to the front.
        mWebCustomViewLayout = new FrameLayout(context);
        mWebCustomViewLayout.setBackgroundColor(Color.BLACK);
        mWebCustomViewLayout.setVisibility(GONE);
        addView(mWebCustomViewLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both containers exist in the layout; the one not used is set GONE so only the chosen one
        // takes part in layout and touch handling.
        if (usePreInit()) {// 使用预处理的container
            this.findViewById(IdRes2.container_preinit).setVisibility(VISIBLE);
            this.findViewById(IdRes2.container_normal).setVisibility(GONE);
            mContainer = (WebViewContainer)this.findViewById(IdRes2.container_preinit);
        } else {
            this.findViewById(IdRes2.container_preinit).setVisibility(GONE);
            this.findViewById(IdRes2.container_normal).setVisibility(VISIBLE);
            mContainer = (WebViewContainer)this.findViewById(IdRes2.container_normal);
        }
        initView(context);
        init();
        initEvent();
        initDefaultViewProtocol();
    }

    /**
     * Binds the three bars, each with a back (left L), close (left R), right R and right L button,
     * a custom-view slot and a graphic title, plus the error page, progress bar, tip and translate
     * buttons; bar buttons get their click listener later in initEvent.
     */
    private void initView(Context context) {
        mToolBar = (RelativeLayout)this.findViewById(IdRes2.tool_bar);
        mToolBarLeftLImageView = (ImageView)this.findViewById(IdRes2.left_l);
        mToolBarLeftRImageView = (ImageView)this.findViewById(IdRes2.left_r);
        mToolBarTitleTextView = (TextView)this.findViewById(IdRes2.text_title);
        mToolBarRightLImageView = (ImageView)this.findViewById(IdRes2.right_l);
        mToolBarRightLCustomView = (RelativeLayout)this.findViewById(IdRes2.right_custom);
        mToolBarRightRImageView = (ImageView)this.findViewById(IdRes2.right_r);
        mToolBarContainer = this.findViewById(IdRes2.tool_bar_container);
        mToolBarGraphicTitle = (ImageView)this.findViewById(IdRes2.tool_graphic_title);
        mToolBarGraphicTitleContainer = this.findViewById(IdRes2.tool_graphic_title_container);

        mActionBar = (RelativeLayout)this.findViewById(IdRes2.action_tool_bar);
        mActionBarLeftLImageView = (ImageView)this.findViewById(IdRes2.action_left_l);
        mActionBarLeftRImageView = (ImageView)this.findViewById(IdRes2.action_left_r);
        mActionBarRightLCustomView = (RelativeLayout)this.findViewById(IdRes2.action_right_custom);
        mActionBarRightRImageView = (ImageView)this.findViewById(IdRes2.action_right_r);
        mActionBarRightLImageView = (ImageView)this.findViewById(IdRes2.action_right_l);
        mActionBarGraphicTitle = (ImageView)this.findViewById(IdRes2.action_graphic_title);
        mActionBarGraphicTitleContainer = this.findViewById(IdRes2.action_graphic_title_container);

        mActionBarT = this.findViewById(IdRes2.action_tool_bar_t);
        mActionBarLeftTLImageView = (ImageView)this.findViewById(IdRes2.action_left_t_l);
        mActionBarLeftTRImageView = (ImageView)this.findViewById(IdRes2.action_left_t_r);
        mActionBarRightTLCustomView = (RelativeLayout)this.findViewById(IdRes2.action_right_t_custom);
        mActionBarRightTRImageView = (ImageView)this.findViewById(IdRes2.action_right_t_r);
        mActionBarRightTLImageView = (ImageView)this.findViewById(IdRes2.action_right_t_l);
        mActionBarTGraphicTitle = (ImageView)this.findViewById(IdRes2.action_graphic_title_t);
        mActionBarTGraphicTitleContainer = this.findViewById(IdRes2.action_graphic_title_t_container);
        mActionBarTitleT = (TextView)this.findViewById(IdRes2.action_title_t);

        mError = this.findViewById(IdRes2.error);
        mErrorImage = (ImageView)this.findViewById(IdRes2.error_image);
        mErrorMessage = (TextView)this.findViewById(IdRes2.error_message);
        mRetryText = (TextView)this.findViewById(IdRes2.text_retry);

        pb = (ProgressBar)this.findViewById(IdRes2.pb);

        mCoverLayout = (FrameLayout)this.findViewById(IdRes2.cover_web_view);

        mTipLayout = this.findViewById(IdRes2.tip_layout);
        mTipText = (TextView)this.findViewById(IdRes2.tip_text);
        mTipClose = (ImageView)this.findViewById(IdRes2.tip_close);
        mTipClose.setOnClickListener(this);
        mTipLayout.setOnClickListener(this);
        mTranslateLargeButton = (TranslateButton)this.findViewById(IdRes2.translate_btn);
        mTranslateLargeButton.setOnClickListener(this);
        mTranslateSmallButton = (TranslateSmallButton)this.findViewById(IdRes2.translate_small_btn);
        mTranslateSmallButton.setOnClickListener(this);
        mToolTitleContainer = this.findViewById(IdRes2.tool_title_container);
    }

    /**
     * Sizes all three bars to bar height plus status bar height and pads their tops by the status
     * bar height, so the buttons sit below the status bar; with 144 px and 72 px each bar is 216
     * px tall with 72 px of top padding.
     */
    private void init() {
        mNavBarHeight = getContext().getResources().getDimensionPixelSize(DimenRes2.neweb_sdk_view_toolbar_height);
        mStatusBarHeight = getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = this.mToolBar.getLayoutParams();
        layoutParams.height = mNavBarHeight + mStatusBarHeight;
        mToolBar.setPadding(mToolBar.getPaddingLeft(), mStatusBarHeight, mToolBar.getPaddingRight(), 0);
        mToolBar.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = this.mActionBar.getLayoutParams();
        layoutParams1.height = mNavBarHeight + mStatusBarHeight;
        mActionBar.setPadding(mActionBar.getPaddingLeft(), mStatusBarHeight, mActionBar.getPaddingRight(), 0);
        mActionBar.setLayoutParams(layoutParams1);
        ViewGroup.LayoutParams layoutParams2 = this.mActionBarT.getLayoutParams();
        layoutParams2.height = mNavBarHeight + mStatusBarHeight;
        mActionBarT.setPadding(mActionBarT.getPaddingLeft(), mStatusBarHeight, mActionBarT.getPaddingRight(), 0);
        mActionBarT.setLayoutParams(layoutParams2);
        // A switch fires only when a scroll crosses the threshold, not on every event: with a
        // threshold of 180 px, moving from 150 to 200 shows the T bar, and moving later from 200
        // to 170 shows the action bar again.
        mContainer.setScrollChange(new ScrollChangeListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (mScroll) { // 开始滚动
                    // A scroll that lands exactly on the threshold counts as past it, so the
                    // reverse switch fires once the offset drops below the threshold.
                    if (t >= mLiteBarChangeHeight && mScrollOffset < mLiteBarChangeHeight) {
                        updateLiteNavBarShow(true);
                    }
                    if (t < mLiteBarChangeHeight && mScrollOffset >= mLiteBarChangeHeight) {
                        updateLiteNavBarShow(false);
                    }
                }
                // The translate buttons use the same threshold but do not depend on mScroll, so
                // they cross-fade in every mode once translation is enabled.
                if (mTranslateAble) {
                    if (t >= mLiteBarChangeHeight && mScrollOffset < mLiteBarChangeHeight) {
                        updateTranslateAlpha(true);
                    }
                    if (t < mLiteBarChangeHeight && mScrollOffset >= mLiteBarChangeHeight) {
                        updateTranslateAlpha(false);
                    }
                }
                // The offset is stored only after both checks, so each check compares the new
                // position with the previous one.
                mScrollOffset = t;
            }

            @Override
            public void onScrollToBottom(int t, int oldt) {

            }

            @Override
            public void onScrollToTop(int t, int oldt) {
                // Reaching the top resets the offset without running either switch.
                mScrollOffset = 0;
            }
        });

        // Registers this view as the container's UI updater, which routes page, progress and
        // fullscreen callbacks into the overrides below.
        mContainer.setUIUpdate(this);

        // Stores the config first so applyTheme and setTitleShow can reapply it later, then posts
        // the update so the views are changed on the UI thread.
        updateButtonProtocol = new TypedHandler<SetNavBar>() {

            @Override
            public Class getType() {
                return SetNavBar.class;
            }

            @Override
            public void handle(final SetNavBar data, final TransferCallback resp) {
                mSetNavBar = data;
                post(new Runnable() {

                    @Override
                    public void run() {
                        updateNavBar(mSetNavBar, resp);
                    }
                });

            }
        };
        setNightMaskProtocol = new TypedHandler<SetNightMask>() {

            @Override
            public Class getType() {
                return SetNightMask.class;
            }

            @Override
            public void handle(SetNightMask data, final TransferCallback resp) {
                // 夜间遮罩不做处理
            }
        };
        initHandleJs();
        // Each frame moves one alpha toward 1 and the other toward 0 and never backwards. With
        // mShowT true and fraction 0.3, the action bar drops from 1 to 0.7 and the T bar rises
        // from 0 to 0.3. If mShowT flips mid-run, the same fraction reverses the targets on the
        // next frame.
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                if (mShowT) {
                    if (1 - value < mActionBarAlpha) {
                        mActionBarAlpha = 1 - value;
                        mActionBar.setAlpha(mActionBarAlpha);
                    }
                    if (value > mActionBarTAlpha) {
                        mActionBarTAlpha = value;
                        mActionBarT.setAlpha(mActionBarTAlpha);
                    }
                } else {
                    if (1 - value < mActionBarTAlpha) {
                        mActionBarTAlpha = 1 - value;
                        mActionBarT.setAlpha(mActionBarTAlpha);
                    }
                    if (value > mActionBarAlpha) {
                        mActionBarAlpha = value;
                        mActionBar.setAlpha(mActionBarAlpha);
                    }
                }
            }
        });
        mTranslateAlphaAnimator.setDuration(200);
        // Same scheme for the translate buttons; the title container follows the small button's
        // alpha, so the title appears as the small button fades in and fades out with it.
        mTranslateAlphaAnimator.addUpdateListener(animation -> {
            float value = animation.getAnimatedFraction();
            if (mShowSmallButton) {
                if (1 - value < mTranslateLargeBtn) {
                    mTranslateLargeBtn = 1 - value;
                    mTranslateLargeButton.setAlpha(mTranslateLargeBtn);
                }
                if (value > mTranslateSmallBtn) {
                    mTranslateSmallBtn = value;
                    mTranslateSmallButton.setAlpha(mTranslateSmallBtn);
                    mToolTitleContainer.setAlpha(mTranslateSmallBtn);
                }
            } else {
                if (1 - value < mTranslateSmallBtn) {
                    mTranslateSmallBtn = 1 - value;
                    mTranslateSmallButton.setAlpha(mTranslateSmallBtn);
                    mToolTitleContainer.setAlpha(mTranslateSmallBtn);
                }
                if (value > mTranslateLargeBtn) {
                    mTranslateLargeBtn = value;
                    mTranslateLargeButton.setAlpha(mTranslateLargeBtn);
                }
            }
        });
    }

    private void initHandleJs() {
        // Both handlers are registered under the "common" namespace, unlike the ones in
        // initDefaultViewProtocol that use the container's own namespace or an empty one.
        registerHandleTransfer("setNavBar", "common", updateButtonProtocol);
        registerHandleTransfer("setNightMask", "common", setNightMaskProtocol);
    }

    private void initDefaultViewProtocol() {
        // Answers the page with both heights in dp converted by ScreenUtils.px2dp, for example 216
        // px of bars at density 3 come out as a 24 dp status bar and a 48 dp nav bar when split 72
        // and 144.
        mContainer.registerCallback("getTopBarHeight", "", new TypedHandler() {

            @Override
            public void handle(Object data, TransferCallback callback) {
                HashMap heights = new HashMap();
                heights.put("statusBarHeight", ScreenUtils.px2dp(mStatusBarHeight));
                heights.put("navBarHeight", ScreenUtils.px2dp(mNavBarHeight));
                callback.succeed(heights);
            }

            @Override
            public Class getType() {
                return null;
            }
        });
        mContainer.registerCallback("pageBackConfirm", "", new TypedHandler<NEPageBackConfirm>() {

            @Override
            public Class getType() {
                return NEPageBackConfirm.class;
            }

            @Override
            public void handle(NEPageBackConfirm data, TransferCallback callback) {
                // A null message turns interception off, the same as isEnable() returning false.
                mInterceptBackPress = data != null && data.isEnable();
            }
        });
        // 设置横屏竖屏
        mContainer.registerCallback("setOrientation", mContainer.getNameSpace(), new TypedHandler<Orientation>() {

            @Override
            public Class getType() {
                return Orientation.class;
            }

            @Override
            public void handle(Orientation data, TransferCallback callback) {
                // Any mode other than "landscape", compared ignoring case, asks for portrait;
                // nothing happens when the context is not an Activity or the data is null.
                if (getContext() instanceof Activity && data != null) {
                    setRequestOrientation("landscape".equalsIgnoreCase(data.mode));
                }
            }
        });

        // 翻译功能
        mContainer.registerCallback("translate", mContainer.getNameSpace(), new TypedHandler.TypedHandlerBase<NETranslateKeywords>() {

            @Override
            public Class getType() {
                return NETranslateKeywords.class;
            }

            @Override
            public void handle(NETranslateKeywords data, TransferCallback callback) {
                // 不做处理
            }
        });

        // 同步译文信息
        mContainer.registerCallback("updateTranslateState", mContainer.getNameSpace(),
            new TypedHandler.TypedHandlerBase<NETranslateState>() {

                @Override
                public Class getType() {
                    return NETranslateState.class;
                }

                @Override
                public void handle(NETranslateState data, TransferCallback callback) {
                    // 不做处理
                }
            });
    }

    /**
     * Every bar button, custom slot and the retry text share this view's onClick, which tells them
     * apart by id.
     */
    private void initEvent() {
        mToolBarLeftLImageView.setOnClickListener(this);
        mToolBarLeftRImageView.setOnClickListener(this);
        mToolBarRightLCustomView.setOnClickListener(this);
        mToolBarRightRImageView.setOnClickListener(this);
        mToolBarRightLImageView.setOnClickListener(this);

        mActionBarLeftLImageView.setOnClickListener(this);
        mActionBarLeftRImageView.setOnClickListener(this);
        mActionBarRightLCustomView.setOnClickListener(this);
        mActionBarRightRImageView.setOnClickListener(this);
        mActionBarRightLImageView.setOnClickListener(this);

        mActionBarLeftTLImageView.setOnClickListener(this);
        mActionBarLeftTRImageView.setOnClickListener(this);
        mActionBarRightTLCustomView.setOnClickListener(this);
        mActionBarRightTRImageView.setOnClickListener(this);
        mActionBarRightTLImageView.setOnClickListener(this);

        mRetryText.setOnClickListener(this);
    }

    /**
     * Passes night mode to the container, then reapplies the theme without a reset so an existing
     * setNavBar config is redrawn rather than discarded.
     */
    public void applyTheme(boolean isNight) {
        if (mContainer != null) {
            mContainer.setNight(isNight);
        }
        applyTheme(isNight, false);
    }

    /**
     * 设置状态栏以及右上角icon不同的情况
     * resetNav 是否重置 default框架
     */
    private void applyTheme(boolean dayNight, boolean resetNav) {
        // Nothing happens until a URL is set, so a theme applied before loadUrl, including the one
        // from setThemeResConfig, has no effect until the next call. Otherwise every icon resource
        // is reloaded from themeResConfig, then either the default bars are restored or the stored
        // config is reapplied.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        misDark = dayNight;
        // 初始化 icon 资源
        mToolBarMoreImgRes = themeResConfig.getToolbarMoreRes(misDark);
        mToolBarShareImgRes = themeResConfig.getToolbarShareRes(misDark);
        mToolBarSearchImgRes = themeResConfig.getToolbarSearchRes(misDark);
        mToolBarRefreshImgRes = themeResConfig.getToolbarRefreshRes(misDark);

        mActionBarMoreImgRes = themeResConfig.getToolbarMoreRes(misDark);
        mActionBarShareImgRes = themeResConfig.getToolbarShareRes(misDark);
        mActionBarSearchImgRes = themeResConfig.getToolbarSearchRes(misDark);
        mActionBarRefreshImgRes = themeResConfig.getToolbarRefreshRes(misDark);

        mActionBarTMoreImgRes = themeResConfig.getToolbarMoreRes(misDark);
        mActionBarTShareImgRes = themeResConfig.getToolbarShareRes(misDark);
        mActionBarTSearchImgRes = themeResConfig.getToolbarSearchRes(misDark);
        mActionBarTRefreshImgRes = themeResConfig.getToolbarRefreshRes(misDark);
        // 传入的受初始化影响的icon id
        mToolBarLeftLImageRes = themeResConfig.getToolbarBackRes(misDark);
        mToolBarLeftRImageRes = themeResConfig.getToolbarCloseRes(misDark);
        mToolBarRightRImageRes = themeResConfig.getToolbarMoreMenuRes(misDark);

        mActionBarTLeftLImageRes = themeResConfig.getToolbarBackRes(misDark);
        mActionBarTLeftRImageRes = themeResConfig.getToolbarCloseRes(misDark);
        mActionBarTRightRImageRes = themeResConfig.getToolbarMoreMenuRes(misDark);

        mActionBarLeftLImageRes = themeResConfig.getToolbarBackRes(misDark);
        mActionBarLeftRImageRes = themeResConfig.getToolbarCloseRes(misDark);
        mActionBarRightRImageRes = themeResConfig.getToolbarMoreMenuRes(misDark);

        mTranslateLargeButton.applyTheme(misDark, themeResConfig);
        mTranslateSmallButton.applyTheme(misDark);
        mTipClose.setImageResource(themeResConfig.getTipCloseRes(misDark));
        // A reset or the absence of a config restores default bars: scrolling no longer switches
        // bars and the stored config is dropped, so later theme changes also restore defaults
        // until the page sends setNavBar again.
        if (resetNav || mSetNavBar == null) { // restore
            mScroll = false;
            mSetNavBar = null;
            if (mIsLite) {
                mToolBarContainer.setVisibility(GONE);
                mActionBar.setVisibility(mIsShowNaviBar ? VISIBLE : GONE);
                mActionBarT.setVisibility(mIsShowNaviBar ? VISIBLE : GONE);
            } else {
                mToolBarContainer.setVisibility(mIsShowNaviBar ? VISIBLE : GONE);
                mActionBar.setVisibility(GONE);
                mActionBarT.setVisibility(GONE);
            }

            mToolBarTitleTextView.setVisibility(mUnShowTitle ? GONE : VISIBLE);
            mActionBarTitleT.setVisibility(mUnShowTitle ? GONE : VISIBLE);
            // 主动设置状态栏样式
            if (mUpdater != null) {
                // Dark status-bar icons only when the page wants them and night mode is off; at
                // night the icons are always light.
                boolean isBlack = mStatusBarFrontColorDark && !misDark;
                mUpdater.onStatusBarFrontColorChanged(isBlack);
            }

            // The T bar's background and title colour are only restyled in lite mode, where it can
            // be shown.
            if (mIsLite) {
                int mColor = themeResConfig.getToolbarBgColor(misDark);
                int textColor = themeResConfig.getTitleBarTextColor(misDark);
                mActionBarT.setBackgroundColor(mColor);
                mActionBarTitleT.setTextColor(textColor);
            }
            mToolBarContainer.setBackgroundColor(themeResConfig.getToolbarColor(misDark));
            mToolBarTitleTextView.setTextColor(themeResConfig.getTitleBarTextColor(misDark));

            // 恢复初始状态
            mToolBarLeftLImageView.setImageResource(mToolBarLeftLImageRes);
            mToolBarLeftRImageView.setImageResource(mToolBarLeftRImageRes);
            mToolBarRightRImageView.setImageResource(mToolBarRightRImageRes);

            mActionBarLeftTLImageView.setImageResource(mActionBarTLeftLImageRes);
            mActionBarLeftTRImageView.setImageResource(mActionBarTLeftRImageRes);
            mActionBarRightTRImageView.setImageResource(mActionBarTRightRImageRes);

            mActionBarLeftLImageView.setImageResource(mActionBarLeftLImageRes);
            mActionBarLeftRImageView.setImageResource(mActionBarLeftRImageRes);
            mActionBarRightRImageView.setImageResource(mActionBarRightRImageRes);

            applyProgressBar();
        } else if (mSetNavBar != null) { // 重置状态 ，不需要改变背景色
            updateNavBar(mSetNavBar, null);
        }
        // Runs after both branches, so the error page and progress bar colours always follow the
        // current night state.
        updateError();
    }

    // 进度条调整是否适配新框架
    private void applyProgressBar() {
        // In lite mode the progress bar is moved down by the status bar height so it sits below
        // it; in default mode it keeps no top margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)pb.getLayoutParams();
        if (mIsLite) {
            lp.topMargin = getStatusBarHeight();
        } else {
            lp.topMargin = 0;
        }
        pb.setLayoutParams(lp);
    }

    /**
     * 设置Url，并加载
     */
    public void loadUrl(String url, boolean isDark) {
        // misDark is set before loading, and mUrl is set by loadUrl before applyTheme runs, which
        // applyTheme needs to get past its early return. Lite mode is on only when the URL yields
        // parameters whose nav bar mode is not the default one; the theme is then fully reset.
        misDark = isDark;
        loadUrl(url);
        UrlParam param = CommonUtils.parseUrlParam(mUrl); // 解析Url参数
        mIsLite = param != null && !param.isNavDefBarMode();
        applyTheme(misDark, true);
    }

    public void loadUrl(String url) {
        // Loads without touching lite mode or the theme, so it suits reloads of the same page.
        mUrl = url;
        mContainer.loadUrl(mUrl);
    }

    /**
     * 通过js端设置导航栏样式
     */
    private void updateNavBar(SetNavBar data, TransferCallback resp) {
        // A null config is logged and ignored. An alignment height sets the threshold to its pixel
        // value minus both bar heights: 200 dp at density 3 is 600 px, minus 72 and 144 gives 384
        // px. Only the mode "lite" turns lite on; any other non-empty mode turns it off and an
        // empty one keeps it.
        if (data == null) {
            LogUtils.logError(TAG, "setNavBar, 格式错误");
            return;
        }
        if (data.getAlignementHeight() > 0) {
            setLiteBarChangeHeight(DensityUtils.dp2px(data.getAlignementHeight()) - mStatusBarHeight - mNavBarHeight);
        }
        if (!TextUtils.isEmpty(data.getMode())) {
            mIsLite = TextUtils.equals("lite", data.getMode());
        }
        mHasTheme = data.getTheme() != null;
        mCustomButton = data.getButtons() != null;
        mNavBarDayNight = !mHasTheme || TextUtils.isEmpty(data.getTheme().backgroundColor) && TextUtils.isEmpty(data.getTheme().titleColor);
        // Right-button actions go back to the defaults before the config is read, so a config
        // without buttons restores the menu action.
        mRightREvent = "preset-menu";
        mRightLEvent = ""; // 右侧L按钮，默认不显示

        String graphicTitleUrl = data.getGraphicTitleUrl();
        String graphicTitleAltUrl = data.getGraphicTitleAltUrl();
        // 根据导航栏配置，显示默认导航栏，原生导航栏或者原生导航栏滑动变色
        if (mIsLite) { // 原生导航栏模式
            mToolBarContainer.setVisibility(GONE);
            mActionBar.setVisibility(mIsShowNaviBar ? VISIBLE : GONE);
            mActionBarT.setVisibility(mIsShowNaviBar ? VISIBLE : GONE);
            // With a theme the bar matching the current offset is chosen at once, so a config that
            // arrives mid-page shows the right bar; an offset equal to the threshold selects the
            // plain action bar here.
            if (mHasTheme) { // 滑动变色
                mScroll = true;
                if (mScrollOffset > mLiteBarChangeHeight) {
                    updateLiteNavBarShow(true);
                } else if (mScrollOffset <= mLiteBarChangeHeight) {
                    updateLiteNavBarShow(false);
                }
                mActionBarT.setVisibility(VISIBLE);
                int defColor = themeResConfig.getToolbarBgColor(misDark);
                int defTextColor = themeResConfig.getTitleTextColor(misDark);
                // With neither colour set the day/night defaults are used; otherwise each colour
                // is parsed with the default as fallback, and titleVisible false hides the T title
                // whatever mUnShowTitle says.
                if (TextUtils.isEmpty(data.getTheme().backgroundColor) && TextUtils.isEmpty(data.getTheme().titleColor)) {// 日夜主题色
                    mActionBarT.setBackgroundColor(defColor);
                    mActionBarTitleT.setVisibility(mUnShowTitle ? GONE : VISIBLE);
                    mActionBarTitleT.setTextColor(defTextColor);
                } else {// 设置色号
                    mActionBarT.setBackgroundColor(CommonUtils.parseColorOr(data.getTheme().backgroundColor, defColor));
                    if (data.getTheme().titleVisible) {
                        mActionBarTitleT.setVisibility(mUnShowTitle ? GONE : VISIBLE);
                        mActionBarTitleT.setTextColor(CommonUtils.parseColorOr(data.getTheme().titleColor, defTextColor));
                    } else {
                        mActionBarTitleT.setVisibility(GONE);
                    }
                }
            } else {// 导航栏，整个页面滚动
                // Without a theme the T bar stays hidden, scrolling no longer switches bars, and
                // the plain action bar is faded in.
                mActionBarT.setVisibility(GONE);
                mScroll = false;
                updateLiteNavBarShow(false);
            }
            // 2,运营配置的按钮，不设置按钮保存默认配置，包括透明导航栏的默认按钮
            if (mCustomButton) {
                // Configured buttons go to the action bar, and to the T bar only when a theme
                // makes that bar reachable; the T bar variant takes the iconAlt images.
                updateButton(data, false, mActionBarLeftLImageView, mActionBarLeftRImageView, mActionBarRightRImageView, mActionBarRightLImageView,
                    mActionBarLeftLImageRes, mActionBarLeftRImageRes, mActionBarRightRImageRes, mActionBarMoreImgRes, mActionBarRefreshImgRes,
                    mActionBarShareImgRes, mActionBarSearchImgRes);
                // 详情翻译普通的按钮
                if (mHasTheme) {
                    updateButton(data, true, mActionBarLeftTLImageView, mActionBarLeftTRImageView, mActionBarRightTRImageView,
                        mActionBarRightTLImageView, mActionBarTLeftLImageRes, mActionBarTLeftRImageRes, mActionBarTRightRImageRes, mActionBarTMoreImgRes,
                        mActionBarTRefreshImgRes, mActionBarTShareImgRes, mActionBarTSearchImgRes);
                }
            } else {// 恢复初始配置（透明导航栏文章背景图色）
                // Without configured buttons each bar gets its default back, close and menu icons,
                // shows only the menu on the right, and keeps the menu action.
                mActionBarRightRImageView.setImageResource(mActionBarRightRImageRes);
                mActionBarLeftLImageView.setImageResource(mActionBarLeftLImageRes);
                mActionBarLeftRImageView.setImageResource(mActionBarLeftRImageRes);
                mActionBarRightRImageView.setVisibility(ViewGroup.VISIBLE);
                mActionBarRightLImageView.setVisibility(GONE);
                // 详情翻译按钮
                if (mHasTheme) {
                    mActionBarRightTRImageView.setImageResource(mActionBarTRightRImageRes);
                    mActionBarLeftTRImageView.setImageResource(mActionBarTLeftRImageRes);
                    mActionBarLeftTLImageView.setImageResource(mActionBarTLeftLImageRes);

                    mActionBarRightTRImageView.setVisibility(ViewGroup.VISIBLE);
                    mActionBarRightTLImageView.setVisibility(View.GONE);
                }
                mRightREvent = "preset-menu";
            }
        } else { // 默认导航栏
            // Default mode hides both action bars and shows the tool bar unless hideNaviBar was
            // called.
            mToolBarContainer.setVisibility(mIsShowNaviBar ? VISIBLE : GONE);
            mActionBar.setVisibility(ViewGroup.GONE);
            mActionBarT.setVisibility(ViewGroup.GONE);
            if (mHasTheme) {
                mToolBarContainer.setBackgroundColor(
                    CommonUtils.parseColorOr(data.getTheme().backgroundColor, themeResConfig.getToolbarColor(misDark)));
                // A graphic title replaces the text title, so the text stays hidden whenever a
                // graphic title URL is set.
                if (data.getTheme().titleVisible && TextUtils.isEmpty(graphicTitleUrl)) { // 图形标题如果存在，文本标题显示无效。
                    mToolBarTitleTextView.setVisibility(mUnShowTitle ? GONE : VISIBLE);
                    mToolBarTitleTextView
                        .setTextColor(CommonUtils.parseColorOr(data.getTheme().titleColor, themeResConfig.getTitleBarTextColor(misDark)));
                } else {
                    mToolBarTitleTextView.setVisibility(GONE);
                }
            } else {
                mToolBarContainer.setBackgroundColor(themeResConfig.getToolbarColor(misDark));
                mToolBarTitleTextView.setTextColor(themeResConfig.getTitleBarTextColor(misDark));
            }
            // 2,运营配置的按钮，不设置按钮保存默认配置
            if (mCustomButton) {
                updateButton(data, false, mToolBarLeftLImageView, mToolBarLeftRImageView, mToolBarRightRImageView, mToolBarRightLImageView,
                    mToolBarLeftLImageRes, mToolBarLeftRImageRes, mToolBarRightRImageRes, mToolBarMoreImgRes, mToolBarRefreshImgRes, mToolBarShareImgRes,
                    mToolBarSearchImgRes);
            } else {// 恢复初始配置
                mToolBarLeftLImageView.setImageResource(themeResConfig.getToolbarBackRes(misDark));
                mToolBarLeftRImageView.setImageResource(themeResConfig.getToolbarCloseRes(misDark));
                mToolBarRightRImageView.setImageResource(themeResConfig.getToolbarMoreMenuRes(misDark));
                mToolBarRightLImageView.setVisibility(GONE);
                mToolBarRightRImageView.setVisibility(ViewGroup.VISIBLE);
                mRightREvent = "preset-menu";
            }
        }
        // 隐藏返回按钮/关闭按钮
        if (data.getButtons() == null || data.getButtons().back == null) { // "back"节点不存在, 显示默认的back键
            hideBackView(false);
        }

        // Without a close node, the close button is shown again only when history can go back.
        if (data.getButtons() == null || data.getButtons().close == null) {
            if (cangoback) { // 不存在"close"且可以返回，则显示关闭按钮
                hideCloseView(false);
            }
        }

        applyProgressBar();

        // A graphic title is loaded into both the tool bar and the action bar with no placeholder,
        // and the text title of the tool bar is hidden.
        if (!TextUtils.isEmpty(graphicTitleUrl)) {// 优先采用图形标题
            mToolBarTitleTextView.setVisibility(GONE);
            mToolBarGraphicTitleContainer.setVisibility(mUnShowTitle ? GONE : VISIBLE);
            mActionBarGraphicTitleContainer.setVisibility(mUnShowTitle ? GONE : VISIBLE);
            WebCore.loadImage(mActionBarGraphicTitle, graphicTitleUrl, 0);
            WebCore.loadImage(mToolBarGraphicTitle, graphicTitleUrl, 0);
        } else {
            mToolBarGraphicTitleContainer.setVisibility(GONE);
            mActionBarGraphicTitleContainer.setVisibility(GONE);
        }

        // The alternate graphic title belongs to the T bar only and replaces its text title.
        if (!TextUtils.isEmpty(graphicTitleAltUrl)) {// 详情翻译图形标题，始终显示在透明导航栏上
            mActionBarTitleT.setVisibility(GONE);
            mActionBarTGraphicTitleContainer.setVisibility(mUnShowTitle ? GONE : VISIBLE);
            WebCore.loadImage(mActionBarTGraphicTitle, graphicTitleAltUrl, 0);
        } else {
            mActionBarTGraphicTitleContainer.setVisibility(GONE);
        }

        updateStatus(data);
    }

    /**
     * 更新状态栏样式
     */
    private void updateStatus(SetNavBar data) {
        // A mode of "light" yields light icons and anything else, even a missing mode, yields dark
        // ones; an empty modeAlt copies the main choice. With mode dark, modeAlt light and an
        // offset of 400 px past a 384 px threshold, the T value applies and the icons turn light;
        // night mode forces light icons.
        if (data.getStatusBar() != null) {
            mStatusBarFrontColorDark = !"light".equalsIgnoreCase(data.getStatusBar().mode);
            if (TextUtils.isEmpty(data.getStatusBar().modeAlt)) {
                mStatusBarFrontColorDarkT = mStatusBarFrontColorDark;
            } else {
                mStatusBarFrontColorDarkT = !"light".equalsIgnoreCase(data.getStatusBar().modeAlt);
            }
        }

        if (mUpdater != null) {
            boolean isBlack = mScrollOffset > mLiteBarChangeHeight ? mStatusBarFrontColorDarkT : mStatusBarFrontColorDark;
            mUpdater.onStatusBarFrontColorChanged(misDark ? false : isBlack);
        }

    }

    /**
     * Sets the host receiver; passing null turns off every host callback without errors.
     */
    public void setWebViewUpdater(WebViewUpdater updater) {
        mUpdater = updater;
    }

    public void setThemeResConfig(@NonNull ThemeResources themeResConfig) {
        // Replacing the resources reapplies the theme with the current night state and keeps any
        // page config.
        this.themeResConfig = themeResConfig;
        applyTheme(misDark);
    }

    /**
     * A container with no URL yet has never started a load, so mUrl is loaded again; otherwise the
     * page reloads and force is passed on. The error page is hidden, and if the last load failed
     * the container also stays hidden until onPageCommitVisible or onPageFinished shows it.
     */
    public void reTryUrl(boolean force) {
        setProgressVisibility(ViewGroup.VISIBLE);
        if (TextUtils.isEmpty(mContainer.getUrl())) {
            loadUrl(mUrl);
        } else {
            mContainer.reloadWeb(force);
        }
        mError.setVisibility(ViewGroup.GONE);
        if (mIsCurrentPageError) {
            mContainer.setVisibility(ViewGroup.GONE);
        }
    }

    /**
     * webview手势回退交给外部activity或fragment处理
     *
     * @return 是否已经处理消费
     */
    public boolean backPressed() {
        // Checks run in order: leave fullscreen first, then let the page confirm when it asked to,
        // which always reports the press as consumed, and only then fall back to the container's
        // history.
        if (mIsFullScreen) {
            LogUtils.logInfo(TAG, "全屏视频下返回");
            setRequestOrientation(false);
            return true;
        }
        if (onInterceptBackAndClose(false)) { // 拦截返回键
            return true;
        } else {
            LogUtils.logInfo(TAG, "执行回退操作");
            boolean consumed = mContainer.handleBackPressed();
            if (consumed) {
                // 关闭错误显示
                mError.setVisibility(ViewGroup.GONE);
            }
            return consumed;
        }
    }

    private boolean onInterceptBackAndClose(final boolean fromClose) {
        // Returns true at once and finishes the decision later in the page's reply. Only an
        // explicit allow of false cancels; a null reply, a missing allow or an error proceeds.
        // Back goes through history when possible, otherwise the view finishes, and close always
        // finishes.
        if (mInterceptBackPress) {
            sendMessage("handlePageBack", "", new Callback2<Map>() {

                @Override
                public void onSuccess(Map data) {
                    if (data != null && (data.get("allow") != null && !(Boolean)data.get("allow"))) {
                        return;
                    }
                    // just close or backPress
                    if (fromClose) {
                        finishWebView();
                    } else {
                        if (cangoback) {
                            // Posted so the history step runs on the UI thread from inside the
                            // bridge reply.
                            post(new Runnable() {

                                @Override
                                public void run() {
                                    mContainer.handleBackPressed();
                                }
                            });
                        } else {
                            finishWebView();
                        }
                    }
                }

                @Override
                public void onError(String errorInfo) {
                    LogUtils.logError(TAG, "handlePageBackcallback onError " + errorInfo);
                    if (fromClose) {
                        finishWebView();
                    } else {
                        // just close or backPress
                        if (cangoback) {
                            post(new Runnable() {

                                @Override
                                public void run() {
                                    mContainer.handleBackPressed();
                                }
                            });
                        } else {
                            finishWebView();
                        }
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 更新导航栏配置的按钮
     */
    private void updateButton(SetNavBar data, boolean isActionTAltUrl, ImageView leftL, ImageView leftR, ImageView rightR, ImageView rightL,
        int defLR, int defRR, int defR, int defMoreRes, int defRefresh, int defShareRes, int defSearchRes) {
        // Handles one bar at a time: isActionTAltUrl picks the iconAlt images used by the T bar.
        // Back and close use the configured image or fall back to the given default resource, and
        // their visible flags show or hide them in all bars.
        String leftLImageUrl = "", leftRImageUrl = "";
        if (data.getButtons().back != null) {
            // 1, icon 图标为空，显示默认icon
            if (isActionTAltUrl) {// 详情翻译主题icon
                leftLImageUrl = TextUtils.isEmpty(data.getButtons().back.iconAlt) ? "" : data.getButtons().back.iconAlt;
            } else {
                leftLImageUrl = TextUtils.isEmpty(data.getButtons().back.icon) ? "" : data.getButtons().back.icon;
            }
            // 2,根据配置文件 显示或隐藏按钮
            hideBackView(!data.getButtons().back.visible);
        }
        // 恢复初始按钮(默认图片)
        if (TextUtils.isEmpty(leftLImageUrl)) {
            leftL.setImageResource(defLR);
        } else {
            // A configured image URL loads with the default resource as placeholder.
            WebCore.loadImage(leftL, leftLImageUrl, defLR);
        }

        if (data.getButtons().close != null) {// 1, icon 图标为空，显示默认icon
            if (isActionTAltUrl) {// 详情翻译icon
                leftRImageUrl = TextUtils.isEmpty(data.getButtons().close.iconAlt) ? "" : data.getButtons().close.iconAlt;
            } else {
                leftRImageUrl = TextUtils.isEmpty(data.getButtons().close.icon) ? "" : data.getButtons().close.icon;
            }
            // 2,根据配置文件 显示或隐藏按钮
            hideCloseView(!data.getButtons().close.visible);
        }

        if (TextUtils.isEmpty(leftRImageUrl)) {
            leftR.setImageResource(defRR);
        } else {
            WebCore.loadImage(leftR, leftRImageUrl, defRR);
        }

        // 右侧按钮
        if (data.getButtons().optional == null) { // 右侧R按钮，显示 。 icon:menu , action: 切换对话面板
            // A missing optional list shows only the default menu on the right. An empty list
            // hides both right buttons and clears their actions. One entry fills R only, two or
            // more fill R and L from the first two, and the rest are ignored.
            rightR.setImageResource(defR);
            rightR.setVisibility(ViewGroup.VISIBLE);
            rightL.setVisibility(ViewGroup.GONE);
            mRightREvent = "preset-menu";
            mRightLEvent = "";
        } else if (data.getButtons().optional.size() == 0) {
            mRightREvent = "";
            mRightLEvent = "";
            rightR.setVisibility(ViewGroup.GONE);
            rightL.setVisibility(ViewGroup.GONE);
        } else {
            mRightREvent = updateButtonEvent(data.getButtons().optional.get(0), isActionTAltUrl, rightR, defMoreRes, defRefresh, defShareRes,
                defSearchRes);
            if (data.getButtons().optional.size() > 1) {// 配置了两个按钮，右侧L按钮按照配置显示
                mRightLEvent = updateButtonEvent(data.getButtons().optional.get(1), isActionTAltUrl, rightL, defMoreRes, defRefresh, defShareRes,
                    defSearchRes);
            } else {
                rightL.setVisibility(ViewGroup.GONE);
                mRightLEvent = "";
            }
        }
    }

    /**
     * 设置导航栏右侧按钮的图标，返回其点击事件
     *
     * @param isDark 是否详情翻译导航栏
     */
    private String updateButtonEvent(SetNavBar.Optional optionsBean, boolean isDark, ImageView iView, int menuRes, int refreshRes, int menuDef,
        int searchDef) {
        // The icon is iconAlt for the T bar, else icon, else the action string; so an entry with
        // no icon and action "preset-share" gets the share resource and the share action. The
        // caller passes the more, refresh, share and search defaults in that order. A null entry
        // hides the button and returns no action.
        if (optionsBean != null) {
            String imageUrl = isDark ? optionsBean.iconAlt : optionsBean.icon;
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = TextUtils.isEmpty(optionsBean.icon) ? optionsBean.action : optionsBean.icon;
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                String mEvent;
                int mImgDef = 0;
                switch (imageUrl) {
                    case "preset-menu":
                        mImgDef = menuRes;
                        imageUrl = "preset-menu";
                        mEvent = "preset-menu";
                        break;
                    case "preset-share":
                        mImgDef = menuDef;
                        imageUrl = "preset-share";
                        // For share and search a configured action replaces the preset name as the
                        // click action.
                        mEvent = TextUtils.isEmpty(optionsBean.action) ? "preset-share" : optionsBean.action;
                        break;
                    case "preset-search":
                        mImgDef = searchDef;
                        imageUrl = "preset-search";
                        mEvent = TextUtils.isEmpty(optionsBean.action) ? "preset-search" : optionsBean.action;
                        break;
                    case "preset-refresh": // action
                        mImgDef = refreshRes;
                        imageUrl = "preset-refresh";
                        mEvent = "preset-refresh";
                        break;
                    default:
                        mImgDef = 0;
                        // Any other icon is treated as an image URL with no preset resource, and
                        // the click action is whatever the entry's action is.
                        mEvent = optionsBean.action;
                        break;
                }
                // A non-preset image URL is recorded for the bar it was loaded into, so
                // setRightFreshAction and setRightShareAction can keep showing it.
                if (mImgDef == 0) {
                    if (isDark) { // 详情翻译
                        mActionBarTReFreshIconUrl = imageUrl;
                    } else {
                        if (mIsLite) { // 透明
                            mActionBarReFreshIconUrl = imageUrl;
                        } else { // 默认导航栏
                            mToolBarReFreshIconUrl = imageUrl;
                        }
                    }
                    WebCore.loadImage(iView, imageUrl, mImgDef);
                } else {
                    iView.setImageResource(mImgDef);
                }
                iView.setVisibility(ViewGroup.VISIBLE);
                return mEvent;
            } else {
                return "";
            }
        } else {
            iView.setVisibility(GONE);
            return "";
        }
    }

    /**
     * 显示或隐藏返回按钮
     */
    private void hideBackView(boolean hide) {
        // The requested state is always recorded; hiding always applies to all three bars, but
        // showing is refused after hideBackAndCloseView.
        mIsShowBackViewShow = !hide;
        if (!hide && (!mIsShowBackAndCloseViewShow)) {
            return;
        }
        mToolBarLeftLImageView.setVisibility(hide ? GONE : ViewGroup.VISIBLE);
        mActionBarLeftLImageView.setVisibility(hide ? GONE : ViewGroup.VISIBLE);
        mActionBarLeftTLImageView.setVisibility(hide ? GONE : ViewGroup.VISIBLE);
    }

    private void hideCloseView(boolean hide) {
        // Same as hideBackView, and showing also requires that history can go back.
        mIsShowCloseViewShow = !hide;
        if (!hide && (!mIsShowBackAndCloseViewShow || !cangoback)) {
            return;
        }
        mToolBarLeftRImageView.setVisibility(hide ? GONE : ViewGroup.VISIBLE);
        mActionBarLeftRImageView.setVisibility(hide ? GONE : ViewGroup.VISIBLE);
        mActionBarLeftTRImageView.setVisibility(hide ? GONE : ViewGroup.VISIBLE);
    }

    /**
     * Equivalent buttons from the three bars share one branch. Back leaves fullscreen first, then
     * lets the page intercept, then goes back in history or finishes. Close lets the page
     * intercept with fromClose true and otherwise finishes. The tip branch only consumes the click
     * so it does not reach the page below.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == IdRes2.left_l || id == IdRes2.action_left_l || id == IdRes2.action_left_t_l) {
            LogUtils.logInfo(TAG, "导航栏back键 onclick");
            if (mIsFullScreen) {
                LogUtils.logInfo(TAG, "全屏视频下返回");
                setRequestOrientation(false);
                return;
            }
            if (onInterceptBackAndClose(false)) {
                return;
            }
            if (cangoback) {
                mContainer.handleBackPressed();
                mError.setVisibility(ViewGroup.GONE); // 关闭错误显示
            } else {
                finishWebView();
            }
        } else if (id == IdRes2.left_r || id == IdRes2.action_left_r || id == IdRes2.action_left_t_r) {
            LogUtils.logInfo(TAG, "导航栏close键 onclick");
            if (!onInterceptBackAndClose(true)) {
                finishWebView();
            }
        } else if (id == IdRes2.text_retry) {
            LogUtils.logInfo(TAG, "错误页retry键 onclick");
            reTryUrl(false); // 重试点击按钮
            ASMPrivacyUtil.isSdkEnabled();
        } else if (id == IdRes2.right_r || id == IdRes2.action_right_r || id == IdRes2.action_right_t_r) {
            rightREvent(); // 点击响应
        } else if (id == IdRes2.right_l || id == IdRes2.action_right_l || id == IdRes2.action_right_t_l) {
            rightLEvent();
        } else if (id == IdRes2.right_custom || id == IdRes2.action_right_custom || id == IdRes2.action_right_t_custom) {
            if (mUpdater != null) {
                mUpdater.onCustomViewClick(view);
            }
        } else if (id == IdRes2.tip_layout) {
            // 拦截点击事件
        } else if (id == IdRes2.tip_close) {
            hideTip();
        } else if (id == IdRes2.translate_btn || id == IdRes2.translate_small_btn) {
            translateButtonClick();
        }
    }

    /**
     * The container is told history is exhausted first; the Activity is finished on a later UI
     * pass, and a context that is not an Activity only receives the container notice.
     */
    private void finishWebView() {
        LogUtils.logInfo(TAG, "close webview");
        mContainer.onBackExhausted();
        post(new Runnable() {

            @Override
            public void run() {
                if (getContext() instanceof Activity) {
                    ((Activity)getContext()).finish();
                }
            }
        });
    }

    private void rightREvent() {
        // An empty action makes the right R button inert, as set by setRightNoAction or an empty
        // optional list.
        if (!TextUtils.isEmpty(this.mRightREvent)) {
            doToolBarRightEvent(mRightREvent);
        }
    }

    private void rightLEvent() {
        if (!TextUtils.isEmpty(this.mRightLEvent)) {
            doToolBarRightEvent(mRightLEvent);
        }
    }

    /**
     * The flag also keeps applyTheme and updateNavBar from showing any bar until showNaviVar.
     */
    public void hideNaviBar() {
        mIsShowNaviBar = false;
        mToolBarContainer.setVisibility(GONE);
        mActionBar.setVisibility(GONE);
        mActionBarT.setVisibility(GONE);
    }

    /**
     * Switches the progress bar off for this view; setProgressVisibility keeps it hidden afterwards.
     */
    public void hideProgressBar() {
        mIsShowPB = false;
        if (pb != null) {
            pb.setVisibility(GONE);
        }
    }

    /**
     * Shows only the bar or bars that belong to the current mode; lite mode needs both action bars
     * visible for the cross-fade.
     */
    public void showNaviVar() {
        mIsShowNaviBar = true;
        if (!mIsLite) {
            mToolBarContainer.setVisibility(VISIBLE);
        } else {
            mActionBar.setVisibility(VISIBLE);
            mActionBarT.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏标题
     */
    public void setTitleShow(boolean isShow) {
        // Hiding applies at once to every title view. Showing relies on reapplying the stored
        // config; without one the titles stay hidden until the next reset in applyTheme.
        mUnShowTitle = !isShow;
        if (!isShow) {
            mToolBarGraphicTitleContainer.setVisibility(GONE);
            mToolBarTitleTextView.setVisibility(GONE);

            mActionBarGraphicTitleContainer.setVisibility(GONE);
            mActionBarTitleT.setVisibility(GONE);
            mActionBarTGraphicTitleContainer.setVisibility(GONE);
        }
        if (mSetNavBar != null) {
            // update titlte visiable
            updateNavBar(mSetNavBar, null);
        }
    }

    public void setToolBarMenuImage(MenuType menu, int resId) {
        // Zero is ignored. Only the tool bar set changes, and the next applyTheme overwrites it
        // from themeResConfig, so call this after theming.
        if (resId == 0) {
            return;
        }
        switch (menu) {
            case REFRESH:
                mToolBarRefreshImgRes = resId;
                break;
            case MORE:
                mToolBarMoreImgRes = resId;
                break;
            case SHARE:
                mToolBarShareImgRes = resId;
                break;
            case SEARCH:
                mToolBarSearchImgRes = resId;
                break;
            default:
                break;
        }
    }

    public void setToolBarBackgroundColor(int color) {
        mActionBar.setBackgroundColor(color);
        mToolBarContainer.setBackgroundColor(color);
    }

    public void setTitle(String title) {
        mTitle = title;
        // Leaves 77 dp on each side for the bar buttons: a 1080 px wide view at density 3 gets a
        // max width of 1080 - 2 × 231 = 618 px. The width is read now, so it reflects the last
        // layout.
        mActionBarTitleT.setMaxWidth(getWidth() - (int)DensityUtils.dp2px(77) * 2);
        mToolBarTitleTextView.setMaxWidth(getWidth() - (int)DensityUtils.dp2px(77) * 2);
        mActionBarTitleT.setText(mTitle);
        mToolBarTitleTextView.setText(mTitle);
    }

    public void setTitleTypeface(Typeface typeface) {
        // Only the tool bar title gets the typeface; the T bar title keeps its own.
        mToolBarTitleTextView.setTypeface(typeface);
    }

    public void setTitleSize(int size) {
        mActionBarTitleT.setTextSize(size);
        mToolBarTitleTextView.setTextSize(size);
    }

    public void setTitleColor(int color) {
        mActionBarTitleT.setTextColor(color);
        mToolBarTitleTextView.setTextColor(color);
    }

    public void setToolBarBackpressImage(int id) {
        mToolBarLeftLImageView.setImageResource(id);
    }

    public void setToolBarCloseImage(int id) {
        mToolBarLeftRImageView.setImageResource(id);
    }

    public void onResume() {
        if (mContainer != null) {
            mContainer.resumeWebView();
        }
    }

    public void onPause() {
        if (mContainer != null) {
            mContainer.pauseWebView();
        }
    }

    public void destroy() {
        destroy(0);
    }

    public void destroy(long delayMillis) {
        // The container is destroyed after the given delay, and the custom view's parent is
        // emptied entirely, not only of that view.
        if (mContainer != null) {
            mContainer.destroyAfter(delayMillis);
        }
        if (mCustomView != null && mCustomView.getParent() instanceof ViewGroup) {
            ((ViewGroup)mCustomView.getParent()).removeAllViews();
            mCustomView = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Portrait drops the window's fullscreen flag and landscape sets it, so the status bar is
        // hidden only while the device is landscape.
        super.onConfigurationChanged(newConfig);
        if (getContext() instanceof Activity) {
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    ((Activity)getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ((Activity)getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    ((Activity)getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    ((Activity)getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    break;
            }
        }
    }

    @Override
    public void onPageCommitVisible(ContainerWebView webView, String url) {
        LogUtils.logInfo(TAG, "onPageCommitVisible, url: " + url);
        // The container is shown only when this load reported no error; the common bridge script
        // is injected on every commit.
        if (!mContainer.hasReceivedError()) {
            mContainer.setVisibility(VISIBLE);
            mIsCurrentPageError = false;
        }
        loadJs(BridgeScripts.getCommonScript());
    }

    @Override
    public void onPageFinished(ContainerWebView webView, String url, boolean success) {
        // A failed finish leaves the visibility onReceivedError chose, but the host is told either
        // way.
        if (success) {
            mContainer.setVisibility(VISIBLE);
            mError.setVisibility(GONE);
        }
        if (mUpdater != null) {
            mUpdater.onPageFinished2(webView, url);
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // Besides swapping in the error page, translation is turned off and back interception
        // cleared, so back and close act normally on the error page.
        mIsCurrentPageError = true;
        mError.setVisibility(VISIBLE);
        mContainer.setVisibility(GONE);
        pb.setVisibility(GONE);
        // 翻译功能不可用
        updateTranslateAble(false);
        if (mUpdater != null) {
            mUpdater.onReceivedError(errorCode, description, failingUrl);
        }
        mInterceptBackPress = false;
    }

    @Override
    public void onPageStarted(ContainerWebView webView, String url) {
        // Recolours the error page, sets both translate buttons to state 2 on the UI thread and
        // hides them until updateTranslateType(1) shows them for the new page.
        updateError();
        showTranslating(2);
        updateTranslateAble(false);
        if (mUpdater != null) {
            mUpdater.onPageStarted(webView, url);
        }
    }

    @Override
    public void onReceivedRightGestureEnable(boolean enable) {
        // While fullscreen the page's request is neither forwarded nor recorded, so the gesture
        // state saved before fullscreen is the one restored.
        if (mUpdater != null && !mIsFullScreen) { // 全屏模式不能使用右滑手势
            mRightGestureBeforeFullScreen = enable;
            mUpdater.onReceivedRightGestureEnable(enable);
        }
    }

    @Override
    public void onReader(ContainerWebView webView, final NERenderBean renderBean) {
        if (mUpdater != null) {
            mUpdater.onReader2(webView, renderBean);
        }
    }

    @Override
    public void onReady(ContainerWebView webView) {

    }

    @Override
    public void onReceivedTitle(String title) {
        updateTitle(title);
    }

    @Override
    public void onUpdateBackForward(int back, boolean goback) {
        // Only reports with back equal to 0 are used; a true goback shows the close buttons if
        // nothing hid them, while false leaves them as they are.
        if (back == 0) {
            this.cangoback = goback;
            if (cangoback) {
                if (mIsShowBackAndCloseViewShow && mIsShowCloseViewShow) {
                    mToolBarLeftRImageView.setVisibility(VISIBLE);
                    mActionBarLeftRImageView.setVisibility(VISIBLE);
                    mActionBarLeftTRImageView.setVisibility(VISIBLE);
                }
            }
        }
    }

    public void updateTitle(String title) {
        if (!TextUtils.isEmpty(title) && (title.startsWith("http://") || title.startsWith("https://"))) {
            // 标题过滤url地址
            return;
        }
        setTitle(title);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        // The listener is also set on the container, which is null while the superclass
        // constructor runs.
        super.setOnTouchListener(listener);
        if (mContainer != null) {
            getWebVeiwContainer().setOnTouchListener(listener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void setProgressVisibility(int visibility) {
        if (pb != null) {
            // After hideProgressBar every request is turned into GONE, whatever the container
            // asks.
            if (!mIsShowPB) { // 程序控制是否显示进度条
                pb.setVisibility(GONE);
            } else {
                pb.setVisibility(visibility);
            }
        }
    }

    @Override
    public void setProgressAlpha(float alpha) {
        if (pb != null) {
            pb.setAlpha(alpha);
        }
    }

    @Override
    public void setProgress(int newProgress) {
        if (pb != null) {
            pb.setProgress(newProgress);
        }
    }

    public void setErrorMessageText(String text) {
        mErrorMessage.setText(text);
    }

    public void setErrorMessageText(int resId) {
        mErrorMessage.setText(resId);
    }

    public void setErrorImage(int res) {
        mErrorImage.setImageResource(res);
    }

    public View getToolBarContainer() {
        return mToolBarContainer;
    }

    public void setRetryTextBackground(int res) {
        mRetryText.setBackgroundResource(res);
    }

    public void setRetryText(int res) {
        mRetryText.setText(res);
    }

    public void setRetryText(String retryText) {
        mRetryText.setText(retryText);
    }

    public void setErrorBackGroundColor(int color) {
        mError.setBackgroundColor(color);
    }

    public void setBackPressedListener(BackPressedListener listener) {

    }

    /**
     * 设置titlebar右侧的自定义布局
     */
    public void setToolbarCustomView(View v) {
        // Setting the same view again does nothing; the previous view is removed from its parent
        // first. In lite mode the view goes into the T slot when scrolled past the threshold with
        // a theme, else into the action bar slot, and updateLiteNavBarShow moves it as the bars
        // switch.
        if (v == mCustomView) {
            return;
        }
        if (mCustomView != null && mCustomView.getParent() instanceof ViewGroup) {
            ((ViewGroup)mCustomView.getParent()).removeView(mCustomView);
        }
        mCustomView = v;
        if (mIsLite) {
            if (mScrollOffset > mLiteBarChangeHeight && mHasTheme) {
                mActionBarRightTLCustomView.addView(v);
            } else {
                mActionBarRightLCustomView.addView(v);
            }
            mActionBarRightTLCustomView.setVisibility(VISIBLE);
            mActionBarRightLCustomView.setVisibility(VISIBLE);
        } else {
            mToolBarRightLCustomView.addView(v);
            mToolBarRightLCustomView.setVisibility(VISIBLE);
        }
    }

    /**
     * js的bridge声明
     */
    public void addJavascriptInterface(JsBridge object, String name) {
        if (mContainer != null) {
            mContainer.setJsHandler(object, name);
        }
    }

    public void setWebViewLongClickListener(WebViewContainer.LongClickHandler listener) {
        if (mContainer != null) {
            mContainer.setWebViewOnLongClickListener(listener);
        }
    }

    public void setOnStartListener(WebViewContainer.ActionModeInterceptor listener) {
        if (mContainer != null) {
            mContainer.setOnStartListener(listener);
        }
    }

    /**
     * 设置上传文件
     */
    public void setFileChooser(WebViewContainer.FileChooser fileChooser) {
        if (mContainer != null) {
            mContainer.setFileChooser(fileChooser);
        }
    }

    private void doToolBarRightEvent(String rightEvent) {
        // "preset-share", "preset-search" and any page-defined action all go to the page through
        // doAction.
        switch (rightEvent) {
            case "preset-menu":
                if (mUpdater != null) {
                    mUpdater.onMenuClick();
                }
                break;
            case "preset-refresh":
                reTryUrl(false);
                break;
            case "preset-share":
            case "preset-search":
            default:
                doAction(rightEvent); // 默认行为
                break;
        }
    }

    /**
     * 默认右上角按钮点击事件触发， action 事件
     */
    public void doAction(String ureadAction) {
        // Sends {"action": value} as handleNavButtonTap and waits for no reply.
        Map map = new HashMap();
        map.put("action", ureadAction);
        sendMessageOnly("handleNavButtonTap", map);
    }

    public WebViewContainer getWebVeiwContainer() {
        return mContainer;
    }

    /**
     * 发送消息给H5
     *
     * @param messageName 消息名称
     * @param req 发送参数
     * @param resp 接受回调
     * @param <T> 参数类型
     * @param <C> 响应参数类型
     */
    public <T, C> void sendMessage(String messageName, T req, Callback2<C> resp) {
        // The reply, if any, comes back through resp from the container.
        mContainer.sendMessageToJs(messageName, req, resp);
    }

    /**
     * 发送消息给H5不需要响应结果
     *
     * @param messageName 消息名称
     * @param req 发送参数
     * @param <T> 参数类型
     */
    public <T> void sendMessageOnly(String messageName, T req) {
        mContainer.sendMessageToJs(messageName, req, null);
    }

    public void registerHandleTransfer(String messageName, String namespace, TypedHandler handler) {
        mContainer.registerCallback(messageName, namespace, handler);
    }

    /**
     * 用于注册js桥接接口
     *
     * @param handleName 桥接方法路由
     * @param h5Interceptor 桥接处理拦截
     */
    public void registerHandle(String handleName, UrlInterceptor h5Interceptor) {
        // The route name selects which intercepted bridge calls reach h5Interceptor;
        // registerHandleOther uses the route "other".
        mContainer.registerMessageHandler(handleName, h5Interceptor);
    }

    public void registerHandleOther(UrlInterceptor interceptor) {
        mContainer.registerMessageHandler("other", interceptor);
    }

    public void showTip(String string) {
        // Text is set only when the tip views exist. webview_container slides up by its current Y
        // over 300 ms, moving its top to the parent's top, and hideTip runs after 10 s.
        if (mTipLayout != null && mTipText != null) {
            this.mTipText.setText(string);
        }
        View v = this.findViewById(IdRes2.webview_container);
        if (v != null) {
            v.animate().setDuration(300).translationY(-v.getY());
            postDelayed(this::hideTip, 10000);
        }
    }

    public void hideTip() {
        // Slides webview_container back to its laid-out position.
        View v = this.findViewById(IdRes2.webview_container);
        if (v != null) {
            v.animate().setDuration(300).translationY(0);
        }
    }

    /**
     * The screen is kept on first. A second request while one is showing is declined at once
     * through its callback. Otherwise the right gesture and pager swiping are turned off,
     * landscape is requested and the view is placed on the black layer.
     */
    @Override
    public void onUIShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        setKeepScreenOn(true);
        if (mWebCustomView != null) {// 避免重复设置
            callback.onCustomViewHidden();
            return;
        }
        mWebCustomViewLayout.bringToFront();
        if (mUpdater != null) {
            mUpdater.onReceivedRightGestureEnable(false); // 右滑手势
        }
        if (mContainer.getViewPager() instanceof H5ViewPager) {
            ((H5ViewPager)mContainer.getViewPager()).setCanScroll(false);
        }
        setRequestOrientation(true); // 横屏视频要求横屏
        mWebCustomView = view;
        mCustomViewCallback = callback;
        mWebCustomViewLayout.addView(view);
        mWebCustomViewLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onUIHideCustomView() {
        setKeepScreenOn(false);
        if (mWebCustomView == null) {
            return;
        }
        if (mUpdater != null) {
            mUpdater.onReceivedRightGestureEnable(mRightGestureBeforeFullScreen); // 恢复右滑手势
        }
        if (mContainer.getViewPager() instanceof H5ViewPager) {
            ((H5ViewPager)mContainer.getViewPager()).setCanScroll(true);
        }
        setRequestOrientation(false);
        mWebCustomViewLayout.removeView(mWebCustomView);
        mWebCustomView = null;
        mWebCustomViewLayout.setVisibility(GONE);
        mCustomViewCallback.onCustomViewHidden();
    }

    /**
     * 横竖屏切换，并隐藏或显示导航栏
     */
    public void setRequestOrientation(boolean landscape) {
        // mIsFullScreen changes at once so back handling sees it, while the bars change 100 ms
        // later on the main looper. Returning to portrait calls showNaviVar, which shows the bars
        // even if the host hid them earlier; without an Activity only the flag and bars change.
        Activity activity = getContext() instanceof Activity ? (Activity)getContext() : null;
        if (landscape) {
            mIsFullScreen = true;
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // 延时，确保横屏操作执行
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                this.hideNaviBar();
            }, 100);
        } else {
            mIsFullScreen = false;
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                this.showNaviVar();
            }, 100);
        }
    }

    /**
     * 页面构造时添加的视图
     */
    public void addViewToCover(View view) {
        // Views in the cover layer are wrapped by default and placed over the web content.
        mCoverLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void addViewToCover(View view, FrameLayout.LayoutParams params) {
        mCoverLayout.addView(view, params);
    }

    public void updateWebViewState(String state, boolean isShow) {
        if (mContainer != null) {
            mContainer.notifyWebViewState(state, isShow);
        }
    }

    public enum MenuType {
        REFRESH, SHARE, MORE, SEARCH
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(NTESWebView view, WebResourceRequest request) {
        if (mUpdater == null) {
            return null;
        }
        return mUpdater.shouldInterceptRequest(view, request);
    }

    public void hideBackAndCloseView() {
        // Nothing in this class sets the flag back, so back and close stay hidden for the rest of
        // this view's life.
        mIsShowBackAndCloseViewShow = false;
        mToolBarLeftLImageView.setVisibility(GONE);
        mToolBarLeftRImageView.setVisibility(GONE);
        mActionBarLeftLImageView.setVisibility(GONE);
        mActionBarLeftRImageView.setVisibility(GONE);
        mActionBarLeftTLImageView.setVisibility(GONE);
        mActionBarLeftTRImageView.setVisibility(GONE);
    }

    // 翻译功能相关
    private TranslateListener mTranslateListener;

    // 提供翻译的原文、译文语言
    public interface TranslateListener {

        /**
         * Language codes that setTranslateListener passes to BridgeScripts.
         */
        String getSourceLanguage();

        String getTargetLanguage();
    }

    public interface WebViewUpdater {

        /**
         * isBlack true means dark status-bar icons.
         */
        void onStatusBarFrontColorChanged(boolean isBlack);

        void onMenuClick();

        void onPageFinished2(ContainerWebView webView, String url);

        void onReader2(ContainerWebView webView, NERenderBean renderBean);

        void onPageStarted(ContainerWebView webView, String url);

        void onReceivedError(int errorCode, String description, String failingUrl);

        void onReceivedRightGestureEnable(boolean enable);

        WebResourceResponse shouldInterceptRequest(NTESWebView view, WebResourceRequest request);

        void onCustomViewClick(View view);
    }

    public void loadJs(String js) {
        // Null and empty scripts are skipped.
        if (mContainer != null && !TextUtils.isEmpty(js)) {
            mContainer.evaluateJavascript(js);
        }
    }

    private void loadBridgeJs() {
        if (!mHasLoadedBridgeJs) {
            mHasLoadedBridgeJs = true;
            loadJs(BridgeScripts.getBridgeScript());
        }
    }

    @Override
    public void updateTranslateType(int type) {
        // No translate buttons on an error page; type 1 injects the bridge script first, then
        // shows the buttons on the UI thread.
        if (mIsCurrentPageError) {// 不执行显示翻译按钮
            return;
        }
        if (type == 1) {
            loadBridgeJs();
            post(() -> updateTranslateAble(true));
        }
    }

    public void setLiteBarChangeHeight(float height) {
        // Takes pixels; it replaces a height derived earlier from a setNavBar alignment height.
        mLiteBarChangeHeight = height;
    }

    public float getScrollHeight() {
        return mScrollOffset;
    }

    public void setTranslateListener(TranslateListener listener) {
        // The languages are read once here, target first then source.
        if (listener != null) {
            BridgeScripts.setTranslateLanguages(listener.getTargetLanguage(), listener.getSourceLanguage());
        }
    }

    // 同步 webview transparent 透明背景
    public void setWebViewTransparent() {
        // The flag makes updateError keep the view background transparent on later theme changes.
        mTransparent = true;
        View root = this.findViewById(IdRes2.root);
        if (root != null) {
            root.setBackgroundColor(0x00000000);
        }

        if (mContainer != null) {
            mContainer.setTransparentBackground();
        }
    }

    private void updateError() {
        // Reads the colour and drawable resource ids from themeResConfig for the current night
        // state; the view background uses the tool bar colour unless transparency was requested.
        if (mError != null) {
            mError.setBackgroundColor(getResources().getColor(themeResConfig.getToolbarColorRes(misDark)));
        }
        if (mErrorImage != null) {
            mErrorImage.setImageResource(themeResConfig.getEmptyErrorNetImgRes(misDark));
        }
        if (mErrorMessage != null) {
            mErrorMessage.setTextColor(getResources().getColor(themeResConfig.getErrorMessageTextColorRes(misDark)));
        }
        if (mRetryText != null) {
            mRetryText.setTextColor(getResources().getColor(themeResConfig.getRetryTextColorRes(misDark)));
            mRetryText.setBackgroundResource(themeResConfig.getBtnWhiteSelectorRes(misDark));
        }

        if (pb != null) {
            pb.setProgressDrawable(getResources().getDrawable(themeResConfig.getWebviewProgressBgRes(misDark)));
        }
        setBackgroundColor(mTransparent ? 0x00000000 : getResources().getColor(themeResConfig.getToolbarColorRes(misDark)));
    }

    // true 显示详情翻译导航栏，false 显示原生导航栏
    private void updateLiteNavBarShow(boolean isShow) {
        // The custom view moves into the slot of the bar being shown, only when it is not already
        // there. The T bar is clickable only while it is the target, so a faded-out T bar does not
        // take taps. A running animator is not restarted; its listener reads mShowT on each frame.
        if (mCustomView != null) {
            if (isShow) {
                if (mActionBarRightTLCustomView.indexOfChild(mCustomView) < 0) {
                    if (mCustomView.getParent() instanceof ViewGroup) {
                        ((ViewGroup)mCustomView.getParent()).removeView(mCustomView);
                    }
                    mActionBarRightTLCustomView.addView(mCustomView);
                }
            } else {
                if (mActionBarRightLCustomView.indexOfChild(mCustomView) < 0) {
                    if (mCustomView.getParent() instanceof ViewGroup) {
                        ((ViewGroup)mCustomView.getParent()).removeView(mCustomView);
                    }
                    mActionBarRightLCustomView.addView(mCustomView);
                }
            }
        }
        // 双标题bar切换
        mShowT = isShow;
        mActionBarT.setClickable(isShow);
        if (!animator.isRunning()) {
            animator.start();
        }
        // 前景色变化
        if (mUpdater != null) {
            boolean isBlack = mShowT ? mStatusBarFrontColorDarkT : mStatusBarFrontColorDark;
            mUpdater.onStatusBarFrontColorChanged(misDark ? false : isBlack);
        }
    }

    public boolean isLite() {
        return mIsLite;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setRightFreshAction() {
        // Lite mode uses the fixed refresh drawable, not mActionBarRefreshImgRes, while the tool
        // bar uses its configurable resource; a recorded image URL loads with the refresh
        // placeholder. Visibility is left as it is.
        if (mIsLite) {
            if (TextUtils.isEmpty(mActionBarReFreshIconUrl)) {
                mActionBarRightRImageView.setImageResource(DrawableRes2.neweb_sdk_toolbar_refresh);
            } else {
                WebCore.loadImage(mActionBarRightRImageView, mActionBarReFreshIconUrl, DrawableRes2.neweb_sdk_toolbar_refresh);
            }
            // 详情翻译icon
            if (TextUtils.isEmpty(mActionBarTReFreshIconUrl)) {
                mActionBarRightTRImageView.setImageResource(DrawableRes2.neweb_sdk_toolbar_refresh);
            } else {
                WebCore.loadImage(mActionBarRightTRImageView, mActionBarTReFreshIconUrl, DrawableRes2.neweb_sdk_toolbar_refresh);
            }
        } else {
            if (TextUtils.isEmpty(mToolBarReFreshIconUrl)) {
                mToolBarRightRImageView.setImageResource(mToolBarRefreshImgRes);
            } else {
                WebCore.loadImage(mToolBarRightRImageView, mToolBarReFreshIconUrl, mToolBarRefreshImgRes);
            }
        }
        mRightREvent = "preset-refresh";
    }

    public void setRightShareAction() {
        // Same as setRightFreshAction with share images, and it also makes the right R button
        // visible.
        if (mIsLite) {
            mActionBarRightRImageView.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(mActionBarReFreshIconUrl)) {
                mActionBarRightRImageView.setImageResource(DrawableRes2.neweb_sdk_toolbar_share);
            } else {
                WebCore.loadImage(mActionBarRightRImageView, mActionBarReFreshIconUrl, DrawableRes2.neweb_sdk_toolbar_share);
            }
            // 详情翻译icon
            if (TextUtils.isEmpty(mActionBarTReFreshIconUrl)) {
                mActionBarRightTRImageView.setImageResource(DrawableRes2.neweb_sdk_toolbar_share);
            } else {
                WebCore.loadImage(mActionBarRightTRImageView, mActionBarTReFreshIconUrl, DrawableRes2.neweb_sdk_toolbar_share);
            }
        } else {
            mToolBarRightRImageView.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(mToolBarReFreshIconUrl)) {
                mToolBarRightRImageView.setImageResource(mToolBarShareImgRes);
            } else {
                WebCore.loadImage(mToolBarRightRImageView, mToolBarReFreshIconUrl, mToolBarShareImgRes);
            }
        }
        mRightREvent = "preset-share";
    }

    public void setRightNoAction() {
        // Hides the right R button of the current mode and clears its action so clicks do nothing.
        if (mIsLite) {
            mActionBarRightRImageView.setVisibility(GONE);
            mActionBarRightTRImageView.setVisibility(GONE);
        } else {
            mToolBarRightRImageView.setVisibility(GONE);
        }
        mRightREvent = "";
    }

    public boolean isTranslateAble() {
        return mTranslateAble;
    }

    private void updateTranslateAble(boolean translateAble) {
        // Visibility follows the flag, and the alphas are restored from the tracked values; when
        // translation is off the title container goes back to fully opaque.
        mTranslateAble = translateAble;
        mTranslateSmallButton.setVisibility(mTranslateAble ? VISIBLE : GONE);
        mTranslateLargeButton.setVisibility(mTranslateAble ? VISIBLE : GONE);

        mTranslateLargeButton.setAlpha(mTranslateAble ? mTranslateLargeBtn : 0);
        mTranslateSmallButton.setAlpha(mTranslateAble ? mTranslateSmallBtn : 0);
        mToolTitleContainer.setAlpha(mTranslateAble ? mTranslateSmallBtn : 1);
    }

    private void updateTranslateAlpha(boolean show) {
        // Clickability flips immediately, before the fade, so only the button that is fading in
        // takes clicks.
        mShowSmallButton = show;
        mTranslateLargeButton.setClickable(!show);
        mTranslateSmallButton.setClickable(show);
        if (!mTranslateAlphaAnimator.isRunning()) {
            mTranslateAlphaAnimator.start();
        }
    }

    private void showTranslating(int type) {
        // Posted so both buttons change state together on the UI thread.
        post(() -> {
            mTranslateLargeButton.setTranslateType(type);
            mTranslateSmallButton.setTranslateType(type);
        });
    }

    private void translateButtonClick() {
        // State 0 ignores the click. State 1 moves both buttons to 2 and sends "cancel"; state 2
        // moves them to 0 and sends "begin"; any other state moves them to 0 and sends "cancel".
        if (mTranslateLargeButton.getTranslateType() == 0) {
            return;
        }
        boolean begin = mTranslateLargeButton.getTranslateType() == 2;
        if (mTranslateLargeButton.getTranslateType() == 1) {
            mTranslateLargeButton.setTranslateType(2);
            mTranslateSmallButton.setTranslateType(2);
        } else {
            mTranslateLargeButton.setTranslateType(0);
            mTranslateSmallButton.setTranslateType(0);
        }
        if (begin) {
            sendMessageOnly("translate", "begin");
        } else {
            sendMessageOnly("translate", "cancel");
        }
    }

    public static int getStatusBarHeight() {
        // Looks up the system dimension "status_bar_height" through the app context and returns -1
        // when it is not found.
        int resId = Core.context().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? Core.context().getResources().getDimensionPixelSize(resId) : -1;
    }

}
