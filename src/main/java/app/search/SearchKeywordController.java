/*
 * Turns user input into searches and keyword suggestions for a host listener. doSearch cancels any
 * pending suggestion request, merges the caller's SearchData with the controller's source,
 * sourceId and suggestionId, hands the result to its SearchSession, then records the keyword in
 * history and notifies the history key. requestRecommend fetches suggestions over Volley and
 * answers the host through onRecommendLoaded, with null on error or an over-long keyword. start
 * should run before searching so the session is begun and a suggestion id is loaded; release ends
 * the session.
 */
package app.search;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.ASMPrivacyUtil;
import com.netease.newsreader.search.api.ClickItemType;
import com.netease.newsreader.search.api.bean.SearchData;
import com.netease.newsreader.search.api.bean.SearchRecommendBean;
import com.netease.newsreader.search.api.bean.SearchWordEventBean;
import com.netease.newsreader.support.Support;

import java.util.Arrays;
import java.util.List;

import search4.SearchEventListener;
import request2.Request2;
import app.net.volley.ResponseListener;
import parser.TypedParser;
import presenter.Presenter;
import app.bridge3.SearchRepository;
import request.ConfiguredRequest;
import request.SupportRequest;
import search3.SearchWordUtils;
import volley.VolleyManager;

/**
 * 搜索关键字处理：发起搜索及联想词请求，并更新搜索历史
 */
public class SearchKeywordController implements Presenter {
    /**
     * The pending suggestion request; it is cancelled before a new one starts, before every search
     * and when the page switches to recommend.
     */
    protected SupportRequest<SearchRecommendBean> searchCall;
    private SearchSession searchSession;
    private String source;
    private String sourceId;
    private SearchEventListener searchHost;
    /**
     * Fetched from SearchRepository by start, showMiddlePage and searchWithRefresh; when non-empty
     * it overrides the suggestion id carried by the search data.
     */
    private String suggestionId;

    public SearchKeywordController(SearchEventListener searchHost, String source, String sourceId) {
        searchSession = new SearchSession(searchHost, source, sourceId, "");
        this.source = source;
        this.sourceId = sourceId;
        this.searchHost = searchHost;
    }

    static SearchEventListener getHost(SearchKeywordController controller) {
        return controller.searchHost;
    }

    private static boolean isPrivacyAllowed(){
        return checkPrivacyPermission();
    }

    /**
     * True only when ASMPrivacyUtil reports the SDK enabled; otherwise requestRecommend returns
     * with neither a request nor a host callback.
     */
    private static boolean checkPrivacyPermission(){
        if(!ASMPrivacyUtil.isSdkEnabled()){
            return false;
        }else {
            return true;
        }
    }

    private void refreshSuggestionId() {
        suggestionId = SearchRepository.getSearchId();
    }

    @Override
    public void release() {
        searchSession.release();
    }

    public void onPause() {

    }

    /**
     * 更新搜索历史
     */
    protected void updateHistory(SearchData sourceData, SearchData searchData) {
        String newSearchHistory = SearchWordUtils.addSearchHistory(SearchRepository.getSearchHistory(""), searchData.getKeyWords());
        SearchRepository.setSearchHistory(newSearchHistory);
        Support.getInstance().getCacheProvider().notifyKeyChange("key_search_middle_page_update_history");
    }

    /**
     * params always becomes the session's suggestion id; "result" also clears the session cache,
     * "recommend" clears suggestions and cancels the pending request, other pages change nothing
     * else.
     */
    public void onResultChanged(String page, String params) {
        if (page == null || params == null) {
            return;
        }
        searchSession.setSuggestionId(params);
        if (page.equals("result")) {
            searchSession.clearCache();
        } else if (page.equals("recommend")) {
            getHost(this).onRecommendLoaded(null);
            if(searchCall != null) {
                searchCall.cancel();
            }
        }
    }

    public void showMiddlePage() {
        getHost(this).onSearch("middle", 0);
        searchSession.clearCache();
        refreshSuggestionId();
    }

