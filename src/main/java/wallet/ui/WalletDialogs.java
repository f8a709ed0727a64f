/*
 * Decides what leaving a wallet flow does at a given step. After hiding the keyboard, the auth
 * step shows a dialog whose positive button finishes the activity, the bank-card step shows a
 * dialog whose negative button finishes it, and any other step, null included, dispatches event id
 * 5 to the activity. Both click handlers return false.
 */
package wallet.ui;

import android.text.TextUtils;
import android.view.View;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.KeyBoardUtils;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog;

import app.res.ResourceIds;

public class WalletDialogs {
    private static final String STEP_GOTO_AUTH = "step_goto_auth";
    private static final String STEP_BIND_BANK_CARD = "step_bind_bank_card";

    /**
     * 根据当前步骤显示退出确认对话框，其他步骤直接发送事件
     */
    public static void showDialog(final FragmentActivity activity, String step) {
        // A null activity does nothing: no keyboard change, dialog or event.
        if (activity == null) {
            return;
        }
        hideKeyboard(activity);

        // TextUtils.equals treats null against text as unequal, so a null step falls through to
        // the last branch.
        if (TextUtils.equals(step, STEP_GOTO_AUTH)) {
            StandardCornerDialog.newBuilder()
                    .setTitle(Core.context().getString(ResourceIds.biz_my_wallet_goto_auth_dialog_title))
                    .setPositiveText(Core.context().getString(ResourceIds.biz_my_wallet_ok))
                    .setPositiveListener(view -> onGotoAuthClick(activity, view))
                    .setNegativeText(Core.context().getString(ResourceIds.biz_my_wallet_cancel))
                    .show(activity);
        } else if (TextUtils.equals(step, STEP_BIND_BANK_CARD)) {
            // Here the positive button keeps the user editing; only the negative one finishes the
            // activity.
            StandardCornerDialog.newBuilder()
                    .setTitle("确认退出本次绑定？")
                    .setSubtitle("返回后，本次输入内容不保存")
                    .setPositiveText("继续编辑")
                    .setNegativeText("返回")
                    .setNegativeListener(view -> onExitClick(activity, view))
                    .show(activity);
        } else {
            activity.dispatchEventId(5);
        }
    }

    private static boolean onExitClick(FragmentActivity activity, View which) {
        activity.finish();
        return false;
    }

    private static boolean onGotoAuthClick(FragmentActivity activity, View which) {
        activity.finish();
        return false;
    }

    private static void hideKeyboard(FragmentActivity activity) {

        if (activity == null) {
            return;
        }

        // Only the focused view in the window is used; with no focused view the keyboard is left
        // alone.
        View view = activity.getWindow().getDecorView().findFocus();
        if (view != null) {
            // A failure to hide the keyboard is printed and ignored, so the dialog or event still
            // follows.
            try {
                KeyBoardUtils.hideSoftInput(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
