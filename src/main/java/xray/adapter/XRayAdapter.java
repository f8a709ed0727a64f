/*
 * Adapter for a skeleton placeholder list that holds no real data. Each row's type comes from the
 * list XRayConfig produced at construction, with NORMAL whenever DataUtils.getItemData yields
 * null. The type's ordinal serves as view type, and creation maps it back to choose a card holder
 * and layout.
 */
package xray.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.xray.XRay;

import card.CardViewHolder;
import card.DefaultCardViewHolder;
import card.ThemedCardViewHolder;
import card.TransparentCardViewHolder;
import glide.mediastore.ImageSession;
import ui.list2.BaseListAdapter;

import java.util.List;

/**
 * 列表骨架适配器
 */
public class XRayAdapter extends BaseListAdapter<Void, CardViewHolder> {

    /**
     * Passed to every card holder this adapter creates.
     */
    private final ImageSession holderFactory;

    /**
     * Holds a fresh list from getItemTypes, so later changes to the config do not reach this
     * adapter; stays null without a config.
     */
    private List<XRay.ListItemType> itemTypes;

    public XRayAdapter(ImageSession holderFactory, XRayConfig config) {
        this.holderFactory = holderFactory;
        if (config != null) {
            this.itemTypes = config.getItemTypes();
        }
    }

    @Override
    public int getItemCount() {
        // Six placeholder rows, whatever the length of itemTypes.
        return 6;
    }

    @NonNull
    private XRay.ListItemType getItemType(int position) {
        XRay.ListItemType type = DataUtils.getItemData(itemTypes, position);
        return type == null ? XRay.ListItemType.NORMAL : type;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position).ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        holder.setData2(getItemType(position).getHolderConfig());
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // valueOf(int) must map the ordinal from getItemViewType back to its constant.
        XRay.ListItemType itemType = XRay.ListItemType.valueOf(viewType);
        switch (itemType) {
            case STAGGERED_FEED:
                return new ThemedCardViewHolder(holderFactory, parent, itemType.getLayoutID());
            case PUBLISH_HIVE:
                return new TransparentCardViewHolder(holderFactory, parent, itemType.getLayoutID());
            default:
                return new DefaultCardViewHolder(holderFactory, parent, itemType.getLayoutID());
        }
    }

}
