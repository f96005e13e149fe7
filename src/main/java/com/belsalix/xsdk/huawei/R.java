package com.belsalix.xsdk.huawei;

public final class R {
	public final static class style {
		public static final int upsdkDlDialog = 0x7f0c0182;
	}

	public final static class string {
		public final static int upsdk_app_download_info_new = 0x7f0b014c;
		public final static int upsdk_ota_app_name = 0x7f0b0157;
		public final static int upsdk_ota_title = 0x7f0b015b;
		public final static int upsdk_ota_notify_updatebtn = 0x7f0b015a;
		public final static int upsdk_ota_cancel = 0x7f0b0158;
		public final static int upsdk_cancel = 0x7f0b014f;
		public final static int upsdk_install = 0x7f0b0155;
		public final static int upsdk_app_size = 0x7f0b014d;
		public final static int upsdk_app_version = 0x7f0b014e;
		public final static int upsdk_app_dl_installing = 0x7f0b014b;
		public final static int upsdk_third_app_dl_sure_cancel_download = 0x7f0b015f;
		public final static int upsdk_storage_utils = 0x7f0b015c;
		public final static int upsdk_third_app_dl_cancel_download_prompt_ex = 0x7f0b015d;
		public final static int upsdk_third_app_dl_install_failed = 0x7f0b015e;
		public final static int upsdk_updating = 0x7f0b0161;
		public final static int upsdk_ota_force_cancel_new = 0x7f0b0159;
		public final static int upsdk_update_check_no_new_version = 0x7f0b0160;
		public final static int upsdk_checking_update_prompt = 0x7f0b0150;
		public final static int upsdk_connect_server_fail_prompt_toast = 0x7f0b0152;
		public final static int upsdk_no_available_network_prompt_toast = 0x7f0b0156;
		public final static int upsdk_getting_message_fail_prompt_toast = 0x7f0b0154;
		public final static int upsdk_choice_update = 0x7f0b0151;
		public final static int upsdk_detail = 0x7f0b0153;
		public final static int c_buoycircle_appmarket_name = 0x7f0b0022;
		public final static int c_buoycircle_update_message_new = 0x7f0b0036;
		public final static int c_buoycircle_downloading_loading = 0x7f0b002b;
		public final static int c_buoycircle_checking = 0x7f0b0026;
		public final static int c_buoycircle_download_failure = 0x7f0b0028;
		public final static int c_buoycircle_download_retry = 0x7f0b002a;
		public final static int c_buoycircle_install = 0x7f0b0033;
		public final static int c_buoycircle_retry = 0x7f0b0035;
		public final static int c_buoycircle_hide_guide_title = 0x7f0b0032;
		public final static int c_buoycircle_hide_guide_content_nosensor = 0x7f0b002f;
		public final static int c_buoycircle_hide_guide_content_sensor = 0x7f0b0030;
		public final static int c_buoycircle_hide_guide_btn_confirm = 0x7f0b002e;
		public final static int c_buoycircle_auto_hide_notice = 0x7f0b0023;
		public final static int c_buoycircle_hide_guide_noremind = 0x7f0b0031;
		public final static int c_buoycircle_hide_guide_btn_cancel = 0x7f0b002d;
		public final static int c_buoycircle_floatwindow_click_fail_toast = 0x7f0b002c;
		public final static int c_buoycircle_download_no_space = 0x7f0b0029;
		public final static int c_buoycircle_abort_message = 0x7f0b0021;
		public final static int c_buoycircle_abort = 0x7f0b0020;
		public final static int c_buoycircle_confirm = 0x7f0b0027;
		public final static int c_buoycircle_cancel = 0x7f0b0024;
		public final static int c_buoycircle_check_failure = 0x7f0b0025;
		public final static int c_buoycircle_no = 0x7f0b0034;
		public final static int hms_game_login_notice = 0x7f0b0046;
		public final static int hms_gamebox_name = 0x7f0b0047;
		public final static int hms_push_channel = 0x7f0b004a;
		public final static int hms_bindfaildlg_message = 0x7f0b0039;
		public final static int hms_bindfaildlg_title = 0x7f0b003a;
		public final static int hms_abort_message = 0x7f0b0038;
		public final static int hms_checking = 0x7f0b003e;
		public final static int hms_update = 0x7f0b004c;
		public final static int hms_update_message_new = 0x7f0b004e;
		public final static int hms_downloading_loading = 0x7f0b0044;
		public final static int hms_update_message = 0x7f0b004d;
		public final static int hms_install_message = 0x7f0b0049;
		public final static int hms_retry = 0x7f0b004b;
		public final static int hms_check_no_update = 0x7f0b003d;
		public final static int hms_cancel = 0x7f0b003b;
		public final static int hms_install = 0x7f0b0048;
		public final static int hms_abort = 0x7f0b0037;
		public final static int hms_confirm = 0x7f0b003f;
		public final static int hms_downloading_new = 0x7f0b0045;
		public final static int hms_check_failure = 0x7f0b003c;
		public final static int hms_download_failure = 0x7f0b0040;
		public final static int hms_download_no_space = 0x7f0b0041;
		public final static int hms_download_retry = 0x7f0b0042;
		public final static int hms_downloading = 0x7f0b0043;
		public final static int hms_update_title = 0x7f0b004f;
	}

