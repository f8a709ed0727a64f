/*
 * Base presenter that stores the attached view and passes destroy on to a list of child
 * presenters. detach clears the view and returns the presenter itself.
 */
package mvp.presenter;

import java.util.Iterator;
import java.util.List;

import mvp.view.MvpView;

public class BasePresenter<V extends MvpView, I, R > implements Presenter<V> {

    private V view;

    private List<Presenter> presenters;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        // A null list means there are no children, so destroy does nothing; null entries in the
        // list are skipped.
        if (presenters == null) {
            return;
        }
        Iterator<Presenter> iterator = presenters.iterator();
        while (iterator.hasNext()) {
            Presenter vPresenter = iterator.next();
            if (vPresenter == null) {
                continue;
            }
            vPresenter.destroy();
        }

    }

    @Override
    public BasePresenter detach() {
        if (view != null) {
            view = null;
        }
        // Returns this so that detach can be chained with further calls.
        return this;
    }
}
