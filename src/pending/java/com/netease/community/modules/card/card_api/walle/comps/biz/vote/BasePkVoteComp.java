/*
 * Base for PK vote card components. It picks a list or a detail presenter depending on whether the
 * host is in list mode. On mount it reads the PK info and the type from that presenter. Theme and
 * event-center listeners are registered whenever the view attaches to a window and removed when it
 * detaches. fetchVoteStatus reads pkInfo, so it depends on onMount having run first.
 */
package com.netease.community.modules.card.card_api.walle.comps.biz.vote;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.netease.community.modules.card.card_api.bean.CardBean;
import com.netease.newsreader.common.bean.vote.PKInfoBean;
import com.netease.newsreader.support.Support;

import ea.LifecycleCompHost;

import ha.BaseComp;

import ja.PkVoteDetailPresenter;
import ja.PkVoteListPresenter;
import ja.VotePresenter;

import ka.VoteManager;

import mq.AttachStateListener;

import theme.ThemeManager;

/**
 * 投票卡片基类
 */
public abstract class BasePkVoteComp extends BaseComp<VotePresenter, CardBean> implements ThemeManager.ThemeListener, AttachStateListener {

    /**
     * Used only to tag the mount log line.
     */
    private static String TAG = "BasePkVoteComp";

    /**
     * Set through setListener and cleared on every detach from the window.
     */
    protected PkVoteCallback listener;

    protected PKInfoBean pkInfo;

    protected LifecycleOwner lifecycleOwner;

    protected TYPE type;

    /**
     * Declares no methods; callers pass an implementation to setListener.
     */
    public interface PkVoteCallback {

    }

    public enum TYPE {
        LIST,
        DETAIL
    }

    /**
     * Runs on every attach. The same two event keys must be passed to unregister on detach, or
     * this component stays subscribed after its view leaves the window.
     */
    private void registerListeners() {
        ThemeManager.getInstance().addListener(this);
        Support.getInstance().getEventCenter().register("key_notify_vote_status_updated", this);
        Support.getInstance().getEventCenter().register("key_notify_vote_data_updated", this);
    }

    private void unregisterListeners() {
        // The callback is cleared on detach, so a caller must call setListener again after the
        // view is re-attached.
        if (listener != null) {
            listener = null;
        }

        ThemeManager.getInstance().removeListener(this);
        Support.getInstance().getEventCenter().unregister("key_notify_vote_status_updated", this);
        Support.getInstance().getEventCenter().unregister("key_notify_vote_data_updated", this);
    }

    @Override
    public void fetchVoteStatus() {
        // pkInfo is only assigned in onMount, so calling this before mount dereferences null.
        VoteManager.getInstance().fetchVote(pkInfo.getVoteid());
    }

    @Override
    protected VotePresenter createPresenter(@NonNull CardBean data) {
        // The host's list mode decides which presenter is created. Mount then reads pkInfo and
        // type from that presenter.
        if (getHost().isListMode()) {
            return new PkVoteListPresenter();
        } else {
            return new PkVoteDetailPresenter();

        }
    }

    public void setListener(PkVoteCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void applyDefaultTheme() {
        super.applyDefaultTheme();
        applyTheme(false);
    }

    @Override
    protected void bindLifecycleOwner() {
        super.bindLifecycleOwner();
        // The host must be a LifecycleCompHost; any other host fails this cast with a
        // ClassCastException.
        this.lifecycleOwner = (LifecycleCompHost) getHost();
    }

    @Override
    protected void onMount(CardBean data, Context context, View view) {
        Log.d(TAG, "mount comp --- " + toString() + " -- host : " + getHost());

        // Both values come from the presenter built in createPresenter, so they reflect the host's
        // list or detail mode.
        pkInfo = getPresenter().getPkInfo(getData());
        type = getPresenter().getType();
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        super.onViewAttachedToWindow(view);
        registerListeners();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        super.onViewDetachedFromWindow(view);
        unregisterListeners();
    }
}
