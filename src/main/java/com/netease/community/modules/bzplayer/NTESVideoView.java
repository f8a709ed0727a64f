/*
 * Hosts a pluggable video player inside a FrameLayout and brokers everything between the player
 * core, a hub of UI components and outside listeners. Commands such as prepare, release, mute and
 * play-when-ready go to the core, and each one first announces a numbered event to every component
 * through dispatchEvent. Core callbacks come back through InnerPlayerListener, which updates the
 * shared flags playStarted and playing, toggles keep-screen-on and fans the callback out to the
 * registered listeners. Components reach back into the view only through ComponentControllerImpl,
 * read live state through ReportProvider, and receive gestures through InnerGestureCallbacks. The
 * view also handles aspect-ratio sizing, rounded-corner clipping, touch interception and
 * network-type hints.
 */
package com.netease.community.modules.bzplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.netease.community.modules.bzplayer.api.config.ExtraCompType;
import com.netease.community.utils.RecordListItemKt;
import com.netease.community.utils.net.NetType;
import com.netease.newsreader.support.Support;

import app.callback.SimpleCallback;
import app.listener.ChangeListener;
import app.player.ComponentFactory2;
import app.player.GestureHandler;
import app.player.source.PlayerSource;
import app.playback.PlaybackState;
import component.hub.PresenterHost;
import component.hub.PresenterHost.PresenterFilter;
import gesture.GestureHost;
import gesture.GestureHost.ExtendedGestureCallbacks;
import gesture.GestureHost.GestureCallbacks;
import gesture.GestureHost.TouchListener;
import player.base.PlayerBase;
import player.core.ConfigurablePlayer;
import player.core.EncryptionKeySupport.KeyInterceptor;
import player.core.Player2;
import player.core.PlaybackReport;
import player.core.PlaybackStatus;
import player.core.PlayerComponent;
import player.core.PlayerHost;
import player.core.SiteAware;
import player.components.BufferingView;
import player.components.ControlsView;
import player.components.DragView;
import player.components.EmojiFilter;
import player.components.ErrorView;
import player.components.FullscreenControl;
import player.components.GestureView;
import player.components.HeaderView;
import player.components.HintView2;
import player.components.InfoPanel;
import player.components.InteractiveAreaView;
import player.components.LoadingView;
import player.components.OrientationControl;
import player.components.PlayerFrame;
import player.components.PlayerLayer;
import player.components.PlayerViewListener;
import player.components.ProgressView;
import player.components.SeekView;
import player.components.SpeedControl;
import player.components.TitleView;
import player.components.VideoSurface;
import video.source.RemoteVideoSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Every public command funnels into the player field, and every component interaction goes through
 * componentHub, so both are set once in the constructor and never replaced.
 */
