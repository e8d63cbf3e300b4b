/*
 * Parses one space-separated status line into typed fields, token by token. Parsing stops early,
 * leaving the remaining fields at their defaults, when token 0 is too short or token 1 is shorter
 * than 14 characters. Voltage is rounded to one decimal place and current to two through
 * changeFloat, and Device.setDeviceStatus compares the rounded current to its threshold.
 */
package com.solroto.object;

import android.util.Log;

import java.math.BigDecimal;

public class DeviceStatus {
	private String deviceMac;
	/* 插座的开启关闭状态 */
	private boolean powerStatus;

	public final static int OUTLET_STATUS_OFF = 0;
	public final static int OUTLET_STATUS_ON = 1;
	/* 电池电压 */
	private float batteryVoltage;
	/* 消防报警 */
	private int smokeSensor;
	public final static int SMOKE_SENSOR_OFF = 0;
	public final static int SMOKE_SENSOR_ON = 1;
	private String pIRSensor;
	/* 温度 */
	private String temperature;
	/* 湿度 */
	private String humidity;
	/* 获取当前设备的电压 */
	private float voltage;
	/* 获取当前设备的电流 */
	private float electricCurrent;
	/* 获取总电量 */
	private float kwhr;
	/* 获取瞬时功率 */
	private float watt;
	/* power factor功率因数 */
	private String powerFactor;
	private float hz;
	private String phoneMac;

	public DeviceStatus() {
		super();
	}

	/**
	 * Parse exceptions from bad tokens propagate out of this constructor; an early return instead
	 * leaves deviceMac null, so no device matches it in DeviceCollection.
	 */
	public DeviceStatus(String statusString) {
		parseStatus(statusString);
	}

	/* 解析传入的String */
	private synchronized void parseStatus(String statusString) {
		// 按空格分隔后根据下标解析string
		String[] statusByte = statusString.split(" ");
		Log.i("statusstring", statusString);
		Log.i("status", statusByte.length+"::"
		+statusByte[0]+"::"
		+statusByte[0].length()
				);
		// Token 0 must be longer than three characters, or nothing is parsed.
		if (statusByte[0]==null || statusByte[0].length() <=3) {
			return;
		}

		// Drops the first character and the last two: an n-character token yields n-3 characters.
		phoneMac = statusByte[0].substring(1, statusByte[0].length() - 2);
		// At this point phoneMac is set but deviceMac is still null.
		if (statusByte[1].length() < 14) {
			return;
		}

		deviceMac = statusByte[1].substring(0, statusByte[1].length() - 2);

		/* 获取瞬时功率 */
		watt = Float.valueOf(statusByte[6]);
		/* 获取总电量 */
		try {
			// If the value fails to parse, the text before its first dot is used instead; when
			// there is no dot, substring(0, -1) throws.
			kwhr = Float.valueOf(statusByte[7]);
		} catch (Exception e) {
			kwhr = Float
					.valueOf(statusByte[7].substring(0, statusByte[7].indexOf(".")));
		}
		/* power factor功率因数 */
		powerFactor = statusByte[8];
		/* 获取当前设备的电压 */
		if (statusByte[9] != null && !statusByte[9].equals("")) {
			// For example, 220.46 rounds to 220.5.
			voltage = changeFloat(Float.valueOf(statusByte[9]), 1);
		} else {
			voltage = 0;
		}
		/* 获取当前设备的电流 */
		if (statusByte[10] != null && !statusByte[10].equals("")) {
			// For example, 1.234 rounds to 1.23.
			electricCurrent = changeFloat(Float.valueOf(statusByte[10]), 2);
		} else {
			electricCurrent = 0;
		}
		hz = Float.valueOf(statusByte[11]);
		/* 获取当前插座的开启关闭状态 */
		powerStatus = (Integer.valueOf(statusByte[12]) == 1) ? true : false;

		Log.i("statusbyte", statusByte[12]);
		batteryVoltage = Float.valueOf(statusByte[13]);
		// Maps token 14 to the class constants: 1 becomes SMOKE_SENSOR_ON, and any other integer
		// becomes SMOKE_SENSOR_OFF.
		smokeSensor = (Integer.valueOf(statusByte[14]) == 1) ? SMOKE_SENSOR_ON
				: SMOKE_SENSOR_OFF;
		pIRSensor = statusByte[15];
		temperature = statusByte[16];
		humidity = statusByte[17];
	}

	/**
	 * 小数点位数变更 传入需要变更的参数和需要保留的小数点位数
	 */
	public float changeFloat(float ff, int i) {
		// new BigDecimal(float) takes the float's exact binary value, so a value that looks like a
		// halfway case may round down.
		BigDecimal bd = new BigDecimal(ff);
		bd = bd.setScale(i, BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public boolean isPowerStatus() {
		return powerStatus;
	}

	public void setPowerStatus(boolean powerStatus) {
		this.powerStatus = powerStatus;
	}

	public float getVoltage() {
		return voltage;
	}

	public void setVoltage(float voltage) {
		this.voltage = voltage;
	}

	public float getElectricCurrent() {
		return electricCurrent;
	}

	public void setElectricCurrent(float electricCurrent) {
		this.electricCurrent = electricCurrent;
	}

	public float getKwhr() {
		return kwhr;
	}

	public void setKwhr(float kwhr) {
		this.kwhr = kwhr;
	}

	@Override
	public String toString() {
		// Also lists fields that have no getter (watt, hz, batteryVoltage and the sensors), so
		// this output is the only way to read them here.
		return "DeviceStatus [phoneMac=" + phoneMac + ", deviceMac="
				+ deviceMac + ", watt=" + watt + ", kwhr=" + kwhr
				+ ", powerFactor=" + powerFactor + ", voltage=" + voltage
				+ ", electricCurrent=" + electricCurrent + ", hz=" + hz
				+ ", powerStatus=" + powerStatus + ", batteryVoltage="
				+ batteryVoltage + ", smokeSensor=" + smokeSensor
				+ ", pIRSensor=" + pIRSensor + ", temperature=" + temperature
				+ ", humidity=" + humidity + "]";
	}

}
