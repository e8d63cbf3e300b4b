/*
 * Shared constants for the app: server and local endpoints, timeouts, command ids and command
 * serial numbers, device state and page codes, option labels for power and capacity, and month and
 * year labels. Most members are compile-time constants, but isDebug, WEB_SERVER_URL, TFTP_IP,
 * DEVICE_AP_IP and CURRENT_ACTIVITY are plain mutable statics, so every class in the process reads
 * and writes the same value. The year labels are computed once, when the class is first
 * initialised.
 */
package com.solroto.enumutil;

import java.util.Calendar;

/* 提供常量数据 */
public class Constant
{
	public static final boolean useFixedMacForTest = false;
	public static final String fixedMacAddress = "";
	public static final boolean isInterimVersion = false;
	/**
	 * Not final, so it can be switched at runtime, and any reader sees the value last set.
	 */
	public static boolean isDebug = false;
	// 集成环境定义
	public static final String SDK_SERVER_NAME = "m2m.gizwits.com";
	public static final int SDK_SERVER_PORT = 1883;
	/**
	 * Web 服务器地址 (scheme, host, port). Non-final, so runs and tests point it at the server they start.
	 */
	public static String WEB_SERVER_URL = "http://127.0.0.1:8080";
	/**
	 * Mutable like WEB_SERVER_URL: assign it before code that reads it runs.
	 */
	public static String TFTP_IP = "203.0.113.10";
	/* 设备热点地址 (the socket's own access point); non-final, so runs point it at this machine */
	public static String DEVICE_AP_IP = "192.168.1.10";
	/**
	 * The TCP and UDP local ports are distinct numbers, so both can be open at once on one host.
	 */
	public static final int SDK_LOCAL_TCP_PORT = 12414;
	public static final int SDK_LOCAL_UDP_PORT = 12416;
	/* 功率值 */
	public final static String item1 = "800W";
	public final static String item2 = "1200W";
	public final static String item3 = "1500W";
	public final static String item4 = "2000W";
	public final static String item5 = "2500W";
	public final static String item6 = "3000W";
	/**
	 * The last entry "其它" (other) follows the six fixed wattages; the capacity list below uses the
	 * same pattern.
	 */
	public final static String item7 = "其它";

	/* 容量值 */
	public final static String popitem1 = "40L";
	public final static String popitem2 = "50L";
	public final static String popitem3 = "60L";
	public final static String popitem4 = "80L";
	public final static String popitem5 = "100L";
	public final static String popitem6 = "120L";
	public final static String popitem7 = "其它";
	public static final int POWTER = 1;
	public static final int CUBAGE = 2;
	public static final int WAINGTING_SHOW_LOADING = 600;
	public static final int FORGET_PASSWORD_TIMEROUT = 30000;
	/* WiFi定位连接和Internet请求绑定超时 ms */
	public static final int WIFI_SOCKET_TIMEOUT = 2000;
	/* 设备连接远程服务器超时 ms */
	public static final int DEVICE_CONNECT_TIMEOUT = 150*1000;
	// 保存当前活动界面
	public static String CURRENT_ACTIVITY = "";
	// 发送命令类型
	public final static String CMDID_FOR_DEVICE_TYPE = "001";// 功率匹配
	/**
	 * Each command id is a distinct three-digit string, so compare them with equals, not ==.
	 */
	public final static String CMDID_ACTIVE_RETURN = "300";
	public final static String CMDID_CONTROL_TIME = "259";
	public final static String CMDID_SYNCHRO_TIME = "260";
	public final static String CMDID_SYNCHRO_STATUS = "291";
	public final static String CMDID_GET_DEVICE_VERSION = "258";
	public final static String CMDID_MESSAGE_RECEIVE = "252";
	public final static String CMDID_IMMEDIATE_RECEIVE = "253";
	public final static String CMDID_START_OTA = "270";
	public final static String CMDID_SUCCESS_OTA = "271";
	public final static String CMDID_POWER_SWITCH = "254";
	public final static String CMDID_GET_STATUS_ORDER = "251";

