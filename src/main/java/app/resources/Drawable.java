/*
 * Holds integer identifiers for drawable entries as public compile-time constants in one final
 * class, read by name wherever an int drawable reference is taken. No image data or behaviour
 * lives here; each field only names an entry kept outside this class. All values share the 0x7f07
 * high half, so none equals any value in Dimen, and they rise in the ASCII order of the field
 * names with three gaps. Since the fields are static final int constants, their values are inlined
 * into calling classes when those compile, so changing one needs the callers rebuilt too.
 */
package app.resources;

/**
 * The class has only static fields and no methods. A read such as Drawable.tooltip_frame_dark
 * returns a constant, with no call order or mutable state to keep.
 */
public final class Drawable {
	/**
	 * This is the lowest value here, 0x7f070006 (2131165190 in decimal). No field names 0x7f070000
	 * through 0x7f070005. The top byte 0x7f leaves the sign bit clear, so every value in this
	 * class is positive.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;

	public static final int abc_action_bar_item_background_material = 0x7f070007;

	public static final int abc_btn_borderless_material = 0x7f070008;

	public static final int abc_btn_check_material = 0x7f070009;

	/**
	 * The _anim variant is a separate identifier, one above abc_btn_check_material. Switching
	 * between the two means naming the other field, since there is no flag to set on a single
	 * value.
	 */
	public static final int abc_btn_check_material_anim = 0x7f07000a;

	/**
	 * The suffixes 000 and 015 belong only to the names. These two fields hold the adjacent
	 * identifiers 0x7f07000b and 0x7f07000c, so a suffix does not map to its value.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;

	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;

	public static final int abc_btn_colored_material = 0x7f07000d;

	public static final int abc_btn_default_mtrl_shape = 0x7f07000e;

	public static final int abc_btn_radio_material = 0x7f07000f;

	public static final int abc_btn_radio_material_anim = 0x7f070010;

	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;

	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;

	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;

	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;

	public static final int abc_cab_background_internal_bg = 0x7f070015;

	public static final int abc_cab_background_top_material = 0x7f070016;

	public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;

	public static final int abc_control_background_material = 0x7f070018;

	public static final int abc_dialog_material_background = 0x7f070019;

	public static final int abc_edit_text_material = 0x7f07001a;

	public static final int abc_ic_ab_back_material = 0x7f07001b;

	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;

	public static final int abc_ic_clear_material = 0x7f07001d;

	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;

	public static final int abc_ic_go_search_api_material = 0x7f07001f;

	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;

	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;

	public static final int abc_ic_menu_overflow_material = 0x7f070022;

	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;

	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;

	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;

	public static final int abc_ic_search_api_material = 0x7f070026;

	public static final int abc_ic_star_black_16dp = 0x7f070027;

	public static final int abc_ic_star_black_36dp = 0x7f070028;

	public static final int abc_ic_star_black_48dp = 0x7f070029;

	public static final int abc_ic_star_half_black_16dp = 0x7f07002a;

	public static final int abc_ic_star_half_black_36dp = 0x7f07002b;

	public static final int abc_ic_star_half_black_48dp = 0x7f07002c;

	public static final int abc_ic_voice_search_api_material = 0x7f07002d;

	public static final int abc_item_background_holo_dark = 0x7f07002e;

	public static final int abc_item_background_holo_light = 0x7f07002f;

	public static final int abc_list_divider_material = 0x7f070030;

	public static final int abc_list_divider_mtrl_alpha = 0x7f070031;

	public static final int abc_list_focused_holo = 0x7f070032;

	public static final int abc_list_longpressed_holo = 0x7f070033;

	public static final int abc_list_pressed_holo_dark = 0x7f070034;

	public static final int abc_list_pressed_holo_light = 0x7f070035;

	public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;

	public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;

	public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;

	public static final int abc_list_selector_disabled_holo_light = 0x7f070039;

	public static final int abc_list_selector_holo_dark = 0x7f07003a;

	public static final int abc_list_selector_holo_light = 0x7f07003b;

	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;

	public static final int abc_popup_background_mtrl_mult = 0x7f07003d;

	public static final int abc_ratingbar_indicator_material = 0x7f07003e;

	public static final int abc_ratingbar_material = 0x7f07003f;

	public static final int abc_ratingbar_small_material = 0x7f070040;

	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;

	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;

	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;

	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;

	public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;

	public static final int abc_seekbar_thumb_material = 0x7f070046;

	public static final int abc_seekbar_tick_mark_material = 0x7f070047;

	public static final int abc_seekbar_track_material = 0x7f070048;

	public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;

	public static final int abc_spinner_textfield_background_material = 0x7f07004a;

	public static final int abc_switch_thumb_material = 0x7f07004b;

	public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;

	public static final int abc_tab_indicator_material = 0x7f07004d;

	public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;

	public static final int abc_text_cursor_material = 0x7f07004f;

	public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;

	public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;

	public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;

	public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;

	public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;

	public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;

	/**
	 * Names starting abc_text_ sort before abc_textfield_ because the underscore (0x5F) precedes
	 * "f" in ASCII. That is why this run, starting at 0x7f070056, follows the last select-handle
	 * entry.
	 */
	public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;

	public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;

	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;

	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;

	public static final int abc_textfield_search_material = 0x7f07005a;

	/**
	 * This ends the first consecutive run. Each of its 86 fields, from 0x7f070006 to 0x7f07005b,
	 * is one above the one before.
	 */
	public static final int abc_vector_test = 0x7f07005b;

	/**
	 * The value jumps from 0x7f07005b to 0x7f070066, skipping 10 identifiers that no field names.
	 * An identifier must never be computed from a neighbour by offset.
	 */
	public static final int btn_checkbox_checked_mtrl = 0x7f070066;

	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070067;

	public static final int btn_checkbox_unchecked_mtrl = 0x7f070068;

	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070069;

	public static final int btn_radio_off_mtrl = 0x7f07006a;

	public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07006b;

	public static final int btn_radio_on_mtrl = 0x7f07006c;

	public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07006d;

	/**
	 * This is the largest gap in the class: 124 unnamed identifiers lie between 0x7f07006d and
	 * 0x7f0700ea.
	 */
	public static final int notification_action_background = 0x7f0700ea;

	public static final int notification_bg = 0x7f0700eb;

	public static final int notification_bg_low = 0x7f0700ec;

	public static final int notification_bg_low_normal = 0x7f0700ed;

	public static final int notification_bg_low_pressed = 0x7f0700ee;

	public static final int notification_bg_normal = 0x7f0700ef;

	public static final int notification_bg_normal_pressed = 0x7f0700f0;

	public static final int notification_icon_background = 0x7f0700f1;

	public static final int notification_template_icon_bg = 0x7f0700f2;

	public static final int notification_template_icon_low_bg = 0x7f0700f3;

	public static final int notification_tile_bg = 0x7f0700f4;

	/**
	 * notify_panel sorts after the notification_ names because "y" follows "i" in ASCII. So it
	 * ends this 12-field run at 0x7f0700f5.
	 */
	public static final int notify_panel_notification_icon_bg = 0x7f0700f5;

	/**
	 * After 0x7f0700f5 there are 15 unnamed identifiers. The last two fields, 0x7f070105 and
	 * 0x7f070106, are the highest values. The 108 fields span 257 slots, and the gaps (10 + 124 +
	 * 15) leave 149 of them unnamed.
	 */
	public static final int tooltip_frame_dark = 0x7f070105;

	public static final int tooltip_frame_light = 0x7f070106;
}
