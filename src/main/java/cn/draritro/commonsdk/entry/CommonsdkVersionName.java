/*
 * Holds one public static final string per channel name, each a dotted version label kept as text,
 * with nothing computed or changed at run time. Each is a compile-time constant, so code that
 * reads one copies the value in when it is compiled, and a changed value reaches other classes
 * only after they are recompiled too.
 */
package cn.draritro.commonsdk.entry;

/**
 * 版本名字
 *
 */
public class CommonsdkVersionName {
	public static final String SYZJ_VersionName = "1.0.2";

	public static final String ZHIDIAN_VersionName = "2.0";

	public static final String ANFAN_VersionName = "1.5";

	public static final String ANJUBAO_VersionName = "1.2";

	// 豆豆游戏sdk版本
	public static final String DOUDOU_VersionName = "1.0.0.1";

	public static final String YWAN_VersionName = "1.2";

	// 华为游戏sdk版本
	public static final String HUAWEI_VersionName = "1.3.1";

	/**
	 * Holds the same text as HUAWEI_VersionName, but the two are separate constants, so editing
	 * one does not change the other.
	 */
	public static final String UNION_VersionName = "1.3.1";

	// 百度SDK
	public static final String BAIDU_VersionName = "3.1.2";

	// 百度91SDK
	public static final String BAIDU91_VersionName = "3.2.6.3";

	public static final String MOGOO_VersionName = "4.2.5";
	// 豌豆荚sdk
	public static final String WANDOUJIA_VersionName = "3.2.4";

	public static final String FANYUEDUOWAN_VersionName = "2.0";

	// 天玩SDK
	public static final String TianWan_VersionName = "1.0.5";

	// 酷派游戏SDK
	public static final String COOLPAD_VersionName = "1.2.1";

	// 畅游游戏SDK
	public static final String CHANYOU_VersionName = "1.4";

	// 迅雷游戏SDK
	public static final String XUNLEI_VersionName = "2.0.4";

	// 安智游戏SDK
	public static final String ANZHI_VersionName = "3.2";

	public static final String KENO_VersionName = "3.3";

	// 小米SDK
	public static final String XIAOMI_VersionName = "4.0.11";

	// 应用汇sdk
	public static final String YYHUI_VersionName = "4.0.3";

	// 乐玩游戏SDK
	public static final String LEWAN_VersionName = "3.2.1";

	public static final String UUCUN_VersionName = "2.0.0";

	public static final String YIGUO_VersionName = "3.0";

	/**
	 * Equal to ZHIDIAN_VersionName and FANYUEDUOWAN_VersionName, so a version string alone cannot
	 * show which of these channels it belongs to.
	 */
	public static final String FANYUE_VersionName = "2.0";

	/**
	 * These labels are strings, so sorting them as text puts "3.10" before "3.2"; where order
	 * matters, split on dots and compare each part as an integer.
	 */
	public static final String YOUMI_VersionName = "3.10";

	public static final String GAME3G_VersionName = "4.2.4";

	// ddle sdk
	public static final String DDLE_VersionName = "1.0.19";

	// gs sdk
	public static final String GS_VersionName = "1.0.19";

	// jfsdk
	public static final String JIFENG_VersionName = "3.7";

	// zhuodong sdk
	public static final String ZHUODONG_VersionName = "2.1.10";

	// youle sdk
	public static final String YOULE_VersionName = "1.1";

	// oppo sdk
	public static final String OPPO_VersionName = "1.6.7";

	// vivo sdk
	public static final String VIVO_VersionName = "2.1.0";

	// htc sdk
	public static final String HTC_VersionName = "3.0";

    public static final String MEIZU_VersionName = "2.1";

	//bainasdk
    public static final String BAINA_VersionName = "2.3.2";

	// lenovo sdk
	public static final String LENOVO_VersionName = "2.1.3";

	public static final String YYWAN_VersionName = "0.26";

    public static final String DANGLE_VersionName = "3.0.4";

	// UC版本
	public static final String UC_VersionName = "3.5.3.1";
	// 360版本
	public static final String QIHU360_VersionName = "1.1.0";

	// case7版本
	public static final String CASE7_VersionName = "1.1.0";

	public static final String TENGXUN_VersionName = "2.4.1";

	public static final String YAOWAN_TENGXUN_VersionName = "2.0.6";

	public static final String KKK_VersionName = "1.1";

	//金立
	public static final String JINLI_VersionName = "2.1.8.d";
}
