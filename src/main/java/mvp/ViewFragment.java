/*
 * A presenter base that gives empty bodies to the fragment lifecycle callbacks PresenterView
 * requires, so subclasses of BasePresenter override only the hooks they need. PresenterFragment
 * forwards the host fragment's callbacks to it, and any callback not overridden is ignored.
 */
package mvp;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import mvp.presenter.BasePresenter;
import mvp.view.MvpView;

public class ViewFragment<V extends MvpView, T, R> extends BasePresenter<V, T, R> implements PresenterView<V> {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }
}
