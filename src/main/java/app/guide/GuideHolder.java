/*
 * Binds a guide row whose button text is fixed and whose description comes from the item's title
 * resource. The button and the close icon run callbacks carried by the TitledItem, with
 * getNormalIcon acting as the open action and getSelectedIcon as the close action. Each click
 * first calls its callback and then reports an entrance event to GalaxyReporter.
 */
package app.guide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import analytics.GalaxyReporter;

import app.card.holder.BaseViewHolder;

import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import glide.mediastore.ImageSession;

import ui.item.TitledItem;

public class GuideHolder extends BaseViewHolder<TitledItem> {

    public GuideHolder(ImageSession session, ViewGroup parent) {
        super(session, parent, AppLayouts.adapter_headline_guide_list_mode);
    }

    @Override
    public void setData2(TitledItem data) {
        super.setData2(data);
        View closeView = findView(ViewIds.guide_close_icon);
        TextView okView = (TextView) findView(ViewIds.guide_button);
        TextView textView = (TextView) findView(ViewIds.guide_description);
        // The button label is set on every bind, even with null data, while the description keeps
        // its previous text when data is null.
        okView.setText(ResourceIds.biz_setting_application_on);
        if (data != null) {
            textView.setText(data.getTitleRes());
        }
        // A listener is attached only when the matching callback exists; otherwise any listener set
        // by an earlier bind of this view is cleared.
        if (data != null && data.getNormalIcon() != null) {
            okView.setOnClickListener(v -> onOpenPushClick(data, v));
        } else {
            okView.setOnClickListener(null);
        }
        if (data != null && data.getSelectedIcon() != null) {
            closeView.setOnClickListener(v -> onClosePushClick(data, v));
        } else {
            closeView.setOnClickListener(null);
        }
    }

    private static void onOpenPushClick(TitledItem item, final View view) {
        // setData2 attaches this listener only when the callback was present at bind time.
        item.getNormalIcon().call();
        GalaxyReporter.reportEntrance("打开推送");
    }

    private static void onClosePushClick(TitledItem item, final View view) {
        item.getSelectedIcon().call();
        GalaxyReporter.reportEntrance("打开推送关闭");
    }

}
