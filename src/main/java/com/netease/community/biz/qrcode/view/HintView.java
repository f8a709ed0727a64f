/*
 * A translucent overlay that shows a white hint message and one action button, used to prompt the
 * user about camera access. The constructor builds both children in code, keeps them in fields and
 * hides them. show() clears the overlay, sets the message and dims the backdrop, then labels the
 * button "去开启". When the button is tapped, the camera permission config is checked: if it is
 * enabled, the click goes to the caller's ConfirmListener; otherwise the system app settings page
 * opens. hide() makes both children gone and the backdrop transparent.
 */
package com.netease.community.biz.qrcode.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.community.biz.AppRouter;
import com.netease.community.biz.permission.config.PermissionConfig;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.res.DrawableIds;

public class HintView extends LinearLayout {
    //消息文字
    private TextView hintText;
    //操作button
    private TextView actionButton;


    /**
     * Used when the view is inflated from XML; passes a defStyleAttr of 0 to the full constructor.
     */
    public HintView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        MyTextView hintText = new MyTextView(context);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        hintText.setTextColor(Color.WHITE);
        hintText.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        addView(hintText, textLp);

        // The horizontal padding is 22dp and the vertical padding is 8.5dp; the int cast truncates
        // each to whole pixels.
        int px23 = (int) ScreenUtils.dp2px(getResources(), 22);
        int py9 = (int) ScreenUtils.dp2px(getResources(), 8.5f);

        MyTextView confirmBtn = new MyTextView(context);
        confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        confirmBtn.setTextColor(Color.WHITE);
        confirmBtn.setPadding(px23, py9, px23, py9);

        confirmBtn.setBackgroundResource(DrawableIds.biz_ar_capture_hint_btn_selector);
        LayoutParams btnLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        btnLp.topMargin = (int) ScreenUtils.dp2px(getResources(), 21.5F);
        addView(confirmBtn, btnLp);

        this.hintText = hintText;
        this.actionButton = confirmBtn;

        // Must run after both fields are assigned because hide() reads them, so the view starts
        // with nothing shown and no dimming.
        hide();
    }

    private void showButton(String buttonText, OnClickListener listener) {
        actionButton.setText(buttonText);
        actionButton.setOnClickListener(listener);
        actionButton.setVisibility(VISIBLE);
    }

    private void showMessage(String message) {
        hintText.setText(message);
        hintText.setVisibility(VISIBLE);
        // An alpha of 102 out of 255 gives a black backdrop at about 40% opacity behind the
        // message.
        setBackgroundColor(Color.argb(102, 0, 0, 0));
    }

    public void hide() {
        hintText.setVisibility(GONE);
        actionButton.setVisibility(GONE);
        //alpha 0.00
        setBackgroundColor(Color.argb(0, 0, 0, 0));
    }

    public void show(String message, final ConfirmListener confirmListener) {
        // Resets both children and the backdrop first, so repeated calls start from the same state
        // before the new message and click handler are applied.
        hide();
        showMessage(message);
        showButton("去开启", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission config is read at click time, not when show() ran, so a
                // permission granted meanwhile is picked up; a null listener is simply skipped.
                if (PermissionConfig.CAMERA.getEnable()) {
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                } else {
                    // 去应用设置界面重新开启权限
                    AppRouter.openAppSettings(HintView.this.getContext());
                }
            }
        });
    }

    /**
     * Called only when the button is tapped while the camera permission config is enabled.
     */
    public interface ConfirmListener {
        void onConfirm();
    }
}
