package com.netease.community.modules.bzplayer.components.support;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import com.opensource.svgaplayer.utils.SVGARange;

/**
 * SVGA动画加载回调
 */
class SvgaLoadCallback implements SVGAParser.ParseCompletion {
    final BaseDoubleTapPlayAnimComp playAnim;
    final SVGAImageView view;

    SvgaLoadCallback(BaseDoubleTapPlayAnimComp playAnim, SVGAImageView view) {
        this.playAnim = playAnim;
        this.view = view;
    }

    @Override
    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
        SVGADrawable drawable = new SVGADrawable(videoItem);
        view.setImageDrawable(drawable);
        view.setLoops(1);

        // Plays one quarter of the frames, with the start cycling through quarters 0 to 3 by
        // play count. For example, with 100 frames and count 6 the range starts at 50 with length
        // 25.
        SVGARange range = new SVGARange((int) (videoItem.getFrames() * (playAnim.getPlayCount() % 4) * 0.25), (int) (videoItem.getFrames() * 0.25));
        // Incremented after the range is computed, so the first play starts at quarter 0.
        playAnim.setPlayCount(playAnim.getPlayCount() + 1);
        view.startAnimation(range, false);
        view.setCallback(new SvgaPlaybackCallback(this));
    }

    @Override
    public void onError() {
        playAnim.stopSvgaAnimation();
    }
}
