/*
 * Thin wrappers over the system Vibrator fetched from Core.context(); both return quietly when
 * that service is absent. vibrate ignores durations of zero or less, and vibrateOneShot builds a
 * VibrationEffect from duration and amplitude and catches any exception thrown by that or by the
 * vibrate call.
 */
package app.vibrate;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.netease.cm.core.Core;

public class VibrationHelper {
    public static void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) Core.context().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (milliseconds > 0) {
            vibrator.vibrate(milliseconds);
        }
    }

    public static void vibrateOneShot(long millisecond, int amplitude){
        Vibrator vibrate = (Vibrator) Core.context().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrate != null) {
            try {
                vibrate.vibrate(VibrationEffect.createOneShot(millisecond,amplitude));
            } catch (Exception e) {
                // 防止发生内部异常导致crash
                e.printStackTrace();
            }
        }
    }
}
