/*
 * Static helpers for search: session ids, the search query request, per-account search history and
 * the hot-word request. History is stored through ConfigDefault and is moved from an older slot
 * the first time it is read. Hot-word responses are parsed here, and every item in one response is
 * stamped with the same rid, taken from the current time.
 */
package app.bridge3;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.DispatchController;
import com.netease.community.biz.config.ConfigDefault;
import com.netease.newsreader.search.api.bean.AiFeatureItem;
import com.netease.newsreader.search.api.bean.HotWordBean;
import com.netease.newsreader.search.api.bean.HotWordItem;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import analytics.GalaxyTracker;
import app.res.NoOpFeedListener;
import app.request2.RequestDefine;
import app.util3.JsonUtils;
import feed.callback.FeedListener;
import feed.callback.FeedPageCallback;
import parser.Parser2;
import request.ConfiguredRequest;
import request.SupportRequest;
import request2.Request2;

public class SearchRepository extends BaseRepository {

    static void assignRid(HotWordBean bean, String rid) {
        assignRidToItems(bean, rid);
    }

    /**
     * Ignores feedItemInfo and returns a new NoOpFeedListener on every call.
     */
    public static FeedListener createSearchService(FeedPageCallback.FeedItemInfo feedItemInfo) {
        return new NoOpFeedListener();
    }

    public static String getSearchId() {
        return GalaxyTracker.generateSessionId();
    }

    public static Request2 getSearchRequest(String keyword, String searchSource, String searchId) {
        return RequestDefine.reportSearchQuery(keyword, searchSource, searchId);
    }

    /**
     * Checks the account-keyed value first. Failing that, it moves the older value into the
     * account-keyed slot and clears the old one. With neither present it returns the empty string,
     * so the result is never null.
     */
    public static String getSearchHistory(String accountId) {
        String searchHistory = ConfigDefault.getSearchHistoryKeyWordsWithAccount(accountId);
        if (!TextUtils.isEmpty(searchHistory)) {
            return searchHistory;
        }

        // Migrate history saved without account
        String oldSearchHistory = ConfigDefault.getSearchHistoryKeyWords(accountId);
        if (!TextUtils.isEmpty(oldSearchHistory)) {
            ConfigDefault.setSearchHistoryKeyWordsWithAccount(oldSearchHistory);
            // Clearing the old slot with "" means the next call finds it empty and skips this
            // branch, so the move happens only once.
            ConfigDefault.setSearchHistoryKeyWords("");
            return oldSearchHistory;
        }

        return "";
    }

    public static SupportRequest<HotWordBean> getHotWords() {
        return new ConfiguredRequest<HotWordBean>(RequestDefine.getTabConfig(), new Parser2<HotWordBean>() {
            @Override
            public HotWordBean parse(String responseText) {
                NGBaseDataBean<HotWordBean> baseDataBean = JsonUtils.fromJsonToken(
                        responseText,
                        new TypeToken<NGBaseDataBean<HotWordBean>>() {
                        });
                // A missing envelope, or any code other than "0", yields null rather than partial
                // data.
                if (baseDataBean == null || !"0".equals(baseDataBean.getCode())) {
                    return null;
                } else {
                    if (DataUtils.valid(baseDataBean.getData())) {
                        // The rid is the current time in milliseconds written as decimal text. It
                        // is taken once per response, so all items in that response share it.
                        String rid = String.valueOf(System.currentTimeMillis());
                        assignRid(baseDataBean.getData(), rid);
                    }
                    // The data is returned whether or not it passed DataUtils.valid, so an invalid
                    // bean reaches the caller without a rid.
                    return baseDataBean.getData();
                }
            }
        });
    }

    public static void openUri(Activity activity, Uri uri) {
        DispatchController.onOuterCalledInApp(activity, uri);
    }

    /**
     * Does nothing for an invalid bean or an empty rid. Null entries inside either list are
     * skipped, so the loop does not fail on them.
     */
    private static void assignRidToItems(HotWordBean bean, String rid) {
        if (!DataUtils.valid(bean) || TextUtils.isEmpty(rid)) {
            return;
        }

        if (DataUtils.valid(bean.getHotWords())) {
            for (HotWordItem hotWord : bean.getHotWords()) {
                if (hotWord != null) {
                    hotWord.setRid(rid);
                }
            }
        }

        if (DataUtils.valid(bean.getAiFeatures())) {
            for (AiFeatureItem aiFeature : bean.getAiFeatures()) {
                if (aiFeature != null) {
                    aiFeature.setRid(rid);
                }
            }
        }
    }

    /**
     * Overwrites only the account-keyed history; the older slot is left as it is.
     */
    public static void setSearchHistory(String keyWords) {
        ConfigDefault.setSearchHistoryKeyWordsWithAccount(keyWords);
    }
}
