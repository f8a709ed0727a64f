/*
 * Shows a bottom-sheet payment dialog with an amount, two selectable pay-method rows, optional
 * description and agreement rows, and a submit button with normal, loading and success looks.
 * onCreateView inflates the layout, then onViewCreated runs bindViews followed by renderPayInfo.
 * onClick changes the selected method or calls submitPay, and onApplyTheme recolors the views and
 * redraws the submit state. onBehaviorReady sizes the sheet once. The fields selectedPayMethod,
 * submitStatus and agreementVisible are shared across these steps. A fragment rebuilt from saved
 * state shows an error toast and closes itself in onResume.
 */
package com.netease.newsreader.common.pay.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.netease.cm.core.Core;
import com.netease.community.biz.AppRouter;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.pay.controller.CommonPayController;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.pay2.PayMethodSelector;

import java.math.BigDecimal;

import dialog.DialogHelper;

import theme.ThemeManager;

import app.config2.UrlConstants;

import app.res.ViewIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ColorRes2;
import app.res.DrawableIds;

import app.theme.ThemeSetter;
import app.theme.ThemeManager2;

import app.touch.ViewUtils;

public class CommonPayDialog extends BaseBottomSheetFragment implements View.OnClickListener {

    private PayMethodView alipayMethodView;

    private PayMethodView wechatPayMethodView;

    private ImageView closeView;
    private TextView payAmountView;
    private TextView payAmountDescView;
    private TextView productTypeDescView;
    private View submitContainer;
    private TextView submitTextView;
    private NTESLottieView submitLoadingView;
    private ImageView submitSuccessView;
    private TextView agreementView;
    private TextView instructionsView;
    private TextView privacyInstructionsView;
    private View agreementContainer;

    /**
     * Removed from the root view's message queue in onDestroyView, so a pending dismiss cannot run
     * after the view is gone.
     */
    private Runnable dismissRunnable = this::dismissAllowingStateLoss;
    /**
     * Set in onCreate when a saved-state bundle exists and read in onResume to close the rebuilt
     * dialog.
     */
    private boolean restored = false;

    //金额文本
    private String priceText;
    //支付金额：建议使用该字段
    private BigDecimal payAmount;
    //是否展示支付协议
    private Boolean agreementVisible = false;
    //支付说明
    private String payAmountDesc;
    //商品品类
    private String productTypeDesc;
    //支付方式，默认选择微信
    private int selectedPayMethod = PAYMETHOD_WEICHAT;
    //提交按钮状态
    private int submitStatus = STATUS_SUBMIT_NORMAL;

    private CommonPayController.PayControllerCallback.PayStatus payStatus = CommonPayController.PayControllerCallback.PayStatus.UNKNOWN;

