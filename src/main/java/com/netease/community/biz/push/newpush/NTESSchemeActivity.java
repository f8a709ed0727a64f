/*
 * Relay activity for external launches. Before super.onCreate it calls
 * App.getInstance().setEnabled(false). It reports a widget click when the intent carries
 * "claw_widget_clicked" as true, and then hands the intent to DispatchController.onPushNext. When
 * that returns true, or when any exception is thrown, the activity finishes at once. Otherwise
 * ActivityFinisher gets its chance in onPostResume.
 */
package com.netease.community.biz.push.newpush;

import android.app.Activity;
import android.os.Bundle;

import com.netease.cm.core.log.NTLog;
import com.netease.community.App;
import com.netease.community.biz.DispatchController;
import com.netease.community.modules.widget.claw.ClawWidgetSource;

import app.lifecycle.ActivityFinisher;

/**
 * 外部唤起的中转界面，用完即丢
 */
public class NTESSchemeActivity extends Activity {
    private ActivityFinisher helper;

    /**
     * Created lazily on the first call, which comes from onPostResume.
     */
    private ActivityFinisher getHelper() {
        if (helper == null) {
            helper = new ActivityFinisher(this);
        }
        return helper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        App.getInstance().setEnabled(false);
        super.onCreate(savedInstanceState);
        try {
            // 检查是否是 ClawWidget 点击事件
            if (getIntent() != null && getIntent().getBooleanExtra("claw_widget_clicked", false)) {
                ClawWidgetSource.onWidgetClicked(getApplicationContext(),
                        getIntent().getDataString(),
                        getIntent().getStringExtra("claw_widget_type"));
            }
            
            // Only a true result finishes here. With false, the activity stays open until
            // onPostResume consults the finisher.
            if (DispatchController.onPushNext(this, getIntent())) {
                this.finish();
            }
        } catch (SecurityException e) {
            NTLog.e("NTESSchemeActivity", "SecurityException in onPushNext: " + e.getMessage());
            // 安全异常时直接关闭Activity，避免崩溃
            this.finish();
        } catch (Exception e) {
            NTLog.e("NTESSchemeActivity", "Exception in onPushNext: " + e.getMessage());
            // 其他异常时也关闭Activity
            this.finish();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getHelper().finishIfNeeded();
    }
}
