/*
 * Shows a themed block with a title, a close button and a horizontal list, and hides it with an
 * animated height collapse. The constructor inflates the layout, wires the close button to this
 * view's onClick, applies theme resources and starts the view GONE. Callers fill the list through
 * getRecyclerView and set the text with setTitle. A click on close runs collapse and then calls
 * the listener's onClose; when a collapse animation ends, the listener also gets onCollapsed.
 */
package com.netease.newsreader.common.base.view.head;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import com.netease.newsreader.common.base.view.HorizontalRecyclerView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import theme.ThemeManager;

public class RecommendFollowListView extends FrameLayout implements View.OnClickListener, ThemeManager.ThemeListener {

    /**
     * Both callbacks go to the single registered listener. After a click, onClose comes first, and
     * onCollapsed follows when the animation ends; if no collapse ran, only onClose arrives.
     */
    public interface OnCloseListener {
        void onClose();

        void onCollapsed();
    }

    private TextView titleView;
    private ImageView closeImage;
    private HorizontalRecyclerView recyclerView;
    private final long animDuration = 300;
    /**
     * The full height in pixels: 124 + 127 = 251 dp, converted once when the view is built.
     * collapse animates from this value down to minHeight.
     */
    private final int expandedHeight = (int) ScreenUtils.dp2px(124 + 127);
    private final int minHeight = 0;
    private boolean expanded = false;
    private OnCloseListener closeListener;

    public RecommendFollowListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendFollowListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the layout with this view as root, so the findViewById lookups below search
        // inside this FrameLayout.
        inflate(context, R.layout.biz_profile_rec_user_unit, this);
        titleView = (TextView) findViewById(R.id.biz_rec_title);
        closeImage = (ImageView) findViewById(R.id.biz_rec_close_img);
        recyclerView = (HorizontalRecyclerView) findViewById(R.id.rec_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Adds 7 dp of outer spacing before the first item and after the last one; see
        // SpacingItemDecoration.
        recyclerView.addItemDecoration(new SpacingItemDecoration(7));
        closeImage.setOnClickListener(this);
        // Runs the theme setup once so the view is styled before any ThemeManager callback;
        // applyTheme does not read its boolean argument.
        applyTheme(true);
        // This class only ever sets GONE, here and at the end of collapse, so making the view
        // visible is up to the caller.
        setVisibility(GONE);
    }

    /**
     * Passes each resource id to ThemeManager for the close icon, title, body, head layout and
     * arrow. The body, head and arrow views are looked up by id on every call rather than cached.
     */
    @Override
    public void applyTheme(boolean isDayModel) {
        ThemeManager.getInstance().setImageDrawable(closeImage, R.drawable.biz_video_detail_recom_subs_cancel);
        ThemeManager.getInstance().setTextColor(titleView, R.color.milk_black33);
        ThemeManager.getInstance().setViewBackground(findViewById(R.id.biz_rec_body), R.color.milk_bluegrey2);
        ThemeManager.getInstance().setViewBackground(findViewById(R.id.biz_rec_head_layout), R.color.milk_background);
        ThemeManager.getInstance().setImageDrawable((ImageView) findViewById(R.id.biz_rec_arrow),R.drawable.biz_video_detail_recom_subs_arrow);
    }

    /**
     * Returns at once unless expanded is true, and clears the flag before animating, so repeated
     * calls while the animation runs do nothing.
     */
    public void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        // Animates the pixel height from expandedHeight to 0 over 300 ms; the decelerating curve
        // puts most of the shrink early.
        ValueAnimator animator = ValueAnimator.ofInt(expandedHeight, minHeight);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writes each frame's value into the current layout params and requests layout so
                // the parent re-measures. This requires the view to already have layout params
                // from its parent.
                getLayoutParams().height = (int) animation.getAnimatedValue();
                requestLayout();
                // When the animation runs to completion, the last frame reaches exactly minHeight
                // (0) and the view goes GONE before onAnimationEnd reports onCollapsed.
                if ((int) animation.getAnimatedValue() == minHeight) {
                    setVisibility(GONE);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is optional; this runs once the animator finishes, after any update
                // frames.
                if (closeListener != null) {
                    closeListener.onCollapsed();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Returns the fixed expanded height in pixels, not the current animated height, so the value
     * is the same while collapsed.
     */
    public int getViewHeight() {
        return expandedHeight;
    }

    @Override
    public void onClick(View v) {
        // The id check limits closing to clicks on the close image, the only view initView
        // registers with this listener.
        if (v.getId() == R.id.biz_rec_close_img) {
            // collapse runs before onClose, so the animation has already started when the listener
            // hears of the click.
            collapse();
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks, since each call site checks
     * for null.
     */
    public void setOnCloseListener (OnCloseListener listrner) {
        closeListener = listrner;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * An inner class, so each instance holds a reference to its RecommendFollowListView.
     */
    public class SpacingItemDecoration extends  RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingItemDecoration(int spacingDp) {
            // Converts dp to pixels once in the constructor; initView passes 7, and that pixel
            // value is reused on every layout pass.
            spacing = (int) ScreenUtils.dp2px(spacingDp);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // Pads the left of the item at adapter position 0 and the right of the last item. With
            // a single item, position 0 is also the last, but the else-if gives it left spacing
            // only; the items in between get no offsets.
            if (pos == 0){
                outRect.left = spacing;
            }else if (parent.getAdapter() != null && pos == parent.getAdapter().getItemCount() - 1) {
                outRect.right = spacing;
            }
        }
    }
}
