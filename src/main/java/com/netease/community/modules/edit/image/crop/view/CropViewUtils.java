package com.netease.community.modules.edit.image.crop.view;

/**
 * A final class with no fields or methods, so it holds no state.
 */
public final class CropViewUtils {
}
