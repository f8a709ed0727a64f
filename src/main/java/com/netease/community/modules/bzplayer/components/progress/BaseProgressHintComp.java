/*
 * Displays a position / duration time hint for a player host, built from three text views over a
 * background view. The hint starts gone. It becomes visible only when the fullscreen component
 * reports a change to fullscreen, and any later position change hides it again while still
 * updating the text. Theme changes reach applyTheme through a listener on a theme manager. That
 * listener is tied to the view tree's lifecycle owner when there is one, and is otherwise added
 * directly and removed in detach. The times are formatted through one reused
 * StringBuilder/Formatter pair, so the formatting is not meant for concurrent use.
 */
package com.netease.community.modules.bzplayer.components.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.google.android.exoplayer2.C;
import com.netease.newsreader.common.base.view.MyTextView;

import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;
import app.util2.TimeFormatter;

import player.base.PlayerBase;
import player.components.FullscreenControl;

import player.core.PlayerHost;

import video.player.DefaultVideoCallbacks;

import java.util.Formatter;
import java.util.Locale;

public class BaseProgressHintComp extends FrameLayout implements PlayerBase,ThemeManager2.ThemeListener {
    private MyTextView positionText;
    private MyTextView durationText;
    private MyTextView dividerText;
    private HintPlayerListener listener;
    private PlayerHost host;
    private Formatter formatter;
    /**
     * The formatter writes into this builder, and the same pair is reused for every formatted
     * time.
     */
    private StringBuilder builder;
    /**
     * Only the value 1 changes applyTheme's branch; any other value just shows the background.
     */
    private int themeMode = 0;
    private View hintBackground;

    public BaseProgressHintComp(@NonNull Context context) {
        super(context);
        init();
    }

    private String formatTime(long time) {
        // C.TIME_UNSET marks an unknown time
        if (time == C.TIME_UNSET) {
            time = 0;
        }
        return TimeFormatter.formatTime(builder, formatter, time);
    }

    private long getDuration() {
        return host.report().duration();
    }

    public BaseProgressHintComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseProgressHintComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor. It inflates the layout, looks up the views and leaves the
     * hint gone until a fullscreen callback shows it.
     */
    public void init() {
        View.inflate(getContext(), AppLayouts.layout_progress_hint_comp, this);
        builder = new StringBuilder();
        formatter = new Formatter(builder, Locale.getDefault());
        positionText = (MyTextView) findViewById(ViewIds.modify_position);
        durationText = (MyTextView) findViewById(ViewIds.video_duration);
        dividerText = (MyTextView) findViewById(ViewIds.progress_divider);
        hintBackground = findViewById(ViewIds.hint_bg);
        ViewUtils.setGone(this);
        listener = new HintPlayerListener();
    }

    @Override
    public void applyTheme(boolean isInitTheme) {
        // Mode 1 hides the background and sets the text colors. The other branch only restores the
        // background, so colors set in mode 1 stay if the mode changes back.
        if (themeMode == 1){
            ViewUtils.setVisible(hintBackground,false);
            ThemeManager2.getInstance().setTextColor(positionText, ColorRes2.bee_Black33);
            ThemeManager2.getInstance().setTextColor(dividerText, ColorRes2.bee_BlackBB);
            ThemeManager2.getInstance().setTextColor(durationText, ColorRes2.bee_BlackBB);
        }else {
            ViewUtils.setVisible(hintBackground,true);
        }
    }

    @Override
    public void handleEvent(int event, Object arg) {

    }

    /**
     * Shows or hides the hint and then rewrites both times. The duration is read from host, so
     * attach must have run first.
     */
    public void updateHint(boolean show, long position) {
        ViewUtils.setVisible(this, show);
        if (positionText != null) {
            positionText.setText(formatTime(position));
        }
        if (durationText != null) {
            durationText.setText(formatTime(getDuration()));
        }
    }

    @Override
    public void detach() {
        ThemeManager2.getInstance().removeListener(this);
        // The null check lets detach run safely even if attach never assigned host.
        if (host != null) {
            host.getComponent(FullscreenControl.class).removeFullscreenListener(listener);
        }
    }

    private final class HintPlayerListener extends DefaultVideoCallbacks {

        @Override
        public void onPositionChanged(long duration, long position) {
            super.onPositionChanged(duration, position);
            // Any position change hides the hint while still keeping its text current.
            updateHint(false, position);
        }

        @Override
        public void onFullscreenChanged(long position, boolean fullscreen) {
            super.onFullscreenChanged(position, fullscreen);
            // Only a switch to fullscreen shows the hint; leaving fullscreen does not change its
            // visibility here.
            if (fullscreen) {
                updateHint(true, position);
            }
        }
    }

    public void setThemeMode(int themeMode) {
        this.themeMode = themeMode;
        // Re-applies the theme at once so the new mode is visible without waiting for a theme
        // change.
        applyTheme(false);
    }

    @Override
    public void attach(PlayerHost host) {
        // Returns null when no lifecycle owner is set on this view or its ancestors. In that case
        // the theme listener is added directly and relies on detach for removal.
        LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(this);
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
                public void create() {
                    // An observer added after creation is still brought up to the current state,
                    // so this runs right away if the owner is already created.
                    ThemeManager2.getInstance().addListener(BaseProgressHintComp.this);
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void destory() {
                    // Removes the theme listener when the owner is destroyed, even if detach is
                    // never called.
                    ThemeManager2.getInstance().removeListener(BaseProgressHintComp.this);
                }
            });
        }
        if(lifecycleOwner == null){
            ThemeManager2.getInstance().addListener(this);
        }
        this.host = host;
        // Fullscreen and position callbacks reach the hint only through this listener; detach
        // removes it again.
        host.getComponent(FullscreenControl.class).setFullscreenListener(listener);
    }

    @Override
    public View view() {
        return null;
    }
}
