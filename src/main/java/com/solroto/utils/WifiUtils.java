/*
 * Wraps the WifiManager to turn Wi-Fi on, start scans, find or add saved WPA networks, connect by
 * network id, and split scan results by the DEVICE_SSID prefix. Lookups use a cached list of
 * configured networks. getConfiguration fills it and clearAll drops it, so IsConfiguration sees
 * only networks present at the last refresh.
 */
package com.solroto.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * WiFi操作：打开、扫描、添加配置和连接
 */
public class WifiUtils {
	/* 插座热点的SSID含有此前缀 */
	private static final String DEVICE_SSID = "PT_";
	private WifiManager wifiManager;
	private List<WifiConfiguration> wifiConfigList;

	public WifiUtils(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void WifiOpen() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	public void WifiStartScan() {
		wifiManager.startScan();
	}

	public int WifiCheckState() {
		return wifiManager.getWifiState();
	}

	/** 更新已配置的WiFi列表 */
	public void getConfiguration() {
		wifiConfigList = wifiManager.getConfiguredNetworks();
	}

	/**
	 * @param SSID 带引号的SSID
	 * @return 已配置时返回networkId，否则返回-1
	 */
	public int IsConfiguration(String SSID) {
		// Before any getConfiguration call, or after clearAll, this always returns -1.
		if (wifiConfigList != null) {
			for (WifiConfiguration config : wifiConfigList) {
				if (SSID.equals(config.SSID)) {
					return config.networkId;
				}
			}
		}
		return -1;
	}

	/** 添加WPA加密的WiFi配置 */
	public void AddWifiConfig(String ssid, String pwd) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects the SSID and key wrapped in double quotes, so Home is stored
		// as "Home". IsConfiguration must be given the quoted form to match.
		config.SSID = "\"" + ssid + "\"";
		config.preSharedKey = "\"" + pwd + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		config.status = WifiConfiguration.Status.ENABLED;
		wifiManager.addNetwork(config);
		// The new network id is not returned. It can be found by calling getConfiguration, then
		// IsConfiguration with the quoted SSID.
		wifiManager.saveConfiguration();
	}

	public boolean ConnectWifi(int netId) {
		return wifiManager.enableNetwork(netId, true);
	}

	/** 家庭WiFi（不含插座热点） */
	public List<ScanResult> getScanNetResults() {
		return getScanResults(false);
	}

	/** 插座热点 */
	public List<ScanResult> getScanDeviceResults() {
		return getScanResults(true);
	}

	private List<ScanResult> getScanResults(boolean device) {
		List<ScanResult> results = wifiManager.getScanResults();
		// When WifiManager has no results, callers get null rather than an empty list.
		if (results == null) {
			return null;
		}
		List<ScanResult> list = new ArrayList<ScanResult>();
		for (ScanResult result : results) {
			// contains matches the prefix anywhere in the SSID. "PT_1234" goes to the device list
			// and "Home" to the home list. Null SSIDs are dropped from both.
			if (result.SSID != null && result.SSID.contains(DEVICE_SSID) == device) {
				list.add(result);
			}
		}
		return list;
	}

	public void clearAll() {
		wifiConfigList = null;
	}
}
