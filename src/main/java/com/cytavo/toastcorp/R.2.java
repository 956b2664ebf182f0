package com.cytavo.toastcorp;

public final class R {

	public static final class drawable {

		public static final int chat_top_voice_bg = 0x7f0200e3;
		public static final int chat_voice_bg = 0x7f0200e4;
		public static final int chat_head_xxdpi = 0x7f0200c0;
		public static final int chat_photo_norxxdpi = 0x7f0200dd;
		public static final int chat_photo_prexxdpi = 0x7f0200de;
		public static final int chat_voice_bg_press = 0x7f0200e5;
		public static final int chat_message01_bg_normal = 0x7f0200d9;
		public static final int chat_message01_bg_pressed = 0x7f0200da;
		public static final int chat_message02_bg_normal = 0x7f0200db;
		public static final int chat_message02_bg_pressed = 0x7f0200dc;

		public static final int butten_yellow_normal = 0x7f0200aa;
		public static final int butten_yellow_pressed = 0x7f0200ab;
		public static final int button_nonclickable_selector = 0x7f0200ac;
		public static final int button_selector = 0x7f0200ad;
		public static final int button_selector2 = 0x7f0200ae;
		public static final int button_transparent = 0x7f0200af;
		public static final int button_yellow_normal = 0x7f0200b0;
		public static final int button_yellow_pressed = 0x7f0200b1;
		public static final int button_yellow_selector = 0x7f0200b2;
		public static final int cel = 0x7f0200b3;

		public static final int chat_bg1_xxdpi = 0x7f0200b4;
		public static final int chat_bg2_xxdpi = 0x7f0200b5;
		public static final int chat_bg3_xxdpi = 0x7f0200b6;
		public static final int chat_bg_bounced = 0x7f0200b7;
		public static final int chat_butten_talk_nor = 0x7f0200b8;
		public static final int chat_butten_talk_pre = 0x7f0200b9;
		public static final int chat_button_talk_selector = 0x7f0200ba;
		public static final int chat_expresssion_selector = 0x7f0200bb;
		public static final int chat_photo_selector = 0x7f0200df;
		public static final int chat_grey_nor = 0x7f0200bc;
		public static final int chat_grey_nor_r = 0x7f0200bd;
		public static final int chat_grey_pre = 0x7f0200be;
		public static final int chat_grey_pre_r = 0x7f0200bf;

		public static final int chat_icon01_nor_xxdpi = 0x7f0200c1;
		public static final int chat_icon02_pre_xxdpi = 0x7f0200c2;
		public static final int chat_icon2_bor_xxdpi = 0x7f0200c3;
		public static final int chat_icon2_pre_xxdpi = 0x7f0200c4;
		public static final int chat_icon3_nor_xxdpi = 0x7f0200c5;
		public static final int chat_icon3_pre_xxdpi = 0x7f0200c6;
		public static final int chat_icon_1_xxdpi = 0x7f0200c7;
		public static final int chat_icon_1_xxdpi_right = 0x7f0200c8;
		public static final int chat_icon_2_xxdpi = 0x7f0200c9;
		public static final int chat_icon_2_xxdpi_right = 0x7f0200ca;
		public static final int chat_icon_3_xxdpi = 0x7f0200cb;
		public static final int chat_icon_3_xxdpi_right = 0x7f0200cc;
		public static final int chat_icon_4_xxdpi = 0x7f0200cd;
		public static final int chat_icon_4_xxdpi_right = 0x7f0200ce;
		public static final int chat_icon_cancel = 0x7f0200cf;
		public static final int chat_icon_expression_normal = 0x7f0200d0;
		public static final int chat_icon_expression_press = 0x7f0200d1;
		public static final int chat_icon_text_normal = 0x7f0200d2;
		public static final int chat_icon_text_press = 0x7f0200d3;
		public static final int chat_icon_update = 0x7f0200d4;
		public static final int chat_icon_voice = 0x7f0200d5;
		public static final int chat_icon_voice_normal = 0x7f0200d6;
		public static final int chat_icon_voice_press = 0x7f0200d7;
		public static final int chat_icon_warn_xxdpi = 0x7f0200d8;
		public static final int chat_post_shape = 0x7f0200e0;

		public static final int chat_text_selector = 0x7f0200e1;
		public static final int chat_time_block = 0x7f0200e2;

