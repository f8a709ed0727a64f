/*
 * Shows the user's account verification details as a list of rows: name, ID number, and either
 * bank card and phone or a single row that leads to card binding. Data comes from the fragment
 * arguments in onCreate, which also turns off the initial load, or from the account-info request
 * whose JSON is parsed into AuthInfoBean; both routes end in fillItems. authInfo is shared by
 * these routes, by createRequest, which skips the request once it holds data, and by the change
 * button, which opens bank binding only if more than 30 days have passed since authInfo's update
 * time.
 */
package com.netease.community.biz.pc.wallet.auth.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.pc.wallet.bean.AuthInfoBean;
import com.netease.community.utils.GradientUtils;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastUtils;

import actionbar.TopBarKt;

import topbar.SectionBuilder;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import theme.ThemeManager;

import app.theme.ThemeRefreshable;
import app.theme.ThemeSetter;

import app.util3.JsonUtils;

import app.refresh.NoRefreshState;
import app.refresh.RefreshState;

import app.net.volley.BaseRequest;

import app.wallet.WithdrawRequests;

import gateway.SoftInstanceCache;

import request2.Request2;

import request3.ToastRequest;

public class WalletAuthInfoFragment extends BaseRequestFragment<AuthInfoBean> {

    /**
     * Picks the label text and whether the value is clickable in AuthInfoItemView.bind.
     */
    public enum ITEM_TYPE{
        /**
         * 姓名
         */
        NAME,
        /**
         * 身份证
         */
        ID,
        /**
         * 未绑定银行卡
         */
        NOT_BIND_BANK_CARD,
        /**
         * 银行卡
         */
        BANK_CARD,
        /**
         * 手机
         */
        PHONE
    }

    /**
     * Set from the arguments or after a successful load; while null the change button does nothing
     * and shouldLoadInitially asks for a load.
     */
    private AuthInfoBean.AuthInfoData authInfo;

    private String fullName;

    private ViewGroup container;

    /**
     * One label-value row; inflating with this as root attaches the row layout, so contentView is
     * the row itself.
     */
    private class AuthInfoItemView extends LinearLayout implements ThemeRefreshable {
        private View contentView;
        private MyTextView nameView;
        private MyTextView descView;
        private View dividerView;

        public AuthInfoItemView(Context context) {
            this(context, null);
        }

        public AuthInfoItemView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public AuthInfoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            contentView = inflate(context, AppLayouts.biz_wallet_auth_info_item, this);

            nameView = findViewById(ViewIds.auth_info_item_name);
            descView = findViewById(ViewIds.auth_info_item_desc);
            dividerView = findViewById(ViewIds.auth_info_item_divider);
        }

        private void onUnbindClicked(View v) {
            AppRouter.openBankBinding(v.getContext());
        }

        /**
         * Only NOT_BIND_BANK_CARD ignores desc, shows the fixed "去绑定" text with an arrow and opens
         * bank binding on tap; every other type clears the click listener.
         */
        public void bind(ITEM_TYPE type, String desc) {
            switch (type) {
                case NAME:
                    nameView.setText("姓名");
                    descView.setText(desc);
                    descView.setOnClickListener(null);
                    break;

                case ID:
                    nameView.setText("身份证号");
                    descView.setText(desc);
                    descView.setOnClickListener(null);
                    break;

                case NOT_BIND_BANK_CARD:
                    nameView.setText("银行卡号");
                    descView.setText("去绑定");
                    ThemeManager.getInstance().setTextDrawablesWithPadding(descView, 0,0,0,DrawableIds.biz_wallet_auth_info_item_arrow,0);
                    descView.setOnClickListener(v -> onUnbindClicked(v));
                    break;

                case BANK_CARD:
                    nameView.setText("银行卡号");
                    descView.setText(desc);
                    descView.setOnClickListener(null);
                    break;

                case PHONE:
                    nameView.setText("手机号");
                    descView.setText(desc);
                    descView.setOnClickListener(null);
                    break;
            }
            refreshTheme();
        }

