/*
 * Confirm button colours, top or bottom placement and label; DEFAULT is a single shared instance
 * with writable fields.
 */
package com.netease.sdk.editor.img;

public class ButtonStyle {
    public static final ButtonStyle DEFAULT = new ButtonStyle();

    public String backgroundColor = "#FFEE1A1A";
    public String textColor = "#ffffff";
    public Pos position = Pos.Bottom;
    public String text = "完成";

    public enum Pos {
        Bottom,
        Top
    }
}
