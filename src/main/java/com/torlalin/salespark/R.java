package com.torlalin.salespark;

public final class R {
  private R() {}

  public static final class color {
    public static int background=0x7f05001d;

    public static int background2=0x7f05001e;

    public static int cardbg=0x7f05002b;

    public static int cardfont=0x7f05002c;

    public static int colorAccent=0x7f050031;

    public static int colorAccent2=0x7f050032;

    public static int colorAccenttraspernt=0x7f050033;

    public static int colorPrimary=0x7f050034;

    public static int colorPrimaryDark=0x7f050035;

    public static int colorPrimarytransparent=0x7f050036;

    public static int darkgrey=0x7f050042;

    public static int green=0x7f050058;

    public static int grey=0x7f050059;

    public static int grey2=0x7f05005a;

    public static int greydark=0x7f05005b;

    public static int greylight=0x7f05005c;

    public static int red=0x7f050090;

    private color() {}
  }

  public static final class dimen {
    public static int my_view_margin=0x7f0600c6;

    private dimen() {}
  }

  public static final class drawable {
    public static int add=0x7f070058;

    public static int add_dark=0x7f070059;

    public static int admin_read_tick=0x7f07005a;

    public static int app_update_icon=0x7f07005b;

    public static int aso_readtick=0x7f07005c;

    public static int auto_start=0x7f07005d;

    public static int auto_stop=0x7f07005e;

    public static int back_arrow=0x7f070061;

    public static int black_button_round_corner=0x7f070062;

    public static int call=0x7f07006b;

    public static int camera=0x7f07006c;

    public static int cancel=0x7f07006d;

    public static int card_round_corner=0x7f07006e;

    public static int cart=0x7f07006f;

    public static int check_img=0x7f070070;

    public static int circle_background_for_imageview=0x7f070071;

    public static int close_icon_blue=0x7f070072;

    public static int collection=0x7f070073;

    public static int cross_white=0x7f070087;

    public static int currency_rupee_symbol=0x7f070088;

    public static int custom_edittext_rounded=0x7f070089;

    public static int custom_progress_drawable=0x7f07008a;

    public static int down=0x7f070095;

    public static int down_arrow=0x7f070096;

    public static int dropdown_round_corner=0x7f070097;

    public static int email=0x7f070098;

    public static int half_circle_backgrond=0x7f07009b;

    public static int icon_pressed=0x7f07009f;

    public static int journey_plan=0x7f0700a0;

    public static int kms=0x7f0700a1;

    public static int kms_driven=0x7f0700a2;

    public static int location=0x7f0700a3;

    public static int orders=0x7f0700b3;

    public static int person_profile=0x7f0700b4;

    public static int popup_background=0x7f0700b5;

    public static int pwd=0x7f0700b6;

    public static int pwdtwo=0x7f0700b7;

    public static int read_status=0x7f0700b8;

    public static int revenue=0x7f0700b9;

    public static int rightsign_starschool=0x7f0700ba;

    public static int round_corner=0x7f0700bb;

    public static int round_corner_for_actvity_layout=0x7f0700bc;

    public static int round_corner_for_cardview=0x7f0700bd;

    public static int round_corner_textview_menu=0x7f0700be;

    public static int roundcorner_fordialog=0x7f0700bf;

    public static int roundcorner_forpopup=0x7f0700c0;

    public static int school=0x7f0700c1;

    public static int school_visit=0x7f0700c2;

    public static int search=0x7f0700c3;

    public static int side_aarow=0x7f0700c4;

    public static int side_aarow_blue=0x7f0700c5;

    public static int side_aarow_white=0x7f0700c6;

    public static int sidearrow_white=0x7f0700c7;

    public static int smart_detection=0x7f0700c8;

    public static int spinner_round_corner=0x7f0700c9;

    public static int star=0x7f0700ca;

    public static int start_visits=0x7f0700cb;

    public static int total_parties=0x7f0700cf;

    public static int unfillstar=0x7f0700d0;

    public static int up=0x7f0700d1;

    public static int up_arrow=0x7f0700d2;

    public static int up_down_arraow=0x7f0700d3;

    public static int video_solid=0x7f0700d4;

    public static int wrongsign_starschool=0x7f0700d5;

    private drawable() {}
  }

  public static final class font {
    public static int montserrat_bold=0x7f080000;

    public static int montserrat_medium=0x7f080001;

    public static int montserrat_regular=0x7f080002;

    public static int montserrat_semibold=0x7f080003;

    public static int rubik_bold=0x7f080004;

    public static int rubik_medium=0x7f080005;

    public static int rubik_regular=0x7f080006;

    private font() {}
  }

  public static final class id {
    public static int action_search=0x7f090038;

    public static int activityAddedContinue=0x7f09003b;

    public static int activityAddedRemainingActivities=0x7f09003c;

    public static int activityNotAddedContinue=0x7f09003d;

    public static int activityNotAddedReason=0x7f09003e;

    public static int add_daily_journey_plan_button_add=0x7f090041;

    public static int add_daily_journey_plan_edit_text_date=0x7f090042;

    public static int add_daily_journey_plan_edit_text_school=0x7f090043;

    public static int add_daily_journey_plan_image_view_back=0x7f090044;

    public static int add_wjp_entries_dialog_button_add_entries=0x7f090045;

    public static int add_wjp_entries_dialog_button_close=0x7f090046;

    public static int add_wjp_entries_dialog_textview_msg=0x7f090047;

    public static int add_wjp_entries_dialog_warning=0x7f090048;

    public static int back=0x7f090050;

    public static int back_business_report=0x7f090051;

    public static int back_report_detail_list=0x7f090052;

    public static int back_report_list=0x7f090053;

    public static int back_second_report=0x7f090054;

    public static int back_seller_report=0x7f090055;

    public static int back_seller_second_report=0x7f090056;

    public static int backaddactivity=0x7f090057;

    public static int backaddpub=0x7f090058;

    public static int backapplyleave=0x7f090059;

    public static int backclosedays=0x7f09005a;

    public static int backcomm=0x7f09005b;

    public static int backeditactvity=0x7f09005c;

    public static int backfromcountactivity=0x7f09005d;

    public static int backfromroute=0x7f09005e;

