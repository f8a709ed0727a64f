/*
 * Grid of related-item cards below a picture set. Row and column counts come from styled
 * attributes, defaulting to 3 rows and 2 columns. bindItems sizes each cell from the screen width
 * and density, adds up to rows × columns RelativePicShowViewItem views to the GridLayout, and
 * keeps them so refreshTheme can pass theme changes on.
 */
package com.netease.community.modules.picset.set.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import com.netease.community.MediaStyleables;
import app.R;
import com.netease.community.modules.picset.api.bean.PicShowBean;

import imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pichelper.TopBarFactory;

import app.theme.ThemeRefreshable;

/**
 * 页面下方相关推荐的视图
 */
public class RelativePicShowView extends RelativeLayout implements ThemeRefreshable {

    private Context context;
    private GridLayout gridLayout;
    private int rowCount;
    private int columnCount;
    private List<RelativePicShowViewItem> items;

    public RelativePicShowView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RelativePicShowView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, MediaStyleables.RelativePicShowView);
        // Attribute index 1 is read as rows and index 0 as columns.
        rowCount = a.getInt(1,3);
        columnCount = a.getInt(0,2);
        a.recycle();

        initGrid();
    }

    private void initGrid() {
        View itemContainer = LayoutInflater.from(context).inflate(R.layout.base_news_pic_show_relative, this);
        gridLayout = (GridLayout) itemContainer.findViewById(R.id.relative_container);
        // The capacity is only a size hint; the list grows as bindItems adds items.
        items = new ArrayList<>(rowCount * columnCount);
    }

    public void bindItems(List<PicShowBean> relateds, ImageLoader imageLoader, String channelId, String setId){
        if (gridLayout == null){
            return;
        }
        gridLayout.setRowCount(rowCount);
        gridLayout.setColumnCount(columnCount);
        float density = getResources().getDisplayMetrics().density;
        double margin = 16 * density;
        float padding = 10 * density;
        //这里需要测量 item 的具体固定宽，以保证设置 GradViewLayout 的时候不会被压缩成0
        int itemWidth = (int) ((TopBarFactory.getScreenWidth() - padding * 2.0) / columnCount);
        // 这里需要算上差值，10 折合 1 的大概值
        float diff = 1 * density;
        // item 高度需要注意的是 ImageView + 3 行 TextView
        double itemHeight = (double) itemWidth - diff;
        // Worked example with density 3, a screen width of 1080 and 2 columns: itemWidth = (1080 -
        // 60) / 2 = 510, then (510 - 3) / 1.6 = 316.875, and adding 40 × 3 = 120 gives a height of
        // 436 after truncation.
        itemHeight/=1.6;
        itemHeight+=density * 40f;
        // Surplus entries are dropped: 8 related entries in a 3 × 2 grid bind 6.
        int itemCount = relateds.size() > rowCount * columnCount ? rowCount * columnCount : relateds.size();
        for (int i = 0;i < itemCount;i++){
            // Cells fill row by row: with 2 columns, i = 3 lands in row 1, column 1.
            GridLayout.Spec rowSpec = GridLayout.spec(i / columnCount);
            GridLayout.Spec columnSpec = GridLayout.spec(i % columnCount);

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec,columnSpec);
            layoutParams.height = (int) itemHeight;
            layoutParams.width = itemWidth;
            // Rows after the first get a 16 dp top margin; the first row has none.
            if (i / columnCount != 0) {
                layoutParams.topMargin = (int)margin;
            }
            RelativePicShowViewItem item = new RelativePicShowViewItem(context);
            item.bind(relateds.get(i),imageLoader,channelId,setId,i);
            // Existing children and list entries are not removed, so a second call adds further
            // views.
            gridLayout.addView(item,layoutParams);
            items.add(item);
        }
    }

    @Override
    public void refreshTheme() {
        for (RelativePicShowViewItem item : items){
            item.refreshTheme();
        }
    }
}
