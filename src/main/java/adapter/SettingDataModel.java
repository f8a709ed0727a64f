/*
 * Keeps the setting configs of a RecyclerView in its own list and hands view types and holder
 * creation to an AdapterDelegate, using DefaultAdapterDelegate when none is given. Rows are found
 * by title through indexOfKey, and replaceItem uses that lookup to swap a single row in place.
 * Each bind passes the config to the holder's bind and bindData, then applies ThemeManager's
 * current dark-mode flag.
 */
package adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;

import java.util.ArrayList;
import java.util.List;

import app.settings.view.SettingItemHolder;
import glide.mediastore.ImageSession;
import theme.ThemeManager;

/**
 * RecyclerView adapter of a settings list. Rows are keyed by their title; view types and holders
 * come from the {@link AdapterDelegate}.
 */
public class SettingDataModel extends RecyclerView.Adapter<SettingItemHolder> {

    private final ImageSession imageSession;
    private final AdapterDelegate delegate;
    /**
     * getData returns this list itself, so edits made through it trigger no notify call and the
     * caller must refresh the view.
     */
    private final List<BaseSettingItemConfig> items = new ArrayList<>();

    public SettingDataModel(ImageSession imageSession, AdapterDelegate delegate) {
        this.imageSession = imageSession;
        // A null delegate is replaced here, so the delegate field is never null afterwards.
        this.delegate = delegate != null ? delegate : new DefaultAdapterDelegate();
    }

    /**
     * The given entries are copied into the adapter's own list; null data leaves the list empty,
     * and with notify false the RecyclerView is not told about the change.
     */
    public void setData(List<BaseSettingItemConfig> data, boolean notify) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public List<BaseSettingItemConfig> getData() {
        return items;
    }

    public BaseSettingItemConfig getItem(int position) {
        // Out-of-range positions give null; getItemViewType and onBindViewHolder pass that null
        // on, and the default delegate maps it to the hidden type.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Position of the first row with this title, or -1.
     */
    public int indexOfKey(String key) {
        // This is a linear scan, so with duplicate titles only the first row is found; a null key
        // matches a row whose title is null, because TextUtils.equals treats two nulls as equal.
        for (int i = 0; i < items.size(); i++) {
            BaseSettingItemConfig item = items.get(i);
            if (item != null && TextUtils.equals(item.getTitle(), key)) {
                return i;
            }
        }
        return -1;
    }

    public void insertItem(int index, BaseSettingItemConfig item) {
        // The index is clamped to the list bounds: with 3 items, index 7 becomes 3 (an append) and
        // index -2 becomes 0.
        int position = Math.max(0, Math.min(index, items.size()));
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void replaceItem(String key, BaseSettingItemConfig item) {
        int position = indexOfKey(key);
        // An unknown title leaves the list unchanged and sends no notification.
        if (position < 0) {
            return;
        }
        items.set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        return delegate.getItemViewType(getItem(position), position);
    }

    @NonNull
    @Override
    public SettingItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegate.createViewHolder(imageSession, parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull SettingItemHolder holder, int position) {
        BaseSettingItemConfig item = getItem(position);
        // Both bind calls get the same config, which may be null.
        holder.bind(item, position);
        holder.bindData(item);
        // The theme is applied only to rows that have a config.
        if (item != null) {
            holder.applyTheme(ThemeManager.getInstance().isDarkMode());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
