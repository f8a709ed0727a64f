/*
 * A horizontal tab strip for a topic's secondary tabs. The constructor installs a left-to-right
 * LinearLayoutManager and an inner TabAdapter. setDataAndNotify hands the tab beans to that
 * adapter. Each TabViewHolder shows its tab bold and selected when its adapter position equals
 * tabIndex. A row click reports the holder's bean and position to the registered TabClickListener.
 * setSelectedItem works apart from the highlight and only records a sub-index in the shared
 * MotifDetailVarScope.
 */
package com.netease.community.biz.reader.motif.child.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.list2.BaseListAdapter;

import app.R;
import com.netease.community.biz.reader.motif.bean.MotifDetailVarScope;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.bean.ugc.MotifTopicDetailTabBean;

import theme.ThemeManager;

import app.card.holder.BaseViewHolder;
import glide.mediastore.ImageSession;

import java.util.List;

/**
 * Desc:   话题详情的二级标签横向列表
 */
public class MotifTabRecycler extends RecyclerView {

    /**
     * Position of the highlighted tab, compared with each row's adapter position in setData2. It
     * defaults to 0, so the first row is highlighted until setTabIndex says otherwise.
     */
    private int tabIndex;
    private TabAdapter adapter;
    /**
     * Holds the shared sub-index that setSelectedItem writes. It stays null until setVarScope is
     * called, and while it is null setSelectedItem does nothing.
     */
    private MotifDetailVarScope varScope;
    /**
     * Null until setTabItemClickListener is called; clicks are ignored while it is null.
     */
    private TabClickListener tabItemClickListener;

    public MotifTabRecycler(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Delegates with defStyleAttr 0 so that setupRecycler runs from the three-argument
        // constructor only.
        this(context, attrs, 0);
    }

    public MotifTabRecycler(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupRecycler();
    }

    private void setupRecycler() {
        adapter = new TabAdapter();
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
    }

    public void applyTheme() {
        ThemeManager.getInstance().setViewBackgroundDrawable(this, R.color.milk_background);
    }

    public void setDataAndNotify(List<MotifTopicDetailTabBean> dataList) {
        adapter.setItemsAndNotify(dataList, true);
    }

    /**
     * Only the shared scope changes here; tabIndex and the drawn highlight are left as they are.
     * The write is skipped when the index already matches, e.g. scope at 2 and tabIndex 2.
     */
    public void setSelectedItem(int tabIndex) {
        if (varScope == null || varScope.getCurrentGroupSubIndex() == tabIndex) {
            return;
        }
        varScope.setCurrentGroupSubIndex(tabIndex);
    }

    /**
     * Only stores the value and triggers no rebind. Rows change their highlight the next time they
     * are bound, for example after setDataAndNotify.
     */
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setTabItemClickListener(TabClickListener tabItemClickListener) {
        this.tabItemClickListener = tabItemClickListener;
    }

    public void setVarScope(MotifDetailVarScope varScope) {
        this.varScope = varScope;
    }

    private class TabAdapter extends BaseListAdapter<MotifTopicDetailTabBean, TabViewHolder> {

        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are bound through setData2 below, so the holder gets no image session.
            return new TabViewHolder(null, parent, R.layout.biz_read_expert_motif_sub_recycler_item);
        }

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
            MotifTopicDetailTabBean model = getItems().get(position);
            holder.bind(model, position);
        }
    }

    private class TabViewHolder extends BaseViewHolder<MotifTopicDetailTabBean> implements View.OnClickListener {

        private MyTextView tabNameView;
        private View dividerView;

        public TabViewHolder(ImageSession absIListAdapter, ViewGroup parent, int layoutId) {
            super(absIListAdapter, parent, layoutId);
        }

        @Override
        public void setData2(MotifTopicDetailTabBean data) {
            super.setData2(data);
            tabNameView = (MyTextView) getConvertView().findViewById(R.id.motif_sub_item_tv);
            dividerView = getConvertView().findViewById(R.id.motif_sub_item_divider);
            // Compares this holder's adapter position with the outer view's tabIndex, so exactly
            // one row at most looks selected for a given tabIndex.
            if (getAdapterPosition() == tabIndex) {
                tabNameView.setSelected(true);
                tabNameView.setTypeface(null, Typeface.BOLD);

            } else {
                tabNameView.setSelected(false);
                tabNameView.setTypeface(null, Typeface.NORMAL);
            }
            tabNameView.setText(data.getTabName());
            // The holder itself is the click listener, so onClick reports whatever bean this
            // holder was most recently bound to.
            getConvertView().setOnClickListener(this);

            ThemeManager.getInstance().setViewBackgroundDrawable(dividerView, R.color.milk_blackB4);
            ThemeManager.getInstance().setTextColor(tabNameView, R.color.motif_detail_header_tab_textcolor);
        }

        @Override
        public void onClick(View v) {
            // Without a listener a tap does nothing beyond the default view behaviour.
            if (tabItemClickListener != null) {
                tabItemClickListener.onTabClick(getData2(), getPosition());
            }
        }
    }

    public interface TabClickListener {
        void onTabClick(MotifTopicDetailTabBean tab, int position);
    }
}
