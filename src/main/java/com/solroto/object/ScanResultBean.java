/*
 * Pairs a Wi-Fi ScanResult with a selected flag, which stays false until set.
 */
package com.solroto.object;

import android.net.wifi.ScanResult;

/**
 * 扫描到的WiFi及其是否被选中
 */
public class ScanResultBean {
	private ScanResult scanResult;
	private boolean selected;

	public ScanResult getScanResult() {
		return scanResult;
	}

	public void setScanResult(ScanResult scanResult) {
		this.scanResult = scanResult;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
