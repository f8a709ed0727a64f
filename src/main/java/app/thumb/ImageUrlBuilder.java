/*
 * Builds thumbnail-service URLs that wrap a source image URL, URL-encoded, with a WIDTHxHEIGHT
 * size, a quality and an output type. Both builders give an empty string for empty input. They
 * return the source unchanged when it does not start with http, ends in .html, already points at
 * the thumbnail host, or has a non-positive size. buildThumbUrl also reads ServerConfigManager2
 * flags that decide whether GIFs are resized and whether widths snap to fixed steps.
 */
package app.thumb;

import android.text.TextUtils;

import app.file.FileTypeUtils;

import java.net.URLEncoder;

import app.serverconfig.ServerConfigManager2;

public class ImageUrlBuilder {
    /**
     * Only GIF URLs are rewritten, and they are requested as webp at the given size; any other URL
     * comes back as passed.
     */
    public static String buildWebpUrl(String imageUrl, int width, int height) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        boolean isGif = FileTypeUtils.isGif(imageUrl);
        if (!isGif) {
            return imageUrl;
        }
        boolean canBuild = canBuildThumb(imageUrl, width, height);
        if (!canBuild) {
            return imageUrl;
        }
        String thumbnail = width + "x" + height;
        String quality = "75";
        String type = "webp";
        try {
            return String.format("https://thumb.images.example/?url=%s&thumbnail=%s&quality=%s&type=%s", URLEncoder.encode(imageUrl.trim(), "utf-8"), thumbnail, quality, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An encoding failure falls back to the trimmed source, while the early returns give it
        // untrimmed.
        return imageUrl.trim();
    }

    public static String buildThumbUrl(String imageUrl, int width, int height) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        boolean isGif = FileTypeUtils.isGif(imageUrl);
        // A GIF passes through unless the server allows GIF resizing, and URLs under the
        // animations path are returned as is; a resized GIF keeps the gif type below.
        if (isGif && !ServerConfigManager2.getInstance().isGifResizeEnabled()) {
            return imageUrl;
        } else if (isAnimation(imageUrl)) {
            return imageUrl;
        }
        boolean canResize = canBuildThumb(imageUrl, width, height);
        if (!canResize) {
            return imageUrl;
        }
        // Fixed-resize mode snaps the width up to a step and drops the height limit, e.g. 100
        // becomes 150 and the size reads 150x2147483647.
        if (ServerConfigManager2.getInstance().isFixedResize()) {
            width = normalizeWidth(width);
            height = Integer.MAX_VALUE;
        }
        String thumbnail = width + "x" + height;
        String quality = "75";
        String type = isGif ? "gif" : "webp";
        try {
            return String.format("https://thumb.images.example/?url=%s&thumbnail=%s&quality=%s&type=%s", URLEncoder.encode(imageUrl.trim(), "utf-8"), thumbnail, quality, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageUrl.trim();
    }

    public static boolean isAnimation(String url) {
        return !TextUtils.isEmpty(url)
                && url.contains("beeclaw/animations");
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // "https" also starts with "http"; addresses ending in .html are excluded.
        return url.startsWith("http") && !url.endsWith(".html");
    }

    public static boolean isThumbUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://thumb.images.example/") || url.startsWith("https://thumb.images.example/");
    }

    /**
     * Both sizes must be positive, so an open height is given as Integer.MAX_VALUE rather than 0.
     */
    public static boolean canBuildThumb(String imageUrl, int width, int height) {
        return isHttpUrl(imageUrl) && !isThumbUrl(imageUrl) && width > 0 && height > 0;
    }

    // 将宽度向上取整到固定档位，超过最大档位时保持原值
    private static int normalizeWidth(int width) {
        // Steps are 50, 90, 150, 230, 330, 480, 750, 1280, 1440 and 2560; e.g. 51 gives 90, 90
        // stays 90, 3000 stays 3000, and 0 or less is returned as is.
        if (width <= 0) {
            return width;
        }
        if (width > 50) {
            if (width > 90) {
                if (width > 150) {
                    if (width > 230) {
                        if (width > 330) {
                            if (width > 480) {
                                if (width > 750) {
                                    if (width > 1280) {
                                        if (width > 1440) {
                                            if (width > 2560) {
                                                return width;
                                            }
                                            return 2560;
                                        }
                                        return 1440;
                                    }
                                    return 1280;
                                }
                                return 750;
                            }
                            return 480;
                        }
                        return 330;
                    }
                    return 230;
                }
                return 150;
            }
            return 90;
        }
        return 50;
    }
}
