/*
 * Pairs a tool's label text with the drawable resource id shown as its icon.
 */
package com.netease.sdk.editor.img.main;

class ToolItem {
    String name;
    int iconRes;

    public ToolItem(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }
}
