/*
 * Wraps another PresenterProvider and caches the presenter obtained from it. getPresenterInstance
 * reuses the delegate's existing presenter, or else asks it for a new one, and then stores the
 * result so that getPresenter returns it.
 */
package mvp.presenter;

import app.lifecycle4.PresenterProvider;
import mvp.view.MvpView;

public class PresenterDelegateHolder<V extends MvpView, P extends Presenter<V>> implements PresenterProvider<V, P> {

    /**
     * Null until getPresenterInstance or setPresenter has run.
     */
    protected P presenter;
    private PresenterProvider<V, P> delegate;


    public PresenterDelegateHolder(PresenterProvider<V, P> delegate){
        this.delegate = delegate;
    }

    public V getView(){
        // Succeeds only when the delegate also implements MvpView; otherwise the cast throws.
        return (V)delegate;
    }


    @Override
    public P getPresenter() {
        return presenter;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public P getPresenterInstance() {
        P presenter = delegate.getPresenter();
        if (presenter == null) {
            // Asks the delegate for a new presenter instance only when the delegate has none.
            presenter = delegate.getPresenterInstance();
        }
        setPresenter(presenter);
        return presenter;
    }
}
