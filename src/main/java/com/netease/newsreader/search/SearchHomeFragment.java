/*
 * Search screen that holds a search bar and three child fragments (middle page, suggestions,
 * results) in one container and switches among them with hide and show. A SearchKeywordController
 * presenter receives the bar's actions through bindSearchViewPresenter and picks the child to show
 * by calling onSearch, which posts switchTab on the root view. currentTab and currentFragment are
 * the shared state: back press and the bar's dismiss use them to fall back from results or
 * suggestions to the middle page before leaving. onViewReady fixes the order: the presenter is
 * created and started, then bound, then the children are found or created, then the first tab is
 * requested. When AI search is enabled in server config, an AI entry is shown on the non-result
 * tabs, lifted above the soft keyboard, and opens an agent page on click.
 */
package com.netease.newsreader.search;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.KeyBoardUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.user.SearchResultTabFragment;
import com.netease.community.utils.DimensionUtils;
import com.netease.newsreader.support.utils.sys.ScreenUtils;
import com.netease.community.utils.MainHandler;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.search.api.bean.SearchData;
import com.netease.newsreader.search.api.bean.SearchParamBean;
import com.netease.newsreader.search.api.bean.SearchRecommendBean;
import com.netease.newsreader.search.api.bean.SearchWordEventBean;
import com.netease.newsreader.search.api.view.SearchView;
import com.netease.newsreader.search.bean.SearchRecommendItemEventBean;

import app.ui.keyboard.SoftKeyboardWatcher;
import app.theme.ThemeSetter;
import app.search.SearchKeywordController;
import app.serverconfig.ServerConfigManager2;
import analytics.GalaxyReporter;
import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;
import search4.SearchDataListener;
import search4.SearchEventListener;
import search4.SearchViewContract;
import topbar.SectionBuilder;

import java.net.URLEncoder;

public class SearchHomeFragment extends BaseFragment implements SearchEventListener {

    /**
     * Created in onViewReady and released in onDestroy; receives keyword changes, searches, word
     * clicks and tab-change notices.
     */
    private SearchKeywordController searchPresenter;

    private SearchView searchView;

    /**
     * Child now shown; switchTab hides it before showing the next one and compares against it to
     * skip a switch to the same child.
     */
    private Fragment currentFragment;

    private Fragment resultFragment;

    private SearchRecommendFragment recommendFragment;

    private SearchMiddlePageFragment middlePageFragment;

    /**
     * Set only when AI search is enabled; otherwise it stays null, which switchTab and onStop
     * check before touching it.
     */
    private View aiContainer;

    /**
     * Tag of the visible child, one of "middle", "recommend" or "result"; empty until the first
     * switch and updated only after a switch's transaction has run.
     */
    private String currentTab = "";

    /**
     * Returns true only on the result or suggestion tab, after hiding the keyboard, clearing the
     * input and asking the presenter for the middle page; on the middle page, or before any
     * switch, it returns false so the caller can close or go back.
     */
    private boolean closeResults() {
        if (!"result".equals(currentTab) && !"recommend".equals(currentTab)) return false;
        if (searchView != null) {
            searchView.setKeyboardShown(false,0);
            searchView.clearInput();
        }
        if (searchPresenter != null) {
            searchPresenter.showMiddlePage();
        }
        return true;
    }

