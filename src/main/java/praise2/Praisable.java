/*
 * Contract for items that carry a praise count, status and icon, plus a type, a content type and a
 * comparison key.
 */
package praise2;

public interface Praisable {
    long getPraiseCount();

    int getPraiseStatus();

    String getPraiseIcon();

    int getType();

    void setPraiseCount(long count);

    void setPraiseIcon(String icon);

    void setPraiseStatus(int status);

    String getContentType();

    String getCompareKey();
}
