package app.data2;

import android.net.Uri;

import app.database.ListUtils;

/**
 * Entity of table "resources", as ResourceDBItemDao reads and binds it.
 */
public class ResourceEntry {
    /**
     * Built once on first use of the interface and shared by every caller.
     */
    public interface ResourceUris {
        Uri resourcesUri = ListUtils.buildTableUri("resources");
    }

    /**
     * Boxed, so null stands for a row not yet given an id.
     */
    private Long rowId;
    private String name;
    private String localPath;
    private String remoteUrl;
    private String kind;
    /**
     * Size is stored as text; nothing here converts or validates it.
     */
    private String size;
    private String checksum;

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

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
