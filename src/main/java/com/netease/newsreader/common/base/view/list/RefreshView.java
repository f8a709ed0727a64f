/*
 * Lays out a prompt view, a RecyclerView and a sticky header frame in one custom ViewGroup, using
 * recyclerViewTop as their shared offset. The list and sticky header start at that offset and fill
 * down to the bottom, and the prompt sits just above it, so at offset 0 the prompt lies past the
 * top edge. A positive refreshThreshold fixes the prompt height. The constructor inflates the
 * children from getLayoutId and looks them up, and the other methods expect them to be there.
 * Theme changes rebind the list only when dark mode actually flips.
 */
package com.netease.newsreader.common.base.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

public class RefreshView extends ViewGroup implements RefreshContract {
    protected AbsListPromptView promptView;
    protected RecyclerView recyclerView;
    protected FrameLayout stickyHeaderView;
    protected int refreshThreshold;
    protected int recyclerViewTop;
    /**
     * Dark mode at construction; applyTheme compares against it to detect a real change.
     */
    private boolean nightMode = ThemeManager2.getInstance().isDarkMode();
    /**
     * When false, applyTheme returns at once, so neither the prompt nor the list is themed.
     */
    boolean needApplyTheme = true;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutId and findPromptView run during construction, so a subclass override runs
        // before the subclass's own fields are set.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        promptView = findPromptView();
        recyclerView = findViewById(ViewIds.recyclerView);
        stickyHeaderView = findViewById(ViewIds.stickyHeaderView);
    }

    public AbsListPromptView findPromptView() {
        return findViewById(ViewIds.listPromptViewNew);
    }


    public int getLayoutId() {
        return AppLayouts.base_recycler_with_prompt;
    }

    /**
     * Rebinds the visible rows plus one row on each side, counted from the child count. Example:
     * first visible 5 with 8 children gives start 4 and count 10; first visible 0 with 8 children
     * gives start 0 and count 9. Nothing is notified unless both positions are valid, and change
     * animations are turned off so rebinds don't cross-fade.
     */
    private void refreshVisibleItems() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int startPosition = 0;
        int itemCount = 0;
        if (lastPosition != RecyclerView.NO_POSITION && firstPosition != RecyclerView.NO_POSITION) {
            startPosition = firstPosition > 0 ? firstPosition - 1 : firstPosition;
            itemCount = firstPosition > 0 ? recyclerView.getChildCount() + 2 : recyclerView.getChildCount() + 1;
            recyclerView.getAdapter().notifyItemRangeChanged(startPosition, itemCount);
        }
        if (recyclerView.getItemAnimator() instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: offset 120 and prompt height 150 put the prompt at -30 to 120 and the list from
        // 120 down; the sticky header overlays the top of the list.
        promptView.layout(0, recyclerViewTop - promptView.getMeasuredHeight(), promptView.getMeasuredWidth(), recyclerViewTop);
        recyclerView.layout(0, recyclerViewTop, recyclerView.getMeasuredWidth(), recyclerViewTop + recyclerView.getMeasuredHeight());


        stickyHeaderView.layout(0, recyclerViewTop, stickyHeaderView.getMeasuredWidth(), recyclerViewTop + stickyHeaderView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this view's own measured size from the specs, and the child heights below are
        // derived from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int promptHeightSpec;
        // A positive threshold fixes the prompt height; otherwise the prompt may be as tall as the
        // full height offered.
        if (refreshThreshold > 0) {
            promptHeightSpec = MeasureSpec.makeMeasureSpec(refreshThreshold, MeasureSpec.EXACTLY);
        } else {
            promptHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        }
        promptView.measure(widthMeasureSpec, promptHeightSpec);

        // The list gets exactly the height left under the offset, for example 1000 - 120 = 880;
        // the sticky header may be at most that tall.
        recyclerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight() - recyclerViewTop, MeasureSpec.EXACTLY));
        stickyHeaderView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight() - recyclerViewTop, MeasureSpec.AT_MOST));
    }

    @Override
    public void applyTheme(ThemeSetter setter) {
        if (!needApplyTheme) {
            return;
        }
        if (promptView != null) {
            promptView.applyTheme(setter);
        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            // The adapter rebinds only on a real dark/light switch; repeated calls with the same
            // mode stop here.
            if (nightMode != setter.isDarkMode()) {
                nightMode = setter.isDarkMode();
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    refreshVisibleItems();
                }
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void setRecyclerViewTop(int hackOffset) {
        // A new offset needs a relayout, since onMeasure and onLayout both read it.
        recyclerViewTop = hackOffset;
        requestLayout();
    }

    @Override
    public int getRecyclerViewTop() {
        return recyclerViewTop;
    }

    @Override
    public void setRefreshThreshold(int refreshThreshold) {
        this.refreshThreshold = refreshThreshold;
        // Also writes the height into the prompt's layout params when they exist; onMeasure
        // applies the threshold either way.
        if (refreshThreshold > 0 && promptView != null && promptView.getLayoutParams() != null) {
            promptView.getLayoutParams().height = this.refreshThreshold;
        }
    }

    @Override
    public void setStickyHeaderViewAdapter(StickyHeaderAdapter headerAdapter) {
        // Null is ignored; otherwise the adapter is attached to the list.
        if (headerAdapter == null) {
            return;
        }
        headerAdapter.attachTo(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public interface StickyHeaderAdapter<T> {
        void attachTo(RecyclerView recyclerView);
    }

    @Override
    public boolean hasRecyclerViewTop() {
        // True only for a positive offset; 0 or a negative value counts as none.
        return recyclerViewTop > 0;
    }

    @Override
    public void resetPromptView() {
        promptView.show();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Delegates to the list, so callers checking this view learn whether the list itself can
        // scroll.
        return recyclerView.canScrollVertically(direction);
    }

    @Override
    public void setPromptTextSize(float size) {
        promptView.setTextSize(size);
    }

    @Override
    public int getPromptViewHeight() {
        // With no threshold, this is 0 until the prompt has been measured.
        return refreshThreshold > 0 ? refreshThreshold : promptView.getMeasuredHeight();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPromptText(String promptText) {
        promptView.setText(promptText);
    }

    public void setNeedApplyTheme(boolean needApplyTheme) {
        this.needApplyTheme = needApplyTheme;
    }
}
