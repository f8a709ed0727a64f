/*
 * Removes the SVGA view created for one multi-tap from its parent component when playback pauses
 * or finishes. It uses the component and view held by the load callback.
 */
package com.netease.community.modules.bzplayer.components.support;

import com.opensource.svgaplayer.SVGACallback;

import app.touch.ViewUtils;

/**
 * SVGA动画播放回调
 */
class SvgaPlaybackCallback implements SVGACallback {
    final SvgaLoadCallback loadCallback;

    SvgaPlaybackCallback(SvgaLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onPause() {
        // A pause removes the view just as finishing does.
        ViewUtils.removeViewSafely(loadCallback.playAnim, loadCallback.view);
    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onFinished() {
        ViewUtils.removeViewSafely(loadCallback.playAnim, loadCallback.view);
    }
}
