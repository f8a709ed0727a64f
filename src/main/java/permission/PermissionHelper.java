package permission;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * 权限帮助者统一类
 *
 */
public interface PermissionHelper {
    /**
     * 权限返回回调
     */
    interface PermissionCallback {
        /**
         * The arrays are parallel: grantResults[i] is the outcome for permissions[i].
         */
        void onPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults);
    }

    /**
     * 是否已授予定位权限
     */
    boolean hasLocationPermission();

    /**
     * 申请指定 Activity 权限(需要弹窗时)
     *
     * @param activity    {@link Activity}
     * @param requestCode 申请请求码
     * @param permissions 申请权限组
     */
    void requestPermissions(Activity activity, int requestCode, String... permissions);

    /**
     * 添加权限回调
     *
     * @param callback 权限回调
     */
    void addCallback(@NonNull PermissionHelper.PermissionCallback callback);

    /**
     * 处理 {@link Activity#onRequestPermissionsResult(int, String[], int[])} 回调的权限集合
     */
    void onActivityPermissionResult(FragmentActivity activity, int requestCode, String permissions[], int[] grantResults);

    /**
     * 相机权限
     *
     * @return true 说明已授权
     */
    boolean hasCameraPermission();

    /**
     * 处理 {@link Fragment#onRequestPermissionsResult(int, String[], int[])} 回调的权限集合
     */
    void onFragmentPermissionResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults);

    /**
     * 批量监测指权限
     */
    Boolean[] checkPermissions(String... permissions);
}
