/*
 * Builds a top-bar title cell for a group chat: a name, a count in brackets and an optional state
 * icon, laid out in a vertically centred row. Every constructor passes down to the four-argument
 * one, whose init inflates the layout, looks up the three child views and themes them once. The
 * host supplies data through applyCell, which keeps the tag and callback and then renders through
 * setContent. setCollapsed can later hide the count and icon without touching the name.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.databinding.TopbarGroupChatTitleBinding;
import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ViewIds;

import theme.ThemeManager;

import topbar.ToolbarItem;

import ui.topbar.TopBarConfig;

public class GroupChatTitleCellImpl extends LinearLayout implements TopBarCell<ToolbarItem.GroupChatTitleItem> {

    private MyTextView nameView;
    private MyTextView numView;
    private NTESImageView2 stateIcon;

    private String tag;
    private TopBarConfig callback;

    public GroupChatTitleCellImpl(Context context) {
        this(context, null);
    }

    public GroupChatTitleCellImpl(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupChatTitleCellImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GroupChatTitleCellImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with attach set to true puts the layout's children straight into this
        // LinearLayout, so the findViewById calls below search this cell.
        TopbarGroupChatTitleBinding.inflate(inflater, this, true);

        MarginLayoutParams marginLayoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(marginLayoutParams);

        setGravity(Gravity.CENTER_VERTICAL);

        nameView = (MyTextView) findViewById(ViewIds.name);
        numView = (MyTextView) findViewById(ViewIds.num);
        stateIcon = (NTESImageView2) findViewById(ViewIds.state);

        // applyTheme dereferences all three views, so it has to run after the lookups above.
        applyTheme();
    }

    @Override
    public void applyCell(ToolbarItem.GroupChatTitleItem item, TopBarConfig callback) {
        tag = item.getTag();
        this.callback = callback;
        setContent(item.getTitle(), item.getCount(), item.getExpanded());
    }

    @Override
    public void adjustMargin() {
        MarginAdjuster.adjust(this);
    }

    @Override
    public View getSelf() {
        return this;
    }

    @Override
    public String getTopBarTag() {
        return tag;
    }

    public TopBarConfig getCallback() {
        return callback;
    }

    @Override
    public void applyTheme() {
        ThemeManager.getInstance().setTextColor(nameView, ColorRes2.bee_Black33);
        ThemeManager.getInstance().setTextColor(numView, ColorRes2.bee_Black33);
        ThemeManager.getInstance().setImageDrawable(stateIcon, DrawableIds.biz_topbar_chat_title_state_icon);
        ThemeManager.getInstance().setImageTint(stateIcon, ColorRes2.bee_Black33, 0);
    }

    @SuppressLint("SetTextI18n")
    public void setContent(String name, int num, boolean isExpanded) {
        // Null and empty names both end up as an empty title.
        nameView.setText(TextUtils.isEmpty(name) ? "" : name);
        // A count of zero or below gives empty text and a hidden count view; a count of 12 shows
        // as (12).
        numView.setText(num <= 0 ? "" : ("(" + num + ")"));
        numView.setVisibility(num <= 0 ? GONE : VISIBLE);
        stateIcon.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        nameView.requestLayout();
        numView.requestLayout();
        stateIcon.requestLayout();
    }

    /**
     * true hides both the count and the state icon; false only makes the count visible again, even
     * when setContent left it empty, and leaves the icon as it is.
     */
    public void setCollapsed(boolean switcher) {
        if (switcher) {
            numView.setVisibility(View.GONE);
            stateIcon.setVisibility(View.GONE);
        } else {
            numView.setVisibility(View.VISIBLE);
        }
    }
}
