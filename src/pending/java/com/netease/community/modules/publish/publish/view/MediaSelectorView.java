/*
 * Frame that inflates an image and a number label and routes state to them: enabled and selected
 * go to the image view, and setText goes to the label.
 */
package com.netease.community.modules.publish.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;

public class MediaSelectorView extends FrameLayout {
    private ImageView imageView;
    private TextView numberText;

    public MediaSelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaSelectorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Children are looked up right after inflation into this frame, from the constructor, before
     * any setter can run.
     */
    private void initViews(@NonNull Context context) {
        inflate(context, R.layout.news_media_base_selectorview_layout, this);
        imageView = findViewById(R.id.media_selectorview_img);
        numberText = findViewById(R.id.media_selectorview_number);
    }

    /**
     * Forwards the flag only to the image; the frame's own enabled state is left unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        imageView.setEnabled(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        imageView.setSelected(selected);
    }

    public void setText(CharSequence text) {
        numberText.setText(text);
    }
}
