/*
 * Tab view that inflates biz_reader_detail_child_tab, fills its description text from a styled
 * attribute, and restyles both of its texts on selection. setSelected stores the flag, turns bold
 * on or off, then calls refreshTheme. refreshTheme picks each text's colour from that stored flag,
 * so theme refreshes and selection changes give the same colours.
 */
package com.netease.community.biz.reader.detail.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.MediaStyleables;
import app.R;
import com.netease.newsreader.common.base.view.MyTextView;

import theme.ThemeManager;
import app.theme.ThemeRefreshable;

public class ReaderDetailChildTabView extends FrameLayout implements ThemeRefreshable {

    private MyTextView tabDesc;
    private MyTextView tabNum;

    /**
     * Defaults to false, so until setSelected is called, refreshTheme colours both texts with
     * milk_black77.
     */
    private boolean selected;

    public ReaderDetailChildTabView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ReaderDetailChildTabView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    /**
     * Both shorter constructors end here, passing 0 for any missing default style attribute or
     * resource.
     */
    public ReaderDetailChildTabView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.biz_reader_detail_child_tab, this);
        tabDesc = findViewById(R.id.tab_desc);
        tabNum = findViewById(R.id.tab_num);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, MediaStyleables.ReaderDetailChildTabView);
        // Index 0 is the first attribute of the MediaStyleables.ReaderDetailChildTabView array.
        // When DataUtils.valid rejects the value, the text is set to an empty string instead.
        String description = typedArray.getString(0);
        tabDesc.setText(DataUtils.valid(description) ? description : "");
        // recycle releases the TypedArray, so it has to come after the last read from it.
        typedArray.recycle();
    }

    @Override
    public void refreshTheme() {
        ThemeManager.getInstance().setTextColor(tabDesc, selected ? R.color.milk_black33 : R.color.milk_black77);
        // Written inversely to the line above but with the same mapping: selected gives
        // milk_black33, unselected gives milk_black77.
        ThemeManager.getInstance().setTextColor(tabNum, !selected ? R.color.milk_black77 : R.color.milk_black33);
    }

    @Override
    public void setSelected(boolean selected) {
        // Stored before refreshTheme runs, because refreshTheme chooses the colours from this
        // field.
        this.selected = selected;
        if (selected) {
            tabDesc.setFontBold(true);
            tabNum.setFontBold(true);
        } else {
            tabDesc.setFontBold(false);
            tabNum.setFontBold(false);
        }
        refreshTheme();
    }
}
