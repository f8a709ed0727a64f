/*
 * A plain, non-switch row that shows only while system push is disabled; tapping it opens the
 * notification settings screen through AppRouter. Visibility is set once in createData and again
 * on every resume. With system push off, the row is shown at once. With it on, the hide is posted
 * 500 ms later on the main looper.
 */
package com.netease.community.biz.setting.datamodel.item.notification;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.cm.core.Core;
import com.netease.community.biz.AppRouter;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import push2.PushPermissions;

import app.res.ResourceIds;

/**
 * 系统通知提醒
 *
 */
public class SystemNotificationSettingItemDM extends BaseNormalSettingItemDM {

    public SystemNotificationSettingItemDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "NotificationSystem";
    }

    /**
     * Runs the base click handling before opening notification settings with the row's context.
     */
    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        AppRouter.openNotificationSettings(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The two branches differ in timing: showing happens synchronously inside onResume, while
        // hiding is deferred.
        if (PushPermissions.isSystemPushEnabled()) {
            // The lambda reads mData when it runs, not when it is posted. The hidden copy is
            // therefore built from whatever data the row holds 500 ms later.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                /* 若系统权限已开启，则隐藏 */
                NormalConfig item = NormalConfig.toBuilder(mData)
                        .setVisible(false)
                        .build();
                updateItem(item);
            }, 500);
        } else {
            /* 若系统权限未开启，则显示 */
            NormalConfig item = NormalConfig.toBuilder(mData)
                    .setVisible(true)
                    .build();
            updateItem(item);
        }
    }

    @Override
    protected NormalConfig createData() {
        // Initial visibility uses the same rule as onResume: visible exactly when
        // isSystemPushEnabled returns false.
        return newItem().setVisible(!PushPermissions.isSystemPushEnabled())
                .setSummaryRes(ResourceIds.biz_setting_notification_system)
                .setSubtitle("通知设置_" + Core.context().getString(ResourceIds.biz_setting_notification_system))
                .setTextRes(ResourceIds.biz_setting_notification_system_desc)
                .setDividerStyle(DividerStyle.LARGE)
                .build();
    }
}
