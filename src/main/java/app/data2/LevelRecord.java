/*
 * Holds one record as a mutable bean: a nullable boxed row id, two strings and two int fields,
 * count and level, each with a plain getter and setter. The ints start at 0, and the setters
 * accept any int, negatives included, with no range check.
 */
package app.data2;

/**
 * Entity of table "subject_follow", as SubjectFollowDao reads and binds it.
 */
public class LevelRecord {
    private Long rowId;
    private String name;
    private String kind;
    private int count;
    private int level;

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

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
