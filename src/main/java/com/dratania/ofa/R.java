package com.dratania.ofa;

public final class R {

	public static final class attr {

	}

	public static final class id {
		// 标题栏ID
		public static int draneza_titlebar_view = 0x7f020000;

		// 内容视图ID
		public static int draneza_content_view = 0x7f020001;
	}
}
