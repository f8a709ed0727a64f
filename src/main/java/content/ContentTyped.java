/*
 * Lets an object report a content type as a string.
 */
package content;

public interface ContentTyped {
    public String getContentType();
}
