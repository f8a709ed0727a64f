/*
 * A FrameLayout that inflates the follow layout into itself and keeps references to its follow
 * view and its applying button. Both declared constructors end in the same setup step.
 */
package com.netease.newsreader.chat.session.group.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import com.netease.community.modules.follow.follow_api.view.FollowView;
import com.netease.newsreader.common.base.view.LoadingButton;

public class GroupInfoFollowLayout extends FrameLayout {

    private FollowView followView;
    private LoadingButton applyingButton;

    /**
     * Only constructors taking an AttributeSet are declared, and each runs initViews after super.
     */
    public GroupInfoFollowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GroupInfoFollowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as root attaches the inflated children here. The findViewById calls must
        // come after this line, or they find nothing.
        inflate(getContext(), R.layout.biz_follow_layout, this);
        followView = findViewById(R.id.motif_follow);
        applyingButton = findViewById(R.id.motif_applying);
    }
}
