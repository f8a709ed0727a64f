/*
 * A concrete pull layout whose header is NRRefreshHeaderViewNew and whose content is an
 * AdapterRefreshView, and which exposes the inner RecyclerView. When a refresh starts it scrolls
 * the list to the top. It requests a new layout on each translation change so the measured height
 * follows the pull, and it ends a refresh by jumping straight to 0 instead of animating.
 */
package com.netease.community.biz.reader.motif.view.pullrefresh;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.newsreader.common.base.view.list.NRRefreshHeaderViewNew;
import com.netease.newsreader.common.base.view.list.RefreshView;

/**
 * 下拉刷新外层布局，对应 {@link AdapterRefreshView}
 *
 */
public class AdapterPullRecycler extends StickPullLayout {

    public AdapterPullRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onRefreshStart() {
        super.onRefreshStart();
        // This runs after the prepare callback and before onRefresh, so the list is at position 0
        // when the refresh begins.
        getRecyclerView().scrollToPosition(0);
    }

    /**
     * 刷新列表在最顶部的刷新头，使用 {@link NRRefreshHeaderViewNew}，
     */
    protected com.netease.newsreader.common.base.view.list.BaseRefreshHeaderView refreshHeaderView;

    @Override
    protected AbsPullRefreshLayout.RefreshHeader createRefreshHeader() {
        // Assigned during the super constructor; the field has no initializer, so the value
        // survives this class's own initialization.
        refreshHeaderView = new NRRefreshHeaderViewNew(getContext());
        return refreshHeaderView;
    }

    /**
     * 列表容器，使用 {@link AdapterRefreshView}
     */
    protected RefreshView refreshView;

    @Override
    protected View createContentView() {
        // Set in the super constructor like the header field, so getRecyclerView works as soon as
        // construction finishes.
        refreshView = new AdapterRefreshView(getContext());
        return refreshView;
    }

    /**
     * 返回列表，供外部使用
     */
    public RecyclerView getRecyclerView() {
        return refreshView.getRecyclerView();
    }

    private Animator animator2;

    @Override
    protected void onDetachedFromWindow() {
        // The cancel runs before the superclass detach.
        if (null != animator2) animator2.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void setChildrenTranslationY(float translationY) {
        // The super onMeasure adds the translation to the height, so each change needs a new
        // layout pass.
        super.setChildrenTranslationY(translationY);
        //位移变化后重新测量布局
        requestLayout();
    }

    @Override
    public void setRefreshCompleted(boolean r) {
        // Setting COMPLETE first lets the header see that state before the super call moves it to
        // NONE; the argument r is ignored.
        setRefreshState(STATE_COMPLETE);
        super.setRefreshCompleted(false);//传false，直接复位而不做回弹动画
    }
}
