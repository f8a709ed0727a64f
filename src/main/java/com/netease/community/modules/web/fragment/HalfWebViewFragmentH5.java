/*
 * Shows a web page inside a bottom-sheet dialog, topped by either a title bar or a floating close
 * button, with an optional text button on the right. showHalfWebView fills a Builder, which copies
 * its values onto a new instance through the static apply helpers. It then wraps the caller's
 * dismiss listener and shows the sheet on the activity's fragment manager. When the view is
 * created, initViews binds the header from the stored fields, and initWebFragment embeds an
 * ImmersiveWebFragmentH5 that loads the url and can close this sheet. onBehaviorReady sizes the
 * sheet once and installs a callback that reacts to slides and drags.
 */
package com.netease.community.modules.web.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.netease.cm.core.Core;
import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ColorRes2;
import app.res.DimenIds;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeSetter;

import app.touch.ViewUtils;

import theme.ThemeManager;

import log.LogTag;

/**
 * 包含webview的半屏弹窗， 添加页面标题、关闭按钮
 */
public class HalfWebViewFragmentH5 extends BaseBottomSheetFragment {

    /**
     * Tag for the debug logs written by the sheet callback installed in onBehaviorReady.
     */
    private final INTTag logTag = LogTag.create(NTTagCategory.UI_BASE, getClass().getSimpleName());

    /**
     * 半屏默认高度
     */
    private final int defaultHeight = Core.context().getResources()
            .getDimensionPixelSize(DimenIds.base_bottom_sheet_dialog_height);

    /**
     * url
     */
    private String url = "";

    /**
     * title
     */
    private String title = "";

    /**
     * 右边按钮的文字，为空时不显示
     */
    private CharSequence rightButtonText;

    /**
     * true时显示全屏关闭按钮，否则显示标题栏
     */
    private boolean fullScreen = false;

    /**
     * Set on the first onBehaviorReady call, so later calls do not repeat the window setup,
     * resizing and callback registration.
     */
    private boolean dialogConfigured = false;

    private NTESImageView2 closeButton;

    private NTESImageView2 closeFullScreenButton;

    private MyTextView titleView;

    private MyTextView rightButton;

    /**
     * Created in initWebFragment; the sheet callback reads this fragment's web view scroll height
     * on every state change.
     */
    private ImmersiveWebFragmentH5 webFragment;

    private int state = 0;

    /**
     * Collects the values passed to showHalfWebView; fullScreen starts as true here, while the
     * fragment's own field starts as false.
     */
    private static class Builder {
        private String url;
        private String title;
        private CharSequence rightButtonText;
        private boolean fullScreen = true;

        /**
         * Applies all four values before the fragment is shown, so initViews and initWebFragment
         * find them in the fields when the view is created; null url or title values are passed
         * through unchanged.
         */
        public HalfWebViewFragmentH5 build(){
            HalfWebViewFragmentH5 fragment = HalfWebViewFragmentH5.createFragment();
            HalfWebViewFragmentH5.applyUrl(fragment,url);
            HalfWebViewFragmentH5.applyTitle(fragment,title);
            HalfWebViewFragmentH5.applyRightButtonText(fragment,rightButtonText);
            HalfWebViewFragmentH5.applyFullScreen(fragment,fullScreen);
            return fragment;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRightButtonText(CharSequence rightButtonText) {
            this.rightButtonText = rightButtonText;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }
    }

    /**
     * The static helpers from here down to createFragment let Builder reach the private setters
     * and the private factory method of a given instance.
     */
    static void applyFullScreen(HalfWebViewFragmentH5 fragment,boolean fullScreen){
        fragment.setFullScreen(fullScreen);
    }

    static void applyRightButtonText(HalfWebViewFragmentH5 fragment,CharSequence rightButtonText){
        fragment.setRightButtonText(rightButtonText);
    }

    static void applyTitle(HalfWebViewFragmentH5 fragment,String title){
        fragment.setTitle(title);
    }

    static void applyUrl(HalfWebViewFragmentH5 fragment,String url){
        fragment.setUrl(url);
    }

    static HalfWebViewFragmentH5 createFragment(){
        return HalfWebViewFragmentH5.newInstance();
    }

