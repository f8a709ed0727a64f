/*
 * Base AppCompat activity that forwards its lifecycle callbacks to a LifecycleDelegatePresenter
 * built with this activity, which also implements PresenterProvider through getPresenterInstance.
 * onCreate, onPostCreate, onStart, onResume and onSaveInstanceState call super first and then
 * notify the delegate, while onPause, onStop and onDestroy notify the delegate before super. Each
 * setContentView overload also registers the activity on the window's decor view as lifecycle,
 * view-model-store and saved-state owner.
 */
package com.netease.newsreader.common.base.viper.wrapper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.RestrictTo;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import app.lifecycle4.PresenterProvider;

import news.mvp.LifecycleDelegatePresenter;
import news.mvp.LifecycleView;

import mvp.view.MvpView;

public abstract class MvpActivityWrapper<V extends MvpView, P extends LifecycleView<V>> extends AppCompatActivity implements PresenterProvider<V, P> ,MvpView {

    private LifecycleDelegatePresenter<V, P> presenter= new LifecycleDelegatePresenter<>(this);

    /**
     * Sets all three owners on the decor view, so views inside the content can find this activity
     * when they look up their owners. It runs after each setContentView overload, once the new
     * content has been attached.
     */
    private void initViewTreeOwners() {
        ViewTreeLifecycleOwner.set(getWindow().getDecorView(), this);
        ViewTreeViewModelStoreOwner.set(getWindow().getDecorView(), this);
        ViewTreeSavedStateRegistryOwner.set(getWindow().getDecorView(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The delegate is told first. Any exception from super.onDestroy is printed and swallowed,
        // so it does not propagate out of the activity.
        presenter.onDestroy();
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restricted to subclasses. It returns whatever presenter the delegate currently holds.
     */
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    @Override
    public P getPresenter() {
        return presenter.getPresenter();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The delegate restores its state here, after super.onPostCreate, rather than in onCreate.
        presenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        // super.onPostResume() may throw BadTokenException
        try {
            super.onPostResume();
            // This call sits inside the try after super, so if super.onPostResume throws
            // BadTokenException, presenter.onDetach is skipped for that pass.
            presenter.onDetach();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        // onAttach is forwarded before super.onRestart. The matching onDetach call is made from
        // onPostResume.
        presenter.onAttach();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // An exception from super.onStart or presenter.onStart is printed and swallowed. If super
        // throws, presenter.onStart is skipped.
        try {
            super.onStart();
            presenter.onStart();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public abstract P getPresenterInstance();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViewTreeOwners();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViewTreeOwners();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViewTreeOwners();
    }
}
