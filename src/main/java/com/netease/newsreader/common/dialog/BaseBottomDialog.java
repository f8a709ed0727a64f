/*
 * Base for bottom-sheet dialog fragments. A subclass supplies a layout, which onCreateView
 * inflates, gives either a rounded background or a one-shot size listener, and wraps in a
 * TouchSlideView. onCreateDialog builds a BottomSheetDialog whose style depends on adjustNothing
 * and adds a key listener. onStart then finds the sheet container, sizes it from computeMaxHeight
 * and the peek settings, and sets the behavior's first state, so the configuration flags must be
 * set before these lifecycle calls read them. When dismiss checks are enabled, dismiss and the
 * back key first ask getDismissChecker(0), and a checker that intercepts routes the close to
 * onCloseRequested. show first dismisses other panels that host the same content class, then adds
 * this fragment under its class name.
 */
package com.netease.newsreader.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.toplayer.TopViewLayerManager;
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel;
import com.netease.newsreader.common.dialog.view.TouchSlideView;

import java.lang.reflect.Field;
import java.util.List;

import callback.KeyEventListener;

import app.res.ColorRes2;
import app.res.DimenIds;
import app.res.StyleIds;
import app.res.ViewIds;

import app.sysinfo.DisplayHelper;
import app.sysinfo.SystemUtils2;

import app.theme.ThemeManager2;

/**
 * 底部弹出对话框
 */
public abstract class BaseBottomDialog extends BottomSheetDialogFragment implements TouchSlideView.SlideListener, ThemeManager2.ThemeListener {
    /**
     * Inflated in onCreateView and then wrapped by a TouchSlideView, so it is null until then.
     * refreshLayout must only be called after the view exists.
     */
    private View contentView;
    /**
     * Taken from the sheet container in onStart and null before the first onStart, which is why
     * the pre-draw listeners check it before use.
     */
    private BottomSheetBehavior<FrameLayout> behavior;
    private FrameLayout bottomSheetLayout;
    /**
     * onStart reads expanded together with collapsed. Expanded and not collapsed opens fully.
     * Expanded and collapsed opens collapsed with a peek of 60% of the screen. Not expanded fixes
     * the sheet at half the screen height.
     */
    private boolean expanded = true;//是否展开
    protected boolean matchParentHeight = false;//是否最大高度
    private boolean collapsed = false;//初始是否为收起状态
    private boolean noBackground = false;
    private boolean noDim = false;  // 不要遮罩层
    /**
     * Filled on the first computeMaxHeight call and reused afterwards, so setHeightOffset has to
     * be called before that first call to take effect.
     */
    private int cachedMaxHeight = 0;//缓存最大高度
    private boolean peekLocked = false;//尺寸锁死，为TRUE时，将不会根据内容调整大小
    private boolean adjustNothing = false;//键盘占位
    protected boolean dismissCheckEnabled = false;
    protected boolean draggable = true;
    protected boolean keyBlocked = false; // 禁止键盘事件
    protected boolean touchBlocked = false;
    protected boolean topLayerEnabled = false;
    /**
     * A positive value replaces the MATCH_PARENT or WRAP_CONTENT choice in getPeekHeight3.
     */
    protected int peekHeightOverride = 0;

    private DialogInterface.OnDismissListener dismissListener;
    private int heightOffset = 0;
    /**
     * Remembered so the next onStart can remove it before adding a new one; otherwise callbacks
     * would pile up on the behavior.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;

    /**
     * 获取布局资源ID
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /*
     * 获取关闭检查器
     */
    public DismissChecker getDismissChecker(int level) {
        return null;
    }

    public void onCloseRequested(BaseBottomDialog dialog) {
    }

    /**
     * True only when checks are enabled, a checker exists for this level, and it intercepts. True
     * sends the close to onCloseRequested instead of dismissing.
     */
    protected boolean shouldInterceptClose(int level) {
        DismissChecker checker = getDismissChecker(level);
        return dismissCheckEnabled && checker != null && checker.shouldInterceptClose(this);
    }

    /**
     * 刷新布局
     */
    public void refreshLayout() {
        contentView.requestLayout();
    }

    /**
     * Caps the requested height at computeMaxHeight: with a maximum of 1800 and a request of 2500
     * the sheet gets 1800. Before onStart has found the container, the call does nothing.
     */
    protected void setContentHeight(int contentHeight) {
        if (bottomSheetLayout != null) {
            ViewGroup.MarginLayoutParams layoutParams = ((CoordinatorLayout.LayoutParams) bottomSheetLayout.getLayoutParams());
            layoutParams.height = Math.min(computeMaxHeight(), contentHeight);
            bottomSheetLayout.requestLayout();
        }
    }

