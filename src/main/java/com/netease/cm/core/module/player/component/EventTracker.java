/*
 * Player component that only logs. attach and detach do nothing, and onEvent writes an info line
 * under TAG for event ids 1 to 6, appending the event object for ids 1, 3 and 4; any other id is
 * ignored.
 */
package com.netease.cm.core.module.player.component;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.event.Event;
import com.netease.cm.core.module.player.Component;
import com.netease.cm.core.module.player.Player;

public class EventTracker implements Component {

    private static final String TAG = "PlayerModule - EventTracker";

    @Override
    public void attach(Player provider) {
    }

    @Override
    public void detach() {
    }

    @Override
    public void onEvent(Event event) {
        // Ids are matched as bare integers, and the logged word (source, prepare, play, seekTo,
        // stop, release) is the only label each one gets here.
        switch (event.getId()) {
            case 1:
                NTLog.i(TAG, "source --- " + event.getObj());
                break;
            case 2:
                NTLog.i(TAG, "prepare");
                break;
            case 3:
                NTLog.i(TAG, "play --- " + event.getObj());
                break;
            case 4:
                NTLog.i(TAG, "seekTo --- " + event.getObj());
                break;
            case 5:
                NTLog.i(TAG, "stop");
                break;
            case 6:
                NTLog.i(TAG, "release");
                break;
            default:
                break;
        }
    }
}
