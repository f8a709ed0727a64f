/*
 * Inflates a member-information header layout into this LinearLayout and keeps references to its
 * header container, tip row and tip text. While attached, it is registered with ThemeManager, and
 * each theme callback recolors the tip text.
 */
package com.netease.community.modules.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.R;
import com.netease.newsreader.common.base.view.MyTextView;
import theme.ThemeManager;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

/**
 * 评论头部成员信息UI
 */
public class GroupChatMembersView extends LinearLayout implements ThemeManager.ThemeListener {
    /**
     * Sizes are converted from dp to pixels once, when the class is initialized, and the int cast
     * truncates. If dp2px scales by a density of 2.0, 19.2dp becomes 38.4 and then 38 pixels, and
     * the 0.5dp divider becomes 1.
     */
    private static final int LARGE_AVATAR_SIZE = (int) ScreenUtils.dp2px(19.2f);
    private static final int LARGE_ICON_SIZE = (int) ScreenUtils.dp2px(19.2f);
    private static final int SMALL_AVATAR_SIZE = (int) ScreenUtils.dp2px(12f);
    private static final int SMALL_ICON_SIZE = (int) ScreenUtils.dp2px(12f);
    private static final int DIVIDER_HEIGHT = (int) ScreenUtils.dp2px(0.5f);

    private FrameLayout headerLayout;
    private LinearLayout tipLayout;
    private MyTextView tipText;

    public GroupChatMembersView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupChatMembersView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // inflate attaches the layout's root under this view, so the findViewById calls below
        // search that inflated tree.
        inflate(context, R.layout.biz_comment_group_chat_members_view, this);
        headerLayout = findViewById(R.id.header_layout);
        tipLayout = findViewById(R.id.layout_tip);
        tipText = findViewById(R.id.text_tip);
    }


    @Override
    public void applyTheme(boolean isDayMode) {
        ThemeManager.getInstance().setTextColor(tipText, R.color.milk_black99);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

}
