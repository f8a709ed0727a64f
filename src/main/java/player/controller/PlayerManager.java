/*
 * Acts as the callback side of playback: it lazily creates the PlaybackApi controller, hands out
 * player sessions and keeps a key-to-player cache that PlaybackController fills and queries. The
 * cache is static, so every PlayerManager in the process shares it, while currentPlayer belongs to
 * one instance and onDestroy drops it. startPlaying loads a source into the host widget's player
 * and starts it.
 */
package player.controller;

import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.community.modules.bzplayer.BasePlayer;
import app.news.permission.NumberUtils;
import app.player.source.PlayerSource;
import app.video.model.VideoPlayer;
import player.components.VideoSurface;
import player.core.Player2;
import player.playback.PlaybackApi;
import ui.presenter.Presenter;
import ui.presenter.VideoPresenter;

import java.util.HashMap;

/**
 * 控制器，包含播放控制，和控制器的宿主控制
 * 可独立使用，或绑定一个影音容器。
 */
public class PlayerManager implements Presenter, PlaybackApi.PlayerCallback {

    private PlaybackApi playerController;
    private Presenter.Module hostFactory;
    private VideoPresenter hostProvider;


    /**
     * Because the map is static, entries outlive this instance and leave only through
     * removeCachedPlayer.
     */
    private static HashMap<String, Player2> playerCache = new HashMap<>();

    private Player2 currentPlayer;

    public PlayerManager(VideoPresenter provider, Presenter.Module node) {
        hostProvider = provider;
        hostFactory = node;
    }

    /**
     * 控制器的数据源
     */
    private PlaybackApi getOrCreateController() {
        // The controller is created once, on the first call, and reused afterwards; with a module
        // it wraps the module's adapter and uses this manager as its callback.
        if (playerController == null) {
            if (hostFactory == null) {
                //无实例，则取服务实例（保证无宿主时也有效）
                playerController = NumberUtils.emptyInstance(PlaybackApi.class);
            } else {
                playerController = new PlaybackController(hostFactory.getAdapter(), this);
            }
        }
        return playerController;
    }

    @Override
    public String getPlayerKey() {
        if (hostFactory == null) {
            return "";
        }
        return hostFactory.getTag();
    }

    @Override
    public Player2 createSession(@Nullable Presenter.Interceptor interceptor) {
        // A cached player for the provider's value is reused, or else a new BasePlayer is made; an
        // interceptor may replace it, but a null result keeps the original, and the result becomes
        // currentPlayer, which playVideo caches.
        if (hostProvider == null) {
            currentPlayer = new BasePlayer(Core.context());
        } else {
            String key = hostProvider.getValue();
            currentPlayer = playerCache.get(key);
            if (null == currentPlayer) {
                currentPlayer = new BasePlayer(Core.context());
            }
        }

        if (interceptor != null) {
            Player2 player = interceptor.intercept(currentPlayer);
            if (player != null) {
                currentPlayer = player;
            }
        }
        return currentPlayer;
    }

    @Override
    public void cachePlayer(String key, Player2 player) {
        playerCache.put(key, player);
    }

    @Override
    public void startPlaying(final PlayerSource source, boolean autoPlay) {
        // Nothing happens without a module and adapter; the module is started before the source is
        // set and the surface is refreshed.
        if (hostFactory == null || hostFactory.getAdapter() == null) {
            return;
        }
        hostFactory.onStart();

        final VideoPlayer host = hostFactory.getAdapter();
        host.getPlayer().setSource(source);
        host.getPlayer().getComponent(VideoSurface.class).refreshSurface();
        // Auto-play starts 200 ms later on the player view, and otherwise at the next view
        // message; both paths set play-when-ready, so the flag changes only the timing.
        if (autoPlay) {
            host.getPlayer().view().postDelayed(new Runnable() {
                @Override
                public void run() {
                    host.getPlayer().setPlayWhenReady(true);
                }
            }, 200);
        } else {
            host.getPlayer().view().post(new Runnable() {
                @Override
                public void run() {
                    host.getPlayer().setPlayWhenReady(true);
                }
            });
        }
    }

    @Override
    public void removeCachedPlayer(String key) {
        playerCache.remove(key);
    }

    @Override
    public boolean hasCachedPlayer(String key) {
        return playerCache.keySet().contains(key);
    }

    @Override
    public void releaseHost() {
        // Without a module there is nothing to refresh.
        if (hostFactory == null) {
            return;
        }
        hostFactory.refresh();
    }

    @Override
    public Player2 getCurrentPlayer() {
        return currentPlayer;
    }

    @Override
    public PlaybackApi getDataSource() {
        return getOrCreateController();
    }

    @Override
    public void onDestroy() {
        currentPlayer = null;
    }

    @Override
    public void onResume() {
        getOrCreateController().onResume();
    }


}
