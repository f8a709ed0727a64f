/*
 * Static helpers that derive display values from a list of ContentInfo: the first item's uiRatio
 * picks an aspect ratio, and the list size picks an overflow label.
 */
package albumlayout;

import com.netease.newsreader.chat.album.bean.ContentInfo;

import java.util.List;

public class ContentRatios {

    public static float ratioAt(List<ContentInfo> contents, int index) {
        // Null, empty or too-short lists yield -1.
        if (contents != null && !contents.isEmpty() && contents.size() > index) {
            return contents.get(index).uiRatio();
        }
        return -1.0F;
    }

    /** Returns "+N" for lists of more than three items, N being all but the first two. */
    public static String overflowLabel(List<ContentInfo> contents) {
        if (contents != null && contents.size() > 3) {
            return "+" + (contents.size() - 2);
        }
        return "";
    }

    public static float aspectRatioFor(List<ContentInfo> contents) {
        float ratio = ratioAt(contents, 0);
        // Exactly 1 stays 1; above 1 gives 4:3; anything else, including the -1 for a missing
        // list, gives 3:4.
        if (ratio == 1.0F) return 1.0F;
        if (ratio > 1.0F) return 1.3333334F;
        return 0.75F;
    }
}
