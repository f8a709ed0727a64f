package app.page;

/**
 * What a page host hands out to steer its page; a host without one returns null.
 */
public interface PageController {
}
