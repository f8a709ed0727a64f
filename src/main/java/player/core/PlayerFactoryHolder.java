/*
 * Holds one process-wide player Factory in a static field; getFactory returns null until
 * setFactory is called, and each later call replaces the earlier factory. The Factory creates
 * players by KitType, or builds a PlayerConfig with components taken from the given map.
 */
package player.core;

import android.content.Context;

import app.video.model.EventFilter;

import com.netease.community.modules.bzplayer.api.config.KitType;

import java.util.Map;

public class PlayerFactoryHolder {
    private static Factory factory;

    public static void setFactory(Factory factory) {
        PlayerFactoryHolder.factory = factory;
    }

    public static Factory getFactory() {
        return factory;
    }

    public interface Factory {
        /**
         * 创建新的Player
         *
         * @param type 指定Player的类型
         * @return 返回创建的Player
         */
        EventFilter createPlayer(KitType type);

        /**
         * 创建新的Player，连同相应的组件
         *
         * @param type 指定Player的类型
         * @return 返回播放器的配置
         */
        ConfigurablePlayer.PlayerConfig createPlayerWithKits(KitType type, Context context, Map<Class, PlayerComponent> componentMap);
    }

}
