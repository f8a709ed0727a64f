/*
 * Bottom dialog that lists plain text lines under an optional title, both read from the fragment
 * arguments under the keys title and list. The layout is inflated in onCreateView, filled in
 * onViewCreated, and given milk-coloured backgrounds each time a theme is applied. Row views are
 * recycled through a holder kept in each row's tag and styled with the inherited theme setter.
 */
package com.netease.newsreader.common.base.dialog.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

import app.touch.ViewUtils;

public class BaseListDialogFragment extends BaseBottomDialogFragment {

    /**
     * Declares no methods; handleItemClick is typed to return it.
     */
    public interface MenuItemListener {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppLayouts.news_base_bottom_list_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        TextView title = (TextView) ViewUtils.findView(view, ViewIds.bottom_menu_title);
        ListView listView = (ListView) ViewUtils.findView(view, ViewIds.bottom_menu_list);
        // Without arguments, the title keeps its layout visibility and the list gets no adapter.
        if (args != null) {
            String titleText = args.getString("title");
            // A null or empty title hides the title view; for example, "" gives GONE while "Share"
            // shows it.
            if (!TextUtils.isEmpty(titleText)) {
                title.setVisibility(View.VISIBLE);
                title.setText(titleText);
            } else {
                title.setVisibility(View.GONE);
            }

            ArrayList<String> list = args.getStringArrayList("list");
            if (list != null) {
                listView.setAdapter(new TextListAdapter(list));
                listView.setDivider(null);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the fragment is passed on, not the clicked position or row.
                        BaseListDialogFragment.handleItemClick(BaseListDialogFragment.this);
                    }
                });
            }
        }
    }

    static MenuItemListener handleItemClick(BaseListDialogFragment fragment) {
        return null;
    }

    @Override
    protected void onApplyTheme(ThemeSetter theme, View view) {
        super.onApplyTheme(theme, view);

        TextView title = (TextView) ViewUtils.findView(view, ViewIds.bottom_menu_title);
        ListView listView = (ListView) ViewUtils.findView(view, ViewIds.bottom_menu_list);

        ThemeManager2.getInstance().setViewBackgroundDrawable(title, ColorRes2.milk_background);
        ThemeManager2.getInstance().setViewBackgroundDrawable(listView, ColorRes2.milk_background);
    }

    private class TextListAdapter extends BaseAdapter {

        private List<String> items;

        public TextListAdapter(List<String> list) {
            this.items = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getView is never asked for a row.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder;
            View view;
            // A new row is inflated and its text view cached in a holder stored as the view's tag.
            // A recycled row reuses that holder, which assumes every convertView came from this
            // adapter.
            if (convertView == null) {
                viewHolder = new ItemViewHolder();
                view = LayoutInflater.from(getContext()).inflate(AppLayouts.base_list_dialog_item, parent, false);
                viewHolder.text = (TextView) view.findViewById(ViewIds.tv_alert_dialog_text_list_item);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ItemViewHolder) view.getTag();
            }
            viewHolder.text.setText(items.get(position));
            // theme is the field set in BaseBottomDialogFragment.onCreate; when it is null, the
            // row keeps its layout colours.
            if(theme != null){
                theme.setTextColor(viewHolder.text, ColorRes2.milk_black33);
                theme.setViewBackgroundDrawable(view, DrawableIds.base_bottom_menu_btn_selector);
            }
            return view;
        }

        private class ItemViewHolder {
            TextView text;
        }
    }
}
