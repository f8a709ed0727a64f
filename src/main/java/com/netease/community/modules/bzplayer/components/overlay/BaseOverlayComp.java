/*
 * Shows a player overlay frame that inflates its layout and acts as an end-card view for a player
 * host. One inner listener object is created in the constructor and, in attach, registered with
 * the host, its orientation component and its controls view. The same object is removed again in
 * detach. From the callbacks it keeps two flags: whether the overlay counts as showing and whether
 * the controls are locked. End-card listeners are collected in a set that detach empties. attach
 * must run before detach, because host is only assigned in attach.
 */
package com.netease.community.modules.bzplayer.components.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.AppLayouts;

import player.components.ControlsView;
import player.components.EndCardView;
import player.components.OrientationControl;

import player.core.PlayerHost;

import video.player.DefaultVideoCallbacks;

import java.util.concurrent.CopyOnWriteArraySet;

public class BaseOverlayComp extends FrameLayout implements EndCardView {
    private boolean showing;
    private boolean controlsLocked;
    private OverlayPlayerListener listener;
    private PlayerHost host;
    /**
     * A copy-on-write set ignores duplicate listeners and can be iterated while listeners are
     * added or removed.
     */
    private CopyOnWriteArraySet<EndCardListener> listeners;

    public BaseOverlayComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseOverlayComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseOverlayComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), AppLayouts.common_player_overlay_layout, this);
        // One shared instance is registered in three places, so detach can remove exactly the
        // object that attach added.
        listener = new OverlayPlayerListener();
        listeners = new CopyOnWriteArraySet<>();
        init();
    }

    private void init() {

    }

    @Override
    public void handleEvent(int event, Object arg) {

    }

    @Override
    public void detach() {
        // host is assigned only in attach, so calling detach before attach fails here.
        host.getComponent(OrientationControl.class).removeOrientationListener(listener);
        host.removeListener(listener);
        listeners.clear();
    }

    private class OverlayPlayerListener extends DefaultVideoCallbacks implements OnClickListener {

        @Override
        public void onClick(View view) {

        }

        @Override
        public void onMuteChanged(boolean mute) {
            // True only when muted while the controls are being dragged; for example, mute=true
            // with no drag gives false.
            showing = mute && host.getComponent(ControlsView.class).isDragging();
        }

        @Override
        public void onLockChanged(boolean isLocked) {
            controlsLocked = isLocked;
        }

        @Override
        public void onStateChanged2(int state) {
        }

        @Override
        public void onFinish() {
        }
    }

    @Override
    public void setEndCardListener(EndCardListener endCardListener) {
        // Adding the same listener twice keeps a single entry; every entry is dropped on detach.
        listeners.add(endCardListener);
    }

    @Override
    public View view() {
        return null;
    }

    @Override
    public void attach(PlayerHost host) {
        // Stored first so the callbacks, and later detach, can reach the host.
        this.host = host;
        host.addListener(listener);
        host.getComponent(OrientationControl.class).addOrientationListener(listener);
        host.getComponent(ControlsView.class).setControlsListener(listener);
    }
}
