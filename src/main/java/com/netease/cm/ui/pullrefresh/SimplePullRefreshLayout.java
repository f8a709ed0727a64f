/*
 * A pull-to-refresh layout whose content is a RecyclerView and whose header is a single centered
 * line of text. The base class calls both factory methods from its constructor, so recyclerView is
 * set while super() runs. The header text follows the pull progress and refresh state that the
 * base layout reports.
 */
package com.netease.cm.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 简单实现一个下拉刷新
 */
public class SimplePullRefreshLayout extends AbsPullRefreshLayout {
    private RecyclerView recyclerView;

    public SimplePullRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RefreshHeader createRefreshHeader() {
        return new TextHeaderView(getContext());
    }

    @Override
    protected View createContentView() {
        // Runs inside the super constructor. The field keeps this value because it has no
        // initializer of its own.
        recyclerView = new RecyclerView(getContext());
        return recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private static class TextHeaderView extends LinearLayout implements RefreshHeader {
        private TextView titleView;

        public TextHeaderView(Context context) {
            this(context, null);
        }

        public TextHeaderView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            setGravity(Gravity.CENTER);
            titleView = new TextView(context);
            titleView.setTextSize(15);
            addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        public void setTitle(String text) {
            titleView.setText(text);
        }

        @Override
        public int getRefreshThreshold() {
            // A pull must expose the whole header to trigger a refresh. Before the header is
            // measured this returns 0.
            return getMeasuredHeight();
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onTranslationChanged(float translation) {

        }

        @Override
        public void onPullProgress(float progress) {
            // Progress is translation divided by threshold. With a 60 px header, 30 px gives 0.5
            // and the pull prompt, while 60 px or more gives the release prompt.
            if (progress < 1) {
                setTitle("下拉刷新");
            } else {
                setTitle("松开刷新");
            }
        }

        @Override
        public void onStateChanged(int state) {
            // 3: refreshing state
            if (state == 3) {
                // 3 matches the base layout's refreshing state. Other states leave the last text
                // in place.
                setTitle("刷新中...");
            }
        }
    }
}
