package mvp.view;

/**
 * The view side of a presenter: pages and views that a Presenter is attached to.
 */
public interface MvpView {
}
