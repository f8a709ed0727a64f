/*
 * Declares two comparisons of a string pair, each returning an int.
 */
package app.text;

public interface StringComparator {
    int d(String first, String second);

    int i(String first, String second);
}
