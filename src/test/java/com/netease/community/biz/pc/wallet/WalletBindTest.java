/*
 * Runs the wallet's payout binding and cash-out flows against a LocalServer reading a data file
 * that writeData builds before the server starts, after logIn has signed the account in. cashOut
 * opens the wallet and follows its withdraw button to the cash-out page. bindPage opens a payout
 * type's bind page from there in its manual-entry form, and type fills one of its compound fields.
 * next turns each started intent into a running page. Effects are read back on the server side
 * from the data file by myWallet and readData, and on the app side from WalletHomeStore.
 */
package com.netease.community.biz.pc.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.pc.wallet.alipay.BindInfoFragment;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.res.ResourceIds;
import app.res.ViewIds;
import app.wallet2.WalletHomeStore;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the wallet's cash-out page, a bank card and an Alipay account are bound with typed details and kept by the
 * server on the wallet, shown masked; a cash-out to the bound card lowers the balance. An account that another
 * user holds brings up the bind dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletBindTest {
    private static final String ME = "U55c788ab1744";  // the server's user id for 13800138000@mobile
    /**
     * Package id added to the shadow package manager in the Alipay tests, so the app finds Alipay
     * installed.
     */
    private static final String ALIPAY = "com.eg.android.AlipayGphone";
    /**
     * Rewritten by every writeData call, so each test's server starts from its own data.
     */
    private final File data = new File("target/wallet-bind-data.json");

    /**
     * Runs before each test: frames are paused and the account is signed in, its data stored
     * before the logged-in flag is set.
     */
    @Before
    public void logIn() {
        ShadowChoreographer.setPaused(true);
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                "", "", "", "N1", null));
        AccountManager.INSTANCE.updateLoginState(true);
    }

    private void writeData(String otherWallet) throws Exception {
        // otherWallet is spliced in after ME's wallet inside the wallets object, so it is either
        // empty or begins with a comma. ME's 12345 cents is above the 1000 threshold, so
        // withdrawing is offered. Bank B1 matches card numbers beginning with its bin 6222.
        Files.writeString(data.toPath(), "{\"wallets\": {\"" + ME + "\": {\"walletBalance\": 12345, \"withdrawThreshold\": 1000}"
                + otherWallet + "}, \"banks\": [{\"bankId\": \"B1\", \"bankName\": \"Example Bank\", \"bins\": [\"6222\"]}]}");
    }

    /** The account's wallet as the server keeps it, or an empty one while the file is being written. */
    private JSONObject myWallet() {
        try {
            // Any exception, from a missing file to a half-written one, yields an empty wallet, so
            // has checks inside awaits read false instead of throwing.
            return new JSONObject(Files.readString(data.toPath())).getJSONObject("wallets").getJSONObject(ME);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * The whole file as text, or the empty string on any failure, for checks that look for a key
     * anywhere in it, such as walletSms.
     */
    private String readData() {
        try {
            return Files.readString(data.toPath());
        } catch (Exception e) {
            return "";
        }
    }

    private static Activity next() {
        // Takes the oldest started intent; the assertion fails if nothing was started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a page opens", next);
        // setup creates, starts and resumes the page so its views can be found and clicked.
        return Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
    }

    /** The cash-out page, opened from the wallet as a user does. */
    private static Activity cashOut() throws Exception {
        Activity wallet = Ui.open("ntescommunity://nc/myWallet", SingleFragmentActivity.class);
        // The withdraw button shows only once the wallet has loaded with a balance above the
        // threshold.
        assertTrue(Ui.await(() -> wallet.findViewById(ViewIds.tv_wallet_operation).isShown()));
        wallet.findViewById(ViewIds.tv_wallet_operation).performClick();
        Activity cashOut = next();
        // The idle gives the cash-out page time to load before callers read it.
        Ui.idle(1000);
        return cashOut;
    }

    /** The withdraw-type sheet's row, tapped: its bind page opens. */
    private static Activity bindPage(Activity cashOut, int row) throws Exception {
        // The bank card row opens the withdraw-type dialog, and row picks the bank card or Alipay
        // entry in it.
        cashOut.findViewById(ViewIds.cash_out_bank_card_layout).performClick();
        Ui.idle(1000);
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        Activity page = next();
        Ui.idle(500);
        // Switches the bind page to its manual-entry form, whose fields type fills.
        page.findViewById(ViewIds.goto_auth_manual_btn).performClick();
        Ui.idle(500);
        return page;
    }

    /**
     * Each field is a compound view; its EditText is the child with id wallet_edit_text_edit,
     * looked up inside that field so the same id can serve every field on the page.
     */
    private static void type(Activity page, int field, String text) {
        ((EditText) page.findViewById(field).findViewById(ViewIds.wallet_edit_text_edit)).setText(text);
    }

    @Test
    public void bankCardBindsRefusingABadIdAndCashingOutLowersTheBalance() throws Exception {
        // An empty otherWallet leaves ME's wallet as the only one.
        writeData("");
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity cashOut = cashOut();
            Activity page = bindPage(cashOut, ViewIds.bank_card_type);
            type(page, ViewIds.goto_auth_write_name, "Li Lei");
            // This ID number ends in 1; the same digits ending in X are accepted further down, so
            // the submit button stays disabled until the ID is changed.
            type(page, ViewIds.goto_auth_write_id, "110105194912310021");
            type(page, ViewIds.bind_bank_card_card, "6222021234567894");
            // leaving the card field looks its bank up, and the phone and code fields show
            page.findViewById(ViewIds.bind_bank_card_card).findViewById(ViewIds.wallet_edit_text_edit).requestFocus();
            page.findViewById(ViewIds.goto_auth_write_name).findViewById(ViewIds.wallet_edit_text_edit).requestFocus();
            View phone = page.findViewById(ViewIds.bind_bank_card_phone);
            // The phone field shows only once a bank is found for the card's 6222 prefix.
            assertTrue("the bank is found", Ui.await(phone::isShown));
            type(page, ViewIds.bind_bank_card_phone, "13800138000");
            View code = page.findViewById(ViewIds.bind_bank_card_phone_vericode);
            // The send-code control sits in one of two places in the code field; whichever is
            // shown is tapped.
            View send = code.findViewById(ViewIds.wallet_edit_text_vericode).isShown()
                    ? code.findViewById(ViewIds.wallet_edit_text_vericode) : code.findViewById(ViewIds.wallet_edit_text_vericode_bottom);
            send.performClick();
            // The server records the sent code under walletSms in its data file, found by a plain
            // text search.
            assertTrue("the code is sent", Ui.await(() -> readData().contains("walletSms")));
            type(page, ViewIds.bind_bank_card_phone_vericode, "1234");
            assertFalse("a bad ID card number is refused", page.findViewById(ViewIds.goto_auth_write_btn).isEnabled());
            type(page, ViewIds.goto_auth_write_id, "11010519491231002X");
            assertTrue(page.findViewById(ViewIds.goto_auth_write_btn).isEnabled());
            page.findViewById(ViewIds.goto_auth_write_btn).performClick();
            // myWallet is polled until the server keeps a bankCard on ME's wallet.
            assertTrue("the card is kept on the wallet", Ui.await(() -> myWallet().has("bankCard")));
            assertEquals("6222021234567894", myWallet().getJSONObject("bankCard").getString("cardNum"));
            assertTrue(Ui.await(page::isFinishing));
            // The mask keeps the last four of the card's 16 digits and puts twelve asterisks
            // before them: 6222021234567894 becomes ************7894.
            assertEquals("************7894", WalletHomeStore.INSTANCE.getCurrentData().getData().getBankCardInfo().getMaskedCardNum());

            // cashing out 20 yuan to the card: the fee dialog, the tax tip, then the server lowers the balance
            ((EditText) cashOut.findViewById(ViewIds.cash_out_money_edit)).setText("20");
            // 20 yuan is 2000 cents; the button enables once the typed amount is accepted.
            assertTrue(Ui.await(() -> cashOut.findViewById(ViewIds.cash_out_btn).isEnabled()));
            cashOut.findViewById(ViewIds.cash_out_btn).performClick();
            assertTrue("the fee dialog shows", Ui.await(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_button) != null));
            // The fee dialog's button leads on to the tax tip, whose positive button confirms the
            // cash-out.
            ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_button).performClick();
            Ui.idle(500);
            ShadowDialog.getLatestDialog().findViewById(ViewIds.corner_dialog_positive_btn).performClick();
            assertTrue("the cash-out is kept", Ui.await(() -> myWallet().optJSONArray("withdrawals") != null));
            // 12345 less 2000 leaves 10345 cents on the server.
            assertEquals(12345 - 2000, myWallet().getInt("walletBalance"));
            // the cash-out page closes on its result page, which opens before the wallet is reopened
            assertTrue(Ui.await(cashOut::isFinishing));
            // next asserts that a result page started and consumes its intent before the wallet is
            // opened again.
            next();
            Activity wallet = Ui.open("ntescommunity://nc/myWallet", SingleFragmentActivity.class);
            // The reopened wallet shows 10345 cents as 103.45.
            assertNotNull(Ui.awaitText(wallet, wallet.getString(ResourceIds.biz_wallet_balance, "103.45")));
        }
    }

    @Test
    public void aDigitTypedOverTheSelectedAmountReplacesIt() throws Exception {
        writeData("");
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            EditText amount = cashOut().findViewById(ViewIds.cash_out_money_edit);
            // Digits are appended to the editable one at a time, as typing each would.
            for (String digit : new String[]{"1", "0", "0"}) {
                amount.getText().append(digit);
            }
            assertEquals("100", amount.getText().toString());
            // the whole amount is selected and 5 is typed over it
            amount.selectAll();
            // Replacing the selection, positions 0 to 3 of 100, with 5 is what a key typed over a
            // selection does; the amount must become 5, not 1005 or 1500.
            amount.getText().replace(amount.getSelectionStart(), amount.getSelectionEnd(), "5");
            assertEquals("5", amount.getText().toString());
        }
    }

    @Test
    public void withdrawAllWithNoDailyLimitFillsTheWholeBalance() throws Exception {
        writeData("");
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity cashOut = cashOut();
            // the balance shows once the page's limits are in; the wallet sets no daily limit
            assertNotNull(Ui.awaitText(cashOut, "可提现金额￥123.45"));
            cashOut.findViewById(ViewIds.cash_out_all_balance).performClick();
            // With no daily limit to cap it, the all-balance button fills in the whole 123.45.
            assertEquals("123.45", ((EditText) cashOut.findViewById(ViewIds.cash_out_money_edit)).getText().toString());
        }
    }

    @Test
    public void aCardChangedAfterItsBankIsFoundIsNotBoundWithThatBank() throws Exception {
        writeData("");
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = bindPage(cashOut(), ViewIds.bank_card_type);
            type(page, ViewIds.goto_auth_write_name, "Li Lei");
            type(page, ViewIds.goto_auth_write_id, "11010519491231002X");
            type(page, ViewIds.bind_bank_card_card, "6222021234567894");
            // The card's inner EditText is kept so focus can return to it after the lookup.
            View card = page.findViewById(ViewIds.bind_bank_card_card).findViewById(ViewIds.wallet_edit_text_edit);
            card.requestFocus();
            // Moving focus from the card field to the name field sets off the bank lookup.
            page.findViewById(ViewIds.goto_auth_write_name).findViewById(ViewIds.wallet_edit_text_edit).requestFocus();
            View phone = page.findViewById(ViewIds.bind_bank_card_phone);
            assertTrue("the bank is found", Ui.await(phone::isShown));
            type(page, ViewIds.bind_bank_card_phone, "13800138000");
            View code = page.findViewById(ViewIds.bind_bank_card_phone_vericode);
            View send = code.findViewById(ViewIds.wallet_edit_text_vericode).isShown()
                    ? code.findViewById(ViewIds.wallet_edit_text_vericode) : code.findViewById(ViewIds.wallet_edit_text_vericode_bottom);
            send.performClick();
            assertTrue("the code is sent", Ui.await(() -> readData().contains("walletSms")));
            type(page, ViewIds.bind_bank_card_phone_vericode, "1234");
            // At this point every field is valid for the 6222 card.
            assertTrue(page.findViewById(ViewIds.goto_auth_write_btn).isEnabled());
            // another bank's card is typed over it, and submit is tapped while the card field still has focus
            card.requestFocus();
            // 6011 matches none of the data's bins, so this card has no bank of its own.
            type(page, ViewIds.bind_bank_card_card, "6011021234567899");
            page.findViewById(ViewIds.goto_auth_write_btn).performClick();
            // A fixed idle instead of an await, since what is checked is that no bankCard reaches
            // the server.
            Ui.idle(1000);
            assertFalse("the new card is not bound with the old card's bank", myWallet().has("bankCard"));
        }
    }

    @Test
    public void alipayBindsWhenThePhoneHasItsApp() throws Exception {
        writeData("");
        // With the Alipay package installed, the bind is not stopped by the not-installed toast
        // that MyWalletHomeFragmentTest expects.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(ALIPAY);
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = bindPage(cashOut(), ViewIds.alipay_type);
            // The Alipay bind page takes the account first, then the name and ID.
            type(page, ViewIds.goto_auth_write_ali_pay, "13912345678");
            type(page, ViewIds.goto_auth_write_name, "Li Lei");
            type(page, ViewIds.goto_auth_write_id, "11010519491231002X");
            page.findViewById(ViewIds.submit_btn).performClick();
            assertTrue("the account is kept on the wallet", Ui.await(() -> myWallet().has("alipay")));
            assertEquals("13912345678", myWallet().getJSONObject("alipay").getString("alipayAccount"));
            assertTrue(Ui.await(page::isFinishing));
            // The store masks the 11-digit account to its first three and last four digits:
            // 13912345678 becomes 139****5678.
            assertEquals("139****5678", WalletHomeStore.INSTANCE.getCurrentData().getData().getAlipayInfo().getMaskedAlipayAccount());
        }
    }

    @Test
    public void anAccountThatAnotherUserHoldsShowsTheBindDialog() throws Exception {
        // U2's wallet already holds account 13912345678, the one typed below, so binding it for ME
        // brings up the bind dialog.
        writeData(", \"U2\": {\"alipay\": {\"alipayAccount\": \"13912345678\", \"phoneNum\": \"\", \"fullName\": \"Han Meimei\", \"idNum\": \"11010519491231002X\"}}");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(ALIPAY);
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = bindPage(cashOut(), ViewIds.alipay_type);
            type(page, ViewIds.goto_auth_write_ali_pay, "13912345678");
            type(page, ViewIds.goto_auth_write_name, "Li Lei");
            type(page, ViewIds.goto_auth_write_id, "11010519491231002X");
            page.findViewById(ViewIds.submit_btn).performClick();
            assertTrue("the bind dialog shows", Ui.await(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(ViewIds.wallet_bind_dialog_title) != null));
            // The first dialog is kept so the dialog of the second submit can be told apart from
            // it.
            Dialog first = ShadowDialog.getLatestDialog();
            Ui.tap(first.findViewById(ViewIds.corner_dialog_negative_btn));
            Ui.idle(500);
            assertFalse("cancel closes it", first.isShowing());
            // Cancelling keeps nothing on ME's wallet.
            assertFalse(myWallet().has("alipay"));

            // A second submit must open a fresh dialog rather than reshow the first.
            page.findViewById(ViewIds.submit_btn).performClick();
            assertTrue(Ui.await(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing()));
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(ViewIds.corner_dialog_positive_btn));
            Ui.idle(500);
            // Confirming starts the bind info page; a missing intent gives null, which fails the
            // comparison with a message.
            Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("confirm opens the bind info page", BindInfoFragment.class.getName(),
                    info == null ? null : info.getStringExtra("fragment_name"));
        }
    }
}
