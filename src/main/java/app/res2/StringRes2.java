/*
 * Maps names to fixed int values, grouped by name prefix. The class holds no logic and only
 * exposes static fields that other code reads by name.
 */
package app.res2;

/**
 * Declared final so it cannot be subclassed, and it has no instance state, so all use goes through
 * the static fields.
 */
public final class StringRes2 {
	/**
	 * The fields are public static but not final, so any code can reassign one, and later reads
	 * then see the new value rather than the number written here.
	 */
	public static int abc_action_bar_home_description = 2131755124;
	public static int abc_action_bar_up_description = 2131755125;
	public static int abc_action_menu_overflow_description = 2131755126;
	public static int abc_action_mode_done = 2131755127;
	public static int abc_activity_chooser_view_see_all = 2131755128;
	public static int abc_activitychooserview_choose_application = 2131755129;
	public static int abc_capital_off = 2131755130;
	public static int abc_capital_on = 2131755131;
	public static int abc_menu_alt_shortcut_label = 2131755132;
	public static int abc_menu_ctrl_shortcut_label = 2131755133;
	public static int abc_menu_delete_shortcut_label = 2131755134;
	public static int abc_menu_enter_shortcut_label = 2131755135;
	public static int abc_menu_function_shortcut_label = 2131755136;
	public static int abc_menu_meta_shortcut_label = 2131755137;
	public static int abc_menu_shift_shortcut_label = 2131755138;
	public static int abc_menu_space_shortcut_label = 2131755139;
	public static int abc_menu_sym_shortcut_label = 2131755140;
	public static int abc_prepend_shortcut_label = 2131755141;
	public static int abc_search_hint = 2131755142;
	public static int abc_searchview_description_clear = 2131755143;
	public static int abc_searchview_description_query = 2131755144;
	public static int abc_searchview_description_search = 2131755145;
	public static int abc_searchview_description_submit = 2131755146;
	public static int abc_searchview_description_voice = 2131755147;
	public static int abc_shareactionprovider_share_with = 2131755148;
	public static int abc_shareactionprovider_share_with_application = 2131755149;
	public static int abc_toolbar_collapse_description = 2131755150;
	/**
	 * Values are unique and rise with the names' alphabetical order, though not contiguously: the
	 * abc_ group runs from 2131755124 to 2131755150 in steps of one, then cancel jumps to
	 * 2131756774.
	 */
	public static int cancel = 2131756774;
	public static int confirm = 2131756874;
	public static int crop_dialog_content = 2131756887;
	public static int edit_live_photo_dialog_sub_title = 2131756922;
	public static int edit_live_photo_dialog_title = 2131756923;
	/**
	 * The five filter_ entries are consecutive, 2131757001 through 2131757005.
	 */
	public static int filter_food = 2131757001;
	public static int filter_japanese = 2131757002;
	public static int filter_monochrome = 2131757003;
	public static int filter_origin = 2131757004;
	public static int filter_vintage = 2131757005;
	public static int hint_dialog_abandon = 2131757027;
	public static int hint_dialog_content = 2131757028;
	public static int hint_dialog_continue_editing = 2131757029;
	public static int hint_dialog_exit = 2131757030;
	/**
	 * The preview_btn_text_ entries run consecutively from 2131757353 to 2131757358, one per name.
	 */
	public static int preview_btn_text_clip = 2131757353;
	public static int preview_btn_text_filter = 2131757354;
	public static int preview_btn_text_mosaic = 2131757355;
	public static int preview_btn_text_paint = 2131757356;
	public static int preview_btn_text_sticker = 2131757357;
	public static int preview_btn_text_text = 2131757358;
	public static int search_menu_title = 2131757432;
	public static int status_bar_notification_info_overflow = 2131757488;
}
