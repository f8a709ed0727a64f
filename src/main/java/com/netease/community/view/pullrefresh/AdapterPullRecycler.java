/*
 * Extends the stick-pull layout with a NRRefreshHeaderViewNew header and an AdapterRefreshView as
 * content, and exposes that view's RecyclerView. It scrolls the list to the top before each
 * refresh, requests layout on every translation change, and ends refreshes without animating.
 */
package com.netease.community.view.pullrefresh;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.newsreader.common.base.view.list.NRRefreshHeaderViewNew;
import com.netease.newsreader.common.base.view.list.RefreshHeader;
import com.netease.newsreader.common.base.view.list.RefreshView;

/**
 * 使用 adapter 的下拉刷新布局
 */

public class AdapterPullRecycler extends StickPullLayout {

    /**
     * Both fields are assigned by the factory methods while the parent constructor runs, so they
     * are set once construction finishes.
     */
    protected RefreshView refreshView;
    protected RefreshHeader refreshHeader2;

    public AdapterPullRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The parent hook runs first, so the listener's prepare callback fires before the list jumps
     * to position 0. dispatchRefreshingStatus calls this before onRefresh.
     */
    @Override
    protected void onRefreshPrepare() {
        super.onRefreshPrepare();
        // 进入刷新时列表回到顶部
        this.getRecyclerView().scrollToPosition(0);
    }


    @Override
    protected AbsPullRefreshLayout.RefreshHeader createRefreshHeader() {
        refreshHeader2 = new NRRefreshHeaderViewNew(getContext());
        return refreshHeader2;
    }

    @Override
    protected View createRefreshView() {
        refreshView = new AdapterRefreshView(getContext());
        return refreshView;
    }

    public RecyclerView getRecyclerView() {
        return refreshView.getRecyclerView();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();

    }

    // 平移后重新布局
    @Override
    protected void setChildrenTranslationY(float translationY) {
        super.setChildrenTranslationY(translationY);
        // The parent's onMeasure adds the current translation to its height, so each drag or
        // animation frame needs a new measure pass.
        requestLayout();
    }

    private Animator animator;

    @Override
    public void setRefreshCompleted(boolean success) {
        // Whatever success is, the header sees state 4, then the parent's false branch moves both
        // children to 0 and sets state 0 at once.
        setRefreshState(4);
        super.setRefreshCompleted(false);
    }
}
