/*
 * Hosts an H5 page in a fragment, relaying events between native code and the page in both
 * directions. The web view is built in onViewReady and the page URL from the arguments is loaded
 * in onActivityCreated. Native events become named messages sent through sendMessageOnly: activity
 * results, pause and resume, connectivity and follow-state cache changes, and share taps. Page
 * requests arrive through the JS handlers and URL interceptor registered in onViewCreated. The
 * webView field is the shared state and stays null when construction fails, so the methods that
 * use it check for null first (setWebTitle relies on its caller's check). Sharing draws on
 * shareInfo, and a draggable float guide is fetched for pages opened from an IM card.
 */
package com.netease.community.modules.web.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.page.PageController;
import app.page.PageHost;

import app.shareinfo.ShareInfo;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.SoftInputAdjuster;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.modules.web.web_api.bean.StateBean;
import com.netease.community.modules.web.web_api.bean.StateListBean;
import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesShareProtocol;
import com.netease.community.multiplatform.protocol.impl.ntesapp.PostStateBridge;
import com.netease.community.utils.JsonConverter;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader;
import com.netease.newsreader.common.utils.StaticCacheHelper;
import com.netease.newsreader.share_api.data.ShareParam;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.sdk.event.weview.NERenderBean;
import com.netease.sdk.h5default.DefaultWebView;
import com.netease.sdk.view.FileChooserCallback;
import com.netease.sdk.view.NTESWebView;
import com.netease.sdk.view.WebViewContainer;

import app.protocol.MethodInvoker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import topbar.SectionBuilder;

import org.json.JSONObject;

import app.res.ViewIds;
import res.AppLayouts;
import app.res.ColorRes2;
import app.res.DimenIds;

import sdk.webview.IdRes2;

import app.sysinfo.SystemUtils2;
import app.sysinfo.SystemUtils;

import analytics.GalaxyReporter;
import app.activityresult.ActivityResultListener;
import app.callback2.FragmentIntentHelper;
import app.db.FeedbackTableManager;
import app.db.ReadHistoryCalendar;
import app.jsbridge.JsEvent;
import app.listener.ChangeListener;
import app.net.NetworkUtils;
import app.net.volley.ResponseListener;
import app.privacy.PrivacyManager;
import app.request2.RequestDefine;
import app.scheme2.Context2;
import app.setting.SettingNavigator;
import app.share4.ShareChannelCodes;
import app.share4.ShareParamFactory;
import app.share4.ShareTargets;
import app.state.StateResolver;
import app.sysinfo.StatusBarHelper;
import app.touch.DraggableTouchListener;
import app.touch.ViewUtils;
import app.util3.JsonUtils;
import app.caltania.WebFragmentHostAdapter;
import app.caltania.WebUrlHandler;
import parser.Parser2;
import request.BodyRequest;
import request.helpers.ResponseCodeChecker;
import request2.Request2;
import sdk.callback.UrlInterceptor;
import app.web.ContainerWebView;
import share.ShareHelper;
import app.theme.ThemeManager2;
import app.theme.ThemeSetter;
import volley.VolleyManager;
import webjs.JsHandlerRegistrar;

public class BaseWebFragmentH5 extends BaseFragment implements MethodInvoker, WebViewProvider, DefaultWebView.WebViewUpdater, PageHost, SnsSelectFragment.ShareParamProvider, SnsSelectFragment.ShareInterceptor {
    /**
     * When false, visibility changes skip webView.onResume and onPause; onActivityCreated
     * overwrites it from PARAM_NEED_KEY_RESUME_PAUSE, which defaults to true.
     */
    protected boolean needResumePause = true;

