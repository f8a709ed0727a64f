/*
 * A labelled wallet input row with a clear button, an optional verification-code button placed
 * inline or below the field, a bank-info strip and a validation message line. setInputConfig wires
 * the field by TYPE: a key listener limits the accepted characters, a text watcher shows the clear
 * button and forwards edits to the callback, and a focus listener asks the callback whether the
 * input is valid when focus leaves. Tapping a code button starts a 60-second VericodeTimer that
 * disables and relabels whichever code view is active, while isCounting stops setVericodeEnable
 * from re-enabling it early. updateVericodePosition measures the laid-out field and flips
 * useBottomVericode, which decides the view that the timer, theming and enabling act on.
 */
package com.netease.community.biz.pc.wallet.auth;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.KeyBoardUtils;
import com.netease.community.biz.pc.wallet.bean.BankInfoBean;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.view.SpaceTextWatcher;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import theme.ThemeManager;

import app.theme.ThemeRefreshable;

import app.touch.ViewUtils;

public class WalletEditTextLayout extends RelativeLayout implements ThemeRefreshable {

    /**
     * Read by setInputConfig to choose the key listener, the text watcher and whether the code
     * buttons appear; NORMAL keeps the field's default key listener and a plain watcher.
     */
    public enum TYPE {
        /**
         * 默认
         */
        NORMAL,
        /**
         * 身份证
         */
        ID,
        /**
         * 手机
         */
        PHONE,
        /**
         * 银行卡
         */
        BANK_CARD,
        /**
         * 验证码
         */
        VERIFY
    }

    private View rootView;

    /**
     * 标题文字
     */
    private MyTextView titleView;
    /**
     * 填充输入框
     */
    private MyEditText editText;
    /**
     * 清空按钮
     */
    private NTESImageView2 clearButton;
    /**
     * 验证码按钮
     */
    private MyTextView vericodeView;

    /**
     * 验证码按钮(底部)
     */
    private MyTextView vericodeBottomView;

    /**
     * 银行卡信息布局
     */
    private View bankInfoView;
    /**
     * 银行icon
     */
    private NTESImageView2 bankIconView;
    /**
     * 银行名称
     */
    private MyTextView bankNameView;

    /**
     * 分隔符
     */
    private View divider;

    /**
     * 验证信息
     */
    private MyTextView verifyTextView;

    /**
     * True from startCountDown until the timer's onFinish runs; setVericodeEnable checks it so
     * outside code cannot re-enable the button mid-countdown.
     */
    private boolean isCounting = false;

    /**
     * At most one timer runs: startCountDown cancels the previous one before replacing it, and
     * cancelCountDown sets it back to null.
     */
    private VericodeTimer countDownTimer;

    /**
     * 是否使用底部验证码 (小屏幕手机存在择验证码)
     */
    private boolean useBottomVericode = false;

    /**
     * The listeners built in setInputConfig keep this object and read its listener and
     * verifyMessage at each event, so later setter calls change those; title, hint and type are
     * read only once, inside setInputConfig.
     */
    public static class InputConfig {

        private String title;
        private String hint;
        private String verifyMessage;
        private InputCallback listener;
        private TYPE type = TYPE.NORMAL;

        public String getHint() {
            return hint;
        }

        public InputCallback getListener() {
            return listener;
        }

        public String getTitle() {
            return title;
        }

        public TYPE getType() {
            return type;
        }

        public InputConfig setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public InputConfig setVerifyMessage(String verifyMessage) {
            this.verifyMessage = verifyMessage;
            return this;
        }

        public InputConfig setListener(InputCallback listener) {
            this.listener = listener;
            return this;
        }

        public InputConfig setTitle(String title) {
            this.title = title;
            return this;
        }

        public InputConfig setType(TYPE type) {
            this.type = type;
            return this;
        }
    }

    /**
     * onFocusChanged fires on every focus change, isValid is queried only when focus is lost,
     * onTextChanged fires on each edit, and onVericodeRequested fires after the countdown has
     * already started.
     */
    public interface InputCallback {
        void onFocusChanged(boolean hasFocus);

