/*
 * Loads one value of type T through an AsyncLoader created in onCreate, with this fragment acting
 * as both the loader's data source (loadData and store) and its request source (createRequest
 * wraps the subclass's buildRequest). onViewCreated applies the theme and then calls initLoadData.
 * That either reads the local data first and goes to the network only when it is null or the
 * RefreshState has expired with the privacy SDK enabled, or it refreshes at once. Results reach
 * updateLoadingState and updateViewState; results from onSuccess record a refresh on the
 * RefreshState, while those from store do not. Loading shows as a lottie view plus a progress
 * overlay, or through an XRayTarget when a subclass supplies a builder.
 */
package com.netease.community.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.android.volley.VolleyError;
import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ThemeBinder;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.xray.XRayTarget;

import theme.ThemeManager;

import app.net.volley.BaseRequest;
import app.net.volley.CancelCallback;
import app.refresh.NoRefreshState;
import app.refresh.RefreshState;
import app.refresh.TimedRefreshState;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.theme.ThemeSetter;

import news.list.AsyncLoader;

public abstract class BaseRequestVDBFragment<T, DB extends ViewDataBinding>
        extends com.netease.newsreader.chat.base.BaseVDBFragment<DB>
        implements AsyncLoader.DataSource2<T>, AsyncLoader.RequestSource<T> {

    private NTESLottieView lottieView;
    private View progressView;
    private ViewStub errorViewStub;
    private ViewStub emptyViewStub;
    private StateViewController emptyViewStrategy;
    private StateViewController errorViewStrategy;
    private XRayTarget xrayPresenter;
    private AsyncLoader<T> requestStrategy;
    /**
     * Holds NoRefreshState only until onCreate replaces it with createCacheStrategy's result;
     * onCreate throws on null, so after onCreate this is never null.
     */
    private RefreshState cacheStrategy = NoRefreshState.getInstance();

    @Override
    @CallSuper
    protected void onViewReady(View contentView) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        FrameLayout content = contentView.findViewById(ViewIds.base_fragment_content);
        // The base layout is appended, so it becomes the last child of content; the lookup below
        // depends on that position.
        inflater.inflate(AppLayouts.na_fragment_base, content, true);
        // Its list serves only a list page that has none of its own; anywhere else it would lie
        // over the page and take the taps meant for it.
        View baseList = content.getChildAt(content.getChildCount() - 1).findViewById(ViewIds.list);
        // findViewById returns the first match in the tree, so in a list subclass the base list
        // stays visible only when no earlier view in contentView also has the id list.
        if (baseList != null && (!(this instanceof BaseRequestListVDBFragment) || contentView.findViewById(ViewIds.list) != baseList)) {
            baseList.setVisibility(View.GONE);
        }

        emptyViewStub = contentView.findViewById(ViewIds.empty_view_stub);
        errorViewStub = contentView.findViewById(ViewIds.error_view_stub);

        lottieView = contentView.findViewById(ViewIds.base_loading_progressbar);
        progressView = contentView.findViewById(ViewIds.progress);
        // Every touch on the overlay goes to onProgressTouch; the default consumes it.
        if (progressView != null) {
            progressView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onProgressTouch(event);
                }
            });
        }

        // Must run before updateLottieState and updateLoadingState below, because both switch
        // behaviour on whether xrayPresenter is set.
        XRayTarget.Builder xrayBuilder = createXrayBuilder(contentView);
        if (xrayBuilder != null) {
            xrayPresenter = xrayBuilder.build();
        }

        if (getUserVisibleHint() || getActivity() instanceof SingleFragmentActivity) {
            updateLottieState(true);
        }
        // With shouldShowLoading false, the progress overlay is left untouched and the lottie
        // animation is cancelled rather than started.
        updateLoadingState(true);
        // The stubs found above are passed as they are, so createEmptyView and createErrorView may
        // receive null when the layout lacks them.
        initEmptyViews();
    }

    /**
     * @return 默认返回true，不让点击穿透
     */
    protected boolean onProgressTouch(MotionEvent event) {
        return true;
    }

    private void initEmptyViews() {
        emptyViewStrategy = createEmptyView(emptyViewStub);
        errorViewStrategy = createErrorView(errorViewStub);
    }

    /**
     * 是否在初始化时加载数据
     *
     * @return 是否加载数据
     */
    protected boolean shouldLoadOnCreate() {
        return true;
    }

    /**
     * 初始化加载数据.目前在{@link #onViewCreated(View, Bundle)}中调用
     */
    protected void initLoadData() {
        // When the presenter reports inactive, setup is run again with a fresh builder for the
        // current root view.
        if (getXrayPresenter() != null && !getXrayPresenter().isActive()) {
            getXrayPresenter().setup(createXrayBuilder(getView()));
        }
        if (shouldLoadOnCreate()) {
            if (cacheStrategy.isRefreshAllowed()) {
                // 先取缓存，再判断是否需要刷新
                requestWithCallback(new AsyncLoader.ResultCallback<T>() {
                    @Override
                    public void onResult(T re) {
                        // Example: cache returns data and the state is not expired, so no request
                        // is made. Cache returns null, so refreshData runs whatever the privacy
                        // flag is. Data is expired but the privacy SDK is off, so the cached data
                        // stays and there is no request.
                        if (isNullData(re) || (isPrivacyAllowed() && cacheStrategy.isExpired())) {
                            // 无缓存或者缓存过期，需要做请求
                            refreshData(true);
                        }
                    }

                    private boolean isPrivacyAllowed() {
                        return hasPrivacyPermission();
                    }
                });
            } else {
                refreshData(true);
            }
        }
    }

    /**
     * Wraps ASMPrivacyUtil.isSdkEnabled; it gates expiry-driven refreshes in initLoadData.
     */
    private static boolean hasPrivacyPermission() {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    /**
     * 是否无数据
     *
     * @return 是否无数据
     */
    protected boolean isNullData(T data) {
        return data == null;
    }

    @Override
    public final BaseRequest<T> createRequest(boolean isRefresh) {
        // A null request is returned unchanged. Otherwise the URL is logged, this fragment becomes
        // the tag only if none is set, and the cancel callback from createRequestParams (null by
        // default) is attached.
        BaseRequest<T> request = buildRequest(isRefresh);
        if (request != null) {
            NTLog.i(getLogTag(), "createRequest:" + request.getUrl());
            if (request.getTag() == null) {
                request.setTag(this);
            }
            request.setCancelCallback(createRequestParams(isRefresh));
        }
        return request;
    }

    /**
     * 创建加载数据的请求
     *
     * @return 加载数据的请求
     */
    protected abstract BaseRequest<T> buildRequest(boolean isRefresh);

    /**
     * 获取缓存的key
     *
     * @return 缓存的key，默认用类名
     */
    protected String getCacheKey() {
        // Read in onCreate, before any view exists, to build the RefreshState.
        return simpleClassName;
    }

    /**
     * Local data read by loadLocalData, handed over by the loader; null while there is none.
     */
    @Override
    public void store(T data) {
        onSuccess2(data);
    }

    @Override
    public T loadData() {
        // The default loadLocalData returns null, so the cache callback in initLoadData always
        // finds no data and refreshes.
        return loadLocalData();
    }

    /**
     * 读取本地缓存的数据，默认没有
     */
    protected T loadLocalData() {
        return null;
    }

    @Override
    public void onSuccess(boolean isRefresh, T data) {
        // Both refresh and non-refresh results take the same path through onCacheResult, which
        // subclasses can override.
        onCacheResult(isRefresh, data);
    }

    @Override
    public boolean isAttached() {
        // Reports isAdded to the loader through isViewAlive.
        return isViewAlive();
    }

    /**
     * The network response.
     */
    public void onCacheResult(boolean isRefresh, T data) {
        updateLoadingState(false);
        // success and needCache are both true, so updateViewState restarts the RefreshState's
        // expiry timer.
        updateViewState(true, true, data);
    }

    public void onSuccess2(T data) {
        // The loading indicator is hidden only for non-null data. Cached data does not record
        // a refresh, so its expiry still counts.
        if (data != null) {
            updateLoadingState(false);
        }
        updateViewState(false, false, data);
    }

    /**
     * 重新刷新数据
     */
    public boolean refreshData(boolean ignoreCache) {
        // Shows loading only when ignoreCache is true. requestStrategy is created in onCreate, so
        // this must not be called earlier.
        onLoadStart(true, ignoreCache);
        return requestStrategy.request(ignoreCache);
    }

    /**
     * 手动通过传入的回调来请求
     */
    public void requestWithCallback(AsyncLoader.ResultCallback<T> callback) {
        // Always shows loading, because the second argument is true.
        onLoadStart(false, true);
        requestStrategy.load(callback);
    }

    /**
     * 开始异步加载数据时候在这里做一些事情
     *
     * @param isReload    是否刷新
     * @param showLoading 是否展示loading界面
     */
    protected void onLoadStart(boolean isReload, boolean showLoading) {
        updateLoadingState(showLoading);
        // Hides any empty or error view left from an earlier result, so a retry starts from a
        // clean loading state.
        setEmptyLoading(false);
        setErrorLoading(false);
    }

    /**
     * 是否需要在刷新失败的时候toast网络错误提示
     *
     * @return 默认真
     */
    protected boolean shouldShowNetError() {
        return true;
    }

    /**
     * 是否需要在刷新的时候显示loading,默认为{@code true}
     */
    protected boolean shouldShowLoading() {
        return true;
    }

    /**
     * @param cacheKey 缓存的key
     * @return 刷新策略
     */
    protected RefreshState createCacheStrategy(String cacheKey) {
        // Overrides must not return null, because onCreate throws in that case.
        return new TimedRefreshState(cacheKey);
    }

    @Override
    public void onError(boolean fromCache, VolleyError e) {
        // fromCache is not consulted, so every failure hides loading and toasts when
        // shouldShowNetError allows. The error view is not shown here.
        updateLoadingState(false);
        if (shouldShowNetError()) {
            ToastUtils.showToastFromRes(getContext(), ResourceIds.net_err);
        }
    }

    /**
     * 更新listview或者发出其他提示的状态，默认没有状态进行维护和更新
     *
     * @param success   是否刷新成功
     * @param needCache 如果刷新成功，是否需要存缓存
     * @param re        请求返回的数据
     */
    protected void updateViewState(boolean success, boolean needCache, T re) {
        // A result arriving after the fragment is removed returns here and does not restart the
        // refresh timer.
        if (!isAdded()) {
            return;
        }

        // Network results pass needCache as true and restart the refresh timer; cached data
        // passes false.
        if (needCache) {
            cacheStrategy.recordRefresh();
        }
    }

    public boolean isViewAlive() {
        return isAdded();
    }

    /**
     * Mutates the existing layout params in place. A ViewStub hands its params to the view it
     * inflates, so call this before the empty or error view is first shown.
     */
    public void setTopMargin(int margin) {
        if (emptyViewStub != null && emptyViewStub.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) emptyViewStub.getLayoutParams()).topMargin = margin;
        }
        if (errorViewStub != null && errorViewStub.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) errorViewStub.getLayoutParams()).topMargin = margin;
        }
        if (progressView != null && progressView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) progressView.getLayoutParams()).topMargin = margin;
        }
    }

    public CancelCallback createRequestParams(boolean isRefresh) {
        // null means createRequest attaches no cancel callback.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestStrategy = new AsyncLoader<>(this, this);
        // Only request start and finish are forwarded, to the onRefreshStart and onRefreshComplete
        // hooks; load start and finish are ignored.
        requestStrategy.setListener(new AsyncLoader.LoadListener2() {
            @Override
            public void onRequestFinished(boolean isReload, String traceId) {
                onRefreshComplete();
            }

            @Override
            public void onRequestStart(boolean isReload) {
                onRefreshStart();
            }

            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadFinished() {
            }
        });

        cacheStrategy = createCacheStrategy(getCacheKey());
        if (cacheStrategy == null) {
            throw new IllegalArgumentException("CacheStrategy cannot be null,consider to use NoCacheStrategy.getInstance()");
        }
    }

    @Override
    public void onDestroy() {
        // Releases the loader before the superclass tears down.
        requestStrategy.release();

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The theme is applied before the first load starts.
        applyTheme(true);
        initLoadData();
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.na_fragment_base;
    }

    /**
     * 更换theme
     */
    @Override
    protected void onApplyTheme(@NonNull ThemeSetter themeSetter, View contentView) {
        super.onApplyTheme(themeSetter, contentView);
        // The controllers are null until onViewReady has built them, hence the checks.
        if (null != emptyViewStrategy) {
            emptyViewStrategy.refreshTheme();
        }
        if (null != errorViewStrategy) {
            errorViewStrategy.refreshTheme();
        }
        // 刷新xray主题
        if (getXrayPresenter() != null) {
            getXrayPresenter().refreshTheme();
        }
        ThemeBinder.bindTheme(getContext(), ThemeManager.getInstance(), progressView);
    }

    protected void setEmptyLoading(boolean loading) {
        if (emptyViewStrategy != null) {
            // true shows the controller's view and false hides it.
            emptyViewStrategy.setVisible(loading);
        }
    }

    protected void setErrorLoading(boolean loading) {
        if (errorViewStrategy != null) {
            errorViewStrategy.setVisible(loading);
        }
    }

    @Override
    protected void onUserVisibleHintChanged(boolean visible) {
        super.onUserVisibleHintChanged(visible);
        // Becoming visible plays the lottie animation when shouldShowLoading allows, whether or
        // not a load is in progress; becoming hidden cancels it.
        updateLottieState(visible);
    }

    /**
     * With an xray presenter, the lottie view is never started here; while it is animating, it is reset
     * to progress 0.3. Without one, it plays only when force and shouldShowLoading are both true.
     */
    private void updateLottieState(boolean force) {
        if (null == lottieView) {
            return;
        }
        if (xrayPresenter != null) {
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
                lottieView.setProgress(0.3f);
            }
            return;
        }

        if (force && shouldShowLoading()) {
            if (!lottieView.isAnimating()) {
                lottieView.playAnimation();
            }
        } else {
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
                lottieView.setProgress(0.3f);
            }
        }
    }

    protected void updateLoadingState(boolean show) {
        updateLottieState(show);
        // show false always hides. show true with shouldShowLoading false leaves the overlay as it
        // was. With a presenter, progressView stays hidden and the presenter is enabled or
        // disabled instead.
        if (!show || shouldShowLoading()) {
            if (xrayPresenter != null) {
                setViewVisible(progressView, false);
                xrayPresenter.setEnabled(show);
            } else {
                setViewVisible(progressView, show);
            }
        }
    }

    protected XRayTarget.Builder createXrayBuilder(View contentView) {
        return null;
    }

    protected XRayTarget getXrayPresenter() {
        return xrayPresenter;
    }

    public void onRefreshStart() {
    }

    public void onRefreshComplete() {
    }

    public RefreshState getCacheStrategy() {
        return cacheStrategy;
    }

    public StateViewController getEmptyView() {
        return emptyViewStrategy;
    }

    public StateViewController getErrorView() {
        return errorViewStrategy;
    }

    /**
     * 创建空数据时显示的{@link StateViewController}
     */
    protected StateViewController createEmptyView(ViewStub viewStub) {
        // 0 for the button text and a null adapter give an empty view with no button.
        return new StateViewController(viewStub, DrawableIds.news_base_empty_img, ResourceIds.news_base_empty_title, 0, null);
    }

    protected StateViewController createErrorView(ViewStub viewStub) {
        return new StateViewController(viewStub, DrawableIds.news_base_empty_error_net_img,
                ResourceIds.news_base_empty_error_net_title, ResourceIds.news_base_empty_error_net_btn_text,
                new StateViewController.StateClickAdapter() {
                    @Override
                    public void onButtonClick(View v) {
                        // Retry bypasses the cache and shows loading.
                        refreshData(true);
                    }
                });
    }
}
