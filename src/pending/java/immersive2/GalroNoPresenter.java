/*
 * Binds immersive feed items with a simpler layout: the first-frame cover, a CommentVideoDecorView
 * with the item title, and the fullscreen button's top margin. onItemMoved runs all three binders
 * and onItemClick rebinds only the cover, while onItemBound and onItemsChanged do nothing.
 */
package immersive2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.immersive.view.CommentVideoDecorView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import feed.BaseImmersiveComponent;
import feed.immersive.ImmersiveContract;

import app.res.ViewIds;
import app.card.holder.BaseViewHolder;
import app.card.holder.FooterLoadingHolder;
import app.comment.binding.CommentLayoutHelper;
import ui.immersive.LoadMoreFooterHolder;

public class GalroNoPresenter extends BaseImmersiveComponent implements ImmersiveContract.ItemListContract {

    public GalroNoPresenter(@NonNull ImmersiveContract.ImmersiveHost host) {
        super(host);
    }

    /**
     * Leaves the cover untouched unless the video info and its first-frame URL are both valid and
     * the layout has a cover view.
     */
    private void bindVideoCover(BaseViewHolder holder, NewsItemBean data) {
        BaseVideoBean videoBean = data.getVideoInfo();
        NTESImageView2 mainView = (NTESImageView2) holder.findView(ViewIds.immersive_video_main);
        if (DataUtils.valid(videoBean) && DataUtils.valid(videoBean.getFirstFrameImg())) {
            if (mainView != null) {
                // A ratio above 0.6 gives cut type 3 with FIT_CENTER, otherwise cut type 0 with
                // CENTER_CROP; e.g. 0.5625 crops and 1.0 fits.
                mainView.cutType(videoBean.getVideoRatio() > 0.6f ? 3 : 0);
                if (videoBean.getVideoRatio() <= 0.6f) {
                    mainView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    mainView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                mainView.loadImage((videoBean.getFirstFrameImg()));
            }
        }
    }

    private void bindFullscreenButton(BaseViewHolder holder, NewsItemBean data) {
        View fullscreenBtn = holder.findView(ViewIds.immersive_fullscreen_btn);
        CommentLayoutHelper.applyVideoTopMargin(fullscreenBtn, data);
    }

    /**
     * Sets the title first, then hands the item and holder to the decor view; returns early when
     * the layout has no decor view.
     */
    private void bindDecorView(BaseViewHolder holder, NewsItemBean data) {
        CommentVideoDecorView decorView = (CommentVideoDecorView) holder.findView(ViewIds.immersive_decor_view);
        if (decorView == null) {
            return;
        }
        decorView.setTitle(data.getTitle());
        decorView.bindData(data, holder, false);
    }

    @Override
    public void onItemClick(BaseViewHolder holder, NewsItemBean data) {
        if (holder != null && data != null) {
            bindVideoCover(holder, data);
        }
    }

    @Override
    public void onItemBound(BaseViewHolder holder, NewsItemBean data) {
    }

    @Override
    public FooterLoadingHolder createItemHolder(ViewGroup parent) {
        return new LoadMoreFooterHolder(parent);
    }

    @Override
    public void onItemsChanged(long newSize, boolean hasMore) {

    }

    /**
     * Runs only for holders whose data is a NewsItemBean, binding cover, decor and fullscreen
     * button in that order.
     */
    @Override
    public void onItemMoved(BaseViewHolder holder, int index) {
        if (holder != null && holder.getData2() instanceof NewsItemBean) {
            NewsItemBean data = (NewsItemBean) holder.getData2();
            bindVideoCover(holder, data);
            bindDecorView(holder, data);
            bindFullscreenButton(holder, data);
        }
    }

}
