/*
 * A compound view that shows a formatted count above or beside a label, with an optional red dot.
 * The constructor reads the initial name and number from styled attributes, but child views exist
 * only after onFinishInflate inflates the layout into this view and pushes the stored values into
 * the text views. Later setters update both the field and the view; refreshTheme recolours the two
 * texts through ThemeManager.
 */
package com.netease.community.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.community.CapsuleStyleable;
import app.R;
import theme.ThemeManager;
import app.theme.ThemeRefreshable;

import formatting.NumberFormatUtils;

import viewutils.ViewUtils;

public class NRReadUnionFunView extends RelativeLayout implements ThemeRefreshable {

    private boolean canClick;

    private TextView funNumView;
    private TextView funNameView;
    private String funName;
    private int funNum;
    private View redDot;

    public NRReadUnionFunView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NRReadUnionFunView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        canClick = true;
        // Attributes are read by position in the styleable array: a missing name gives null and a
        // missing number falls back to 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CapsuleStyleable.NRReadUnionFunView);
        funName = typedArray.getString(0);
        funNum = typedArray.getInt(2,0);
        // The TypedArray is released here and must not be read afterwards.
        typedArray.recycle();
    }

    public int getFunNum() {
        return funNum;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With attachToRoot true the layout's views become children of this view; this runs only
        // after XML inflation of this view finishes, so the text views are still null during the
        // constructor.
        LayoutInflater.from(getContext()).inflate(R.layout.news_read_union_page_fun_view, this, true);
        setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        funNumView = (TextView) ViewUtils.findView(this, R.id.fun_num);
        funNameView = (TextView) ViewUtils.findView(this, R.id.fun_name);
        redDot = (View) ViewUtils.findView(this,R.id.red_dot);
        // Applies the values captured from the attributes now that the target views exist.
        setFunNum(funNum);
        setFunName(funName);
    }

    @Override
    public void refreshTheme() {
        ThemeManager.getInstance().setTextColor(funNumView, R.color.milk_black33);
        ThemeManager.getInstance().setTextColor(funNameView, R.color.milk_black99);
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
        refreshTheme();
    }

    public void setFunName(String name) {
        this.funName = name;
        ViewUtils.setText(funNameView, name);
    }

    public void setFunNum(int num) {
        this.funNum = num;
        // The raw number is kept for getFunNum, and only the formatted text is shown.
        ViewUtils.setText(funNumView, NumberFormatUtils.formatCount(num));
    }

    public void setRedIconVisible(boolean visible) {
        if (visible) {
            ViewUtils.show(redDot);
        } else {
            // Gone rather than invisible, so the dot takes no layout space when hidden.
            ViewUtils.setGone(redDot);
        }
    }

    /**
     * Reads the text views directly, so call only after onFinishInflate; both sizes are in sp.
     */
    public void setTextSize(float textSize){
        funNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        funNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
    }
}
