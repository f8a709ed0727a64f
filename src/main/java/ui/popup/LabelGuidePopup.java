/*
 * Shows a non-focusable guide bubble with an up arrow below an anchor view, and dismisses it after
 * three seconds, on a tap or on an outside touch. The constructor inflates and themes the layout
 * once. showAt then sets the text, remeasures, aligns the arrow, shows the window and schedules an
 * AutoDismissTask on MainHandler. Both the tap handler and the dismiss listener remove that task,
 * so a popup closed early leaves no pending callback.
 */
package ui.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.netease.community.utils.MainHandler;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeManager2;

public class LabelGuidePopup extends PopupWindow {
    private NTESImageView2 arrowImage;
    private LinearLayout textContainer;
    private MyTextView textView;

    public LabelGuidePopup(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(AppLayouts.biz_label_guide_popup_layout, null);
        setContentView(view);
        // Measuring with UNSPECIFIED specs gives the content its natural size, which then becomes
        // the window's width and height.
        getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setWidth(getContentView().getMeasuredWidth());
        setHeight(getContentView().getMeasuredHeight());
        setOutsideTouchable(true);
        setFocusable(false);
        update();
        // An empty BitmapDrawable gives the window a non-null background, which older Android
        // releases require before outside touches can dismiss a PopupWindow.
        setBackgroundDrawable(new BitmapDrawable());
        arrowImage = getContentView().findViewById(ViewIds.arrow_image);
        textContainer = getContentView().findViewById(ViewIds.popup_text_container);
        textView = getContentView().findViewById(ViewIds.popup_text);
        ThemeManager2.getInstance().setImageDrawable(arrowImage, DrawableIds.biz_share_bubble_popup_tip_arrow_up);
        ThemeManager2.getInstance().setViewBackgroundDrawable(textContainer, DrawableIds.guide_popup_bg);
        ThemeManager2.getInstance().setTextColor(textView, ColorRes2.milk_white);
    }

    private void dismissOnTap(AutoDismissTask task, View v) {
        if (isShowing()) {
            dismiss();
        }
        MainHandler.handler.removeCallbacks(task);
    }

    private static void cancelAutoDismiss(AutoDismissTask task) {
        MainHandler.handler.removeCallbacks(task);
    }

    public void showAt(View anchor, String text) {
        if (anchor == null) {
            return;
        }
        try {
            textView.setText(text);
            textView.requestLayout();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // The content is measured again after the new text is set, because the size taken in
            // the constructor reflects only the layout's initial text.
            getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            setWidth(getContentView().getMeasuredWidth());
            setHeight(getContentView().getMeasuredHeight());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowImage.getLayoutParams();
            params.gravity = Gravity.START;
            // The arrow sits 32dp from the bubble's start and the window is shifted 32dp left of
            // the anchor. The two offsets cancel, so the arrow starts near the anchor's left edge,
            // and the 2dp y offset leaves a small gap below the anchor.
            params.leftMargin = (int) ScreenUtils.dp2px(32);
            arrowImage.setLayoutParams(params);
            int xOffset = -(int) ScreenUtils.dp2px(32);
            int yOffset = (int) ScreenUtils.dp2px(2);
            showAsDropDown(anchor, xOffset, yOffset);
            AutoDismissTask task = new AutoDismissTask();
            // Each call creates a fresh task, which closes the popup 3000 ms later only if it is
            // still showing.
            MainHandler.handler.postDelayed(task, 3000);
            getContentView().setOnClickListener(v -> dismissOnTap(task, v));
            setOnDismissListener(() -> cancelAutoDismiss(task));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class AutoDismissTask implements Runnable {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    }
}
