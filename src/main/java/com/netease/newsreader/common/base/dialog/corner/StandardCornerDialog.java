/*
 * Provides the standard rounded-corner dialog and its fluent builder. The fragment only inflates
 * the corner layout; all binding is done by CornerDialogDelegate. Each builder setter writes one
 * value under a PARAMS_ key into the arguments bundle, except the listener setters, which go
 * straight to the builder's own delegate. createCallback hands that same delegate to the dialog
 * machinery, which then reads the bundle back through onLoadArguments.
 */
package com.netease.newsreader.common.base.dialog.corner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;

import app.common.listener.ClickListener;

import app.common.dialog.BaseDialogBuilder;
import app.common.dialog.DialogViewCallback;

import res.AppLayouts;

/**
 * Typed by its builder and delegate, so the base fragment knows which callback type drives its
 * views.
 */
public class StandardCornerDialog extends NRDialogFragment<StandardCornerDialog.CornerDialogBuilder, CornerDialogDelegate> {
    /**
     * Passes StandardCornerDialog.class so the base builder knows which fragment type to create.
     */
    public static CornerDialogBuilder newBuilder() {
        return new CornerDialogBuilder(StandardCornerDialog.class);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to the container; the delegate later finds its parts by view
        // id in createView.
        return inflater.inflate(AppLayouts.biz_corner_dialog_layout, container, false);
    }

    /**
     * Fluent builder. Plain values go into the arguments bundle and are read back by
     * CornerDialogDelegate.onLoadArguments. Click listeners are kept on the delegate instead and
     * never enter the bundle.
     */
    public static class CornerDialogBuilder extends BaseDialogBuilder<CornerDialogBuilder> {
        /**
         * Each key must match the one onLoadArguments reads. A mismatch silently falls back to the
         * default there.
         */
        public static final String PARAMS_DIALOG_IMAGE_RES = "params_dialog_image_res";
        public static final String PARAMS_DIALOG_IMAGE_URL = "params_dialog_image_url";
        /**
         * Stored as a float; an absent key reads back as 0, meaning no height change.
         */
        public static final String PARAMS_DIALOG_IMAGE_RATIO_BY_WITH = "params_dialog_image_ratio_by_with";
        public static final String PARAMS_DIALOG_TITLE = "params_dialog_title";
        public static final String PARAMS_DIALOG_TITLE_ICON = "params_dialog_title_icon";
        public static final String PARAMS_DIALOG_SUBTITLE = "params_dialog_subtitle";
        public static final String PARAMS_DIALOG_SUBTITLE_MAX_LINES = "params_dialog_subtitle_max_lines";
        public static final String PARAMS_DIALOG_SUBTITLE_SCROLLABLE = "params_dialog_subtitle_scrollable";
        public static final String PARAMS_DIALOG_CUSTOM_TEXT_COLOR = "params_dialog_custom_text_color";
        public static final String PARAMS_DIALOG_POSITIVE_BACKGROUND = "params_dialog_positive_background";
        public static final String PARAMS_DIALOG_POSITIVE_TEXT_COLOR = "params_dialog_positive_text_color";
        public static final String PARAMS_DIALOG_POSITIVE_TEXT = "params_dialog_positive_text";
        public static final String PARAMS_DIALOG_NEGATIVE_TEXT = "params_dialog_negative_text";
        public static final String PARAMS_DIALOG_NEED_LOADING = "params_dialog_need_loading";
        public static final String PARAMS_DIALOG_FOOTER_NEED_ANIMATION = "params_dialog_footer_need_animation";
        public static final String PARAMS_DIALOG_HEADER_NEED_ANIMATION = "params_dialog_header_need_animation";
        public static final String PARAMS_DIALOG_SHOW_CLOSE_BTN = "params_dialog_show_close_btn";
        public static final String PARAMS_DIALOG_CONTENT_WRAP_CONTENT = "params_dialog_content_wrap_content";
        public static final String PARAMS_DIALOG_CONTENT_GRAVITY_START = "params_dialog_content_gravity_start";
        /**
         * Read with a default of -1, so unset means the layout padding stays.
         */
        public static final String PARAMS_DIALOG_CONTENT_VERTICAL_PADDING = "params_dialog_content_vertical_padding";

