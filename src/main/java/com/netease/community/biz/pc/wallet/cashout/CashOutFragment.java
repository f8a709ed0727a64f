/*
 * Runs the wallet withdrawal screen. createRequest loads the withdrawal config, handleResult
 * stores it in cashOutInfo, and refreshWalletInfo fills the labels and watches WalletHomeStore to
 * show the bound Alipay or bank card account and set withdrawType. Each edit of the amount reruns
 * updateButtonState against the balance and minimum. Pressing the button runs requestFees (apply
 * request), then showFeesDialog, then the tax tip dialog, then executeWithdraw, which sends the
 * confirm request with the returned transId and opens the result page on success or a known
 * refusal. A "key_WITHDRAW_TYPE_CHANGED" cache notification, listened for between onCreate and
 * onDestroy, refreshes the account row.
 */
package com.netease.community.biz.pc.wallet.cashout;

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
import androidx.lifecycle.Observer;

import analytics.GalaxyReporter;

import app.config2.UrlConstants;
import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.R;
import app.res.ViewIds;
import app.theme.ThemeSetter;
import app.touch.ViewUtils;
import app.util3.JsonUtils;
import app.wallet.WithdrawRequests;
import app.wallet2.WalletHomeStore;

import actionbar.TopBarKt;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.config.ConfigDefault;
import com.netease.community.biz.pc.wallet.alipay.WalletBindDialogs;
import com.netease.community.biz.pc.wallet.bean.WalletPageHomeBean;
import com.netease.community.biz.pc.wallet.cashout.bean.CashOutInfoBean;
import com.netease.community.biz.pc.wallet.cashout.bean.CashOutResultBean;
import com.netease.community.biz.pc.wallet.cashout.bean.FeesInfoBean;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.utils.NumberFormatUtils;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import gateway.SoftInstanceCache;

import theme.ThemeManager;

import dialog.DialogHelper;

import kotlin.Unit;

import request.BodyRequest;
import request.ConfiguredRequest;

import request.helpers.ResponseCodeChecker;

import request2.Request2;

import topbar.SectionBuilder;

import volley.VolleyManager;

import widget.input.DecimalInputFilter;

/**
 * The base fragment is typed on the bean that parseCashOutInfo returns, and it hands that result
 * to handleResult or an error to onRequestError.
 */
public class CashOutFragment extends BaseRequestFragment<CashOutInfoBean> {

    private View rootLayout;
    private View bankCardLayout;
    private TextView bankCardLabel;
    private TextView accountInfo;
    private ImageTextView accountInfoPre;
    private View moneyLayout;
    private TextView moneyLabel;
    private TextView moneyPrefix;
    private EditText moneyEdit;
    private View line;
    private TextView balance;
    private TextView allBalance;
    private View pendingLine;
    private TextView pendingBalance;
    private LoadingButton cashOutButton;
    private TextView tips;
    private TextView rule;
    /**
     * Fee dialog built by showFeesDialog. It stays null until the first successful fee request,
     * which is why dismissDialog checks it for null.
     */
    private NRDialogFragment dialog;

    /**
     * Null until the config request succeeds, and reset to null on a request error. Most actions
     * return early or disable the button while it is invalid.
     */
    private CashOutInfoBean cashOutInfo;
    /**
     * Starts empty and is only overwritten when the WalletHomeStore observer fires. It is sent
     * with both the apply and the confirm request.
     */
    private String withdrawType = "";

    private void showAccountInfo(String account
            , ImageTextView accountInfoPre, TextView accountInfo) {
        String pre, after;
        int index = account.indexOf('@');
        if (index != -1) {
        	pre = account.substring(0, index);
        	after = account.substring(index);
        } else {
        	pre = account;
        	after = "";
        }
    	
        accountInfoPre.setTextWithEllipsize(pre, true, TextUtils.TruncateAt.MIDDLE);
        ViewUtils.setText(accountInfo, after);
        ViewUtils.show(accountInfoPre);
        ViewUtils.show(accountInfo);
    }

