/*
 * Checks runtime permissions, requests them and routes their results for an activity, fragment or
 * context. Outcomes are reported by reflectively invoking methods on the host that carry one of
 * three annotations whose requestCode matches. Each instance is a short-lived builder: a factory
 * sets the host, setters fill in the request code, permissions and grant results, then
 * checkCurrent, request or dispatchResult acts on them. A static map keyed by request code links a
 * request to its later result, so request and dispatchResult must use the same code. Denied
 * permissions go to ActivityResult2 methods, granted ones to PermissionResult methods and those
 * needing a rationale to PickResult methods.
 */
package permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.request.ActivityResult2;
import app.request.PermissionResult;
import app.request.PickResult;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 权限工具类
 */
class PermissionRequest2 {

    private Object host;
    /**
     * The constructor sets this to host; callback methods are looked up on it, while system calls
     * go through host.
     */
    private Object target;
    private String[] permissions;
    private int requestCode;
    private int[] grantResults;

    /**
     * Maps a request code to its callback target. An entry is put when a system dialog is shown
     * and removed when its result arrives, and a reused code overwrites the earlier entry. The
     * weak reference does not keep an activity or fragment alive. The map is static and
     * unsynchronized, and every instance shares it.
     */
    private static HashMap<Integer, WeakReference<Object>> pendingCallbacks = new HashMap<>();

    private PermissionRequest2(Object host) {
        this.host = host;
        target = host;
    }

    public static PermissionRequest2 forActivity(Activity activity) {
        return new PermissionRequest2(activity);
    }

    public static PermissionRequest2 forContext(Context context) {
        return new PermissionRequest2(context);
    }

    public static PermissionRequest2 forFragment(Fragment fragment) {
        return new PermissionRequest2(fragment);
    }

    /**
     * @return 每个权限是否已授权
     */
    public Boolean[] checkCurrent() {
        return checkSelf(host, permissions);
    }

    /**
     * 设置授权结果
     *
     * @param grantResults grantResults
     * @return {@link PermissionRequest2}
     */
    public PermissionRequest2 setGrantResults(int... grantResults) {
        this.grantResults = grantResults;
        return this;
    }

