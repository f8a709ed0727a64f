/*
 * Binds the optional action button of a system message. When the message has no button, the part
 * is hidden. Otherwise it is inflated from stub_button and given the button title, and the divider
 * above it shows only when the message also has body text.
 */
package app.chat.sysmsg;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean;

import glide.mediastore.ImageSession;
import app.res.ColorRes2;
import app.res.ViewIds;
import theme.ThemeManager;
import app.touch.ViewUtils;

import functional.Action0;

public class ButtonComponent extends BaseComponent<InstantMessageContentBean.SystemMessage> {
    public ButtonComponent(View itemView, ImageSession imgContext, View.OnLongClickListener longClickListener) {
        super(itemView, imgContext, longClickListener);
    }

    @Override
    public void applyTheme() {
        ThemeManager.getInstance().setTextColor(((TextView) findView(ViewIds.tv_button)),
                ColorRes2.bee_Black33);
        ThemeManager.getInstance().setViewBackgroundDrawable(findView(ViewIds.divider), ColorRes2.bee_Bluegrey0);
    }

    @Override
    public void bind(InstantMessageContentBean.SystemMessage content, Action0 action0) {
        if (content == null || content.getButton() == null) {
            ViewUtils.setGone(findView(ViewIds.comp_button));
            return;
        }
        // Stops when the item has neither the button part nor its stub, so no child lookups
        // follow.
        if (!inflateComponent(content, ViewIds.stub_button, ViewIds.comp_button)) {
            return;
        }
        // 分割线
        View divider = findView(ViewIds.divider);
        // The divider separates body text from the button, so it is hidden when there is no body
        // text.
        if (TextUtils.isEmpty(content.getContent())) {
            ViewUtils.setGone(divider);
        } else {
            ViewUtils.show(divider);
        }

        ViewUtils.setText((TextView) findView(ViewIds.tv_button), content.getButton().getTitle());
    }
}
