/*
 * Holds integer identifiers for dimension entries as public compile-time constants in one final
 * class, so callers can pass them wherever a lookup takes an int. Nothing here computes or stores
 * a measurement. Each field is a fixed identifier, and the size or fraction it names lives outside
 * this class. All values share the 0x7f06 high half and rise in the ASCII order of the field
 * names, with gaps between some runs. Because each field is a static final int set from a
 * constant, Java copies its value into every class that reads it at compile time, so a changed
 * value only reaches callers that are recompiled.
 */
package app.resources;

/**
 * There is no instance state and there are no methods. A caller only reads static fields such as
 * Dimen.tooltip_margin, so there is no call order or shared mutable state to respect.
 */
public final class Dimen {
	/**
	 * This is the lowest value here: 0x7f060294 is 2131100308 in decimal. The top byte 0x7f leaves
	 * the sign bit clear, so every field in this class is a positive int.
	 */
	public static final int abc_action_bar_content_inset_material = 0x7f060294;

	public static final int abc_action_bar_content_inset_with_nav = 0x7f060295;

	/**
	 * The name says height, but the field holds an identifier. 0x7f060296 reads as 2131100310, so
	 * it must be looked up, not used directly as a length in layout arithmetic.
	 */
	public static final int abc_action_bar_default_height_material = 0x7f060296;

	public static final int abc_action_bar_default_padding_end_material = 0x7f060297;

	public static final int abc_action_bar_default_padding_start_material = 0x7f060298;

	public static final int abc_action_bar_elevation_material = 0x7f060299;

	public static final int abc_action_bar_icon_vertical_padding_material = 0x7f06029a;

	public static final int abc_action_bar_overflow_padding_end_material = 0x7f06029b;

	public static final int abc_action_bar_overflow_padding_start_material = 0x7f06029c;

	public static final int abc_action_bar_stacked_max_height = 0x7f06029d;

	public static final int abc_action_bar_stacked_tab_max_width = 0x7f06029e;

	public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f06029f;

	public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0602a0;

	public static final int abc_action_button_min_height_material = 0x7f0602a1;

	public static final int abc_action_button_min_width_material = 0x7f0602a2;

	public static final int abc_action_button_min_width_overflow_material = 0x7f0602a3;

	public static final int abc_alert_dialog_button_bar_height = 0x7f0602a4;

	public static final int abc_alert_dialog_button_dimen = 0x7f0602a5;

	public static final int abc_button_inset_horizontal_material = 0x7f0602a6;

	public static final int abc_button_inset_vertical_material = 0x7f0602a7;

	public static final int abc_button_padding_horizontal_material = 0x7f0602a8;

	public static final int abc_button_padding_vertical_material = 0x7f0602a9;

	public static final int abc_cascading_menus_min_smallest_width = 0x7f0602aa;

	/**
	 * This name mixes camel case into otherwise lower-case, underscore-separated names. In ASCII
	 * order "conf" still sorts before "cont", so 0x7f0602ab sits just below
	 * abc_control_corner_material at 0x7f0602ac.
	 */
	public static final int abc_config_prefDialogWidth = 0x7f0602ab;

	public static final int abc_control_corner_material = 0x7f0602ac;

	public static final int abc_control_inset_material = 0x7f0602ad;

	public static final int abc_control_padding_material = 0x7f0602ae;

	public static final int abc_dialog_corner_radius_material = 0x7f0602af;

	public static final int abc_dialog_fixed_height_major = 0x7f0602b0;

	public static final int abc_dialog_fixed_height_minor = 0x7f0602b1;

	public static final int abc_dialog_fixed_width_major = 0x7f0602b2;

	public static final int abc_dialog_fixed_width_minor = 0x7f0602b3;

	public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f0602b4;

	public static final int abc_dialog_list_padding_top_no_title = 0x7f0602b5;

	public static final int abc_dialog_min_width_major = 0x7f0602b6;

	public static final int abc_dialog_min_width_minor = 0x7f0602b7;

	public static final int abc_dialog_padding_material = 0x7f0602b8;

	public static final int abc_dialog_padding_top_material = 0x7f0602b9;

	public static final int abc_dialog_title_divider_material = 0x7f0602ba;

	/**
	 * Like the other alpha-named fields below, this holds an identifier, not an opacity. The int
	 * 0x7f0602bb cannot be read as a fraction between 0 and 1.
	 */
	public static final int abc_disabled_alpha_material_dark = 0x7f0602bb;

	public static final int abc_disabled_alpha_material_light = 0x7f0602bc;

	public static final int abc_dropdownitem_icon_width = 0x7f0602bd;

	public static final int abc_dropdownitem_text_padding_left = 0x7f0602be;

	public static final int abc_dropdownitem_text_padding_right = 0x7f0602bf;

	public static final int abc_edit_text_inset_bottom_material = 0x7f0602c0;

	public static final int abc_edit_text_inset_horizontal_material = 0x7f0602c1;

	public static final int abc_edit_text_inset_top_material = 0x7f0602c2;

	public static final int abc_floating_window_z = 0x7f0602c3;

	public static final int abc_list_item_height_large_material = 0x7f0602c4;

	public static final int abc_list_item_height_material = 0x7f0602c5;

	public static final int abc_list_item_height_small_material = 0x7f0602c6;

	public static final int abc_list_item_padding_horizontal_material = 0x7f0602c7;

	public static final int abc_panel_menu_list_width = 0x7f0602c8;

