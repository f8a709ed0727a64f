/*
 * Adapter that copies the given action items into its own list and inflates one share-platform row
 * per item. Each bind hands the item to PlatformViewHolder along with the click listener held
 * here.
 */
package app.share.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.sns.bean.ActionItemBean;

import java.util.ArrayList;
import java.util.List;

import res.AppLayouts;

public class PlatformAdapter extends RecyclerView.Adapter<PlatformViewHolder> {
    private List<ActionItemBean> items = new ArrayList<>();
    private PlatformViewHolder.OnActionClickListener clickListener;
    private int spanCount;

    public PlatformAdapter(List<ActionItemBean> items) {
        this(items, 1);
    }

    public PlatformAdapter(List<ActionItemBean> items, int spanCount) {
        this.spanCount = spanCount;
        // The list is copied, so later changes to the caller's list do not change what is shown.
        // addAll throws on a null list.
        this.items.addAll(items);
    }

    @NonNull
    @Override
    public PlatformViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(AppLayouts.news_share_platform_item, parent, false);
        // Only a spanCount of 2 stretches the row to the parent's width. Any other value,
        // including the 1 from the one-argument constructor, keeps the width from the layout.
        if (item != null && spanCount == 2) {
            ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            item.setLayoutParams(layoutParams);
        }
        return new PlatformViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull PlatformViewHolder holder, int position) {
        ActionItemBean item = items.get(position);
        holder.bind(item);
        // A listener set after a row was bound reaches that row only when it is bound again. A
        // null listener leaves each holder's earlier listener in place.
        if (clickListener != null) {
            holder.setClickListener(clickListener);
        }
    }

    public void setClickListener(PlatformViewHolder.OnActionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
