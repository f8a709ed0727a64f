/*
 * Base Fragment that forwards its lifecycle callbacks to a PresenterFragment delegate built with
 * this fragment, and reads its presenter from that delegate. Subclasses supply the presenter
 * through createPresenter, which getPresenterInstance returns to meet the PresenterProvider
 * contract. onAttach, onCreate, onActivityCreated, onViewCreated, onStart, onResume and
 * onConfigurationChanged call super first. onPause, onStop, onDestroyView, onDestroy and onDetach
 * notify the delegate before super.
 */
package com.netease.newsreader.common.base.viper.wrapper;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;

import app.lifecycle4.FragmentLifecycle;

import app.lifecycle4.PresenterProvider;

import mvp.PresenterFragment;
import mvp.PresenterView;

import mvp.presenter.Presenter;

import mvp.view.MvpView;

public abstract class MvpFragmentWrapper<V extends MvpView, P extends PresenterView<V>> extends Fragment implements PresenterProvider,FragmentLifecycle,MvpView {

    /**
     * Created along with the fragment instance, so the delegate already exists before onAttach
     * forwards to it.
     */
    private PresenterFragment<V,P >presenter=new PresenterFragment<>(this);

    public abstract P createPresenter();

    @Override
    public Presenter getPresenterInstance() {
        // Calls createPresenter on every invocation, with no caching in this class.
        return createPresenter();
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    @Override
    public P getPresenter() {
        // Restricted to subclasses. It returns the delegate's presenter, typed as P.
        return presenter.getPresenter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        presenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        presenter.onDetach();
        super.onDetach();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewCreated(view, savedInstanceState);
    }
}
