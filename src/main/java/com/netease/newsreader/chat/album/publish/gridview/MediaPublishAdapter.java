/*
 * Feeds the media grid: one tile per MediaInfoBean in dataList, plus a trailing add tile while
 * fewer than maxCount items are shown and adding is enabled. Every tile inflates the same layout,
 * and MediaGridViewHolder binds it as either an add tile or a media tile. Tile taps are passed on
 * to the OnItemClickListener.
 */
package com.netease.newsreader.chat.album.publish.gridview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.netease.community.modules.publish.api.bean.MediaInfoBean;

import java.util.List;

import album.media.BaseListAdapter;

public class MediaPublishAdapter extends BaseListAdapter<MediaGridViewHolder, MediaInfoBean> {


    /**
     * When false, each item still offers delete while the list holds more than one entry.
     */
    private boolean deletable = true;
    private boolean addEnabled = true;
    private Context context;
    @LayoutRes
    private final int layoutRes;
    private final GridItemViewIds itemIds;
    private int maxCount;
    private OnItemClickListener itemListener;

    public MediaPublishAdapter(Context context, @LayoutRes int layoutRes, GridItemViewIds viewIds, int maxCount) {
        super(context);
        this.context = context;
        this.layoutRes = layoutRes;
        this.itemIds = viewIds;
        this.maxCount = maxCount;
    }

    public boolean hasAddItem() {
        // With maxCount 30, a list of 29 items shows the add tile; 30 items, or a null list with
        // adding disabled, shows none.
        return maxCount > (dataList == null ? 0 : dataList.size()) && addEnabled;
    }

    @Override
    public void onBindViewHolder(MediaGridViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Type 2 comes from getItemViewType and marks the add tile.
        if (viewType == 2) {
            holder.bindAddItem(position, itemListener);
        } else {
            MediaInfoBean media = dataList.get(position);
            if (media == null) {
                return;
            }
            // Delete is offered when deletable is true or more than one item remains.
            holder.bindMediaItem(position, context, media, deletable || dataList.size() > 1, itemListener);
        }

    }

    @Override
    public MediaGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All view types use the same layout; the holder decides how to bind it from the call it
        // receives.
        View itemView = inflater.inflate(layoutRes, parent, false);
        return new MediaGridViewHolder(itemView, itemIds);
    }

    public void setAddEnabled(boolean addEnabled) {
        this.addEnabled = addEnabled;
    }

    public void updateMediaList(@NonNull List<MediaInfoBean> mediaInfoList, int selectionLimit) {
        super.setDataList(mediaInfoList);
        // The whole grid is redrawn, because the add tile may appear or disappear with the new
        // size.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int size = dataList == null ? 0 : dataList.size();
        // For example, 29 items plus the add tile gives 30; 30 items gives 30 with no tile.
        return size + (hasAddItem() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile can only sit at the last position.
        if (position == getItemCount() - 1 && hasAddItem()) {
            return 2;
        }
        return 1;
    }

    /**
     * The count items from position must already be gone from dataList. An add tile that the
     * removal brings back is notified as inserted.
     */
    public void removeItemAt(int position, int count) {
        notifyItemRangeRemoved(position, count);
        // With maxCount 30 and 30 items, removing 1 leaves 29. Since 29 + 1 >= 30, there was no
        // tile before, so the new tile at position 29 is notified as inserted.
        if (hasAddItem() && dataList.size() + count >= maxCount) {
            notifyItemInserted(dataList.size());
        }
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemListener = l;
    }

    public interface OnItemClickListener {
        void onAddClick(int position, View itemView);

        void onItemDelete(MediaInfoBean info, int position, View itemView);

        void onItemPreview(MediaInfoBean info, int position, View itemView);
    }
}
