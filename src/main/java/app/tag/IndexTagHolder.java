/*
 * Lets an object store and return a base index tag string.
 */
package app.tag;

public interface IndexTagHolder {

    void setBaseIndexTag(String tag);

    String getBaseIndexTag();
}
