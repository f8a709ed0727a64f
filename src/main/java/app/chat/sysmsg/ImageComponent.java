/*
 * Fills the image block of a system message card. bind inflates the block, then sets a
 * width-to-height ratio on the ratio image view, sets a 12 dp corner radius, and loads a thumbnail
 * URL built from the screen width with no fixed target size.
 */
package app.chat.sysmsg;

import android.view.View;

import com.netease.cm.core.Core;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import glide.mediastore.ImageSession;

import app.res.DimenIds;
import app.res.ViewIds;

import functional.Action0;

import app.thumb.ImageUrlBuilder;
import app.sysinfo.SystemUtils2;

/**
 * 图片内容板块
 */
public class ImageComponent extends BaseComponent<InstantMessageContentBean.SystemMessage.ImgCompBean> {
    private boolean compactLayout;
    /**
     * Pixel sum of three dimension resources, resolved once when the class is initialized and then
     * fixed for the life of the process.
     */
    static final int headerWidth = // 头像边距 + 头像尺寸 + 消息到头像的间距
            Core.context().getResources().getDimensionPixelSize(DimenIds.biz_im_chat_msg_avatar_margin)
            + Core.context().getResources().getDimensionPixelSize(DimenIds.biz_im_chat_msg_avatar_size)
            + Core.context().getResources().getDimensionPixelSize(DimenIds.biz_im_chat_msg_margin_to_header);
    static final int gapPx = ScreenUtils.dp2pxInt(6.0f);

    public ImageComponent(View view, ImageSession imageSession, View.OnLongClickListener longClickListener) {
        super(view, imageSession, longClickListener);
    }

    @Override
    public void bind(InstantMessageContentBean.SystemMessage.ImgCompBean data, Action0 doubleTap) {
        // When inflateComponent returns false, bind leaves the block as it is and loads nothing.
        if (!inflateComponent(data, ViewIds.stub_image, ViewIds.comp_image)) {
            return;
        }
        RatioByWidthImageView imgView = findView(ViewIds.iv_img);
        if (imgView != null) {
            // Only a positive ratio from the data is used; zero or a negative value falls back to
            // 2.0.
            if (data.getRatio() > 0) {
                imgView.setWHRatio(data.getRatio());
            } else {
                imgView.setWHRatio(2.0f);
            }
            // dp2px returns a float, and the cast drops any fractional pixel before the radius is
            // passed on.
            int radius = (int) ScreenUtils.dp2px(12.0f);
            imgView.cornerRadius(radius, radius, 0, 0);
            // 图片url改宽为屏幕的宽度
            String url = ImageUrlBuilder.buildThumbUrl(data.getSrc(), SystemUtils2.getScreenWidth(), Integer.MAX_VALUE);
            // This load uses a new ImageSession built from the view's own context, not the one
            // passed to the constructor.
            imgView.buildOption(new ImageSession(imgView.getContext()), url, false)
                    .size(Integer.MIN_VALUE, Integer.MIN_VALUE) // 不指定加载图片固定的宽高
                    .display(imgView);
        }
    }

    public void setCompactLayout(boolean compactLayout) {
        this.compactLayout = compactLayout;
    }
}
