/*
 * Publishes a flat table of int identifiers, one public static final int field per entry name,
 * with no methods and no mutable state. Most fields get a literal where they are declared and so
 * act as compile-time constants. Eight are blank finals that the static initializer at the end
 * fills in. Nothing inside the class reads its own fields; callers only take values out. Across
 * the listing the values rise with each declaration, and each late-assigned value falls between
 * its alphabetical neighbours, so inline and deferred entries form one ordered sequence.
 */
package am.banana;

/**
 * Being final, the class cannot be subclassed to add or shadow entries. It declares no
 * constructor, so the compiler supplies a public no-argument one, but an instance holds nothing
 * because every field is static. Fields appear sorted by name, and a new entry should keep that
 * order and take a value no other field uses. The compiler accepts two fields with the same int
 * value without complaint, so uniqueness rests only on care when editing.
 */
public final class StringIds {



    /**
     * Each literal in this run is a constant expression, so a class that reads the field has the
     * number compiled into itself. Changing a value here means recompiling every reader, or
     * readers keep the old number. Fields like this can also serve as case labels in a switch,
     * which the eight blank finals cannot.
     */
    public static final int abc_action_bar_home_description = 2131755018;
    public static final int abc_action_bar_up_description = 2131755019;
    public static final int abc_action_menu_overflow_description = 2131755020;
    public static final int abc_action_mode_done = 2131755021;
    public static final int abc_activity_chooser_view_see_all = 2131755022;
    public static final int abc_activitychooserview_choose_application = 2131755023;
    public static final int abc_capital_off = 2131755024;
    public static final int abc_capital_on = 2131755025;
    public static final int abc_menu_alt_shortcut_label = 2131755026;
    public static final int abc_menu_ctrl_shortcut_label = 2131755027;
    public static final int abc_menu_delete_shortcut_label = 2131755028;
    public static final int abc_menu_enter_shortcut_label = 2131755029;
    public static final int abc_menu_function_shortcut_label = 2131755030;
    public static final int abc_menu_meta_shortcut_label = 2131755031;
    public static final int abc_menu_shift_shortcut_label = 2131755032;
    public static final int abc_menu_space_shortcut_label = 2131755033;
    public static final int abc_menu_sym_shortcut_label = 2131755034;
    public static final int abc_prepend_shortcut_label = 2131755035;
    /**
     * Within a run of related names the value usually steps by one, as abc_prepend_shortcut_label
     * 2131755035 is followed by abc_search_hint 2131755036. Nothing enforces that step, and later
     * entries skip numbers.
     */
    public static final int abc_search_hint = 2131755036;
    public static final int abc_searchview_description_clear = 2131755037;
    public static final int abc_searchview_description_query = 2131755038;
    public static final int abc_searchview_description_search = 2131755039;
    public static final int abc_searchview_description_submit = 2131755040;
    public static final int abc_searchview_description_voice = 2131755041;
    public static final int abc_shareactionprovider_share_with = 2131755042;
    public static final int abc_shareactionprovider_share_with_application = 2131755043;
    public static final int abc_toolbar_collapse_description = 2131755044;
    /**
     * about is 2131755045 and about_title is 2131755047, so 2131755046 is skipped. No field in
     * this class holds that number, so a reverse lookup of 2131755046 finds no name here.
     */
    public static final int about = 2131755045;
    public static final int about_title = 2131755047;
    public static final int acl_file = 2131755049;
    /**
     * The six aclupdate entries are contiguous, from 2131755050 to 2131755055, with acl_file just
     * before at 2131755049.
     */
    public static final int aclupdate = 2131755050;
    public static final int aclupdate_downloading = 2131755051;
    public static final int aclupdate_failed = 2131755052;
    public static final int aclupdate_successfully = 2131755053;
    public static final int aclupdate_summary = 2131755054;
    public static final int aclupdate_url_notset = 2131755055;
    /**
     * The nine action_ entries run without a gap from 2131755056 to 2131755064.
     */
    public static final int action_apply_all = 2131755056;
    public static final int action_export = 2131755057;
    public static final int action_export_err = 2131755058;
    public static final int action_export_msg = 2131755059;
    public static final int action_full_test = 2131755060;
    public static final int action_import = 2131755061;
    public static final int action_import_err = 2131755062;
    public static final int action_import_msg = 2131755063;
    public static final int action_sort = 2131755064;
    public static final int ad = 2131755065;
    public static final int ad_sdk_close = 2131755066;
    public static final int add = 2131755067;
    public static final int add_profile_dialog = 2131755068;
    public static final int add_profile_methods_manual_settings = 2131755069;
    public static final int add_profile_methods_scan_qr_code = 2131755070;
    public static final int add_profile_methods_ssr_sub = 2131755071;
    public static final int add_profile_nfc_hint = 2131755072;
    public static final int add_profile_nfc_hint_title = 2131755073;
    public static final int add_profile_scanner_permission_required = 2131755074;
    /**
     * allgroups at 2131755077 follows add_profile_scanner_permission_required at 2131755074,
     * leaving 2131755075 and 2131755076 without a name in this table.
     */
    public static final int allgroups = 2131755077;
    public static final int am_banner_test = 2131755078;
    public static final int am_banner_type_default = 2131755079;
    public static final int am_in_reward_test = 2131755080;
    public static final int am_in_test = 2131755081;
    public static final int am_native_adv_test = 2131755082;
    public static final int am_open_test = 2131755083;
    public static final int am_reward_test = 2131755084;
    public static final int androidx_startup = 2131755085;
    public static final int app_about_version = 2131755086;
    public static final int app_month = 2131755087;
    public static final int app_months = 2131755088;
    public static final int app_name = 2131755089;
    /**
     * app_name is 2131755089 and app_per is 2131755091, so 2131755090 is another unused slot.
     */
    public static final int app_per = 2131755091;
    public static final int app_week = 2131755092;
    public static final int app_year = 2131755093;
    public static final int appbar_scrolling_view_behavior = 2131755094;
    public static final int auto_connect = 2131755095;
    public static final int auto_connect_summary = 2131755096;
    /**
     * Blank final: it has no initializer here, and the static block gives it 2131755097. Because
     * it is not a constant variable, each reader fetches it from this class at run time. The first
     * such read triggers initialization of the class.
     */
    public static final int black_list;
    public static final int bottom_sheet_behavior = 2131755098;
    public static final int bottomsheet_action_expand_halfway = 2131755099;
    public static final int bypass_apps = 2131755100;
    public static final int channel_key = 2131755101;
    public static final int character_counter_content_description = 2131755102;
    public static final int character_counter_overflowed_content_description = 2131755103;
    public static final int character_counter_pattern = 2131755104;
    public static final int child_count_error = 2131755105;
    public static final int china_dns = 2131755106;
    public static final int china_dns_summary = 2131755107;
    public static final int chip_text = 2131755108;
    public static final int clear_text_end_icon_content_description = 2131755109;
    /**
     * close at 2131755111 follows clear_text_end_icon_content_description at 2131755109, skipping
     * 2131755110.
     */
    public static final int close = 2131755111;
    public static final int common_google_play_services_unknown_issue = 2131755112;
    public static final int connect = 2131755113;
    public static final int connected = 2131755114;
    public static final int connecting = 2131755115;
    public static final int connection_test_available = 2131755116;
    public static final int connection_test_error = 2131755117;
    public static final int connection_test_error_status_code = 2131755118;
    public static final int connection_test_fail = 2131755119;
    public static final int connection_test_pending = 2131755120;
    public static final int connection_test_testing = 2131755121;
    public static final int copy_url = 2131755122;
    public static final int corall_ad_json_keys = 2131755123;
    /**
     * define_AndroidIconics at 2131755125 follows corall_ad_json_keys at 2131755123, skipping
     * 2131755124. The capital A still sorts ahead of define_fastadapter because uppercase letters
     * order before lowercase ones.
     */
    public static final int define_AndroidIconics = 2131755125;
    public static final int define_fastadapter = 2131755126;
    public static final int define_materialdrawer = 2131755127;
    public static final int disconnecting = 2131755128;
    public static final int dns = 2131755129;
    public static final int dns_summary = 2131755130;
    public static final int dr = 2131755132;
    public static final int enc_method = 2131755133;
    public static final int error_icon_content_description = 2131755134;
    public static final int exposed_dropdown_menu_content_description = 2131755135;
    public static final int extra_time = 2131755136;
    public static final int fab_transformation_scrim_behavior = 2131755137;
    public static final int fab_transformation_sheet_behavior = 2131755138;
    public static final int fastadapter_lib_version = 2131755139;
    public static final int fb_banner_test = 2131755140;
    public static final int fb_banner_type_default = 2131755141;
    public static final int fb_in_test = 2131755142;
    public static final int fb_native_test = 2131755143;
    public static final int feature_cat = 2131755144;
    /**
     * Blank final assigned 2131755146 in the static block. That sits between feature_cat
     * 2131755144 and frontproxy_addr 2131755147, so 2131755145 stays unused.
     */
    public static final int forward_success;
    /**
     * The seven frontproxy_ entries run from 2131755147 to 2131755153. gotcha then jumps to
     * 2131755159, leaving six numbers, 2131755154 to 2131755158, without a name.
     */
    public static final int frontproxy_addr = 2131755147;
    public static final int frontproxy_enable = 2131755148;
    public static final int frontproxy_password = 2131755149;
    public static final int frontproxy_port = 2131755150;
    public static final int frontproxy_set = 2131755151;
    public static final int frontproxy_type = 2131755152;
    public static final int frontproxy_username = 2131755153;
    public static final int gotcha = 2131755159;
    public static final int group_name = 2131755160;
    /**
     * guide_str_1 through guide_str_8 map to 2131755161 through 2131755168, so guide_str_n equals
     * 2131755160 plus n. Code that computes an id from n this way relies on the run staying
     * contiguous, which nothing here enforces.
     */
    public static final int guide_str_1 = 2131755161;
    public static final int guide_str_2 = 2131755162;
    public static final int guide_str_3 = 2131755163;
    public static final int guide_str_4 = 2131755164;
    public static final int guide_str_5 = 2131755165;
    public static final int guide_str_6 = 2131755166;
    public static final int guide_str_7 = 2131755167;
    public static final int guide_str_8 = 2131755168;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755169;
    public static final int icon_content_description = 2131755170;
    public static final int iconics_lib_version = 2131755171;
    public static final int iconics_typeface_api_version = 2131755172;
    public static final int ignore_battery_optimization = 2131755173;
    public static final int ignore_battery_optimization_summary = 2131755174;
    /**
     * Blank final assigned 2131755175 in the static block, exactly between 2131755174 and
     * 2131755176. This deferred entry leaves no hole in the numbering.
     */
    public static final int invalid_server;
    public static final int ipv6 = 2131755176;
    public static final int ipv6_summary = 2131755177;
    public static final int item_view_role_description = 2131755178;
    /**
     * Three blocks of eleven library_ entries follow back to back. AndroidIconics uses 2131755179
     * to 2131755189, fastadapter 2131755190 to 2131755200, and materialdrawer 2131755201 to
     * 2131755211. Each block lists the same suffixes in the same order, so a suffix keeps its
     * offset from the block start. For example, _licenseId is start plus 7: 2131755186, 2131755197
     * and 2131755208.
     */
    public static final int library_AndroidIconics_author = 2131755179;
    public static final int library_AndroidIconics_authorWebsite = 2131755180;
    public static final int library_AndroidIconics_isOpenSource = 2131755181;
    public static final int library_AndroidIconics_libraryDescription = 2131755182;
    public static final int library_AndroidIconics_libraryName = 2131755183;
    public static final int library_AndroidIconics_libraryVersion = 2131755184;
    public static final int library_AndroidIconics_libraryWebsite = 2131755185;
    public static final int library_AndroidIconics_licenseId = 2131755186;
    public static final int library_AndroidIconics_owner = 2131755187;
    public static final int library_AndroidIconics_repositoryLink = 2131755188;
    public static final int library_AndroidIconics_year = 2131755189;
    public static final int library_fastadapter_author = 2131755190;
    public static final int library_fastadapter_authorWebsite = 2131755191;
    public static final int library_fastadapter_isOpenSource = 2131755192;
    public static final int library_fastadapter_libraryDescription = 2131755193;
    public static final int library_fastadapter_libraryName = 2131755194;
    public static final int library_fastadapter_libraryVersion = 2131755195;
    public static final int library_fastadapter_libraryWebsite = 2131755196;
    public static final int library_fastadapter_licenseId = 2131755197;
    public static final int library_fastadapter_owner = 2131755198;
    public static final int library_fastadapter_repositoryLink = 2131755199;
    public static final int library_fastadapter_year = 2131755200;
    public static final int library_materialdrawer_author = 2131755201;
    public static final int library_materialdrawer_authorWebsite = 2131755202;
    public static final int library_materialdrawer_isOpenSource = 2131755203;
    public static final int library_materialdrawer_libraryDescription = 2131755204;
    public static final int library_materialdrawer_libraryName = 2131755205;
    public static final int library_materialdrawer_libraryVersion = 2131755206;
    public static final int library_materialdrawer_libraryWebsite = 2131755207;
    public static final int library_materialdrawer_licenseId = 2131755208;
    public static final int library_materialdrawer_owner = 2131755209;
    public static final int library_materialdrawer_repositoryLink = 2131755210;
    public static final int library_materialdrawer_year = 2131755211;
    /**
     * loading at 2131755214 follows library_materialdrawer_year at 2131755211, skipping 2131755212
     * and 2131755213.
     */
    public static final int loading = 2131755214;
    public static final int material_clock_display_divider = 2131755215;
    public static final int material_clock_toggle_content_description = 2131755216;
    public static final int material_drawer_close = 2131755217;
    public static final int material_drawer_open = 2131755218;
    public static final int material_drawer_profile_content_description = 2131755219;
    public static final int material_hour_selection = 2131755220;
    public static final int material_hour_suffix = 2131755221;
    public static final int material_minute_selection = 2131755222;
    public static final int material_minute_suffix = 2131755223;
    /**
     * The five material_motion_easing_ entries run from 2131755224 to 2131755228.
     */
    public static final int material_motion_easing_accelerated = 2131755224;
    public static final int material_motion_easing_decelerated = 2131755225;
    public static final int material_motion_easing_emphasized = 2131755226;
    public static final int material_motion_easing_linear = 2131755227;
    public static final int material_motion_easing_standard = 2131755228;
    public static final int material_slider_range_end = 2131755229;
    public static final int material_slider_range_start = 2131755230;
    public static final int material_timepicker_am = 2131755231;
    public static final int material_timepicker_clock_mode_description = 2131755232;
    public static final int material_timepicker_hour = 2131755233;
    public static final int material_timepicker_minute = 2131755234;
    public static final int material_timepicker_pm = 2131755235;
    public static final int material_timepicker_select_time = 2131755236;
    public static final int material_timepicker_text_input_mode_description = 2131755237;
    /**
     * materialdrawer_lib_version (2131755238) sorts after every material_ name because the
     * underscore at the ninth character orders below the letter d.
     */
    public static final int materialdrawer_lib_version = 2131755238;
    public static final int method_unsafe = 2131755239;
    public static final int misc_cat = 2131755240;
    public static final int mp_banner_test = 2131755241;
    public static final int mp_in_test = 2131755242;
    public static final int mp_native_test = 2131755243;
    public static final int mp_reward_test = 2131755244;
    public static final int mtrl_badge_numberless_content_description = 2131755245;
    public static final int mtrl_chip_close_icon_content_description = 2131755246;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131755247;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755248;
    /**
     * The mtrl_picker_ run holds 31 entries from 2131755249 to 2131755279 with no gap, since
     * 2131755279 minus 2131755249 plus 1 gives 31.
     */
    public static final int mtrl_picker_a11y_next_month = 2131755249;
    public static final int mtrl_picker_a11y_prev_month = 2131755250;
    public static final int mtrl_picker_announce_current_selection = 2131755251;
    public static final int mtrl_picker_cancel = 2131755252;
    public static final int mtrl_picker_confirm = 2131755253;
    public static final int mtrl_picker_date_header_selected = 2131755254;
    public static final int mtrl_picker_date_header_title = 2131755255;
    public static final int mtrl_picker_date_header_unselected = 2131755256;
    public static final int mtrl_picker_day_of_week_column_header = 2131755257;
    public static final int mtrl_picker_invalid_format = 2131755258;
    public static final int mtrl_picker_invalid_format_example = 2131755259;
    public static final int mtrl_picker_invalid_format_use = 2131755260;
    public static final int mtrl_picker_invalid_range = 2131755261;
    public static final int mtrl_picker_navigate_to_year_description = 2131755262;
    public static final int mtrl_picker_out_of_range = 2131755263;
    public static final int mtrl_picker_range_header_only_end_selected = 2131755264;
    public static final int mtrl_picker_range_header_only_start_selected = 2131755265;
    public static final int mtrl_picker_range_header_selected = 2131755266;
    public static final int mtrl_picker_range_header_title = 2131755267;
    public static final int mtrl_picker_range_header_unselected = 2131755268;
    public static final int mtrl_picker_save = 2131755269;
    public static final int mtrl_picker_text_input_date_hint = 2131755270;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755271;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755272;
    public static final int mtrl_picker_text_input_day_abbr = 2131755273;
    public static final int mtrl_picker_text_input_month_abbr = 2131755274;
    public static final int mtrl_picker_text_input_year_abbr = 2131755275;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755276;
    public static final int mtrl_picker_toggle_to_day_selection = 2131755277;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131755278;
    public static final int mtrl_picker_toggle_to_year_selection = 2131755279;
    public static final int nav_about = 2131755280;
    public static final int nav_feed_back = 2131755281;
    public static final int no_connection = 2131755282;
    public static final int no_thank_you = 2131755283;
    public static final int obfs = 2131755284;
    public static final int obfs_param = 2131755285;
    public static final int obfs_param_summary = 2131755286;
    /**
     * The seven offline_ entries run from 2131755287 to 2131755293.
     */
    public static final int offline_notification_text = 2131755287;
    public static final int offline_notification_title = 2131755288;
    public static final int offline_opt_in_confirm = 2131755289;
    public static final int offline_opt_in_confirmation = 2131755290;
    public static final int offline_opt_in_decline = 2131755291;
    public static final int offline_opt_in_message = 2131755292;
    public static final int offline_opt_in_title = 2131755293;
    public static final int on = 2131755294;
    public static final int password_toggle_content_description = 2131755295;
    /**
     * The four path_password_ entries take 2131755296 through 2131755299, right after
     * password_toggle_content_description at 2131755295.
     */
    public static final int path_password_eye = 2131755296;
    public static final int path_password_eye_mask_strike_through = 2131755297;
    public static final int path_password_eye_mask_visible = 2131755298;
    public static final int path_password_strike_through = 2131755299;
    public static final int ping = 2131755300;
    public static final int port = 2131755301;
    public static final int port_summary = 2131755302;
    /**
     * profile_default at 2131755305 follows port_summary at 2131755302, skipping 2131755303 and
     * 2131755304.
     */
    public static final int profile_default = 2131755305;
    public static final int profile_manager_dialog = 2131755306;
    public static final int profile_manager_dialog_content = 2131755307;
    public static final int profile_name = 2131755308;
    public static final int profiles = 2131755309;
    /**
     * protocol at 2131755311 follows profiles at 2131755309, leaving 2131755310 unused.
     */
    public static final int protocol = 2131755311;
    public static final int protocol_param = 2131755312;
    public static final int protocol_param_summary = 2131755313;
    public static final int proxied_apps = 2131755314;
    public static final int proxied_apps_summary = 2131755315;
    public static final int proxy = 2131755316;
    public static final int proxy_cat = 2131755317;
    public static final int proxy_click = 2131755318;
    /**
     * Blank final assigned 2131755319 in the static block, filling the slot between proxy_click
     * 2131755318 and quick_switch 2131755320.
     */
    public static final int proxy_empty;
    public static final int quick_switch = 2131755320;
    public static final int quick_toggle = 2131755321;
    /**
     * Blank final whose value the static block supplies; its neighbours quick_toggle and received
     * sit at 2131755321 and 2131755324.
     */
    public static final int reboot_required;
    public static final int received = 2131755324;
    public static final int recovering = 2131755325;
    public static final int recovery = 2131755326;
    public static final int recovery_summary = 2131755327;
    /**
     * remote_port at 2131755329 follows recovery_summary at 2131755327, skipping 2131755328.
     */
    public static final int remote_port = 2131755329;
    public static final int remote_port_summary = 2131755330;
    public static final int route_list = 2131755331;
    public static final int s1 = 2131755332;
    public static final int s2 = 2131755333;
    public static final int s3 = 2131755334;
    public static final int s4 = 2131755335;
    public static final int s5 = 2131755336;
    public static final int s6 = 2131755337;
    public static final int s7 = 2131755338;
    public static final int search_menu_title = 2131755339;
    public static final int sent = 2131755340;
    /**
     * Blank final set in the static block. Its neighbours sent and share hold 2131755340 and
     * 2131755343.
     */
    public static final int service_failed;
    public static final int share = 2131755343;
    public static final int share_message = 2131755344;
    public static final int share_message_nfc_disabled = 2131755345;
    public static final int share_message_without_nfc = 2131755346;
    public static final int sitekey = 2131755347;
    public static final int sitekey_summary = 2131755348;
    /**
     * The eleven ssrsub_ entries run from 2131755350 to 2131755360. 2131755349 is unused after
     * sitekey_summary at 2131755348.
     */
    public static final int ssrsub_add = 2131755350;
    public static final int ssrsub_autoupdate_enable = 2131755351;
    public static final int ssrsub_error = 2131755352;
    public static final int ssrsub_list = 2131755353;
    public static final int ssrsub_ok = 2131755354;
    public static final int ssrsub_progres = 2131755355;
    public static final int ssrsub_progres_text = 2131755356;
    public static final int ssrsub_remove_tip = 2131755357;
    public static final int ssrsub_remove_tip_delete = 2131755358;
    public static final int ssrsub_remove_tip_direct = 2131755359;
    public static final int ssrsub_remove_tip_title = 2131755360;
    public static final int star_4_8 = 2131755361;
    public static final int start = 2131755362;
    public static final int start_service = 2131755363;
    public static final int start_service_default = 2131755364;
    public static final int stat = 2131755365;
    public static final int stat_profiles = 2131755366;
    /**
     * Blank final set in the static block. It sorts ahead of status_bar_notification_info_overflow
     * because the underscore after stat orders below the letter u.
     */
    public static final int stat_summary;
    public static final int status_bar_notification_info_overflow = 2131755368;
    public static final int stop = 2131755369;
    public static final int stop_service = 2131755370;
    public static final int stopping = 2131755371;
    public static final int sub_autoupdate_success = 2131755372;
    /**
     * tips_testing at 2131755375 follows sub_autoupdate_success at 2131755372, skipping 2131755373
     * and 2131755374.
     */
    public static final int tips_testing = 2131755375;
    public static final int toggle_service_state = 2131755376;
    /**
     * Blank final assigned in the static block. tt_00_00 right after it starts the tt_ run at
     * 2131755378.
     */
    public static final int traffic_summary;
    /**
     * The tt_ run has 123 entries. The first 88 go without a gap from 2131755378 to
     * tt_request_pb_error at 2131755465. After a skip of 2131755466 to 2131755468, the last 35
     * continue from tt_reward_feedback at 2131755469 to 2131755503.
     */
    public static final int tt_00_00 = 2131755378;
    public static final int tt_ad = 2131755379;
    public static final int tt_ad_clicked_text = 2131755380;
    public static final int tt_ad_close_text = 2131755381;
    public static final int tt_ad_data_error = 2131755382;
    public static final int tt_ad_is_closed = 2131755383;
    public static final int tt_ad_logo_txt = 2131755384;
    public static final int tt_ad_showed_text = 2131755385;
    public static final int tt_adslot_empty = 2131755386;
    public static final int tt_adslot_id_error = 2131755387;
    public static final int tt_adslot_size_empty = 2131755388;
    public static final int tt_adtype_not_match_rit = 2131755389;
    public static final int tt_app_empty = 2131755390;
    public static final int tt_app_name = 2131755391;
    public static final int tt_auto_play_cancel_text = 2131755392;
    public static final int tt_banner_ad_load_image_error = 2131755393;
    public static final int tt_cancel = 2131755394;
    public static final int tt_choose_language = 2131755395;
    public static final int tt_click_to_replay = 2131755396;
    public static final int tt_comment_num = 2131755397;
    public static final int tt_comment_num_backup = 2131755398;
    public static final int tt_comment_score = 2131755399;
    public static final int tt_confirm_download = 2131755400;
    public static final int tt_confirm_download_have_app_name = 2131755401;
    public static final int tt_content_type = 2131755402;
    public static final int tt_count_down_view = 2131755403;
    public static final int tt_dislike_header_tv_back = 2131755404;
    public static final int tt_dislike_header_tv_title = 2131755405;
    public static final int tt_error_access_method_pass = 2131755406;
    public static final int tt_error_ad_able_false_msg = 2131755407;
    public static final int tt_error_ad_sec_false_msg = 2131755408;
    public static final int tt_error_ad_type = 2131755409;
    public static final int tt_error_adtype_differ = 2131755410;
    public static final int tt_error_apk_sign_check_error = 2131755411;
    public static final int tt_error_code_adcount_error = 2131755412;
    public static final int tt_error_code_click_event_error = 2131755413;
    public static final int tt_error_image_size = 2131755414;
    public static final int tt_error_media_id = 2131755415;
    public static final int tt_error_media_type = 2131755416;
    public static final int tt_error_new_register_limit = 2131755417;
    public static final int tt_error_origin_ad_error = 2131755418;
    public static final int tt_error_package_name = 2131755419;
    public static final int tt_error_redirect = 2131755420;
    public static final int tt_error_request_invalid = 2131755421;
    public static final int tt_error_slot_id_app_id_differ = 2131755422;
    public static final int tt_error_splash_ad_type = 2131755423;
    public static final int tt_error_union_os_error = 2131755424;
    public static final int tt_error_union_sdk_too_old = 2131755425;
    public static final int tt_error_unknow = 2131755426;
    public static final int tt_error_verify_reward = 2131755427;
    public static final int tt_feedback_experience_text = 2131755428;
    public static final int tt_feedback_submit_text = 2131755429;
    public static final int tt_feedback_thank_text = 2131755430;
    public static final int tt_frequent_call_erroe = 2131755431;
    public static final int tt_full_screen_skip_tx = 2131755432;
    public static final int tt_get_reward = 2131755433;
    public static final int tt_init_setting_config_not_complete = 2131755434;
    public static final int tt_insert_ad_load_image_error = 2131755435;
    public static final int tt_label_cancel = 2131755436;
    public static final int tt_label_ok = 2131755437;
    public static final int tt_lack_android_manifest_configuration = 2131755438;
    public static final int tt_load_creative_icon_error = 2131755439;
    public static final int tt_load_creative_icon_response_error = 2131755440;
    public static final int tt_load_failed_text = 2131755441;
    public static final int tt_load_success_text = 2131755442;
    public static final int tt_msgPlayable = 2131755443;
    /**
     * Names sort by character code, so uppercase orders before the underscore and the underscore
     * before lowercase. That is why tt_negtiveBtnBtnText comes before tt_negtive_txt, and
     * tt_postiveBtnText and tt_postiveBtnTextPlayable come before tt_postive_txt.
     */
    public static final int tt_negtiveBtnBtnText = 2131755444;
    public static final int tt_negtive_txt = 2131755445;
    public static final int tt_net_error = 2131755446;
    public static final int tt_no_ad = 2131755447;
    public static final int tt_no_ad_parse = 2131755448;
    public static final int tt_no_network = 2131755449;
    public static final int tt_parse_fail = 2131755450;
    public static final int tt_permission_denied = 2131755451;
    public static final int tt_playable_btn_play = 2131755452;
    public static final int tt_postiveBtnText = 2131755453;
    public static final int tt_postiveBtnTextPlayable = 2131755454;
    public static final int tt_postive_txt = 2131755455;
    public static final int tt_reder_ad_load_timeout = 2131755456;
    public static final int tt_render_diff_template_invalid = 2131755457;
    public static final int tt_render_fail_meta_invalid = 2131755458;
    public static final int tt_render_fail_template_parse_error = 2131755459;
    public static final int tt_render_fail_timeout = 2131755460;
    public static final int tt_render_fail_unknown = 2131755461;
    public static final int tt_render_main_template_invalid = 2131755462;
    public static final int tt_render_render_parse_error = 2131755463;
    public static final int tt_request_body_error = 2131755464;
    public static final int tt_request_pb_error = 2131755465;
    public static final int tt_reward_feedback = 2131755469;
    public static final int tt_reward_msg = 2131755470;
    public static final int tt_reward_screen_skip_tx = 2131755471;
    public static final int tt_reward_video_show_error = 2131755472;
    public static final int tt_ror_code_show_event_error = 2131755473;
    public static final int tt_skip_ad_time_text = 2131755474;
    public static final int tt_splash_ad_load_image_error = 2131755475;
    public static final int tt_splash_cache_expired_error = 2131755476;
    public static final int tt_splash_cache_parse_error = 2131755477;
    public static final int tt_splash_not_have_cache_error = 2131755478;
    public static final int tt_splash_skip_tv = 2131755479;
    public static final int tt_sys_error = 2131755480;
    public static final int tt_template_load_fail = 2131755481;
    public static final int tt_tip = 2131755482;
    public static final int tt_toast_ad_on_rewarded = 2131755483;
    public static final int tt_toast_later_download = 2131755484;
    public static final int tt_toast_no_ad = 2131755485;
    public static final int tt_toast_start_loading = 2131755486;
    public static final int tt_toast_tiktok_ad_failed = 2131755487;
    public static final int tt_try_now = 2131755488;
    public static final int tt_txt_skip = 2131755489;
    public static final int tt_unlike = 2131755490;
    /**
     * A name that is a prefix of another sorts first, giving tt_video_bytesize, then
     * tt_video_bytesize_M, then tt_video_bytesize_MB at 2131755491 to 2131755493.
     */
    public static final int tt_video_bytesize = 2131755491;
    public static final int tt_video_bytesize_M = 2131755492;
    public static final int tt_video_bytesize_MB = 2131755493;
    public static final int tt_video_continue_play = 2131755494;
    public static final int tt_video_dial_phone = 2131755495;
    public static final int tt_video_download_apk = 2131755496;
    public static final int tt_video_mobile_go_detail = 2131755497;
    public static final int tt_video_retry_des = 2131755498;
    public static final int tt_video_retry_des_txt = 2131755499;
    public static final int tt_video_without_wifi_tips = 2131755500;
    public static final int tt_wap_empty = 2131755501;
    public static final int tt_web_title_default = 2131755502;
    public static final int tt_will_play = 2131755503;
    public static final int turn_on_nfc = 2131755504;
    public static final int udp_dns = 2131755505;
    public static final int udp_dns_summary = 2131755506;
    public static final int undo = 2131755507;
    public static final int upgrade_desc = 2131755508;
    public static final int vpn_error = 2131755509;
    public static final int wait = 2131755510;
    public static final int web_in_place_id = 2131755511;
    public static final int web_in_web_url = 2131755512;
    /**
     * 2131755513 is the largest value in the table and 2131755018 the smallest. Every value stays
     * positive and well below Integer.MAX_VALUE, 2147483647, so all fit in an int without
     * overflow.
     */
    public static final int yes_i_agree = 2131755513;

