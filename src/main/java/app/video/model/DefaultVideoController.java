/*
 * Controller using the default kit type and no event adapter, so attach registers no playback
 * listener.
 */
package app.video.model;

import com.netease.community.modules.bzplayer.api.config.KitType;

public class DefaultVideoController extends BaseVideoController {
    @Override
    protected KitType getKitType() {
        return KitType.DEFAULT;
    }

    @Override
    protected PlayerEventAdapter createEventAdapter() {
        return null;
    }

}
