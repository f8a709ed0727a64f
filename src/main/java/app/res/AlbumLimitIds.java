/*
 * Holds four album check-limit ids as reassignable public static ints, read by field name.
 */
package app.res;

public final class AlbumLimitIds {
    public static int album_check_all_limit = 2131623936;
    public static int album_check_image_limit = 2131623937;
    public static int album_check_total_limit = 2131623938;
    public static int album_check_video_limit = 2131623939;
}
