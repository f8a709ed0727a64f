/*
 * Lists the animation entries as public static int fields, one id per name, sorted by name. The
 * fields are not final, so a reassignment anywhere changes what every later reader gets.
 */
package app.res;

public final class AnimIds {
    public static int anim_marquee_in = 2130771982;
    public static int anim_marquee_out = 2130771983;
    public static int anim_rank_comment_btn = 2130771984;
    public static int anim_rank_rate_done = 2130771985;
    public static int base_edittext_shake = 2130771986;
    public static int base_slide_alpha_in = 2130771987;
    public static int base_slide_alpha_out = 2130771988;
    public static int base_slide_bottom_in = 2130771989;
    public static int base_slide_bottom_linear_in = 2130771990;
    public static int base_slide_bottom_linear_out = 2130771991;
    public static int base_slide_bottom_out = 2130771992;
    public static int base_slide_right_in = 2130771993;
    public static int base_slide_right_out = 2130771994;
    public static int base_stay_orig = 2130771995;
    public static int base_stay_orig_short = 2130771996;
    /**
     * Values jump from 2130771996 on the line above to 2130772015, so neighbouring ids can differ
     * by more than one and each must be read from its own field.
     */
    public static int cycle7 = 2130772015;
    public static int fade_in_fast = 2130772023;
    public static int fade_out_fast = 2130772024;
    public static int news_comment_support_anim = 2130772029;
    public static int slide_stay = 2130772038;
    public static int snackbar_pro_in_anim = 2130772039;
    public static int snackbar_pro_out_anim = 2130772040;
}
