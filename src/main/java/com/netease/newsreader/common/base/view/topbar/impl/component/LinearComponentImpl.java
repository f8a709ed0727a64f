/*
 * Lays top-bar cells out in a single vertically centered row, rebuilt from a simple builder's item
 * list each time onUploadEvent runs. Each item goes through CellFactory, is bound to the item and
 * config, and is added with layout params rebuilt from the cell's own. The builder's tag and the
 * config are kept for getTopBarTag and getCallback, and applyTheme passes theme changes to the
 * current children.
 */
package com.netease.newsreader.common.base.view.topbar.impl.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import ui.topbar.TopBarConfig;

import topbar.TopBarBuilder;
import topbar.ToolbarItem;

import upload.listener.UploadListener;

import com.netease.newsreader.common.base.view.topbar.impl.cell.TopBarCell;

public class LinearComponentImpl extends LinearLayoutCompat implements UploadListener<TopBarBuilder.SimpleTopBarBuilder> {
    private TopBarConfig callback;
    private String topBarTag;

    public LinearComponentImpl(Context context) {
        super(context);
        initView();
    }

    public LinearComponentImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LinearComponentImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusableInTouchMode(false);
    }

    @Override
    public void onUploadEvent(TopBarBuilder.SimpleTopBarBuilder builder, TopBarConfig callback) {
        // Clearing first makes each call a full rebuild, so repeated events never stack cells from
        // earlier builders.
        removeAllViews();
        for (ToolbarItem item : builder.getItems()) {
            TopBarCell childView = CellFactory.createCell(getContext(), item);
            if (childView != null) {
                // Binding and margin adjustment happen before the layout params are read, so
                // margins that applyCell or adjustMargin set on the cell's view are the ones
                // copied below.
                childView.applyCell(item, callback);
                childView.adjustMargin();
                ViewGroup.LayoutParams lp = childView.getSelf().getLayoutParams();
                LinearLayout.LayoutParams params;
                if (lp == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                } else {
                    // The new params drop any gravity, weight and vertical margins the cell had;
                    // only width, height and the two horizontal margins survive.
                    params = new LayoutParams(lp.width, lp.height);
                    // Only the horizontal margins are carried over
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLP = (ViewGroup.MarginLayoutParams) lp;
                        params.leftMargin = marginLP.leftMargin;
                        params.rightMargin = marginLP.rightMargin;
                    }
                }
                addView(childView.getSelf(), params);
            }
        }
        topBarTag = builder.getTag();
        this.callback = callback;
    }

    @Override
    public void applyTheme() {
        for (int i = 0; i < getChildCount(); i++) {
            // Only children whose view object itself implements TopBarCell are re-themed here.
            if (getChildAt(i) instanceof TopBarCell) {
                ((TopBarCell) getChildAt(i)).applyTheme();
            }
        }
    }

    public TopBarConfig getCallback() {
        return callback;
    }

    @Override
    public View getSelf() {
        return this;
    }

    @Override
    public String getTopBarTag() {
        return topBarTag;
    }
}
