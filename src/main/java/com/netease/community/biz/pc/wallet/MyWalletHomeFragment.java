/*
 * Shows the user's wallet home page: a coin balance, a cash balance with its withdraw threshold,
 * an optional announcement, and links to recharge, details, cash-out and account binding.
 * BaseRequestFragment drives the network load through createRequest, and its outcome reaches
 * handleResult or onRequestError. handleResult puts the response into the shared WalletHomeStore
 * and, for a usable result, observes that store's live data so that bindWalletPage fills the
 * views. The coin balance is also updated from the profile live data. A cache-provider listener
 * registered in onCreate and removed in onDestroy triggers a reload whenever the cash-out state
 * key changes.
 */
package com.netease.community.biz.pc.wallet;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.font.TypefaceCache;
import com.netease.community.biz.pc.wallet.bean.WalletPageHomeBean;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.utils.NumberFormatUtils;
import com.netease.newsreader.support.Support;

import actionbar.TopBarKt;

import analytics.GalaxyReporter;

import app.config2.UrlConstants;

import gateway.SoftInstanceCache;

import app.listener.ChangeListener;

import app.net.volley.BaseRequest;

import app.perf.PerfTracker;

import request.ConfiguredRequest;

import request2.Request2;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.theme.ThemeSetter;

import topbar.SectionBuilder;

import app.touch.ViewUtils;

import app.wallet.WithdrawRequests;

import app.wallet2.WalletHomeStore;

/**
 * Serves as the click handler for every tappable view on the page, and as the listener told about
 * the cash-out state key.
 */
public class MyWalletHomeFragment extends BaseRequestFragment<WalletPageHomeBean> implements View.OnClickListener, ChangeListener {

    private TextView diamondBalanceView;
    private TextView balanceView;
    private MyTextView operationView;
    private MyTextView thresholdView;
    private RelativeLayout walletContainer;
    private MyTextView announcementView;
    /**
     * Starts empty, so tapping the announcement before any binding opens nothing; showAnnouncement
     * overwrites it whenever an announcement is present.
     */
    private String announcementHref = "";
    private View skipTipArea;
    private View redirectDivider;
    private MyTextView tipView;
    private MyTextView redirectView;
    /**
     * One observer instance, attached to WalletHomeStore's live data in handleResult; every value
     * the store emits rebinds the whole page.
     */
    private final Observer<WalletPageHomeBean> walletObserver = new Observer<WalletPageHomeBean>() {
        @Override
        public void onChanged(WalletPageHomeBean data) {
            bindWalletPage(data);
        }
    };