        /**
         * One delegate per builder, returned from every createCallback call, so listeners set here
         * reach the dialog built from this builder.
         */
        private CornerDialogDelegate delegate = new CornerDialogDelegate();

        /**
         * Takes the fragment class to build, which newBuilder fixes to StandardCornerDialog.
         */
        public CornerDialogBuilder(Class<? extends NRDialogFragment> clazz) {
            super(clazz);
        }

        /**
         * 设置点击关闭“X”按钮的回调
         *
         * @param callback 回调
         */
        public CornerDialogBuilder setCloseListener(ClickListener callback) {
            // Fires only if setShowCloseButton(true) was called, because the click listener is
            // attached only then. Returning true keeps the dialog open.
            delegate.setCloseListener(callback);
            return this;
        }

        /**
         * 设置点击negative按钮的回调
         *
         * @param callback 回调
         */
        public CornerDialogBuilder setNegativeListener(ClickListener callback) {
            // Returning true from the callback skips the automatic dismiss.
            delegate.setNegativeListener(callback);
            return this;
        }

        /**
         * 设置negative按钮文字
         */
        public CornerDialogBuilder setNegativeText(String text) {
            // Null or empty text hides the negative button and widens the positive one from 117dp
            // to 173dp.
            getArguments().putString(PARAMS_DIALOG_NEGATIVE_TEXT, text);
            return this;
        }

        /**
         * 设置positive按钮背景资源
         */
        public CornerDialogBuilder setPositiveBackground(@DrawableRes int backgroundId) {
            // Applied with setViewBackgroundDrawable through the theme. The default is
            // biz_corner_dialog_positive_btn_selector.
            getArguments().putInt(PARAMS_DIALOG_POSITIVE_BACKGROUND, backgroundId);
            return this;
        }

        /**
         * 设置点击positive按钮的回调
         *
         * @param callback 回调
         */
        public CornerDialogBuilder setPositiveListener(ClickListener callback) {
            // Returning true from the callback skips both the loading spinner and the automatic
            // dismiss.
            delegate.setPositiveListener(callback);
            return this;
        }

        /**
         * 设置positive按钮文字
         */
        public CornerDialogBuilder setPositiveText(String text) {
            // Null or empty text hides the whole positive button container.
            getArguments().putString(PARAMS_DIALOG_POSITIVE_TEXT, text);
            return this;
        }

        /**
         * 设置positive按钮文字颜色
         */
        public CornerDialogBuilder setPositiveTextColor(@ColorRes int textColorId) {
            // Passed to ThemeManager2.setTextColor; the default when unset is bee_Black33_nodark.
            getArguments().putInt(PARAMS_DIALOG_POSITIVE_TEXT_COLOR, textColorId);
            return this;
        }

        /**
         * 设置图片高度相对弹窗宽度（288dp）的比例，大于0时生效
         *
         * @param imageRatio 图片高度与弹窗宽度之比
         */
        public CornerDialogBuilder setImageRatio(float imageRatio) {
            // The height becomes 288dp times the ratio, e.g. 0.75 gives 216dp. It is ignored when
            // only an image resource is shown, since that image wraps its content.
            getArguments().putFloat(PARAMS_DIALOG_IMAGE_RATIO_BY_WITH, imageRatio);
            return this;
        }

        /**
         * 设置是否显示关闭按钮
         *
         * @param isShowCloseBtn 是否显示关闭按钮
         */
        public CornerDialogBuilder setShowCloseButton(boolean isShowCloseBtn) {
            // Default false. When false, the close image stays gone and has no click listener.
            getArguments().putBoolean(PARAMS_DIALOG_SHOW_CLOSE_BTN, isShowCloseBtn);
            return this;
        }

        /**
         * 设置副标题
         */
        public CornerDialogBuilder setSubtitle(String text) {
            // Text wrapped in <em> tags is shown highlighted with the custom text color.
            getArguments().putString(PARAMS_DIALOG_SUBTITLE, text);
            return this;
        }

        /**
         * 设置副标题最大行数
         */
        public CornerDialogBuilder setSubtitleMaxLines(int lines) {
            // 0, the default, keeps the layout's line limit.
            getArguments().putInt(PARAMS_DIALOG_SUBTITLE_MAX_LINES, lines);
            return this;
        }

