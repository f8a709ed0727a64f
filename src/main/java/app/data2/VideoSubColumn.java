/*
 * Mutable holder with three String fields and one Long field. Each getter returns the same field
 * its like-named setter writes, so setName then getName round-trips a value, and so do tag, label
 * and column id. Column id is a nullable Long; the others are strings.
 */
package app.data2;

public class VideoSubColumn {
    private String tag;
    private String label;
    private String columnId;
    private Long name;

    public String getName() {
        return this.tag;
    }

    public String getTag() {
        return this.label;
    }

    public String getLabel() {
        return this.columnId;
    }

    public Long getColumnId() {
        return this.name;
    }

    public void setName(String value) {
        this.tag = value;
    }

    public void setTag(String value) {
        this.label = value;
    }

    public void setLabel(String value) {
        this.columnId = value;
    }

    public void setColumnId(Long value) {
        this.name = value;
    }
}