public class NTESVideoView extends FrameLayout implements ConfigurablePlayer {
    /**
     * Core that does the decoding and playback; created once by createPlayerCore and used for
     * every query and command.
     */
    protected Player2 player;
    /**
     * Width-to-height ratio used by onMeasure; 0 means no constraint, so the parent's measurement
     * stands.
     */
    private float ratio;
    private GestureHandler gestureDetector;
    /**
     * Corner radii for the clip path in draw, in the eight-value form Path.addRoundRect expects;
     * null means no clipping.
     */
    private float radii[];
    /**
     * Gates gesture dispatch in ConnectivityListener.onTouch; set by prepare, startMedia and core
     * state changes, and cleared by errors, by an error view during start, and by the host's
     * pause.
     */
    private boolean playStarted;
    /**
     * Set when media is started and cleared on release, stop, error and play-flow changes; this is
     * what isPlaying reports, not the core's own state.
     */
    private boolean playing;
    /**
     * Last mute value set through setMute, kept so loadMedia can reapply it after the core is
     * prepared.
     */
    private boolean mute;
    private PlayerSource media;
    /**
     * When true, detaching from the window no longer calls destroy; see setDestroyManual.
     */
    private boolean destroyManual;
    /**
     * True between release and the next prepare or startMedia; drives isInterrupted and
     * ReportProvider.isReady, and makes network changes be ignored.
     */
    private boolean released;
    private PresenterHost componentHub;
    private ConnectivityListener connectivityListener = new ConnectivityListener();
    private InnerPlayerListener playerListener = new InnerPlayerListener();
    /**
     * External playback listeners; as a set, adding the same listener twice keeps one entry, and
     * the copy-on-write set lets a listener add or remove listeners while a callback loop is
     * running.
     */
    private CopyOnWriteArraySet<PlaybackStatus.Listener> listeners = new CopyOnWriteArraySet<>();
    private ConfigurablePlayer.PlayerConfig config;
    /**
     * Free-form key/value store that components share through the host's putExtra and getExtra.
     */
    private HashMap<String, Object> extras = new HashMap<>();
    /**
     * Destroys the view when the owning activity reaches ON_DESTROY; it is registered only while
     * destroyManual is on and the context is a ComponentActivity.
     */
    private final LifecycleObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                NTESVideoView.this.destroy();
            }

        }
    };
    /**
     * Value handed to requestDisallowInterceptTouchEvent on every intercept pass; it starts true,
     * so parents are kept from stealing touches until a source says otherwise.
     */
    private boolean disallowIntercept = true;

    public NTESVideoView(Context context) {
        this(context, (AttributeSet)null);
    }

    public NTESVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, (Player2)null);
    }

    /**
     * The other constructors pass a null core here. Field initializers have already run after
     * super, so playerListener and connectivityListener are non-null by the time they are
     * registered below.
     */
    public NTESVideoView(Context context, AttributeSet attrs, Player2 core) {
        super(context, attrs);
        // createPlayerCore is overridable and runs during construction, so an override executes
        // before the subclass's own field initializers have run.
        this.player = this.createPlayerCore(context, attrs, core);
        this.player.addListener2(this.playerListener);
        this.gestureDetector = new GestureHandler(context, new InnerGestureCallbacks(), this);
        this.componentHub = new PresenterHost(context, new ComponentControllerImpl(new ReportProvider()));
        this.setBackgroundColor(Color.BLACK);
        this.setOnTouchListener(this.connectivityListener);
        // Installs the default component set: each kit class maps to an empty view or a default
        // component, and three further kit classes come from the PlayerManager callback.
        // getComponent lookups elsewhere (ErrorView, HintView2, LoadingView) rely on these
        // registrations.
        this.setup((new ConfigurablePlayer.PlayerConfig.Builder()).putKit(VideoSurface.class, ComponentFactory2.createDisplay(context)).putKit(PlayerLayer.class, ComponentFactory2.createEmptyView(context)).putKit(ErrorView.class, ComponentFactory2.createDefaultComponent()).putKit(LoadingView.class, ComponentFactory2.createEmptyView(context)).putKit(HintView2.class, ComponentFactory2.createEmptyView(context)).putKit(SpeedControl.class, ComponentFactory2.createEmptyView(context)).putKit(BufferingView.class, ComponentFactory2.createEmptyView(context)).putKit(OrientationControl.class, ComponentFactory2.createDefaultComponent()).putKit(TitleView.class, ComponentFactory2.createDefaultComponent()).putKit(DragView.class, ComponentFactory2.createEmptyView(context)).putKit(SeekView.class, ComponentFactory2.createEmptyView(context)).putKit(PlayerFrame.class, ComponentFactory2.createEmptyView(context)).putKit(GestureView.class, ComponentFactory2.createEmptyView(context)).putKit(ControlsView.class, ComponentFactory2.createEmptyView(context)).putKit(ProgressView.class, ComponentFactory2.createEmptyView(context)).putKit(SimpleCallback.class, ComponentFactory2.createEmptyView(context)).putKit(EmojiFilter.class, ComponentFactory2.createEmptyView(context)).putKit(PlayerBase.class, ComponentFactory2.createEmptyView(context)).putKit(PlayerViewListener.class, ComponentFactory2.createEmptyView(context)).putKit(FullscreenControl.class, ComponentFactory2.createEmptyView(context)).putKit(InfoPanel.class, ComponentFactory2.createDefaultComponent()).putKit(PlayerManager.getCallback().getExtraComponent(ExtraCompType.Immersive_Decor), ComponentFactory2.createEmptyView(context)).putKit(PlayerManager.getCallback().getExtraComponent(ExtraCompType.Elder_Immersive_Decor), ComponentFactory2.createEmptyView(context)).putKit(PlayerManager.getCallback().getExtraComponent(ExtraCompType.FullScreenTrigger), ComponentFactory2.createEmptyView(context)).putKit(InteractiveAreaView.class, ComponentFactory2.createEmptyView(context)).putKit(HeaderView.class, ComponentFactory2.createEmptyView(context)).build());
    }

    /**
     * Hook for subclasses to supply a different core; the base version always builds a BasePlayer.
     */
    protected Player2 createPlayerCore(Context context, AttributeSet attrs, Player2 core) {
        return new BasePlayer(context);
    }

    /**
     * Tears down the wiring but does not release the core: components are detached, the core stops
     * reporting to this view, external listeners are dropped and pending gestures are cancelled.
     * Called on detach unless destroyManual is set, or from the lifecycle observer.
     */
    public void destroy() {
        this.componentHub.detachAll();
        this.player.removeListener2(this.playerListener);
        this.listeners.clear();
        this.gestureDetector.cancelAll();
    }

    /**
     * Broadcasts a numbered event with optional data to every component, but only while isActive
     * holds; nothing is delivered otherwise.
     */
    public void dispatchEvent(final int type, final Object data) {
        if (this.isActive()) {
            // Event type 11 forces play-when-ready off before the components see it. Traced from
            // onReady: dispatchEvent(11) calls setPlayWhenReady(false), which sends event 2 with
            // false to all components and pauses the core, and only then do components receive 11.
            if (type == 11) {
                this.setPlayWhenReady(false);
            }

            // The filter is used as a visitor: it hands the event to each non-null component and
            // always answers false, so every component is offered the event.
            this.componentHub.anyMatch(new PresenterFilter() {
                @Override
                public boolean matches(PlayerComponent component) {
                    if (component != null) {
                        component.handleEvent(type, data);
                    }

                    return false;
                }
            });
        }
    }

    @Override
    public void addListener2(PlaybackStatus.Listener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener2(PlaybackStatus.Listener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public boolean isPlaying() {
        return this.playing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the gesture handler claims the event, the view returns false without letting
        // children see it; otherwise normal child dispatch runs.
        return this.gestureDetector.interceptTouch(ev) ? false : super.dispatchTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clips everything drawn, including children, to a rounded rectangle the size of the view;
        // with no radii the drawing is left unclipped.
        if (this.radii != null) {
            RectF rect = new RectF(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
            Path path = new Path();
            path.addRoundRect(rect, this.radii, Path.Direction.CCW);
            canvas.clipPath(path);
        }

        super.draw(canvas);
    }

    @Override
    public long getBufferedPosition() {
        return this.player.getBufferedPosition();
    }

    @Override
    @Nullable
    public Object getCache() {
        return this.player.getCache();
    }

    @Override
    public long getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return this.player.getDuration();
    }

    @Override
    public PlayerSource getMedia() {
        return this.media;
    }

    @Override
    public PlaybackState getPlayFlow() {
        return this.player.getPlayFlow();
    }

    @Override
    public boolean getPlayWhenReady() {
        return this.player.getPlayWhenReady();
    }

    @Override
    public float getPlaybackSpeed() {
        return this.player.getPlaybackSpeed();
    }

    @Override
    public int getPlaybackState() {
        return this.player.getPlaybackState();
    }

    @Override
    public void setPlaybackSpeed(float speed, boolean fromUser) {
        this.player.setPlaybackSpeed(speed, fromUser);
    }

    /**
     * Hook that gates event dispatch and most listener forwarding; the base always returns true,
     * and a subclass returning false silences the components and outside listeners.
     */
    protected boolean isActive() {
        return true;
    }

    @Override
    public boolean isMute() {
        return this.player.isMute();
    }

    @Override
    public <T extends PlayerComponent> T getComponent(Class<T> type) {
        return this.componentHub.getPresenter(type);
    }

    @Override
    public void seekTo(long position, boolean seek) {
        this.player.seekTo(position, seek);
    }

    @Override
    public GestureHost getUiConfig() {
        return this.gestureDetector;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Network-change notifications are only received while attached; the same listener object
        // is removed again in onDetachedFromWindow.
        Support.getInstance().getCacheProvider().addListener("key_connectivity_change", this.connectivityListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        Support.getInstance().getCacheProvider().removeListener("key_connectivity_change", this.connectivityListener);
        // By default leaving the window is treated as the end of this view's life; with
        // destroyManual set, destroy must come from the lifecycle observer or from the owner.
        if (!this.destroyManual) {
            this.destroy();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Re-asserts the parent-intercept policy on every intercept pass, since a parent may reset
        // it between gestures. The view then steals the touch from its children when the gesture
        // handler's filter accepts it.
        this.requestDisallowInterceptTouchEvent(this.disallowIntercept);
        return this.gestureDetector.filterTouch(ev) ? true : super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-measures with exact sizes derived from the first pass: with ratio 1.5 and a measured
        // width of 900, height becomes (int)(900 / 1.5) = 600, and both dimensions are then fixed.
        if (this.ratio != 0.0F) {
            // Height follows the measured width divided by the ratio
            int width = this.getMeasuredWidth();
            int height = (int)((float)width / this.ratio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void prepare() {
        // Does nothing without a source. Otherwise it clears the released flag and sends event 7
        // before starting.
        if (this.media != null) {
            this.released = false;
            this.dispatchEvent(7, (Object)null);
            // Remote sources only mark play as started and are not loaded here; every other source
            // is loaded through startMedia.
            if (this.media.is(RemoteVideoSource.class)) {
                this.playStarted = true;
            } else {
                this.startMedia(this.media);
            }

        }
    }

    @Override
    public boolean isInterrupted() {
        return this.released;
    }

    @Override
    public void release() {
        // Components get event 4 before the core is released, so they can still query the core.
        // Afterwards isInterrupted is true until the next prepare.
        this.dispatchEvent(4, (Object)null);
        this.player.release();
        this.released = true;
        this.playing = false;
    }

    @Override
    public void reset() {
        this.componentHub.attachAll();
    }

    @Override
    public void setCache(Object cache) {
        this.player.setCache(cache);
    }

    /**
     * Switching manual destruction on also registers the lifecycle observer when the context is a
     * ComponentActivity, and switching it off unregisters it. With any other context, nothing here
     * destroys the view once the flag is on.
     */
    public void setDestroyManual(boolean manual) {
        this.destroyManual = manual;
        if (this.getContext() instanceof ComponentActivity) {
            if (this.destroyManual) {
                ((ComponentActivity)this.getContext()).getLifecycle().addObserver(this.lifecycleObserver);
            } else {
                ((ComponentActivity)this.getContext()).getLifecycle().removeObserver(this.lifecycleObserver);
            }
        }

    }

    @Override
    public void setEncryptionKeyInterceptor(KeyInterceptor<PlayerSource> interceptor) {
        this.player.setEncryptionKeyInterceptor(interceptor);
    }

    @Override
    public void setMute(boolean mute) {
        // Stores the value so the next loadMedia applies it again, applies it to the core now, and
        // sends event 6 with the boxed Boolean.
        this.mute = mute;
        this.player.setMute(mute);
        this.dispatchEvent(6, mute);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Components hear event 2 with the new value before the core changes state.
        this.dispatchEvent(2, playWhenReady);
        this.player.setPlayWhenReady(playWhenReady);
    }

    public void setRadii(float[] radii) {
        // Arrays with fewer than eight values and null are ignored, so clipping cannot be turned
        // off once set. An equal array skips the redraw.
        if (radii != null && radii.length >= 8) {
            if (Arrays.equals(this.radii, radii)) {
                return;
            }

            this.radii = radii;
            this.invalidate();
        }

    }

    @Override
    public void setRatio(float ratio) {
        // A repeat of the current ratio is ignored. A positive ratio switches the height to
        // WRAP_CONTENT (-2) so onMeasure can set it; zero or negative switches it to MATCH_PARENT
        // (-1). Without layout params only the field changes, and onMeasure still uses it.
        if (ratio != this.ratio) {
            this.ratio = ratio;
            if (this.getLayoutParams() != null) {
                this.getLayoutParams().height = ratio <= 0.0F ? -1 : -2;
                this.requestLayout();
            }

        }
    }

    /**
     * Only affects the default BasePlayer core; other cores ignore the setting.
     */
    public void setShowDefaultToastWhenError(boolean show) {
        if (this.player instanceof BasePlayer) {
            ((BasePlayer)this.player).setShowToast(show);
        }

    }

    @Override
    public void setSource(PlayerSource sourceWrapper) {
        this.player.setSource(sourceWrapper);
        this.media = sourceWrapper;
        // The source goes to the core immediately but is not prepared here. Its option decides
        // whether parents may intercept touches, and a null source clears disallowIntercept.
        this.disallowIntercept = sourceWrapper != null && !sourceWrapper.getOption().allowParentIntercept();
    }

    @Override
    public ConfigurablePlayer.PlayerConfig getConfig() {
        return this.config;
    }

    @Override
    public void setVideoSurface(Surface surface) {
        this.player.setVideoSurface(surface);
    }

    @Override
    public void setup(ConfigurablePlayer.PlayerConfig config) {
        // Kits are added to the hub only for a non-null config; a null config is still stored and
        // returned by getConfig.
        this.config = config;
        if (config != null) {
            this.componentHub.addPresenters(config.getKits());
        }

    }

    @Override
    public void stop() {
        // Event 8 precedes stopping the core. Unlike release, this leaves the released flag
        // untouched.
        this.dispatchEvent(8, (Object)null);
        this.player.stop();
        this.playing = false;
    }

    @Override
    public View view() {
        return this;
    }

    /**
     * Null sources are ignored. Otherwise the view is marked not released and playing, whether or
     * not loading actually happens.
     */
    private void startMedia(PlayerSource sourceWrapper) {
        if (sourceWrapper != null) {
            this.released = false;
            this.playing = true;
            // While the error component is showing, the source is not loaded; the error is shown
            // again and gestures stay off because playStarted is cleared.
            if (this.getComponent(ErrorView.class).isShowing()) {
                this.playStarted = false;
                this.getComponent(ErrorView.class).showError();
            } else {
                this.loadMedia(sourceWrapper, this.mute);
                this.playStarted = true;
            }

        }
    }

    /**
     * Sends event 1, then sets the source on the core and prepares it.
     */
    private void loadMedia(PlayerSource sourceWrapper, boolean mute) {
        this.dispatchEvent(1, (Object)null);
        this.player.setSource(sourceWrapper);
        this.player.prepare();
        // Mute is applied after prepare, using the value passed in, which callers take from the
        // cached mute field.
        this.player.setMute(mute);
    }

    /**
     * Serves both as the view's touch listener and as the network-type listener registered while
     * attached.
     */
    private final class ConnectivityListener implements OnTouchListener, ChangeListener<NetType> {
        private ConnectivityListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches reach the gesture handler only after play has started and while the playback
            // state is not 4; otherwise false lets the view handle the touch normally.
            if (!NTESVideoView.this.playStarted) {
                return false;
            } else if (NTESVideoView.this.getPlaybackState() == 4) {
                return false;
            } else {
                return NTESVideoView.this.gestureDetector.dispatchTouch(event);
            }
        }

        @Override
        public void onListenerChange(String key, int x, int y, NetType type) {
            // Ignored after release or for a null type. Wi-Fi hides the hint if it is visible;
            // mobile shows it only when the hint component says it should. Any other type changes
            // nothing.
            if (!NTESVideoView.this.released) {
                if (type != null) {
                    if (NetType.WIFI == type) {
                        if (NTESVideoView.this.getComponent(HintView2.class).isVisible()) {
                            NTESVideoView.this.getComponent(HintView2.class).setVisible(false);
                        }
                    } else if (NetType.MOBILE == type && NTESVideoView.this.getComponent(HintView2.class).shouldShowHint()) {
                        NTESVideoView.this.getComponent(HintView2.class).setVisible(true);
                    }

                }
            }
        }
    }

    /**
     * Read-only view of playback state handed to components through the host; each call reads the
     * live value from the view or the core rather than a snapshot.
     */
    private final class ReportProvider implements PlaybackReport {
        private ReportProvider() {
        }

        @Override
        public float getSpeed() {
            return NTESVideoView.this.getPlaybackSpeed();
        }

        @Override
        public boolean allowPlay() {
            return NTESVideoView.this.getPlayWhenReady();
        }

        @Override
        public boolean isReady() {
            return !NTESVideoView.this.released;
        }

        @Override
        public long buffer() {
            return NTESVideoView.this.getBufferedPosition();
        }

        @Override
        public PlaybackState getPlayFlow2() {
            return NTESVideoView.this.getPlayFlow();
        }

        @Override
        public boolean isMuted() {
            return NTESVideoView.this.isMute();
        }

        @Override
        public boolean isPlaying() {
            return NTESVideoView.this.isPlaying();
        }

        @Override
        public long duration() {
            return NTESVideoView.this.getDuration();
        }

        @Override
        public long position() {
            return NTESVideoView.this.getCurrentPosition();
        }

        @Override
        public boolean preparing() {
            return NTESVideoView.this.isPlaying();
        }

        @Override
        public PlayerSource source() {
            return NTESVideoView.this.getMedia();
        }

        @Override
        public int state() {
            return NTESVideoView.this.getPlaybackState();
        }
    }

    /**
     * The host given to every component: their commands come back through here to the view, so
     * component-initiated actions follow the same event order as the public methods.
     */
    private final class ComponentControllerImpl implements PlayerHost {
        private ReportProvider reportProvider;

        ComponentControllerImpl(ReportProvider reportProvider) {
            this.reportProvider = reportProvider;
        }

        @Override
        public void addListener(PlaybackStatus.Listener listener) {
            NTESVideoView.this.addListener2(listener);
        }

        /**
         * Reports state 4 straight to the external listeners without involving the core or tearing
         * anything down.
         */
        @Override
        public void destroy() {
            for (PlaybackStatus.Listener l : NTESVideoView.this.listeners) {
                l.onStateChanged2(4);
            }

        }

        @Override
        public <T extends PlayerComponent> T getComponent(Class<T> type) {
            return NTESVideoView.this.getComponent(type);
        }

        @Override
        public Object getExtra(String key, Object def) {
            // A missing key and a stored null both yield def, so putExtra(key, null) is
            // indistinguishable from an absent key.
            Object result = NTESVideoView.this.extras.get(key);
            return result == null ? def : result;
        }

        @Override
        public PlaybackReport report() {
            return this.reportProvider;
        }

        @Override
        public void pause() {
            // Only turns gesture dispatch off; the core's play-when-ready state is left unchanged.
            NTESVideoView.this.playStarted = false;
        }

        @Override
        public void play(boolean playWhenReady) {
            NTESVideoView.this.setPlayWhenReady(playWhenReady);
        }

        @Override
        public void prepare() {
            NTESVideoView.this.startMedia(NTESVideoView.this.media);
        }

        @Override
        public void putExtra(String key, Object value) {
            NTESVideoView.this.extras.put(key, value);
        }

        @Override
        public void release() {
            NTESVideoView.this.release();
        }

        @Override
        public void removeListener(PlaybackStatus.Listener listener) {
            NTESVideoView.this.removeListener2(listener);
        }

        @Override
        public void seekTo(long position, boolean fromUser) {
            NTESVideoView.this.seekTo(position, fromUser);
        }

        @Override
        public void sendEvent(int type, Object data) {
            NTESVideoView.this.dispatchEvent(type, data);
        }

        @Override
        public void setMuteState(boolean mute, boolean updateView) {
            // With updateView false only the core is muted: the cached mute field keeps its old
            // value, no event 6 is sent, and a later loadMedia reapplies the old value.
            if (updateView) {
                NTESVideoView.this.setMute(mute);
            } else {
                NTESVideoView.this.player.setMute(mute);
            }

        }

        @Override
        public void setPlaybackSpeed(float speed, boolean fromUser) {
            NTESVideoView.this.setPlaybackSpeed(speed, fromUser);
        }

        /**
         * A component claiming a non-null site evicts others: every other SiteAware component
         * whose site is preempted by the new one has its site cleared. A null site changes
         * nothing.
         */
        @Override
        public void setSite(final SiteAware siteAware) {
            if (siteAware.getSite() != null) {
                NTESVideoView.this.componentHub.anyMatch(new PresenterFilter() {
                    @Override
                    public boolean matches(PlayerComponent component) {
                        if (component == siteAware) {
                            return false;
                        } else if (!(component instanceof SiteAware)) {
                            return false;
                        } else {
                            SiteAware candidate = (SiteAware)component;
                            // The caller itself is skipped by identity, so it never clears its own
                            // site.
                            if (siteAware.getSite().preempted(candidate.getSite())) {
                                candidate.clearSite();
                            }

                            return false;
                        }
                    }
                });
            }
        }

        /**
         * Restarts playback unless the state is 4: a loading indicator is shown, then a full
         * release (event 4, released set) is followed by prepare (released cleared, event 7, media
         * started).
         */
        @Override
        public void start() {
            if (NTESVideoView.this.getPlaybackState() != 4) {
                this.getComponent(LoadingView.class).showLoading();
                this.release();
                NTESVideoView.this.prepare();
            }
        }

        @Override
        public void surface(Surface surface) {
            NTESVideoView.this.setVideoSurface(surface);
        }

        @Override
        public ViewGroup getContainer() {
            return NTESVideoView.this;
        }
    }

    /**
     * Receives callbacks from the core and forwards them to the outside listeners while isActive
     * holds, updating the view's flags and the keep-screen-on setting on the way.
     */
    private class InnerPlayerListener implements PlaybackStatus.Listener {
        private InnerPlayerListener() {
        }

        @Override
        public void onError(Exception error) {
            if (NTESVideoView.this.isActive()) {
                // An error clears both playStarted and playing, so gestures stop and isPlaying
                // turns false before listeners hear of it.
                NTESVideoView.this.playStarted = false;
                NTESVideoView.this.playing = false;
                for (PlaybackStatus.Listener l : NTESVideoView.this.listeners) {
                    l.onError(error);
                }

            }
        }

        @Override
        public void onFinish() {
            if (NTESVideoView.this.isActive()) {
                for (PlaybackStatus.Listener l : NTESVideoView.this.listeners) {
                    l.onFinish();
                }

                // Listeners are told first; then keep-screen-on is released.
                RecordListItemKt.setKeepScreenOn(NTESVideoView.this.getContext(), false);
            }
        }

        @Override
        public void onMessage(String message) {
            if (NTESVideoView.this.isActive()) {
                for (PlaybackStatus.Listener l : NTESVideoView.this.listeners) {
                    l.onMessage(message);
                }

            }
        }

        @Override
        public void onProgress(long position, long duration) {
            if (NTESVideoView.this.isActive()) {
                for (PlaybackStatus.Listener l : NTESVideoView.this.listeners) {
                    l.onProgress(position, duration);
                }

            }
        }

        @Override
        public void onReady() {
            if (NTESVideoView.this.isActive()) {
                // Only components hear about readiness; through dispatchEvent's special case for
                // type 11 this also turns play-when-ready off.
                NTESVideoView.this.dispatchEvent(11, null);
            }
        }

        @Override
        public void onSpeedChanged(float speed, boolean fromUser) {
            // Speed changes are forwarded even when isActive is false.
            for (PlaybackStatus.Listener l : NTESVideoView.this.listeners) {
                l.onSpeedChanged(speed, fromUser);
            }

        }

        @Override
        public void onPlayFlowChanged(PlaybackState state) {
            if (NTESVideoView.this.isActive()) {
                // Any play-flow change keeps the screen on and clears playing before the listeners
                // are called.
                RecordListItemKt.setKeepScreenOn(NTESVideoView.this.getContext(), true);
                NTESVideoView.this.playing = false;
                for (PlaybackStatus.Listener l : NTESVideoView.this.listeners) {
                    l.onPlayFlowChanged(state);
                }

            }
        }

        @Override
        public void onStateChanged2(int playbackState) {
            if (NTESVideoView.this.isActive()) {
                // States 2 and 3 mark play as started, which enables gestures, and keep the screen
                // on only if the core will play when ready; every state is then forwarded.
                if (playbackState == 2 || playbackState == 3) {
                    NTESVideoView.this.playStarted = true;
                    if (NTESVideoView.this.getPlayWhenReady()) {
                        RecordListItemKt.setKeepScreenOn(NTESVideoView.this.getContext(), true);
                    }
                }

                for (PlaybackStatus.Listener l : NTESVideoView.this.listeners) {
                    l.onStateChanged2(playbackState);
                }

            }
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            if (NTESVideoView.this.isActive()) {
                for (PlaybackStatus.Listener l : NTESVideoView.this.listeners) {
                    l.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
                }

            }
        }
    }

    /**
     * Receives gestures from the GestureHandler and offers each one to the components through the
     * hub; the result of each boolean callback is whatever anyMatch returns for the components'
     * answers.
     */
    private class InnerGestureCallbacks implements ExtendedGestureCallbacks, TouchListener {
        /**
         * A component's view takes precedence over the component itself; if neither implements the
         * callbacks, null is returned and that component is skipped.
         */
        private GestureCallbacks findGestureCallbacks(PlayerComponent component) {
            if (component.view() instanceof GestureCallbacks) {
                return (GestureCallbacks)component.view();
            } else {
                return component instanceof GestureCallbacks ? (GestureCallbacks)component : null;
            }
        }

        private TouchListener findTouchListener(PlayerComponent component) {
            if (component.view() instanceof TouchListener) {
                return (TouchListener)component.view();
            } else {
                return component instanceof TouchListener ? (TouchListener)component : null;
            }
        }

        @Override
        public boolean isGestureEnabled() {
            // Only components whose callbacks are the extended form are asked; any other component
            // answers false.
            return NTESVideoView.this.componentHub.anyMatch(new PresenterFilter() {
                @Override
                public boolean matches(PlayerComponent component) {
                    GestureCallbacks gestureCallbacks = InnerGestureCallbacks.this.findGestureCallbacks(component);
                    return gestureCallbacks instanceof ExtendedGestureCallbacks ? ((ExtendedGestureCallbacks)gestureCallbacks).isGestureEnabled() : false;
                }
            });
        }

        @Override
        public boolean onDoubleTap(final MotionEvent event) {
            return NTESVideoView.this.componentHub.anyMatch(new PresenterFilter() {
                @Override
                public boolean matches(PlayerComponent component) {
                    GestureCallbacks gestureCallbacks = InnerGestureCallbacks.this.findGestureCallbacks(component);
                    return gestureCallbacks != null ? gestureCallbacks.onDoubleTap(event) : false;
                }
            });
        }

        @Override
        public boolean onDown(final MotionEvent event) {
            return NTESVideoView.this.componentHub.anyMatch(new PresenterFilter() {
                @Override
                public boolean matches(PlayerComponent component) {
                    GestureCallbacks gestureCallbacks = InnerGestureCallbacks.this.findGestureCallbacks(component);
                    return gestureCallbacks != null ? gestureCallbacks.onDown(event) : false;
                }
            });
        }

        @Override
        public boolean onLongPress(final MotionEvent event) {
            return NTESVideoView.this.componentHub.anyMatch(new PresenterFilter() {
                @Override
                public boolean matches(PlayerComponent component) {
                    GestureCallbacks gestureCallbacks = InnerGestureCallbacks.this.findGestureCallbacks(component);
                    return gestureCallbacks != null ? gestureCallbacks.onLongPress(event) : false;
                }
            });
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
            return NTESVideoView.this.componentHub.anyMatch(new PresenterFilter() {
                @Override
                public boolean matches(PlayerComponent component) {
                    GestureCallbacks gestureCallbacks = InnerGestureCallbacks.this.findGestureCallbacks(component);
                    return gestureCallbacks != null ? gestureCallbacks.onScroll(e1, e2, distanceX, distanceY) : false;
                }
            });
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent event) {
            return NTESVideoView.this.componentHub.anyMatch(new PresenterFilter() {
                @Override
                public boolean matches(PlayerComponent component) {
                    GestureCallbacks gestureCallbacks = InnerGestureCallbacks.this.findGestureCallbacks(component);
                    return gestureCallbacks != null ? gestureCallbacks.onSingleTapConfirmed(event) : false;
                }
            });
        }

        @Override
        public boolean onSingleTapUp(final MotionEvent event) {
            return NTESVideoView.this.componentHub.anyMatch(new PresenterFilter() {
                @Override
                public boolean matches(PlayerComponent component) {
                    GestureCallbacks gestureCallbacks = InnerGestureCallbacks.this.findGestureCallbacks(component);
                    return gestureCallbacks != null ? gestureCallbacks.onSingleTapUp(event) : false;
                }
            });
        }

        @Override
        public boolean onTouchEvent(final MotionEvent event) {
            return NTESVideoView.this.componentHub.anyMatch(new PresenterFilter() {
                @Override
                public boolean matches(PlayerComponent component) {
                    GestureCallbacks gestureCallbacks = InnerGestureCallbacks.this.findGestureCallbacks(component);
                    return gestureCallbacks instanceof ExtendedGestureCallbacks ? ((ExtendedGestureCallbacks)gestureCallbacks).onTouchEvent(event) : false;
                }
            });
        }

        /**
         * Every component with gesture callbacks is told of the touch-up; each answer is false, so
         * none stops the others from being reached.
         */
        @Override
        public void onTouchUp(final MotionEvent event) {
            NTESVideoView.this.componentHub.anyMatch(new PresenterFilter() {
                @Override
                public boolean matches(PlayerComponent component) {
                    GestureCallbacks gestureCallbacks = InnerGestureCallbacks.this.findGestureCallbacks(component);
                    if (gestureCallbacks != null) {
                        gestureCallbacks.onTouchUp(event);
                    }
                    return false;
                }
            });
        }

        /**
         * Raw touches go to every component or view that is a TouchListener, and the hub's result
         * is discarded.
         */
        @Override
        public void onTouch2(final MotionEvent ev) {
            NTESVideoView.this.componentHub.anyMatch(new PresenterFilter() {
                @Override
                public boolean matches(PlayerComponent component) {
                    TouchListener touchListener = InnerGestureCallbacks.this.findTouchListener(component);
                    if (touchListener != null) {
                        touchListener.onTouch2(ev);
                    }

                    return false;
                }
            });
        }
    }
}
