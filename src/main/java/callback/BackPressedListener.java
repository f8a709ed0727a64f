package callback;

/**
 * Told when the back key reaches a dialog.
 */
public interface BackPressedListener {
    void onBackPressed();
}
