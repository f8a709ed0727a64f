/*
 * Shows an up or down attitude icon and hands touch handling and state logic to an
 * AttitudePresenter supplied by AttitudePresenterFactory. The presenter calls back through the
 * AttitudeView methods. Those callbacks update the selected flag and the icon, then forward the
 * event to the AttitudeBridge together with this view's tag. Attaching to a window and binding a
 * presenter can happen in either order. If attach comes first, a pending flag makes bindPresenter
 * perform the attach later.
 */
package com.netease.newsreader.common.biz.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.support.bean.SupportBean;
import theme.ThemeManager;

import attitude.AttitudePresenterFactory;

/**
 * It's the core view to implementation the attitude.
 */
class AttitudeWrapperView extends NTESImageView2 implements AttitudeView, View.OnTouchListener {
    /**
     * The icon last applied, kept so applyTheme can redraw the same icon in the current theme.
     */
    private int mCurrentResId;
    private int mTag;
    private AttitudeBridge mAttitudeBridge;
    private AttitudePresenter mPresenter;
    /**
     * Set when the view is attached before any presenter exists; bindPresenter clears it and
     * performs the deferred attach.
     */
    private boolean mPresenterPaddingAttach;

    private boolean mIsSelected = false;

    static final int TAG_UP = 0;
    static final int TAG_DOWN = 1;

    public AttitudeWrapperView(Context context) {
        super(context);
        initView();
    }

    public AttitudeWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AttitudeWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化View时要做的一些内容
     */
    private void initView() {
        // Routes every touch to onTouch(View, MotionEvent), and from there to the presenter.
        setOnTouchListener(this);
        nightType(-1);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void applyTheme(boolean isDefaultTheme) {
        ThemeManager.getInstance().setImageDrawable(this, mCurrentResId);
    }

    /**
     * 绑定presenter
     */
    public void bindPresenter(int tag, final SupportBean bean, AttitudeBridge bridge) {
        this.mTag = tag;
        this.mAttitudeBridge = bridge;
        // Before a presenter is chosen, the old presenter's cached state is merged into the
        // incoming bean.
        if (mPresenter instanceof CacheMergeableState && mPresenter.getCache() != null) {
            mPresenter.getCache().mergeCacheInto(bean);
        }
        // Only TAG_DOWN selects the down presenter; any other tag gets the up presenter. The
        // current presenter is passed in as well.
        AttitudePresenter presenter = tag == TAG_DOWN
                ? AttitudePresenterFactory.getInstance().getDownPresenter(bean, mPresenter)
                : AttitudePresenterFactory.getInstance().getUpPresenter(bean, mPresenter);
        if (presenter == null) {
            // The tag and bridge are already updated at this point, but the old presenter stays
            // bound.
            return;
        }
        // When the presenter is replaced, the old one is detached and the new one is attached to
        // this view.
        if (mPresenter != null && mPresenter != presenter) {
            mPresenter.onDetachedFromWindow();
            presenter.attachView(this);
        }
        mPresenter = presenter;
        mPresenter.bindView(this, bean);
        if (mPresenterPaddingAttach) {
            mPresenterPaddingAttach = false;
            mPresenter.attachView(this);
        }
    }

    /**
     * 变化数字
     */
    @Override
    public void changeNumber(boolean up, long num) {
        if (mAttitudeBridge != null) {
            // Only the direction reaches the bridge; num is not used here.
            mAttitudeBridge.onNumberChange(up);
        }
    }

    @Override
    public void doLongClickEnd() {
        if (mAttitudeBridge != null) {
            mAttitudeBridge.onLongClickEnd(mTag);
        }
    }

    @Override
    public void doLongClickStart() {
        if (mAttitudeBridge != null) {
            mAttitudeBridge.onLongClickStart(mTag);
        }
    }

    /**
     * 做支持
     */
    @Override
    public void doSupport(boolean animation) {
        mIsSelected = true;
        if (mAttitudeBridge != null) {
            // Without a bridge the previous icon is kept, and only the selected flag changes.
            mCurrentResId = mAttitudeBridge.getSelectedIconRes(mTag);
        }
        ThemeManager.getInstance().setImageDrawable(this, mCurrentResId);
        if (mAttitudeBridge != null) {
            // The third argument is false for support and true for cancellation; doUnSupport
            // passes true.
            mAttitudeBridge.onSupportChanged(mTag, animation, false);
        }
    }

    public void doSupportNoAnim() {
        // mPresenter is dereferenced without a check, so bindPresenter must have produced a
        // presenter first.
        mPresenter.doSupport(false);
    }

    public void doSupportWithAnim() {
        mPresenter.doSupport(true);
    }

    /**
     * 取消支持
     */
    @Override
    public void doUnSupport(boolean animation) {
        mIsSelected = false;
        if (mAttitudeBridge != null) {
            mCurrentResId = mAttitudeBridge.getUnselectedIconRes(mTag);
        }
        ThemeManager.getInstance().setImageDrawable(this, mCurrentResId);
        if (mAttitudeBridge != null) {
            mAttitudeBridge.onSupportChanged(mTag, animation, true);
        }
    }

    public int getShowHeight() {
        // INVISIBLE and GONE both count as taking no space.
        return getVisibility() == VISIBLE ? getMeasuredHeight() : 0;
    }

    public int getShowWidth() {
        return getVisibility() == VISIBLE ? getMeasuredWidth() : 0;
    }

    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        } else {
            // Without a presenter yet, the attach is recorded and done later by bindPresenter.
            mPresenterPaddingAttach = true;
        }
    }

    @Override
    public void onBlockClicked() {
        if (mAttitudeBridge != null) {
            mAttitudeBridge.onBlockClicked(mTag);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 在父类处理前后都通知 presenter 解除
        if (mPresenter != null) {
            mPresenter.onDetachedFromWindow();
        }
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            mPresenter.onDetachedFromWindow();
        }
    }

    public boolean onTouch(MotionEvent event) {
        // Lets outside code pass an event in as though it had landed on this view.
        return onTouch(this, event);
    }

    @Override
    public void playVipSupportNumAnim(long textNum, long addNum) {
        // 不播放vip动画，改为播放普通数字动画
        if (mAttitudeBridge != null) {
            mAttitudeBridge.onNumberChange(true);
        }
    }

    /**
     * 更新图标
     */
    public void updateIconRes() {
        if (mAttitudeBridge != null) {
            // Re-reads the icon for the current selection from the bridge; without a bridge
            // nothing changes.
            mCurrentResId = mIsSelected ? mAttitudeBridge.getSelectedIconRes(mTag) : mAttitudeBridge.getUnselectedIconRes(mTag);
            ThemeManager.getInstance().setImageDrawable(this, mCurrentResId);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a presenter this returns false, so the event is not consumed.
        return mPresenter != null && mPresenter.handleTouch(event);
    }

}
