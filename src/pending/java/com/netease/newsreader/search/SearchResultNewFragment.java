/*
 * Shows search results in an embedded web page whose load state and incoming data can arrive in
 * either order. onResultReady stores the result in resultBean, and both it and the page's onReady
 * callback call pushResultToWeb, which either sends the data through updateResult when the page is
 * ready or gives the web view converted data to use later. A data-success flag is kept in
 * pendingDataSuccess so it can be reapplied when the page becomes ready. Load-more requests go to
 * the parent as an event, and the listener waits in pendingCallback until showResult answers it.
 * Cache listeners for follow-status and connectivity changes are added in onViewCreated and
 * removed in onDestroy; their updates are passed to the page through callWeb.
 */
package com.netease.newsreader.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebChromeClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import com.netease.community.modules.web.web_api.bean.StateBean;
import com.netease.community.modules.web.web_api.bean.StateListBean;
import com.netease.community.utils.JsonUtils;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement;
import com.netease.newsreader.common.xray.XRay;
import com.netease.newsreader.search.api.bean.SearchChangeTabEventBean;
import com.netease.newsreader.search.api.bean.SearchData;
import com.netease.newsreader.search.api.bean.SearchResultWebBean;
import com.netease.newsreader.search.api.model.ISearchLoadMore;
import com.netease.newsreader.search.api.model.ISearchUpdateWord;
import com.netease.newsreader.search.view.SearchResultNewWebView;
import com.netease.newsreader.support.Support;
import com.netease.sdk.view.WebViewContainer;

import callback.MediaGridListener;

import config.ConfigManager;

import converter.ResultConverter;

import eventbus.EventCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import loading.LoadingController;

import network.NetworkUtils;

import searchresult.SearchResultFragmentView;

import com.netease.newsreader.search.SearchUtils;

import theme.SkinConfig;
import theme.ThemeManager;

import webevent.UpdateEvent;

import weblistener.WebViewListener;

import webpage.WebPageInfo;

import webtrack.WebTracker;

public class SearchResultNewFragment extends BaseFragment implements SearchResultFragmentView, WebViewListener {

    @Deprecated
    private View progressView;
    private com.netease.newsreader.common.base.stragety.emptyview.EmptyViewStrategy emptyView;
    private LoadingController loader;

    private SearchResultNewWebView webView;

    /**
     * Holds a single load-more listener; a later loadMore replaces one that has not been answered,
     * and showResult clears it after answering.
     */
    private MediaGridListener pendingCallback;
    /**
     * The latest result waiting to reach the page; it is cleared once sent to a ready page or on
     * reset.
     */
    private SearchResultWebBean resultBean;

    /**
     * Remembers an onDataSuccess call so onReady can apply it again to the web view once the page
     * is ready.
     */
    private boolean pendingDataSuccess = false;

    private WebViewContainer.UIUpdater uiUpdater = new WebViewContainer.UIUpdater() {
        @Override
        public void onPageStarted(WebPageInfo webPageInfo, String url) {
        }

        @Override
        public void onPageFinished(WebPageInfo webPageInfo, String url, boolean isReported) {
        }

        @Override
        public void onReceivedTitle(String title) {

        }

        @Override
        public void onReady(WebPageInfo webPageInfo) {
            if (pendingDataSuccess) {
                webView.setDataSuccess(true);
                pendingDataSuccess = false;
            }
            // The push is posted to the main looper, so it runs after this callback returns rather
            // than inside it.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> pushResultToWeb());
        }

        @Override
        public void onReceivedError(int errorCode, String missingUrl, String failingUrl) {
            // Only a failure of the page's own URL shows the error state; failures for other URLs
            // are ignored here.
            if (TextUtils.equals(webView.getUrl(), failingUrl)) {
                showError();
            }
        }

        @Override
        public void setProgressVisibility(int visibility) {
        }

        @Override
        public void setProgress(int progress) {
        }

        @Override
        public void setProgressAlpha(float alpha) {
        }

        @Override
        public void onUIShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        }

        @Override
        public void onUIHideCustomView() {
        }

        @Override
        public void onUpdateBackForward(int level, boolean canGoback) {
        }

