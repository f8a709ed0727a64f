/*
 * Checks a bridge state request for a feature toggle. A well-formed request is passed back
 * unchanged through onStateReceived; anything else is ended with onFinished.
 */
package app.bridge4;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.web.web_api.bean.StateBean;

import java.util.Map;

import web.bridge.StateCallback;
import web.bridge.StateHandler;

public class FeatureStateHandler implements StateHandler {

    private Activity activity;

    public FeatureStateHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(StateBean bean, StateCallback callback) {
        Map<String, String> key = bean.getKey();
        Map<String, Object> dataMap = bean.getState();
        // If either map fails DataUtils.valid, the request ends before any lookup is done.
        if (!DataUtils.valid(key) || !DataUtils.valid(dataMap)) {
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }

        String featureId = key.get("feature");
        Object active = dataMap.get("active");
        // Both must hold: "active" in the state is a Boolean (a string "true" fails) and the
        // "feature" key is non-empty.
        if (!(active instanceof Boolean)
                || TextUtils.isEmpty(featureId)) {
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }

        // The bean is returned as received; its maps are not altered here.
        if (callback != null) {
            callback.onStateReceived(bean);
        }
    }
}
