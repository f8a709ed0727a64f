/*
 * Gives a seek bar a spoken progress description. describeProgress reads the player's position and
 * duration, turns them into whole seconds, and fills a cached format string with them. Node info
 * uses that text as the content description. Item-index data is cleared from events, and selection
 * events are suppressed while the bar holds accessibility focus.
 */
package app.video.accessibility;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.res.ResourceIds;
import app.video.model.VideoPlayer;

import com.netease.cm.core.Core;

public class SeekBarAccessibilityDelegate extends AccessibilityDelegateCompat {

    private final VideoPlayer player;
    /**
     * Shared by all instances. It is loaded from resources on first use and loaded again only
     * while empty.
     */
    private static String progressTip;

    public SeekBarAccessibilityDelegate(VideoPlayer player) {
        this.player = player;
    }

    public static String describeProgress(VideoPlayer player) {
        // Returns null when there is no player. Callers treat empty or null text as "nothing to
        // announce".
        if (player == null || player.getPlayer() == null) {
            return null;
        }

        long duration = player.getPlayer().getDuration();
        long currentPosition = player.getPlayer().getCurrentPosition();

        // Integer division truncates. For example, 95,500 ms becomes 95 and 999 ms becomes 0.
        long durationInSec = duration / 1000;
        long currentPositionInSec = currentPosition / 1000;

        if (TextUtils.isEmpty(progressTip)) {
            progressTip = Core.context().getString(ResourceIds.biz_video_immersive_acc_progress_tip);
        }
        // The current position fills the first placeholder and the duration the second.
        return String.format(progressTip, currentPositionInSec, durationInSec);
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // -1 is the undefined value for both fields, so the event carries no item count or
        // position.
        event.setItemCount(-1);
        event.setCurrentItemIndex(-1);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setContentDescription(describeProgress(player));
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        // Drops TYPE_VIEW_SELECTED while the bar has screen-reader focus. Every other event, and
        // selection while unfocused, is sent as usual.
        if (host.isAccessibilityFocused() && eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
            return;
        }
        super.sendAccessibilityEvent(host, eventType);
    }
}
