package org.renrevo.android.novaimageloader.imagepipeline.image;

/**
 * Exposes rotation and EXIF orientation without tying callers to a concrete image class.
 */
public interface RotationInfo {
    /**
     * Rotation angle in degrees
     */
    int getRotationAngle();

    /**
     * Exif orientation
     */
    int getExifOrientation();
}
