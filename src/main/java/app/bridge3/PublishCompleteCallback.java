/*
 * Runs once a publish response has succeeded and any video save has finished. It reports the
 * published item, then sends change events on fixed keys through the shared cache provider so
 * listeners on those keys are told. Every flag it reads comes from the PublishResponseListener
 * that created it.
 */
package app.bridge3;

import com.netease.community.modules.publish.api.bean.ReaderRecommendBean;
import com.netease.newsreader.support.Support;

import app.listener.ChangeListenerRegistry;

class PublishCompleteCallback implements ReaderPublisher.PublishCallback {

    final PublishResponseListener listener;
    final ReaderRecommendBean bean;

    PublishCompleteCallback(final PublishResponseListener listener, final ReaderRecommendBean bean) {
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void onNext() {
        // Copies the response message onto the data before reporting. getData is non-null here
        // because PublishResponseListener only publishes when it is.
        if (listener.reporter != null) {
            bean.getData().setPublishMsg(bean.getMsg());
            listener.reporter.reportItem(listener.key, bean.getData(), listener.requestType);
        }

        // Sends draft event value 2 when a non-zero request type is published from outside a
        // draft, and 1 when type 0 comes from a draft. Other combinations send no draft event.
        if (listener.requestType != 0 && !listener.isDraft) {
            Support.getInstance().getCacheProvider().notifyChangeDetailed("key_draft_rec_status_changed", 2, 0, 1);
        } else if (listener.requestType == 0 && listener.isDraft) {
            Support.getInstance().getCacheProvider().notifyChangeDetailed("key_draft_rec_status_changed", 1, 0, 1);
        }
        ChangeListenerRegistry registry = Support.getInstance().getCacheProvider();
        // Type 0 maps to event type 2 and any other type maps to 3; for example, requestType 5
        // gives 3.
        int requestType = 2;
        if (listener.requestType != 0) {
            requestType = 3;
        }

        registry.notifyChangeDetailed("key_my_dynamic_changed", requestType, 0, ReaderPublisher.buildPublishResult(
                bean.getData(),
                listener.packetIndex, listener.sessionId));

    }
}