    public static int backfromsign=0x7f09005f;

    public static int backnewmeeting=0x7f090060;

    public static int backreportlist=0x7f090061;

    public static int backschcap=0x7f090062;

    public static int backsingleactivty=0x7f090063;

    public static int backsinglealert=0x7f090064;

    public static int backsinglestarschool=0x7f090065;

    public static int backstartday=0x7f090066;

    public static int bottomshee_desc=0x7f09006b;

    public static int bottomshee_title=0x7f09006c;

    public static int btn_continue=0x7f09006d;

    public static int btn_save_single_class=0x7f09006e;

    public static int btn_save_single_publication=0x7f09006f;

    public static int btn_seller_continue=0x7f090070;

    public static int btn_seller_submit_report=0x7f090071;

    public static int btn_submit_report=0x7f090072;

    public static int btn_view_form=0x7f090073;

    public static int btn_view_form_activity=0x7f090074;

    public static int btnaddcommission=0x7f090075;

    public static int btnadddactivity=0x7f090076;

    public static int btnaddnewbook=0x7f090077;

    public static int btnaddnewperson=0x7f090078;

    public static int btnaddnewpublisher=0x7f090079;

    public static int btnaddroute=0x7f09007a;

    public static int btnaddtask=0x7f09007b;

    public static int btnaddtask2=0x7f09007c;

    public static int btnapply=0x7f09007d;

    public static int btnapplyleave=0x7f09007e;

    public static int btncancel=0x7f09007f;

    public static int btncancel_deletejourneyplan=0x7f090080;

    public static int btnconfirmdelete_journeyplan=0x7f090081;

    public static int btndismiss_startDay=0x7f090082;

    public static int btndoneaddpub=0x7f090083;

    public static int btndoneaddschcapacity=0x7f090084;

    public static int btndonecloseday=0x7f090085;

    public static int btndoneeditactvity=0x7f090086;

    public static int btndonelocation=0x7f090087;

    public static int btndownload=0x7f090088;

    public static int btndownloadsalaryform=0x7f090089;

    public static int btnlogin=0x7f09008a;

    public static int btnlogout=0x7f09008b;

    public static int btnresetlink=0x7f09008c;

    public static int btnsaveprofile=0x7f09008d;

    public static int btnselectfile=0x7f09008e;

    public static int btnsendfeedback=0x7f09008f;

    public static int btnupdate=0x7f090090;

    public static int btnupload=0x7f090091;

    public static int buisness_target_copies=0x7f090092;

    public static int buisness_target_copies_close=0x7f090093;

    public static int business_report=0x7f090094;

    public static int button1=0x7f090095;

    public static int button2=0x7f090096;

    public static int card_business_target=0x7f090099;

    public static int card_business_target_close=0x7f09009a;

    public static int card_continue=0x7f09009b;

    public static int card_market_stats=0x7f09009c;

    public static int card_market_stats2=0x7f09009d;

    public static int card_next_target=0x7f09009e;

    public static int card_totals=0x7f09009f;

    public static int cardactvityspinner1=0x7f0900a0;

    public static int cardactvityspinner2=0x7f0900a1;

    public static int cardclosedays=0x7f0900a2;

    public static int cardcollection=0x7f0900a3;

    public static int carde_collection=0x7f0900a4;

    public static int carde_journeyplan=0x7f0900a5;

    public static int carde_journeyplan2=0x7f0900a6;

    public static int carde_orders=0x7f0900a7;

    public static int carde_totalparties=0x7f0900a8;

    public static int carde_vist=0x7f0900a9;

    public static int cardleaves=0x7f0900aa;

    public static int cardmedical=0x7f0900ab;

    public static int cardnormal=0x7f0900ac;

    public static int cardorders=0x7f0900ad;

    public static int cardsalarymonth=0x7f0900ae;

    public static int cardsalaryyear=0x7f0900af;

    public static int cardspinner=0x7f0900b0;

    public static int cardspinner2=0x7f0900b1;

    public static int cardstartdays=0x7f0900b2;

    public static int cardtotalparties=0x7f0900b3;

    public static int cardview=0x7f0900b4;

    public static int cardvisted=0x7f0900b5;

    public static int cart_bottom_sheet=0x7f0900b6;

    public static int chipContainer=0x7f0900bd;

    public static int chkdelete=0x7f0900be;

    public static int chkgeneral=0x7f0900bf;

    public static int chkgeneraledit=0x7f0900c0;

    public static int chkorder=0x7f0900c1;

    public static int chkorderedit=0x7f0900c2;

    public static int chkpayment=0x7f0900c3;

    public static int chkpaymentedit=0x7f0900c4;

    public static int class_expandable=0x7f0900c6;

    public static int classes_recycler=0x7f0900c7;

    public static int close=0x7f0900ca;

    public static int closeDayAsHalf=0x7f0900cb;

    public static int close_halfday_close_day_delay=0x7f0900cc;

    public static int continueRemainingWork=0x7f0900d1;

    public static int continue_work_close_day_delay=0x7f0900d2;

    public static int copies=0x7f0900d4;

    public static int copies_layout=0x7f0900d5;

    public static int copies_publication=0x7f0900d6;

    public static int copies_target_card=0x7f0900d7;

    public static int copies_target_card_close=0x7f0900d8;

    public static int daily_jouney_plan_button_add=0x7f0900db;

    public static int daily_jouney_plan_edit_text_search=0x7f0900dc;

    public static int daily_jouney_plan_image_view_arrow_down=0x7f0900dd;

    public static int daily_jouney_plan_image_view_profile=0x7f0900de;

    public static int daily_jouney_plan_recyclerview_daily_jouney_plan_list=0x7f0900df;

    public static int daily_jouney_plan_relative_layout=0x7f0900e0;

    public static int daily_jouney_plan_relative_layout_menu=0x7f0900e1;

    public static int daily_jouney_plan_text_view=0x7f0900e2;

    public static int deleteweekplanbottomsheet=0x7f0900e6;

    public static int dialog_complete_training=0x7f0900ed;

    public static int dialog_desc=0x7f0900ee;

    public static int dialog_proceed=0x7f0900ef;

    public static int divider=0x7f0900f3;

    public static int divider2=0x7f0900f4;

