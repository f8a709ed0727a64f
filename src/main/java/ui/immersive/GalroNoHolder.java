/*
 * Binds a NewsItemBean to an immersive video list item and exposes it as a VideoItem. getData
 * turns the item's video info into the playable bean and copies in the immersive title and the
 * skip type and id. It returns null when the item or its video info fails DataUtils.valid. The
 * subclass GalroNoMainHolder swaps the layout, id and type.
 */
package ui.immersive;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import glide.mediastore.ImageSession;

import app.video.model.VideoItem;

import app.card.holder.BaseViewHolder;
import res.AppLayouts;
import app.res.ViewIds;

public class GalroNoHolder extends BaseViewHolder<NewsItemBean> implements VideoItem {
    public GalroNoHolder(ImageSession imageSession, ViewGroup parent) {
        this(imageSession, parent, AppLayouts.biz_immersive_video_item);
    }

    public GalroNoHolder(ImageSession imageSession, ViewGroup parent, @LayoutRes int layoutId) {
        super(imageSession, parent, layoutId);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setData2(NewsItemBean data) {
        super.setData2(data);
        // After each bind, child event 1080 is sent to the listener with a null view.
        getChildClickListener().onItemChildEvent(this, null, 1080);
    }

    @Override
    public int getId() {
        return 11;
    }

    @Override
    public Object getData() {
        if (DataUtils.valid(getData2()) && DataUtils.valid(getData2().getVideoInfo())) {
            // The stored video bean is changed in place, so each call rewrites its title and skip
            // fields.
            BaseVideoBean videoBean = getData2().getVideoInfo();
            // getImmersiveTitle() is used without a null check, so it must be non-null whenever
            // the video info is valid.
            String title = getData2().getImmersiveTitle().toString();
            videoBean.setTitle(title);
            videoBean.setSkipType(getData2().getSkipType());
            videoBean.setSkipID(getData2().getSkipId());
            return videoBean;
        }
        return null;
    }

    @Override
    public View getView() {
        return findView(ViewIds.immersive_video_main);
    }

    @Override
    public int getType() {
        // GalroNoMainHolder overrides this, with its id as well.
        return 15;
    }
}
