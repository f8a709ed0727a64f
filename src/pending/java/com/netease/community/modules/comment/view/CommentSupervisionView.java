/*
 * Shows a fixed supervision notice, made of a title and a description, with a guide image and a
 * redirect button that start hidden. The constructor inflates the layout and reads the style
 * attribute, and only then runs initViews, which depends on both. While attached, the view is
 * registered with ThemeManager. Its applyTheme callback recolors the texts and the button, and
 * shows the image only when both the light and the dark URL are set.
 */
package com.netease.community.modules.comment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.R;
import com.netease.community.CapsuleStyleable;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import theme.ThemeManager;

import app.touch.ViewUtils;

public class CommentSupervisionView extends FrameLayout implements ThemeManager.ThemeListener {
    public interface ActionListener {
    }

    private String lightImageUrl;

    private String darkImageUrl;

    private NTESImageView2 imageView;

    private TextView titleView;

    private TextView descView;

    private Button redirectButton;

    private int style;

    private ActionListener actionListener;

    public CommentSupervisionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentSupervisionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.biz_comment_supervision_content, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CapsuleStyleable.CommentSupervisionView);
        // Reads the first attribute of the styleable with 0 as the default; only the value 1
        // changes behavior, clamping the description to two lines.
        style = typedArray.getInt(0, 0);
        // Returns the shared TypedArray for reuse, so style must already be copied out of it.
        typedArray.recycle();
        initViews();
    }

    private void initViews() {
        imageView = findViewById(R.id.supervision_image);
        titleView = findViewById(R.id.supervision_title);
        descView = findViewById(R.id.supervision_des);
        redirectButton = findViewById(R.id.supervision_redirect);

        titleView.setText(R.string.biz_tie_msg_supervision_comment_title);
        descView.setText(R.string.biz_tie_msg_supervision_comment_des);

        if (style == 1) {// style 为 1 时描述最多显示两行
            descView.setMaxLines(2);
            descView.setEllipsize(TextUtils.TruncateAt.END);
        }

        // 默认隐藏引导图和右侧跳转按钮
        ViewUtils.hideView(redirectButton);
        ViewUtils.hideView(imageView);
    }

    public void clear() {

    }

    @Override
    public void applyTheme(boolean isDayMode) {
        ThemeManager.getInstance().setTextColor(titleView, R.color.milk_black33);
        ThemeManager.getInstance().setTextColor(descView, R.color.milk_black99);
        ThemeManager.getInstance().setTextColor(redirectButton, R.color.accent);
        ThemeManager.getInstance().setViewBackgroundDrawable(redirectButton, R.drawable.biz_comment_supervision_redirect_bg);

        // An empty URL for either mode hides the image, even if the other URL is set.
        if (!TextUtils.isEmpty(lightImageUrl) && !TextUtils.isEmpty(darkImageUrl)) {
            ViewUtils.showView(imageView);
            // The mode comes from ThemeManager, not from the isDayMode argument.
            if (ThemeManager.getInstance().isDarkMode()) {
                imageView.loadImage(darkImageUrl);
            } else {
                imageView.loadImage(lightImageUrl);
            }
        } else {
            ViewUtils.hideView(imageView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow so a detached view stops receiving theme
        // callbacks.
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * ActionListener declares no methods; the listener is only stored here.
     */
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
