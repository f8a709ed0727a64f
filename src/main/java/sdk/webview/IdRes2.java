/*
 * Static int fields that map view id names to fixed numeric ids, listed alphabetically with values
 * rising in the same order. They are mutable, not final. The names fall into groups: action bar
 * slots, toolbar and title containers, error and retry views, the tip banner, and translate
 * controls.
 */
package sdk.webview;

public final class IdRes2 {
    /**
     * Most action_ ids come in pairs whose second member adds a _t segment, such as action_left_l
     * and action_left_t_l; action_title_t has no partner without _t.
     */
    public static int action_graphic_title = 2131296378;
    public static int action_graphic_title_container = 2131296379;
    public static int action_graphic_title_t = 2131296380;
    public static int action_graphic_title_t_container = 2131296381;
    public static int action_left_l = 2131296384;
    public static int action_left_r = 2131296385;
    public static int action_left_t_l = 2131296386;
    public static int action_left_t_r = 2131296387;
    public static int action_right_custom = 2131296394;
    public static int action_right_l = 2131296395;
    public static int action_right_r = 2131296396;
    public static int action_right_t_custom = 2131296397;
    public static int action_right_t_l = 2131296398;
    public static int action_right_t_r = 2131296399;
    public static int action_title_t = 2131296401;
    public static int action_tool_bar = 2131296402;
    public static int action_tool_bar_t = 2131296403;
    public static int container = 2131297317;
    public static int container_normal = 2131297321;
    public static int container_preinit = 2131297322;
    public static int cover_web_view = 2131297395;
    public static int error = 2131297801;
    public static int error_image = 2131297808;
    public static int error_message = 2131297810;
    /**
     * The left_* and right_* ids reuse the l, r and custom suffixes of the action_left_* and
     * action_right_* ids.
     */
    public static int left_l = 2131298702;
    public static int left_r = 2131298704;
    public static int pb = 2131299354;
    public static int plugin_view = 2131299419;
    public static int right_custom = 2131299921;
    public static int right_l = 2131299923;
    public static int right_r = 2131299924;
    public static int root = 2131299944;
    public static int scroll_layout = 2131300064;
    public static int text_retry = 2131300676;
    public static int text_title = 2131300679;
    public static int tip_close = 2131300710;
    public static int tip_layout = 2131300714;
    public static int tip_text = 2131300716;
    public static int tool_bar = 2131300751;
    public static int tool_bar_container = 2131300752;
    public static int tool_bar_container_layout = 2131300753;
    public static int tool_graphic_title = 2131300754;
    public static int tool_graphic_title_container = 2131300755;
    public static int tool_title_container = 2131300756;
    /**
     * The translate_* ids cover the arrow, button, icon, layout, progress, small button and text
     * of one control group.
     */
    public static int translate_arrow = 2131300865;
    public static int translate_btn = 2131300866;
    public static int translate_icon = 2131300867;
    public static int translate_layout = 2131300868;
    public static int translate_progress = 2131300869;
    public static int translate_small_btn = 2131300870;
    public static int translate_text = 2131300871;
    public static int web_container = 2131301315;
    public static int webview_container = 2131301318;
    public static int webview_layout = 2131301319;
}
