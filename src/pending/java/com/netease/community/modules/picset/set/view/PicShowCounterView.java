/*
 * Counter overlay that shows a current and a total number around a divider image, inflated into
 * itself from a layout. The setters store each number and write it to its text view, and the
 * getters return the stored values, so they still work if a text view is missing. Theme colors and
 * the divider drawable are applied at construction and again on refreshTheme.
 */
package com.netease.community.modules.picset.set.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import theme.SkinConfig;
import theme.ThemeManager;
import app.theme.ThemeRefreshable;

/**
 * 图片页面计数器
 */
public class PicShowCounterView extends RelativeLayout implements ThemeRefreshable {

    private final Context context;
    private View counterView;
    private TextView currentNumText;
    private TextView sumNumText;
    /**
     * Last values passed to the setters; both start at 0.
     */
    private int currentNum;
    private int sumNum;
    private NTESImageView2 dividerImage;
    private SkinConfig themeManager;

    public PicShowCounterView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public PicShowCounterView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // With attachToRoot set to true, inflate returns this view, so counterView is the counter
        // itself and the lookups search its new children.
        counterView = LayoutInflater.from(context).inflate(R.layout.base_news_pic_show_counter,this,true);
        currentNumText = (TextView) counterView.findViewById(R.id.tv_current);
        sumNumText = (TextView) counterView.findViewById(R.id.tv_sum);

        dividerImage = (NTESImageView2)counterView.findViewById(R.id.img_divider);
        dividerImage.nightThemeAlpha(255);
        // themeManager must be set before refreshTheme, which dereferences it.
        themeManager = ThemeManager.getInstance();
        afterInit();
        refreshTheme();

    }

    /**
     * 初始化控件后，需要执行的方法
     */
    private void afterInit() {

    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
        if (currentNumText != null){
            currentNumText.setText(String.valueOf(currentNum));
        }

    }

    public void setSumNum(int sumNum) {
        this.sumNum = sumNum;
        if (sumNumText != null){
            sumNumText.setText(String.valueOf(sumNum));
        }

    }

    public int getCurrentNum() {
        return this.currentNum;
    }

    public int getSumNum() {
        return this.sumNum;
    }

    @Override
    public void refreshTheme() {
        themeManager.setTextColor(currentNumText, R.color.whiteFF );
        themeManager.setTextColor(sumNumText, R.color.whiteFF );
        themeManager.setImageDrawable(dividerImage, R.drawable.base_pic_show_counter_divider );

    }
}
