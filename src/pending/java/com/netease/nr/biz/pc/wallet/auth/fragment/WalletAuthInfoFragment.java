/*
 * Shows the user's wallet verification details as a vertical list of label and value rows, with a
 * button leading to the change screen. The data comes either from the "param_auth_info_data"
 * argument read in onCreate or from a network request whose JSON becomes an AuthInfoBean. When the
 * argument carries data, createNetRequest builds no request. onViewCreated for argument data and
 * processData for fetched data both feed addInfoItems, which adds InfoItemView rows to the
 * container and records the full name used by the bind-card row; applyTheme re-themes each row.
 */
package com.netease.nr.biz.pc.wallet.auth.fragment;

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
import app.R;
import com.netease.community.biz.BizRouter;
import com.netease.community.view.topbar.define.TopBarDefineKt;
import theme.ThemeManager;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.Toaster;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement;
import com.netease.nr.biz.pc.wallet.bean.AuthInfoBean;

import fr.Navigator;

import qe.DrawableFactory;

import tn.JsonUtils;

import ym.SkinSetter;
import ym.ThemeRefreshable;

/**
 * 我的钱包-鉴权信息页面
 */
public class WalletAuthInfoFragment extends BaseRequestFragment<AuthInfoBean> {

    private static AuthInfoBean parseAuthInfo(String response) {
        // Converts the raw response string into the bean and passes on whatever JsonUtils returns.
        AuthInfoBean authInfoBean = JsonUtils.fromJson(response, AuthInfoBean.class);
        return authInfoBean;
    }

    /**
     * 每个鉴权信息条目的类型
     */
    public enum ITEM_TYPE {
        NAME,
        ID,
        NOT_BIND_BANK_CARD,
        BANK_CARD,
        PHONE
    }

    /**
     * 每个鉴权信息条目控件
     */
    private class InfoItemView extends LinearLayout implements ThemeRefreshable {
        /**
         * inflate returns the root when one is given, so this is the item itself and its
         * background covers the whole row.
         */
        private View itemView;
        private MyTextView nameView, descView;
        private View dividerView;

        public InfoItemView(Context context) {
            this(context, null);
        }

        public InfoItemView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public InfoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            itemView = LinearLayout.inflate(getContext(), R.layout.biz_wallet_auth_info_item, this);
            nameView = findViewById(R.id.auth_info_item_name);
            descView = findViewById(R.id.auth_info_item_desc);
            dividerView = findViewById(R.id.auth_info_item_divider);
        }

        private void onBankCardClicked(View view) {
            // Does nothing while navigator is null; otherwise it passes the full name recorded by
            // addInfoItems to the bind-card step.
            if (navigator != null) {
                Bundle result = new Bundle();
                result.putString("param_full_name", fullName);
                navigator.navigate("step_bind_bank_card", result);
            }
        }

        /**
         * 设置鉴权类型以及鉴权信息
         *
         * @param type 鉴权信息类型
         * @param data 鉴权信息数据
         */
        public void bindItem(ITEM_TYPE type, String data) {
            // Every case sets the value's click listener, so a rebound row stays clickable only as
            // the bind-card row.
            switch (type) {
                case NAME:
                    nameView.setText("姓名");
                    descView.setText(data);
                    descView.setOnClickListener(null);
                    break;
                case ID:
                    nameView.setText("身份证号");
                    descView.setText(data);
                    descView.setOnClickListener(null);
                    break;
                case NOT_BIND_BANK_CARD:
                    nameView.setText("银行卡号");
                    // This type ignores its data argument; the row shows a fixed prompt with a
                    // trailing arrow and opens the bind-card step.
                    descView.setText("去绑定");
                    ThemeManager.getInstance().setTextDrawablesWithPadding(descView, 0, 0, 0, R.drawable.biz_wallet_auth_info_item_arrow, 0);
                    descView.setOnClickListener(view -> onBankCardClicked(view));
                    break;
                case BANK_CARD:
                    nameView.setText("银行卡号");
                    descView.setText(data);
                    descView.setOnClickListener(null);
                    break;
                case PHONE:
                    nameView.setText("手机号");
                    descView.setText(data);
                    descView.setOnClickListener(null);
                    break;
            }
            // Themes after binding so the colours apply to the text just set.
            refreshTheme();
        }

