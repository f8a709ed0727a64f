/*
 * Tracks how long one list item stays timed, holding identity values (refresh id, item id, type,
 * offset, source) plus a start stamp and an accumulated duration in milliseconds. Construction
 * starts timing at once. accumulateTime folds the running span into the duration and stops the
 * timer, start restarts it with or without keeping the duration, and clearTimes zeroes both
 * values. Cells are equal when they share refresh id and offset, and hashCode uses the same two
 * values.
 */
package app.data;

import android.text.TextUtils;

public class ListItemEventCell {
    private String refreshId;
    private String from;
    private String fromId;
    private String id;
    private String type;
    private int offset = 0;
    private long startTime = 0;
    private long duration = 0;
    private float ratio = 0.0f;
    private String extra = "";

    public ListItemEventCell(String refreshId, String id, String type, int offset) {
        // Delegates with an empty extra string.
        this(refreshId, id, type, offset, "");
    }

    public ListItemEventCell(String refreshId, String id, String type, int offset, String extra) {
        setRefreshId(refreshId);
        setId(id);
        setType(type);
        setOffset(offset);
        setStartTime(System.currentTimeMillis());
        setExtra(extra);
    }

    public void clearTimes() {
        setStartTime(0L);
        setDuration(0L);
    }

    /**
     * The copy's constructor stamps the current time, which is then overwritten with this cell's
     * stamp; resetDuration zeroes both stamp and duration, leaving the copy stopped.
     */
    public ListItemEventCell copy(boolean resetDuration) {
        ListItemEventCell cell = new ListItemEventCell(this.refreshId, this.id, this.type, this.offset);
        cell.setStartTime(getStartTime());
        cell.setDuration(getDuration());
        cell.setFrom(getFrom());
        cell.setFromId(getFromId());
        cell.setExtra(getExtra());
        cell.setRatio(getRatio());
        if (resetDuration) {
            cell.clearTimes();
        }
        return cell;
    }

    public void accumulateTime() {
        // Example: started at 1000 with duration 500 and called at 1300, this gives duration 800
        // and start 0; a second call adds nothing because start is 0.
        setDuration(getDuration() + (getStartTime() > 0 ? System.currentTimeMillis() - getStartTime() : 0L));
        setStartTime(0L);
    }

    public long getDuration() {
        return this.duration;
    }

    public float getRatio() {
        return this.ratio;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (this == o) {
            return true;
        }
        if (!(o instanceof ListItemEventCell)) {
            return false;
        }
        ListItemEventCell e = (ListItemEventCell) o;
        // Equality ignores id, type, source, extra, ratio and times; TextUtils.equals treats two
        // null refresh ids as equal.
        if (this.offset == e.offset && TextUtils.equals(this.refreshId, e.refreshId)) {
            equal = true;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: the same refresh id and offset give the same hash, and a null
        // refresh id counts as 0.
        return ((this.refreshId == null ? 0 : this.refreshId.hashCode()) * 31) + this.offset;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getFrom() {
        return this.from;
    }

    public String getFromId() {
        return this.fromId;
    }

    public String getId() {
        return this.id;
    }

    public int getOffset() {
        return this.offset;
    }

    public String getRefreshId() {
        return this.refreshId;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Calling this while already running discards the span since the previous start; keepTime true
     * then accumulates on top of the existing duration.
     */
    public void start(boolean keepTime) {
        setStartTime(System.currentTimeMillis());
        if (!keepTime) {
            setDuration(0L);
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setExtra(String extra) {
        // Null or empty input is stored as "", and every write goes through here, so getExtra
        // never returns null.
        if (TextUtils.isEmpty(extra)) {
            extra = "";
        }
        this.extra = extra;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Ratio and extra are left out of the text.
        return "ListItemEventCell{mRefreshId='" + this.refreshId + "', mFrom='" + this.from + "', mFromId='" + this.fromId + "', mId='" + this.id + "', mType='" + this.type + "', mOffset=" + this.offset + ", mStartTime=" + this.startTime + ", mDuration=" + this.duration + '}';
    }
}
