/*
 * Builds one wallet form row: a title, an edit box with a clear button, an optional
 * verification-code button placed inline or below, and an optional bank badge. Callers pass an
 * InputConfig to setInputConfig, which picks key filtering and text formatting by TYPE, wires the
 * focus and click handlers, and reports edits, focus changes and code requests through the
 * config's InputListener. A code click starts a 60-second VericodeTimer that disables and relabels
 * the code view chosen by useBottomVericode. The counting flag keeps setVericodeEnable from
 * enabling that view until the timer ends, and detaching the row cancels the timer.
 */
package com.netease.nr.biz.pc.wallet.auth;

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

import cf.ViewHelper;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.KeyBoardUtils;
import app.R;
import theme.ThemeManager;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.view.SpaceTextWatcher;
import com.netease.nr.biz.pc.wallet.bean.BankInfoBean;

import ym.ThemeRefreshable;

/**
 * 钱包页使用的文本输入布局
 */
public class WalletEditTextLayout extends RelativeLayout implements ThemeRefreshable {

    /**
     * 输入框中数据的类型，不同类型会更改输入框键盘类型和文本监听，影响输入内容
     */
    public enum TYPE {
        /**
         * 通用
         */
        NORMAL,
        /**
         * 身份证号类型，仅允许输入数字及x、X
         */
        ID,
        /**
         * 手机号类型，键盘类型为数字类型，输入监听插入空格
         */
        PHONE,
        /**
         * 银行卡类型，键盘类型为数字类型，输入监听插入空格
         */
        BANK_CARD,
        /**
         * 验证码类型，键盘类型为数字类型
         */
        VERIFY,
    }

    /**
     * 输入框输入行为监听
     */
    public interface InputListener {

        /**
         * 获取焦点状态变化
         */
        void onFocusChanged(boolean hasFocus);

        /**
         * 输入框内容变化
         */
        void onTextChanged();

        /**
         * 点击获取验证码
         */
        void onVericodeRequested();
    }

    /**
     * 输入框配置选项
     */
    public static class InputConfig {
        /**
         * The title goes to the title view and the hint to the edit box, where
         * updateVericodeLayout later measures that hint.
         */
        private String title, hint;
        /**
         * Defaults to NORMAL, which keeps the edit box's inflated key listener and uses the plain
         * text watcher with no formatting.
         */
        private TYPE type = TYPE.NORMAL;

        /**
         * Optional; every place that calls back checks it for null, so a config without one sends
         * no events.
         */
        private InputListener listener;

        public String getHint() {
            return hint;
        }

        public InputListener getListener() {
            return listener;
        }

        public String getTitle() {
            return title;
        }

        public TYPE getType() {
            return type;
        }

        /**
         * 设置输入框hint文本
         *
         * @param hint 输入框hint文本
         * @return this对象
         */
        public InputConfig setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * 设置输入行为回调监听{@link InputListener}
         *
         * @param listener 输入行为回调监听
         * @return this对象
         */
        public InputConfig setListener(InputListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 标题文本
         *
         * @param title 标题文本
         * @return this对象
         */
        public InputConfig setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 输入框中数据的类型
         *
         * @param type 输入框中数据的类型
         * @return this对象
         */
        public InputConfig setType(TYPE type) {
            this.type = type;
            return this;
        }
    }

    /**
     * 防抖机制，能够保证在获取验证码后的1分钟内控件处于disable态
     */
    private class VericodeTimer extends CountDownTimer {

        /**
         * Counts down 60 000 ms in 1 000 ms steps, so the label counts down in whole seconds until
         * onFinish enables the button again.
         */
        public VericodeTimer() {
            super(60 * 1000, 1000);
        }

        @Override
        public void onFinish() {
            // Enables and relabels whichever code view is active when the timer finishes, then
            // clears counting so setVericodeEnable may enable the button again.
            getActiveVericodeView().setEnabled(true);
            String refreshText = Core.context().getResources().getString(R.string.biz_my_wallet_bind_bank_card_phone_vericode_get);
            getActiveVericodeView().setText(refreshText);

            counting = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button off for the whole countdown; the label
            // shows whole seconds left, e.g. 42 999 ms / 1000 gives 42.
            getActiveVericodeView().setEnabled(false);
            String refreshText = Core.context().getString(R.string.biz_my_wallet_bind_bank_card_phone_vericode_countdown,
                    "" + (millisUntilFinished / 1000));
            getActiveVericodeView().setText(refreshText);
        }
    }

