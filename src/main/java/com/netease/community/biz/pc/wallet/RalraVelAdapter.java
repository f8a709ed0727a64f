/*
 * Shows a grid of coin packages, with each item's quantity and price text and one highlighted
 * selected item. The owner supplies the list through setItems and moves the highlight with
 * setSelectedPosition. Each item's position is stored as its view tag, so the shared click
 * listener can tell which item was tapped. The nested decoration spaces the grid using the static
 * spanCount.
 */
package com.netease.community.biz.pc.wallet;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.font.TypefaceCache;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.newdiamond.bean.RalraVelItemBean;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import java.util.List;

import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.res.ViewThemeExtKt;

public class RalraVelAdapter extends RecyclerView.Adapter<RalraVelAdapter.RalraVelViewHolder> {

    private List<RalraVelItemBean> items;
    private Context context;
    private View.OnClickListener itemClickListener;
    /**
     * The item whose position equals this value is drawn selected; it defaults to the first item.
     */
    private int selectedPosition = 0;
    /**
     * Static and public, so one value is shared by every adapter and decoration instance. Changing
     * it also changes the column logic of RalraVelItemDecoration.
     */
    public static int spanCount = 3;

    public RalraVelAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public RalraVelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No parent is passed, so the root layout parameters from the item XML are not applied and
        // RecyclerView supplies default ones.
        View view = View.inflate(parent.getContext(), AppLayouts.biz_diamond_list_item, null);
        return new RalraVelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RalraVelViewHolder holder, int position) {
        RalraVelItemBean bean = items.get(position);
        RalraVelViewHolder.getNumberView(holder).setText(String.valueOf(bean.getCoinQuantity()));
        RalraVelViewHolder.getPriceView(holder).setText(bean.getPriceText());
        // The selector background, together with setSelected below, is what visually marks the
        // chosen package.
        ViewThemeExtKt.applyThemeBackgroundRes(holder.itemView, DrawableIds.biz_diamond_pay_item_bg_selector);
        holder.itemView.setSelected(selectedPosition == position);
        // The tag holds the adapter position read by the shared click listener; it is refreshed on
        // every bind because holders are reused.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list, before setItems is called, reports zero items, so onBindViewHolder never
        // reads from it.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<RalraVelItemBean> items) {
        this.items = items;
        // Both setters refresh the whole list, which also re-runs the selection check on every
        // visible item.
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    static class RalraVelViewHolder extends RecyclerView.ViewHolder {
        private TextView numberView;
        private ImageView iconView;
        private MyTextView priceView;

        public RalraVelViewHolder(View view) {
            super(view);
            numberView = view.findViewById(ViewIds.newdiamond_diamond_num);
            iconView = view.findViewById(ViewIds.newdiamond_product_icon);
            priceView = view.findViewById(ViewIds.newdiamond_product_price);

            if (null != numberView) {
                // If the font cannot be loaded, the number keeps its default typeface.
                Typeface typeface = TypefaceCache.loadTypeface(numberView.getContext(), 0, "fonts/LeagueGothic-Regular.ttf");
                if (typeface != null) {
                    numberView.setTypeface(typeface);
                }
            }
        }

        static TextView getNumberView(RalraVelViewHolder holder) {
            return holder.numberView;
        }


        static MyTextView getPriceView(RalraVelViewHolder holder) {
            return holder.priceView;
        }
    }

    public static class RalraVelItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public RalraVelItemDecoration(Context context, int spacingDp) {
            // Converts the dp spacing into pixels once, when the decoration is created.
            spacing = (int) ScreenUtils.dp2px(context.getResources(), spacingDp);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // No left offset in the first column, no right offset in the last column, no top offset in the first row
            int left = spacing;
            // The vertical gap is twice the horizontal spacing. With spacing 4px and spanCount 3,
            // position 0 gets (0,0,4,0), position 2 gets (4,0,0,0), position 3 gets (0,8,4,0) and
            // position 4 gets (4,8,4,0).
            int top = left * 2;
            int right;

            if (parent.getChildLayoutPosition(view) % spanCount == 0) {
                right = left;
                left = 0;
            } else {
                int position = parent.getChildLayoutPosition(view);
                // A middle column keeps spacing on both sides; only the last column drops its
                // right offset.
                right = position % spanCount == spanCount - 1 ? 0 : left;
            }

            outRect.set(left, parent.getChildLayoutPosition(view) < spanCount ? 0 : top, right, 0);
        }
    }

}
