/*
 * ListView that wraps each non-null adapter in a HeaderWrapperAdapter with a vertical RefreshView
 * container as its first row, and shifts positions by one so callers see only their own items. The
 * container holds an optional extra view, the refresh view and a bar view. setPullRefreshListView
 * must come before setRefreshView and setExtraView, which hand over or read that
 * PullRefreshListView. Each draw first passes the header's edge and the list height to it, scroll
 * callbacks are relayed to a separately stored listener, and mainly horizontal drags are left to
 * children.
 */
package com.netease.newsreader.common.base.view.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import headers.HeaderWrapperAdapter;
import res.AppLayouts;
import app.res.ViewIds;

public class PullListView extends ListView implements AbsListView.OnScrollListener {
    private View refreshView;
    private View extraView;
    private OnScrollListener scrollListener;
    private HeaderWrapperAdapter headerViewAdapter;
    private PullRefreshListView pullRefreshView;
    private RefreshView refreshViewContainer;
    private View barView;
    /**
     * Package-visible copy of the last requestDisallowInterceptTouchEvent value, reset on each
     * ACTION_DOWN.
     */
    boolean disallowIntercept;
    private int touchDownX;
    private int touchDownY;
    private int touchSlop;

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.refreshViewContainer = new RefreshView(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnScrollListener(this);
        setCacheColorHint(0);
    }

    protected void dispatchDraw(Canvas canvas) {
        // With a PullRefreshListView set and a child laid out, it gets the container's bottom when
        // the container is the first child, otherwise that child's top, plus the list height and
        // canvas, before normal drawing.
        if (!(this.pullRefreshView == null || getChildCount() <= 0)) {
            View headView = getChildAt(0);
            if (headView != this.refreshViewContainer) {
                this.pullRefreshView.k(headView.getTop(), getHeight(), canvas);
            } else {
                this.pullRefreshView.k(headView.getBottom(), getHeight(), canvas);
            }
        }
        super.dispatchDraw(canvas);
    }

    public View getExtraView() {
        return this.extraView;
    }

    public Object getItemAtPosition(int position) {
        // Position 0 maps to row 1 to skip the header row; with 5 rows in all, positions 0 to 3
        // return items and 4 or more return null.
        if (position + 1 >= getCount()) {
            return null;
        }
        return super.getItemAtPosition(position + 1);
    }

    public View getRefreshView() {
        return this.refreshView;
    }

    public RefreshView getRefreshViewContainer() {
        return this.refreshViewContainer;
    }

