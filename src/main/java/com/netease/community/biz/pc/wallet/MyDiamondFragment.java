/*
 * Diamond recharge screen. It requests account info, and on success showData fills in the balance,
 * the grid of recharge options, the instructions, the terms text with clickable links and the
 * contact email. Tapping an option records selectedIndex, and tapping a pay method sets payMethod
 * (2 for WeChat, 1 for Alipay). The buy button starts a recharge with those two values. Profile
 * LiveData keeps the balance current after load, and the content container stays hidden until a
 * successful response arrives.
 */
package com.netease.community.biz.pc.wallet;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actionbar.TopBarKt;

import analytics.GalaxyReporter;

import app.request2.RequestDefine;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.font.TypefaceCache;
import com.netease.community.biz.pc.wallet.bean.DiamondHomeBean;
import com.netease.community.utils.GradientUtils;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.view.MyButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.newdiamond.bean.RalraVelItemBean;
import com.netease.newsreader.common.newdiamond.bean.TermInfo;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.pay.controller.DiamondPayStarter;
import com.netease.newsreader.common.pay.ui.PayMethodView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import dialog.DialogHelper;

import request2.Request2;

import app.net.volley.BaseRequest;

import app.pay2.PayMethodSelector;

import request.ConfiguredRequest;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import request.helpers.ResponseCodeChecker;

import theme.ThemeManager;

import app.theme.ThemeSetter;

import topbar.SectionBuilder;