		public static final int chat_voice_selector = 0x7f0200e6;
		public static final int chat_white_nor = 0x7f0200e7;
		public static final int chat_white_nor_r = 0x7f0200e8;
		public static final int chat_white_pre = 0x7f0200e9;
		public static final int chat_white_pre_r = 0x7f0200ea;
		public static final int chat_yellow_nor = 0x7f0200eb;
		public static final int chat_yellow_nor_r = 0x7f0200ec;
		public static final int chat_yellow_pre = 0x7f0200ed;
		public static final int chat_yellow_pre_r = 0x7f0200ee;

		public static final int check_false = 0x7f0200ef;
		public static final int check_true = 0x7f0200f0;
		public static final int check_version_icon = 0x7f0200f1;
		public static final int clear_button = 0x7f0200f2;
		public static final int comment = 0x7f0200f3;
		public static final int comment_bg_01 = 0x7f0200f4;
		public static final int comment_bg_02 = 0x7f0200f5;
		public static final int comment_bg_03 = 0x7f0200f6;
		public static final int comment_bg_04 = 0x7f0200f7;
		public static final int comment_bg_05 = 0x7f0200f8;
		public static final int comment_bg_06 = 0x7f0200f9;
		public static final int comment_bg_07 = 0x7f0200fa;
		public static final int comment_bg_08 = 0x7f0200fb;
		public static final int comment_bg_09 = 0x7f0200fc;
		public static final int comment_bg_10 = 0x7f0200fd;
		public static final int comment_bg_11 = 0x7f0200fe;
		public static final int comment_bg_12 = 0x7f0200ff;
		public static final int comment_bg_13 = 0x7f020100;
		public static final int comment_bg_14 = 0x7f020101;
		public static final int comment_bg_15 = 0x7f020102;
		public static final int comment_bg_16 = 0x7f020103;
		public static final int comment_bg_17 = 0x7f020104;
		public static final int comment_bg_18 = 0x7f020105;
		public static final int comment_bg_19 = 0x7f020106;
		public static final int comment_bg_20 = 0x7f020107;
		public static final int comment_bg_21 = 0x7f020108;
		public static final int comment_bg_22 = 0x7f020109;
		public static final int comment_bg_23 = 0x7f02010a;
		public static final int comment_bg_24 = 0x7f02010b;
		public static final int comment_bg_25 = 0x7f02010c;
		public static final int comment_bg_26 = 0x7f02010d;
		public static final int comment_bg_27 = 0x7f02010e;
		public static final int comment_bg_28 = 0x7f02010f;
		public static final int comment_bg_29 = 0x7f020110;
		public static final int comment_bg_30 = 0x7f020111;
		public static final int comment_cancel = 0x7f020112;
		public static final int comment_cannotsend = 0x7f020113;
		public static final int comment_grey = 0x7f020114;
		public static final int company_border_bg = 0x7f020115;
		public static final int company_send_default_bg = 0x7f020116;
		public static final int company_update_icon = 0x7f020117;
		public static final int compiler = 0x7f020118;
		public static final int conermark02 = 0x7f020119;
		public static final int confirm_dialog_load = 0x7f02011a;
		public static final int conormark03 = 0x7f02011b;
		public static final int cornermark01 = 0x7f02011c;
		public static final int count_large_warn_bg = 0x7f02011d;
		public static final int count_large_warn_bg_1 = 0x7f02011e;
		public static final int count_small_warn_bg = 0x7f02011f;
		public static final int default_ptr_flip = 0x7f020120;
		public static final int dis_gird_item_selector = 0x7f020121;
		public static final int downpic = 0x7f020122;
		public static final int face = 0x7f020123;
		public static final int face_add = 0x7f020124;
		public static final int face_bottom = 0x7f020125;
		public static final int face_tip = 0x7f020126;
		public static final int face_type_item = 0x7f020127;
		public static final int feature_point = 0x7f020128;
		public static final int feature_point_cur = 0x7f020129;
		public static final int feed_angle_left = 0x7f02012a;
		public static final int feed_angle_right = 0x7f02012b;
		public static final int feed_icon_comment_xxdpi = 0x7f02012c;
		public static final int feed_icon_faver_pre_xxdpi = 0x7f02012d;
		public static final int feed_icon_faver_xxdpi = 0x7f02012e;
		public static final int feed_icon_mail_morexxdpi = 0x7f02012f;
		public static final int feed_icon_mail_xxdpi = 0x7f020130;

