/*
 * Drives a two-step wallet screen. It opens on a manual-auth notice, and the notice's button swaps
 * to a form that takes name, ID, bank card, phone and SMS code and binds the card. Every field
 * edit recomputes whether submit is enabled. Leaving the card field with enough text queries the
 * bank, and a successful lookup is kept in bankInfo and faded into view along with the phone and
 * code fields. Editing the card clears bankInfo again. A successful bind broadcasts the verified
 * state, closes the activity and opens the wallet.
 */
package com.netease.nr.biz.pc.wallet.auth.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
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

import cf.ViewHelper;

import com.android.volley.VolleyError;
import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.KeyBoardUtils;
import app.R;
import com.netease.community.biz.BizRouter;
import com.netease.community.view.topbar.define.TopBarDefineKt;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnCellImpl;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.utils.sys.ScreenUtils;
import com.netease.nr.biz.pc.wallet.MyWalletHomeFragment;
import com.netease.nr.biz.pc.wallet.auth.WalletEditTextLayout;
import com.netease.nr.biz.pc.wallet.bean.AuthInfoBean;
import com.netease.nr.biz.pc.wallet.bean.BankInfoBean;

import d2.SimpleAnimatorListener;

import fr.TrackHelper;

import ir.WalletApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mp.HttpRequest;

import np.RequestTask;

import on.RequestExecutor;

import qm.ApiFactory;

import topbar2.ResultCallback;

import rn.ResponseListener;

import tn.JsonUtils;

import vi.IntentUtils;

import theme.ThemeManager;
import ym.SkinSetter;

/**
 * 去认证和绑定银行卡页面
 */
public class WalletGotoAuthAndBindBankFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Views of the manual-auth notice, the screen every new view starts on.
     */
    private View authManualScroller;
    private MyTextView authManualTitle;
    private MyTextView authManualContent1;
    private MyTextView authManualContent2;
    private MyTextView authManualButton;

    /**
     * Views of the bind form; submitText and progressBar are children of submitButton and swap
     * places in setLoading.
     */
    private View bindBankScroller;
    private MyTextView bindBankTitle;
    private WalletEditTextLayout nameLayout;
    private WalletEditTextLayout idLayout;
    private MyTextView bindBankSubtitle1;
    private MyTextView bindBankSubtitle2;
    private WalletEditTextLayout cardLayout;
    private WalletEditTextLayout phoneLayout;
    private WalletEditTextLayout vericodeLayout;
    private View submitButton;
    private MyTextView submitText;
    private ProgressBar progressBar;

    /**
     * Result of the last successful card query. It is cleared when a query fails or the card
     * number is edited, and must hold a
     * bank id before a bind is sent.
     */
    private BankInfoBean.BankInfoData bankInfo;

    /**
     * The set of the latest query, so a later query can cancel a fade still in progress.
     */
    private AnimatorSet animatorSet = new AnimatorSet();

    @Override
    protected int getLayoutId() {
        return R.layout.biz_wallet_goto_auth_and_bind_bank_layout;
    }

    @Override
    protected com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement createTopBar() {
        // TopBar 标题为空
        return TopBarDefineKt.createDefaultTopBar(this, "");
    }

    /**
     * Reports the back press as handled in every case, passing the step name to TrackHelper when
     * an activity is attached; nothing here closes the fragment.
     */
    @Override
    protected boolean onBackPressed() {
        if (getActivity() != null) {
            TrackHelper.handleStepBack((FragmentActivity) getActivity(), "step_bind_bank_card");
        }
        return true;
    }

    /**
     * One click handler serves the manual button, the supported-banks subtitle and submit,
     * dispatched by view id; the last two hide the soft keyboard before acting.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id_2.goto_auth_manual_btn) {                     // 切换到绑定银行卡填写页面
            setAuthMode(false);
        } else if (id == R.id_2.bind_bank_card_subtitle2) {            // 显示支持银行列表
            KeyBoardUtils.hideSoftInput(v);
            openSupportBanks();
        } else if (id == R.id_2.goto_auth_write_btn) {               // 认证或绑定银行卡
            KeyBoardUtils.hideSoftInput(v);
            submitBind();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOnCreate();
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        // The top bar back cell only reports the same step to TrackHelper as onBackPressed does;
        // it does not finish the activity itself.
        getTopBar().registerCallback("top_bar_back", new ResultCallback<ImageBtnCellImpl>() {
            @Override
            public void onResult(@NonNull ImageBtnCellImpl cell) {
                cell.setOnClickListener(v -> onTopBarBackClick(v));
            }

            private void onTopBarBackClick(View v) {
                if (getActivity() != null) {
                    TrackHelper.handleStepBack((FragmentActivity) getActivity(), "step_bind_bank_card");
                }
            }
        });

        authManualScroller = rootView.findViewById(R.id_2.goto_auth_manual_scroller);
        authManualTitle = rootView.findViewById(R.id_2.goto_auth_manual_title);
        authManualContent1 = rootView.findViewById(R.id_2.goto_auth_manual_content1);
        authManualContent2 = rootView.findViewById(R.id_2.goto_auth_manual_content2);
        authManualButton = rootView.findViewById(R.id_2.goto_auth_manual_btn);

        bindBankScroller = rootView.findViewById(R.id_2.goto_auth_and_bind_bank_write_scroller);
        bindBankTitle = rootView.findViewById(R.id_2.goto_auth_and_bind_bank_write_title);
        nameLayout = rootView.findViewById(R.id_2.goto_auth_write_name);
        idLayout = rootView.findViewById(R.id_2.goto_auth_write_id);
        bindBankSubtitle1 = rootView.findViewById(R.id_2.bind_bank_card_subtitle1);
        bindBankSubtitle2 = rootView.findViewById(R.id_2.bind_bank_card_subtitle2);
        cardLayout = rootView.findViewById(R.id_2.bind_bank_card_card);
        phoneLayout = rootView.findViewById(R.id_2.bind_bank_card_phone);
        vericodeLayout = rootView.findViewById(R.id_2.bind_bank_card_phone_vericode);
        submitButton = rootView.findViewById(R.id_2.goto_auth_write_btn);
        // Text and spinner are found inside the submit button, so setLoading toggles them within
        // that one view.
        submitText = submitButton.findViewById(R.id_2.btn_text);
        progressBar = submitButton.findViewById(R.id_2.btn_progress);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The bind form is shown only after the manual button is clicked, which calls
        // setAuthMode(false) through onClick.
        setAuthMode(true);
    }

    /**
     * Re-applies theme colors and backgrounds to both screens on a skin change, including
     * whichever scroller is hidden at the time.
     */
    @Override
    protected void applySkin(@NonNull SkinSetter setter, View view) {
        super.applySkin(setter, view);

        ThemeManager.getInstance().setViewBackground(authManualScroller, R.color.milk_background);
        ThemeManager.getInstance().setTextColor(authManualTitle, R.color.milk_black33);
        ThemeManager.getInstance().setTextColor(authManualContent1, R.color.milk_black66);
        ThemeManager.getInstance().setTextColor(authManualContent2, R.color.milk_black66);
        ThemeManager.getInstance().setTextColor(authManualButton, R.color.milk_black33);
        ThemeManager.getInstance().applyBackgroundDrawable(authManualButton, R.drawable.biz_wallet_btn_enable_bg);

        ThemeManager.getInstance().setViewBackground(bindBankScroller, R.color.milk_background);
        ThemeManager.getInstance().setTextColor(bindBankTitle, R.color.milk_black33);
        ThemeManager.getInstance().setTextColor(bindBankSubtitle2, R.color.milk_Blue);
        ThemeManager.getInstance().setTextColor(submitText, R.color.milk_black33);
        ThemeManager.getInstance().applyBackgroundDrawable(submitButton, R.drawable.biz_wallet_btn_enable_bg);

        // Each input layout refreshes its own themed parts; any that were not found are skipped.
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
        if (vericodeLayout != null) {
            vericodeLayout.refreshTheme();
        }
    }

    /**
     * Shows exactly one of the two scrollers and fills it; the bind branch re-installs every input
     * config and listener each time it runs.
     */
    private void setAuthMode(boolean isManual) {
        if (isManual) { // 手动输入
            ViewHelper.setVisible(authManualScroller);
            ViewHelper.setGone(bindBankScroller);

            showManualAuthView();
        } else {    // 绑定银行卡
            ViewHelper.setGone(authManualScroller);
            ViewHelper.setVisible(bindBankScroller);

            showBindBankView();
        }
    }

    /**
     * 请求获取短信验证码
     */
    private void requestVerifyCode() {
        // Sends an SMS code request for the phone field; nothing is sent if the layout or the
        // request from the factory is missing.
        if (phoneLayout == null) {
            return;
        }

        // The pattern removes every whitespace run, so "123 4567 8901" becomes "12345678901".
        String phoneNumber = phoneLayout.getContent().replaceAll("\\s*", "");

        HttpRequest request = ApiFactory.create(WalletApi.class).getVerifyCodeRequest(phoneNumber);
        if (request == null) {
            return;
        }
        RequestTask<NGBaseDataBean<String>> requestTask = new RequestTask.Builder<NGBaseDataBean<String>>(request)
                .parser((s -> parseNGBaseData(s)))
                .listener(new ResponseListener<NGBaseDataBean<String>>() {
                    @Override
                    public void onResponse(int i, NGBaseDataBean<String> ngBaseDataBean) {
                        // Only failures are shown: a null parse toasts a fixed message, a code
                        // other than "0" toasts the server message, and code "0" shows nothing.
                        if (ngBaseDataBean == null) {
                            ToastUtils.showToast(Core.context(), "验证码发送错误");
                        } else if (!"0".equals(ngBaseDataBean.getCode())) {
                            ToastUtils.showToast(Core.context(), ngBaseDataBean.getMsg());
                        }
                    }

                    @Override
                    public void onErrorResponse(int i, VolleyError volleyError) {
                        ToastUtils.showToast(Core.context(), Core.context().getString(R.string.net_err));
                    }
                })
                .build();
        RequestExecutor.execute(requestTask);
    }

    /**
     * Submit is enabled only when all five fields are non-empty and bankInfo passes
     * DataUtils.valid; this runs on every field edit and once when the form is built.
     */
    private void updateSubmitEnabled() {
        submitButton.setEnabled(!TextUtils.isEmpty(nameLayout.getContent()) && !TextUtils.isEmpty(idLayout.getContent())
                && !TextUtils.isEmpty(cardLayout.getContent()) && !TextUtils.isEmpty(phoneLayout.getContent()) &&
                !TextUtils.isEmpty(vericodeLayout.getContent()) && DataUtils.valid(bankInfo));
    }

    /**
     * While loading, the button shows the spinner and is not clickable, blocking repeat submits;
     * its enabled state is left to updateSubmitEnabled.
     */
    private void setLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        submitText.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        submitButton.setClickable(!isLoading);
    }

    /**
     * 手动输入认证页面内容和样式
     */
    private void showManualAuthView() {
        ThemeManager.getInstance().setViewBackground(authManualScroller, R.color.milk_background);

        authManualTitle.setText(Core.context().getString(R.string.biz_my_wallet_goto_auth_manual_title));
        ThemeManager.getInstance().setTextColor(authManualTitle, R.color.milk_black33);

        authManualContent1.setText(Core.context().getString(R.string.biz_my_wallet_goto_auth_manual_content1));
        ThemeManager.getInstance().setTextColor(authManualContent1, R.color.milk_black66);
        ThemeManager.getInstance().setTextColor(authManualContent2, R.color.milk_black66);
        String url = "https://pay.example/app/privacy.html";
        // The URL is substituted into the resource text, then found again so a span can cover
        // exactly its characters.
        String content2 = String.format(Core.context().getString(R.string.biz_my_wallet_goto_auth_manual_content2), url);
        SpannableStringBuilder sp = new SpannableStringBuilder(content2);

        String regex = "https://pay.example/app/privacy.html";
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(content2);

        // Every occurrence of the URL in the formatted text gets its own LinkSpan.
        while (m.find()) {
            LinkSpan sp2 = new LinkSpan(m.group());
            sp.setSpan(sp2, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // A transparent highlight hides the press tint, and LinkMovementMethod is what routes taps
        // on the text to the ClickableSpan.
        authManualContent2.setHighlightColor(Color.TRANSPARENT);
        authManualContent2.setText(sp);
        authManualContent2.setMovementMethod(LinkMovementMethod.getInstance());

        // This button is the only way into the bind form.
        authManualButton.setOnClickListener(this);
        authManualButton.setEnabled(true);
        ThemeManager.getInstance().setTextColor(authManualButton, R.color.milk_black33);
        ThemeManager.getInstance().applyBackgroundDrawable(authManualButton, R.drawable.biz_wallet_btn_enable_bg);
    }

    /**
     * 绑定卡确认信息页面内容和样式
     */
    private void showBindBankView() {
        ThemeManager.getInstance().setViewBackground(bindBankScroller, R.color.milk_background);

        bindBankTitle.setText(Core.context().getString(R.string.biz_my_wallet_goto_auth_and_bind_bank_write_title));
        ThemeManager.getInstance().setTextColor(bindBankTitle, R.color.milk_black33);

        bindBankSubtitle2.setText(Core.context().getString(R.string.biz_my_wallet_bind_bank_card_subtitle2));
        ThemeManager.getInstance().setTextColor(bindBankSubtitle2, R.color.milk_Blue);
        // The subtitle works as a link; onClick opens the supported-banks list from it.
        bindBankSubtitle2.setOnClickListener(this);

        // 姓名输入初始化
        nameLayout.setInputConfig(new WalletEditTextLayout.InputConfig()
                .setTitle(Core.context().getString(R.string.biz_my_wallet_goto_auth_write_name))
                .setHint(Core.context().getString(R.string.biz_my_wallet_goto_auth_write_name_hint))
                .setType(WalletEditTextLayout.TYPE.NORMAL)
                .setListener(new WalletEditTextLayout.InputListener() {
                    @Override
                    public void onFocusChanged(boolean shown) {
                    }

                    @Override
                    public void onTextChanged2() {
                        // Name and ID edits only feed the submit check; their focus and code
                        // callbacks do nothing.
                        updateSubmitEnabled();
                    }

                    @Override
                    public void onVericodeRequested() {

                    }
                }));

        // 身份证输入初始化
        idLayout.setInputConfig(new WalletEditTextLayout.InputConfig()
                .setTitle(Core.context().getString(R.string.biz_my_wallet_goto_auth_write_id))
                .setHint(Core.context().getString(R.string.biz_my_wallet_goto_auth_write_id_hint))
                .setType(WalletEditTextLayout.TYPE.ID)
                .setListener(new WalletEditTextLayout.InputListener() {
                    @Override
                    public void onFocusChanged(boolean shown) {
                    }

                    @Override
                    public void onTextChanged2() {
                        updateSubmitEnabled();
                    }

                    @Override
                    public void onVericodeRequested() {

                    }
                }));

        // 银行卡输入初始化
        cardLayout.setInputConfig(new WalletEditTextLayout.InputConfig()
                .setTitle(Core.context().getString(R.string.biz_my_wallet_bind_bank_card_card))
                .setHint(Core.context().getString(R.string.biz_my_wallet_bind_bank_card_card_hint))
                .setType(WalletEditTextLayout.TYPE.BANK_CARD)
                .setListener(new WalletEditTextLayout.InputListener() {
                    @Override
                    public void onFocusChanged(boolean shown) {
                        // A lookup is sent on losing focus once the raw text, spaces included, has
                        // at least 16 characters; "1234 5678 9012" is 14 and sends nothing, while
                        // "1234 5678 9012 3" is 16.
                        if (!shown && !TextUtils.isEmpty(cardLayout.getContent())
                                && cardLayout.getContent().length() >= 16) {    // 失去焦点时验证是否符合银行卡规范
                            queryBankInfo();
                        }
                    }

                    @Override
                    public void onTextChanged2() {
                        // Any card edit drops the earlier lookup, so submit stays off until a new
                        // one succeeds; the bank info view is hidden at once by zero alpha, not
                        // removed from layout.
                        bankInfo = null;
                        updateSubmitEnabled();

                        View bankInfoView = cardLayout.findViewById(R.id_2.wallet_edit_text_bank_info);
                        ViewHelper.setAlpha(bankInfoView, 0.0F);
                    }

                    @Override
                    public void onVericodeRequested() {

                    }
                }));

        // 电话号码输入初始化
        phoneLayout.setInputConfig(new WalletEditTextLayout.InputConfig()
                .setTitle(Core.context().getString(R.string.biz_my_wallet_bind_bank_card_phone))
                .setHint(Core.context().getString(R.string.biz_my_wallet_bind_bank_card_phone_hint))
                .setType(WalletEditTextLayout.TYPE.PHONE)
                .setListener(new WalletEditTextLayout.InputListener() {
                    @Override
                    public void onFocusChanged(boolean shown) {
                    }

                    @Override
                    public void onTextChanged2() {
                        updateSubmitEnabled();

                        // The code button is enabled once the phone, with whitespace stripped, has
                        // at least 11 characters; "123 4567 890" gives 10 and keeps it off.
                        if (vericodeLayout != null) {
                            vericodeLayout.setVericodeEnable(!TextUtils.isEmpty(phoneLayout.getContent()) &&
                                    phoneLayout.getContent().replaceAll("\\s*", "").length() >= 11);
                        }
                    }

                    @Override
                    public void onVericodeRequested() {
                    }
                }));

        // 验证码输入初始化
        vericodeLayout.setInputConfig(new WalletEditTextLayout.InputConfig()
                .setTitle(Core.context().getString(R.string.biz_my_wallet_bind_bank_card_phone_vericode))
                .setHint(Core.context().getString(R.string.biz_my_wallet_bind_bank_card_phone_vericode_hint))
                .setType(WalletEditTextLayout.TYPE.VERIFY)
                .setListener(new WalletEditTextLayout.InputListener() {
                    @Override
                    public void onFocusChanged(boolean shown) {
                    }

                    @Override
                    public void onTextChanged2() {
                        updateSubmitEnabled();
                    }

                    @Override
                    public void onVericodeRequested() {
                        // The code field's own request button is the only trigger for sending an
                        // SMS code.
                        requestVerifyCode();
                    }
                }));

        submitButton.setOnClickListener(this);
        // Runs after the listeners are set, so the first enabled state reflects current field
        // contents, and setLoading(false) shows the text and makes the button clickable.
        updateSubmitEnabled();
        setLoading(false);
        ThemeManager.getInstance().setTextColor(submitText, R.color.milk_Text);
        ThemeManager.getInstance().applyBackgroundDrawable(submitButton, R.drawable.biz_wallet_btn_enable_bg);
        // Tints the spinner with the default color of the themed white color list.
        progressBar.getIndeterminateDrawable().setColorFilter(
                ThemeManager.getInstance().resolveColorStateList(progressBar.getContext(), R.color.whiteFF).getDefaultColor(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * 查询银行卡信息
     */
    private void queryBankInfo() {
        if (cardLayout == null || TextUtils.isEmpty(cardLayout.getContent())) {
            return;
        }

        // 将输入银行卡中的空格去掉
        String cardNo = cardLayout.getContent().replaceAll("\\s*", "");

        // The lookup uses the card number with all whitespace removed, so "1234 5678 9012 3456" is
        // sent as "1234567890123456".
        HttpRequest request = ApiFactory.create(WalletApi.class).getBankInfoRequest(cardNo);
        RequestTask<BankInfoBean> requestTask = new RequestTask.Builder<BankInfoBean>(request)
                .parser((s -> parseBankInfo(s)))
                .listener(new ResponseListener<BankInfoBean>() {
                    @Override
                    public void onResponse(int i, BankInfoBean bankInfoBean) {
                        // Every failure clears bankInfo, but only the non-"0" code branch also
                        // passes the null to cardLayout; success stores the data and starts the
                        // reveal animation.
                        if (bankInfoBean == null) {
                            bankInfo = null;
                            ToastUtils.showToast(Core.context(), "银行卡验证失败");
                        } else if (!"0".equals(bankInfoBean.getCode()) || bankInfoBean.getData() == null) {
                            bankInfo = null;
                            cardLayout.setBankInfo(bankInfo);
                            ToastUtils.showToast(Core.context(), bankInfoBean.getMsg());
                        } else {
                            bankInfo = bankInfoBean.getData();
                            showBankInfoAnimation();
                        }
                    }

                    @Override
                    public void onErrorResponse(int i, VolleyError volleyError) {
                        bankInfo = null;
                        ToastUtils.showToast(Core.context(), Core.context().getString(R.string.net_err));
                    }
                })
                .build();
        RequestExecutor.execute(requestTask);
    }

    /**
     * 绑定或认证
     */
    private void submitBind() {
        // Repeats the enable checks and also requires a non-empty bank id from the lookup, so a
        // stored result without one cannot be submitted.
        if (TextUtils.isEmpty(nameLayout.getContent()) || TextUtils.isEmpty(idLayout.getContent())
                || TextUtils.isEmpty(cardLayout.getContent()) || TextUtils.isEmpty(phoneLayout.getContent()) ||
                TextUtils.isEmpty(vericodeLayout.getContent()) || bankInfo == null || TextUtils.isEmpty(bankInfo.getBankId())) {
            return;
        }

        setLoading(true);

        // 将输入银行卡和电话中的空格去掉
        HttpRequest request = ApiFactory.create(WalletApi.class).getBindBankCardRequest(nameLayout.getContent(), idLayout.getContent(), bankInfo.getBankId(), cardLayout.getContent().replaceAll("\\s*", ""), phoneLayout.getContent().replaceAll("\\s*", ""), vericodeLayout.getContent());
        RequestTask<AuthInfoBean> requestTask = new RequestTask.Builder<AuthInfoBean>(request)
                .parser((s -> parseAuthInfo(s)))
                .listener(new ResponseListener<AuthInfoBean>() {
                    @Override
                    public void onResponse(int statusCode, AuthInfoBean authInfoBean) {
                        // Loading ends on every response before the result is read, so a failed
                        // bind leaves the form ready to send again.
                        setLoading(false);

                        if (authInfoBean == null) {
                            ToastUtils.showToast(Core.context(), "银行卡绑定失败");
                        } else if ("0".equals(authInfoBean.getCode())) {
                            // On code "0" the verified state is broadcast under
                            // key_wallet_auth_state, then the hosting activity is finished and the
                            // wallet home is opened, in that order.
                            Support.get().messageCenter().sendMessage("key_wallet_auth_state", MyWalletHomeFragment.VERIFIED_STATE, 0, null);
                            ToastUtils.showToast(Core.context(), "银行卡绑定成功");
                            if (getActivity() != null) {
                                ((com.netease.newsreader.common.base.activity.FragmentActivity) getActivity()).finish();
                            }

                            BizRouter.openMyWallet(getContext());
                        } else {
                            ToastUtils.showToast(Core.context(), authInfoBean.getMsg());
                        }
                    }

                    @Override
                    public void onErrorResponse(int statusCode, VolleyError volleyError) {
                        ToastUtils.showToast(Core.context(), Core.context().getString(R.string.net_err));
                        setLoading(false);
                    }
                })
                .build();
        RequestExecutor.execute(requestTask);
    }

    /**
     * 查询出银行信息后动画显示
     */
    private void showBankInfoAnimation() {
        // All four views are needed: the phone and code fields fade in and the submit button is
        // pushed down.
        if (cardLayout == null || phoneLayout == null || vericodeLayout == null || submitButton == null) {
            return;
        }
        // Height is read before setBankInfo so the layout listener can compare it with the height
        // after the bank info is laid out.
        int oldHeight = cardLayout.getHeight();
        cardLayout.setBankInfo(bankInfo);
        final View bankInfoView = cardLayout.findViewById(R.id_2.wallet_edit_text_bank_info);
        // Waits for the next layout pass so getHeight includes the bank info; the listener removes
        // itself at the end, so it runs once for each lookup.
        bankInfoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int newHeight = cardLayout.getHeight();
                // The sum reduces to newHeight + oldHeight; with oldHeight 100 and newHeight 140
                // it is 240, so the button's top margin grows from 48dp in pixels to that plus 240
                // px over the fade.
                int moveHeight = (newHeight - oldHeight) + oldHeight + oldHeight;
                ObjectAnimator animBankInfo = ObjectAnimator.ofFloat(bankInfoView, "alpha", 0f, 1f);
                animBankInfo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if (submitButton.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) submitButton.getLayoutParams();
                            // The margin is rebuilt from the base each frame, not added to, so
                            // frames never accumulate; at fraction 0.5 with moveHeight 240 it is
                            // 48dp in pixels plus 120 px.
                            params.topMargin = (int) ScreenUtils.dp2px(48.0F) + (int) (valueAnimator.getAnimatedFraction() * moveHeight);
                            submitButton.setLayoutParams(params);
                        }
                    }
                });
                ObjectAnimator animPhone = ObjectAnimator.ofFloat(phoneLayout, "alpha", 0f, 1f);
                ObjectAnimator animVericode = ObjectAnimator.ofFloat(vericodeLayout, "alpha", 0f, 1f);

                // The set is replaced for each query. A second query that returns while a fade is
                // still running cancels the old set, so the new set starts from zero alpha.
                animatorSet.cancel();
                animatorSet = new AnimatorSet();
                // All three fades run together for 200 ms, slowing toward the end.
                animatorSet.setDuration(200);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                animatorSet.playTogether(animBankInfo, animPhone, animVericode);
                animatorSet.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Phone and code fields are made visible as the set starts so their fade
                        // from zero alpha can be seen, and again at the end.
                        ViewHelper.setVisible(phoneLayout);
                        ViewHelper.setVisible(vericodeLayout);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ViewHelper.setVisible(phoneLayout);
                        ViewHelper.setVisible(vericodeLayout);

                        // Focus moves to the code field on the next draw after the reveal; the
                        // listener removes itself and returns false, which skips that single
                        // frame.
                        vericodeLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                vericodeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                                vericodeLayout.requestInputFocus();
                                return false;
                            }
                        });
                    }
                });
                animatorSet.start();

                bankInfoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Maps the bind response JSON onto AuthInfoBean through JsonUtils; the listener treats a null
     * result as a failed bind.
     */
    private static AuthInfoBean parseAuthInfo(String data) {
        return JsonUtils.fromJson(data, AuthInfoBean.class);
    }

    /**
     * 打开支持银行列表页面
     */
    private void openSupportBanks() {
        if (getContext() == null) {
           return;
        }
        // Opens WalletSupportBanksFragment inside an activity intent built by IntentUtils, with no
        // extra arguments.
        Intent intent = IntentUtils.createFragmentIntent(getContext(), WalletSupportBanksFragment.class.getName(), WalletSupportBanksFragment.class.getSimpleName(), null);
        Context context = getContext();
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context;
        // it is added only when the intent lacks it.
        if (!(context instanceof Activity) && !ASMPrivacyUtil.hasIntentFlag(intent, Intent.FLAG_ACTIVITY_NEW_TASK)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Parses into a raw NGBaseDataBean that the SMS code task treats as NGBaseDataBean<String>,
     * reading only its code and message.
     */
    private static NGBaseDataBean parseNGBaseData(String data) {
        return JsonUtils.fromJson(data, NGBaseDataBean.class);
    }

    /**
     * Backs the card lookup; the listener reads code, message and data from the result.
     */
    private static BankInfoBean parseBankInfo(String data) {
        return JsonUtils.fromJson(data, BankInfoBean.class);
    }

    /**
     * Clickable span that carries one URL and opens it through BizRouter with the app context when
     * tapped.
     */
    private static class LinkSpan extends ClickableSpan {
        private final String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            BizRouter.openUrl(Core.context(), url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Color is picked from dark mode each time the span is drawn, and the underline is
            // removed, so the link stands out by color alone.
            ds.setColor(Color.parseColor(ThemeManager.getInstance().isDarkMode() ? "#144E84" : "#1B88EE"));
            ds.setUnderlineText(false);
        }
    }
}