import app.touch.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MyDiamondFragment extends BaseRequestFragment<DiamondHomeBean> implements View.OnClickListener {

    private RelativeLayout diamondContainer;
    private RecyclerView recyclerView;
    private RalraVelAdapter payAdapter;


    private TextView residueView;
    private MyTextView protocolView;
    private MyTextView contactView;
    private MyTextView instructionView;
    private TextView instructionTitleView;

    private MyTextView residueTitleView;

    private MyButton buyButton;

    private TermInfo termInfo;

    /**
     * Holds the options from the last response that had any; its indices match the adapter
     * positions and selectedIndex.
     */
    private final List<RalraVelItemBean> rechargeOptions = new ArrayList<>();

    private int payMethod = 2; //2 微信支付 1 支付宝

    private PayMethodView wechatPayView;
    private PayMethodView alipayView;


    /**
     * Index into rechargeOptions. It starts at 0, so the first option is used when the server
     * marks none as default. onClick checks it against the list size before using it.
     */
    private int selectedIndex = 0;

    /**
     * Keeps termInfo so onApplyTheme can rebuild the spans after a theme change. The link color is
     * fixed into each span when it is built.
     */
    private void showTerm(TermInfo termInfo) {
        if ((termInfo == null || TextUtils.isEmpty(termInfo.getTermContent()))) {
            this.termInfo = null;
            ViewUtils.setGone(protocolView);
        } else {
            this.termInfo = termInfo;
            final String wholeStr = termInfo.getTermContent();
            // Resolved once per call, so a theme switch needs showTerm to run again to recolor the
            // links.
            final int colorThemeLink = ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black66).getDefaultColor();
            final SpannableString spannableString = new SpannableString(wholeStr);
            int linkLength = termInfo.getTermLinksContent() != null ? termInfo.getTermLinksContent().size() : 0;
            if (linkLength > 0) {
                for (int i = 0; i < linkLength; i++) {
                    // A null link entry gives empty text and URL, and the isEmpty check below
                    // skips it.
                    final String linkShortStr = termInfo.getTermLinksContent().get(i) == null ? "" : termInfo.getTermLinksContent().get(i).getTermLinkString();
                    final String url =  termInfo.getTermLinksContent().get(i) == null ? "" : termInfo.getTermLinksContent().get(i).getTermLink();
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            AppRouter.openUrl(getContext(), url);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                            ds.setColor(colorThemeLink);
                        }

                    };
                    if (!TextUtils.isEmpty(linkShortStr)) {
                        // Only the first occurrence is linked. For "Read Terms and Terms" with
                        // link text "Terms", the span covers characters 5 to 10 and the second
                        // "Terms" stays plain.
                        int thisLinkIndexStart = wholeStr.indexOf(linkShortStr);
                        if (thisLinkIndexStart >= 0) {
                            // Link text that is missing from the whole string is silently left
                            // unlinked.
                            spannableString.setSpan(clickableSpan, thisLinkIndexStart, thisLinkIndexStart + linkShortStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            if (protocolView != null) {
                protocolView.setText(spannableString);
                // Without LinkMovementMethod the ClickableSpans would never receive taps.
                protocolView.setMovementMethod(LinkMovementMethod.getInstance());
            }

            ViewUtils.show(protocolView);
        }
    }

    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Expects each option view's tag to hold its Integer position, set by the adapter.
            int index = (int) v.getTag();
            selectedIndex = index;
            payAdapter.setSelectedPosition(selectedIndex);
        }
    };

    private void showData(DiamondHomeBean result) {
        // On a failed code or missing data, the server message is toasted if there is one, and the
        // container stays hidden.
        if (!ResponseCodeChecker.isSuccessNgCode(result) || result == null || result.getData() == null) {
            if(result != null && !TextUtils.isEmpty(result.getMsg())){
                ToastUtils.showToast(getContext(), result.getMsg());
            }
            return;
        }
        // The container first becomes visible here, after the hide in onViewCreated.
        ViewUtils.show(diamondContainer);
        if (result.getData() != null) {
            if (residueView != null) {
                residueView.setText(String.valueOf(result.getData().getCoinBalance()));
            }
        }

        // With no options, the buy button is hidden, so no recharge can start.
        if (result.getData().getRechargeOptionList() == null || result.getData().getRechargeOptionList().size() == 0) {  //没有充值选项
            if (buyButton != null) {
                buyButton.setVisibility(View.GONE);
            }

        } else {  //有充值选项，展示列表
            if (buyButton != null) {
                buyButton.setVisibility(View.VISIBLE);
            }
            rechargeOptions.clear();
            rechargeOptions.addAll(result.getData().getRechargeOptionList());
            // If several options are marked default, the last one wins. If none is marked,
            // selectedIndex keeps its earlier value.
            for(int i = 0; i < rechargeOptions.size(); i++){
                if(rechargeOptions.get(i).getDefaultSelected() != null && rechargeOptions.get(i).getDefaultSelected()){
                    selectedIndex = i;
                    payAdapter.setSelectedPosition(selectedIndex);
                }
            }
            // The selected position is set before the items, so the first bind already shows the
            // highlight.
            payAdapter.setItems(rechargeOptions);
        }

        // The instruction title and body are shown or hidden together.
        if (instructionView != null && !TextUtils.isEmpty(result.getData().getInstruction())) {
            ViewUtils.show(instructionView);
            ViewUtils.show(instructionTitleView);
            instructionView.setText(result.getData().getInstruction());
        } else {
            ViewUtils.setGone(instructionView);
            ViewUtils.setGone(instructionTitleView);
        }

        showTerm(result.getData().getTermInfo());

        if (!TextUtils.isEmpty(result.getData().getServiceEmail())) {
            ViewUtils.show(contactView);
            // The email is placed into the format string from resources.
            contactView.setText(Core.context().getString(ResourceIds.biz_transaction_contact, result.getData().getServiceEmail()));
        } else {
            ViewUtils.setGone(contactView);
        }
    }


    /**
     * Exactly one view is highlighted for payMethod 1 or 2. Any other value highlights neither.
     */
    private void refreshPayMethods(){
        if(alipayView != null){
            alipayView.setSelectStatus(payMethod == 1);
        }

        if(wechatPayView != null){
            wechatPayView.setSelectStatus(payMethod == 2);
        }
    }

    private void showResidue(long residue){
        if(residueView != null){
            residueView.setText(String.valueOf(residue));
        }
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // Loaded from app assets for the balance digits. It is applied further down only if
        // loading returned a typeface.
        Typeface typeface = TypefaceCache.loadTypeface(getContext(), Typeface.NORMAL, "fonts/LeagueGothic-Regular.ttf");
        diamondContainer = view.findViewById(ViewIds.diamond_container);

        recyclerView = (RecyclerView) view.findViewById(ViewIds.recycler_pay);
        // The grid's column count comes from the adapter so layout and decoration agree.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), RalraVelAdapter.spanCount));
        // optionClickListener is shared with every option view the adapter creates.
        payAdapter = new RalraVelAdapter(getContext(), optionClickListener);
        recyclerView.setAdapter(payAdapter);
        recyclerView.addItemDecoration(new RalraVelAdapter.RalraVelItemDecoration(getContext(), 5));
        residueTitleView = (MyTextView) view.findViewById(ViewIds.diamond_residue_title);
        residueView = (TextView) view.findViewById(ViewIds.diamond_residue);
        protocolView = (MyTextView) view.findViewById(ViewIds.diamond_protocol);
        contactView = (MyTextView) view.findViewById(ViewIds.diamond_contact);

        instructionTitleView = (TextView) view.findViewById(ViewIds.instruction_title);
        instructionView = (MyTextView) view.findViewById(ViewIds.instruction);

        buyButton = (MyButton) view.findViewById(ViewIds.diamond_buy);
        buyButton.setOnClickListener(this);

        wechatPayView = (PayMethodView) view.findViewById(ViewIds.pay_method_view_wechatpay);
        wechatPayView.setOnClickListener(this);
        wechatPayView.setPayMethod(DrawableIds.ic_pay_dialog_wechatpay,
                ResourceIds.biz_pay_dialog_pay_method_wechatpay);
        alipayView = (PayMethodView) view.findViewById(ViewIds.pay_method_view_alipay);
        alipayView.setOnClickListener(this);
        alipayView.setPayMethod(DrawableIds.ic_pay_dialog_alipay, ResourceIds.biz_pay_dialog_pay_method_alipay);


        // The saved method is only a starting point; the method returned by selectDefaultPayMethod is the
        // one used for payment.
        payMethod = CommonConfigDefault.getPaySuccessPayMethod();
        payMethod = PayMethodSelector.Companion.selectDefaultPayMethod(wechatPayView, alipayView, payMethod,
                view.findViewById(ViewIds.pay_method_divider_view));
        // Syncs the highlight with the payMethod chosen above before the user taps anything.
        refreshPayMethods();

        view.findViewById(ViewIds.diamond_detail).setOnClickListener(this);

        if (typeface != null && residueView != null) {
            residueView.setTypeface(typeface);
        }

        // Bound to the view's lifecycle. The profile balance overwrites the one shown by
        // showData, and a null balance shows as 0.
        ProfileManager.INSTANCE.getLiveData().observe(getViewLifecycleOwner(), new Observer<ProfileData>() {
            @Override
            public void onChanged(@Nullable ProfileData profileData) {
                // A missing coin balance is shown as 0 rather than left at the older value.
                if(profileData.getCoinBalance() != null){
                    showResidue(profileData.getCoinBalance());
                }else{
                    showResidue(0);
                }
            }
        });

    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.biz_my_diamond_layout;
    }

    /**
     * Hides the content until showData gets a successful response, so an empty layout never
     * flashes.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.setGone(diamondContainer);
    }

    @Override
    protected void handleResult(boolean allSuccess, boolean fromCache, DiamondHomeBean result) {
        if (!allSuccess) {
            return;
        }
        showData(result);
    }


    /**
     * No local data is supplied, so the screen waits for the network request.
     */
    @Override
    public DiamondHomeBean loadLocalData() {
        return null;
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter setter, View contentView) {
        super.onApplyTheme(setter, contentView);
        setter.setImageDrawable((ImageView) contentView.findViewById(ViewIds.diamond_residue_icon), DrawableIds.common_coin_icon);
        setter.setViewBackgroundDrawable(buyButton, DrawableIds.biz_diamond_buy_bg_selector);
        setter.setTextColor(buyButton, ColorRes2.bee_Black33_nodark);
        if (alipayView != null) {
            alipayView.applyTheme();
            alipayView.setBackground(GradientUtils.factory.createStrokedDrawable(ColorRes2.milk_transparent,
                    ColorRes2.milk_blackDD, (int) ScreenUtils.dp2px(8)));
        }
        if (wechatPayView != null) {
            wechatPayView.applyTheme();
            wechatPayView.setBackground(GradientUtils.factory.createStrokedDrawable(ColorRes2.milk_transparent,
                    ColorRes2.milk_blackDD, (int) ScreenUtils.dp2px(8)));
        }
        // Rebuilds the terms spans so the link color follows the new theme.
        if (  termInfo != null) {
            showTerm(termInfo);
        }
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
    }

    @Override
    protected BaseRequest<DiamondHomeBean> createRequest(boolean isLoadMore) {
        Request2 request = RequestDefine.getAccountInfo();
        if (request != null) {
            return new ConfiguredRequest<>(request, DiamondHomeBean.class);
        } else {
            return null;
        }
    }

    @Override
    protected SectionBuilder createTopBar() {
        return TopBarKt.createSimpleTitleBar(this, ResourceIds.biz_diamond_title);
    }

    @Override
    public void onRequestError(boolean isLoadMore, VolleyError error) {
        super.onRequestError(isLoadMore, error);
        // After the base handling, forces the error view to show.
        updateErrorView(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.diamond_buy) {
            // Also guards the case where no options have loaded yet, since index 0 of an empty
            // list is out of range.
            if (selectedIndex < 0 || selectedIndex >= rechargeOptions.size()) {
                return;
            }
            String optionId = rechargeOptions.get(selectedIndex).getOptionId();
            rechargeOptions.get(selectedIndex).getPrice();
            // Uses the pay method and option current at tap time, so switching methods only takes
            // effect when buy is pressed.
            DiamondPayStarter.Companion.startRecharge(getActivity(), "wallet", "",
                    "", payMethod, optionId,null);
            GalaxyReporter.reportEntrance("我的钱包_立刻充值");
        } else if (id == ViewIds.pay_method_view_alipay) {
            // Only the selection state and highlight change here. Nothing is charged until buy is
            // pressed.
            payMethod = 1;
            refreshPayMethods();

        } else if (id == ViewIds.pay_method_view_wechatpay) {
            payMethod = 2;
            refreshPayMethods();

        } else if(id == ViewIds.diamond_detail){
            // Opens the coin detail page through the app's own URL route.
            AppRouter.openUrl(getContext(), "ntescommunity://nc/page?id=rn-coin-detail");
            GalaxyReporter.reportEntrance("钻石充值页_明细");
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any progress dialog of this type still shown on the activity, so it does not
        // outlive the fragment.
        DialogHelper.dismissDialog(getActivity(), NRProgressDialog.class);
        super.onDestroy();
    }

}
