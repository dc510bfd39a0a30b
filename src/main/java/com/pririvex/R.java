package com.pririvex;

public final class R {
    public static final class anim {
        public static final int loading_magic_anim=0x7f040000;
        public static final int slide_left_in=0x7f040001;
        public static final int slide_left_out=0x7f040002;
        public static final int slide_right_in=0x7f040003;
        public static final int slide_right_out=0x7f040004;
    }
    public static final class attr {

        public static final int mode = 0x7f010000;
        public static final int viewAbove=0x7f010001;
        public static final int viewBehind=0x7f010002;
        public static final int behindOffset=0x7f010003;
        public static final int behindWidth=0x7f010004;
        public static final int behindScrollScale=0x7f010005;
        public static final int touchModeAbove = 0x7f010006;
        public static final int touchModeBehind = 0x7f010007;
        public static final int shadowDrawable = 0x7f010008;
        public static final int shadowWidth = 0x7f010009;
        public static final int fadeEnabled = 0x7f01000a;
        public static final int fadeDegree = 0x7f01000b;
        public static final int selectorEnabled = 0x7f01000c;
        public static final int selectorDrawable = 0x7f01000d;
    }
    public static final class color {

        public static final int white = 0x7f060000;

        public static final int pbg = 0x7f060001;

        public static final int black_real = 0x7f060002;

        public static final int white_qian = 0x7f060003;

        public static final int black_qian = 0x7f060004;

        public static final int black_rec_title = 0x7f060005;

        public static final int black = 0x7f060006;

        public static final int red = 0x7f060007;

        public static final int orange = 0x7f060008;

        public static final int brown = 0x7f060009;

        public static final int gray_time = 0x7f06000a;

        public static final int gray_hint = 0x7f06000b;

        public static final int gray_btn_text = 0x7f06000c;

        public static final int gray_btn_kuang = 0x7f06000d;

        public static final int gray = 0x7f06000e;

        public static final int gray_two = 0x7f06000f;

        public static final int gray_three = 0x7f060010;

        public static final int blue = 0x7f060011;

        public static final int card_line = 0x7f060012;

        public static final int card_bg = 0x7f060013;

        public static final int bg_main_item_dis = 0x7f060014;

        public static final int gray_update = 0x7f060015;

        public static final int line_color = 0x7f060016;

        public static final int contact_gray = 0x7f060017;

        public static final int line = 0x7f060018;

        public static final int bg_gray = 0x7f060019;

        public static final int shouye_bg = 0x7f06001a;

        public static final int green = 0x7f06001b;

        public static final int shouye_line = 0x7f06001c;

        public static final int shouye_line_b = 0x7f06001d;

        public static final int hongbao = 0x7f06001e;
    }

