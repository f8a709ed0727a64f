/*
 * Inflates a container and refills it from a bean list through setItems, with one fresh
 * DalveTixItemView per item. Every row shares the single itemListener below. It throttles clicks
 * across all rows and forwards the bean to the ItemClickListener most recently passed to setItems.
 */
package com.netease.community.biz.dalvetix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;

import java.util.List;

import res.AppLayouts;
import app.res.ViewIds;

import app.dalvetix.DalvetixItemListener;

/**
 * Holds at most maxItemCount (4) dalvetix rows.
 */
public class DalveTixMaskView extends LinearLayout {
    private int maxItemCount = 4;
    private LinearLayout itemContainer;
    private ItemClickListener itemClickListener;


    public interface ItemClickListener {
        void onItemClick(DalvetixDataItemBean bean);
    }

    /**
     * There is one instance for all rows, so the 400 ms window is shared. Clicks at 1000 and 1300
     * ms keep only the first, and a click at 1401 ms passes again.
     */
    DalvetixItemListener itemListener = new DalvetixItemListener() {
        private long lastClickTime = 0;

        private boolean allowClick() {
            long current = System.currentTimeMillis();
            if (current - lastClickTime > 400) {

                lastClickTime = current;
                return true;
            }

            return false;

        }

        @Override
        public void onItemClick(View view, DalvetixDataItemBean bean) {
            if (!allowClick()) return;
            // A null row or bean, or no ItemClickListener, drops the click even though it has
            // already reset the throttle window.
            if (view != null && bean != null) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean);
                }
            }
        }
    };

    public DalveTixMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    private void initViews() {
        inflate(getContext(), AppLayouts.biz_dalvetix_mask_layout, this);
        itemContainer = findViewById(ViewIds.dalvetix_mask_linear_layout);
    }

    @NonNull
    private DalveTixItemView getDalveTixItemView() {
        DalveTixItemView v = new DalveTixItemView(getContext());
        v.setListener(itemListener);
        return v;
    }

    public void setItems(List<DalvetixDataItemBean> itemList, ItemClickListener itemClickListener) {
        // A list that DataUtils.valid rejects leaves the old rows and the old ItemClickListener in
        // place.
        if (!DataUtils.valid(itemList)) {
            return;
        }

        this.itemClickListener = itemClickListener;

        // Six beans give min(6, 4) = 4 rows, and the extra beans are not shown.
        int count = Math.min(itemList.size(), maxItemCount);

        itemContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            DalveTixItemView v = getDalveTixItemView();
            v.bindData(itemList.get(i));
            itemContainer.addView(v);
        }
    }

    public DalveTixMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


}
