// Stand-in for the PhotoView library (com.github.chrisbanes:PhotoView), which no registry here serves.
package com.github.chrisbanes.photoview;

/**
 * How an image much taller than the view is first shown. AUTO: at the view's width from its top,
 * to be scrolled, instead of shrunk to fit.
 */
public enum LongImageDisplayMode {
    AUTO
}
