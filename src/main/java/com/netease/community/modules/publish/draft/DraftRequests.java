/*
 * Builds draft-lookup requests as Request2 objects. One is a GET keyed by a single recommend ID.
 * The others are POSTs keyed by local draft IDs alone, or by local draft IDs together with
 * recommend IDs. Every method is static and keeps no state.
 */
package com.netease.community.modules.publish.draft;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import http.NameValuePair;

import request2.Request2;

import request.helpers.RequestFactory;

import app.config2.ApiPaths;

public class DraftRequests {
    /**
     * Adds recommendId even when it is null or empty, unlike the POST builders, which drop empty
     * values.
     */
    public static Request2 requestByRecommendId(String recommendId) {
        final List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("recommendId", recommendId));
        return RequestFactory.getWithParams(ApiPaths.Draft.draftByRecommendIdPath, params);
    }

    /**
     * An empty or null localDraftIds is left out, so the POST is then sent with no parameters.
     */
    public static Request2 requestByLocalDraftIds(String localDraftIds) {
        final List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(localDraftIds)) {
            params.add(new NameValuePair("localDraftIds", localDraftIds));
        }
        return RequestFactory.buildPostParams(ApiPaths.Draft.localDraftsPath, params);
    }

    /**
     * Each null or empty ID string is left out on its own. With both empty, the POST carries no
     * parameters at all.
     */
    public static Request2 requestByRecommendIdsAndLocalDraftIds(String recommendIds, String localDraftIds) {
        final List<NameValuePair> params = new ArrayList<>();

        if (!TextUtils.isEmpty(recommendIds)) {
            params.add(new NameValuePair("recommendIds", recommendIds));
        }
        if (!TextUtils.isEmpty(localDraftIds)) {
            params.add(new NameValuePair("localDraftIds", localDraftIds));
        }
        return RequestFactory.buildPostParams(ApiPaths.Draft.draftsPath, params);
    }
}
