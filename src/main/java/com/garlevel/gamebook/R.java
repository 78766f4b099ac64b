package com.garlevel.gamebook;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int apple=0x7f020000;
        public static final int appon_logo=0x7f020001;
        public static final int b_1=0x7f020002;
        public static final int b_2=0x7f020003;
        public static final int back=0x7f020004;
        public static final int bground=0x7f020005;
        public static final int blue=0x7f020006;
        public static final int box=0x7f020007;
        public static final int close=0x7f020008;
        public static final int cross=0x7f020009;
        public static final int eraser=0x7f02000a;
        public static final int facebook_icon=0x7f02000b;
        public static final int feedback=0x7f02000c;
        public static final int flag=0x7f02000d;
        public static final int font_verdana=0x7f02000e;
        public static final int fontsmall_verdana=0x7f02000f;
        public static final int four=0x7f020010;
        public static final int green=0x7f020011;
        public static final int ic_launcher=0x7f020012;
        public static final int icon=0x7f020013;
        public static final int lost=0x7f020014;
        public static final int menu=0x7f020015;
        public static final int mid=0x7f020016;
        public static final int mine=0x7f020017;
        public static final int no=0x7f020018;
        public static final int o=0x7f020019;
        public static final int one=0x7f02001a;
        public static final int open=0x7f02001b;
        public static final int ox=0x7f02001c;
        public static final int pause_button=0x7f02001d;
        public static final int pop=0x7f02001e;
        public static final int pop_downline=0x7f02001f;
        public static final int pop_left_down=0x7f020020;
        public static final int pop_left_mid=0x7f020021;
        public static final int pop_left_top=0x7f020022;
        public static final int pop_right_down=0x7f020023;
        public static final int pop_right_mid=0x7f020024;
        public static final int pop_right_top=0x7f020025;
        public static final int pop_topline=0x7f020026;
        public static final int popup=0x7f020027;
        public static final int qus=0x7f020028;
        public static final int rate_us_icon=0x7f020029;
        public static final int red=0x7f02002a;
        public static final int small_o=0x7f02002b;
        public static final int small_x=0x7f02002c;
        public static final int snake_big_body=0x7f02002d;
        public static final int snake_body=0x7f02002e;
        public static final int snake_head_0=0x7f02002f;
        public static final int snake_head_1=0x7f020030;
        public static final int snake_head_2=0x7f020031;
        public static final int snake_head_3=0x7f020032;
        public static final int snake_tail=0x7f020033;
        public static final int splash=0x7f020034;
        public static final int three=0x7f020035;
        public static final int two=0x7f020036;
        public static final int yellow=0x7f020037;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int bgmusic=0x7f040000;
        public static final int bite=0x7f040001;
        public static final int erase=0x7f040002;
        public static final int lose=0x7f040003;
        public static final int match=0x7f040004;
        public static final int place=0x7f040005;
        public static final int placecoins=0x7f040006;
        public static final int placeflag=0x7f040007;
        public static final int placequestionmark=0x7f040008;
        public static final int shift=0x7f040009;
        public static final int win=0x7f04000a;
        public static final int wrongmove=0x7f04000b;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