    /**
     * Holds the running timer; startCountDown cancels it before replacing it, so an older timer
     * stops writing to the button.
     */
    private VericodeTimer countDownTimer;
    /**
     * True from startCountDown until onFinish; setVericodeEnable reads it so an outside enable
     * request cannot cut the cooldown short.
     */
    private boolean counting = false;
    /**
     * Set only by updateVericodeLayout; picks which of the two code views the timer, the theme and
     * the enable calls act on.
     */
    private boolean useBottomVericode = false;

    private View contentView;
    private MyTextView titleView;
    private MyEditText editText;
    private NTESImageView2 clearButton;
    private MyTextView vericodeView, vericodeBottomView;
    private View bankInfoView;
    private NTESImageView2 bankIconView;
    private MyTextView bankNameView;
    private View dividerView;

    public WalletEditTextLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletEditTextLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this layout as root attaches the inflated views to it, so the
        // findViewById calls below search that tree.
        contentView = RelativeLayout.inflate(context, R.layout.biz_wallet_edit_text_layout, this);

        titleView = findViewById(R.id.wallet_edit_text_title);
        editText = findViewById(R.id.wallet_edit_text_edit);
        clearButton = findViewById(R.id.wallet_edit_text_clear);
        vericodeView = findViewById(R.id.wallet_edit_text_vericode);
        vericodeBottomView = findViewById(R.id.wallet_edit_text_vericode_bottom);
        bankInfoView = findViewById(R.id.wallet_edit_text_bank_info);
        bankIconView = findViewById(R.id.wallet_edit_text_bank_info_img);
        bankNameView = findViewById(R.id.wallet_edit_text_bank_info_text);
        dividerView = findViewById(R.id.wallet_edit_text_divider);
    }

    /**
     * 根据当前显示样式获取当前显示的验证码控件
     *
     * @return 当前显示的验证码控件
     */
    private TextView getActiveVericodeView() {
        // Read on each call, so a later switch of placement takes effect on the next tick or theme
        // refresh.
        return useBottomVericode ? vericodeBottomView : vericodeView;
    }

    /**
     * 输入框按钮的配置
     *
     * @param config 配置选项
     */
    private void configureKeyListener(final InputConfig config) {
        // Both guards return without change, leaving whatever key listener the edit box already
        // has.
        if (editText == null || config == null) {
            return;
        }
        // NORMAL has no case here, so it keeps the default listener of the inflated edit box.
        switch (config.getType()) {
            case PHONE:
            case BANK_CARD:
            case VERIFY:
                // Phone, card and code types accept only the ten digits, and DigitsKeyListener
                // reports a numeric input type for the keyboard.
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                break;
            case ID:
                editText.setKeyListener(new NumberKeyListener() {

                    @NonNull
                    @Override
                    protected char[] getAcceptedChars() {
                        // Accepts digits plus x in either case, e.g. an ID number ending in X; the
                        // listener drops any other key.
                        char[] c = "0123456789xX".toCharArray();
                        return c;
                    }

                    @Override
                    public int getInputType() {
                        // A text input type brings up a full keyboard so that x can be typed,
                        // while getAcceptedChars still limits which characters get in.
                        return InputType.TYPE_CLASS_TEXT;
                    }
                });
                break;
        }
    }

