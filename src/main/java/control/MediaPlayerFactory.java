package control;

import android.net.Uri;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.internal.ProtoPlayer;

import app.livephoto2.NewsExoPlayer;
import app.network.HttpConfig2;
import app.player2.LivePlayer;
import okhttp3.OkHttpClient;

/**
 * Makes the player that plays a uri: live streams (rtmp) on LivePlayer, everything else on
 * NewsExoPlayer, or on the platform MediaPlayer when asked for.
 */
public class MediaPlayerFactory {

    public static final int TYPE_EXO = 1;
    public static final int TYPE_LIVE = 2;
    public static final int TYPE_MEDIA = 3;

    private static final MediaPlayerFactory INSTANCE = new MediaPlayerFactory();

    private OkHttpClient client;

    public static MediaPlayerFactory getInstance() {
        return INSTANCE;
    }

    public Player create(Uri uri) {
        boolean live = uri != null && "rtmp".equalsIgnoreCase(uri.getScheme());
        return create(uri, live ? TYPE_LIVE : TYPE_EXO);
    }

    public Player create(Uri uri, int type) {
        if (type == TYPE_MEDIA) {
            return createMediaPlayer(uri);
        }
        if (type == TYPE_LIVE) {
            return new LivePlayer();
        }
        return new NewsExoPlayer(createConfig());
    }

    public Player createMediaPlayer(Uri uri) {
        return new ProtoPlayer();
    }

    private synchronized HttpConfig2 createConfig() {
        if (client == null) {
            client = new OkHttpClient();
        }
        // NewsExoPlayer's load control reads pool size, buffer size, read and connect timeout as
        // min buffer, max buffer, buffer for playback and buffer after rebuffer (ms).
        HttpConfig2 config = new HttpConfig2();
        config.setPoolSize(DefaultLoadControl.DEFAULT_MIN_BUFFER_MS);
        config.setBufferSize(DefaultLoadControl.DEFAULT_MAX_BUFFER_MS);
        config.setReadTimeout(DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS);
        config.setConnectTimeout(DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS);
        config.setClient(client);
        return config;
    }
}
