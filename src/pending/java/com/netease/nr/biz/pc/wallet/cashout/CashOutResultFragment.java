/*
 * Shows the outcome of a cash-out request from a CashOutResultBean passed in the fragment
 * arguments under the key "result". onCreate reads that bean into a field; applyTheme and
 * onViewCreated both branch on its success flag. On success two buttons appear: one closes the
 * screen, the other closes it and opens a detail web page keyed by the transaction id, and the
 * amount, fee, tax, card and time rows are filled. On failure a single button closes the screen
 * and opens the fill-in page, and the detail rows are hidden. The help row opens a rules web page
 * in both cases.
 */
package com.netease.nr.biz.pc.wallet.cashout;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.BizRouter;
import com.netease.community.view.topbar.define.TopBarDefineKt;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement;
import com.netease.newsreader.common.utils.AmountFormatter;
import com.netease.nr.biz.pc.wallet.cashout.bean.CashOutResultBean;

import view.ViewHelper;
import time.TimeFormatter;
import app.config2.UrlConstants;
import skin.SkinSetter;

/**
 * 提现结果页
 */
public class CashOutResultFragment extends BaseFragment {

    /**
     * Set only in onCreate and stays null when the fragment has no arguments; both onViewCreated
     * and applyTheme read it to decide between the success and failure look.
     */
    private CashOutResultBean result;

    @Override
    protected int getLayoutResId() {
        return R.layout.biz_wallet_cash_out_result_layout;
    }

    @Override
    protected void applyTheme(@NonNull SkinSetter skinSetter, View containerView) {
        super.applyTheme(skinSetter, containerView);

        // The root gets both a solid colour and a separate background layer, so both views are
        // themed.
        skinSetter.setBackground(containerView.findViewById(R.id.cash_out_result_root_layout), R.color.milk_bluegrey0);
        skinSetter.setBackground(containerView.findViewById(R.id.cash_out_result_root_layout_bg), R.drawable.cash_out_root_layout_bg);

        skinSetter.setBackground(containerView.findViewById(R.id.cash_out_result_layout), R.drawable.card_wrapper_bg_selector);

        // Picks the icon from the same bean as onViewCreated, so reapplying the theme keeps the
        // success or error icon in step with the content; any bean DataUtils.valid rejects gets
        // the error icon, as on the failure path.
        if (DataUtils.valid(result) && result.isSuccess()) {
            skinSetter.setImageSrc((ImageView) containerView.findViewById(R.id.cash_out_result_icon), R.drawable.cash_out_result_icon_success);
        } else {
            skinSetter.setImageSrc((ImageView) containerView.findViewById(R.id.cash_out_result_icon), R.drawable.cash_out_result_icon_error);
        }
        skinSetter.setTextColor((TextView) containerView.findViewById(R.id.cash_out_result_txt), R.color.milk_black33);
        skinSetter.setTextColor((TextView) containerView.findViewById(R.id.cash_out_result_desc), R.color.milk_black99);
        // Both buttons are styled even though the failure path hides the second one, so it is
        // already themed whenever it is shown.
        skinSetter.setTextColor((TextView) containerView.findViewById(R.id.cash_out_result_btn1), R.color.milk_black33);
        skinSetter.setBackground(containerView.findViewById(R.id.cash_out_result_btn1), R.drawable.cash_out_result_button_bg_selector);
        skinSetter.setTextColor((TextView) containerView.findViewById(R.id.cash_out_result_btn2), R.color.milk_black33);
        skinSetter.setBackground(containerView.findViewById(R.id.cash_out_result_btn2), R.drawable.cash_out_result_button_bg_selector);

        // Every label in the detail and help rows uses the lighter milk_black66 and every value
        // uses the darker milk_black33.
        skinSetter.setTextColor((TextView) containerView.findViewById(R.id.cash_out_result_amount_label), R.color.milk_black66);
        skinSetter.setTextColor((TextView) containerView.findViewById(R.id.cash_out_result_amount_value), R.color.milk_black33);
        skinSetter.setTextColor((TextView) containerView.findViewById(R.id.cash_out_result_service_charge_label), R.color.milk_black66);
        skinSetter.setTextColor((TextView) containerView.findViewById(R.id.cash_out_result_service_charge_value), R.color.milk_black33);
        skinSetter.setTextColor((TextView) containerView.findViewById(R.id.cash_out_result_tax_label), R.color.milk_black66);
        skinSetter.setTextColor((TextView) containerView.findViewById(R.id.cash_out_result_tax_value), R.color.milk_black33);
        skinSetter.setTextColor((TextView) containerView.findViewById(R.id.cash_out_result_card_label), R.color.milk_black66);
        skinSetter.setTextColor((TextView) containerView.findViewById(R.id.cash_out_result_card_value), R.color.milk_black33);
        skinSetter.setTextColor((TextView) containerView.findViewById(R.id.cash_out_result_time_label), R.color.milk_black66);
        skinSetter.setTextColor((TextView) containerView.findViewById(R.id.cash_out_result_time_value), R.color.milk_black33);
        skinSetter.setBackground(containerView.findViewById(R.id.cash_out_result_question_layout), R.drawable.card_wrapper_bg_selector);
        skinSetter.setTextColor((TextView) containerView.findViewById(R.id.cash_out_result_question_label), R.color.milk_black66);
        skinSetter.setImageSrc((ImageView) containerView.findViewById(R.id.cash_out_result_question_icon), R.drawable.news_base_setting_view_right_arrow);

    }


