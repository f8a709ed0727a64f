/*
 * Tip bar with a text, a check label and a close icon, themed as soon as its layout is inflated.
 */
package com.netease.community.modules.publish.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;

import theme.ThemeRefreshable;

public class TipsView extends FrameLayout implements ThemeRefreshable {

    private View layout;
    private TextView textView;
    private TextView checkView;
    private ImageView closeView;

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.biz_publish_tips_layout, this);
        layout = findViewById(R.id.tips_layout);
        textView = findViewById(R.id.tips_text);
        checkView = findViewById(R.id.tips_check);
        closeView = findViewById(R.id.tips_close);
        // Runs last because refreshTheme paints the four views found above; calling it before the
        // lookups would hand it fields still unset.
        refreshTheme();
    }

    /**
     * Can also be called later to repaint the same four views; each call sets the background, both
     * text colours and the close icon.
     */
    @Override
    public void refreshTheme() {
        theme.ThemeManager.getInstance().setViewBackgroundDrawable(layout, R.drawable.biz_publish_tips_bg);
        theme.ThemeManager.getInstance().setTextColor(textView, R.color.milk_black33);
        theme.ThemeManager.getInstance().setTextColor(checkView, R.color.milk_black99);
        theme.ThemeManager.getInstance().setImageDrawable(closeView, R.drawable.biz_publish_tips_close);
    }
}
