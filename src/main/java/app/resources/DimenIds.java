/*
 * Holds int identifiers for dimension resources as public static final fields, one number per
 * name, for other code to read. Every value shares the upper half 0x7f07, and the values rise
 * strictly in declaration order from 0x7f070013 to 0x7f070183, so no two fields carry the same
 * number. Fields initialized in place are constant variables, which the compiler copies as
 * literals into any class that reads them. The twelve blank finals get their values in the static
 * block and are read at run time once the class has initialized. Nothing changes after
 * initialization, and no call order applies.
 */
package app.resources;

/**
 * <p>Identifiers of the dimension resources.</p>
 */
public final class DimenIds {

	/**
	 * Initialized in place, so it is a constant variable: a class compiled against it holds the
	 * literal 0x7f070013 itself, and changing this value means recompiling those classes as well.
	 */
	public static final int abc_action_bar_content_inset_material = 0x7f070013;

	public static final int abc_action_bar_content_inset_with_nav = 0x7f070014;

	public static final int abc_action_bar_default_height_material = 0x7f070015;

	public static final int abc_action_bar_default_padding_end_material = 0x7f070016;

	public static final int abc_action_bar_default_padding_start_material = 0x7f070017;

	public static final int abc_action_bar_elevation_material = 0x7f070018;

	public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070019;

	public static final int abc_action_bar_overflow_padding_end_material = 0x7f07001a;

	public static final int abc_action_bar_overflow_padding_start_material = 0x7f07001b;

	/**
	 * Blank final given 0x7f07001c in the static block; that value slots between 0x7f07001b above
	 * and 0x7f07001e below, keeping the ascending order. Because it is not a constant variable, it
	 * cannot serve as a switch case label or annotation element.
	 */
	public static final int abc_action_bar_stacked_max_height;

	public static final int abc_action_bar_stacked_tab_max_width;

	public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07001e;

	public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07001f;

	public static final int abc_action_button_min_height_material = 0x7f070020;

	public static final int abc_action_button_min_width_material = 0x7f070021;

	public static final int abc_action_button_min_width_overflow_material = 0x7f070022;

	public static final int abc_alert_dialog_button_bar_height = 0x7f070023;

	public static final int abc_alert_dialog_button_dimen = 0x7f070024;

	public static final int abc_button_inset_horizontal_material = 0x7f070025;

	public static final int abc_button_inset_vertical_material = 0x7f070026;

	public static final int abc_button_padding_horizontal_material = 0x7f070027;

	public static final int abc_button_padding_vertical_material = 0x7f070028;

	/**
	 * Set in the static block to 0x7f070029, filling the step between 0x7f070028 and 0x7f07002b.
	 * Any change here must be matched by its assignment below, because a blank final left
	 * unassigned fails to compile.
	 */
	public static final int abc_cascading_menus_min_smallest_width;

	public static final int abc_config_prefDialogWidth;

	public static final int abc_control_corner_material = 0x7f07002b;

	public static final int abc_control_inset_material = 0x7f07002c;

	public static final int abc_control_padding_material = 0x7f07002d;

	public static final int abc_dialog_corner_radius_material = 0x7f07002e;

	public static final int abc_dialog_fixed_height_major = 0x7f07002f;

	public static final int abc_dialog_fixed_height_minor = 0x7f070030;

	public static final int abc_dialog_fixed_width_major = 0x7f070031;

	public static final int abc_dialog_fixed_width_minor = 0x7f070032;

	public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070033;

	public static final int abc_dialog_list_padding_top_no_title = 0x7f070034;

	public static final int abc_dialog_min_width_major = 0x7f070035;

	public static final int abc_dialog_min_width_minor = 0x7f070036;

	public static final int abc_dialog_padding_material = 0x7f070037;

	public static final int abc_dialog_padding_top_material = 0x7f070038;

	public static final int abc_dialog_title_divider_material = 0x7f070039;

	public static final int abc_disabled_alpha_material_dark = 0x7f07003a;

	public static final int abc_disabled_alpha_material_light = 0x7f07003b;

	/**
	 * Together with the next field, set in the static block to 0x7f07003c and 0x7f07003d. A read
	 * from another class first triggers class initialization, so such readers see these values and
	 * not the default zero.
	 */
	public static final int abc_dropdownitem_icon_width;

	public static final int abc_dropdownitem_text_padding_left;

	public static final int abc_dropdownitem_text_padding_right = 0x7f07003e;

	public static final int abc_edit_text_inset_bottom_material = 0x7f07003f;

	public static final int abc_edit_text_inset_horizontal_material = 0x7f070040;

	public static final int abc_edit_text_inset_top_material = 0x7f070041;

	public static final int abc_floating_window_z = 0x7f070042;

	public static final int abc_list_item_height_large_material = 0x7f070043;

	public static final int abc_list_item_height_material = 0x7f070044;

	public static final int abc_list_item_height_small_material = 0x7f070045;

	public static final int abc_list_item_padding_horizontal_material = 0x7f070046;

	public static final int abc_panel_menu_list_width = 0x7f070047;

	public static final int abc_progress_bar_height_material = 0x7f070048;

	/**
	 * This pair takes 0x7f070049 and 0x7f07004a from the static block, each one step after the
	 * value before it, starting from 0x7f070048 above.
	 */
	public static final int abc_search_view_preferred_height;

	public static final int abc_search_view_preferred_width;

	public static final int abc_seekbar_track_background_height_material = 0x7f07004b;

	public static final int abc_seekbar_track_progress_height_material = 0x7f07004c;

	public static final int abc_select_dialog_padding_start_material = 0x7f07004d;

