/*
 * Holds one entry of the filter list: its filter type, a preview bitmap, and a display name read
 * from the type when constructed.
 */
package com.netease.sdk.editor.img.filter;

import android.graphics.Bitmap;

import com.netease.sdk.editor.gl.filters.FilterType;

public class FilterItem {
    Bitmap preview;
    String name;

    FilterType type;

    public FilterItem(FilterType type, Bitmap previewBitmap) {
        this.type = type;
        this.preview = previewBitmap;
        this.name = type.getFilterName();
    }
}
