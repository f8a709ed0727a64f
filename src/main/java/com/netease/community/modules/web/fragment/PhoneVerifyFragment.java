/*
 * Verification-code screen that shows a masked phone number, lets the user request a code with a
 * countdown, and submits the entered code. The fragment is a passive PhoneVerifyView: onViewReady
 * binds the views, and onViewCreated creates a PhoneVerifyPresenterImpl from the fragment
 * arguments. The presenter's constructor already calls setSubtitle or finish, so the views must be
 * bound by then. Clicks are forwarded to the presenter, which calls back through setLoading,
 * updateCountdown and showKeyboard. onDestroyView tells the presenter to stop its timer.
 */
package com.netease.community.modules.web.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.KeyBoardUtils;
import com.netease.newsreader.common.base.fragment.BaseFragment;

import theme.ThemeManager;

import garvirex.FavoriteBarKtKt;

import topbar.SectionBuilder;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.StyleIds;
import app.res.ViewIds;

import app.theme.ThemeSetter;


public class PhoneVerifyFragment extends BaseFragment implements PhoneVerifyView, View.OnClickListener{

    private TextView titleView;

    private TextView subtitleView;

    private EditText passwordInput;

    private TextView getCodeButton;

    private LinearLayout submitButton;

    private ProgressBar loadingProgress;

    private TextView submitText;

    private TextView errorMessageView;

    private TextInputLayout passwordTipLayout;

    private ImageView clearPasswordButton;

    private PhoneVerifyPresenter presenter;

    /**
     * On every edit, submit is enabled only for non-empty text, the default hint is restored, the
     * error message is hidden, and the clear button shows only when there is text; INVISIBLE keeps
     * its layout space.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            submitButton.setEnabled(!TextUtils.isEmpty(s));
            passwordTipLayout.setHint(getString(ResourceIds.biz_pc_account_account_login_phone_vericode_hint));
            errorMessageView.setVisibility(View.GONE);
            clearPasswordButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void setSubtitle(String string) {
        subtitleView.setText(string);
    }

    /**
     * Uses setClickable instead of setEnabled, so loading blocks taps without changing the enabled
     * state that the text watcher controls.
     */
    @Override
    public void setLoading(boolean loading) {
        loadingProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        submitText.setText(loading ? ResourceIds.biz_account_verifying : ResourceIds.confirm);
        submitButton.setClickable(!loading);
    }

    @Override
    public void finish() {
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    /**
     * Converts milliseconds to whole seconds by integer division, so 59_400 shows as "59"; any
     * nonzero value disables the button, and 0 re-enables it and restores the get-code label.
     */
    @Override
    public void updateCountdown(long timeToCount) {
        if (timeToCount != 0) {
            getCodeButton.setEnabled(false);
            String text = Core.context().getString(ResourceIds.biz_pc_account_account_vericode_phone_count_down,
                    String.valueOf(timeToCount / 1000));
            getCodeButton.setText(text);
        } else {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(Core.context().getString(ResourceIds.biz_pc_account_account_vericode_phone));
        }
    }

    @Override
    public void showKeyboard() {
        KeyBoardUtils.showSoftInput(passwordInput);
    }

    /**
     * Submit stays disabled until the text watcher sees input. The fragment is the single click
     * listener for all three buttons, and onClick tells them apart by view id.
     */
    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        titleView = view.findViewById(ViewIds.tv_account_verify_title);
        subtitleView = view.findViewById(ViewIds.tv_account_verify_subtitle);
        passwordInput = view.findViewById(ViewIds.phone_login_password);
        getCodeButton = view.findViewById(ViewIds.phone_vericode);
        submitButton = view.findViewById(ViewIds.phone_do_login_button);
        loadingProgress = view.findViewById(ViewIds.phone_do_login_loading_progress);
        submitText = view.findViewById(ViewIds.phone_login_text);
        errorMessageView = view.findViewById(ViewIds.tv_verify_code_error_message);
        passwordTipLayout = view.findViewById(ViewIds.phone_login_password_tip);
        clearPasswordButton = view.findViewById(ViewIds.phone_clear_password);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(textWatcher);
    }

    /**
     * Submit sends the raw input text, the get-code button restarts the countdown through the
     * presenter, and clearing the input fires the text watcher, which disables submit and hides
     * the clear button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.phone_do_login_button) {
            presenter.submitPhone(passwordInput.getText().toString());
        } else if (v.getId() == ViewIds.phone_vericode) {
            presenter.resendVerifyCode();
        }else if(v.getId() == ViewIds.phone_clear_password){
            passwordInput.setText("");
        }
    }

    /**
     * The hint text appearance is set only outside dark mode, while the default hint color is set
     * in both modes.
     */
    @Override
    protected void onApplyTheme(@NonNull ThemeSetter setter, View contentView) {
        super.onApplyTheme(setter, contentView);
        ThemeManager.getInstance().setTextColor(titleView, ColorRes2.milk_black33);
        ThemeManager.getInstance().setTextColor(subtitleView, ColorRes2.milk_black33);
        ThemeManager.getInstance().setTextColor(errorMessageView, ColorRes2.accent);
        ThemeManager.getInstance().setTextColor(passwordInput, ColorRes2.milk_black33);
        ThemeManager.getInstance().setViewBackgroundDrawable(submitButton, DrawableIds.base_common_button_bg);
        ThemeManager.getInstance().setTextColor(submitText, ColorRes2.biz_pc_profile_login_bind_btn_color);
        ThemeManager.getInstance().setViewBackgroundDrawable(contentView.findViewById(ViewIds.divider), ColorRes2.milk_bluegrey0);
        ThemeManager.getInstance().setTextColor(getCodeButton, ColorRes2.account_phone_get_verify_code_text_color);
        ThemeManager.getInstance().setViewBackgroundDrawable(getCodeButton, DrawableIds.account_login_find_pwd_tip_bg);
        if (!setter.isDarkMode()) {
            if (passwordTipLayout != null) {
                passwordTipLayout.setHintTextAppearance(StyleIds.biz_pc_profile_account_title_hint);
            }
        }
        if (passwordTipLayout != null) {
            passwordTipLayout.setDefaultHintTextColor(ThemeManager.getInstance().resolveColorStateList(getContext(), ColorRes2.milk_blackCC));
        }
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.phone_verify_layout;
    }

    @Override
    protected SectionBuilder createTopBar() {
        return FavoriteBarKtKt.createFavoriteBar(this, "验证手机号");
    }

    /**
     * The presenter is created after the base view setup with the fragment's arguments, then
     * started at once.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new PhoneVerifyPresenterImpl(this, getArguments());
        presenter.start();
    }

    /**
     * Runs before the base teardown so the presenter can cancel its countdown and no further ticks
     * reach the destroyed views.
     */
    @Override
    public void onDestroyView() {
        if(presenter != null){
            presenter.onDestroy();
        }
        super.onDestroyView();
    }
}