    /**
     * Returns without touching any view when there is no config, including the button, so callers
     * that must disable the button call updateButtonState themselves. Each call registers an
     * observer bound to this fragment's lifecycle.
     */
    private void refreshWalletInfo () {
        if(!DataUtils.valid(cashOutInfo)){
            return;
        }
        WalletHomeStore.INSTANCE.getLiveData().observe(this, new Observer<WalletPageHomeBean>() {
            @Override
            public void onChanged(WalletPageHomeBean bean) {
                WalletHomeStore homeStore = WalletHomeStore.INSTANCE;
                // Alipay only stores "alipay" and bank card only stores "bankCard". When both are
                // bound, the stored choice decides: any value other than "alipay" shows the bank
                // card. When neither is bound, only the bind prompt text is set.
                if (homeStore.isAlipayBound() && !homeStore.isBankCardBound()) {
                    //绑定了支付宝没绑银行卡
                    ConfigDefault.setCashOutWithdrawType("alipay");
                    showAccountInfo(bean.getData().getAlipayInfo().getMaskedAlipayAccount(),
                            accountInfoPre, accountInfo);
                    accountInfoPre.getImageView().loadImageByResId(DrawableIds.biz_cash_out_alipay_icon);
                }else if(!homeStore.isAlipayBound() && homeStore.isBankCardBound()){
                    //绑定了银行卡没绑支付宝
                    ConfigDefault.setCashOutWithdrawType("bankCard");
                    accountInfoPre.setText(bean.getData().getBankCardInfo().getBankName() + "(" + bean.getData().getBankCardInfo().getMaskedCardNum() + ")");
                    accountInfoPre.getImageView().loadImage(bean.getData().getBankCardInfo().getBankIconUrl());
                    accountInfo.setText("");
                }else if(homeStore.isAlipayBound() && homeStore.isBankCardBound()){
                    //都绑定了
                    if(TextUtils.equals(ConfigDefault.getKeyCashOutWithdrawType(),"alipay")){
                        showAccountInfo(bean.getData().getAlipayInfo().getMaskedAlipayAccount(),
                                accountInfoPre, accountInfo);
                        accountInfoPre.getImageView().loadImageByResId(DrawableIds.biz_cash_out_alipay_icon);
                    }else {
                        accountInfoPre.setText(bean.getData().getBankCardInfo().getBankName() + "(" + bean.getData().getBankCardInfo().getMaskedCardNum() + ")");
                        accountInfoPre.getImageView().loadImage(bean.getData().getBankCardInfo().getBankIconUrl());
                        accountInfo.setText("");
                    }
                }else {
                    //都没绑定
                    accountInfo.setText("去绑定");
                }
                // Read back after every branch, so with nothing bound the previously stored type
                // is kept.
                withdrawType = ConfigDefault.getKeyCashOutWithdrawType();
            }
        });
        moneyEdit.setHint(cashOutInfo.getPlaceholder());
        balance.setText("可提现金额￥" + cashOutInfo.getAvailableBalance());
        allBalance.setText("全部提现");
        pendingBalance.setText("待入账金额￥" + cashOutInfo.getCreditPending());
        // A pending amount of exactly zero still shows the row; only a negative value hides both
        // the text and its divider.
        ViewUtils.setVisible(pendingBalance, cashOutInfo.getCreditPending() >= 0);
        ViewUtils.setVisible(pendingLine,cashOutInfo.getCreditPending() >= 0);
        tips.setText(cashOutInfo.getBottomTip());

        // The config may have just changed the balance and minimum, so the current input is
        // checked again.
        updateButtonState();
    }




