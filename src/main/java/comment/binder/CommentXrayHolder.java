/*
 * Binds a placeholder comment row from the xray layout and dims it to half opacity on every bind;
 * the bean's contents are not read here.
 */
package comment.binder;

import android.view.ViewGroup;

import com.netease.community.modules.comment.bean.CommentOtherBean;

import app.card.holder.BaseViewHolder;
import glide.mediastore.ImageSession;
import res.AppLayouts;

public class CommentXrayHolder extends BaseViewHolder<CommentOtherBean> {

    public CommentXrayHolder(ImageSession sessionV2, ViewGroup container, boolean isHeader2) {
        super(sessionV2, container, AppLayouts.xray_holder_comment);
    }

    @Override
    public void setData2(CommentOtherBean data) {
        super.setData2(data);
        itemView.setAlpha(0.5f);
    }
}
