/*
 * Builds the body of a selection popup: a vertical list of rows separated by thin lines, with a
 * cancel button below a divider. setData works out how much extra height each row with sub-options
 * needs when opened, then hands the list to the adapter. Row taps go to an ItemClickHandler, which
 * either animates a row open or reports a pick. The picked item, or null for cancel, reaches the
 * DalvetixItemListener given to the constructor.
 */
package com.netease.community.biz.dalvetix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import theme.ThemeManager;

import java.util.List;

public class DalvetixView extends LinearLayout {
    private LinearLayout popupLayout;
    private RecyclerView recyclerView;
    private View divider;
    private TextView cancelView;

    private DalvetixAdapter adapter;

    /**
     * Collapsed row height in pixels. It stays 0 until setData loads it, and both the offset math
     * here and the row animation in ExpandUpdateListener add to it.
     */
    int itemHeight;

    DalvetixItemListener listener;

    public DalvetixView(Context context, DalvetixItemListener listener) {
        super(context);
        this.listener = listener;
        initView();
    }

    // 计算带有二级选项的条目需要额外展开的高度，返回其中的最大值
    private int computeItemExtOffset(List<DalvetixDataItemBean> items) {
        int maxExtOffest = 0;
        for (DalvetixDataItemBean item : items) {
            if (item == null) {
                continue;
            }

            if (item.getSubkeys() != null && item.getSubkeys().size() != 0) {
                // Sub-options sit two per line, so 3 subkeys give (3+1)/2 = 2 lines. With a 30px
                // ext height, a 10px gap and a 50px row, the block needs 2*30 + 3*10 = 90px, so
                // the item stores 90 - 50 = 40. A block that fits inside the row stores 0. Null
                // items are skipped, and items without subkeys keep whatever offset they already
                // had.
                int lineCnt = (item.getSubkeys().size() + 1) / 2;
                int extHeight = lineCnt * getResources().getDimensionPixelOffset(R.dimen.biz_dalvetix_popup_item_ext_height)
                        + (lineCnt + 1) * getResources().getDimensionPixelOffset(R.dimen.biz_dalvetix_popup_item_ext_gap);
                if (extHeight <= itemHeight) {
                    item.setItemExtOffset(0);
                } else {
                    item.setItemExtOffset(extHeight - itemHeight);
                }
                maxExtOffest = Math.max(maxExtOffest, item.getItemExtOffset());
            }

        }
        return maxExtOffest;
    }

    private void initView() {
        setOrientation(VERTICAL);
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.biz_dalvetix_layout, this, true);
        popupLayout = view.findViewById(R.id.dalvetix_popup_linear_layout);
        recyclerView = view.findViewById(R.id.dalvetix_popup_recycler_view);
        divider = view.findViewById(R.id.divider);
        cancelView = view.findViewById(R.id.cancel);

        // Cancel passes null to the listener, so a null selection means no item was chosen.
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(null);
                }
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int dividerHeight = 1;

            @Override
            public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Reserves one pixel under every row so the line drawn in onDrawOver does not
                // cover the next row.
                outRect.set(0, 0, 0, dividerHeight);
            }

            @Override
            public void onDrawOver(@NonNull Canvas c, RecyclerView parent, RecyclerView.State state) {
                Paint paint = new Paint();
                paint.setColor(ThemeManager.getInstance().resolveColorStateList(getContext(), R.color.milk_bluegrey0).getDefaultColor());

                final int left = getResources().getDimensionPixelOffset(R.dimen.biz_dalvetix_popup_item_padding) + parent.getPaddingLeft();
                final int right = parent.getWidth() - getResources().getDimensionPixelOffset(R.dimen.biz_dalvetix_popup_item_padding) - parent.getPaddingRight();

                final int childCount = parent.getChildCount();
                // Stops one short of childCount so no line is drawn beneath the last visible row.
                // Each line is inset on both sides by the item padding plus the list's own
                // padding.
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + dividerHeight;
                    c.drawRect(left, top, right, bottom, paint);

                }
            }
        });

        // The handler keeps a reference back to this view so it can read itemHeight and reach
        // listener.
        recyclerView.setAdapter(adapter = new DalvetixAdapter(new ItemClickHandler(this)));
        adapter.setExpandable(true);

        ThemeManager.getInstance().setViewBackgroundDrawable(popupLayout, R.drawable.biz_dalvetix_popup_bg);
        ThemeManager.getInstance().setViewBackgroundDrawable(divider, R.color.milk_bluegrey0);
        ThemeManager.getInstance().setTextColor(cancelView, R.color.milk_black33);
        ThemeManager.getInstance().setViewBackgroundDrawable(cancelView, R.drawable.comment_menu_item_selector);
    }

    public void setData(List<DalvetixDataItemBean> datas) {
        // itemHeight must be loaded before computeItemExtOffset runs, because every offset is
        // measured against it. The offsets are written into the beans themselves before the
        // adapter receives them.
        this.itemHeight = getResources().getDimensionPixelOffset(R.dimen.biz_dalvetix_popup_item_height);
        computeItemExtOffset(datas);
        if (adapter != null) {
            adapter.setData(datas);
        }
    }

    public interface DalvetixItemListener {
        void onItemSelected(DalvetixDataItemBean item);
    }

}
