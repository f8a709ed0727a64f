/*
 * Forwards each page lifecycle callback to the presenter held by PresenterDelegateHolder, and does
 * nothing when getPresenter returns null. onCreate alone calls getPresenterInstance, then attaches
 * the view before the presenter's onCreate so that onCreate can use it. onDestroy runs the
 * presenter's onDestroy, destroy and detach in that order.
 */
package news.mvp;

import android.os.Bundle;

import app.lifecycle4.PageLifecycle;
import app.lifecycle4.PresenterProvider;
import mvp.presenter.PresenterDelegateHolder;
import mvp.view.MvpView;

/**
 * P must both receive page callbacks and bind an MvpView, as LifecycleView requires.
 */
public class LifecycleDelegatePresenter<V extends MvpView, P extends LifecycleView<V>> extends PresenterDelegateHolder<V, P> implements PageLifecycle {

    public LifecycleDelegatePresenter(PresenterProvider<V, P> pPresenterProvider) {
        super(pPresenterProvider);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(null == getPresenter()){
            return;
        }
        getPresenter().onSaveInstanceState(outState);
    }

    @Override
    public void onAttach() {
        if(null == getPresenter()){
            return;
        }
        getPresenter().onAttach();
    }

    @Override
    public void onDetach() {
        if(null == getPresenter()){
            return;
        }
        getPresenter().onDetach();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if(null == getPresenter()){
            return;
        }
        getPresenter().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Obtains the presenter from the provider first; the callbacks after this only forward
        // when this yields a non-null presenter.
        getPresenterInstance();
        if(null == getPresenter()){
            return;
        }
        getPresenter().attachView(getView());
        getPresenter().onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        if(null == getPresenter()){
            return;
        }
        getPresenter().onDestroy();
        getPresenter().destroy();
        getPresenter().detach();
    }

    @Override
    public void onPause() {
        if(null == getPresenter()){
            return;
        }
        getPresenter().onPause();
    }

    @Override
    public void onResume() {
        if(null == getPresenter()){
            return;
        }
        getPresenter().onResume();
    }

    @Override
    public void onStart() {
        if(null == getPresenter()){
            return;
        }
        getPresenter().onStart();
    }

    @Override
    public void onStop() {
        if(null == getPresenter()){
            return;
        }
        getPresenter().onStop();
    }
}
