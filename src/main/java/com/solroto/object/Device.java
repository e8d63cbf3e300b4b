/*
 * A mutable device record, with most fields public so callers can use them directly or through the
 * accessors. The one derived value is deviceCurrentStatus: setDeviceStatus computes it from the
 * reported current and sets it to an on or standby code from Constant. Timers, the valley timer,
 * the selected model and UI flags are stored here and set from outside.
 */
package com.solroto.object;

import com.solroto.enumutil.Constant;
import com.landatia.xpgconnect.generated.XPG_WAN_LAN;

import java.util.List;

//外部的设备实体类
public class Device {
	/**
	 * DeviceCollection matches devices on this field, so a null mac makes its loops throw.
	 */
	public String mac;
	public String did;
	public String passcode;
	public String addr;
	public DeviceStatus deviceStatus;
	public String city;
	public String capacity;// 热式需要选择容量，直式、智能模块需要选择功率
	public String powerValue;
	public boolean isSelected;
	public String deviceName;
	public boolean isEditing;
	public List<AlarmTimer> timers;
	public String orderItemTips;// 谷时切换切纯的提示
	public AlarmTimer valleryTimer;// 谷时模式的定时器
	public String selectedModel;// 模式
	private String objectId;
	private XPG_WAN_LAN lanOrMqtt;// 局域网还是云端
	/**
	 * Defaults to online until setCloudOnLine(false) is called.
	 */
	private boolean isCloudOnLine = true;// 设备在线状态
	private String isUserForcePower = "1";
	/**
	 * 0 matches none of the HOME_DEVICE_CURRENT_* codes (4, 5, 6), so it marks a device with no
	 * status received yet.
	 */
	private int deviceCurrentStatus = 0;// 设备当前的开关状态

	public String getIsUserForcePower() {
		return isUserForcePower;
	}

	public void setIsUserForcePower(String isUserForcePower) {
		this.isUserForcePower = isUserForcePower;
	}

	public int getDeviceCurrentStatus() {
		return deviceCurrentStatus;
	}

	public void setDeviceCurrentStatus(int deviceCurrentStatus) {
		this.deviceCurrentStatus = deviceCurrentStatus;
	}

	public Device() {
		super();
	}

	/**
	 * The parameter order is mac, did, addr, passcode, which differs from the field order, so
	 * check the order at each call.
	 */
	public Device(String mac, String did, String addr, String passcode) {
		this.mac = mac;
		this.did = did;
		this.passcode = passcode;
		this.addr = addr;
		isEditing = false;
	}

	public String getCity() {
		return city;
	}

	/**
	 * The parameter is named address, but it is stored as city.
	 */
	public void setCity(String address) {
		this.city = address;
	}

	public DeviceStatus getDeviceStatus() {
		return deviceStatus;
	}

	/**
	 * A current strictly above 0.1 gives ON (5), otherwise STANDBYING (6): 0.12 gives ON, and 0.1
	 * gives STANDBYING. A null status clears the field but keeps the previous deviceCurrentStatus.
	 */
	public void setDeviceStatus(DeviceStatus deviceStatus) {
		this.deviceStatus = deviceStatus;
		if (deviceStatus != null) {
			if (deviceStatus.getElectricCurrent() > 0.1) {
				deviceCurrentStatus = Constant.HOME_DEVICE_CURRENT_ON;
			} else {
				deviceCurrentStatus = Constant.HOME_DEVICE_CURRENT_STANDBYING;
			}
		}
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public List<AlarmTimer> getTimers() {
		return timers;
	}

	public void setTimers(List<AlarmTimer> timers) {
		this.timers = timers;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public XPG_WAN_LAN getLanOrMqtt() {
		return lanOrMqtt;
	}

	public void setLanOrMqtt(XPG_WAN_LAN lanOrMqtt) {
		this.lanOrMqtt = lanOrMqtt;
	}

	public boolean isCloudOnLine() {
		return isCloudOnLine;
	}

	public void setCloudOnLine(boolean isCloudOnLine) {
		this.isCloudOnLine = isCloudOnLine;
	}

	/**
	 * lanOrMqtt and isCloudOnLine are left out of this output.
	 */
	@Override
	public String toString() {
		return "Device [mac=" + mac + ", did=" + did + ", passcode="
				+ passcode + ", addr=" + addr + ", deviceStatus="
				+ deviceStatus + ", city=" + city + ", capacity=" + capacity
				+ ", powerValue=" + powerValue + ", isSelected=" + isSelected
				+ ", deviceName=" + deviceName + ", isEditing=" + isEditing
				+ ", timers=" + timers + ", orderItemTips=" + orderItemTips
				+ ", valleryTimer=" + valleryTimer + ", selectedModel="
				+ selectedModel + ", objectId=" + objectId
				+ ", isUserForcePower=" + isUserForcePower
				+ ", deviceCurrentStatus=" + deviceCurrentStatus + "]";
	}
}