	public static final int abc_switch_padding = 0x7f07004e;

	public static final int abc_text_size_body_1_material = 0x7f07004f;

	public static final int abc_text_size_body_2_material = 0x7f070050;

	public static final int abc_text_size_button_material = 0x7f070051;

	public static final int abc_text_size_caption_material = 0x7f070052;

	public static final int abc_text_size_display_1_material = 0x7f070053;

	public static final int abc_text_size_display_2_material = 0x7f070054;

	public static final int abc_text_size_display_3_material = 0x7f070055;

	public static final int abc_text_size_display_4_material = 0x7f070056;

	public static final int abc_text_size_headline_material = 0x7f070057;

	public static final int abc_text_size_large_material = 0x7f070058;

	public static final int abc_text_size_medium_material = 0x7f070059;

	public static final int abc_text_size_menu_header_material = 0x7f07005a;

	public static final int abc_text_size_menu_material = 0x7f07005b;

	public static final int abc_text_size_small_material = 0x7f07005c;

	public static final int abc_text_size_subhead_material = 0x7f07005d;

	public static final int abc_text_size_subtitle_material_toolbar = 0x7f07005e;

	public static final int abc_text_size_title_material = 0x7f07005f;

	public static final int abc_text_size_title_material_toolbar = 0x7f070060;

	/**
	 * The sequence jumps from 0x7f070060 to 0x7f070073 here but still rises, so the ascending
	 * order across the class holds.
	 */
	public static final int compat_button_inset_horizontal_material = 0x7f070073;

	public static final int compat_button_inset_vertical_material = 0x7f070074;

	public static final int compat_button_padding_horizontal_material = 0x7f070075;

	public static final int compat_button_padding_vertical_material = 0x7f070076;

	public static final int compat_control_corner_material = 0x7f070077;

	public static final int compat_notification_large_icon_max_height = 0x7f070078;

	public static final int compat_notification_large_icon_max_width = 0x7f070079;

	/**
	 * Values keep rising: 0x7f0700aa and 0x7f0700ab here, then 0x7f0700bf onward for the next
	 * group.
	 */
	public static final int disabled_alpha_material_dark = 0x7f0700aa;

	public static final int disabled_alpha_material_light = 0x7f0700ab;

	public static final int highlight_alpha_material_colored = 0x7f0700bf;

	public static final int highlight_alpha_material_dark = 0x7f0700c0;

	public static final int highlight_alpha_material_light = 0x7f0700c1;

	public static final int hint_alpha_material_dark = 0x7f0700c2;

	public static final int hint_alpha_material_light = 0x7f0700c3;

	public static final int hint_pressed_alpha_material_dark = 0x7f0700c4;

	public static final int hint_pressed_alpha_material_light = 0x7f0700c5;

	public static final int notification_action_icon_size = 0x7f070160;

	public static final int notification_action_text_size = 0x7f070161;

	public static final int notification_big_circle_margin = 0x7f070162;

	public static final int notification_content_margin_start = 0x7f070163;

	public static final int notification_large_icon_height = 0x7f070164;

	public static final int notification_large_icon_width = 0x7f070165;

	public static final int notification_main_column_padding_top = 0x7f070166;

	public static final int notification_media_narrow_margin = 0x7f070167;

	public static final int notification_right_icon_size = 0x7f070168;

	public static final int notification_right_side_padding_top = 0x7f070169;

	public static final int notification_small_icon_background_padding = 0x7f07016a;

	public static final int notification_small_icon_size_as_large = 0x7f07016b;

	public static final int notification_subtext_size = 0x7f07016c;

	public static final int notification_top_pad = 0x7f07016d;

	public static final int notification_top_pad_large_text = 0x7f07016e;

	public static final int tooltip_corner_radius = 0x7f07017c;

	public static final int tooltip_horizontal_padding = 0x7f07017d;

	public static final int tooltip_margin = 0x7f07017e;

	/**
	 * These two take 0x7f07017f and 0x7f070180 in the static block, sitting between tooltip_margin
	 * at 0x7f07017e and tooltip_vertical_padding at 0x7f070181.
	 */
	public static final int tooltip_precise_anchor_extra_offset;

	public static final int tooltip_precise_anchor_threshold;

	public static final int tooltip_vertical_padding = 0x7f070181;

	/**
	 * The last two fields are blank finals holding the two highest values in the class, 0x7f070182
	 * and 0x7f070183.
	 */
	public static final int tooltip_y_offset_non_touch;

	public static final int tooltip_y_offset_touch;

	// Assigned here, so these are not compile-time constants.
	static {
		// Runs once, when the class is first initialized, and makes its assignments in the same
		// ascending order in which the fields are declared. Each blank final must get exactly one
		// assignment here or the class will not compile.
		abc_action_bar_stacked_max_height = 0x7f07001c;
		abc_action_bar_stacked_tab_max_width = 0x7f07001d;
		abc_cascading_menus_min_smallest_width = 0x7f070029;
		abc_config_prefDialogWidth = 0x7f07002a;
		abc_dropdownitem_icon_width = 0x7f07003c;
		abc_dropdownitem_text_padding_left = 0x7f07003d;
		abc_search_view_preferred_height = 0x7f070049;
		abc_search_view_preferred_width = 0x7f07004a;
		tooltip_precise_anchor_extra_offset = 0x7f07017f;
		tooltip_precise_anchor_threshold = 0x7f070180;
		tooltip_y_offset_non_touch = 0x7f070182;
		// Last assignment; after it every field holds its value, from 0x7f070013 up to 0x7f070183.
		tooltip_y_offset_touch = 0x7f070183;
	}
}
