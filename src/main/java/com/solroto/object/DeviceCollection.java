/*
 * Holds the app's in-memory device list and routes updates to devices by MAC. addDevice refuses a
 * duplicate MAC, one device at a time is marked selected, and status, timer, valley-timer and
 * online updates are each applied to the device whose MAC matches. Some lookups compare MACs
 * case-sensitively and others ignore case.
 */
package com.solroto.object;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DeviceCollection {
	/**
	 * Public, so callers can add to the list directly and skip the duplicate check in addDevice.
	 */
	public List<Device> devices = new ArrayList<Device>();

	/**
	 * The MAC check is case-sensitive; the first device with a given MAC is kept and later ones
	 * are ignored, even when their other fields differ.
	 */
	public void addDevice(Device device) {
		for (Device d : devices) {
			if (device.mac.equals(d.mac)) {
				return;
			}
		}
		devices.add(device);
	}

	public void setDeviceIsSelected(Device isSelectedDevice) {
		for (Device device : devices) {
			// Every device is rewritten, so a MAC that is not in the list leaves all devices
			// unselected.
			device.isSelected = device.mac.equals(isSelectedDevice.mac);
		}
	}

	/**
	 * The MAC is compared case-sensitively, and the status goes to every device that matches.
	 */
	public void setUpdateStatus(DeviceStatus deviceStatus) {
		for (Device device : devices) {
			if (device.mac.equals(deviceStatus.getDeviceMac())) {
				device.setDeviceStatus(deviceStatus);
			}
		}
	}

	/**
	 * Only this method is synchronized. The first timer's MAC picks the device, and the list is
	 * stored by reference.
	 */
	public synchronized void setUpdateTimers(List<AlarmTimer> timers) {
		if (timers == null || timers.size() <= 0) {
			return;
		}

		for (Device d : devices) {
			if (d.mac.equalsIgnoreCase(timers.get(0).getMac())) {
				d.setTimers(timers);
				Log.i("timer", "settimer = " + timers.size());
				return;
			}
		}
	}

	// 清除指定设备的预约定时器
	public void setDeleteOrderTimers(String deviceMac) {
		if (deviceMac == null || deviceMac.equals("")) {
			return;
		}

		for (Device d : devices) {
			if (d.mac.equalsIgnoreCase(deviceMac)) {
				// Clears the list in place, so a list stored earlier through setUpdateTimers is
				// emptied for every holder of that reference.
				if (d.timers != null && d.getTimers() != null
						&& d.getTimers().size() > 0) {
					d.getTimers().clear();
				}
				Log.i("timer", "deltimer devicemac =  " + deviceMac);
				return;
			}
		}
	}

	/**
	 * When command is true, the timer is stored on the device whose MAC matches the timer's. When
	 * it is false, the valley timer is cleared on the device matching deviceMac, and only if timer
	 * is null; a non-null timer with false does nothing.
	 */
	public void setUpdateValleyTimer(AlarmTimer timer, boolean command,
			String deviceMac) {
		if (command) {
			for (Device d : devices) {
				if (timer != null && d.mac.equals(timer.getMac())) {
					d.valleryTimer = timer;
					return;
				}
			}
		} else {
			for (Device device : devices) {
				if (timer == null && device.mac.equals(deviceMac)) {
					device.valleryTimer = null;
					return;
				}
			}
		}
	}

	/**
	 * Falls back to the first device when none is selected, and returns null only when the list is
	 * empty.
	 */
	public Device getSelectedDevice() {
		for (Device device : devices) {
			if (device.isSelected) {
				return device;
			}
		}
		if (devices != null && devices.size() > 0) {
			return devices.get(0);
		} else {
			return null;
		}
	}

	public Device getDeviceWithMac(String mac) {
		for (Device device : devices) {
			if (device.mac.equals(mac)) {
				return device;
			}
		}
		return null;
	}

	public void setCloudIsOnLine(boolean alterable, String mac, String did) {
		for (Device device : devices) {
			// Both the MAC (ignoring case) and the did (exact match) must agree before the online
			// flag changes.
			if (device.mac.equalsIgnoreCase(mac) && device.did.equals(did)) {
				device.setCloudOnLine(alterable);
			}
		}
	}

}
