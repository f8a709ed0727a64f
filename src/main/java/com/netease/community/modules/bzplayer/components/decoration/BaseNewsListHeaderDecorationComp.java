/*
 * Overlays the playing video's title and formatted duration on a list header. Event 7 fills and
 * shows both text views, and a main-looper handler hides them four seconds later. Both strings
 * come from the host's current source, read as a VideoSource, so attach must run before any event.
 * The inner listener hides the views as soon as playback finishes. detach removes every pending
 * hide before it unregisters the listener, so no delayed task runs after detach.
 */
package com.netease.community.modules.bzplayer.components.decoration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.SimpleCallback;
import app.media.TimeFormatter;
import app.player.source.PlayerSource;
import res.AppLayouts;
import app.res.ViewIds;

import player.core.PlayerHost;

import video.player.DefaultVideoCallbacks;
import video.source.VideoSource;

public class BaseNewsListHeaderDecorationComp extends FrameLayout implements SimpleCallback {

    private PlayerHost player;

    private HeaderListener listener;

    private TextView titleView;
    private TextView durationView;
    /**
     * Bound to the main looper so the delayed hide touches the views on the UI thread.
     */
    private Handler handler;

    public BaseNewsListHeaderDecorationComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseNewsListHeaderDecorationComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseNewsListHeaderDecorationComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, AppLayouts.common_player_news_list_header_decoration_layout, this);
        titleView = findViewById(ViewIds.header_decoration_title);
        durationView = findViewById(ViewIds.header_decoration_count_down);

        listener = new HeaderListener();
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void attach(PlayerHost host) {
        this.player = host;
        player.addListener(listener);
    }

    @Override
    public void detach() {
        // Removing all callbacks here stops the four-second hide from running after detach.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.removeListener(listener);
        }
    }

    @Override
    public View view() {
        return null;
    }

    @Override
    public void handleEvent(int type, Object data) {
        if (type == 7) {
            // When the source is missing or is not a VideoSource the text is null, which a
            // TextView shows as empty, but the view is still made visible.
            titleView.setText(getTitleStr());
            titleView.setVisibility(View.VISIBLE);
            durationView.setText(getDurationStr());
            durationView.setVisibility(View.VISIBLE);
            // Each event 7 replaces any pending hide, so the views stay visible for four seconds
            // after the latest event.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (titleView != null) {
                        titleView.setVisibility(GONE);
                    }
                    if (durationView != null) {
                        durationView.setVisibility(GONE);
                    }
                }
            }, 4 * 1000);
        }
    }

    public class HeaderListener extends DefaultVideoCallbacks {

        @Override
        public void onFinish() {
            // Hides at once on finish without cancelling a pending four-second task, which later
            // sets GONE a second time.
            titleView.setVisibility(GONE);
            durationView.setVisibility(GONE);
        }
    }

    /**
     * Returns null when the report has no source or the source cannot be viewed as a VideoSource;
     * otherwise it returns the video's title.
     */
    private String getTitleStr() {
        PlayerSource source = player.report().source();
        if (source == null) {
            return null;
        }
        VideoSource videoSource = source.as(VideoSource.class);
        if (videoSource == null) {
            return null;
        }
        return videoSource.getTitle();
    }

    /**
     * Uses the same lookup as getTitleStr but formats the video's duration with TimeFormatter.
     */
    private String getDurationStr() {
        PlayerSource source = player.report().source();
        if (source == null) {
            return null;
        }
        VideoSource videoSource = source.as(VideoSource.class);
        if (videoSource == null) {
            return null;
        }
        return TimeFormatter.format(videoSource.getDuration());
    }
}
