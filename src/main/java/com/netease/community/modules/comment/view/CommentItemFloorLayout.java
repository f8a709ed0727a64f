/*
 * Paints a stack of background drawables around its first child, then draws the children over
 * them. Each int[] in insets gives left, top, right and bottom outsets from the child's padded
 * edges (the bottom ignores padding); entry 0 uses firstDrawable, later entries use restDrawable,
 * in list order so each paints over the previous one.
 */
package com.netease.community.modules.comment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class CommentItemFloorLayout extends FrameLayout {

    private Drawable firstDrawable, restDrawable;

    private List<int[]> insets;


    public CommentItemFloorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (restDrawable != null && firstDrawable != null && insets != null && !insets.isEmpty()) {
            View content = getChildAt(0);
            int l = content.getLeft() + content.getPaddingLeft();
            int t = content.getTop() + content.getPaddingTop();
            int r = content.getRight() - content.getPaddingRight();
            int b = content.getBottom();

            // 按每组 inset 在第一个子 View 周围逐层绘制背景，第一层用 firstDrawable
            for (int i = 0; i < insets.size(); i++) {
                int[] inset = insets.get(i);
                Drawable d;
                if (i == 0) {
                    d = firstDrawable;
                } else {
                    d = restDrawable;
                }
                // Example: content edges l=10, t=20, r=110, b=200 with inset {4, 6, 4, 8} give
                // bounds (6, 14, 114, 208).
                d.setBounds(l - inset[0], t - inset[1], r + inset[2], b + inset[3]);
                d.draw(canvas);
            }

        }
        super.dispatchDraw(canvas);
    }
}
