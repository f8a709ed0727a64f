// Stand-in for the PhotoView library (com.github.chrisbanes:PhotoView), which no registry here serves.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

/**
 * Told the image's displayed rectangle whenever the zoom or pan changes it.
 */
public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
