/*
 * Shows an end view over the whole player area, inside a container that holds one end view at a
 * time: either a lazily inflated default view with a replay button or a custom view. Visibility
 * follows host state changes and player events through EndEventListener and handleEvent.
 * startBuffering records the current source's definition and then releases, pauses and destroys
 * the host; while that value still matches, requests to hide are ignored, until onMessage clears
 * it. A replay click or onTick hides the view, prepares the host and reports the position to every
 * buffering listener.
 */
package com.netease.community.modules.bzplayer.components.indication.end;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.community.modules.bzplayer.api.site.Site;
import com.netease.community.modules.bzplayer.api.source.SourceOption;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.playback2.PlaybackListener;
import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;
import app.util2.ObjectDefaults;

import player.components.BufferingView;
import player.components.OrientationControl;
import player.core.PlayerHost;
import player.core.SiteAware;
import app.player.source.PlayerSource;
import video.player.DefaultPlayerListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 播完展示界面控制组件
 */
public class BaseEndIndicationComp extends FrameLayout implements BufferingView, SiteAware {
    /**
     * One listener serves as the host callback, the replay button's click handler and the callback
     * for custom end views.
     */
    private EndEventListener eventListener;
    private CopyOnWriteArraySet<BufferingListener> bufferingListeners;
    private PlayerHost host;
    private FrameLayout container;
    /**
     * The view now inside the container; setEndView compares against it by identity.
     */
    private View currentEnd;
    private View defaultEndView;
    /**
     * Set in startBuffering and cleared in onMessage; while non-empty and equal to the current
     * definition, setVisible(false) has no effect.
     */
    private String sourceId;