	public final static class layout {
		public static final int upsdk_app_dl_progress_dialog = 0x7f0a009f;
		public static final int upsdk_ota_update_view = 0x7f0a00a0;
		public static final int c_buoycircle_hide_notice = 0x7f0a001d;
		public static final int c_buoycircle_hide_guide_dialog = 0x7f0a001c;
		public static final int hms_game_top_async_login = 0x7f0a0020;
		public static final int hwpush_layout8 = 0x7f0a0026;
		public static final int hwpush_layout4 = 0x7f0a0024;
		public static final int hwpush_layout7 = 0x7f0a0025;
		public static final int hwpush_icons_layout = 0x7f0a0022;
		public static final int hwpush_buttons_layout = 0x7f0a0021;
		public static final int hwpush_layout2 = 0x7f0a0023;
		public static final int c_buoycircle_download_progress = 0x7f0a001b;
		public static final int c_buoycircle_window_small = 0x7f0a001e;
		public static final int hms_download_progress = 0x7f0a001f;
	}

	public final static class id {
		public static final int third_app_dl_progressbar = 0x7f0801e5;
		public static final int third_app_dl_progress_text = 0x7f0801e4;
		public static final int download_info_progress = 0x7f080041;
		public static final int third_app_warn_text = 0x7f0801e6;
		public static final int version_layout = 0x7f0801f5;
		public static final int version_textview = 0x7f0801f6;
		public static final int size_layout = 0x7f0800ad;
		public static final int appsize_textview = 0x7f08001f;
		public static final int allsize_textview = 0x7f08001d;
		public static final int divider = 0x7f080040;
		public static final int scroll_layout = 0x7f08009a;
		public static final int top_notice_text = 0x7f0801ef;
		public static final int top_notice_bg = 0x7f0801ee;
		public static final int game_id_buoy_hide_notice_view = 0x7f080052;
		public static final int game_id_buoy_hide_guide_text = 0x7f080050;
		public static final int game_id_buoy_hide_guide_gif = 0x7f08004e;
		public static final int game_id_buoy_hide_guide_remind = 0x7f08004f;
		public static final int game_id_buoy_hide_guide_checklayout = 0x7f08004d;
		public static final int game_id_buoy_hide_notice_bg = 0x7f080051;
		public static final int half_hide_small_icon = 0x7f080055;
		public static final int hms_progress_text = 0x7f080058;
		public static final int hms_progress_bar = 0x7f080057;
		public static final int hms_message_text = 0x7f080056;
		public static final int big_pic = 0x7f080023;
		public static final int progress_text = 0x7f08008d;
		public static final int progress_bar = 0x7f08008a;
		public static final int message_text = 0x7f080076;
		public static final int small_icon = 0x7f0800af;
		public static final int icon = 0x7f08005d;
		public static final int action = 0x7f080006;
		public static final int line3 = 0x7f08006b;
		public static final int linear_buttons = 0x7f08006c;
		public static final int linear_icons = 0x7f08006d;
		public static final int smallicon = 0x7f0800b1;
		public static final int name_layout = 0x7f08007b;
		public static final int name_textview = 0x7f08007c;
		public static final int small_btn = 0x7f0800ae;
		public static final int small_window_layout = 0x7f0800b0;
		public static final int title = 0x7f0801e9;
		public static final int login_notice_view = 0x7f080073;
		public static final int content_layout = 0x7f080036;
		public static final int content_textview = 0x7f080037;
		public static final int right_btn = 0x7f080091;
		public static final int text = 0x7f0801e0;
		public static final int status_bar_latest_event_content = 0x7f0801dc;
		public static final int cancel_bg = 0x7f08002d;
		public static final int cancel_imageview = 0x7f08002e;
		public static final int line1 = 0x7f08006a;
	}

	public final static class drawable {
		public static final int upsdk_third_download_bg = 0x7f07025b;
		public static final int upsdk_cancel_pressed_bg = 0x7f07025a;
		public static final int upsdk_btn_emphasis_normal_layer = 0x7f070257;
		public static final int upsdk_cancel_bg = 0x7f070258;
		public static final int upsdk_update_all_button = 0x7f07025c;
		public static final int upsdk_cancel_normal = 0x7f070259;
		public static final int c_buoycircle_hide_float_eye_off_gray = 0x7f070053;
		public static final int c_buoycircle_icon = 0x7f070058;
		public static final int c_buoycircle_hide_float_top = 0x7f070054;
		public static final int c_buoycircle_hide_shape_red = 0x7f070057;
		public static final int c_buoycircle_icon_normal = 0x7f070059;
		public static final int c_buoycircle_hide_shape = 0x7f070056;
		public static final int c_buoycircle_red_dot = 0x7f07005a;
		public static final int c_buoycircle_hide_guide = 0x7f070055;
	}

	public final static class dimen {
		public static final int margin_xs = 0x7f06005c;
		public static final int emui_master_body_2 = 0x7f060051;
		public static final int emui_master_subtitle = 0x7f060052;
		public static final int margin_l = 0x7f06005a;
		public static final int margin_m = 0x7f06005b;
	}

	public final static class color {
		public static final int emui_color_gray_7 = 0x7f05002c;
		public static final int emui_color_gray_1 = 0x7f05002a;
		public static final int upsdk_category_button_select_pressed = 0x7f0500b6;
		public static final int upsdk_white = 0x7f0500b7;
		public static final int emui_color_gray_10 = 0x7f05002b;
		public static final int upsdk_blue_text_007dff = 0x7f0500b5;
	}
}
