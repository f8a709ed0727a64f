package control;

import com.netease.community.modules.bzplayer.BasePlayer;
import com.netease.community.modules.bzplayer.api.source.SourceOption;
import com.netease.community.modules.bzplayer.failure.NewsPlayerFailure;

import app.playback.PlaybackState;
import app.player.source.PlayerSource;

/**
 * Keeps the play flow (PlaybackState) of the source a BasePlayer plays: who it is, where playback
 * stands, and how often it failed.
 */
public class PlayFlowManager {

    private final BasePlayer player;
    private PlayerSource source;
    private PlaybackState state;

    public PlayFlowManager(BasePlayer player) {
        this.player = player;
    }

    /**
     * The flow of the current source with the player's position, or null without a source.
     */
    public PlaybackState getPlayFlow() {
        PlayerSource media = player.getMedia();
        if (media == null) {
            return null;
        }
        if (state == null || source != media) {
            SourceOption option = media.getOption();
            state = new PlaybackState(option.getVideoId(), option.getSourcePage(),
                    String.valueOf(option.getSourceType()), 0, media.isCached(), media.getHeaders());
            state.setTitle(option.getTitle());
            state.setStartTime(System.currentTimeMillis());
            source = media;
        }
        state.setPosition((int) player.getCurrentPosition());
        state.setDuration(player.getDuration());
        state.setBufferedPosition(player.getBufferedPosition());
        state.setLooping(media.isLooping());
        return state;
    }

    /**
     * A seek starts the source afresh, so its failures count from zero again.
     */
    public void onSeek() {
        if (state != null) {
            state.resetRetryCount();
        }
    }

    public void onError(NewsPlayerFailure failure) {
        PlaybackState flow = getPlayFlow();
        if (flow != null) {
            flow.incrementRetryCount();
            flow.setEndTime(System.currentTimeMillis());
        }
    }
}
