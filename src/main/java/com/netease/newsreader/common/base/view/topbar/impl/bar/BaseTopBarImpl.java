/*
 * Top-bar container that builds one child view per ComponentSection and shows only one child at a
 * time, the child's index being the current state. setData stores the builder, takes the style
 * from its position, rebuilds the children with this bar as their config and selects state 0;
 * handleEvent and setHeight switch the visible child afterwards. Single cells are reached by tag
 * through TopBarUtils.notifyTopBarsByTag, which setTitle, setCommentText, setLineTabData,
 * setFlagByTag and addAction all use. The bar is its own TopBarConfig, so cells read getStyle from
 * it.
 */
package com.netease.newsreader.common.base.view.topbar.impl.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.topbar.impl.cell.CommentCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.LineTabCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.state.TopBarStateUtils;

import java.util.List;

import upload.listener.UploadListener;
import app.list.render.Renderer2;
import app.res.ViewIds;
import topbar.ComponentSection;
import topbar.SectionBuilder;
import topbar.TopBarBuilder;
import topbar2.ResultCallback;
import topbar2.TopBarUtils;
import ui.topbar.TopBarConfig;
import ui.topbar2.TopBarHost;
import app.touch.ViewUtils;

public class BaseTopBarImpl extends ThemeFrameLayout implements topbar2.TopBarHost, TopBarConfig {
    /**
     * Null until setData runs; the click listener checks for that before using it.
     */
    private SectionBuilder data;
    /**
     * Set from the builder's position in setData; when bit 1 is clear the bar takes clicks, and
     * CircleTabCellImpl reads the same bit as transparent.
     */
    private int style = 0;
    /**
     * Index of the visible child, or -1 when none is shown.
     */
    private int currentState = -1;
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The fragment is notified with code 2 only while it is attached, so a click after it
            // has been removed is dropped.
            if (data != null && data.getFragment() != null && data.getFragment().isAdded()) {
                TopBarUtils.notifyFragment(data.getFragment(), 2, null);
            }
        }
    };

    public BaseTopBarImpl(@NonNull Context context) {
        super(context);
        initId();
    }

    public BaseTopBarImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initId();
    }

    public BaseTopBarImpl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initId();
    }

    private void bindCells(List<ComponentSection> items, TopBarConfig callback) {
        // Old children are removed first, so a second setData replaces the cells instead of adding
        // to them.
        removeAllViews();
        if (items != null) {
            for (ComponentSection item : items) {
                Renderer2 cell = TopBarUtils.createTopBarState(getContext(), item);
                cell.render(item, callback);
                addView(cell.getSelf());
            }
        }
        // Selecting state 0 shows the first section and hides the rest; with no sections,
        // currentState becomes -1.
        setHeight(0);
    }

    private void initId() {
        setId(ViewIds.news_top_bar);
    }

    @Override
    public <T> void registerCallback(String tag, ResultCallback<T> callback) {
        // The tag lookup starts at this bar, and the callback receives the matched view.
        TopBarUtils.notifyTopBarsByTag(this, tag, callback);
    }

    @Override
    public void setFlagByTag(String tag, boolean isVisible) {
        registerCallback(tag, new ResultCallback<TopBarHost>() {
            @Override
            public void onResult(@NonNull TopBarHost target) {
                target.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void applyTheme() {
        // Children that are not Renderer2 are skipped.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof Renderer2) {
                ((Renderer2) view).applyTheme();
            }
        }
    }

    @Override
    public void setHeight(int state) {
        // A negative state, or a state with no child at that index, records -1.
        if (state < 0 || state >= getChildCount()) {
            currentState = -1;
        } else {
            currentState = state;
        }
        // Every child is hidden first, so at most one is visible afterwards: with 3 children,
        // state 1 shows only the second, and state 5 hides all three.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.setVisibility(View.GONE);
        }
        if (state >= 0 && state < getChildCount()) {
            View view = getChildAt(state);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean handleEvent(int event, Object data) {
        switch (event) {
            case 1:
                // For event 1 the data must be an Integer child index.
                int step = (int)data;
                // A step past the last child is ignored but still reported as handled; a negative
                // step reaches setHeight and hides every child.
                if (step < getChildCount()) {
                    setHeight(step);
                }
                return true;
            default:
                return false;
        }
    }

    public TopBarConfig getCallback() {
        return this;
    }

    public int getCurrentState() {
        return currentState;
    }

    @Override
    public View getSelf() {
        return this;
    }

    @Override
    public int getStyle() {
        return style;
    }

    @Override
    public String getTopBarTag() {
        // A fixed tag, unlike the cells, whose tags come from their items.
        return "top_bar";
    }

    @Override
    public void addAction(int state, String id, TopBarBuilder data) {
        // Acts only when state names an existing child that is a Renderer2; otherwise the request
        // is dropped.
        if (getChildCount() > state && getChildAt(state) instanceof Renderer2) {
            Renderer2 renderer = (Renderer2) getChildAt(state);
            // The component is created before the lookup, whether or not a cell with this id is
            // found.
            UploadListener component = TopBarStateUtils.createComponent(getContext(), data);
            TopBarUtils.notifyTopBarsByTag(renderer, id, new ResultCallback<UploadListener>() {
                @Override
                public void onResult(@NonNull UploadListener newCell) {
                    TopBarStateUtils.setComponentId(id, component);
                    // The found cell's view is swapped in place for the new one; then the
                    // component gets its tag, its data and this bar as config, and is themed last.
                    ViewUtils.replaceView(newCell.getSelf(), component.getSelf());
                    data.setTag(id);
                    component.onUploadEvent(data, BaseTopBarImpl.this);
                    component.applyTheme();
                }
            });
        }
    }

    public void setCommentText(final String text) {
        registerCallback("top_bar_comment_view", new ResultCallback<CommentCellImpl>() {
            @Override
            public void onResult(@NonNull CommentCellImpl cell) {
                cell.setText(text);
            }
        });
    }

    public void setData(SectionBuilder data) {
        this.style = data.getPosition();
        this.data = data;
        this.bindCells(data.getComponents(), this);
        // The listener is attached only when style bit 1 is clear; when the bit is set, whatever
        // listener was there before stays.
        if ((style & 1) == 0) {
            setOnClickListener(clickListener);
        }
    }

    public void setLineTabData(final ViewPager viewPager) {
        registerCallback("top_bar_line_tab", new ResultCallback<LineTabCellImpl>() {
            @Override
            public void onResult(@NonNull LineTabCellImpl cell) {
                cell.setViewPager(viewPager);
            }
        });
    }

    @Override
    public void setOverlayTopBarClickable(boolean canClick) {
        // false removes the listener and true restores the fragment-notifying one, whatever the
        // style is.
        setOnClickListener(canClick ? clickListener : null);
    }

    public void setTitle(final String text) {
        // The cell tagged "top_bar_title" must be a TitleCellImpl to fit this callback's type, as
        // with the comment and line-tab tags above.
        registerCallback("top_bar_title", new ResultCallback<TitleCellImpl>() {
            @Override
            public void onResult(@NonNull TitleCellImpl cell) {
                cell.setText(text);
            }
        });
    }


}
