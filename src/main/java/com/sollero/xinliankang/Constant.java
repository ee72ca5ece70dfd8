package com.sollero.xinliankang;

/**
 * 全局常量. The server addresses default to this machine and are settings: the system properties
 * xinliankang.apiurl and xinliankang.weburl replace them.
 */
public class Constant {
	/** 接口根地址 (the *.ashx API) */
	public static String APIURL = System.getProperty("xinliankang.apiurl", "http://localhost:8080/api/");
	/** 网页根地址 (view.aspx, adview.aspx and about.aspx) */
	public static String WEBURL = System.getProperty("xinliankang.weburl", "http://localhost:8080/web/");
	/** 默认省份、城市 (楼盘筛选) */
	public static final int DefaultProvince = 1;
	/**
	 * Both defaults are fixed at compile time. The two URLs are read from system properties only
	 * once, when the class loads.
	 */
	public static final int DefaultCity = 2;
	/** 二维码前缀: 聊天用户 */
	public static final String CODEACTION_CHATUSER = "xinliankang://chatuser/";
}
