package com.quavora.cleverkids.cmcc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int gc_anim_title=0x7f020000;
        public static final int gc_arrow_big=0x7f020001;
        public static final int gc_arrow_little=0x7f020002;
        public static final int gc_arrow_text=0x7f020003;
        public static final int gc_center_edit=0x7f020004;
        public static final int gc_center_gameshare=0x7f020005;
        public static final int gc_center_help=0x7f020006;
        public static final int gc_center_look=0x7f020007;
        public static final int gc_center_recharge=0x7f020008;
        public static final int gc_center_safely=0x7f020009;
        public static final int gc_center_save=0x7f02000a;
        public static final int gc_contract_press=0x7f02000b;
        public static final int gc_edit_del=0x7f02000c;
        public static final int gc_exit_share=0x7f02000d;
        public static final int gc_gamehall=0x7f02000e;
        public static final int gc_icon_extend=0x7f02000f;
        public static final int gc_icon_shrink=0x7f020010;
        public static final int gc_more_game=0x7f020011;
        public static final int gc_notification_icon=0x7f020012;
        public static final int gc_recommend_flow_one=0x7f020013;
        public static final int gc_recommend_flow_third=0x7f020014;
        public static final int gc_recommend_flow_two=0x7f020015;
        public static final int gc_share_sina=0x7f020016;
        public static final int gc_share_sms=0x7f020017;
        public static final int gc_sound_off=0x7f020018;
        public static final int gc_sound_on=0x7f020019;
        public static final int gc_start_cmcc=0x7f02001a;
        public static final int gc_start_game=0x7f02001b;
        public static final int gc_start_login=0x7f02001c;
        public static final int gc_start_logo=0x7f02001d;
        public static final int gc_step_focused=0x7f02001e;
        public static final int gc_step_unfocus=0x7f02001f;
        public static final int gc_title_arrow=0x7f020020;
        public static final int gc_title_logo=0x7f020021;
        public static final int gc_user_center=0x7f020022;
        public static final int icon=0x7f020023;
        public static final int startlogo=0x7f020024;
    }
    public static final class id {
        public static final int action_settings=0x7f090000;
    }
    public static final class layout {
        public static final int activity_kids=0x7f030000;
    }
    public static final class menu {
        public static final int kids=0x7f080000;
    }
    public static final class raw {
        public static final int battle=0x7f040000;
        public static final int deluxe1=0x7f040001;
        public static final int deluxe10=0x7f040002;
        public static final int deluxe2=0x7f040003;
        public static final int deluxe3=0x7f040004;
        public static final int deluxe4=0x7f040005;
        public static final int deluxe5=0x7f040006;
        public static final int deluxe6=0x7f040007;
        public static final int deluxe7=0x7f040008;
        public static final int deluxe8=0x7f040009;
        public static final int deluxe9=0x7f04000a;
        public static final int digit1=0x7f04000b;
        public static final int digit10=0x7f04000c;
        public static final int digit2=0x7f04000d;
        public static final int digit3=0x7f04000e;
        public static final int digit4=0x7f04000f;
        public static final int digit5=0x7f040010;
        public static final int digit6=0x7f040011;
        public static final int digit7=0x7f040012;
        public static final int digit8=0x7f040013;
        public static final int digit9=0x7f040014;
        public static final int elementary1=0x7f040015;
        public static final int elementary10=0x7f040016;
        public static final int elementary2=0x7f040017;
        public static final int elementary3=0x7f040018;
        public static final int elementary4=0x7f040019;
        public static final int elementary5=0x7f04001a;
        public static final int elementary6=0x7f04001b;
        public static final int elementary7=0x7f04001c;
        public static final int elementary8=0x7f04001d;
        public static final int elementary9=0x7f04001e;
        public static final int kidsmusic=0x7f04001f;
        public static final int lowercase1=0x7f040020;
        public static final int lowercase10=0x7f040021;
        public static final int lowercase11=0x7f040022;
        public static final int lowercase12=0x7f040023;
        public static final int lowercase13=0x7f040024;
        public static final int lowercase14=0x7f040025;
        public static final int lowercase15=0x7f040026;
        public static final int lowercase16=0x7f040027;
        public static final int lowercase17=0x7f040028;
        public static final int lowercase18=0x7f040029;
        public static final int lowercase19=0x7f04002a;
        public static final int lowercase2=0x7f04002b;
        public static final int lowercase20=0x7f04002c;
        public static final int lowercase21=0x7f04002d;
        public static final int lowercase22=0x7f04002e;
        public static final int lowercase23=0x7f04002f;
        public static final int lowercase24=0x7f040030;
        public static final int lowercase25=0x7f040031;
        public static final int lowercase26=0x7f040032;
        public static final int lowercase3=0x7f040033;
        public static final int lowercase4=0x7f040034;
        public static final int lowercase5=0x7f040035;
        public static final int lowercase6=0x7f040036;
        public static final int lowercase7=0x7f040037;
        public static final int lowercase8=0x7f040038;
        public static final int lowercase9=0x7f040039;
        public static final int middle1=0x7f04003a;
        public static final int middle10=0x7f04003b;
        public static final int middle2=0x7f04003c;
        public static final int middle3=0x7f04003d;
        public static final int middle4=0x7f04003e;
        public static final int middle5=0x7f04003f;
        public static final int middle6=0x7f040040;
        public static final int middle7=0x7f040041;
        public static final int middle8=0x7f040042;
        public static final int middle9=0x7f040043;
        public static final int opening_sound=0x7f040044;
        public static final int right=0x7f040045;
        public static final int sign1=0x7f040046;
        public static final int sign10=0x7f040047;
        public static final int sign2=0x7f040048;
        public static final int sign3=0x7f040049;
        public static final int sign4=0x7f04004a;
        public static final int sign5=0x7f04004b;
        public static final int sign6=0x7f04004c;
        public static final int sign7=0x7f04004d;
        public static final int sign8=0x7f04004e;
        public static final int sign9=0x7f04004f;
        public static final int simple1=0x7f040050;
        public static final int simple10=0x7f040051;
        public static final int simple2=0x7f040052;
        public static final int simple3=0x7f040053;
        public static final int simple4=0x7f040054;
        public static final int simple5=0x7f040055;
        public static final int simple6=0x7f040056;
        public static final int simple7=0x7f040057;
        public static final int simple8=0x7f040058;
        public static final int simple9=0x7f040059;
        public static final int uppercase1=0x7f04005a;
        public static final int uppercase10=0x7f04005b;
        public static final int uppercase11=0x7f04005c;
        public static final int uppercase12=0x7f04005d;
        public static final int uppercase13=0x7f04005e;
        public static final int uppercase14=0x7f04005f;
        public static final int uppercase15=0x7f040060;
        public static final int uppercase16=0x7f040061;
        public static final int uppercase17=0x7f040062;
        public static final int uppercase18=0x7f040063;
        public static final int uppercase19=0x7f040064;
        public static final int uppercase2=0x7f040065;
        public static final int uppercase20=0x7f040066;
        public static final int uppercase21=0x7f040067;
        public static final int uppercase22=0x7f040068;
        public static final int uppercase23=0x7f040069;
        public static final int uppercase24=0x7f04006a;
        public static final int uppercase25=0x7f04006b;
        public static final int uppercase26=0x7f04006c;
        public static final int uppercase3=0x7f04006d;
        public static final int uppercase4=0x7f04006e;
        public static final int uppercase5=0x7f04006f;
        public static final int uppercase6=0x7f040070;
        public static final int uppercase7=0x7f040071;
        public static final int uppercase8=0x7f040072;
        public static final int uppercase9=0x7f040073;
        public static final int wrong=0x7f040074;
    }
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070001;
        public static final int g_class_name=0x7f070000;
        public static final int hello_world=0x7f070003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050002;
        public static final int AppTheme=0x7f050003;
        public static final int Theme_Start=0x7f050004;
        public static final int dialog=0x7f050000;
        public static final int twodialog=0x7f050001;
    }
}
