/*
 * A player that is set up from a PlayerConfig and exposes its components, its aspect ratio, a
 * gesture host and its root view. PlayerConfig is made only through its Builder: putKit collects
 * components keyed by class, the enable methods turn on flags that are off by default, and build
 * copies the flags into a new config. The built config keeps the builder's own kits map instance,
 * not a copy. So the null-removal done in the config constructor also changes the builder's map,
 * and later putKit calls on the same builder show up in configs already built from it.
 */
package player.core;

import android.view.View;

import app.video.model.GestureThresholdCheck;

import com.netease.community.modules.bzplayer.api.listvideo.MutePlayMode;

import gesture.GestureHost;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public interface ConfigurablePlayer extends Player2 {

    /**
     * 获取播放的组件
     *
     * @param clazz 组件的class
     * @return 返回组件的实例
     */

    <T extends PlayerComponent> T getComponent(Class<T> clazz);

    /**
     * Whether playback was cut off: the core was released and not prepared again since.
     */
    boolean isInterrupted();

    /**
     * 设置播放器宽高比
     *
     * @param ratio w/h
     */
    void setRatio(float ratio);

    /**
     * 获取UI配置
     *
     * @return 返回配置信息
     */

    GestureHost getUiConfig();

    /**
     * 重置创建
     */
    void reset();

    /**
     * 获取播放器的配置
     */
    PlayerConfig getConfig();

    /**
     * 设置播放器的配置信息
     */
    void setup(PlayerConfig config);

    /**
     * 播放器的布局的View
     */
    View view();

    class PlayerConfig {
        /**
         * LinkedHashMap keeps components in the order they were first put; calling putKit again
         * with the same class replaces the component but keeps its original position.
         */
        private LinkedHashMap<Class, PlayerComponent> kits;
        private boolean autoStart;
        private boolean loop;
        private boolean orientationLock;
        private GestureThresholdCheck speedControl;
        private MutePlayMode mutePlayMode;

        public boolean isAutoStart() {
            return autoStart;
        }

        public boolean isLoop() {
            return loop;
        }

        /**
         * Whether a list player may lock the screen to landscape once its video is ready.
         */
        public boolean isOrientationLockEnabled() {
            return orientationLock;
        }

        public GestureThresholdCheck getSpeedControl() {
            return speedControl;
        }

        public LinkedHashMap<Class, PlayerComponent> getKits() {
            return kits;
        }

        public MutePlayMode getMutePlayMode() {
            return mutePlayMode;
        }

        private PlayerConfig(Builder builder) {
            kits = Builder.readKits(builder);
            // Entries with a null component are dropped. Example: putKit(A, x) then putKit(B,
            // null) leaves only A = x.
            Iterator<Map.Entry<Class, PlayerComponent>> it = kits.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Class, PlayerComponent> next = it.next();
                if (next.getValue() == null) it.remove();
            }
            autoStart = Builder.readAutoStart(builder);
            loop = Builder.readLoop(builder);
            // Read straight from the field because the enclosing class can access the builder's
            // private fields; the other flags go through the static readers, which return the same
            // values.
            orientationLock = builder.orientationLock;
            mutePlayMode = Builder.readMutePlayMode(builder);
            speedControl = Builder.readSpeedControl(builder);
        }

        public static class Builder {
            private LinkedHashMap<Class, PlayerComponent> kits = new LinkedHashMap<>();
            private boolean autoStart;
            private boolean loop;
            private boolean orientationLock;
            private GestureThresholdCheck speedControl;
            /**
             * Defaults: autoStart, loop and orientationLock are false, speedControl is null, and
             * the mute mode is DEFAULT unless setMutePlayMode changes it.
             */
            private MutePlayMode mutePlayMode = MutePlayMode.DEFAULT;

            static boolean readAutoStart(Builder builder) {
                return builder.autoStart;
            }

            static boolean readLoop(Builder builder) {
                return builder.loop;
            }

            static GestureThresholdCheck readSpeedControl(Builder builder) {
                return builder.speedControl;
            }

            /**
             * Returns the builder's map itself; the raw type means the assignment in the config
             * constructor is unchecked.
             */
            static LinkedHashMap readKits(Builder builder) {
                return builder.kits;
            }

            static MutePlayMode readMutePlayMode(Builder builder) {
                return builder.mutePlayMode;
            }

            public Builder() {

            }

            /**
             * 是否准备好后立即播放
             */
            public Builder enableAutoStart() {
                autoStart = true;
                return this;
            }

            /**
             * 播放完毕是否重新循环播放
             */
            public Builder enableLoop() {
                loop = true;
                return this;
            }

            /**
             * Lets the list player lock to landscape once the video is ready.
             */
            public Builder enableOrientationLock() {
                orientationLock = true;
                return this;
            }

            /**
             * 设置速速控制
             */
            public Builder setSpeedControl(GestureThresholdCheck speedControl) {
                this.speedControl = speedControl;
                return this;
            }

            /**
             * Can be called more than once; every config built this way shares this builder's kits
             * map.
             */
            public PlayerConfig build() {
                return new PlayerConfig(this);
            }

            /**
             * 添加组件
             */
            public <T extends PlayerComponent> Builder putKit(Class<T> clazz, PlayerComponent component) {
                kits.put(clazz, component);
                return this;
            }

            public Builder setMutePlayMode(MutePlayMode mutePlayMode) {
                // Stored as given; null is not replaced by DEFAULT.
                this.mutePlayMode = mutePlayMode;
                return this;
            }
        }
    }
}