    public static final class drawable {
        public static final int bg = 0x7f0200a3;
        public static final int app_logo=0x7f020000;
        public static final int bg_chakan=0x7f020001;
        public static final int bg_countdown=0x7f020002;
        public static final int bg_gray=0x7f020003;
        public static final int bg_kuang_gray=0x7f020004;
        public static final int bg_kuang_gray_search=0x7f020005;
        public static final int bg_matching_up=0x7f020006;
        public static final int btn_add_down=0x7f020007;
        public static final int btn_add_grey=0x7f020008;
        public static final int btn_add_up=0x7f020009;
        public static final int btn_call_down=0x7f02000a;
        public static final int btn_call_up=0x7f02000b;
        public static final int btn_chakan_down=0x7f02000c;
        public static final int btn_chakan_up=0x7f02000d;
        public static final int btn_clean=0x7f02000e;
        public static final int btn_hot_down=0x7f02000f;
        public static final int btn_hot_up=0x7f020010;
        public static final int btn_kuang_red=0x7f020011;
        public static final int btn_red_down=0x7f020012;
        public static final int btn_red_up=0x7f020013;
        public static final int btn_reduce_down=0x7f020014;
        public static final int btn_reduce_grey=0x7f020015;
        public static final int btn_reduce_up=0x7f020016;
        public static final int btn_search2_down=0x7f020017;
        public static final int btn_search2_up=0x7f020018;
        public static final int btn_search_down=0x7f020019;
        public static final int btn_search_up=0x7f02001a;
        public static final int btn_selector_call=0x7f02001b;
        public static final int btn_selector_clear=0x7f02001c;
        public static final int btn_selector_hot=0x7f02001d;
        public static final int btn_selector_living=0x7f02001e;
        public static final int btn_selector_mine=0x7f02001f;
        public static final int btn_selector_search=0x7f020020;
        public static final int btn_selector_search2=0x7f020021;
        public static final int btn_yanzheng_down=0x7f020022;
        public static final int btn_yanzheng_up=0x7f020023;
        public static final int cb_list_selector=0x7f020024;
        public static final int chakanall__btn_selector=0x7f020025;
        public static final int checkbox_dx=0x7f020026;
        public static final int chickbox_off=0x7f020027;
        public static final int chickbox_on=0x7f020028;
        public static final int emptypage_all=0x7f020029;
        public static final int emptypage_gift=0x7f02002a;
        public static final int emptypage_weifukuan=0x7f02002b;
        public static final int emptypage_weixiaofei=0x7f02002c;
        public static final int emptypage_yituikuan=0x7f02002d;
        public static final int emptypage_yiwanchen=0x7f02002e;
        public static final int ic_launcher=0x7f02002f;
        public static final int icon_aboutus_off=0x7f020030;
        public static final int icon_aboutus_on=0x7f020031;
        public static final int icon_address=0x7f020032;
        public static final int icon_all_down=0x7f020033;
        public static final int icon_all_up=0x7f020034;
        public static final int icon_back=0x7f020035;
        public static final int icon_captcha=0x7f020036;
        public static final int icon_clean_up=0x7f020037;
        public static final int icon_collection_down=0x7f020038;
        public static final int icon_collection_up=0x7f020039;
        public static final int icon_distance=0x7f02003a;
        public static final int icon_duigou=0x7f02003b;
        public static final int icon_feedback_off=0x7f02003c;
        public static final int icon_feedback_on=0x7f02003d;
        public static final int icon_food=0x7f02003e;
        public static final int icon_food_down=0x7f02003f;
        public static final int icon_food_up=0x7f020040;
        public static final int icon_heart=0x7f020041;
        public static final int icon_jump=0x7f020042;
        public static final int icon_leisure_down=0x7f020043;
        public static final int icon_leisure_up=0x7f020044;
        public static final int icon_list=0x7f020045;
        public static final int icon_meishia=0x7f020046;
        public static final int icon_mygift_off=0x7f020047;
        public static final int icon_mygift_on=0x7f020048;
        public static final int icon_myorder_off=0x7f020049;
        public static final int icon_myorder_on=0x7f02004a;
        public static final int icon_new_down=0x7f02004b;
        public static final int icon_new_up=0x7f02004c;
        public static final int icon_other_down=0x7f02004d;
        public static final int icon_other_up=0x7f02004e;
        public static final int icon_password=0x7f02004f;
        public static final int icon_phonecode=0x7f020050;
        public static final int icon_pic=0x7f020051;
        public static final int icon_search=0x7f020052;
        public static final int icon_search2=0x7f020053;
        public static final int icon_selected=0x7f020054;
        public static final int icon_share=0x7f020055;
        public static final int icon_top=0x7f020056;
        public static final int icon_tuijian=0x7f020057;
        public static final int icon_update_off=0x7f020058;
        public static final int icon_update_on=0x7f020059;
        public static final int icon_username=0x7f02005a;
        public static final int icon_xiuxian=0x7f02005b;
        public static final int inputbox=0x7f02005c;
        public static final int inputbox_search=0x7f02005d;
        public static final int inputboxtwo=0x7f02005e;
        public static final int loading=0x7f02005f;
        public static final int loading0001=0x7f020060;
        public static final int loading0002=0x7f020061;
        public static final int loading0003=0x7f020062;
        public static final int loading0004=0x7f020063;
        public static final int loading0005=0x7f020064;
        public static final int loading0006=0x7f020065;
        public static final int loading0007=0x7f020066;
        public static final int loading0008=0x7f020067;
        public static final int loading0009=0x7f020068;
        public static final int loading0010=0x7f020069;
        public static final int loading0011=0x7f02006a;
        public static final int loading0012=0x7f02006b;
        public static final int loading0013=0x7f02006c;
        public static final int loading0014=0x7f02006d;
        public static final int loading0015=0x7f02006e;
        public static final int loading0016=0x7f02006f;
        public static final int loading0017=0x7f020070;
        public static final int loading0018=0x7f020071;
        public static final int loading0019=0x7f020072;
        public static final int loading0020=0x7f020073;
        public static final int loading0021=0x7f020074;
        public static final int loading0022=0x7f020075;
        public static final int loading0023=0x7f020076;
        public static final int loading0024=0x7f020077;
        public static final int msp_demo_title=0x7f020078;
        public static final int msp_demo_title_bg=0x7f020079;
        public static final int note__verify_selector=0x7f02007a;
        public static final int pic_chenggong=0x7f02007b;
        public static final int pic_hongbao_off=0x7f02007c;
        public static final int pic_hongbao_on=0x7f02007d;
        public static final int pic_logo=0x7f02007e;
        public static final int pic_logo_loading=0x7f02007f;
        public static final int pic_notloaded_l=0x7f020080;
        public static final int pic_notloaded_xl=0x7f020081;
        public static final int pic_red=0x7f020082;
        public static final int pic_weizhifu=0x7f020083;
        public static final int pic_zhifubao=0x7f020084;
        public static final int progressbar_xml=0x7f020085;
        public static final int room_rating_bar=0x7f020086;
        public static final int room_rating_bar_item=0x7f020087;
        public static final int search_kongye=0x7f020088;
        public static final int star_off=0x7f020089;
        public static final int star_off_item=0x7f02008a;
        public static final int star_offf=0x7f02008b;
        public static final int star_on=0x7f02008c;
        public static final int star_on_item=0x7f02008d;
        public static final int star_onw=0x7f02008e;
        public static final int submitindent__btn_selector=0x7f02008f;
        public static final int submitindent_selector_addbtn=0x7f020090;
        public static final int submitindent_selector_subtractbtn=0x7f020091;
        public static final int tabbar_shenghuoquan_down=0x7f020092;
        public static final int tabbar_shenghuoquan_up=0x7f020093;
        public static final int tabbar_wode_down=0x7f020094;
        public static final int tabbar_wode_up=0x7f020095;
        public static final int tag_1=0x7f020096;
        public static final int tag_2=0x7f020097;
        public static final int tag_3=0x7f020098;
        public static final int tishizujian=0x7f020099;
        public static final int yanzheng_dx=0x7f02009a;
        public static final int z_arrow_down=0x7f02009b;
        public static final int z_arrow_up=0x7f02009c;
        public static final int transparent=0x7f02009d;
        public static final int transgray=0x7f02009e;
        public static final int trans_white_bg=0x7f02009f;
        public static final int trans_white_note_bg=0x7f0200a0;
        public static final int trans_black = 0x7f0200a1;
        public static final int transparent_black=0x7f0200a2;
    }

