/*
 * Shows the biz_immersive_empty_item layout as a list row, with no binding beyond BaseViewHolder.
 */
package ui.immersive;

import android.view.ViewGroup;

import glide.mediastore.ImageSession;

import app.card.holder.BaseViewHolder;
import res.AppLayouts;

public class ImmersiveEmptyHolder extends BaseViewHolder<Object> {
    public ImmersiveEmptyHolder(ImageSession imageSession, ViewGroup parent) {
        super(imageSession, parent, AppLayouts.biz_immersive_empty_item);
    }
}