    public static int download_progress=0x7f0900f5;

    public static int edit_daily_journey_plan_button_edit_done=0x7f0900f6;

    public static int edit_daily_journey_plan_edit_text_date=0x7f0900f7;

    public static int edit_daily_journey_plan_edit_text_school=0x7f0900f8;

    public static int edit_daily_journey_plan_image_view_back=0x7f0900f9;

    public static int edit_daily_journey_plan_text_view_location=0x7f0900fa;

    public static int edit_report_school=0x7f0900fc;

    public static int edit_report_seller=0x7f0900fd;

    public static int edtaddactivitydate=0x7f0900fe;

    public static int edtaddactivitylocation=0x7f0900ff;

    public static int edtaddactvityreason=0x7f090100;

    public static int edtaddpubbook=0x7f090101;

    public static int edtaddpubname=0x7f090102;

    public static int edtaddpubprice=0x7f090103;

    public static int edtaddpubstd=0x7f090104;

    public static int edtamount_of_payment=0x7f090105;

    public static int edtamount_of_payment2=0x7f090106;

    public static int edtcloseamount=0x7f090107;

    public static int edtclosedes=0x7f090108;

    public static int edtcloselocality=0x7f090109;

    public static int edtcommisionamount=0x7f09010a;

    public static int edtcommisionnarration=0x7f09010b;

    public static int edtdesignation=0x7f09010c;

    public static int edteditactdate=0x7f09010d;

    public static int edteditactlocation=0x7f09010e;

    public static int edteditactperson=0x7f09010f;

    public static int edteditactreason=0x7f090110;

    public static int edteditactschool=0x7f090111;

    public static int edtedituseremail=0x7f090112;

    public static int edteditusergender=0x7f090113;

    public static int edteditusername=0x7f090114;

    public static int edtedtruseraddress=0x7f090115;

    public static int edtedtruserphone1=0x7f090116;

    public static int edtedtruserphone2=0x7f090117;

    public static int edtedtruserworkzone=0x7f090118;

    public static int edtemail=0x7f090119;

    public static int edtemailforforgot=0x7f09011a;

    public static int edtemaillinput=0x7f09011b;

    public static int edtfromdateleave=0x7f09011c;

    public static int edtkms=0x7f09011d;

    public static int edtleavereason=0x7f09011e;

    public static int edtnewbook=0x7f09011f;

    public static int edtnewpersonname=0x7f090120;

    public static int edtnewpersonphone=0x7f090121;

    public static int edtnewpersonschool=0x7f090122;

    public static int edtnewroute=0x7f090123;

    public static int edtnewroutelocation=0x7f090124;

    public static int edtnoofleaves=0x7f090125;

    public static int edtnum_of_copies=0x7f090126;

    public static int edtnum_of_copies2=0x7f090127;

    public static int edtpassword=0x7f090128;

    public static int edtpublishername=0x7f090129;

    public static int edtroute=0x7f09012a;

    public static int edtschcapbook=0x7f09012b;

    public static int edtschcappublication=0x7f09012c;

    public static int edtschcapschool=0x7f09012d;

    public static int edtschcapstd=0x7f09012e;

    public static int edtschcapstudent=0x7f09012f;

    public static int edtsearch=0x7f090130;

    public static int edtserchstarschool=0x7f090131;

    public static int edtsuppdesc=0x7f090132;

    public static int edtsuppemail=0x7f090133;

    public static int etPasswordLayout=0x7f090138;

    public static int et_alankar_copies=0x7f090139;

    public static int et_alankar_turnover=0x7f09013a;

    public static int et_challenges=0x7f09013b;

    public static int et_contact_person=0x7f09013c;

    public static int et_no_of_copies=0x7f09013d;

    public static int et_no_of_students=0x7f09013e;

    public static int et_not_submitted_search=0x7f09013f;

    public static int et_other_publication=0x7f090140;

    public static int et_selection_books=0x7f090141;

    public static int et_seller=0x7f090142;

    public static int et_seller_challenges=0x7f090143;

    public static int et_seller_contact_person=0x7f090144;

    public static int et_seller_publication=0x7f090145;

    public static int et_seller_solutions=0x7f090146;

    public static int et_solutions=0x7f090147;

    public static int et_submitted_search=0x7f090148;

    public static int et_turnover=0x7f090149;

    public static int framesalarybottomsheet=0x7f090154;

    public static int idPDFView=0x7f09015e;

    public static int img_checked=0x7f090161;

    public static int img_class_show_hide=0x7f090162;

    public static int imgaboutprofile=0x7f090163;

    public static int imgactivity_asoreadstatus=0x7f090164;

    public static int imgactivity_readstatus=0x7f090165;

    public static int imgactvitymenu=0x7f090166;

    public static int imgactvityprofile=0x7f090167;

    public static int imgadddatamenu=0x7f090168;

    public static int imgadddatprofile=0x7f090169;

    public static int imgadminalertmenu=0x7f09016a;

    public static int imgalankar=0x7f09016b;

    public static int imgalertprofile=0x7f09016c;

    public static int imgapp=0x7f09016d;

    public static int imgapplogo=0x7f09016e;

    public static int imgbackprofile=0x7f09016f;

    public static int imgcamera=0x7f090170;

    public static int imgcancelbook=0x7f090171;

    public static int imgcancelcommision=0x7f090172;

    public static int imgcancelforgot=0x7f090173;

    public static int imgcancelsalary=0x7f090174;

    public static int imgdashboardclosemenu=0x7f090175;

    public static int imgdashboardmenu=0x7f090176;

    public static int imgdownabout=0x7f090177;

    public static int imgdownsupport=0x7f090178;

    public static int imgeditprofile=0x7f090179;

    public static int imgfillstar_school=0x7f09017a;

    public static int imggeneartereceipt=0x7f09017b;

    public static int imgholidaymenu=0x7f09017c;

    public static int imgholidaysprofile=0x7f09017d;

    public static int imgleave_asoreadstatus=0x7f09017e;

    public static int imgleavemenu=0x7f09017f;

    public static int imgleavereadstatus=0x7f090180;

    public static int imgprofilefromdashboard=0x7f090181;

    public static int imgprofilefromdashboardclose=0x7f090182;

