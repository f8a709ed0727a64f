/*
 * Keeps its own copy of the option list and builds each row in code. onCreateViewHolder makes a
 * fixed-height frame that holds both layers, with level 2 starting invisible. onBindViewHolder
 * fills level 1 and rebuilds level 2 from the option's subkeys on every bind. All clicks go to the
 * one listener: level 1 reports the row, and a sub-option reports its own TextView. setExpandable
 * does not notify, so it affects only rows bound after the call.
 */
package com.netease.community.biz.dalvetix;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.R;
import feedback.OnDalvetixItemClickListener;
import theme.ThemeManager;

/**
 * Rows of the dalvetix popup. Each row is a frame of the row's height holding the option
 * (R.id.level_1_layout) and, when the adapter is expandable and the option has subkeys, its
 * second-level options (R.id.level_2_layout, two a line), which ExpandUpdateListener fades in
 * while the row grows.
 */
class DalvetixAdapter extends RecyclerView.Adapter<DalvetixAdapter.RowHolder> {
    private final OnDalvetixItemClickListener listener;
    /**
     * setData copies into this list, so later changes to the caller's list do not reach the rows
     * until setData is called again.
     */
    private final List<DalvetixDataItemBean> items = new ArrayList<>();
    /**
     * Read only at bind time, and false until set, so by default no sub-options are built.
     */
    private boolean expandable;

    DalvetixAdapter(OnDalvetixItemClickListener listener) {
        this.listener = listener;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setData(List<DalvetixDataItemBean> data) {
        // Null data leaves the adapter empty.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // The whole list is replaced, so every row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        FrameLayout row = new FrameLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelOffset(R.dimen.biz_dalvetix_popup_item_height)));
        DalveTixItemView level1 = new DalveTixItemView(context);
        level1.setId(R.id.level_1_layout);
        // The whole row is reported, since the expand animation resizes it and reads both layers.
        level1.setListener((view, bean) -> listener.onItemClick(row, bean));
        row.addView(level1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelOffset(R.dimen.biz_dalvetix_popup_item_height)));
        FrameLayout level2 = new FrameLayout(context);
        level2.setId(R.id.level_2_layout);
        // INVISIBLE rather than GONE keeps level 2 in layout, so its lines already have their
        // positions when it is faded in.
        level2.setVisibility(View.INVISIBLE);
        row.addView(level2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new RowHolder(row, level1, level2);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        DalvetixDataItemBean item = items.get(position);
        holder.level1.bindData(item);
        // Cleared before the early return, so a recycled row never shows the sub-options of the
        // option it held before.
        holder.level2.removeAllViews();
        // Nothing is built when the adapter is not expandable, the item is null or it has no
        // subkey list; an empty list also builds nothing.
        if (!expandable || item == null || item.getSubkeys() == null) {
            return;
        }
        Context context = holder.itemView.getContext();
        int lineHeight = context.getResources().getDimensionPixelOffset(R.dimen.biz_dalvetix_popup_item_ext_height);
        int gap = context.getResources().getDimensionPixelOffset(R.dimen.biz_dalvetix_popup_item_ext_gap);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.biz_dalvetix_popup_item_padding);
        List<DalvetixDataItemBean> subkeys = item.getSubkeys();
        LinearLayout line = null;
        for (int i = 0; i < subkeys.size(); i++) {
            // Each even index opens a new line, so subkeys pair up two to a line. With an odd
            // count the last view is alone on its line and its weight gives it the full width.
            if (i % 2 == 0) {
                line = new LinearLayout(context);
                line.setOrientation(LinearLayout.HORIZONTAL);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
                lp.leftMargin = padding;
                lp.rightMargin = padding;
                // Line k = i / 2 sits at gap + k * (lineHeight + gap). With lineHeight 40 and gap
                // 8, lines start at 8, 56 and 104.
                lp.topMargin = gap + (i / 2) * (lineHeight + gap);
                holder.level2.addView(line, lp);
            }
            final DalvetixDataItemBean subkey = subkeys.get(i);
            TextView subView = new TextView(context);
            subView.setGravity(Gravity.CENTER);
            // A null subkey or an empty title shows empty text, and the null subkey is still
            // passed to onSubItemClick.
            subView.setText(subkey == null || TextUtils.isEmpty(subkey.getTitle()) ? "" : subkey.getTitle());
            ThemeManager.getInstance().setTextColor(subView, R.color.milk_black33);
            ThemeManager.getInstance().setViewBackgroundDrawable(subView, R.drawable.biz_dalvetix_popup_bg);
            subView.setOnClickListener(v -> listener.onSubItemClick(v, subkey));
            // Zero width with weight 1 splits a line evenly; the second view's left margin is the
            // gap between the two.
            LinearLayout.LayoutParams subLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            if (i % 2 == 1) {
                subLp.leftMargin = gap;
            }
            // line is set here, because index 0 always takes the even branch first.
            line.addView(subView, subLp);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final DalveTixItemView level1;
        final FrameLayout level2;

        RowHolder(View itemView, DalveTixItemView level1, FrameLayout level2) {
            super(itemView);
            this.level1 = level1;
            this.level2 = level2;
        }
    }
}
