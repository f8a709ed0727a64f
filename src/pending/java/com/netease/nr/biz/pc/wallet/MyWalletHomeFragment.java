/*
 * Shows a wallet home screen that loads one wallet home bean and binds its announcement, coin
 * balance and wallet balance into views, then routes taps to the matching pages. A data source
 * built from the wallet service feeds onRequestSuccess, which calls bindData. bindData shows the
 * container hidden in onViewCreated and sets authState, which onClick reads to decide where the
 * withdraw and verification taps go. The coin balance is also kept in step by profile live data.
 * Between onCreate and onDestroy the fragment listens to two cache-provider keys: auth-state
 * changes rewrite authState and the tip and redirect text, and cash-out changes trigger a fresh
 * load.
 */
package com.netease.nr.biz.pc.wallet;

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

import views.ViewHelper;

import com.android.volley.VolleyError;
import app.R;
import com.netease.community.biz.BizRouter;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.view.topbar.define.TopBarDefineKt;
import theme.ThemeManager;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement;
import com.netease.newsreader.common.utils.AmountFormatter;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.utils.sys.ScreenUtils;
import com.netease.nr.biz.pc.wallet.bean.WalletPageHomeBean;

import api.WalletService;
import app.config2.UrlConstants;
import datasource.DataSource;
import loader.ApiDataSource;
import request.ApiClient;
import service.ServiceLocator;
import statistics.StatisticsTracker;

import skin.SkinSetter;

/**
 * @description 我的钱包主页Fragment
 */
public class MyWalletHomeFragment extends BaseRequestFragment<WalletPageHomeBean> implements View.OnClickListener {
    /**
     * 未认证状态
     */
    public static int UNBOUND_STATE = 3;
    /**
     * 申请已认证
     */
    public static int VERIFIED_STATE = 4;

    /**
     * 钱包底部跳转区与分隔线
     */
    private View skipTipArea, redirectAreaDivider;
    /**
     * 认证提醒与跳转
     */
    private MyTextView tipView, redirectView;
    /**
     * 认证状态
     */
    private int authState;
    /**
     * 真实姓名
     */
    private String userFullName;

    /**
     * 我的钱包页面主体内容
     */
    private RelativeLayout walletContainer;
    /**
     * 头部公告
     */
    private MyTextView announcementTip;
    /**
     * 公告跳转H5地址
     */
    private String announcementHref = "";
    /**
     * 余额展示
     */
    private TextView balanceView;
    /**
     * 余额-提现文字
     */
    private MyTextView walletOperationView;
    /**
     * 余额-可提现文字
     */
    private MyTextView walletOperationThresholdView;
    /**
     * 蜂蜜币展示
     */
    private TextView diamondBalanceView;

    @Override
    protected int getLayoutId() {
        return R.layout.biz_wallet_home_fragment;
    }

    /**
     * Stores the views that bindData, applySkin and the update helpers later write to. It also
     * makes this fragment the click listener for seven views, all dispatched by id in onClick.
     */
    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        this.walletContainer = rootView.findViewById(R.id.wallet_container);
        this.announcementTip = rootView.findViewById(R.id.announcement_tip);
        this.diamondBalanceView = rootView.findViewById(R.id.tv_diamond_balance);
        this.balanceView = rootView.findViewById(R.id.tv_balance);

        this.walletOperationView = rootView.findViewById(R.id.tv_wallet_operation);
        this.walletOperationThresholdView = rootView.findViewById(R.id.tv_wallet_operation_threshold);

        this.skipTipArea = rootView.findViewById(R.id.skip_tip_area);
        this.redirectAreaDivider = rootView.findViewById(R.id.redirect_area_divider);
        this.tipView = rootView.findViewById(R.id.tv_tip_view);
        this.redirectView = rootView.findViewById(R.id.tv_redirect_view);

        // These two go through ViewHelper while the rest are set directly; either way each tap
        // lands in onClick.
        ViewHelper.setClickListener(walletOperationView, this);
        ViewHelper.setClickListener(announcementTip, this);

