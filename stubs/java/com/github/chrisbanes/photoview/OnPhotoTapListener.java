// Stand-in for the PhotoView library (com.github.chrisbanes:PhotoView), which no registry here serves.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * A tap on the shown image; x and y are the tap's place within the image, from 0 to 1.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
