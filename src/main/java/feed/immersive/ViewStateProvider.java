/*
 * Read-only access to the tag, enabled and visible values sent with business events.
 */
package feed.immersive;

public interface ViewStateProvider {

    Object getTag();

    boolean isEnabled();

    boolean isVisible();
}
