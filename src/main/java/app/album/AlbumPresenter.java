/*
 * Presenter contract combining a lifecycle owner with navigation click handling.
 */
package app.album;

import androidx.lifecycle.LifecycleOwner;

public interface AlbumPresenter extends LifecycleOwner, NavigationListener {
}