    // Assigned here so these ids are not inlined as compile-time constants.
    static {
        // Java requires each blank final to be assigned exactly once here. Dropping one of these
        // lines, or assigning the same field twice, fails to compile. The block runs once, when
        // the class is first initialized. Reading any of these eight fields triggers that, but
        // reading only the inline constants never does, since their values are already compiled
        // into the reader. 2131755097 lies between auto_connect_summary 2131755096 and
        // bottom_sheet_behavior 2131755098.
        black_list = 2131755097;
        // 2131755146 leaves 2131755145 as the only unused number between feature_cat and
        // frontproxy_addr.
        forward_success = 2131755146;
        invalid_server = 2131755175;
        // 2131755319 keeps proxy_click, proxy_empty and quick_switch consecutive at 2131755318,
        // 2131755319 and 2131755320.
        proxy_empty = 2131755319;
        // 2131755323 lies between quick_toggle 2131755321 and received 2131755324, so 2131755322
        // remains unused.
        reboot_required = 2131755323;
        // 2131755341 lies between sent 2131755340 and share 2131755343, leaving 2131755342 unused.
        service_failed = 2131755341;
        // 2131755367 fits exactly between stat_profiles 2131755366 and
        // status_bar_notification_info_overflow 2131755368.
        stat_summary = 2131755367;
        // 2131755377 fits exactly between toggle_service_state 2131755376 and tt_00_00 2131755378.
        traffic_summary = 2131755377;
    }

}