    public static int imgprofilefromleave=0x7f090183;

    public static int imgright=0x7f090184;

    public static int imgsalaryinfomenu=0x7f090185;

    public static int imgsalaryinfoprofile=0x7f090186;

    public static int imgsignature=0x7f090187;

    public static int imgstarschoolprofile=0x7f090188;

    public static int imgstartarrow=0x7f090189;

    public static int imgsupportprofile=0x7f09018a;

    public static int imgunfillstar_school=0x7f09018b;

    public static int imguploadsign=0x7f09018c;

    public static int imgwrong=0x7f09018d;

    public static int improfile=0x7f09018e;

    public static int iv_instruction_close=0x7f090193;

    public static int lin=0x7f090198;

    public static int lin1=0x7f090199;

    public static int lin2=0x7f09019a;

    public static int lin_spinnerlist=0x7f09019b;

    public static int linactivity=0x7f09019c;

    public static int linactivityrow=0x7f09019d;

    public static int linaddcommission=0x7f09019e;

    public static int linaddexpense=0x7f09019f;

    public static int linaddmore=0x7f0901a0;

    public static int linaddnewactivityfield=0x7f0901a1;

    public static int linaddnewactvitymain=0x7f0901a2;

    public static int linaddschoolcapacity=0x7f0901a3;

    public static int linadminalert=0x7f0901a4;

    public static int linadminalertrow=0x7f0901a5;

    public static int linapplyleavefield=0x7f0901a6;

    public static int linclosedash=0x7f0901a7;

    public static int linclosedays=0x7f0901a8;

    public static int lincountactivitymain=0x7f0901a9;

    public static int lindisplayactivitymain=0x7f0901aa;

    public static int linear=0x7f0901ad;

    public static int linearLayout=0x7f0901ae;

    public static int linearLayout10=0x7f0901af;

    public static int linearLayout11=0x7f0901b0;

    public static int linearLayout12=0x7f0901b1;

    public static int linearLayout13=0x7f0901b2;

    public static int linearLayout14=0x7f0901b3;

    public static int linearLayout2=0x7f0901b4;

    public static int linearLayout3=0x7f0901b5;

    public static int linearLayout4=0x7f0901b6;

    public static int linearLayout5=0x7f0901b7;

    public static int linearLayout6=0x7f0901b8;

    public static int linearLayout7=0x7f0901b9;

    public static int linearLayout8=0x7f0901ba;

    public static int linearLayout9=0x7f0901bb;

    public static int linearLayout_publications_detail=0x7f0901bc;

    public static int linear_classes_report=0x7f0901bd;

    public static int linear_school_report=0x7f0901be;

    public static int linear_seller_report=0x7f0901bf;

    public static int lineditactvitymain=0x7f0901c0;

    public static int linepayment3=0x7f0901c1;

    public static int lingeneratereceipt=0x7f0901c2;

    public static int linholidaylistrow=0x7f0901c3;

    public static int linholidaysrow=0x7f0901c4;

    public static int linleave=0x7f0901c5;

    public static int linleaverow=0x7f0901c6;

    public static int linlocation=0x7f0901c7;

    public static int linmenu=0x7f0901c8;

    public static int linmiddleline=0x7f0901c9;

    public static int linorder=0x7f0901ca;

    public static int linorderedit=0x7f0901cb;

    public static int linorderreceived=0x7f0901cc;

    public static int linpayment=0x7f0901cd;

    public static int linpayment3=0x7f0901ce;

    public static int linpaymentedit=0x7f0901cf;

    public static int linpaymentreceived=0x7f0901d0;

    public static int linprofile=0x7f0901d1;

    public static int linpublication=0x7f0901d2;

    public static int linrec=0x7f0901d3;

    public static int linredirectuploadsign=0x7f0901d4;

    public static int linsalaryinfo=0x7f0901d5;

    public static int linsalaryinfomainrow=0x7f0901d6;

    public static int linsingleactvitymain=0x7f0901d7;

    public static int linsinglestarschoolmain=0x7f0901d8;

    public static int linsinglestartendday=0x7f0901d9;

    public static int linspinnerrow=0x7f0901da;

    public static int linspinnerrow2=0x7f0901db;

    public static int linstartdash=0x7f0901dc;

    public static int linsupport=0x7f0901dd;

    public static int linupline=0x7f0901de;

    public static int linuserprofile=0x7f0901df;

    public static int linworkplanrow=0x7f0901e0;

    public static int market_stat_layout=0x7f0901e3;

    public static int nextDJPTime=0x7f0901ee;

    public static int nextSchoolLocation=0x7f0901ef;

    public static int nextSchoolName=0x7f0901f0;

    public static int next_target_percent=0x7f0901f1;

    public static int not_submitted_schools=0x7f0901f4;

    public static int numberPicker1=0x7f0901f8;

    public static int order_amount_layout=0x7f0901fb;

    public static int other_pub_form_layout=0x7f0901fc;

    public static int progressBar=0x7f090205;

    public static int progress_card=0x7f090206;

    public static int progress_card_close=0x7f090207;

    public static int progress_percent=0x7f09020a;

    public static int progress_text=0x7f09020b;

    public static int publication_name=0x7f09020c;

    public static int radio_classes=0x7f09020e;

    public static int radio_none=0x7f09020f;

    public static int radio_school=0x7f090210;

    public static int radio_seller=0x7f090211;

    public static int rdgroup=0x7f090212;

    public static int rdgroup_repprtType=0x7f090213;

    public static int rdgroup_work_with=0x7f090214;

    public static int rdgroupeditactvity=0x7f090215;

    public static int rdo_button_aso=0x7f090216;

    public static int rdo_button_none=0x7f090217;

    public static int rdo_button_se=0x7f090218;

    public static int rdocash=0x7f090219;

    public static int rdocheque=0x7f09021a;

    public static int rdodd=0x7f09021b;

    public static int rdoecash=0x7f09021c;

    public static int rdoecheque=0x7f09021d;

    public static int rdoedd=0x7f09021e;

    public static int rdogroupepaymenttype=0x7f09021f;

    public static int rdogrouppaymenttype=0x7f090220;

    public static int recactivitylist=0x7f090221;

