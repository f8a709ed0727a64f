package container;

/**
 * Marks a view that scrolls sideways on its own, so a swipe that starts on it does not slide the
 * page back.
 */
public interface RecGameContainer {
}
