/*
 * Adds init, view-creation, hidden-change and user-visible-hint callbacks to the base fragment
 * lifecycle.
 */
package app.viper;

import android.view.View;

/**
 * 页面生命周期回调。
 */
public interface FragmentLifecycle extends app.lifecycle4.FragmentLifecycle{
    void onInit();
    public void onInitView(View frameView);

    void onHiddenChanged(boolean hidden);

    void onUserVisibleHintChanged(boolean isUser);

}