    public static int recadminalertlist=0x7f090222;

    public static int recclosesearchlist=0x7f090223;

    public static int reccommission=0x7f090224;

    public static int reccountactivitylist=0x7f090225;

    public static int recholidays=0x7f090226;

    public static int recleaves=0x7f090227;

    public static int recsalaryinfo=0x7f090228;

    public static int recspinnerlist=0x7f090229;

    public static int recspinnerlist2=0x7f09022a;

    public static int recstarschoolist=0x7f09022b;

    public static int rectrainingalerts=0x7f09022c;

    public static int recycler_report_list=0x7f09022d;

    public static int relabout2=0x7f09022e;

    public static int relaboutmenu=0x7f09022f;

    public static int relactivitymenu=0x7f090230;

    public static int relactivityreport=0x7f090231;

    public static int relactivityrow=0x7f090232;

    public static int reladddatamenu=0x7f090233;

    public static int reladdmore=0x7f090234;

    public static int relalertmenu=0x7f090235;

    public static int relappname=0x7f090236;

    public static int relative=0x7f090237;

    public static int relativeLayout=0x7f090238;

    public static int relativeabout=0x7f090239;

    public static int relativeadddata=0x7f09023a;

    public static int relativecommision=0x7f09023b;

    public static int relativedailyjourney=0x7f09023c;

    public static int relativeholidays=0x7f09023d;

    public static int relativeleave=0x7f09023e;

    public static int relativemonthyear=0x7f09023f;

    public static int relativesalaryinfo=0x7f090240;

    public static int relativesupport=0x7f090241;

    public static int relclosemenu=0x7f090242;

    public static int reldownmenu=0x7f090243;

    public static int relholidaymenu=0x7f090244;

    public static int relholidaysrow=0x7f090245;

    public static int relleavemenu=0x7f090246;

    public static int relleaverow=0x7f090247;

    public static int rellogo=0x7f090248;

    public static int relmain=0x7f090249;

    public static int relmainsalary=0x7f09024a;

    public static int relrecycler=0x7f09024b;

    public static int relsalaryinfo=0x7f09024c;

    public static int relsalaryinforow=0x7f09024d;

    public static int relsinglealert=0x7f09024e;

    public static int relstarsschoolmenu=0x7f09024f;

    public static int relstartmenu=0x7f090250;

    public static int relsupportmenu=0x7f090251;

    public static int reltrainingmenu=0x7f090252;

    public static int relupmenu=0x7f090253;

    public static int relworkplanrow=0x7f090254;

    public static int relyear=0x7f090255;

    public static int relyearalert=0x7f090256;

    public static int remainingDailyActivity=0x7f090257;

    public static int remainingDailyHours=0x7f090258;

    public static int remove_publication=0x7f090259;

    public static int reportTypeLayout=0x7f09025a;

    public static int report_address=0x7f09025b;

    public static int report_contact_number=0x7f09025c;

    public static int report_contact_person=0x7f09025d;

    public static int report_pdf_download=0x7f09025e;

    public static int report_school=0x7f09025f;

    public static int saved_publications=0x7f090266;

    public static int school_label=0x7f090267;

    public static int school_report_second_title=0x7f090268;

    public static int school_report_title=0x7f090269;

    public static int selected_publication_name=0x7f09027c;

    public static int spnaddactivityperson=0x7f090289;

    public static int spnaddactivityschool=0x7f09028a;

    public static int submitted_reports_recycler=0x7f090296;

    public static int submitted_schools=0x7f090297;

    public static int tabLayout=0x7f090298;

    public static int title_card=0x7f0902b3;

    public static int title_total=0x7f0902b5;

    public static int total_buisness_target=0x7f0902b8;

    public static int total_buisness_target_close=0x7f0902b9;

    public static int total_market_copies=0x7f0902ba;

    public static int total_market_copies_close=0x7f0902bb;

    public static int total_order_label=0x7f0902bc;

    public static int total_order_label2=0x7f0902bd;

    public static int turn_over=0x7f0902c4;

    public static int tvBookingOrders=0x7f0902c5;

    public static int tvCloseDayRemainingDJP=0x7f0902c6;

    public static int tvCollectionAmt=0x7f0902c7;

    public static int tvPendingSchools=0x7f0902c8;

    public static int tvRemainingCollection=0x7f0902c9;

    public static int tvRemainingMonthlyActivity=0x7f0902ca;

    public static int tvRemainingMonthlyDJP=0x7f0902cb;

    public static int tvSubmittedSchools=0x7f0902cc;

    public static int tvTotalDjpCompleted=0x7f0902cd;

    public static int tvTotalParties=0x7f0902ce;

    public static int tvWorkTime=0x7f0902cf;

    public static int tv_close_day_delay_note=0x7f0902d0;

    public static int tv_instruction_title=0x7f0902d1;

    public static int txtSchooltitle=0x7f0902d2;

    public static int txt_alankar_copies=0x7f0902d3;

    public static int txt_alankar_percent=0x7f0902d4;

    public static int txt_alankar_target_copies=0x7f0902d5;

    public static int txt_alankar_target_turnover=0x7f0902d6;

    public static int txt_class_next_target=0x7f0902d7;

    public static int txt_contact_no=0x7f0902d8;

    public static int txt_contact_no_seller=0x7f0902d9;

    public static int txt_daily_journey_plan=0x7f0902da;

    public static int txt_daily_journey_plan_time=0x7f0902db;

    public static int txt_date=0x7f0902dc;

    public static int txt_date_and_time=0x7f0902dd;

    public static int txt_market_capital_1=0x7f0902de;

    public static int txt_message=0x7f0902df;

    public static int txt_next_target=0x7f0902e0;

    public static int txt_no_not_submitted_schools=0x7f0902e1;

    public static int txt_no_of_copies=0x7f0902e2;

    public static int txt_no_submitted_schools=0x7f0902e3;

    public static int txt_not_submitted_total=0x7f0902e4;

    public static int txt_note=0x7f0902e5;

    public static int txt_order_remaining_label=0x7f0902e6;

    public static int txt_order_remaining_label_close=0x7f0902e7;

    public static int txt_order_target_count=0x7f0902e8;

    public static int txt_order_target_count2=0x7f0902e9;

