package com.netease.community.modules.bzplayer;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.netease.community.modules.bzplayer.api.config.ExtraCompType;
import com.netease.community.modules.bzplayer.api.config.KitType;

import app.player.PlayerFacade;
import app.video.model.EventFilter;
import app.player.source.PlayerSource;

import player.core.ConfigurablePlayer;
import player.core.EncryptionKeySupport;
import player.core.PlayerComponent;
import player.core.PlayerFactoryHolder;

import java.util.Map;

public class PlayerManager {
    private static PlayerCallback callback;

    public static PlayerCallback getCallback() {
        return callback;
    }

    public static void setCallback(PlayerCallback callback) {
        if (callback == null) {
            throw new NullPointerException("必须设置一个callback");
        }
        PlayerManager.callback = callback;
        PlayerFactoryHolder.setFactory(new PlayerFactoryHolder.Factory() {
            @Override
            public EventFilter createPlayer(KitType type) {
                return PlayerFacade.createPlayerKit(type);
            }

            @Override
            public ConfigurablePlayer.PlayerConfig createPlayerWithKits(KitType type, Context context, Map<Class, PlayerComponent> kits) {
                return PlayerFacade.createPlayerWithComponents(type, context, kits);
            }
        });
    }

    public interface PlayerCallback extends EncryptionKeySupport.KeyInterceptor<PlayerSource> {
        int getPlayerType();

        Class<? extends PlayerComponent> getExtraComponent(ExtraCompType type);

        /**
         * A replacement for the resolved uri of a source, or null to keep it.
         */
        @Nullable
        String resolveUri(Uri uri, PlayerSource source);

        /**
         * The url to play for a source, or null to play the source's own url.
         */
        @Nullable
        String getUrl(PlayerSource source);

        /**
         * The guide stage (VideoSettings' video guide count) at which the double-tap guide shows;
         * stage 2 follows the switch guide, as ImmersiveSwitchGuide orders the stages.
         */
        default int getGuideCount() {
            return 2;
        }
    }
}
