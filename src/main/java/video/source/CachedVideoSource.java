/*
 * Wraps one video address for the player and derives its playback options from a numeric type and
 * a cache flag. The address given to the constructor is the source's value, while playUrl is kept
 * apart and reported as the option's definition. With type 1 the options turn on full screen and
 * looping and use playUrl as the title, while other types use the value as the title.
 * VideoSourceFactory builds instances by setting these fields after construction.
 */
package video.source;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.community.modules.bzplayer.api.source.DefaultSourceOption;
import com.netease.community.modules.bzplayer.api.source.SourceOption;
import com.netease.newsreader.chat.util.FileUtils2;

import app.player.source.PlayerSource;

public class CachedVideoSource extends PlayerSource {

    /**
     * Defaults to 0, and only the value 1 changes the options below.
     */
    private int type = 0;
    private long size;
    private String playUrl;
    private String displayName;
    private boolean cacheEnabled = true;

    public CachedVideoSource(String url) {
        super(url);
    }

    @Override
    protected SourceOption createDefaultOption() {
        return new DefaultSourceOption() {

            @Override
            public boolean isFullScreen() {
                return type == 1;
            }

            @Override
            @Nullable
            public String getTitle() {
                // With caching turned off the title is null whatever the type.
                if (cacheEnabled) {
                    if (type == 1) {
                        return getDefinition();
                    } else {
                        return CachedVideoSource.this.value();
                    }
                }
                return null;
            }

            @Override
            public boolean isLooping() {
                return type == 1;
            }

            @Override
            public String getDefinition() {
                return playUrl;
            }
        };
    }

    @Override
    public void release() {
        super.release();
    }

    public String getDisplayName() {
        // A null or empty displayName falls back to the file name taken from value().
        if (TextUtils.isEmpty(displayName)) {
            return FileUtils2.Companion.getFileName(value());
        } else {
            return displayName;
        }
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