    public static final class string {

        public static final int action_settings = 0x7f080001;

        public static final int app_name = 0x7f080000;

        public static final int hello_world = 0x7f080002;

        public static final int tab1 = 0x7f080003;

        public static final int tab2 = 0x7f080004;

        public static final int search = 0x7f080005;

        public static final int tip_pic_scan = 0x7f080007;

        public static final int getting_access_token = 0x7f080008;
        
        public static final int getting_prepayid = 0x7f080009;

        public static final int get_prepayid_succ = 0x7f08000a;

        public static final int get_prepayid_fail = 0x7f08000b;

        public static final int get_access_token_succ = 0x7f08000c;

        public static final int get_access_token_fail = 0x7f08000d;

        public static final int app_tip = 0x7f080006;

        public static final int network_anomaly = 0x7f08000e;

        public static final int network_anomaly_cate = 0x7f08000f;

        public static final int login_anomaly = 0x7f080010;

        public static final int hint_search_hont = 0x7f080011;

        public static final int ple_input_hongbao_active_key = 0x7f080012;

        public static final int ple_input_search = 0x7f080013;

        public static final int hongbao_active_error_hint = 0x7f080014;

        public static final int hongbao_rule = 0x7f080015;

        public static final int head_down_refresh = 0x7f080016;

        public static final int head_last_updated = 0x7f080017;

        public static final int head_unfix_refresh = 0x7f080018;

        public static final int head_refreshing = 0x7f080019;

        public static final int head_nearest_updated = 0x7f08001a;

        public static final int loading = 0x7f08001b;

        public static final int pay_result_callback_msg = 0x7f08001c;

        public static final int hongbao_question1 = 0x7f08001d;

        public static final int hongbao_question2 = 0x7f08001e;

        public static final int hongbao_question3 = 0x7f08001f;

        public static final int hongbao_question4 = 0x7f080020;

        public static final int hongbao_question5 = 0x7f080021;

        public static final int refund_success = 0x7f080022;
    }

