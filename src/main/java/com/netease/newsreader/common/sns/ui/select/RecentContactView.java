/*
 * A horizontal list of recent contacts, filled directly or loaded from the network. loadContacts
 * shows a spinner and sends a Volley request tagged with this view. On a response or an error it
 * passes the parsed list, or null, to showContacts. showContacts either shows the list or hides
 * the whole view, then runs the callback. Requests carrying this view's tag are cancelled when the
 * view leaves the window.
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

import com.android.volley.VolleyError;
import com.netease.community.biz.share.RecentContactAdapter;
import com.netease.newsreader.common.base.list.IListBean;

import app.share4.ShareTargets;

import java.util.List;

import volley.VolleyManager;

import app.res.ViewIds;
import res.AppLayouts;

import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;

import request.ConfiguredRequest;

import app.request2.RequestDefine;

import app.touch.ViewUtils;

import app.share.ui.ItemSpacingDecoration;

import glide.mediastore.ImageSession;

public class RecentContactView extends FrameLayout {

    private View loadingView;
    private RecyclerView recyclerView;
    private RecentContactAdapter adapter;

    public RecentContactView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RecentContactView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, AppLayouts.layout_recent_contact, this);
        loadingView = findViewById(ViewIds.recent_contact_loading);
        recyclerView = findViewById(ViewIds.recent_contact_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        // One adapter for the view's lifetime. Selection clicks reach it through
        // setOnItemClickListener.
        adapter = new RecentContactAdapter(new ImageSession(getContext()), RecentContactAdapter.ViewType.RECENT_CONTACT);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels only requests tagged with this view, which loadContacts creates, before the
        // normal detach handling.
        VolleyManager.cancelByTag(this);
        super.onDetachedFromWindow();
    }

    public void setOnItemClickListener(RecentContactAdapter.SelectionListener listener) {
        adapter.setSelectListener(listener);
    }

    /**
     * 刷新列表中指定item
     */
    public void refreshItem(int position) {
        // Rebinds one item, passing a payload whose meaning is left to the adapter.
        adapter.notifyItemChanged(position, 6);
    }

    public void setDataAndNotify(List<IListBean> contacts) {
        // The adapter is also set again inside showContacts for a non-empty list. An empty or null
        // list hides the view, and no callback runs here.
        adapter.setItemsAndNotify(contacts, true);
        showContacts(contacts, null);
    }

    public void loadContacts(ContactsCallback callback) {
        // The spinner is shown and the list hidden until a result arrives. showContacts swaps them
        // back only for a non-empty result.
        ViewUtils.show(loadingView);
        ViewUtils.setGone(recyclerView);
        // parseContacts turns the raw response text into the list that onResponse receives.
        BaseRequest request = new ConfiguredRequest<List<IListBean>>(RequestDefine.getHotList(), (String resp) -> parseContacts(resp))
                .setListener(new ResponseListener<List<IListBean>>() {
                    @Override
                    public void onResponse(int requestId, List<IListBean> contacts) {
                        dispatchResult(RecentContactView.this, contacts, callback);
                    }

                    @Override
                    public void onErrorResponse(int requestId, VolleyError error) {
                        // A failed request is handled like an empty result: the view hides and the
                        // callback gets null.
                        dispatchResult(RecentContactView.this, null, callback);
                    }
                });
        // The tag lets onDetachedFromWindow cancel this request.
        request.setTag(this);
        VolleyManager.addRequest(request);
    }

    static void dispatchResult(RecentContactView view, List<IListBean> contacts, ContactsCallback callback) {
        view.showContacts(contacts, callback);
    }

    private static List<IListBean> parseContacts(String json) {
        return ShareTargets.parseShareTargets(json);
    }

    private void showContacts(List<IListBean> contacts, ContactsCallback callback) {
        // Only a non-null, non-empty list makes the view visible. Otherwise the whole view is
        // gone. The callback, if given, runs afterwards in both cases and receives the list as is,
        // null included.
        if (contacts != null && !contacts.isEmpty()) {
            ViewUtils.show(this);
            ViewUtils.show(recyclerView);
            ViewUtils.setGone(loadingView);
            adapter.setItemsAndNotify(contacts, true);
        } else {
            ViewUtils.setGone(this);
        }
        if (callback != null) {
            callback.onContactsLoaded(contacts);
        }
    }

    public interface ContactsCallback {
        void onContactsLoaded(List<IListBean> contacts);
    }
}
