/*
 * Inflates an entrance layout into itself, looks up its container, image and name views, and
 * overrides some of the layout's sizes. When applyTheme is called as a ThemeManager2 listener, it
 * sets the container background, the name color and the image from theme resources.
 */
package com.netease.community.modules.publish.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeManager2;

public class PrivateChatEntranceView extends LinearLayout implements ThemeManager2.ThemeListener {

    private View entranceLayout;
    private MyTextView leftNameView;
    private ImageView leftImage;

    public PrivateChatEntranceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivateChatEntranceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, AppLayouts.biz_publish_group_entrance_view, this);

        //外层容器
        entranceLayout = findViewById(ViewIds.publish_chat_entrance_layout);
        //图片
        leftImage = findViewById(ViewIds.publish_chat_entrance_left_image);
        //名称
        leftNameView = findViewById(ViewIds.publish_chat_entrance_left_name);

        // Overrides the inflated sizes: 32dp height, 14sp text (TextView.setTextSize(float) takes
        // sp) and 10dp padding on the left and right only.
        entranceLayout.getLayoutParams().height = ScreenUtils.dp2pxInt(32);
        leftNameView.setTextSize(14);
        entranceLayout.setPadding(ScreenUtils.dp2pxInt(10), 0, ScreenUtils.dp2pxInt(10), 0);

    }

    @Override
    public void applyTheme(boolean isNightMode) {
        // The isNightMode flag is not read here; the same resource ids go to ThemeManager2 on each
        // call.
        ThemeManager2.getInstance().setViewBackgroundDrawable(entranceLayout, DrawableIds.biz_publish_group_entrance_bg);
        ThemeManager2.getInstance().setTextColor(leftNameView, ColorRes2.milk_black33);
        ThemeManager2.getInstance().setImageDrawable(leftImage, DrawableIds.biz_private_chat_entrance_bubble_ico);
    }

}
