/*
 * Builds the video player's control overlay: it inflates the control layout, routes its buttons,
 * seek bar and resolution menu to one inner ControlEventListener, and turns taps and drags into
 * calls on the attached PlayerHost. The inner listener is also put in the class's own listener
 * set. A click first notifies every ControlsListener, and the inner one then acts on the player:
 * the play button ends in player.play, and a finished drag ends in player.seekTo. Player callbacks
 * come back through the same listener to refresh icons, progress text and the resolution menu.
 * Most methods read the player, so attach must run first, and many refreshes do nothing until the
 * view is attached to a window and shown.
 */
package com.netease.community.modules.bzplayer.components.control;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.airbnb.lottie.LottieDrawable;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.WindowUtils;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import anim.AnimatorEndListener;

import app.playback.KeyPoint;
import app.playback.PlaybackState;
import app.player.source.PlayerSource;
import app.res.DimenIds;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.sysinfo.DisplayHelper;
import app.touch.ViewUtils;
import app.util2.ObjectDefaults;
import app.util2.TimeFormatter;
import app.video.VideoSettings;

import gesture.GestureHost;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;

import player.components.ControlsView;
import player.components.OrientationControl;
import player.core.PlayerHost;

import video.player.DefaultVideoCallbacks;
import video.source.ResumableVideoSource;
import video.source.VideoSource;
import video.source.VideoSourceConverter;
import video.source.VideoSourceUtils;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 基础控制组件
 */
public class BaseControlComp extends FrameLayout implements ControlsView, GestureHost.GestureCallbacks {
    /**
     * setVisible toggles this view's visibility, and setProgress sets its height.
     */
    private final View container;
    /**
     * Holds the tips; updateBottomMargin moves it when the controls show, hide or change
     * orientation.
     */
    private final View tipContainer;
    private final View buttonContainer;      // 按钮们

    private final ImageButton playBtn;
    private final ImageButton previousBtn;
    private final ImageButton nextBtn;
    private final View bottomContainer;
    private final View progressContainer;    // 进度容器
    private final TextView progressTextView;
    private final TextView durationText;
    private final TextView positionText;
    /**
     * Its max is set to 1000 in attach, so progress is a per-mille of the duration returned by
     * getDuration.
     */
    private final VideoSeekBar seekBar;
    private MyTextView muteTip;
    private TextView resolutionView;        // 分辨率
    private VideoResolutionMenu resolutionMenu;
    private TextView speedBtn;               // 速度按钮

    /**
     * Cached by updateProgressTime so onProgressChanged can put the duration label back during a
     * drag without formatting it again.
     */
    private String durationString;
    private PlayerHost player;               // 播放器

    private boolean visible;                 // 可见性
    private boolean autoHide                 // 是否自动隐藏
            = true;
    /**
     * When true, getDuration takes its value from a ResumableVideoSource instead of the player,
     * and onPlayFlowChanged feeds the seek bar's preview progress.
     */
    private boolean showPreview = false;
    /**
     * Read by onSingleTapConfirmed; nothing in this class changes it from true.
     */
    private boolean tapToToggle = true;
    /**
     * True while the user drags the seek bar; updateProgressTime then leaves the labels and the
     * thumb alone, so playback ticks do not move the thumb under the finger.
     */
    private boolean tracking;
    /**
     * Player position when a drag began. It is reported with the end position in onProgressUpdate
     * and then reset to 0.
     */
    private long seekStartPosition;
    /**
     * Set by updateProgressVisibility from the source option; while true, updateProgressTime
     * returns early.
     */
    private boolean live;
    /**
     * Guards the resolution load in onStateChanged2 so it runs once. toggleControls and
     * handleEvent case 7 clear it, so the next state 3 loads again.
     */
    private boolean pendingResume;

    // 动画
    private LottieDrawable pauseToPlayAnim;
    /**
     * Both animations load asynchronously in the constructor and stay null until their Lottie
     * assets finish, so every use checks for null.
     */
    private LottieDrawable playToPauseAnim;
    /**
     * Makes applyProgressStyle replace the seek bar drawables only once.
     */
    private boolean drawablesApplied;

