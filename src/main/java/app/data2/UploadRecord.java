/*
 * Small mutable record that pairs a string key with an int version and a boxed timestamp.
 */
package app.data2;

public class UploadRecord {
    private String key;

    private int version;
    /**
     * Boxed, so it stays null until set, unlike version, which defaults to 0.
     */
    private Long timestamp;

    public Long getTimestamp() {
        return timestamp;
    }

    public int getVersion() {
        return version;
    }

    public String getKey() {
        return key;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
