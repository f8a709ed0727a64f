/*
 * Motif picker row in the publish area: an icon, a label and a right arrow inflated into this
 * frame. On construction the label's maximum width is derived from the window width so the row
 * fits in half of the usable width. refreshTheme repaints the background and arrow, and also the
 * icon and text colour while the row is not selected.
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
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import theme.ThemeRefreshable;

/**
 * 圈子选项
 */
public class MotifView extends FrameLayout implements ThemeRefreshable {

    /**
     * Shared by all instances and overwritten by every initViews call with the value for the
     * current window width.
     */
    private static int maxContentWidth;
    /**
     * Converted to pixels once, when the class loads, as is edgeMargin below.
     */
    private static int sidePadding = ScreenUtils.dp2pxInt(12);
    private static int edgeMargin = ScreenUtils.dp2pxInt(19);
    private View layout;
    private NTESImageView2 iconView;
    private TextView textView;
    private ImageView arrowView;
    private boolean selected;

    public MotifView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MotifView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MotifView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.biz_publish_motif_layout, this);
        layout = findViewById(R.id.motif_layout);
        iconView = findViewById(R.id.motif_icon);
        textView = findViewById(R.id.motif_text);
        arrowView = findViewById(R.id.motif_arrow);
        float windowWidth = ScreenUtils.getWindowWidth(context);
        // Example: a 1080px window at density 3 gives 1080 − 2×57 − 36 = 930, so maxContentWidth
        // becomes 465.
        float width = windowWidth - edgeMargin * 2 - sidePadding;
        maxContentWidth = (int) (width / 2);
        // Pixels taken by the icon, the arrow and their margins are subtracted, so the label alone
        // gets what remains of the half width.
        int fixedWidth = context.getResources().getDimensionPixelSize(R.dimen.biz_publish_location_motif_icon_wh)
                + context.getResources().getDimensionPixelSize(R.dimen.biz_publish_location_motif_icon_margin_left)
                + context.getResources().getDimensionPixelSize(R.dimen.biz_publish_location_motif_text_margin_left)
                + context.getResources().getDimensionPixelSize(R.dimen.biz_publish_location_motif_right_arrow_wh)
                + context.getResources().getDimensionPixelSize(R.dimen.biz_publish_location_motif_right_arrow_margin_right);
        textView.setMaxWidth(maxContentWidth - fixedWidth);
    }

    @Override
    public void refreshTheme() {
        theme.ThemeManager.getInstance().setViewBackgroundDrawable(layout, R.drawable.biz_publish_motif_layout_bg);
        theme.ThemeManager.getInstance().setImageDrawable(arrowView, R.drawable.biz_arrow_right_black);
        // While selected, the icon and text colour are left untouched and only the background and
        // arrow are repainted.
        if (!selected) {
            theme.ThemeManager.getInstance().setImageDrawable(iconView, R.drawable.biz_publish_motif_icon_unselect);
            theme.ThemeManager.getInstance().setTextColor(textView, R.color.milk_blackBB);
        }
    }
}
