/*
 * Builds the body of a standard dialog from a Bundle of arguments, acting as the view callback
 * that the hosting dialog fragment drives. onLoadArguments must run first: it copies every
 * argument into fields and folds which parts are present into the bit mask in type. createView
 * then reads that mask through hasFlag to decide whether to inflate the header, the footer and the
 * close button, and each setup method styles its part through the shared styler. Clicks on the
 * buttons and the close icon come back to onClick, which lets the matching listener handle the
 * click or else dismisses the fragment.
 */
package com.netease.newsreader.common.base.dialog.standard;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.utils.AccessibilityHelper;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.Support;

import app.res.ColorRes2;
import app.res.DimenIds;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.common.dialog.DialogViewCallback;

import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

import app.file.FileTypeUtils;

import glide.mediastore.ImageLoaderImpl;

import app.common.listener.ClickListener;

/**
 * 原生业务Dialog，如果展示的样式不合适可以继承此类进行实现
 */

public class StandardDialog implements DialogViewCallback, View.OnClickListener {
    /**
     * Log tag used only by the argument summary logged at the end of onLoadArguments.
     */
    private static final String TAG = "b";

    /**
     * Theme helper shared by all setup methods for text colours, backgrounds and dividers. It is
     * protected so that subclasses that restyle the dialog use the same theme instance.
     */
    protected ThemeSetter styler = ThemeManager2.getInstance();

    /**
     * params
     */
    private String imageUrl;
    @DrawableRes
    @RawRes
    private int imageRes;
    /**
     * Uniform image margin, applied to all four sides before the per-side margins below are
     * considered.
     */
    private int imageMargin;
    private int imageMarginLeft;
    private int imageMarginTop;
    private int imageMarginRight;
    private int imageMarginBottom;
    /**
     * Corner radius in the units the image view expects; 0 means the image is loaded without
     * rounding into all corners.
     */
    private int imageCornerRadius;
    private int imageWidth;
    private int imageHeight;

    private String title;
    private int titleLines;
    @ColorInt
    protected int titleColor;

    private String content;
    private int contentGravity;

    @DrawableRes
    private int headerBgRes;
    private String headerBgUrl;
    protected String negativeText;
    @ColorInt
    protected int negativeColor;
    protected boolean negativeBold = false;
    protected String positiveText;
    @ColorInt
    protected int positiveColor;
    protected boolean positiveBold = false;
    /**
     * 中立按钮
     */
    private String neutralText;
    @ColorInt
    private int neutralColor;
    protected boolean neutralBold = false;
    /**
     * 底部区域背景
     */
    @DrawableRes
    private int footerBgRes;
    /**
     * 展示类型，按位标记
     **/
    private int type;
    /**
     * Set while the header image is loaded: true for a GIF URL, or when the push resource helper
     * reports the resource id as special.
     */
    private boolean headerImageLoaded;
    /**
     * 按钮点击回调
     */
    private ClickListener positiveListener;
    private ClickListener negativeListener;
    private ClickListener neutralListener;
    private ClickListener closeListener;
    /**
     * Host fragment received in onLoadArguments; onClick uses it to dismiss the dialog, so clicks
     * must not arrive before arguments are loaded.
     */
    private BaseDialogFragment2 dialogFragment;

    @Override
    public void onViewInit(Context context, ThemeSetter styler, View itemView) {
    }

