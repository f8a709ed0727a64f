/*
 * Hosts three child fragments (a default middle page, a recommendation page and a result page) in
 * one container and swaps which one is visible by string tag. It implements the search view
 * contract by casting the result child to SearchResultView and forwarding result calls to it,
 * while hot-word and recommendation updates go to the other two children. A presenter set from
 * outside receives back presses, tab-switch notices and child events, and drives searching. On
 * view creation it reads an optional keyword from the arguments: a non-empty keyword starts a
 * search, and otherwise the middle page is shown. currentFragment and currentTag track the visible
 * child and are updated together only in switchTab.
 */
package com.netease.newsreader.search;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.netease.cm.core.Core;
import app.R;
import com.netease.community.user.SearchResultTabFragment;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement;
import com.netease.newsreader.search.api.bean.HotWordBean;
import com.netease.newsreader.search.api.bean.SearchChangeTabEventBean;
import com.netease.newsreader.search.api.bean.SearchData;
import com.netease.newsreader.search.api.bean.SearchParamBean;
import com.netease.newsreader.search.api.bean.SearchRecommendBean;
import com.netease.newsreader.search.api.bean.SearchResultWebBean;
import com.netease.newsreader.search.api.bean.SearchWordEventBean;
import com.netease.newsreader.search.api.model.ISearchLoadMore;
import com.netease.newsreader.search.bean.SearchRecommendItemEventBean;

import searchcontract.SearchNewsView;
import searchcontract.SearchPresenter;
import searchcontract.SearchResultView;

import com.netease.newsreader.search.SearchUtils;

import theme.SkinConfig;

public class SearchNewsFragment extends BaseFragment implements SearchNewsView {

    private SearchMiddlePageFragment middleFragment;
    private SearchRecommendFragment recommendFragment;
    private Fragment resultFragment;

    @Nullable
    private SearchPresenter presenter;
    /**
     * currentTag starts empty, so the first onTabSwitched call receives "" as the previous tag.
     */
    private Fragment currentFragment;
    private String currentTag = "";

    /**
     * These tags serve both as FragmentManager tags and as switchTab keys, so fragments restored
     * by the manager are found again under the same names.
     */
    private static final String MIDDLE = "middle";

    private static final String RECOMMEND = "recommend";

    private static final String RESULT = "result";

    @Override
    public void showToast(int strId) {
        ToastUtils.makeText(Core.context(), strId, 0).show();
    }

    /**
     * Like the other forwarding methods, this relies on initChildFragments having set
     * resultFragment to a fragment implementing SearchResultView; before initView runs, the field
     * is null.
     */
    @Override
    public void showResult(SearchResultWebBean result) {
        ((SearchResultView) resultFragment).showResult(result);
    }

    @Override
    public void updateResult(SearchResultWebBean result, boolean success) {
        ((SearchResultView) resultFragment).updateResult(result, success);
    }

    @Override
    public void showSearchData(SearchData searchData) {
        ((SearchResultView) resultFragment).showSearchData(searchData);
    }

    @Override
    public void onResultReady(SearchResultWebBean result, String keywords, String type, String reqId) {
        ((SearchResultView) resultFragment).onResultReady(result, keywords, type, reqId);
    }

    @Override
    public void showError() {
        ((SearchResultView) resultFragment).showError();
    }

    @Override
    public void reset() {
        ((SearchResultView) resultFragment).reset();
    }

    @Override
    public void onPageReset() {
        ((SearchResultView) resultFragment).onPageReset();
    }

    @Override
    public void onDataSuccess() {
        // Unlike its neighbours, this copies the field and checks it for null, so a call that
        // arrives before the children exist is ignored.
        Fragment fragment = resultFragment;
        if (fragment != null) {
            ((SearchResultView) fragment).onDataSuccess();
        }
    }

    @Override
    public void updateHotWord(HotWordBean item) {
        if (middleFragment != null) {
            middleFragment.updateHotWord(item);
        }
    }

    @Override
    public void updateRecommend(SearchRecommendBean recommendBean) {
        if (recommendFragment != null) {
            recommendFragment.updateRecommend(recommendBean);
        }
    }

    @Override
    public SearchResultView getResultView() {
        // The fragment itself is the result view, because it forwards each result call to its
        // result child.
        return this;
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.biz_search_news_main_layout;
    }

    @Override
    protected boolean onBackPressed() {
        // Back is always reported as consumed, even with no presenter; the presenter decides what
        // going back means.
        if (presenter != null) {
            presenter.onBack();
        }
        return true;
    }

    @Override
    protected TopBarElement createTopBar() {
        return null;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        SearchUtils.prepareActivity(getActivity());
        SearchParamBean param = null;
        // The instanceof check covers missing arguments and an argument of another type alike;
        // both leave param null and the keyword empty.
        if (getArguments() != null && getArguments().getSerializable("search_page_param") instanceof SearchParamBean) {
            param = (SearchParamBean) getArguments().getSerializable("search_page_param");
        }
        String keyword = "";
        if (param != null) {
            keyword = param.keyword;
        }
        // The children must exist before either branch runs, because switchTab and the forwarding
        // methods read these fields.
        initChildFragments();
        if (!TextUtils.isEmpty(keyword)) {
            if (presenter != null) {
                presenter.searchKeyword(keyword);
            }
        } else {
            // Posting with zero delay runs the switch on a later pass of the main message queue,
            // after the rest of view setup; nothing happens if the root view is still null.
            switchTabDelayed(MIDDLE, 0);
        }
    }

