/*
 * Shows a bottom sheet with a title, a vertical list of text items and a cancel button, and
 * reports the tapped item to a listener. newInstance fills the item list and listener, shows the
 * dialog, then stores the title. When the view is created, onCreateView inflates the layout and
 * onViewCreated hands it to initViews, which fills the title, attaches the adapter and wires
 * cancel. Tapping a row or cancel dismisses the dialog, but only a row tap reaches the listener.
 * onApplyTheme colours the title, list and cancel, and each row holder applies its own colours
 * whenever it binds.
 */
package com.netease.community.biz.reader.detail.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomDialogFragment;
import com.netease.newsreader.common.base.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

import app.touch.ViewUtils;
import theme.ThemeManager;
import app.theme.ThemeRefreshable;
import app.theme.ThemeSetter;

/**
 * 阅读器底部弹出菜单
 */
public class ReaderBottomForbidSpeakDialog extends BaseBottomDialogFragment {

    private MyTextView cancelView;
    private MyTextView titleView;
    private RecyclerView recyclerView;

    /**
     * Starts empty so addItems can append before any view exists; ItemAdapter keeps this same list
     * object rather than a copy.
     */
    private List<String> items = new ArrayList<>();
    private ItemSelectListener listener;
    /**
     * Read only once, in initViews; a null or empty value leaves the title text the layout already
     * has.
     */
    private String titleText;


    public interface ItemSelectListener {
        void onItemSelected(String item);
    }

    /**
     * Needs the inflated dialog layout, so it is called from onViewCreated.
     */
    private void initViews(View view) {
        titleView = view.findViewById(R.id.title);
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }

        recyclerView = view.findViewById(R.id.recycler);
        ItemAdapter adapter = new ItemAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));

        cancelView = view.findViewById(R.id.cancel);
        // Cancel only dismisses; the listener is not told.
        cancelView.setOnClickListener(clickView -> onCancelClicked(clickView));
    }

    private void onCancelClicked(View clickView) {
        this.dismiss();
    }

    /**
     * The text and divider views are looked up on every bind, and refreshTheme uses them, so
     * refreshTheme only works after bind has run.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder implements ThemeRefreshable {
        private MyTextView textView;
        private View divider;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The dialog is dismissed before the listener runs; with no listener set, a tap just
         * closes the dialog.
         */
        private void onItemClicked(String item, View clickView) {
            ReaderBottomForbidSpeakDialog.this.dismiss();
            if (listener != null) {
                listener.onItemSelected(item);
            }
        }

        @Override
        public void refreshTheme() {
            ThemeManager.getInstance().setTextColor(textView, R.color.milk_black33);
            ThemeManager.getInstance().setViewBackground(divider, R.color.milk_bluegrey0);
            ThemeManager.getInstance().setViewBackgroundDrawable(itemView, R.drawable.biz_reader_bottom_sheet_dialog_item_background);
        }

        public void bind(String item) {
            // A null or empty item hides its row but still counts in getItemCount, so it takes no
            // space but keeps its position.
            if (TextUtils.isEmpty(item)) {
                ViewUtils.setGone(itemView);
                return;
            }
            // A recycled holder may have been hidden by an earlier empty item, so it is shown
            // again here.
            ViewUtils.show(itemView);
            itemView.setOnClickListener(clickView -> onItemClicked(item, clickView));
            textView = itemView.findViewById(R.id.text);
            divider = itemView.findViewById(R.id.divider);

            textView.setText(item);
            refreshTheme();
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private List<String> items;

        public ItemAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.bind(DataUtils.getItemData(items, position));
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.biz_reader_bottom_sheet_dialog_item_layout, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return items != null ? items.size() : 0;
        }
    }

    /**
     * Themes the dialog-level views; it relies on the fields that initViews assigns.
     */
    @Override
    protected void onApplyTheme(ThemeSetter themeSettings, View view) {
        super.onApplyTheme(themeSettings, view);

        ThemeManager.getInstance().setTextColor(titleView, R.color.milk_black33);
        ThemeManager.getInstance().setViewBackgroundDrawable(titleView, R.drawable.account_login_dialog_bg);
        ThemeManager.getInstance().setViewBackgroundDrawable(recyclerView, R.color.milk_background);
        ThemeManager.getInstance().setTextColor(cancelView, R.color.accent);
        ThemeManager.getInstance().setViewBackgroundDrawable(cancelView, R.color.milk_background);
    }

    private void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to any items already present; a null list makes ArrayList.addAll throw a
     * NullPointerException.
     */
    private void addItems(List<String> items) {
        this.items.addAll(items);
    }

    private void setTitleText(String title) {
        this.titleText = title;
    }

    /**
     * A null activity returns null and shows nothing; otherwise the dialog returned is already
     * being shown.
     */
    public static ReaderBottomForbidSpeakDialog newInstance(FragmentActivity activity, List<String> items, String title, ItemSelectListener listener) {
        if (activity == null) return null;

        ReaderBottomForbidSpeakDialog dialog = new ReaderBottomForbidSpeakDialog();
        dialog.addItems(items);
        dialog.setListener(listener);
        dialog.showInActivity(activity);
        // The title is set after showInActivity. It only appears if this runs before onViewCreated
        // reaches initViews.
        dialog.setTitleText(title);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_reader_bottom_sheet_dialog_layout,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
