/*
 * Single callback, fired when the action bar's left navigation control is tapped.
 */
package app.album;

public interface NavigationListener {
    void onNavigationClick();
}