    /**
     * Hides the announcement when there is no announcement object. Otherwise it shows the text,
     * remembers the link for onClick and picks the compound drawables.
     */
    private void showAnnouncement(WalletPageHomeBean.walletResultBean bean) {
        if (bean == null || bean.getAnnouncement() == null) {
            ViewUtils.setGone(announcementView);
        } else {
            ViewUtils.show(announcementView);
            ViewUtils.setText(announcementView, bean.getAnnouncement().getText());
            announcementHref = bean.getAnnouncement().getHref();
            announcementView.setTintColor(ColorRes2.bee_Black33_nodark);
            // The trailing arrow appears only when there is a link, which matches onClick opening
            // only a non-empty href.
            if (!TextUtils.isEmpty(bean.getAnnouncement().getHref())) {
                announcementView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.biz_wallet_announcement_tip, 0, DrawableIds.common_arrow_black33_no_dark, 0);
            } else {
                announcementView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.biz_wallet_announcement_tip, 0, 0, 0);
            }
        }
    }

    /**
     * A null response or null inner data returns early, so the page is left as it was, including
     * the wallet container that onViewCreated hid. Otherwise the container is shown and the three
     * sections are bound in turn.
     */
    private void bindWalletPage(WalletPageHomeBean bean) {
        if (bean == null) {
            return;
        }
        WalletPageHomeBean.walletResultBean data = bean.getData();
        if (data == null) {
            return;
        }
        ViewUtils.show(walletContainer);
        showAnnouncement(data);
        showCoinBalance(data);
        showWalletInfo(data);
    }


    private void showCoinBalance(WalletPageHomeBean.walletResultBean bean) {
        if (null != bean) {
            // diamondBalanceView is also written by the profile observer in onViewReady, so
            // whichever update runs last decides the shown coin balance.
            ViewUtils.setText(diamondBalanceView, String.valueOf(bean.getCoinBalance()));
        }
    }

    /**
     * Returns without touching any view when wallet info is missing. Otherwise it fills the tip,
     * balance, operation and threshold texts, passing both amounts through formatCents. It then
     * decides whether the withdraw action or the threshold notice is visible.
     */
    private void showWalletInfo(@Nullable WalletPageHomeBean.walletResultBean bean) {
        if (null != bean) {
            if (null == bean.getWalletInfo()) {
                return;
            }
            long walletBalance = bean.getWalletInfo().getWalletBalance();
            long withdrawThreshold = bean.getWalletInfo().getWithdrawThreshold();

            ViewUtils.setText(tipView, getString(ResourceIds.biz_wallet_cash_out_tip));
            ViewUtils.setText(balanceView, getString(ResourceIds.biz_wallet_balance,
                    NumberFormatUtils.formatCents(bean.getWalletInfo().getWalletBalance())));
            ViewUtils.setText(operationView, getString(ResourceIds.biz_wallet_operation));
            ViewUtils.setText(thresholdView, getString(ResourceIds.biz_wallet_operation_threshold,
                    NumberFormatUtils.formatCents(bean.getWalletInfo().getWithdrawThreshold())));

            // When either Alipay or bank-card info counts as valid per DataUtils.valid, the
            // redirect link offers to view the bound account; otherwise it offers to bind one.
            if (DataUtils.valid(bean.getAlipayInfo()) || DataUtils.valid(bean.getBankCardInfo())) {
                ViewUtils.setText(redirectView, getString(ResourceIds.biz_wallet_cash_out_to_view));
            } else {
                ViewUtils.setText(redirectView, getString(ResourceIds.biz_wallet_cash_out_to_bind));
            }

            // The threshold notice is shown only when no account is bound and the balance is below
            // the threshold. For example, balance 500 with threshold 1000 and nothing bound shows
            // the threshold and hides the operation, tip area and divider. Balance 1000 with
            // threshold 1000 shows the operation, because the comparison is >=.
            if (DataUtils.valid(bean.getBankCardInfo()) || DataUtils.valid(bean.getAlipayInfo())
                    || walletBalance >= withdrawThreshold) {
                ViewUtils.setGone(thresholdView);

                ViewUtils.show(operationView);
                ViewUtils.show(skipTipArea);
                ViewUtils.show(redirectDivider);
            } else {
                ViewUtils.show(thresholdView);

                ViewUtils.setGone(operationView);
                ViewUtils.setGone(skipTipArea);
                ViewUtils.setGone(redirectDivider);
            }
        }
    }

    private boolean isAnnouncementEmpty(WalletPageHomeBean.AnnouncementInfo bean) {
        // Because && binds tighter than ||, this is null OR (text empty AND href empty). An
        // announcement with text but no link counts as non-empty.
        return bean == null || TextUtils.isEmpty(bean.getText()) && TextUtils.isEmpty(bean.getHref());
    }

    /**
     * The result counts as empty only when wallet info is null and the announcement is empty as
     * well. Either part alone is enough for handleResult to bind the page.
     */
    private boolean isWalletEmpty(WalletPageHomeBean.walletResultBean bean) {
        return isWalletInfoNull(bean.getWalletInfo()) && isAnnouncementEmpty(bean.getAnnouncement());
    }

    private boolean isWalletInfoNull(WalletPageHomeBean.WalletInfo bean) {
        return bean == null;
    }

    /**
     * Does nothing if the balance view was not found, so early or late profile updates cannot
     * throw.
     */
    private void setCoinBalanceText(long balance) {
        if (diamondBalanceView != null) {
            diamondBalanceView.setText(String.valueOf(balance));
        }
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        walletContainer = view.findViewById(ViewIds.wallet_container);
        announcementView = view.findViewById(ViewIds.announcement_tip);
        diamondBalanceView = view.findViewById(ViewIds.tv_diamond_balance);
        balanceView = view.findViewById(ViewIds.tv_balance);
        operationView = view.findViewById(ViewIds.tv_wallet_operation);
        thresholdView = view.findViewById(ViewIds.tv_wallet_operation_threshold);
        skipTipArea = view.findViewById(ViewIds.skip_tip_area);
        redirectDivider = view.findViewById(ViewIds.redirect_area_divider);
        tipView = view.findViewById(ViewIds.tv_tip_view);
        redirectView = view.findViewById(ViewIds.tv_redirect_view);

        ViewUtils.setOnClickListener(operationView, this);
        ViewUtils.setOnClickListener(announcementView, this);
        view.findViewById(ViewIds.tv_wallet_detail).setOnClickListener(this);
        view.findViewById(ViewIds.tv_diamond_detail).setOnClickListener(this);
        view.findViewById(ViewIds.tv_diamond_operation).setOnClickListener(this);
        view.findViewById(ViewIds.tv_wallet_question).setOnClickListener(this);
        view.findViewById(ViewIds.skip_tip_area).setOnClickListener(this);

        // If the font cannot be loaded, both balance views keep their default typeface.
        Typeface typeface = TypefaceCache.loadTypeface(getContext(), 0, "fonts/LeagueGothic-Regular.ttf");

        if (typeface != null) {
            if (balanceView != null) {
                balanceView.setTypeface(typeface);
            }
            if (diamondBalanceView != null) {
                diamondBalanceView.setTypeface(typeface);
            }
        }

        // Tied to this fragment's lifecycle. A null profile is ignored, and a profile with no coin
        // balance shows 0 rather than leaving an old value.
        ProfileManager.INSTANCE.getLiveData().observe(this, new Observer<ProfileData>() {
            @Override
            public void onChanged(@Nullable ProfileData data) {
                if (data == null) {
                    return;
                }
                if (data.getCoinBalance() != null) {
                    setCoinBalanceText(data.getCoinBalance());
                } else {
                    setCoinBalanceText(0L);
                }
            }
        });
    }

    @Override
    public WalletPageHomeBean loadLocalData() {
        return null;
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter helper, View rootView) {
        super.onApplyTheme(helper, rootView);
        // Reapplies the theme backgrounds and images for the coin area, the wallet balance area
        // and the page background each time the theme is applied.
        helper.setViewBackgroundDrawable(rootView.findViewById(ViewIds.diamond_area), DrawableIds.biz_my_wallet_balance_bg);
        helper.setImageDrawable((ImageView) rootView.findViewById(ViewIds.diamond_icon), DrawableIds.common_coin_icon);
        helper.setViewBackgroundDrawable(rootView.findViewById(ViewIds.tv_diamond_operation), DrawableIds.biz_my_wallet_operation_bg);

        helper.setViewBackgroundDrawable(rootView.findViewById(ViewIds.wallet_balance_container), DrawableIds.biz_my_wallet_balance_bg);
        // The balance icon is then tinted with the default colour of the themed colour list, so
        // the tint follows the current theme.
        helper.setImageDrawable((ImageView) rootView.findViewById(ViewIds.wallet_balance_icon), DrawableIds.biz_wallet_balance_icon);
        ((ImageView) rootView.findViewById(ViewIds.wallet_balance_icon)).setColorFilter(
                helper.resolveColorStateList(Core.context(), ColorRes2.bee_Black33).getDefaultColor());
        helper.setViewBackgroundDrawable(operationView, DrawableIds.biz_my_wallet_operation_bg);

        helper.setViewBackgroundDrawable(rootView.findViewById(ViewIds.wallet_container), ColorRes2.bee_Bluegrey1);
        helper.setImageDrawable((ImageView) rootView.findViewById(ViewIds.wallet_top_bg), DrawableIds.biz_my_wallet_bg);
    }

    @Override
    protected void handleResult(boolean cache, boolean succeed, WalletPageHomeBean data) {
        super.handleResult(cache, succeed, data);
        WalletHomeStore.INSTANCE.setData(data);

        if (null != data && data.getData() != null && !isWalletEmpty(data.getData())) {
            WalletHomeStore.INSTANCE.getLiveData().observe(this, walletObserver);
        } else {
            updateEmptyView(true);
        }
    }

    @Override
    protected BaseRequest<WalletPageHomeBean> createRequest(boolean readCache) {
        // The records request comes from WithdrawRequests through SoftInstanceCache and is wrapped
        // to be parsed as WalletPageHomeBean. If no request can be created, this returns null.
        Request2 request2 = SoftInstanceCache.getInstance(WithdrawRequests.class).createRecordsRequest();
        return null != request2 ? new ConfiguredRequest<>(request2, WalletPageHomeBean.class) : null;
    }

    @Override
    protected SectionBuilder createTopBar() {
        return TopBarKt.createBackBar(this);
    }

    @Override
    public void onRequestError(boolean offline, VolleyError volleyError) {
        // Any request failure, offline or not, switches the page to the error view after the base
        // handling.
        super.onRequestError(offline, volleyError);
        updateErrorView(true);
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.biz_wallet_home_fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.announcement_tip) {
            if (!TextUtils.isEmpty(announcementHref)) {
                AppRouter.openUrl(getContext(), announcementHref);
            }
        } else if (id == ViewIds.tv_diamond_operation) {
            AppRouter.openMyDiamond(getContext());
            GalaxyReporter.reportEntrance("我的钱包_充值");
        } else if (id == ViewIds.tv_diamond_detail) {
            AppRouter.openUrl(getContext(), "ntescommunity://nc/page?id=rn-coin-detail");
            GalaxyReporter.reportEntrance("我的钱包_蜂蜜币明细");
        } else if (id == ViewIds.tv_wallet_operation) {
            // If the stored response carries a withdraw-closed reason, that reason is shown as a
            // toast and the method returns early, so neither the cash-out page opens nor the
            // entrance is reported.
            if (WalletHomeStore.INSTANCE.getData() != null && null != WalletHomeStore.INSTANCE.getData().getData() &&
                    !TextUtils.isEmpty(WalletHomeStore.INSTANCE.getData().getData().getWithdrawClosedReason())) {
                ToastUtils.showToast(Core.context(), WalletHomeStore.INSTANCE.getData().getData().getWithdrawClosedReason());
                return;
            }
            AppRouter.openCashOut(getContext());
            GalaxyReporter.reportEntrance(String.format("我的钱包_%s", "去提现"));
        } else if (id == ViewIds.tv_wallet_detail) {
            AppRouter.openUrl(getContext(), "ntescommunity://nc/page?id=rn-wallet-detail@index");
            GalaxyReporter.reportEntrance("我的钱包_收入明细");
        } else if (id == ViewIds.skip_tip_area) {
            AppRouter.openCashOutManagement(v.getContext());
            GalaxyReporter.reportEntrance("我的钱包_认证");
        } else if (id == ViewIds.tv_wallet_question) {
            // The rule URL is a format string filled with an empty argument.
            AppRouter.openUrl(getContext(), String.format(UrlConstants.walletDetailRuleUrl, ""));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the page view. It then subscribes to the cash-out state key so that changes made
        // elsewhere, such as binding an account, reload this page.
        GalaxyReporter.reportPdgvx("我的钱包");
        Support.getInstance().getCacheProvider().addListener("key_wallet_cash_out_state", this);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes from the same key before base teardown, which balances the registration
        // made in onCreate.
        Support.getInstance().getCacheProvider().removeListener("key_wallet_cash_out_state", this);
        super.onDestroy();
    }

    @Override
    public void onListenerChange(String key, int event, int value, Object data) {
        super.onListenerChange(key, event, value, data);
        // Only the cash-out state key triggers a reload; requestData is called with true.
        if ("key_wallet_cash_out_state".equals(key)) {
            requestData(true);
        }
    }

    @Override
    protected String getCacheTag() {
        // The tag is built from this instance, so each fragment instance gets its own key.
        return PerfTracker.buildInstanceKey("wallet", this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the wallet container hidden once the view is created; bindWalletPage is the only
        // place that shows it, and it does so only after usable data arrives.
        ViewUtils.setGone(walletContainer);
    }
}
