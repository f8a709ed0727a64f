/*
 * Header label on the profile page: it inflates an icon with text and a suffix, then sets the
 * background and text colours once when built.
 */
package com.netease.community.biz.pc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.R;
import com.netease.newsreader.common.ThemeHelper;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

/**
 * 个人中心页面头部的标签
 */
public class ProfileLabelView extends LinearLayout {
    private View container;
    private View contentContainer;
    private NTESImageView2 honorIcon;
    private MyTextView honorText;
    private MyTextView honorTextSuffix;

    public ProfileLabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With this as root, inflate attaches the layout to this view and returns this, so
        // container refers to the view itself.
        container = LinearLayout.inflate(getContext(), R.layout.biz_profile_header_honor_view_layout, this);

        contentContainer = findViewById(R.id.content_container);
        honorIcon = (NTESImageView2) findViewById(R.id.honor_icon);
        honorText = (MyTextView) findViewById(R.id.honor_text);
        honorTextSuffix = (MyTextView) findViewById(R.id.honor_text_suffix);

        // Theme resources are applied only in the constructor, so a later theme change is not
        // picked up by this view from the code here.
        ThemeHelper.e().i().q(contentContainer, R.drawable.biz_personal_label_bg);
        ThemeHelper.e().i().e(honorText, R.color.milk_black66);
        ThemeHelper.e().i().e(honorTextSuffix, R.color.milk_black66);

    }
}
