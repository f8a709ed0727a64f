/*
 * Row holder for one aspect-ratio choice. bind stores the highlight color and the item's icon, and
 * setSelectedState records selection on the label. Both then call updateColors, which picks the
 * highlight color or white from the view's selected state and applies it to the text and, if
 * present, to the tinted icon shown above the text.
 */
package com.netease.sdk.editor.img.crop;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import app.recycler.SelectableViewHolder;

import app.res2.ColorResources;
import app.res2.IdRes2;

/**
 *
 * 裁剪比例选择Item
 */
public class ItemViewHolder extends SelectableViewHolder {
    public TextView nameView;
    /**
     * Default highlight color, used until bind supplies the adapter's color.
     */
    private int textColor = Color.parseColor("#FFEE1A1A");
    private Drawable icon;

    public ItemViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(IdRes2.name);
    }

    /**
     * Reads itemView.isSelected, not nameView, so the colors follow the selection state that the
     * base class sets on the row view.
     */
    private void updateColors() {
        nameView.setTextColor(itemView.isSelected()?textColor: itemView.getContext().getResources().getColor(ColorResources.white));

        if(icon != null){
            icon.setTint(itemView.isSelected()?textColor: itemView.getContext().getResources().getColor(ColorResources.white));
            // Placing the icon in the top slot puts it above the label; it has to be set again
            // after tinting so the label shows the updated drawable.
            nameView.setCompoundDrawablesWithIntrinsicBounds(null,icon,null,null);
        }
    }

    @Override
    public void setSelectedState(boolean selected) {
        super.setSelectedState(selected);
        nameView.setSelected(selected);
        updateColors();
    }

    public void bind(AspectRatioItem item, int color) {
        textColor = color;
        // Loads a drawable for the item's icon resource on every bind; the tint in updateColors is
        // applied to that drawable.
        icon = itemView.getContext().getDrawable(item.icon);
        nameView.setText(item.label);
        updateColors();
    }
}
