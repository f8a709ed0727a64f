/*
 * Prefetch consumer that warms caches for feed items. For news items it downloads the cover image
 * sized to the screen width, and for image beans with a live photo it downloads the clip as a temp
 * mp4. accepts gates all work on ASMPrivacyUtil.isSdkEnabled, and consume picks the URLs from the
 * task's bean. Each download is posted to the main thread handler and then enqueued as a Core
 * task. A shared set of finished keys stops repeated work across calls.
 */
package image.prefetch;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.Core;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.App;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.publish.api.bean.ImagesBean;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;
import com.netease.newsreader.support.Support;

import app.prefetch.PrefetchConsumer;
import app.prefetch.PrefetchTask;

import app.thumb.ImageUrlBuilder;

import app.cache3.CacheDirectories;

import java.io.File;
import java.util.HashSet;

import app.sysinfo.SystemUtils2;

public class ImageExecutor implements PrefetchConsumer {
    public static String imageTaskTag = "ImagePrefetch";
    public static String liveVideoTaskTag = "LiveVideoPrefetch";
    /**
     * The set mixes image URLs and live photo ids. A worker task adds a key after its download
     * while consume's thread reads the set, so every access locks on the set itself.
     */
    private HashSet<String> cachedKeys = new HashSet<>();

    private boolean isCached(String key) {
        synchronized (cachedKeys) {
            return cachedKeys.contains(key);
        }
    }

    private static boolean checkPrivacy() {
        return isPrivacyGranted();
    }

    private static boolean isPrivacyGranted() {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    private File createLiveTempDir() {
        File dir = new File(CacheDirectories.getTempDir(), "live_photo_temp");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    private String toMp4Name(String str) {
        return str + ".mp4";
    }

    private void prefetchLivePhoto(final String id, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isCached(id)) {
            return;
        }

        // The 1000 ms delay on the main thread only schedules the work; the download itself runs
        // in a task queued under liveVideoTaskTag.
        App.getInstance().mainThreadHandler.postDelayed(new Runnable() {

            private void download(String id, String url) {
                File holder = Support.getInstance().getAccountService().getCachedFile(id);
                // When the account service already has a cached file for this id, nothing is
                // downloaded and the id is not recorded, so later calls check again.
                if (holder == null || !holder.exists()) {
                    String filePath = new File(createLiveTempDir(), toMp4Name(id)).getAbsolutePath();
                    File videoFile = Support.getInstance().getAccountService().downloadFile(url, filePath, 103);
                    // The id is marked done only when a file exists after the download. A null or
                    // missing result leaves it open for another attempt.
                    if (videoFile != null && videoFile.exists()) {
                        synchronized (cachedKeys) {
                            cachedKeys.add(id);
                        }
                    }
                }
            }

            @Override
            public void run() {
                Core.task(liveVideoTaskTag)
                        .call(() -> {
                            download(id, url);
                        })
                        .enqueue();
            }
        }, 1000);
    }

    private void prefetchImage(Context context, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isCached(url)) {
            return;
        }

        // The screen width is read on the calling thread and captured, so the worker builds the
        // URL for that width.
        int width = SystemUtils2.getScreenWidth();

        App.getInstance().mainThreadHandler.postDelayed(new Runnable() {

            private void prefetch(String url, int width) {
                try {
                    String fetchUrl = ImageUrlBuilder.buildUrl(url, width, Integer.MAX_VALUE);
                    File cache = ImageCacheUtils.findDiskCache2(fetchUrl);
                    if (cache != null && cache.exists()) {
                        // An existing disk cache entry ends the work without recording the URL.
                        // The URL is recorded only after execute returns without a Failure.
                        return;
                    }
                    Core.image()
                            .load(fetchUrl)
                            .priority(Priority.HIGH)
                            .download()
                            .execute();
                    synchronized (cachedKeys) {
                        cachedKeys.add(url);
                    }
                } catch (Failure e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void run() {
                Core.task(imageTaskTag)
                        .call(() -> {
                            prefetch(url, width);
                        })
                        .enqueue();
            }
        }, 0);
    }

    @Override
    public void consume(@NonNull PrefetchTask task) {
        // Only news items (type 1) prefetch their cover image
        boolean newsItem = task.getType() == 1;
        NewsItemBean item = null;
        if (newsItem) {
            item = task.castBean(NewsItemBean.class);
        }

        // An ImagesBean carried by the task is used first. A news item without one falls back to
        // the first image in its list.
        ImagesBean img = task.castBean(ImagesBean.class);
        if (img == null && item != null && DataUtils.valid(item.getImages())) {
            img = item.getImages().get(0);
        }

        String url = "";
        String livePhotoId = "";
        String liveVideoUrl = "";
        // A news item with video info uses the video cover and leaves the live photo fields empty,
        // so no clip is fetched for it.
        if (item != null && item.getVideoInfo() != null) {
            url = item.getVideoInfo().getCover();
        } else if (img != null) {
            url = img.getUrl();
            livePhotoId = img.getLivePhotoId();
            liveVideoUrl = img.getVideoUrl();
        }

        // The cover image is fetched only for news items. The live photo call always runs and
        // returns early when its video URL is empty.
        if (newsItem) {
            prefetchImage(App.getInstance(), url);
        }
        prefetchLivePhoto(livePhotoId, liveVideoUrl);
    }

    @Override
    public boolean accepts(@NonNull PrefetchTask task) {
        return canRun();
    }

    private boolean canRun() {
        return checkPrivacy();
    }

    @Override
    public String name() {
        return "ImageExecutor";
    }
}