        boolean isValid();

        void onTextChanged();

        void onVericodeRequested();
    }

    public WalletEditTextLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletEditTextLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With this layout as root and attached, inflate returns the layout itself, so hiding
        // rootView hides the whole widget.
        rootView = inflate(context, AppLayouts.biz_wallet_edit_text_layout, this);

        titleView = findViewById(ViewIds.wallet_edit_text_title);
        editText = findViewById(ViewIds.wallet_edit_text_edit);
        clearButton = findViewById(ViewIds.wallet_edit_text_clear);
        vericodeView = findViewById(ViewIds.wallet_edit_text_vericode);
        vericodeBottomView = findViewById(ViewIds.wallet_edit_text_vericode_bottom);
        bankInfoView = findViewById(ViewIds.wallet_edit_text_bank_info);
        bankIconView = findViewById(ViewIds.wallet_edit_text_bank_info_img);
        bankNameView = findViewById(ViewIds.wallet_edit_text_bank_info_text);
        divider = findViewById(ViewIds.wallet_edit_text_divider);
        verifyTextView = findViewById(ViewIds.wallet_edit_text_verify);
    }

    /**
     * Gives the bottom code view once updateVericodePosition has found the hint wider than the
     * field, otherwise the inline one.
     */
    private TextView getActiveVericodeView() {
        return useBottomVericode ? vericodeBottomView : vericodeView;
    }

    /**
     * 数字键盘
     * 智能输入类型
     * 设置输入格式
     */
    private void applyKeyListener(InputConfig config) {
        if (editText == null || config == null) {
            return;
        }
        // ID accepts digits plus x or X, and reports TYPE_CLASS_TEXT so a text keyboard appears on
        // which X can be typed; PHONE, BANK_CARD and VERIFY accept digits only; NORMAL has no case
        // and is left unchanged.
        switch (config.getType()) {
            case ID:
                editText.setKeyListener(new NumberKeyListener() {
                    @Override
                    @NonNull
                    protected char[] getAcceptedChars() {
                        return "0123456789xX".toCharArray();
                    }

                    @Override
                    public int getInputType() {
                        return InputType.TYPE_CLASS_TEXT;
                    }
                });
                break;
            case PHONE:
            case BANK_CARD:
            case VERIFY:
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                break;
        }
    }

    private void bindTextWatcher(InputConfig config) {
        if (editText == null || config == null) {
            return;
        }
        // Bank card and phone get a SpaceTextWatcher of the matching SPACE_TYPE; every branch
        // hides the clear button when the text is empty and passes each change to the callback.
        if(config.getType() == TYPE.BANK_CARD) {
            editText.addTextChangedListener(new SpaceTextWatcher(editText, SpaceTextWatcher.SPACE_TYPE.BANK_CARD, new SpaceTextWatcher.TextChangeCallback() {
                @Override
                public void afterTextChanged(Editable s) {
                    clearButton.setVisibility(TextUtils.isEmpty(editText.getText())?GONE:VISIBLE);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (config.getListener() != null) {
                        config.getListener().onTextChanged();
                    }
                }
            }));
        }else if(config.getType() == TYPE.PHONE){
            // setFilters replaces any filters already on the field, and LengthFilter counts every
            // character in the text, so 13 is the cap on the whole displayed string.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            editText.addTextChangedListener(new SpaceTextWatcher(editText, SpaceTextWatcher.SPACE_TYPE.PHONE, new SpaceTextWatcher.TextChangeCallback() {
                @Override
                public void afterTextChanged(Editable s) {
                    clearButton.setVisibility(TextUtils.isEmpty(editText.getText())?GONE:VISIBLE);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (config.getListener() != null) {
                        config.getListener().onTextChanged();
                    }
                }
            }));
        }else {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (config.getListener() != null) {
                        config.getListener().onTextChanged();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    clearButton.setVisibility(TextUtils.isEmpty(editText.getText()) ? GONE : VISIBLE);
                }
            });
        }
    }

    /**
     * 焦点变化/获取焦点时自动弹出键盘/
     */
    private void onEditFocusChanged(InputConfig config, View view, boolean hasFocus) {
        // Gaining focus also opens the soft keyboard.
        if (hasFocus) {
            KeyBoardUtils.showSoftInput(editText);
        }
        if (config.getListener() != null) {
            config.getListener().onFocusChanged(hasFocus);
        }

        // Validation runs only on blur and only with a callback; a failing check shows
        // config.verifyMessage, which shows as empty text when it was never set.
        if (config.getListener() != null && !hasFocus) {
            if (config.getListener().isValid()) {
                verifyTextView.setVisibility(GONE);
            } else {
                verifyTextView.setVisibility(VISIBLE);
                verifyTextView.setText(config.verifyMessage);
            }
        }

        // While focused, the button follows the text; on blur it is always hidden, even though the
        // text watchers show it for any non-empty text.
        clearButton.setVisibility(hasFocus && !TextUtils.isEmpty(editText.getText()) ? VISIBLE : GONE);
    }

    private void clearInput(View view) {
        // Setting empty text runs the watcher, which hides the clear button and notifies the
        // callback's onTextChanged.
        editText.setText("");
    }
    /**
     * Handler for the inline code button; the countdown starts before the callback, whatever the
     * callback then does.
     */
    private void onVericodeClicked(InputConfig config, View view) {
        startCountDown();
        if (config.getListener() != null) {
            config.getListener().onVericodeRequested();
        }
    }

    /**
     * Same steps as onVericodeClicked, bound to the bottom code button.
     */
    private void onVerifyClicked(InputConfig config, View view) {
        startCountDown();
        if (config.getListener() != null) {
            config.getListener().onVericodeRequested();
        }
    }

    /**
     * Cancelling first keeps two timers from writing to the button at once.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new VericodeTimer();
        countDownTimer.start();
        isCounting = true;
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Ends the countdown as its last tick would: the button is enabled and labelled again.
            countDownTimer.onFinish();
            countDownTimer = null;
        }
    }

    /**
     * Runs 60 000 ms in 1 000 ms steps; each callback looks up the active code view afresh rather
     * than holding one.
     */
    private class VericodeTimer extends CountDownTimer {

        public VericodeTimer() {
            super(60 * 1000, 1000);
        }

        @Override
        public void onFinish() {
            getActiveVericodeView().setEnabled(true);
            getActiveVericodeView().setText(Core.context().getResources().getString(ResourceIds.biz_my_wallet_bind_bank_card_phone_vericode_get));
            isCounting = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getActiveVericodeView().setEnabled(false);
            // Integer division drops the remainder, so 42 700 ms left shows 42.
            String showText = Core.context().getString(ResourceIds.biz_my_wallet_bind_bank_card_phone_vericode_countdown, "" + (millisUntilFinished / 1000));
            getActiveVericodeView().setText(showText);
        }
    }

    /**
     * Returns the field's text as it stands, or an empty string when the edit view was not found.
     */
    public String getContent() {
        return editText != null ? editText.getText().toString() : "";
    }

    /**
     * 设置绑定的银行卡信息
     */
    public void setBankInfo(BankInfoBean.BankInfoData bankInfoData) {
        // A null bean hides the strip; otherwise the icon and name are each hidden when empty.
        // Call after setInputConfig, which hides the strip again.
        if (bankInfoData == null) {
            ViewUtils.setGone(bankInfoView);
            return;
        } else {
            ViewUtils.show(bankInfoView);
        }

        if (!TextUtils.isEmpty(bankInfoData.getBankIconUrl())) {
            bankIconView.loadImage(bankInfoData.getBankIconUrl());
            ViewUtils.show(bankIconView);
        } else {
            ViewUtils.setGone(bankIconView);
        }

        if (!TextUtils.isEmpty(bankInfoData.getBankName())) {
            bankNameView.setText(bankInfoData.getBankName());
            ViewUtils.show(bankNameView);
        } else {
            ViewUtils.setGone(bankNameView);
        }

    }

    /**
     * 设置输入配置
     */
    public void setInputConfig(InputConfig config) {
        // A null config hides the whole widget and leaves all listeners untouched.
        if (config == null) {
            ViewUtils.setGone(rootView);
            return;
        } else {
            ViewUtils.show(rootView);
        }

        titleView.setText(config.getTitle());
        editText.setHint(config.getHint());
        bindTextWatcher(config);
        applyKeyListener(config);
        editText.setOnFocusChangeListener((view, hasFocus) -> WalletEditTextLayout.this.onEditFocusChanged(config, view, hasFocus));

        clearButton.setOnClickListener(v -> WalletEditTextLayout.this.clearInput(v));
        clearButton.setVisibility(TextUtils.isEmpty(editText.getText()) ? GONE : VISIBLE);
        // VERIFY wires both code buttons but shows only the inline one; the bottom one appears
        // only after updateVericodePosition picks it.
        if (config.getType() == TYPE.VERIFY) {
            ViewUtils.show(vericodeView);
            vericodeView.setOnClickListener(v -> WalletEditTextLayout.this.onVericodeClicked(config, v));
            ViewUtils.setGone(vericodeBottomView);
            vericodeBottomView.setOnClickListener(v-> WalletEditTextLayout.this.onVerifyClicked(config, v));
        } else {
            ViewUtils.setGone(vericodeView);
            ViewUtils.setGone(vericodeBottomView);
        }

        // 默认不显示
        ViewUtils.setGone(bankInfoView);
        refreshTheme();
    }

    /**
     * 小屏幕手机，验证码需要放在下面防止文字展示不全
     */
    public void updateVericodePosition(){
        if (editText == null) {
            return;
        }

        // Compares the field's pixel width with the measured hint width, e.g. a 250 px field and a
        // 300 px hint chooses the bottom button; before layout the width is 0, so any non-empty
        // hint does, and this is meant to run after the field is measured.
        useBottomVericode = editText.getHint() != null && editText.getWidth() < editText.getPaint().measureText(editText.getHint().toString());
        // Theming runs before the visibility switch so the view that becomes active already has
        // the code-button colours and background.
        refreshTheme();
        if (useBottomVericode) {
            ViewUtils.setGone(vericodeView);
            ViewUtils.show(vericodeBottomView);
        } else {
            ViewUtils.show(vericodeView);
            ViewUtils.setGone(vericodeBottomView);
        }
    }

    /**
     * 隐藏验证信息，验证信息能够在失去焦点的时候自动出现
     */
    public void hideVerifyText() {
        ViewUtils.setGone(verifyTextView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown when the view leaves the window; cancelCountDown also runs onFinish,
        // so the button is re-enabled and relabelled.
        cancelCountDown();
    }

    @Override
    public void refreshTheme() {
        // Only the active code view is themed, so updateVericodePosition calls this again after it
        // changes.
        ThemeManager.getInstance().setImageDrawable(clearButton, DrawableIds.base_text_edit_delete);
        ThemeManager.getInstance().setTextColor(getActiveVericodeView(), ColorRes2.biz_wallet_edit_text_vericode_text_color);
        ThemeManager.getInstance().setViewBackgroundDrawable(getActiveVericodeView(), DrawableIds.biz_wallet_vericode_bg);
    }

    /**
     * 设置验证码按钮是否可用（倒计时中始终不可用）
     */
    public void setVericodeEnable(boolean enabled) {
        // During a countdown the result is false whatever is passed in, e.g. isCounting true and
        // enabled true gives a disabled button.
        getActiveVericodeView().setEnabled(!isCounting && enabled);
    }

    /**
     * 设置验证消息
     */
    public void setVerifyText(String message) {
        // Shows the message at once regardless of focus; the next loss of focus hides it again if
        // the callback's isValid returns true.
        ViewUtils.setText(verifyTextView, message);
        ViewUtils.show(verifyTextView);
    }
}
