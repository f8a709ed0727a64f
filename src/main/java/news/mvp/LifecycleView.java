/*
 * Joins PageLifecycle and Presenter so one object both gets page callbacks and binds an MvpView.
 */
package news.mvp;

import app.lifecycle4.PageLifecycle;
import mvp.presenter.Presenter;
import mvp.view.MvpView;

public interface LifecycleView<T extends MvpView> extends PageLifecycle, Presenter<T> {

}
