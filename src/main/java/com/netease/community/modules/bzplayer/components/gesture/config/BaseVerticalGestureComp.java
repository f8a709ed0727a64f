/*
 * Turns vertical drags on the player into changes to volume and screen brightness. A drag starting
 * on the right half of screenWidth drives the music stream volume, one on the left drives the
 * window's brightness, and each shows its own progress overlay. The gesture host calls onDown,
 * which clears scrollStarted, so the next qualifying onScroll picks gestureMode and later scrolls
 * apply their deltas. The player listener turns gestures on or off with the lock state and swaps
 * the stored screen dimensions for full screen. It hides the overlays on completion or finish, and
 * so do event 1 and clearing the site. Each adjustment claims the player's site through setSite.
 */
package com.netease.community.modules.bzplayer.components.gesture.config;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.community.modules.bzplayer.api.site.Site;
import com.netease.community.utils.RecordListItemKt;

import app.news.permission.NumberUtils;
import res.AppLayouts;
import app.res.ViewIds;
import app.sysinfo.SystemUtils2;
import app.util2.ObjectDefaults;

import gesture.GestureHost;

import player.components.LoadingView;
import player.components.OrientationControl;
import player.components.PlayerFrame;
import player.core.PlayerHost;
import player.core.SiteAware;

import video.player.DefaultVideoCallbacks;

/**
 * 左右两侧纵向手势组件：右侧调节音量，左侧调节亮度。
 *
 */

public class BaseVerticalGestureComp extends FrameLayout implements PlayerFrame, SiteAware, GestureHost.GestureCallbacks {

    private PlayerHost player;
    private PlayerListener listener;
    private Window window;

    private View volumeContainer;
    private View brightContainer;
    private ImageView volumeIcon;
    private ProgressBar volumeProgress;
    private ProgressBar brightProgress;

    /**
     * Follows the last lock state; it starts from whether the context is in landscape.
     */
    private boolean gestureEnabled;
    /**
     * Set by the first scroll that picks a mode; onDown and a tap clear it.
     */
    private boolean scrollStarted;
    /**
     * Becomes true on the first brightness change and nothing here clears it, so every later
     * disable restores the saved brightness.
     */
    private boolean gestureAdjusted;
    /**
     * Both ratios start at -1. Brightness is read from the window on first use, and volume is
     * resynced from the audio stream on each adjustment.
     */
    private float brightnessRatio;
    private float volumeRatio;
    /**
     * 0 means no adjustment, 1 means volume and 2 means brightness.
     */
    private int gestureMode;
    private int savedOrientation;

    private int maxVolume;
    /**
     * The normal* values keep the dimensions from init, and setFullScreenMode derives screenWidth
     * and screenHeight from them.
     */
    private int normalWidth;
    private int normalHeight;
    private int screenWidth;
    private int screenHeight;
    private AudioManager audioManager;

    public BaseVerticalGestureComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseVerticalGestureComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVerticalGestureComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public View view() {
        return this;
    }

    @Override
    public void attach(PlayerHost host) {
        player = host;
        player.addListener(listener);
        player.getComponent(OrientationControl.class).addOrientationListener(listener);
    }

    @Override
    public void detach() {
        player.removeListener(listener);
        player.getComponent(OrientationControl.class).removeOrientationListener(listener);
    }

    @Override
    public Site getSite() {
        return Site.TOP;
    }

    @Override
    public void clearSite() {
        hideOverlays();
    }

