/*
 * Static access to a ConfigManager store named vote_from_article that maps an id string to a vote
 * status string. Reads take a caller default, entries can be removed one at a time, and getAll
 * returns every stored pair.
 */
package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.Map;

import app.settings.ConfigManager;

public class ConfigVote implements IPatchBean {
    /**
     * Created on class initialization, so it depends on Core.context() being set by then.
     */
    static ConfigManager voteConfig = new ConfigManager(Core.context(), 1, "vote_from_article");

    public static Map<String, ?> getAll() {
        return voteConfig.getAll();
    }

    public static String getVoteStatusById(String idStr, String defValue) {
        return voteConfig.getString(idStr, defValue);
    }

    public static void removeVote(String idStr) {
        voteConfig.remove(idStr);
    }

    public static void setVoteStatus(String idStr, String status) {
        voteConfig.putString(idStr, status);
    }
}