		public static final int feed_icon_refresh_xxhdpi = 0x7f020131;
		public static final int feed_icon_share = 0x7f020132;
		public static final int feed_pre = 0x7f020133;
		public static final int find_nor = 0x7f020134;
		public static final int find_pre = 0x7f020135;
		public static final int follow_btn_normal = 0x7f020136;
		public static final int follow_btn_pressed = 0x7f020137;
		public static final int follow_btn_selector = 0x7f020138;
		public static final int followed_btn_normal = 0x7f020139;
		public static final int followed_btn_pressed = 0x7f02013a;
		public static final int followed_btn_selector = 0x7f02013b;
		public static final int frame_head = 0x7f02013c;
		public static final int frame_head_white = 0x7f02013d;
		public static final int gray_bottom = 0x7f02013e;
		public static final int greyline = 0x7f02013f;
		public static final int guid_btn_change = 0x7f020140;
		public static final int guidbottom = 0x7f020141;
		public static final int guidtop = 0x7f020142;
		public static final int head_default = 0x7f020143;
		public static final int header_border = 0x7f020144;
		public static final int hotbg = 0x7f020145;
		public static final int hotbg2 = 0x7f020146;
		public static final int ic_delete = 0x7f020147;
		public static final int icon_add = 0x7f020148;

		public static final int icon_app = 0x7f02014c;

		public static final int icon_add_pre_xxdpi = 0x7f020149;
		public static final int icon_addxxdpi = 0x7f02014a;

		public static final int icon_anquan = 0x7f02014b;

		public static final int icon_arrowxxdpi = 0x7f02014d;
		public static final int icon_avatar_male = 0x7f02014e;
		public static final int icon_back = 0x7f02014f;
		public static final int icon_back_grey = 0x7f020150;
		public static final int icon_back_pre_xxdpi = 0x7f020151;

		public static final int icon_changexxdpi = 0x7f020152;

		public static final int icon_choose = 0x7f020153;
		public static final int icon_clock = 0x7f020154;
		public static final int icon_close = 0x7f020155;

		public static final int icon_companxxdpi = 0x7f020156;

		public static final int icon_company_smallxxdpi = 0x7f020157;

		public static final int icon_delete = 0x7f020158;
		public static final int icon_face = 0x7f020159;
		public static final int icon_good_gray = 0x7f02015a;
		public static final int icon_good_normal = 0x7f02015b;
		public static final int icon_good_pressed = 0x7f02015c;
		public static final int icon_item_seach = 0x7f02015d;

		public static final int icon_job_greyxxdpi = 0x7f02015e;
		public static final int icon_job_smallxxdpi = 0x7f02015f;
		public static final int icon_jobxxdpi = 0x7f020160;

		public static final int icon_mail = 0x7f020161;

		public static final int icon_money_writexxdpi = 0x7f020162;
		public static final int icon_moneyxxdpi = 0x7f020163;
		public static final int icon_more = 0x7f020164;
		public static final int icon_more_pre_xxdpi = 0x7f020165;

		public static final int icon_phone = 0x7f020166;
		public static final int icon_progress_tip = 0x7f020167;
		public static final int icon_prompt = 0x7f020168;
		public static final int icon_prompt1 = 0x7f020169;
		public static final int icon_prompt2 = 0x7f02016a;
		public static final int icon_prompt3 = 0x7f02016b;
		public static final int icon_qq = 0x7f02016c;
		public static final int icon_qq_norxxdpi = 0x7f02016d;
		public static final int icon_qq_prexxdpi = 0x7f02016e;
		public static final int icon_questionxxdpi = 0x7f02016f;

		public static final int icon_salaryxxdpi = 0x7f020170;
		public static final int icon_save = 0x7f020171;
		public static final int icon_seach = 0x7f020172;
		public static final int icon_setting = 0x7f020173;

		public static final int icon_share = 0x7f020174;
		public static final int icon_share_pre_xxdpi = 0x7f020175;

		public static final int icon_student = 0x7f020176;
		public static final int icon_tip = 0x7f020177;

		public static final int icon_turnoffxxdpi = 0x7f020178;

