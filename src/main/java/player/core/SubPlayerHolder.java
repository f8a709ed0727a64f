/*
 * Exposes an optional secondary Player2; getSubPlayer may return null.
 */
package player.core;

import androidx.annotation.Nullable;

/**
 * 片段播放的接口
 */
public interface SubPlayerHolder {

    @Nullable
    Player2 getSubPlayer();
}
