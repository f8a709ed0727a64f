/*
 * Shows a two-step privacy dialog. Agreeing in the first dialog forwards onGranted, while
 * declining opens a second dialog whose choice is forwarded either way. Each dialog reports its
 * exposure right after it is shown, and reports the user's choice after forwarding it to the
 * caller.
 */
package privacy;

import androidx.fragment.app.FragmentActivity;

import analytics.GalaxyReporter;

import app.privacy.PrivacyManager;

import com.netease.community.biz.privacy.PrivacyDialog;
import com.netease.community.biz.privacy.PrivacyDialog2;

class PrivacyDisplayImpl implements PrivacyDisplay {

    private void showSecondDialog(FragmentActivity activity, BaseAuthTask listener) {
        // The second dialog wraps the caller's listener so that each outcome is reported after the
        // caller has been told.
        final PrivacyDialog2 dialog2 = new PrivacyDialog2();
        dialog2.setListener(new BaseAuthTask() {
            @Override
            public void onGranted() {
                listener.onGranted();
                GalaxyReporter.reportPopup("用户隐私弹窗2_同意");
            }

            @Override
            public void onDenied() {
                listener.onDenied();
                GalaxyReporter.reportPopup("用户隐私弹窗2_退出");
            }
        });
        dialog2.showInActivity(activity);

        GalaxyReporter.reportPopup("用户隐私弹窗2_曝光");
    }

    @Override
    public void show(FragmentActivity activity, BaseAuthTask listener) {
        final PrivacyDialog dialog1 = new PrivacyDialog();
        dialog1.setListener(new BaseAuthTask() {
            @Override
            public void onGranted() {
                listener.onGranted();
                GalaxyReporter.reportPopup("用户隐私弹窗1_同意");
            }

            @Override
            public void onDenied() {
                // The caller's listener gets onDenied only from the second dialog, never from
                // the first.
                showSecondDialog(activity, listener);

                GalaxyReporter.reportPopup("用户隐私弹窗1_不同意");
            }
        });
        dialog1.showInActivity(activity);
        GalaxyReporter.reportPopup("用户隐私弹窗1_曝光");
    }

    /**
     * Delegates to PrivacyManager, the same source that PrivacyController.invoke checks.
     */
    @Override
    public boolean isRejected() {
        return PrivacyManager.INSTANCE.isRejected();
    }
}
