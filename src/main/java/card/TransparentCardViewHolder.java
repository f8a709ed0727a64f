/*
 * A card whose bind only gives its root view a transparent theme background.
 */
package card;

import android.view.ViewGroup;

import app.res.ColorRes2;
import app.res.ViewThemeExtKt;
import glide.mediastore.ImageSession;
import xray.adapter.ToggleFlag;

public class TransparentCardViewHolder extends CardViewHolder {
    public TransparentCardViewHolder(ImageSession imageSession, ViewGroup parent, int viewType) {
        super(imageSession, parent, viewType);
    }

    @Override
    public void setData2(ToggleFlag item) {
        // Replaces the base bind entirely. With no super call, binding neither stores the item nor
        // runs refreshTheme.
        ViewThemeExtKt.applyThemeBackgroundColor(itemView, ColorRes2.transparent);
    }
}