    /**
     * 搜索操作
     */
    public void onSearchWordClick(SearchWordEventBean bean) {
        // Only history, hot and empty-result clicks with a non-empty word search; each gets its
        // own source label and click position, though doSearch replaces the label when the
        // controller has its own source.
        if (bean != null && !TextUtils.isEmpty(bean.getSearchWord())) {
            if (bean.getClickItemType() == ClickItemType.HISTORY) {
                doSearch(new SearchData.SearchDataBuilder(bean.getSearchWord()).setSource("搜索历史").setClickPosition(bean.getPosition()).build());
            } else if (bean.getClickItemType() == ClickItemType.HOT) {
                doSearch(new SearchData.SearchDataBuilder(bean.getSearchWord()).setSource("试试这样问").setClickPosition(bean.getPosition()).build());
            } else if (bean.getClickItemType() == ClickItemType.EMPTY_REC) {
                doSearch(new SearchData.SearchDataBuilder(bean.getSearchWord()).setSource("无结果卡片").setClickPosition(bean.getPosition()).build());
            }
        }
    }

    public void searchKeyword(String keyword) {
        doSearch(new SearchData.SearchDataBuilder(keyword).setSource(source).setSourceId(sourceId).build());
    }

    /**
     * The suggestion id is refreshed after the search, so the new id applies to the next search,
     * not this one.
     */
    public void searchWithRefresh(SearchData searchData) {
        doSearch(searchData);
        refreshSuggestionId();
    }

    public void doSearch(SearchData searchData) {
        if (null != searchCall) {
            searchCall.cancel();
        }
        // Controller values win when non-empty: with source "tab" the data's source is ignored,
        // with an empty source the data's source is kept; the same rule covers sourceId and
        // suggestionId.
        SearchData pageData = searchData.newBuilder(false)
                .setSource(TextUtils.isEmpty(source) ? searchData.getSource() : source)
                .setSourceId(TextUtils.isEmpty(sourceId) ? searchData.getSourceId() : sourceId)
                .setSuggestionId(TextUtils.isEmpty(suggestionId) ? searchData.getSuggestionId() : suggestionId)
                .setLoadType(0)
                .build();
        searchSession.search(pageData);

        updateHistory(searchData, pageData);
    }

    @Override
    public void start() {
        searchSession.begin();
        refreshSuggestionId();
    }

    public void requestRecommend(final String keyword) {

        if (!isPrivacyAllowed()){
            return;
        }

        // Keywords longer than 18 characters clear the suggestions instead of requesting; exactly
        // 18 still request.
        if (keyword.length() > 18) {
            getHost(this).onRecommendLoaded(null);
            return;
        }
        getHost(this).onSearch("recommend", 0);
        // Passes a newly read search id together with the stored suggestion id.
        Request2 request = SearchRepository.getSearchRequest(keyword, SearchRepository.getSearchId(), suggestionId);

        if (searchCall != null) {
            searchCall.cancel();        //取消正在进行的请求，开始新的请求
        }
        (searchCall = new ConfiguredRequest<SearchRecommendBean>(request, new TypedParser(SearchRecommendBean.class))).setListener(new ResponseListener<SearchRecommendBean>() {
            @Override
            public void onResponse(int reqCode, SearchRecommendBean response) {
                getHost(SearchKeywordController.this).onRecommendLoaded(response);
            }

            @Override
            public void onErrorResponse(int reqCode, VolleyError error) {
                getHost(SearchKeywordController.this).onRecommendLoaded(null);
            }
        });
        searchCall.setTag(this);
        VolleyManager.addRequest(searchCall);
    }

    public void setSortType(String sortType) {
        // Accepts only "zonghe" or "yonghu"; any other value leaves the session's sort type
        // unchanged.
        List<String> sortTypes = Arrays.asList(new String[]{"zonghe", "yonghu"});
        if (!sortTypes.contains(sortType)) {
            return;
        }
        searchSession.setSortType(sortType);
    }
}
