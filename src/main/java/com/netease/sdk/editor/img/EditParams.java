/*
 * Holds the image to edit, where to write the result, the screen title, the hint and the button
 * look.
 */
package com.netease.sdk.editor.img;

import android.net.Uri;

/**
 * 编辑的参数
 */
public class EditParams {
    /**
     * 图片 Uri
     */
    Uri sourceUri;
    /**
     * 编辑后输出图片的路径
     */
    Uri outputUri;
    String title;
    String hint;
    ButtonStyle buttonStyle = ButtonStyle.DEFAULT;
    String buttonColor = "#FFEE1A1A";
}
