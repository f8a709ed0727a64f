/*
 * Shows either a follow button or an "applying" label, chosen by a status code from the caller,
 * and hides the whole layout once the bound params report a followed state. updateFollowState is
 * the single entry point. Status 1 shows the label. Any other status rebinds the follow view
 * through FollowView.FollowViewBuilder with the caller's params and callback. Clicks on the button
 * pass through a gate: it refuses them when the view's current data is already followed, and
 * otherwise asks the listener given to setPerformClickBeforeListener. Each constructor runs
 * initView, so both child fields are found before updateFollowState is called.
 */
package com.netease.community.biz.reader.motif.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.touch.ViewUtils;

import app.R;
import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.community.modules.follow.follow_api.view.FollowView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.status.StatusView;

/**
 * 兴趣专区关注布局，根据关注状态，显示关注按钮状态
 */
public class MotifFollowLayout extends FrameLayout {

    private FollowView followView;
    private MyTextView applyingView;

    private PerformClickBeforeListener performClickBeforeListener;

    public MotifFollowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MotifFollowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this frame as root attaches the children directly, so the findViewById
        // calls below can reach them.
        FrameLayout.inflate(getContext(), R.layout.biz_motif_follow_layout, this);
        followView = findViewById(R.id.motif_follow);
        applyingView = findViewById(R.id.motif_applying);
    }

    /**
     * 是否可以响应点击事件：已关注时不响应，否则交由外部监听判断
     */
    private boolean checkPerformClickBefore() {
        // The status comes from the data the follow view holds at click time, which is the params
        // last bound in updateFollowState; when no data is bound, this check is skipped.
        if (followView != null && followView.getData() != null
                && follow.status.FollowStatusUtils.isFollowed(followView.getData().getFollowStatus())) {
            return false;
        }
        // With no listener this returns false, so the builder's block lambda returns true and
        // every click is blocked.
        return performClickBeforeListener != null && performClickBeforeListener.canPerformClick();
    }

    /**
     * 更新关注状态
     */
    public void updateFollowState(FollowParams followParams, StatusView.StatusCallback<FollowParams> changeListener, int status) {
        // On this branch followParams is not read, and the layout stays visible whatever the
        // follow status is.
        if (status == 1) {
            // 审核中状态，隐藏关注按钮
            ViewUtils.show(applyingView);
            ViewUtils.setGone(followView);
            setVisibility(VISIBLE);
        } else {
            // 非审核中状态，隐藏审核中状态榜
            ViewUtils.show(followView);
            ViewUtils.setGone(applyingView);
            // The builder binds params, listener and click gate to followView again on every call.
            // The gate is a lambda, so the follow check runs at click time against the data the
            // view then holds: a click is blocked whenever checkPerformClickBefore refuses it.
            new FollowView.FollowViewBuilder().setStyle("standard_loading_red")
                    .setView(followView)
                    .setBlock(() -> !checkPerformClickBefore())
                    .setParams(followParams)
                    .setCallback(changeListener)
                    .build();
            // followParams is dereferenced here, so it must be non-null for any status other than
            // 1; a followed status hides the whole layout, including the button just shown.
            setVisibility(follow.status.FollowStatusUtils.isFollowed(followParams.getFollowStatus()) ? GONE : VISIBLE);
        }
    }

    /**
     * This may be set before or after updateFollowState, because the gate reads the field only
     * when a click happens.
     */
    public void setPerformClickBeforeListener(PerformClickBeforeListener performClickBeforeListener) {
        this.performClickBeforeListener = performClickBeforeListener;
    }

    // 点击回调接口
    public interface PerformClickBeforeListener {
        /**
         * Return true to let a follow click proceed; this is asked only when the view's data is
         * not already followed.
         */
        boolean canPerformClick();
    }
}