        /**
         * 设置副标题是否可滚动,默认为false,开启后副标题最大行数限制无效
         */
        public CornerDialogBuilder setSubtitleScrollable(boolean scrollable) {
            // When on, the subtitle's height is also capped at 40% of the screen height.
            getArguments().putBoolean(PARAMS_DIALOG_SUBTITLE_SCROLLABLE, scrollable);
            return this;
        }

        /**
         * 设置标题
         *
         * @param title 标题
         */
        public CornerDialogBuilder setTitle(String title) {
            // Writes icon 0, so calling setTitle after setTitleWithIcon clears the icon.
            return setTitleWithIcon(title, 0);
        }

        /**
         * 设置标题，以及标题图标
         *
         * @param title 标题
         * @param icon  标题图标，为0时不显示
         */
        public CornerDialogBuilder setTitleWithIcon(String title, @DrawableRes int icon) {
            // Both keys are written on every call, so the last call decides the title and icon
            // together.
            getArguments().putString(PARAMS_DIALOG_TITLE, title);
            getArguments().putInt(PARAMS_DIALOG_TITLE_ICON, icon);
            return this;
        }

        @Override
        public DialogViewCallback createCallback() {
            // Returns the builder's single delegate instance, not a new one.
            return delegate;
        }

        /**
         * 设置图片链接
         *
         * @param imageUrl 图片链接
         */
        public CornerDialogBuilder setImageUrl(String imageUrl) {
            // A non-empty URL takes priority over setImageRes, and the loaded image gets 10dp
            // rounded top corners.
            getArguments().putString(PARAMS_DIALOG_IMAGE_URL, imageUrl);
            return this;
        }

        /**
         * 设置图片资源，当图片链接为空时使用
         *
         * @param imageResId 图片资源
         */
        public CornerDialogBuilder setImageRes(@DrawableRes int imageResId) {
            // Shown at its own size with a 19dp top margin; an image ratio does not apply to it.
            getArguments().putInt(PARAMS_DIALOG_IMAGE_RES, imageResId);
            return this;
        }

        /**
         * 设置标题和副标题中&lt;em&gt;标签内高亮文字的颜色
         * 默认为 bee_Black33
         */
        public CornerDialogBuilder setCustomTextColor(@ColorRes int customTextColor) {
            // The color is used only for highlighted runs; the rest of the title and subtitle keep
            // their fixed colors.
            getArguments().putInt(PARAMS_DIALOG_CUSTOM_TEXT_COLOR, customTextColor);
            return this;
        }

        /**
         * 开启后点击positive按钮（回调未拦截时）显示加载进度，不自动隐藏弹窗
         * 默认为 false
         */
        public CornerDialogBuilder setNeedLoading(boolean needLoading) {
            // The spinner replaces the positive label and the container becomes unclickable. The
            // dialog stays open.
            getArguments().putBoolean(PARAMS_DIALOG_NEED_LOADING, needLoading);
            return this;
        }

        /**
         * 设置内容包裹高度的标记
         * 默认为false
         */
        public CornerDialogBuilder setContentWrapContent(boolean autoHeight) {
            // Read back by onLoadArguments into contentWrapContent.
            getArguments().putBoolean(PARAMS_DIALOG_CONTENT_WRAP_CONTENT, autoHeight);
            return this;
        }

        /**
         * 设置副标题是否靠起始侧对齐
         * 默认为false
         */
        public CornerDialogBuilder setContentGravityStart(boolean startGravity) {
            // Only the subtitle's gravity becomes START; the title keeps its layout gravity.
            getArguments().putBoolean(PARAMS_DIALOG_CONTENT_GRAVITY_START, startGravity);
            return this;
        }

        /**
         * 设置内容与上下边框的距离，小于0时不生效
         */
        public CornerDialogBuilder setContentVerticalPadding(int padding) {
            // Applied as raw pixels, not dp, to both the top and bottom padding of the content
            // layout.
            getArguments().putInt(PARAMS_DIALOG_CONTENT_VERTICAL_PADDING, padding);
            return this;
        }

        /**
         * 设置重建时是否关闭弹窗
         */
        public CornerDialogBuilder setDismissWhenRebuild(boolean dismiss) {
            // Stored under a literal key rather than a PARAMS_ constant; CornerDialogDelegate does
            // not read it.
            getArguments().putBoolean("dismiss_when_rebuild", dismiss);
            return this;
        }
    }
}
