/*
 * Installs a downloaded APK whose path arrives in the "need_apk_path" extra, after logging the
 * optional "apk_version" extra. If the app may already install packages, installApk launches the
 * system installer and finishes. Otherwise a dialog either finishes on cancel or opens the app's
 * unknown-sources settings with request code 1. onActivityResult then installs only if permission
 * was granted there, and finishes in every case.
 */
package com.netease.community.biz.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import analytics.GalaxyReporter;

import com.netease.community.App;

import app.io.FileUtil;

import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;

import dialog.DialogCallback;
import dialog.DialogDelegate;

import java.io.File;

/**
 * android 8.0新增权限android.permission.REQUEST_INSTALL_PACKAGES，更新安装包时，需要弹框提示用户授予安装未知来源应用的权限。
 */
public class InstallApkCallbackActivity extends FragmentActivity {
    /**
     * Set once in onCreate. installApk reads this field rather than a parameter, so it must be set
     * first.
     */
    private String apkPath;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void requestInstallPermission(Activity activity) {
        // The "package:" URI opens this app's own entry in the unknown-sources settings.
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Builds the same intent that startInstall launches, without starting it. NEW_TASK is added
     * for non-Activity contexts because Android requires it when an activity is started from
     * outside an activity.
     */
    public static Intent createInstallIntent(Context context, String apkPath) {
        Intent intent = new Intent(context, InstallApkCallbackActivity.class);
        intent.putExtra("need_apk_path", apkPath);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * When the file is missing nothing is launched, but the activity still finishes.
     */
    private void installApk(Context context) {
        File f = new File(apkPath);
        if (f.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileUtil.toUri(f), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the installer read the file through the URI from FileUtil.toUri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A launch failure is printed, and the activity still finishes.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    /**
     * Starts the activity directly. Any exception from startActivity is printed and dropped.
     */
    public static void startInstall(Context context, String apkPath) {
        try {
            Intent intent = new Intent(context, InstallApkCallbackActivity.class);
            intent.putExtra("need_apk_path", apkPath);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 installs once unknown-source installs are allowed; any result closes the activity.
        if (getPackageManager().canRequestPackageInstalls()) {
            switch (requestCode) {
                case 1:
                    installApk(this);
                    break;
            }
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing or empty path finishes the activity without any dialog.
        apkPath = intent.getStringExtra("need_apk_path");
        if (!TextUtils.isEmpty(apkPath)) {
            String versionName = intent.getStringExtra("apk_version");
            if (!TextUtils.isEmpty(versionName)) {
                GalaxyReporter.logClientPush(versionName);
            }
            checkAndInstall(this, apkPath);
        } else {
            finish();
        }

    }


    public void checkAndInstall(FragmentActivity activity, String path) {
        if (TextUtils.isEmpty(path) || activity == null) {
            return;
        }
        // Asked of the application's package manager. True skips the dialog and installs at once.
        boolean canInstall = App.getInstance().getPackageManager().canRequestPackageInstalls();//先获取是否有安装未知来源应用的权限
        if (!canInstall) {
            NRSimpleDialog.createBuilder().setTitle("去开启安装应用的权限").setListener(new DialogCallback() {

                @Override
                public boolean onCancel2(DialogDelegate dialog) {
                    finish();
                    return false;
                }

                @Override
                public boolean onConfirm(DialogDelegate dialog) {
                    // Opens settings. The result comes back to onActivityResult, which installs or
                    // finishes.
                    requestInstallPermission(InstallApkCallbackActivity.this);
                    return false;
                }
            }).show(activity);
        } else {
            installApk(this);
        }
    }
}