    /**
     * Binds every field before the listeners and the theme use them. The pending views come from
     * R.id while the others come from ViewIds.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout =view.findViewById(ViewIds.cash_out_root_layout);
        bankCardLayout = view.findViewById(ViewIds.cash_out_bank_card_layout);
        bankCardLabel = view.findViewById(ViewIds.cash_out_bank_card_label);
        accountInfo = view.findViewById(ViewIds.cash_out_account_info);
        accountInfoPre = view.findViewById(ViewIds.cash_out_account_info_pre);
        moneyLayout = view.findViewById(ViewIds.cash_out_money_layout);
        moneyLabel = view.findViewById(ViewIds.cash_out_money_label);
        moneyPrefix = view.findViewById(ViewIds.cash_out_money_prefix);
        moneyEdit = view.findViewById(ViewIds.cash_out_money_edit);
        line = view.findViewById(ViewIds.cash_out_line);
        balance = view.findViewById(ViewIds.cash_out_balance);
        allBalance = view.findViewById(ViewIds.cash_out_all_balance);
        pendingLine = view.findViewById(R.id.pending_cash_out_line);
        pendingBalance = view.findViewById(R.id.pending_cash_out_balance);
        cashOutButton = view.findViewById(ViewIds.cash_out_btn);
        tips = view.findViewById(ViewIds.cash_out_tips);
        rule = view.findViewById(ViewIds.cash_out_rule);

        // 19sp fits the hint text. The watcher below switches to 30sp as soon as any digit is
        // present and back to 19sp when the field is emptied.
        moneyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        // setFilters replaces any filters declared in the layout, leaving DecimalInputFilter as
        // the only one.
        moneyEdit.setFilters(new InputFilter[]{new DecimalInputFilter()});
        moneyEdit.addTextChangedListener(new TextWatcher() {
        	
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
            	if (moneyEdit.getText().length() == 0) {
            		moneyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            	} else {
            		moneyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            	}
                // Every edit, including one made by onAllBalanceClick, revalidates the amount.
                updateButtonState();
            }
        });
        bankCardLayout.setOnClickListener(this::onWithdrawTypeClick);
        allBalance.setOnClickListener(this::onAllBalanceClick);
        rule.setOnClickListener(this::onRuleClick);
        cashOutButton.setOnClickListener(this::onCashOutClick);
        // The theme is applied here because onApplyTheme colors the fields that were only just
        // assigned above.
        onApplyTheme(ThemeManager.getInstance(), getView());
    }
    
    @Override
    protected void onApplyTheme(@NonNull ThemeSetter themeSetter, View root) {
    	super.onApplyTheme(themeSetter, root);
    	themeSetter.setViewBackgroundDrawable(rootLayout, ColorRes2.milk_bluegrey0);
    	themeSetter.setViewBackgroundDrawable(root.findViewById(ViewIds.cash_out_root_layout_bg), DrawableIds.cash_out_root_layout_bg);
    	themeSetter.setViewBackgroundDrawable(bankCardLayout, DrawableIds.card_wrapper_bg_selector);
    	themeSetter.setTextColor(bankCardLabel, ColorRes2.milk_black66);
    	themeSetter.setTextColor(accountInfo, ColorRes2.milk_black33);
    	themeSetter.setViewBackgroundDrawable(moneyLayout, DrawableIds.card_wrapper_bg_selector);
    	themeSetter.setTextColor(moneyLabel, ColorRes2.milk_black66);
    	themeSetter.setTextColor(moneyPrefix, ColorRes2.milk_black33);
    	themeSetter.setEditTextColor(moneyEdit, ColorRes2.milk_blackCC);
    	themeSetter.setEditTextHint(moneyEdit, ColorRes2.milk_black33);
    	themeSetter.setViewBackgroundDrawable(line, ColorRes2.milk_bluegrey0);
    	themeSetter.setTextColor(balance, ColorRes2.milk_black66);
    	themeSetter.setTextColor(allBalance, ColorRes2.milk_Blue);
    	themeSetter.setViewBackgroundDrawable(pendingLine, ColorRes2.milk_bluegrey0);
    	themeSetter.setTextColor(pendingBalance, ColorRes2.milk_black66);
    	themeSetter.setTextColor(tips, ColorRes2.milk_black99);
    	themeSetter.setTextColor(rule, ColorRes2.milk_black66);
    }

    /**
     * The login check returns before the button is disabled. Every later exit re-enables it: the
     * empty-amount toast, a response, and a network error. This blocks double taps only while a
     * request is in flight.
     */
    private void requestFees() {
        if (!ThemeManager.getInstance().getAccount().isLogin()) {
            ToastUtils.showToast(Core.context(), "未登录无法操作！");
            return;
        }

        cashOutButton.setEnabled(false);
        String money = moneyEdit.getText().toString();

        // The amount is sent as typed, with no numeric parsing here; validity was already enforced
        // by updateButtonState enabling the button.
        if (TextUtils.isEmpty(money)) {
            ToastUtils.showToast(Core.context(), "请输入金额");
            cashOutButton.setEnabled(true);
            return;
        }
        cashOutButton.showLoading();
        //点击提现按钮时上报
        GalaxyReporter.reportEntrance("我的钱包_提现");
        Request2 request = SoftInstanceCache.getInstance(WithdrawRequests.class)
                .createWithdrawApplyRequest(money, withdrawType);
        VolleyManager.addRequest(new BodyRequest<>(request
                , json -> parseFees(json)
                , new ResponseListener<NGBaseDataBean<FeesInfoBean>>() {
            @Override
            public void onResponse(int requestId, NGBaseDataBean<FeesInfoBean> response) {
                // The fee dialog is shown only on a success code. Otherwise the server message is
                // shown if present, or a generic toast if not.
                if (ResponseCodeChecker.isSuccessNgCode(response)) {
                    showFeesDialog(money, response.getData());
                } else {
                    if (DataUtils.valid(response) && DataUtils.valid(response.getMsg())) {
                        ToastUtils.showToast(Core.context(), response.getMsg());
                    } else {
                        ToastUtils.showToast(Core.context(), "计算出错，稍后重试！");
                    }
                }
                cashOutButton.setEnabled(true);
                cashOutButton.hideLoading();
            }

            @Override
            public void onErrorResponse(int requestId, VolleyError error) {
                ToastUtils.showToast(Core.context(), "网络问题，稍后重试！");
                cashOutButton.setEnabled(true);
                cashOutButton.hideLoading();
            }
        }));
    }


