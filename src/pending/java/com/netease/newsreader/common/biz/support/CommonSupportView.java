/*
 * Renders a like control: an icon or a Lottie animation plus a count, configured from XML
 * attributes. Construction reads the attributes and then inflates one of several layouts. A
 * presenter, obtained each time a bean is bound, drives the state through doSupport/doUnSupport,
 * changeNumber and playVipSupportNumAnim, and also receives every touch event. The current* fields
 * hold the state-dependent resources that applyTheme renders, so each state change sets them
 * before calling applyTheme. The attach and detach hooks register with ThemeManager, hand the view
 * to the presenter (deferred through pendingAttach until one exists), and cancel running
 * animations.
 */
package com.netease.newsreader.common.biz.support;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.community.CapsuleStyleable;
import app.R;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.support.bean.SupportBean;
import theme.ThemeManager;
import attitude.AttitudePresenterFactory;
import numberformat.NumberFormatter;

import java.lang.ref.SoftReference;
import java.util.List;

public class CommonSupportView extends LinearLayout implements AttitudeView, ThemeManager.ThemeListener
{
    /**
     * Set only by bindBean. While non-null it decides the number text and icon drawable, consumes
     * touches and backs the accessibility description.
     */
    protected AttitudePresenter presenter;

    protected int unsupportDrawableRes;

    protected int supportDrawableRes;

    protected String supportNightLottiePath;

    protected String unsupportNightLottiePath;

    protected String unsupportLottiePath;

    protected String supportLottiePath;

    protected int unsupportNumberColorRes;

    protected int supportNumberColorRes;

    protected int numberTextSize;

    protected int layoutResId;

    protected int layoutStyle;

    protected String imageAssetsFolder;

    protected String extraText;

    protected int zeroMode;

    protected int numberTextColorRes;

    protected String zeroText;

    protected NTESImageView2 iconView;

    private NTESLottieView lottieView;

    /**
     * True when no unsupport Lottie path was given and the support path was reused for it.
     * playIconAnimation then shows the unsupported state as frame 0 of the support animation
     * instead of playing it.
     */
    private boolean unsupportUsesSupport;

    /**
     * The current* fields start at the unsupport values and are swapped by doSupport/doUnSupport.
     * applyTheme reads them, so they must be set before it runs.
     */
    private int currentIconRes;

    private int currentNumberColorRes;

    private String currentLottiePath;

    private String currentNightLottiePath;

    /**
     * Set when the view attaches before any presenter exists, so bindBean can attach the first
     * presenter it receives.
     */
    private boolean pendingAttach = false;

    private boolean supported = false;

    protected TextView numberView;

    /**
     * Holds the number-rolling animator so a new bind, a new roll or a detach can cancel it before
     * it writes stale numbers.
     */
    private Animator runningAnimator;

    private ValueAnimator longAnimator = ValueAnimator.ofFloat(0, 800);

    private ValueAnimator unitAnimator = ValueAnimator.ofFloat(0, 1f);