        @Override
        public void onReceivedRightGestureEnable(boolean enable) {

        }
    };


    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        progressView = rootView.findViewById(R.id.progress);
        emptyView = new com.netease.newsreader.common.base.stragety.emptyview.EmptyViewStrategy((ViewStub) rootView.findViewById(R.id.error_view_stub),
                R.drawable.news_base_empty_img, R.string.news_search_error_title, 0, null);
        emptyView.setShown(false);
        webView = rootView.findViewById(R.id.webview_search_result);
        webView.setVisibility(View.GONE);
        // The result page is loaded unless preloading is enabled and the inner web view already
        // has a URL; in that case only night mode is synced. reset uses the same rule.
        if (!ConfigManager.getInstance().isPreloadEnabled() || TextUtils.isEmpty(webView.getWebView().getUrl())) {
            webView.loadUrl(SearchUtils.getResultPageUrl());
        } else {
            webView.setNight(ThemeManager.getInstance().isDarkMode());
        }
        webView.setUIUpdate(uiUpdater);
        // The web view is wrapped in a loading controller that stays shown until a result or an
        // error arrives.
        loader = XRay.wrap(webView)
                .setConfig(XRay.listItem(XRay.ListItemType.NORMAL), getThemeConfig())
                .build();
        setLoadingShown(true);
        attachWebView();
    }

    /**
     * Sends the current network type to the page under "changeNetworkType"; this runs on
     * connectivity-change notices.
     */
    private void updateNetworkType() {
        Map<String, Object> params = new HashMap<>(2);
        params.put("networkType", NetworkUtils.getNetworkType());
        if (webView != null) {
            webView.callWeb("changeNetworkType", params);
        }
    }
    protected void applyNightMode(boolean nightMode) {
            webView.setNight(nightMode);
    }

    @Override
    protected void applySkin(@NonNull SkinConfig config, View rootView) {
        super.applySkin(config, rootView);
        applyNightMode(Common.get().getTheme().isNightTheme());
        if (emptyView != null) {
            emptyView.applyTheme();
        }
    }


    @Override
    public void showResult(SearchResultWebBean result) {
        // Answers the waiting load-more listener: a non-null bean gives success with its inner
        // result, and a null bean gives an error. The listener is then cleared, so it is answered
        // at most once.
        if (pendingCallback != null) {
            if (result != null) {
                pendingCallback.onSuccess(result.getResult());
            } else {
                pendingCallback.onError("Load data failed");
            }
            pendingCallback = null;
        }
    }

    @Override
    public void updateResult(SearchResultWebBean result, boolean success) {
        //更新的时候
        if (result != null) {
            // A non-null result always makes the web view visible and clears loading and empty
            // states, but data is sent to the page only when success is true; a null result
            // switches to the error state.
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
                if (success) {
                    webView.callWeb("updateSearchResult", result);
                }
            }
            setLoadingShown(false);
            setEmptyViewShown(false);
        } else {
            showError();
        }
    }

    @Override
    public void showSearchData(SearchData searchData) {

    }

    /**
     * Only the result is used; keywords, type and reqId are ignored. A null result shows the error
     * state at once.
     */
    @Override
    public void onResultReady(SearchResultWebBean result, String keywords, String type, String reqId) {
        if (result == null) {
            showError();
        } else {
            this.resultBean = result;
            if (webView != null) {
                pushResultToWeb();
            }
        }
    }

    private void pushResultToWeb() {
        // Timing fields are stamped from the web view's tracker before delivery. On a ready page,
        // the data is sent with the view's current success flag and the stored bean is cleared;
        // otherwise converted data is handed over, and the bean is kept so the push after onReady
        // can send it again.
        if (resultBean != null) {
            //实际打开web瞬间
            resultBean.getTime().setCreateWebview(webView.getWebView().getTracker().getStartTime());
            //跟随url Load的webview白屏时间
            resultBean.getTime().setLoadPageFinish(webView.getWebView().getTracker().getFirstPageFinishedTime());
            if (webView.isPageReady()) {
                updateResult(resultBean, webView.isDataSuccess());
                resultBean = null;
            } else {
                webView.setReadyData(ResultConverter.convert(resultBean));
            }
        }
    }

    @Override
    public void showError() {
        // The error state hides the loading state and the web view and shows only the empty view.
        setEmptyViewShown(true);
        setLoadingShown(false);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHotWordUpdate(ISearchUpdateWord.HotWordSearchBean item, MediaGridListener mediaGridListener) {
        //刷新热词的时候 只修改标签
        if (item != null && TextUtils.equals(item.getSearchtype(), "tab")) {
            SearchChangeTabEventBean changeTabEventBean = new SearchChangeTabEventBean(item.getTabname(), item.isRefresh());
            sendEvent(306, changeTabEventBean);
        }
        mediaGridListener.onSuccess(null);
    }

    @Override
    public void loadMore(ISearchLoadMore.SearchMoreBean req, MediaGridListener mediaGridListener) {
        // A request without a cursor or qId is dropped, and its listener is not kept. Otherwise
        // the event goes to the parent, and the listener waits for showResult.
        if (req != null && !TextUtils.isEmpty(req.getCursor()) && !TextUtils.isEmpty(req.getqId())) {
            sendEvent(302, req);
            pendingCallback = mediaGridListener;
        }
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.biz_search_result_new_layout;
    }

    @Override
    protected TopBarElement createTopBar() {
        return null;
    }

    @Override
    public void reset() {
        // Clears the pending data and flag, stops and clears the web view, reloads the page under
        // the same rule as initView, and returns to the loading state.
        resultBean = null;
        this.pendingDataSuccess = false;
        if (webView != null) {
            webView.stopLoading();
            webView.clear(true);
            webView.setVisibility(View.GONE);
            if (!ConfigManager.getInstance().isPreloadEnabled() || TextUtils.isEmpty(webView.getWebView().getUrl())) {
                webView.loadUrl(SearchUtils.getResultPageUrl());
            } else {
                webView.setNight(ThemeManager.getInstance().isDarkMode());
            }
        }
        setEmptyViewShown(false);
        setLoadingShown(true);
    }

    @Override
    public void onPageReset() {
        // Unlike reset, this only stops loading and keeps the current content and pending data.
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public void onDataSuccess() {
        // The flag is set both here and on the view, so a page that becomes ready later still
        // receives it through onReady.
        pendingDataSuccess = true;
        if (webView != null) {
            webView.setDataSuccess(true);
        }
    }

    @Override
    public void onDestroy() {
        EventCenter.unregister(this);
        if (webView != null) {
            webView.destroy();
        }
        Support.get().getCacheProvider().removeListener("key_follow_status_changed", this);
        Support.get().getCacheProvider().removeListener("key_connectivity_change", this);
        super.onDestroy();
        // The tracker is cleared after the base class has been destroyed.
        WebTracker.clear();
    }

    @Override
    public void onListenerChange(String key, int from, int position, Object value) {
        super.onListenerChange(key, from, position, value);
        // A follow-status change is converted into a state object and sent as a one-item list
        // under "updateState"; a null conversion sends nothing. A connectivity change resends the
        // network type.
        if ("key_follow_status_changed".equals(key)) {
            StateBean stateBean = SearchUtils.getStateConverter(getActivity()).convert(key, from, position, value);
            if (stateBean != null) {
                StateListBean data = new StateListBean();
                data.setStateList(new ArrayList<>());
                data.getStateList().add(stateBean);
                if (webView != null) {
                    webView.callWeb("updateState", data);
                }
            }
        } else if ("key_connectivity_change".equals(key)) {
            updateNetworkType();
        }
    }

    @Override
    public void onUpdateEvent(@NonNull UpdateEvent event, String from) {
        // Forwards the event key to the page, with its value serialized to JSON.
        sendToWeb(event.getKey(), JsonUtils.toJson(event.getValue()));
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These registrations are matched by the removals in onDestroy.
        Support.get().getCacheProvider().addListener("key_follow_status_changed", this);
        Support.get().getCacheProvider().addListener("key_connectivity_change", this);
    }

    private void setEmptyViewShown(boolean show) {
        if (emptyView != null) {
            emptyView.setShown(show);
        }
    }

    private void setLoadingShown(boolean show) {
        if (loader != null) {
            loader.setShown(show);
        }
    }

    public <T> void sendToWeb(String key, T data) {
        // A generic bridge to the page that does nothing when there is no web view.
        if (webView != null) {
            webView.callWeb(key, data);
        }
    }

    private void attachWebView() {
        SearchUtils.bindWebView(webView, this);
    }
}
