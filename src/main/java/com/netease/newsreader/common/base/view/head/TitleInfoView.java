/*
 * Shows a user's title either as an icon with a text label or as a plain text badge, and opens the
 * title's link when tapped. bind stores the title info, chooses between the two layouts from
 * Params.iconStyle, hides the whole view when the title fails DataUtils.valid, and then applies
 * theme colors. refreshTheme styles only the text views that are visible, and both it and bind
 * read Params, so Params changes show on the next bind or theme refresh. onClick opens the title
 * URL and reports the entrance.
 */
package com.netease.newsreader.common.base.view.head;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import analytics.GalaxyReporter;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.theme.ThemeManager2;
import app.theme.ThemeRefreshable;

import app.touch.ViewUtils;

public class TitleInfoView extends FrameLayout implements View.OnClickListener, ThemeRefreshable {

    private View rootView;
    private MyTextView descView;
    private MyTextView titleView;
    private NTESImageView2 iconView;

    /**
     * Starts as an empty object so onClick has something to read before any bind.
     */
    private NameTitleInfo titleInfo = new NameTitleInfo();

    private final Params params = new Params();


    public TitleInfoView(@NonNull Context context) {
        this(context, null);
    }

    public TitleInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout and returns the root itself, so
        // rootView is this view; that is why the listener set on this in bind passes the check in
        // onClick.
        rootView = inflate(getContext(), AppLayouts.base_widgets_title_info, this);
        descView = (MyTextView) findViewById(ViewIds.title_info_desc);
        titleView = (MyTextView) findViewById(ViewIds.title_desc);
        iconView = (NTESImageView2) findViewById(ViewIds.title_info_icon);
    }


    public void bind(NameTitleInfo titleInfo) {
        // A null title leaves the previous binding, visibility and listener as they were.
        if (titleInfo == null) {
            return;
        }
        this.titleInfo = titleInfo;
        if (DataUtils.valid(titleInfo.getTitle())) {
            if (params.isIconStyle()) {
                titleView.setVisibility(View.GONE);
                descView.setVisibility(VISIBLE);
                descView.setText(this.titleInfo.getTitle());
                iconView.setVisibility(VISIBLE);
                iconView.loadImage(this.titleInfo.getTitleIcon());
            } else {
                iconView.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
                titleView.setVisibility(VISIBLE);
                titleView.setText(this.titleInfo.getTitle());
            }
            ViewUtils.show(rootView);

        } else {
            // Hiding rootView hides this whole view, since rootView is this view.
            ViewUtils.setGone(rootView);
        }
        // The listener is set even when the view was just hidden.
        this.setOnClickListener(this);
        refreshTheme();
    }


    public Params getParams() {
        return params;
    }

    @Override
    public void onClick(View view) {
        if (view == rootView) {
            // The page title comes from a string resource, not from the title info.
            AppRouter.openUrlWithTitle(getContext(), titleInfo.getTitleUrl(), getContext().getString(ResourceIds.biz_pc_profile_my_level));
            GalaxyReporter.reportEntrance(titleInfo.getGalaxyFrom());
        }
    }


    @Override
    public void refreshTheme() {
        iconView.nightType(1).invalidate();
        if (descView.getVisibility() != View.GONE) {
            // A Params value of 0 means unset and falls back to the default color or background; a
            // nonzero value is used as given.
            ThemeManager2.getInstance().setTextColor(descView, params.getTextColor() == 0 ? ColorRes2.milk_black55 : params.getTextColor());
            ThemeManager2.getInstance().setViewBackgroundDrawable(descView, params.getBgResId() == 0 ? DrawableIds.biz_comment_title_info_icon_bg : params.getBgResId());
        }
        if (titleView.getVisibility() != View.GONE) {
            // The plain title style always uses the default text color and ignores
            // Params.textColor; only its background can be overridden.
            ThemeManager2.getInstance().setTextColor(titleView, ColorRes2.milk_black55);
            ThemeManager2.getInstance().setViewBackgroundDrawable(titleView, params.getBgResId() == 0 ? DrawableIds.biz_comment_title_info_bg : params.getBgResId());
        }
    }


    /**
     * Style options read by bind and refreshTheme; the setters for background and icon style
     * return this for chaining, but setTextColor returns nothing.
     */
    public static class Params {

        private int bgResId = 0;
        private int textColor = 0;
        /**
         * Icon plus label is the default layout until setIconStyle(false) is called.
         */
        private boolean iconStyle = true;

        public int getBgResId() {
            return bgResId;
        }

        public int getTextColor() {
            return textColor;
        }

        public boolean isIconStyle() {
            return iconStyle;
        }

        public Params setBgResId(int bgResId) {
            this.bgResId = bgResId;
            return this;
        }

        public Params setIconStyle(boolean iconStyle) {
            this.iconStyle = iconStyle;
            return this;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }
}