    /**
     * Hides the current child and shows or adds the target in one transaction. An unknown tag, a
     * target not yet created or the already shown target change nothing, and a detached or
     * finishing activity is skipped.
     */
    private void switchTab(String tab) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Fragment targetFragment = null;
        switch (tab) {
            case "middle":
                targetFragment = middlePageFragment;
                break;
            case "recommend":
                targetFragment = recommendFragment;
                break;
            case "result":
                targetFragment = resultFragment;
                break;
            default:
                break;
        }
        if (targetFragment == null || targetFragment == currentFragment) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        // The presenter gets the old and new tags before currentTab changes, for example
        // onResultChanged("middle", "result").
        if (searchPresenter != null) {
            searchPresenter.onResultChanged(currentTab, tab);
        }
        currentFragment = targetFragment;
        // 中间页和搜索建议页切换且展示AI入口时，上报入口展示埋点
        if (aiContainer != null && ServerConfigManager2.getInstance().isAiSearchEnabled()) {
            // The entry-show event is reported only when the entry goes from gone to visible, so
            // moving between middle and suggestions while it is shown reports nothing.
            if (!"result".equals(tab) && aiContainer.getVisibility() == View.GONE) {
                GalaxyReporter.reportEntryShow("ai对话");
            }
            // 切换到结果页时重置ai入口的padding
            if ("result".equals(tab) && aiContainer != null && ServerConfigManager2.getInstance().isAiSearchEnabled()) {
                aiContainer.setPadding(0, 0, 0, 0);
            }
            // Gone on the result tab, visible on the middle and suggestion tabs.
            aiContainer.setVisibility("result".equals(tab) ? View.GONE : View.VISIBLE);
        }
        // A child is added on its first show with its tab as tag, which lets initChildFragments
        // find it again after the fragment is recreated; later shows reuse it.
        if (!currentFragment.isAdded()) {
            ft.add(ViewIds.search_news, currentFragment, tab)
              .commitAllowingStateLoss();
        } else {
            ft.show(currentFragment)
              .commitAllowingStateLoss();
        }
        // Runs the commit now instead of later on the main loop, so the child's added and hidden
        // state is settled before currentTab changes and before any further switch.
        getChildFragmentManager().executePendingTransactions();
        currentTab = tab;
    }

    /**
     * Does nothing unless AI search is enabled; it must run after the view is built, since it
     * looks the entry up in parent and uses the activity for the keyboard watcher.
     */
    private void setupAiEntry(View parent, SearchView searchView) {
        if (!ServerConfigManager2.getInstance().isAiSearchEnabled()) return;
        aiContainer = parent.findViewById(ViewIds.search_ai_container);
        new SoftKeyboardWatcher(getActivity()).setGlobalLayoutCallback(new SoftKeyboardWatcher.KeyboardCallback() {
            @Override
            public void onKeyboardShow(int heightDiff) {
                // On the result tab the entry stays hidden, so keyboard changes are ignored.
                if ("result".equals(currentTab)) return;
                if (aiContainer.getVisibility() == View.GONE) {
                    GalaxyReporter.reportEntryShow("ai对话");
                }
                aiContainer.setVisibility(View.VISIBLE);
                // The offset is applied 10 ms later through the main handler, not inside the
                // layout callback.
                MainHandler.MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                            // The bottom padding is the bottom plus heightDiff less the window
                            // height: bottom 1000, heightDiff 700 and window 2000 give -300 px.
                            aiContainer.setPadding(0, 0, 0, aiContainer.getBottom() + heightDiff - ScreenUtils.getWindowHeight(SearchHomeFragment.this.getContext()));
                        } else {
                            // From Android 10 on, the entry is lifted with a bottom margin of
                            // heightDiff less 20 dp: heightDiff 700 px at density 3 gives 700 - 60
                            // = 640 px; only MarginLayoutParams can carry it, other params leave
                            // the layout unchanged.
                            ViewGroup.LayoutParams layoutParams = aiContainer.getLayoutParams();
                            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = heightDiff - (int) DimensionUtils.dipToPx(20);
                            }
                            aiContainer.requestLayout();
                        }
                    }
                }, 10);
            }

            @Override
            public void onKeyboardHide() {
                if ("result".equals(currentTab)) return;
                // Keyboard hide keeps the entry visible without a show report and resets the lift
                // to zero by the same version split as on show.
                aiContainer.setVisibility(View.VISIBLE);
                MainHandler.MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                            aiContainer.setPadding(0, 0, 0, 0);
                        } else {
                            ViewGroup.LayoutParams layoutParams = aiContainer.getLayoutParams();
                            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = 0;
                            }
                            aiContainer.requestLayout();
                        }
                    }
                }, 10);
            }
        });
        aiContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, then opens the agent page with the bar's text as query and
                // the source set to the middle page when the text is empty and to the suggestion
                // page otherwise; any exception, including from encoding or routing, is caught and
                // ignored, so the click then does nothing.
                try {
                    KeyBoardUtils.hideSoftInput(aiContainer);
                    String from = URLEncoder.encode(TextUtils.isEmpty(searchView.getSearchText()) ? "搜索中间页" : "sug页", "UTF-8");
                    AppRouter.openUrl(getContext(), "ntescommunity://nc/page?id=rn-ai-agent&query=" + URLEncoder.encode(searchView.getSearchText()) + "&from=" + from);
                    GalaxyReporter.reportEntryClickSimple("ai对话");
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Looks up children by tag first so fragments kept by the child fragment manager are reused,
     * not duplicated; missing ones are created from this fragment's arguments. Every found child
     * is hidden, and only the result child is added here; the other two are added by switchTab on
     * first show.
     */
    private void initChildFragments() {
        resultFragment = getChildFragmentManager().findFragmentByTag("result");
        recommendFragment = (SearchRecommendFragment) getChildFragmentManager().findFragmentByTag("recommend");
        middlePageFragment = (SearchMiddlePageFragment) getChildFragmentManager().findFragmentByTag("middle");
        FragmentTransaction ft = getChildFragmentManager()
                .beginTransaction();
        if (resultFragment != null) {
            ft.hide(resultFragment);
        } else {
            resultFragment = Fragment.instantiate(getContext(), SearchResultTabFragment.class.getName(), getArguments());
        }
        if (recommendFragment != null) {
            ft.hide(recommendFragment);
        } else {
            recommendFragment = (SearchRecommendFragment) Fragment.instantiate(getActivity(), SearchRecommendFragment.class.getName(), getArguments());
        }
        if (middlePageFragment != null) {
            ft.hide(middlePageFragment);
        } else {
            middlePageFragment = (SearchMiddlePageFragment) Fragment.instantiate(getActivity(), SearchMiddlePageFragment.class.getName(), getArguments());
        }
        if (!resultFragment.isAdded()) {
            ft.add(ViewIds.search_news, resultFragment, "result");
        }
        // Hidden whether it was found or just added, so results stay invisible until switchTab
        // shows them.
        ft.hide(resultFragment);
        if (!ft.isEmpty()) {
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Sends bar actions to the presenter: a text change asks for suggestions, a submit hides the
     * keyboard and searches, and a dismiss falls back to the middle page or closes the activity.
     */
    private void bindSearchViewPresenter() {
        searchView.setPresenter(new SearchViewContract() {
            @Override
            public void showHistory() {
                searchPresenter.showMiddlePage();
            }

            @Override
            public void onKeywordChanged(String key) {
                searchPresenter.requestRecommend(key);
            }

            @Override
            public void clearHistory() {
                searchPresenter.onPause();
            }

            @Override
            public void showSearchData(SearchData data) {
                searchView.setKeyboardShown(false,0);
                searchPresenter.doSearch(data);
            }

            @Override
            public void hideRecommend() {
                // From results or suggestions the dismiss returns to the middle page; on the
                // middle page it finishes the activity.
                if (closeResults()) return;
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onRecommendLoaded(SearchRecommendBean bean) {
        // Passes suggestions to the suggestion child, which exists once initChildFragments has
        // run.
        if (recommendFragment != null) {
            recommendFragment.onRecommendLoaded(bean);
        }
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        // params starts as an empty bean, becomes null when there are no arguments, and stays the
        // empty bean if reading or casting the serializable throws; a missing key also gives null,
        // which the checks below cover.
        SearchParamBean params = new SearchParamBean();
        try {
            if (getArguments() != null) {
                params = (SearchParamBean) getArguments().getSerializable("search_page_param");
            } else {
                params = null;
            }
        } catch (Exception e) {
            NTLog.e("search_news_fragment", "error when getSerializable() " + e.toString());
        }
        boolean hasKeyword = params != null && !TextUtils.isEmpty(params.keyword);
        String source = params != null ? params.source : "";
        String sourceId = params != null ? params.sourceId : "";
        // Without params the sort type is "zonghe"; with params, params.tab is passed on as is.
        String sortType = params != null ? params.tab : "zonghe";
        searchView = view.findViewById(ViewIds.search_bar);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The presenter must exist and be started before the bar is bound and the first tab is
        // requested, since both call into it.
        searchPresenter = new SearchKeywordController(this, source, sourceId);
        searchPresenter.start();
        searchPresenter.setSortType(sortType);
        bindSearchViewPresenter();
        initChildFragments();
        String inputKeyword = params != null ? params.keyword : null;
        // A keyword that is empty or only spaces opens the middle page; any other keyword is put
        // in the bar and searched.
        if ((!TextUtils.isEmpty(inputKeyword)) && !TextUtils.isEmpty(inputKeyword.trim())) {
            searchView.setSearchText(inputKeyword, false);
            searchPresenter.searchKeyword(inputKeyword);
        } else {
            onSearch("middle", 0);
        }
        // hasKeyword checks emptiness without trimming, so an all-space keyword shows the middle
        // page but leaves the keyboard down; with no keyword the keyboard opens after 500 ms.
        if (!hasKeyword) {
            searchView.setKeyboardShown(true,500);
        }
        // Because onSearch posts the switch, the first switchTab runs after this call and already
        // sees aiContainer, so the entry's first show can be reported.
        setupAiEntry(view, searchView);
    }

    /**
     * Passes results to the result child, which must implement SearchDataListener; the cast throws
     * otherwise.
     */
    @Override
    public void onSearchDataLoaded(SearchData data) {
        ((SearchDataListener) resultFragment).onSearchDataLoaded(data);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter setter, View view) {
        super.onApplyTheme(setter, view);
        setter.setViewBackground(getView(), ColorRes2.bee_BG_FF);
    }

    /**
     * 切换到对应Fragment
     *
     * @param tag    对应Fragment的TAG
     * @param millis 延迟时间
     */
    @Override
    public void onSearch(String tag, int millis) {
        // The switch is posted on the root view after millis ms, so it runs on the main thread
        // after the current work; with no view the request is dropped.
        if (getView() != null) {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchTab(tag);
                }
            }, millis);
        }
    }

    @Override
    protected SectionBuilder createTopBar() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof FragmentActivity) {
            ((FragmentActivity) getActivity()).enableSlide();
        }
    }

    /**
     * Back from results or suggestions returns to the middle page and is consumed; on the middle
     * page the base back handling runs.
     */
    @Override
    protected boolean onBackPressed() {
        if (closeResults()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        searchPresenter.release();
        super.onDestroy();
    }

    @Override
    public boolean onEvent(int event, IEventData data) {
        switch (event) {
            // Event 301 is a search-word click: the word fills the bar, the bean goes to the
            // presenter and the keyboard is hidden; other data types or an empty word are ignored,
            // yet the event still returns true.
            case 301:
                if (data instanceof SearchWordEventBean) {
                    SearchWordEventBean beanData = (SearchWordEventBean) data;
                    if (beanData != null && !TextUtils.isEmpty(beanData.getSearchWord())) {
                        searchView.setSearchText(beanData.getSearchWord(), false);
                        searchPresenter.onSearchWordClick(beanData);
                        searchView.setKeyboardShown(false, 0);
                    }
                }
                break;
            // Event 302 is a suggestion click whose data is cast without a type check, so it must
            // carry a SearchRecommendItemEventBean. The search gets the word, the source tag, a
            // 1-based position (index 0 becomes 1), the suggestion type and tag, and runs with
            // refresh only if SearchData.valid accepts it.
            case 302:
                SearchRecommendItemEventBean eventBean = (SearchRecommendItemEventBean) data;
                if (eventBean != null && !TextUtils.isEmpty(eventBean.getRecommendWord())) {
                    SearchData searchData = new SearchData.SearchDataBuilder(eventBean.getRecommendWord()).setSource("搜索建议")
                            .setClickPosition(eventBean.getPosition() + 1).setSuggestionType(eventBean.getRecommendType()).setSuggestionTag(eventBean.getRecommendTag()).build();
                    if (SearchData.valid(searchData)) {
                        searchView.setKeyboardShown(false,0);
                        searchView.setSearchText(searchData.getKeyWords(), false);
                        if (searchPresenter != null) {
                            searchPresenter.searchWithRefresh(searchData);
                        }
                    }

                }
                break;
            default:
                // Only events other than 301 and 302 reach the base handler; those two always
                // return true.
                return super.onEvent(event, data);
        }
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        middlePageFragment.setUserVisible(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (searchView != null) {
            searchView.setKeyboardShown(false,0);
            searchView.clearFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Fragment 被 Stop 时重置ai入口的padding
        if (aiContainer != null && ServerConfigManager2.getInstance().isAiSearchEnabled()) {
            aiContainer.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public SearchDataListener getListener() {
        return this;
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.news_search_home;
    }

    @Override
    public void setPageIndex(int index) {
        ToastUtils.makeToastFromResId(Core.context(), index, Toast.LENGTH_SHORT).show();
    }


}
