/*
 * Contract for supplying a presenter typed to an MvpView; getPresenter is annotated for use by
 * subclasses only.
 */
package app.lifecycle4;

import androidx.annotation.RestrictTo;

import mvp.presenter.Presenter;

import mvp.view.MvpView;

public interface PresenterProvider<V extends MvpView, P extends Presenter<V>> {
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    P getPresenter();

    P getPresenterInstance();
}