		public static final int icon_tusi = 0x7f020179;
		public static final int icon_weibo = 0x7f02017a;

		public static final int icon_weibo_norxxdpi = 0x7f02017b;
		public static final int icon_weibo_prexxdpi = 0x7f02017c;

		public static final int icon_weixin_norxxdpi = 0x7f02017d;
		public static final int icon_weixin_prexxdpi = 0x7f02017e;

		public static final int icon_work = 0x7f02017f;
		public static final int imagebg = 0x7f020180;
		public static final int indicator_arrow = 0x7f020181;
		public static final int indicator_bg_bottom = 0x7f020182;
		public static final int indicator_bg_top = 0x7f020183;
		public static final int industry_fuwuye = 0x7f020184;
		public static final int industry_gaodengyuanxiao = 0x7f020185;
		public static final int industry_hulianwang = 0x7f020186;
		public static final int industry_jianzhufangdichan = 0x7f020187;
		public static final int industry_jiaoyupeixun = 0x7f020188;
		public static final int industry_jinrong = 0x7f020189;
		public static final int industry_maoyiwuliu = 0x7f02018a;
		public static final int industry_qita = 0x7f02018b;
		public static final int industry_wenhuachuanmei = 0x7f02018c;
		public static final int industry_xiaofeipin = 0x7f02018d;
		public static final int industry_yiliaoweisheng = 0x7f02018e;
		public static final int industry_zhizaogongye = 0x7f02018f;
		public static final int industry_zhuanyefuwu = 0x7f020190;
		public static final int input_background = 0x7f020191;
		public static final int input_box_change = 0x7f020192;
		public static final int input_box_change_toastdetailui = 0x7f020193;
		public static final int input_error_icon = 0x7f020194;
		public static final int inputbox_02_nor = 0x7f020195;
		public static final int inputbox_02_pre = 0x7f020196;
		public static final int inputbox_nor = 0x7f020197;
		public static final int inputbox_nor2 = 0x7f020198;
		public static final int inputbox_press = 0x7f020199;
		public static final int inputbox_press2 = 0x7f02019a;
		public static final int intercourse = 0x7f02019b;
		public static final int intercourse_click = 0x7f02019c;
		public static final int issue = 0x7f02019d;
		public static final int item_checkbox_checked = 0x7f02019e;
		public static final int item_checkbox_unchecked = 0x7f02019f;
		public static final int item_group_selector = 0x7f0201a0;
		public static final int item_search_checked_bg = 0x7f0201a1;
		public static final int item_search_normal_bg = 0x7f0201a2;
		public static final int item_selector = 0x7f0201a3;
		public static final int largerversion = 0x7f0201a4;
		public static final int list_arrow = 0x7f0201a5;
		public static final int list_bottom_logo = 0x7f0201a6;
		public static final int list_btn_reply = 0x7f0201a7;
		public static final int list_button = 0x7f0201a8;
		public static final int list_icon_history_xxdpi = 0x7f0201a9;
		public static final int list_icon_off_xxdpi = 0x7f0201aa;
		public static final int list_icon_seach_xxdpi = 0x7f0201ab;

		public static final int listview_divider = 0x7f0201ac;
		public static final int load_shadow9 = 0x7f0201ad;
		public static final int loading_down = 0x7f0201ae;
		public static final int loading_gif = 0x7f0201af;

		public static final int loading_image = 0x7f0201b0;

		public static final int login_guide_img1 = 0x7f0201b1;
		public static final int login_guide_img1_meitu = 0x7f0201b2;

		public static final int login_guide_img2 = 0x7f0201b3;
		public static final int login_guide_img2_meitu = 0x7f0201b4;
		public static final int login_guide_img3 = 0x7f0201b5;
		public static final int login_guide_img3_meitu = 0x7f0201b6;
		public static final int login_guide_img4 = 0x7f0201b7;
		public static final int login_guide_img4_meitu = 0x7f0201b8;

