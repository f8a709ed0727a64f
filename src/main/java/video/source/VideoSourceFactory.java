/*
 * Builds CachedVideoSource objects. The local url becomes the source value and the second url
 * becomes its playUrl, while create uses one url for both.
 */
package video.source;

public class VideoSourceFactory {

    public static CachedVideoSource create(String url, int type, String displayName, long size) {
        return createWithUrl(url, url, type, displayName, size);
    }

    public static CachedVideoSource createWithUrl(String localUrl, String url, int type, String displayName, long size) {
        CachedVideoSource source = new CachedVideoSource(localUrl);
        source.setPlayUrl(url);
        source.setType(type);
        source.setDisplayName(displayName);
        source.setSize(size);
        return source;
    }
}
