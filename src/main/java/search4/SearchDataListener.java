/*
 * Receives the SearchData result of a search load through one callback.
 */
package search4;

import com.netease.newsreader.search.api.bean.SearchData;

public interface SearchDataListener {
    void onSearchDataLoaded(SearchData searchData);
}