    // 自动隐藏
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips when already hidden, so a late run does not repeat setVisible's side effects,
            // such as notifying listeners.
            if (visible) {
                setVisible(false);
            }
        }
    };

    // 隐藏静音提示
    private Runnable hideMuteTipRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted by showMuteTip 3000 ms after each tip; showMuteTip removes the earlier post
            // first, so only the latest tip's timer hides it.
            muteTip.setVisibility(GONE);
        }
    };

    /**
     * Set when a title is shown. highlightKeyPoint clears it only when progress is away from every
     * point, so the title is not posted again while the thumb stays near the same point.
     */
    private boolean keyPointShowing;
    private TextView keyPointTitle;
    /**
     * Titles indexed like seekBar.getPointsProgress; showKeyPointTitle returns early while this is
     * null.
     */
    private List<KeyPoint> keyPoints;
    /**
     * Posted 3000 ms after a title appears; setVisible(false) and detach also remove it or hide
     * the title.
     */
    private final Runnable hideKeyPointRunnable = new Runnable() {
        @Override
        public void run() {
            hideKeyPointTitle();
        }
    };

    private boolean attached;                          // 是否已经绑定到窗口
    /**
     * Copy-on-write, so a listener can be added, or the set cleared, while a loop over it runs.
     * The constructor adds the inner eventListener, which makes it a receiver of the notifications
     * it sends.
     */
    private CopyOnWriteArraySet<ControlsListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * One object handles clicks, seek bar changes, resolution menu picks and player callbacks.
     */
    private final ControlEventListener eventListener = new ControlEventListener();
    /**
     * Buffer and Formatter shared by every formatTime call.
     */
    private final StringBuilder formatBuilder = new StringBuilder();
    private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    /**
     * Views registered by setupFuncButton, keyed by the same int id; canShow and
     * setControlsVisible act only on keys present here.
     */
    private SparseArray<View> funcButtons = new SparseArray<>();
    /**
     * Starts from the screen orientation and is then updated only by handleEvent case 5;
     * onConfigurationChanged does not write it.
     */
    private boolean landscape;

    public BaseControlComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseControlComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseControlComp(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        landscape = WindowUtils.isScreenLandscape(getContext());
        // Inflates into this FrameLayout, so every findViewById below searches the inflated
        // children.
        LayoutInflater.from(context).inflate(AppLayouts.common_player_control_layout, this);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        container = findViewById(ViewIds.container);
        tipContainer = findViewById(ViewIds.tip_container);
        buttonContainer = findViewById(ViewIds.button_container);
        playBtn = findViewById(ViewIds.play_btn);
        previousBtn = findViewById(ViewIds.previous_btn);
        nextBtn = findViewById(ViewIds.next_btn);
        bottomContainer = findViewById(ViewIds.bottom_control_container);
        progressContainer = findViewById(ViewIds.progress_container);
        progressTextView = findViewById(ViewIds.progress_text_view);
        durationText = findViewById(ViewIds.duration_text);
        positionText = findViewById(ViewIds.progress_text);
        seekBar = findViewById(ViewIds.seek_bar);
        muteTip = findViewById(ViewIds.mute_tip);
        resolutionView = findViewById(ViewIds.video_resolution);
        resolutionMenu = findViewById(ViewIds.video_resolution_option_view);
        speedBtn = findViewById(ViewIds.speed_btn);
        // All clicks go to eventListener, whose onClick branches on the view id.
        muteTip.setOnClickListener(eventListener);
        playBtn.setOnClickListener(eventListener);
        previousBtn.setOnClickListener(eventListener);
        nextBtn.setOnClickListener(eventListener);
        resolutionView.setOnClickListener(eventListener);
        speedBtn.setOnClickListener(eventListener);
        resolutionMenu.setListener(eventListener);
        // Gives the menu the resolution label to position itself against.
        resolutionMenu.setAttachedView(resolutionView);
        seekBar.setOnSeekBarChangeListener(eventListener);

        // 从本地资源加载播放/暂停切换动画
        LottieCompositionFactory.fromAsset(getContext(), "lottie/news_video_view_pause_to_play.json")
                .addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition result) {
                        // Runs when the asset finishes loading, after the constructor has
                        // returned; until then pauseToPlayAnim is null.
                        pauseToPlayAnim = new LottieDrawable();
                        pauseToPlayAnim.setImagesAssetsFolder("lottie/images/");
                        pauseToPlayAnim.setComposition(result);
                        pauseToPlayAnim.addAnimatorListener(new AnimatorEndListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // At the end, the button takes the opposite animation and this one
                                // rewinds to progress 0, so the next toggle starts from its first
                                // frame.
                                playBtn.setImageDrawable(playToPauseAnim);
                                pauseToPlayAnim.setProgress(0);
                            }
                        });
                    }
                });

        LottieCompositionFactory.fromAsset(getContext(), "lottie/news_video_view_play_to_pause.json")
                .addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition result) {
                        playToPauseAnim = new LottieDrawable();
                        playToPauseAnim.setImagesAssetsFolder("lottie/images/");
                        playToPauseAnim.setComposition(result);
                        playToPauseAnim.addAnimatorListener(new AnimatorEndListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Mirror of the swap above: after play-to-pause ends, the
                                // pause-to-play drawable takes the button.
                                playBtn.setImageDrawable(pauseToPlayAnim);
                                playToPauseAnim.setProgress(0);
                            }
                        });
                    }
                });

        // Registers the inner listener in the shared set, so clicks announced to all listeners
        // also reach ControlEventListener and act on the player.
        setControlsListener(eventListener);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    // 可拖动的视频源使用专用的进度条样式
    private void applyProgressStyle() {
        // Returns quietly before attach or when no source is set.
        if (player == null || seekBar == null) {
            return;
        }
        PlayerSource source = player.report().source();
        if (source == null) {
            return;
        }
        // Sources that are not seekable keep the layout's default drawables.
        if (source.getOption().isSeekable()) {
            if (!drawablesApplied) {
                seekBar.setProgressDrawable(getContext().getDrawable(DrawableIds.biz_player_control_progress_bar));
                seekBar.setThumb(getContext().getDrawable(DrawableIds.biz_player_control_progress_thumb));
                drawablesApplied = true;
            }
            onLiveSourceChanged();
        }
    }

    /**
     * Passes fullscreen false, so only visibility and orientation choose the margin and the
     * requested value is ignored.
     */
    private void resetLayoutMargins() {
        updateBottomMargin(false, 0);
    }

    /**
     * 根据控制栏可见性和横竖屏设定提示区域的底部边距
     */
    private void updateBottomMargin(boolean fullscreen, int requestedMargin) {
        // Skips before the view is attached to a window; a later setVisible or visibility callback
        // sets the margin.
        if (!attached) {
            return;
        }
        LayoutParams lp = (LayoutParams) tipContainer.getLayoutParams();
        // Values are in dp. Hidden controls give 10 and shown controls in portrait give 42. Shown
        // controls in landscape give requestedMargin when fullscreen is true, else 54. For
        // example, visible, landscape, fullscreen and requested 80 give 80dp.
        int margin = fullscreen ? requestedMargin : 54;
        if (visible) {
            margin = landscape ? margin : 42;
        } else {
            margin = 10;
        }

        // Converted to pixels here. Callers pass dp, so onVisibilityChanged converts its pixel
        // value with px2dp first.
        lp.bottomMargin = (int) ScreenUtils.dp2px(getResources(), margin);
        lp.rightMargin = (int) ScreenUtils.dp2px(getResources(), 6);
        tipContainer.setLayoutParams(lp);
    }

    /**
     * 更新倍速按钮的文字
     */
    @SuppressLint("DefaultLocale")
    private void updateSpeedText(float newSpeed) {
        if (speedBtn == null) {
            return;
        }

        // A speed of exactly 1 shows the plain speed label from resources instead of a number.
        if (newSpeed == 1f) {
            speedBtn.setText(ResourceIds.biz_player_speed);
        } else {
            // Locale.US keeps the decimal separator a dot, so Float.parseFloat can read the text
            // back.
            String speedText = String.format(Locale.US, "%.1f", newSpeed);
            float speedInFloat = Float.parseFloat(speedText);

            // 一位小数表示不够精确时保留两位小数
            if (!(Math.abs(speedInFloat - newSpeed) < 0.005f)) {
                speedText = String.format(Locale.US, "%.2f", newSpeed);
            }

            speedBtn.setText(speedText + "x");
        }
    }

    // 显示预览进度时取视频源给出的时长，否则取播放器的时长
    private long getDuration() {
        // Reads the player on each call, so attach must have run.
        PlayerSource source = player.report().source();
        if (source instanceof ResumableVideoSource && showPreview) {
            // Returns the source's getPosition value multiplied by 1000, so the progress scale
            // follows that value instead of the player's duration.
            return ((ResumableVideoSource) source).getPosition() * 1000L;
        } else {
            return player.report().duration();
        }
    }

    private void loadResolutions() {
        // Only a VideoSource can fill the menu; for other sources the menu keeps its earlier
        // items.
        if (!VideoSourceUtils.isSourceOf(player.report().source(), VideoSource.class)) {
            return;
        }

        VideoSource videoSource = (VideoSource) player.report().source();
        resolutionMenu.setMenuItems(VideoSourceConverter.toQualityOptions(videoSource.getStreams()));
    }

    private void highlightKeyPoint(int progress) {
        List<Integer> progressList = seekBar.getPointsProgress();
        if (progressList == null || progressList.isEmpty() || !landscape) {
            return;
        }
        int size = progressList.size();

        // Starts at 1, so the first entry never triggers a title. A match needs progress within 20
        // of a point on the 0..1000 scale, for example progress 495 against a point at 500, and
        // only in landscape.
        for (int i = 1; i < size; i++) {
            if (Math.abs(progressList.get(i) - progress) < 20) {
                showKeyPointTitle(i);
                return;
            }
        }
        // No point is near, so the next matching point may show its title again.
        keyPointShowing = false;
    }

    private void onLiveSourceChanged() {
    }

    private void scheduleAutoHide() {
        if (!autoHide) {
            return;
        }

        // Cancels any pending hide first, so repeated calls restart the 3000 ms timer instead of
        // stacking.
        removeCallbacks(hideRunnable);
        int state = player.report().state();
        // When the player does not allow play, the controls stay up with no timer, except in
        // states 1 and 4, which still schedule the hide.
        if (!player.report().allowPlay() && state != 1 && state != 4) {
            return;
        }

        // Before the view is attached to a window, no hide is posted.
        if (attached) {
            postDelayed(hideRunnable, 3000);
        }
    }

    // 隐藏打点标题
    private void hideKeyPointTitle() {
        if (keyPointTitle != null) {
            keyPointTitle.setVisibility(View.GONE);
        }
    }

    // 隐藏静音提示
    private void hideMuteTip() {
        muteTip.setVisibility(GONE);
    }

    /**
     * States 2 and 3 are the only ones in which a finished drag seeks; see onProgressUpdate.
     */
    private boolean isActiveState() {
        int state = player.report().state();
        return state == 2 || state == 3;
    }

    /**
     * 进度转毫秒
     */
    private long getSeekPosition(int progress) {
        long duration = getDuration();
        // Converts a seek bar progress on the 0..1000 scale set in attach into milliseconds. The
        // sentinel duration C.TIME_UNSET gives 0. For example, a duration of 120000 and
        // progress 250 give 120000 * 250 / 1000 = 30000.
        return duration == C.TIME_UNSET ? 0 : (duration * progress) / 1000L;
    }

    /**
     * 毫秒转进度
     */
    private int toProgress(long ms) {
        long duration = getDuration();
        // Inverse of getSeekPosition. A zero or unset duration gives 0, which avoids dividing by
        // zero. For example, 30000 ms of a 120000 duration gives 30000 * 1000 / 120000 = 250.
        return (duration == C.TIME_UNSET || duration == 0) ? 0
                : (int) ((ms * 1000) / duration);
    }

    private boolean isControllable() {
        // Preparing, state 1 and state 4 all stop setVisible from showing the controls.
        if (player.report().preparing()) {
            return false;
        }
        int state = player.report().state();
        return state != 1 && state != 4;
    }

    /**
     * 在进度条对应打点位置上方显示标题
     */
    private void showKeyPointTitle(int index) {
        // Titles come from keyPoints; without them nothing is shown.
        if (keyPoints == null) {
            return;
        }

        // Avoids posting the title again while one is already shown.
        if (keyPointShowing) {
            return;
        }

        // Created on first use and added to this layout once, then reused with new text and
        // position.
        if (keyPointTitle == null) {
            keyPointTitle = new TextView(getContext());
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            keyPointTitle.setLayoutParams(lp);
            keyPointTitle.setTextColor(Color.WHITE);
            keyPointTitle.setGravity(Gravity.CENTER);
            keyPointTitle.setMaxLines(1);
            keyPointTitle.setEllipsize(TextUtils.TruncateAt.END);
            addView(keyPointTitle);
        }

        // Restarts the 3000 ms hide timer for the new title.
        removeCallbacks(hideKeyPointRunnable);
        int[] seekbarLocation = new int[2];
        seekBar.getLocationInWindow(seekbarLocation);

        // Offsets are indexed one lower than keyPoints, so index 1 reads offset 0. A missing
        // offset ends the method here, after the earlier hide post was removed.
        if (seekBar.getPointsOffset().size() <= index - 1) {
            return;
        }

        Float pointOffset = seekBar.getPointsOffset().get(index - 1);
        // left is the point's x in the window, and right is the seek bar's right edge inside its
        // padding. The title is raised by the controller height.
        final int left = seekbarLocation[0] + (pointOffset != null ? pointOffset.intValue() : 0);
        final int right = seekbarLocation[0] + seekBar.getWidth() - seekBar.getPaddingRight();
        final int top = -(int) getResources().getDimension(DimenIds.ntes_video_controller_height);

        String title = keyPoints.get(index).getTitle();
        // Longer titles are cut to their first 20 characters plus "...".
        if (title.length() > 20) {
            title = title.substring(0, 20) + "...";
        }
        keyPointTitle.setText(title);

        // 需要等布局完成拿到宽度后再定位
        keyPointTitle.post(new Runnable() {
            @Override
            public void run() {
                // The title starts 30dp left of the point. If that would pass right, it ends 30dp
                // right of the point and uses the right-side background instead. For example, with
                // left 900, right 1000, 30dp as 90px and width 200: 810 + 200 exceeds 1000, so the
                // translation becomes 900 - 200 + 90 = 790.
                float x = left - ScreenUtils.dp2px(getResources(), 30);
                if (x + keyPointTitle.getWidth() > right) {
                    keyPointTitle.setBackgroundResource(DrawableIds.common_player_keypoint_title_right_bg);
                    keyPointTitle.setTranslationX(left - keyPointTitle.getWidth() + ScreenUtils.dp2px(getResources(), 30));
                } else {
                    keyPointTitle.setBackgroundResource(DrawableIds.common_player_keypoint_title_left_bg);
                    keyPointTitle.setTranslationX(x);
                }
                keyPointTitle.setTranslationY(top);
                keyPointTitle.setVisibility(VISIBLE);
            }
        });

        // The flag is set before the posted layout step runs, so a second call in the meantime
        // returns early.
        postDelayed(hideKeyPointRunnable, 3000);
        keyPointShowing = true;
    }

    /**
     * Replaces the current tip text and restarts its 3000 ms hide timer.
     */
    private void showMuteTip(String str) {
        removeCallbacks(hideMuteTipRunnable);
        muteTip.setVisibility(VISIBLE);
        muteTip.setText(str);
        postDelayed(hideMuteTipRunnable, 3000);
    }

    /**
     * Each known id shows its view, sends its clicks to eventListener and records it in
     * funcButtons under the same id; other ids are ignored.
     */
    private void setupFuncButton(int id) {
        switch (id) {
            case 14: {
                View muteButton = findViewById(ViewIds.mute_btn);
                muteButton.setOnClickListener(eventListener);
                muteButton.setVisibility(View.VISIBLE);
                funcButtons.put(14, muteButton);
                // Syncs the icon with the player's mute state at once, which needs attach to have
                // run.
                updateMuteIcon(player.report().isMuted());
            }
            break;
            case 10: {
                View scaleButton = findViewById(ViewIds.scale_btn);
                scaleButton.setOnClickListener(eventListener);
                scaleButton.setVisibility(View.VISIBLE);
                // Tag 0 marks the scale button to be shown again when handleEvent case 5 returns
                // to portrait.
                scaleButton.setTag(0);
                funcButtons.put(10, scaleButton);
            }
            break;

            case 11: {
                View meteorButton = findViewById(ViewIds.meteor_btn);
                meteorButton.setOnClickListener(eventListener);
                meteorButton.setVisibility(View.VISIBLE);
                funcButtons.put(11, meteorButton);
                // The icon refresh is skipped while hidden or not attached; refreshAllViews in
                // setVisible repeats it.
                updateBulletScreenIcon();
            }
            break;

            case 15: {
                View previousButton = findViewById(ViewIds.previous_btn);
                previousButton.setOnClickListener(eventListener);
                previousButton.setVisibility(View.VISIBLE);
                funcButtons.put(15, previousButton);

            }
            break;

            case 16: {
                View nextButton = findViewById(ViewIds.next_btn);
                nextButton.setOnClickListener(eventListener);
                nextButton.setVisibility(View.VISIBLE);
                funcButtons.put(16, nextButton);
            }
            break;

            case 17: {
                // The speed button got its click listener in the constructor, so only its
                // visibility and registration change here.
                ViewUtils.show(speedBtn);
                funcButtons.put(17, speedBtn);
            }
            break;
        }
    }

    /**
     * Shows an unset time as 0 instead of the sentinel value.
     */
    private String formatTime(long timeUs) {
        if (timeUs == C.TIME_UNSET) {
            timeUs = 0;
        }
        return TimeFormatter.formatTime(formatBuilder, formatter, timeUs);
    }

    /**
     * Each update checks visibility and attachment itself, except updateProgressTime, which checks
     * only attachment and live, and hideKeyPointTitle, which checks neither.
     */
    private void refreshAllViews() {
        updateFullscreenIcon(landscape);
        updatePlayIcon();
        updateBulletScreenIcon();
        updateProgressVisibility();
        updateProgressTime();
        hideKeyPointTitle();
    }

    private void updateBulletScreenIcon() {
        if (!visible || !attached) {
            return;
        }

        // The id 11 entry exists only after setupFuncButton(11); the cast expects the layout's
        // bullet screen view type.
        NTESImageView2 bulletScreen = (NTESImageView2) funcButtons.get(11);

        if (bulletScreen != null) {
            if (VideoSettings.isDanmakuSwitchOn()) {
                bulletScreen.setImageResource(DrawableIds.common_player_control_bullet_screen_on);
            } else {
                bulletScreen.setImageResource(DrawableIds.common_player_control_bullet_screen_off);
            }
        }

    }

    private void updateMuteIcon(boolean muted) {
        if (!attached) {
            return;
        }

        // Landscape uses its own icon set; the icon follows the muted argument rather than reading
        // the player.
        ImageButton btn = (ImageButton) funcButtons.get(14);
        if (btn != null) {
            int resId;
            if (landscape) {
                resId = muted ? DrawableIds.common_player_control_mute_landscape : DrawableIds.common_player_control_voice_landscape;
            } else {
                resId = muted ? DrawableIds.common_player_control_mute : DrawableIds.common_player_control_voice;
            }
            btn.setImageResource(resId);
        }

    }

    private void updatePlayIcon() {
        if (!visible || !attached) {
            return;
        }

        // Picks the drawable whose animation starts from the current play state. A running
        // animation is not interrupted; its end listener swaps the drawable instead.
        if (player.report().allowPlay()) {
            if (playToPauseAnim != null && !playToPauseAnim.isAnimating()) {
                playBtn.setImageDrawable(playToPauseAnim);
            }
        } else {
            if (pauseToPlayAnim != null && !pauseToPlayAnim.isAnimating()) {
                playBtn.setImageDrawable(pauseToPlayAnim);
            }
        }
    }

    private void updateProgressVisibility() {
        if (!visible || !attached) {
            return;
        }

        int state = player.report().state();
        // Progress views are hidden in states 1 and 4 and while preparing.
        if (state == 1 || state == 4 || player.report().preparing()) {
            progressTextView.setVisibility(View.GONE);
            progressContainer.setVisibility(View.GONE);
        } else {
            // 直播只显示文字，点播显示进度条
            PlayerSource source = ObjectDefaults.orDefault(player.report().source());
            // Caches live, which makes updateProgressTime skip until a later call finds a source
            // that is not live.
            live = source.getOption().isLive();
            progressTextView.setVisibility(live ? VISIBLE : GONE);
            progressContainer.setVisibility(live ? GONE : VISIBLE);
        }
    }

    /**
     * 更新全屏图标
     */
    private void updateFullscreenIcon(boolean fullscreen) {
        if (!visible || !attached) {
            return;
        }
        // Does nothing unless setupFuncButton(10) registered the scale button.
        NTESImageView2 scaleButton = (NTESImageView2) funcButtons.get(10);
        if (scaleButton != null) {
            scaleButton.setImageResource(fullscreen ? DrawableIds.common_player_control_screen_shrink :
                    DrawableIds.common_player_control_screen_expand);
        }
    }

    private void updateProgressTime() {
        if (live) {
            return;
        }

        if (!attached) {
            return;
        }

        long duration = getDuration();

        long position = player.report().position();
        long bufferedPosition = player.report().buffer();
        durationString = formatTime(duration);

        // While dragging, the labels and seek bar keep the user's position; only durationString is
        // refreshed.
        if (!tracking) {
            if (durationText != null) {
                durationText.setText(durationString);
            }
            if (positionText != null) {
                positionText.setText(formatTime(position));
            }
        }

        if (seekBar != null && !tracking) {
            seekBar.setProgress(toProgress(position));
            // The buffered position uses the same per-mille scale as the playback position.
            seekBar.setSecondaryProgress(toProgress(bufferedPosition));
        }

    }

    /**
     * 刷新分辨率按钮文字，并按需隐藏分辨率菜单
     */
    public void refreshResolution(boolean resolutionChanged, boolean sync) {
        if (resolutionView != null) {
            boolean showResolution = VideoSourceUtils.isSourceOf(player.report().source(), VideoSource.class);
            // The label is shown only for video sources in landscape, where its menu may stay open;
            // its text is refreshed for video sources.
            ViewUtils.setVisible(resolutionView, showResolution && landscape);
            if (showResolution) {
                // sync is passed to resolveCurrentStream; onStateChanged2 and onItemSelected pass
                // true, and visibility changes pass false.
                VideoSource.VideoStream stream = ((VideoSource) player.report().source()).resolveCurrentStream(sync);
                if (DataUtils.valid(stream)) {
                    resolutionView.setText(stream.getQualityDesc());
                }
            }
        }

        // The menu closes after a change, in portrait, or when the controls are hidden; it stays
        // open only in landscape with the controls shown and no change.
        if (resolutionMenu != null && (resolutionChanged || !landscape || !visible)) {
            resolutionMenu.hide();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared only in detach.
        attached = true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Shadows the field. This method resizes the play button and swaps the previous and next
        // icons, but leaves the field to handleEvent case 5.
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        // The play button's parent must use RelativeLayout params, or this cast throws.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playBtn.getLayoutParams();
        // Landscape gives a 60dp button with 100dp side margins; portrait gives 46dp with 53dp
        // margins.
        lp.leftMargin = (int) ScreenUtils.dp2px(getResources(), landscape ? 100 : 53);
        lp.rightMargin = (int) ScreenUtils.dp2px(getResources(), landscape ? 100 : 53);
        lp.height = (int) ScreenUtils.dp2px(getResources(), landscape ? 60 : 46);
        lp.width = (int) ScreenUtils.dp2px(getResources(), landscape ? 60 : 46);
        playBtn.setLayoutParams(lp);

        previousBtn.setImageResource(landscape ? DrawableIds.common_player_control_pre_landscape :
                DrawableIds.common_player_control_pre);
        nextBtn.setImageResource(landscape ? DrawableIds.common_player_control_next_landscape :
                DrawableIds.common_player_control_next);
    }

    @Override
    public void toggleControls() {
        // Clears the resolution guard so the next state 3 reloads resolutions, then applies the
        // seek bar style again for the current source.
        pendingResume = false;
        applyProgressStyle();
    }

    @Override
    public void attach(PlayerHost player) {
        // Most other methods dereference player, so this must run first.
        this.player = player;
        player.addListener(eventListener);
        // This is the 0..1000 scale that getSeekPosition and toProgress assume.
        seekBar.setMax(1000);
        // Starts hidden; isControllable never blocks a hide.
        setVisible(false);
    }

    @Override
    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        // Turning it off also cancels a pending hide. Turning it on schedules nothing until the
        // next scheduleAutoHide call.
        if (!autoHide) {
            removeCallbacks(hideRunnable);
        }
    }

    // 开启预览进度条
    @Override
    public void setShowPreViewProgress(boolean showPreview) {
        this.showPreview = showPreview;
        if (seekBar != null) {
            seekBar.setCanShowPreViewProgress(showPreview);
        }
    }

    @Override
    public void setVisible(boolean controlsVisible) {
        // Only showing is refused while the player is not controllable; hiding always goes ahead.
        if (!isControllable() && controlsVisible) {
            return;
        }

        container.setVisibility(controlsVisible ? VISIBLE : GONE);
        // visible must be set before the margin, resolution and refresh calls below, because each
        // of them reads it.
        visible = controlsVisible;
        resetLayoutMargins(); // 更新边距
        refreshResolution(false, false);
        if (player != null) {
            updateSpeedText(player.report().getSpeed());
        }

        // Every listener gets the new visibility through onMuteChanged; the inner listener ignores
        // it.
        for (ControlsListener listener : listeners) {
            listener.onMuteChanged(controlsVisible);
        }
        if (controlsVisible) {
            // Showing starts the hide timer and redraws the views; hiding removes the key point
            // title and cancels the timer.
            scheduleAutoHide();
            refreshAllViews();
        } else {
            hideKeyPointTitle();
            removeCallbacks(hideRunnable);
        }

    }

    @Override
    public void setProgress(int requestHeight, int marginBottom) {
        // Sets the button container's bottom margin in pixels when its params are this
        // FrameLayout's type, then sets the container height to requestHeight.
        if (container == null) {
            return;
        }

        View buttonContainer = findViewById(ViewIds.button_container);
        ViewGroup.LayoutParams buttonContainerParams = buttonContainer.getLayoutParams();
        if (buttonContainerParams instanceof LayoutParams) {
            ((LayoutParams) buttonContainerParams).bottomMargin = marginBottom;
            buttonContainer.setLayoutParams(buttonContainerParams);
        }

        ViewGroup.LayoutParams containerParams = container.getLayoutParams();
        containerParams.height = requestHeight;
        container.setLayoutParams(containerParams);
    }

    @Override
    public void setupFuncButtons(int... buttons) {
        for (int button : buttons) {
            setupFuncButton(button);
        }
    }

    @Override
    public void setLocked(boolean locked) {
        // The argument is the button container's visibility: true shows it and false hides it.
        ViewUtils.setVisible(findViewById(ViewIds.button_container), locked);
    }

    @Override
    public boolean isDragging() {
        return true;
    }

    @Override
    public void handleEvent(int what, Object extra) {
        switch (what) {
            // Event 7 resets the resolution guard and hides the controls.
            case 7:
                pendingResume = false;
                setVisible(false);
                break;
            case 2:
                // Event 2 carries a boolean; the play icon animates with its negation, and only
                // while shown.
                if (visible) {
                    animatePlayIcon(!(boolean) extra);
                }
                break;
            case 5:
                // Event 5 carries the new landscape flag and redoes the icons, margins and
                // resolution label that depend on orientation.
                landscape = (boolean) extra;
                updateFullscreenIcon(landscape);
                updateMuteIcon(player.report().isMuted());
                resetLayoutMargins();

                // 分辨率控制
                refreshResolution(false, false);
                if (!landscape) {
                    hideKeyPointTitle();
                }
                // The scale button is hidden in landscape. In portrait it shows again only if it
                // still carries tag 0 from setupFuncButton.
                if (landscape) {
                    View scaleButton = findViewById(ViewIds.scale_btn);
                    if (scaleButton != null && scaleButton.getVisibility() == VISIBLE) {
                        scaleButton.setVisibility(GONE);
                    }
                } else {
                    View scaleButton = findViewById(ViewIds.scale_btn);
                    if (scaleButton != null) {
                        if (scaleButton.getTag() != null && (scaleButton.getTag() instanceof Integer) && (int) scaleButton.getTag() == 0) {
                            scaleButton.setVisibility(VISIBLE);
                        }
                    }
                }

                break;
            case 6:
                // Event 6 carries the muted flag.
                updateMuteIcon((boolean) extra);
                break;
            case 1: {
                // Event 1 hides the controls and the button row but keeps any registered mute
                // button visible.
                setVisible(false);
                if (buttonContainer != null) {
                    buttonContainer.setVisibility(GONE);
                }
                View muteButton = funcButtons.get(14);
                if (muteButton != null) {
                    muteButton.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 9:
                // Event 9 only hides the controls.
                setVisible(false);
                break;
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onLongPress(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent initialEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        return false;
    }

    /**
     * 单击切换控制栏显示状态，不消费事件
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Returning false leaves the tap for other gesture handlers.
        if (tapToToggle) {
            setVisible(!isVisible());
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    /**
     * Returns true when a seekable VideoSource is loaded, the controls and bottom bar are shown,
     * and the touch's screen y is at or below the bottom bar's top.
     */
    @Override
    public boolean dispatchTouch(MotionEvent event) {
        // 视频资源且可seek，并且触点落在底部控制栏范围内
        return player.report().source() != null && player.report().source().is(VideoSource.class)
                && player.report().source().getOption().isSeekable()
                && isVisible()
                && ViewUtils.isVisible(bottomContainer)
                && event != null && event.getRawY() >= ViewUtils.getTopOnScreen(bottomContainer);
    }

    @Override
    public void setControlsListener(ControlsListener listener) {
        // A set, so adding the same listener twice keeps one entry.
        listeners.add(listener);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void detach() {
        // Clears every listener, including the inner one, so later clicks notify nobody. Removing
        // the player listener needs attach to have run.
        listeners.clear();
        attached = false;
        removeCallbacks(hideRunnable);
        removeCallbacks(hideKeyPointRunnable);
        player.removeListener(eventListener);
    }

    @Override
    public boolean canShow(int func) {
        // True only for ids registered by setupFuncButton.
        return funcButtons.get(func) != null;
    }

    @Override
    public void setControlsVisible(boolean visible, int ... buttons) {
        // Ids that were not registered are skipped, so callers can pass any id.
        for (int button : buttons) {
            if (canShow(button)) {
                funcButtons.get(button).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public View view() {
        return null;
    }

    @Override
    public void setTitle(String title) {
        // title must not be null. The tip is hidden first; each mute title shows its tip once per
        // stored VideoSettings flag, the orientation title shows its tip every time, and any other
        // title only hides the tip.
        hideMuteTip();
        if (title.equals("mute_open")) {
            if (!VideoSettings.isVideoControlMuteShown("mute_open")) {
                VideoSettings.setVideoControlMuteShown("mute_open");
                showMuteTip(Core.context().getString(ResourceIds.biz_reader_video_mute_close));
            }
        } else if (title.equals("mute_close")) {
            if (!VideoSettings.isVideoControlMuteShown("mute_close")) {
                VideoSettings.setVideoControlMuteShown("mute_close");
                showMuteTip(Core.context().getString(ResourceIds.biz_reader_video_mute_open));
            }
        } else if (title.equals("mute_orientation")) {
            showMuteTip(Core.context().getString(ResourceIds.biz_reader_video_current_mute));
        }
    }

    /**
     * 改变底栏margin
     */
    @Override
    public void setMode(int state) {
        if (player == null || seekBar == null || bottomContainer == null
                || !(bottomContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomContainer.getLayoutParams();
        // Positive values become the bottom margin in pixels; zero or negative values reset it to
        // 0.
        params.bottomMargin = state > 0 ? state : 0;
        bottomContainer.setLayoutParams(params);
    }

    /**
     * Plays only when both animations have loaded and the controls are shown and attached; the end
     * listeners then swap the drawable.
     */
    private void animatePlayIcon(boolean playing) {
        if (!visible || !attached) {
            return;
        }
        if (pauseToPlayAnim != null && playToPauseAnim != null) {
            if (playing) {
                playToPauseAnim.playAnimation();
            } else {
                pauseToPlayAnim.playAnimation();
            }
        }
    }

    /**
     * Receives the notifications sent to the listener set, so click and drag outcomes reach the
     * player here. It also gets the player callbacks registered in attach.
     */
    private final class ControlEventListener extends DefaultVideoCallbacks implements SeekBar.OnSeekBarChangeListener,
            View.OnClickListener, VideoResolutionMenu.MenuListener {

        // 暂停与播放
        @Override
        public void onPlayStateChanged(boolean playing, long position) {
            // Reached from the play button click, with the negation of allowPlay.
            player.play(playing);
            if (resolutionMenu != null && resolutionMenu.isShowing()) {
                resolutionMenu.hide();
            }
        }

        @Override
        public void onStateChanged2(int state) {
            switch (state) {
                // State 3 loads resolutions once, until pendingResume is cleared.
                case 3:
                    if (!pendingResume) {
                        loadResolutions();
                        refreshResolution(false, true);
                        pendingResume = true;
                    }
                    break;
                case 4:
                    // State 4 refreshes every view and then hides the controls.
                    refreshAllViews();
                    setVisible(false);
                    break;
                default:
                    break;
            }

            // 缓冲或准备中时隐藏按钮区域
            if (state != 2 && !player.report().preparing()) {
                setLocked(true);
            } else {
                setLocked(false);
            }

            // Restarts the auto-hide timer while the player allows play.
            if (player.report().allowPlay()) {
                scheduleAutoHide();
            }
        }

        @Override
        public void onSeekStart(long position) {
            if (resolutionMenu != null && resolutionMenu.isShowing()) {
                resolutionMenu.hide();
            }
        }

        @Override
        public void onPlayFlowChanged(PlaybackState state) {
            // A new playback flow syncs the icons, mute state, button row and resolution label
            // again.
            refreshAllViews();
            updateMuteIcon(player.report().isMuted());
            buttonContainer.setVisibility(View.VISIBLE);
            refreshResolution(false, false);

            if (showPreview) {
                // With preview on, the player's duration becomes preview progress on the per-mille
                // scale of getDuration; both values must be positive.
                long bufferedPosition = player.report().duration();
                if (bufferedPosition > 0 && getDuration() > 0) {
                    seekBar.setPreViewProgress(
                            bufferedPosition * 1000 / getDuration());
                }
            }
        }

        @Override
        public void onSeekEnd(long position) {
            if (resolutionMenu != null && resolutionMenu.isShowing()) {
                resolutionMenu.hide();
            }
        }


        @Override
        public void onClick(View view) {
            int id = view.getId();

            // Each branch notifies all listeners, and the inner listener's matching callback does
            // the work. For example, play_btn sends the negation of allowPlay to
            // onPlayStateChanged, which calls player.play.
            if (id == ViewIds.play_btn) {
                boolean allowPlay = player.report().allowPlay();
                for (ControlsListener l : listeners) {
                    l.onPlayStateChanged(!allowPlay, player.report().position());
                }
            } else if (id == ViewIds.previous_btn) {
                // Previous and next hide the controls and report the current position through
                // onSeekStart and onSeekEnd.
                setVisible(false);
                long position = player.report().position();
                for (ControlsListener l : listeners) {
                    l.onSeekStart(position);
                }
            } else if (id == ViewIds.next_btn) {
                setVisible(false);
                long position = player.report().position();
                for (ControlsListener l : listeners) {
                    l.onSeekEnd(position);
                }
            } else if (id == ViewIds.scale_btn) {
                // onBufferChanged receives the negation of landscape, and the inner listener
                // switches orientation from it.
                boolean screenShrink = landscape;
                for (ControlsListener l : listeners) {
                    l.onBufferChanged(!screenShrink, player.report().position());
                }
            } else if (id == ViewIds.mute_btn || id == ViewIds.mute_tip) {
                // The icon flips before the player changes; onPrepared then applies the new mute
                // state.
                boolean wasMuted = player.report().isMuted();
                updateMuteIcon(!wasMuted);
                for (ControlsListener l : listeners) {
                    l.onPrepared(!wasMuted, player.report().position());
                }
            } else if (id == ViewIds.video_resolution) {
                if (resolutionMenu != null) {
                    if (resolutionMenu.isShowing()) {
                        resolutionMenu.hide();
                    } else {
                        resolutionMenu.show(player.getComponent(OrientationControl.class).isLandscape());
                    }
                }
                for (ControlsListener l : listeners) {
                    l.onResolutionClicked(player.report().position());
                }
            } else if (id == ViewIds.speed_btn) {
                setVisible(false);
                for (ControlsListener l : listeners) {
                    l.onSpeedClicked();
                }
            } else if (id == ViewIds.meteor_btn) {
                // The setting is flipped before the icon refresh, which reads it back.
                boolean wasOn = VideoSettings.isDanmakuSwitchOn();
                VideoSettings.setDanmakuSwitch(!wasOn);
                updateBulletScreenIcon();
                for (ControlsListener l : listeners) {
                    l.onPaused(!wasOn, player.report().position());
                }
            }
            // Every click restarts the hide timer.
            scheduleAutoHide();
        }

        @Override
        public void onMuteChanged(boolean muted) {
        }

        @Override
        public void onVisibilityChanged(boolean visible, Rect rect) {
            int bottomMargin = 0;
            // The margin in pixels is the usable height minus the rect's top, plus 16.5dp.
            if (visible && rect != null) {
                // getContext() must be an Activity here, or the cast throws.
                bottomMargin = DisplayHelper.getUsableHeightExcluding(
                        (Activity) getContext(), ScreenUtils.isLandscape()) - rect.top + (int) ScreenUtils.dp2px(16.5f);
            }

            // Tips move only when the mute button was registered.
            if (canShow(14)) {
                updateBottomMargin(visible, ScreenUtils.px2dp(bottomMargin));
            }

            for (ControlsListener l : listeners) {
                l.onAreaChanged(visible, rect);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Fires both for user drags and for setProgress calls from updateProgressTime;
            // fromUser tells them apart.
            long newPosition = player.report().position();

            if (fromUser) {
                if (durationText != null) {
                    durationText.setText(durationString);
                }
                if (positionText != null) {
                    // During a drag the position label follows the thumb; for example, progress
                    // 500 of a 60000 duration shows 30000 ms.
                    positionText.setText(formatTime(getSeekPosition(progress)));
                }
            }

            for (ControlsListener l : listeners) {
                // Listeners get the player's current position and the position from progress; the
                // inner listener ignores them.
                l.onSeekCompleted(newPosition, getSeekPosition(progress), fromUser);
            }
            // Runs on every change, so playback passing a point also shows its title in landscape.
            highlightKeyPoint(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops auto-hide while dragging; onStopTrackingTouch restarts it.
            removeCallbacks(hideRunnable);
            BaseControlComp.this.seekBar.setActivated(true);
            // tracking stops updateProgressTime from moving the thumb under the finger.
            tracking = true;
            seekStartPosition = player.report().position();

            if (resolutionMenu != null && resolutionMenu.isShowing()) {
                resolutionMenu.hide();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tracking = false;
            // Listeners then receive the start and end positions, and the inner onProgressUpdate
            // seeks.
            long position = getSeekPosition(seekBar.getProgress());
            scheduleAutoHide();
            for (ControlsListener l : listeners) {
                l.onProgressUpdate(seekStartPosition, position);
            }
            seekStartPosition = 0;
            BaseControlComp.this.seekBar.setActivated(false);
        }

        @Override
        public void onProgress(long position, long duration) {
            // Ignores the arguments and reads the player again in updateProgressTime.
            updateProgressTime();
        }

        @Override
        public void onSpeedChanged(float newSpeed, boolean keepResult) {
            super.onSpeedChanged(newSpeed, keepResult);
            updateSpeedText(newSpeed);
        }

        @Override
        public void onSeekCompleted(long oldPosition, long newPosition, boolean fromUser) {
        }

        @Override
        public void onPrepared(boolean mute, long position) {
            // Reached from the mute button or tip. It applies the new mute state, and unmuting
            // shows the one-time mute_close tip.
            player.setMuteState(mute, true);
            if (!mute) {
                setTitle("mute_close");
            }
            if (resolutionMenu != null && resolutionMenu.isShowing()) {
                resolutionMenu.hide();
            }
        }

        @Override
        public void onPaused(boolean paused, long position) {
        }

        @Override
        public void onItemSelected(Object itemData) {
            // Passing true hides the menu after a pick.
            refreshResolution(true, true);
            // Only stream quality items report their URL and restart playback.
            if (itemData instanceof VideoSource.StreamQuality) {
                for (ControlsListener listener : listeners) {
                    listener.onResolutionChanged(((VideoSource.StreamQuality) itemData).getUrl(), player.report().position());
                }

                player.start();
            }
        }

        @Override
        public void onFinish() {
            setVisible(false);
        }

        @Override
        public void onBufferChanged(boolean buffering, long position) {
            // Reached from the scale button. Orientation 3 is kept if it is current, otherwise 2
            // is used; a false flag sets 1.
            int orientation = player.getComponent(OrientationControl.class).getOrientation() != 3 ? 2 : 3;
            player.getComponent(OrientationControl.class).setOrientation(!buffering ? 1 : orientation);

            if (resolutionMenu != null && resolutionMenu.isShowing()) {
                resolutionMenu.hide();
            }
        }

        /**
         * 拖动结束后跳转到新位置
         */
        @Override
        public void onProgressUpdate(long oldPosition, long newPosition) {
            // Seeks only in states 2 and 3; in other states the drag result is dropped.
            if (isActiveState()) {
                player.seekTo(newPosition, true);
            }

            if (resolutionMenu != null && resolutionMenu.isShowing()) {
                resolutionMenu.hide();
            }
        }
    }
}
