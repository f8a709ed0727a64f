/*
 * Hosts a banner carousel: inflates a layout holding a slider pager and a dot indicator, backs the
 * pager with a BannerPagerAdapter, and lets an AutoPlayHelper advance the pages. It also answers
 * the stat and hev lookups of BannerStatSource and BannerHevHost.HevFromProvider. For ids and the
 * refresh id it draws on the adapter's banner items, and it tags bound item views with
 * ExposureData. While attached, it listens to ThemeManager so the indicator follows theme
 * switches.
 */
package com.netease.newsreader.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import hev.BannerHevHost;

import galaxy.ExposureData;
import galaxy.GalaxyStat;

import app.R;
import com.netease.newsreader.common.base.view.DotIndicator;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import com.netease.newsreader.common.bean.BannerInfoBean;

import slider.AutoPlayHelper;

import theme.ThemeManager;

public class BannerInfoView extends FrameLayout implements ThemeManager.ThemeListener, BannerHevHost.HevFromProvider, BannerStatSource {

    public BannerInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so both constructors reach initView through the three-argument
        // one.
        this(context, attrs, 0);
    }

    public BannerInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    //hev相关参数
    private String hevFromValue = "motif_banner";

    private void initView(Context context) {
        inflate(context, R.layout.biz_head_plugin_banner_layout, this);
        pager = findViewById(R.id.banner_pager);
        indicator = findViewById(R.id.banner_indicator);
        indicator.setDotDrawable(R.drawable.biz_banner_indicator_dots);
        // The indicator is handed to the pager before initPager and setAdapter. The adapter has to
        // exist before AutoPlayHelper is built, because the helper takes both the pager and the
        // adapter.
        pager.setIndicator(indicator);
        pager.initPager();
        adapter = new BannerPagerAdapter(this);
        pager.setAdapter(adapter);
        // The helper gets an interval of 5000 and has autoplay switched on from creation.
        slider = new AutoPlayHelper(pager, adapter).setInterval(5000).setAutoPlay(true);
    }

    private ViewPagerForSlider pager;
    private DotIndicator indicator;
    private AutoPlayHelper slider;

    private BannerPagerAdapter adapter;


    @Override
    public String getFromByPosition(int position) {
        return hevFromValue;
    }

    @Override
    public void applyTheme(boolean isNightTheme) {
        //切换滑动指示器
        if (indicator != null) {
            indicator.refreshTheme(ThemeManager.getInstance());
        }
    }

    @Override
    public void bindItem(int position, View itemView) {
        // Positions without a banner item are skipped and their views are left untagged.
        if (adapter == null || adapter.getBannerItem(position) == null) {
            return;
        }
        // The position is stored as the view's plain tag, separate from the tag keyed by
        // galaxy_tag_1 below.
        itemView.setTag(position);
        //绑定打点数据补充
        BannerInfoBean bannerInfoBean = adapter.getBannerItem(position);
        int bannerOrder = adapter.getBannerOrder(position);
        // The exposure record combines the refresh id from getRefreshId, the item's banner id, the
        // hev from value and the adapter's order for this position.
        GalaxyStat.bindViewTag(
                R.id.galaxy_tag_1,
                itemView,
                new ExposureData(getRefreshId(), bannerInfoBean.getBannerId(), getFromByPosition(position), bannerOrder)
        );
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Paging is done by the ViewPager returned from getViewPager, so no RecyclerView is
        // reported.
        return null;
    }

    public void  setWHRatio(float ratio) {
        // adapter is created in the constructor, so this call works on any constructed instance.
        adapter.setWHRatio(ratio);
    }

    @Override
    public ViewPager getViewPager() {
        return pager;
    }

    @Override
    public ExposureData getSpecialViewBindData() {
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInstance().removeListener(this);
    }

    @Override
    public String getHevFromIdAt(int position) {
        // A non-empty defaultBannerId wins for every position. Otherwise the item's own banner id
        // is used, and if the position has no item, the empty or null defaultBannerId is returned
        // as it is.
        if (TextUtils.isEmpty(defaultBannerId)) {
            if (adapter == null || adapter.getBannerItem(position) == null) {
                return defaultBannerId;
            }
            return adapter.getBannerItem(position).getBannerId();
        }
        return defaultBannerId;
    }

    @Override
    public String getHevFrom() {
        return getFromByPosition(0);
    }

    @Override
    public String getHevFromId() {
        return getHevFromIdAt(0);
    }

    private String defaultBannerId;

    @Override
    public String getRefreshId() {
        // The first item's refresh id is used only when it is positive. Otherwise the current time
        // in milliseconds is returned, so two such calls can give different ids.
        if (adapter != null && adapter.getBannerItem(0) != null && adapter.getBannerItem(0).getRefreshId() > 0) {
            return String.valueOf(adapter.getBannerItem(0).getRefreshId());
        } else {
            return String.valueOf(System.currentTimeMillis());
        }
    }
}