    /**
     * Children restored under their tags are reused and hidden, and missing ones are created with
     * this fragment's arguments. Only the result child is added to the container here, hidden so
     * its view exists before any result is forwarded; the recommendation and middle children are
     * added later by switchTab.
     */
    private void initChildFragments() {
        resultFragment = getChildFragmentManager().findFragmentByTag(RESULT);
        recommendFragment = (SearchRecommendFragment) getChildFragmentManager().findFragmentByTag(RECOMMEND);
        middleFragment = (SearchMiddlePageFragment) getChildFragmentManager().findFragmentByTag(MIDDLE);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (resultFragment != null) {
            transaction.hide(resultFragment);
        } else {
            resultFragment = Fragment.instantiate(getContext(),
                    SearchResultTabFragment.class.getName(), getArguments());
        }
        if (recommendFragment != null) {
            transaction.hide(recommendFragment);
        } else {
            recommendFragment = (SearchRecommendFragment) Fragment.instantiate(getActivity(),
                    SearchRecommendFragment.class.getName(), getArguments());
        }
        if (middleFragment != null) {
            transaction.hide(middleFragment);
        } else {
            middleFragment = (SearchMiddlePageFragment) Fragment.instantiate(getActivity(),
                    SearchMiddlePageFragment.class.getName(), getArguments());
        }
        if (!resultFragment.isAdded()) {
            transaction.add(R.id.fragment_content, resultFragment, RESULT);
        }
        // The result child is hidden whether it was restored or just added, so no page shows until
        // a tab is chosen.
        transaction.hide(resultFragment);
        // An empty transaction is not committed; commitAllowingStateLoss lets the commit go
        // through even after state has been saved.
        if (!transaction.isEmpty()) {
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void applySkin(@NonNull SkinConfig config, View rootView) {
        super.applySkin(config, rootView);
        config.setBackgroundColor(getView(), R.color.milk_background);
    }

    private void switchTab(String tag) {
        // The switch is dropped when the activity is gone or finishing. An unknown tag leaves
        // destFragment null, and a tag for the already visible child is also a no-op.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Fragment destFragment = null;
        switch (tag) {
            case MIDDLE:
                destFragment = middleFragment;
                break;
            case RECOMMEND:
                destFragment = recommendFragment;
                break;
            case RESULT:
                destFragment = resultFragment;
                break;
            default:
                break;
        }
        if (destFragment != null && destFragment != currentFragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            if (presenter != null) {
                // The presenter hears the old and new tags before the fields change; going from
                // the middle page to results reports ("middle", "result").
                presenter.onTabSwitched(currentTag, tag);
            }
            currentFragment = destFragment;
            if (!currentFragment.isAdded()) {
                transaction.add(R.id.fragment_content, currentFragment, tag).commitAllowingStateLoss();
            } else {
                transaction.show(currentFragment).commitAllowingStateLoss();
            }
            // Running pending transactions makes the swap finish now, so the new child is attached
            // and visible by the time currentTag is updated.
            getChildFragmentManager().executePendingTransactions();
            currentTag = tag;
        }
    }

    @Override
    public void switchTabDelayed(String tag, int delay) {
        // With no root view, the requested switch is silently dropped.
        if (getView() != null) {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchTab(tag);
                }
            }, delay);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //middleFragment为默认页，如果是重新展示middleFragment, 发送刷新命令。
        if (!hidden && middleFragment != null && (middleFragment.getView() != null) && middleFragment.getView().isShown()) {
            middleFragment.refresh();

        }
        // The hidden state is forwarded to the middle page whether the parent is being hidden or
        // shown.
        middleFragment.onParentHiddenChanged(hidden);
    }

    @Override
    public boolean onEvent(int pid, IEventData data) {
        // Each handled id returns true to consume the event even without a presenter; any other id
        // falls through to the base class.
        switch (pid) {
            case 301:
                if (presenter != null) {
                    presenter.onSearchWordClick((SearchWordEventBean) data);
                }
                return true;
            case 302:
                // The payload is cast to the type this id is expected to carry, with no type
                // check.
                ISearchLoadMore.SearchMoreBean bean = (ISearchLoadMore.SearchMoreBean) data;
                if (presenter != null) {
                    presenter.requestLoadMore(bean);
                }
                return true;
            case 303:
                SearchRecommendItemEventBean eventBean = (SearchRecommendItemEventBean) data;
                // An empty recommended word is ignored but the event is still consumed. The
                // position is shifted by one, so an item at position 0 is sent as 1.
                if (!TextUtils.isEmpty(eventBean.getRecommendWord()) && presenter != null) {
                    presenter.search(new SearchData.Builder(eventBean.getRecommendWord())
                            .setFrom("搜索建议").setPosition(eventBean.getPosition() + 1)
                            .setRecommendType(eventBean.getRecommendType()).setRecommendTag(eventBean.getRecommendTag()).build());
                }
                return true;
            case 306:
                SearchChangeTabEventBean changeTabEventBean = (SearchChangeTabEventBean) data;
                if (presenter != null) {
                    presenter.changeTab(changeTabEventBean);
                }
                return true;
            case 307:
                if (presenter != null) {
                    presenter.onTitleClick();
                }
                return true;
            default:
                break;
        }
        return super.onEvent(pid, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
