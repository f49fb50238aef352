package com.example.library_commonsdk_res;

public final class R {
    public static final class drawable {
        public static final int kkk_board_btn_selector=0x7f020002;
        public static final int kkk_board_cancelbtn_selector=0x7f020003;
        public static final int kkk_board_close_btn_n=0x7f020004;
        public static final int kkk_board_close_btn_p=0x7f020005;
        public static final int kkk_board_line=0x7f020006;
        public static final int kkk_board_ok_btn_n=0x7f020007;
        public static final int kkk_board_ok_btn_p=0x7f020008;
        public static final int kkk_board_post_bg=0x7f020009;
        public static final int kkk_board_post_contant_bg=0x7f02000a;
        public static final int kkk_board_post_title=0x7f02000b;
    }
}
