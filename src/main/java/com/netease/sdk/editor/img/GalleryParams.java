/*
 * Gallery screen settings: images, title, button look and a maxCount that defaults to 0.
 */
package com.netease.sdk.editor.img;

import java.util.List;

/**
 * 图片库参数
 */
public class GalleryParams {
    public String buttonColor = "#FFEE1A1A";
    public ButtonStyle buttonStyle = ButtonStyle.DEFAULT;
    public String title;
    public List<FileUri> images;
    public int maxCount = 0;
}
