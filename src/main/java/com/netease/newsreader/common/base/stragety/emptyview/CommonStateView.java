/*
 * Shows an empty, error or notice page inside a LinearLayout: an optional image, a title, up to
 * two buttons and a back arrow, all inflated from a layout in onFinishInflate. Callers fill it
 * through setState, setStateWithSecondButton, setStateFull, setStateText or setLinkText. The
 * setState, setStateFull and setStateText methods store the image resource and end with
 * refreshTheme, which picks colours and drawables for themeStyle and then notifies the listener.
 * Clicks on any part, or on the view itself, are routed through onClick to a
 * StateViewController.StateClickListener. When nested scrolling is enabled, vertical drags are
 * taken from the children and forwarded to a nested-scrolling parent as pre-scroll deltas.
 */
package com.netease.newsreader.common.base.stragety.emptyview;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewConfigurationCompat;

import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.res.ViewIds;
import res.AppLayouts;
import app.res.ColorRes2;
import app.res.DrawableIds;

import app.sysinfo.SystemUtils2;

import app.theme.ThemeManager2;

import app.touch.ViewUtils;

public class CommonStateView extends ThemeLinearLayout implements View.OnClickListener, NestedScrollingChild {
    /**
     * Last image id passed in. refreshTheme re-resolves it for the theme, and syncSpaceWeight
     * treats a value of 0 or below as no image.
     */
    @DrawableRes
    protected int imageResId;
    /**
     * Applied as the themed background in refreshTheme, where 0 means none. Themes 0, 2 and 3
     * overwrite it on every refresh, so a value from setBackgroundRes only survives for other
     * theme values such as 1.
     */
    @DrawableRes
    protected int backgroundRes;
    protected ImageView stateImage;
    protected ThemeImageView backButton;
    protected TextView stateTitle;
    protected TextView stateButton;
    protected TextView stateSecondButton;
    /**
     * Read only by refreshTheme; setStateViewTheme changes it without refreshing, so a refresh
     * must follow before the change shows.
     */
    protected int themeStyle = 0;//0-新闻阅读 1-纯黑 2-跟随系统变化，3-跟随系统变化 透明背景
    /**
     * ----------event相关---------
     **/
    private StateViewController.StateClickListener listener;
    /**
     * Reference point for drags: the DOWN position, which onTouchEvent then moves to each MOVE it
     * forwards as a pre-scroll.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Paging touch slop from ViewConfiguration, set in the constructor. A vertical drag must
     * exceed it before it counts as a scroll.
     */
    private int touchSlop;//最小滑动距离
    /**
     * Set once a pre-scroll has been dispatched in the current gesture, after which every MOVE is
     * forwarded without the slop check. stopNestedScroll clears it.
     */
    private boolean nestedPreScrolled;
    /**
     * Output arrays reused by every dispatchNestedPreScroll call, so no arrays are allocated per
     * MOVE; their contents are not read here.
     */
    private final int[] offsetInWindow = new int[2];
    private final int[] consumed = new int[2];
    /**
     * Does the nested-scrolling bookkeeping, and every NestedScrollingChild method here delegates
     * to it. It is created in the constructor, so it exists before onFinishInflate runs.
     */
    private NestedScrollingChildHelper scrollingChildHelper;