    public BaseEndIndicationComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseEndIndicationComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseEndIndicationComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, AppLayouts.bzplayer_component_end_indication_layout, this);
        // This runs before host is set; with visible false and sourceId null, setVisible only
        // calls setVisibility and never reaches host.
        setVisible(false);

        eventListener = new EndEventListener();
        bufferingListeners = new CopyOnWriteArraySet<>();

        container = findViewById(ViewIds.video_end_view);
        container.setBackgroundColor(Core.context().getResources().getColor(ColorRes2.black00_100));
    }

    private boolean isCutAllowed() {
        return ObjectDefaults.orDefault(host.report().source()).getOption().canPlayInBackground(host.getComponent(OrientationControl.class).isLandscape());
    }

    private void setEndView(View endView) {
        if (endView == null) {
            return;
        }
        // Ignoring the view already shown means repeated showDefaultEnd calls leave the container
        // untouched.
        if (endView == currentEnd) {
            return;
        }
        container.removeAllViews();
        container.addView(endView);
        currentEnd = endView;
    }

    private void applyScaleType(ImageView cover) {
        if (host == null) {
            return;
        }
        SourceOption.ScaleType scaleType = ObjectDefaults.orDefault(host.report().source()).getOption().getScaleType(host.getComponent(OrientationControl.class).isLandscape());
        // FIT_CENTER uses cutType 3 when isCutAllowed holds and 0 otherwise, TOP_CROP keeps the
        // image's current scale type and uses cutType 1, and every other type uses CENTER_CROP
        // with cutType 0.
        switch (scaleType) {
        case FIT_CENTER:
            cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((NTESImageView2) cover).cutType(isCutAllowed() ? 3 : 0).invalidate();
            break;
        case TOP_CROP:
            ((NTESImageView2) cover).cutType(1).invalidate();
            break;
        default:
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((NTESImageView2) cover).cutType(0).invalidate();
            break;
        }
    }

    private String getCurrentSourceId() {
        // Returns the source option's definition string, or null when there is no host or source.
        return host != null && host.report().source() != null ? host.report().source().getOption().getDefinition() : null;
    }

    private void setEndCover(String cover) {
        if (defaultEndView != null) {
            NTESImageView2 endBg = (NTESImageView2) defaultEndView.findViewById(ViewIds.end_bg);
            if (endBg != null) {
                applyScaleType(endBg);
                // The alpha animation is turned off before the cover is loaded.
                endBg.isDrawableAlphaAnimEnable(false);
                endBg.loadImage(cover);
            }
        }
    }

    @Override
    public void handleEvent(int event, Object data) {
        PlayerSource source = host.report().source();
        switch (event) {
        case 4:
        case 8:
            setVisible(false);
            break;
        case 7:
            // Event 7 loads the option's video id as the end cover and then requests hiding.
            setEndCover(ObjectDefaults.orDefault(source).getOption().getVideoId());
            setVisible(false);
            break;
        case 5:
            if (currentEnd instanceof PlaybackListener) {
                ((PlaybackListener) currentEnd).setEnabled((Boolean) data);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void clearSite() {
        setVisible(false);
    }

    public void showDefaultEnd() {
        if (defaultEndView == null) {
            // Inflated once, with no parent, on first use; the replay click listener is attached
            // only at that point.
            defaultEndView = View.inflate(getContext(), AppLayouts.common_player_ui_states_default_end_view, null);
            defaultEndView.findViewById(ViewIds.btn_replay).setOnClickListener(eventListener);
        }
        setEndView(defaultEndView);
    }

    @Override
    public void detach() {
        bufferingListeners.clear();
        host.removeListener(eventListener);
    }

    @Override
    public void setBufferingListener(BufferingListener listener) {
        bufferingListeners.add(listener);
    }

    @Override
    public void updateBuffering(int w, int h, int d) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Only the height is applied to this view, and this assumes a parent has already given it
        // layout params; width and d go only to a PlaybackListener end view.
        lp.height = h;
        if(currentEnd instanceof PlaybackListener) {
            ((PlaybackListener) currentEnd).setSize(w, h, d);
        }
        requestLayout();
    }

    @Override
    public boolean isVisible() {
        // isShown also requires every ancestor to be visible and the view to be attached.
        return getVisibility() == VISIBLE && isShown();
    }

    @Override
    public Site getSite() {
        return Site.WHOLE;
    }

    @Override
    public void attach(PlayerHost host) {
        this.host = host;
        this.host.addListener(eventListener);
        showDefaultEnd();
    }

    public void setCustomEndView(View endView) {
        setEndView(endView);
        if (endView instanceof PlaybackListener) {
            ((PlaybackListener) endView).setCallback(eventListener);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // A hide request is dropped while sourceId matches the current source, for example between
        // startBuffering and the next onMessage.
        if (!visible && !TextUtils.isEmpty(sourceId) && TextUtils.equals(sourceId, getCurrentSourceId())) {
            return;
        }
        setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            // Showing claims the whole-player site for this component.
            host.setSite(this);
        }
    }

    @Override
    public void startBuffering() {
        // The definition is recorded before teardown so that later hide requests for the same
        // source are ignored.
        sourceId = getCurrentSourceId();
        host.release();
        host.pause();
        host.destroy();
    }

    @Override
    public View view() {
        return this;
    }

    private class EndEventListener extends DefaultPlayerListener implements View.OnClickListener, PlaybackListener.Callback2 {
        @Override
        public void onStateChanged2(int newState) {
            super.onStateChanged2(newState);
            switch (newState) {
            // The view is hidden when the host reports state 3 and shown when it reports state 4.
            case 3:
                setVisible(false);
                break;
            case 4:
                setVisible(true);
                break;
            }
        }

        @Override
        public void onTick() {
            setVisible(false);
            // Follows the same path as a replay click: hide, prepare, then give each buffering
            // listener the current position.
            host.prepare();
            for (BufferingListener listener :
                    bufferingListeners) {
                listener.onBufferUpdate(host.report().position());
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == ViewIds.btn_replay) {
                setVisible(false);
                host.prepare();
                for (BufferingListener listener :
                        bufferingListeners) {
                    listener.onBufferUpdate(host.report().position());
                }
            }
        }

        @Override
        public void onMessage(String tip) {
            super.onMessage(tip);
            // Clearing the recorded source lets setVisible(false) take effect again.
            sourceId = null;
        }
    }
}
