/*
 * Binds a list of preview items to rows that show a rounded thumbnail and an optional live-photo
 * layer. The adapter keeps the list it was given, so the caller's list and the row count stay the
 * same object. setItemSelected sets an item's flag and asks for that row to be rebound. The
 * holder's onSelectedChanged draws a 1.5 border for selected rows and none for the others, in the
 * color set at bind time.
 */
package com.netease.sdk.editor.img.main;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.RecyclerAdapterBase;
import app.recycler.RecyclerHolderBase;
import app.res2.IdRes2;
import app.res2.LayoutIds;

import com.netease.sdk.editor.view.RoundedImageView;

import java.util.List;

public class PreviewImageAdapter extends RecyclerAdapterBase<PreviewImageAdapter.PreviewImageViewHolder> {
    private final List<PreviewWidget.PreviewItem> previews;
    /**
     * Default border color until setBorderColor replaces it.
     */
    private int borderColor = Color.parseColor("#FFEE1A1A");

    public PreviewImageAdapter(RecyclerView recyclerView, List<PreviewWidget.PreviewItem> previews) {
        super(recyclerView);
        this.previews = previews;
    }

    @Override
    public int getItemCount() {
        return previews.size();
    }

    public void setItemSelected(int position, boolean selected) {
        // Out-of-range positions are ignored; for example, position 3 in a 3-item list does
        // nothing.
        if (position >= 0 && position < previews.size()) {
            previews.get(position).setSelected(selected);
            notifyItemChanged(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewImageViewHolder holder, int position) {
        super.bindItem(holder, position);
        // The color is applied on each bind, so after setBorderColor only rows bound later show
        // the new color.
        holder.icon.setBorderColor(borderColor);
        Bitmap previewBitmap = previews.get(position).getBitmap();
        // A null or recycled bitmap clears the image, because drawing a recycled bitmap fails.
        if (previewBitmap == null || previewBitmap.isRecycled()) {
            holder.icon.setImageDrawable(null);
        } else {
            holder.icon.setImageBitmap(previewBitmap);
        }

        boolean isLivePhoto = previews.get(position).isLivePhoto();
        holder.livePhotoLayer.setVisibility(isLivePhoto ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public PreviewImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_preview_image,
                parent, false);
        return new PreviewImageViewHolder(view);

    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    static class PreviewImageViewHolder extends RecyclerHolderBase {
        private RoundedImageView icon;
        private View livePhotoLayer;

        public PreviewImageViewHolder(View itemView) {
            super(itemView);
            icon = (RoundedImageView) itemView.findViewById(IdRes2.icon);
            livePhotoLayer = itemView.findViewById(IdRes2.live_photo_layer);
        }

        @Override
        public void onSelectedChanged(boolean selected) {
            super.onSelectedChanged(selected);
            // Only the selected preview shows a border
            icon.setBorderWidth(selected ? 1.5F : 0.0F);
        }
    }
}