    public static final class id {
        public static final int accounts_login_tv = 0x7f0500cb;
        public static final int action_settings = 0x7f050152;
        public static final int activity_home_link_picture_item_image = 0x7f0500a5;
        public static final int add = 0x7f0500b9;
        public static final int backorders_listview = 0x7f050117;
        public static final int banbeng = 0x7f050006;
        public static final int bands_content = 0x7f050009;
        public static final int bands_listview = 0x7f050008;
        public static final int btnMyorderall = 0x7f050049;
        public static final int btnMyorderbackorders = 0x7f05004d;
        public static final int btnMyordernot = 0x7f05004b;
        public static final int btnMyorderoffstocks = 0x7f05004c;
        public static final int btnMyorderunpaid = 0x7f05004a;
        public static final int btn_apply_refund = 0x7f0500af;
        public static final int btn_back_order = 0x7f0500b4;
        public static final int btn_buy = 0x7f050096;
        public static final int btn_header_left = 0x7f0500ef;
        public static final int btn_header_right = 0x7f0500f0;
        public static final int btn_header_search_content = 0x7f0500f3;
        public static final int btn_hongbao_active = 0x7f050040;
        public static final int btn_myorderall_pay = 0x7f050056;
        public static final int btn_order_back_money = 0x7f05009f;
        public static final int btn_product_buy = 0x7f0500d9;
        public static final int btn_product_search = 0x7f0500e4;
        public static final int btn_register = 0x7f05013e;
        public static final int buy = 0x7f050063;
        public static final int cb_label_choose = 0x7f0500b1;
        public static final int changeNumberVerify_title = 0x7f0500da;
        public static final int change_number_EditText = 0x7f0500db;
        public static final int change_number_verify_EditText = 0x7f0500de;
        public static final int change_submit_btn = 0x7f0500dc;
        public static final int child_lay = 0x7f050135;
        public static final int childcategory = 0x7f050136;
        public static final int city = 0x7f05000a;
        public static final int cursor = 0x7f05004f;
        public static final int dj_login = 0x7f050101;
        public static final int eva_linearlayout = 0x7f05000e;
        public static final int evaliatet_rb = 0x7f050010;
        public static final int evaluate_announce_edittext = 0x7f050014;
        public static final int evaluate_announce_ratingbar = 0x7f050013;
        public static final int evaluate_announce_title = 0x7f050007;
        public static final int evaluate_content_item = 0x7f050018;
        public static final int evaluate_listview = 0x7f050012;
        public static final int evaluate_time_item = 0x7f050016;
        public static final int evaluate_title = 0x7f05000d;
        public static final int evaluate_username = 0x7f050015;
        public static final int exit_btn = 0x7f050126;
        public static final int feedback_editText_size = 0x7f05001e;
        public static final int feedback_edittext = 0x7f05001d;
        public static final int feedback_title = 0x7f050005;
        public static final int fl_activity_main_fragment = 0x7f050044;
        public static final int fullscreen = 0x7f050003;
        public static final int gv_fragment_living_categories = 0x7f0500e6;
        public static final int gv_product_info_modify_categories = 0x7f0500aa;
        public static final int id_drawerLayout = 0x7f050043;
        public static final int id_right_menu = 0x7f050047;
        public static final int image_all = 0x7f050114;
        public static final int image_backorders = 0x7f050116;
        public static final int image_not = 0x7f050118;
        public static final int image_offstocks = 0x7f05011a;
        public static final int image_unpaid = 0x7f05011c;
        public static final int imagebutton = 0x7f05012f;
        public static final int img_myorderall = 0x7f050051;
        public static final int iv = 0x7f05010a;
        public static final int iv1 = 0x7f050020;
        public static final int iv12 = 0x7f050076;
        public static final int iv2 = 0x7f050027;
        public static final int iv3 = 0x7f050024;
        public static final int iv4 = 0x7f050079;
        public static final int iv5 = 0x7f05007d;
        public static final int iv6 = 0x7f05007f;
        public static final int iv7 = 0x7f050081;
        public static final int iv8 = 0x7f05008b;
        public static final int iv9 = 0x7f05008e;
        public static final int iv_4 = 0x7f05010f;
        public static final int iv_5 = 0x7f050111;
        public static final int iv_dingdan = 0x7f050105;
        public static final int iv_feedback = 0x7f05010c;
        public static final int iv_foods_sort_text = 0x7f0500b0;
        public static final int iv_foods_type_pic = 0x7f050036;
        public static final int iv_foods_type_text = 0x7f050137;
        public static final int iv_head_arrow = 0x7f0500eb;
        public static final int iv_hongbao = 0x7f050108;
        public static final int iv_img_foods = 0x7f05002c;
        public static final int iv_img_hongbao = 0x7f05003a;
        public static final int iv_living_view = 0x7f050045;
        public static final int iv_loading = 0x7f050042;
        public static final int iv_loading_anim = 0x7f0500f8;
        public static final int iv_mine_view = 0x7f050046;
        public static final int iv_product_list_null = 0x7f050029;
        public static final int iv_product_pic = 0x7f050062;
        public static final int iv_prop = 0x7f050065;
        public static final int iv_shop_tel = 0x7f050077;
        public static final int iv_ticket = 0x7f050098;
        public static final int iv_tishi = 0x7f0500b2;
        public static final int iv_toast = 0x7f05014f;
        public static final int iv_zhifubao = 0x7f05005d;
        public static final int left = 0x7f050000;
        public static final int ll_buy_timeleft = 0x7f050094;
        public static final int ll_category = 0x7f050133;
        public static final int ll_foods_sort = 0x7f050130;
        public static final int ll_loading_anim = 0x7f0500f7;
        public static final int ll_login = 0x7f0500c9;
        public static final int ll_product_hint = 0x7f0500ab;
        public static final int ll_product_label = 0x7f0500a9;
        public static final int ll_toast = 0x7f05014e;
        public static final int loading = 0x7f0500e8;
        public static final int loading_bar = 0x7f0500e9;
        public static final int login_btn = 0x7f0500fc;
        public static final int login_rl = 0x7f0500ff;
        public static final int login_title = 0x7f0500f9;
        public static final int lv_foods = 0x7f050028;
        public static final int lv_foods_sort = 0x7f050131;
        public static final int lv_goods_label = 0x7f0500ae;
        public static final int lv_hongbao_list = 0x7f05003e;
        public static final int lv_mainfoods = 0x7f0500e7;
        public static final int lv_product_search = 0x7f0500ac;
        public static final int lv_shop_other_list = 0x7f05008f;
        public static final int lv_shop_ticket_no = 0x7f05009d;
        public static final int main = 0x7f050132;
        public static final int margin = 0x7f050002;
        public static final int mobile_EditText = 0x7f050149;
        public static final int more_btn = 0x7f050113;
        public static final int more_btn_LL = 0x7f050112;
        public static final int my_animation = 0x7f050151;
        public static final int myorder_content_zone = 0x7f05004e;
        public static final int myorder_title = 0x7f050048;
        public static final int myorderall_listview = 0x7f050115;
        public static final int myordernot_listview = 0x7f050119;
        public static final int myorderoffstocks_listview = 0x7f05011b;
        public static final int myorderunpaid_listview = 0x7f05011d;
        public static final int new_password = 0x7f05012a;
        public static final int next = 0x7f05000c;
        public static final int nickname = 0x7f05012e;
        public static final int nickname_left = 0x7f050103;
        public static final int no_btn = 0x7f0500fe;
        public static final int number = 0x7f0500ba;
        public static final int ok_btn = 0x7f05005e;
        public static final int op = 0x7f0500c5;
        public static final int page_text = 0x7f0500a7;
        public static final int parent_layout = 0x7f05005f;
        public static final int password_EditText = 0x7f0500fb;
        public static final int password_register = 0x7f05013b;
        public static final int pay = 0x7f050120;
        public static final int pay_foodsname = 0x7f05005a;
        public static final int pay_numberTV = 0x7f05005b;
        public static final int pay_rental = 0x7f05005c;
        public static final int pb_head = 0x7f0500ec;
        public static final int personal_name = 0x7f050153;
        public static final int personal_paw = 0x7f050122;
        public static final int personal_phone = 0x7f050125;
        public static final int pic_password = 0x7f050128;
        public static final int product_price = 0x7f05011f;
        public static final int product_subject = 0x7f05011e;
        public static final int progress = 0x7f050138;
        public static final int progressbar = 0x7f0500f6;
        public static final int r_aboutus = 0x7f050110;
        public static final int r_checkupdate = 0x7f05010e;
        public static final int r_feedback = 0x7f05010b;
        public static final int r_mypay = 0x7f050104;
        public static final int r_nickname_left = 0x7f050102;
        public static final int r_personal_name = 0x7f050154;
        public static final int r_personal_phone = 0x7f050124;
        public static final int r_personal_pwd = 0x7f050121;
        public static final int r_redpacket = 0x7f050107;
        public static final int rb_product_evaluate = 0x7f050068;
        public static final int register_xieyi = 0x7f050140;
        public static final int retrievepassword_title = 0x7f050141;
        public static final int retype = 0x7f05012d;
        public static final int right = 0x7f050001;
        public static final int rl = 0x7f0500d3;
        public static final int rl1 = 0x7f0500a6;
        public static final int rl_curprice = 0x7f0500d7;
        public static final int rl_des = 0x7f05007b;
        public static final int rl_food_item = 0x7f05002a;
        public static final int rl_food_item_img_foods = 0x7f05002b;
        public static final int rl_foods_content = 0x7f05002f;
        public static final int rl_foods_name = 0x7f05002d;
        public static final int rl_foods_price = 0x7f050031;
        public static final int rl_foods_type = 0x7f050021;
        public static final int rl_header = 0x7f05001f;
        public static final int rl_hongbao_active = 0x7f05003f;
        public static final int rl_hongbao_item_img_foods = 0x7f050039;
        public static final int rl_hongbao_sub = 0x7f0500bf;
        public static final int rl_image = 0x7f0500f4;
        public static final int rl_living_view = 0x7f050022;
        public static final int rl_loading = 0x7f050041;
        public static final int rl_lowprice = 0x7f0500d4;
        public static final int rl_my_view = 0x7f050025;
        public static final int rl_op = 0x7f0500c4;
        public static final int rl_product_evaluate = 0x7f050067;
        public static final int rl_product_order_usertime = 0x7f050099;
        public static final int rl_product_type = 0x7f0500e5;
        public static final int rl_scan_pic = 0x7f050061;
        public static final int rl_shop = 0x7f05006b;
        public static final int rl_shop_add = 0x7f05006d;
        public static final int rl_shop_add_info = 0x7f05006e;
        public static final int rl_shop_buy_validity = 0x7f050083;
        public static final int rl_shop_buyinfo = 0x7f050082;
        public static final int rl_shop_buyinfo_hint = 0x7f050080;
        public static final int rl_shop_discript = 0x7f05007a;
        public static final int rl_shop_infos = 0x7f05006a;
        public static final int rl_shop_other = 0x7f050078;
        public static final int rl_shop_other_product = 0x7f05008c;
        public static final int rl_shop_other_product_hint = 0x7f05008d;
        public static final int rl_tel = 0x7f050075;
        public static final int rl_ticket_info = 0x7f050097;
        public static final int rl_ticket_list = 0x7f05009c;
        public static final int rl_use_time = 0x7f050086;
        public static final int room_ratingbar_item = 0x7f050017;
        public static final int rootcategory = 0x7f050134;
        public static final int rr = 0x7f05001c;
        public static final int rrr = 0x7f0500e1;
        public static final int rrrr = 0x7f05012b;
        public static final int rtp_newpwd = 0x7f050146;
        public static final int rtp_newpwdtest = 0x7f050147;
        public static final int rtp_nextbtn = 0x7f050145;
        public static final int rtp_phoneText = 0x7f050142;
        public static final int rtp_pwdf = 0x7f0500fd;
        public static final int rtp_submit_btn = 0x7f050148;
        public static final int rtp_verification_Text = 0x7f050143;
        public static final int rtp_verification_btn = 0x7f050144;
        public static final int rv_head_content = 0x7f0500ea;
        public static final int sb_StandbyTV = 0x7f0500be;
        public static final int sb_hongbaoTV = 0x7f0500c0;
        public static final int sb_opEdittext = 0x7f0500cc;
        public static final int sb_price_titTV = 0x7f0500b7;
        public static final int sb_rentalTV = 0x7f0500c2;
        public static final int sb_titTV = 0x7f0500b6;
        public static final int sb_verification_Edittext = 0x7f0500ce;
        public static final int sb_verification_btn = 0x7f0500cd;
        public static final int sb_view1 = 0x7f0500bc;
        public static final int sb_view2 = 0x7f0500c1;
        public static final int scrollView = 0x7f050060;
        public static final int selected_view = 0x7f050004;
        public static final int shortcut_login_btn = 0x7f05014c;
        public static final int shortcut_login_text = 0x7f05014d;
        public static final int su_opTv = 0x7f0500c6;
        public static final int sub_linearlayout = 0x7f0500b5;
        public static final int submitindent_btn = 0x7f0500d0;
        public static final int subtract = 0x7f0500bb;
        public static final int telephone = 0x7f05000b;
        public static final int textView1 = 0x7f0500b8;
        public static final int textView2 = 0x7f0500ca;
        public static final int top_buy_layout = 0x7f050090;
        public static final int ts = 0x7f05001a;
        public static final int tt = 0x7f05013f;
        public static final int tv = 0x7f05000f;
        public static final int tv_1 = 0x7f050100;
        public static final int tv_add_hint = 0x7f050071;
        public static final int tv_add_info = 0x7f050072;
        public static final int tv_btn = 0x7f050127;
        public static final int tv_btnbn = 0x7f05012c;
        public static final int tv_btnn = 0x7f050129;
        public static final int tv_buy_left_time = 0x7f050095;
        public static final int tv_des_hint = 0x7f05007c;
        public static final int tv_des_info = 0x7f05007e;
        public static final int tv_fb = 0x7f05010d;
        public static final int tv_foods_content = 0x7f050030;
        public static final int tv_foods_currprice = 0x7f050032;
        public static final int tv_foods_distance = 0x7f050035;
        public static final int tv_foods_name = 0x7f05002e;
        public static final int tv_foods_oldprice = 0x7f050033;
        public static final int tv_foods_reduceprice = 0x7f050034;
        public static final int tv_hb = 0x7f050109;
        public static final int tv_head_lastUpdated = 0x7f0500ee;
        public static final int tv_head_tips = 0x7f0500ed;
        public static final int tv_header_search_content = 0x7f0500f2;
        public static final int tv_header_title = 0x7f0500f1;
        public static final int tv_hongbao = 0x7f05003b;
        public static final int tv_hongbao_active_key = 0x7f050037;
        public static final int tv_hongbao_error = 0x7f050038;
        public static final int tv_hongbao_name = 0x7f05003c;
        public static final int tv_hongbao_time_hint = 0x7f05003d;
        public static final int tv_md = 0x7f050106;
        public static final int tv_my_view_sort = 0x7f050026;
        public static final int tv_myorderall_name = 0x7f050052;
        public static final int tv_myorderall_number = 0x7f050053;
        public static final int tv_myorderall_state = 0x7f050055;
        public static final int tv_myorderall_total = 0x7f050054;
        public static final int tv_order_no = 0x7f0500a0;
        public static final int tv_order_num = 0x7f0500a3;
        public static final int tv_order_statu = 0x7f05009e;
        public static final int tv_order_tel = 0x7f0500a1;
        public static final int tv_order_ticket_no = 0x7f050091;
        public static final int tv_order_ticket_num = 0x7f050092;
        public static final int tv_order_ticket_state = 0x7f050093;
        public static final int tv_order_time = 0x7f0500a2;
        public static final int tv_order_total_price = 0x7f0500a4;
        public static final int tv_order_validity_time = 0x7f05009b;
        public static final int tv_order_validity_time_hint = 0x7f05009a;
        public static final int tv_product_content = 0x7f050064;
        public static final int tv_product_curprice = 0x7f0500d8;
        public static final int tv_product_currprice = 0x7f050058;
        public static final int tv_product_info = 0x7f0500a8;
        public static final int tv_product_lowoldprice = 0x7f0500d6;
        public static final int tv_product_lowprice_hint = 0x7f0500d5;
        public static final int tv_product_name = 0x7f050057;
        public static final int tv_product_oldprice = 0x7f050059;
        public static final int tv_product_pingjia_people = 0x7f050069;
        public static final int tv_product_sold = 0x7f050066;
        public static final int tv_search = 0x7f0500ad;
        public static final int tv_search_tag_item = 0x7f0500e3;
        public static final int tv_shop_buy_validity = 0x7f050085;
        public static final int tv_shop_buy_validity_hint = 0x7f050084;
        public static final int tv_shop_distance = 0x7f050070;
        public static final int tv_shop_info_hint = 0x7f05006c;
        public static final int tv_shop_name = 0x7f05006f;
        public static final int tv_shop_time = 0x7f050074;
        public static final int tv_shop_time_hint = 0x7f050073;
        public static final int tv_shop_use_rule_hint = 0x7f050089;
        public static final int tv_shop_use_time = 0x7f050088;
        public static final int tv_shop_use_time_hint = 0x7f050087;
        public static final int tv_tishi = 0x7f0500b3;
        public static final int tv_toast = 0x7f050150;
        public static final int tv_type_view = 0x7f050023;
        public static final int tv_user_rule = 0x7f05008a;
        public static final int userName_EditText = 0x7f0500fa;
        public static final int userName_register = 0x7f050139;
        public static final int vPager = 0x7f050050;
        public static final int vText_Mnumber = 0x7f0500df;
        public static final int verificationSt_EditText = 0x7f05014a;
        public static final int verificationSt_btn = 0x7f05014b;
        public static final int verificationcode_btn = 0x7f05013d;
        public static final int verificationcode_register = 0x7f05013c;
        public static final int vieew = 0x7f050019;
        public static final int vieeww = 0x7f05001b;
        public static final int view = 0x7f0500dd;
        public static final int view_pager = 0x7f0500f5;
        public static final int view_view = 0x7f0500c3;
        public static final int view_vvv = 0x7f0500c7;
        public static final int view_vvvv = 0x7f0500c8;
        public static final int view_vvvvv = 0x7f0500cf;
        public static final int vieww = 0x7f05013a;
        public static final int vuii = 0x7f050123;
        public static final int wv = 0x7f0500d2;
        public static final int wv_title = 0x7f0500d1;
        public static final int xdzjR = 0x7f0500bd;
        public static final int ychange_verify_btn = 0x7f0500e0;
        public static final int ycnumber_verify_EditText = 0x7f0500e2;
        public static final int zong_numTEXT = 0x7f050011;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }

