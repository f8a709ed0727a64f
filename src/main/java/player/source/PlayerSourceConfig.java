/*
 * Wraps a source path in a PlayerSource whose default option reports the stream as live. It does
 * this by overriding createDefaultOption with a DefaultSourceOption whose isLive returns true.
 */
package player.source;

import com.netease.community.modules.bzplayer.api.source.DefaultSourceOption;
import com.netease.community.modules.bzplayer.api.source.SourceOption;

import app.player.source.PlayerSource;

public class PlayerSourceConfig extends PlayerSource {
    public PlayerSourceConfig(String sourcePath) {
        super(sourcePath);
    }

    @Override
    protected SourceOption createDefaultOption() {
        return new DefaultSourceOption() {
            @Override
            public boolean isLive() {
                return  true;
            }
        };
    }
}
