package motifapi;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.request.NGRequestVar;

import app.config2.ApiPaths;
import gateway.GatewayParams;
import http.NameValuePair;

/**
 * Requests of the motif detail page.
 */
public class MotifRequests {

    /**
     * Urls of the feed list of one motif tab (ApiPaths.Motif.CHILD_LIST). Both return null
     * without a valid motif id.
     */
    public static class ListUrls {

        /**
         * A page of the tab: cursor is the timestamp of the last loaded item ("" on refresh),
         * direction "1" refreshes and "2" loads more.
         */
        public static String childListUrl(String motifId, String groupId, String cursor, String direction,
                                          int showList, String tabType, String docId) {
            if (!DataUtils.valid(motifId)) {
                return null;
            }
            NGRequestVar var = new NGRequestVar();
            var.addExtraParam(new NameValuePair("motifId", motifId));
            var.addExtraParam(new NameValuePair("groupId", groupId));
            var.addExtraParam(new NameValuePair("cursor", cursor));
            var.addExtraParam(new NameValuePair("direction", direction));
            var.addExtraParam(new NameValuePair("showList", String.valueOf(showList)));
            var.addExtraParam(new NameValuePair("tabType", tabType));
            var.addExtraParam(new NameValuePair("docId", docId));
            return GatewayParams.buildUrl(ApiPaths.Motif.CHILD_LIST, var);
        }

        /**
         * A page of the personalized tab; pullId is the post to put first.
         */
        public static String personalizedListUrl(String motifId, String groupId, String pullId, int actionType,
                                                 int itemPosition, int listType, int showList) {
            if (!DataUtils.valid(motifId)) {
                return null;
            }
            NGRequestVar var = new NGRequestVar();
            var.addExtraParam(new NameValuePair("motifId", motifId));
            var.addExtraParam(new NameValuePair("groupId", groupId));
            var.addExtraParam(new NameValuePair("pullId", pullId));
            var.addExtraParam(new NameValuePair("actionType", String.valueOf(actionType)));
            var.addExtraParam(new NameValuePair("itemPosition", String.valueOf(itemPosition)));
            var.addExtraParam(new NameValuePair("listType", String.valueOf(listType)));
            var.addExtraParam(new NameValuePair("showList", String.valueOf(showList)));
            return GatewayParams.buildUrl(ApiPaths.Motif.CHILD_LIST, var);
        }
    }
}