        @Override
        public void refreshTheme() {
            ThemeManager.getInstance().setViewBackground(itemView, R.color.milk_background);
            ThemeManager.getInstance().setViewBackground(dividerView, R.color.milk_bluegrey0);
            ThemeManager.getInstance().setTextColor(nameView, R.color.milk_black66);
            ThemeManager.getInstance().setTextColor(descView, R.color.milk_black33);
        }
    }

    @Nullable
    @Override
    protected rn.NetRequest<AuthInfoBean> createNetRequest(boolean isRefresh) {
        mp.RequestDefine walletTypeToken = qm.ServiceManager.get(ir.WalletApi.class).getAuthInfoRequest();
        // Cached, non-empty data from the arguments means no request is built, and the base
        // fragment receives null.
        boolean cacheValid = authInfo != null && !authInfo.isEmpty();
        if (cacheValid) {
            return null;
        }
        // The parser lambda turns the response string into an AuthInfoBean when the request parses
        // its result.
        return new np.ParsedRequest.Builder<AuthInfoBean>(walletTypeToken)
                .parser(response -> parseAuthInfo(response))
                .build();
    }

    @Override
    protected ej.StateController createStateController(String url) {
        return ej.StateControllers.create();
    }

    @Override
    public AuthInfoBean loadLocal() {
        // No local copy is kept, so data comes only from the arguments or the network.
        return null;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.biz_wallet_auth_info_layout;
    }

    @Override
    protected TopBarElement createTopBar() {
        return TopBarDefineKt.defaultTopBar(this, R.string.biz_my_wallet_auth_info);
    }

    @Override
    protected void initViews(View targetView) {
        super.initViews(targetView);
        infoContainer = targetView.findViewById(R.id.auth_info_container);

        changeButton = targetView.findViewById(R.id.auth_info_change_btn);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until data has loaded or arrived through the arguments.
                if (authInfo != null) {
                    // Allows a change only when more than 30 days have passed since getUpdateTime,
                    // compared as milliseconds: 30*24*60*60 is 2 592 000, and the final 1000L
                    // makes the product 2 592 000 000 a long, beyond int range.
                    boolean after30Days = System.currentTimeMillis() - authInfo.getUpdateTime() > 30 * 24 * 60 * 60 * 1000L;
                    if (after30Days) {
                        BizRouter.openWalletAuthChange(getContext());
                    } else {
                        Toaster.show(getContext(), "30天内仅支持变更一次");
                    }
                }
            }
        });
        changeButton.setBackground(DrawableFactory.INSTANCE.roundRect(R.color.milk_white, R.color.milk_blackDD, 200));
    }

    @Override
    protected void applyTheme(@NonNull SkinSetter skinSetter, View targetView) {
        super.applyTheme(skinSetter, targetView);

        // Rows are created in code, so each InfoItemView child is re-themed one by one.
        if (infoContainer.getChildCount() > 0) {
            for (int i = 0; i < infoContainer.getChildCount(); ++i) {
                if (infoContainer.getChildAt(i) instanceof InfoItemView) {
                    ((InfoItemView) infoContainer.getChildAt(i)).refreshTheme();
                }
            }
        }
    }

    @Override
    protected boolean shouldRequestData() {
        // Requests only when nothing arrived in the arguments.
        return authInfo == null;
    }

    @Override
    protected void processData(boolean isRefresh, boolean isUseCache, AuthInfoBean data) {
        super.processData(isRefresh, isUseCache, data);
        // A null bean, a null payload or a payload reporting empty shows the empty view and leaves
        // authInfo unchanged.
        if (data == null || data.getData() == null || data.getData().isEmpty()) {
            showEmptyView(true);
        } else {
            addInfoItems(data.getData());
            // Storing the payload lets createNetRequest and shouldRequestData skip later loads.
            authInfo = data.getData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Renders argument data and hides the loading, error and empty views; addInfoItems returns
        // early unless initViews has already set infoContainer.
        if (authInfo != null && !authInfo.isEmpty()) {
            addInfoItems(authInfo);

            showLoadingView(false);
            showErrorView(false);
            showEmptyView(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instanceof check skips a missing argument or one of another type, leaving authInfo
        // null so that a request is made.
        if (getArguments() != null &&
                getArguments().getSerializable("param_auth_info_data") instanceof AuthInfoBean.AuthInfoData) {
            authInfo = (AuthInfoBean.AuthInfoData) getArguments().getSerializable("param_auth_info_data");
        }
        // Called on every create; when argument data exists, createNetRequest returns no request.
        requestData();
    }

    @Override
    public void onErrorResponse(boolean responseSuc, VolleyError volleyError) {
        super.onErrorResponse(responseSuc, volleyError);
        // Shows the error view after the base class has handled the failure.
        showErrorView(true);
    }

    /**
     * 填充每个条目数据
     *
     * @param authData 鉴权信息数据
     */
    private void addInfoItems(AuthInfoBean.AuthInfoData authData) {
        // Returns before the views exist, in which case the full name is not recorded either.
        if (infoContainer == null) {
            return;
        }
        // Recorded even when invalid, so the bind-card row passes along whatever name this record
        // holds.
        this.fullName = authData.getFullName();
        if (DataUtils.valid(authData.getFullName())) {
            InfoItemView nameItem = new InfoItemView(getContext());
            nameItem.bindItem(ITEM_TYPE.NAME, authData.getFullName());
            infoContainer.addView(nameItem);
        }
        if (DataUtils.valid(authData.getIdNum())) {
            InfoItemView idItem = new InfoItemView(getContext());
            idItem.bindItem(ITEM_TYPE.ID, authData.getIdNum());
            infoContainer.addView(idItem);
        }
        // Bound accounts get card and phone rows when those values are valid; unbound ones get a
        // single bind-card prompt row instead.
        if (authData.isHasBindCard()) {
            if (DataUtils.valid(authData.getCardNum())) {
                InfoItemView cardNumItem = new InfoItemView(getContext());
                cardNumItem.bindItem(ITEM_TYPE.BANK_CARD, authData.getCardNum());
                infoContainer.addView(cardNumItem);
            }
            if (DataUtils.valid(authData.getPhoneNum())) {
                InfoItemView phoneItem = new InfoItemView(getContext());
                phoneItem.bindItem(ITEM_TYPE.PHONE, authData.getPhoneNum());
                infoContainer.addView(phoneItem);
            }
        } else {
            InfoItemView bindCardItem = new InfoItemView(getContext());
            bindCardItem.bindItem(ITEM_TYPE.NOT_BIND_BANK_CARD, null);
            infoContainer.addView(bindCardItem);
        }
    }

    private Navigator navigator;
    /**
     * Taken from the last record passed to addInfoItems and sent as param_full_name to the
     * bind-card step.
     */
    private String fullName;
    private ViewGroup infoContainer;
    private TextView changeButton;
    /**
     * Payload from the arguments or from the last successful response; null means no data yet, and
     * both request checks depend on it.
     */
    private AuthInfoBean.AuthInfoData authInfo;
}
