/*
 * Drives the title panel of the immersive video page: its title text, author header, time and
 * location line, fold button and a shadow background. bindView must run first; it caches the child
 * views, takes the panel listener and registers for theme changes, and bind then fills those views
 * from a NewsItemBean. Show and hide run as translate-plus-fade animations, and each step is
 * reported to the listener as progress, translation and visibility. visibleState and isBlocked are
 * shared state that gate setVisibleState and reset, and the theme listener is added or removed as
 * the root view attaches and detaches.
 */
package immersive.comment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import analytics.GalaxyReporter;

import com.netease.cm.core.log.NTLog;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.immersive.view.GalroNoHeadWithNameView;
import com.netease.newsreader.common.base.view.MyTextView;

import comment.helper.CommentHelper;
import comment.helper.PressableLinkMovement;

import app.res.ViewIds;
import app.res.ColorRes2;

import app.text2.TimeUtils;

import app.theme.ThemeManager2;

import app.touch.ViewUtils;

import immersive.panel.ImmersivePanel;

/**
 * 视频沉浸页title面板
 */

public class ImmersiveTitleTextPanelController implements ImmersivePanel,
        ThemeManager2.ThemeListener, View.OnAttachStateChangeListener {

    public static String TAG = "VideoTitleTextPanelController";

    /**
     * Only 0 is assigned in this class, by collapse and reset; setVisibleState acts and isShowing
     * returns true only while it is nonzero.
     */
    private int visibleState = 0;  // 用于控制当前是否展示

    protected View rootView;

    protected View userInfoView;

    private MyTextView titleView;

    private ImmersivePanel.Listener callback;

    private TextView foldView;

    private TextView ipLocationView;
    protected NewsItemBean newsItem;
    /**
     * Built lazily by getBackground and reused; animateIn moves its gradient center to sit under
     * the user info view.
     */
    private GradientDrawable shadowDrawable;

    /**
     * While true, reset returns at once and leaves the panel as it is.
     */
    private boolean isBlocked;  //是否显示中被阻塞了

    /**
     * Hook for subclasses, called from bindView with the title container view; this class does
     * nothing with it.
     */
    protected void initViews(View container) {
    }

    /**
     * called when click fold button
     */
    public void collapse() {
        // The state is cleared before hiding, so setVisibleState no longer acts until the state is
        // set again.
        visibleState = 0;
        animatePanel(false);
    }

    private void animatePanel(boolean show) {
        if (show) {
            animateIn();
        } else {
            animateOut();
        }
    }

    private void animateIn() {
        if (rootView == null) {
            return;
        }
        // Shown at once while alpha is still to be reset, so nothing is drawn fully opaque before
        // the fade starts.
        ViewUtils.show(rootView);

        if (shadowDrawable != null && userInfoView != null) {
            // Skipped before layout, when the root height is 0, to avoid dividing by zero. With a
            // 60px user info view in a 300px panel the center's y becomes 0.2.
            if (rootView.getHeight() > 0) {
                shadowDrawable.setGradientCenter(0.5f,
                        userInfoView.getHeight() * 1.0f / rootView.getHeight());
                shadowDrawable.invalidateSelf();
            }
        }

        rootView.setAlpha(0f);
        ObjectAnimator scaleIn = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f);
        scaleIn.setDuration(150L);
        scaleIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.show(rootView);
                // Fires when the 150ms fade ends, while the 300ms slide is still running.
                if (callback != null)
                    callback.onVisibilityChanged(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scaleIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (callback != null) {
                    callback.onProgress(true, animation.getAnimatedFraction());
                }
            }
        });

        // The panel starts 150px lower and slides up to 0; the listener gets this starting offset
        // before the animation begins.
        rootView.setTranslationY(150f);
        if (callback != null) {
            callback.onTranslationChanged(rootView.getTranslationY());
        }
        ObjectAnimator translateIn = ObjectAnimator.ofFloat(rootView, "translationY",
                150f, 0f);
        translateIn.setDuration(300L);
        translateIn.addUpdateListener(animation -> {
            onTranslationUpdate(animation);
        });

        AnimatorSet animSet = new AnimatorSet();
        // The set's interpolator is applied to both animators; the fade and the slide start
        // together.
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.play(translateIn).with(scaleIn);
        animSet.start();
    }

    private void animateOut() {
        if (rootView == null) {
            return;
        }
        rootView.setAlpha(1f);
        ObjectAnimator scaleOut = ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f);
        scaleOut.setDuration(150L);
        scaleOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (callback != null)
                    callback.onProgress(false, 1 - animation.getAnimatedFraction());
            }
        });
        scaleOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null)
                    callback.onVisibilityChanged(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Invisible rather than gone, so the panel keeps its place in the layout.
                ViewUtils.setInvisible(rootView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        rootView.setTranslationY(0);
        ObjectAnimator translateOut = ObjectAnimator.ofFloat(rootView, "translationY",
                0f, 150f);
        translateOut.setDuration(300L);
        translateOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (callback != null)
                    callback.onTranslationChanged(rootView.getTranslationY());
            }
        });

        AnimatorSet animSet = new AnimatorSet();
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.play(translateOut);
        // The fade begins 150ms in and lasts 150ms, so it ends with the 300ms slide down to 150px.
        animSet.play(scaleOut).after(150L);
        animSet.start();
    }

    private void onTranslationUpdate(ValueAnimator animation) {
        if (callback != null) {
            callback.onTranslationChanged(rootView.getTranslationY());
        }
    }

    /**
     * Stops the parent from taking the touch stream while the title is pressed, and releases it on
     * ACTION_UP. Returning false lets the TextView still handle the event for links and scrolling.
     */
    private static boolean onTouchIntercept(View view, MotionEvent motionEvent) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            view.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    /**
     * Requires bindView to have run first, because rootView is read without a null check. A null
     * bean leaves the panel as it was.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bind(NewsItemBean bean, LifecycleOwner lifecycleOwner, GalroNoHeadWithNameView.Callback callback) {
        if (bean == null) {
            return;
        }
        newsItem = bean;
        ViewUtils.setText(titleView, CommentHelper.getTopicContent(
                bean.getImmersiveTitle(),
                this.newsItem.getTopicInfoList(),
                bean.getSkipId(), bean.getSkipType(), bean.getRefreshId()));

        // The header gets the caller's callback before it binds the item.
        GalroNoHeadWithNameView headView = rootView.findViewById(ViewIds.head_nick);
        headView.setCallback(callback);
        headView.bind(newsItem);

        if (titleView != null) {
            titleView.setMovementMethod(PressableLinkMovement.getSharedInstance());
            titleView.setHighlightColor(Color.TRANSPARENT);  //去掉点击时的阴影
            titleView.setOnTouchListener((view, motionEvent) -> onTouchIntercept(view, motionEvent));
        }

        if (ipLocationView != null) {
            // Builds "time location" with a single space, added only when both parts are present;
            // if either is empty only the other is shown, and if both are empty the text is
            // cleared.
            StringBuilder ipLocationBuilder = new StringBuilder();
            String timeStr = TimeUtils.formatRelativeFromString(newsItem.getPtime());
            if (!TextUtils.isEmpty(timeStr)) {
                ipLocationBuilder.append(timeStr);
            }
            if (!TextUtils.isEmpty(newsItem.getIpLocation())) {
                if (ipLocationBuilder.length() > 0) {
                    ipLocationBuilder.append(" ");
                }
                ipLocationBuilder.append(newsItem.getIpLocation());
            }
            ipLocationView.setText(ipLocationBuilder);
        }
    }

    @Override
    public void applyTheme(boolean isNightMode) {
        ThemeManager2.getInstance().setTextColor(titleView, ColorRes2.milk_white);
        ThemeManager2.getInstance().setTextColor(foldView, ColorRes2.milk_blackBB);
        ThemeManager2.getInstance().setTextColor(ipLocationView, ColorRes2.milk_blackAA);
    }

    @Override
    public void reset() {
        // A blocked panel ignores reset, so it stays as currently shown.
        if (isBlocked)
            return;
        ViewUtils.setInvisible(rootView);
        if (rootView != null) {
            rootView.setTranslationY(0);
        }
        if (titleView != null) {
            ViewGroup.LayoutParams lp = titleView.getLayoutParams();
            // The title's height goes back to wrap content and its scroll to the top, so the next
            // item starts unexpanded.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleView.setLayoutParams(lp);
            titleView.scrollTo(0, 0);
        }
        visibleState = 0;
        if (callback != null) {
            // Tells the listener the panel is fully hidden, matching the invisible state set
            // above.
            callback.onProgress(false, 0);
            callback.onVisibilityChanged(false);
        }
        NTLog.d(TAG, "reset");
    }

    @Override
    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    @Override
    public boolean isShowing() {
        // True only when the state is nonzero and the root view is visible.
        return visibleState != 0 && ViewUtils.isVisible(rootView);
    }

    @Override
    public void bindView(View root, Listener listener) {
        rootView = root;
        // Lets the theme listener follow the view's attach and detach; the listener is also added
        // here so it is active from the moment of binding.
        rootView.addOnAttachStateChangeListener(this);
        userInfoView = rootView.findViewById(ViewIds.head_nick);
        titleView = rootView.findViewById(ViewIds.unfold_title);
        foldView = rootView.findViewById(ViewIds.text_fold);
        ipLocationView = rootView.findViewById(ViewIds.immersive_video_ip_location);
        initViews(rootView.findViewById(ViewIds.title_container));
        callback = listener;
        if (foldView != null) {
            foldView.setOnClickListener(view -> onFoldClicked(view));
        }
        ThemeManager2.getInstance().addListener(this);
    }

    @Nullable
    @Override
    public Drawable getBackground() {
        // Lazily created once rootView exists; before bindView this returns null. There are three
        // gradient stops from top to bottom, and the last two are both black00_40, so the lower
        // part is a flat tint.
        if (shadowDrawable == null && null != rootView) {
            shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    0x00000000, ContextCompat.getColor(rootView.getContext(), ColorRes2.black00_40), ContextCompat.getColor(rootView.getContext(), ColorRes2.black00_40)
            });
        }
        return shadowDrawable;
    }

    @Override
    public void setVisibleState(boolean visible) {
        // Does nothing while the state is 0; otherwise it jumps straight to the shown or hidden
        // end, with no animation.
        if (visibleState == 0)
            return;
        ViewUtils.setVisible(rootView, visible);
        if (callback != null) {
            callback.onProgress(visible, visible ? 1 : 0);
            callback.onVisibilityChanged(visible);
        }
    }

    private void onFoldClicked(View view) {
        // Reads newsItem, so bind must have run before the fold button is clicked. The tag comes
        // from getStatisticsTag, which subclasses override.
        GalaxyReporter.reportEntranceWithFrom("收起", newsItem.getDocid(), getStatisticsTag());
        collapse();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        ThemeManager2.getInstance().addListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        ThemeManager2.getInstance().removeListener(this);
    }

    protected String getStatisticsTag() {
        return "沉浸页";
    }
}
