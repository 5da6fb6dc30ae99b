package com.qk.test;

public final class R {
	public static final class attr {
	}
	public static final class drawable {
		public static final int ic_launcher=0x7f020000;
		public static final int qk_game_load01=0x7f020001;
		public static final int qk_game_load02=0x7f020002;
		public static final int qk_game_load03=0x7f020003;
		public static final int qk_game_load04=0x7f020004;
		public static final int qk_game_load05=0x7f020005;
		public static final int qk_game_load06=0x7f020006;
		public static final int qk_game_load07=0x7f020007;
		public static final int qk_game_load08=0x7f020008;
		public static final int qk_game_loadbg=0x7f020009;
		public static final int qk_game_loading=0x7f02000a;
	}
	public static final class id {
		public static final int qk_img_loading=0x7f060000;
	}
	public static final class layout {
		public static final int qk_game_view_loading=0x7f030000;
	}
	public static final class style {
		public static final int qk_game_style_loading=0x7f050000;
	}
	public static final class xml {
		public static final int filepaths=0x7f040000;
	}
}
