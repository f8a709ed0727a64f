/*
 * Reacts to player events for a CommonVideoPlayController, reading its private state through that
 * class's static accessors. On the first ready state after each start, it sets the orientation
 * lock from the config and the guard and leaves landscape. When playback ends it dispatches END.
 * On play-flow changes it pauses while the gate is visible, and otherwise may resume playback and
 * apply the lock.
 */
package com.netease.community.modules.bzplayer.listvideo;

import com.netease.community.modules.bzplayer.api.listvideo.ListVideoEvent;

import player.components.OrientationControl;

import app.playback.PlaybackState;

class ControllerListener extends ListVideoControllerBase.PlaybackListener {
    ControllerListener(CommonVideoPlayController controller) {
        // PlaybackListener is an inner class of ListVideoControllerBase, so its constructor needs
        // the enclosing instance through the qualified super call.
        controller.super();
        this.controller = controller;
    }

    @Override
    public void onStateChanged2(int state) {
        super.onStateChanged2(state);
        switch (state) {
            // The lock needs the config's lock flag and either no guard or a guard that allows
            // playback. readyNotified limits this branch to once per start.
            case 3:
                if (!CommonVideoPlayController.isReadyNotified(controller)) {
                    controller.setOrientationLock(controller.getPlayer() != null
                            && controller.getPlayer().getConfig() != null
                            && controller.getPlayer().getConfig().isOrientationLockEnabled()
                            && (CommonVideoPlayController.getGuard(controller) == null
                            || CommonVideoPlayController.getGuard(controller).allowPlayback()));
                    controller.getPlayer().getComponent(OrientationControl.class).exitLandscape();
                    CommonVideoPlayController.setReadyNotified(controller, true);
                }
                break;
            case 4:
                controller.dispatchVideoEvent(ListVideoEvent.END, null);
        }
    }

    /**
     * With the gate visible, playback pauses. Otherwise it resumes when the last start had its
     * play flag set, except for a full-screen restart (fullScreenActive and resuming both true).
     * Landscape is left in every case.
     */
    @Override
    public void onPlayFlowChanged(PlaybackState reason) {
        super.onPlayFlowChanged(reason);
        if (CommonVideoPlayController.getGate(controller).isVisible()) {
            controller.setPlayWhenReadyState(false);
        } else {
            if (controller.isLastMuted() && (!CommonVideoPlayController.isFullScreenActive(controller)
                    || !CommonVideoPlayController.isResuming(controller))) {
                controller.setPlayWhenReadyState(true);
            }
            controller.setOrientationLock(controller.getPlayer() != null
                    && controller.getPlayer().getConfig() != null
                    && controller.getPlayer().getConfig().isOrientationLockEnabled()
                    && (CommonVideoPlayController.getGuard(controller) == null
                    || CommonVideoPlayController.getGuard(controller).allowPlayback()));
        }

        controller.getPlayer().getComponent(OrientationControl.class).exitLandscape();

    }

    private final CommonVideoPlayController controller;
}