    /**
     * Must run before createView and onClick, because both read the fields and the type mask
     * filled here.
     */
    @Override
    public void onLoadArguments(@NonNull Bundle arguments, BaseDialogFragment2 dialogFragment) {
        this.dialogFragment = dialogFragment;
        /**
         * 图片链接
         */
        imageUrl = arguments.getString("params_image_url");
        /**
         * 图片资源id
         */
        imageRes = arguments.getInt("params_image_res");
        // Missing margin keys read as 0, which applyImageLayout treats as no margin.
        imageMargin = arguments.getInt("params_image_margin");
        imageMarginLeft = arguments.getInt("params_image_margin_left");
        imageMarginTop = arguments.getInt("params_image_margin_top");
        imageMarginRight = arguments.getInt("params_image_margin_right");
        imageMarginBottom = arguments.getInt("params_image_margin_bottom");
        /**
         * 标题
         */
        title = arguments.getString("params_title");
        /**
         * 行数
         */
        titleLines = arguments.getInt("params_title_line", 1);
        /**
         * 标题颜色
         */
        titleColor = arguments.getInt("params_title_color", ColorRes2.base_dialog_theme);

        /**
         * 消息
         */
        content = arguments.getString("params_content");
        // Gravity for the content text, START unless the caller overrides it.
        contentGravity = arguments.getInt("content_gravity", Gravity.START);
        /**
         * 头部背景
         */
        headerBgRes = arguments.getInt("params_header_bg_res", DrawableIds.base_dialog_header);
        // A non-empty header background URL takes priority over headerBgRes in
        // setupHeaderBackground.
        headerBgUrl = arguments.getString("params_header_bg_url");
        /**
         * 取消按钮文字
         */
        negativeText = arguments.getString("params_negative_text");
        /**
         * 确认按钮文字
         */
        positiveText = arguments.getString("params_positive_text");
        /**
         * 中立按钮文字
         */
        neutralText = arguments.getString("params_neutral_text");

        /**
         * 底部区域背景资源id
         */
        footerBgRes = arguments.getInt("params_footer_bg_res", 0);
        /**
         * 图片
         * 0位：0b1
         */
        type = arguments.getInt("params_type", 0);
        // Bits already present in params_type are kept and the derived bits are OR-ed on top. For
        // example, if params_type carries 1 << 6 and only a title is set, type becomes 0b1000010.
        // Bit 6, which shows the close button, can only come from params_type. Once bit 5
        // (neutral) is known, the default colours of the other buttons are swapped. With a neutral
        // button, negative defaults to the theme colour and positive to the cancel colour; without
        // one, it is the other way round.
        type |= (imageRes != 0 || !TextUtils.isEmpty(imageUrl)) ? 1 : 0;
        /**
         * 标题
         * 1位：0b10
         */
        type |= (!TextUtils.isEmpty(title)) ? 1 << 1 : 0;
        /**
         * 消息
         * 2位：0b100
         */
        type |= (!TextUtils.isEmpty(content)) ? 1 << 2 : 0;
        /**
         * 取消按钮
         * 4位：0b1 0000
         */
        type |= (!TextUtils.isEmpty(negativeText)) ? 1 << 4 : 0;

        /**
         * 确定按钮
         * 3位：0b1000
         */
        type |= (!TextUtils.isEmpty(positiveText)) ? 1 << 3 : 0;
        /**
         * 中立按钮
         * 5位：0b10 0000
         */
        type |= (!TextUtils.isEmpty(neutralText)) ? 1 << 5 : 0;

        /**
         * 否定按钮文字颜色
         */
        negativeColor = arguments.getInt("params_negative_color", hasFlag(1 << 5) ? ColorRes2.base_dialog_theme : ColorRes2.base_dialog_cancel);
        /**
         * 确定按钮文字颜色
         */
        positiveColor = arguments.getInt("params_positive_color", hasFlag(1 << 5) ? ColorRes2.base_dialog_cancel : ColorRes2.base_dialog_theme);
        /**
         * 中立按钮文字颜色
         */
        neutralColor = arguments.getInt("params_neutral_color", ColorRes2.base_dialog_cancel);

        /**
         * 否定按钮字体加粗
         */
        negativeBold = arguments.getBoolean("params_negative_text_bold", false);
        /**
         * 确定按钮字体加粗
         */
        positiveBold = arguments.getBoolean("params_positive_text_bold", false);
        /**
         * 中立按钮字体加粗
         */
        neutralBold = arguments.getBoolean("params_neutral_text_bold", false);

        /**
         * 图片圆角
         */
        imageCornerRadius = arguments.getInt("params_image_corner_radius", 0);

        // A width or height of 0 keeps the size from the layout; applyImageLayout only overrides
        // non-zero values.
        imageWidth = arguments.getInt("params_image_width", 0);
        imageHeight = arguments.getInt("params_image_height", 0);
        // The logged type shows the final bit mask, so it can be used to check which parts the
        // dialog will show.
        NTLog.i(TAG, "show NRDialog: title: " + title + ", message: " + content + ", type: " + type);
    }

    /**
     * Returns null only when there is no context; otherwise it returns the same body view it was
     * given, with the header and footer added. Either of those can be null when their flags are
     * absent.
     */
    @Override
    public View createView(View body, Context context) {
        if (context == null) return null;
        StandardDialogLayout l = new StandardDialogLayout(body);
        l.addHeaderView(createHeader(context));
        l.addFooterView(createFooter(context));
        setupCloseButton(body);
        styler.setViewBackgroundDrawable(l.getContainer(), DrawableIds.base_dialog_bg_shadow);
        return body;
    }

