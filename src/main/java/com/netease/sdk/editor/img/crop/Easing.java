/*
 * Static easing functions: linear returns b + (c - b) * min(1, t / d), so t = 50, d = 100, b = 0,
 * c = 10 gives 5. Past d, the result stays at c.
 */
package com.netease.sdk.editor.img.crop;

public final class Easing {
    public static float linear(float t, float d, float b, float c) {
        return b + ((c - b) * Math.min(1, t / d));
    }

    /**
     * Here c is the change added to b: the first half of d speeds up cubically and the second half
     * slows down.
     */
    public static float easeInOutCubic(float t, float b, float c, float d) {
        if ((t /= d / 2) < 1)
            return c / 2 * t * t * t + b;
        return c / 2 * ((t -= 2) * t * t + 2) + b;
    }

    public static float easeOutCubic(float t,float b,float c,float d){
        return c*((t=t/d-1)*t*t+1)+b;
    }
}
