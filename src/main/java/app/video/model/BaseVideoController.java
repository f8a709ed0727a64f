/*
 * Base for per-item video controllers. bind stores the host, gets an event filter from the shared
 * factory for the subclass's kit type, and creates the event adapter. attach then configures a
 * ConfigurablePlayer with the kit config, registers the adapter as a listener, and hooks an
 * optional loading listener to the player's LoadingView. release unregisters both from the host's
 * player, and detach runs the subclass hook and then drops the host. bind must come before attach,
 * because attach reads the adapter that bind creates. release must come before detach, because
 * release dereferences host and detach sets it to null.
 */
package app.video.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.community.modules.bzplayer.api.config.KitType;
import com.netease.community.modules.bzplayer.api.listvideo.ListVideoEvent;

import app.player.source.PlayerSource;
import app.playback.PlaybackState;
import gate.PayloadUtils;
import java.util.Map;
import player.components.LoadingView;
import player.core.ConfigurablePlayer;
import player.core.PlaybackStatus;
import player.core.PlayerComponent;
import player.core.PlayerFactoryHolder;

public abstract class BaseVideoController {
    /**
     * Set by bind and cleared by detach; every method that calls through host needs a bound
     * controller.
     */
    public ControllerHost host;
    private EventFilter interceptor;
    private PlayerEventAdapter eventAdapter;
    private LoadingView.LoadingListener lifecycleListener;

    public final void bind(ControllerHost host) {
        this.host = host;
        // getKitType is called here, before onBind, so a subclass must be able to answer it before
        // its own bind hook has run.
        interceptor = PlayerFactoryHolder.getFactory().createPlayer(getKitType());
        eventAdapter = createEventAdapter();
        onBind(host);
    }

    public final void attach(@NonNull Context context, @NonNull ConfigurablePlayer player) {
        // createKitMap returns null by default. If the factory returns no config, the player is
        // left without being set up, and listener wiring still continues.
        ConfigurablePlayer.PlayerConfig config = PlayerFactoryHolder.getFactory().createPlayerWithKits(getKitType(), context, createKitMap(context));
        if (config != null) {
            player.setup(config);
        }
        // The adapter may be null (DefaultVideoController returns null), and then no playback
        // listener is added.
        if (getEventAdapter() != null) {
            player.addListener2(getEventAdapter());
        }
        lifecycleListener = createLifecycleListener();
        if (lifecycleListener != null) {
            LoadingView loadingView = player.getComponent(LoadingView.class);
            if (loadingView != null) {
                loadingView.setLoadingListener(lifecycleListener);
                // Pushes the loader's current visibility right away, so a listener attached while
                // loading is already shown starts in sync.
                lifecycleListener.onLoadingVisibilityChanged(loadingView.isLoadingShown());
            }
        }
        // The subclass hook runs last, so it sees the player already configured and wired.
        onSetup(context, player);
    }

    protected void onBind(ControllerHost host){

    }

    protected void onSetup(@NonNull Context context, @NonNull ConfigurablePlayer player) {

    }

    public final void detach() {
        onDetach();
        host = null;
    }

    protected void onDetach() {

    }

    public final void release() {
        onRelease();
        // Unregisters from the player the host returns now, so this only undoes attach when that
        // is the same player that attach was given.
        if (host.getPlayer() != null) {
            host.getPlayer().removeListener2(getEventAdapter());
            if (lifecycleListener != null) {
                LoadingView loadingView = host.getPlayer().getComponent(LoadingView.class);
                if (loadingView != null) {
                    loadingView.removeLoadingListener(lifecycleListener);
                }
                // Cleared so a later release does not try to remove it again.
                lifecycleListener = null;
            }
        }
    }

    protected void onRelease() {

    }

    public EventFilter getInterceptor() {
        return interceptor;
    }

    public boolean handleEvent(@NonNull VideoItem item) {
        // Delegates acceptance to the host with sameFocus set to true.
        return host.accept(item, true);
    }

    protected abstract KitType getKitType();
    protected Map<Class, PlayerComponent> createKitMap(Context context) {
        return null;
    }

    protected abstract PlayerEventAdapter createEventAdapter();

    protected LoadingView.LoadingListener createLifecycleListener() {
        return null;
    }

    protected PlayerEventAdapter getEventAdapter() {
        return eventAdapter;
    }

    public <T> T getService(Class<T> tClass) {
        // Looks up a payload of the requested type on the host's current item, so it needs a bound
        // host.
        return PayloadUtils.getPayloadAs(this.host.getItem(), tClass);
    }

    public void stopPlayback() {
        this.host.stop();
    }

    public void onActivated() {

    }

    public void onReset() {

    }

    public void onPlayerStateChanged(VideoItem videoItem, PlayerSource playerSource, boolean isPlaying, boolean isCurrent) {

    }

    /**
     * No-op PlaybackStatus.Listener, so subclasses override only the callbacks they need. As an
     * inner class it can reach the enclosing controller.
     */
    public class PlayerEventAdapter implements PlaybackStatus.Listener {
        @Override
        public void onStateChanged2(int state) {

        }

        @Override
        public void onPlayFlowChanged(PlaybackState state) {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onError(Exception error) {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onVideoSizeChanged(int width, int height, int rotation, float pixelWidthHeightRatio) {

        }

        @Override
        public void onProgress(long currentPosMs, long bufferMs) {

        }

        @Override
        public void onReady() {

        }

        @Override
        public void onMessage(String key) {

        }
    }

    /**
     * Callbacks a controller uses to query and drive the list player that owns it.
     */
    public interface ControllerHost {
        boolean accept(VideoItem item, boolean sameFocus);

        boolean isFullScreen();

        ConfigurablePlayer getPlayer();

        void dispatchEvent(ListVideoEvent listVideoEvent, Object extra);

        boolean isActive();

        VideoItem getItem();

        void stop();
    }
}