    /**
     * The close icon is only shown when bit 6 is set. It is drawn at 0.7 alpha, and nightType(-1)
     * is set before invalidating.
     */
    private void setupCloseButton(View body) {
        if (hasFlag(1 << 6)) {
            NTESImageView2 closeImage = body.findViewById(ViewIds.nr_dialog_close);
            closeImage.setVisibility(View.VISIBLE);
            closeImage.setAlpha(0.7f);
            closeImage.loadImageByResId(DrawableIds.biz_popup_guide_entry_close);
            closeImage.nightType(-1).invalidate();
            closeImage.setOnClickListener(this);
        }
    }

    /**
     * The header is inflated when an image, title or content bit is set, or when any header
     * background is configured. Because headerBgRes defaults to a drawable id rather than 0, a
     * non-zero default id makes this condition true even for a dialog with only buttons.
     */
    private View createHeader(@NonNull Context context) {

        if (hasFlag(1 | 1 << 1 | 1 << 2) || headerBgRes != 0 || !TextUtils.isEmpty(headerBgUrl)) {
            View header = inflateLayout(context, AppLayouts.base_dialog_header, null);
            if (hasFlag(1)) {
                setupHeaderImage(header);
            }
            if (hasFlag(1 << 1)) {
                setupTitle(context, header);
            }

            if (hasFlag(1 << 2)) {
                setupHeaderContent(header);
            }

            setupHeaderBackground(header);

            return header;
        } else {
            return null;
        }
    }

    /**
     * Content text uses the base dialog content colour. contentGravity from the arguments is
     * applied here.
     */
    private void setupHeaderContent(View root) {
        MyTextView messageText = root.findViewById(ViewIds.nr_dialog_header_content);
        messageText.setText(content);
        messageText.setVisibility(View.VISIBLE);
        messageText.setGravity(contentGravity);
        styler.setTextColor(messageText, ColorRes2.base_dialog_content);
    }

    /**
     * A footerBgRes of 0, which is the default, leaves the footer background from the inflated
     * layout untouched.
     */
    private void applyFooterBackground(View root) {
        if (footerBgRes != 0) {
            styler.setViewBackgroundDrawable(root, footerBgRes);
        }
    }