		public static final int logout_btn_normal = 0x7f0201b9;
		public static final int logout_btn_pressed = 0x7f0201ba;
		public static final int main_tab_discover_checked = 0x7f0201bb;
		public static final int main_tab_discover_normal = 0x7f0201bc;
		public static final int main_tab_discover_selector = 0x7f0201bd;
		public static final int main_tab_find_selector = 0x7f0201be;
		public static final int main_tab_my_checked = 0x7f0201bf;
		public static final int main_tab_my_normal = 0x7f0201c0;
		public static final int main_tab_my_selector = 0x7f0201c1;
		public static final int main_tab_toast_checked = 0x7f0201c6;
		public static final int main_tab_toast_normal = 0x7f0201c7;
		public static final int main_tab_toast_selector = 0x7f0201c8;

		public static final int main_tab_publish_selector = 0x7f0201c2;
		public static final int main_tab_settings_checked = 0x7f0201c3;
		public static final int main_tab_settings_normal = 0x7f0201c4;
		public static final int main_tab_settings_selector = 0x7f0201c5;
		public static final int mask = 0x7f0201c9;
		public static final int mask_down = 0x7f0201ca;
		public static final int mask_up = 0x7f0201cb;
		public static final int meitu_slash_face = 0x7f0201cc;
		public static final int meitu_slash_logo = 0x7f0201cd;
		public static final int message_bg_01 = 0x7f0201ce;
		public static final int message_bg_02 = 0x7f0201cf;
		public static final int message_bg_03 = 0x7f0201d0;
		public static final int message_bg_04 = 0x7f0201d1;
		public static final int message_bg_05 = 0x7f0201d2;
		public static final int message_bg_06 = 0x7f0201d3;
		public static final int message_bg_07 = 0x7f0201d4;
		public static final int message_bg_08 = 0x7f0201d5;
		public static final int message_bg_09 = 0x7f0201d6;
		public static final int message_bg_10 = 0x7f0201d7;
		public static final int message_bg_11 = 0x7f0201d8;
		public static final int message_bg_12 = 0x7f0201d9;
		public static final int message_bg_13 = 0x7f0201da;
		public static final int message_bg_14 = 0x7f0201db;
		public static final int message_bg_15 = 0x7f0201dc;
		public static final int message_bg_16 = 0x7f0201dd;
		public static final int message_bg_17 = 0x7f0201de;
		public static final int message_bg_18 = 0x7f0201df;
		public static final int message_bg_19 = 0x7f0201e0;
		public static final int message_bg_20 = 0x7f0201e1;
		public static final int message_bg_21 = 0x7f0201e2;
		public static final int message_bg_22 = 0x7f0201e3;
		public static final int message_bg_23 = 0x7f0201e4;
		public static final int message_bg_24 = 0x7f0201e5;
		public static final int message_bg_25 = 0x7f0201e6;
		public static final int message_bg_26 = 0x7f0201e7;
		public static final int message_bg_27 = 0x7f0201e8;
		public static final int message_bg_28 = 0x7f0201e9;
		public static final int message_bg_29 = 0x7f0201ea;
		public static final int message_bg_30 = 0x7f0201eb;
		public static final int message_read_bg = 0x7f0201ec;
		public static final int middle = 0x7f0201ed;
		public static final int mine_icon_message_xxdpi = 0x7f0201ee;
		public static final int more_xxdpi = 0x7f0201ef;
		public static final int my_comment_icon = 0x7f0201f0;
		public static final int my_company_house_icon = 0x7f0201f1;
		public static final int my_company_icon = 0x7f0201f2;
		public static final int my_follow_company_icon = 0x7f0201f3;
		public static final int my_industry_icon = 0x7f0201f4;
		public static final int my_industry_my = 0x7f0201f5;
		public static final int my_industry_select = 0x7f0201f6;
		public static final int my_message_icon = 0x7f0201f7;
		public static final int my_praise_icon = 0x7f0201f8;
		public static final int my_progressbar = 0x7f0201f9;
		public static final int my_send_icon = 0x7f0201fa;

