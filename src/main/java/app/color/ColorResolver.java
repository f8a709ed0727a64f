/*
 * Turns a "Name-Style" color string such as "Gray-FBG" into color resource ids. resolveColorIds
 * splits the string at the dash and fills a three-slot array (text, background, border) from fixed
 * name and style pairs. It returns null when the input is malformed or the pair is unknown.
 * getColorRes exposes only the text slot and maps any failure to 0.
 */
package app.color;

import androidx.annotation.ColorRes;

import app.res.ColorRes2;

public class ColorResolver {

    /**
     * Example: "Yellow-FF" yields milk_Yellow; "Black33-FBG" has no match, so resolveColorIds
     * returns null and the result is 0.
     */
    @ColorRes
    public static int getColorRes(String colorValue) {
        if (resolveColorIds(colorValue) != null) {
            return resolveColorIds(colorValue)[0];
        }
        return 0;
    }

    /**
     * 颜色解析成标签的id
     * int[] 0:text, 1:backcolor 2：色内嵌的border
     * Black33-F
     * Gray-FBG
     * Gray-F
     * Gray-FF
     * Yellow-FBG
     * Yellow-F
     * Yellow-FF
     * Orange-FBG
     * Orange-F
     * Orange-FF
     */
    private static int[] resolveColorIds(String colorValue) {

        // Null input, or input with no dash such as "Gray", cannot be split into name and style.
        if (colorValue == null || !colorValue.contains("-")) {
            return null;
        }

        // split drops trailing empty parts, so "Red-" gives one part and "Red-F-X" gives three;
        // both return null.
        String[] colorVauleIds = colorValue.split("-");
        if (colorVauleIds.length != 2) {
            return null;
        }
        // Slots start at 0, meaning "no color"; each style fills only its own slots. FBG sets text
        // and background, F sets text only, and FF sets text and border.
        int[] colorResIds = new int[3];
        // Red
        if ("Red".equals(colorVauleIds[0])) {
            // FBG-文字色+背景色
            if ("FBG".equals(colorVauleIds[1])) {
                colorResIds[0] = ColorRes2.accent;
                colorResIds[1] = ColorRes2.milk_Red_20;
            } else if ("F".equals(colorVauleIds[1])) {
                colorResIds[0] = ColorRes2.accent;
            } else if ("FF".equals(colorVauleIds[1])) {
                colorResIds[0] = ColorRes2.accent;
                // As with the other FF cases, slot 1 stays 0, so callers can tell a border style
                // from a background style.
                colorResIds[2] = ColorRes2.milk_Red_50;
            }
        } else

            //Yellow
            if ("Yellow".equals(colorVauleIds[0])) {
                // FBG-文字色+背景色
                if ("FBG".equals(colorVauleIds[1])) {
                    colorResIds[0] = ColorRes2.milk_Text;
                    colorResIds[1] = ColorRes2.milk_Yellow;
                } else
                    // F-文字色
                    if ("F".equals(colorVauleIds[1])) {
                        colorResIds[0] = ColorRes2.milk_Yellow;
                    } else
                        //FF：文字色+边框色
                        if ("FF".equals(colorVauleIds[1])) {
                            colorResIds[0] = ColorRes2.milk_Yellow;
                            colorResIds[2] = ColorRes2.milk_Yellow_A50;
                        }
            } else

                //Orange
                if ("Orange".equals(colorVauleIds[0])) {
                    // FBG-文字色+背景色
                    if ("FBG".equals(colorVauleIds[1])) {
                        colorResIds[0] = ColorRes2.milk_Orange;
                        colorResIds[1] = ColorRes2.milk_Orange_10;
                    } else
                        // F-文字色
                        if ("F".equals(colorVauleIds[1])) {
                            colorResIds[0] = ColorRes2.milk_Orange;
                        } else
                            //FF：文字色+边框色
                            if ("FF".equals(colorVauleIds[1])) {
                                colorResIds[0] = ColorRes2.milk_Orange;
                                colorResIds[2] = ColorRes2.milk_Orange_50;
                            }
                } else

                    //Black33
                    if ("Black33".equals(colorVauleIds[0])) {
                        // F-文字色
                        if ("F".equals(colorVauleIds[1])) {
                            // Black33 accepts only the F style; FBG or FF leave every slot at 0,
                            // so the method returns null.
                            colorResIds[0] = ColorRes2.milk_black33;
                        }
                    } else

                        //Gray
                        if ("Gray".equals(colorVauleIds[0])) {
                            // FBG-文字色+背景色
                            if ("FBG".equals(colorVauleIds[1])) {
                                colorResIds[0] = ColorRes2.milk_black66;
                                colorResIds[1] = ColorRes2.milk_bluegrey1;
                            } else
                                // F-文字色
                                if ("F".equals(colorVauleIds[1])) {
                                    colorResIds[0] = ColorRes2.milk_black66;
                                } else
                                    //FF：文字色+边框色
                                    if ("FF".equals(colorVauleIds[1])) {
                                        colorResIds[0] = ColorRes2.milk_black66;
                                        // Gray FF uses the same resource for its border that Gray
                                        // FBG uses for its background.
                                        colorResIds[2] = ColorRes2.milk_bluegrey1;
                                    }
                        }
        // An all-zero array means no name and style pair matched, for example "Purple-F"; that
        // case returns null rather than an empty array.
        if (colorResIds[0] != 0 || colorResIds[1] != 0 || colorResIds[2] != 0) {
            return colorResIds;
        }
        return null;
    }
}
