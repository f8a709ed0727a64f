/*
 * A card whose background is a flat theme color after every bind, whatever the item holds.
 */
package card;

import android.view.ViewGroup;

import app.res.ColorRes2;
import app.res.ViewThemeExtKt;
import glide.mediastore.ImageSession;
import xray.adapter.ToggleFlag;

public class ThemedCardViewHolder extends CardViewHolder {

    public ThemedCardViewHolder(ImageSession imageSession, ViewGroup parent, int viewType) {
        super(imageSession, parent, viewType);
    }

    @Override
    public void setData2(ToggleFlag item) {
        super.setData2(item);
        // Runs after the base bind, so it replaces any drawable background that refreshTheme just
        // set.
        ViewThemeExtKt.applyThemeBackgroundColor(itemView, ColorRes2.bee_BG_FF);
    }
}