    /**
     * Guards, in order: config plus a payment account, then a fee bean with a transId, then login.
     * Each failure only toasts and leaves the fee and progress dialogs untouched.
     */
    private void executeWithdraw(String requestID, @NonNull FeesInfoBean bean, View confirmButton) {
        if(!DataUtils.valid(cashOutInfo) || !hasPaymentAccount()){
            ToastUtils.showToast(Core.context(), "提现出错，稍后重试！");
            return;
        }
        if(!DataUtils.valid(bean) || TextUtils.isEmpty(bean.getTransId())){
            ToastUtils.showToast(Core.context(), "提现出错，稍后重试！");
            return;
        }

        if (!ThemeManager.getInstance().getAccount().isLogin()) {
            ToastUtils.showToast(Core.context(), "未登录无法操作！");
            return;
        }

        // This non-cancelable progress dialog is dismissed on every outcome path below: response,
        // network error, and exception.
        DialogHelper.progress().setMessage("提现中").setCancelable(false).setDimAmount(0.0F).show(getActivity());
        // The button is disabled and its text cleared so it cannot resend. The cast requires it to
        // be a LoadingButton, which the fee dialog supplies.
        confirmButton.setEnabled(false);
        ((LoadingButton)confirmButton).setText("");

        try {
            Request2 request = SoftInstanceCache.getInstance(WithdrawRequests.class)
                    .createWithdrawConfirmRequest(bean.getTransId(), withdrawType, requestID);

            VolleyManager.addRequest(new BodyRequest<>(request
                    , this::parseWithdrawResult
                    , new ResponseListener<NGBaseDataBean<CashOutResultBean>>() {
                @Override
                public void onResponse(int requestId, NGBaseDataBean<CashOutResultBean> response) {
                    // The progress dialog closes before onWithdrawResult finishes the activity and
                    // opens the result page.
                    DialogHelper.dismiss( getActivity() ,NRProgressDialog.class);
                    if (ResponseCodeChecker.isSuccessNgCode(response)) {
                        if (DataUtils.valid(response.getData())) {
                            CashOutResultBean data = response.getData();
                            // Data from a success response is flagged as successful so the result
                            // page can tell it apart from the refusal built below.
                            data.setSuccess(true);
                            onWithdrawResult(data);

                        } else {
                            ToastUtils.showToast(Core.context(), "提现出错，稍后重试！");
                        }
                    } else {
                        // These three business codes are treated as a definite refusal: a failed
                        // result is built from the server message and shown on the result page.
                        // Any other failure only toasts.
                        if(DataUtils.valid(response) && (TextUtils.equals("1400003",response.getCode())
                                || TextUtils.equals("1400004",response.getCode())
                                || TextUtils.equals("1400005",response.getCode()))){
                            CashOutResultBean data = new CashOutResultBean();
                            data.setSuccess(false);
                            data.setTitle("无法提现");
                            data.setSubTitle(response.getMsg());
                            onWithdrawResult(data);
                        }else if (DataUtils.valid(response) && DataUtils.valid(response.getMsg())) {
                            ToastUtils.showToast(Core.context(), response.getMsg());
                        } else {
                            ToastUtils.showToast(Core.context(), "提现出错，稍后重试！");
                        }
                    }
                    // Sent after every response, whatever the outcome, so listeners on this key
                    // can reload their wallet state. A network error skips it.
                    Support.getInstance().getCacheProvider().notifyKeyChange("key_wallet_cash_out_state");
                    dismissDialog();
                }

                @Override
                public void onErrorResponse(int requestId, VolleyError error) {
                    ToastUtils.showToast(Core.context(), "网络问题，稍后重试！");
                    dismissDialog();
                    DialogHelper.dismiss(getActivity(),NRProgressDialog.class);
                }
            }));
        } catch (Exception e) {
            ToastUtils.showToast(Core.context(), "提现出错，稍后重试！");
            dismissDialog();
            DialogHelper.dismiss(getActivity(),NRProgressDialog.class);
        }
    }