    @Override
    public void handleEvent(int type, Object data) {
        if (type == 1) {
            hideOverlays();
        }
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning true claims the down event; clearing scrollStarted lets this drag pick its own
        // mode.
        if (isGestureEnabled() && getResources() != null) {
            scrollStarted = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (isGestureEnabled() && !isCompleted()) {
            hideOverlays();

            this.gestureMode = 0;
            this.scrollStarted = false;
        }
        return false;
    }

    @Override
    public boolean onLongPress(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float downDeltaX, float downDeltaY) {
        if (!isGestureEnabled()) {
            return false;
        }

        // The mode is chosen once per drag, and only on a scroll where the loading view reports
        // loading; otherwise gestureMode keeps its previous value.
        if (!this.scrollStarted && player.getComponent(LoadingView.class).isLoading()) {
            this.scrollStarted = true;
            hideOverlays();

            // With screenWidth 1080, a mostly vertical drag from x = 700 lies past 540 and selects
            // volume, one from x = 300 selects brightness, and a mostly horizontal drag selects
            // nothing.
            if (Math.abs(downDeltaX) > Math.abs(downDeltaY)) {
                // nothing to do
                this.gestureMode = 0;
            } else if (downEvent.getX() > this.screenWidth * 0.5f) { // right side
                this.gestureMode = 1;
                volumeContainer.setVisibility(View.VISIBLE);
            } else { // left side
                this.gestureMode = 2;
                brightContainer.setVisibility(View.VISIBLE);
            }
        }

        if (this.gestureMode == 1) {
            adjustVolume(downDeltaX, downDeltaY);
        } else if (this.gestureMode == 2) {
            adjustBrightness(downDeltaX, downDeltaY);
        }
        // Always returns false, so the scroll is never reported as consumed.
        return false;
    }

    /**
     * Compares the reported state with 4, the same value on which onStateChanged2 hides the
     * overlays; taps then leave the mode unchanged.
     */
    private boolean isCompleted() {
        return player.report().state() == 4;
    }

    private boolean isGestureEnabled() {
        // Gestures need gestureEnabled, and they are also blocked per media whose option disallows touch.
        return gestureEnabled && ObjectDefaults.orDefault(player.report().source()).getOption().allowTouch();
    }

	private void adjustBrightness(float downDeltaX, float downDeltaY) {
		this.gestureAdjusted = true;
		Window window = this.window;
		// On first use the ratio is read from the window. Zero or below, including the negative
		// no-override value, falls back to 0.5, and a tiny positive value is raised to 0.01.
		if (this.brightnessRatio < 0) {
			this.brightnessRatio = window.getAttributes().screenBrightness;
			if (this.brightnessRatio <= 0.0f) {
                this.brightnessRatio = 0.5f;
            }
			if (this.brightnessRatio < 0.01f) {
                this.brightnessRatio = 0.01f;
            }
		}

		// 手指向下时, 手向上滑动, 亮度增加
		if (Math.abs(downDeltaY) > Math.abs(downDeltaX)) {
			if (downDeltaY >= 0) {
				if (this.brightnessRatio < 1) {
                    // The drag is scaled by 70% of screenHeight: with screenHeight 1080 the
                    // divisor is 756, so a delta of 75.6 adds 0.1, and the result is capped at 1.
                    this.brightnessRatio += NumberUtils.toFloat(downDeltaY, 1.0f) / (this.screenHeight * 0.7f);
                    this.brightnessRatio = Math.min(this.brightnessRatio, 1f);
                }
			} else if (downDeltaY <= 0) {
				// Guarded by > 0, so at 0 further negative deltas do nothing; the result is
				// floored at 0.
				if (this.brightnessRatio > 0) {
                    this.brightnessRatio += NumberUtils.toFloat(downDeltaY, 1.0f) / (this.screenHeight * 0.7f);
                    this.brightnessRatio = Math.max(this.brightnessRatio, 0f);
                }
			}
		}

		// The window brightness is written on every call, even for a mostly horizontal drag that
		// left the ratio unchanged.
		WindowManager.LayoutParams params = window.getAttributes();
		params.screenBrightness = this.brightnessRatio;
		window.setAttributes(params);
		// A ratio of 0.456 shows as progress 45 of 100, because the cast truncates.
		this.brightProgress.setProgress((int) (this.brightnessRatio * 100));

        notifyGestureChanged();
	}

    private void notifyGestureChanged() {
        player.setSite(this);
    }

    private void adjustVolume(float downDeltaX, float downDeltaY) {
        // If the ratio, rounded down to a step, differs from the stream's real volume (for example
        // after key presses, or at first use while the ratio is -1), the ratio restarts from the
        // real value; with maxVolume 15 and real volume 9 it becomes 0.6.
        int realCurrent = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if ((int) (this.volumeRatio * this.maxVolume) != realCurrent) {
            this.volumeRatio = realCurrent / (float) this.maxVolume;
        }

        // 手指向下时,手向上滑动, 音量增加
        if (Math.abs(downDeltaY) > Math.abs(downDeltaX)) {
            if (downDeltaY >= 0) {
                if (this.volumeRatio < 1) {
                    this.volumeRatio += NumberUtils.toFloat(downDeltaY, 1.0f) / (this.screenHeight * 0.7f);
                    this.volumeRatio = Math.min(this.volumeRatio, 1f);
                }
            } else if (downDeltaY <= 0) {
                if (this.volumeRatio > 0) {
                    this.volumeRatio += NumberUtils.toFloat(downDeltaY, 1.0f) / (this.screenHeight * 0.7f);
                    this.volumeRatio = Math.max(this.volumeRatio, 0f);
                }
            }
        }

        // Truncation keeps small drags on the same step: with maxVolume 15 a ratio of 0.65 still
        // gives index 9, and the next resync keeps 0.65 because it still maps to 9.
        int index = (int) (this.volumeRatio * this.maxVolume);
        // Flag 0 sets the volume without showing system UI or playing a sound.
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        this.volumeProgress.setProgress((int) (this.volumeRatio * 100));

        // Icon levels split the ratio into silent, up to one third, up to two thirds, and above.
        if (this.volumeRatio <= 0f) {
            this.volumeIcon.setImageLevel(0);
        } else if (this.volumeRatio > 0 && this.volumeRatio <= 1 / 3f) {
            this.volumeIcon.setImageLevel(1);
        } else if (this.volumeRatio > 1 / 3f && this.volumeRatio <= 2 / 3f) {
            this.volumeIcon.setImageLevel(2);
        } else {
            this.volumeIcon.setImageLevel(3);
        }

        notifyGestureChanged();
    }

	/**
	 * Gestures are on exactly while the player is locked, and every change hides any open overlay.
	 */
	private void updateGestureState(boolean lock) {
		this.gestureEnabled = lock;
		hideOverlays();

		// Restores only when gestures turn off after an adjustment. savedOrientation holds the
		// value read from RecordListItemKt.getScreenBrightness at init.
		if (!this.gestureEnabled && this.gestureAdjusted) {
            RecordListItemKt.setScreenBrightness(getContext(), this.savedOrientation); // 恢复系统亮度
        }
	}

    private class PlayerListener extends DefaultVideoCallbacks {

		@Override
		public void onStateChanged2(int state) {
			if (state == 4) {
				hideOverlays();
			}
		}

		@Override
		public void onFinish() {
			hideOverlays();
		}

		/**
		 * The dimension swap applies only to locked media that is not vertical, and it runs before
		 * updateGestureState applies the lock.
		 */
		@Override
		public void onLockChanged(boolean lock) {
			// 缩小全屏时需要记录正常的屏幕坐标, 便于判定左侧或者右侧
			setFullScreenMode(lock && !ObjectDefaults.orDefault(player.report().source()).getOption().isVerticalVideo());
			updateGestureState(lock);
		}
	}

    private void initView() {
        inflate(getContext(), AppLayouts.common_player_vertical_gesture_layout, this);
        volumeContainer = findViewById(ViewIds.modify_volume_container);
        brightContainer = findViewById(ViewIds.modify_bright_container);
        volumeIcon = findViewById(ViewIds.modify_volume_icon);
        volumeProgress = findViewById(ViewIds.current_volume_progress);
        brightProgress = findViewById(ViewIds.current_bright_progress);
        volumeProgress.setMax(100);
        brightProgress.setMax(100);

        // Casts the context to Activity, so this view must be created with an Activity context to
        // reach its window.
        window = ((Activity) getContext()).getWindow();
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        listener = new PlayerListener();
        // screenWidth and normalWidth take the getScreenHeight value and screenHeight takes the
        // getScreenWidth value; setFullScreenMode exchanges them on entering full screen.
        screenWidth = normalWidth = SystemUtils2.getScreenHeight(true);
        screenHeight = normalHeight = SystemUtils2.getScreenWidth(true);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        brightnessRatio = -1f;
        volumeRatio = -1f;
        savedOrientation = RecordListItemKt.getScreenBrightness(getContext());
        gestureEnabled = RecordListItemKt.isLandscape(getContext());
    }

    /**
     * Full screen exchanges normal width and height; leaving it restores the values set in
     * initView.
     */
    private void setFullScreenMode(boolean fullscreen) {
        if (fullscreen) {
            screenWidth = normalHeight;
            screenHeight = normalWidth;
        } else {
            screenWidth = normalWidth;
            screenHeight = normalHeight;
        }
    }

    /**
     * Hides both overlays whatever the gestureMode; taps, scroll start, site clearing, event 1,
     * completion and finish all use it.
     */
    private void hideOverlays() {
        brightContainer.setVisibility(GONE);
        volumeContainer.setVisibility(GONE);
    }
}
