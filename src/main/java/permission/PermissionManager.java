/*
 * Process-wide permission facade that checks runtime permissions, requests them and routes their
 * results, building a one-shot PermissionRequest2 for each call. Result handlers first tell every
 * registered PermissionCallback, then pass the same arrays to PermissionRequest2 so annotated
 * methods on the activity or fragment run. Exceptions from those requests are printed and
 * swallowed, and a failed check falls back to all-false answers.
 */
package permission;

import android.Manifest;
import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.cm.core.Core;

import java.util.concurrent.CopyOnWriteArrayList;

public class PermissionManager implements PermissionHelper {

    /**
     * Listeners stay registered for the life of the process, and adding one twice makes it fire
     * twice. The copy-on-write list lets a callback register another during notification without a
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<PermissionCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first read see a fully
     * built instance, and the lock ensures only one instance is created.
     */
    public static PermissionHelper getInstance() {
        if(instance == null) {
            synchronized (PermissionManager.class) {
                if(instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    private static volatile PermissionHelper instance;

    private PermissionManager() {
    }

    @Override
    public boolean hasLocationPermission() {
        // Either coarse or fine location counts as granted.
        return hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) || hasPermission
            (Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void requestPermissions(Activity activity, int requestCode, String... permissions) {
        try {
            PermissionRequest2.forActivity(activity).setRequestCode(requestCode).setPermissions
                (permissions).request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addCallback(@NonNull PermissionCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void onActivityPermissionResult(FragmentActivity activity, int requestCode, String[]
        permissions, int[] grantResults) {
        try {
            // External listeners are told before annotated methods run, so they still see the
            // result if the dispatch throws.
            notifyCallbacks(permissions, grantResults);
            PermissionRequest2.forActivity(activity).setRequestCode(requestCode).setPermissions(permissions)
                .setGrantResults(grantResults).dispatchResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyCallbacks(String[] permissions, int[] grantResults) {
        for (PermissionCallback callback : callbacks) {
            callback.onPermissionsResult(permissions, grantResults);
        }
    }

    @Override
    public boolean hasCameraPermission() {
        return hasPermission(Manifest.permission.CAMERA);
    }

    @Override
    public void onFragmentPermissionResult(Fragment fragment, int requestCode, String[] permissions,
        int[] grantResult) {
        try {
            notifyCallbacks(permissions, grantResult);
            PermissionRequest2.forFragment(fragment).setRequestCode(requestCode).setPermissions
                (permissions).setGrantResults(grantResult).dispatchResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Boolean[] checkPermissions(String... permissions) {
        try {
            return PermissionRequest2.forContext(Core.context()).setPermissions(permissions).checkCurrent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the check threw: every permission is answered false, so two names give
        // {false, false}.
        Boolean[] results = new Boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = false;
        }
        return results;
    }

    public boolean hasPermission(String permission) {
        // Wraps the single name in a one-element check and returns its only answer.
        return checkPermissions(permission)[0];
    }
}