    /**
     * Created and prepared in onViewCreated as a JsHandlerRegistrar that takes this fragment in
     * both constructor slots.
     */
    private WebPresenter webPresenter;
    /**
     * Cached in onActivityCreated and replaced by an empty Bundle when arguments are missing or
     * the activity is gone, so showSharePanel never receives null from the menu path.
     */
    private Bundle arguments;
    /**
     * Returns true only when some activity resolves the ACTION_VIEW intent and startActivity does
     * not throw; a thrown exception is printed and turned into false.
     */
    public static boolean openInBrowser(Activity activity, String url) {
        // 构建打开浏览器的 Intent
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        // 检查是否可以解析这个 Intent
        if (SystemUtils2.canResolveIntent(intent)) {
            try {
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * Page URL read from PARAM_URL; it is also the input RequestDefine.reportUrl uses for the
     * float-guide request.
     */
    private String url;
    /**
     * Null until onViewReady builds it, and stays null if construction threw.
     */
    private NtesWebView webView;
    @Override
    public PageController getPageController() {
        return null;
    }

    /**
     * Any exception while building the web view leaves webView null and puts an error text in the
     * container; the listener setup at the end then returns early on its own null checks. The
     * float close button hides the guide and reports the close with modifyUrl, which stays null
     * until requestFloatGuide succeeds.
     */
    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        FrameLayout container = view.findViewById(ViewIds.webview_container);

        try {
            webView = new NtesWebView(requireContext());
            webView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(webView);
            webView.setThemeResConfig(new WebViewThemeStyle());
            // Geolocation follows the privacy agreement. It is set before any page is loaded, because
            // loading only starts in onActivityCreated.
            boolean noAgree = PrivacyManager.INSTANCE.isRejected();
            webView.getWebVeiwContainer().getWebView().getISettings().setGeolocationEnabled(!noAgree);
            webView.setWebViewUpdater(this);
        } catch (Exception e) {
            NTLog.e("BaseWebFragmentH5", "Failed to create WebView: " + e.getMessage());
            webView = null;
            
            // Show a simple text view indicating WebView is unavailable
            showWebViewError(container);
        }

        floatLayout = view.findViewById(ViewIds.float_layout);
        floatCloseButton = view.findViewById(ViewIds.float_close_btn);
        floatCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.setGone(floatLayout);
                GalaxyReporter.reportEntranceWithId("示例应用关闭", modifyUrl);
            }
        });
        // Deferred through floatLayout.post so the draggable helper is created on a later
        // UI-thread pass rather than during view setup.
        postShowFloatGuide();
        initLongClickListener();
        initFileChooser();

