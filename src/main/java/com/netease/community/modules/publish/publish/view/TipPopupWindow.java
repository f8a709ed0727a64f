/*
 * Shows a small non-focusable tip popup, inflated from a layout resource, next to an anchor view,
 * and can dismiss it automatically after a delay. TipPopupBuilder collects the layout id, text and
 * click listener, and passes them to the constructor. The constructor inflates and measures the
 * content up front, so that showAt can use the measured size to place the popup. showAt posts a
 * dismiss task on the content view. dismiss and cancelDismiss remove that task, so a pending timer
 * cannot fire later.
 */
package com.netease.community.modules.publish.publish.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res.ColorRes2;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.theme.ThemeRefreshable;

public class TipPopupWindow extends PopupWindow implements ThemeRefreshable {

    private View contentView;

    /**
     * Any field left unset reaches the constructor as its default, 0 or null.
     */
    public static class TipPopupBuilder {

        private int resId;

        private String text;
        private TipClickListener clickListener;

        private Context context;

        public TipPopupBuilder(Context c) {
            context = c;
        }

        public TipPopupWindow build() {
            return new TipPopupWindow(context, resId, text, clickListener);
        }

        public TipPopupBuilder setClickListener(TipClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public TipPopupBuilder setText4(String text) {
            this.text = text;
            return this;
        }

        public TipPopupBuilder setResId(@NonNull int resId) {
            this.resId = resId;
            return this;
        }
    }

    public interface TipClickListener {
        void onTipClicked();
    }

    /**
     * A null listener is allowed; clicks on the tip are then ignored.
     */
    protected TipPopupWindow(Context context, int layId,String text, final TipClickListener listener) {
        super(context);
        // 设置窗口
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setFocusable(false);
        // The popup is not focusable and not outside-touchable, so touches outside it do not close
        // it.
        setBackgroundDrawable(new BitmapDrawable());
        // 布局
        contentView = LayoutInflater.from(context).inflate(layId, null);
        setContentView(contentView);

        // 设置文字
        setText3(text);
        if (getTextView() != null) {
            getTextView().setText(text);
        }

        // 设置Listener
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTipClicked();
                }
            }
        });

        // Must run last, after the text is set, so that the measured size includes the text.
        measureContent();
    }

    private int getScreenX(View anchor) {
        int[] location = new int[2]; // 存放view的左上角位置
        anchor.getLocationOnScreen(location);
        return location[0];
    }

    private int getScreenY(View anchor) {
        int[] location = new int[2]; // 存放view的左上角位置
        anchor.getLocationOnScreen(location);
        return location[1];
    }


    /**
     * Looks up popup_text on each call; returns null when there is no content view or the layout
     * has no such view.
     */
    protected TextView getTextView() {
        if (contentView != null) {
            return (TextView) contentView.findViewById(app.R.id.popup_text);
        }
        return null;
    }

    /**
     * A spec of 0 is UNSPECIFIED, so the content takes its natural size, and that size can be read
     * before the first layout.
     */
    protected void measureContent() {
        if (getContentView() != null) {
            getContentView().measure(0, 0);
        }
    }

    /**
     * Posted on contentView by showAt; it must be the same instance that dismiss and cancelDismiss
     * remove.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    @Override
    public void dismiss() {
        try {
            if (contentView != null) {
                // Clears the timer first, so a manual dismiss is not followed by a second, delayed
                // one.
                contentView.removeCallbacks(dismissRunnable);
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops only the auto-dismiss; the popup stays on screen until dismiss is called.
     */
    public void cancelDismiss() {
        if (contentView != null) {
            contentView.removeCallbacks(dismissRunnable);
        }
    }

    /**
     * 设置内容
     */
    public void setText3(String text) {
        if (getTextView() != null) {
            getTextView().setText(text);
        }
    }

    /**
     * 在锚点View处显示，5秒后自动消失
     */
    public void show(View anchorView, int style ){
        showWithDelay(anchorView, style, 5000L);
    }

    /**
     * 显示并延迟dismiss
     */
    public void showWithDelay(View anchorView, int style, long delay) {
        showAt(anchorView, style, delay, 0, 0);
    }

    /**
     * 显示，delay 大于 0 时延迟 dismiss
     */
    public void showAt(View anchorView, int style, long delay, int xOff, int yOff) {
        try {
            switch (style) {
                // Left edge at the anchor's screen x; the popup's bottom is lifted by its measured
                // height, minus the anchor's top.
                case 1:
                    // 显示在正上方 左对齐
                    showAtLocation(anchorView, Gravity.NO_GRAVITY, getScreenX(anchorView) + xOff,
                            getScreenY(anchorView) - anchorView.getTop() - getContentView().getMeasuredHeight() + yOff);
                    break;
                case 2:
                    // 显示在正下方 左对齐
                    showAsDropDown(anchorView, xOff, yOff);
                    break;
                // Example: anchor at screen x 50, 100 wide, popup 200 wide gives x = 50 - (200 -
                // 100) / 2 = 0, centred over the anchor.
                case 3:
                    // 显示在正上放 居中
                    showAtLocation(anchorView, Gravity.NO_GRAVITY,
                            getScreenX(anchorView) - (getContentView().getMeasuredWidth() - anchorView.getWidth()) / 2 + xOff,
                            getScreenY(anchorView) - anchorView.getTop() - getContentView().getMeasuredHeight() + yOff);

                    break;
                case 4:
                    // Drop-down is measured from the anchor's bottom, so subtracting the anchor's
                    // height moves the popup's top up to the anchor's top, shifted by its padding.
                    showAsDropDown(anchorView, anchorView.getPaddingLeft() + xOff, anchorView.getPaddingTop() - anchorView.getMeasuredHeight() + yOff,
                            Gravity.TOP | Gravity.START);
                    break;
                default:
                    showAsDropDown(anchorView, xOff, yOff);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
       }
        // The timer is posted even when showing threw above.
        if (delay > 0) {
            contentView.postDelayed(dismissRunnable, delay);
        }

    }

    @Override
    public void refreshTheme() {
        if (contentView == null) {
            return;
        }
        TextView guideText = (TextView) contentView.findViewById(ViewIds.guide_text_tip);
        ThemeManager2.getInstance().setTextColor(getTextView(), ColorRes2.milk_Text);
        if (guideText != null) {
            ThemeManager2.getInstance().setTextColor(guideText, ColorRes2.milk_Text);
        }
    }
}
