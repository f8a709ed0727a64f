/*
 * Plain data holder for one row of oauth_list, with a getter and setter per column. Unlike the
 * other entities here, it carries no content URI of its own.
 */
package app.data2;

/**
 * Entity of table "oauth_list", as SNSOauthDao reads and binds it.
 */
public class SyncTask {
    /**
     * Boxed Long, so it may be null before the row is stored.
     */
    private Long rowId;
    private String label;
    private String kind;
    private String owner;
    private String state;
    private String note;
    private String tag;
    /**
     * Primitive long, so it reads 0 until set.
     */
    private long updatedAt;

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
