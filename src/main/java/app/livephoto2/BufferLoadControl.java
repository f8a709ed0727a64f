/*
 * Decides for ExoPlayer when to keep loading media and when the buffer is enough to start
 * playback. It uses time thresholds converted to microseconds and a byte target set on the
 * allocator. onTracksSelected fixes the byte target, and shouldContinueLoading applies start/stop
 * hysteresis between the minimum and maximum buffer. shouldStartPlayback compares buffered playout
 * time with a threshold. While loading, it registers playback priority on a PriorityTaskManager,
 * by default the one shared through PlaybackCache. reset restores the state on prepare, stop and
 * release.
 */
package app.livephoto2;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.Util;

public class BufferLoadControl implements LoadControl {
    private final DefaultAllocator allocator;

    private final long minBufferUs;
    private final long maxBufferUs;
    private final long bufferForPlaybackUs;
    private final long playbackRebufferUs;
    private final int fixedTargetBufferSize;
    private final boolean prioritizeTimeOverSize;
    private final PriorityTaskManager priorityTaskManager;

    private int targetBufferSize;
    private boolean loading;
    private long playbackTimeUs;
    private int playbackStepMs;

    public BufferLoadControl(
            DefaultAllocator allocator,
            int minBufferMs,
            int maxBufferMs,
            int bufferForPlaybackMs,
            int bufferForPlaybackAfterRebufferMs,
            int targetBufferBytes,
            boolean prioritizeTimeOverSizeThresholds) {
        this(
                allocator,
                minBufferMs,
                maxBufferMs,
                bufferForPlaybackMs,
                bufferForPlaybackAfterRebufferMs,
                targetBufferBytes,
                prioritizeTimeOverSizeThresholds,
                /* priorityTaskManager= */ null);
    }


    public BufferLoadControl(
            DefaultAllocator allocator,
            int minBufferMs,
            int maxBufferMs,
            int bufferForPlaybackMs,
            int bufferForPlaybackAfterRebufferMs,
            int targetBufferBytes,
            boolean prioritizeTimeOverSizeThresholds,
            PriorityTaskManager priorityTaskManager){
        this.allocator = allocator;

        // Multiplying by 1000L widens to long first, so a large value such as 3,000,000 ms gives
        // 3,000,000,000 us without int overflow.
        minBufferUs = minBufferMs * 1000L;
        maxBufferUs = maxBufferMs * 1000L;
        bufferForPlaybackUs = bufferForPlaybackMs * 1000L;
        playbackRebufferUs = bufferForPlaybackAfterRebufferMs * 1000L;
        fixedTargetBufferSize = targetBufferBytes;
        prioritizeTimeOverSize = prioritizeTimeOverSizeThresholds;
        // A null argument selects the manager shared via PlaybackCache, so this control's loading
        // state is coordinated with other work using that manager.
        this.priorityTaskManager = priorityTaskManager == null ? PlaybackCache.getInstance().priorityTaskManager : priorityTaskManager;
        playbackTimeUs = 0;
    }

    @Override
    public long getBackBufferDurationUs() {
        // No back buffer is kept, and retainBackBufferFromKeyframe below returns false to match.
        return 0L;
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, ExoTrackSelection[] trackSelections) {
        // A fixed size of -1 means the byte target is derived from the selected tracks; any other
        // value is used as is.
        targetBufferSize =
                fixedTargetBufferSize == -1
                        ? calculateTargetBufferSize(renderers, trackSelections)
                        : fixedTargetBufferSize;
        allocator.setTargetBufferSize(targetBufferSize);
    }

    protected int calculateTargetBufferSize(
            Renderer[] renderers, ExoTrackSelection[] trackSelectionArray) {
        // Sums one default size per renderer that has a selected track. An audio and a video
        // selection give the audio default plus the video default, and unselected renderers or
        // unknown types add nothing.
        int targetBufferSize = 0;
        for (int i = 0; i < renderers.length; i++) {
            if (trackSelectionArray[i] != null) {
                targetBufferSize += getDefaultBufferSize(renderers[i].getTrackType());
            }
        }
        return targetBufferSize;
    }

