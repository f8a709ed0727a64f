/*
 * Helpers for search text: they strip <em> highlight tags, build a version tag for the app, and
 * keep a search history as a JSON list. The history holds the newest keyword first, no duplicates
 * and at most 20 entries.
 */
package search3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.search.api.bean.HotWordBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util3.JsonUtils;

public class SearchWordUtils {
    public static String stripEmTags(String text) {
        // Null or empty input yields an empty string, never null.
        if (TextUtils.isEmpty(text)) return "";
        return text.replaceAll("<em>", "").replaceAll("</em>", "");
    }

    public static String buildAppTag(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // For versionName 1.2.0 the result is worklife.1.2.0.android, and if the package
            // lookup fails the empty string is returned.
            versionName = "worklife." + versionName + ".android";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String addSearchHistory(String historyJson, String keyword) {
        if (TextUtils.isEmpty(keyword)) return historyJson;
        List<HotWordBean.BaseSearchWordBean> history =
                JsonUtils.fromJsonToken(historyJson, new TypeToken<List<HotWordBean.BaseSearchWordBean>>() {
                });
        if (history != null) {
            // Removes every earlier entry equal to the keyword, so the keyword appears once, at
            // the front.
            for (Iterator<HotWordBean.BaseSearchWordBean> iterator = history.iterator(); iterator.hasNext(); ) {
                HotWordBean.BaseSearchWordBean searchWord = iterator.next();
                if (searchWord != null && keyword.equals(searchWord.getSearchWord())) {
                    iterator.remove();
                }
            }
            history.add(0, new HotWordBean.BaseSearchWordBean(keyword));
        } else {
            // When parsing yields null, the history restarts with just this keyword.
            history = new ArrayList<>(1);
            history.add(new HotWordBean.BaseSearchWordBean(keyword));
        }
        // Trims from the tail, dropping the oldest entries: a full list of 20 plus a new keyword
        // has 21 entries and loses its last one.
        while (history.size() > 20) {
            history.remove(history.size() - 1);
        }
        return JsonUtils.toJsonWithAdapters(history);
    }
}