        rootView.findViewById(R.id.tv_wallet_detail).setOnClickListener(this);
        rootView.findViewById(R.id.tv_diamond_detail).setOnClickListener(this);
        rootView.findViewById(R.id.tv_diamond_operation).setOnClickListener(this);
        rootView.findViewById(R.id.tv_wallet_question).setOnClickListener(this);
        rootView.findViewById(R.id.skip_tip_area).setOnClickListener(this);
        //设置自定义字体
        Typeface typeface = ThemeManager.getInstance().getTypeface(getContext(), 0, "fonts/LeagueGothic-Regular.ttf");
        // The custom font is applied only when the theme manager returns one; otherwise both
        // balance views keep their default typeface.
        if (typeface != null) {
            if (balanceView != null) {
                balanceView.setTypeface(typeface);
            }
            if (diamondBalanceView != null) {
                diamondBalanceView.setTypeface(typeface);
            }
        }
        // Observed with this fragment as lifecycle owner, so LiveData delivers only while it is
        // active and drops the observer on destroy. This value and showCoinBalance both write the
        // coin view, and whichever runs later wins.
        ProfileManager.INSTANCE.getLiveData().observe(this, new Observer<ProfileData>() {
            @Override
            public void onChanged(@Nullable ProfileData data) {
                // A missing coin balance is shown as 0 instead of leaving the old number.
                if (data.getCoinBalance() != null) {
                    updateDiamondBalance(data.getCoinBalance());
                } else {
                    updateDiamondBalance(0);//重置
                }
            }
        });
    }

    /**
     * Views are rebound only on a reset load, so a non-reset success with data leaves the screen
     * unchanged. The empty view is shown when the bean, its inner data, or all of its content is
     * missing.
     */
    @Override
    protected void onRequestSuccess(boolean reset, boolean succeedFromCache, WalletPageHomeBean data) {
        super.onRequestSuccess(reset, succeedFromCache, data);
        // Example: wallet info null and an announcement whose text and href are both empty makes
        // isResultEmpty true, so the empty view is shown instead of binding.
        if (data != null && data.getData() != null && !isResultEmpty(data.getData())) {
            if (reset) {
                bindData(data);
            }
        } else {
            showEmptyView(true);
        }
    }

    @Override
    protected void applySkin(@NonNull SkinSetter setter, View rootView) {
        super.applySkin(setter, rootView);
        setter.setTextColor(rootView.<TextView>findViewById(R.id.wallet_title), R.color.milk_black33);
        setter.setTextColor(announcementTip, R.color.milk_Text);
        //头部公告图标
        setter.setCompoundDrawables(announcementTip, (int) ScreenUtils.dp2px(2), R.drawable.biz_wallet_announcement_tip, 0, R.drawable.biz_wallet_announcement_tip_arrow, 0);

        //蜂蜜币区域背景
        setter.setBackground(rootView.findViewById(R.id.diamond_area), R.drawable.biz_my_wallet_balance_bg);
        setter.setTextColor(rootView.<TextView>findViewById(R.id.wallet_diamond_title), R.color.milk_black66);
        setter.setImageSrc(rootView.<ImageView>findViewById(R.id.diamond_icon), R.drawable.common_coin_icon);
        setter.setTextColor(rootView.<TextView>findViewById(R.id.tv_diamond_balance), R.color.milk_black33);
        //蜜币明细
        setter.setTextColor(rootView.<TextView>findViewById(R.id.tv_diamond_detail), R.color.milk_black99);
        setter.setCompoundDrawables(rootView.<TextView>findViewById(R.id.tv_diamond_detail), (int) ScreenUtils.dp2px(1), 0, 0, R.drawable.biz_my_wallet_arrow, 0);
        //蜂蜜币充值
        setter.setTextColor(rootView.<TextView>findViewById(R.id.tv_diamond_operation), R.color.milk_black55);
        setter.setBackground(rootView.findViewById(R.id.tv_diamond_operation), R.drawable.biz_my_wallet_operation_bg);

        //余额区域背景
        setter.setBackground(rootView.findViewById(R.id.wallet_balance_container), R.drawable.biz_my_wallet_balance_bg);
        setter.setTextColor(rootView.<TextView>findViewById(R.id.tv_balance_title), R.color.milk_black66);
        setter.setImageSrc(rootView.<ImageView>findViewById(R.id.wallet_balance_icon), R.drawable.biz_wallet_balance_icon);
        setter.setTextColor(balanceView, R.color.milk_black33);
        //钱包明细
        setter.setTextColor(rootView.<TextView>findViewById(R.id.tv_wallet_detail), R.color.milk_black99);
        setter.setCompoundDrawables(rootView.<TextView>findViewById(R.id.tv_wallet_detail), (int) ScreenUtils.dp2px(1), 0, 0, R.drawable.biz_my_wallet_arrow, 0);
        //钱包提现
        setter.setTextColor(walletOperationView, R.color.milk_black55);
        setter.setBackground(walletOperationView, R.drawable.biz_my_wallet_operation_bg);
        //钱包提现文字
        setter.setTextColor(walletOperationThresholdView, R.color.milk_black99);

        //认证提醒与跳转区域
        setter.setBackground(rootView.findViewById(R.id.redirect_area_divider), R.color.milk_bluegrey0);
        setter.setTextColor(tipView, R.color.milk_black33);
        setter.setTextColor(redirectView, R.color.milk_black66);
        setter.setCompoundDrawables(redirectView, (int) ScreenUtils.dp2px(3), 0, 0, R.drawable.biz_my_wallet_arrow, 0);

        //问题入口文字颜色
        setter.setTextColor(rootView.<TextView>findViewById(R.id.tv_wallet_question), R.color.milk_black33);
        //问题入口箭头
        setter.setCompoundDrawables(rootView.<TextView>findViewById(R.id.tv_wallet_question), (int) ScreenUtils.dp2px(1), 0, 0, R.drawable.biz_wallet_question_arrow, 0);

        //背景
        setter.setBackground(rootView.findViewById(R.id.wallet_container), R.color.milk_bluegrey1);
        setter.setImageSrc(rootView.<ImageView>findViewById(R.id.wallet_top_bg), R.drawable.biz_my_wallet_bg);
    }

    /**
     * Any failed request shows the error view, whether it was a reset load or not.
     */
    @Override
    public void onRequestError(boolean reset, VolleyError volleyError) {
        super.onRequestError(reset, volleyError);
        showErrorView(true);
    }

    @Override
    protected TopBarElement createTopBar() {
        return TopBarDefineKt.createWalletTopBar(this);
    }

    /**
     * The reset flag is ignored, so every load uses the same wallet home request. When the wallet
     * service gives no request client, null is returned and no data source is built.
     */
    @Nullable
    @Override
    protected DataSource<WalletPageHomeBean> createDataSource(boolean reset) {
        ApiClient apiClient = ServiceLocator.get(WalletService.class).createWalletHomeRequest();
        return null != apiClient ? new ApiDataSource<WalletPageHomeBean>(apiClient, WalletPageHomeBean.class) :
                null;
    }

    @Override
    public WalletPageHomeBean getHomeBean() {
        return null;
    }

    /**
     * Returns early on a null bean or null inner data, leaving the container hidden. authState is
     * set only when wallet info exists; otherwise it keeps its previous value, which starts at 0
     * and matches neither state constant.
     */
    private void bindData(WalletPageHomeBean walletPageHome) {
        if (walletPageHome == null) {
            return;
        }
        WalletPageHomeBean.walletResultBean data = walletPageHome.getData();
        if (data == null) {
            return;
        }
        ViewHelper.show(walletContainer);
        if (null != data.getWalletInfo()) {
            this.userFullName = data.getWalletInfo().getFullName();
            // Maps the verified flag to one of the two state constants that onClick,
            // updateRedirectView and updateTipView compare against.
            if (data.getWalletInfo().isHasVerifiedAuth()) {
                authState = VERIFIED_STATE;
            } else {
                authState = UNBOUND_STATE;
            }
        }
        showAnnouncement(data);//公告
        showCoinBalance(data);//显示蜂蜜币信息
        showWalletInfo(data);//显示余额信息
    }

    /**
     * Stores the href so a tap on the announcement can open it. When the announcement is hidden,
     * the href keeps whatever value it held before.
     */
    private void showAnnouncement(WalletPageHomeBean.walletResultBean walletResultBean) {
        if (walletResultBean != null && walletResultBean.getAnnouncement() != null) {
            ViewHelper.show(announcementTip);
            ViewHelper.setText(announcementTip, walletResultBean.getAnnouncement().getText());
            announcementHref = walletResultBean.getAnnouncement().getHref();
        } else {
            ViewHelper.hide(announcementTip);
        }
    }

    /**
     * Writes the coin balance from the wallet bean; the profile observer in initViews can later
     * replace it.
     */
    private void showCoinBalance(WalletPageHomeBean.walletResultBean walletResultBean) {
        if (walletResultBean != null) {
            ViewHelper.setText(diamondBalanceView, String.valueOf(walletResultBean.getCoinBalance()));
        }
    }

    /**
     * Fills the tip, balance, withdraw labels and redirect text, then picks which withdraw control
     * to show. Amounts are longs passed through AmountFormatter into the format strings.
     */
    private void showWalletInfo(WalletPageHomeBean.walletResultBean walletResultBean) {
        if (walletResultBean == null || walletResultBean.getWalletInfo() == null) {
            return;
        }
        long walletBalance = walletResultBean.getWalletInfo().getWalletBalance();
        long threshold = walletResultBean.getWalletInfo().getWithdrawThreshold();
        ViewHelper.setText(tipView, walletResultBean.getWalletInfo().getTip());
        ViewHelper.setText(balanceView, getString(R.string.biz_wallet_balance, AmountFormatter.format(walletResultBean.getWalletInfo().getWalletBalance())));
        ViewHelper.setText(walletOperationView, getString(R.string.biz_wallet_operation));
        ViewHelper.setText(walletOperationThresholdView, getString(R.string.biz_wallet_operation_threshold, AmountFormatter.format(walletResultBean.getWalletInfo().getWithdrawThreshold())));
        ViewHelper.setText(redirectView, walletResultBean.getWalletInfo().getRedirectText());
        //隐藏跳转区域：未认证且余额不够：文案-可提现XX元；否则显示跳转区域：文案-提现
        if (!walletResultBean.getWalletInfo().isHasVerifiedAuth() && walletBalance < threshold) {
            ViewHelper.show(walletOperationThresholdView);
            ViewHelper.hide(walletOperationView);
            ViewHelper.hide(skipTipArea);
            ViewHelper.hide(redirectAreaDivider);
        } else {
            ViewHelper.hide(walletOperationThresholdView);
            ViewHelper.show(walletOperationView);
            ViewHelper.show(skipTipArea);
            ViewHelper.show(redirectAreaDivider);
        }
    }

    /**
     * Counts as empty only when both wallet info and announcement are empty. The caller has
     * already checked that the argument is not null.
     */
    private boolean isResultEmpty(WalletPageHomeBean.walletResultBean walletResultBean) {
        return isWalletInfoEmpty(walletResultBean.getWalletInfo()) && isAnnouncementEmpty(walletResultBean.getAnnouncement());
    }

    /**
     * Only the text fields are checked, so wallet info carrying just balances and a threshold
     * still counts as empty.
     */
    private boolean isWalletInfoEmpty(WalletPageHomeBean.WalletInfo walletInfo) {
        return walletInfo == null || (TextUtils.isEmpty(walletInfo.getFullName()) && TextUtils.isEmpty(walletInfo.getRedirectText()) && TextUtils.isEmpty(walletInfo.getTip()) && TextUtils.isEmpty(walletInfo.getTip()));
    }

    private boolean isAnnouncementEmpty(WalletPageHomeBean.AnnouncementInfo announcement) {
        return announcement == null || (TextUtils.isEmpty(announcement.getText()) && TextUtils.isEmpty(announcement.getHref()));
    }

    /**
     * Each case opens a page through BizRouter, and most of them also record a click event.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.tv_wallet_operation:
                // Any state other than UNBOUND opens withdraw, including the initial 0 before
                // binding and values pushed through onListenerChange.
                if (authState == UNBOUND_STATE) {
                    BizRouter.openRealNameAuth(v.getContext());
                } else {
                    BizRouter.openWithdraw(getContext());
                }
                // The event label uses the button's current text, so it follows whatever
                // showWalletInfo set.
                StatisticsTracker.trackClickEvent(String.format("我的钱包_%s", this.walletOperationView.getText()));
                break;
            case R.id.tv_wallet_question:
                // The rule URL is a format string whose single placeholder is filled with an empty
                // string.
                BizRouter.openWebPage(getContext(), String.format(UrlConstants.walletDetailRuleUrl, ""));
                break;
            case R.id.skip_tip_area:
                // Same auth split as the withdraw button, except verified users go to their auth
                // info page instead of withdraw.
                if (authState == UNBOUND_STATE) {
                    BizRouter.openRealNameAuth(v.getContext());
                } else {
                    BizRouter.openAuthInfo(v.getContext());
                }
                StatisticsTracker.trackClickEvent("我的钱包_认证");
                break;
            case R.id.tv_wallet_detail:
                BizRouter.openWebPage(getContext(), UrlConstants.walletIncomeDetailUrl);
                StatisticsTracker.trackClickEvent("我的钱包_收入明细");
                break;
            case R.id.announcement_tip:
                BizRouter.openWebPage(getContext(), announcementHref);
                break;
            case R.id.tv_diamond_detail:
                BizRouter.openWebPage(getContext(), UrlConstants.coinDetailUrl);
                StatisticsTracker.trackClickEvent("我的钱包_蜂蜜币明细");
                break;
            case R.id.tv_diamond_operation:
                BizRouter.openRecharge(getContext());
                StatisticsTracker.trackClickEvent("我的钱包_充值");
                break;
        }
    }

    /**
     * Registers for both cache keys; the callbacks arrive in onListenerChange. The matching
     * removals in onDestroy keep the provider from holding this fragment after it is gone.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Support.getInstance().getCacheProvider().addListener("key_wallet_auth_state", this);
        Support.getInstance().getCacheProvider().addListener("key_wallet_cash_out_state", this);
    }

    @Override
    public void onDestroy() {
        // Both listeners are removed, and the stay duration is reported, before the base class
        // tears down.
        Support.getInstance().getCacheProvider().removeListener("key_wallet_auth_state", this);
        Support.getInstance().getCacheProvider().removeListener("key_wallet_cash_out_state", this);
        StatisticsTracker.trackPageDuration("我的钱包", getStayDuration());
        super.onDestroy();
    }

    /**
     * For the auth key, result is taken directly as the new auth state and then drives the
     * redirect and tip text. A cash-out change refetches the whole page with a reset load, which
     * rebinds every view.
     */
    @Override
    public void onListenerChange(String dispatch, int result, int data, Object extra) {
        super.onListenerChange(dispatch, result, data, extra);
        if ("key_wallet_auth_state".equals(dispatch)) {
            authState = result;
            updateRedirectView(result);
            updateTipView(result);
        } else if ("key_wallet_cash_out_state".equals(dispatch)) {
            //触发刷新操作
            loadNetData(true);
        }
    }

    /**
     * 更新钻石数量
     */
    private void updateDiamondBalance(long diamond) {
        // The null check lets the profile observer fire safely even when this view was not found
        // in the layout.
        if (diamondBalanceView != null) {
            diamondBalanceView.setText(String.valueOf(diamond));
        }
    }

    /**
     * Only VERIFIED gives the view label; every other value, including 0, gives the fill-in label.
     */
    private void updateRedirectView(int authState) {
        if (authState == VERIFIED_STATE) {
            redirectView.setText("查看");
        } else {
            redirectView.setText("去填写");
        }
    }

    /**
     * Values other than the two constants leave the tip text as it was.
     */
    private void updateTipView(int authState) {
        if (authState == UNBOUND_STATE) {
            tipView.setText(getString(R.string.biz_wallet_user_un_bind_card));
        } else if (authState == VERIFIED_STATE) {
            tipView.setText(getString(R.string.biz_wallet_user_finish_certification));
        }
    }

    /**
     * The container stays hidden until bindData shows it, so an empty or failed load never exposes
     * an unbound layout.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewHelper.hide(walletContainer);
    }
}
