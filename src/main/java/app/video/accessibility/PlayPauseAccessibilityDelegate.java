/*
 * Makes a play/pause view usable with a screen reader. The node is marked clickable and described
 * as playing or paused. A click action flips the player's playWhenReady flag and speaks the new
 * state through the given view.
 */
package app.video.accessibility;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.res.ResourceIds;
import app.video.model.VideoPlayer;

import com.netease.cm.core.Core;

public class PlayPauseAccessibilityDelegate extends AccessibilityDelegateCompat {
    private final VideoPlayer player;
    private final View view;

    public PlayPauseAccessibilityDelegate(View view, VideoPlayer player) {
        this.view = view;
        this.player = player;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClickable(true);
        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        // The node reads as playing only when the player is playing and also set to play when
        // ready. Otherwise it reads as paused.
        boolean isPlaying = player.isPlaying() && player.getPlayer().getPlayWhenReady();
        info.setContentDescription(Core.context().getString(isPlaying ? ResourceIds.biz_video_immersive_acc_player_playing_content_desc : ResourceIds.biz_video_immersive_acc_player_paused_content_desc));
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        if (AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK.getId() == action) {
            // The value read here is the state before the toggle. So true (was playing) announces
            // paused, and false announces playing.
            boolean playWhenReady = player.getPlayer().getPlayWhenReady();
            player.getPlayer().setPlayWhenReady(!playWhenReady);
            // view may be null. The toggle still happens, but nothing is announced.
            if (view != null) {
                view.announceForAccessibility(Core.context().getString(playWhenReady ? ResourceIds.biz_video_immersive_acc_player_status_paused : ResourceIds.biz_video_immersive_acc_player_status_playing));
            }
            // Returning true consumes the click. Any other action falls through to the default
            // handling.
            return true;
        }

        return super.performAccessibilityAction(host, action, args);
    }
}
