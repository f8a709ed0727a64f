/*
 * Player media source built around a URL, which value and toString expose. Muting, looping and
 * prefetch flags and optional request headers are kept as plain fields. The worker-thread hooks
 * prepare, onLoadStateChanged and release do nothing here, and isLive and isCached always report
 * false, leaving subclasses to override them.
 */
package app.player.source;

import androidx.annotation.WorkerThread;

import com.netease.cm.core.module.player.Source;
import com.netease.community.modules.bzplayer.api.source.DefaultSourceOption;
import com.netease.community.modules.bzplayer.api.source.SourceOption;

import java.util.HashMap;
import java.util.Map;

public class PlayerSource implements Source {

    private boolean looping;
    private boolean muted = false;
    private boolean prefetch;
    private Map<String, String> headers;

    private String url;
    private SourceOption option;


    public PlayerSource(String url) {
        this.url = url;
        // createDefaultOption can be overridden and runs inside this constructor, so a subclass
        // override executes before that subclass's own field initializers.
        this.option = createDefaultOption();
    }

    public void addHeader(String key, String value) {
        // Headers are created lazily, so getHeaders returns null until the first addHeader, and a
        // repeated key replaces its earlier value.
        if (this.headers == null) {
            this.headers = new HashMap<>(2);
        }
        this.headers.put(key, value);
    }

    @Override
    public <T> T as(Class<T> clazz) {
        // The unchecked cast holds because is has just confirmed clazz.isInstance(this); any other
        // class gives null rather than an exception.
        return is(clazz) ? (T) this : null;
    }

    protected SourceOption createDefaultOption() {
        return new DefaultSourceOption();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isLive() {
        return false;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isLooping() {
        return looping;
    }

    @WorkerThread
    public void prepare() {
        return;
    }

    public SourceOption getOption() {
        return option;
    }

    @WorkerThread
    public void onLoadStateChanged(boolean loadState) {
        return;
    }

    @Override
    public <T> boolean is(Class<T> clazz) {
        return clazz.isInstance(this);
    }

    public boolean isCached() {
        return false;
    }

    @WorkerThread
    public void release() {
        return;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }


    public PlayerSource setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
        return this;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "source: " + url;
    }

    @Override
    public String value() {
        return url;
    }
}
