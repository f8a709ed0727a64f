/*
 * Mutable record of one video's playback. Identity and source fields are fixed at construction,
 * and position, duration, buffering, timing, retry and looping state change through setters. clone
 * builds a new instance from the constructor fields and then copies every other field, so a
 * snapshot can be changed separately, except for the extras map, which both copies share.
 */
package app.playback;

import java.util.Map;

public class PlaybackState implements Cloneable {
    private String videoId;
    private String source;
    private String category;
    private int level;

    private int position;
    private long duration;
    private long bufferedPosition;

    private long startTime;
    private long endTime;
    /**
     * This class has no setter for ready. A newly constructed instance holds false, and clone
     * copies whatever value the source has.
     */
    private boolean ready;
    private boolean enabled;
    private boolean cached;
    private int retryCount;
    private boolean looping;

    private String title;
    private Map<String, String> extras;

    public PlaybackState(String videoId, String source, String category, int level, boolean cached, Map<String, String> extras) {
        this.videoId = videoId;
        this.source = source;
        this.category = category;
        this.level = level;
        this.cached = cached;
        this.extras = extras;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Unlike the other setters, this returns this so calls can be chained, for example
     * state.clone().setLooping(true).
     */
    public PlaybackState setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void incrementRetryCount() {
        retryCount++;
    }

    @Override
    public PlaybackState clone() {
        // extras is passed by reference, so a change made to the map through one state shows in
        // its clone.
        PlaybackState state = new PlaybackState(videoId, source, category, level, cached, extras);
        state.enabled = enabled;
        state.position = position;
        state.endTime = endTime;
        state.title = title;
        state.retryCount = retryCount;
        state.startTime = startTime;
        state.ready = ready;
        state.duration = duration;
        state.bufferedPosition = bufferedPosition;
        state.looping = looping;
        return state;
    }

    public long getBufferedPosition() {
        return bufferedPosition;
    }

    public int getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns the map itself, not a copy; a caller that changes it changes this state and any
     * clone.
     */
    public Map<String, String> getExtras() {
        return extras;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getSource() {
        return source;
    }

    public String getCategory() {
        return category;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isReady() {
        return ready;
    }

    public void resetRetryCount() {
        retryCount = 0;
    }

    public void setBufferedPosition(long bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }
}