    public PermissionRequest2 setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        requestPermissions2(host, target, requestCode, permissions);
    }

    public void dispatchResult() {
        handleResult(host, requestCode, permissions, grantResults);
    }

    public PermissionRequest2 setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private Boolean[] checkSelf(@NonNull Object object, @NonNull String... permissions) {
        Boolean[] booleans = new Boolean[permissions.length];
        if (!PermissionUtils.isMarshmallow()) {
            for (int i = 0; i < booleans.length; i++) {
                booleans[i] = true;
            }
            return booleans;
        }
        // A host that is not a Context, such as a fragment, gets an array of nulls, because
        // checkSelfPermission needs a Context.
        if (!(object instanceof Context)) {
            return booleans;
        }
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            Boolean result = PermissionUtils.isGranted(((Context) object), permission);
            booleans[i] = result;
        }
        return booleans;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions2(@NonNull Object host, @NonNull Object target, @NonNull int requestCode, @NonNull String... permissions) {
        if (!PermissionUtils.isMarshmallow()) {
            invokeGrantedCallback(target, requestCode, permissions);
            return;
        }
        // Only the permissions not yet granted are asked for; toActivity turns a fragment host
        // into its activity for this check.
        List<String> deniedPermissions = PermissionUtils.findDenied(PermissionUtils.toActivity(host), permissions);
        if (deniedPermissions.size() > 0) {
            if (host instanceof Activity) {
                // The target is recorded before the dialog opens, so handleResult can find it
                // under the same request code.
                pendingCallbacks.put(requestCode, new WeakReference<Object>(target));
                ((Activity) host).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else if (host instanceof Fragment) {
                pendingCallbacks.put(requestCode, new WeakReference<Object>(target));
                ((Fragment) host).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else {
                // Reached only when some permission is still denied and the host is neither an
                // Activity nor a Fragment; PermissionManager catches and prints this exception.
                throw new IllegalArgumentException(host.getClass().getName() + " is not supported");
            }
        }
        // Permissions that are already granted are reported at once, without waiting for the
        // dialog. For example, asking for A and B with only B denied invokes the granted method
        // with {A} now, and the dialog covers {B}.
        List<String> acceptedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (!(deniedPermissions.size() != 0 && deniedPermissions.contains(permission))) {
                acceptedPermissions.add(permission);
            }
        }
        if (acceptedPermissions.size() > 0) {
            invokeGrantedCallback(target, requestCode, acceptedPermissions.toArray(new String[acceptedPermissions
                .size()]));
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void handleResult(@NonNull Object host, @NonNull int requestCode, @NonNull String[] permissions, @NonNull
        int[] grantResult) {
        // Removing the entry makes each pending target one-shot; a result for a code with no entry
        // leaves target null.
        WeakReference<Object> targetRef = pendingCallbacks.remove(requestCode);
        // The target is always the host, and the dispatching host survives recreation.
        Object target = targetRef != null ? host : null;
        List<String> deniedPermissions = new ArrayList<>();
        List<String> acceptedPermissions = new ArrayList<>();
        // Entries are paired by index, so permissions must have at least as many entries as
        // grantResult.
        for (int i = 0; i < grantResult.length; i++) {
            if (grantResult[i] == PackageManager.PERMISSION_GRANTED) {
                acceptedPermissions.add(permissions[i]);
            } else {
                //denied
                deniedPermissions.add(permissions[i]);
            }
        }
        // Among the denied permissions, those for which the system would show a rationale go first
        // to the rationale callback. All denied permissions then go to the denied callback, and
        // last the granted ones go to the granted callback.
        List<String> needPlacementRequest = PermissionUtils.findRationale(PermissionUtils.toActivity(host),
            deniedPermissions);
        if (needPlacementRequest.size() > 0) {
            //rational
            invokeRationaleCallback(target, requestCode, needPlacementRequest.toArray(new String[needPlacementRequest.size()]));
        }
        if (deniedPermissions.size() > 0) {
            //denied
            invokeDeniedCallback(target, requestCode, deniedPermissions.toArray(new String[deniedPermissions.size()]));
        }
        if (acceptedPermissions.size() > 0) {
            // permission granted.
            invokeGrantedCallback(target, requestCode, acceptedPermissions.toArray(new String[acceptedPermissions
                .size()]));
        }
    }

    private void invokeDeniedCallback(Object target, int requestCode, String... permissions) {
        Method method = PermissionUtils.findAnnotatedMethod(target.getClass(), ActivityResult2.class, requestCode);
        invokeMethod(target, method, permissions);
    }

    private void invokeGrantedCallback(Object target, int requestCode, String... permissions) {
        Method method = PermissionUtils.findAnnotatedMethod(target.getClass(), PermissionResult.class, requestCode);
        invokeMethod(target, method, permissions);
    }

    private void invokeRationaleCallback(Object target, int requestCode, String... permissions) {
        Method method = PermissionUtils.findAnnotatedMethod(target.getClass(), PickResult.class, requestCode);
        invokeMethod(target, method, permissions);
    }

    private void invokeMethod(Object target, Method method, String... permissions) {
        // With no annotated method for this code, the outcome is dropped silently; reflection
        // errors are printed, not rethrown.
        if (method != null) {
            try {
                // Lets private annotated methods be called.
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                // Wrapping the array in an Object[] passes it as the single String[] argument
                // instead of spreading it as varargs.
                method.invoke(target, new Object[]{permissions});
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public static class PermissionUtils {

        @TargetApi(Build.VERSION_CODES.M)
        public static boolean isGranted(Context context, String permission) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }

        // checkSelfPermission 判断权限是否允许被使用
        @TargetApi(Build.VERSION_CODES.M)
        public static List<String> findDenied(Context context, String... permission) {
            List<String> deniedList = new ArrayList<>();
            for (String per : permission) {
                if (!isGranted(context, per)) {
                    deniedList.add(per);
                }
            }
            return deniedList;
        }

        @SuppressWarnings("unchecked")
        public static <A extends Annotation> Method findAnnotatedMethod(Class clazz, Class<A> annotation, int requestCode) {
            // Searches the class, then each superclass, and returns the first declared method of
            // any visibility whose annotation has a matching requestCode. getDeclaredMethods
            // returns methods in no fixed order, so two matches in one class give no fixed winner.
            while (clazz != null) {
                Method[] methods = clazz.getDeclaredMethods();
                for (Method method : methods) {
                    if (method.isAnnotationPresent(annotation) && matchesRequestCode(method, annotation, requestCode)) {
                        return method;
                    }
                }
                clazz = clazz.getSuperclass();
            }
            return null;
        }

        /**
         * Any other object gives null, and so does a fragment that is not attached to an activity.
         */
        public static Activity toActivity(Object object) {
            if (object instanceof Fragment) {
                return ((Fragment) object).getActivity();
            }
            if (object instanceof Activity) {
                return (Activity) object;
            }
            return null;
        }

        /**
         * Each of the three annotation types is read on its own to get its requestCode; any other
         * annotation type never matches.
         */
        public static boolean matchesRequestCode(Method method, Class annotation, int requestCode) {
            if (annotation.equals(ActivityResult2.class)) {
                return requestCode == method.getAnnotation(ActivityResult2.class).requestCode();
            } else if (annotation.equals(PermissionResult.class)) {
                return requestCode == method.getAnnotation(PermissionResult.class).requestCode();
            } else if (annotation.equals(PickResult.class)) {
                return requestCode == method.getAnnotation(PickResult.class).requestCode();
            }
            return false;
        }

        public static boolean isMarshmallow() {
            return true;
        }

        @TargetApi(Build.VERSION_CODES.M)
        public static List<String> findRationale(Activity activity, List<String> deniedPermissions) {
            List<String> strings = new ArrayList<>();
            CopyOnWriteArrayList<String> cast = new CopyOnWriteArrayList<>(deniedPermissions);
            for (String deniedPermission : cast) {
                // True when the user has denied this permission before without choosing not to be
                // asked again.
                boolean result = ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedPermission);
                if (result) {
                    strings.add(deniedPermission);
                }
            }
            return strings;
        }
    }
}