    /**
     * 表头背景
     *
     * @param headerView view
     */
    private void setupHeaderBackground(View headerView) {
        // There are three outcomes. With a URL, the image is loaded into the background view. With
        // only a resource, that resource becomes the whole header's background and the image view
        // is hidden. With neither, the image view is hidden and no background is set.
        NTESImageView2 imageView = headerView.findViewById(ViewIds.nr_dialog_header_bg);
        if (!TextUtils.isEmpty(headerBgUrl)) {
            imageView.loadImage(headerBgUrl);
        } else {
            if (headerBgRes != 0) {
                ThemeManager2.getInstance().setViewBackgroundDrawable(headerView, headerBgRes);
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A URL takes priority over imageRes. With a URL and a positive radius, only the top two
     * corners are rounded. Without a radius, the URL is loaded through the shared image loader
     * bound to the view's context. Both resource branches end in loadRoundedImageRes; the rounded
     * one first sets a single radius through applyCornerRadius.
     */
    private void setupHeaderImage(View root) {
        NTESImageView2 imageView = root.findViewById(ViewIds.nr_dialog_header_img);
        applyImageLayout(imageView);
        if (!TextUtils.isEmpty(imageUrl)) {
            headerImageLoaded = FileTypeUtils.isGif(imageUrl);
            if (imageCornerRadius > 0) {
                loadRoundedImageUrl(imageView);
            } else {
                imageView.loadImage(ImageLoaderImpl.getInstance().fromContext(imageView.getContext()), imageUrl);
            }
        } else {
            headerImageLoaded = Support.getInstance().getPushManager().getResourceHelper().isSpecialRes(imageRes);
            if (imageCornerRadius > 0) {
                applyCornerRadius(imageView);
            } else {
                loadRoundedImageRes(imageView);
            }
        }
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Besides showing the neutral button, this switches the inner row that holds the negative and
     * positive buttons to vertical orientation. It also replaces the vertical divider createFooter
     * gave that row with the horizontal one, so with a neutral button all buttons stack.
     */
    private void setupNeutralButton(View root) {
        MyTextView buttonNeutral = root.findViewById(ViewIds.nr_dialog_footer_neutral);
        setupButton(buttonNeutral, neutralText);
        ((LinearLayoutCompat) root.findViewById(ViewIds.nr_dialog_footer)).setOrientation(LinearLayoutCompat.VERTICAL);
        if (neutralBold) {
            TextPaint paint = buttonNeutral.getPaint();
            if (paint != null) paint.setFakeBoldText(true);
        }
        styler.setTextColor(buttonNeutral, neutralColor);
        styler.setLayoutDivider(root.findViewById(ViewIds.nr_dialog_footer), DrawableIds.base_dialog_divider_horizontal_shape);
    }

    /**
     * 标题超过8个字时使用小字号
     */
    private void setupTitle(Context context, View headerView) {
        // Relies on title being non-null, since its length is read directly. For example, a
        // 9-character title gets the small size, while one of exactly 8 characters gets the larger
        // size.
        MyTextView titleText = headerView.findViewById(ViewIds.nr_dialog_header_title);
        titleText.setMaxLines(titleLines);
        if (title.length() > 8) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.base_dialog_header_title_small));
        } else {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.base_dialog_header_title_larger));
        }
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
        styler.setTextColor(titleText, titleColor);
    }

    /**
     * Returns parent unchanged when it is non-null. Otherwise it inflates layoutRes, unless that
     * is -1, in which case it returns null. Inflating with a null root means the layout root's own
     * layout_* attributes are not applied until the view is added to a parent.
     */
    protected static View inflateLayout(Context context, @LayoutRes int layoutRes, View parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View customView = parent;
        if (customView != null) {
            return customView;
        } else if (layoutRes != -1) {
            return inflater.inflate(layoutRes, null);
        }
        return customView;
    }

    /**
     * Shared by all three buttons: makes the button visible, sets its text, routes its clicks to
     * onClick and gives it the item selector background.
     */
    private void setupButton(MyTextView button, String content) {
        button.setVisibility(View.VISIBLE);
        button.setText(content);
        button.setOnClickListener(this);
        styler.setViewBackgroundDrawable(button, DrawableIds.base_item_bg_selector);
    }

    private void loadRoundedImageUrl(NTESImageView2 imageView) {
        // Only the top-left and top-right corners get the radius, matching an image that sits at
        // the top of the dialog.
        imageView.cornerRadius(imageCornerRadius, imageCornerRadius, 0, 0);
        imageView.loadImage(imageUrl);
        imageView.nightType(1).invalidate();
    }

    private void loadRoundedImageRes(NTESImageView2 imageView) {
        imageView.cornerRadius(imageCornerRadius, imageCornerRadius, 0, 0);
        imageView.loadImageByResId(imageRes);
        imageView.nightType(-1).invalidate();
    }

    /**
     * Sets the radius on all corners, then delegates to loadRoundedImageRes, which sets the
     * top-only radius before loading the resource.
     */
    private void applyCornerRadius(NTESImageView2 imageView) {
        imageView.cornerRadius(imageCornerRadius);
        loadRoundedImageRes(imageView);
    }

    /**
     * Each margin step replaces the layout params with new WRAP_CONTENT ones, so per-side margins
     * win over the uniform margin. For example, imageMargin 10 with imageMarginLeft 4 ends as
     * margins 4, 0, 0, 0. The size step then edits the current params and casts them to
     * LinearLayout params.
     */
    private void applyImageLayout(NTESImageView2 imageView) {
        if (imageMargin > 0) {
            LinearLayout.LayoutParams lcp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lcp.setMargins(imageMargin, imageMargin, imageMargin, imageMargin);
            imageView.setLayoutParams(lcp);
        }
        // Checks the sum of the four sides, so any single positive side triggers the per-side
        // margins.
        if (imageMarginLeft + imageMarginTop + imageMarginRight + imageMarginBottom > 0) {
            LinearLayout.LayoutParams lcp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lcp.setMargins(imageMarginLeft, imageMarginTop, imageMarginRight, imageMarginBottom);
            imageView.setLayoutParams(lcp);
        }
        if (imageWidth != 0 || imageHeight != 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            if (imageWidth != 0) {
                layoutParams.width = imageWidth;
            }
            if (imageHeight != 0) {
                layoutParams.height = imageHeight;
            }
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The footer is inflated when any of the positive, negative or neutral bits is set. Negative
     * is set up before positive. The dividers are applied before setupNeutralButton because that
     * method overrides the inner row's divider and orientation. The footer background comes last.
     */
    protected View createFooter(@NonNull Context context) {
        if (hasFlag(1 << 3 | 1 << 4 | 1 << 5)) {
            View footer = inflateLayout(context, AppLayouts.base_dialog_footer, null);

            if (hasFlag(1 << 4)) {
                setupNegativeButton(footer);
            }
            if (hasFlag(1 << 3)) {
                setupPositiveButton(footer);
            }
            // 否定 & 肯定 竖直样式
            styler.setLayoutDivider((LinearLayoutCompat) footer.findViewById(ViewIds.nr_dialog_footer), DrawableIds.base_dialog_divider_vertical_shape);
            // 中立按钮 横向样式
            styler.setLayoutDivider((LinearLayoutCompat) footer, DrawableIds.base_dialog_divider_horizontal_shape);

            if (hasFlag(1 << 5)) {
                setupNeutralButton(footer);
            }

            applyFooterBackground(footer);
            return footer;
        } else {
            return null;
        }
    }

    /**
     * Protected so subclasses can restyle the negative button. Fake bold is applied through the
     * text paint only when requested, and the colour comes from negativeColor as resolved in
     * onLoadArguments.
     */
    protected void setupNegativeButton(View root) {
        MyTextView buttonNegative = root.findViewById(ViewIds.nr_dialog_footer_negative);
        setupButton(buttonNegative, negativeText);
        if (negativeBold) {
            TextPaint paint = buttonNegative.getPaint();
            if (paint != null) paint.setFakeBoldText(true);
        }
        styler.setTextColor(buttonNegative, negativeColor);
    }

    /**
     * Mirrors setupNegativeButton for the positive button, using positiveText, positiveBold and
     * positiveColor.
     */
    protected void setupPositiveButton(View root) {
        MyTextView buttonPositive = root.findViewById(ViewIds.nr_dialog_footer_positive);
        setupButton(buttonPositive, positiveText);
        if (positiveBold) {
            TextPaint paint = buttonPositive.getPaint();
            if (paint != null) paint.setFakeBoldText(true);
        }
        styler.setTextColor(buttonPositive, positiveColor);
    }

    /**
     * A listener returning true keeps the dialog open. A missing listener, a false result or an
     * unrecognised view id all lead to dismissSelf on the fragment stored in onLoadArguments.
     */
    @Override
    public void onClick(View v) {
        boolean consumed = false;
        int id = v.getId();
        if (id == ViewIds.nr_dialog_footer_positive) {
            consumed = positiveListener != null && positiveListener.onClick(v);
        } else if (id == ViewIds.nr_dialog_footer_negative) {
            consumed = negativeListener != null && negativeListener.onClick(v);
        } else if (id == ViewIds.nr_dialog_footer_neutral) {
            consumed = neutralListener != null && neutralListener.onClick(v);
        } else if (id == ViewIds.nr_dialog_close) {
            consumed = closeListener != null && closeListener.onClick(v);
        }
        if (!consumed) {
            dialogFragment.dismissSelf();
        }
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Registers accessibility delegates on the three button ids whether or not they were shown. It
     * also labels the close icon for screen readers and asks the helper to announce its warning
     * for the body's context.
     */
    @Override
    public void onViewCreated(View body, @Nullable Bundle savedInstanceState) {
        AccessibilityHelper.setAccessibilityDelegate(body.findViewById(ViewIds.nr_dialog_footer_positive));
        AccessibilityHelper.setAccessibilityDelegate(body.findViewById(ViewIds.nr_dialog_footer_negative));
        AccessibilityHelper.setAccessibilityDelegate(body.findViewById(ViewIds.nr_dialog_footer_neutral));
        NTESImageView2 dialogClose = body.findViewById(ViewIds.nr_dialog_close);
        dialogClose.setContentDescription(Core.context().getString(ResourceIds.biz_visually_impaired_dialog_close));
        AccessibilityHelper.announceAccessibilityWarning(body.getContext());
    }

    /**
     * True when any bit of flag is set, not all of them. For example, hasFlag(1 | 1 << 1 | 1 << 2)
     * is true for a dialog with only content.
     */
    protected boolean hasFlag(int flag) {
        return (flag & type) != 0;
    }

    /**
     * Package-private setters let code in this package attach the button callbacks that onClick
     * consults.
     */
    void setNegativeListener(ClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    void setNeutralListener(ClickListener neutralListener) {
        this.neutralListener = neutralListener;
    }

    void setPositiveListener(ClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }
}
