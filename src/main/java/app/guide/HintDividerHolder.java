/*
 * Binds a divider row in a list: it inflates the divider layout and, on each bind, sets the hint
 * text only when the item's hint is valid.
 */
package app.guide;

import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cm.core.utils.DataUtils;

import ui.holder.ListItemHolder;

import glide.mediastore.ImageSession;

import ui.item.HintProvider;

import res.AppLayouts;
import app.res.ViewIds;

public class HintDividerHolder extends ListItemHolder<HintProvider> {

    public HintDividerHolder(ImageSession imageSession, ViewGroup parent) {
        super(imageSession, parent, AppLayouts.biz_message_list_divider_item);
    }

    @Override
    public void setData2(HintProvider item) {
        super.setData2(item);
        TextView hintView = (TextView) findView(ViewIds.tv_hint);
        // Without a valid hint, setText is skipped, so the view keeps whatever text it already
        // had.
        if (DataUtils.valid(item.getHint())) {
            hintView.setText(item.getHint());
        }
    }
}
