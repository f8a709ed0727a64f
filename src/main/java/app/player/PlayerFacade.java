/*
 * Static entry points for player setup, each handing the request to a factory: kit creation,
 * player configs, the bottom seekable progress bar, list video controllers and prefetch decisions.
 * No instance is needed.
 */
package app.player;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.cm.core.module.player.Source;
import com.netease.community.modules.bzplayer.api.config.KitType;
import com.netease.community.modules.bzplayer.elements.SourceStateCache;
import com.netease.community.modules.bzplayer.listvideo.CommonVideoPlayController;
import com.netease.newsreader.common.serverconfig.item.custom.VideoConfigCfgItem;

import autoplay.VideoKitFactory;
import gesture.DurationProvider;
import app.player.config.PlayerKitFactory;
import player.core.ConfigurablePlayer;
import player.core.PlayerComponent;
import video.prefetch.VideoPrefetcher;
import app.player.source.PlayerSource;
import app.video.model.EventFilter;
import app.video.model.PlayerViewBuilder;
import app.video.model.VideoPlayer;

import java.util.Map;

public class PlayerFacade {

    private static final DurationProvider progressProvider = new DurationProvider() {
        @Override
        public long getDuration(Source source) {
            SourceStateCache.Data cached = SourceStateCache.getInstance().get(source);
            if (cached == null) {
                return 0;
            }
            return cached.getProgress();
        }
    };

    /**
     * One instance serves both config methods, so any state it keeps is shared by all callers.
     */
    private static final PlayerKitFactory kitFactory = new PlayerKitFactory();

    public static EventFilter createPlayerKit(KitType kitType) {
        return VideoKitFactory.createKit(kitType);
    }

    /**
     * padding applies to both the left and the right side of the bar.
     */
    public static PlayerComponent createProgressComponent(Context context, int padding, int bottomMargin) {
        return ComponentFactory2.createBottomSeekableProgress(context,padding,bottomMargin);
    }

    public static ConfigurablePlayer.PlayerConfig createPlayer(KitType kitType, Context context) {
        // Passes null for the components; otherwise this is the same call as
        // createPlayerWithComponents.
        return kitFactory.buildConfig(kitType, context, null);
    }

    public static ConfigurablePlayer.PlayerConfig createPlayerWithComponents(KitType kitType, Context context, Map<Class, PlayerComponent> components) {
        return kitFactory.buildConfig(kitType, context, components);
    }

    public static VideoPlayer createListVideoController(@NonNull PlayerViewBuilder builder) {
        return new CommonVideoPlayController(builder);
    }

    public static boolean shouldPrefetch(PlayerSource player, VideoConfigCfgItem.PrefetchConfig prefetchCfg) {
        // Returns whatever VideoPrefetcher.prefetch returns for this source and config.
        return VideoPrefetcher.prefetch(player, prefetchCfg);
    }
}
