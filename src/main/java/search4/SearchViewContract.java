/*
 * View contract for the search screen: showing and clearing history, keyword changes, showing
 * results and hiding recommendations.
 */
package search4;

import com.netease.newsreader.search.api.bean.SearchData;

import mvp.view.MvpView;

public interface SearchViewContract extends MvpView {
    void showHistory();
    void onKeywordChanged(String keyword);
    void clearHistory();
    void showSearchData(SearchData searchData);
    void hideRecommend();
}
