/*
 * Prepares feed list data through the base use case, then starts background image prefetching.
 * After the base processing, it queues a high-priority task that walks the returned items. For
 * each item it takes the video cover URL or the first image URL. It downloads that image twice: at
 * half the screen width and at full screen width. Download results and failures do not affect the
 * list that is returned.
 */
package com.netease.community.biz.feed.common;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.feed.common.interactor.FeedListDataUseCase;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.ImageLoaderProvider;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import java.io.File;
import java.util.List;

import te.DisplayUtils;
import u2.EventDispatcher;

public class StaggeredFeedListDataUseCase extends FeedListDataUseCase {

    public StaggeredFeedListDataUseCase(Context context, EventDispatcher eventDispatcher) {
        super(context, eventDispatcher);
    }

    /**
     * Blocks until the image is fetched at full screen width with unbounded height. Returns the
     * file, or null when the URL is empty or the loader throws a Failure, whose stack trace is
     * printed.
     */
    private File prefetchDetailImage(String imageUrl) {
        if(TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        try {
            return (File) ImageLoaderProvider.instance().loader().load(ImageLoaderProvider.instance().loader().requestConfig(getContext()), imageUrl)
                    .size(DisplayUtils.getScreenWidth(getContext()), Integer.MAX_VALUE)
                    .loaderStrategy(LoaderStrategy.MEMORY_DISK_NET)
                    .priority(Priority.HIGH)
                    .download().execute();
        } catch (Failure failure) {
            failure.printStackTrace();
        }
        return null;
    }

    /**
     * Differs from prefetchDetailImage only in the target width, which is half the screen width; a
     * 1080 px wide screen requests 540 px.
     */
    private File prefetchFeedImage(String imageUrl) {
        if(TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        try {
            return (File) ImageLoaderProvider.instance().loader().load(ImageLoaderProvider.instance().loader().requestConfig(getContext()), imageUrl)
                    .size(DisplayUtils.getScreenWidth(getContext()) / 2, Integer.MAX_VALUE)
                    .loaderStrategy(LoaderStrategy.MEMORY_DISK_NET)
                    .priority(Priority.HIGH)
                    .download().execute();
        } catch (Failure failure) {
            failure.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on whatever thread calls it and downloads one image at a time. Null or empty lists and
     * null items are skipped. An item with neither video info nor images leaves the URL as "",
     * which both prefetch methods reject at once.
     */
    private void triggerPrefetchImage(List<NewsItemBean> newsItemBeans) {
        if(!DataUtils.valid(newsItemBeans)) {
            return;
        }
        for (NewsItemBean newsItemBean : newsItemBeans) {
            if(newsItemBean == null) {
                continue;
            }
            BaseVideoBean videoInfo = newsItemBean.getVideoInfo();
            int width = 0, height = 0;
            String url = "";
            if (videoInfo != null) {
                url = newsItemBean.getVideoInfo().getCover();
                newsItemBean.getVideoInfo().getVideoRatio();
            } else if (DataUtils.valid(newsItemBean.getImages())) {
                // Only the first image is prefetched, even when an item has several.
                NewsItemBean.ImagesBean imagesBean = (NewsItemBean.ImagesBean) newsItemBean.getImages().get(0);
                url = imagesBean == null ? "" : imagesBean.getUrl();
                width = imagesBean == null ? 0 : imagesBean.getWidth();
                height = imagesBean == null ? 0 : imagesBean.getHeight();
            }
            prefetchFeedImage(url);
            prefetchDetailImage(url);
        }
    }

    @Override
    public List<NewsItemBean> processData(boolean isLoadMore, boolean isAutoRefresh, boolean fromCache, List<NewsItemBean> dataList) {
        // The processed list is held in a final local so the queued task reads the same items that
        // are returned.
        final List<NewsItemBean> items = super.processData(isLoadMore, isAutoRefresh, fromCache, dataList);
        // Queued instead of run inline so processData returns without waiting; callers may receive
        // items before any image download finishes.
        Core.task().priority(Priority.HIGH).call(new Runnable() {
            @Override
            public void run() {
                triggerPrefetchImage(items);
            }
        }).enqueue();
        return items;
    }
}
