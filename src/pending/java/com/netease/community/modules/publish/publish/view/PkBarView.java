/*
 * Bar showing a pk title, content text and a delete icon, inflated into this frame by the
 * constructor. refreshTheme sets both text colours, a vote drawable beside the title with 4dp
 * padding, the background of the publish_bar_view child and the delete icon. initViews does not
 * call it, so these appear once refreshTheme is invoked.
 */
package com.netease.community.modules.publish.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import theme.ThemeRefreshable;

/**
 * 发布器pk
 */
public class PkBarView extends FrameLayout implements ThemeRefreshable {

    private MyTextView titleView;
    private MyTextView contentView;
    private NTESImageView2 deleteView;

    public PkBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.biz_publish_pk_bar_layout, this);
        titleView = findViewById(R.id.pk_bar_title);
        contentView = findViewById(R.id.pk_bar_content);
        deleteView = (NTESImageView2) findViewById(R.id.pk_bar_delete);
    }

    @Override
    public void refreshTheme() {
        theme.ThemeManager.getInstance().setTextColor(titleView, R.color.milk_black33);
        theme.ThemeManager.getInstance().setTextColor(contentView, R.color.milk_black77);
        // The dp2px result is truncated to whole pixels before it is used as drawable padding.
        theme.ThemeManager.getInstance().setTextDrawablesWithPadding(titleView, (int) ScreenUtils.dp2px(4), R.drawable.publish_enter_vote, 0, 0, 0);
        // The background goes on a child looked up by id on each call rather than on a cached
        // field.
        theme.ThemeManager.getInstance().setViewBackgroundDrawable(findViewById(R.id.publish_bar_view), R.drawable.biz_publish_pk_bg);
        theme.ThemeManager.getInstance().setImageDrawable(deleteView, R.drawable.publish_bar_delete);
    }
}
