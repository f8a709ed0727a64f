/*
 * Builds the request that submits reader content and handles the steps after its response.
 * createRecommendRequest pairs a parser with a PublishResponseListener. On success that listener
 * calls publish, which saves the returned video as an enqueued task if one is present. The
 * PublishCompleteCallback then calls buildPublishResult to package the response for a change
 * event. The class holds no state: each request carries its own Uri, type, packet index and
 * session id through the listener.
 */
package app.bridge3;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.publish.api.bean.ReaderRecommendBean;
import com.netease.community.modules.publishnew.bean.PublishResultBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import app.util3.JsonUtils;
import videofile.VideoFileHelper;
import parser.Parser2;
import request.BodyRequest;
import request.ConfiguredRequest;
import request2.Request2;
import stats.reporter.EventReporter;

public class ReaderPublisher {

    /**
     * Package-private entry used by PublishCompleteCallback. It wraps the response, packet index
     * and session id into a new PublishResultBean.
     */
    static PublishResultBean buildPublishResult(
            final ReaderRecommendBean.ReaderPublishResultBean response,
            final int packetIndex,
            final String sessionId
    ) {
        return createPublishResult(response, packetIndex, sessionId);
    }

    static void publish(
            final Uri uri,
            final ReaderRecommendBean.ReaderPublishResultBean data,
            final PublishCallback callback
    ) {
        publishVideo(uri, data, callback);
    }

    private static PublishResultBean createPublishResult(final ReaderRecommendBean.ReaderPublishResultBean response, final int packageIndex, final String sessionId) {
        final PublishResultBean result = new PublishResultBean();
        result.setResponse(response);
        result.setPacketIndex(packageIndex);
        result.setSessionId(sessionId);
        return result;
    }

    private static void publishVideo(final Uri uri, final ReaderRecommendBean.ReaderPublishResultBean data, final PublishCallback callback) {
        // Every link from uri down to the video info must be valid. If any link is missing,
        // nothing is saved and the callback runs at once on the calling thread.
        if (DataUtils.valid(uri) && DataUtils.valid(data) && DataUtils.valid(data.getRecommendDetail())
                && DataUtils.valid(data.getRecommendDetail().getVideoInfo())) {
            final BaseVideoBean videoInfo = data.getRecommendDetail().getVideoInfo();
            // The save runs as a Core task. Success and failure both continue with onNext, so a
            // failed save still lets the publish follow-up run.
            Core.task().call(new Runnable() {
                @Override
                public void run() {
                    VideoFileHelper.saveVideo(videoInfo, uri);
                }
            }).enqueue(new ICallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    if (callback != null) {
                        callback.onNext();
                    }
                }

                @Override
                public void onFailure(Failure f) {
                    if (callback != null) {
                        callback.onNext();
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onNext();
            }
        }
    }

    public static ConfiguredRequest createRecommendRequest(
            final EventReporter eventReporter,
            final Request2 target,
            final String eventId,
            final Uri uri,
            final int packetIndex,
            final boolean isDraft,
            final int requestType,
            final String sessionId) {
        // The parser's result goes to the PublishResponseListener, and that result may be null;
        // the listener treats a null result as a network failure.
        return new BodyRequest<ReaderRecommendBean>(target, new Parser2<ReaderRecommendBean>() {

            @Override
            public ReaderRecommendBean parse(String responseText) {
                ReaderRecommendBean bean = JsonUtils.fromJsonToken(responseText, new TypeToken<ReaderRecommendBean>() {
                });
                // Only these five request types get a recommend detail from a second read of the
                // same body. For any other type, publishVideo sees only what the first parse
                // produced and skips the save if that has no video info.
                if (requestType == 20 || requestType == 10
                        || requestType == 12 || requestType == 22
                        || requestType == 13) {
                    // The response is parsed a second time to attach the recommend detail
                    NGBaseDataBean<NewsItemBean> bean1 = JsonUtils.fromJsonToken(responseText, new TypeToken<NGBaseDataBean<NewsItemBean>>() {
                    });
                    // The detail is attached only when both parses produced a result and the first
                    // has data; otherwise the bean is returned without it.
                    if (bean1 != null) {
                        if (bean != null && bean.getData() != null) {
                            bean.getData().setRecommendDetail(bean1.getData());
                        }
                    }
                }
                return bean;
            }
        }, new PublishResponseListener(eventReporter, eventId, requestType, uri, isDraft, packetIndex, sessionId));
    }

    /**
     * publishVideo calls onNext whether or not it saved a video, so implementers run their
     * follow-up in both cases.
     */
    interface PublishCallback {
        void onNext();
    }
}
