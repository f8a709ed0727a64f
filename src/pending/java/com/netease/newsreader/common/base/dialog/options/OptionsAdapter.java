/*
 * Shows the popup's option rows and puts a check icon on the row whose name matches the selected
 * item. Each row has a title, an optional description, a divider and the check icon. Items and the
 * first selection are read once from the OptionsPopupBean passed in. Clicks are reported by
 * position to the OnItemClickListener, and the owner moves the check by calling setSelectedItem.
 */
package com.netease.newsreader.common.base.dialog.options;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.view.MyTextView;

import java.util.List;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;

import theme.ThemeManager;

import app.touch.ViewUtils;

public class OptionsAdapter<T> extends RecyclerView.Adapter<OptionsAdapter<T>.OptionsViewHolder> {
    private List<OptionsPopupItem<T>> items;

    private OptionsPopupItem<T> selectedItem;
    /**
     * -1 means no custom icon. bind uses this value only when it is above zero and otherwise falls
     * back to the default checkbox drawable.
     */
    private @DrawableRes int checkedIconRes = -1;
    private OnItemClickListener listener;

    /**
     * A null bean leaves items null, so getItemCount returns 0 and no row is ever bound.
     */
    OptionsAdapter(@Nullable OptionsPopupBean<T> data) {
        if (data != null) {
            this.selectedItem = data.getSelectedItem();
            this.items = data.getPublishPopupItems();
        }
    }

    public void setCheckedIconRes(@DrawableRes int checkedIconRes) {
        this.checkedIconRes = checkedIconRes;
    }

    @Override
    public OptionsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(AppLayouts.common_options_list_item, viewGroup, false);
        OptionsViewHolder optionsViewHolder = new OptionsViewHolder(view);
        return optionsViewHolder;
    }

    @Override
    public void onBindViewHolder(OptionsViewHolder viewHolder, int i) {
        viewHolder.bind(items.get(i), selectedItem);
        // The click listener is attached only if a listener is registered when the row binds, and
        // it reports the position i that the row had at bind time.
        if (listener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(i);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedItem(OptionsPopupItem<T> personalPublishOptionBean) {
        this.selectedItem = personalPublishOptionBean;
        // This is a full refresh: every visible row rebinds, so the check is hidden on the old row
        // and shown on the new one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class OptionsViewHolder extends RecyclerView.ViewHolder {
        MyTextView title;//选项标题
        MyTextView desc;//选项描述文本
        ImageView selectedIcon;//选项选中状态
        ImageView divider;

        public OptionsViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(ViewIds.option_title);
            desc = itemView.findViewById(ViewIds.option_desc);
            selectedIcon = itemView.findViewById(ViewIds.option_selected);
            divider = itemView.findViewById(ViewIds.divider);
        }

        public void bind(OptionsPopupItem bean, OptionsPopupItem selectedItem) {
            if (bean == null) return;

            title.setText(bean.getName());
            desc.setText(bean.getDesc());

            // The description view is hidden when DataUtils.valid rejects the text, so rows
            // without a description show only the title.
            ViewUtils.setVisible(desc, DataUtils.valid(bean.getDesc()));

            int iconId = checkedIconRes > 0 ? checkedIconRes : DrawableIds.cyan_checkbox_selected_state;
            ThemeManager.getInstance().setImageDrawable(selectedIcon, iconId);

            // Rows are matched by name with TextUtils.equals, not by identity, so every row with
            // the selected item's name shows the check. A null selectedItem shows no check.
            ViewUtils.setVisible(selectedIcon, selectedItem != null && TextUtils.equals(bean.getName(), selectedItem.getName()));

            // Colors and the divider are applied from ThemeManager again on each bind, so recycled
            // rows follow the current theme.
            ThemeManager.getInstance().setTextColor(title, ColorRes2.milk_black33);
            ThemeManager.getInstance().setTextColor(desc, ColorRes2.milk_black99);
            ThemeManager.getInstance().setImageDrawable(divider, DrawableIds.list_divider_drawable);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
