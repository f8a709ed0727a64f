/*
 * Header placeholder holder that inflates a fixed layout and adds no binding or behavior.
 */
package app.card.holder;

import android.view.ViewGroup;

import res.AppLayouts;
import glide.mediastore.ImageSession;

/**
 * 头部占位holder
 */

public class EmptyHeaderHolder extends BaseViewHolder<Object> {


    public EmptyHeaderHolder(ImageSession adapter, ViewGroup parent) {
        super(adapter, parent, AppLayouts.adapter_list_empty_header);
    }
}
