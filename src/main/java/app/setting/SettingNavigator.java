/*
 * Helpers for the settings screens: they build and start intents that host a settings fragment
 * with a chosen data model, compute badge label text, and run the logout flow. Intent building
 * funnels through buildFragmentIntent, which packs the title and data-model class name into the
 * arguments. launchSetting starts the result only when one was built. confirmExit chooses between
 * a publish-quit dialog and a plain logout dialog, and both confirm paths call relogin. relogin
 * logs out and restarts the app on the login screen.
 */
package app.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import analytics.GalaxyReporter;

import app.callback2.FragmentIntentHelper;
import app.res.ResourceIds;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.login.LoginFragment;
import com.netease.community.biz.account.util.AccountBizUtils;
import com.netease.community.modules.publishnew.PublishHelper;
import com.netease.newsreader.chat.util.MessageUtils;
import com.netease.newsreader.common.message.MessageStatusBean;
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader;
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM;
import com.netease.newsreader.ui.setting.fragment.LegoSettingFragment;

import dialog.DialogCallback;
import dialog.DialogDelegate;

import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;

import message.MessageStatusManager;

/***
 * 页面跳转相关的工具类
 *
 */
public class SettingNavigator {

    public static void relogin(FragmentActivity activity) {
        // A null activity exits before anything is reported or logged out.
        if (activity == null) {
            return;
        }
        // The passport is read from the current profile and reported before logOutFrom is called.
        GalaxyReporter.reportLogout(MessageUtils.INSTANCE.decryptPassport(ProfileManager.INSTANCE.getProfile().getEncPassport(),
                "YOUR_PASSPORT_PRODUCT_ID"));
        AccountBizUtils.logOutFrom("Setting");
        Intent intent = LoginFragment.createIntent(activity, null);
        // CLEAR_TASK together with NEW_TASK clears the existing task before the login screen
        // starts, so Back from login cannot return to the settings pages.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 构建统一实现的Intent
     */
    public static <F extends LegoSettingFragment, D extends BaseSettingListDM> Intent buildSettingIntent(Context context, Class<D> dataModelCls, int title) {
        // Uses LegoSettingFragment itself as the host; only the data model and the title vary.
        return buildSettingIntentFor(context, LegoSettingFragment.class, dataModelCls, title);
    }

    /**
     * 构建指定的实现的Intent
     */
    public static <F extends LegoSettingFragment, D extends BaseSettingListDM> Intent buildSettingIntentFor(Context context, Class<F> fragmentCls,
                                                                                                            Class<D> dataModelCls, int title) {
        return buildFragmentIntent(context, fragmentCls, dataModelCls, title, null);
    }

    public static <F extends LegoSettingFragment, D extends BaseSettingListDM> Intent buildFragmentIntent(Context context, Class<F> fragmentCls,
                                                                                                          Class<D> dataModelCls, int title, Bundle bundle) {
        // Returns null when any of the three arguments is missing, so callers must check the
        // result; launchSetting does.
        if (context == null || fragmentCls == null || dataModelCls == null) {
            return null;
        }
        Bundle arguments = new Bundle();
        // title is a string resource id resolved with the app context from Core, not with the
        // given context. A value of 0 or below yields an empty title.
        String topBarTitle = title > 0 ? Core.context().getResources().getString(title) : "";
        arguments.putString("args_top_bar_title", topBarTitle);
        arguments.putString("args_data_model_class", dataModelCls.getName());
        // Caller keys are copied after the defaults, so a bundle carrying args_top_bar_title or
        // args_data_model_class overrides them.
        if (bundle != null) {
            arguments.putAll(bundle);
        }
        // The tag joins the two simple names, so one fragment class hosting two different data
        // models gets two distinct tags.
        String fragmentTag = fragmentCls.getSimpleName() + dataModelCls.getSimpleName();
        return FragmentIntentHelper.createIntent(context, fragmentCls.getName(), fragmentTag, arguments);
    }

    public static String getBadgeText(MessageStatusBean statusBean, MessageStatusBean.StatusAttr attr) {
        // A null attr returns an empty string before the switch, which would throw on null.
        if (attr == null) {
            return "";
        }
        // A null bean is replaced with the manager's current status bean.
        if (statusBean == null) {
            statusBean = MessageStatusManager.getInstance().getStatusBean();
        }
        // Any attribute outside the five cases keeps NUMBER and so gets the number-badge text.
        MessageStatusBean.BadgeCategory badgeCategory = MessageStatusBean.BadgeCategory.NUMBER;
        switch (attr) {
            case COMMENT:
                badgeCategory = statusBean.getCommentBadgeCategory();
                break;
            case SUPPORT:
                badgeCategory = statusBean.getSupportBadgeCategory();
                break;
            case PRIVATE_CHAT:
                badgeCategory = statusBean.getPrivateChatBadgeCategory();
                break;
            case GROUP_CHAT:
                badgeCategory = statusBean.getGroupChatBadgeCategory();
                break;
            case NEW_FANS:
                badgeCategory = statusBean.getNewFansBadgeCategory();
                break;
        }
        NTLog.i("MessageStatus", "getMessageBadgeEntranceText:" + attr.name() + ";badgeCategory:" + badgeCategory);
        // Only NUMBER maps to the number-badge label; every other category gets the red-dot label.
        return DataUtils.isEqual(badgeCategory, MessageStatusBean.BadgeCategory.NUMBER) ? "数字角标" : "红点角标";
    }

    /**
     * 启动具有统一实现的设置页面
     */
    public static <F extends LegoSettingFragment, D extends BaseSettingListDM> void startSettingPage(Context context, Class<D> dataModelCls, int title) {
        startSettingFor(context, LegoSettingFragment.class, dataModelCls, title);
    }

    /**
     * 启动指定的设置页面
     */
    public static <F extends LegoSettingFragment, D extends BaseSettingListDM> void startSettingFor(Context context, Class<F> fragmentCls, Class<D> dataModelCls, int title) {
        launchSetting(context, fragmentCls, dataModelCls, title, null);
    }

    public static <F extends LegoSettingFragment, D extends BaseSettingListDM> void launchSetting(Context context, Class<F> fragmentCls, Class<D> dataModelCls, int title, Bundle bundle) {
        Intent intent = buildFragmentIntent(context, fragmentCls, dataModelCls, title, bundle);
        // A null context or a failed build skips startActivity without notice.
        if (context != null && intent != null) {
            context.startActivity(intent);
        }
    }

    public static void confirmExit(final FragmentActivity activity, String docId) {
        // PublishHelper is queried even when activity is null. Either dialog method then returns
        // without showing anything.
        if (PublishHelper.hasPublishingActivity()) {
            showPublishQuitDialog(activity, docId);
        } else {
            showLogoutDialog(activity, docId);
        }
    }

    private static void showLogoutDialog(final FragmentActivity activity, String docId) {
        if (activity == null) return;
        NRSimpleDialog.createBuilder()
                .setTitle(Core.context().getResources().getString(ResourceIds.biz_setting_logout_hint))
                .setPositiveTitle(Core.context().getResources().getString(ResourceIds.biz_setting_logout_positive_button_text))
                .setListener(new DialogCallback() {
                    @Override
                    public boolean onCancel2(DialogDelegate dialog) {
                        return false;
                    }

                    @Override
                    public boolean onConfirm(DialogDelegate dialog) {
                        // A null dialog returns without logging out; otherwise relogin runs and
                        // opens the login screen.
                        if (dialog == null) {
                            return false;
                        }
                        relogin(activity);
                        return false;
                    }
                })
                .show(activity);
    }

    private static void showPublishQuitDialog(final FragmentActivity activity, String docId) {
        if (activity == null) return;
        NRSimpleDialog.createBuilder()
                .setTitle(Core.context().getResources().getString(ResourceIds.biz_reader_publish_quit_dialog_title))
                .setPositiveTitle(Core.context().getResources().getString(ResourceIds.biz_reader_publish_quit_dialog_pos))
                .setNegativeTitle(Core.context().getResources().getString(ResourceIds.biz_reader_publish_quit_dialog_neg))
                .setListener(new DialogCallback() {
                    @Override
                    public boolean onCancel2(DialogDelegate dialog) {
                        return false;
                    }

                    @Override
                    public boolean onConfirm(DialogDelegate dialog) {
                        // Confirming here both logs out and cancels all pending uploads. relogin
                        // runs first, then the uploader's cancelAll.
                        relogin(activity);
                        NtesUploader.getInstance().cancelAll();
                        return false;
                    }
                })
                .show(activity);
    }
}
