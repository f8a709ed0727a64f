/*
 * Runs a two-step screen for verifying identity and binding a bank card. It opens on an
 * explanatory panel with two tappable agreement links, and that panel's button swaps in a form for
 * name, ID number, card number, phone and SMS code. When the card field loses focus with at least
 * 16 characters, the bank is looked up on the server; a successful answer fills bankInfo and fades
 * in the bank row, phone and code fields while pushing the submit button down. Submit is enabled
 * only when every field is filled, the ID, card and phone inputs pass InputValidator, and bankInfo
 * is set; a successful bind updates WalletHomeStore and finishes the activity. Both back paths
 * show a wallet dialog instead of leaving.
 */
package com.netease.community.biz.pc.wallet.auth.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.KeyBoardUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.pc.wallet.alipay.InputValidator;
import com.netease.community.biz.pc.wallet.alipay.WalletBindDialogs;
import com.netease.community.biz.pc.wallet.auth.WalletEditTextLayout;
import com.netease.community.biz.pc.wallet.bean.AuthInfoBean;
import com.netease.community.biz.pc.wallet.bean.BankInfoBean;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnCellImpl;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.wallet.WithdrawRequests;

import actionbar.TopBarKt;

import volley.VolleyManager;

import topbar.SectionBuilder;

import app.res.ViewIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ColorRes2;
import app.res.DrawableIds;

import request2.Request2;

import request3.JsonBodyRequest;

import app.callback2.FragmentIntentHelper;

import app.theme.ThemeSetter;

import app.touch.ViewUtils;

import wallet.ui.WalletDialogs;

import gateway.SoftInstanceCache;

import app.wallet2.WalletHomeStore;

import app.util3.JsonUtils;

import app.net.volley.ResponseListener;

import topbar2.ResultCallback;

import theme.ThemeManager;

import anim.AnimatorEndListener;

/**
 * Description: 去认证或绑定银行卡的页面
 */

public class WalletGotoAuthAndBindBankFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Views of the first panel, which explains the manual verification and holds the button that
     * switches to the form. They are bound in onViewReady and filled by setupManualAuthView.
     */
    private View manualAuthScroller;
    private MyTextView manualAuthTitle;
    private MyTextView manualAuthContent1;
    private MyTextView manualAuthContent2;
    private MyTextView manualAuthButton;

    /**
     * Views of the form panel, bound in onViewReady and configured by setupBindView only when the
     * form is first shown.
     */
    private View bindWriteScroller;
    private MyTextView bindWriteTitle;
    private WalletEditTextLayout nameLayout;
    private WalletEditTextLayout idLayout;
    private MyTextView bindSubtitle1;
    private MyTextView bindSubtitle2;
    private WalletEditTextLayout cardLayout;
    private WalletEditTextLayout phoneLayout;
    private WalletEditTextLayout verifyCodeLayout;
    /**
     * The submit button is a container; its text and spinner children are swapped by setLoading.
     */
    private View submitButton;
    private MyTextView submitButtonText;
    private ProgressBar submitProgress;

    /**
     * Span that opens its stored address through AppRouter when tapped and draws in a
     * theme-dependent link colour. It is used for the two links in the manual-auth text.
     */
    public static class UrlSpan extends ClickableSpan {
        private final String url;

        public UrlSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // The application context from Core is used rather than the tapped widget's context,
            // so the open does not depend on the view still being attached.
            AppRouter.openUrl(Core.context(), url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // The colour is re-read from ThemeManager on every draw, so the link follows a
            // dark-mode switch on the next redraw; the underline is turned off.
            ds.setColor(Color.parseColor(ThemeManager.getInstance().isDarkMode() ? "#144E84" : "#1B88EE"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Set only by a successful card query, and cleared when the card text changes or the query
     * fails or errors. It gates the submit button and supplies the bank id, name and icon for the
     * bind request and the home store.
     */
    private BankInfoBean.BankInfoData bankInfo;
    /**
     * The set of the latest bank-info animation, so a new lookup can cancel the running one.
     */
    private AnimatorSet animatorSet = new AnimatorSet();

    @Override
    protected SectionBuilder createTopBar() {
        // The top bar carries only a back button; the title text is empty.
        return TopBarKt.createTitleOnlyBar(this, "");
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        // The back arrow opens the same wallet dialog as the system back key in onBackPressed, so
        // both exits go through one confirmation step.
        getTopBar().registerCallback("top_bar_back", new ResultCallback<ImageBtnCellImpl>() {
            @Override
            public void onResult(@NonNull ImageBtnCellImpl imageBtnCell) {
                imageBtnCell.setOnClickListener(v -> onBackClicked(v));
            }

            private void onBackClicked(View v) {
                if (getActivity() != null) {
                    WalletDialogs.showDialog((FragmentActivity) getActivity(), "step_bind_bank_card");
                }
            }
        });
        // Views of both panels are looked up here. setupManualAuthView and setupBindView both rely
        // on these lookups having already run.
        manualAuthScroller = rootView.findViewById(ViewIds.goto_auth_manual_scroller);
        manualAuthTitle = (MyTextView) rootView.findViewById(ViewIds.goto_auth_manual_title);
        manualAuthContent1 = (MyTextView) rootView.findViewById(ViewIds.goto_auth_manual_content1);
        manualAuthContent2 = (MyTextView) rootView.findViewById(ViewIds.goto_auth_manual_content2);
        manualAuthButton = (MyTextView) rootView.findViewById(ViewIds.goto_auth_manual_btn);

        bindWriteScroller = rootView.findViewById(ViewIds.goto_auth_and_bind_bank_write_scroller);
        bindWriteTitle = (MyTextView) rootView.findViewById(ViewIds.goto_auth_and_bind_bank_write_title);
        nameLayout = (WalletEditTextLayout) rootView.findViewById(ViewIds.goto_auth_write_name);
        idLayout = (WalletEditTextLayout) rootView.findViewById(ViewIds.goto_auth_write_id);
        bindSubtitle1 = (MyTextView) rootView.findViewById(ViewIds.bind_bank_card_subtitle1);
        bindSubtitle2 = (MyTextView) rootView.findViewById(ViewIds.bind_bank_card_subtitle2);
        cardLayout = (WalletEditTextLayout) rootView.findViewById(ViewIds.bind_bank_card_card);
        phoneLayout = (WalletEditTextLayout) rootView.findViewById(ViewIds.bind_bank_card_phone);
        verifyCodeLayout = (WalletEditTextLayout) rootView.findViewById(ViewIds.bind_bank_card_phone_vericode);
        submitButton = rootView.findViewById(ViewIds.goto_auth_write_btn);
        // Text and spinner are looked up inside the submit button, not the root, because they are
        // its children.
        submitButtonText = submitButton.findViewById(ViewIds.btn_text);
        submitProgress = submitButton.findViewById(ViewIds.btn_progress);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter c2, View containerView) {
        super.onApplyTheme(c2, containerView);
        ThemeManager.getInstance().setViewBackground(manualAuthScroller, ColorRes2.bee_BG_FF);
        ThemeManager.getInstance().setViewBackgroundDrawable(manualAuthButton, DrawableIds.biz_wallet_btn_enable_bg);
        ThemeManager.getInstance().setViewBackground(bindWriteScroller, ColorRes2.bee_BG_FF);
        ThemeManager.getInstance().setViewBackgroundDrawable(submitButton, DrawableIds.biz_wallet_btn_enable_bg);
        if (nameLayout != null) {
            nameLayout.refreshTheme();
        }
        if (idLayout != null) {
            idLayout.refreshTheme();
        }
        if (cardLayout != null) {
            cardLayout.refreshTheme();
        }
        if (phoneLayout != null) {
            phoneLayout.refreshTheme();
        }
        if (verifyCodeLayout != null) {
            verifyCodeLayout.refreshTheme();
        }
    }

    @Override
    protected int getLayoutId3() {
        // Inflated layout holding both panels; switchAuthMode decides which one is visible.
        return AppLayouts.biz_wallet_goto_auth_and_bind_bank_layout;
    }

    @Override
    protected boolean onBackPressed() {
        // Returning true consumes the back press, so the page stays open while the dialog is
        // shown.
        if (getActivity() != null) {
            WalletDialogs.showDialog((FragmentActivity) getActivity(), "step_bind_bank_card");
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishSingleActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page always starts on the manual-auth panel; the form is built only after that
        // panel's button is clicked.
        switchAuthMode(true);
    }

    /**
     * Shows one panel, hides the other, and rebuilds the shown panel's texts, listeners and input
     * configs each time it is called.
     */
    private void switchAuthMode(boolean manualAuthMode) {
        if (manualAuthMode) {
            ViewUtils.show(manualAuthScroller);
            ViewUtils.setGone(bindWriteScroller);
            setupManualAuthView();
        } else {
            ViewUtils.setGone(manualAuthScroller);
            ViewUtils.show(bindWriteScroller);
            setupBindView();
        }
    }

    private void setupManualAuthView() {
        ThemeManager.getInstance().setViewBackground(manualAuthScroller, ColorRes2.milk_background);
        manualAuthTitle.setText(Core.context().getString(ResourceIds.biz_my_wallet_goto_auth_manual_title));
        ThemeManager.getInstance().setTextColor(manualAuthTitle, ColorRes2.milk_black33);
        manualAuthContent1.setText(Core.context().getString(ResourceIds.biz_my_wallet_goto_auth_manual_content1));
        ThemeManager.getInstance().setTextColor(manualAuthContent1, ColorRes2.milk_black66);
        ThemeManager.getInstance().setTextColor(manualAuthContent2, ColorRes2.milk_black66);
        // The text resource has two placeholders filled with the two link addresses. The spans
        // below find each link by searching for the same string, so the format arguments and the
        // span strings must stay identical.
        String linkStr = String.format(Core.context().getString(ResourceIds.biz_my_wallet_goto_auth_manual_content2), "https://pay.example/h5/app/privacy.html",
                "https://render.alipay.com/p/yuyan/180020010001196791/preview.html?agreementId=AG00000132");
        SpannableStringBuilder sb = new SpannableStringBuilder(linkStr);
        // Each span covers exactly the address text: it starts where indexOf finds the address and
        // ends that many characters later.
        sb.setSpan(new UrlSpan("https://pay.example/h5/app/privacy.html"), linkStr.indexOf("https://pay.example/h5/app/privacy.html"), linkStr.indexOf("https://pay.example/h5/app/privacy.html") + "https://pay.example/h5/app/privacy.html".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sb.setSpan(new UrlSpan("https://render.alipay.com/p/yuyan/180020010001196791/preview.html?agreementId=AG00000132"), linkStr.indexOf("https://render.alipay.com/p/yuyan/180020010001196791/preview.html?agreementId=AG00000132"), linkStr.indexOf("https://render.alipay.com/p/yuyan/180020010001196791/preview.html?agreementId=AG00000132") + "https://render.alipay.com/p/yuyan/180020010001196791/preview.html?agreementId=AG00000132".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // A highlight colour of 0 is fully transparent, so tapping a link does not leave a
        // coloured block behind it.
        manualAuthContent2.setHighlightColor(0);
        manualAuthContent2.setText(sb);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpans, and the
        // links would not react.
        manualAuthContent2.setMovementMethod(LinkMovementMethod.getInstance());

        // Clicks go to onClick, which matches this button's id and switches to the form panel.
        manualAuthButton.setOnClickListener(this);
        manualAuthButton.setEnabled(true);
        ThemeManager.getInstance().setViewBackgroundDrawable(manualAuthButton, DrawableIds.biz_wallet_btn_enable_bg);
    }

    /**
     * Every field gets a title, hint, input type and callback. Each callback's onTextChanged
     * re-evaluates the submit button and hides that field's error text so a stale error disappears
     * while typing.
     */
    private void setupBindView() {
        ThemeManager.getInstance().setViewBackground(bindWriteScroller, ColorRes2.milk_background);
        bindWriteTitle.setText(Core.context().getString(ResourceIds.biz_my_wallet_goto_auth_and_bind_bank_write_title));
        bindSubtitle2.setText(Core.context().getString(ResourceIds.biz_my_wallet_bind_bank_card_subtitle2));
        bindSubtitle2.setOnClickListener(this);
        // The name field always reports valid and never shows a format error; submit only requires
        // it to be non-empty.
        nameLayout.setInputConfig(new WalletEditTextLayout.InputConfig().setTitle(Core.context().getString(ResourceIds.biz_my_wallet_goto_auth_write_name))
                .setHint(Core.context().getString(ResourceIds.biz_my_wallet_goto_auth_write_name_hint))
                .setType(WalletEditTextLayout.TYPE.NORMAL)
                .setListener(new WalletEditTextLayout.InputCallback() {
                    @Override
                    public void onFocusChanged(boolean hasFocus) {

                    }

                    @Override
                    public boolean isValid() {
                        return true;
                    }

                    @Override
                    public void onTextChanged() {
                        refreshSubmitState();
                        nameLayout.hideVerifyText();
                    }

                    @Override
                    public void onVericodeRequested() {

                    }
                }));
        // The ID field shows its format message when InputValidator rejects the text.
        idLayout.setInputConfig(new WalletEditTextLayout.InputConfig().setTitle(Core.context().getString(ResourceIds.biz_my_wallet_goto_auth_write_id))
                .setHint(Core.context().getString(ResourceIds.biz_my_wallet_goto_auth_write_id_hint))
                .setType(WalletEditTextLayout.TYPE.ID)
                .setVerifyMessage("身份证号格式不正确").setListener(new WalletEditTextLayout.InputCallback() {
                    @Override
                    public void onFocusChanged(boolean hasFocus) {

                    }

                    @Override
                    public boolean isValid() {
                        return InputValidator.INSTANCE.isIdCardValid(idLayout.getContent());
                    }

                    @Override
                    public void onTextChanged() {
                        refreshSubmitState();
                        idLayout.hideVerifyText();
                    }

                    @Override
                    public void onVericodeRequested() {

                    }
                }));
        cardLayout.setInputConfig(new WalletEditTextLayout.InputConfig().setTitle(Core.context().getString(ResourceIds.biz_my_wallet_bind_bank_card_card))
                .setHint(Core.context().getString(ResourceIds.biz_my_wallet_bind_bank_card_card_hint))
                .setType(WalletEditTextLayout.TYPE.BANK_CARD)
                .setVerifyMessage("银行卡号格式不正确").setListener(new WalletEditTextLayout.InputCallback() {
                    @Override
                    public void onFocusChanged(boolean hasFocus) {
                        // A lookup starts only when focus leaves a card field holding at least 16
                        // characters, spaces included. For example, "6222 0202 0000 1" is 16
                        // characters but only 13 digits, yet it still triggers a query.
                        if (!hasFocus && !TextUtils.isEmpty(cardLayout.getContent()) && cardLayout.getContent().length() >= 16) {
                            queryBankInfo();
                        }
                    }

                    @Override
                    public boolean isValid() {
                        return InputValidator.INSTANCE.isBankCardValid(cardLayout.getContent());
                    }

                    @Override
                    public void onTextChanged() {
                        // Any edit drops the previous lookup: bankInfo is cleared, submit is
                        // re-evaluated and disabled, and the bank row is made transparent until a
                        // new query succeeds.
                        bankInfo = null;
                        refreshSubmitState();
                        ViewUtils.setAlpha(cardLayout.findViewById(ViewIds.wallet_edit_text_bank_info), 0f);
                        cardLayout.hideVerifyText();
                    }

                    @Override
                    public void onVericodeRequested() {

                    }
                }));
        phoneLayout.setInputConfig(new WalletEditTextLayout.InputConfig().setTitle(Core.context().getString(ResourceIds.biz_my_wallet_bind_bank_card_phone))
                .setHint(Core.context().getString(ResourceIds.biz_my_wallet_bind_bank_card_phone_hint))
                .setVerifyMessage("手机号格式不正确")
                .setType(WalletEditTextLayout.TYPE.PHONE).setListener(new WalletEditTextLayout.InputCallback() {
                    @Override
                    public void onFocusChanged(boolean hasFocus) {

                    }

                    @Override
                    public boolean isValid() {
                        return InputValidator.INSTANCE.isPhoneNumberValid(phoneLayout.getContent());
                    }

                    @Override
                    public void onTextChanged() {
                        refreshSubmitState();
                        phoneLayout.hideVerifyText();
                        if (verifyCodeLayout != null) {
                            // The code button is enabled once the phone has 11 or more characters
                            // after whitespace is removed. For example, "138 0013 8000" is 13
                            // characters, becomes 11 when stripped, and enables the button.
                            verifyCodeLayout.setVericodeEnable(!TextUtils.isEmpty(phoneLayout.getContent()) && phoneLayout.getContent().replaceAll("\\s*", "").length() >= 11);
                        }
                    }

                    @Override
                    public void onVericodeRequested() {

                    }
                }));
        // The code field accepts any non-empty text. Its request callback is the only path that
        // sends an SMS code.
        verifyCodeLayout.setInputConfig(new WalletEditTextLayout.InputConfig().setTitle(Core.context().getString(ResourceIds.biz_my_wallet_bind_bank_card_phone_vericode))
                .setHint(Core.context().getString(ResourceIds.biz_my_wallet_bind_bank_card_phone_vericode_hint))
                .setType(WalletEditTextLayout.TYPE.VERIFY).setListener(new WalletEditTextLayout.InputCallback() {
                    @Override
                    public void onFocusChanged(boolean hasFocus) {
                    }

                    @Override
                    public boolean isValid() {
                        return true;
                    }

                    @Override
                    public void onTextChanged() {
                        refreshSubmitState();
                    }

                    @Override
                    public void onVericodeRequested() {
                        sendVerifyCode();
                    }
                }));
        // The initial refresh disables submit, because bankInfo is still null and the fields are
        // empty; setLoading(false) shows the text instead of the spinner.
        submitButton.setOnClickListener(this);
        refreshSubmitState();
        setLoading(false);
        ThemeManager.getInstance().setViewBackgroundDrawable(submitButton, DrawableIds.biz_wallet_btn_enable_bg);
        // Tints the spinner with the default colour of the theme's white state list using SRC_IN,
        // so the spinner takes that colour while keeping its own shape.
        submitProgress.getIndeterminateDrawable().setColorFilter(ThemeManager.getInstance().resolveColorStateList(submitProgress.getContext(), ColorRes2.whiteFF).getDefaultColor(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Asks the server to send an SMS code to the whitespace-stripped phone number. It returns
     * silently if the phone layout or the built request is null. On a response, code "0" passes
     * without a toast, any other code shows the server message, and a null body or network error
     * shows a fixed toast.
     */
    private void sendVerifyCode() {
        if (phoneLayout == null) {
            return;
        }

        Request2 request2 = SoftInstanceCache.getInstance(WithdrawRequests.class).createSmsCodeRequest(phoneLayout.getContent().replaceAll("\\s*", ""));
        if (request2 == null) {
            return;
        }

        // The parser turns the raw body into NGBaseDataBean through parseBaseData before the
        // listener receives it.
        VolleyManager.addRequest(new JsonBodyRequest.JsonBodyRequestFactory<NGBaseDataBean<String>>(request2).setParser(string -> parseBaseData(string)).setListener(new ResponseListener<NGBaseDataBean<String>>() {
            @Override
            public void onResponse(int request2, NGBaseDataBean<String> response) {
                if (response == null) {
                    ToastUtils.showToast(Core.context(), "验证码发送错误");
                } else {
                    if (!"0".equals(response.getCode())) {
                        ToastUtils.showToast(Core.context(), response.getMsg());
                    }
                }
            }

            @Override
            public void onErrorResponse(int request2, VolleyError volleyError) {
                ToastUtils.showToast(Core.context(), Core.context().getString(ResourceIds.net_err));
            }
        }).build());
    }

    /**
     * Derives one flag and applies it to both the button and its text, so the text's enabled look
     * matches the button. Name and code need only be non-empty; ID, card and phone must also pass
     * InputValidator, and bankInfo must pass DataUtils.valid.
     */
    private void refreshSubmitState() {
        boolean isValid = InputValidator.INSTANCE.isIdCardValid(idLayout.getContent())
                && InputValidator.INSTANCE.isBankCardValid(cardLayout.getContent())
                && InputValidator.INSTANCE.isPhoneNumberValid(phoneLayout.getContent());
        submitButton.setEnabled(!TextUtils.isEmpty(nameLayout.getContent()) && !TextUtils.isEmpty(idLayout.getContent())
                && !TextUtils.isEmpty(cardLayout.getContent()) && !TextUtils.isEmpty(phoneLayout.getContent())
                && !TextUtils.isEmpty(verifyCodeLayout.getContent()) && DataUtils.valid(bankInfo)
                && isValid);
        submitButtonText.setEnabled(!TextUtils.isEmpty(nameLayout.getContent()) && !TextUtils.isEmpty(idLayout.getContent())
                && !TextUtils.isEmpty(cardLayout.getContent()) && !TextUtils.isEmpty(phoneLayout.getContent())
                && !TextUtils.isEmpty(verifyCodeLayout.getContent()) && DataUtils.valid(bankInfo)
                && isValid);
    }

    /**
     * While loading, the spinner replaces the text and clicks are blocked with setClickable; the
     * enabled state from refreshSubmitState is left as it is.
     */
    private void setLoading(boolean loading) {
        submitProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        submitButtonText.setVisibility(loading ? View.GONE : View.VISIBLE);
        submitButton.setClickable(!loading);
    }

    /**
     * Looks up the bank for the whitespace-stripped card number. A "0" code with data stores
     * bankInfo and starts the reveal animation. Another code clears bankInfo and the layout's bank
     * row and shows the server message. A null body or network error also clears bankInfo and
     * shows a toast.
     */
    private void queryBankInfo() {
        if (cardLayout == null || TextUtils.isEmpty(cardLayout.getContent())) {
            return;
        }
        Request2 request2 = SoftInstanceCache.getInstance(WithdrawRequests.class)
                .createCardQueryRequest(cardLayout.getContent().replaceAll("\\s*", ""));
        VolleyManager.addRequest(new JsonBodyRequest.JsonBodyRequestFactory<BankInfoBean>(request2)
                .setParser(string -> parseBankInfo(string))
                .setListener(new ResponseListener<BankInfoBean>() {
                    @Override
                    public void onResponse(int request2, BankInfoBean response) {
                        if (response == null) {
                            bankInfo = null;
                            ToastUtils.showToast(Core.context(), "银行卡验证失败");
                        } else {
                            if ("0".equals(response.getCode()) && response.getData() != null) {
                                bankInfo = response.getData();
                                animateBankInfoIn();
                            } else {
                                bankInfo = null;
                                cardLayout.setBankInfo(bankInfo);
                                ToastUtils.showToast(Core.context(), response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(int request2, VolleyError volleyError) {
                        bankInfo = null;
                        ToastUtils.showToast(Core.context(), Core.context().getString(ResourceIds.net_err));
                    }
                }).build());
    }

    /**
     * Repeats the field and bankInfo checks, because the button can still be tapped in states the
     * enabled flag does not cover. It returns silently if any field is empty or no bank id is
     * known.
     */
    private void submitBindBank() {
        if (TextUtils.isEmpty(nameLayout.getContent()) ||
                TextUtils.isEmpty(idLayout.getContent()) ||
                TextUtils.isEmpty(cardLayout.getContent()) ||
                TextUtils.isEmpty(phoneLayout.getContent()) ||
                TextUtils.isEmpty(verifyCodeLayout.getContent())) {
            return;
        }
        if (bankInfo == null || TextUtils.isEmpty(bankInfo.getBankId())) {
            return;
        }

        setLoading(true);
        // Name, ID and code are sent as typed, while the card and phone numbers have all
        // whitespace removed, matching the formatting used by the query and SMS requests.
        Request2 request2 = SoftInstanceCache.getInstance(WithdrawRequests.class)
                .createBankCardBindRequest(nameLayout.getContent(),
                        idLayout.getContent(),
                        bankInfo.getBankId(),
                        cardLayout.getContent().replaceAll("\\s*", ""),
                        phoneLayout.getContent().replaceAll("\\s*", ""),
                        verifyCodeLayout.getContent());
        VolleyManager.addRequest(new JsonBodyRequest.JsonBodyRequestFactory<AuthInfoBean>(request2)
                .setParser(string -> parseAuthInfo(string))
                .setListener(new ResponseListener<AuthInfoBean>() {
                    @Override
                    public void onResponse(int request2, AuthInfoBean response) {
                        // Loading ends before the response is examined, so every branch leaves the
                        // button usable again.
                        setLoading(false);
                        if (response == null) {
                            ToastUtils.showToast(Core.context(), "银行卡绑定失败");
                        } else {
                            if ("0".equals(response.getCode())) {
                                // On success the home store gets the returned data plus the bank
                                // name and icon from the earlier lookup, and the hosting activity
                                // is closed.
                                WalletHomeStore.INSTANCE.updateBankCardInfo(response.getData(), bankInfo.getBankName(), bankInfo.getBankIconUrl());
                                ToastUtils.showToast(Core.context(), "银行卡绑定成功");
                                if (getActivity() != null) {
                                    ((FragmentActivity) getActivity()).finish();
                                }
                            } else if (TextUtils.equals("1880005", response.getCode())) {
                                // This one response code opens the shared bind dialog with mode 2
                                // instead of showing the server message.
                                WalletBindDialogs.INSTANCE.showBindDialog(requireActivity(), 2);
                            } else {
                                ToastUtils.showToast(Core.context(), response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(int request2, VolleyError volleyError) {
                        ToastUtils.showToast(Core.context(), Core.context().getString(ResourceIds.net_err));
                        setLoading(false);
                    }
                }).build());
    }

    /**
     * Static JSON parsers handed to the request factories as parser lambdas; each maps the body
     * onto its bean class with JsonUtils.
     */
    private static BankInfoBean parseBankInfo(String response) {
        return JsonUtils.fromJsonClass(response, BankInfoBean.class);
    }

    private static AuthInfoBean parseAuthInfo(String response) {
        return JsonUtils.fromJsonClass(response, AuthInfoBean.class);
    }

    private static NGBaseDataBean parseBaseData(String response) {
        return JsonUtils.fromJsonClass(response, NGBaseDataBean.class);
    }

    /**
     * Shows the bank row and fades in the bank info, phone and code fields while the submit
     * button's top margin grows by the height the bank row adds. It does nothing if any of the
     * four views is missing.
     */
    private void animateBankInfoIn() {
        if (cardLayout == null || phoneLayout == null || verifyCodeLayout == null || submitButton == null) {
            return;
        }
        // The height is read before setBankInfo changes the layout, so the later difference
        // measures only the added bank row.
        int origin = cardLayout.getHeight();
        cardLayout.setBankInfo(bankInfo);
        View bankInfoContainer = cardLayout.findViewById(ViewIds.wallet_edit_text_bank_info);
        // The new height is known only after layout, so the animation is built in a global-layout
        // callback. The callback removes itself after the first run, which gives one animation per
        // lookup.
        bankInfoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int newHeight = cardLayout.getHeight();
                // Worked example: origin 100 and newHeight 160 give 160 - 100 = 60, the height
                // added by the bank row. The submit button's margin grows by this many
                // pixels.
                int translation = newHeight - origin;
                ValueAnimator bankInfoAnimator = ObjectAnimator.ofFloat(bankInfoContainer, "alpha", 0f, 1f);
                bankInfoAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (submitButton.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) submitButton.getLayoutParams();
                            // The margin is rebuilt from the 48dp base on every frame, not added
                            // to the previous value. A fraction of 0.5 with translation 60 gives
                            // 48dp + 30px.
                            lp2.topMargin = (int) ScreenUtils.dp2px(48) + (int) ((float) translation * animation.getAnimatedFraction());
                            submitButton.setLayoutParams(lp2);
                        }
                    }
                });
                // The phone and code fields fade in with the bank row; onAnimationStart makes them
                // visible first so the fade can be seen.
                ObjectAnimator phoneInAnimator = ObjectAnimator.ofFloat(phoneLayout, "alpha", 0f, 1f);
                ObjectAnimator verifyAnimator = ObjectAnimator.ofFloat(verifyCodeLayout, "alpha", 0f, 1f);
                // animatorSet is replaced for every successful lookup, so each run animates only
                // the three animators built here. The old set is cancelled so two fades never
                // drive the same views at once.
                animatorSet.cancel();
                animatorSet = new AnimatorSet();
                // All three fades share a 200 ms duration and a decelerating curve.
                animatorSet.setDuration(200);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                animatorSet.playTogether(bankInfoAnimator, phoneInAnimator, verifyAnimator);
                animatorSet.addListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        ViewUtils.show(phoneLayout);
                        ViewUtils.show(verifyCodeLayout);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Showing the fields again here keeps them visible even when a newer
                        // lookup cancels this set, because cancelling an Animator also delivers
                        // onAnimationEnd.
                        super.onAnimationEnd(animation);
                        ViewUtils.show(phoneLayout);
                        ViewUtils.show(verifyCodeLayout);
                        // A one-shot pre-draw listener moves the code button after the final
                        // layout. It removes itself, and returning false skips that frame so the
                        // next draw shows the updated position.
                        verifyCodeLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                verifyCodeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                                verifyCodeLayout.updateVericodePosition();
                                return false;
                            }
                        });
                    }
                });
                animatorSet.start();
                bankInfoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Dispatches clicks by view id. The keyboard is hidden before submitting or opening the bank
     * list so it does not cover the result or stay open on the next page.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == ViewIds.goto_auth_manual_btn) {
            switchAuthMode(false);
        } else if (id == ViewIds.goto_auth_write_btn) {
            KeyBoardUtils.hideSoftInput(view);
            submitBindBank();
        } else if (id == ViewIds.bind_bank_card_subtitle2) {
            KeyBoardUtils.hideSoftInput(view);
            openSupportBanks();
        }
    }

    /**
     * Opens the supported-banks list in its own activity through FragmentIntentHelper. It returns
     * early when the fragment has no context, for example after it is detached.
     */
    private void openSupportBanks() {
        if (getContext() == null) {
            return;
        }
        Intent intent = FragmentIntentHelper.createIntent(getContext(), WalletSupportBanksFragment.class.getName(), WalletSupportBanksFragment.class.getSimpleName(), null);
        getContext().startActivity(intent);
    }
}