        @Override
        public void refreshTheme() {
            ThemeManager.getInstance().setViewBackground(contentView, ColorRes2.milk_background);
            ThemeManager.getInstance().setViewBackground(dividerView, ColorRes2.milk_bluegrey0);
            ThemeManager.getInstance().setTextColor(nameView, ColorRes2.milk_black66);
            ThemeManager.getInstance().setTextColor(descView, ColorRes2.milk_black33);
        }
    }

    private TextView changeButton;

    private static AuthInfoBean parseAuthInfo(String response) {
        return JsonUtils.fromJsonClass(response, AuthInfoBean.class);
    }

    /**
     * Appends rows without clearing the container, in the order name, ID, then card and phone or
     * the binding row; each optional field is skipped when DataUtils finds it not valid.
     */
    private void fillItems(AuthInfoBean.AuthInfoData data) {
        if (container == null) {
            return;
        }

        fullName = data.getFullName();

        if (DataUtils.valid(data.getFullName())) {
            AuthInfoItemView nameItem = new AuthInfoItemView(getContext());
            nameItem.bind(ITEM_TYPE.NAME, data.getFullName());
            container.addView(nameItem);
        }

        if (DataUtils.valid(data.getIdNum())) {
            AuthInfoItemView idItem = new AuthInfoItemView(getContext());
            idItem.bind(ITEM_TYPE.ID, data.getIdNum());
            container.addView(idItem);
        }

        // Card and phone rows appear only when a card is bound; without one a single binding row
        // is added even if a phone number is present.
        if (data.isHasBindCard()) {
            if (DataUtils.valid(data.getCardNum())) {
                AuthInfoItemView bankItem = new AuthInfoItemView(getContext());
                bankItem.bind(ITEM_TYPE.BANK_CARD, data.getCardNum());
                container.addView(bankItem);
            }

            if (DataUtils.valid(data.getPhoneNum())){
                AuthInfoItemView phoneItem = new AuthInfoItemView(getContext());
                phoneItem.bind(ITEM_TYPE.PHONE, data.getPhoneNum());
                container.addView(phoneItem);
            }
        } else {
            AuthInfoItemView bindCardItem = new AuthInfoItemView(getContext());
            bindCardItem.bind(ITEM_TYPE.NOT_BIND_BANK_CARD, null);
            container.addView(bindCardItem);
        }
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        container = view.findViewById(ViewIds.auth_info_container);
        changeButton = view.findViewById(ViewIds.auth_info_change_btn);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 30L * 24 * 60 * 60 * 1000 is 2 592 000 000 ms, beyond the int maximum of 2 147
                // 483 647, so the long suffix keeps the product from overflowing; update time is
                // compared with currentTimeMillis as epoch milliseconds, and exactly 30 days still
                // gives the toast.
                if(authInfo!= null){
                    //修改银行卡限制30天修改一次
                    if(System.currentTimeMillis() - authInfo.getUpdateTime()>30L * 24 * 60 * 60 * 1000){
                        //修改银行卡
                        AppRouter.openBankBinding(getContext());
                    }else{
                        ToastUtils.showToast(getContext(),"30天内仅支持变更一次");
                    }
                }
            }
        });
        changeButton.setBackground(GradientUtils.factory.createStrokedDrawable(ColorRes2.milk_white,ColorRes2.milk_blackDD,200));
    }

    @Override
    public AuthInfoBean loadLocalData() {
        // No local cache, so the screen always starts from arguments or the network.
        return null;
    }

    @Override
    protected void handleResult(boolean refresh, boolean cache, AuthInfoBean bean) {
        super.handleResult(refresh, cache, bean);

        // A missing bean, missing data or data reporting isEmpty shows the empty view and leaves
        // authInfo unchanged.
        if (bean == null || bean.getData() == null || bean.getData().isEmpty()) {
            updateEmptyView(true);
            return;
        }
        fillItems(bean.getData());
        // Stored after the rows are built; from then on createRequest returns null, so the screen
        // does not fetch again.
        authInfo = bean.getData();
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter theme, View view) {
        super.onApplyTheme(theme, view);
        // Rows are plain child views, so they are re-themed here one by one when the theme
        // changes.
        if (container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof AuthInfoItemView) {
                    ((AuthInfoItemView) container.getChildAt(i)).refreshTheme();
                }
            }
        }
    }

    @Override
    protected RefreshState createCacheStrategy(String refreshType) {
        // No refresh or cache rules apply to this screen.
        return NoRefreshState.getInstance();
    }

    @Override
    protected BaseRequest<AuthInfoBean> createRequest(boolean isFirstLoad) {
        Request2 request2 = SoftInstanceCache.getInstance(WithdrawRequests.class).createAccountInfoRequest();

        // With non-empty data already held no request is built; otherwise the account-info request
        // is wrapped in a ToastRequest that parses with parseAuthInfo.
        return authInfo != null && !authInfo.isEmpty() ? null :
                new ToastRequest.ToastRequestFactory<AuthInfoBean>(request2)
                .setParser((WalletAuthInfoFragment::parseAuthInfo))
                .build();

    }

    @Override
    protected SectionBuilder createTopBar() {
        return TopBarKt.createSimpleTitleBar(this, ResourceIds.biz_my_wallet_auth_info);

    }

    @Override
    public void onRequestError(boolean isFirst, VolleyError error) {
        super.onRequestError(isFirst, error);
        // Any failed request switches the screen to its error view.
        updateErrorView(true);
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.biz_wallet_auth_info_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The instanceof check is false for a missing or differently typed value, leaving
            // authInfo null so the screen loads from the network.
            if (getArguments().getSerializable("param_auth_info_data") instanceof AuthInfoBean.AuthInfoData) {
                authInfo = (AuthInfoBean.AuthInfoData) getArguments().getSerializable("param_auth_info_data");
            }
        }
        finishSingleActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data passed in the arguments is shown at once and the state views are turned off, since
        // no request runs to do it.
        if (authInfo != null && !authInfo.isEmpty()) {
            fillItems(authInfo);
            updateViewState(false);
            updateErrorView(false);
            updateEmptyView(false);
        }
    }

    @Override
    protected boolean shouldLoadInitially() {
        // A network load is asked for only when the arguments supplied no data.
        return authInfo == null;
    }
}
