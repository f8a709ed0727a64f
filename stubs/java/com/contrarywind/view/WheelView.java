/*
 * Unlike the library's WheelView, which draws several items on a turning wheel and scrolls on a
 * drag, this draws only the current item and moves one step on each finger lift.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Stand-in for the wheel picker library's WheelView (com.contrarywind wheelview, not served by a
 * registry): a plain view that draws the current item (its picker text, else its String.valueOf) with its label, and
 * moves one item up or down on a tap above or below its middle, telling the listener. Only the
 * members the app calls; the style setters keep their values for drawing where it is plain to.
 */
public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP, CIRCLE, NONE
    }

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private boolean cyclic;
    private String label;
    private int textColorCenter = 0xFF000000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(40f);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setLittleLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setTextSize(float size) {
        if (size > 0) {
            paint.setTextSize(size);
            invalidate();
        }
    }

    public void setTextColorCenter(int color) {
        this.textColorCenter = color;
        invalidate();
    }

    /**
     * This setter and the style setters below it keep nothing, while the library applies them when
     * it draws.
     */
    public void setTextColorOut(int color) {
    }

    public void setDividerColor(int color) {
    }

    public void setDividerType(DividerType dividerType) {
    }

    public void setLineSpacingMultiplier(float multiplier) {
    }

    public void setItemsVisibleCount(int count) {
    }

    public void isCenterLabel(boolean isCenterLabel) {
    }

    public void setAlphaGradient(boolean alphaGradient) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() <= 0) {
            return;
        }
        Object item = adapter.getItem(currentItem);
        String text = item instanceof com.contrarywind.interfaces.IPickerViewData
                ? ((com.contrarywind.interfaces.IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        if (label != null) {
            text = text + label;
        }
        paint.setColor(textColorCenter);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || adapter == null) {
            return true;
        }
        int count = adapter.getItemsCount();
        if (count <= 0) {
            return true;
        }
        int next = currentItem + (event.getY() < getHeight() / 2f ? -1 : 1);
        if (cyclic) {
            next = (next + count) % count;
        } else if (next < 0 || next >= count) {
            return true;
        }
        setCurrentItem(next);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(next);
        }
        return true;
    }
}
