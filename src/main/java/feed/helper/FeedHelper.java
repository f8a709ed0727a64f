/*
 * Static helpers that drive a feed screen's use cases through its ViperComponent. Each helper
 * finds use cases on the component's interactor by name ("ListView", "LoadLocal", "LoadNet",
 * "ListFooterView" and others) and reads their state. It then either runs one directly or sends a
 * command through the component's dispatcher. The first load runs loadDataOnUserVisible, then
 * loadDataForFirstTime, which picks a background local load or loadFirstPage; loadFirstPage
 * dispatches a network auto-refresh or starts the pull-refresh view. After a response,
 * processListData, updateListData, updateFooterState and the state and prompt setters update the
 * list and the views around it.
 */
package feed.helper;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.feed.common.interactor.FeedConfigUseCase;
import com.netease.community.base.feed.common.interactor.FeedListDataUseCase;
import com.netease.community.base.feed.common.interactor.FeedListFooterViewUseCase;
import com.netease.community.base.feed.common.interactor.FeedListHeaderViewUseCase;
import com.netease.community.base.feed.common.interactor.FeedListPlayUseCase;
import com.netease.community.base.feed.common.interactor.FeedListPromptViewUseCase;
import com.netease.community.base.feed.common.interactor.FeedListPullRefreshViewUseCase;
import com.netease.community.base.feed.common.interactor.FeedListViewUseCase;
import com.netease.community.base.feed.common.interactor.FeedLoadLocalUseCase;
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase;
import com.netease.community.base.feed.common.interactor.FeedPrefetchDataUseCase;
import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase;
import com.netease.community.base.feed.common.interactor.FeedLoadDelegate;
import com.netease.community.base.feed.constant.FeedNetRequestType;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.base.viper.interactor.UseCase;

