/*
 * Maps a platform key string to a ShareHandler for that platform.
 */
package share6;

public interface ShareHandlerFactory {

    ShareHandler create(String platform);
}
