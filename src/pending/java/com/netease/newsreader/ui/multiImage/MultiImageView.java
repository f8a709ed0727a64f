/*
 * Shows images as a grid inside a RecyclerView. The constructor creates the GridLayoutManager, the
 * spacing decoration and the MultiImageAdapter. Most setters forward display options to the
 * adapter, and setSpanCount keeps the layout manager and the adapter in step. The view never
 * consumes touches itself, and setParentInterceptTouchEvent makes it swallow its children's
 * touches so they pass upward instead.
 */
package com.netease.newsreader.ui.multiImage;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.Core;
import app.R;
import com.netease.newsreader.common.bean.newslist.ImageData;

import java.util.List;

public class MultiImageView extends RecyclerView {


    public interface ItemClickListener {
        void onItemClick(MultiImageData data, int position);
    }

    /**
     * 图片列表
     */
    private com.netease.newsreader.ui.multiImage.MultiImageAdapter adapter;

    private GridLayoutManager layoutManager;

    private int spanCount = 3;

    public MultiImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Hides this view and all of its children from accessibility services.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        // Starts with the default span count; setSpanCount passes the count to the adapter and
        // to this layout manager.
        layoutManager = new GridLayoutManager(context, spanCount);
        setLayoutManager(layoutManager);
        addItemDecoration(new SpaceItemDecoration());
        adapter = new com.netease.newsreader.ui.multiImage.MultiImageAdapter();
        setAdapter(adapter);
        setNestedScrollingEnabled(false);
    }

    private boolean parentInterceptTouchEvent = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When set, every event is intercepted, so children never see it. Because onTouchEvent
        // returns false, the event then goes back to the parent.
        if (parentInterceptTouchEvent)
            return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Always reports the touch as unhandled, so taps and drags fall through to the parent.
        return false;
    }

    private int showType = 0;
    private int maxShowLine = 3;
    private int totalImgTips;

    public void setMaxShowLine(int maxShowLine) {
        // Only 1 to 3 are accepted. Other values, such as 0 or 5, are ignored and the previous
        // value stays.
        if (maxShowLine > 0 && maxShowLine <= 3) {
            this.maxShowLine = maxShowLine;
        }
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        if (null != adapter) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
    }

    public void setParentInterceptTouchEvent(boolean parentInterceptTouchEvent) {
        this.parentInterceptTouchEvent = parentInterceptTouchEvent;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        if (null != adapter) {
            adapter.setScaleType(scaleType);
            // Rebinds the shown items so the new scale type applies at once. The other adapter
            // setters here do not call this.
            adapter.notifyDataSetChanged();
        }
    }

    public void setShowImgTip(boolean showImgTip) {
        if (null != adapter) {
            adapter.setShowImgTip(showImgTip);
        }
    }

    public void setShowType(int showType) {
        this.showType = showType;
        adapter.setShowType(showType);
    }

    public void setSingleViewWHRatio(float singleViewWHRatio) {
        if (null == adapter) return;
        adapter.setSingleViewWHRatio(singleViewWHRatio);
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        layoutManager.setSpanCount(spanCount);
        adapter.setSpanCount(spanCount);
    }

    public void setTotalImgTips(int totalImgTips) {
        this.totalImgTips = totalImgTips;
    }

    public static class MultiImageData {
        private List<ImageData> imageList;
        private int totalCount;

        public MultiImageData(List<ImageData> imageList, int totalCount) {
            this.imageList = imageList;
            this.totalCount = totalCount;
        }
    }

    /**
     * Lays cells out on a fixed grid of three columns. The column is pos % 3, and every item from
     * position 3 on gets itemMargin above it.
     */
    private static class SpaceItemDecoration extends ItemDecoration {
        private int itemMargin;

        public SpaceItemDecoration() {
            itemMargin = (int) Core.context().getResources().getDimension(R.dimen.biz_multi_image_item_margin);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int pos = parent.getChildLayoutPosition(view);
            if (pos >= 3) {
                outRect.top = itemMargin;
            }
            // Each column gives up two thirds of the margin, so cells keep equal width. With
            // itemMargin 9, column 0 gets right 6, column 1 gets left 3 and right 3, and column 2
            // gets left 6, so each gap is 9. Because of integer division, a margin of 10 gives 6
            // and 3, so the gaps are 9.
            switch (pos % 3) {
                case 0:
                    outRect.right = itemMargin * 2 / 3;
                    break;
                case 2:
                    outRect.left = itemMargin * 2 / 3;
                    break;
                default:
                    outRect.left = itemMargin / 3;
                    outRect.right = itemMargin / 3;
                    break;
            }
        }
    }

}