import app.viper.InteractorUseCase;
import app.viper.ViperComponent;
import app.config2.DiscoverConfig;
import app.feed.command.LoadNetCommands;
import app.feed.command.LocalLoadCommands;
import app.refresh.RefreshState;
import com.netease.community.base.feed.struct.FeedCommandContract;
import log.LogTag;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FeedHelper {

    /**
     * One tag is shared by every log line in these helpers.
     */
    private static final INTTag logTag =
            LogTag.create(NTTagCategory.UI, "CommonHelper");

    public static boolean isSameConfiguration(@NotNull ViperComponent component) {
        // The configuration counts as the same when the use case's default tab name equals
        // DiscoverConfig.getExtraOverride(). Without a "Configuration" use case the answer is
        // false.
        final FeedConfigUseCase useCase = (FeedConfigUseCase) component.getInteractor().findUseCase("Configuration");
        if (useCase != null) {
            return DiscoverConfig.getExtraOverride().equals(useCase.getParams().getDefaultTabName());
        }
        return false;
    }

    /**
     * A missing "ListView" use case counts as an empty list, so the load paths below treat such a
     * screen as needing data.
     */
    public static boolean isListEmpty(@NotNull ViperComponent component) {
        final FeedListViewUseCase useCase = (FeedListViewUseCase) component.getInteractor().findUseCase("ListView");
        return useCase == null || useCase.isAdapterEmpty();
    }

    /**
     * Empty only when both the header data and the list adapter are empty; a missing header or
     * list use case counts as empty for its own side.
     */
    public static boolean isEmptyState(@NotNull ViperComponent component) {
        final FeedListViewUseCase useCase = (FeedListViewUseCase) component.getInteractor().findUseCase("ListView");
        FeedListHeaderViewUseCase headerViewUseCase = (FeedListHeaderViewUseCase) component.getInteractor().findUseCase("ListHeaderView");
        boolean isHeaderEmpty = (headerViewUseCase == null || headerViewUseCase.isHeaderDataEmpty());
        boolean isListViewDataEmpty = (useCase == null || useCase.isAdapterEmpty());
        return isHeaderEmpty && isListViewDataEmpty;
    }

    public static boolean requestPrefetchDetail(@NotNull ViperComponent component, List<NewsItemBean> list) {
        FeedPrefetchDataUseCase useCase = (FeedPrefetchDataUseCase) component.getInteractor().findUseCase("PrefetchDetailData");
        if (useCase != null) {
            // The lookup above only gates the call and builds the request values from the list.
            // executeUseCase2 then finds the use case again by the same name and runs it.
            return UseCaseDispatcher.executeUseCase2(component, "PrefetchDetailData", FeedPrefetchDataUseCase.RequestValues.class, useCase.requestValuesOnResponse(list));
        }
        return false;
    }

    /**
     * Runs the state view directly rather than through executeUseCase2. Anything registered under
     * "StateView" that is not a FeedStateViewUseCase is ignored.
     */
    private static void showLoadingState(@NotNull ViperComponent component) {
        InteractorUseCase useCase = component.getInteractor().findUseCase("StateView");
        if (useCase instanceof FeedStateViewUseCase) {
            ((FeedStateViewUseCase) useCase).setRequestValues(FeedStateViewUseCase.StateViewType.LOADING).executeUseCase();
        }
    }

    /**
     * The three wrappers below all return exactly checkPrivacy(), which reports
     * ASMPrivacyUtil.isSdkEnabled(), so every privacy gate in this class gives the same answer.
     */
    private static boolean checkPrivacyForVisible() {
        return checkPrivacy();
    }

    private static boolean checkPrivacyForVisibleLoad() {
        return checkPrivacy();
    }

    private static boolean checkPrivacyForAutoRefresh() {
        return checkPrivacy();
    }

    private static boolean checkPrivacy() {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    /**
     * Refreshes only when the privacy check passes and either the cache strategy reports expiry or
     * the list is empty. For example, a fresh cache with a non-empty list does nothing, while an
     * empty list refreshes even when there is no "LoadLocal" use case.
     */
    public static void checkAutoRefresh(@NotNull ViperComponent component) {
        NTLog.i(logTag, "feedCheckAutoRefresh");
        final FeedLoadLocalUseCase localUseCase = (FeedLoadLocalUseCase) component.getInteractor().findUseCase("LoadLocal");
        RefreshState cacheStrategy = localUseCase == null ? null : localUseCase.getCacheStrategy();
        if (checkPrivacyForAutoRefresh() && ((cacheStrategy != null && cacheStrategy.isExpired()) || isListEmpty(component))) {
            loadFirstPage(component, true, true);
        }
    }

    /**
     * Load-more is dispatched only while the footer is in LOADING, the state updateFooterState
     * sets after a response with valid items. Otherwise this returns false and sends nothing.
     */
    public static boolean checkLoadMore(@NotNull ViperComponent component) {
        NTLog.i(logTag, "feedCheckToLoadMore");
        final FeedListFooterViewUseCase footerViewUseCase = (FeedListFooterViewUseCase) component.getInteractor().findUseCase("ListFooterView");
        if (footerViewUseCase != null && FeedListFooterViewUseCase.FooterState.LOADING.equals(footerViewUseCase.getFooterState())) {
            return UseCaseDispatcher.dispatchStruct(component, LoadNetCommands.LoadNet, FeedLoadNetUseCase.RequestValues.loadMore());
        }
        return false;
    }

    public static void updateStateView(@NotNull ViperComponent component) {
        boolean isListEmpty = isListEmpty(component);
        // Only the list adapter is considered here, not the header, unlike isEmptyState; a missing
        // list use case shows EMPTY.
        FeedStateViewUseCase.StateViewType type = isListEmpty ? FeedStateViewUseCase.StateViewType.EMPTY : FeedStateViewUseCase.StateViewType.GONE;
        setStateView(component, type);
    }


    /**
     * Loads when neither the local nor the net use case has run yet, or when the list is empty
     * whatever has run before, because && binds tighter than ||. Within that case, a background
     * local load is chosen only if "LoadLocal" exists, wants a first load and has a cache strategy
     * that allows refresh. Every other case goes to the network through loadFirstPage. Returns
     * true whenever either load was started.
     */
    public static boolean loadDataForFirstTime(@NotNull ViperComponent component) {
        NTLog.i(logTag, "feedLoadDataForFirstTime");
        boolean loadedData = false;
        final FeedLoadLocalUseCase loadLocalUseCase = (FeedLoadLocalUseCase) component.getInteractor().findUseCase("LoadLocal");
        final FeedLoadDelegate loadNetUseCase = (FeedLoadDelegate) component.getInteractor().findUseCase("LoadNet");
        if ((loadLocalUseCase == null || !loadLocalUseCase.hasExecuted()) && (loadNetUseCase == null || !loadNetUseCase.hasExecuted()) || isListEmpty(component)) {
            if (loadLocalUseCase == null || !loadLocalUseCase.shouldLoadForFirstTime() || loadLocalUseCase.getCacheStrategy() == null || !loadLocalUseCase.getCacheStrategy().isRefreshAllowed()) {
                loadFirstPage(component, true, true);
            } else {
                // Reads cached data in the background instead of requesting the network.
                loadLocalUseCase.runBg();
            }
            loadedData = true;
        }
        return loadedData;
    }

    public static void loadDataOnUserVisible(@NotNull ViperComponent component) {
        NTLog.i(logTag, "feedLoadDataOnUserVisible");
        // A first load already covers this visit, so the expiry check below is skipped.
        boolean loadedData = loadDataForFirstTime(component);
        if (loadedData) {
            NTLog.i(logTag, "hasLoadedData");
            return;
        }
        final FeedLoadLocalUseCase localUseCase = (FeedLoadLocalUseCase) component.getInteractor().findUseCase("LoadLocal");
        RefreshState cacheStrategy = localUseCase == null ? null : localUseCase.getCacheStrategy();
        // With no cache strategy the expiry check is not made, so a component without "LoadLocal"
        // never refreshes from this path.
        if (checkPrivacyForVisibleLoad() && cacheStrategy != null && cacheStrategy.isExpired()) {
            loadFirstPage(component, true, true);
        }
    }

    public static void loadFirstPage(@NotNull ViperComponent component, boolean isAutoRefresh, boolean withAnimation) {
        NTLog.i(logTag, "feedLoadNetDataForFirstPage, withAnim = " + withAnimation);
        // An empty refresh type makes loadFirstPageWithRefreshType substitute its fixed default
        // label.
        loadFirstPageWithRefreshType(component, isAutoRefresh, withAnimation, "");
    }

    public static void loadFirstPageWithRefreshType(@NotNull ViperComponent component, boolean isAutoRefresh, boolean withAnimation, String refreshType) {
        NTLog.i(logTag, "feedLoadNetDataForFirstPage, withAnim = " + withAnimation + ", refreshType = " + refreshType);
        final FeedListViewUseCase listViewUseCase = (FeedListViewUseCase) component.getInteractor().findUseCase("ListView");
        FeedListPullRefreshViewUseCase pullRefreshViewUseCase = (FeedListPullRefreshViewUseCase) component.getInteractor().findUseCase("ListPullRefreshView");
        // With a missing or empty list, or with pull-refresh missing or disabled, a LoadNet
        // command with RequestValues.autoRefresh() is sent directly, whatever isAutoRefresh and
        // withAnimation say. Otherwise the pull-refresh view is put into its refreshing state with
        // the given flags, and no LoadNet command is sent from here.
        if (listViewUseCase == null || listViewUseCase.isAdapterEmpty() || pullRefreshViewUseCase == null || !pullRefreshViewUseCase.isPullRefreshEnable()){
            UseCaseDispatcher.dispatchStruct(component, LoadNetCommands.LoadNet, FeedLoadNetUseCase.RequestValues.autoRefresh());
        } else {
            // An empty refreshType is replaced by a fixed default label before it reaches the
            // pull-refresh view.
            setPullRefreshState(component, true, false, isAutoRefresh, withAnimation, TextUtils.isEmpty(refreshType) ? "\u81ea\u52a8" : refreshType);
        }
    }

    /**
     * Makes the same decision as loadFirstPageWithRefreshType, except that the direct-network
     * branch first puts the state view into LOADING.
     */
    public static void loadFirstPageEx(@NotNull ViperComponent component, boolean isAutoRefresh, boolean withAnimation, String refreshType) {
        NTLog.i(logTag, "feedLoadNetDataForFirstPageEx, withAnim = " + withAnimation + ", refreshType = " + refreshType);
        final FeedListViewUseCase listViewUseCase = (FeedListViewUseCase) component.getInteractor().findUseCase("ListView");
        FeedListPullRefreshViewUseCase pullRefreshViewUseCase = (FeedListPullRefreshViewUseCase) component.getInteractor().findUseCase("ListPullRefreshView");
        if (listViewUseCase == null || listViewUseCase.isAdapterEmpty() || pullRefreshViewUseCase == null || !pullRefreshViewUseCase.isPullRefreshEnable()){
            showLoadingState(component);
            UseCaseDispatcher.dispatchStruct(component, LoadNetCommands.LoadNet, FeedLoadNetUseCase.RequestValues.autoRefresh());
        } else {
            setPullRefreshState(component, true, false, isAutoRefresh, withAnimation, TextUtils.isEmpty(refreshType) ? "\u81ea\u52a8" : refreshType);
        }
    }

    public static boolean onBackPressBeforeExit(@NotNull ViperComponent component, Bundle data) {
        NTLog.i(logTag, "feedOnEventBackPressBeforeExit");
        // Always returns true after starting a refresh with a fixed refresh-type label, no
        // animation and isAutoRefresh false.
        loadFirstPageWithRefreshType(component, false, false, "\u8fd4\u56de\u952e");
        return true;
    }

    public static boolean onSameMainTabSelected(@NotNull ViperComponent component, @NotNull String refreshType) {
        NTLog.i(logTag, "feedOnEventSameMainTabSelected");
        // Passes the caller's refreshType through unchanged; an empty one still gets the default
        // label inside loadFirstPageWithRefreshType.
        loadFirstPageWithRefreshType(component, false, false, refreshType);
        return true;
    }

    /**
     * Processing runs only when both "ListData" and "LoadNet" exist; otherwise the input list
     * comes back as it is. The request id lets LoadNet tell whether this response was a refresh or
     * an auto-refresh, and LoadNet also decides whether duplicates are removed.
     */
    @WorkerThread
    public static List<NewsItemBean> processListData(@NotNull ViperComponent component, int requestId, Bundle requestArgs, List<NewsItemBean> list) {
        List<NewsItemBean> outData = list;
        final FeedListDataUseCase listDataUseCase = (FeedListDataUseCase) component.getInteractor().findUseCase("ListData");
        final FeedLoadDelegate loadNetUseCase = (FeedLoadDelegate) component.getInteractor().findUseCase("LoadNet");
        if (listDataUseCase != null && loadNetUseCase != null) {
            outData = listDataUseCase.processData(loadNetUseCase.isRefreshRequest(requestId), loadNetUseCase.isAutoRefreshRequest(requestId), loadNetUseCase.needDeduplicateData(), list);
        }
        return outData;
    }

    /**
     * Starts a first-page load when the data is empty or when the privacy check passes. Only
     * non-empty data with a failed check just updates the state view. For example, 5 items with
     * privacy enabled still reload. Returns true only when a load was started; without "LoadLocal"
     * nothing happens and false is returned.
     */
    public static boolean loadOrUpdateLocal(@NotNull ViperComponent component, List<? extends IListBean> data) {
        boolean update = false;
        final FeedLoadLocalUseCase loadLocalUseCase = (FeedLoadLocalUseCase) component.getInteractor().findUseCase("LoadLocal");
        if (loadLocalUseCase == null) {
            return update;
        }
        loadLocalUseCase.getCacheStrategy();
        boolean checkPrivacy = checkPrivacyForVisible();
        if (!(DataUtils.isEmpty(data) || checkPrivacy)) {
            updateStateView(component);
            return update;
        }
        loadFirstPage(component, true, true);
        update = true;
        return update;
    }


    /**
     * Returns false without touching the footer in three cases. These are a missing LoadNet, a
     * successful refresh that came back empty when LoadNet does not force refresh on empty
     * responses, and a successful manual refresh on a personalized feed. Failed responses always
     * go on to set a footer state.
     */
    public static boolean updateFooterState(@NotNull ViperComponent component, boolean isSuccess, FeedNetRequestType requestType, List<? extends IListBean> list, Bundle bundle) {
        final FeedLoadDelegate loadNetUseCase = (FeedLoadDelegate) component.getInteractor().findUseCase("LoadNet");
        if (loadNetUseCase == null) {
            return false;
        }
        if (isSuccess) {
            if ((FeedNetRequestType.isRefresh(requestType) && !DataUtils.valid(list)) && !loadNetUseCase.forceRefreshWhenEmptyResponse()) {
                return false;
            }
            if ((FeedNetRequestType.isManualRefresh(requestType) && FeedBundleUtils.isPersonalized(bundle))) {
                return false;
            }
        }
        FeedConfigUseCase useCase = (FeedConfigUseCase) component.getInteractor().findUseCase("Configuration");
        // NO_MORE is the default. GONE wins when the list is empty or the config disallows
        // personalization, and LOADING is used when the response had valid items, which is what
        // checkLoadMore later looks for. For example, a non-empty list with an allowed config and
        // a response of 10 items gives LOADING; the same with 0 items gives NO_MORE.
        FeedListFooterViewUseCase.FooterState state = FeedListFooterViewUseCase.FooterState.NO_MORE;
        if (isListEmpty(component) || (useCase != null && !useCase.getParams().isPersonalizedAllowed())) {
            state = FeedListFooterViewUseCase.FooterState.GONE;
        } else if (DataUtils.valid(list)) {
            state = FeedListFooterViewUseCase.FooterState.LOADING;
        }
        setFooterState(component, state);
        return true;
    }

    public static boolean setFooterState(@NotNull ViperComponent component, FeedListFooterViewUseCase.FooterState state) {
        return UseCaseDispatcher.executeUseCase2(component, "ListFooterView", FeedListFooterViewUseCase.FooterState.class, state);
    }

    public static boolean updateListData(@NotNull ViperComponent component, boolean isSuccess, FeedNetRequestType requestType, List<NewsItemBean> list) {
        final FeedListDataUseCase listDataUseCase = (FeedListDataUseCase) component.getInteractor().findUseCase("ListData");
        final FeedLoadDelegate loadNetUseCase = (FeedLoadDelegate) component.getInteractor().findUseCase("LoadNet");
        boolean requestValuesWasSet = false;
        // Writes the response into ListData when it has items, or when LoadNet forces refresh on
        // empty responses, so that an empty response can still be written.
        if (listDataUseCase != null && (DataUtils.valid(list) || (loadNetUseCase != null && loadNetUseCase.forceRefreshWhenEmptyResponse()))) {
            // A successful non-refresh request appends at the end. A refresh, or any failed
            // request, replaces all data with the list.
            listDataUseCase.setRequestValues(isSuccess && !FeedNetRequestType.isRefresh(requestType) ? FeedListDataUseCase.newAppendEndOP(list) : FeedListDataUseCase.newUpdateAllOP(list)).run();
            requestValuesWasSet = true;
        }
        return requestValuesWasSet;
    }

    public static void updatePlayOnResponse(@NonNull ViperComponent component, boolean isResponseSuccess, boolean isAutoRefreshRequest) {
        final FeedListPlayUseCase feedListPlayUseCase = (FeedListPlayUseCase) component.getInteractor().findUseCase("ListPlay");
        // Without a "ListPlay" use case, playback is not touched after a response.
        if (feedListPlayUseCase == null) {
            return;
        }
        feedListPlayUseCase.updateOnResponse(isResponseSuccess, isAutoRefreshRequest);
    }

    public static boolean showPrompt(@NotNull ViperComponent component, boolean show, String text, String defaultText) {
        FeedListPromptViewUseCase.RequestValues values = new FeedListPromptViewUseCase.RequestValues().show(show);
        // An empty text falls back to defaultText; the show flag and the text travel together in
        // one RequestValues.
        String promptText = TextUtils.isEmpty(text) ? defaultText : text;
        return UseCaseDispatcher.executeUseCase2(component, "ListPromptView", FeedListPromptViewUseCase.RequestValues.class, values.text(promptText));
    }

    public static boolean dispatchDefault(@NotNull ViperComponent component) {
        // Sends UpdateRefreshTime through the dispatcher without a parameter.
        return UseCaseDispatcher.dispatchAll(component, LocalLoadCommands.UpdateRefreshTime);
    }

    public static boolean refreshPullRefresh(@NotNull ViperComponent component, boolean isRefreshing, boolean refreshCompleted, boolean isAutoRefresh, boolean withAnimation) {
        return setPullRefreshState(component, isRefreshing, refreshCompleted, isAutoRefresh, withAnimation, "");
    }

    public static boolean setPullRefreshState(@NotNull ViperComponent component, boolean isRefreshing, boolean refreshCompleted, boolean isAutoRefresh, boolean withAnimation, String refreshType) {
        // A fresh RequestValues is built on each call with all five fields set, so flags from an
        // earlier call cannot carry over.
        return UseCaseDispatcher.executeUseCase2(component, "ListPullRefreshView", FeedListPullRefreshViewUseCase.RequestValues.class, new FeedListPullRefreshViewUseCase.RequestValues().refreshing(isRefreshing).refreshCompleted(refreshCompleted).withAnim(withAnimation).autoRefresh(isAutoRefresh).refreshType(refreshType));
    }

    public static boolean setStateView(@NotNull ViperComponent component, FeedStateViewUseCase.StateViewType type) {
        return UseCaseDispatcher.executeUseCase2(component, "StateView", FeedStateViewUseCase.StateViewType.class, type);
    }

    /**
     * isEmpty takes priority over isLoading, and even when isEmpty is true, header data still
     * yields GONE. When both flags are false, the type stays null and is still passed to
     * setStateView.
     */
    public static boolean updateStateViewWithEmpty(@NotNull ViperComponent component, boolean isEmpty, boolean isLoading) {
        FeedStateViewUseCase.StateViewType type = null;
        if (isEmpty) {
            type = isEmptyState(component) ? FeedStateViewUseCase.StateViewType.EMPTY : FeedStateViewUseCase.StateViewType.GONE;
        } else if (isLoading) {
            type = FeedStateViewUseCase.StateViewType.GONE;
        }
        return setStateView(component, type);
    }
    /**
     * Offers two routes into use cases. dispatchStruct and dispatchAll send commands through the
     * component's dispatcher, while executeUseCase2 finds a use case by name and runs it directly.
     */
    public static class UseCaseDispatcher {
        public static <P> boolean dispatchStruct(@NotNull ViperComponent component, FeedCommandContract<P> command, P parcel){
            return component.getDispatcher().dispatchWithParam(command, parcel);
        }

        public static boolean dispatchAll(@NotNull ViperComponent component, FeedCommandContract<?>... struct){
            return component.getDispatcher().dispatch(struct);
        }

        /**
         * Returns true only if the use case was found and setRequestValues followed by run
         * finished without throwing; a thrown exception is printed and reported as false.
         * paramsClass is only checked for null and is not used to check the type of params.
         */
        static <Q> boolean executeUseCase2(@NotNull ViperComponent component, String useCaseName, Class<Q> paramsClass, Q params) {
            if (TextUtils.isEmpty(useCaseName) || paramsClass == null) {
                return false;
            }
            final UseCase useCase = component.getInteractor().findUseCase(useCaseName);
            if (useCase == null) {
                return false;
            }
            try {
                useCase.setRequestValues(params).run();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
