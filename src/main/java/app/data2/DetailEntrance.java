/*
 * Mutable holder for one entrance record: a string id and url, an int sort order and a long update
 * time. Each value has a plain getter and setter with no checks, and fields stay null or zero
 * until set.
 */
package app.data2;

public class DetailEntrance {
    private String url;
    private long updateTime;
    private int sortOrder;
    private String entranceId;

    public String getUrl() {
        return this.url;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public String getEntranceId() {
        return this.entranceId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setEntranceId(String entranceId) {
        this.entranceId = entranceId;
    }
}
