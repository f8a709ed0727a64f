package com.netease.cm.core.module.image.internal;

import java.util.Map;

/**
 * An image source whose url depends on the size it is shown at.
 */
public interface ResizedImageSource {

    Map<String, String> getHeaders();

    /**
     * The url to fetch for that target size.
     */
    String getImageUrl(int targetWidth, int targetHeight);

    /**
     * The url last given by getImageUrl, or null.
     */
    String getRequestImageUrl();

    String getSourceImageUrl();
}
