/*
 * Builds a top-bar publish entry: an inflated layout with a guide text and a guide icon. applyCell
 * only stores the text, the icon resource and the click listener; refreshGuide, reached through
 * applyTheme, puts them on screen. The icon and the click listener are applied only when the
 * server config check passes; otherwise the icon is hidden.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;

import app.serverconfig.ServerConfigManager2;

import app.theme.ThemeManager2;

import app.touch.ViewUtils;

import topbar.ToolbarItem;

import ui.topbar.TopBarConfig;

public class ReaderPublishCellImpl extends RelativeLayout implements TopBarCell<ToolbarItem.TextClickItem> {

    private String tag;
    private TopBarConfig callback;

    private ViewGroup container;
    private MyTextView guideText;
    private NTESImageView2 guideIcon;
    private String guideTextContent;

    private View.OnClickListener clickListener;
    private int guideIconRes;

    public ReaderPublishCellImpl(Context context) {
        this(context, null);
    }

    public ReaderPublishCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderPublishCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // View.inflate with this as the root attaches the layout and returns the root, so
        // container is this cell itself.
        container = (ViewGroup) View.inflate(context, AppLayouts.biz_read_publish_actionbar, this);
        MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        guideText = (MyTextView) ViewUtils.findView(container, ViewIds.publish_top_bar_guide_text);
        guideIcon = (NTESImageView2) ViewUtils.findView(container, ViewIds.publish_top_bar_guide_icon);
        guideIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setFocusable(true);
    }

    @Override
    public void applyCell(ToolbarItem.TextClickItem item, TopBarConfig callback) {
        tag = item.getTag();
        guideTextContent = item.getText();
        guideIconRes = item.getBackgroundRes();
        clickListener = item.getClickListener();
        // Nothing is rendered here; the stored values appear on the next applyTheme or
        // refreshGuide call.
        this.callback = callback;
    }

    @Override
    public void adjustMargin() {
        MarginAdjuster.adjust(this);
    }

    @Override
    public View getSelf() {
        return this;
    }

    @Override
    public String getTopBarTag() {
        return tag;
    }

    public TopBarConfig getCallback() {
        return callback;
    }

    @Override
    public void applyTheme() {
        refreshGuide();
    }

    public void refreshGuide() {
        // The text and its colour are refreshed on every call, whatever the server config says.
        if (guideText != null) {
            guideText.setText(guideTextContent);
            ThemeManager2.getInstance().setTextColor(guideText, ColorRes2.milk_black33);
        }
        // Only when DataUtils.valid accepts the server config's getEmptyValue() does the cell get
        // the stored listener and a visible icon.
        if (DataUtils.valid(ServerConfigManager2.getInstance().getEmptyValue())) {
            container.setOnClickListener(clickListener);
            ViewUtils.show(guideIcon);
            ThemeManager2.getInstance().setImageDrawable(guideIcon, guideIconRes);
        } else {
            // This branch only hides the icon; a listener set by an earlier refresh stays on the
            // container.
            ViewUtils.setGone(guideIcon);
        }
    }
}