    /**
     * Reads the store's latest snapshot. Either card info or Alipay info being present is enough,
     * and the bound flags used by refreshWalletInfo are not consulted.
     */
    private boolean hasPaymentAccount () {
        NGBaseDataBean<WalletPageHomeBean.walletResultBean> b = WalletHomeStore.INSTANCE.getCurrentData();
        if(!DataUtils.valid(b)){
            return false;
        }
        if(!DataUtils.valid(b.getData())){
            return false;
        }
        if(!DataUtils.valid(b.getData().getBankCardInfo())
                && !DataUtils.valid(b.getData().getAlipayInfo())){
            return false;
        }
        return true;
    }


    private void dismissDialog() {
        if (dialog != null && dialog.isShowing2()) {
            dialog.dismiss();
        }
    }

    /**
     * Parses only; the success-code check is done in requestFees' onResponse.
     */
    private NGBaseDataBean<FeesInfoBean> parseFees(String response) {
        return JsonUtils.fromJsonToken(response, new TypeToken<NGBaseDataBean<FeesInfoBean>>() {
        });
    }
    /**
     * Parses only; executeWithdraw's onResponse decides success from the code.
     */
    private NGBaseDataBean<CashOutResultBean> parseWithdrawResult(String response) {
        return JsonUtils.fromJsonToken(response, new TypeToken<NGBaseDataBean<CashOutResultBean>>() {
        });
    }

    @Override
    protected BaseRequest createRequest(boolean isRefresh) {
        Request2 request = SoftInstanceCache.getInstance(WithdrawRequests.class).createConfigRequest();
        return new ConfiguredRequest<>(request, json -> parseCashOutInfo(json));
    }

    @Override
    public CashOutInfoBean loadLocalData() {
        return null;
    }

    private CashOutInfoBean parseCashOutInfo(String response) {
        NGBaseDataBean<CashOutInfoBean> data = JsonUtils.fromJsonToken(response, new TypeToken<NGBaseDataBean<CashOutInfoBean>>() {
        });
        // A non-success code becomes null rather than an exception, so handleResult can receive
        // null data.
        return ResponseCodeChecker.isSuccessNgCode(data) ? data.getData() : null;
    }

    @Override
    protected void handleResult(boolean isEmpty, boolean isRefresh, CashOutInfoBean cashOutData) {
        super.handleResult(isEmpty, isRefresh, cashOutData);
        // The possibly null config is stored before refreshWalletInfo, which then returns early
        // when it is null.
        this.cashOutInfo = cashOutData;
        refreshWalletInfo();
    }

    @Override
    public void onRequestError(boolean isRefresh, VolleyError error) {
        super.onRequestError(isRefresh, error);
        // Clearing the config makes refreshWalletInfo return early. The explicit updateButtonState
        // then disables the button, which refreshWalletInfo would skip.
        cashOutInfo = null;
        refreshWalletInfo();
        updateButtonState();
    }

    @Override
    protected SectionBuilder createTopBar() {
        // The title comes from the string resource id.
        return TopBarKt.createSimpleTitleBar(this, ResourceIds.biz_wallet_cash_out_title);
    }

    /**
     * 更改支付方式
     * @param widthdrawTypeDialog view param
     */
    private void onWithdrawTypeClick(View widthdrawTypeDialog) {
        // Only opens the type picker; the clicked view is not used.
        CashOutWithdrawTypeDialog.Companion.show(getActivity());
    }