    private static int getDefaultBufferSize(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_DEFAULT:
                return DefaultLoadControl.DEFAULT_MUXED_BUFFER_SIZE;
            case C.TRACK_TYPE_AUDIO:
                return DefaultLoadControl.DEFAULT_AUDIO_BUFFER_SIZE;
            case C.TRACK_TYPE_VIDEO:
                return DefaultLoadControl.DEFAULT_VIDEO_BUFFER_SIZE;
            case C.TRACK_TYPE_TEXT:
                return DefaultLoadControl.DEFAULT_TEXT_BUFFER_SIZE;
            case C.TRACK_TYPE_METADATA:
                return DefaultLoadControl.DEFAULT_METADATA_BUFFER_SIZE;
            case C.TRACK_TYPE_CAMERA_MOTION:
                return DefaultLoadControl.DEFAULT_CAMERA_MOTION_BUFFER_SIZE;
            case C.TRACK_TYPE_IMAGE:
                return DefaultLoadControl.DEFAULT_IMAGE_BUFFER_SIZE;
            default:
                return 0;
        }
    }

    @Override
    public void onReleased() {
        reset(true);
    }

    @Override
    public void onPrepared() {
        reset(false);
    }

    @Override
    public void onStopped() {
        reset(true);
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    @Override
    public boolean shouldStartPlayback(
            long bufferedDurationUs, float playbackSpeed, boolean rebuffering, long targetLiveOffsetUs) {
        // Buffered media time is converted to real playout time at the current speed; for example,
        // 4 s buffered at speed 2.0 plays out in 2 s.
        long minBufferDurationUs = Util.getPlayoutDurationForMediaDuration(bufferedDurationUs, playbackSpeed);
        // Rebuffering uses the after-rebuffer threshold. Otherwise it uses playbackTimeUs, which
        // reset sets to bufferForPlaybackUs.
        long minBufferDurationUs2 = rebuffering ? playbackRebufferUs : playbackTimeUs;
        if (!rebuffering) {
            playbackTimeUs += playbackStepMs;
        }
        // Playback starts when the threshold is zero or less, or when enough time is buffered. It
        // also starts when time is not prioritized over size and the allocator already holds the
        // byte target.
        return minBufferDurationUs2 <= 0
                || minBufferDurationUs >= minBufferDurationUs2
                || (!prioritizeTimeOverSize && allocator.getTotalBytesAllocated() >= targetBufferSize);
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return false;
    }

    @Override
    public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed) {
        boolean isBuffered = allocator.getTotalBytesAllocated() >= targetBufferSize;
        boolean wasBuffering = loading;
        // Below minBufferUs, loading starts; up to maxBufferUs, it continues only if it was
        // already on. Time mode keeps loading below the minimum even past the byte target, while
        // size mode stops once the target is reached. For example, with 15 s and 50 s limits and
        // 20 s buffered, loading continues only if it was already running.
        if (prioritizeTimeOverSize) {
            loading = bufferedDurationUs < minBufferUs
                    || (bufferedDurationUs <= maxBufferUs && wasBuffering && !isBuffered);
        } else {
            loading = !isBuffered && (bufferedDurationUs < minBufferUs
                    || (bufferedDurationUs <= maxBufferUs && wasBuffering));
        }
        // Priority is added or removed only when the loading state changes, so adds and removes
        // stay paired.
        if (priorityTaskManager != null && loading != wasBuffering) {
            if (loading) {
                priorityTaskManager.add(C.PRIORITY_PLAYBACK);
            } else {
                priorityTaskManager.remove(C.PRIORITY_PLAYBACK);
            }
        }
        return loading;
    }

    private void reset(boolean resetAllocator) {
        playbackTimeUs = bufferForPlaybackUs;
        targetBufferSize = 0;
        // The priority is dropped only if it was held, which keeps the pairing intact across
        // resets.
        if (priorityTaskManager != null && loading) {
            priorityTaskManager.remove(C.PRIORITY_PLAYBACK);
        }
        loading = false;
        // Prepare keeps the allocated memory, while stop and release return it.
        if (resetAllocator) {
            allocator.reset();
        }
    }
}