	public static final int abc_progress_bar_height_material = 0x7f0602c9;

	public static final int abc_search_view_preferred_height = 0x7f0602ca;

	public static final int abc_search_view_preferred_width = 0x7f0602cb;

	public static final int abc_seekbar_track_background_height_material = 0x7f0602cc;

	public static final int abc_seekbar_track_progress_height_material = 0x7f0602cd;

	public static final int abc_select_dialog_padding_start_material = 0x7f0602ce;

	public static final int abc_switch_padding = 0x7f0602cf;

	public static final int abc_text_size_body_1_material = 0x7f0602d0;

	public static final int abc_text_size_body_2_material = 0x7f0602d1;

	public static final int abc_text_size_button_material = 0x7f0602d2;

	public static final int abc_text_size_caption_material = 0x7f0602d3;

	public static final int abc_text_size_display_1_material = 0x7f0602d4;

	public static final int abc_text_size_display_2_material = 0x7f0602d5;

	public static final int abc_text_size_display_3_material = 0x7f0602d6;

	public static final int abc_text_size_display_4_material = 0x7f0602d7;

	public static final int abc_text_size_headline_material = 0x7f0602d8;

	public static final int abc_text_size_large_material = 0x7f0602d9;

	public static final int abc_text_size_medium_material = 0x7f0602da;

	public static final int abc_text_size_menu_header_material = 0x7f0602db;

	public static final int abc_text_size_menu_material = 0x7f0602dc;

	public static final int abc_text_size_small_material = 0x7f0602dd;

	public static final int abc_text_size_subhead_material = 0x7f0602de;

	public static final int abc_text_size_subtitle_material_toolbar = 0x7f0602df;

	public static final int abc_text_size_title_material = 0x7f0602e0;

	/**
	 * This ends the consecutive run that starts at 0x7f060294. Each of its 78 fields is one
	 * greater than the one before, up to 0x7f0602e1.
	 */
	public static final int abc_text_size_title_material_toolbar = 0x7f0602e1;

	/**
	 * The value jumps from 0x7f0602e1 to 0x7f0602f7, skipping 21 identifiers that no field names.
	 * Code must never derive one identifier from another by adding an offset.
	 */
	public static final int compat_button_inset_horizontal_material = 0x7f0602f7;

	public static final int compat_button_inset_vertical_material = 0x7f0602f8;

	public static final int compat_button_padding_horizontal_material = 0x7f0602f9;

	public static final int compat_button_padding_vertical_material = 0x7f0602fa;

	public static final int compat_control_corner_material = 0x7f0602fb;

	public static final int compat_notification_large_icon_max_height = 0x7f0602fc;

	public static final int compat_notification_large_icon_max_width = 0x7f0602fd;

	/**
	 * This follows another gap: 0x7f0602fd to 0x7f060333, with 53 unnamed identifiers between
	 * them.
	 */
	public static final int disabled_alpha_material_dark = 0x7f060333;

	public static final int disabled_alpha_material_light = 0x7f060334;

	/**
	 * There are 14 unnamed identifiers between 0x7f060334 and 0x7f060343.
	 */
	public static final int highlight_alpha_material_colored = 0x7f060343;

	public static final int highlight_alpha_material_dark = 0x7f060344;

	public static final int highlight_alpha_material_light = 0x7f060345;

	public static final int hint_alpha_material_dark = 0x7f060346;

	public static final int hint_alpha_material_light = 0x7f060347;

	public static final int hint_pressed_alpha_material_dark = 0x7f060348;

	public static final int hint_pressed_alpha_material_light = 0x7f060349;

	/**
	 * There are 52 unnamed identifiers between 0x7f060349 and 0x7f06037e.
	 */
	public static final int notification_action_icon_size = 0x7f06037e;

	public static final int notification_action_text_size = 0x7f06037f;

	public static final int notification_big_circle_margin = 0x7f060380;

	public static final int notification_content_margin_start = 0x7f060381;

	public static final int notification_large_icon_height = 0x7f060382;

	public static final int notification_large_icon_width = 0x7f060383;

	public static final int notification_main_column_padding_top = 0x7f060384;

	public static final int notification_media_narrow_margin = 0x7f060385;

	public static final int notification_right_icon_size = 0x7f060386;

	public static final int notification_right_side_padding_top = 0x7f060387;

	public static final int notification_small_icon_background_padding = 0x7f060388;

	public static final int notification_small_icon_size_as_large = 0x7f060389;

	public static final int notification_subtext_size = 0x7f06038a;

	public static final int notification_top_pad = 0x7f06038b;

	public static final int notification_top_pad_large_text = 0x7f06038c;

	/**
	 * There are 6 unnamed identifiers between 0x7f06038c and 0x7f060393.
	 */
	public static final int tooltip_corner_radius = 0x7f060393;

	public static final int tooltip_horizontal_padding = 0x7f060394;

	public static final int tooltip_margin = 0x7f060395;

	public static final int tooltip_precise_anchor_extra_offset = 0x7f060396;

	public static final int tooltip_precise_anchor_threshold = 0x7f060397;

	public static final int tooltip_vertical_padding = 0x7f060398;

	public static final int tooltip_y_offset_non_touch = 0x7f060399;

	/**
	 * This is the highest value, 0x7f06039a. From 0x7f060294 the 117 fields span 263 slots, and
	 * the five gaps (21 + 53 + 14 + 52 + 6) account for the 146 slots without a field.
	 */
	public static final int tooltip_y_offset_touch = 0x7f06039a;
}
