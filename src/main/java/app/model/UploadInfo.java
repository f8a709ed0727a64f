/*
 * Plain mutable record of an upload's name, count and title; count starts at 0 and both strings
 * start at null until set.
 */
package app.model;

public class UploadInfo {
    private String name;
    private int count;
    private String title;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
