/*
 * Maps animation progress to a damped sine that starts at 0, overshoots and settles toward 1, with
 * period setting the wave length.
 */
package com.netease.newsreader.common.base.view;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {
    private double base = 2;
    private float decay = -10;
    private float period;
    private final double fixedBase = 2;
    private final float fixedDecay = -10;
    
    public ElasticInterpolator(float period){
        this.period = period;
    }

    @Override
    public float getInterpolation(float input) {
        // Computes 2^(−10t)·sin((t − period/4)·2π/period) + 1; at t = 0 the sine is −1, giving 0,
        // and by t = 1 the envelope 2^−10 leaves almost exactly 1.
        return (float) (Math.pow(base, decay * input) * Math.sin((input - period / 4) * Math.PI * 2 / period) + 1);
    }
}
