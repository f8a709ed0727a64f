/*
 * Contract for presenters: attach a view, release resources on destroy, and detach, returning a
 * presenter.
 */
package mvp.presenter;

import mvp.view.MvpView;

public interface Presenter<T extends MvpView> {

    void attachView(T view);

    void destroy();

    Presenter detach();
}
