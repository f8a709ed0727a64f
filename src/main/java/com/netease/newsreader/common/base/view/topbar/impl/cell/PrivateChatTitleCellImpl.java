/*
 * Builds a top-bar title for a private chat on the same layout as the group-chat title, adding AI
 * and claw marks and a state icon with two possible drawables. setContentDetailed writes the texts
 * and visibilities, stores stateFlag and then reapplies the theme, which is where the state icon's
 * drawable is chosen. applyTheme sets that drawable only while the icon is visible. applyCell and
 * setContent both reach setContentDetailed with the AI and claw marks switched off.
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

import app.touch.ViewUtils;

import theme.ThemeManager;

import topbar.ToolbarItem;

import ui.topbar.TopBarConfig;

public class PrivateChatTitleCellImpl extends LinearLayout implements TopBarCell<ToolbarItem.PrivateChatTitleItem> {

    private MyTextView nameView;
    private MyTextView numView;
    private NTESImageView2 stateIcon, aiMarkIcon, clawMarkIcon;

    private String tag;
    private TopBarConfig callback;

    /**
     * Chooses between the two state-icon drawables in applyTheme; only setContentDetailed writes
     * it.
     */
    private boolean stateFlag;

    public PrivateChatTitleCellImpl(Context context) {
        this(context, null);
    }

    public PrivateChatTitleCellImpl(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivateChatTitleCellImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PrivateChatTitleCellImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        TopbarGroupChatTitleBinding.inflate(inflater, this, true);

        MarginLayoutParams marginLayoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(marginLayoutParams);

        setGravity(Gravity.CENTER_VERTICAL);

        nameView = (MyTextView) findViewById(ViewIds.name);
        numView = (MyTextView) findViewById(ViewIds.num);
        stateIcon = (NTESImageView2) findViewById(ViewIds.state);
        aiMarkIcon = (NTESImageView2) findViewById(ViewIds.aiMark);
        clawMarkIcon = (NTESImageView2) findViewById(ViewIds.clawMark);

        // Themes once, right after the lookups. stateFlag is still false here, so a visible state
        // icon gets the chat-title drawable.
        applyTheme();
    }

    @Override
    public void applyCell(ToolbarItem.PrivateChatTitleItem item, TopBarConfig callback) {
        tag = item.getTag();
        this.callback = callback;
        // The item's text, text size, bold and underlined values arrive as name, num, isExpanded
        // and isCallTips, in the order of setContent's parameters.
        setContent(item.getText(), item.getTextSize(), item.getBold(), item.getUnderlined());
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
        if (ViewUtils.isVisible(stateIcon)) {
            ThemeManager.getInstance().setImageDrawable(stateIcon, stateFlag ? DrawableIds.biz_topbar_private_chat_title_state_icon : DrawableIds.biz_topbar_chat_title_state_icon);
            ThemeManager.getInstance().setImageTint(stateIcon, ColorRes2.bee_Black33, 0);
        }
    }

    public void setContent(String name, int num, boolean isExpanded, boolean isCallTips) {
        // The arguments shift one place: isExpanded becomes stateFlag, and isCallTips becomes the
        // isExpanded flag of setContentDetailed.
        setContentDetailed(name, num, isExpanded, isCallTips, false, false);
    }

    @SuppressLint("SetTextI18n")
    public void setContentDetailed(String name, int num, boolean stateFlag, boolean isExpanded, boolean isAiMark, boolean isClawMark) {
        nameView.setText(TextUtils.isEmpty(name) ? "" : name);
        numView.setText(num <= 0 ? "" : ("(" + num + ")"));
        numView.setVisibility(num <= 0 ? GONE : VISIBLE);
        this.stateFlag = stateFlag;
        // Either flag shows the icon. For example, stateFlag false with isExpanded true shows the
        // chat-title drawable, and stateFlag true switches it to the private-chat drawable.
        stateIcon.setVisibility(stateFlag || isExpanded ? View.VISIBLE : View.GONE);
        if (isAiMark) {
            aiMarkIcon.setVisibility(View.VISIBLE);
        } else {
            aiMarkIcon.setVisibility(View.GONE);
        }
        // The AI mark wins: when both flags are true, only the AI mark is shown and the claw mark
        // is hidden.
        if (!isAiMark && isClawMark) {
            clawMarkIcon.setVisibility(View.VISIBLE);
        } else {
            clawMarkIcon.setVisibility(View.GONE);
        }

        nameView.requestLayout();
        numView.requestLayout();
        stateIcon.requestLayout();
        aiMarkIcon.requestLayout();
        clawMarkIcon.requestLayout();

        // Runs last because applyTheme reads the stateFlag stored above and checks the icon
        // visibility set above.
        applyTheme();
    }
}
