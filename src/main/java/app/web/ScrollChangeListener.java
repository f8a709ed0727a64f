package app.web;

/** Scroll events of a ContainerWebView. */
public interface ScrollChangeListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);

    void onScrollToBottom(int t, int oldt);

    void onScrollToTop(int t, int oldt);
}
