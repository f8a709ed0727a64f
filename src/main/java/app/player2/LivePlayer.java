/*
 * Wraps a NELivePlayer behind the Player and SpeedControl interfaces. source() stores the media,
 * prepare() builds a fresh native player and starts async preparation, and the inner
 * PlayerEventListener moves an int state among 1, 2, 3 and 4 from native callbacks, passing each
 * change to the registered Report listeners. play() and seekTo() reach the native player only in
 * states 3 or 4; before that they record playWhenReady and seekPosition, which onPrepared replays.
 * A SyncClock drives periodic progress reports. Because source() and prepare() both call
 * release(), which zeroes seekPosition, a seek must be issued after prepare() to be replayed.
 */
package app.player2;

import android.media.MediaPlayer;
import android.view.Surface;

import com.netease.cm.core.failure.FailureFactory;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.Source;
import com.netease.cm.core.module.player.internal.SyncClock;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.bzplayer.PlayerManager;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.model.NEDataSourceConfig;

import app.source.ParamsSource;

import player.core.SpeedControl;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class LivePlayer implements Player, SpeedControl {

    /**
     * Read view of this player handed out by report(). Its methods read the outer fields directly.
     */
    private Report report = new ReportImpl();
    private PlayerEventListener listener = new PlayerEventListener();

    private int state;
    /**
     * Set by onPrepared and by play() when it restarts from state 4, and cleared by prepare,
     * errors and completion. play() needs it together with state 3 before it touches the native
     * player.
     */
    private boolean started;
    /**
     * Keeps prepare() from running again between prepareAsync and onPrepared. Cleared by stop,
     * release and errors.
     */
    private boolean preparing;
    /**
     * Last request passed to play(). onPrepared calls play(true) when it is set, so a play request
     * made before preparation finishes takes effect at that point.
     */
    private boolean playWhenReady;
    private long seekPosition;
    private Surface surface;
    private Source source;
    private NELivePlayer player;
    /**
     * Calls back onSync, which reports progress. Started on prepared and on restart, and stopped
     * on stop, release, error and completion.
     */
    private SyncClock clock;

    private float speed = 1.0F;

    private void notifyState(int state) {
        this.state = state;
        for (Report.Listener listener : listeners) {
            listener.onStateChanged(this.state);
        }
    }

    private void notifyError(Exception exception) {
        for (Report.Listener listener : listeners) {
            listener.onError(exception);
        }
    }

    private void notifyPrepared() {
        for (Report.Listener listener : listeners) {
            listener.onPrepared();
        }
    }

    private void notifyProgress() {
        // Progress is reported only in states 2 or 3 while a native player exists.
        if (!isInState(2, 3)) return;

        for (Report.Listener listener : listeners) {
            listener.onProgressUpdate(player.getCurrentPosition());
        }
    }

    private void notifyVideoSize(int width, int height) {
        for (Report.Listener listener : listeners) {
            // The last two arguments are fixed at 0 and 1.0f for every size change.
            listener.onVideoSizeChanged(width, height, 0, 1.0f);
        }
    }

    private void applyDataSource() {
        try {
            NEDataSourceConfig config = new NEDataSourceConfig();
            if (source instanceof ParamsSource) {
                Map<String, String> params = ((ParamsSource) source).getParams();
                if (DataUtils.valid(params)) {
                    // Adds a PlayerType entry to the map getParams returns before that map becomes
                    // the request headers. A map that fails DataUtils.valid leaves the headers
                    // unset.
                    params.put("PlayerType", String.valueOf(PlayerManager.getCallback().getPlayerType()));
                    config.headers = params;
                }
            }
            player.setDataSource(source.value(), config);
        } catch (IOException e) {
            e.printStackTrace();
            // The IOException is reported to listeners, but prepare() still goes on to call
            // prepareAsync.
            notifyError(new Exception("MediaPlayer setDataSource IOException ---- " + e.getMessage()));
        }
    }

    /**
     * Copy-on-write set, so a listener may add or remove itself during a notify loop. Adding the
     * same listener twice keeps a single entry.
     */
    private CopyOnWriteArraySet<Report.Listener> listeners;

    public LivePlayer() {
        listeners = new CopyOnWriteArraySet<>();
        // One listener instance serves both the clock and each native player attached later, so
        // all callbacks work on the same outer fields.
        clock = new SyncClock(listener);
    }

    private void attachPlayer(NELivePlayer livePlayer) {
        player = livePlayer;
        player.setOnPreparedListener(listener);
        player.setOnInfoListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnErrorListener(listener);
        player.setOnBufferingUpdateListener(listener);
        player.setHardwareDecoder(true);
        // Re-applies a surface that was set before any native player existed.
        if (surface != null) {
            surface(surface);
        }
    }

    private boolean isInState(int... states) {
        if (player == null) return false;
        // A null varargs array matches any state, while an empty one matches none.
        if (states == null) return true;
        boolean isIn = false;
        for (int understate : states) {
            if (state == understate) {
                isIn = true;
                break;
            }
        }
        return isIn;
    }

    @Override
    public float getPlaybackSpeed() {
        return speed;
    }

    @Override
    public void setPlaybackSpeed(float rate, boolean flag) {
        // Clamps the rate to [0.5, 2]: 3.0 becomes 2 and 0.2 becomes 0.5. The value is stored even
        // when no native player exists.
        if (rate < 0.5f)
            rate = 0.5f;
        if (rate > 2)
            rate = 2;
        speed = rate;
        if (player != null)
            player.setPlaybackSpeed(speed);

    }

    @Override
    public Report report() {
        return report;
    }

    @Override
    public Player prepare() {
        // A call while a preparation is pending returns without effect.
        if (!preparing) {
            // Drops any earlier native player and resets seekPosition, so each prepare starts from
            // a new native instance.
            release();
            if (source == null) {
                throw new NullPointerException("在加载音视频之前必须给播放器设置需要播放的Media");
            }
            NELivePlayer temp = null;
            try {
                temp = NELivePlayer.create();
            } catch (Throwable e) {
                e.printStackTrace();
                temp = NELivePlayer.create();
            }
            attachPlayer(temp);
            applyDataSource();
            started = false;
            preparing = true;
            player.prepareAsync();
            // State 2 is announced after prepareAsync has been issued.
            notifyState(2);
        }
        return this;
    }

    @Override
    public Player play(boolean playImmediately) {
        if (source == null) {// 播放的源未设置
            NTLog.i("NEPlayer", "media is null");
            return this;
        }
        // Stored even before anything is prepared, so onPrepared can honour it.
        playWhenReady = playImmediately;
        if (player == null) {
            return this;
        }
        //在准备好之前禁止调用 start
        if ((started && isInState(3)) || isInState(4)) {
            // From state 4, playback restarts: the state returns to 3 and the clock resumes.
            if (isInState(4)) {
                notifyState(3);
                clock.start();
                started = true;
            }
            if (playImmediately) {
                player.start();
            } else {
                player.pause();
            }
        }
        return this;
    }

    @Override
    public Player seekTo(long ms) {
        if (source == null) {// 播放的源未设置
            NTLog.i("NEPlayer", "media is null");
            return this;
        }
        this.seekPosition = ms;
        // Outside states 3 and 4 the position is only stored, and onPrepared applies it if it is
        // above zero.
        if (isInState(3) || isInState(4)) {
            // The native seek takes an int, so the long value is narrowed.
            player.seekTo((int) ms);
        }
        return this;
    }

    @Override
    public Player surface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
        return this;
    }

    @Override
    public Player volume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
        return this;
    }

    @Override
    public Player source(Source source) {
        // A new source discards the native player, so prepare() must run again before playing.
        release();
        this.source = source;
        return this;
    }

    @Override
    public void stop() {
        clock.stop();
        // The native player is stopped and state 1 reported only from state 3. In other states,
        // only the clock and the preparing flag are reset.
        if (isInState(3)) {
            player.stop();
            notifyState(1);
        }
        preparing = false;
    }

    @Override
    public void release() {
        clock.stop();
        if (player != null) {
            // State 1 is reported only when a native player existed.
            player.reset();
            player.release();
            player = null;
            notifyState(1);
        }
        seekPosition = 0;
        preparing = false;
    }

    private class PlayerEventListener implements
            NELivePlayer.OnPreparedListener,
            NELivePlayer.OnInfoListener,
            NELivePlayer.OnCompletionListener,
            NELivePlayer.OnErrorListener,
            NELivePlayer.OnBufferingUpdateListener,
            SyncClock.Callback {

        @Override
        public void onPrepared(NELivePlayer mediaPlayer) {
            // started is set before play(true) runs, so play's started-and-state-3 check passes.
            started = true;
            preparing = false;
            notifyState(3);
            notifyVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            if (playWhenReady) {
                play(true);
            }
            // Replays a seek issued between prepare() and this callback.
            if (seekPosition > 0) {
                seekTo(seekPosition);
            }
            notifyPrepared();
            clock.start();
        }

        @Override
        public boolean onError(NELivePlayer mediaPlayer, int what, int extra) {
            notifyState(1);
            started = false;
            preparing = false;
            clock.stop();
            // Reported as failure code 1, with the native what and extra values in the message.
            notifyError(FailureFactory.createPlayerFailure(
                    1,
                    "MediaPlayer onError ---- " + "what: " + what + ", extra: " + extra
            ));
            return false;
        }

        @Override
        public boolean onInfo(NELivePlayer mediaPlayer, int what, int extra) {
            // Buffering start and end switch between states 2 and 3; other info codes leave the
            // state unchanged.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:// 开始缓冲
                    notifyState(2);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:// 缓冲结束
                    notifyState(3);
                    break;
            }
            return false;
        }

        @Override
        public void onBufferingUpdate(NELivePlayer mediaPlayer, int percent) {
            // Converts the percentage into the units getDuration uses: 50 percent of 120000 gives
            // 60000.
            buffer = (long) (((float) percent / 100.0f) * player.getDuration());
        }

        @Override
        public void onCompletion(NELivePlayer mediaPlayer) {
            started = false;
            clock.stop();
            // Entering state 4 is what allows play() to restart playback.
            notifyState(4);
        }

        @Override
        public void onSync() {
            notifyProgress();
        }
    }

    private class ReportImpl implements Report {

        @Override
        public void addListener(Listener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(Listener listener) {
            listeners.remove(listener);
        }

        @Override
        public int state() {
            return state;
        }

        @Override
        public long duration() {
            // Duration and position read the native player only in state 3; in any other state
            // they return 0.
            return isInState(3) ? player.getDuration() : 0;
        }

        @Override
        public long position() {
            return isInState(3) ? player.getCurrentPosition() : 0;
        }

        @Override
        public long buffer() {
            return buffer;
        }

        @Override
        public Source source() {
            return source;
        }

        /**
         * @return 播放器是否处于准备中状态
         */
        @Override
        public boolean preparing() {
            return preparing;
        }

        @Override
        public boolean allowPlay() {
            // True only when a source is set and the last play() request asked to play.
            return source != null && playWhenReady;
        }

    }

    /**
     * Last value computed by onBufferingUpdate; release() does not reset it.
     */
    private long buffer;
}
