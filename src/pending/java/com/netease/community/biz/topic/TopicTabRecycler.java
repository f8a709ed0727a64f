/*
 * Horizontal tab strip for topic sub-categories. setDataAndNotify hands the tab list to an inner
 * adapter, and each view holder styles its tab from the tabIndex field and reports taps to the
 * registered TabClickListener. The highlighted tab follows only tabIndex, set through setTabIndex,
 * while setSelectedItem only writes an index into the shared TopicDetailVarScope. Neither call
 * rebinds visible tabs, so styling changes show only after the adapter binds again.
 */
package com.netease.community.biz.topic;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import com.netease.community.biz.topic.bean.TopicDetailVarScope;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.bean.ugc.MotifTopicDetailTabBean;

import d4.RankTopicAdapter;

import com.netease.community.biz.feed.common.FeedItem;

import pk.FeedViewHolder;

import theme.ThemeManager;

import java.util.List;

public class TopicTabRecycler extends RecyclerView {
    public interface TabClickListener {
        void onTabClick(MotifTopicDetailTabBean item, int position);
    }

    /**
     * Shared scope that holds the current sub-index; it is null until setVarScope is called, and
     * setSelectedItem does nothing while it is null.
     */
    private TopicDetailVarScope varScope;
    /**
     * Position drawn bold and selected; it defaults to 0, so the first tab is highlighted until
     * setTabIndex changes it.
     */
    private int tabIndex;
    private TabAdapter adapter;
    private TabClickListener tabClickListener;


    public TopicTabRecycler(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicTabRecycler(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new TabAdapter();
        // The layout is not reversed, so tabs appear in list order.
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        setAdapter(adapter);
    }

    public void setDataAndNotify(List<MotifTopicDetailTabBean> data) {
        adapter.setData(data, true);
    }

    public void setSelectedItem(int position) {
        // Skips the write when the scope already holds this position; for example, selecting 2
        // while the sub-index is 2 changes nothing.
        if (varScope == null || varScope.getCurrentGroupSubIndex() == position) {
            return;
        }
        varScope.setCurrentGroupSubIndex(position);
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setTabItemClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setVarScope(TopicDetailVarScope varScope) {
        this.varScope = varScope;
    }

    /**
     * 子分类adapter
     */
    private class TabAdapter extends RankTopicAdapter<MotifTopicDetailTabBean, TabViewHolder> {

        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder gets a null FeedItem and the shared sub-item layout; viewType is
            // ignored, so every tab uses one layout.
            return new TabViewHolder(null, parent, R.layout.biz_read_expert_motif_sub_recycler_item);
        }

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
            // The position indexes straight into the adapter's list, so it matches the list passed
            // to setDataAndNotify.
            holder.bindData(getDataList().get(position));
        }
    }

    /**
     * 二级标签View holder
     */
    private class TabViewHolder extends FeedViewHolder<MotifTopicDetailTabBean> implements View.OnClickListener{
        private MyTextView tabText;
        private View divider;

        public TabViewHolder(FeedItem feedItem, ViewGroup parent, int resId) {
            super(feedItem, parent, resId);
        }

        @Override
        public void bindData(MotifTopicDetailTabBean data) {
            super.bindData(data);
            // The views are looked up again on every bind rather than once when the holder is
            // created.
            tabText = (MyTextView)getItemView().findViewById(R.id.motif_sub_item_tv);
            divider = getItemView().findViewById(R.id.motif_sub_item_divider);
            // Compares the adapter position with tabIndex: with tabIndex 1, the tab at position 1
            // is selected and bold, and all others are unselected with normal weight.
            if (getAdapterPosition() == tabIndex) {
                tabText.setSelected(true);
                tabText.setTypeface(null, Typeface.BOLD);
            } else {
                tabText.setSelected(false);
                tabText.setTypeface(null, Typeface.NORMAL);
            }
            tabText.setText(data.getTabName());
            // The holder itself is the click listener, so taps go to onClick below.
            getItemView().setOnClickListener(this);
            // Colors are applied through ThemeManager with resource ids, so the divider and text
            // follow the current theme.
            ThemeManager.getInstance().setViewBackground(divider, R.color.milk_blackB4);
            ThemeManager.getInstance().setTextColor(tabText, R.color.motif_detail_header_tab_textcolor);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored when no listener is registered. Otherwise the listener gets the
            // bound bean and the holder's position, and nothing here moves the highlight, which
            // follows only tabIndex.
            if (tabClickListener != null) {
                tabClickListener.onTabClick(getData(), getPosition());
            }
        }
    }
}
