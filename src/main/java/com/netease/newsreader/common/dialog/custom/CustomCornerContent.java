/*
 * Builds and drives the body of a corner dialog: a header slot, a footer with positive and
 * negative buttons, an optional extra footer slot and a close button. Texts and the close flag
 * come from the fragment arguments in onLoadArguments, and createView then binds each part against
 * the dialog's content view. Header and extra footer layouts come from the
 * CustomCornerContentListener, which is also handed each inflated view. onClick sends each button
 * to its ClickListener and dismisses the dialog unless that listener returns true.
 */
package com.netease.newsreader.common.dialog.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.community.utils.AccessibilityHelper;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.common.dialog.DialogViewCallback;
import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.theme.ThemeSetter;
import app.touch.ViewUtils;
import theme.ThemeManager;
import app.common.listener.ClickListener;

public class CustomCornerContent implements DialogViewCallback, View.OnClickListener {
    /**
     * Supplies the optional header and extra footer layouts; when null, both slots stay empty and
     * the footer keeps its rounded background.
     */
    private CustomCornerDialog.CustomCornerContentListener callback;
    /**
     * Set in onLoadArguments; onClick dismisses through it and the inflate callbacks receive it.
     */
    private BaseDialogFragment2 dialog;
    private FrameLayout headerContainer;
    private ViewGroup footerContainer;
    private FrameLayout footerExtraContainer;
    private String positiveText;
    private ClickListener positiveListener;
    private String negativeText;
    private ClickListener negativeListener;
    private boolean showCloseButton;
    private ClickListener closeListener;

    @Override
    public void onViewInit(Context context, ThemeSetter setter, View content) {

    }

    /**
     * Reads the button texts and the close flag using the builder's argument keys, and keeps the
     * dialog that onClick and the inflate callbacks use. A missing close flag defaults to false.
     */
    @Override
    public void onLoadArguments(@NonNull Bundle bundle, BaseDialogFragment2 dialog) {
        this.dialog = dialog;
        positiveText = bundle.getString("params_dialog_positive_text");
        negativeText = bundle.getString("params_dialog_negative_text");
        showCloseButton = bundle.getBoolean("params_dialog_show_close_btn", false);
    }

    @Override
    public View createView(View content, Context context) {
        // With a null content or context, this returns null and binds nothing. The texts from
        // onLoadArguments must already be loaded, because the button binders read them.
        if (content != null && context != null) {
            bindHeader(content);

            bindFooter(content);

            bindFooterExtra(content);
            bindCloseButton(content);
            return content;
        }
        return null;
    }

    /**
     * The close button is shown only when the argument flag was true; otherwise it is removed from
     * layout and gets no click listener.
     */
    private void bindCloseButton(View content) {
        NTESImageView2 closeButton = (NTESImageView2) content.findViewById(ViewIds.corner_dialog_close);
        if (showCloseButton) {
            ThemeManager.getInstance().setImageDrawable(closeButton, DrawableIds.biz_corner_dialog_close);
            closeButton.setOnClickListener(this);
            ViewUtils.show(closeButton);
        } else {
            ViewUtils.setGone(closeButton);
        }
    }

