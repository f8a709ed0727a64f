/*
 * Declares a result report carrying a key, a title and a closed flag, plus a success signal.
 */
package comment2;

public interface ResultCallback {

    void onResult(String switchKey, String title, boolean closed);

    void onSuccess();

}
