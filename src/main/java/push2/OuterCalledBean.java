/*
 * Holds what an external launch resolved to: the scheme Uri, the Intent to start, an open path and
 * a status, plus an optional Activity to close later. setJumpData derives the open path from the
 * Uri through SchemeRouter.encodeSchemeUrl, while setJumpDataWithPath takes the path as given.
 * Both setters overwrite all three jump fields together.
 */
package push2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.scheme.SchemeRouter;

import java.lang.ref.SoftReference;

/**
 * @title 外部唤起Bean信息缓存
 */
public class OuterCalledBean {
    private Uri schemeUri;
    private Intent jumpIntent;
    private String openPath;
    private int status;
    private boolean coldStart;
    private SoftReference<Activity> mActivityRef; // 记录的Activity，finishActivity时将其关闭

    /**
     * Finishes the held Activity only if it is still reachable and not already finishing. It then
     * drops the reference, so a second call does nothing.
     */
    public void finishActivity() {
        if (mActivityRef != null) {
            Activity activity = mActivityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            mActivityRef.clear();
            mActivityRef = null;
        }
    }

    /**
     * Null if no Activity was set, after finishActivity, or once the garbage collector has cleared
     * the soft reference.
     */
    public Activity getActivity() {
        return mActivityRef != null ? mActivityRef.get() : null;
    }

    public Intent getJumpIntent() {
        return jumpIntent;
    }

    public String getOpenPath() {
        return openPath;
    }

    public Uri getSchemeUri() {
        return schemeUri;
    }

    public int getStatus() {
        return status;
    }

    public boolean isColdStart() {
        return coldStart;
    }

    /**
     * A null argument is ignored and keeps any earlier reference.
     */
    public void setActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivityRef = new SoftReference<>(activity);
    }

    public void setJumpData(Uri schemeUri, Intent jumpIntent) {
        setJumpDataWithPath(schemeUri, jumpIntent, SchemeRouter.encodeSchemeUrl(schemeUri));
    }

    public void setJumpDataWithPath(Uri schemeUri, Intent jumpIntent, String openPath) {
        this.schemeUri = schemeUri;
        this.jumpIntent = jumpIntent;
        this.openPath = openPath;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "OuterCalledBean{" +
                "mSchemeUri=" + schemeUri +
                ", mJumpIntent=" + jumpIntent +
                ", mOpenPath='" + openPath + '\'' +
                ", mStatus=" + status +
                '}';
    }
}
