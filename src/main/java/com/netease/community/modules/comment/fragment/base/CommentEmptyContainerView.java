/*
 * Empty-state container that fixes its own height once, on its first layout inside a RecyclerView.
 * If the list is unscrolled, it stretches to fill the list's remaining visible space, with a 240dp
 * floor. If the list is already scrolled, it uses just that floor.
 */
package com.netease.community.modules.comment.fragment.base;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.support.utils.sys.ScreenUtils;

/**
 * 容器类view
 */
public class CommentEmptyContainerView extends FrameLayout {
    /**
     * Set only once the parent is found to be a RecyclerView, so the height logic runs at most
     * once per view instance.
     */
    private boolean laidOut = false;
    private Rect visibleRect = new Rect();
    private int minHeight;

    public CommentEmptyContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentEmptyContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMinHeight();
    }

    private void initMinHeight() {
        // The 240dp floor is converted to pixels once, at construction.
        minHeight = (int) ScreenUtils.dp2px(getContext().getResources(), 240);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //注意，onLayout需要多次调用，这里仅在首次布局进行设置高度处理
        if (laidOut) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        // With any other parent, laidOut stays false and this check repeats on every later layout.
        if (getParent() instanceof RecyclerView) {
            int scrollY = ((RecyclerView) getParent()).computeVerticalScrollOffset();
            laidOut = true;
            if (scrollY == 0) {
                ((RecyclerView) getParent()).getLocalVisibleRect(visibleRect);
                // Distance from this view's top to the bottom of the list's visible area. For
                // example, a visible bottom of 1800px and a top of 1200px gives 600px, which is
                // used if it exceeds the floor.
                int offset = visibleRect.bottom - top;
                // The height change is posted rather than applied inside this layout pass;
                // setLayoutParams then requests a fresh layout with the new height.
                post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams params = getLayoutParams();
                        params.height = Math.max(offset, minHeight);
                        setLayoutParams(params);
                    }
                });
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams params = getLayoutParams();
                        params.height = minHeight;
                        setLayoutParams(params);
                    }
                });
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
