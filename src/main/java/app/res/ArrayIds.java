/*
 * Holds the array entry ids as reassignable static ints; values skip from 2130903045 to
 * 2130903048, so read each by name.
 */
package app.res;

public final class ArrayIds {
    public static int author_statement_desc = 2130903040;
    public static int author_statement_text = 2130903041;
    public static int author_statement_type = 2130903042;
    public static int biz_im_chat_backgrounds = 2130903043;
    public static int biz_pc_mail_suffix = 2130903044;
    public static int biz_pc_setting_sex = 2130903045;
    public static int immersive_video_speed_values = 2130903048;
}
