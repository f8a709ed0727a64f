/*
 * Holds the state of one search session for a SearchBridge host. begin and release pair the
 * SearchTracker start and end calls through the started flag, and release also cancels Volley
 * requests tagged with the session. search checks privacy and data validity, drops a repeat of the
 * last keyword within 2 seconds, moves the host to the result page and passes the data to its
 * listener.
 */
package app.search;

import android.text.TextUtils;

import analytics.SearchTracker;

import com.netease.ASMPrivacyUtil;
import com.netease.newsreader.search.api.bean.SearchData;
import com.netease.newsreader.search.api.bean.SearchRecommendBean;

import java.util.HashMap;
import java.util.Map;

import search4.SearchBridge;
import request.SupportRequest;
import app.res.ResourceIds;
import volley.VolleyManager;

public class SearchSession {
    protected SearchBridge searchHost;
    private String source;
    private String sourceId;
    private String keyword;
    protected String sortType = "zonghe";
    private SearchData lastSearchData;
    private long lastSearchTime;
    private String suggestionId;
    private boolean started = false;
    protected SupportRequest<SearchRecommendBean> searchCall;
    private Map<String, String> cache = new HashMap<>();

    public SearchSession(SearchBridge host, String source, String sourceId, String keyword) {
        this.searchHost = host;
        this.source = source;
        this.sourceId = sourceId;
        this.keyword = keyword;
    }

    private static boolean isPrivacyAllowed(){
       return checkPrivacyPermission();
    }

    private static boolean checkPrivacyPermission(){
        if(!ASMPrivacyUtil.isSdkEnabled()){
            return false;
        }else {
            return true;
        }
    }

    public void clearCache() {
        cache.clear();
    }

    public final void search(SearchData searchData) {

        // Without privacy consent the host shows the network error page; invalid data shows the
        // invalid page.
        if (!isPrivacyAllowed()){
            searchHost.setPageIndex(ResourceIds.net_err);
            return;
        }
        if (!SearchData.valid(searchData)) {
            searchHost.setPageIndex(ResourceIds.biz_plugin_searchnews_search_invalid);
            return;
        }
        // 同一关键字 2 秒内不重复搜索
        if (lastSearchData != null && TextUtils.equals(searchData.getKeyWords(), lastSearchData.getKeyWords())
                && System.currentTimeMillis() - lastSearchTime < 2000) {
            return;
        }

        searchHost.onSearch("result", 100);
        searchHost.getListener().onSearchDataLoaded(searchData);
        if (searchCall != null) {
            searchCall.cancel();
        }
        lastSearchData = searchData;
        lastSearchTime = System.currentTimeMillis();


    }

    public void release() {
        // Only acts after begin, so repeated release calls do nothing more.
        if (started) {
            started = false;
            clearCache();
            SearchTracker.endSearch();
            VolleyManager.cancelByTag(this);
        }
    }

    public void setSuggestionId(String suggestionId) {
        this.suggestionId = suggestionId;
    }
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void begin() {
        // Repeated calls start tracking once until release resets the flag.
        if (!started) {
            started = true;
            SearchTracker.startSearch();
        }
    }



}
