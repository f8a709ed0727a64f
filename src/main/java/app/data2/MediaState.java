/*
 * Holds one media state record as a mutable bean: a nullable boxed row id, two strings, three int
 * fields, three long fields and one boolean. Each field has a plain getter and setter, and no
 * range or consistency check links one value to another.
 */
package app.data2;

/**
 * Entity of table "support_table", as SupportDao reads and binds it.
 */
public class MediaState {
    private Long rowId;
    private String name;
    /**
     * Starts at 0; setRetryCount replaces the value rather than adding to it, so a caller counting
     * retries must read, add and set.
     */
    private int retryCount;
    private long lastSyncTime;
    private int mode;
    private long duration;
    private int quality;
    /**
     * Read through isEnabled, the JavaBeans form for a boolean getter; a new instance starts with
     * false.
     */
    private boolean enabled;
    /**
     * Nothing here keeps position within duration; both default to 0 and are set independently.
     */
    private long position;
    private String url;

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
