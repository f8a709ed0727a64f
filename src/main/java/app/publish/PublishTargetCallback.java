/*
 * Result contract for publish-target loading: either the loaded parameters or a signal that none
 * exist.
 */
package app.publish;

import com.netease.community.modules.publish.api.bean.PublishTargetReqBean;

public interface PublishTargetCallback {
    void onTargetLoaded(PublishTargetReqBean target);

    void onTargetMissing();
}