	// 命令序列号，唯一
	public static final String CMDSN_SWITCH_POWER = "0";
	public static final String CMDSN_SYNCHRO_STATUS = "1";
	// 即时
	public static final String CMDSN_ORDER_1 = "2";
	// 预约
	public static final String CMDSN_ORDER_2 = "3";
	// 谷时对应的指令
	public static final String CMDSN_ORDER_3 = "4";
	// 谷时模式
	public static final String CMDSN_VALLEY = "5";
	// 智慧时间
	public static final String CMDSN_WISDOM_1 = "6";
	// 智慧温度
	public static final String CMDSN_WISDOM_2 = "7";
	// 同步时间
	public static final String CMDSN_SYNCHRO_TIME = "8";

	/**
	 * ============ 设备开关状态 ============
	 */

	/* 关闭 */
	public static final int HOME_DEVICE_CURRENT_OFF = 4;
	/* 打开 */
	public static final int HOME_DEVICE_CURRENT_ON = 5;
	/* 待机 */
	public static final int HOME_DEVICE_CURRENT_STANDBYING = 6;
	/* 打开和关闭时候的返回值 */
	public static final int DEVICE_SWITCH_POWER = 10;

	/**
	 * ============ 设备当前页面 ============
	 */

	/* 瞬时模式页面 */
	public static final int DEVICE_CURRENT_INSTANT = 1;
	/* 预约页面 */
	public static final int DEVICE_CURRENT_ORDER = 2;
	/* 谷时模式页面 */
	public static final int DEVICE_CURRENT_PEAK = 3;
	/* 智慧节能模式页面 */
	public static final int DEVICE_CURRENT_WISDOM = 4;
	// 预约等待时间
	public static final int ORDER_STATUS_TIMEROUT = 5000;
	/**
	 * Like ORDER_STATUS_TIMEROUT, this is a plain int with no unit encoded in the type.
	 */
	public static final int FOUNDDEVICETIMEROUT = 11000;
	// 即时模式加热
	public static final String USER_SELECT_MODEL_HEATING = "1";
	// 预约模式加热
	public static final String USER_SELECT_MODEL_ORDERHEAT = "2";
	// 谷时模式加热
	public static final String USER_SELECT_MODEL_VALLEY = "3";
	// 智慧模式
	public static final String USER_SELECT_MODEL_WISDOM = "4";

	// 指令类型
	// 模式切换
	public static final String MODE = "110";
	// 预约类型
	public static final String ORDER_MODE = "120";
	// 谷时类型
	public static final String VALLEY_MODE = "130";

	// 无节能
	public static final boolean IS_OFF_SAVE_ENERGY = false;
	// 有节能
	public static final boolean IS_ON_SAVE_ENERGY = true;
	/**
	 * These range codes (1–4) overlap the ORDER_* codes (1–3), so tell them apart by context,
	 * never by value alone.
	 */
	public static final int TODAY = 1;
	public static final int WEEK = 2;
	public static final int MONTH = 3;
	public static final int YEAR = 4;
	public static final int ORDER_ONLY = 1;
	public static final int ORDER_ERERYDAY = 2;
	public static final int ORDER_WEEK = 3;
	/**
	 * This has the same value (5) as HOME_DEVICE_CURRENT_ON, so an int comparison cannot tell the
	 * two apart.
	 */
	public static final int HOME_DEVICE_CURRENT_HEADING = 5;

	/* 月份 */
	public static final String[] monthStr = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月" };

	/**
	 * Read once at class initialisation; the year is fixed for the life of the process, even if it
	 * runs across a new year.
	 */
	static Calendar calendar = Calendar.getInstance(); // 获得默认的 Calendar 对象
	/**
	 * Static initialisers run in textual order, so year must be declared before yearStr; moving it
	 * below would build the labels from 0.
	 */
	static int year = calendar.get(Calendar.YEAR);
	/* 年份 */
	public static final String[] yearStr = new String[] { (year - 3) + "年", (year - 2) + "年", (year - 1) + "年", year + "年",
			(year + 1) + "年", (year + 2) + "年", (year + 3) + "年", };
}
