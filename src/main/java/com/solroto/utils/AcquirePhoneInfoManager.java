/*
 * Static helpers that report app and device details: version name and code, a client id built from
 * the IMEI and Wi-Fi MAC, a time-stamped sequence id, IP addresses, a dotted-version comparison
 * and float rounding. Each lookup falls back to a fixed value or an empty string when the platform
 * call fails. The only mutable shared state is requestCount, which each getSequenceId call
 * advances for the life of the process.
 */
package com.solroto.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

/**
 * 获取手机信息
 */
public class AcquirePhoneInfoManager {
	private static final String appid = "YOUR_APP_ID";
	private static final String appkey = "YOUR_APP_KEY";
	
	/**
	 * 获取应用程序版本名
	 */
	public static String getAppVersionName(Context context) {
		// Returned unchanged if the package lookup throws NameNotFoundException.
		String versionName = "1.0";
		PackageManager packManager = context.getPackageManager();  
        if(packManager != null){  
            PackageInfo packInfo;  
            try {  
                packInfo = packManager.getPackageInfo(context.getPackageName(), 0);  
                versionName = packInfo.versionName;  
            } catch (PackageManager.NameNotFoundException e) {  
                e.printStackTrace();  
            }
        }
		return versionName;
	}
	/**
	 * 获取应用程序版本号
	 */
	public static int getAppVersionCode(Context context) {
		// Returned unchanged if the package lookup throws NameNotFoundException.
		int versionCode = 1;
		PackageManager packManager = context.getPackageManager();  
        if(packManager != null){  
            PackageInfo packInfo;  
            try {  
                packInfo = packManager.getPackageInfo(context.getPackageName(), 0);  
                versionCode = packInfo.versionCode;  
            } catch (PackageManager.NameNotFoundException e) {  
                e.printStackTrace();  
            }
        }
		return versionCode;
	}

	/**
	 * 获取ClientID
	 */
	public static String getClientId(Context context) {
		String mac = "";
		// Returned when either the IMEI or the MAC is empty, or when any exception is thrown
		// during the lookups.
		String clientId = "356877020056553-08002700DC94";
		try {
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = telManager.getDeviceId();

			WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiinfo = wifimanager.getConnectionInfo();
			String macAddress = wifiinfo.getMacAddress();

			if (!TextUtils.isEmpty(macAddress) && !TextUtils.isEmpty(imei)) {
				// Colons are stripped, so a MAC of AA:BB:CC:DD:EE:FF with IMEI X gives
				// "X-AABBCCDDEEFF".
				mac = macAddress.replace(":", "");
				clientId = imei + "-" + mac;
			}
		} catch (Exception e) {
		}
		return clientId;
	}

	private static int requestCount = 0;

	/**
	 * 获取TransationSequeceId
	 */
	public static String getSequenceId() {

		String countStr = "000000";
		Date now = new Date();
		// 精确到秒的时间串
		SimpleDateFormat dateFormatFull = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		String dateStr = dateFormatFull.format(now);
		// The post-increment means the first call uses 0.
		String reqCountStr = requestCount++ + "";
		if (reqCountStr.length() <= 6) {
			// Left-pads to six digits: count 42 gives "0000" + "42" = "000042", so the id is the
			// 14-digit timestamp plus "000042". From 1000000 upward the count is appended unpadded
			// and the id grows longer.
			reqCountStr = countStr.substring(0, 6 - reqCountStr.length()) + reqCountStr;
		} else {
			Log.e(AcquirePhoneInfoManager.class.getSimpleName(), "客户端交易流水号长度超出限制");
		}

		return dateStr + reqCountStr;
	}
	
	public static String getAppId(){
		return appid;
	}
	
	public static String getAppKey(){
		return appkey;
	}
	
	public static String getAppName(){
		return "ALDEHYDE";
	}
	
	public static String getAppBusinessName(){
		return "醛知道";
	}
	
	/**
	 * 功能：获取连接到的手机Wifi WIFI连接的IP地址
	 */
	public static String getClientWifiIP(Context context) {
		// 获取wifi服务
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// 判断wifi是否开启
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		String ip = intToIp(ipAddress);
		return ip;
	}
	private static String intToIp(int i) {

		// Takes the lowest byte first, so 0x0100A8C0 yields 192.168.0.1. Masking with 0xFF after
		// each shift drops the sign bits.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}
	//获取移动网络IP地址
	public static String getClientYiDongIp(){
		try {
	        // Returns the first non-loopback IPv4 address found in interface enumeration order,
	        // whichever interface it belongs to, or "" if there is none or enumeration throws.
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)	return inetAddress.getHostAddress().toString();
	            }
	        }
	    } catch (Exception ex) {}
	    return "";
	}
	
	/**
	 * 判断版本是否需要更新
	 */
	public static boolean isNeedUpdate(String currVersion, String newVersion ){
		boolean bool = true;
		// Part by part between the dots, a part of digits against one of digits as a number (1.9 before 1.10).
		String[] curr = currVersion.split("\\."), next = newVersion.split("\\.");
		int i = 0;
		// i starts at 0, and the loop stops at the first part that differs. A missing part counts
		// as "0", so "1.2" against "1.2.0" compares equal, while "1.2" against "1.2.1" compares
		// "0" with "1".
		for (int k = 0; i == 0 && k < Math.max(curr.length, next.length); k++) {
			String c = k < curr.length ? curr[k] : "0", n = k < next.length ? next[k] : "0";
			i = c.matches("\\d+") && n.matches("\\d+") ? new BigDecimal(c).compareTo(new BigDecimal(n)) : c.compareToIgnoreCase(n);
		}
		// true only when the current version sorts strictly below the new one. Equal or higher,
		// for example "2.0" against "1.5.3", gives false.
		if(i < 0){
			bool = true;
		}else{
			bool = false;
		}

		return bool;
	}
	/**
	 * 保留数据的小数点后几位 ,并四舍五入
	 * @param f 原数据
	 * @param n 保留几位小数
	 */
	public static float changeFloat(float f,int n){
		// The BigDecimal holds the float's exact binary value, so rounding acts on that value, not
		// on its printed form. For example, changeFloat(3.14159f, 2) gives 3.14.
		BigDecimal bigDecimal = new BigDecimal(f);
		return bigDecimal.setScale(n,BigDecimal.ROUND_HALF_UP).floatValue();
	}
}
