/*
 * Shows the list of banks that are supported for the wallet. It plugs into BaseRequestFragment's
 * request hooks. The request config comes from WalletApi, and the JSON reply is parsed into a
 * BankInfoListBean. The items then go to a RecyclerView adapter, or the empty or error view is
 * shown. onViewCreated builds the adapter, so response handling depends on the view having been
 * created first. Each row holder looks up its views while binding, hides rows that have neither an
 * icon URL nor a name, and then applies theme colours.
 */
package com.netease.nr.biz.pc.wallet.auth.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.view.topbar.define.TopBarDefineKt;
import theme.ThemeManager;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.nr.biz.pc.wallet.bean.BankInfoBean;
import com.netease.nr.biz.pc.wallet.bean.BankInfoListBean;

import strategy.RequestStrategies;
import strategy.RequestStrategy;
import theme.IThemeRefresh;
import ui.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import json.JsonParser;

public class WalletSupportBanksFragment extends BaseRequestFragment<BankInfoListBean> {
    private RecyclerView recyclerView;
    private BankInfoAdapter adapter;

    /**
     * Parses the whole response string in one call. It serves as the request parser in
     * createNetRequest.
     */
    private static BankInfoListBean parseBankInfoList(String response) {
        return JsonParser.fromJson(response, BankInfoListBean.class);
    }

    @Override
    protected void handleResponseData(boolean isNightTheme, boolean isBackground, BankInfoListBean data) {
        super.handleResponseData(isNightTheme, isBackground, data);
        // A null bean, a null payload, or an item list that fails DataUtils.valid each shows the
        // empty view and returns. The adapter then keeps whatever items it had before.
        if (data == null || data.getData() == null || !DataUtils.valid(data.getData().getItems())) {
                showEmptyView(true);
                return;
        }
        // The adapter stores this list reference itself, not a copy.
        adapter.updateItems(data.getData().getItems());
    }

    @Override
    public void handleErrorResponse(boolean isRefresh, VolleyError error) {
        super.handleErrorResponse(isRefresh, error);
        // The error view is shown whether or not the failed load was a refresh.
        showErrorView(true);
    }

    @Override
    public BankInfoListBean loadLocalData() {
        // Returning null means no cached data is used, so the page fills only from the network.
        return null;
    }

    @Override
    protected request.Request<BankInfoListBean> createNetRequest(boolean refresh) {
        // The request is built from WalletApi's supportBanksRequest config and parsed with
        // parseBankInfoList.
        api.RequestConfig params = service.ServiceProvider.get(wallet.WalletApi.class)
                .supportBanksRequest();

        return new common.CommonRequest.Builder<BankInfoListBean>(params)
                .parser(response -> parseBankInfoList(response))
                .build();
    }

    @Override
    protected RequestStrategy createRequestStrategy(String url) {
        // The url argument is not used; every request uses the default strategy.
        return RequestStrategies.defaultStrategy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.support_banks_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        // A new adapter is created each time the view is created, and it starts with an empty
        // list.
        adapter = new BankInfoAdapter(getPageContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.biz_wallet_support_banks_layout;
    }

    @Override
    protected com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement createTopBar() {
        return TopBarDefineKt.titleTopBar(this, R.string.biz_my_wallet_support_banks);
    }

    /**
     * Holds the bank items shown in the list. It starts as an empty ArrayList, and updateItems
     * swaps in a new list wholesale.
     */
    private static class BankInfoAdapter extends RecyclerView.Adapter<BankInfoItemHolder> {
        private List<BankInfoBean.BankInfoData> items = new ArrayList<>();
        private final page.PageContext viewContext;

        public BankInfoAdapter(page.PageContext host) {
            viewContext = host;
        }

        @Override
        public void onBindViewHolder(@NonNull BankInfoItemHolder holder, int position) {
            holder.bindData(items.get(position));
        }

        @NonNull
        @Override
        public BankInfoItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BankInfoItemHolder(viewContext, parent);
        }

        @Override
        public int getItemCount() {
            // Guards against updateItems having been given null, so the list then shows no rows
            // instead of failing.
            return items != null ? items.size() : 0;
        }

        public void updateItems(List<BankInfoBean.BankInfoData> newItems) {
            this.items = newItems;
            // Every row is rebound, because the whole list reference has been replaced.
            notifyDataSetChanged();
        }
    }

    private static class BankInfoItemHolder extends recycler.BaseRecyclerViewHolder<BankInfoBean.BankInfoData> implements IThemeRefresh {
        private MyTextView bankNameView;
        private NTESImageView2 bankIconView;
        private View dividerView;

        public BankInfoItemHolder(page.PageContext viewContext, ViewGroup parent) {
            super(viewContext, parent, R.layout.biz_wallet_bank_info_item);
        }

        @Override
        public void bindData(BankInfoBean.BankInfoData data) {
            super.bindData(data);
            // The views are looked up on every bind rather than in the constructor. refreshTheme
            // uses these fields, so it must not run before the first bindData.
            bankIconView = findView(R.id.bank_info_img);
            bankNameView = findView(R.id.bank_info_text);
            dividerView = findView(R.id.bank_info_divider);
            // Rows with neither an icon nor a name are hidden
            if (data == null || (
                    data.getBankIconUrl() == null && TextUtils.isEmpty(data.getBankName())
            )) {
                // This returns before refreshTheme, so a hidden row is not re-themed. Only a null
                // icon URL counts as missing: a URL of "" with a null name still shows the row.
                ViewHelper.hide(itemView);
                return;
            }
            ViewHelper.show(itemView);
            // When only the name is present, the URL passed here is null.
            bankIconView.loadImage(data.getBankIconUrl());
            if (!TextUtils.isEmpty(data.getBankName())) {
                bankNameView.setText(data.getBankName());
                ViewHelper.show(bankNameView);
            } else {
                // A missing name hides only the text, and the icon stays visible.
                ViewHelper.hide(bankNameView);
            }
            refreshTheme();
        }

        @Override
        public void refreshTheme() {
            bankIconView.refreshTheme();

            // The colours are set through ThemeManager resources, so they follow the active theme
            // whenever refreshTheme runs.
            ThemeManager.getInstance().setTextColor(bankNameView, R.color.milk_black33);
            ThemeManager.getInstance().setViewBackgroundDrawable(dividerView, R.color.milk_bluegrey0);
            ThemeManager.getInstance().setViewBackground(itemView, R.color.milk_background);
        }
    }
}
