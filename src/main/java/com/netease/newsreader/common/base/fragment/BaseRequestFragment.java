/*
 * Base fragment that issues a network request through an AsyncLoader, can read cached local data
 * first, and switches between a loading indicator, an X-ray placeholder, an empty view and an
 * error view. onCreate builds the loader and the refresh strategy, onViewReady finds the state
 * views, and onViewCreated applies the theme and starts loadInitialData. The loader calls back
 * through buildRequest, onRequestSuccess, onRequestError and store, and subclasses shape that flow
 * via createRequest, loadLocalData, handleResult and the other protected hooks. Requests and loads
 * need the loader created in onCreate, and onDestroy releases it.
 */
package com.netease.newsreader.common.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ThemeBinder;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.xray.XRayTarget;

import app.refresh.NoRefreshState;
import app.refresh.RefreshState;
import app.refresh.TimedRefreshState;
import news.list.AsyncLoader;
import app.perf.PerfTracker;
import app.net.volley.BaseRequest;
import app.net.volley.CancelCallback;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

/**
 * 能够进行 请求，并自动显示Error View / Empty View 的 Fragment
 */
public abstract class BaseRequestFragment<T> extends BaseFragment implements AsyncLoader.DataSource2<T> {

    //默认的缓存策略
    private RefreshState cacheStrategy = NoRefreshState.getInstance();

    private ViewStub emptyViewStub;
    private ViewStub errorViewStub;

    /**
     * Cleared on the first onCreate that has a cache tag, so first-screen timing starts at most
     * once per instance.
     */
    private boolean pendingFirstLoad = true;

    private StateViewController emptyViewStrategy;
    private StateViewController errorViewStrategy;

    private View progressView;//预加载占用页面的进度条View
    private NTESLottieView loadingProgressBar;
    private XRayTarget xrayHelper;

    /**
     * Created in onCreate and released in onDestroy; requestData and loadDataWithCallback use it,
     * so they must only run within that span.
     */
    private AsyncLoader<T> requestHelper;


    /**
     * Called by the loader for each request. A null from createRequest is returned as is.
     * Otherwise the request is logged, tagged with this fragment unless the subclass already set a
     * tag, and given the cancel callback from createRequestParams, which is null by default.
     */
    public final BaseRequest<T> buildRequest(boolean loadMore) {
        BaseRequest<T> request = createRequest(loadMore);
        if (
                request != null) {
            NTLog.i(getLogTag(), "createRequest:" + request.getUrl());
            if (request.getTag() == null) {
                request.setTag(BaseRequestFragment.this);
            }
            request.setCancelCallback(createRequestParams(loadMore));
        }
        return request;
    }

    /**
     * Hides the loading state, then passes the data on as a network result so that handleResult
     * records a refresh; loadMore is not read here.
     */
    public void onRequestSuccess(boolean loadMore, T data) {
        updateViewState(false);
        handleResult(true, true, data);
    }

    /**
     * Null cached data leaves the loading state showing. handleResult gets doRequest false, so no
     * refresh is recorded for cache reads.
     */
    public void onCacheLoaded(T data) {
        if (data != null) {
            updateViewState(false);
        }
        handleResult(false, true, data);
    }

    @Override
    public boolean isAttached() {
        return isAdded();
    }

    /**
     * Data handed back by the loader after loadData goes through the same path as any other cache
     * result.
     */
    @Override
    public void store(T data) {
        onCacheLoaded(data);
    }

    @Override
    public T loadData() {
        return loadLocalData();
    }

    /**
     * Local (cached) data read off the main thread before the first request; null when there is none.
     */
    public T loadLocalData() {
        return null;
    }

    /**
     * Ends the loading state but does not touch the empty or error view. A network error toast
     * appears unless shouldShowErrorToast is overridden to return false.
     */
    public void onRequestError(boolean loadMore, VolleyError error) {
        updateViewState(false);
        if (shouldShowErrorToast()) {
            ToastUtils.showToastFromRes(getContext(), ResourceIds.net_err);
        }
    }

    public CancelCallback createRequestParams(boolean loadMore) {
        return null;
    }

    protected abstract BaseRequest<T> createRequest(boolean loadMore);

