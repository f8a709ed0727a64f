/*
 * Holds two unrelated ids as reassignable public static ints.
 */
package app.res;

public final class MiscIds {
    public static int biz_audio_record_btn_max = 2131361795;
    public static int slide_animation_duration = 2131361825;
}
