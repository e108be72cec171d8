/*
 * Maps layout names to fixed int identifiers, held as public static final fields of one final
 * class with no methods. Most fields are compile-time constants. Fourteen are blank finals that
 * get their values in the static initializer. Every value shares the upper half 0x7f0d, and the
 * lower half rises strictly in declaration order with no duplicates. The sequence has gaps, for
 * example 0x001c to 0x0026.
 */
package app.resources2;

// Layout resource identifiers.
public final class LayoutIds {
    /**
     * Starts a contiguous run from 0x0000 to 0x001c, one step per field. Because these are
     * constant expressions, javac copies each value into any class that reads it. Changing a
     * number here only reaches callers that are recompiled.
     */
    public static final int aani_scroll_ads = 0x7f0d0000;
    public static final int abc_action_bar_title_item = 0x7f0d0001;
    public static final int abc_action_bar_up_container = 0x7f0d0002;
    public static final int abc_action_menu_item_layout = 0x7f0d0003;
    public static final int abc_action_menu_layout = 0x7f0d0004;
    public static final int abc_action_mode_bar = 0x7f0d0005;
    public static final int abc_action_mode_close_item_material = 0x7f0d0006;
    public static final int abc_activity_chooser_view = 0x7f0d0007;
    public static final int abc_activity_chooser_view_list_item = 0x7f0d0008;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0d0009;
    public static final int abc_alert_dialog_material = 0x7f0d000a;
    public static final int abc_alert_dialog_title_material = 0x7f0d000b;
    public static final int abc_cascading_menu_item_layout = 0x7f0d000c;
    public static final int abc_dialog_title_material = 0x7f0d000d;
    public static final int abc_expanded_menu_layout = 0x7f0d000e;
    public static final int abc_list_menu_item_checkbox = 0x7f0d000f;
    public static final int abc_list_menu_item_icon = 0x7f0d0010;
    public static final int abc_list_menu_item_layout = 0x7f0d0011;
    public static final int abc_list_menu_item_radio = 0x7f0d0012;
    public static final int abc_popup_menu_header_item_layout = 0x7f0d0013;
    public static final int abc_popup_menu_item_layout = 0x7f0d0014;
    public static final int abc_screen_content_include = 0x7f0d0015;
    public static final int abc_screen_simple = 0x7f0d0016;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0d0017;
    public static final int abc_screen_toolbar = 0x7f0d0018;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0d0019;
    public static final int abc_search_view = 0x7f0d001a;
    public static final int abc_select_dialog_material = 0x7f0d001b;
    public static final int abc_tooltip = 0x7f0d001c;
    /**
     * This field and the next two are blank finals whose values are set at the top of the static
     * block: 0x0026, 0x002d and 0x002e. Reading them runs class initialization first. Because they
     * are not constant expressions, they cannot serve as switch case labels or annotation values.
     * Unlike the constants, they are read at run time rather than inlined.
     */
    public static final int activity_native_ad_list;
    public static final int ad_unified;
    public static final int ad_unified150;
    /**
     * Resumes at 0x0030 after ad_unified150's 0x002e, so 0x002f is not used by any field here.
     */
    public static final int browser_actions_context_menu_page = 0x7f0d0030;
    public static final int browser_actions_context_menu_row = 0x7f0d0031;
    public static final int custom_dialog = 0x7f0d0037;
    public static final int design_bottom_navigation_item = 0x7f0d0038;
    public static final int design_bottom_sheet_dialog = 0x7f0d0039;
    public static final int design_layout_snackbar = 0x7f0d003a;
    public static final int design_layout_snackbar_include = 0x7f0d003b;
    public static final int design_layout_tab_icon = 0x7f0d003c;
    public static final int design_layout_tab_text = 0x7f0d003d;
    public static final int design_menu_item_action_area = 0x7f0d003e;
    public static final int design_navigation_item = 0x7f0d003f;
    public static final int design_navigation_item_header = 0x7f0d0040;
    public static final int design_navigation_item_separator = 0x7f0d0041;
    public static final int design_navigation_item_subheader = 0x7f0d0042;
    public static final int design_navigation_menu = 0x7f0d0043;
    public static final int design_navigation_menu_item = 0x7f0d0044;
    public static final int design_text_input_end_icon = 0x7f0d0045;
    public static final int design_text_input_start_icon = 0x7f0d0046;
    /**
     * The dilog fields mix both forms. This one and the next two are assigned 0x0049, 0x004a and
     * 0x004b in the static block. dilog_rate is an inline constant at 0x004c. dilog_sure_exit is
     * assigned 0x004d in the static block. Together they form an unbroken run of five.
     */
    public static final int dilog_delete;
    public static final int dilog_exit;
    public static final int dilog_install_playestore;
    public static final int dilog_rate = 0x7f0d004c;
    public static final int dilog_sure_exit;
    public static final int gnt_medium_template_view;
    public static final int gnt_small_template_view;
    /**
     * Both interstial fields get adjacent values in the static block, 0x0057 and 0x0058. These sit
     * between gnt_small_template_view at 0x0053 and item_native_app at 0x005c.
     */
    public static final int interstial_1;
    public static final int interstial_2;
    public static final int item_native_app = 0x7f0d005c;
    public static final int item_privacypolicy = 0x7f0d005d;
    public static final int item_progressss;
    public static final int mtrl_alert_dialog = 0x7f0d0065;
    public static final int mtrl_alert_dialog_actions = 0x7f0d0066;
    public static final int mtrl_alert_dialog_title = 0x7f0d0067;
    public static final int mtrl_alert_select_dialog_item = 0x7f0d0068;
    public static final int mtrl_alert_select_dialog_multichoice = 0x7f0d0069;
    public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0d006a;
    public static final int mtrl_calendar_day = 0x7f0d006b;
    public static final int mtrl_calendar_day_of_week = 0x7f0d006c;
    public static final int mtrl_calendar_days_of_week = 0x7f0d006d;
    public static final int mtrl_calendar_horizontal = 0x7f0d006e;
    public static final int mtrl_calendar_month = 0x7f0d006f;
    public static final int mtrl_calendar_month_labeled = 0x7f0d0070;
    public static final int mtrl_calendar_month_navigation = 0x7f0d0071;
    public static final int mtrl_calendar_months = 0x7f0d0072;
    public static final int mtrl_calendar_vertical = 0x7f0d0073;
    public static final int mtrl_calendar_year = 0x7f0d0074;
    public static final int mtrl_layout_snackbar = 0x7f0d0075;
    public static final int mtrl_layout_snackbar_include = 0x7f0d0076;
    public static final int mtrl_picker_actions = 0x7f0d0077;
    public static final int mtrl_picker_dialog = 0x7f0d0078;
    public static final int mtrl_picker_fullscreen = 0x7f0d0079;
    public static final int mtrl_picker_header_dialog = 0x7f0d007a;
    public static final int mtrl_picker_header_fullscreen = 0x7f0d007b;
    public static final int mtrl_picker_header_selection_text = 0x7f0d007c;
    public static final int mtrl_picker_header_title_text = 0x7f0d007d;
    public static final int mtrl_picker_header_toggle = 0x7f0d007e;
    public static final int mtrl_picker_text_input_date = 0x7f0d007f;
    public static final int mtrl_picker_text_input_date_range = 0x7f0d0080;
    /**
     * native_135, native_310 and native_horizontal are constants. native_164 (0x0082) and
     * native_viewsma (0x0085) are filled in by the static block. Together the five span 0x0081 to
     * 0x0085 in field order.
     */
    public static final int native_135 = 0x7f0d0081;
    public static final int native_164;
    public static final int native_310 = 0x7f0d0083;
    public static final int native_horizontal = 0x7f0d0084;
    public static final int native_viewsma;
    public static final int notification_action = 0x7f0d0086;
    public static final int notification_action_tombstone = 0x7f0d0087;
    /**
     * Jumps from 0x0087 to 0x008e and later from 0x008f to 0x0093. Those skipped values belong to
     * no field of this class.
     */
    public static final int notification_template_custom_big = 0x7f0d008e;
    public static final int notification_template_icon_group = 0x7f0d008f;
    public static final int notification_template_part_chronometer = 0x7f0d0093;
    public static final int notification_template_part_time = 0x7f0d0094;
    public static final int policy_dialog = 0x7f0d0096;
    public static final int select_dialog_item_material = 0x7f0d009c;
    public static final int select_dialog_multichoice_material = 0x7f0d009d;
    public static final int select_dialog_singlechoice_material = 0x7f0d009e;
    public static final int support_simple_spinner_dropdown_item = 0x7f0d00a0;
    /**
     * The test_ layouts and the text_view entries that follow run contiguously from 0x00a1 to
     * 0x00ac.
     */
    public static final int test_action_chip = 0x7f0d00a1;
    public static final int test_design_checkbox = 0x7f0d00a2;
    public static final int test_reflow_chipgroup = 0x7f0d00a3;
    public static final int test_toolbar = 0x7f0d00a4;
    public static final int test_toolbar_custom_background = 0x7f0d00a5;
    public static final int test_toolbar_elevation = 0x7f0d00a6;
    public static final int test_toolbar_surface = 0x7f0d00a7;
    public static final int text_view_with_line_height_from_appearance = 0x7f0d00a8;
    public static final int text_view_with_line_height_from_layout = 0x7f0d00a9;
    public static final int text_view_with_line_height_from_style = 0x7f0d00aa;
    public static final int text_view_with_theme_line_height = 0x7f0d00ab;
    /**
     * Holds 0x00ac, the largest value in the class, since values grow with declaration order.
     */
    public static final int text_view_without_line_height = 0x7f0d00ac;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Each blank final declared above must be assigned exactly once on every path through this
        // block, or the class fails to compile. A new blank-final field therefore needs a matching
        // line here. The assignments follow the fields' declaration order, so the ascending
        // sequence can be checked by reading the two lists side by side.
        activity_native_ad_list = 0x7f0d0026;
        ad_unified = 0x7f0d002d;
        ad_unified150 = 0x7f0d002e;
        dilog_delete = 0x7f0d0049;
        dilog_exit = 0x7f0d004a;
        dilog_install_playestore = 0x7f0d004b;
        dilog_sure_exit = 0x7f0d004d;
        gnt_medium_template_view = 0x7f0d0052;
        gnt_small_template_view = 0x7f0d0053;
        interstial_1 = 0x7f0d0057;
        interstial_2 = 0x7f0d0058;
        item_progressss = 0x7f0d005e;
        // native_164 takes 0x0082, the slot between native_135 (0x0081) and native_310 (0x0083).
        // Likewise native_viewsma takes 0x0085, between native_horizontal (0x0084) and
        // notification_action (0x0086).
        native_164 = 0x7f0d0082;
        native_viewsma = 0x7f0d0085;
    }
}
