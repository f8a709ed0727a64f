/*
 * Drives a wallet cash-out form: it loads the user's cash-out info, shows the bound bank card,
 * available and pending balances, and checks the typed amount against the balance and minimum
 * before enabling submit. Submitting first asks the server for a fee quote and shows it in a
 * dialog. Confirming that dialog sends the cash-out with the quote's transaction id, then finishes
 * the activity and opens a result screen. The loaded info is kept in one field that the binding,
 * validation, fill-all and submit steps all read, so each step re-checks it before use.
 */
package com.netease.nr.biz.pc.wallet.cashout;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import viewutils.ViewHelper;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.BizRouter;
import com.netease.community.view.topbar.define.TopBarDefineKt;
import theme.ThemeManager;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.view.Toaster;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement;
import com.netease.newsreader.common.utils.AmountFormatter;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.nr.biz.pc.wallet.cashout.bean.BankCardInfoBean;
import com.netease.nr.biz.pc.wallet.cashout.bean.CashOutInfoBean;
import com.netease.nr.biz.pc.wallet.cashout.bean.CashOutResultBean;
import com.netease.nr.biz.pc.wallet.cashout.bean.FeesInfoBean;

import textfilter.AmountInputFilter;

import wallet.WalletApi;

import stats.Statistics;

import requests.ParsedRequest;
import requests.RequestWrapper;

import api.ApiRequest;

import executor.RequestExecutor;

import http.NameValuePair;

import response.ResponseChecker;

import factory.ApiFactory;

import network.BaseRequest;
import network.ResponseCallback;

import json.JsonUtils;

import app.config2.UrlConstants;

import skin.SkinSetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose base request class loads a CashOutInfoBean through createRequest and hands the
 * result to onRequestSuccess or onRequestError.
 */
public class CashOutFragment extends BaseRequestFragment<CashOutInfoBean> {

    private View rootLayout;
    private View bankCardLayout;
    private TextView bankCardLabel;
    private NTESImageView2 bankCardIcon;
    private TextView bankCardInfo;

    private View moneyLayout;
    private TextView moneyLabel;
    private TextView moneyPrefix;
    private EditText moneyEdit;
    private View cashOutLine;
    private TextView balance;
    private TextView allBalance;
    private View pendingLine;
    private TextView pendingBalance;

    private TextView submitButton;

    private TextView tips;
    private TextView rule;

    /**
     * Latest cash-out info, or null after a failed request or a non-success response; every reader
     * checks it with DataUtils.valid first.
     */
    private CashOutInfoBean info;

