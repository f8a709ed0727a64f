/*
 * Loads the list of supported banks from one network request and shows each bank as an
 * icon-and-name row in a vertical list. The base request fragment drives the flow. createRequest
 * builds the call with parseBankInfoList as its parser, and a parsed result goes to handleResult,
 * which either hands the items to BankInfoAdapter or shows the empty view. A failed request shows
 * the error view, and no local data or refresh cache is used. The adapter is created in
 * onViewCreated, so results must be handled only after the view exists.
 */
package com.netease.community.biz.pc.wallet.auth.fragment;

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
import com.netease.community.biz.pc.wallet.bean.BankInfoBean;
import com.netease.community.biz.pc.wallet.bean.BankInfoListBean;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import actionbar.TopBarKt;

import app.net.volley.BaseRequest;
import app.refresh.NoRefreshState;
import app.refresh.RefreshState;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.touch.ViewUtils;
import app.card.holder.BaseViewHolder;
import app.theme.ThemeRefreshable;
import app.util3.JsonUtils;
import app.wallet.WithdrawRequests;
import gateway.SoftInstanceCache;
import glide.mediastore.ImageSession;
import request2.Request2;
import request3.ToastRequest;

import java.util.ArrayList;
import java.util.List;

import topbar.SectionBuilder;

/**
 * 支持的银行卡列表
 */
public class WalletSupportBanksFragment extends BaseRequestFragment<BankInfoListBean> {

    private RecyclerView recyclerView;

    private BankInfoAdapter adapter;

    /**
     * Maps the whole response body to a BankInfoListBean; createRequest passes it to the request
     * as the parser.
     */
    private static BankInfoListBean parseBankInfoList(String json) {
        return JsonUtils.fromJson(json, BankInfoListBean.class);
    }

    @Override
    public BankInfoListBean loadLocalData() {
        // Null means there is no stored list to show before the network result arrives.
        return null;
    }

    @Override
    protected void handleResult(boolean refresh, boolean fromUpdateMode, BankInfoListBean result) {
        super.handleResult(refresh, fromUpdateMode, result);
        // A null result, null data, or an item list that DataUtils.valid rejects counts as empty;
        // the adapter then keeps whatever rows it already had while the empty view is shown.
        if (result != null && result.getData() != null && DataUtils.valid(result.getData().getItems())) {
            adapter.setBankInfos(result.getData().getItems());
        } else {
            updateEmptyView(true);
        }
    }

    @Override
    protected RefreshState createCacheStrategy(String cacheKey) {
        // The same no-refresh state is returned for every cache key, so the key itself is ignored.
        return NoRefreshState.getInstance();
    }

    @Override
    protected BaseRequest<BankInfoListBean> createRequest(boolean refresh) {
        // The request object comes from the shared WithdrawRequests instance, and the toast
        // factory wraps it, turning the body into a BankInfoListBean through the static parser.
        Request2 request = SoftInstanceCache.getInstance(WithdrawRequests.class).createConfigRequest();
        return new ToastRequest.ToastRequestFactory<BankInfoListBean>(request).parser(json -> parseBankInfoList(json)).build();
    }

    @Override
    protected SectionBuilder createTopBar() {
        return TopBarKt.createSimpleTitleBar(WalletSupportBanksFragment.this, ResourceIds.biz_my_wallet_support_banks);
    }

    @Override
    public void onRequestError(boolean refresh, VolleyError volleyError) {
        super.onRequestError(refresh, volleyError);
        // The error view is switched on only after the base class has handled the failure.
        updateErrorView(true);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        recyclerView = view.findViewById(ViewIds.support_banks_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
        // The tracker is passed down as the image session that each row uses to load its bank
        // icon.
        adapter = new BankInfoAdapter(getTracker());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.biz_wallet_support_banks_layout;
    }

    /**
     * Creates one row holder per bank entry; the list is replaced as a whole through setBankInfos
     * and never edited in place.
     */
    private static class BankInfoAdapter extends RecyclerView.Adapter<BankInfoViewHolder> {

        private final ImageSession host;
        /**
         * Starts as an empty list so the count is 0 before any result arrives.
         */
        private List<BankInfoBean.BankInfoData> items = new ArrayList<>();

        public BankInfoAdapter(ImageSession host) {
            this.host = host;
        }

        @NonNull
        @Override
        public BankInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BankInfoViewHolder(host, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull BankInfoViewHolder holder, int position) {
            holder.setData2(items.get(position));
        }

        @Override
        public int getItemCount() {
            // setBankInfos accepts any list, including null, so the count falls back to 0.
            return items != null ? items.size() : 0;
        }

        public void setBankInfos(List<BankInfoBean.BankInfoData> items) {
            // Keeps the caller's list reference as it is; notifyDataSetChanged then rebinds every
            // row.
            this.items = items;
            notifyDataSetChanged();
        }
    }

    private static class BankInfoViewHolder extends BaseViewHolder<BankInfoBean.BankInfoData> implements ThemeRefreshable {

        private NTESImageView2 iconView;
        private MyTextView nameView;
        private View dividerView;

        public BankInfoViewHolder(ImageSession host, ViewGroup parent) {
            super(host, parent, AppLayouts.biz_wallet_bank_info_item);
        }

        @Override
        public void setData2(BankInfoBean.BankInfoData bankInfoData) {
            super.setData2(bankInfoData);
            // Views are looked up on each bind, so iconView stays null until the first setData2
            // call, and refreshTheme depends on that order.
            iconView = (NTESImageView2) findView(ViewIds.bank_info_img);
            nameView = (MyTextView) findView(ViewIds.bank_info_text);
            dividerView = findView(ViewIds.bank_info_divider);
            // A row is kept if it has a non-null icon URL or a non-empty name. An icon with an
            // empty name shows the icon alone, and a null icon with a name still shows the row. A
            // null icon with an empty name hides the whole row.
            if (bankInfoData != null && (bankInfoData.getBankIconUrl() != null || !TextUtils.isEmpty(bankInfoData.getBankName()))) {
                ViewUtils.show(itemView);
                iconView.loadImage(bankInfoData.getBankIconUrl());
                if (!TextUtils.isEmpty(bankInfoData.getBankName())) {
                    nameView.setText(bankInfoData.getBankName());
                    ViewUtils.show(nameView);
                } else {
                    ViewUtils.setGone(nameView);
                }
                refreshTheme();
            } else {
                ViewUtils.setGone(itemView);
            }
        }

        @Override
        public void refreshTheme() {
            iconView.refreshTheme();
        }
    }
}
