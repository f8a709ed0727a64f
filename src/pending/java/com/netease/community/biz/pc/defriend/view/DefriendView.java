/*
 * Renders a block/unblock button that inflates its own layout, switches between an action area and
 * a progress bar, and reports taps to an OnClickCallBack. setDefriended stores the state and
 * restyles the text. onClick then calls onUndefriend when the state is blocked and onDefriend
 * otherwise, and passes this view so the callback can call showProgress, showActionButton or
 * setDefriended on it. An OnDetachedListener, if one is set, is told when the view leaves the
 * window.
 */
package com.netease.community.biz.pc.defriend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

/**
 * 屏蔽按钮
 *
 */

public class DefriendView extends FrameLayout implements View.OnClickListener, DefriendViewListener {
    private OnClickCallBack clickCallBack;
    /**
     * Current state; onClick reads it to choose which callback runs.
     */
    private boolean defriended;
    private OnDetachedListener detachedListener;
    protected TextView actionText;
    protected View defriendArea;
    protected LinearLayout actionContainer;
    protected boolean useWhiteStyle;
    private View progressBar;

    public DefriendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefriendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both constructors end here, so every instance inflates the layout and starts in the
        // not-blocked style.
        init(context);
    }

    @Override
    public void showActionButton() {
        // The two views swap visibility. INVISIBLE, rather than GONE, keeps the hidden view's
        // space reserved in the layout.
        actionContainer.setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void showProgress() {
        actionContainer.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void setDefriended(boolean defriended) {
        this.defriended = defriended;
        // Padding of 4dp at top and bottom and 10dp at the sides is reapplied on every state
        // change, converted to pixels for the screen density.
        int topPadding = (int) ScreenUtils.dp2px(getResources(), 4);
        int horizonPadding = (int) ScreenUtils.dp2px(getResources(), 10);
        actionText.setPadding(horizonPadding, topPadding, horizonPadding, topPadding);
        setStyle(defriended);
    }

    public void init(Context context) {
        // Inflates into this FrameLayout; the findViewById calls below rely on these ids being in
        // biz_comment_defriend_button.
        inflate(context, R.layout.biz_comment_defriend_button, this);
        progressBar = findViewById(R.id.defriend_progressbar);
        actionText = (TextView) findViewById(R.id.defriend_action);
        actionContainer = findViewById(R.id.defriend_action_container);
        // Only the action container gets this listener, so onClick only acts on that id.
        actionContainer.setOnClickListener(this);
        defriendArea = findViewById(R.id.defriend_area);
        // Applies the initial not-blocked text, icon and padding.
        setDefriended(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.defriend_action_container:
                // Taps are ignored until a callback is set.
                if (clickCallBack == null) {
                    return;
                }
                if (defriended) {
                    clickCallBack.onUndefriend(this);
                } else {
                    clickCallBack.onDefriend(this);
                }
            default:
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener runs after the framework's own detach handling; with no listener set,
        // nothing is notified.
        if (detachedListener != null) {
            detachedListener.onDetachedFromWindow();
        }
    }

    @Override
    public void setOnClickCallBack(OnClickCallBack callBack) {
        this.clickCallBack = callBack;
    }

    @Override
    public void setOnDetachedListener(OnDetachedListener listener) {
        this.detachedListener = listener;
    }

    public void setStyle(boolean defriended) {
        // The blocked state shows the unblock text with no icon; otherwise the block text is shown
        // with the themed icon on the left.
        if (defriended) {
            actionText.setText(R.string.base_bottom_menu_undefriend);
            actionText.setCompoundDrawables(null, null, null, null);
        } else {
            actionText.setText(R.string.base_bottom_menu_defriend);
            com.netease.newsreader.common.Common.getInstance().getTheme().setCompoundDrawables(actionText, R.drawable.biz_comment_defriend_icon, 0, 0, 0);
        }
        // Background and text colour are set through the theme in both states, so they follow the
        // current theme.
        com.netease.newsreader.common.Common.getInstance().getTheme().setBackground(actionContainer, R.drawable.biz_comment_defriend_selector);
        com.netease.newsreader.common.Common.getInstance().getTheme().setTextColor(actionText, R.color.biz_comment_defriend_list_action_text_color);
    }

    public void setUseWhiteStyle(boolean useWhiteStyle) {
        this.useWhiteStyle = useWhiteStyle;
    }

    public interface OnDetachedListener {
        void onDetachedFromWindow();
    }

    public interface OnClickCallBack {
        void onUndefriend(DefriendView defriendView);

        void onDefriend(DefriendView defriendView);
    }
}
