/*
 * Hosts a BottomSheetDelegate's content in a transparent bottom sheet and dismisses it when the
 * user pulls the sheet down from full height. onBehaviorReady runs its setup once: it sizes the
 * sheet and its peek from maxHeight and minHeight, with 300dp fallbacks, and adds a callback. That
 * callback forwards slides to the delegate, stores each resting state in state, and reads that
 * state back in shouldDismissOnSlide. Lifecycle, skin and dismiss events go to the delegate while
 * it is non-null; onDestroyView destroys and clears it.
 */
package com.netease.community.modules.publish.api.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import app.R;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import log.LogTag;
import sheet.BottomSheetDelegate;
import app.theme.ThemeSetter;

public class ReaderMotifPublishBottomDialog extends BaseBottomSheetFragment {

    /**
     * Named after the runtime class, so subclasses get their own log tag.
     */
    protected final INTTag logTag = LogTag.create(NTTagCategory.UI_BASE, getClass().getSimpleName());

    /**
     * Null-checked before every call and set to null in onDestroyView.
     */
    private BottomSheetDelegate sheetListener;

    /**
     * 默认预览高度
     */
    private final int defaultPeekHeight = (int) ScreenUtils.dp2px(300);
    /**
     * Fallback sheet height, used when maxHeight is zero or negative or smaller than minHeight.
     */
    private final int defaultHeight = (int) ScreenUtils.dp2px(300);

    /**
     * 防止重复添加Callback
     */
    private boolean callbackAttached = false;

    /**
     * stableState 是 expanded、behaviour 状态是 settling 且 slideOffset < 0.5 时 dismiss
     */
    private boolean shouldDismissOnSlide(float currSlideOffset) {
        // This diagnostic line prints only during settling and has no effect on the result.
        if (getBehaviorState() == BottomSheetBehavior.STATE_SETTLING) {
            NTLog.d(logTag, "checkDismis stableState: " + state + "  currOffset: " + currSlideOffset);
        }

        // All three conditions must hold: last rest expanded, now settling, offset under 0.5. For
        // example, if the user drags down from expanded and lets go at 0.4, the sheet dismisses;
        // settling from collapsed at any offset does not.
        return (state == BottomSheetBehavior.STATE_EXPANDED && getBehaviorState() == BottomSheetBehavior.STATE_SETTLING && currSlideOffset < 0.5F);
    }

    /**
     * 共性皮肤配置
     */
    @Override
    protected void onApplyTheme(ThemeSetter skinSetter, View rootView) {
        super.onApplyTheme(skinSetter, rootView);
        if (sheetListener != null) {
            sheetListener.applySkin(skinSetter, rootView);
        }
    }


    @Override
    protected void onBehaviorReady(Dialog dialog, FrameLayout bottomSheet, BottomSheetBehavior<FrameLayout> behavior) {
        super.onBehaviorReady(dialog, bottomSheet, behavior);
        // Setup runs at most once. Because the flag is set before the dialog and sheet null
        // checks, a first call with nulls is never retried.
        if (callbackAttached) {
            return;
        }
        callbackAttached = true;
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window and sheet leave the delegate's view as the only visible
            // surface.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (bottomSheet == null) {
            return;
        }
        bottomSheet.setBackgroundColor(getResources().getColor(R.color.transparent));
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
        // maxHeight 600 with minHeight 200 gives 600; maxHeight 0 or maxHeight 100 with minHeight
        // 200 gives the 300dp default.
        layoutParams.height = maxHeight < minHeight || maxHeight <= 0 ? defaultHeight : maxHeight;
        bottomSheet.setLayoutParams(layoutParams);
        // minHeight 200 with maxHeight 600 peeks at 200; minHeight 0, or minHeight 700 with
        // maxHeight 600, peeks at 300dp.
        int peekHeight = minHeight <= 0 || minHeight > maxHeight ? defaultPeekHeight : minHeight;
        setPeekHeight2(peekHeight);
        setBottomSheetCallback2(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                NTLog.d(logTag, "onSlide : " + slideOffset + "  view name: " + bottomSheet.getClass().getSimpleName() + "   view height: " + bottomSheet.getMeasuredHeight());
                if (sheetListener != null) {
                    sheetListener.onSlide(bottomSheet, slideOffset);
                }
                // Runs after the delegate has been told about the slide.
                if (shouldDismissOnSlide(slideOffset)) {
                    dismiss();
                }
            }

            @Override
            public void onStateChanged(@NonNull View view, int state) {
                NTLog.d(logTag, "onStateChanged : " + state + "  view name: " + view.getClass().getSimpleName() + "  view height: " + view.getMeasuredHeight());
                // Only resting states are recorded, so shouldDismissOnSlide can tell which state a
                // settle started from.
                if (state == BottomSheetBehavior.STATE_SETTLING || state == BottomSheetBehavior.STATE_DRAGGING) {
                    return;
                }

                ReaderMotifPublishBottomDialog.this.state = state;
            }
        });
    }

    /**
     * 记录stableState
     */
    private int state;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sheetListener != null) {
            sheetListener.attach(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (sheetListener != null) {
            return sheetListener.createView(inflater, container, savedInstanceState);
        }

        return null;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        if (sheetListener != null) {
            // Gives the delegate the raw bounds that also drive the sheet's size.
            sheetListener.onViewCreated(rootView, savedInstanceState, minHeight, maxHeight);
        }
    }

    private int maxHeight, minHeight;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (sheetListener != null) {
            // Destroying and clearing the delegate here makes later theme and dismiss calls skip
            // it.
            sheetListener.onDestroy();
            sheetListener = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (sheetListener != null) {
            sheetListener.onDismiss();
        }
    }
}