		public static final int nav_icon_more_xxdpi = 0x7f0201fb;
		public static final int news_head_bg = 0x7f0201fc;
		public static final int news_name = 0x7f0201fd;
		public static final int next = 0x7f0201fe;
		public static final int normal = 0x7f0201ff;
		public static final int pattern = 0x7f020200;
		public static final int phone_assi_360 = 0x7f020201;
		public static final int phone_code_clickabel_bg = 0x7f020202;
		public static final int phone_code_unclickabel_bg = 0x7f020203;
		public static final int phone_input_bg = 0x7f020204;
		public static final int phone_login_nor = 0x7f020205;
		public static final int phone_login_pre = 0x7f020206;
		public static final int phone_tab_selector = 0x7f020207;
		public static final int photo_icon_pre_xxdpi = 0x7f020208;
		public static final int photo_shadow = 0x7f020209;
		public static final int photo_shadow9 = 0x7f02020a;
		public static final int progress_bar_drawable = 0x7f02020b;
		public static final int progress_dialog = 0x7f02020c;
		public static final int progress_dialog_middle = 0x7f02020d;
		public static final int pub_flash0 = 0x7f02020e;
		public static final int pub_flash1 = 0x7f02020f;
		public static final int pub_flash10 = 0x7f020210;
		public static final int pub_flash11 = 0x7f020211;
		public static final int pub_flash12 = 0x7f020212;
		public static final int pub_flash13 = 0x7f020213;
		public static final int pub_flash14 = 0x7f020214;
		public static final int pub_flash15 = 0x7f020215;
		public static final int pub_flash2 = 0x7f020216;
		public static final int pub_flash3 = 0x7f020217;
		public static final int pub_flash4 = 0x7f020218;
		public static final int pub_flash5 = 0x7f020219;
		public static final int pub_flash6 = 0x7f02021a;
		public static final int pub_flash7 = 0x7f02021b;
		public static final int pub_flash8 = 0x7f02021c;
		public static final int pub_flash9 = 0x7f02021d;
		public static final int pub_tip = 0x7f02021e;
		public static final int pub_tip_layer_bg = 0x7f02021f;
		public static final int push = 0x7f020220;

		public static final int qq_login_selector = 0x7f020221;

		public static final int release_icon_at_xxdpi = 0x7f020222;
		public static final int release_icon_carmera_xxdpi = 0x7f020223;
		public static final int release_icon_off_xxdpi = 0x7f020224;
		public static final int release_icon_preat_xxdpi = 0x7f020225;
		public static final int release_tag_at = 0x7f020226;

		public static final int repeat_icon = 0x7f020227;
		public static final int return_iv_touming = 0x7f020228;
		public static final int sawtooth = 0x7f020229;
		public static final int search = 0x7f02022a;
		public static final int search_bar_edit_normal = 0x7f02022b;
		public static final int search_bar_edit_pressed = 0x7f02022c;
		public static final int search_bg = 0x7f02022d;
		public static final int search_btn_click = 0x7f02022e;
		public static final int search_btn_unclick = 0x7f02022f;
		public static final int search_clear_normal = 0x7f020230;
		public static final int search_clear_pressed = 0x7f020231;
		public static final int search_clear_selector = 0x7f020232;
		public static final int search_contact = 0x7f020233;
		public static final int search_item_checkbox_selector = 0x7f020234;
		public static final int search_selector = 0x7f020235;
		public static final int secret_icon = 0x7f020236;

		public static final int selector_btn_salary_dialog_01 = 0x7f020237;
		public static final int selector_btn_salary_dialog_02 = 0x7f020238;
		public static final int selector_button_text_color = 0x7f020239;
		public static final int selector_career_talk_item = 0x7f02023a;
		public static final int selector_chat_received = 0x7f02023b;
		public static final int selector_chat_received_upgrade_hint = 0x7f02023c;

		public static final int selector_chat_sent = 0x7f02023d;

		public static final int selector_chat_sent_upgrade_hint = 0x7f02023e;

		public static final int selector_checkbox_contact = 0x7f02023f;
		public static final int selector_layout_salary_get_chance = 0x7f020240;
		public static final int selector_layout_salary_hot_company_item_01 = 0x7f020241;
		public static final int selector_layout_salary_hot_company_item_02 = 0x7f020242;
		public static final int selector_layout_salary_hot_company_item_03 = 0x7f020243;
		public static final int selector_layout_salary_hot_position_item_01 = 0x7f020244;
		public static final int selector_layout_salary_hot_position_item_02 = 0x7f020245;
		public static final int selector_layout_salary_hot_position_item_03 = 0x7f020246;
		public static final int selector_layout_salary_hot_position_item_04 = 0x7f020247;
		public static final int selector_layout_salary_hot_position_item_05 = 0x7f020248;
		public static final int selector_layout_salary_hot_position_item_06 = 0x7f020249;

	}
}
