package mvp;

/**
 * A screen's presenter: start once its view is ready, onDestroy when the view goes. A presenter
 * that needs neither leaves them out.
 */
public interface BasePresenter {

    default void start() {
    }

    default void onDestroy() {
    }
}
