/*
 * Matches a score exactly against -2, 2, 4, 6, 8 and 10, each with its own label; every other
 * value, 0 included, gets an empty string.
 */
package rating;

/** Maps a rating score (-2..10) to a Chinese label. */
public class RatingLabels {
    public static String labelFor(float ratingValue) {
        if (ratingValue == -2.0F) return "踩雷失望";
        if (ratingValue == 2.0F) return "差强人意";
        if (ratingValue == 4.0F) return "中规中矩";
        if (ratingValue == 6.0F) return "可圈可点";
        if (ratingValue == 8.0F) return "非常推荐";
        if (ratingValue == 10.0F) return "十分完美";
        return "";
    }
}
