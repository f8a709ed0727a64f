/*
 * Forwards each fragment lifecycle callback to a presenter held by the delegate holder base class.
 * The presenter is looked up in onAttach, which also binds the view to it. Every other callback
 * returns early while no presenter exists, so a callback that comes before attach, or when the
 * provider yields none, does nothing. Teardown runs in two steps: the lifecycle hook first, then
 * the presenter's own destroy or detach.
 */
package mvp;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.lifecycle4.FragmentLifecycle;
import app.lifecycle4.PresenterProvider;
import mvp.presenter.PresenterDelegateHolder;
import mvp.view.MvpView;

public class PresenterFragment<V extends MvpView, T extends PresenterView<V>> extends PresenterDelegateHolder<V, T> implements FragmentLifecycle {
    public PresenterFragment(PresenterProvider<V, T> presenterProvider) {
        super(presenterProvider);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (getPresenter() == null) return;
        getPresenter().onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        // This is called ahead of the null check so that the presenter lookup can find an
        // instance. attachView then runs before onAttach, so the presenter already has its view
        // when its own attach hook runs.
        getPresenterInstance();
        if (getPresenter() == null) return;
        getPresenter().attachView(getView());
        getPresenter().onAttach(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getPresenter() == null) return;
        getPresenter().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getPresenter() == null) return;
        getPresenter().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (getPresenter() == null) return;
        getPresenter().onDestroy();
        // destroy comes after the onDestroy hook, so the presenter still has its state while it
        // handles the callback.
        getPresenter().destroy();
    }

    @Override
    public void onDestroyView() {
        if (getPresenter() == null) return;
        getPresenter().onDestroyView();
    }

    @Override
    public void onDetach() {
        if (getPresenter() == null) return;
        getPresenter().onDetach();
        getPresenter().detach();
    }

    @Override
    public void onPause() {
        if (getPresenter() == null) return;
        getPresenter().onPause();
    }

    @Override
    public void onResume() {
        if (getPresenter() == null) return;
        getPresenter().onResume();
    }


    @Override
    public void onStart() {
        if (getPresenter() == null) return;
        getPresenter().onStart();
    }

    @Override
    public void onStop() {
        if (getPresenter() == null) return;
        getPresenter().onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (getPresenter() == null) return;
        getPresenter().onViewCreated(view,savedInstanceState);
    }
}
