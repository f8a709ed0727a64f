/*
 * Shows the main text of a system message and lets the text respond to a double tap. bind skips
 * inflation for empty content, wraps the text width, and sets the click callback. It pads the
 * block, with no top padding when a title is present. bind also records the text view in
 * labelView. bindDoubleTap relies on that field, so it must run after a bind that showed text.
 */
package app.chat.sysmsg;

import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cm.core.Core;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean;
import com.netease.newsreader.ui.message.AutoParseLabelTextView;

import glide.mediastore.ImageSession;

import theme.ThemeManager;

import app.res.ColorRes2;
import app.res.DimenIds;
import app.res.ViewIds;

import functional.Action0;

import app.touch.ViewUtils;

public class TextComponent extends BaseComponent<InstantMessageContentBean.SystemMessage> {

    // 文本板块的文本控件，双点击事件需要
    private AutoParseLabelTextView labelView;

    public TextComponent(View view, ImageSession imageSession, View.OnLongClickListener longClickListener) {
        super(view, imageSession, longClickListener);
    }

    @Override
    public void applyTheme() {
        TextView tvText = findView(ViewIds.tv_content);
        ThemeManager.getInstance().setTextColor(tvText, ColorRes2.bee_Black33);
    }

    @Override
    public void bind(InstantMessageContentBean.SystemMessage data, Action0 callback) {
        // 内容为空，不展示
        if (data == null || TextUtils.isEmpty(data.getContent())) {
            // Empty content is caught before inflation, so no stub is inflated. Clearing labelView
            // makes a later bindDoubleTap return without attaching anything.
            ViewUtils.setGone(getInflatedView());
            labelView = null;
            return;
        }

        if (!inflateComponent(data, ViewIds.stub_text, ViewIds.comp_text)) {
            labelView = null;
            return;
        }

        String msg = data.getContent();
        AutoParseLabelTextView tvText = findView(ViewIds.tv_content);
        // The field is set even when the lookup returns null, which also disables bindDoubleTap.
        labelView = tvText;
        if (tvText != null) {
            ViewGroup.LayoutParams layoutParams = tvText.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;// 宽度要包裹内容
            tvText.setLayoutParams(layoutParams);
        }
        if (TextUtils.isEmpty(msg) || tvText == null) {
            ViewUtils.setGone(getInflatedView());
        } else {
            ViewUtils.show(getInflatedView());
            tvText.setTag("isSystemMsg");
            tvText.setText(msg);
            tvText.setClickCallback(callback);
            // Left, right and bottom always get the large padding. Top gets it only when the
            // message has no title, so an empty title gives large padding on all four sides, while
            // a present title gives a top of 0.
            getInflatedView().setPadding(
                    Core.context().getResources().getDimensionPixelSize(DimenIds.biz_im_system_message_detail_comp_large_padding),
                    TextUtils.isEmpty(data.getTitle()) ? Core.context().getResources().getDimensionPixelSize(DimenIds.biz_im_system_message_detail_comp_large_padding) : 0,
                    Core.context().getResources().getDimensionPixelSize(DimenIds.biz_im_system_message_detail_comp_large_padding),
                    Core.context().getResources().getDimensionPixelSize(DimenIds.biz_im_system_message_detail_comp_large_padding)
            );
        }
    }

    /**
     * Each call builds a new GestureDetector and replaces the block's touch listener. It returns
     * early when the block, the recorded text view or the listener is null.
     */
    public void bindDoubleTap(View.OnClickListener listener) {
        View view = getInflatedView();
        if (view == null || labelView == null || listener == null) {
            return;
        }
        // 手势
        GestureDetector gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Returning false leaves confirmed single taps unhandled by this detector.
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onClick(labelView);
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector reports later events of a gesture, including the second tap,
                // only when onDown returns true.
                return true;
            }
        });

        // 设置监听
        view.setClickable(true);
        // setClickable lets the view keep receiving the touch sequence, so the detector sees both
        // taps.
        view.setOnTouchListener((v, motionEvent) -> handleTouch(gestureDetector, v, motionEvent));
    }


    private static boolean handleTouch(GestureDetector gestureDetector, View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // The detector's result is ignored and false is returned. The event then continues to the
        // view's own handling, so clicks and long clicks still work.
        return false;
    }

}
