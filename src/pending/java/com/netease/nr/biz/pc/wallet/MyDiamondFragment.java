/*
 * Shows the user's diamond balance and recharge options, lets them pick an option and a pay
 * method, and starts a payment. initViews builds the views, restores the last successful pay
 * method, and observes profile data so the balance stays current. The base request fragment loads
 * a DiamondHomeBean through createRequest, and handleResponse passes it to bindHomeData. That
 * method reveals the container and fills in the balance, the option grid, the instructions, the
 * clickable terms and the contact line. Click handling reads the shared state selectedOption,
 * rechargeOptions and payMethod, where 1 means the Alipay view and 2 the WeChat Pay view.
 */
package com.netease.nr.biz.pc.wallet;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import app.R;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.BizRouter;
import com.netease.community.view.topbar.define.TopBarDefineKt;
import theme.ThemeManager;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.view.MyButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement;
import com.netease.newsreader.common.newdiamond.bean.RalraVelItemBean;
import com.netease.newsreader.common.newdiamond.bean.TermInfo;
import com.netease.newsreader.common.newdiamond.bean.TermLinks;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.pay.controller.PayController;
import com.netease.newsreader.common.pay.ui.PayMethodView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;
import com.netease.nr.biz.pc.wallet.bean.DiamondHomeBean;

import java.util.ArrayList;
import java.util.List;

import app.config2.UrlConstants;

import dialogs.DialogUtils;

import drawables.DrawableFactory;

import paymethod.PayMethodHelper;

import requests.RequestFactory;

import response.ResponseUtils;

import skin.SkinSetter;

import tracking.EventTracker;

import viewutils.ViewUtils;

/**
 * 钻石页面
 *
 */
public class MyDiamondFragment extends BaseRequestFragment<DiamondHomeBean> implements View.OnClickListener {
    /**
     * Assigned in initViews. The payMethod codes 1 and 2 select alipayView and wechatPayView in
     * both onClick and updatePayMethodStatus.
     */
    private PayMethodView wechatPayView;
    private PayMethodView alipayView;
    private TextView residueView;
    private MyButton buyButton;
    private RecyclerView payRecyclerView;
    /**
     * Shared by optionClickListener and bindHomeData, which both move the highlighted option with
     * setSelectedPosition.
     */
    private DiamondAdapter diamondAdapter;
    private RelativeLayout diamondContainer;
    private MyTextView residueTitleView, protocolView, contactView, instructionView;
    private TextView instructionTitleView;
    /**
     * 钻石充值选项列表
     */
    private final List<RalraVelItemBean> rechargeOptions = new ArrayList<>();

    /**
     * 默认微信支付方式
     */
    private int payMethod = 2;

    /**
     * 当前选择的选项
     */
    private int selectedOption = 0;

