/*
 * Shows the outcome of a cash-out from the CashOutResultBean passed in the arguments under
 * "result". onCreate reads the bean and onViewCreated fills the page. On success it shows the
 * detail block with the amount, service charge, tax, card, time and order number. On failure it
 * hides that block. The question row opens the wallet rule page in either case.
 */
package com.netease.community.biz.pc.wallet.cashout;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.pc.wallet.cashout.bean.CashOutResultBean;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.utils.NumberFormatUtils;

import actionbar.TopBarKt;

import app.config2.UrlConstants;

import app.text2.TimeUtils;

import topbar.SectionBuilder;

import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeSetter;

import app.touch.ViewUtils;

/**
 * 提现结果页面
 */
public class CashOutResultFragment extends BaseFragment {

    /**
     * Stays null when there are no arguments or no "result" entry.
     */
    private CashOutResultBean result;

    private void onQuestionClick(View v) {
        // The format string's placeholder is filled with an empty string.
        AppRouter.openUrl(getContext(), String.format(UrlConstants.walletDetailRuleUrl, ""));
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter themeSetter, View view) {
        super.onApplyTheme(themeSetter, view);
    }

    @Override
    protected SectionBuilder createTopBar() {
        return TopBarKt.createTitleOnlyBar(this, "提现详情");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            result = (CashOutResultBean) getArguments().getSerializable("result");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the bean is not valid, the method returns before setting anything, including the
        // question row's click listener.
        if (!DataUtils.valid(result)) {
            return;
        }
        if (result.isSuccess()) {
            ViewUtils.show(view.findViewById(ViewIds.cash_out_result_detail_layout));
            ViewUtils.setText((TextView) view.findViewById(ViewIds.cash_out_result_title), result.getTitle());
            // The same amount appears twice: without a currency sign in the header and with "￥" in
            // the detail row. getAmount has already divided by 100, so a stored 12345 becomes
            // 123.45 before formatting.
            ViewUtils.setText((TextView) view.findViewById(ViewIds.cash_out_result_amount), "" + NumberFormatUtils.formatTwoDecimals(result.getAmount()));

            ViewUtils.setText((TextView) view.findViewById(ViewIds.cash_out_result_amount_value), "￥" + NumberFormatUtils.formatTwoDecimals(result.getAmount()));
            ViewUtils.setText((TextView) view.findViewById(ViewIds.cash_out_result_service_charge_value), "￥" + NumberFormatUtils.formatTwoDecimals(result.getServiceCharge()));
            ViewUtils.setText((TextView) view.findViewById(ViewIds.cash_out_result_tax_value), "￥" + NumberFormatUtils.formatTwoDecimals(result.getTax()));

            ViewUtils.setText((TextView) view.findViewById(ViewIds.cash_out_result_card_value), result.getCardTitle());
            // createTime is passed unchanged from the bean to TimeUtils.formatDateTime.
            ViewUtils.setText((TextView) view.findViewById(ViewIds.cash_out_result_time_value), TimeUtils.formatDateTime(result.getCreateTime()));
            ViewUtils.setText((TextView) view.findViewById(ViewIds.cash_out_result_transid_value), result.getTransId());
        } else {
            ViewUtils.setGone(view.findViewById(ViewIds.cash_out_result_detail_layout));
        }
        // The listener is set on both the success and failure branches.
        view.findViewById(ViewIds.cash_out_result_question_layout).setOnClickListener(v -> CashOutResultFragment.this.onQuestionClick(v));
    }


    @Override
    protected int getLayoutId3() {
        return AppLayouts.biz_wallet_cash_out_result_layout;
    }
}
