/*
 * Builds its views into the given layout once, at construction. setData then rebuilds the grid
 * cells from the non-null beans. setSelectedId, setWornId and applyTheme(true) each rerun
 * refreshStates, which restyles every cell by comparing pendant ids.
 */
package com.netease.community.biz.pc.account.avatar_decoration;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.netease.newsreader.common.account.bean.AvatarDecorationBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import app.R;
import theme.ThemeManager;

/**
 * One group of pendants on the avatar-pendant screen (VIP, event or NFT), built into the group's
 * container view: an optional title and a grid of pendants, three a row. Tapping a pendant calls
 * the listener; the selected pendant gets the highlighted background and the worn one a badge.
 */
public class DecorationGroup {
    private static final int COLUMNS = 3;

    public interface OnDecorationClickListener {
        void onDecorationClick(AvatarDecorationBean decoration);
    }

    private final Context context;
    private final LinearLayout container;
    private final TextView titleView;
    private final GridLayout grid;
    private final OnDecorationClickListener listener;
    /**
     * items and itemViews are parallel, so index i in one matches index i in the other, and
     * refreshStates relies on this.
     */
    private final List<AvatarDecorationBean> items = new ArrayList<>();
    private final List<View> itemViews = new ArrayList<>();
    /**
     * Null until set. TextUtils.equals treats two nulls as equal, so a pendant with a null id
     * matches while this field is null.
     */
    private String selectedId;
    private String wornId;

    /**
     * groupView must be a LinearLayout; the title and the grid are added to it.
     */
    public DecorationGroup(Context context, View groupView, OnDecorationClickListener listener) {
        this.context = context;
        // Throws ClassCastException if groupView is not a LinearLayout.
        this.container = (LinearLayout) groupView;
        this.listener = listener;
        container.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        // The title stays hidden until setTitle is called.
        titleView.setVisibility(View.GONE);
        container.addView(titleView);
        grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        container.addView(grid);
    }

    public void setData(List<AvatarDecorationBean> decorations) {
        // Clearing all three first means repeated calls never duplicate cells, and a null list
        // leaves an empty grid.
        items.clear();
        itemViews.clear();
        grid.removeAllViews();
        if (decorations == null) {
            return;
        }
        // Each cell is 96 dp wide, so a full row of three takes 288 dp.
        int size = (int) ScreenUtils.dp2px(96);
        for (AvatarDecorationBean decoration : decorations) {
            // Null entries are skipped without adding to either list, which keeps the two lists
            // aligned.
            if (decoration == null) {
                continue;
            }
            items.add(decoration);
            View itemView = createItemView(decoration, size);
            itemViews.add(itemView);
            grid.addView(itemView);
        }
        // Applies the current selected and worn ids to the new cells, so ids set before setData
        // still show.
        refreshStates();
    }

    private View createItemView(AvatarDecorationBean decoration, int size) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = size;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        item.setLayoutParams(lp);

        FrameLayout imageFrame = new FrameLayout(context);
        NTESImageView2 image = new NTESImageView2(context);
        image.loadImage(decoration.getPendantUrl());
        // The 72 dp image is centered in the 96 dp square frame, which leaves 12 dp on each side.
        int imageSize = (int) ScreenUtils.dp2px(72);
        imageFrame.addView(image, new FrameLayout.LayoutParams(imageSize, imageSize, Gravity.CENTER));
        ImageView wornBadge = new ImageView(context);
        // The tag lets refreshStates find the badge with findViewWithTag without holding a
        // reference to it.
        wornBadge.setTag("worn");
        imageFrame.addView(wornBadge, new FrameLayout.LayoutParams((int) ScreenUtils.dp2px(16),
                (int) ScreenUtils.dp2px(16), Gravity.TOP | Gravity.END));
        item.addView(imageFrame, new LinearLayout.LayoutParams(size, size));

        TextView name = new TextView(context);
        name.setText(decoration.getPendantName());
        name.setGravity(Gravity.CENTER);
        item.addView(name);
        // The lambda captures this cell's bean, and with a null listener taps do nothing.
        item.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDecorationClick(decoration);
            }
        });
        return item;
    }

    public void setTitle(@StringRes int titleRes) {
        titleView.setText(titleRes);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setVisibility(int visibility) {
        container.setVisibility(visibility);
    }

    public void setSelectedId(String pendantId) {
        selectedId = pendantId;
        refreshStates();
    }

    public void setWornId(String pendantId) {
        wornId = pendantId;
        refreshStates();
    }

    /**
     * With refresh false only the title is recolored; with true the cell backgrounds and badges
     * are also reapplied through ThemeManager.
     */
    public void applyTheme(boolean refresh) {
        ThemeManager.getInstance().setTextColor(titleView, R.color.milk_black33);
        if (refresh) {
            refreshStates();
        }
    }

    private void refreshStates() {
        for (int i = 0; i < items.size(); i++) {
            AvatarDecorationBean decoration = items.get(i);
            View itemView = itemViews.get(i);
            boolean selected = TextUtils.equals(selectedId, decoration.getPendantId());
            // Every cell's background is set on each pass, so a previously selected cell loses its
            // highlight.
            ThemeManager.getInstance().setViewBackgroundDrawable(itemView, selected
                    ? R.drawable.biz_setting_avatar_decoration_model_bg
                    : R.drawable.biz_setting_avatar_decoration_model_unselected_bg);
            ImageView wornBadge = itemView.findViewWithTag("worn");
            boolean worn = TextUtils.equals(wornId, decoration.getPendantId());
            wornBadge.setVisibility(worn ? View.VISIBLE : View.GONE);
            // The drawable is set only on the worn badge, and hidden badges keep what they had.
            if (worn) {
                ThemeManager.getInstance().setImageDrawable(wornBadge, R.drawable.biz_setting_avatar_decoration_item_inuse);
            }
        }
    }
}