    protected void layoutChildren() {
        Adapter adapter = getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        // On a count mismatch layout is skipped and a BaseAdapter is told to notify instead, so
        // ListView never lays out with a stale count, which it reports with an
        // IllegalStateException; other adapter types just skip this pass.
        if (getCount() != count) {
            if (!(adapter == null || !(adapter instanceof BaseAdapter))) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        } else {
            super.layoutChildren();
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-links the container as the header on each attach, undoing the null set on detach.
        if (this.headerViewAdapter != null) {
            this.headerViewAdapter.setHeaderView(this.refreshViewContainer);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.headerViewAdapter != null) {
            this.headerViewAdapter.setHeaderView(null);
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While the set PullRefreshListView has its g flag true, every event is intercepted before
        // any other check.
        if (!(this.pullRefreshView == null || !this.pullRefreshView.g)) {
            return true;
        }
        switch (event.getAction()) {
            // On ACTION_DOWN the disallow flag is reset and the origin is recorded.
            case MotionEvent.ACTION_DOWN:
                this.disallowIntercept = false;
                this.touchDownX = (int) event.getX();
                this.touchDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = Math.abs(((int) event.getX()) - this.touchDownX);
                // Moves that are mainly horizontal and beyond touch slop are never intercepted
                // here, so children keep them.
                if (dx > Math.abs(((int) event.getY()) - this.touchDownY) && dx > this.touchSlop) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(event);
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.scrollListener != null) {
            this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.scrollListener != null) {
            this.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        this.disallowIntercept = disallowIntercept;
    }

    public void setBarView(View bar) {
        // Null is ignored; a new bar replaces the old one and is appended last in the container.
        if (bar != null) {
            if (this.barView != null) {
                this.refreshViewContainer.removeView(this.barView);
            }
            this.barView = bar;
            this.refreshViewContainer.addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setExtraView(View extra) {
        if (extra != null) {
            if (this.extraView != null) {
                this.refreshViewContainer.removeView(this.extraView);
            }
            this.extraView = extra;
            // The extra view is as tall as the screen and goes first in the container, above the
            // refresh view.
            int height = extra.getResources().getDisplayMetrics().heightPixels;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            this.refreshViewContainer.addView(this.extraView, 0, params);
            this.extraView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    // Runs once: it removes itself, pulls the list up by the refresh height plus
                    // the extra view's height (150 + 2000 gives topMargin -2150), and returns
                    // false to drop that frame until re-layout. It needs pullRefreshView set and
                    // FrameLayout parameters on this list.
                    PullListView.this.extraView.getViewTreeObserver().removeOnPreDrawListener(this);
                    ((FrameLayout.LayoutParams) PullListView.this.getLayoutParams()).topMargin = (-PullListView.this.pullRefreshView.getRealRefreashHeight()) - PullListView.this.extraView.getHeight();
                    PullListView.this.requestLayout();
                    return false;
                }
            });
        }
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener != null ? new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting 1 removes the header row, so a tap on the container arrives as
                // position -1; the long-click and selection wrappers below apply the same shift.
                listener.onItemClick(parent, view, position - 1, id);
            }
        } : listener);
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener != null ? new OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return listener.onItemLongClick(parent, view, position - 1, id);
            }
        } : listener);
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(listener != null ? new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(parent, view, position - 1, id);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        } : listener);
    }

    public void setOnScrollListener(OnScrollListener l) {
        // Only this object is installed on the ListView itself; any other listener is stored and
        // gets each callback through onScroll and onScrollStateChanged.
        if (l == this) {
            super.setOnScrollListener(l);
        } else {
            this.scrollListener = l;
        }
    }

    void setPullRefreshListView(PullRefreshListView view) {
        this.pullRefreshView = view;
    }

    public void setRefreshView(View refreshView) {
        // Clearing removes every child of the container, including extra and bar views added
        // earlier.
        this.refreshViewContainer.removeAllViews();
        if (refreshView != null) {
            this.refreshView = refreshView;
            this.refreshViewContainer.addView(this.refreshView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The refresh view must contain the refresh_clock_view ViewStub; its inflated root is
            // cast to PullRefreshListAware and given the current pullRefreshView, so
            // setPullRefreshListView has to be called first.
            ViewStub akBar = (ViewStub) this.refreshView.findViewById(ViewIds.refresh_clock_view);
            akBar.setLayoutResource(AppLayouts.base_pull_list_msg_red_layout);
            PullRefreshListAware stub = (PullRefreshListAware) akBar.inflate();
            if (stub != null) {
                stub.setPullRefreshListView(this.pullRefreshView);
            }
        }
    }

    public void setAdapter(ListAdapter adapter) {
        // The old wrapper drops its header link first; a null adapter leaves no wrapper and passes
        // null to ListView.
        if (this.headerViewAdapter != null) {
            this.headerViewAdapter.setHeaderView(null);
            this.headerViewAdapter = null;
        }
        if (adapter != null) {
            this.headerViewAdapter = new HeaderWrapperAdapter(adapter, this.refreshViewContainer, null);
            this.headerViewAdapter.setHeaderEnabled(true);
        }
        super.setAdapter(this.headerViewAdapter);
    }

    public class RefreshView extends LinearLayout {
        /**
         * Vertical container that holds the extra, refresh and bar views as the list's header row.
         */
        public RefreshView(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
        }
    }
}
