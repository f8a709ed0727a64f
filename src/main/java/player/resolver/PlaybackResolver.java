package player.resolver;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cm.core.failure.PlayerFailure;
import com.netease.community.modules.bzplayer.PlayerManager;

import java.util.HashMap;
import java.util.Map;

import app.player.source.PlayerSource;

/**
 * Turns a player source into the uri to play: the url the player callback gives for the source
 * (or the source's own url), then the callback's replacement for that uri, if any. Resolved uris
 * are remembered per source url until a clean resolve or a reported failure.
 */
public class PlaybackResolver {

    private static final PlaybackResolver INSTANCE = new PlaybackResolver();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Runnable> pending = new HashMap<>();
    private final Map<String, Uri> resolved = new HashMap<>();

    public interface ResolveCallback {
        void onSourceResolved(Uri uri);
    }

    public static PlaybackResolver getInstance() {
        return INSTANCE;
    }

    @Nullable
    public synchronized Uri resolveUri(PlayerSource source) {
        if (source == null) {
            return null;
        }
        String key = source.value();
        Uri uri = key != null ? resolved.get(key) : null;
        if (uri != null) {
            return uri;
        }
        PlayerManager.PlayerCallback callback = PlayerManager.getCallback();
        String url = callback != null ? callback.getUrl(source) : null;
        if (TextUtils.isEmpty(url)) {
            url = source.value();
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        uri = Uri.parse(url);
        String replacement = callback != null ? callback.resolveUri(uri, source) : null;
        if (!TextUtils.isEmpty(replacement)) {
            uri = Uri.parse(replacement);
        }
        if (key != null) {
            resolved.put(key, uri);
        }
        return uri;
    }

    /**
     * Resolves the source and hands the uri to the callback on the main thread, unless the
     * requester cancels first. A clean resolve forgets the uri remembered for the source.
     */
    public void resolve(final int requesterId, PlayerSource source, boolean clean, final ResolveCallback callback) {
        if (clean && source != null && source.value() != null) {
            synchronized (this) {
                resolved.remove(source.value());
            }
        }
        final Uri uri = resolveUri(source);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (PlaybackResolver.this) {
                    if (pending.get(requesterId) != this) {
                        return;
                    }
                    pending.remove(requesterId);
                }
                callback.onSourceResolved(uri);
            }
        };
        synchronized (this) {
            Runnable old = pending.put(requesterId, task);
            if (old != null) {
                handler.removeCallbacks(old);
            }
        }
        handler.post(task);
    }

    public synchronized void cancel(int requesterId) {
        Runnable task = pending.remove(requesterId);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    /**
     * A playback failure makes every remembered uri stale, so the next resolve asks again.
     */
    public synchronized void reportFailure(PlayerFailure failure) {
        resolved.clear();
    }

    /**
     * Whether the uri's path ends with the given extension, e.g. "m3u8".
     */
    public boolean isFormat(Uri uri, String format) {
        if (uri == null || TextUtils.isEmpty(format)) {
            return false;
        }
        String path = uri.getPath();
        return path != null && path.toLowerCase().endsWith("." + format.toLowerCase());
    }
}
