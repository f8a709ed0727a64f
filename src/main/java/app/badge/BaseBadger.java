/*
 * Provides the logging base for badgers and a helper that tells the server a badge was cleared.
 * setBadgeNumber and clearBadge here only log; subclasses call them through super and then do the
 * real work. syncServerClearPushBadge queues a task at IMMEDIATE priority that turns the tag into
 * a request and hands it to VolleyManager.
 */
package app.badge;

import com.netease.cm.core.Core;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import request.BodyRequest;
import parser.TypedParser;
import request2.Request2;
import app.request2.RequestDefine;
import volley.VolleyManager;

public class BaseBadger implements Badger {

    @Override
    public void setBadgeNumber(int number) {
        NTLog.i(getLogTag(), "setBadgeNumber: " + number);

    }

    @Override
    public void clearBadge() {
        NTLog.i(getLogTag(), "clearBadgeNumber");

    }

    protected void syncServerClearPushBadge(final String tag) {
        NTLog.i(getLogTag(), String.format("syncServerClearPushBadge: %s", tag));
        Core.task().priority(Priority.IMMEDIATE).call(new Runnable() {
            @Override
            public void run() {
                try {
                    Request2 request2 = null;
                    // Only the two known tags map to a request. Any other tag, including null,
                    // leaves request2 null, and the task ends without sending anything.
                    if ("clear_hw_badge".equals(tag)) {
                        request2 = RequestDefine.getDeviceSync();
                    } else if ("clear_honor_badge".equals(tag)) {
                        request2 = RequestDefine.getDeviceId();
                    }
                    if (null == request2) {
                        return;
                    }
                    BodyRequest<BaseCodeMsgBean> request = new BodyRequest<>(request2, new TypedParser<>(BaseCodeMsgBean.class));
                    VolleyManager.addRequest(request);
                } catch (Exception e) {
                    NTLog.i(getLogTag(), String.format("syncServerClearPushBadge %s exception: %s", tag, e.toString()));
                    e.printStackTrace();
                }
            }
        }).enqueue();
    }

    // Each badger overrides this with its own log tag.
    public String getLogTag() {
        throw null;
    }
}