    /**
     * Wires both close buttons to dismiss and themes their icons, then fills the header from the
     * fields set by the Builder.
     */
    private void initViews(View view) {
        closeButton = view.findViewById(ViewIds.close);
        closeButton.setOnClickListener(this::onCloseClick);
        closeFullScreenButton = view.findViewById(ViewIds.close_full_screen);
        closeFullScreenButton.setOnClickListener(this::onCloseFullScreenClick);
        ThemeManager.getInstance().setImageDrawable(closeButton, DrawableIds.base_actionbar_close);
        ThemeManager.getInstance().setImageDrawable(closeFullScreenButton, DrawableIds.base_actionbar_close);
        titleView = view.findViewById(ViewIds.title);
        titleView.setText(title);
        // The right button is looked up and shown only for non-empty text, so rightButton stays
        // null when the text is null or empty; LinkMovementMethod makes link spans in the text
        // clickable.
        if (!TextUtils.isEmpty(rightButtonText)) {
            rightButton = view.findViewById(ViewIds.right_button);
            rightButton.setMovementMethod(LinkMovementMethod.getInstance());
            rightButton.setText(rightButtonText);
            ViewUtils.setVisible(rightButton, true);
        }
        // fullScreen true shows only the floating close button and hides the title container;
        // false does the reverse.
        ViewUtils.setVisible(closeFullScreenButton, fullScreen);
        ViewUtils.setVisible(view.findViewById(ViewIds.title_container), !fullScreen);
    }

    /**
     * Creates the web page through the child fragment manager's FragmentFactory and passes it the
     * url with the navigation bar and progress bar hidden. setParentSheet lets the page's close()
     * dismiss this sheet. replace puts the page into half_web_container in place of any fragment
     * already there, and commitAllowingStateLoss lets the commit run even after the state has been
     * saved.
     */
    private void initWebFragment(View view) {
        FragmentFactory fragmentFactory = getChildFragmentManager().getFragmentFactory();
        webFragment = (ImmersiveWebFragmentH5) fragmentFactory.instantiate(Core.context().getClassLoader(), ImmersiveWebFragmentH5.class.getName());
        Bundle args = new Bundle();
        args.putString("param_url", url);
        // ImmersiveWebFragmentH5.onViewReady reads this flag and hides the web view's navigation
        // bar when it is true.
        args.putBoolean("param_hid_navibar", true);
        args.putBoolean("param_hid_progressbar", true);
        webFragment.setArguments(args);
        webFragment.setParentSheet(this);
        getChildFragmentManager().beginTransaction().replace(ViewIds.half_web_container, webFragment).commitAllowingStateLoss();
    }

    /**
     * Both close buttons just dismiss the sheet; the dismiss listener set in showHalfWebView then
     * receives the dialog.
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCloseFullScreenClick(View view) {
        dismiss();
    }

    private static HalfWebViewFragmentH5 newInstance() {
        HalfWebViewFragmentH5 fragment = new HalfWebViewFragmentH5();
        return fragment;
    }

    private void setFullScreen(boolean fullScreen){

    }

    private void setRightButtonText(CharSequence rightButtonText){
        this.rightButtonText = rightButtonText;
    }

    private void setTitle(String title){
        this.title = title;
    }

    private void setUrl(String url){
        this.url = url;
    }

    /**
     * Does nothing for a null activity; otherwise shows the sheet tagged with the simple class
     * name.
     */
    private void showInActivity(FragmentActivity activity){
        if(activity != null){
            show(activity.getSupportFragmentManager(), HalfWebViewFragmentH5.class.getSimpleName());
        }
    }

