/*
 * Shows a bottom sheet whose content and lifecycle hooks come from a BottomSheetDelegate given to
 * Builder, and Builder.show checks the heights before it creates the fragment. The fragment passes
 * create, view, theme, slide, dismiss and destroy-view events to that delegate, and drops it in
 * onDestroyView, after which later callbacks skip it. The first onBehaviorReady makes the window
 * and sheet transparent and sizes the sheet from expandHeight and peekHeight, falling back to
 * 300dp. It also installs a callback that tracks resting states and dismisses the sheet when a
 * settling slide passes halfway toward hidden.
 */
package com.netease.community.biz.setting.fragment.personalLabel;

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
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import app.R;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment;
import com.netease.newsreader.common.base.log.NTTagCategory;
import app.theme.ThemeSetter;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import sheet.BottomSheetDelegate;

/**
 * Bottom sheet whose view, theme and lifecycle steps are handed to an BottomSheetDelegate.
 * newInstance and the setters are private, so Builder is the only way to create one.
 */
public class PersonalLabelSelectDialog extends BaseBottomSheetFragment {

    protected final INTTag logTag = log.LogTag.create(NTTagCategory.UI_BASE, getClass().getSimpleName());
    /**
     * 300dp converted to pixels for each instance; used when the given heights are zero, negative
     * or inconsistent.
     */
    private final int defaultPeekHeight = (int) ScreenUtils.dp2px(300);
    private final int defaultExpandHeight = (int) ScreenUtils.dp2px(300);
    private int peekHeight;
    private int expandHeight;
    /**
     * Last state other than settling or dragging, set by the sheet callback; here it is only read
     * for logging.
     */
    private int stableState;
    /**
     * Makes onBehaviorReady size the sheet and install its callback on the first call only.
     */
    private boolean sizeInitialized = false;
    /**
     * Receives every forwarded event; it is null before Builder sets it and after onDestroyView,
     * so each forward checks for null.
     */
    private BottomSheetDelegate messenger;

    private void setMessenger(BottomSheetDelegate messenger) {
        this.messenger = messenger;
    }

    /**
     * Called from onSlide for each slide event; slideOffset runs from -1 at hidden to 0 at peek
     * height, so -0.5 is halfway between them.
     */
    private boolean shouldDismiss(float slideOffset) {
        if (getBehaviorState() == BottomSheetBehavior.STATE_SETTLING) {
            NTLog.d(logTag, "checkDismis stableState: " + stableState + "  currOffset: " + slideOffset);
        }
        // Dismisses only while the sheet is settling and slideOffset is at most -0.5 (toward
        // hidden). An offset of -0.6 dismisses, 0.6 does not.
        return getBehaviorState() == BottomSheetBehavior.STATE_SETTLING && slideOffset <= -0.5;
    }

    private static PersonalLabelSelectDialog newInstance() {
        PersonalLabelSelectDialog dialog = new PersonalLabelSelectDialog();
        return dialog;
    }

    private void setExpandHeight(int expandHeight) {
        this.expandHeight = expandHeight;
    }

    private void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    @Override
    protected void onApplyTheme(ThemeSetter ts, View root) {
        super.onApplyTheme(ts, root);
        if (messenger != null) {
            messenger.applySkin(ts, root);
        }
    }


    @Override
    protected void onBehaviorReady(Dialog dialog, FrameLayout bottomSheet, BottomSheetBehavior<FrameLayout> behavior) {
        super.onBehaviorReady(dialog, bottomSheet, behavior);
        // Later calls only run the super call, so the layout height, peek height and callback are
        // set once per instance.
        if (sizeInitialized) {
            return;
        }
        sizeInitialized = true;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(getResources().getColor(R.color.transparent));
                //高度取展开高度，无效时取默认值
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                // Example: expand 800 with peek 400 gives 800; expand 0 falls back to 300dp, and
                // so does expand 300 with peek 400.
                layoutParams.height = expandHeight >= peekHeight && expandHeight > 0 ?
                        expandHeight : defaultExpandHeight;
                bottomSheet.setLayoutParams(layoutParams);
                // Peek 400 with expand 800 stays 400, while peek 0 becomes 300dp; the check
                // compares against the raw expandHeight, not the resolved layout height.
                int desHeight = (peekHeight <= 0 || peekHeight > expandHeight) ? defaultPeekHeight : peekHeight;
                setPeekHeight2(desHeight);
                setBottomSheetCallback2(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View view, int newState) {
                        NTLog.d(logTag, "onStateChanged : " + newState + "  view name: " + view.getClass().getSimpleName() + "  view height: " + view.getMeasuredHeight());
                        // Settling and dragging are in-between states, so only resting states such
                        // as expanded, collapsed or hidden are stored.
                        if (newState != BottomSheetBehavior.STATE_SETTLING &&
                                newState != BottomSheetBehavior.STATE_DRAGGING) {
                            stableState = newState;
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View view, float slideOffset) {
                        NTLog.d(logTag, "onSlide : " + slideOffset + "  view name: " + view.getClass().getSimpleName() + "   view height: " + view.getMeasuredHeight());
                        // The delegate sees every slide before the dismiss check, including the
                        // one that triggers dismissal.
                        if (PersonalLabelSelectDialog.this.messenger != null) {
                            PersonalLabelSelectDialog.this.messenger.onSlide(view, slideOffset);
                        }
                        if (shouldDismiss(slideOffset)) {
                            dismiss();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (messenger != null) {
            messenger.attach(this);
        }
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // Without a delegate the fragment has no content view.
        if (messenger != null) {
            return messenger.createView(inflater, container, savedInstanceState);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (messenger != null) {
            // The delegate is released together with the view, so onDismiss and later theme or
            // slide events no longer reach it.
            messenger.onDestroy();
            messenger = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (messenger != null) {
            messenger.onDismiss();
        }
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        if (messenger != null) {
            // Passes the heights exactly as given to the builder, not the defaulted values that
            // onBehaviorReady applies.
            messenger.onViewCreated(view, savedInstanceState, peekHeight, expandHeight);
        }
    }

    /**
     * Collects the delegate and heights; unset heights stay 0, which onBehaviorReady replaces with
     * 300dp.
     */
    public static class Builder {
        private int peekHeight;
        private int expandHeight;
        @NonNull
        private BottomSheetDelegate messenger;

        public Builder withExpandHeight(int expandHeight) {
            this.expandHeight = expandHeight;
            return this;
        }

        public Builder withMessenger(@NonNull BottomSheetDelegate messenger) {
            this.messenger = messenger;
            return this;
        }


        public Builder withPeekHeight(int peekHeight) {
            this.peekHeight = peekHeight;
            return this;
        }

        public void show(FragmentActivity activity) {
            // A null activity turns show into a silent no-op.
            if (activity == null) {
                return;
            }
            if (messenger == null) {
                throw new IllegalArgumentException("setMessenger must be called before show the dialog!!!");
            }
            // Only a peek above expand is rejected, e.g. peek 500 with expand 400 throws; equal or
            // zero values pass and are resolved later.
            if (peekHeight > expandHeight) {
                throw new IllegalArgumentException("peekHeight should be no greater than expandHeight!!!");
            }
            PersonalLabelSelectDialog dialog = newInstance();
            dialog.setMessenger(messenger);
            dialog.setPeekHeight(peekHeight);
            dialog.setExpandHeight(expandHeight);
            // The simple class name serves as the fragment tag.
            dialog.show(activity.getSupportFragmentManager(), PersonalLabelSelectDialog.class.getSimpleName());
        }
    }
}