    public static int txt_other_copies=0x7f0902ea;

    public static int txt_other_publication_copies=0x7f0902eb;

    public static int txt_other_publication_label=0x7f0902ec;

    public static int txt_school_address=0x7f0902ed;

    public static int txt_school_name=0x7f0902ee;

    public static int txt_schoolname=0x7f0902ef;

    public static int txt_seller_address=0x7f0902f0;

    public static int txt_seller_alankar_copies=0x7f0902f1;

    public static int txt_seller_alankar_percent=0x7f0902f2;

    public static int txt_seller_alankar_turnover=0x7f0902f3;

    public static int txt_seller_market_capital=0x7f0902f4;

    public static int txt_seller_other_copies=0x7f0902f5;

    public static int txt_seller_other_turnover=0x7f0902f6;

    public static int txt_star_school=0x7f0902f7;

    public static int txt_submitted_date=0x7f0902f8;

    public static int txt_submitted_total=0x7f0902f9;

    public static int txt_title=0x7f0902fa;

    public static int txt_total_amt=0x7f0902fb;

    public static int txt_total_order_amt=0x7f0902fc;

    public static int txt_total_order_amt2=0x7f0902fd;

    public static int txt_view_tutorial=0x7f0902fe;

    public static int txt_view_tutorial_report_list=0x7f0902ff;

    public static int txt_view_tutorial_seller=0x7f090300;

    public static int txta_amount=0x7f090301;

    public static int txta_current_location=0x7f090302;

    public static int txta_date=0x7f090303;

    public static int txta_designation=0x7f090304;

    public static int txta_label_gps_location=0x7f090305;

    public static int txta_location=0x7f090306;

    public static int txta_mobile=0x7f090307;

    public static int txta_noofcopies=0x7f090308;

    public static int txta_orderreceived=0x7f090309;

    public static int txta_paymentreceived=0x7f09030a;

    public static int txta_paymenttype=0x7f09030b;

    public static int txta_personname=0x7f09030c;

    public static int txta_reason=0x7f09030d;

    public static int txta_receiptno=0x7f09030e;

    public static int txtabout=0x7f09030f;

    public static int txtaboutdesc=0x7f090310;

    public static int txtaccuracy_text=0x7f090311;

    public static int txtaccuracy_text2=0x7f090312;

    public static int txtachievement=0x7f090313;

    public static int txtachievement2=0x7f090314;

    public static int txtachievement_text=0x7f090315;

    public static int txtachievement_text2=0x7f090316;

    public static int txtachived_buisness=0x7f090317;

    public static int txtachived_buisness_close=0x7f090318;

    public static int txtachived_copies=0x7f090319;

    public static int txtachived_copies_close=0x7f09031a;

    public static int txtactivity=0x7f09031b;

    public static int txtactivitydate=0x7f09031c;

    public static int txtactivitydesc=0x7f09031d;

    public static int txtactivityreportdate=0x7f09031e;

    public static int txtactivityreporttype=0x7f09031f;

    public static int txtactivityschool=0x7f090320;

    public static int txtactivityschoolname=0x7f090321;

    public static int txtactivitytitle=0x7f090322;

    public static int txtactivityusername=0x7f090323;

    public static int txtaddactivityperson=0x7f090324;

    public static int txtaddactivityschool=0x7f090325;

    public static int txtadddata=0x7f090326;

    public static int txtadditional=0x7f090327;

    public static int txtaddnewactivity=0x7f090328;

    public static int txtaddschoolcapacity=0x7f090329;

    public static int txtadminalerts=0x7f09032a;

    public static int txtalertdate=0x7f09032b;

    public static int txtalertdate2=0x7f09032c;

    public static int txtalertdesc=0x7f09032d;

    public static int txtalertdesc2=0x7f09032e;

    public static int txtalertname2=0x7f09032f;

    public static int txtalerttitle=0x7f090330;

    public static int txtamount=0x7f090331;

    public static int txtamtTotal=0x7f090332;

    public static int txtannualleave=0x7f090333;

    public static int txtannualleavecount=0x7f090334;

    public static int txtappname=0x7f090335;

    public static int txtappname2=0x7f090336;

    public static int txtaschoolname=0x7f090337;

    public static int txtcardmedical=0x7f090338;

    public static int txtcardnormal=0x7f090339;

    public static int txtcloseamount=0x7f09033a;

    public static int txtclosecurrentdate=0x7f09033b;

    public static int txtclosedes=0x7f09033c;

    public static int txtcloselocality=0x7f09033d;

    public static int txtcollectiontarget=0x7f09033e;

    public static int txtcollectiontarget2=0x7f09033f;

    public static int txtcopyright=0x7f090340;

    public static int txtdailyjourney=0x7f090341;

    public static int txtdashboard=0x7f090342;

    public static int txtdateleavefrom=0x7f090343;

    public static int txtdateleaveto=0x7f090344;

    public static int txtdatetime=0x7f090345;

    public static int txtdatetimesalary=0x7f090346;

    public static int txteditactcontact=0x7f090347;

    public static int txteditactdesignation=0x7f090348;

    public static int txteditactvity=0x7f090349;

    public static int txteditprofile=0x7f09034a;

    public static int txtenddayreadby=0x7f09034b;

    public static int txtforgot=0x7f09034c;

    public static int txtfrom=0x7f09034d;

    public static int txtfromdateleave=0x7f09034e;

    public static int txtholidaydate=0x7f09034f;

    public static int txtholidayname=0x7f090350;

    public static int txtholidays=0x7f090351;

    public static int txtjorneyplan_accuracy=0x7f090352;

    public static int txtjorneyplan_accuracy2=0x7f090353;

    public static int txtjourneyplancount=0x7f090354;

    public static int txtjourneyplancount2=0x7f090355;

    public static int txtkms=0x7f090356;

    public static int txtkmsdriven=0x7f090357;

    public static int txtkmsdriven2=0x7f090358;

    public static int txtleavereason=0x7f090359;

    public static int txtleavestatus=0x7f09035a;

    public static int txtleavetype=0x7f09035b;

    public static int txtlivedwith=0x7f09035c;

    public static int txtlivedwith2=0x7f09035d;