    /**
     * Returns null without building anything when activity is null; otherwise returns the fragment
     * after show has been requested.
     */
    public static HalfWebViewFragmentH5 showHalfWebView(FragmentActivity activity, String url, String title, CharSequence rightButtonText, boolean fullScreen,DialogInterface.OnDismissListener dismissListener) {
        if(activity == null){
            return null;
        }
        Builder builder = new Builder();
        builder.setUrl(url);
        builder.setTitle(title);
        builder.setRightButtonText(rightButtonText);
        builder.setFullScreen(fullScreen);
        HalfWebViewFragmentH5 fragment = builder.build();
        // The caller's listener receives whatever getDialog() returns at dismissal time, and a
        // null dismissListener is ignored.
        fragment.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                if(dismissListener != null){
                    dismissListener.onDismiss(fragment.getDialog());
                }
            }
        });
        fragment.showInActivity(activity);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppLayouts.half_webview_h5_layout, container, false);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recomputed whenever the outline is requested. It keeps the rounded shape and keeps the
        // peek height equal to the view's current height, so the collapsed state shows the whole
        // view.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rectangle extends one corner radius below the view, so only the top corners
                // show as rounded; for example, with a height of 600 and a radius of 16, the
                // rectangle spans 0 to 616 and its bottom corners fall outside the view.
                outline.setRoundRect(0, 0, view.getWidth(), (int) (view.getHeight() + getResources().getDimension(DimenIds.bottom_dialog_bg_radius)), getResources().getDimension(DimenIds.bottom_dialog_bg_radius));
                if(view.getHeight() != getBottomSheetBehavior().getPeekHeight()){
                    getBottomSheetBehavior().setPeekHeight(view.getHeight());
                }
            }
        });
        // Clips the content, including the embedded web page, to the rounded outline.
        view.setClipToOutline(true);
        // Both steps read url, title, rightButtonText and fullScreen, which must already be set by
        // the Builder.
        initViews(view);
        initWebFragment(view);
    }

    /**
     * Reapplies the close icons and the header text colors when the theme changes; rightButton is
     * passed even when it was never bound.
     */
    @Override
    protected void onApplyTheme(ThemeSetter setter, View contentView) {
        super.onApplyTheme(setter, contentView);
        ThemeManager.getInstance().setImageDrawable(closeButton, DrawableIds.base_actionbar_close);
        ThemeManager.getInstance().setImageDrawable(closeFullScreenButton, DrawableIds.base_actionbar_close);
        ThemeManager.getInstance().setTextColor(titleView, ColorRes2.bee_Black33);
        ThemeManager.getInstance().setTextColor(rightButton, ColorRes2.bee_Black33);
    }

    /**
     * Makes the window and the sheet backgrounds transparent so only the rounded content shows,
     * and sets both the sheet height and the peek height to defaultHeight.
     */
    @Override
    protected void onBehaviorReady(Dialog dailog, FrameLayout sheet, BottomSheetBehavior<FrameLayout> behavior) {
        super.onBehaviorReady(dailog, sheet, behavior);
        if(dialogConfigured){
            return;
        }
        // Set before the null checks, so a call with a null dialog or sheet still counts as done
        // and is not retried.
        dialogConfigured = true;
        if (null == dailog) {
            return;
        }
        Window window = dailog.getWindow();
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        if (null == sheet) {
            return;
        }
        sheet.setBackgroundColor(getResources().getColor(ColorRes2.transparent));

        // The sheet's layout params are cast to CoordinatorLayout.LayoutParams, as the sheet is
        // expected to sit in the bottom sheet's CoordinatorLayout.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) sheet.getLayoutParams();
        lp.height = defaultHeight;
        sheet.setLayoutParams(lp);

        // Starting peek height equals the full sheet height; the outline provider later keeps it
        // matched to the content view's height.
        setPeekHeight2(defaultHeight);
        setBottomSheetCallback2(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                NTLog.d(logTag, "onSlide : " + slideOffset + "  view name: " + bottomSheet.getClass().getSimpleName() + "   view height: " + bottomSheet.getMeasuredHeight());
                // A slide offset of -1 means fully hidden; reaching it or going below it dismisses
                // the dialog.
                if (Float.compare(slideOffset, -1) <= 0) {
                    dismiss();
                }
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                NTLog.d(logTag, "onStateChanged : " + newState + "  view name: " + bottomSheet.getClass().getSimpleName() + "  view height: " + bottomSheet.getMeasuredHeight());
                // When dragging starts while the web view reports a scroll height above 0, the
                // sheet is set back to collapsed.
                if (Float.compare(webFragment.getDefaultWebView().getScrollHeight(), 0) > 0 && newState == BottomSheetBehavior.STATE_DRAGGING) {
                    setBehaviorState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

        });
    }

}
