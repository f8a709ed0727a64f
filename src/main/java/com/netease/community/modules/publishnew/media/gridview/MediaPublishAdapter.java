/*
 * Feeds a list of publish media items to the grid and can add one extra add item after them.
 * setDataList stores the list, decides whether the add item is shown and redraws. getItemCount and
 * getItemViewType then make the last position view type 2 only while the add item is shown, and
 * every other position type 1. Binding a media row also records that row's media type, which the
 * add item uses when it is not at position 0.
 */
package com.netease.community.modules.publishnew.media.gridview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import media.grid.VideoCoverSizeProvider;
import com.netease.community.modules.publishnew.bean.PublishMediaBean;
import album.media.BaseListAdapter;

import java.util.List;

public class MediaPublishAdapter extends BaseListAdapter<PublishMediaViewHolder, PublishMediaBean>{

    private int maxNum;
    private boolean isSimple;
    private int mediaType;
    private boolean showAddItem = true;

    private boolean editable = true;

    private int cachedMediaType;

    public interface ItemListener {

        void onAddClick(int viewType, View v);

        void onCoverEdit(PublishMediaBean item, int position);

        void onItemClick(PublishMediaBean item, int position, View view);

    }

    private ItemListener listener;

    private Context context;

    private final int itemLayoutRes;

    private final MediaItemIds ids;

    private final VideoCoverSizeProvider callback;

    public MediaPublishAdapter(Context context, @LayoutRes int itemLayoutRes, VideoCoverSizeProvider callback,
                               MediaItemIds ids, int maxNum, boolean isSimple, int mediaType) {
        super(context);
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        this.callback = callback;
        this.ids = ids;
        this.maxNum = maxNum;
        this.isSimple = isSimple;
        this.mediaType = mediaType;
    }

    @Override
    public void setDataList(@NonNull List<PublishMediaBean> list) {
        super.setDataList(list);
        // Because && binds tighter than ||, the add item shows for type 1, for type 2, and for
        // type 3 only with an empty list, and in every case only while the list is shorter than
        // maxNum. Example: type 3 with maxNum 18 and one item gives false; type 1 with 17 items
        // gives true.
        showAddItem = (((mediaType == 1
                || mediaType == 2 && maxNum > dataList.size())
                || (mediaType == 3 && 1 > dataList.size()))
                && maxNum > dataList.size());
        notifyDataSetChanged();
    }

    public boolean canAddMore() {
        return showAddItem;
    }

    @Override
    public void onBindViewHolder(PublishMediaViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            if(position >= dataList.size()){
                return;
            }

            final PublishMediaBean item = dataList.get(position);
            if (item == null) {
                return;
            }
            holder.bindMedia(position, context, item, editable, listener);

            // Maps the row's media type string to the adapter's codes: video to 3, image to 2, and
            // anything else to 1.
            String albumFileMediaType = item.getMediaType();
            if ("video".equals(albumFileMediaType)) {
                cachedMediaType = 3;
            } else if ("image".equals(albumFileMediaType)) {
                cachedMediaType = 2;
            } else {
                cachedMediaType = 1;
            }
        } else {
            // Position 0 is the add item only when the list is empty, so it falls back to the
            // configured type. At any later position it reuses the type cached from the last media
            // row bound.
            int addMediaType = (position == 0) ? mediaType : cachedMediaType;
            holder.bindAddButton(position, listener, addMediaType);
        }

        holder.setItemScale(callback.getZoom());
    }

    /**
     * Does not recompute showAddItem or redraw, so the caller has to notify the adapter.
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public PublishMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, itemLayoutRes, parent, false);
        // The holder gets the mediaType value when it is created, so holders built before a
        // setMediaType call keep the old value.
        return new PublishMediaViewHolder(binding.getRoot(), ids, callback, isSimple, mediaType);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        int count = (dataList == null ? 0 : dataList.size());
        count = showAddItem ? count + 1 : count;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if ((position == getItemCount() - 1) && showAddItem) {
            return 2;
        } else {
            return 1;
        }
    }
}
