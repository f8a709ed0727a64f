/*
 * Adds nothing to CardViewHolder; binding and theming follow the base class unchanged.
 */
package card;

import android.view.ViewGroup;

import glide.mediastore.ImageSession;

public class DefaultCardViewHolder extends CardViewHolder {

    public DefaultCardViewHolder(ImageSession imageSession, ViewGroup parent, int viewType) {
        super(imageSession, parent, viewType);
    }
}