    /**
     * 全部提现
     * @param allMoney view param
     */
    private void onAllBalanceClick(View allMoney) {
        // Fills the field with the largest amount allowed by three limits. Example: available 500,
        // per-transaction 200, daily 1000, withdrawn today 900 gives a surplus of 100. Because 200
        // >= 100 the first branch runs, and since 500 > 100 it toasts the daily limit and sets
        // "100.0".
        if(!DataUtils.valid(cashOutInfo)){
            return;
        }

        float available = cashOutInfo.getAvailableBalance();//可提现金额
        float limitPerTrans = cashOutInfo.getAmountLimitPerTrans();//每次提现限额
        float limitPreDay = cashOutInfo.getAmountLimitPerDay();//每日提现限额
        // A zero or negative daily limit counts as no limit, so nothing is left to cap today.
        float surplusPreDay = limitPreDay > 0 ? limitPreDay - cashOutInfo.getWithdrawAmountToday() : Float.MAX_VALUE;//今日最多还可提现的金额

        // This branch is taken when the per-transaction limit does not bind: the balance fits in
        // it, it is unset, or the daily surplus is smaller. Example: available 500,
        // per-transaction 200, daily 1000, nothing withdrawn gives a surplus of 1000, so the else
        // branch sets "200.0".
        if(available <= limitPerTrans || limitPerTrans <= 0 || limitPerTrans >= surplusPreDay){
            // When the surplus has gone negative, the field is left unchanged and only the button
            // state is refreshed.
            if(surplusPreDay >= 0){
                if(available > surplusPreDay){
                    ToastUtils.showToast(getContext(), "单日提现总额不能超过" + (int)limitPreDay + "元");
                    // String.valueOf on a float always writes a decimal point, such as "100.0",
                    // which updateButtonState then parses back.
                    moneyEdit.setText(String.valueOf(surplusPreDay));
                }else{
                    moneyEdit.setText(String.valueOf(cashOutInfo.getAvailableBalance()));
                }
            }
        }else{
            //可提现金额和今日还可提现金额都超过每次的提现限额
            ToastUtils.showToast(getContext(), "单笔提现限额" + (int)limitPerTrans + "元");
            moneyEdit.setText(String.valueOf(limitPerTrans));
        }
        // Also runs when no branch sets text, so the button reflects the unchanged field.
        updateButtonState();

    }




    /**
     * 提现规则
     * @param rule view param
     */
    private void onRuleClick(View rule) {
        // The rule URL template is filled with an empty section here, and with "serviceCharge" and
        // "tax" for the fee dialog rows.
        AppRouter.openUrl(getContext(), String.format(UrlConstants.walletDetailRuleUrl, ""));
    }

    /**
     * 立即提现
     *
     * @param cashOut view param
     */
    private void onCashOutClick(View cashOut) {
        // The button only starts the fee step; the withdrawal itself waits for the two
        // confirmations.
        requestFees();
    }

    /**
     * Checks run in order: config and account, then a positive balance, then the typed amount.
     * Each failure resets the default label and disables the button, so no stale warning text
     * stays after a fix.
     */
    private void updateButtonState() {
        if(!DataUtils.valid(cashOutInfo) || !hasPaymentAccount()){
            //没有提现配置或未绑定提现账户,不可点击
            cashOutButton.setText("立即提现");
            cashOutButton.setEnabled(false);
            return;
        }
        if (cashOutInfo.getAvailableBalance() <= 0) { //可提现金额
            cashOutButton.setText("立即提现");
            cashOutButton.setEnabled(false);
            return;
        }

        String money = moneyEdit.getText().toString(); //输入金额
        // A lone "." would make Float.valueOf throw, so it is treated like an empty field.
        if (!TextUtils.isEmpty(money) && !".".equals(money)) {
            float inputMoney = Float.valueOf(money);
            //余额不足 ，可提现金额< 输入金额  不可点击
            float maxMoney = Math.max(cashOutInfo.getAvailableBalance(), inputMoney); //取出大的值
            // True only when the input is strictly above the balance. Example: balance 50, input
            // "80" gives max 80, which equals the input and differs from 50, so the button shows
            // the low-balance label. An input of exactly 50 passes.
            if (maxMoney == inputMoney && maxMoney != cashOutInfo.getAvailableBalance()) {   //输入金额 > 可提现金额
                cashOutButton.setText("余额不足");
                cashOutButton.setEnabled(false);
            } else if (Math.min(cashOutInfo.getMinAmount(), inputMoney) == inputMoney &&
                    Math.min(cashOutInfo.getMinAmount(), inputMoney) != cashOutInfo.getMinAmount()) {  //输入金额小于最低提现金额
                cashOutButton.setText("提现金额最低 ￥" + cashOutInfo.getMinAmount());
                cashOutButton.setEnabled(false);
            } else {
                cashOutButton.setText("立即提现");
                cashOutButton.setEnabled(true);
            }

        } else {
            cashOutButton.setText("立即提现");
            cashOutButton.setEnabled(false);
        }
    }

