/*
 * Blurs a bitmap in place, using the Java stack blur on newer Android versions and the
 * RenderScript intrinsic blur otherwise, after forcing the radius to a positive value no larger
 * than 150.
 */
package com.netease.newsreader.common.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlur {
    /**
     * Android 12 及以上使用 FastBlur，否则使用 RenderScript 的 ScriptIntrinsicBlur。
     * @param context image context
     * @param image   image to blur
     * @param radius  blur radius, clamped to at most 150
     * @return image blurred
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static Bitmap blurBitmap(Context context, Bitmap image, float radius) throws RSRuntimeException {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The float radius is truncated, so 0.7 becomes 0 and is then raised to 1, the
            // smallest radius for which FastBlur blurs instead of returning null.
            int r = (int) radius;
            if (r <= 0) {
                r = 1;
            } else if (r > 150) {
                r = 150;
            }
            // Passing true makes FastBlur write into image itself.
            return FastBlur.blur(image, r, true);
        }

        if (radius <= 0) {
            // The intrinsic blur needs a positive radius, so zero or negative values become 0.1.
            radius = 0.1f;
        } else if (radius > 150) {
            radius = 150f;
        }


        // Kept null until created so the finally block releases only what was allocated, even when
        // a step throws RSRuntimeException, which still reaches the caller.
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blurScript = null;

        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(rs, image, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(rs, input.getType());
            blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blurScript.setInput(input);
            blurScript.setRadius(radius);
            blurScript.forEach(output);
            // Copies the result back into image, so both branches return the caller's own bitmap,
            // modified.
            output.copyTo(image);
        } finally {
            if (rs != null) {
                rs.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blurScript != null) {
                blurScript.destroy();
            }
        }

        return image;
    }

}
