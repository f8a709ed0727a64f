/*
 * Shows the contacts picked so far as a horizontal row. The constructor inflates the layout, sets
 * a horizontal LinearLayoutManager with spacing, and attaches a RecentContactAdapter in its
 * selected-contact view type. setData pushes lists into that adapter, and setOnItemClickListener
 * passes the selection listener straight to it.
 */
package com.netease.newsreader.common.sns.ui.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.share.RecentContactAdapter;
import com.netease.newsreader.common.base.list.IListBean;

import glide.mediastore.ImageSession;

import java.util.ArrayList;
import java.util.List;

import app.share.ui.ItemSpacingDecoration;

import res.AppLayouts;
import app.res.ViewIds;

public class SelectedContactView extends FrameLayout {
    private RecentContactAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The same list instance is passed to the adapter on every setData call; it is cleared and
     * refilled rather than replaced.
     */
    private List<IListBean> items = new ArrayList<>();

    public SelectedContactView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SelectedContactView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, AppLayouts.layout_selected_contact, this);
        recyclerView = findViewById(ViewIds.selected_contact_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        adapter = new RecentContactAdapter(new ImageSession(getContext()), RecentContactAdapter.ViewType.SELECTED_CONTACT);
        recyclerView.setAdapter(adapter);
    }

    public void setData(List<IListBean> list) {
        // Clearing comes first, so a null or invalid list (per DataUtils.valid) leaves the row
        // empty. The adapter is still notified, so earlier contacts disappear from view.
        items.clear();
        if (DataUtils.valid(list)) {
            items.addAll(list);
        }
        adapter.setItemsAndNotify(items, true);
    }

    public void setOnItemClickListener(RecentContactAdapter.SelectionListener listener) {
        adapter.setSelectListener(listener);
    }

}
