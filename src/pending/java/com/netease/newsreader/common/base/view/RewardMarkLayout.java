/*
 * A FrameLayout that inflates reward_mark_layout into itself, removes its own background, and
 * keeps references to a reward text view and a prop icon image found by id in that layout.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;
import app.res.ViewIds;

public class RewardMarkLayout extends FrameLayout {

    private NTESImageView2 propIconImage;
    private MyTextView rewardText;

    public RewardMarkLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the children to it, so the findViewById calls
        // below must follow this line.
        LayoutInflater.from(getContext()).inflate(AppLayouts.reward_mark_layout, this);
        setBackground(null);
        rewardText = findViewById(ViewIds.reward_text);
        propIconImage = findViewById(ViewIds.prop_icon_image);
    }

}