    /**
     * 选择选项的点击回调
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter must set an int position as the tag on each option view; a missing or
            // non-Integer tag throws here.
            int tag = (int) v.getTag();
            // Nothing is bounds-checked here; the buy click checks the index against
            // rechargeOptions before using it.
            selectedOption = tag;
            /**
             * 选中选项，更新界面
             */
            diamondAdapter.setSelectedPosition(selectedOption);
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.biz_my_diamond_layout;
    }

    @Override
    protected void initViews(View rootView) {
        // The base setup runs first, before any of this fragment's views are looked up.
        super.initViews(rootView);
        /**
         * 获取钻石字体
         */
        Typeface diamondTypeFace = ThemeManager.getInstance().getTypeface(getContext(), Typeface.NORMAL, "fonts/LeagueGothic-Regular.ttf");
        diamondContainer = rootView.findViewById(R.id.diamond_container);
        payRecyclerView = rootView.findViewById(R.id.recycler_pay);
        // The grid's column count comes from DiamondAdapter.SPAN_COUNT, so the adapter and the
        // layout manager agree on the layout.
        payRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), DiamondAdapter.SPAN_COUNT));
        diamondAdapter = new DiamondAdapter(getContext(), optionClickListener);
        payRecyclerView.setAdapter(diamondAdapter);
        payRecyclerView.addItemDecoration(new DiamondAdapter.SpaceItemDecoration(getContext(), 5));
        residueTitleView = rootView.findViewById(R.id.diamond_residue_title);
        residueView = rootView.findViewById(R.id.diamond_residue);
        protocolView = rootView.findViewById(R.id.diamond_protocol);
        contactView = rootView.findViewById(R.id.diamond_contact);
        instructionTitleView = rootView.findViewById(R.id.instruction_title);
        instructionView = rootView.findViewById(R.id.instruction);
        buyButton = rootView.findViewById(R.id.diamond_buy);
        buyButton.setOnClickListener(this);

        wechatPayView = rootView.findViewById(R.id.pay_method_view_wechatpay);
        wechatPayView.setOnClickListener(this);
        wechatPayView.setPayMethod(R.drawable.ic_pay_dialog_wechatpay, R.string.biz_pay_dialog_pay_method_wechatpay);
        alipayView = rootView.findViewById(R.id.pay_method_view_alipay);
        alipayView.setOnClickListener(this);
        alipayView.setPayMethod(R.drawable.ic_pay_dialog_alipay, R.string.biz_pay_dialog_pay_method_alipay);

        // Both views start hidden along with the divider. setupPayMethods then decides what is
        // shown, and its return value replaces the restored method.
        wechatPayView.setVisibility(View.GONE);
        rootView.findViewById(R.id.pay_method_divider_view).setVisibility(View.GONE);
        //读取上次支付成功的支付方式
        payMethod = CommonConfigDefault.getPaySuccessPayMethod();
        payMethod = PayMethodHelper.INSTANCE.setupPayMethods(wechatPayView, alipayView, payMethod, rootView.findViewById(R.id.pay_method_divider_view));
        // Syncs the selected state of both pay views with the final payMethod.
        updatePayMethodStatus();

        /**
         * 注册点击跳转到明细页面
         */
        rootView.findViewById(R.id.diamond_detail).setOnClickListener(this);
        // If the custom font cannot be loaded, getTypeface returns null and the balance keeps its
        // default font.
        if (null != diamondTypeFace && null != residueView) {
            residueView.setTypeface(diamondTypeFace);
        }

        // Tied to the view lifecycle, so the observer stops when the view is destroyed. A profile
        // balance that arrives after the response overwrites the number shown by bindHomeData, and
        // a null balance is shown as 0.
        ProfileManager.INSTANCE.getLiveData().observe(getViewLifecycleOwner(), new Observer<ProfileData>() {
            @Override
            public void onChanged(@Nullable ProfileData profileData) {
                if (profileData.getCoinBalance() != null) {
                    updateCoinBalance(profileData.getCoinBalance());
                } else {
                    updateCoinBalance(0);
                }
            }
        });
    }


    @Override
    protected void onApplyTheme(@NonNull SkinSetter skinSetter, View rootView) {
        // The base theme is applied first, then this screen's colors, icons and backgrounds.
        super.onApplyTheme(skinSetter, rootView);
        //皮肤更新
        skinSetter.setTextColor(residueTitleView, R.color.milk_black33);
        skinSetter.setTextColor(protocolView, R.color.milk_black99);
        skinSetter.setTextColor(contactView, R.color.milk_black99);
        skinSetter.setTextColor(residueView, R.color.milk_black33);
        skinSetter.setImageSrc((ImageView) rootView.findViewById(R.id.diamond_residue_icon), R.drawable.common_coin_icon);
        skinSetter.setBackground(buyButton, R.drawable.biz_diamond_buy_bg_selector);
        skinSetter.setTextColor(buyButton, R.color.milk_black33);
        skinSetter.setTextColor((TextView) rootView.findViewById(R.id.diamond_detail), R.color.milk_black99);
        skinSetter.setTextColor((TextView) rootView.findViewById(R.id.instruction_title), R.color.milk_black99);
        skinSetter.setTextColor((TextView) rootView.findViewById(R.id.instruction), R.color.milk_black99);
        // Puts the arrow drawable to the right of the detail text, with a 1 dp padding converted
        // to pixels.
        skinSetter.setCompoundDrawables((TextView) rootView.findViewById(R.id.diamond_detail), (int) ScreenUtils.dp2px(1),
                0, 0, R.drawable.biz_my_wallet_arrow, 0);
        // Each pay view gets a rounded background built from two color resources and an 8 dp
        // radius converted to pixels.
        if (alipayView != null) {
            alipayView.applyTheme();
            alipayView.setBackground(DrawableFactory.INSTANCE.createRoundedBackground(R.color.milk_transparent,
                    R.color.milk_blackDD, (int) ScreenUtils.dp2px(8.0F)));
        }
        if (wechatPayView != null) {
            wechatPayView.applyTheme();
            wechatPayView.setBackground(DrawableFactory.INSTANCE.createRoundedBackground(R.color.milk_transparent,
                    R.color.milk_blackDD, (int) ScreenUtils.dp2px(8.0F)));
        }
    }

    public MyDiamondFragment() {
    }

    @Override
    protected void loadNetData() {
        // Only delegates to the base class, which issues the request from createRequest.
        super.loadNetData();
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle bundle) {
        super.onViewCreated(root, bundle);
        // The content stays hidden until bindHomeData receives a successful response with data.
        ViewUtils.setGone(diamondContainer);

    }

    @Override
    protected requestcore.BaseRequest<DiamondHomeBean> createRequest(boolean refresh) {
        // When the factory returns no request definition, null is returned and no request is
        // built.
        requestparams.RequestDefine user = RequestFactory.createDiamondHomeRequest();
        if (user != null) {
            return new requestparse.JsonParseRequest<>(user, DiamondHomeBean.class);
        }
        return null;
    }



    @Override
    public void onRequestError(boolean succeed, VolleyError error) {
        super.onRequestError(succeed, error);
        // Every request error shows the error view, whatever the succeed flag is.
        showErrorView(true);
    }


    @Override
    protected void handleResponse(boolean hasData, boolean isLocal, DiamondHomeBean bean) {
        // Responses without data are ignored, so the previous state of the screen remains.
        if (hasData) {
            bindHomeData(bean);
        }

    }

    @Nullable
    @Override
    public DiamondHomeBean getLocalData() {
        // There is no local cache, so the screen always depends on the network response.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // An empty option list, or an index that is out of range, leaves this click with no
            // effect.
            case R.id.diamond_buy:
                //钻石购买 判断当前选择的选项是否有效
                if (selectedOption >= 0 && selectedOption < rechargeOptions.size()) {
                    //钻石价格具体的选项
                    String optionId = rechargeOptions.get(selectedOption).getOptionId();
                    //充值价格
                    rechargeOptions.get(selectedOption).getPrice();
                    // Starts payment with the "wallet" source, the chosen option id and the
                    // current payMethod.
                    PayController.INSTANCE.startPay(getActivity(), "wallet",
                            "", "", payMethod, optionId, null);
                    EventTracker.trackClick("\u6211\u7684\u94b1\u5305_\u7acb\u523b\u5145\u503c");
                }
                break;
            case R.id.pay_method_view_wechatpay:
                // 2 is the WeChat Pay code, matching the check in updatePayMethodStatus.
                payMethod = 2;
                updatePayMethodStatus();
                break;
            case R.id.pay_method_view_alipay:
                // 1 is the Alipay code.
                payMethod = 1;
                updatePayMethodStatus();
                break;
            case R.id.diamond_detail:
                // Opens the diamond detail page through the router.
                BizRouter.openUrl(getContext(), UrlConstants.diamondDetailUrl);
                EventTracker.trackClick("\u94bb\u77f3\u5145\u503c\u9875_\u660e\u7ec6");
                break;
            default:
                break;
        }
    }

    @Override
    protected TopBarElement createTopBar() {
        // The top bar shows only the diamond title string.
        return TopBarDefineKt.titleTopBar(this, R.string.biz_diamond_title);
    }


    @Override
    public void onDestroy() {
        // Dismisses any progress dialog still attached to the activity before the fragment is
        // destroyed.
        DialogUtils.dismiss(getActivity(), NRProgressDialog.class);
        super.onDestroy();
    }

    /**
     * Turns the terms text into clickable links. Each link entry whose display string occurs in
     * the text gets a span over its first occurrence. For example, with the text "Read the
     * Agreement" and the link string "Agreement", indexOf gives 9 and the span covers 9 to 18.
     * When the terms are null or empty, the protocol view is hidden.
     */
    private void bindTermContent(TermInfo termInfo) {

        if (termInfo == null || TextUtils.isEmpty(termInfo.getTermContent())) {
            ViewUtils.setGone(protocolView);
            return;
        }
        String termContent = termInfo.getTermContent();
        // The link color is resolved once and captured by every span, so it does not follow a
        // later skin change.
        final int linkColor = ThemeManager.getInstance().resolveColorStateList(Core.context(), R.color.milk_black66).getDefaultColor();
        SpannableString spannableString = new SpannableString(termContent);
        // A null link list counts as zero entries, and the plain text is still shown.
        int size = termInfo.getTermLinksContent() != null ? termInfo.getTermLinksContent().size() : 0;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Kept final so the anonymous span can capture it. A null entry gives empty
                // strings and is skipped by the check below.
                final String link = termInfo.getTermLinksContent().get(i) == null ? "" : termInfo.getTermLinksContent().get(i).getTermLink();
                String linkString = termInfo.getTermLinksContent().get(i) == null ? "" : termInfo.getTermLinksContent().get(i).getTermLinkString();
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        BizRouter.openUrl(getContext(), link);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Links are drawn without an underline, in the resolved color.
                        ds.setUnderlineText(false);
                        ds.setColor(linkColor);
                    }
                };
                // An empty or missing link string adds no span, which leaves that part of the text
                // plain.
                if (!TextUtils.isEmpty(linkString)) {
                    int linkIndex = termContent.indexOf(linkString);
                    if (linkIndex >= 0) {
                        spannableString.setSpan(clickableSpan, linkIndex, linkIndex + linkString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            }
        }
        if (protocolView != null) {
            protocolView.setText(spannableString);
            // LinkMovementMethod is needed for the ClickableSpans to receive taps.
            protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        ViewUtils.show(protocolView);


    }

    /**
     * 展示钻石数据
     */
    private void bindHomeData(DiamondHomeBean bean) {
        // On failure, the server message is shown as a toast if there is one, and the container
        // stays hidden on a first load.
        if (!ResponseUtils.isSuccess(bean) || bean == null || bean.getData() == null) {
            if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                ToastUtils.show(getContext(), bean.getMsg());
            }
            return;
        }

        if (bean != null && bean.getData() != null) {
            ViewUtils.show(diamondContainer);
            if (null != bean.getData() && null != residueView) {
                // Shows the balance from the response; the profile observer may replace it later.
                residueView.setText(String.valueOf(bean.getData().getCoinBalance()));

            }
            //钻石充值数据
            if (bean.getData().getRechargeOptionList() != null && bean.getData().getRechargeOptionList().size() != 0) {
                // The list is cleared first so that repeated loads replace the options instead of
                // appending to them.
                rechargeOptions.clear();
                rechargeOptions.addAll(bean.getData().getRechargeOptionList());
                // If several options are marked as the default, the last one wins. If none is
                // marked, selectedOption keeps its earlier value, which starts at 0.
                for (int i = 0; i < rechargeOptions.size(); i++) {
                    if (rechargeOptions.get(i).getDefaultSelected() != null && rechargeOptions.get(i).getDefaultSelected()) {
                        selectedOption = i;
                        diamondAdapter.setSelectedPosition(i);
                    }
                }
                // The selected position is set before the data is handed to the adapter.
                diamondAdapter.setData(rechargeOptions);
            } else {
                // Without options there is nothing to buy, so the buy button is hidden.
                if (buyButton != null) {
                    buyButton.setVisibility(View.GONE);
                }
            }
            //说明
            if (instructionView != null && !TextUtils.isEmpty(bean.getData().getInstruction())) {
                // The instruction text and its title are shown or hidden together.
                ViewUtils.show(instructionView);
                ViewUtils.show(instructionTitleView);
                instructionView.setText(bean.getData().getInstruction());
            } else {
                ViewUtils.setGone(instructionView);
                ViewUtils.setGone(instructionTitleView);
            }
            //钻石协议
            bindTermContent(bean.getData().getTermInfo());
            //客服邮箱
            if (!TextUtils.isEmpty(bean.getData().getServiceEmail())) {
                // The email is inserted into a formatted string resource.
                ViewUtils.show(contactView);
                contactView.setText(Core.context().getString(R.string.biz_transaction_contact, bean.getData().getServiceEmail()));
            } else {
                ViewUtils.setGone(contactView);
            }
        }

    }

    /**
     * 更新支付选项状态
     */
    private void updatePayMethodStatus() {
        // Exactly one pay view is marked as selected when payMethod is 1 or 2; any other value
        // selects neither.
        if (alipayView != null) {
            alipayView.setSelectStatus(payMethod == 1);
        }
        if (wechatPayView != null) {
            wechatPayView.setSelectStatus(payMethod == 2);
        }
    }

    /**
     * 更新钻石余额
     */
    private void updateCoinBalance(long balance) {
        // Called from the profile observer; the null check skips the update when the view is not
        // present.
        if (null != residueView) {
            residueView.setText(String.valueOf(balance));
        }
    }
}
