/*
 * Contract for a loading indicator that is shown, hidden and retried, with size, text, background
 * corner and scale settings, and listeners for retry and loading events.
 */
package player.components;

import android.widget.ImageView;

import player.core.PlayerComponent;

public interface LoadingView extends PlayerComponent {
    void showLoading();

    void setLoadingSize(int width, int height);

    void setLoadingText(String message);

    void setLoadingListener(LoadingListener listener);

    void removeLoadingListener(LoadingListener listener);

    boolean isLoading();

    void setCurrentUIState(int state);

    void setLoadingBgCornerRadius(int i);

    void setLoadingBgScaleType(ImageView.ScaleType scaleType);

    void setRetryListener(LoadingListener listener);

    void retryLoading();

    boolean isLoadingShown();

    interface LoadingListener {
        void onSpeedSelected(boolean isToHalfScreen, int isKeepShowing);

        /**
         * Empty default, so listeners need only implement onSpeedSelected.
         */
        default void onLoadingVisibilityChanged(boolean isVisible){}
    }

    void hideLoading();


}