    /**
     * Must run before renderPayInfo and refreshPayMethodSelection, which dereference these fields
     * without null checks. This dialog registers itself as the click listener for both method
     * rows, the close icon and the submit container, so onClick sees all four.
     */
    private void bindViews(View root) {
        alipayMethodView = root.findViewById(ViewIds.pay_method_view_alipay);
        alipayMethodView.setOnClickListener(this);
        wechatPayMethodView = root.findViewById(ViewIds.pay_method_view_wechatpay);
        wechatPayMethodView.setOnClickListener(this);
        closeView = root.findViewById(ViewIds.close);
        closeView.setOnClickListener(this);
        payAmountView = root.findViewById(ViewIds.tv_pay_amount);

        submitContainer = root.findViewById(ViewIds.pay_submit_container);
        submitContainer.setOnClickListener(this);

        submitTextView = root.findViewById(ViewIds.tv_pay_submit);
        submitLoadingView = root.findViewById(ViewIds.iv_pay_submit_loading);
        submitSuccessView = root.findViewById(ViewIds.iv_pay_submit_success);

        // setPayMethod also resets each row to unselected. The real selection is drawn afterwards
        // by renderPayInfo.
        alipayMethodView.setPayMethod(DrawableIds.ic_pay_dialog_alipay, ResourceIds.biz_pay_dialog_pay_method_alipay);
        wechatPayMethodView.setPayMethod(DrawableIds.ic_pay_dialog_wechatpay, ResourceIds.biz_pay_dialog_pay_method_wechatpay);
        payAmountDescView = root.findViewById(ViewIds.tv_pay_amount_desc);
        productTypeDescView = root.findViewById(ViewIds.tv_product_type_desc);

        agreementView = root.findViewById(ViewIds.pay_agreement);
        instructionsView = root.findViewById(ViewIds.pay_instructions);
        privacyInstructionsView = root.findViewById(ViewIds.pay_privacy_instructions);
        agreementContainer = root.findViewById(ViewIds.pay_agreementc_container);

        ViewUtils.setText(agreementView, Core.context().getString(ResourceIds.biz_pay_agreement));
        ViewUtils.setText(instructionsView, Core.context().getString(ResourceIds.biz_pay_instructions));
        ViewUtils.setText(privacyInstructionsView, Core.context().getString(ResourceIds.biz_pay_privacy_instructions));
        // The two link rows open different pages through AppRouter: instructions open
        // purchaseNotesUrl, and the privacy row opens purchasePageUrl.
        ViewUtils.setOnClickListener(instructionsView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.openUrl(v.getContext(), UrlConstants.purchaseNotesUrl);
            }
        });
        ViewUtils.setOnClickListener(privacyInstructionsView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.openUrl(v.getContext(), UrlConstants.purchasePageUrl);
            }
        });
    }

    /**
     * Marks at most one row. A value other than PAYMETHOD_ALIPAY or PAYMETHOD_WEICHAT leaves both
     * rows unselected.
     */
    private void refreshPayMethodSelection() {
        alipayMethodView.setSelectStatus(selectedPayMethod == PAYMETHOD_ALIPAY);
        wechatPayMethodView.setSelectStatus(selectedPayMethod == PAYMETHOD_WEICHAT);
    }

    /**
     * Fills the amount, selection, descriptions and agreement row from the fields, so those fields
     * must be set before the view is created.
     */
    private void renderPayInfo() {
        String price = priceText;
        // payAmount wins over priceText. For example, payAmount 6.00 gives "6.00", a null
        // payAmount with priceText "5" gives "5", and both empty give "0". BigDecimal.toString can
        // print exponent form, such as "1E+2".
        if (payAmount != null) {
            price = payAmount.toString();
        }
        if (TextUtils.isEmpty(price)) {
            price = "0";
        }
        // This local variable shadows the field and holds the formatted resource string.
        String priceText = getString(ResourceIds.biz_diamond_price_text_str, price);
        SpannableString spannableString = new SpannableString(priceText);
        // The span covers index 0 up to "¥".length(), which is 1, so only the first character of
        // the formatted text is shrunk to 80%.
        spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, "¥".length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        payAmountView.setText(spannableString);

        // 支付方式选择
        selectedPayMethod = PayMethodSelector.Companion.selectDefaultPayMethod(wechatPayMethodView, alipayMethodView, selectedPayMethod, null);
        // Runs after the selector has overwritten selectedPayMethod, so the highlighted row
        // matches whatever it returned.
        refreshPayMethodSelection();

        payAmountDescView.setText(payAmountDesc);
        // TextUtils.isEmpty treats null as empty, so an unset description hides its row.
        payAmountDescView.setVisibility(TextUtils.isEmpty(payAmountDesc) ? View.GONE : View.VISIBLE);

        productTypeDescView.setText(productTypeDesc);
        productTypeDescView.setVisibility(TextUtils.isEmpty(productTypeDesc) ? View.GONE : View.VISIBLE);

        // agreementVisible also chooses the sheet height in onBehaviorReady, so changing it after
        // the sheet is laid out leaves the height stale.
        agreementContainer.setVisibility(agreementVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * Returns early while submitLoadingView is still unassigned, which is the case when
     * onApplyTheme runs before bindViews. Any status other than loading or succeeded, including
     * STATUS_SUBMIT_NORMAL, hides both indicators.
     */
    private void updateSubmitLoading() {
        if (submitLoadingView == null) {
            return;
        }
        switch (submitStatus) {
            case STATUS_SUBMIT_LOADING:
                submitLoadingView.setVisibility(View.VISIBLE);
                // The day or night asset is picked each time this runs. Because onApplyTheme calls
                // it again, a theme switch reloads the matching animation.
                String animationUrl = ThemeManager2.getInstance().isDarkMode() ? "lottie/night_news_pay_submit_iv_loading.json" : "lottie/news_pay_submit_iv_loading.json";
                submitLoadingView.setAnimation(animationUrl);
                submitLoadingView.playAnimation();
                submitSuccessView.setVisibility(View.GONE);
                break;
            case STATUS_SUBMIT_SUCCEED:
                submitSuccessView.setVisibility(View.VISIBLE);
                submitLoadingView.clearAnimation();
                submitLoadingView.setVisibility(View.GONE);
                break;
            default:
                submitLoadingView.clearAnimation();
                submitLoadingView.setVisibility(View.GONE);
                submitSuccessView.setVisibility(View.GONE);
        }

    }


    /**
     * 下单操作
     */
    private void submitPay() {

    }


    /**
     * Dispatches on the view id. Only the four views registered in bindViews reach this method.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.close) {
            dismiss();
        } else if (v.getId() == ViewIds.pay_method_view_alipay) {
            selectedPayMethod = PAYMETHOD_ALIPAY;
            refreshPayMethodSelection();
        } else if (v.getId() == ViewIds.pay_method_view_wechatpay) {
            selectedPayMethod = PAYMETHOD_WEICHAT;
            refreshPayMethodSelection();
        } else if (v.getId() == ViewIds.pay_submit_container) {
            submitPay();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restored = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View root = inflater.inflate(AppLayouts.news_common_pay_dialog, container, false);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Closes any NRProgressDialog on the host activity before the view is torn down.
        DialogHelper.dismissDialog(getActivity(), NRProgressDialog.class);
        if (getView() != null) {
            // getView can already be null here, so the guard prevents a crash when removing the
            // callback.
            getView().removeCallbacks(dismissRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Repeats the progress-dialog cleanup so it happens on a plain dismiss too, not only when
        // the view is destroyed.
        DialogHelper.dismissDialog(getActivity(), NRProgressDialog.class);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fields such as payAmount and priceText are ordinary instance fields, so a rebuilt
        // fragment starts with their defaults. It therefore reports an error, closes the helper
        // dialogs and dismisses itself instead of showing empty data.
        if (restored) {
            ToastUtils.showToastFromRes(this.getActivity(), ResourceIds.pay_exception);
            DialogHelper.dismissDialog(getActivity(), NRProgressDialog.class);
            DialogHelper.dismissDialog(getActivity(), NRSimpleDialog.class);
            dismiss();
        }
    }


    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come first, because renderPayInfo writes into the views it looks up.
        bindViews(view);
        renderPayInfo();
    }

    /**
     * 支付方式
     */
    private static final int PAYMETHOD_ALIPAY = 1;
    /**
     * The default selection, which renderPayInfo passes to PayMethodSelector as the current
     * choice.
     */
    private static final int PAYMETHOD_WEICHAT = 2;

    /**
     * 提交状态
     */
    private static final int STATUS_SUBMIT_NORMAL = 0;
    /**
     * Read only by updateSubmitLoading, which treats any other value like STATUS_SUBMIT_NORMAL.
     */
    private static final int STATUS_SUBMIT_LOADING = 1;
    private static final int STATUS_SUBMIT_SUCCEED = 2;

    @Override
    protected void onApplyTheme(ThemeSetter setter, View rootView) {
        super.onApplyTheme(setter, rootView);
        // The method rows are called directly, so they are null-checked. The remaining views go
        // through ThemeManager or are looked up from rootView on each call.
        if (alipayMethodView != null) {
            alipayMethodView.applyTheme();
        }

        if (wechatPayMethodView != null) {
            wechatPayMethodView.applyTheme();
        }
        ThemeManager.getInstance().setTextColor(payAmountView, ColorRes2.milk_black33);
        ThemeManager.getInstance().setTextColor((TextView) rootView.findViewById(ViewIds.tv_pay_title), ColorRes2.milk_black33);
        ThemeManager.getInstance().setTextColor((TextView) rootView.findViewById(ViewIds.tv_select_pay_method), ColorRes2.milk_black99);
        ThemeManager.getInstance().setImageDrawable(closeView, DrawableIds.base_actionbar_close);
        ThemeManager.getInstance().setViewBackgroundDrawable(submitContainer, DrawableIds.news_common_pay_submit_bg);
        ThemeManager.getInstance().setViewBackgroundDrawable(rootView.findViewById(ViewIds.pay_container), DrawableIds.news_common_pay_dialog_bg);
        ThemeManager.getInstance().setTextColor(submitTextView, ColorRes2.milk_Text);
        ThemeManager.getInstance().setTextColor(payAmountDescView, ColorRes2.bee_Brown);
        ThemeManager.getInstance().setViewBackgroundDrawable(payAmountDescView, DrawableIds.news_common_pay_dialog_amount_desc_bg);
        ThemeManager.getInstance().setTextColor(productTypeDescView, ColorRes2.milk_black99);
        // Redraws the submit indicators so the loading animation follows the new theme.
        updateSubmitLoading();
        ThemeManager.getInstance().setTextColor(agreementView, ColorRes2.milk_black99);
        ThemeManager.getInstance().setTextColor(instructionsView, ColorRes2.milk_black66);
        ThemeManager.getInstance().setTextColor(privacyInstructionsView, ColorRes2.milk_black66);
    }

    /**
     * Makes the window and size setup in onBehaviorReady run only on the first call.
     */
    private boolean backgroundApplied = false;

    @Override
    protected void onBehaviorReady(Dialog dialog, FrameLayout contentPanel, BottomSheetBehavior<FrameLayout> behavior) {
        super.onBehaviorReady(dialog, contentPanel, behavior);
        if (backgroundApplied) {
            return;
        }
        backgroundApplied = true;
        // The window background is made transparent so the drawable set on pay_container in
        // onApplyTheme shows through.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            if (contentPanel != null) {
                int height;
                // The sheet is 360dp tall with the agreement row and 347dp without it. The dp2px
                // result is truncated to an int.
                if (agreementVisible) {
                    height = (int) ScreenUtils.dp2px(360);
                } else {
                    height = (int) ScreenUtils.dp2px(347);
                }
                contentPanel.setBackgroundColor(getResources().getColor(ColorRes2.transparent));
                // This cast assumes the content panel's parent is a CoordinatorLayout; any other
                // parent would throw a ClassCastException.
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) contentPanel.getLayoutParams();
                params.height = height;
                contentPanel.setLayoutParams(params);
                // The same height is used for the peek height, so the sheet first appears at its
                // full size.
                setPeekHeight2(height);
            }
        }
    }
}
