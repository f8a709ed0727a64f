/*
 * Fills an image-entrance row with an image, from a local resource or a URL, an optional hint text
 * and an arrow view. Shape, size and placeholder are set on the image view before its content. The
 * image and arrow are shown or hidden by whether a URL is set, and the hint hides when it resolves
 * to empty text.
 */
package app.settings.view;

import android.text.TextUtils;
import android.view.View;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.ui.setting.config.ImageEntranceConfig;

import theme.ThemeManager;
import glide.mediastore.ImageSession;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.touch.ViewUtils;

class ImageBinder extends BaseBinder<ImageEntranceConfig> {

    public ImageBinder(View parent, ImageSession host) {
        super(parent, host);
    }

    public void bind(ImageEntranceConfig data) {
        NTESImageView2 iv = findView(ViewIds.iv);
        View ivArrow = findView(ViewIds.iv_arrow);
        iv.placeholderNoSrc(true);
        iv.isCircle(data.getRoundCorner());
        // Sizes of 0 or less keep the layout's own dimensions; a size of 120 sets both width and
        // height to 120 px.
        if (data.getImageSize() > 0) {
            iv.getLayoutParams().width = data.getImageSize();
            iv.getLayoutParams().height = data.getImageSize();
        }
        // A non-zero resource id is shown through the theme manager and the URL is not loaded;
        // otherwise the URL is loaded through host.
        if (data.getImageRes() != 0) {
            ThemeManager.getInstance().setImageDrawable(iv, data.getImageRes());
            iv.nightType(-1);
        } else {
            iv.nightType(1);
            iv.loadImage(host, data.getImageUrl());
        }
        MyTextView entrance = findView(ViewIds.tv_entrance);
        CharSequence text = data.getHint();
        // The hint falls back to its string resource only when the hint is empty and the id is
        // positive.
        if (TextUtils.isEmpty(text) && data.getHintRes() > 0 && Core.context().getResources() != null) {
            text = Core.context().getResources().getString(data.getHintRes());
        }
        entrance.setText(text);
        ViewUtils.setVisibility(entrance, TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // The visibility of the image and the arrow depends only on the URL being non-empty, not
        // on imageRes.
        ViewUtils.setVisibility(iv, TextUtils.isEmpty(data.getImageUrl()) ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(ivArrow, TextUtils.isEmpty(data.getImageUrl()) ? View.GONE : View.VISIBLE);
        //右mask
        if (data.getShowRightArrow()) {
            ThemeManager.getInstance().setTextDrawables(entrance, 0, 0, 0, 0);
        } else {
            ThemeManager.getInstance().setTextDrawables(entrance, 0, 0, DrawableIds.biz_setting_arrow, 0);
        }
    }
}
