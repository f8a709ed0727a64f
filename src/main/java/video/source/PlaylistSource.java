/*
 * Player source that, when asked isCached, either advances to the next address in its url list or,
 * with no list, repeats by a loop count. Its options always auto play and tie preloading to the
 * looping flag.
 */
package video.source;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.bzplayer.api.source.DefaultSourceOption;
import com.netease.community.modules.bzplayer.api.source.SourceOption;

import java.util.List;

import app.player.source.PlayerSource;

public class PlaylistSource extends PlayerSource {

    private String playUrl;
    private int loopCount;
    private boolean mute;
    private boolean looping;
    private List<String> urls;

    @Override
    protected SourceOption createDefaultOption() {
        return new DefaultSourceOption() {
            @Override
            public String getDefinition() {
                return playUrl;
            }

            @Override
            public boolean isAutoPlay() {
                return true;
            }

            @Override
            public boolean isPreloadEnabled() {
                return looping;
            }

            @Override
            public boolean isSkipTail() {
                return mute;
            }
        };
    }

    /**
     * 队列中还有地址时切换到下一个地址，否则按循环规则处理
     */
    @Override
    public boolean isCached() {
        // A non-empty urls list takes priority, and each call consumes one entry.
        if (DataUtils.valid(urls)) {
            return advancePlaylist();
        } else {
            return advanceLoop();
        }
    }

    private boolean advanceLoop() {
        if (looping) {
            // Post-increment: starting from 0, the calls return true, true, then false with
            // loopCount reset to 0, and the cycle repeats.
            if (loopCount++ < 2) {
                return true;
            }
            loopCount = 0;
        } else {
            return super.isCached();
        }
        return false;
    }

    private boolean advancePlaylist() {
        List<String> urls = this.urls;
        if (DataUtils.valid(urls)) {
            // Sets the head as the current url and removes it, so the list shrinks by one per call
            // and must be mutable.
            setUrl(urls.get(0));
            urls.remove(0);
            return true;
        }
        return false;
    }

    public boolean isLooping() {
        return looping;
    }

    protected PlaylistSource() {
        super(null);
    }
}