    /**
     * 输入框监听事件的配置
     *
     * @param config 配置选项
     */
    private void configureTextWatcher(final InputConfig config) {
        if (editText == null || config == null) {
            return;
        }
        // BANK_CARD and PHONE are wrapped by SpaceTextWatcher with their own spacing type; all
        // other types get a plain watcher with the same two callbacks.
        if (config.getType() == TYPE.BANK_CARD) {
            editText.addTextChangedListener(new SpaceTextWatcher(editText, SpaceTextWatcher.SPACE_TYPE.BANK_CARD, new SpaceTextWatcher.TextChangeListener() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Here the clear button follows only emptiness; focus is taken into account
                    // separately in onEditFocusChanged.
                    clearButton.setVisibility(TextUtils.isEmpty(editText.getText()) ? GONE : VISIBLE);
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The listener receives no text; it can read the current value through
                    // getContent.
                    if (config.getListener() != null) {
                        config.getListener().onTextChanged();
                    }
                }
            }));
        } else if (config.getType() == TYPE.PHONE) {
            // The 13-character limit applies to the displayed text, so any spaces the watcher
            // inserts count toward it; setFilters replaces any filters set before.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            editText.addTextChangedListener(new SpaceTextWatcher(editText, SpaceTextWatcher.SPACE_TYPE.PHONE, new SpaceTextWatcher.TextChangeListener() {
                @Override
                public void afterTextChanged(Editable editable) {
                    clearButton.setVisibility(TextUtils.isEmpty(editText.getText()) ? GONE : VISIBLE);
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (config.getListener() != null) {
                        config.getListener().onTextChanged();
                    }
                }
            }));
        } else {
            // NORMAL, ID and VERIFY land here and get no formatting.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (config.getListener() != null) {
                        config.getListener().onTextChanged();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    clearButton.setVisibility(TextUtils.isEmpty(editText.getText()) ? GONE : VISIBLE);
                }
            });
        }
    }

    /**
     * 焦点变化监听
     *
     * @param config  配置选项
     * @param view    具有焦点变化的控件
     * @param hasFocus 是否获得焦点
     */
    private void onEditFocusChanged(InputConfig config, View view, boolean hasFocus) {
        // Gaining focus opens the soft keyboard explicitly; losing focus does not hide it here.
        if (hasFocus) {
            KeyBoardUtils.showSoftInput(editText);
        }
        if (config.getListener() != null) {
            config.getListener().onFocusChanged(hasFocus);
        }
        // Visible only when focused and non-empty; focused with empty text, or unfocused with
        // text, both hide it.
        clearButton.setVisibility(hasFocus && !TextUtils.isEmpty(editText.getText()) ? VISIBLE : GONE);
    }

    /**
     * 清除按钮点击事件
     *
     * @param view 点击控件
     */
    private void onClearClicked(View view) {
        // Setting empty text fires the installed watcher, which hides the clear button and calls
        // onTextChanged.
        editText.setText("");
    }

    /**
     * 获取验证码按钮(内置)点击事件
     *
     * @param config 配置选项
     * @param view   点击控件
     */
    private void onVericodeClicked(InputConfig config, View view) {
        // The cooldown starts on every click, whether or not a listener exists or the code request
        // later succeeds.
        startCountDown();
        if (config.getListener() != null) {
            config.getListener().onVericodeRequested();
        }
    }

    /**
     * 获取验证码按钮(底部悬挂)点击事件
     *
     * @param config 配置选项
     * @param view   点击控件
     */
    private void onBottomVericodeClicked(InputConfig config, View view) {
        // Behaves the same as the inline button; only the clicked view differs.
        startCountDown();
        if (config.getListener() != null) {
            config.getListener().onVericodeRequested();
        }
    }

    /**
     * 开启防抖的计时器
     */
    private void startCountDown() {
        // Cancelling first means a second click restarts the full 60 seconds instead of leaving an
        // older timer running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new VericodeTimer();
        countDownTimer.start();

        counting = true;
    }

    /**
     * 取消计数器
     */
    private void cancelCountDown() {
        // Does nothing when no countdown has been started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Ends the countdown as its last tick would: the button is enabled and labelled again.
            countDownTimer.onFinish();
            countDownTimer = null;
        }
    }

    /**
     * 获取当前输入框的数据
     *
     * @return 当前输入框的数据
     */
    public String getContent() {
        // Returns the text as displayed, so formatted types include any spaces the watcher
        // inserted; with no edit box it returns an empty string.
        return editText != null ? editText.getText().toString() : "";
    }

    /**
     * 设置银行信息
     *
     * @param bankInfo 银行信息数据
     */
    public void setBankInfo(BankInfoBean.BankInfoData bankInfo) {
        // A null bean hides the whole bank badge; otherwise the icon and the name each show only
        // when their string is non-empty.
        if (bankInfo == null) {
            ViewHelper.hide(bankInfoView);
            return;
        }
        ViewHelper.show(bankInfoView);
        if (!TextUtils.isEmpty(bankInfo.getBankIconUrl())) {
            bankIconView.loadImage(bankInfo.getBankIconUrl());
            ViewHelper.show(bankIconView);
        } else {
            ViewHelper.hide(bankIconView);
        }
        if (!TextUtils.isEmpty(bankInfo.getBankName())) {
            bankNameView.setText(bankInfo.getBankName());
            ViewHelper.show(bankNameView);
        } else {
            ViewHelper.hide(bankNameView);
        }
    }

    /**
     * 设置当前输入框配置，同时根据需求配置监听事件，该方法会隐藏银行信息，需在{@link WalletEditTextLayout#setBankInfo(BankInfoBean.BankInfoData)}方法前调用
     *
     * @param config 配置选项
     */
    public void setInputConfig(final InputConfig config) {
        // A null config hides the whole row and wires no listeners.
        if (config == null) {
            ViewHelper.hide(contentView);
            return;
        }
        ViewHelper.show(contentView);

        titleView.setText(config.getTitle());

        editText.setHint(config.getHint());
        configureTextWatcher(config);
        configureKeyListener(config);

        // The lambda captures this config, so focus callbacks go to the listener it holds.
        editText.setOnFocusChangeListener((view, b) -> onEditFocusChanged(config, view, b));

        clearButton.setOnClickListener(view -> onClearClicked(view));
        // Sets the clear button from any text already present, since the watcher reacts only to
        // later changes.
        clearButton.setVisibility(TextUtils.isEmpty(editText.getText()) ? GONE : VISIBLE);

        // Only VERIFY shows a code button: the inline one is shown first, and the bottom one is
        // wired but stays hidden until updateVericodeLayout swaps them.
        if (config.getType() == TYPE.VERIFY) {
            ViewHelper.show(vericodeView);
            vericodeView.setOnClickListener(view -> onVericodeClicked(config, view));
            ViewHelper.hide(vericodeBottomView);
            vericodeBottomView.setOnClickListener(view -> onBottomVericodeClicked(config, view));
        } else {
            ViewHelper.hide(vericodeView);
            ViewHelper.hide(vericodeBottomView);
        }

        ViewHelper.hide(bankInfoView);

        // Applies theme colours after configuring the views; useBottomVericode decides which code
        // view receives them.
        refreshTheme();
    }

    /**
     * 更新验证码样式(验证码布局位置)，当输入框宽度不足以完整展示hint文本时，将验证码控件移至底部
     */
    public void updateVericodeLayout() {
        if (editText == null) {
            return;
        }
        // Compares the drawn width of the hint with the edit box's current width, e.g. a 300 px
        // hint in a 240 px box moves the button below; it should run after layout, since an
        // unmeasured box has width 0.
        float needWidth = editText.getPaint().measureText(editText.getHint().toString());
        boolean shouldEnableBottom = editText.getWidth() < needWidth;
        useBottomVericode = shouldEnableBottom;
        // Refreshing before the swap themes the newly active code view, which refreshTheme
        // otherwise skips.
        refreshTheme();
        if (shouldEnableBottom) {
            ViewHelper.hide(vericodeView);
            ViewHelper.show(vericodeBottomView);
        } else {
            ViewHelper.show(vericodeView);
            ViewHelper.hide(vericodeBottomView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the countdown when the view leaves the window, so timer callbacks stop updating
        // it.
        cancelCountDown();
    }

    @Override
    public void refreshTheme() {
        ThemeManager.getInstance().setTextColor(titleView, R.color.milk_black66);
        ThemeManager.getInstance().setTextColor(editText, R.color.milk_black33);
        ThemeManager.getInstance().setHintColor(editText, R.color.milk_blackCC);
        ThemeManager.getInstance().setImageDrawable(clearButton, R.drawable.base_text_edit_delete);

        // Only the active code view is themed; the other one keeps its old styling until it
        // becomes active and refreshTheme runs again.
        ThemeManager.getInstance().setTextColor(getActiveVericodeView(), R.color.biz_wallet_edit_text_vericode_text_color);
        ThemeManager.getInstance().setViewBackgroundDrawable(getActiveVericodeView(), R.drawable.biz_wallet_vericode_bg);

        ThemeManager.getInstance().setTextColor(bankNameView, R.color.milk_black33);

        ThemeManager.getInstance().setViewBackground(dividerView, R.color.milk_bluegrey0);
    }

    /**
     * 设置验证按钮是否可用
     *
     * @param enable 按钮是否可用
     */
    public void setVericodeEnable(boolean enable) {
        // Enabled only when no countdown is running and the caller asks for it, e.g. enable=true
        // while counting still gives false.
        getActiveVericodeView().setEnabled(!counting && enable);
    }
}
