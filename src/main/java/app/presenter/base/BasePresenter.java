/*
 * Base for player components bound to a PlayerHost. attach stores the host, registers the listener
 * a subclass builds in createListener, then calls onAttach; detach removes that listener and then
 * calls onDetach.
 */
package app.presenter.base;

import android.content.Context;
import android.view.View;

import player.core.PlaybackStatus;
import player.core.PlayerComponent;
import player.core.PlayerHost;

public abstract class BasePresenter implements PlayerComponent {
    private PlayerHost mvpView;
    private PlaybackStatus.Listener listener;
    private View rootView;
    private Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void handleEvent(int event, Object data) {

    }

    public Context getContext() {
        return context;
    }

    protected void onAttach() {
    }

    /**
     * Final so subclasses cannot skip removing the listener; they hook in through onDetach, which
     * runs afterwards.
     */
    @Override
    public final void detach() {
        if (mvpView != null) {
            mvpView.removeListener(listener);
        }
        onDetach();
    }

    protected void onDetach() {
    }

    public PlayerHost getMvpView() {
        return mvpView;
    }

    @Override
    public final void attach(PlayerHost mvpView) {
        this.mvpView = mvpView;
        // createListener runs again on every attach, and a null result means no listener is added.
        this.listener = createListener();
        if (listener != null) {
            mvpView.addListener(listener);
        }
        onAttach();
    }

    @Override
    public View view() {
        return rootView;
    }

    protected abstract PlaybackStatus.Listener createListener();
}