    public static final class layout {
        public static final int activity_aboutus = 0x7f030000;
        public static final int activity_bands = 0x7f030001;
        public static final int activity_bands_item = 0x7f030002;
        public static final int activity_evaluate = 0x7f030003;
        public static final int activity_evaluate_announce = 0x7f030004;
        public static final int activity_evaluate_item = 0x7f030005;
        public static final int activity_feedback = 0x7f030006;
        public static final int activity_foods = 0x7f030007;
        public static final int activity_foods_item = 0x7f030008;
        public static final int activity_foods_result = 0x7f030009;
        public static final int activity_foods_type_item = 0x7f03000a;
        public static final int activity_hongbao_activate = 0x7f03000b;
        public static final int activity_hongbao_help = 0x7f03000c;
        public static final int activity_hongbao_item = 0x7f03000d;
        public static final int activity_hongbao_list = 0x7f03000e;
        public static final int activity_loading = 0x7f03000f;
        public static final int activity_main = 0x7f030010;
        public static final int activity_myorder = 0x7f030011;
        public static final int activity_myorder_item = 0x7f030012;
        public static final int activity_other_product_item = 0x7f030013;
        public static final int activity_pay_indent = 0x7f030014;
        public static final int activity_product_detail = 0x7f030015;
        public static final int activity_product_detail_nospending_item = 0x7f030016;
        public static final int activity_product_detail_state = 0x7f030017;
        public static final int activity_product_picture_item = 0x7f030018;
        public static final int activity_product_search = 0x7f030019;
        public static final int activity_product_search_item = 0x7f03001a;
        public static final int activity_refund_reason = 0x7f03001b;
        public static final int activity_refund_reason_item = 0x7f03001c;
        public static final int activity_refund_success = 0x7f03001d;
        public static final int activity_submitindent = 0x7f03001e;
        public static final int activity_webview = 0x7f03001f;
        public static final int buttom = 0x7f030020;
        public static final int buy_layout = 0x7f030021;
        public static final int change_number_submit = 0x7f030022;
        public static final int change_number_verify = 0x7f030023;
        public static final int classify_item_toggle = 0x7f030024;
        public static final int fragment_living = 0x7f030025;
        public static final int have_more = 0x7f030026;
        public static final int head = 0x7f030027;
        public static final int header = 0x7f030028;
        public static final int header_search = 0x7f030029;
        public static final int header_search2 = 0x7f03002a;
        public static final int headerproduct = 0x7f03002b;
        public static final int image_details = 0x7f03002c;
        public static final int kongbai = 0x7f03002d;
        public static final int load_dialog = 0x7f03002e;
        public static final int loading_anim = 0x7f03002f;
        public static final int login = 0x7f030030;
        public static final int menu_layout_right = 0x7f030031;
        public static final int morebtn = 0x7f030032;
        public static final int myorderall = 0x7f030033;
        public static final int myorderbackorders = 0x7f030034;
        public static final int myordernot = 0x7f030035;
        public static final int myorderoffstocks = 0x7f030036;
        public static final int myorderunpaid = 0x7f030037;
        public static final int pay_external = 0x7f030038;
        public static final int pay_main = 0x7f030039;
        public static final int pay_result = 0x7f03003a;
        public static final int personal_information = 0x7f03003b;
        public static final int personal_information_changepassword = 0x7f03003c;
        public static final int personal_information_name = 0x7f03003d;
        public static final int popup_foods_sort = 0x7f03003e;
        public static final int popup_foods_sort_item = 0x7f03003f;
        public static final int popup_foods_type = 0x7f030040;
        public static final int popup_foods_type_item = 0x7f030041;
        public static final int progress = 0x7f030042;
        public static final int register = 0x7f030043;
        public static final int retrievepassword = 0x7f030044;
        public static final int retrievepassword_test = 0x7f030045;
        public static final int shortcut_login = 0x7f030046;
        public static final int toast = 0x7f030047;
    }
    public static final class menu {
    	