    public static int txtmedicalleave=0x7f09035e;

    public static int txtmedicalleavecount=0x7f09035f;

    public static int txtmonth=0x7f090360;

    public static int txtmonthyear=0x7f090361;

    public static int txtname=0x7f090362;

    public static int txtnarration=0x7f090363;

    public static int txtnote=0x7f090364;

    public static int txtorderdetails=0x7f090365;

    public static int txtordernum=0x7f090366;

    public static int txtorders=0x7f090367;

    public static int txtorders2=0x7f090368;

    public static int txtplanacuracy_text=0x7f090369;

    public static int txtplanacuracy_text2=0x7f09036a;

    public static int txtpublishername=0x7f09036b;

    public static int txtreceiptamount=0x7f09036c;

    public static int txtreceiptamount2=0x7f09036d;

    public static int txtregions=0x7f09036e;

    public static int txtremaining=0x7f09036f;

    public static int txtremaining2=0x7f090370;

    public static int txtremaining_text=0x7f090371;

    public static int txtremaining_text2=0x7f090372;

    public static int txtreport_type=0x7f090373;

    public static int txtreportdate=0x7f090374;

    public static int txtroute=0x7f090375;

    public static int txtsalary=0x7f090376;

    public static int txtsalaryinfo=0x7f090377;

    public static int txtsalarymonth=0x7f090378;

    public static int txtsalaryyear=0x7f090379;

    public static int txtschool=0x7f09037a;

    public static int txtschool_reportList=0x7f09037b;

    public static int txtschoolname=0x7f09037c;

    public static int txtsename=0x7f09037d;

    public static int txtsign=0x7f09037e;

    public static int txtspnschool=0x7f09037f;

    public static int txtspnschool2=0x7f090380;

    public static int txtstarschoolSE_row=0x7f090381;

    public static int txtstarschool_designation=0x7f090382;

    public static int txtstarschool_mobile=0x7f090383;

    public static int txtstarschool_personname=0x7f090384;

    public static int txtstarschool_se=0x7f090385;

    public static int txtstarschoolcode=0x7f090386;

    public static int txtstarschoolname=0x7f090387;

    public static int txtstarschoolname_row=0x7f090388;

    public static int txtstartdatecurrent=0x7f090389;

    public static int txtstartday=0x7f09038a;

    public static int txtstartdayreadby=0x7f09038b;

    public static int txtsupport=0x7f09038c;

    public static int txttitle=0x7f09038d;

    public static int txtto=0x7f09038e;

    public static int txttotalparties_accuracy=0x7f09038f;

    public static int txttotalparties_accuracy2=0x7f090390;

    public static int txttotalparties_noofschool=0x7f090391;

    public static int txttotalparties_noofschool2=0x7f090392;

    public static int txttrainingalerts=0x7f090393;

    public static int txtuaddress=0x7f090394;

    public static int txtuemail=0x7f090395;

    public static int txtugender=0x7f090396;

    public static int txtupriphone=0x7f090397;

    public static int txtusername=0x7f090398;

    public static int txtuserstatus=0x7f090399;

    public static int txtusphone=0x7f09039a;

    public static int txtuworking_zone=0x7f09039b;

    public static int txtversion=0x7f09039c;

    public static int txtvisit_target=0x7f09039d;

    public static int txtvisit_target2=0x7f09039e;

    public static int txtvisited=0x7f09039f;

    public static int txtvisited2=0x7f0903a0;

    public static int txtwjpbyyou=0x7f0903a1;

    public static int txtwjpbyyou2=0x7f0903a2;

    public static int txtworkplandate=0x7f0903a3;

    public static int txtworkplanlocation=0x7f0903a4;

    public static int txtworkplanschool=0x7f0903a5;

    public static int txtworkplanstatus=0x7f0903a6;

    public static int txtyearalert=0x7f0903a7;

    public static int txtyearalert2=0x7f0903a8;

    public static int txtyearfrom=0x7f0903a9;

    public static int txtyearto=0x7f0903aa;

    public static int update=0x7f0903af;

    public static int update_app_layout=0x7f0903b0;

    public static int viewPager=0x7f0903b2;

    public static int workDetailClose=0x7f0903bc;

    public static int workDetailContinue=0x7f0903bd;

    public static int working_hrs=0x7f0903be;

    public static int year_text=0x7f0903c1;

    private id() {}
  }

  public static final class layout {
    public static int about=0x7f0c001c;

    public static int activity_add_daily_journey_plan=0x7f0c001d;

    public static int activity_add_more_for_close_day=0x7f0c001e;

    public static int activity_added_dialog=0x7f0c001f;

    public static int activity_biz_report_list=0x7f0c0020;

    public static int activity_business_report_second=0x7f0c0021;

    public static int activity_closeday__search_list=0x7f0c0022;

    public static int activity_daily_journey_plan=0x7f0c0023;

    public static int activity_edit_daily_journey_plan=0x7f0c0024;

    public static int activity_main=0x7f0c0025;

    public static int activity_not_added_dialog=0x7f0c0026;

    public static int activity_orders_details=0x7f0c0027;

    public static int activity_pdf=0x7f0c0028;

    public static int activity_report_alert_details=0x7f0c0029;

    public static int activity_report_type_selection=0x7f0c002a;

    public static int activity_reports_list=0x7f0c002b;

    public static int activity_row=0x7f0c002c;

    public static int activity_school_buisness_report=0x7f0c002d;

    public static int activity_school_submitted_notsubmitted=0x7f0c002e;

    public static int activity_seller_business_report=0x7f0c002f;

    public static int activity_seller_report_second=0x7f0c0030;

    public static int activity_single=0x7f0c0031;

    public static int activity_splash_screen=0x7f0c0032;

    public static int activity_star_school=0x7f0c0033;

    public static int activity_start_day_alarm_dialog=0x7f0c0034;
    public static int activity_submitted_reports_data=0x7f0c009b;

    public static int activity_training_alerts=0x7f0c0035;

    public static int add_data=0x7f0c0036;

    public static int add_new_activity=0x7f0c0037;

    public static int add_new_publisher=0x7f0c0038;

    public static int add_new_route=0x7f0c0039;

    public static int add_other_publication_info=0x7f0c003a;

