package com.netease.community.biz.pc.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The myWallet link shows the user's balances; below the threshold, with no payout account, withdrawing is not
 * offered; above it, withdrawing offers the payout accounts to bind.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletHomeFragmentTest {

    @Test
    public void walletShowsBalancesAndHoldsWithdrawBelowThreshold() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/wallet-test-data.json");
        // U55c788ab1744: the server's user id for the account 13800138000@mobile
        Files.writeString(data.toPath(), "{\"wallets\": {\"U55c788ab1744\": "
                + "{\"walletBalance\": 1234, \"withdrawThreshold\": 5000, \"coinBalance\": 56}}}");
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                    "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            Activity wallet = Ui.open("ntescommunity://nc/myWallet", SingleFragmentActivity.class);
            assertNotNull(Ui.awaitText(wallet, wallet.getString(ResourceIds.biz_wallet_balance, "12.34")));
            assertTrue("56".contentEquals(((TextView) wallet.findViewById(ViewIds.tv_diamond_balance)).getText()));
            assertTrue(wallet.findViewById(ViewIds.tv_wallet_operation_threshold).isShown());
            assertFalse(wallet.findViewById(ViewIds.tv_wallet_operation).isShown());

            // A finger's tap, not performClick: it reaches the button only if nothing lies over the page.
            View recharge = wallet.findViewById(ViewIds.tv_diamond_operation);
            int[] at = new int[2];
            Ui.idle(500);
            recharge.getLocationInWindow(at);
            float x = at[0] + recharge.getWidth() / 2f, y = at[1] + recharge.getHeight() / 2f;
            wallet.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            wallet.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
            Ui.idle(500);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MyDiamondFragment.class.getName(), next == null ? null : next.getStringExtra("fragment_name"));
        }
    }

    @Test
    public void withoutNetworkTheWalletShowsItsErrorAndRetryLoadsIt() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/wallet-retry-data.json");
        Files.writeString(data.toPath(), "{\"wallets\": {\"U55c788ab1744\": {\"walletBalance\": 1234}}}");
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                "", "", "", "N1", null));
        AccountManager.INSTANCE.updateLoginState(true);
        Activity wallet = Ui.open("ntescommunity://nc/myWallet", SingleFragmentActivity.class);
        TextView retry = Ui.awaitText(wallet, wallet.getString(ResourceIds.news_base_empty_error_net_btn_text));
        assertNotNull("no network: the error view offers a retry", retry);
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            retry.performClick();
            assertNotNull(Ui.awaitText(wallet, wallet.getString(ResourceIds.biz_wallet_balance, "12.34")));
            assertFalse(retry.isShown());
        }
    }

    @Test
    public void withdrawOffersThePayoutAccountsToBind() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/wallet-test-data.json");
        Files.writeString(data.toPath(), "{\"wallets\": {\"U55c788ab1744\": "
                + "{\"walletBalance\": 9000, \"withdrawThreshold\": 5000}}}");
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                    "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            Activity wallet = Ui.open("ntescommunity://nc/myWallet", SingleFragmentActivity.class);
            assertTrue(Ui.await(() -> wallet.findViewById(ViewIds.tv_wallet_operation).isShown()));
            wallet.findViewById(ViewIds.tv_wallet_operation).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity cashOut = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
            Ui.idle(1000);
            cashOut.findViewById(ViewIds.cash_out_bank_card_layout).performClick();
            Ui.idle(1000);
            TextView alipay = Ui.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    cashOut.getString(ResourceIds.biz_wallet_cash_out_withdraw_type_alipay));
            assertNotNull("the unbound payout accounts are offered", alipay);
            // Binding Alipay needs its app, which this device lacks: the app says so
            ShadowDialog.getLatestDialog().findViewById(ViewIds.alipay_type).performClick();
            Ui.idle(500);
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(ViewIds.toasttext);
            assertEquals("当前设备尚未安装支付宝，无法完成绑定", toast.getText().toString());
        }
    }
}
