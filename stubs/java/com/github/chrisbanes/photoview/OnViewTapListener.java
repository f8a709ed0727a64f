// Stand-in for the PhotoView library (com.github.chrisbanes:PhotoView), which no registry here serves.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
