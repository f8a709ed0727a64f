/*
 * Recycler adapter that lists crop aspect-ratio choices and leaves selection tracking to
 * SelectableAdapter. Each row is inflated from item_crop_layout and bound through ItemViewHolder,
 * which gets one highlight color shared by all rows.
 */
package com.netease.sdk.editor.img.crop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.SelectableAdapter;

import app.R;

import java.util.ArrayList;
import java.util.List;

// 裁剪比例 适配器
public class AspectRatioAdapter extends SelectableAdapter<ItemViewHolder> {

    private List<AspectRatioItem> items = new ArrayList<>();
    private final int selectedColor; // 被选中的颜色
    public AspectRatioAdapter(RecyclerView recyclerView, List<AspectRatioItem> items, int selectedColor) {
        super(recyclerView);
        // The caller's list is kept by reference and not copied, so later changes to it show up
        // here; a null list makes getItemCount throw.
        this.items = items;
        this.selectedColor = selectedColor;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public AspectRatioItem getItem(int position){
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Selection binding from the base class runs first, so holder.bind colors the row from the
        // view's selected state as it stands after that call.
        super.bindSelectable(holder,position);
        holder.bind(items.get(position), selectedColor);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crop_layout, parent,false);
        return new ItemViewHolder(v);
    }
}
