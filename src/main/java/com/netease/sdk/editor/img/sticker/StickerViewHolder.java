/*
 * RecyclerView holder whose entire item view is a single ImageView, exposed through a public
 * field.
 */
package com.netease.sdk.editor.img.sticker;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class StickerViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public StickerViewHolder(ImageView itemView) {
        super(itemView);
        imageView = itemView;
    }
}