        setPermissionListener();
    }
    /**
     * Every registered listener sees the result first. Request 100 with result 101 then tells the
     * page the image viewer closed. The index comes from the position extra, or is 0 when data is
     * null or lacks it; position 3 sends {state: close, index: 3}. The return value is whatever
     * super returns.
     */
    @Override
    protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent data) {
        if (activityResultListeners != null && activityResultListeners.size() > 0) {
            for (ActivityResultListener listener : activityResultListeners) {
                if (listener != null) {
                    listener.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        if (requestCode == 100 && resultCode == 101) {
            int index = 0;
            if (data != null) {
                index = data.getIntExtra("position", 0);
            }
            Map<String, Object> imageViewState = new HashMap<>(2);
            imageViewState.put("state", "close");
            imageViewState.put("index", index);
            if (webView != null) {
                webView.sendMessageOnly("updateImageViewerState", imageViewState);
            }
        }
        return super.onActivityResultEvent(requestCode, resultCode, data);
    }

    /**
     * Passes the dark-mode flag to the web view and tints its four navigation icons with one
     * color; nothing happens without a web view.
     */
    @Override
    protected void onApplyTheme(@NonNull ThemeSetter themeSetter, View view) {
        super.onApplyTheme(themeSetter, view);
        if (webView != null) {
            webView.applyTheme(themeSetter.isDarkMode());
            ThemeManager2.getInstance().setImageTint((ImageView) webView.findViewById(IdRes2.left_l), ColorRes2.bee_Black33, 0);
            ThemeManager2.getInstance().setImageTint((ImageView) webView.findViewById(IdRes2.left_r), ColorRes2.bee_Black33, 0);
            ThemeManager2.getInstance().setImageTint((ImageView) webView.findViewById(IdRes2.right_l), ColorRes2.bee_Black33, 0);
            ThemeManager2.getInstance().setImageTint((ImageView) webView.findViewById(IdRes2.right_r), ColorRes2.bee_Black33, 0);
        }
    }

    /**
     * Writes the status bar type into the host activity's intent, type 3 when dark is true and
     * type 2 otherwise, then reapplies the status bar from that intent.
     */
    @Override
    public void onStatusBarFrontColorChanged(boolean dark) {
        if (getActivity() != null) {
            if (dark) {
                FragmentIntentHelper.applyStatusBarType3(getActivity().getIntent());
            } else {
                FragmentIntentHelper.applyStatusBarType2(getActivity().getIntent());
            }
        }
        StatusBarHelper.setupStatusBar(getActivity());
    }

    @Override
    public void onMenuClick() {
        showSharePanel(arguments);
    }

    @Override
    public void onPageFinished2(ContainerWebView view, String url) {

    }

    /**
     * Re-sends the JS event to the page under its own name, with its JSON payload converted to a
     * map; callbackId is not used.
     */
    @Override
    public void invokeFEMethod(@NonNull JsEvent event, String callbackId) {
        sendMessage2(event.getEventName(), JsonConverter.jsonToMap(event.getPayload()));
    }

    @Override
    public void close() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    protected SectionBuilder createTopBar() {
        return null;
    }

    @Override
    public void onReader2(ContainerWebView view, NERenderBean bean) {

    }

    /**
     * Argument keys read in onActivityCreated; PARAM_FROM_IM_CARD gates the float-guide request.
     */
    protected static final String PARAM_URL = "param_url";
    protected static final String PARAM_FROM_IM_CARD = "param_from_im_card";
    protected static final String PARAM_NEED_KEY_RESUME_PAUSE = "PARAM_NEED_KEY_RESUME_PAUSE";

    
    /**
     * Show an error message when WebView is not available.
     */
    private void showWebViewError(FrameLayout container) {
        // Nothing is added once the fragment has no context.
        if (getContext() == null) {
            return;
        }
        TextView errorView = new TextView(getContext());
        errorView.setLayoutParams(new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 
            ViewGroup.LayoutParams.MATCH_PARENT));
        errorView.setGravity(android.view.Gravity.CENTER);
        errorView.setPadding(32, 32, 32, 32);
        errorView.setText("页面加载失败\n\n系统 WebView 组件不可用，请在系统设置中启用「Android System WebView」或更新 Chrome 浏览器后重试。");
        errorView.setTextSize(14);
        container.addView(errorView);
    }
    /**
     * Fragment-side switch for the right-swipe gesture; a page request to enable it takes effect
     * only while this is true.
     */
    boolean rightGestureEnable = false;
    /**
     * Share data for the menu panel. showShareDialog sets its H5-handles-share flag and nothing
     * here clears it, so from then on getShareParam hands every channel tap to the page.
     */
    private ShareInfo shareInfo = new ShareInfo();

    /**
     * When the page handles sharing, the tapped channel is sent to the page as a handleShareTap
     * code and null is returned, so the panel receives no parameters; otherwise the fields of
     * shareInfo go through buildShareParam.
     */
    @Override
    public ShareParam getShareParam(String channel) {
        if (shareInfo.isH5HandleShare()) {
            if (webView != null) {
                HashMap<String, Object> shareTap = new HashMap<>(2);
                shareTap.put("tag", ShareChannelCodes.channelToCode(channel));
                webView.sendMessageOnly("handleShareTap", shareTap);
            }
            return null;
        }
        return buildShareParam(channel, shareInfo.getContent(), shareInfo.getImageUrl(), shareInfo.getShareUrl(), shareInfo.getIconUrl(), shareInfo.getTitle(), shareInfo.getDescription());
    }

    /**
     * Fills gaps in the arguments from the live page and returns null without a web view. With
     * shareUrl and imgUrl both empty, the page URL from shareInfo is used and the type is webPage.
     * With only imgUrl set, the type is image but shareUrl is still taken from webView.getUrl().
     * The title falls back to the page title, the image to iconUrl and then to a per-channel
     * default.
     */
    public ShareParam buildShareParam(String channel, String content, String imgUrl, String shareUrl, String iconUrl, String title, String description) {
        if (webView == null) {
            return null;
        }
        ShareParam shareParam = new ShareParam(channel, 18);
        //如果shareUrl为空，imgUrl不为空，分享图片，反之分享网页
        if (TextUtils.isEmpty(shareUrl) && TextUtils.isEmpty(imgUrl)) {
            shareUrl = shareInfo.getPageUrl();
        }
        if (TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(imgUrl)) {
            shareParam.setShareType("image");
        } else {
            shareParam.setShareType("webPage");
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = webView.getUrl();//h5加载的连接，通过网页分享url
        }
        shareParam.setShareUrl(shareUrl);
        if (!TextUtils.isEmpty(shareUrl)) {
            // The skip id is the URL's last 37 characters: a 50-character URL gives substring(13),
            // and shorter URLs are used whole.
            shareParam.setSkipId(shareUrl.length() > 37 ? shareUrl.substring(shareUrl.length() - 37) : shareUrl);
            shareParam.setSkipType("web");
        }
        if (TextUtils.isEmpty(title)) {
            title = webView.getTitle(); //如果没传title，则使用网页标题
        }
        shareParam.setTitle(title);
        // For the im channel an empty title is replaced by the share URL.
        if (TextUtils.isEmpty(shareParam.getTitle()) && TextUtils.equals(channel, "im")) {
            shareParam.setTitle(shareParam.getShareUrl());
        }
        // content is compared with the live page title, not with the title argument, so a
        // caller-supplied title does not affect this check.
        if (webView.getTitle() == null || webView.getTitle().equals(content)) {
            //没有网页标题或分享文案和网页标题一样的时候不显示描述
            shareParam.setDescription("");
        } else {
            shareParam.setDescription(TextUtils.isEmpty(description) ? content : description);
        }

        // Image order: imgUrl, then iconUrl, then the im default, or the default for all other
        // channels.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = iconUrl;
        }
        //备用
        if (TextUtils.isEmpty(imgUrl)) {
            //IM
            if (TextUtils.equals(channel, "im")) {
                imgUrl = "http://cms-bucket.example/2023/0307/e107e41ep00rr4t7c0002c000cd009ac.png";
            } else {
                //其它渠道使用
                imgUrl = "https://img1.images.example/2025/0922/77d28a9ff72d45c5864e9d908bbd2c43.png";
            }
        }
        shareParam.setImageUrl(imgUrl);
        return shareParam;
    }

    //更改标题
    public void postWebTitle(String title) {
        // Posts to the web view's queue so the title is set on the UI thread; without a web view
        // the title is dropped.
        if(null!=webView) {
            webView.post(() -> setWebTitle(title));
        }
    }

    /**
     * Returns true only when a web view exists and pageUrl is non-empty; the current dark-mode
     * flag goes with the load so the page starts in the right theme.
     */
    protected boolean loadPageUrl(String pageUrl) {
        boolean doLoadUrl = false;
        if (webView != null && !TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl, ThemeManager2.getInstance().isDarkMode());
            doLoadUrl = true;
        }
        return doLoadUrl;
    }

    /**
     * Panel tag handling: refresh reloads the current URL, report dismisses with no further
     * action, and every other tag returns false.
     */
    @Override
    public boolean shouldDismiss(String tag) {

        switch (tag) {
            case "report":

                break;
            case "refresh":
                if (webView != null) {
                    webView.reTryUrl(true);
                }

                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public WebViewContainer getWebView() {
        return webView != null ? webView.getWebVeiwContainer() : null;
    }

    /**
     * Clears local data for the current profile's user id (read history and feedback), starts
     * relogin from the current activity, then cancels all pending uploads.
     */
    public void clearSessionData() {
        String userId = ProfileManager.INSTANCE.getProfile().getUserId();
        ReadHistoryCalendar.deleteByUserId(userId);
        FeedbackTableManager.clearCurrentUserFeedback();
        SettingNavigator.relogin(getActivity());
        NtesUploader.getInstance().cancelAll();
    }

    /**
     * Maps the page's share tag to a channel, passes the image URL as both image and icon and the
     * text as both content and description, and shares with the given check callback.
     */
    public void doShare(NtesShareProtocol.NEDoShare doShare, ShareHelper.ShareCheckCallback mLoadString) {
        ShareParam param = buildShareParam(ShareChannelCodes.codeToChannel(doShare.getTag()), doShare.getText(), doShare.getImageUrl(), doShare.getUrl(), doShare.getImageUrl(), doShare.getTitle(), doShare.getText());
        ShareHelper.shareWithCheck(getActivity(), null, param, mLoadString);
    }

    public DefaultWebView getDefaultWebView() {
        return webView;
    }

    public void hideNaviBar2() {
        if (webView != null) {
            webView.hideNaviBar();
        }
    }

    public void hideProgressBar2() {
        if (webView != null) {
            webView.hideProgressBar();
        }
    }

    /**
     * Only a case-sensitive .jpg or .png suffix counts: "a/b.JPG" and "x.png?w=1" both give null.
     */
    public static String getImageExtension(String url) {
        if(TextUtils.isEmpty(url)){
            return null;
        }
        String ext = null;
        if (url.endsWith(".jpg")) {
            ext = ".jpg";
        } else if (url.endsWith(".png")) {
            ext = ".png";
        }
        return ext;
    }

    /**
     * Builds the menu panel with refresh and report, adding save_image when the current URL ends
     * in .jpg or .png; this fragment supplies both the parameters and the tag interceptor.
     */
    private void showSharePanel(Bundle bundle) {
        if (webView == null) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add("refresh");
        list.add("report");
        if (bundle != null) {
            bundle.getBoolean("menu_browser", true);
        }
        if (!TextUtils.isEmpty(getImageExtension(webView.getUrl()))) {
            list.add("save_image");
        }
        new SnsSelectFragment.Builder()
                .loadDefaultTypes()
                .setParamProvider(this)
                .addAllNormalTypes(list)
                .setInterceptor(this)
                .build((FragmentActivity) getActivity());
    }

    /**
     * Sends the current network quality to the page as changeNetworkType; stateListener calls this
     * on connectivity changes.
     */
    private void sendNetworkType() {
        Map<String, Object> networkType = new HashMap<>(2);
        networkType.put("networkType", NetworkUtils.getNetworkQuality());
        if (webView != null) {
            webView.sendMessageOnly("changeNetworkType", networkType);
        }
    }

    private void postShowFloatGuide() {
        floatLayout.post(() -> showFloatGuide());
    }

    /**
     * Each intercept check builds a fresh WebUrlHandler around this fragment and returns whether
     * it matches the URL in the current context.
     */
    private void registerOtherHandler() {
        if (webView == null) {
            return;
        }
        webView.registerHandleOther(new UrlInterceptor() {
            @Override
            public boolean shouldIntercept(String scheme, String url, String extra, Context2 context2) {
                return WebUrlHandler.create(new WebFragmentHostAdapter(BaseWebFragmentH5.this)).matches(BaseWebFragmentH5.this.getContext(), url);
            }
        });
    }

    /**
     * No null check; postWebTitle, its only caller here, checks webView before posting.
     */
    private void setWebTitle(String title) {
        webView.setTitle(title);
    }

    /**
     * Opens the float guide target and reports the click with modifyUrl; nothing happens once the
     * activity is gone.
     */
    private void onFloatGuideClick(View v) {
        if (getActivity() == null) {
            return;
        }
        AppRouter.openUrl(getActivity(), "https://app.example/la/bobo/");
        GalaxyReporter.reportEntryClick("示例应用", modifyUrl);
    }

    /**
     * 显示浮层引导
     */
    private void showFloatGuide() {
        // Makes floatLayout draggable, passing status bar plus top bar height and then the top bar
        // height as its first two bounds; taps go to onFloatGuideClick.
        if (getActivity() == null || floatLayout == null) {
            return;
        }
        int statusBarHeight = SystemUtils.getStatusBarHeight();
        int topbarHeight = getResources().getDimensionPixelSize(DimenIds.base_action_bar_height);
        floatGuideHelper = new DraggableTouchListener(floatLayout, statusBarHeight + topbarHeight, topbarHeight, 0);
        floatGuideHelper.setClickListener(view -> onFloatGuideClick(view));
        floatGuideHelper.attach();
    }

    /**
     * 发送请求 ， 获取爆米花信息
     */
    private void requestFloatGuide() {
        // Nothing is sent when no request can be built for url. On a success code with the support
        // flag set, the layout is shown and modifyUrl is stored for the later click and close
        // reports; error responses are ignored.
        Request2 request = RequestDefine.reportUrl(url);
        if (request == null) {
            return;
        }
        BodyRequest<NGBaseDataBean<FloatGuideBean>> bodyRequest = new BodyRequest<>(request,
                new Parser2<NGBaseDataBean<FloatGuideBean>>() {
                    @Override
                    public NGBaseDataBean<FloatGuideBean> parse(String s) {
                        return JsonUtils.fromJsonToken(s, new TypeToken<NGBaseDataBean<FloatGuideBean>>() {
                        });
                    }
                },
                new ResponseListener<NGBaseDataBean<FloatGuideBean>>() {
                    @Override
                    public void onResponse(int statusCode, NGBaseDataBean<FloatGuideBean> response) {
                        if (ResponseCodeChecker.isSuccessNgCode(response)) {
                            FloatGuideBean floatGuideBean = response.getData();
                            if (floatGuideBean.isSupport()) {
                                ViewUtils.show(floatLayout);
                                modifyUrl = floatGuideBean.getModifyUrl();
                                GalaxyReporter.reportEntryShowWithType("示例应用", modifyUrl);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(int statusCode, VolleyError errorEvent) {

                    }
                });
        VolleyManager.addRequest(bodyRequest);
    }

    /**
     * Float guide view, found in onViewReady; requestFloatGuide shows it and the close button
     * hides it.
     */
    private View floatLayout;
    private View floatCloseButton;
    /**
     * Set in showFloatGuide and detached and cleared in onDestroyView.
     */
    private DraggableTouchListener floatGuideHelper;
    private String modifyUrl;
    /**
     * Soft-input helper created in onViewCreated and detached in onDestroyView.
     */
    private SoftInputAdjuster helper;
    /**
     * Null-checked wherever it is read and cleared in onDestroyView.
     */
    private LinkedList<ActivityResultListener> activityResultListeners;

    /**
     * Runs after onViewReady, so the web view already exists when the URL loads. A missing
     * activity, a finishing activity or missing arguments stops here with an empty Bundle. The
     * float guide is requested only when a load started and the IM-card flag is set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        arguments = getArguments();
        if (getActivity() == null || getActivity().isFinishing() || arguments == null) {
            arguments = new Bundle();
            return;
        }
        url = arguments.getString(PARAM_URL);
        needResumePause = arguments.getBoolean(PARAM_NEED_KEY_RESUME_PAUSE, true);
        boolean load = loadPageUrl(url);
        if (load && arguments.getBoolean(PARAM_FROM_IM_CARD, false)) {
            requestFloatGuide();
        }
    }

    /**
     * The web view gets the first chance at back, such as history navigation; super runs only when
     * it does not consume the press.
     */
    @Override
    protected boolean onBackPressed() {
        return webView != null ? webView.backPressed() || super.onBackPressed() : super.onBackPressed();
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.base_webview_h5_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Undoes the setup from onViewReady and onViewCreated. Removing stateListener from both cache
     * keys relies on it being the same instance that was added.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (helper != null) {
            helper.detachListener();
        }
        if (floatGuideHelper != null) {
            floatGuideHelper.detach();
            floatGuideHelper = null;
        }
        if (activityResultListeners != null) {
            activityResultListeners.clear();
        }

        if (webView != null) {
            webView.destroy();
        }

        Support.getInstance().getCacheProvider().removeListener("key_follow_status_changed", stateListener);
        Support.getInstance().getCacheProvider().removeListener("key_connectivity_change", stateListener);

    }

    @Override
    public void onPageStarted(ContainerWebView view, String url) {

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(NTESWebView view, WebResourceRequest request) {
        return null;
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {

    }

    /**
     * The gesture turns on only when the page enables it and rightGestureEnable is also true; any
     * other combination finishes the single-activity mode.
     */
    @Override
    public void onReceivedRightGestureEnable(boolean enable) {
        if (getActivity() instanceof FragmentActivity) {
            if (enable && rightGestureEnable) {
                onSingleActivityAction();
            } else {
                finishSingleActivity();
            }
        }
    }

    /**
     * Resume and pause follow needResumePause, but hiding always releases the container's web
     * view.
     */
    @Override
    protected void onUserVisibleHintChanged(boolean visible) {
        super.onUserVisibleHintChanged(visible);
        if (webView != null) {
            if (visible) {
                if (needResumePause) {
                    webView.onResume();
                }
            } else {
                if (needResumePause) {
                    webView.onPause();
                }
                if (webView.getWebVeiwContainer() != null) {
                    webView.getWebVeiwContainer().releaseWebView();
                }
            }
        }
    }

    /**
     * The soft-input helper, URL interceptor and JS handlers are set up here. stateListener is
     * added for the follow-status and connectivity keys, matching the removals in onDestroyView. A
     * view-lifecycle observer tells the page about pause and resume through ViewStateEvent.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helper = new SoftInputAdjuster(getActivity());
        finishSingleActivity();
        registerOtherHandler();
        webPresenter = new JsHandlerRegistrar(this, this);
        webPresenter.prepare();
        Support.getInstance().getCacheProvider().addListener("key_follow_status_changed", stateListener);
        Support.getInstance().getCacheProvider().addListener("key_connectivity_change", stateListener);
        getViewLifecycleOwner().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            void onPause() {
                invokeFEMethod(new JsEvent.ViewStateEvent(false, false), "");
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            void onResume() {
                invokeFEMethod(new JsEvent.ViewStateEvent(true, false), "");
            }
        });


    }

    @Override
    public void onCustomViewClick(View view) {

    }

    /**
     * Stores the switch and applies it at once; onReceivedRightGestureEnable later checks it.
     */
    public void setRightGestureEnable(boolean enable) {
        rightGestureEnable = enable;
        if (enable) {
            onSingleActivityAction();
        } else {
            finishSingleActivity();
        }
    }

    /**
     * A share panel driven by the page: chat and im taps stay open and take their parameters from
     * jsonObject; every other tap is forwarded to the page as handleShareTap and closes the panel.
     * Setting the H5 flag here also routes later menu-panel shares to the page.
     */
    public void showShareDialog(boolean showMakeCard, boolean showChat, boolean showCopyLink, JSONObject jsonObject) {
        SnsSelectFragment.Builder builder = new SnsSelectFragment.Builder();
        shareInfo.setH5HandleShare(true);

        builder.setShowRecentContact(showChat)
                .addAllSnsTypes(ShareTargets.getDefaultChannels())
                .setInterceptor(new SnsSelectFragment.ShareInterceptor() {
                    @Override
                    public boolean shouldDismiss(String tag) {
                        if ("share_chat".equals(tag) || "im".equals(tag)) {
                            return false;
                        }
                        if (BaseWebFragmentH5.this.webView != null) {
                            Map<String, Object> imageViewState = new HashMap<>(2);
                            imageViewState.put("tag", ShareChannelCodes.channelToCode(tag));
                            BaseWebFragmentH5.this.webView.sendMessageOnly("handleShareTap", imageViewState);
                        }
                        return true;
                    }
                })
                .setParamProvider(new SnsSelectFragment.ShareParamProvider() {
                    @Override
                    public ShareParam getShareParam(String tag) {
                        if ("share_chat".equals(tag) || "im".equals(tag)) {
                            ShareParam shareParam = ShareParamFactory.jsonShareParam(jsonObject, "showShareMenu");
                            return shareParam;
                        }
                        return null;
                    }
                });

        // make_card is added when requested; copy_url is added when showCopyLink is false;
        // share_chat is removed when chat is off.
        if (showMakeCard) {
            builder.addNormalType("make_card");
        }
        if (!showCopyLink) {
            builder.addNormalType("copy_url");
        }
        if (!showChat) {
            builder.removeSnsType("share_chat");
        }
        builder
                .build(getActivity());
    }

    /**
     * WebView permission prompts go to PermissionRequestHandler, which asks the app's permission
     * manager per resource.
     */
    private void setPermissionListener() {
        if (webView == null) {
            return;
        }
        webView.getWebVeiwContainer().getWebView().setPermissionRequestListener(new PermissionRequestHandler(this));
    }

    private void initLongClickListener() {
        if (webView == null) {
            return;
        }
        // The long press is always reported as handled; the bottom dialog for the pressed URL
        // opens only while the activity is alive and the dialog factory returns one.
        webView.setWebViewLongClickListener(new WebViewContainer.LongClickHandler() {
            @Override
            public boolean onLongClick(String url) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    DialogFragment createWithUrl = H5BottomDialog.createWithUrl(BaseWebFragmentH5.this, url);
                    if (createWithUrl != null) {
                        createWithUrl.showInActivity(getActivity());
                    }
                }
                return true;
            }
        });
    }

    private void initFileChooser() {
        if (webView == null) {
            return;
        }
        // File picks go through a bottom dialog holding the WebView callback; while the activity
        // is gone or finishing, no dialog is shown.
        webView.setFileChooser(new WebViewContainer.FileChooser() {
            @Override
            public void openFileChooser(FileChooserCallback fileChooserCallback, String[] acceptTypes) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    DialogFragment createWithCallback = H5BottomDialog.createWithCallback(BaseWebFragmentH5.this, fileChooserCallback);
                    if (createWithCallback != null) {
                        createWithCallback.showInActivity(getActivity());
                    }
                }
            }
        });
    }

    /**
     * Generic send to the page; it is dropped without a web view.
     */
    public <T> void sendMessage2(String eventName, T payload) {
        if (webView != null) {
            webView.sendMessageOnly(eventName, payload);
        }
    }

    /**
     * Connectivity changes only refresh the network type. Other keys are turned into a StateBean
     * by StateResolver, wrapped as a one-item list and sent as updateState; a null bean sends
     * nothing.
     */
    private ChangeListener stateListener = new ChangeListener() {
        @Override
        public void onListenerChange(String key, int type, int clientId, Object obj) {
            if ("key_connectivity_change".equals(key)) {
                refreshNetworkType(BaseWebFragmentH5.this);
                return;
            }
            StateResolver resolver = new StateResolver(getActivity());
            StateBean stateBean = resolver.buildState(key, type, clientId, obj);
            StaticCacheHelper.getCache(PostStateBridge.Companion.getCacheKey());
            if (stateBean != null) {
                StateListBean stateListBean = new StateListBean();
                stateListBean.setStateList(new ArrayList<>());
                stateListBean.getStateList().add(stateBean);
                if (getWebViewOf(BaseWebFragmentH5.this) != null) {
                    getWebViewOf(BaseWebFragmentH5.this).sendMessageOnly("updateState", stateListBean);
                }
            }
        }
    };

    /**
     * Static accessors that stateListener uses to reach the fragment's web view and network-type
     * sender.
     */
    static NtesWebView getWebViewOf(BaseWebFragmentH5 target) {
        return target.webView;
    }

    static void refreshNetworkType(BaseWebFragmentH5 target) {
        target.sendNetworkType();
    }
}
