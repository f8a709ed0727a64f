/*
 * Draws one dot image per pager page on top of the Indicator base class. The current page gets the
 * selected drawable and the rest get the normal one, and the whole indicator hides when there is
 * only one page.
 */
package com.netease.community.modules.comment.reply.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.newsreader.common.base.view.Indicator;

import app.res.DrawableIds;

import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

public class PagerIndicator extends Indicator {


    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every child is cast to ImageView, which holds because rebuildIndicators adds nothing else.
     */
    @Override
    protected void onApplyTheme(ThemeSetter setter){
        super.onApplyTheme(setter);
        int total = getChildCount();
        for( int i = 0; i < total; i++){
            ImageView dot = (ImageView) getChildAt(i);
            if (dot.isSelected()){
                setter.setImageDrawable(dot, DrawableIds.biz_input_emoji_page_indicator_selected);
            } else {
                setter.setImageDrawable(dot, DrawableIds.biz_input_emoji_page_indicator_normal);
            }
        }
    }

    @Override
    protected void updateSelection() {
        int total = getChildCount();
        for (int i = 0; i < total; i++) {
            ((ImageView) getChildAt(i)).setSelected(false);
        }
        int selected = getCurrentItem();
        if (selected >= 0 && selected < total) {
            ((ImageView) getChildAt(selected)).setSelected(true);
            final ThemeSetter setter = ThemeManager2.getInstance();
            applyTheme(setter);
        }
    }

    @Override
    protected void rebuildIndicators(){
        removeAllViews();
        int total = getTotalItems();
        if (total <= 0) {
            return;
        }
        // 4 dp of horizontal padding on each side puts 8 dp between neighbouring dots.
        for (int i = 0; i < total; i++) {
            final int margin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 4,
                    getResources().getDisplayMetrics());
            ImageView dot = new ImageView(getContext());
            dot.setPadding(margin, 0, margin, 0);
            addView(dot, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
        }
        // The new dots start unselected, so this pass gives them all the normal image.
        applyTheme(ThemeManager2.getInstance());
        // A single page is hidden with INVISIBLE rather than GONE, so the indicator keeps its
        // space in the layout.
        if (total == 1) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }


}
