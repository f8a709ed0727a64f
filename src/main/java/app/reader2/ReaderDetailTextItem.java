/*
 * Text variant of the reader detail header: it only supplies the text content layout for the base
 * holder's stub and defers everything else to the base class.
 */
package app.reader2;

import android.view.ViewGroup;

import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;

import res.AppLayouts;

import datasource.TextFieldSource;

import glide.mediastore.ImageSession;

public class ReaderDetailTextItem extends ReaderDetailHeaderItem {

    public ReaderDetailTextItem(ImageSession imageSession, ViewGroup parent, TextFieldSource<ReaderDetailBean> source, String from) {
        super(imageSession, parent, source, from);
    }

    @Override
    public int getLayoutId() {
        return AppLayouts.biz_reader_detail_text_item;
    }

    /**
     * Adds nothing of its own; all binding is done by the base class.
     */
    @Override
    public void setData2(ReaderDetailBean data) {
        super.setData2(data);
    }
}
