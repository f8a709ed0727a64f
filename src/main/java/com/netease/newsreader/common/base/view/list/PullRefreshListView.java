package com.netease.newsreader.common.base.view.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Host of a PullListView, written from what its callers use of it: PullListView reads the flag g
 * (while set, the list intercepts every touch), calls k(...) from its dispatchDraw and raises itself
 * by getRealRefreashHeight(); headers get it through PullRefreshListAware. The first PullListView
 * child is linked to this host once inflation finishes. The host has no refresh header of its own,
 * so its refresh height is 0 and k(...) draws nothing.
 */
public class PullRefreshListView extends FrameLayout {

    public boolean g;

    public PullRefreshListView(Context context) {
        super(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PullListView) {
                ((PullListView) child).setPullRefreshListView(this);
                break;
            }
        }
    }

    /**
     * Called from the list's dispatchDraw with the top edge of its content and the list height.
     */
    public void k(int contentTop, int listHeight, Canvas canvas) {
    }

    public int getRealRefreashHeight() {
        return 0;
    }
}
