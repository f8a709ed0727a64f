/*
 * An ImageView dot that can draw a one-based number over its image. setNum stores a zero-based
 * index, and onDraw draws only the image while the index is -1, its default value.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

@Deprecated
public class DotIndicatorItem extends ImageView {
    private int num =-1;
    public DotIndicatorItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DotIndicatorItem(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(num!=-1) {
            TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            int designedWidth = getMeasuredWidth();
            int designedhight = getMeasuredHeight();
            // The text size grows with the digit count. For example, with width 20 and num 9 the
            // text is "10", the size is (20-3)*2=34, x=(20-17)/2=1 and y=(height+34)/2.
            int textSize = (designedWidth - 3) * String.valueOf(num + 1).length();
            paint.setTextSize(textSize);
            paint.setColor(0xFF000000);
            int x = (designedWidth - (textSize / 2)) / 2;
            int y = (designedhight + textSize) / 2;
            canvas.drawText(String.valueOf(num + 1), x, y, paint);
        }
    }

    public void setNum(int num){
        this.num=num;
    }
}
