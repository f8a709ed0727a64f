package mvp;

import mvp.presenter.BasePresenter;
import mvp.view.MvpView;

/**
 * Presenter base that also takes fragment lifecycle callbacks through the PresenterView contract.
 */
public class ViewFragment<V extends MvpView, T, R> extends BasePresenter<V, T, R> implements PresenterView<V> {


}
