/*
 * Handles the response to a request built by ReaderPublisher.createRecommendRequest. A bean with
 * code "0" and data is passed to ReaderPublisher.publish along with a PublishCompleteCallback,
 * which later reads this object's package-private fields. Every failure path reports through the
 * EventReporter instead. The reporter may be null, and then failures go unreported.
 */
package app.bridge3;

import android.net.Uri;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.community.modules.publish.api.bean.ReaderRecommendBean;

import app.net.volley.ResponseListener;
import app.res.ResourceIds;
import stats.reporter.EventReporter;

class PublishResponseListener implements ResponseListener<ReaderRecommendBean> {

    final EventReporter reporter;
    final String key;

    final int requestType;
    final Uri uri;
    final boolean isDraft;
    final int packetIndex;
    final String sessionId;

    PublishResponseListener(EventReporter reporter, String key, int requestType, Uri uri, boolean isDraft, int packetIndex, String sessionId) {
        this.reporter = reporter;
        this.key = key;
        this.requestType = requestType;
        this.uri = uri;
        this.isDraft = isDraft;
        this.packetIndex = packetIndex;
        this.sessionId = sessionId;
    }

    @Override
    public void onResponse(int code, final ReaderRecommendBean readerRecommendBean) {
        // A null bean is reported the same way as a network error: the network-check message, with
        // no code and no data.
        if (readerRecommendBean == null) {
            if (reporter != null) {
                reporter.reportDetail(key, null, Core.context().getString(
                        ResourceIds.biz_pc_reader_publish_fail_check_network), requestType, null);
            }
            return;
        }

        if ("0".equals(readerRecommendBean.getCode()) && readerRecommendBean.getData() != null) {
            ReaderPublisher.publish(uri, readerRecommendBean.getData(), new PublishCompleteCallback(this, readerRecommendBean));
        } else {
            if (reporter != null) {
                reporter.reportDetail(key, readerRecommendBean.getCode(), readerRecommendBean.getMsg(), requestType, readerRecommendBean.getData());
            }
        }
    }

    @Override
    public void onErrorResponse(int code, VolleyError error) {
        // Transport errors ignore code and error and report the same network-check message as a
        // null body does.
        if (reporter != null) {
            reporter.reportDetail(key, null, Core.context().getString(
                    ResourceIds.biz_pc_reader_publish_fail_check_network), requestType, null);
        }
    }
}