    /**
     * A missing bean returns silently; requestFees has already re-enabled the button. The title
     * shows the amount received, and the two rows show the charge and the tax, each formatted to
     * two decimals and linked to its rule section.
     */
    private void showFeesDialog(String money, FeesInfoBean bean) {
        if (!DataUtils.valid(bean)) {
            return;
        }

        CashOutFeesDialog.Builder builder = CashOutFeesDialog.newBuilder()
                .setTitle("提现")
                .setMessage(NumberFormatUtils.formatTwoDecimals(bean.getAmountReceived()));

        dialog = builder
                .setFirstRow("服务费", "￥" + NumberFormatUtils.formatTwoDecimals(bean.getServiceCharge()), String.format(UrlConstants.walletDetailRuleUrl, "serviceCharge"))
                .setSecondRow("预测税费", "￥" + NumberFormatUtils.formatTwoDecimals(bean.getTax()), String.format(UrlConstants.walletDetailRuleUrl, "tax"))
                .setButton("确认提现", (dialog, confirmButton) ->
                        onFeesConfirm(money, bean, dialog, confirmButton))
                .show(getActivity());
    }

    //提现服务费和预测税费二次弹窗 点击“确认提现”
    private void onFeesConfirm(String money, FeesInfoBean bean, BaseDialogFragment2 dialog, View confirmButton) {
        confirmFees(money, bean, confirmButton);
    }

    //提现结果的回调
    private void onWithdrawResult(CashOutResultBean bean) {
        // A fragment that is no longer attached to an activity ignores the result.
        if (!DataUtils.valid(bean) || getActivity() == null) {
            return;
        }

        // The screen is finished before the result page opens, so going back from the result page
        // skips this form.
        CashOutFragment.this.getActivity().finish();
        AppRouter.openCashOutResult(getContext(), bean);
    }


    private void confirmFees(String money, FeesInfoBean bean, View confirmButton) {
        // Requires the field to hold the fee dialog shown by showFeesDialog; it is closed before
        // the tax tip dialog appears.
        dialog.dismissSelf();

        WalletBindDialogs.INSTANCE.showTaxTipDialog(getActivity(), () -> {
            onLoginConfirm(money, bean, confirmButton);
            // The Kotlin callback expects a Unit return, so null is returned here.
            return null;
        });
    }

    //二次弹窗确认后执行提现
    private Unit onLoginConfirm(String money, FeesInfoBean bean, View confirmButton) {
        // Runs executeWithdraw with the amount string, fee bean and confirm button. The Unit
        // return type exists only to match a Kotlin function type.
        executeWithdraw(money, bean, confirmButton);
        return null;
    }

    @Override
    protected int getLayoutId3() {
        // The layout must contain every id that onViewCreated binds.
        return AppLayouts.biz_wallet_cash_out_layout;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so notifications arrive for the fragment's
        // whole lifetime, including while its view is being rebuilt.
        Support.getInstance().getCacheProvider().addListener("key_WITHDRAW_TYPE_CHANGED", this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the cache provider stops calling this
        // fragment after it is destroyed.
        Support.getInstance().getCacheProvider().removeListener("key_WITHDRAW_TYPE_CHANGED", this);
    }

    @Override
    public void onListenerChange(String key, int action, int type, Object data) {
        super.onListenerChange(key, action, type, data);
        // Other keys are left to the base class; only a change of withdraw type reloads the
        // account row.
        if (TextUtils.equals("key_WITHDRAW_TYPE_CHANGED", key)) {
            refreshWalletInfo(); //支付方式有更改，刷新账户信息
        }
    }
}