    protected void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    protected void setPeekLocked(boolean locked) {
        this.peekLocked = locked;
    }

    protected void setNoBackground(boolean noBackground) {
        this.noBackground = noBackground;
    }

    public void setDraggable(boolean enabled) {
        draggable = enabled;
    }

    protected View getContent() {
        return contentView;
    }

    protected void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setMatchParentHeight(boolean isFull) {
        matchParentHeight = isFull;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    protected void setNoDim(boolean noDim) {
        this.noDim = noDim;
    }

    public void setAdjustNothing(boolean adjustNothing) {
        this.adjustNothing = adjustNothing;
    }

    /*
     * 高度的偏移值
     */
    public void setHeightOffset(int offset) {
        heightOffset = offset;
    }

    public int getHeightOffset() {
        return heightOffset;
    }

    /**
     * 关闭其它的面板
     */
    private void dismissOtherPanels(FragmentManager fm) {
        if (fm == null) return;
        List<Fragment> ls = fm.getFragments();
        if (ls == null) return;

        for (Fragment fragment : ls) {
            if (fragment == this) continue;
            // Acts only when this dialog is itself a FragmentPagePanel. Another FragmentPagePanel
            // is dismissed when both have a content fragment and the two content fragments are of
            // exactly the same class.
            if (fragment instanceof FragmentPagePanel && this instanceof FragmentPagePanel) {
                FragmentPagePanel panel1 = (FragmentPagePanel) fragment;
                if (panel1.getContentFragment() != null) {
                    FragmentPagePanel panel2 = ((FragmentPagePanel) this);
                    if (panel2.getContentFragment() != null) {
                        if (panel1.getContentFragment().getClass() == panel2.getContentFragment().getClass()) {
                            ((DialogFragment) fragment).dismissAllowingStateLoss();
                        }
                    }
                }
            }
        }
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void showAllowingStateLoss(FragmentManager fm) {
        //替换重名的下拉面板
        try {
            dismissOtherPanels(fm);

            // The fragment is added by its own transaction rather than through super.show, so
            // DialogFragment's private mDismissed and mShownByMe flags are set here by reflection.
            // Any exception, including a field that cannot be found, is only printed and the
            // dialog is not added.
            Field dismissField = DialogFragment.class.getDeclaredField("mDismissed");
            dismissField.setAccessible(true);
            dismissField.set(this, false);
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(this, getClass().getName());
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        //替换重名的下拉面板
        try {
            dismissOtherPanels(fm);

            Field dismissField = DialogFragment.class.getDeclaredField("mDismissed");
            dismissField.setAccessible(true);
            dismissField.set(this, false);
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);

            FragmentTransaction ft = fm.beginTransaction();
            // The tag argument is not used; the fragment is always added under its class name.
            ft.add(this, getClass().getName());
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyTheme(boolean isDark) {
        // A transparent dialog gets no themed background, but the navigation bar colour is still
        // set once a window exists.
        if (!noBackground) {
            ThemeManager2.getInstance().setViewBackgroundDrawable(contentView, ColorRes2.bee_BG_FF);
        }
        if(getDialog() != null && getDialog().getWindow() != null) {
            DisplayHelper.setNavigationBarColor(getDialog().getWindow(), ColorRes2.bee_BG_FF, true);
        }
    }

    @Override
    public void dismiss() {
        try {
            // When the checker intercepts the close, the dialog stays open and onCloseRequested
            // decides what happens. Otherwise it is removed, allowing state loss. Exceptions are only
            // logged.
            if (shouldInterceptClose(0)) {
                onCloseRequested(this);
            } else {
                super.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            NTLog.e("BaseBottomDialog", e);
        }
    }

    /**
     * Closes through DialogFragment.dismiss directly, skipping the checker and the state-loss
     * variant used by dismiss.
     */
    public void superDismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume pushes the window's decor view and onPause pops it under the same condition, so
        // each pause pops the key pushed by the matching resume.
        if (topLayerEnabled && getDialog() != null && getDialog().getWindow() != null) {
            TopViewLayerManager.instance().popTopViewKey();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (topLayerEnabled && getDialog() != null && getDialog().getWindow() != null) {
            TopViewLayerManager.instance().pushTopViewKey(getDialog().getWindow().getDecorView());
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        if (!noBackground) {
            contentView.setBackgroundResource(ColorRes2.bee_BG_FF);
            contentView.setOutlineProvider(new ViewOutlineProvider() {
                //设置圆角效果
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is extended below the view by one radius, so only the top
                    // corners show as rounded. The peek height also follows the view's height
                    // unless the peek is locked or the sheet starts collapsed.
                    outline.setRoundRect(0, 0, view.getWidth(), (int) (view.getHeight() + getResources().getDimension(DimenIds.bottom_dialog_bg_radius)), getResources().getDimension(DimenIds.bottom_dialog_bg_radius));
                    // For example, a view 900 pixels tall with a peek of 600 makes the peek 900
                    // the next time the outline is computed.
                    if (view.getHeight() != getBehavior(BaseBottomDialog.this).getPeekHeight() && !getPeekLocked(BaseBottomDialog.this) && !isCollapsed(BaseBottomDialog.this)) {
                        getBehavior(BaseBottomDialog.this).setPeekHeight(view.getHeight());
                    }
                }
            });
            contentView.setClipToOutline(true);
        } else {
            // Without a background there is no outline callback, so a pre-draw listener sets the
            // peek from the content height instead. It removes itself after the first pass, so
            // only the first drawn height is used.
            contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    //背景透明时，无圆角，需直接动态调整peek值
                    if (getBehavior(BaseBottomDialog.this) != null) {
                        if (BaseBottomDialog.getContentView(BaseBottomDialog.this).getHeight() != getBehavior(BaseBottomDialog.this).getPeekHeight() && !getPeekLocked(BaseBottomDialog.this) && !isCollapsed(BaseBottomDialog.this)) {
                            getBehavior(BaseBottomDialog.this).setPeekHeight(getContentView(BaseBottomDialog.this).getHeight());
                        }
                    }
                    getContentView(BaseBottomDialog.this).getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
        if (matchParentHeight) {
            // A second one-shot listener with the same rule. With both noBackground and
            // matchParentHeight set, both listeners run on the same pass.
            contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    //最大高度时，动态调整peek值
                    if (getBehavior(BaseBottomDialog.this) != null) {
                        if (BaseBottomDialog.getContentView(BaseBottomDialog.this).getHeight() != getBehavior(BaseBottomDialog.this).getPeekHeight() && !getPeekLocked(BaseBottomDialog.this) && !isCollapsed(BaseBottomDialog.this)) {
                            getBehavior(BaseBottomDialog.this).setPeekHeight(getContentView(BaseBottomDialog.this).getHeight());
                        }
                    }
                    getContentView(BaseBottomDialog.this).getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
        // Runs on the raw inflated content before it is wrapped, so subclasses can look up their
        // views here.
        onContentReady(contentView);
        // This dialog is the wrapper's SlideListener, answering isTouchEnabled, isSlideEnabled and
        // isSlideBlocked from its own flags.
        TouchSlideView slideView = new TouchSlideView(getActivity());
        slideView.setSlideListener(this);
        slideView.addView(contentView);
        // Registered on every view creation and removed only in onDestroy.
        ThemeManager2.getInstance().addListener(this);
        return slideView;
    }

    protected void onContentReady(View contentView) {

    }

    @Override
    public void onDestroy() {
        ThemeManager2.getInstance().removeListener(this);
        super.onDestroy();
    }

    private int computeMaxHeight() {
        // Only a positive cached value is reused. Without a context the result is 1920; otherwise
        // it is the usable height minus the offset, for example 2200 - 200 = 2000. A result of
        // zero or less is computed again on the next call.
        if (cachedMaxHeight > 0) return cachedMaxHeight;
        cachedMaxHeight = 1920;
        Context context = getContext();
        if (context != null) {
            cachedMaxHeight = DisplayHelper.getUsableHeight(getActivity()) - getHeightOffset();
        }
        return cachedMaxHeight;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        // With no context the default dialog is returned, and onStart's BottomSheetDialog check
        // then skips all sheet sizing.
        if (context == null) return super.onCreateDialog(savedInstanceState);
        // The style is picked when the dialog is built, so setAdjustNothing has no effect after
        // that.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), adjustNothing ? StyleIds.TransparentBottomSheetStyleInputAdjustNothing : StyleIds.TransparentBottomSheetStyle);
        bottomSheetDialog.setOnKeyListener(new KeyEventListener() {
            @Override
            public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                // While keyBlocked is set, every key, including back, is consumed here, so
                // onKeyBack never runs.
                if (keyBlocked) {
                    return true;
                }
                return BaseBottomDialog.this.onKeyBack(dialog1, keyCode, event);
            }
        });
        if (noDim) {
            bottomSheetDialog.getWindow().setDimAmount(0.0f);
        }
        return bottomSheetDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
            //默认隐藏软键盘
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            bottomSheetLayout = bottomSheetDialog.getDelegate().findViewById(ViewIds.design_bottom_sheet);
            if (bottomSheetLayout != null) {
                ViewGroup.MarginLayoutParams layoutParams = ((CoordinatorLayout.LayoutParams) bottomSheetLayout.getLayoutParams());
                behavior = BottomSheetBehavior.from(bottomSheetLayout);
                int peekHeight;
                // With a positive heightOffset the full maximum is used. Otherwise min() keeps
                // either the override, capped at the maximum, or the negative layout constant from
                // getPeekHeight3: with a maximum of 2000 and no override, WRAP_CONTENT (-2) is
                // smaller and becomes the height.
                if (heightOffset > 0) {
                    peekHeight = computeMaxHeight();
                }else {
                    peekHeight = Math.min(computeMaxHeight(), getPeekHeight3());
                }
                if (expanded) {
                    //展开状态
                    layoutParams.height = peekHeight;
                    if (!collapsed) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        // For example, a 2400-pixel screen gives a peek of 1440.
                        behavior.setPeekHeight((int) (SystemUtils2.getScreenHeight() * 0.6f));
                    }
                } else {
                    //收起状态
                    layoutParams.height = SystemUtils2.getScreenHeight() / 2;
                    // For example, a 2400-pixel screen gives both the height and the peek 1200, so
                    // the expanded sheet is half the screen.
                    behavior.setPeekHeight(SystemUtils2.getScreenHeight() / 2);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                // Runs on every onStart; the callback added by a previous call is replaced.
                if (bottomSheetCallback != null) {
                    behavior.removeBottomSheetCallback(bottomSheetCallback);
                }
                BottomSheetBehavior.BottomSheetCallback callback = createBottomSheetCallback(behavior);
                bottomSheetCallback = callback;
                if (callback != null) {
                    behavior.addBottomSheetCallback(callback);
                }
            }

        }
    }

    public BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        return behavior;
    }

    /*
     * 使用了默认的底部弹出行为后，设置这个回调接口，可以在弹出面板的各阶段回调事件
     */
    protected BottomSheetBehavior.BottomSheetCallback createBottomSheetCallback(BottomSheetBehavior behavior) {
        return null;
    }


    /**
     * Without an override this returns the negative constant MATCH_PARENT (-1) or WRAP_CONTENT
     * (-2), which onStart uses as a layout height rather than a pixel count.
     */
    protected int getPeekHeight3() {
        if (peekHeightOverride > 0) {
            return peekHeightOverride;
        }
        return matchParentHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean isTouchEnabled() {
        return draggable;
    }

    @Override
    public boolean isSlideEnabled() {
        return touchBlocked;
    }

    @Override
    public boolean isSlideBlocked() {
        return keyBlocked;
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
    }

    public boolean onKeyBack(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
        // Only the release of the back key is handled. When the close is intercepted the event is
        // consumed. Otherwise a non-cancelable dialog is dismissed directly and the event passes
        // on.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            boolean intercept = shouldInterceptClose(0);
            if (intercept) {
                onCloseRequested(this);
            } else if (!isCancelable()) {
                superDismiss();
            }
            //满足关闭条件时，拦截事件
            return intercept;
        }
        return false;
    }

    public interface DismissChecker {
        /**
         * True keeps the dialog open and sends the close to onCloseRequested.
         */
        boolean shouldInterceptClose(BaseBottomDialog dialog);
    }

    @Override
    public void onSlideBack() {

    }

    /**
     * Static accessors through which the anonymous outline and pre-draw classes in onCreateView
     * reach private state.
     */
    static boolean getPeekLocked(BaseBottomDialog dialog) {
        return dialog.peekLocked;
    }

    static BottomSheetBehavior getBehavior(BaseBottomDialog dialog) {
        return dialog.behavior;
    }

    static boolean isCollapsed(BaseBottomDialog dialog) {
        return dialog.collapsed;
    }

    static View getContentView(BaseBottomDialog dialog) {
        return dialog.contentView;
    }

}
