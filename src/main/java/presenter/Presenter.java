package presenter;

/**
 * A controller a page starts once its view is ready and releases when the page goes.
 */
public interface Presenter {
    void start();

    void release();
}
