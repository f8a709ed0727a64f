/*
 * Decides whether a prefetch task carries a video and, if so, warms both the video and its cover
 * image in the background. accepts() passes a task only when a video bean can be resolved from it,
 * its vid is not yet in prefetchedIds, and the privacy SDK is enabled. consume() reads the server
 * prefetch config and, when enabled, posts two delayed main-thread jobs that each enqueue a
 * background "videoPrefetch" task. prefetchedIds is shared between the caller's thread and those
 * background tasks, so every access synchronizes on the set itself.
 */
package app.prefetch2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.Core;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.community.App;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;
import com.netease.newsreader.common.serverconfig.item.custom.VideoConfigCfgItem;

import app.player.PlayerFacade;

import app.prefetch.PrefetchConsumer;
import app.prefetch.PrefetchTask;

import app.thumb.ImageUrlBuilder;

import java.io.File;
import java.util.HashSet;

import video.source.VideoSourceConverter;

import app.serverconfig.ServerConfigManager2;

import app.sysinfo.SystemUtils2;

/**
 * 视频预加载执行器
 * 实现PrefetchConsumer接口，具体执行视频预加载逻辑
 * 根据配置和隐私授权决定是否发起预加载请求
 */
public class VideoPrefetchExecutor implements PrefetchConsumer {

    // 已完成预加载的视频ID集合
    private HashSet<String> prefetchedIds = new HashSet<>();

    // 检查隐私政策是否允许预加载
    private static boolean isPrivacyAllowed() {
        return isPrivacyGranted();
    }

    // 检查隐私政策是否已被授权
    private static boolean isPrivacyGranted() {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    // 安排预加载任务，延迟1秒执行，同时预加载封面
    private void schedulePrefetch(BaseVideoBean bean, VideoConfigCfgItem.PrefetchConfig config, int prefetchType) {
        // Both the video and the cover wait about one second on the main handler before moving to
        // a background task, so the two run independently of each other.
        App.getInstance().mainHandler.postDelayed(() -> this.postPrefetch(bean, prefetchType, config), 1000);
        prefetchCover(Core.context(), bean.getFirstFrameImg());
    }

    // 获取预加载配置，通过ServerConfigManager2获取服务器配置
    private VideoConfigCfgItem.PrefetchConfig getPrefetchConfig(int scene) {
        return ServerConfigManager2.getInstance().getVideoPrefetchConfig();
    }

    // 将任务类型映射为预加载场景值
    private int mapScene(int taskType) {
        // Only four task types have a scene; for example task type 2 gives scene 3, and any other
        // type gives -1.
        switch (taskType) {
            case 1: return 1;
            case 2: return 3;
            case 6: return 7;
            case 7: return 8;
            default: return -1;
        }
    }

    // 将任务类型映射为预加载类型
    private int mapPrefetchType(int taskType) {
        // Types other than 1, 2 and 6 give -1, and that value is passed unchanged into the video
        // source built later.
        switch (taskType) {
            case 1: return 6;
            case 2: return 3;
            case 6: return 15;
            default: return -1;
        }
    }

    // 判断任务是否需要预加载，检查bean类型和是否已预加载
    private boolean needsPrefetch(@NonNull PrefetchTask task) {
        // A task may carry the video bean directly or wrapped inside a news item, so the direct
        // cast is tried first and the news item's video info second.
        BaseVideoBean bean = task.castBean(BaseVideoBean.class);
        if (bean == null) {
            NewsItemBean nb = task.castBean(NewsItemBean.class);
            if (nb != null) {
                bean = nb.getVideoInfo();
            }
        }
        if (bean == null) {
            return false;
        }
        // Background prefetch tasks add ids to this set concurrently, so the lookup must hold the
        // same lock.
        synchronized (this.prefetchedIds) {
            return !this.prefetchedIds.contains(bean.getVid());
        }
    }

    // 判断是否允许预加载，检查隐私政策授权
    private boolean isPrefetchAllowed() {
        return isPrivacyAllowed();
    }

    // 执行具体的视频预加载，使用PlayerFacade进行条件判断和预加载
    private void prefetchVideo(BaseVideoBean bean, int prefetchType, VideoConfigCfgItem.PrefetchConfig config) {
        // The vid is recorded only when the player agrees to prefetch, so a declined video can
        // still be accepted by a later task.
        if (PlayerFacade.shouldPrefetch(VideoSourceConverter.createVideoSource(bean, prefetchType), config)) {
            synchronized (this.prefetchedIds) {
                this.prefetchedIds.add(bean.getVid());
            }
        }
    }

    // 提交异步预加载任务，使用Task框架异步执行
    private void postPrefetch(BaseVideoBean bean, int prefetchType, VideoConfigCfgItem.PrefetchConfig config) {
        // Runs the player check on the task queue rather than on the main thread that posted it.
        Core.task("videoPrefetch").call(() -> {
            prefetchVideo(bean, prefetchType, config);
        }).enqueue();
    }

    // 预加载视频封面，延迟1秒后在异步任务中执行
    private void prefetchCover(Context context, String cover) {
        if (TextUtils.isEmpty(cover)) {
            return;
        }
        // The screen width is read now, on the calling thread, not when the delayed job runs.
        int width = SystemUtils2.getScreenWidth();
        App.getInstance().mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Core.task("videoPrefetch").call(() -> {
                    preloadImage(cover, width);
                }).enqueue();
            }
        }, 1000);
    }

    // 实现PrefetchConsumer接口的核心方法，执行视频预加载逻辑
    @Override
    public void consume(@NonNull PrefetchTask task) {
        // Neither the prefetched set nor the privacy state is rechecked here; those checks are
        // made only in accepts().
        VideoConfigCfgItem.PrefetchConfig config = getPrefetchConfig(mapScene(task.getType()));
        // A missing config or a disabled flag skips both the video and the cover prefetch.
        if (config != null && config.enable) {
            BaseVideoBean bean = task.castBean(BaseVideoBean.class);
            if (bean == null) {
                NewsItemBean nb = task.castBean(NewsItemBean.class);
                if (nb != null) {
                    bean = nb.getVideoInfo();
                }
            }
            if (bean == null) {
                return;
            }
            schedulePrefetch(bean, config, mapPrefetchType(task.getType()));
        }
    }

    // 实现PrefetchConsumer接口的核心方法，判断任务是否需要预加载，检查bean类型、是否已预加载及隐私授权
    @Override
    public boolean accepts(@NonNull PrefetchTask task) {
        // The set lookup runs first, so the privacy check is made only for videos not yet
        // prefetched.
        return needsPrefetch(task) && isPrefetchAllowed();
    }

    // 实现PrefetchConsumer接口的核心方法，返回消费者名称
    @Override
    public String name() {
        return "VideoExecutor";
    }

    // 封面已在磁盘缓存中则跳过，否则以低优先级下载
    private static void preloadImage(String url, int size) {
        try {
            // The built thumbnail URL is used both as the disk cache key and as the download URL,
            // so a cached file matches the exact size requested.
            final String realUrl = ImageUrlBuilder.buildThumbUrl(url, size, Integer.MAX_VALUE);
            File file = ImageCacheUtils.findDiskCache2(realUrl);
            if (file != null && file.exists()) {
                return;
            }
            // This blocks inside the background task until the low-priority download completes or
            // fails.
            Core.image()
                    .load(realUrl)
                    .loaderStrategy(LoaderStrategy.DISK_NET)
                    .priority(Priority.LOW)
                    .download()
                    .execute();
        } catch (Failure failure) {
            // A failed download is only logged, so it does not escape the background task.
            failure.printStackTrace();
        }
    }
}
