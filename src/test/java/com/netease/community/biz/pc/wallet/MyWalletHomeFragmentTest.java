/*
 * Checks the wallet home page and the pages it opens against a LocalServer whose data file each
 * test writes first. Each test signs in the same account directly through AccountManager. Amounts
 * in the data are in cents and the pages show them divided by 100, so 1234 shows as 12.34. One
 * test covers the balances, a recharge order and its failed payment, one opens the page with no
 * server and starts it before a retry, and one follows withdrawing to the payout-type sheet.
 * Orders the server wrote are read back from the file by readOrders.
 */
package com.netease.community.biz.pc.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.json.JSONObject;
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
 * offered; above it, withdrawing offers the payout accounts to bind. The diamond page's recharge makes an order
 * that stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletHomeFragmentTest {

    @Test
    public void walletShowsBalancesAndHoldsWithdrawBelowThreshold() throws Exception {
        ShadowChoreographer.setPaused(true);
        // walletBalance 1234 is below withdrawThreshold 5000, so the page shows the threshold text
        // in place of the withdraw button. coinBalance 56 is the diamond count, and O1 is the
        // default recharge choice, so O2 is chosen only by a tap.
        File data = new File("target/wallet-test-data.json");
        // U55c788ab1744: the server's user id for the account 13800138000@mobile
        Files.writeString(data.toPath(), "{\"wallets\": {\"U55c788ab1744\": "
                + "{\"walletBalance\": 1234, \"withdrawThreshold\": 5000, \"coinBalance\": 56}}, \"rechargeOptions\": ["
                + "{\"optionId\": \"O1\", \"coinQuantity\": 60, \"priceText\": \"6\", \"defaultSelected\": true},"
                + "{\"optionId\": \"O2\", \"coinQuantity\": 300, \"priceText\": \"30\"}]}");
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            // The account data is stored before the logged-in flag is set.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                    "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            Activity wallet = Ui.open("ntescommunity://nc/myWallet", SingleFragmentActivity.class);
            // biz_wallet_balance formatted with 12.34, the server's 1234 cents over 100.
            assertNotNull(Ui.awaitText(wallet, wallet.getString(ResourceIds.biz_wallet_balance, "12.34")));
            assertTrue("56".contentEquals(((TextView) wallet.findViewById(ViewIds.tv_diamond_balance)).getText()));
            assertTrue(wallet.findViewById(ViewIds.tv_wallet_operation_threshold).isShown());
            assertFalse(wallet.findViewById(ViewIds.tv_wallet_operation).isShown());

            // A finger's tap, not performClick: it reaches the button only if nothing lies over the page.
            View recharge = wallet.findViewById(ViewIds.tv_diamond_operation);
            // The location is read after the idle so layout has placed the button. The tap lands
            // at its centre, left plus half the width and top plus half the height, in window
            // coordinates, which is what the decor view's dispatchTouchEvent takes.
            int[] at = new int[2];
            Ui.idle(500);
            recharge.getLocationInWindow(at);
            float x = at[0] + recharge.getWidth() / 2f, y = at[1] + recharge.getHeight() / 2f;
            // DOWN at time 0 and UP at 50 ms at the same point form a tap. It is delivered from
            // the decor view downward, so a view lying over the button would take it instead.
            wallet.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            wallet.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
            Ui.idle(500);
            // next is null when nothing started, so the comparison fails with a message rather
            // than a NullPointerException.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MyDiamondFragment.class.getName(), next == null ? null : next.getStringExtra("fragment_name"));

            // The diamond page: a recharge choice and Alipay picked, the order is made and stays unpaid
            Activity diamonds = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
            // 300 is O2's coinQuantity, so its showing means the recharge choices have loaded.
            assertNotNull("the recharge choices show", Ui.awaitText(diamonds, "300"));
            assertTrue("56".contentEquals(((TextView) diamonds.findViewById(ViewIds.diamond_residue)).getText()));
            Ui.tap(Ui.findText(diamonds.getWindow().getDecorView(), "300"));
            Ui.tap(diamonds.findViewById(ViewIds.pay_method_view_alipay));
            Ui.tap(diamonds.findViewById(ViewIds.diamond_buy));
            // The file is polled until the server has written exactly one order; until then
            // readOrders gives an empty object rather than throwing.
            assertTrue("the order reaches the server", Ui.await(() -> Files.exists(data.toPath())
                    && readOrders(data).length() == 1));
            // The single order is read under whatever key the server gave it.
            JSONObject order = readOrders(data).getJSONObject(readOrders(data).keys().next());
            assertEquals("O2", order.getString("optionId"));
            assertEquals("ALI_APP", order.getString("paymentMethod"));
            assertEquals("unpaid", 0, order.getInt("status"));
            // The toast's text is read from its custom view and compared with the submit-failed
            // string.
            assertTrue("the app says the pay failed", Ui.await(() -> ShadowToast.getLatestToast() != null
                    && diamonds.getString(ResourceIds.biz_pay_dialog_submit_fail).contentEquals(
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.toasttext)).getText())));
            // The diamond count stays 56, since the order was never paid.
            assertTrue("56".contentEquals(((TextView) diamonds.findViewById(ViewIds.diamond_residue)).getText()));
        }
    }

    /**
     * Returns the data file's orders map. A missing orders key, a missing or unreadable file, or
     * text that does not parse all give an empty JSONObject, so polling predicates never throw.
     */
    private static JSONObject readOrders(File data) {
        try {
            JSONObject orders = new JSONObject(Files.readString(data.toPath())).optJSONObject("orders");
            return orders == null ? new JSONObject() : orders;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Test
    public void withoutNetworkTheWalletShowsItsErrorAndRetryLoadsIt() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The file is written but no server runs yet, so the page's first load fails.
        File data = new File("target/wallet-retry-data.json");
        Files.writeString(data.toPath(), "{\"wallets\": {\"U55c788ab1744\": {\"walletBalance\": 1234}}}");
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                "", "", "", "N1", null));
        AccountManager.INSTANCE.updateLoginState(true);
        Activity wallet = Ui.open("ntescommunity://nc/myWallet", SingleFragmentActivity.class);
        // The retry button is found by its text in the error view.
        TextView retry = Ui.awaitText(wallet, wallet.getString(ResourceIds.news_base_empty_error_net_btn_text));
        assertNotNull("no network: the error view offers a retry", retry);
        // The server starts only after the error shows, reading the file written above.
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            retry.performClick();
            assertNotNull(Ui.awaitText(wallet, wallet.getString(ResourceIds.biz_wallet_balance, "12.34")));
            // The retry button is no longer shown once the wallet has loaded.
            assertFalse(retry.isShown());
        }
    }

    @Test
    public void withdrawOffersThePayoutAccountsToBind() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/wallet-test-data.json");
        // 9000 cents is above the 5000 threshold, so the withdraw button shows.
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
            // The started cash-out page is built from its intent, since nothing runs it on its
            // own.
            Activity cashOut = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
            Ui.idle(1000);
            // The bank card row opens a dialog listing the payout types not yet bound.
            cashOut.findViewById(ViewIds.cash_out_bank_card_layout).performClick();
            Ui.idle(1000);
            TextView alipay = Ui.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    cashOut.getString(ResourceIds.biz_wallet_cash_out_withdraw_type_alipay));
            assertNotNull("the unbound payout accounts are offered", alipay);
            // Binding Alipay needs its app, which this device lacks: the app says so
            ShadowDialog.getLatestDialog().findViewById(ViewIds.alipay_type).performClick();
            Ui.idle(500);
            // No Alipay package is added to the package manager here, so tapping the Alipay row
            // gives the app's not-installed toast, read from the toast's custom view.
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(ViewIds.toasttext);
            assertEquals("当前设备尚未安装支付宝，无法完成绑定", toast.getText().toString());
        }
    }
}