    @Override
    @CallSuper
    protected void onViewReady(View view) {
        // With attach set to true, the base layout becomes the last child of the content frame,
        // which the lookup below relies on.
        FrameLayout content = view.findViewById(ViewIds.base_fragment_content);
        LayoutInflater.from(getContext()).inflate(AppLayouts.na_fragment_base, content, true);
        // Its list serves only a list page that has none of its own; anywhere else it would lie
        // over the page and take the taps meant for it.
        View baseList = content.getChildAt(content.getChildCount() - 1).findViewById(ViewIds.list);
        // The list stays visible only when this is a list fragment and a search from the root view
        // finds this same list first, meaning no other list view comes before it.
        if (baseList != null && (!(this instanceof BaseRequestListFragment) || view.findViewById(ViewIds.list) != baseList)) {
            baseList.setVisibility(View.GONE);
        }
        emptyViewStub = (ViewStub) view.findViewById(ViewIds.empty_view_stub);
        errorViewStub = (ViewStub) view.findViewById(ViewIds.error_view_stub);
        loadingProgressBar = (NTESLottieView) view.findViewById(ViewIds.base_loading_progressbar);
        progressView = view.findViewById(ViewIds.progress);
        // The listener returns onProgressTouch, which is true by default, so touches on the
        // progress view are consumed while it shows.
        if (progressView != null) {
            progressView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onProgressTouch(event);
                }
            });
        }
        XRayTarget.Builder xrayBuilder = createXrayBuilder(view);
        if (xrayBuilder != null) {
            xrayHelper = xrayBuilder.build();
        }
        // The animation starts here only when the page is visible to the user or its activity is a
        // SingleFragmentActivity; otherwise it starts later through onUserVisibleHintChanged.
        if (getUserVisibleHint() || (getActivity() instanceof SingleFragmentActivity)) {
            updateLoadingAnimation(true);
        }
        // The loading state is shown before the empty and error controllers exist, and
        // initEmptyViews must follow the stub lookups above.
        updateViewState(true);
        initEmptyViews();
    }

    /**
     * With an X-ray helper the animation never plays: a running one is stopped and set to progress
     * 0.3. Otherwise it plays only when visible is true and isLoadingAnimationEnabled allows it.
     * Stopping also sets progress 0.3, and repeated calls do not restart a running animation.
     */
    private void updateLoadingAnimation(boolean visible) {
        if (loadingProgressBar == null) {
            return;
        }
        if (xrayHelper != null) {
            if (loadingProgressBar.isAnimating()) {
                loadingProgressBar.cancelAnimation();
                loadingProgressBar.setProgress(0.3f);
            }
            return;
        }
        if (visible && isLoadingAnimationEnabled()) {
            if (!loadingProgressBar.isAnimating()) {
                loadingProgressBar.playAnimation();
            }
        } else {
            if (loadingProgressBar.isAnimating()) {
                loadingProgressBar.cancelAnimation();
                loadingProgressBar.setProgress(0.3f);
            }
        }
    }

    protected boolean isLoadingAnimationEnabled() {
        return true;
    }

    private void initEmptyViews() {
        emptyViewStrategy = createEmptyView(emptyViewStub);
        errorViewStrategy = createErrorView(errorViewStub);
    }

    protected void setEmptyViewStyle(StateViewController.StateConfig stateConfig) {
        if (emptyViewStrategy != null) {
            emptyViewStrategy.setConfig(stateConfig);
        }
    }

    /**
     * Default empty state with an image and a title, 0 for the button text and no click handler.
     */
    protected StateViewController createEmptyView(ViewStub viewStub) {
        return new StateViewController(viewStub, DrawableIds.news_base_empty_img,
                ResourceIds.news_base_empty_title, 0, null);
    }

    /**
     * The error state's button retries through requestData(true), which also resets the state
     * views through prepareLoad.
     */
    protected StateViewController createErrorView(ViewStub viewStub) {
        return new StateViewController(viewStub, DrawableIds.news_base_empty_error_net_img,
                ResourceIds.news_base_empty_error_net_title, ResourceIds.news_base_empty_error_net_btn_text,
                new StateViewController.StateClickAdapter() {
                    @Override
                    public void onButtonClick(View v) {//重试
                        requestData(true);
                    }
                });
    }


    /**
     * 首次加载：允许使用缓存时先读缓存，缓存为空或已过期再拉取新数据
     */
    protected void loadInitialData() {
        // If the X-ray helper has become inactive, it is set up again from a fresh builder before
        // any loading starts.
        if (getXrayHelper() != null && !getXrayHelper().isActive()) {
            getXrayHelper().setup(createXrayBuilder(getView()));
        }
        // When refresh is allowed, cached data is read first, and a request follows only if that
        // data is empty, or if privacy is not blocked and the strategy reports expiry. For
        // example, non-empty cache that has not expired ends with no request. When refresh is not
        // allowed, the request goes out at once.
        if (shouldLoadInitially()) {
            //是否首次要刷新数据
            if (getFragmentCacheStrategy(BaseRequestFragment.this).isRefreshAllowed()) {
                loadDataWithCallback(new AsyncLoader.ResultCallback<T>() {
                    private boolean isPrivacyAllowed() {
                        return !ASMPrivacyUtil.isBlocked();
                    }

                    @Override
                    public void onResult(T t) {
                        if (isEmptyData(t) || (isPrivacyAllowed() && getFragmentCacheStrategy(BaseRequestFragment.this).isExpired())) {
                            requestData(true);
                        }
                    }
                });
            } else {
                requestData(true);
            }
        }
    }

    public void onRequestStarted() {

    }

    public void onRequestFinished() {

    }

    /**
     * 加载数据之前的统一行为，比如状态复位
     */
    protected void prepareLoad(boolean doRequest, boolean refresh) {
        updateViewState(refresh);
        updateEmptyView(false);
        updateErrorView(false);
    }

    /**
     * 获取Cache时的特征标示，没有设置时使用默认Key
     */
    protected String getCacheKeyOrDefault() {
        // The initial NoRefreshState, which stays in place until onCreate, yields the default key;
        // after that the key comes from the created strategy.
        if (cacheStrategy instanceof NoRefreshState) {
            return getDefaultCacheKey();
        }
        return cacheStrategy.getKey();
    }

    /**
     * 如果没有显式设置Key，则使用Fragment的类名作为Key
     */
    protected String getDefaultCacheKey() {
        // For example, a subclass named FooFragment gets the key FooFragment, and all instances of
        // one class share it.
        return getClass().getSimpleName();
    }

    /**
     * 创建CacheStrategy
     */
    protected RefreshState createCacheStrategy(String defaultKey) {
        // Must not return null, or onCreate throws IllegalArgumentException;
        // NoRefreshState.getInstance() is a non-null choice.
        return new TimedRefreshState(defaultKey);
    }

    protected XRayTarget.Builder createXrayBuilder(View view) {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cacheTag = getCacheTag();
        if (cacheTag != null && pendingFirstLoad) {
            pendingFirstLoad = false;
            PerfTracker.startPageFirstScreen(cacheTag);
        }
        // The request source routes attach checks, results and errors back to this fragment. It
        // builds requests through buildRequest rather than createRequest, so tagging and the
        // cancel callback always apply.
        requestHelper = new AsyncLoader<T>(this, new AsyncLoader.RequestSource<T>() {
            @Override
            public boolean isAttached() {
                return BaseRequestFragment.this.isAttached();
            }

            @Override
            public void onSuccess(boolean loadMore, T data) {
                onRequestSuccess(loadMore, data);
            }

            @Override
            public void onError(boolean loadMore, VolleyError error) {
                onRequestError(loadMore, error);
            }

            @Override
            public BaseRequest<T> createRequest(boolean loadMore) {
                return buildRequest(loadMore);
            }
        });
        // Only request start and finish are forwarded, and their loadMore and traceId arguments
        // are dropped.
        requestHelper.setListener(new AsyncLoader.LoadListener2() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadFinished() {

            }

            @Override
            public void onRequestStart(boolean loadMore) {
                onRequestStarted();
            }

            @Override
            public void onRequestFinished(boolean loadMore, String traceId) {
                BaseRequestFragment.this.onRequestFinished();
            }

        });
        // The strategy is set here, so it is in place before onViewCreated calls loadInitialData.
        cacheStrategy = createCacheStrategy(getDefaultCacheKey());
        if (cacheStrategy == null) {
            throw new IllegalArgumentException("CacheStrategy cannot be null,consider to use NoCacheStrategy.getInstance()");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String cacheTag = getCacheTag();
        if (cacheTag != null) {
            PerfTracker.completeOnDraw(cacheTag, view);
        }

        // The theme is applied before the first load starts.
        applyTheme(true);
        loadInitialData();
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        // Visibility drives only the animation, not the progress view or the X-ray helper.
        updateLoadingAnimation(isVisibleToUser);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter helper, View anchor) {
        super.onApplyTheme(helper, anchor);
        if (emptyViewStrategy != null) {
            emptyViewStrategy.refreshTheme();
        }
        if (errorViewStrategy != null) {
            errorViewStrategy.refreshTheme();
        }
        if (getXrayHelper() != null) {
            getXrayHelper().refreshTheme();
        }
        ThemeBinder.bindTheme(getContext(), ThemeManager2.getInstance(), progressView);
    }

    @Override
    public void onDestroyView() {
        // The X-ray placeholder is hidden before the view is torn down.
        if (getXrayHelper() != null) {
            getXrayHelper().hide();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        String cacheTag = getCacheTag();
        if (cacheTag != null) {
            PerfTracker.cancel(cacheTag);
        }
        // Releases the loader created in onCreate, so no request or load may start after this.
        requestHelper.release();
        super.onDestroy();
    }

    public RefreshState getCacheStrategy() {
        return cacheStrategy;
    }

    /**
     * 判定是否需要显示错误Toast
     */
    protected boolean shouldShowErrorToast() {
        return true;
    }

    /**
     * 处理数据
     */
    protected void handleResult(boolean doRequest, boolean isSuccess, T data) {
        // Results that arrive after the fragment is detached are ignored, including the refresh
        // record. The strategy hears of network results (doRequest true) only, through
        // recordRefresh.
        if (!isAdded()) {
            return;
        }
        if (doRequest) {
            cacheStrategy.recordRefresh();
        }
    }

    /**
     * Passes true as the refresh flag, so the loading state shows and both state views are hidden
     * before the cached read starts.
     */
    public void loadDataWithCallback(AsyncLoader.ResultCallback<T> callback) {
        prepareLoad(false, true);
        requestHelper.load(callback);
    }

    protected boolean onProgressTouch(MotionEvent event) {
        return true;
    }

    protected String getCacheTag() {
        return null;
    }

    /**
     * 是否需要在展示页面时加载数据
     */
    protected boolean shouldLoadInitially() {
        return true;
    }

    /**
     * The flag goes straight to setVisible, so true shows the error view.
     */
    protected void updateErrorView(boolean isDataLoading) {
        if (errorViewStrategy != null) {
            errorViewStrategy.setVisible(isDataLoading);
        }
    }

    /**
     * The flag goes straight to setVisible, so true shows the empty view.
     */
    protected void updateEmptyView(boolean isDataLoading) {
        if (emptyViewStrategy != null) {
            emptyViewStrategy.setVisible(isDataLoading);
        }
    }

    /**
     * With animation disabled, a loading call stops the animation and returns, leaving the
     * progress view as it was, while an end-of-loading call still hides it. With an X-ray helper
     * the progress view is always hidden, and the helper is enabled only while loading.
     */
    protected void updateViewState(boolean isDataLoading) {
        updateLoadingAnimation(isDataLoading);
        if (isDataLoading && !isLoadingAnimationEnabled()) {
            return;
        }
        if (xrayHelper != null) {
            setViewVisible(progressView, false);
            xrayHelper.setEnabled(isDataLoading);
        } else {
            setViewVisible(progressView, isDataLoading);
        }
    }

    protected XRayTarget getXrayHelper() {
        return xrayHelper;
    }


    /**
     * Null counts as empty by default. Overriding this decides whether cached data in
     * loadInitialData is enough to skip the request.
     */
    protected boolean isEmptyData(T data) {
        return data == null;
    }

    /**
     * Reads the field of any fragment passed in; the anonymous callback in loadInitialData reaches
     * the strategy through it.
     */
    static RefreshState getFragmentCacheStrategy(BaseRequestFragment fragment) {
        return fragment.cacheStrategy;
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.na_fragment_base;
    }

    public StateViewController getEmptyViewStrategy() {
        return emptyViewStrategy;
    }

    public StateViewController getErrorViewStrategy() {
        return errorViewStrategy;
    }

    public View getProgressView() {
        return progressView;
    }

    /**
     * Resets the state views with loadMore as the loading flag, so a call with false hides the
     * progress view and X-ray at once. Returns what the loader's request call reports.
     */
    public boolean requestData(boolean loadMore) {
        prepareLoad(true, loadMore);
        return requestHelper.request(loadMore);
    }

}