    public CommonSupportView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSupportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        inflateLayout();
    }

    /**
     * Skipped while the view is not visible. After announcing, it reinstalls the delegate so the
     * next node info reflects the new state.
     */
    private void announceSupportState(boolean supported) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        announceForAccessibility(supported ? "已选定，已点赞" : "已取消点赞");
        updateAccessibility();
    }

    /**
     * Cancels any number roll first, so old frames cannot overwrite the new bean's count.
     */
    public void bindBean(SupportBean comment) {
        if (runningAnimator != null && runningAnimator.isRunning()) {
            runningAnimator.cancel();
        }

        // A presenter that caches state copies its bean's cache into the incoming bean before the
        // factory sees it.
        if (presenter instanceof CacheMergeableState && presenter.getSupportBean() != null) {
            presenter.getSupportBean().mergeCacheInto(comment);
        }

        // The factory receives the current presenter and may return the same instance. Only a
        // different instance triggers detaching the old one and attaching the new one.
        AttitudePresenter newPresenter = createPresenter(comment);
        if (newPresenter != null) {
            if (presenter != null && presenter != newPresenter) {
                presenter.onDetachedFromWindow();
                newPresenter.attachView(this);
            }

            presenter = newPresenter;
            presenter.bind(this, comment);
            // Completes an attach that happened before any presenter existed (see
            // onAttachedToWindow).
            if (pendingAttach) {
                pendingAttach = false;
                presenter.attachView(this);
            }
        }
    }

    protected AttitudePresenter createPresenter(SupportBean comment) {
        return AttitudePresenterFactory.getInstance().createPresenter(comment, presenter);
    }

    /**
     * The long counts are cast to int, so counts beyond int range wrap. Each frame calls
     * changeNumber with the interpolated value. For example, 10 to 25 steps through the values
     * linearly over 950 ms.
     */
    private Animator createNumberAnimator(CommonSupportView view, long oldNum, long newNum) {
        ValueAnimator animator = ValueAnimator.ofInt((int) oldNum, (int) newNum);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int num = (int) animation.getAnimatedValue();
                view.changeNumber(false, num);
            }
        });
        animator.setDuration(950);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    @Override
    public void changeNumber(boolean needChange, long num) {
        if (numberView == null) {
            return;
        }

        CharSequence extra = presenter != null ? presenter.getNumberText(num) : null;

        if (extra != null) {
            numberView.setVisibility(VISIBLE);
            // The text is fetched from the presenter a second time here, not taken from extra.
            numberView.setText(presenter.getNumberText(num));
            return;
        }

        // 刷新数字
        if (layoutStyle == 4) {
            numberView.setVisibility(GONE);
        } else {
            numberView.setVisibility(VISIBLE);
            if (num > 0) {
                numberView.setText(NumberFormatter.formatCount(num));
            } else {
                switch (zeroMode) {
                    case 1:
                        numberView.setText("0");
                        break;
                    case 2:
                        numberView.setText(zeroText);
                        break;
                    default:
                        numberView.setVisibility(GONE);
                        break;
                }
            }
        }
    }

    /**
     * Fills the configuration fields, which inflateLayout must then consume; the constructor calls
     * the two in that order.
     */
    private void readAttributes(AttributeSet attrs) {
        // Without attributes, fixed defaults are used, including a 9sp text size. extraText is not
        // assigned on this path.
        if (attrs == null) {
            layoutResId = R.layout.biz_support_style_number_right;
            unsupportDrawableRes = R.drawable.biz_support_content_unsupport_black99;
            supportDrawableRes = R.drawable.biz_reply_like_icon_select;
            unsupportNumberColorRes = R.color.biz_support_content_unsupport_color;
            supportNumberColorRes = R.color.biz_support_support_color;
            numberTextSize = (int) DensityUtils.sp2px(9);
            layoutStyle = 0;
            currentIconRes = unsupportDrawableRes;
            currentNumberColorRes = unsupportNumberColorRes;
            unsupportLottiePath = null;
            unsupportNightLottiePath = null;
            supportLottiePath = null;
            supportNightLottiePath = null;
            imageAssetsFolder = null;
            unsupportUsesSupport = false;
            zeroMode = 0;
            zeroText = null;
            numberTextColorRes = 0;
            return;
        }
        Context context = getContext();
        // The integer indices below address entries of the CapsuleStyleable.CommonSupportView
        // array. Each index is paired with the field it fills, so reordering that array would
        // scramble these reads.
        TypedArray a = context.obtainStyledAttributes(attrs, CapsuleStyleable.CommonSupportView);

        layoutResId = a.getResourceId(0, R.layout.biz_support_style_number_right);

        unsupportDrawableRes = a.getResourceId(10,
                R.drawable.biz_support_content_unsupport_black99);

        supportDrawableRes = a.getResourceId(4,
                R.drawable.biz_reply_like_icon_select);

        unsupportNumberColorRes = a.getResourceId(13,
                R.color.biz_support_content_unsupport_color);

        supportNumberColorRes = a.getResourceId(7,
                R.color.biz_support_support_color);

        // Defaults to 0, which inflateLayout treats as "keep the layout's own text size".
        numberTextSize = a.getDimensionPixelSize(8, 0);

        layoutStyle = a.getInt(9, 0);

        supportLottiePath = a.getString(5);

        supportNightLottiePath = a.getString(6);

        imageAssetsFolder = a.getString(1);

        extraText = a.getString(3);

        numberTextColorRes = a.getResourceId(2, 0);

        zeroMode = a.getInt(15, 0);

        zeroText = a.getString(14);

        unsupportLottiePath = a.getString(11);

        unsupportNightLottiePath =  a.getString(12);

        a.recycle();
    }

    /**
     * Applies fallbacks in a chain: night support falls back to support, unsupport falls back to
     * support, and night unsupport falls back to night support. With only a support path, all four
     * end up equal, and unsupportUsesSupport is set to true.
     */
    private void inflateLayout() {
        if (TextUtils.isEmpty(imageAssetsFolder)) {
            imageAssetsFolder = "lottie/images/";
        }

        if (supportNightLottiePath == null) {
            supportNightLottiePath = supportLottiePath;
        }

        if (unsupportLottiePath == null) {
            unsupportLottiePath = supportLottiePath;
            unsupportUsesSupport = true;
        }

        if (unsupportNightLottiePath == null) {
            unsupportNightLottiePath = supportNightLottiePath;
        }

        currentIconRes = unsupportDrawableRes;
        currentNumberColorRes = unsupportNumberColorRes;
        currentLottiePath = unsupportLottiePath;
        currentNightLottiePath = unsupportNightLottiePath;

        int layoutId;
        // Styles 1 to 5 pick fixed layouts. Style 0 or any other value uses the layout attribute,
        // which itself defaults to the number-right layout.
        switch (layoutStyle) {
            case 1:
                layoutId = R.layout.biz_support_style_number_right;
                break;
            case 2:
                layoutId = R.layout.biz_support_style_number_left;
                break;
            case 3:
                layoutId = R.layout.biz_support_style_number_top_right;
                break;
            case 4:
                layoutId = R.layout.biz_support_style_without_number;
                break;
            case 5:
                layoutId = R.layout.biz_support_style_number_bottom;
                break;
            default:
                layoutId = layoutResId;
                break;
        }

        try {
            removeAllViews();
        } catch (Throwable ignore) {
        }

        // Inflates into this LinearLayout, so the views looked up below must carry these ids in
        // every chosen layout; any missing one stays null and is skipped later.
        LayoutInflater.from(getContext()).inflate(layoutId, this);

        setGravity(Gravity.CENTER);
        lottieView = findViewById(R.id.lottie_support_view);
        if (lottieView != null) {
            if (!TextUtils.isEmpty(imageAssetsFolder)) {
                lottieView.setImagesAssetsFolder(imageAssetsFolder);
            }

            lottieView.setLoop(false);
            // The Lottie view is shown only when a support animation path exists. Visibility here
            // decides which of the Lottie and icon branches every later method uses.
            if (TextUtils.isEmpty(supportLottiePath)) {
                lottieView.setVisibility(GONE);
            } else {
                lottieView.setVisibility(VISIBLE);
                lottieView.setStartAlpha(255);
                lottieView.setProgressAlpha(255);
            }
        }
        numberView = findViewById(R.id.support_num);

        if (numberView != null) {
            if (numberTextSize > 0) {
                numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberTextSize);
            }
        }

        iconView = findViewById(R.id.support_icon);
        if (iconView != null) {
            // The static icon and the Lottie view are mutually exclusive: the icon shows only when
            // no visible Lottie view exists.
            if (lottieView != null && lottieView.getVisibility() == View.VISIBLE) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
            }
        }
        updateAccessibility();
    }

    private void updateAccessibility() {
        // A fresh delegate is installed on each call. It reads the presenter lazily, so the
        // description always reflects the bean bound at the time of the query.
        setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Reported as a button so screen readers treat the whole control as one clickable
                // element.
                info.setClassName(Button.class.getName());
                if (presenter == null || presenter.getSupportBean() == null) {
                    return;
                }
                SupportBean bean = presenter.getSupportBean();
                boolean selected = CommentSupportKeys.isSupported(bean);
                long supportNum = bean.getSupportNum();
                String descriptionText;
                if (selected) {
                    // The description includes the count only when it is positive. For example, a
                    // supported bean with 12 yields the selected phrase that mentions 12 others.
                    descriptionText = supportNum > 0 ? "已选定与另外" + bean.getSupportNum() + "人一起点赞" : "已选定，点赞";
                } else {
                    descriptionText = supportNum > 0 ? "与另外" + bean.getSupportNum() + "人一起点赞": "点赞";
                }
                info.setContentDescription(descriptionText);
            }

            @Override
            public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                if (event != null) {
                    try {
                        List<CharSequence> eventList = event.getText();
                        if (eventList != null) {
                            eventList.size();
                        }
                    } catch (Throwable t) {
                    }
                }
                super.onPopulateAccessibilityEvent(host, event);
            }
        });
    }

    /**
     * The icon branch runs only when an animation is requested. Otherwise, control falls to the
     * Lottie branch, which also handles the no-animation case by jumping to a frame.
     */
    private void playIconAnimation(boolean needAnim, boolean support) {
        if(iconView != null && iconView.getVisibility() == VISIBLE && needAnim){
            Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.news_comment_support_anim);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float p) {
                    // The returned value is fed into the loaded scale animation. At p = 0.33 the
                    // first segment gives 1.188. The second segment runs from 1.2 down to 1.2 −
                    // 0.75 × 0.34 = 0.945 at p = 0.67. The third runs from 0.95 up to about 0.9995
                    // at p = 1.
                    if (p < 0.33f) {
                        //第一阶段，放大到1.2
                        return 3.6f * p;
                    } else if (p < 0.67f) {
                        //第二阶段，缩小到0.95
                        return 1.2f - 0.75f * (p - 0.33f);
                    } else {
                        //第三阶段，放大到1
                        return 0.95f + 0.15f * (p - 0.67f);
                    }
                }
            });
            iconView.startAnimation(animation);
        } else if (lottieView != null && lottieView.getVisibility() == VISIBLE) {
            // A shared support animation cannot represent the unsupported state by playing, so
            // that state resets it to frame 0. Without animation, the supported state jumps to the
            // last frame (progress 1).
            if (support || !unsupportUsesSupport) {
                if (needAnim) {
                    lottieView.setProgress(0);
                    lottieView.playAnim();
                } else {
                    lottieView.setProgress(1.0f);
                }
            } else {
                lottieView.setProgress(0);
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void doSupport(boolean needAnim) {
        supported = true;
        currentIconRes = supportDrawableRes;
        currentNumberColorRes = supportNumberColorRes;
        currentLottiePath = supportLottiePath;
        currentNightLottiePath = supportNightLottiePath;
        applyTheme(false);
        playIconAnimation(needAnim, true);
        if (needAnim) {
            announceSupportState(true);
        }
    }

    @Override
    public void doUnSupport(boolean needAnim) {
        supported = false;
        currentIconRes = unsupportDrawableRes;
        currentNumberColorRes = unsupportNumberColorRes;
        currentLottiePath = unsupportLottiePath;
        currentNightLottiePath = unsupportNightLottiePath;
        applyTheme(false);
        playIconAnimation(needAnim, false);
        if (needAnim) {
            announceSupportState(false);
        }
    }

    @Override
    public void playVipSupportNumAnim(long oldNum, long newNum) {
        if (numberView == null) {
            return;
        }
        if (runningAnimator != null && runningAnimator.isRunning()) {
            runningAnimator.cancel();
        }
        // A change of at most one is written directly; larger jumps roll through the intermediate
        // numbers. For example, 10 to 11 is set at once, while 10 to 25 animates.
        if (Math.abs(newNum - oldNum) <= 1) {
            changeNumber(true, newNum);
        } else {
            runningAnimator = createNumberAnimator(this, oldNum, newNum);
            runningAnimator.start();
        }
    }

    @Override
    public void onBlockClicked() {
    }

    @Override
    public void applyTheme(boolean isDayMode) {
        if (numberView != null) {
            ThemeManager.getInstance().setTextColor(numberView, currentNumberColorRes);
            // A non-zero fixed number color is applied after the state color and replaces it, so
            // the count then keeps one color in both states.
            if (numberTextColorRes != 0) {
                ThemeManager.getInstance().setTextColor(numberView, numberTextColorRes);
            }
        }

        if (iconView != null && iconView.getVisibility() == VISIBLE) {
            // A drawable supplied by the presenter takes precedence over the state's icon
            // resource.
            Drawable drawable = presenter != null ? presenter.getCurrentDrawable() : null;
            if (drawable != null) {
                iconView.setImageDrawable(drawable);
            } else {
                ThemeManager.getInstance().setImageDrawable(iconView, currentIconRes);
            }
        }

        if (lottieView != null && lottieView.getVisibility() == VISIBLE) {
            // The animation is replaced only when both the day and night paths are non-empty.
            // Cancelling first stops the old file before setAnimation swaps it.
            if (!TextUtils.isEmpty(currentNightLottiePath) && !TextUtils.isEmpty(currentLottiePath)) {
                lottieView.cancelAnim();
                if (ThemeManager.getInstance().isDarkMode()) {
                    lottieView.setAnimation(currentNightLottiePath);
                } else {
                    lottieView.setAnimation(currentLottiePath);
                }
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (presenter != null) {
            return presenter.handleTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and removing in onDetachedFromWindow ties theme callbacks to window
        // attachment.
        ThemeManager.getInstance().addListener(this);
        if (presenter != null) {
            presenter.attachView(this);
        } else {
            pendingAttach = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Animations are cancelled before the presenter detaches, so no frame runs against a
        // detached presenter. super is called last.
        ThemeManager.getInstance().removeListener(this);
        if (lottieView != null && lottieView.getVisibility() != GONE) {
            lottieView.cancelAnim();
        }
        if (runningAnimator != null && runningAnimator.isRunning()) {
            runningAnimator.cancel();
        }

        if (presenter != null) {
            presenter.onDetachedFromWindow();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void doLongClickStart() {
    }

    @Override
    public void doLongClickEnd() {
    }

    public static class StateChangedListener {

    }

    public static class LongClickStatusListener {

    }

    /**
     * Snapshots the view's configuration fields at construction, after the inflateLayout fallbacks
     * have filled the Lottie paths and asset folder. The view is held through a SoftReference.
     */
    public static class AttrBuilder {
        private SoftReference<CommonSupportView> viewRef;
        private int layoutResId;
        private int unsupportDrawableRes;
        private int supportDrawableRes;
        private String supportNightLottiePath;
        private String unsupportNightLottiePath;
        private String unsupportLottiePath;
        private String supportLottiePath;
        private int unsupportNumberColorRes;
        private int supportNumberColorRes;
        private int numberTextSize;
        private int layoutStyle;
        private String imageAssetsFolder;
        private String extraText;
        private int zeroMode;
        private int numberTextColorRes;
        private String zeroText;

        public AttrBuilder(CommonSupportView view) {
            viewRef = new SoftReference<>(view);
            layoutResId = view.layoutResId;
            unsupportDrawableRes = view.unsupportDrawableRes;
            supportDrawableRes = view.supportDrawableRes;
            unsupportLottiePath = view.unsupportLottiePath;
            supportLottiePath = view.supportLottiePath;
            supportNightLottiePath = view.supportNightLottiePath;
            unsupportNightLottiePath = view.unsupportNightLottiePath;
            unsupportNumberColorRes = view.unsupportNumberColorRes;
            supportNumberColorRes = view.supportNumberColorRes;
            numberTextSize = view.numberTextSize;
            layoutStyle = view.layoutStyle;
            imageAssetsFolder = view.imageAssetsFolder;
            extraText = view.extraText;
            zeroMode = view.zeroMode;
            numberTextColorRes = view.numberTextColorRes;
            zeroText = view.zeroText;
        }

    }

    public void setOnStateChangedListener(StateChangedListener listener) {

    }

    public void setOnLongClickStatusListener(LongClickStatusListener listener) {

    }

    /**
     * Each call builds a new snapshot, so later field changes on the view are not reflected in
     * earlier builders.
     */
    public AttrBuilder getAttrBuilder() {
        return new AttrBuilder(this);
    }

    /**
     * Returns null until a presenter is bound.
     */
    public SupportBean getSupportBean() {
        return presenter == null ? null : presenter.getSupportBean();
    }
}
