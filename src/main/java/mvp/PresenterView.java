/*
 * Combines the fragment lifecycle callbacks with the presenter contract for a view.
 */
package mvp;

import app.lifecycle4.FragmentLifecycle;
import mvp.presenter.Presenter;
import mvp.view.MvpView;

public interface PresenterView<T extends MvpView> extends FragmentLifecycle, Presenter<T> {

}
