/*
 * Supplies contact rows for a share list in one of two modes fixed at construction: recent
 * contacts with a name and selection indicator, or selected contacts shown by avatar only. The
 * mode decides the view type of every row, and onCreateViewHolder turns that type into the
 * matching holder, passing each the shared ImageSession and the current SelectionListener. Full
 * binds go through setData2, while a bind carrying payload 6 only re-reads selection state.
 */
package com.netease.community.biz.share;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.netease.newsreader.common.base.list.IListBean;

import glide.mediastore.ImageSession;

import app.card.holder.BaseViewHolder;
import ui.list2.BaseListAdapter;

import java.util.List;

public class RecentContactAdapter extends BaseListAdapter<IListBean, BaseViewHolder> {


    public static  enum ViewType{
        RECENT_CONTACT,
        SELECTED_CONTACT
    };

    public static interface SelectionListener {

        boolean toggleSelect(IListBean listBean);

        boolean isSelected(IListBean listBean);

    }


    private ImageSession context;
    /**
     * Read only when a holder is created, so setSelectListener must run before the list creates
     * its holders; holders made earlier keep whatever value was here then, possibly null.
     */
    private SelectionListener selectListener;
    private ViewType viewType;

    public RecentContactAdapter(ImageSession context,ViewType viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores position: every row gets the same type, 1 for SELECTED_CONTACT and 0 otherwise.
        switch (viewType){
            case SELECTED_CONTACT:
                return 1;
            case RECENT_CONTACT:
            default:
                return 0;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.setData2(getItem(position));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // payload 6 only refreshes the selection indicator
        if (payloads.contains(6) && holder instanceof RecentContactViewHolder) {
            ((RecentContactViewHolder) holder).refreshIndicator(getItem(position));
        } else {
            // Other payloads, and payload 6 on a holder of another class, fall through to the
            // superclass.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case 1:
                return new SelectedContactViewHolder(context, parent, selectListener);
            case 0:
                return new RecentContactViewHolder(context, parent, selectListener);
            default:
                return new RecentContactViewHolder(context, parent, selectListener);
        }
    }

    public void setSelectListener(SelectionListener listener) {
        this.selectListener = listener;
    }
}
