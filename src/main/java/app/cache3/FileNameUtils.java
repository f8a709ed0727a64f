package app.cache3;

/**
 * File names taken from paths and urls.
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /**
     * The last path segment, without query; "" for a null or empty path.
     */
    public static String fileNameFromPath(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        int query = path.indexOf('?');
        String clean = query >= 0 ? path.substring(0, query) : path;
        while (clean.endsWith("/")) {
            clean = clean.substring(0, clean.length() - 1);
        }
        return clean.substring(clean.lastIndexOf('/') + 1);
    }

    /**
     * A name no other call returns: a random UUID followed by suffix (e.g. ".png").
     */
    public static String uniqueName(String suffix) {
        return java.util.UUID.randomUUID() + suffix;
    }

    /**
     * The name of a downloaded install package: prefix, "_", version, ".apk".
     */
    public static String buildApkFileName(String prefix, String version) {
        return prefix + "_" + version + ".apk";
    }
}
