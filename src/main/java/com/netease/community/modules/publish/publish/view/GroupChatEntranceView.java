/*
 * Inflates its entrance layout into itself and keeps references to the delete, title, content and
 * icon views found in it.
 */
package com.netease.community.modules.publish.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;
import app.res.ViewIds;

public class GroupChatEntranceView extends LinearLayout {

    private final ImageView deleteView;
    private MyTextView titleView;
    private MyTextView contentView;
    private final NTESImageView2 iconView;

    public GroupChatEntranceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupChatEntranceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's views as children, which the
        // findViewById lookups below depend on, so this call must come first.
        View.inflate(context, AppLayouts.biz_publish_chat_entrance_view, this);
        deleteView = findViewById(ViewIds.delete);
        titleView = findViewById(ViewIds.title);
        contentView = findViewById(ViewIds.content);
        iconView = findViewById(ViewIds.icon);
    }

}
