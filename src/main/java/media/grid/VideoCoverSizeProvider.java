/*
 * Supplies a video cover height, an image height and a zoom factor.
 */
package media.grid;

/**
 * 用于返回视频封面图大小
 */

public interface VideoCoverSizeProvider {

    int getVideoCoverHeight();

    int getImageHeight();

    float getZoom();

}
