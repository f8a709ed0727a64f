/*
 * A final class with no fields or methods, so it holds no state.
 */
package com.netease.community.modules.edit.image.crop.view;

public final class CropOverlayUtils {
}