    /**
     * Most recently shown fees dialog; dismissDialog closes it once the cash-out request has an
     * outcome.
     */
    private NRDialogFragment feesDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.biz_wallet_cash_out_layout;
    }

    @Override
    protected TopBarElement createTopBar() {
        return TopBarDefineKt.titleTopBar(this,R.string.biz_wallet_cash_out_title);
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        rootLayout = root.findViewById(R.id.cash_out_root_layout);
        bankCardLayout = root.findViewById(R.id.cash_out_bank_card_layout);
        bankCardLabel = root.findViewById(R.id.cash_out_bank_card_label);
        bankCardIcon = root.findViewById(R.id.cash_out_bank_card_icon);
        bankCardInfo = root.findViewById(R.id.cash_out_bank_card_info);

        moneyLayout = root.findViewById(R.id.cash_out_money_layout);
        moneyLabel = root.findViewById(R.id.cash_out_money_label);
        moneyPrefix = root.findViewById(R.id.cash_out_money_prefix);
        moneyEdit = root.findViewById(R.id.cash_out_money_edit);
        cashOutLine = root.findViewById(R.id.cash_out_line);
        balance = root.findViewById(R.id.cash_out_balance);
        allBalance = root.findViewById(R.id.cash_out_all_balance);
        pendingLine = root.findViewById(R.id.pending_cash_out_line);
        pendingBalance = root.findViewById(R.id.pending_cash_out_balance);

        submitButton = root.findViewById(R.id.cash_out_btn);
        tips = root.findViewById(R.id.cash_out_tips);
        rule = root.findViewById(R.id.cash_out_rule);

        // 19sp is the empty-field size for the hint; the watcher below switches to 30sp once
        // digits are typed and back to 19sp when cleared.
        moneyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        // Typed characters pass through AmountInputFilter before the watcher sees the resulting
        // text.
        moneyEdit.setFilters(new InputFilter[]{new AmountInputFilter()});
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (moneyEdit.getText().length() == 0) {
                    moneyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                } else {
                    moneyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                }
                // Every edit re-runs the submit-button checks, so the button state always matches
                // the current text.
                refreshSubmitButton();
            }
        });
        // Each control is wired through a method reference to a private handler in this fragment.
        allBalance.setOnClickListener(this::fillAllBalance);
        rule.setOnClickListener(this::openRule);
        submitButton.setOnClickListener(this::onCashOutClick);
        // Runs after all views are looked up, because applySkin styles the fields assigned above.
        applySkin(ThemeManager.getInstance(),getView());
    }

    /**
     * Applies the checks in order and stops at the first failure: missing info or card, zero or
     * negative balance, empty text, amount over the balance, amount under the minimum. Only when
     * all pass does the button read the default label and become enabled.
     */
    private void refreshSubmitButton() {
        if (!DataUtils.valid(info) || !DataUtils.valid(info.getBankCardInfo())) {
            submitButton.setText("立即提现");
            submitButton.setEnabled(false);
            return;
        }
        if (info.getAvailableBalance() <= 0) {
            submitButton.setText("立即提现");
            submitButton.setEnabled(false);
            return;
        }
        String text = moneyEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            submitButton.setText("立即提现");
            submitButton.setEnabled(false);
            return;
        }
        float amount = Float.valueOf(text);
        // The max trick detects amount above the balance: with 50 available and 60 typed, max is
        // 60, equal to the amount and not the balance, so the button shows the
        // insufficient-balance label; typing exactly 50 passes.
        float maxAmount = Math.max(info.getAvailableBalance(), amount);
        if (maxAmount == amount && maxAmount != info.getAvailableBalance()) {
            submitButton.setText("余额不足");
            submitButton.setEnabled(false);
            return;
        }
        // The same trick in reverse finds amounts below the minimum: with a minimum of 10 and 5
        // typed, min is 5, equal to the amount but not the minimum, so the label shows the minimum
        // and the button stays disabled.
        float minAmount = Math.min(info.getMinAmount(), amount);
        if (minAmount == amount && minAmount != info.getMinAmount()) {
            submitButton.setText("提现金额最低 ￥" + info.getMinAmount());
            submitButton.setEnabled(false);
            return;
        }
        submitButton.setText("立即提现");
        submitButton.setEnabled(true);
    }

    @Override
    protected BaseRequest createRequest(boolean refresh) {
        // parseCashOutInfo turns a non-success envelope into a null bean, which then reaches
        // onRequestSuccess.
        final ApiRequest request = ApiFactory.create(WalletApi.class).cashOutInfo();
        return new ParsedRequest<>(request, this::parseCashOutInfo);
    }

    @Override
    protected void onRequestSuccess(boolean refresh, boolean firstPage, CashOutInfoBean cashOutInfoBean) {
        super.onRequestSuccess(refresh, firstPage, cashOutInfoBean);
        // The bean can be null here when the server reported failure; bindInfo then returns
        // without touching the views.
        info = cashOutInfoBean;
        bindInfo();
    }

    /**
     * Fills every info-driven view from the current info and finishes by refreshing the submit
     * button, so the button reflects freshly loaded limits.
     */
    private void bindInfo() {
        if (!DataUtils.valid(info)) {
            return;
        }
        BankCardInfoBean bankCardInfo = info.getBankCardInfo();
        if (DataUtils.valid(bankCardInfo)) {
            if (!TextUtils.isEmpty(bankCardInfo.getBankIconUrl())) {
                ViewHelper.show(bankCardIcon);
                bankCardIcon.loadImage(bankCardInfo.getBankIconUrl());
            } else {
                ViewHelper.hide(bankCardIcon);
            }
            this.bankCardInfo.setText(bankCardInfo.getCardName());
        } else {
            // Without a valid card the icon is hidden and a not-bound message replaces the card
            // name; refreshSubmitButton will also keep submit disabled.
            ViewHelper.hide(bankCardIcon);
            this.bankCardInfo.setText("未绑定银行卡");
        }
        moneyEdit.setHint(info.getPlaceholder());
        balance.setText("可提现金额￥" + info.getAvailableBalance());
        allBalance.setText("全部提现");

        pendingBalance.setText("待入账金额￥" + info.getCreditPending());
        // The test is greater than or equal to zero, so a pending amount of exactly 0 is still
        // shown along with its divider line.
        ViewHelper.setVisible(pendingBalance,info.getCreditPending() >= 0);
        ViewHelper.setVisible(pendingLine,info.getCreditPending() >= 0);

        tips.setText(info.getBottomTip());

        refreshSubmitButton();
    }

    @Override
    public void onRequestError(boolean refresh, VolleyError volleyError) {
        super.onRequestError(refresh, volleyError);
        // Clearing info makes fill-all and submit treat the screen as having no data; bindInfo
        // then returns at its first check.
        info = null;
        bindInfo();
    }

    private CashOutInfoBean parseCashOutInfo(String json) {
        NGBaseDataBean<CashOutInfoBean> result = JsonUtils.fromJson(json, new TypeToken<NGBaseDataBean<CashOutInfoBean>>() {
        });
        // Only a successful envelope yields its data; anything else becomes null.
        return ResponseChecker.isSuccess(result) ? result.getData() : null;
    }

    @Override
    public CashOutInfoBean loadLocal() {
        // Returning null means there is no cached copy, so the screen always waits for the network
        // request.
        return null;
    }

    /**
     * Fills the field with the largest amount allowed right now: the per-transaction limit, the
     * rest of today's allowance, or the whole balance, showing a toast when a limit cuts the
     * amount.
     */
    private void fillAllBalance(View view) {
        if (DataUtils.valid(info)) {
            float available = info.getAvailableBalance();
            float singleLimit = info.getAmountLimitPerTrans();
            float dailyLimit = info.getAmountLimitPerDay();
            // No daily cap (<= 0) leaves nothing to cap today.
            float realDailyLimit = dailyLimit > 0 ? dailyLimit - info.getWithdrawAmountToday() : Float.MAX_VALUE;
            // A single limit of zero or less is ignored. Example: 1000 available, single limit
            // 500, daily 2000 with 300 already taken gives a remaining 1700; 500 is below it, so
            // the field gets "500.0" and the single-limit toast.
            if (available > singleLimit && singleLimit > 0 && singleLimit < realDailyLimit) {
                Toaster.show(getContext(), "单笔提现限额" + (int) singleLimit + "元");
                moneyEdit.setText(String.valueOf(singleLimit));
            } else if (realDailyLimit >= 0) {
                // Example: 1000 available, no single limit, daily 800 with 500 taken leaves 300;
                // the toast names the full 800 cap and the field gets "300.0".
                if (available > realDailyLimit) {
                    Toaster.show(getContext(), "单日提现总额不能超过" + (int) dailyLimit + "元");
                    moneyEdit.setText(String.valueOf(realDailyLimit));
                } else {
                    moneyEdit.setText(String.valueOf(info.getAvailableBalance()));
                }
            }
            refreshSubmitButton();
        }
    }

    private void openRule(View view) {
        // An empty argument selects the general rules page; the fees dialog passes serviceCharge
        // or tax to the same URL pattern.
        BizRouter.openUrl(getContext(), String.format(UrlConstants.walletDetailRuleUrl, ""));
    }

    private void onCashOutClick(View view) {
        // Pressing submit only starts the fee quote; the actual cash-out is sent after the user
        // confirms the fees dialog.
        requestFees();
    }

    /**
     * Sends the cash-out for the quoted amount; view is the dialog's confirm button, which is
     * disabled and blanked while the request runs.
     */
    private void requestCashOut(String amount, @NonNull FeesInfoBean feesInfo, View view) {
        // Stops with a toast before any request if the card id, the quote's transaction id or the
        // login is missing.
        if (!DataUtils.valid(info) || !DataUtils.valid(info.getBankCardInfo()) || TextUtils.isEmpty(info.getBankCardInfo().getCardId())) {
            Toaster.show(Core.context(), "提现出错，稍后重试！");
            return;
        }
        if (!DataUtils.valid(feesInfo) || TextUtils.isEmpty(feesInfo.getTransId())) {
            Toaster.show(Core.context(), "提现出错，稍后重试！");
            return;
        }
        if (!ThemeManager.getInstance().getAccount().isLogin()) {
            Toaster.show(Core.context(), "未登录无法操作！");
            return;
        }
        view.setEnabled(false);
        ViewHelper.setText((TextView) view,"");

        try {
            // The transaction id from the fee quote ties this cash-out to the fees the user just
            // confirmed.
            String txId = feesInfo.getTransId();
            String cardId = info.getBankCardInfo().getCardId();
            final ApiRequest request = ApiFactory.create(WalletApi.class).cashOut(txId, cardId, amount);
            RequestExecutor.execute(new RequestWrapper<NGBaseDataBean<CashOutResultBean>>(request, this::parseCashOutResult, new ResponseCallback<NGBaseDataBean<CashOutResultBean>>() {
                @Override
                public void onResponse(int suc, NGBaseDataBean<CashOutResultBean> data) {
                    if (ResponseChecker.isSuccess(data)) {
                        if (DataUtils.valid(data.getData())) {
                            CashOutResultBean result = data.getData();
                            result.setSuccess(true);
                            // The success result carries the card and auth info from the loaded
                            // info so the result screen can show them.
                            result.setBankCardInfo(info.getBankCardInfo());
                            result.setAuthInfo(info.getAuthInfo());
                            openResult(result);
                        } else {
                            Toaster.show(Core.context(), "提现出错，稍后重试！");
                        }
                    } else if (DataUtils.valid(data) && (TextUtils.equals("1400003", data.getCode()) || TextUtils.equals("1400004", data.getCode()) || TextUtils.equals("1400005", data.getCode()))) {
                        CashOutResultBean result = new CashOutResultBean();
                        result.setSuccess(false);
                        result.setTitle("无法提现");
                        result.setSubTitle(data.getMsg());
                        result.setBankCardInfo(info.getBankCardInfo());
                        result.setAuthInfo(info.getAuthInfo());
                        openResult(result);
                    } else if (DataUtils.valid(data) && DataUtils.valid(data.getMsg())) {
                        Toaster.show(Core.context(), data.getMsg());
                    } else {
                        Toaster.show(Core.context(), "提现出错，稍后重试！");
                    }

                    //钱包变了，通知提现状态变化
                    Support.getInstance().getCacheProvider().notifyKeyChange("key_wallet_cash_out_state");

                    // The dialog closes after any server response, whatever branch ran; the
                    // state-change notice above is also sent every time, but the network-error
                    // path below skips it.
                    dismissDialog();
                }

                @Override
                public void onErrorResponse(int error, VolleyError volleyError) {
                    Toaster.show(Core.context(), "网络问题，稍后重试！");
                    dismissDialog();
                }
            }));
        } catch (Exception e) {
            // Catches exceptions thrown while building or dispatching the request; no callback
            // will run then, so the dialog is closed here.
            Toaster.show(Core.context(), "提现出错，稍后重试！");
            dismissDialog();
        }
    }

    private void dismissDialog(){
        if(feesDialog != null && feesDialog.isShowing()){
            feesDialog.dismiss();
        }
    }

    /**
     * Returns the full envelope, not just its data, so the callback can read the code and message
     * itself.
     */
    private Object parseFeesInfo(String json) {
        return JsonUtils.fromJson(json, new TypeToken<NGBaseDataBean<FeesInfoBean>>() {
        });
    }

    /**
     * Like parseFeesInfo, keeps the envelope so onResponse can branch on its error codes.
     */
    private Object parseCashOutResult(String json) {
        return JsonUtils.fromJson(json, new TypeToken<NGBaseDataBean<CashOutResultBean>>() {
        });
    }

    private void requestFees() {
        if (!ThemeManager.getInstance().getAccount().isLogin()) {
            Toaster.show(Core.context(), "未登录无法操作！");
            return;
        }
        // Disabled for the whole fee request; every exit path re-enables it, including the
        // empty-amount return.
        submitButton.setEnabled(false);
        final String amount = moneyEdit.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            Toaster.show(Core.context(), "请输入金额");
            submitButton.setEnabled(true);
            return;
        }
        //数数-提现按钮
        Statistics.onEvent("我的钱包_提现");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("amount", amount));
        // The amount goes to the server exactly as typed; the fees response decides whether it is
        // accepted.
        final ApiRequest request = ApiFactory.create(WalletApi.class).fees(amount);
        RequestExecutor.execute(new RequestWrapper<NGBaseDataBean<FeesInfoBean>>(request, this::parseFeesInfo, new ResponseCallback<NGBaseDataBean<FeesInfoBean>>() {
            @Override
            public void onResponse(int suc, NGBaseDataBean<FeesInfoBean> data) {
                if (ResponseChecker.isSuccess(data)) {
                    final FeesInfoBean fees = data.getData();
                    // A successful response with invalid data reaches showFeesDialog, which then
                    // shows nothing.
                    showFeesDialog(amount, fees);
                } else if (DataUtils.valid(data) && DataUtils.valid(data.getMsg())) {
                    Toaster.show(Core.context(), data.getMsg());
                } else {
                    Toaster.show(Core.context(), "计算出错，稍后重试！");
                }
                submitButton.setEnabled(true);
            }

            @Override
            public void onErrorResponse(int error, VolleyError volleyError) {
                Toaster.show(Core.context(), "网络问题，稍后重试！");
                submitButton.setEnabled(true);
            }
        }));
    }

    /**
     * Builds the confirmation dialog: the message is the amount that will be received, and the two
     * rows show service charge and tax, each linking to its rule page.
     */
    private void showFeesDialog(String amount, FeesInfoBean fees) {
        if (!DataUtils.valid(fees)) {
            return;
        }
        feesDialog = CashOutFeesDialog.builder()
                .setTitle("提现")
                .setMessage(AmountFormatter.format(fees.getAmountReceived()))
                .setFirstRow("服务费", "￥" + AmountFormatter.format(fees.getServiceCharge()), String.format(UrlConstants.walletDetailRuleUrl, "serviceCharge"))
                .setSecondRow("个税", "￥" + AmountFormatter.format(fees.getTax()), String.format(UrlConstants.walletDetailRuleUrl, "tax"))
                .setPositiveButton("确认提现", (fragment, v) -> onFeesConfirm(amount, fees, fragment, v))
                .show(getActivity());
    }

    private void onFeesConfirm(String amount, FeesInfoBean fees, BaseDialogFragment2 fragment, View view) {
        requestCashOut(amount, fees, view);
    }

    /**
     * Finishing the host activity before routing takes this form off the back stack, so leaving
     * the result screen does not return to it.
     */
    private void openResult(CashOutResultBean result) {
        if (!DataUtils.valid(result) || getActivity() == null) {
            return;
        }
        getActivity().finish();
        BizRouter.openCashOutResult(getContext(), result);
    }

    @Override
    protected void applySkin(@NonNull SkinSetter setter, View root) {
        super.applySkin(setter, root);
        setter.setBackground(rootLayout, R.color.milk_bluegrey0);
        // This background view is not kept in a field, so it is looked up from root here.
        setter.setBackground(root.findViewById(R.id.cash_out_root_layout_bg), R.drawable.cash_out_root_layout_bg);
        setter.setBackground(bankCardLayout, R.drawable.card_wrapper_bg_selector);
        setter.setTextColor(bankCardLabel, R.color.milk_black66);
        setter.setTextColor(bankCardInfo, R.color.milk_black33);
        setter.setBackground(moneyLayout, R.drawable.card_wrapper_bg_selector);
        setter.setTextColor(moneyLabel, R.color.milk_black66);
        setter.setTextColor(moneyPrefix, R.color.milk_black33);

        setter.setHintColor(moneyEdit, R.color.milk_blackDD);
        setter.setCursorColor(moneyEdit, R.color.milk_black33);

        setter.setBackground(cashOutLine, R.color.milk_bluegrey0);

        setter.setTextColor(balance, R.color.milk_black66);
        setter.setTextColor(allBalance, R.color.milk_Blue);
        setter.setBackground(pendingLine, R.color.milk_bluegrey0);
        setter.setTextColor(pendingBalance, R.color.milk_black66);
        setter.setTextColor(submitButton, R.color.milk_white);
        // The selector background gives the submit button a separate look when refreshSubmitButton
        // disables it.
        setter.setBackground(submitButton, R.drawable.cash_out_button_bg_selector);
        setter.setTextColor(tips, R.color.milk_black99);
        setter.setTextColor(rule, R.color.milk_black66);
    }
}