        public static final int main = 0x7f0a0000;
    }
 
    public static final class style{

        public static final int FullScreenDialog = 0x7f090005;

        public static final int text_style_currprice = 0x7f090006;

        public static final int text_style_reduce = 0x7f090007;

        public static final int text_style_titile = 0x7f090008;

        public static final int text_style_loading = 0x7f090009;

        public static final int text_style_proname = 0x7f09000a;

        public static final int text_style_deepgray = 0x7f09000b;

        public static final int text_style_graythree = 0x7f09000c;

        public static final int text_style_graybig = 0x7f09000d;

        public static final int text_style_green = 0x7f09000e;

        public static final int AppBaseTheme=0x7f090000;

        public static final int AppTheme=0x7f090001;

        public static final int roomRatingBar=0x7f090002;

        public static final int roomRatingBaritem=0x7f090003;

        public static final int custom_checkbox=0x7f090004;

    }

	public static final class styleable {

	    public static final int[] SlidingMenu={
	        R.attr.mode, R.attr.viewAbove, R.attr.viewBehind,
	        R.attr.behindOffset, R.attr.behindWidth, R.attr.behindScrollScale,
	        R.attr.touchModeAbove, R.attr.touchModeBehind,
	        R.attr.shadowDrawable, R.attr.shadowWidth, R.attr.fadeEnabled,
	        R.attr.fadeDegree, R.attr.selectorEnabled, R.attr.selectorDrawable
	        };
	    public static final int SlidingMenu_mode = 0;
	    public static final int SlidingMenu_viewAbove = 1;
	    public static final int SlidingMenu_viewBehind = 2;
	    public static final int SlidingMenu_behindOffset = 3;
	    public static final int SlidingMenu_behindWidth = 4;
	    public static final int SlidingMenu_behindScrollScale = 5;
	    public static final int SlidingMenu_touchModeAbove = 6;
	    public static final int SlidingMenu_touchModeBehind = 7;
	    public static final int SlidingMenu_shadowDrawable = 8;
	    public static final int SlidingMenu_shadowWidth = 9;
	    public static final int SlidingMenu_fadeEnabled = 10;
	    public static final int SlidingMenu_fadeDegree = 11;
	    public static final int SlidingMenu_selectorEnabled = 12;
	    public static final int SlidingMenu_selectorDrawable = 13;
	}
}
