/*
 * Finishes a wrapped activity on API levels from Lollipop up to, but not including, N, when that
 * activity is already finishing or destroyed.
 */
package app.lifecycle;

import android.app.Activity;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.support.utils.sys.SdkVersion;

public class ActivityFinisher {


    private Activity activity;

    public ActivityFinisher(Activity activity) {
        this.activity = activity;
    }

    public boolean isFinishingOrDestroyed() {
        if (activity.isFinishing()) {
            return true;
        } else {
            // Activity.isDestroyed exists only from API 17, so the version check must run first;
            // on older releases only isFinishing counts.
            return SdkVersion.isJellyBeanMr1() && activity.isDestroyed();
        }
    }

    public boolean isLollipopNotN() {
        return SdkVersion.isLollipop() && !SdkVersion.isN();
    }

    public void finishIfNeeded() {
        if (!DataUtils.valid(activity)) {
            return;
        }
        try {
            // Any exception from the checks or from finish() is printed and swallowed, so callers
            // never see a failure.
            if (this.isLollipopNotN() && this.isFinishingOrDestroyed()) {
                activity.finish();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