    /**
     * Old children are cleared first so rebinding does not stack headers. The container is shown
     * with the header background even when no header layout is given.
     */
    private void bindHeader(View content) {
        headerContainer = content.findViewById(ViewIds.simple_container);
        headerContainer.removeAllViews();
        if (callback != null && callback.getHeaderLayoutRes() != 0) {
            LayoutInflater inflater = LayoutInflater.from(content.getContext());
            // The header is inflated without a parent and added so it fills the container.
            View headContentView = inflater.inflate(callback.getHeaderLayoutRes(), null);
            headerContainer.addView(headContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            callback.onHeaderInflated(headContentView, dialog);
        }
        ViewUtils.show(headerContainer);
        applyHeaderBackground(headerContainer);
    }

    private void applyFooterBackground(View footerExtraContainer) {
        if (footerExtraContainer != null) {
            footerExtraContainer.setBackgroundResource(DrawableIds.biz_corner_dialog_footer_bg);
        }
    }

    /**
     * Unlike the header, the extra container is shown and given a background only when a footer
     * layout exists; otherwise it is just emptied, and its visibility is left as the layout
     * defines it.
     */
    private void bindFooterExtra(View content) {
        footerExtraContainer = content.findViewById(ViewIds.extra_container);
        footerExtraContainer.removeAllViews();
        if (callback != null && callback.getFooterLayoutRes() != 0) {
            LayoutInflater inflater = LayoutInflater.from(content.getContext());
            View footerContentView = inflater.inflate(callback.getFooterLayoutRes(), null);
            footerExtraContainer.addView(footerContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            callback.onFooterInflated(footerContentView, dialog);
            ViewUtils.show(footerExtraContainer);
            applyFooterBackground(footerExtraContainer);
        }
    }

    private void bindFooter(View content) {
        footerContainer = content.findViewById(ViewIds.corner_dialog_footer);
        ViewUtils.show(footerContainer);
        applyFooterStyle(footerContainer);
        bindFooterButtons(footerContainer);
    }

    /**
     * The main footer keeps the rounded background only when there is no extra footer layout; with
     * one, the extra container takes the rounded background and the main footer gets the one
     * without radius.
     */
    private void applyFooterStyle(View footerContainer) {
        if (footerContainer != null) {
            if (callback == null || callback.getFooterLayoutRes() == 0) {
                footerContainer.setBackgroundResource(DrawableIds.biz_corner_dialog_footer_bg);
            } else {
                footerContainer.setBackgroundResource(DrawableIds.biz_corner_dialog_footer_no_radius_bg);
            }
        }
    }

    private void bindFooterButtons(ViewGroup footer) {
        bindPositiveButton(footer);
        bindNegativeButton(footer);
    }

    private void applyHeaderBackground(FrameLayout headerContainer) {
        if (headerContainer != null) {
            headerContainer.setBackgroundResource(DrawableIds.biz_corner_dialog_header_bg);
        }
    }

    /**
     * An empty or null negative text removes the button container. The click listener goes on the
     * container, whose id onClick checks.
     */
    private void bindNegativeButton(ViewGroup footer) {
        View negativeBtnContainer = footer.findViewById(ViewIds.corner_dialog_negative_btn_container);
        TextView negativeBtn = footer.findViewById(ViewIds.corner_dialog_negative_btn);

        if (!TextUtils.isEmpty(negativeText)) {
            negativeBtn.setText(negativeText);
            ThemeManager.getInstance().setTextColor(negativeBtn, ColorRes2.milk_black33);
            negativeBtnContainer.setBackgroundResource(DrawableIds.biz_corner_dialog_negative_btn_selector);
            negativeBtnContainer.setOnClickListener(this);

            ViewUtils.show(negativeBtn);
            ViewUtils.show(negativeBtnContainer);
        } else {
            ViewUtils.setGone(negativeBtnContainer);
        }
    }

    /**
     * The progress bar is hidden whenever a positive text exists, and an empty or null text
     * removes the whole container. The listener is set on the container, matching the id onClick
     * tests.
     */
    private void bindPositiveButton(ViewGroup footer) {
        View positiveBtnContainer = footer.findViewById(ViewIds.corner_dialog_positive_btn_container);
        TextView positiveBtn = footer.findViewById(ViewIds.corner_dialog_positive_btn);
        ProgressBar positiveBtnProgress = footer.findViewById(ViewIds.corner_dialog_positive_btn_progress);
        if (!TextUtils.isEmpty(positiveText)) {
            positiveBtn.setText(positiveText);

            ThemeManager.getInstance().setTextColor(positiveBtn, ColorRes2.bee_Black33_nodark);
            ThemeManager.getInstance().setViewBackgroundDrawable(positiveBtnContainer, DrawableIds.biz_corner_dialog_positive_btn_selector);

            // a lone positive button is wider than one sharing the footer
            if (TextUtils.isEmpty(negativeText)) {
                ViewGroup.LayoutParams layoutParams = positiveBtnContainer.getLayoutParams();
                layoutParams.width = (int) ScreenUtils.dp2px(173);
                positiveBtnContainer.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = positiveBtnContainer.getLayoutParams();
                layoutParams.width = (int) ScreenUtils.dp2px(117);
                positiveBtnContainer.setLayoutParams(layoutParams);
            }

            positiveBtnContainer.setOnClickListener(this);

            ViewUtils.show(positiveBtn);
            ViewUtils.setGone(positiveBtnProgress);
            ViewUtils.show(positiveBtnContainer);
        } else {
            ViewUtils.setGone(positiveBtnContainer);
        }
    }

    /**
     * Must be set before createView, since the bind methods read it there.
     */
    public void setCallback(CustomCornerDialog.CustomCornerContentListener callback) {
        this.callback = callback;
    }

    void setPositiveListener(ClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    void setNegativeListener(ClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    /**
     * A ClickListener returning true keeps the dialog open; a null listener or a false result
     * dismisses it. Clicks from views with other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.corner_dialog_positive_btn_container) {
            if (positiveListener == null || !positiveListener.onClick(v)) {
                dialog.dismissSelf();
            }
        } else if (v.getId() == ViewIds.corner_dialog_negative_btn_container) {
            if (negativeListener == null || !negativeListener.onClick(v)) {
                dialog.dismissSelf();
            }
        } else if (v.getId() == ViewIds.corner_dialog_close) {
            if (closeListener == null || !closeListener.onClick(v)) {
                dialog.dismissSelf();
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Works on the root view, so it looks the buttons up by id instead of using fields. It gives
     * both text buttons the accessibility delegate and the close button a spoken description from
     * a string resource.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        MyTextView positiveButton = view.findViewById(ViewIds.corner_dialog_positive_btn);
        AccessibilityHelper.setAccessibilityDelegate(positiveButton);
        MyTextView negativeButton = view.findViewById(ViewIds.corner_dialog_negative_btn);
        AccessibilityHelper.setAccessibilityDelegate(negativeButton);
        NTESImageView2 closeButton = view.findViewById(ViewIds.corner_dialog_close);
        closeButton.setContentDescription(Core.context().getString(ResourceIds.biz_visually_impaired_dialog_close));
        AccessibilityHelper.announceAccessibilityWarning(view.getContext());
    }
}
