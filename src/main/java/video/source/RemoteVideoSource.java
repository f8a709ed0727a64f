/*
 * Player source for a remote video whose options report localPath as the definition, coverUrl as
 * the cover, and kind 15 as live. The protected constructor passes a null address to the parent.
 */
package video.source;

import com.netease.community.modules.bzplayer.api.source.DefaultSourceOption;
import com.netease.community.modules.bzplayer.api.source.SourceOption;

import app.player.source.PlayerSource;

public class RemoteVideoSource extends PlayerSource {

    private int kind;
    private String title;
    private String coverUrl;
    private String localPath;

    @Override
    protected SourceOption createDefaultOption() {
        return new DefaultSourceOption() {
            @Override
            public String getDefinition() {
                return localPath;
            }

            @Override
            public String getCoverUrl() {
                return coverUrl;
            }

            @Override
            public boolean isLive() {
                return kind == 15;
            }
        };
    }

    public String getTitle() {
        return title;
    }

    protected RemoteVideoSource() {
        super(null);
    }
}
