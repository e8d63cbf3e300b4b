/*
 * Plain holder for a device's saved-cost figures (all-time, this month, today) as strings, plus
 * the device mac and a date string.
 */
package com.solroto.object;

/**
 * 设备节省的电费（元），日期格式 yyyy-MM-dd HH:mm:ss
 */
public class Price {
	private String mac;
	/* 累计 */
	private String allPrice;
	/* 本月 */
	private String monthPrice;
	/* 今日 */
	private String dayPrice;
	private String date;

	/**
	 * mac can be set, but nothing in this class reads it back.
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getAllPrice() {
		return allPrice;
	}

	public void setAllPrice(String allPrice) {
		this.allPrice = allPrice;
	}

	public String getMonthPrice() {
		return monthPrice;
	}

	public void setMonthPrice(String monthPrice) {
		this.monthPrice = monthPrice;
	}

	public String getDayPrice() {
		return dayPrice;
	}

	public void setDayPrice(String dayPrice) {
		this.dayPrice = dayPrice;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
