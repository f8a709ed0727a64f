/*
 * Shows a fixed array of tools in a RecyclerView, each as an icon with its label. The fullWidth
 * flag chosen at construction decides whether each row fills the parent's width or wraps its
 * content.
 */
package com.netease.sdk.editor.img.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.RecyclerAdapterBase;
import app.recycler.RecyclerHolderBase;
import app.res2.IdRes2;
import app.res2.LayoutIds;

class ToolAdapter extends RecyclerAdapterBase<ToolAdapter.ToolViewHolder> {
    /**
     * There is no setter, so the row count is always the length of the array given to the
     * constructor.
     */
    private ToolItem[] items;
    private boolean fullWidth;

    public ToolAdapter(RecyclerView recyclerView, ToolItem[] items, boolean fullWidth) {
        super(recyclerView);
        this.items = items;
        this.fullWidth = fullWidth;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ToolViewHolder holder, int position) {
        // The base bindItem runs first, then the row is filled from the item at the same index.
        super.bindItem(holder, position);
        ToolItem toolItem = items[position];
        holder.icon.setImageResource(toolItem.iconRes);
        holder.label.setText(toolItem.name);
    }

    @NonNull
    @Override
    public ToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_preview_layout,
                parent, false);
        // Inflating against parent gives the view layout params, so they are non-null here.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only the width is changed; the height stays as the layout defines it.
        layoutParams.width = this.fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);

        return new ToolViewHolder(view);
    }

    static class ToolViewHolder extends RecyclerHolderBase {
        private ImageView icon;
        private TextView label;

        public ToolViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(IdRes2.icon);
            label = (TextView) itemView.findViewById(IdRes2.name);
        }
    }
}