    public static int add_school_capacity=0x7f0c003b;

    public static int add_wjp_entries_dialog=0x7f0c003c;

    public static int addnew_meeting_person=0x7f0c003d;

    public static int admin_alerts=0x7f0c003e;

    public static int admin_alerts_row=0x7f0c003f;

    public static int alarm_dialog=0x7f0c0040;

    public static int apply_for_leave=0x7f0c0041;

    public static int bottomsheet_addcommission=0x7f0c0042;

    public static int bottomsheet_for_add_new_book=0x7f0c0043;

    public static int bottomsheet_for_salary_info=0x7f0c0044;

    public static int close_day=0x7f0c0045;

    public static int close_day_delay_dialog=0x7f0c0046;

    public static int close_day_work_details_dialog=0x7f0c0047;

    public static int close_day_work_not_completed_dialog=0x7f0c0048;

    public static int commision_row=0x7f0c0049;

    public static int commission=0x7f0c004a;

    public static int count_activity_row=0x7f0c004b;

    public static int countactivity_list=0x7f0c004c;

    public static int daily_journey_plan_row=0x7f0c004e;

    public static int dashboard=0x7f0c004f;

    public static int dashboard_close_day=0x7f0c0050;

    public static int dialog=0x7f0c005f;

    public static int display_all_activity=0x7f0c0060;

    public static int edit_activity=0x7f0c0061;

    public static int edit_profile=0x7f0c0062;

    public static int forgot_password=0x7f0c0063;

    public static int fragment_bottomsheet_for_delete_daily_journey_plan=0x7f0c0064;

    public static int fragment_not_submitted_schools=0x7f0c0065;

    public static int fragment_report_list=0x7f0c0066;

    public static int fragment_submitted_schools=0x7f0c0067;

    public static int holidays=0x7f0c0068;

    public static int holidays_row=0x7f0c0069;

    public static int leave_row=0x7f0c006a;

    public static int leave_stats=0x7f0c006b;

    public static int main_menu=0x7f0c006c;

    public static int publication_copies_row=0x7f0c007e;

    public static int recording_instructions=0x7f0c007f;

    public static int report_list_row=0x7f0c0080;

    public static int row_single_class=0x7f0c0081;

    public static int salary_info=0x7f0c0082;

    public static int salaryinfo_row=0x7f0c0083;

    public static int searchlist_row=0x7f0c0084;

    public static int seller_publication_row=0x7f0c0088;

    public static int single_admin_alert=0x7f0c0089;

    public static int single_biz_report=0x7f0c008a;

    public static int single_star_school_details=0x7f0c008b;

    public static int single_start_end_day_details=0x7f0c008c;

    public static int spinner_list=0x7f0c008d;

    public static int spinner_list2=0x7f0c008e;

    public static int spinner_row=0x7f0c008f;

    public static int spinner_row2=0x7f0c0090;

    public static int star_school_row=0x7f0c0091;

    public static int start_day_alert=0x7f0c0092;

    public static int start_days=0x7f0c0093;

    public static int submitted_not_submitted_row=0x7f0c0094;

    public static int support=0x7f0c0095;

    public static int upgrade_dialog=0x7f0c0097;

    public static int upload_signature=0x7f0c0098;

    public static int user_profile=0x7f0c0099;

    public static int year_dialog=0x7f0c009a;

    private layout() {}
  }

  public static final class menu {
    public static int search_menu=0x7f0d0000;

    private menu() {}
  }

  public static final class mipmap {
    public static int alankarlogo=0x7f0e0000;

    public static int alarmimage=0x7f0e0001;

    public static int applogo=0x7f0e0002;

    public static int collection=0x7f0e0003;

    public static int defaultsignimage=0x7f0e0004;

    public static int downloadreceipt=0x7f0e0005;

    public static int ic_launcher=0x7f0e0006;

    public static int ic_launcher_background=0x7f0e0007;

    public static int ic_launcher_foreground=0x7f0e0008;

    public static int ic_launcher_round=0x7f0e0009;

    public static int logo=0x7f0e000a;

    public static int uploadsign=0x7f0e000b;

    private mipmap() {}
  }

  public static final class string {
    public static int _2019_torlalin_solution=0x7f100000;

    public static int _20_000=0x7f100001;

    public static int _29=0x7f100002;

    public static int addtask=0x7f10001e;

    public static int amount=0x7f10001f;

    public static int app_name=0x7f100021;

    public static int com_crashlytics_android_build_id=0x7f100026;

    public static int default_web_client_id=0x7f100039;

    public static int firebase_database_url=0x7f10003d;

    public static int gcm_defaultSenderId=0x7f10003e;

    public static int generate_receipt=0x7f10003f;

    public static int google_api_key=0x7f100040;

    public static int google_app_id=0x7f100041;

    public static int google_crash_reporting_api_key=0x7f100042;

    public static int google_storage_bucket=0x7f100043;

    public static int hello_blank_fragment=0x7f100044;

    public static int instruction1=0x7f100046;

    public static int instruction2=0x7f100047;

    public static int instruction3=0x7f100048;

    public static int instruction4=0x7f100049;

    public static int instruction5=0x7f10004a;

    public static int msg_token_fmt=0x7f10004b;

    public static int note_don_t_add_activities_which_are_irrelevant_to_marketing_e_g_banking_transportation_party_etc=0x7f10004d;

    public static int price=0x7f100053;

    public static int project_id=0x7f100054;

    public static int sales_spark=0x7f100055;

    public static int school=0x7f100056;

    public static int school_optional=0x7f100057;

    public static int snackmessage=0x7f100059;

    private string() {}
  }

  public static final class style {
    public static int AppTheme=0x7f110006;

    public static int AppTheme_NoActionBar=0x7f110007;

    public static int AppTheme_Picker=0x7f110008;

    public static int CustomAlertDialog=0x7f1100c9;

    public static int CustomAlertDialog2=0x7f1100ca;

    public static int CustomChipStyle=0x7f1100cb;

    public static int Theme_Dialog=0x7f110186;

    public static int cust_numpicker=0x7f110201;

    private style() {}
  }

  public static final class xml {
    public static int providers_path=0x7f130000;

    private xml() {}
  }
}
