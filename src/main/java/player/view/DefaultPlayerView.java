package player.view;

import android.content.Context;

import app.presenter.base.BasePresenter;

import player.components.ErrorView;

import player.core.PlaybackStatus;

/**
 * A presenter that fills the ErrorView role but does nothing. It creates no playback listener,
 * always reports that it is not showing, and its showError method is empty.
 */
public class DefaultPlayerView extends BasePresenter implements ErrorView {

    public DefaultPlayerView(Context context) {
        super(context);
    }

    @Override
    protected PlaybackStatus.Listener createListener() {
        return null;
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void showError() {

    }
}
