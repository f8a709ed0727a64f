/*
 * Binds a ToggleFlag item to a card and themes the card's root view from it. Each bind stores the
 * item and then refreshes the theme. The refresh chooses between a drawable background and a flat
 * theme color, then applies the ThemeApplier to the whole view.
 */
package card;

import android.view.ViewGroup;

import com.netease.newsreader.common.xray.ThemeApplier;

import app.card.holder.BaseViewHolder;
import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ViewThemeExtKt;
import app.theme.ThemeRefreshable;
import glide.mediastore.ImageSession;
import xray.adapter.ToggleFlag;

public class CardViewHolder extends BaseViewHolder<ToggleFlag> implements ThemeRefreshable {
    private ThemeApplier xrayHelper = new ThemeApplier();

    private ToggleFlag currentItem;

    public CardViewHolder(ImageSession imageSession, ViewGroup parent, int viewType) {
        super(imageSession, parent, viewType);
    }

    @Override
    public void setData2(ToggleFlag item) {
        super.setData2(item);
        // Stored before refreshTheme, which reads it through isItemEmpty.
        currentItem = item;
        refreshTheme();
    }

    protected boolean isItemEmpty() {
        // Null before the first bind, so an unbound card gets the drawable background.
        return currentItem == null || currentItem.isEnabled();
    }

    @Override
    public void refreshTheme() {
        if (isItemEmpty()) {
            //空的时候需要有背景
            ViewThemeExtKt.applyThemeBackgroundRes(itemView, DrawableIds.card_wrapper_bg);
        } else {
            ViewThemeExtKt.applyThemeBackgroundColor(itemView, ColorRes2.bee_BG_FF);
        }
        xrayHelper.apply(itemView);
    }
}
