/*
 * Declares one onInit callback for implementers to run their setup.
 */
package app.debug;

public interface Initializable {
    void onInit();
}