    /**
     * Inflation constructor that forwards a default style attribute of 0 to the three-argument
     * constructor, which sets up nested scrolling.
     */
    public CommonStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Gives the first spacer the same weight as the second. The weight is written into the
     * existing LayoutParams without a setLayoutParams call, so it takes effect on the next layout
     * pass.
     */
    public void syncSpaceWeight() {
        LinearLayout.LayoutParams lpSpace2 = (LinearLayout.LayoutParams) findViewById(ViewIds.state_view_space1).getLayoutParams();
        LinearLayout.LayoutParams lpSpace3 = (LinearLayout.LayoutParams) findViewById(ViewIds.state_view_space2).getLayoutParams();
        lpSpace2.weight = lpSpace3.weight;

        // With no image shown, re-setting the title's own params requests a layout, which also
        // picks up the new spacer weight.
        if (ViewUtils.isInvisible(stateImage) || imageResId <= 0) {
            LinearLayout.LayoutParams lpTitle = (LinearLayout.LayoutParams) stateTitle.getLayoutParams();
            stateTitle.setLayoutParams(lpTitle);
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return scrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return scrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Marks the gesture as scrolling before delegating, so onTouchEvent keeps forwarding MOVEs
     * without re-checking the slop, even if no parent consumed anything.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        nestedPreScrolled = true;
        return scrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return scrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * Text sizes go to TextView.setTextSize, so they are scaled sp. Colours and the button
     * background go through ThemeManager2. Only the title and the main button are styled, and
     * passing sync as true evens out the spacer weights first.
     */
    public void setTextStyle(float titleSize, float btnSize, int titleColor, int btnTextColor, int btnBackgroundColor, boolean sync) {
        if (sync) {
            syncSpaceWeight();
        }

        stateTitle.setTextSize(titleSize);
        ThemeManager2.getInstance().setTextColor(stateTitle, titleColor);

        stateButton.setTextSize(btnSize);
        ThemeManager2.getInstance().setTextColor(stateButton, btnTextColor);
        ThemeManager2.getInstance().setViewBackgroundDrawable(stateButton, btnBackgroundColor);
    }

    /**
     * Sets up the second button and then hands the image, title and main button to setState. Each
     * second-button argument of 0 or below is skipped, and if the layout has no second button,
     * that whole part is skipped.
     */
    public void setStateWithSecondButton(@DrawableRes int imgResId, @StringRes int titleResId, @StringRes int btnResId, @StringRes int btnSecondResId, @ColorRes int btnSecondColor, @DrawableRes int btnSecondDrawable, StateViewController.StateClickListener listener) {
        if (stateSecondButton != null) {
            // Example: btnSecondResId 0 hides the second button with GONE and leaves the main
            // button's margin untouched.
            stateSecondButton.setVisibility(btnSecondResId > 0 ? VISIBLE : GONE);
            if (btnSecondResId > 0) {
                stateSecondButton.setText(btnSecondResId);
                // With a second button shown, the main button gets a 40dp top margin.
                if (stateButton != null && stateButton.getLayoutParams() instanceof MarginLayoutParams) {
                    ((MarginLayoutParams) stateButton.getLayoutParams()).topMargin = (int) ScreenUtils.dp2px(40);
                    stateButton.requestLayout();
                }
            }
            if (btnSecondColor > 0) {
                // Only the default colour of the resolved list is applied, so pressed or disabled
                // colour states are not carried over.
                ColorStateList colorStateList = ThemeManager2.getInstance().resolveColorStateList(getContext(), btnSecondColor);
                if (colorStateList != null) {
                    stateSecondButton.setTextColor(colorStateList.getDefaultColor());
                }
            }
            if (btnSecondDrawable > 0) {
                Drawable drawable = ThemeManager2.getInstance().resolveDrawable(getContext(), btnSecondDrawable);
                if (drawable != null) {
                    // setCompoundDrawables needs bounds set first; the intrinsic size draws the
                    // icon at its natural size to the right of the text.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    stateSecondButton.setCompoundDrawables(null, null, drawable, null);
                }
            }
        }
        // Runs last so that its closing refreshTheme sees the new image and listener.
        setState(imgResId, titleResId, btnResId, listener);
    }

    /**
     * Stores the image and listener, then shows only the parts whose resource id is positive.
     */
    public void setState(@DrawableRes int imgResId, @StringRes int titleResId, @StringRes int btnResId, StateViewController.StateClickListener listener) {
        this.imageResId = imgResId;
        this.listener = listener;

        // A non-positive image id leaves the previous image and its visibility as they were; it
        // does not hide the image.
        if (imgResId > 0 && stateImage != null) {
            stateImage.setImageResource(imgResId);
            stateImage.setVisibility(View.VISIBLE);
        }

        if (stateTitle != null) {
            // The title becomes INVISIBLE rather than GONE, so it keeps its space; the main button
            // is removed with GONE.
            stateTitle.setVisibility(titleResId > 0 ? View.VISIBLE : View.INVISIBLE);
            if (titleResId > 0) {
                stateTitle.setText(titleResId);
            }
        }
        if (stateButton != null) {
            stateButton.setVisibility(btnResId > 0 ? View.VISIBLE : View.GONE);
            if (btnResId > 0) {
                stateButton.setText(btnResId);
            }
        }
        // Re-resolves imgResId and the colours for the current theme, then calls
        // listener.onStyleUpdate.
        refreshTheme();
    }

    /**
     * Layout inflated into this view by onFinishInflate. Any replacement must contain the image,
     * title, button and back views under the same ids, because click listeners are set on them
     * directly.
     */
    protected int getLayoutId() {
        return AppLayouts.news_base_state_view_lay;
    }

    public TextView getStateViewBtn() {
        return stateButton;
    }

    public ImageView getStateViewImg() {
        return stateImage;
    }

    public TextView getStateViewTitle() {
        return stateTitle;
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return scrollingChildHelper.hasNestedScrollingParent();
    }

    /**
     * Changes only the image and a literal title string and keeps the current listener and
     * buttons. A null or empty title becomes INVISIBLE.
     */
    public void setStateText(@DrawableRes int img, String title) {
        this.imageResId = img;

        if (imageResId > 0 && stateImage != null) {
            stateImage.setImageResource(imageResId);
        }

        if (stateTitle != null) {
            stateTitle.setVisibility(TextUtils.isEmpty(title) ? INVISIBLE : VISIBLE);
            ViewUtils.setText(stateTitle, title);
        }
        refreshTheme();
    }

    /**
     * Like setState, but takes the title as a string and can attach an icon to the title with 3dp
     * padding.
     */
    public void setStateFull(@DrawableRes int imgResId, String title, @DrawableRes int titleIconResId, @StringRes int btnResId, StateViewController.StateClickListener listener) {
        this.imageResId = imgResId;
        this.listener = listener;

        // Unlike setState, this does not make the image visible, so an image hidden by setLinkText
        // stays hidden.
        if (imgResId > 0 && stateImage != null) {
            stateImage.setImageResource(imgResId);
        }

        if (stateTitle != null) {
            stateTitle.setVisibility(TextUtils.isEmpty(title) ? INVISIBLE : VISIBLE);
            ViewUtils.setText(stateTitle, title);
            // A zero icon id leaves any icon from an earlier call in place.
            if (titleIconResId > 0) {
                ThemeManager2.getInstance().setTextDrawablesWithPadding(stateTitle, (int) ScreenUtils.dp2px(3), titleIconResId, 0, 0, 0);
            }
        }
        if (stateButton != null) {
            stateButton.setVisibility(btnResId > 0 ? View.VISIBLE : View.GONE);
            if (btnResId > 0) {
                stateButton.setText(btnResId);
            }
        }
        refreshTheme();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return scrollingChildHelper.isNestedScrollingEnabled();
    }

    /**
     * Turns the page into a text-only message. It hides the button and image and gives the title
     * LinkMovementMethod so clickable spans in linkText respond to taps. The title's visibility is
     * left unchanged, refreshTheme is not called, and resetState undoes this.
     */
    public void setLinkText(CharSequence linkText) {
        ViewUtils.setGone(stateButton, stateImage);
        stateTitle.setText(linkText);
        stateTitle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The back view finishes the hosting Activity and never reaches the listener. For any other
     * view, onRootClick fires first, followed by the callback that matches the clicked id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.state_view_back) {
            // A context that only wraps an Activity fails this check, so the back click then does
            // nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            return;
        } else if (listener == null) {
            return;
        }

        listener.onRootClick();

        int id = v.getId();
        if (id == ViewIds.state_view_img) {
            listener.onImageClick(v);
        } else if (id == ViewIds.state_view_title) {
            listener.onTitleClick(v);
        } else if (id == ViewIds.state_view_btn) {
            listener.onButtonClick(v);
        } else if (id == ViewIds.state_view_btn_second) {
            listener.onSecondButtonClick(v);
        }
    }

    /**
     * Inflates the content layout into this view after its own XML children are inflated, then
     * caches the parts and routes their clicks here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), getLayoutId(), this);

        stateImage = findViewById(ViewIds.state_view_img);
        stateTitle = findViewById(ViewIds.state_view_title);
        stateButton = findViewById(ViewIds.state_view_btn);
        backButton = findViewById(ViewIds.state_view_back);
        stateSecondButton = findViewById(ViewIds.state_view_btn_second);
        stateImage.setOnClickListener(this);
        stateTitle.setOnClickListener(this);
        stateButton.setOnClickListener(this);
        ViewUtils.setOnClickListener(stateSecondButton, this);
        backButton.setOnClickListener(this);

        // Taps on empty space arrive with this view's id, which matches no child id, so only
        // onRootClick fires.
        setOnClickListener(this);
    }


    /**
     * Acts only when nested scrolling is enabled. It starts a vertical nested scroll on DOWN and
     * takes the gesture from the children once a MOVE is mostly vertical and beyond touchSlop, so
     * onTouchEvent receives the rest. Otherwise it returns false, and taps still reach the
     * buttons.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (isNestedScrollingEnabled()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    stopNestedScroll();
                    break;
                case MotionEvent.ACTION_DOWN:
                    touchDownX = ev.getX();
                    touchDownY = ev.getY();
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                    break;
                case MotionEvent.ACTION_MOVE:
                    //判断是否做滑动处理
                    float x = ev.getX();
                    float y = ev.getY();

                    float distanceX = x - touchDownX;
                    float distanceY = y - touchDownY;

                    // Example with touchSlop 16: moving 5 px sideways and 20 px down intercepts,
                    // while moving 30 px sideways and 20 px down does not.
                    if (Math.abs(distanceY) > touchSlop && Math.abs(distanceY) > Math.abs(distanceX)) {
                        return true;
                    }
                    break;
            }
        }

        return false;
    }

    /**
     * With nested scrolling disabled this falls back to normal LinearLayout handling. Otherwise it
     * consumes every event and never calls super.onTouchEvent, so a tap on empty space does not
     * reach onClick on this path.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isNestedScrollingEnabled()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Stopping clears nestedPreScrolled, so the next gesture must pass the slop check
                // again.
                touchDownX = 0;
                touchDownY = 0;
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                //判断是否做滑动处理
                float x = ev.getX();
                float y = ev.getY();

                // The sign is reversed (down point minus current). Dragging the finger up
                // therefore gives a positive dy, which is the scroll sign nested parents use. dy
                // is the change since the last forwarded MOVE, or since DOWN for the first one.
                float distanceX = touchDownX - x;
                float distanceY = touchDownY - y;
                // Example with touchSlop 16: DOWN at y 300 and a MOVE to y 280 give distanceY 20.
                // That is more than 16 and more than the horizontal distance, so 20 is dispatched
                // and the reference point moves to 280. Later small steps, such as 3 px, are then
                // sent directly. The int cast truncates, so a 2.7 px step goes out as 2 while the
                // reference still moves by the full 2.7.
                if (nestedPreScrolled || (Math.abs(distanceY) > Math.abs(distanceX) && Math.abs(distanceY) > touchSlop)) {
                    dispatchNestedPreScroll(0, (int) distanceY, consumed, offsetInWindow);
                    touchDownX = x;
                    touchDownY = y;
                }
                break;
            // Reached when no child took the DOWN. If onInterceptTouchEvent already started the
            // nested scroll, the helper just reports the existing parent.
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
        }
        return true;
    }

    /**
     * Picks resources by themeStyle. Theme 0 resolves the image, title colour, button and back
     * drawables through the resolve calls and sets a fixed background. Themes 2 and 3 use the get
     * calls and leave the title colour unresolved. Any other value uses the raw ids, and theme 1
     * then skips all image, text and button styling.
     */
    @Override
    public void refreshTheme() {
        int img = imageResId;
        int title = ColorRes2.bee_Black33;
        // Used below as the main button's text colour; every branch assigns it.
        int second;
        int btn = DrawableIds.news_base_empt_btn_bg;
        int back = DrawableIds.base_actionbar_back;
        if (themeStyle == 0) {
            img = ThemeManager2.getInstance().resolveDrawableRes(getContext(), imageResId);
            title = ThemeManager2.getInstance().resolveColorRes(getContext(), ColorRes2.bee_Black33);
            second = ThemeManager2.getInstance().resolveColorRes(getContext(), ColorRes2.bee_Black33);
            btn = ThemeManager2.getInstance().resolveDrawableRes(getContext(), btn);
            back = ThemeManager2.getInstance().resolveDrawableRes(getContext(), back);
            // Theme 0 applies the background here and records it, and it is applied again through
            // setThemeBackgroundResId below.
            ThemeManager2.getInstance().setViewBackgroundDrawable(this, ColorRes2.bee_BG_FF);
            backgroundRes = ColorRes2.bee_BG_FF;
        } else if (themeStyle == 2 || themeStyle == 3) {
            img = ThemeManager2.getInstance().getDrawableRes(getContext(), imageResId);
            second = ThemeManager2.getInstance().getColorRes(getContext(), ColorRes2.bee_Black33);
            btn = ThemeManager2.getInstance().getDrawableRes(getContext(), btn);
            back = ThemeManager2.getInstance().getDrawableRes(getContext(), back);
            if (themeStyle == 3) {
                backgroundRes = ColorRes2.transparent;
            } else {
                backgroundRes = ColorRes2.bee_black_nodrak;
            }
        } else {
            second = ColorRes2.bee_Black33;
        }

        if (themeStyle != 1) {
            // A non-positive id leaves the current image drawable in place.
            if (img > 0) {
                ThemeManager2.getInstance().setImageDrawable(stateImage, img);
            }
            ThemeManager2.getInstance().setTextColor(stateTitle, title);
            ThemeManager2.getInstance().setTextColor(stateButton, second);
            ThemeManager2.getInstance().setViewBackgroundDrawable(stateButton, btn);
            ThemeManager2.getInstance().setImageDrawable(backButton, back);
        }
        // 0 means no background resource, so the base theme refresh is skipped as well.
        if (backgroundRes != 0) {
            setThemeBackgroundResId(backgroundRes);
            if (themeStyle != 1) {
                super.refreshTheme();
            }
        }
        // Lets the owner restyle its own parts after every refresh, including the one at the end
        // of each setState variant.
        if (listener != null) {
            listener.onStyleUpdate(this);
        }
    }

    /**
     * Shows or hides the container around the back arrow, whose click onClick handles by finishing
     * the Activity.
     */
    public void setActionBarEnable(boolean actionBarEnable) {
        ViewUtils.setVisibility(findViewById(ViewIds.state_view_back_container), actionBarEnable ? View.VISIBLE : View.GONE);
    }

    /**
     * Undoes what setLinkText and the setState variants left: the image, title and main button show
     * again, the title is empty and plain, and the second button is hidden.
     */
    public void resetState() {
        ViewUtils.setVisible(stateImage, true);
        ViewUtils.setVisible(stateButton, true);
        ViewUtils.setGone(stateSecondButton);
        stateTitle.setVisibility(View.VISIBLE);
        // The title stays VISIBLE even when empty, so it keeps its space until the next state is
        // set.
        stateTitle.setText("");
        // Removing the movement method stops the title from handling the link taps that
        // setLinkText enabled.
        stateTitle.setMovementMethod(null);
    }

    /**
     * Sets the drawable directly, so a later refreshTheme with any theme other than 1 replaces it
     * with the themed default back arrow.
     */
    public void setBackBtnResource(@DrawableRes int res) {
        ThemeManager2.getInstance().setImageDrawable(backButton, res);
    }

    /**
     * Takes effect only at the next refreshTheme, and only for themes that do not overwrite it.
     */
    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    /**
     * Stretches the view to MATCH_PARENT height whenever it has layout params, replacing any
     * height from setViewHeight or setStateViewWHRatio; expand only decides whether the two
     * spacers are shown.
     */
    public void setFullScreen(boolean expand) {
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (getLayoutParams() != null) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(layoutParams);
        }

        // GONE spacers take no room, so their weights no longer affect where the content sits.
        findViewById(ViewIds.state_view_space1).setVisibility(expand ? View.VISIBLE : View.GONE);
        findViewById(ViewIds.state_view_space2).setVisibility(expand ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        scrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * Stores the theme without refreshing; a refreshTheme or setState call must follow before it
     * shows.
     */
    public void setStateViewTheme(int themeStyle) {
        this.themeStyle = themeStyle;
    }

    /**
     * Height is the screen width divided by the ratio, and 0 is ignored so there is no division by
     * zero. Example: a 1080 px wide screen with ratio 1.5 gives 720 px. The view must already have
     * layout params.
     */
    public void setStateViewWHRatio(float whRatio) {
        if (whRatio != 0) {
            final ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = (int) (SystemUtils2.getScreenWidth(true) / whRatio);
            setLayoutParams(layoutParams);
        }
    }

    /**
     * Height in pixels; ignored when the view has no layout params yet.
     */
    public void setViewHeight(int height) {
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (getLayoutParams() != null) {
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return scrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedPreScrolled = false;
        scrollingChildHelper.stopNestedScroll();
    }

    /**
     * Nested scrolling starts disabled; StateViewController turns it on through
     * setNestedScrollingEnabled when configured to.
     */
    public CommonStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        scrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(false);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }
}