    @Override
    protected TopBarElement createTopBar() {
        return TopBarDefineKt.createTitleTopBar(this, R.string.biz_wallet_cash_out_result_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The cast throws ClassCastException if something other than a CashOutResultBean is
            // stored under "result".
            result = (CashOutResultBean) getArguments().getSerializable("result");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Returning here leaves every view as the layout defines it and installs no click
        // listeners at all, including the help row's listener set at the end of this method.
        if (!DataUtils.valid(result)) {
            return;
        }

        ViewHelper.setText(((TextView) view.findViewById(R.id.cash_out_result_txt)), result.getTitle());
        ViewHelper.setText(((TextView) view.findViewById(R.id.cash_out_result_desc)), result.getSubTitle());

        if (result.isSuccess()) {
            ViewHelper.setImageResource(((NTESImageView2) view.findViewById(R.id.cash_out_result_icon)), R.drawable.cash_out_result_icon_success);
            // Both buttons are shown explicitly, so the layout's default visibility does not
            // matter on this path.
            ViewHelper.show(view.findViewById(R.id.cash_out_result_btn1));

            ViewHelper.show(view.findViewById(R.id.cash_out_result_btn2));
            ViewHelper.setText(((TextView) view.findViewById(R.id.cash_out_result_btn1)), "完成");
            ViewHelper.setText(((TextView) view.findViewById(R.id.cash_out_result_btn2)), "查看详情");
            view.findViewById(R.id.cash_out_result_btn1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "完成" only closes the hosting activity.
                    getActivity().finish();
                }
            });
            view.findViewById(R.id.cash_out_result_btn2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes this screen, then opens the detail page whose URL is built by
                    // formatting the result's transId into UrlConstants.cashOutDetailUrl.
                    getActivity().finish();
                    BizRouter.openWebPage(getContext(), String.format(UrlConstants.cashOutDetailUrl, result.getTransId()));
                }
            });

            ViewHelper.show(view.findViewById(R.id.cash_out_result_detail_layout));
            // The bean's money getters already divide by 100, so the formatter receives yuan: a
            // stored amount of 1050 fen arrives as 10.5 before the ￥ prefix is added.
            ViewHelper.setText((TextView) view.findViewById(R.id.cash_out_result_amount_value), "￥" + AmountFormatter.format(result.getAmount()));
            ViewHelper.setText((TextView) view.findViewById(R.id.cash_out_result_service_charge_value), "￥" + AmountFormatter.format(result.getServiceCharge()));
            ViewHelper.setText((TextView) view.findViewById(R.id.cash_out_result_tax_value), "￥" + AmountFormatter.format(result.getTax()));
            ViewHelper.setText((TextView) view.findViewById(R.id.cash_out_result_card_value), result.getCardTitle());
            // createTime is passed to TimeFormatter as the raw long the bean holds, with no
            // conversion here.
            ViewHelper.setText((TextView) view.findViewById(R.id.cash_out_result_time_value), TimeFormatter.format(result.getCreateTime()));

        } else {
            // On failure the icon turns to error, the second button is hidden, the first is
            // relabelled "去填写" and the detail rows are hidden.
            ViewHelper.setImageResource(((NTESImageView2) view.findViewById(R.id.cash_out_result_icon)), R.drawable.cash_out_result_icon_error);
            ViewHelper.show(view.findViewById(R.id.cash_out_result_btn1));
            ViewHelper.hide(view.findViewById(R.id.cash_out_result_btn2));
            ViewHelper.setText(((TextView) view.findViewById(R.id.cash_out_result_btn1)), "去填写");

            view.findViewById(R.id.cash_out_result_btn1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                    // Uses the clicked view's context to open the fill-in page after closing the
                    // activity.
                    BizRouter.openFillInPage(v.getContext());
                }
            });
            ViewHelper.hide(view.findViewById(R.id.cash_out_result_detail_layout));
        }

        // Reached in both branches, but only for a bean that passed the validity check.
        view.findViewById(R.id.cash_out_result_question_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpPage(v);
            }
        });


    }

    /**
     * Ignores its view argument; builds the rules URL by formatting
     * UrlConstants.walletDetailRuleUrl with an empty string argument.
     */
    private void openHelpPage(View view) {
        BizRouter.openWebPage(getContext(), String.format(UrlConstants.walletDetailRuleUrl, ""));
    }


}
