package com.netease.newsreader.common.base.view.foldflexlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * A flexbox layout that can fold to its first lines. Its items come from an Adapter (or are added
 * directly); an adapter may add a fold view (an expand/fold button) after the items.
 */
public class FoldFlexboxLayout extends FlexboxLayout {

    private int mMaxVisibleLine = Integer.MAX_VALUE;
    private boolean mFolded;
    private Adapter<?> mAdapter;

    public FoldFlexboxLayout(Context context) {
        super(context);
    }

    public FoldFlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoldFlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Adapter<?> getAdapter() {
        return mAdapter;
    }

    public void setAdapter(Adapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.mLayout = null;
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mLayout = this;
        }
    }

    /**
     * Lines shown while folded; 0 or less means no limit.
     */
    public void setMaxVisibleLines(int lines) {
        mMaxVisibleLine = lines > 0 ? lines : Integer.MAX_VALUE;
    }

    public int getMaxVisibleLine() {
        return mMaxVisibleLine;
    }

    public boolean isFolded() {
        return mFolded;
    }

    /**
     * Folds to the first lines once the items have been laid out again.
     */
    public void fold(int lines) {
        setMaxVisibleLines(lines);
        showAllItems();
        post(this::applyFold);
    }

    public void expand() {
        mFolded = false;
        showAllItems();
        notifyFoldView(true);
    }

    /**
     * Hides the items past the visible lines of the last layout pass; call it after a layout pass.
     * The last shown item also makes room for the fold view, which is hidden when all lines fit.
     */
    public void applyFold() {
        mFolded = true;
        View foldView = mAdapter != null ? mAdapter.getFoldView() : null;
        List<com.google.android.flexbox.FlexLine> lines = getFlexLines();
        if (lines.size() <= mMaxVisibleLine) {
            if (foldView != null && foldView.getParent() == this) {
                foldView.setVisibility(GONE);
            }
            return;
        }
        com.google.android.flexbox.FlexLine last = lines.get(mMaxVisibleLine - 1);
        int firstHidden = last.getFirstIndex() + last.getItemCount();
        if (foldView != null && foldView.getParent() == this) {
            foldView.setVisibility(VISIBLE);
            firstHidden--;
        }
        for (int i = Math.max(firstHidden, 0); i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != foldView) {
                child.setVisibility(GONE);
            }
        }
        notifyFoldView(false);
    }

    private void showAllItems() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    private void notifyFoldView(boolean expand) {
        if (mAdapter != null && mAdapter.getFoldView() != null) {
            mAdapter.updateFoldView(expand, mAdapter.getFoldView());
        }
    }

    /**
     * Rebuilds the children: every adapter item, then the fold view if the adapter has one.
     */
    void fillFromAdapter() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            addView(mAdapter.createView(i, this));
        }
        View foldView = mAdapter.obtainFoldView(this);
        if (foldView != null) {
            addView(foldView);
            mAdapter.updateFoldView(!mFolded, foldView);
        }
    }

    /**
     * Supplies the item views of a FoldFlexboxLayout.
     */
    public abstract static class Adapter<T> {

        FoldFlexboxLayout mLayout;
        private int mFoldViewLayout;
        private View mFoldView;

        public abstract int getCount();

        public abstract T getItem(int position);

        public abstract View createView(int position, ViewGroup parent);

        /**
         * Lets the fold view show whether the layout is expanded.
         */
        public void updateFoldView(boolean expand, View foldView) {
        }

        public void setFoldViewLayout(@LayoutRes int layoutId) {
            if (layoutId != mFoldViewLayout) {
                mFoldViewLayout = layoutId;
                mFoldView = null;
            }
        }

        /**
         * The fold view, once refresh has inflated it; null without a fold view layout.
         */
        public View getFoldView() {
            return mFoldView;
        }

        View obtainFoldView(ViewGroup parent) {
            if (mFoldView == null && mFoldViewLayout != 0) {
                mFoldView = LayoutInflater.from(parent.getContext()).inflate(mFoldViewLayout, parent, false);
            }
            return mFoldView;
        }

        /**
         * Rebuilds every view of the layout this adapter is set on.
         */
        public void refresh() {
            if (mLayout != null) {
                mLayout.fillFromAdapter();
            }
        }

        /**
         * Replaces the view of one item.
         */
        public void refreshItem(int position) {
            if (mLayout == null || position < 0 || position >= getCount() || position >= mLayout.getChildCount()) {
                return;
            }
            mLayout.removeViewAt(position);
            mLayout.addView(createView(position, mLayout), position);
        }
    }
}
