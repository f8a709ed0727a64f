/*
 * Builds the location option of the publisher: it inflates a row with an icon, a text and an
 * arrow, and limits the text width so that the whole row fits within half of the usable window
 * width. Theme colors are not applied on construction; they are set only when refreshTheme is
 * called.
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
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import theme.ThemeRefreshable;

/**
 * 位置选项
 *
 */
public class LocationView extends FrameLayout implements ThemeRefreshable {

    /**
     * Static, so it is shared by all instances; each new instance overwrites it using its own
     * window width.
     */
    private static int maxContentWidth;
    /**
     * Both margins are converted to pixels once, when the class loads.
     */
    private static int sidePadding = ScreenUtils.dp2pxInt(12);
    private static int edgeMargin = ScreenUtils.dp2pxInt(19);
    private View layout;
    private ImageView iconView;
    private TextView textView;
    private ImageView arrowView;

    public LocationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The two shorter constructors pass zero for the missing style arguments, so every instance is
     * inflated and sized here.
     */
    public LocationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is inflated with this view as its parent, so the lookups below search the
        // inflated children.
        inflate(context, R.layout.biz_publish_location_layout, this);
        layout = findViewById(R.id.location_layout);
        iconView = findViewById(R.id.location_icon);
        textView = findViewById(R.id.location_text);
        arrowView = findViewById(R.id.location_arrow);
        // Example: a 1080 px window at density 3 gives 1080 - 2*57 - 36 = 930. maxContentWidth is
        // then 465 px, and the text gets 465 minus the icon, arrow and margin sizes.
        float windowWidth = ScreenUtils.getWindowWidth(context);
        // The int margins are subtracted from a float, so the half computed next is only truncated
        // when cast back to int.
        float width = windowWidth - edgeMargin * 2 - sidePadding;
        maxContentWidth = (int) (width / 2);
        // The five pixel sizes are the icon, the arrow and their margins on the same row; they are
        // subtracted so only the text is limited.
        int fixedWidth = context.getResources().getDimensionPixelSize(R.dimen.biz_publish_location_motif_icon_wh)
                + context.getResources().getDimensionPixelSize(R.dimen.biz_publish_location_motif_icon_margin_left)
                + context.getResources().getDimensionPixelSize(R.dimen.biz_publish_location_motif_text_margin_left)
                + context.getResources().getDimensionPixelSize(R.dimen.biz_publish_location_motif_right_arrow_wh)
                + context.getResources().getDimensionPixelSize(R.dimen.biz_publish_location_motif_right_arrow_margin_right);
        // The limit is set once, from the window width at construction, and is not recomputed
        // afterwards.
        textView.setMaxWidth(maxContentWidth - fixedWidth);
    }

    @Override
    public void refreshTheme() {
        theme.ThemeManager.getInstance().setViewBackgroundDrawable(layout, R.drawable.biz_publish_motif_layout_bg);
        theme.ThemeManager.getInstance().setImageDrawable(arrowView, R.drawable.common_arrow_black33);
    }
}
