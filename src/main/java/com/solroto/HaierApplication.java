/*
 * Holds the process-wide state that activities share: the current user account, the device
 * collection, a map of sent but unconfirmed commands keyed by command serial number, per-activity
 * focus flags and a mac-to-version map. onCreate builds the preference helper and reads the
 * phone's MAC through SendCmdController, and addCmdsnDeviceBean stamps that MAC on every pending
 * command. Callers add a command when they send it and remove it by serial number once it is
 * confirmed. isHavaCmdDevice then reports true when nothing is still waiting. The add methods
 * recreate a map that has become null, so writers do not fail on a null map.
 */
package com.solroto;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.solroto.interfaces.GetNetworkIsAvailableListener;
import com.solroto.interfaces.IsTheCurrentAppListener;
import com.solroto.object.AppToDeviceCmdString;
import com.solroto.object.DeviceCollection;
import com.solroto.object.SendCmdController;
import com.solroto.object.UserAccount;
import com.solroto.utils.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class HaierApplication extends Application {
	private GetNetworkIsAvailableListener getNetworkIsAvailableListener;// 获得当前网络的listener
	private IsTheCurrentAppListener isTheCurrentAppListener;
	/**
	 * Home activity registered through setHomeActivity; finishActivity closes it during exit if it
	 * is not already finishing.
	 */
	public Activity activity;

	private String phoneMac;
	/**
	 * 当前用户对象
	 */
	public UserAccount haierUser = new UserAccount();
	/**
	 * 保存的设备集合
	 */
	public DeviceCollection deviceCollection = new DeviceCollection();
	/**
	 * 用于存储设备的mac和版本
	 */
	private Map<String, String> versionmap = new HashMap<String, String>();

	/**
	 * 保存已发送但尚未确认的命令，键为命令序号
	 */
	private Map<String, AppToDeviceCmdString> toDeviceCmdMap = new HashMap<String, AppToDeviceCmdString>();
	/**
	 * Maps an activity name to whether its window currently has focus; BaseActivity writes this
	 * from onWindowFocusChanged.
	 */
	private Map<String, Boolean> appMap = new HashMap<String, Boolean>();
	private PreferenceUtil preUtil;

	@Override
	public void onCreate() {
		super.onCreate();
		MobclickAgent.updateOnlineConfig(this);
		preUtil = new PreferenceUtil(getApplicationContext());
		// Read once at startup and reused for every command that addCmdsnDeviceBean records
		// afterwards.
		phoneMac = SendCmdController.getMacAddress(this);
	};

	public void setHomeActivity(Activity acitvity) {
		this.activity = acitvity;
	}

	public void finishActivity() {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * The third argument is the first character of the serial number, so "A123" gives "A". An
	 * empty commandSN makes substring throw. Adding a serial that is already stored replaces the
	 * earlier entry.
	 */
	public void addCmdsnDeviceBean(String commandSN, String commandstring) {
		if (isMapNull()) {
			toDeviceCmdMap = new HashMap<String, AppToDeviceCmdString>();
			toDeviceCmdMap.put(commandSN,
					new AppToDeviceCmdString(commandstring, false, commandSN
							.substring(0, 1), commandSN, this.phoneMac));
			return;
		}
		toDeviceCmdMap.put(commandSN,
				new AppToDeviceCmdString(commandstring, false, commandSN
						.substring(0, 1), commandSN, this.phoneMac));
	}

	/** 更改集合，删除确定可以接收到的命令 */
	public void updateCmdIsSucess(String commandSN) {
		if (isMapNull()) {
			return;
		}
		// Serial numbers that are not in the map are ignored, so a duplicate or late confirmation
		// is harmless.
		if (toDeviceCmdMap.containsKey(commandSN)) {
			toDeviceCmdMap.remove(commandSN);
		}
	}

	public void clearCmdSnMap() {
		if (isMapNull()) {
			return;
		}
		this.toDeviceCmdMap.clear();
	}

	/**
	 * 判断是否存在需要向设备发送的命令，如果有则集合不为空，返回false, 否则为true
	 */
	public boolean isHavaCmdDevice() {
		boolean isNull = this.toDeviceCmdMap.size() == 0;
		Log.i("check", "isHavaCmdDevice = " + isNull);
		if (isMapNull()) {// 如果toDeviceCmdMap等于null,则抛出异常，
			Log.e("Exception", "保存cmdstring的指令的map集合为null");
			throw new RuntimeException("保存cmdstring的指令的map集合为null");
		}
		// True means the map is empty, that is, no command is still waiting for confirmation.
		return this.toDeviceCmdMap.size() != 0 ? false : true;
	}

	/**
	 * 判断map集合是否为null,如果为null,返回true,否则false
	 */
	private boolean isMapNull() {
		return toDeviceCmdMap == null ? true : false;
	}

	public Map<String, AppToDeviceCmdString> getCmdStringMap() {
		if (isMapNull()) {
			Log.e("Exception", "保存cmdstring的指令的map集合为null");
			throw new RuntimeException("保存cmdstring的指令的map集合为null");
		}
		return this.toDeviceCmdMap;
	}

	public void setGetNetworkIsAvailableListener(
			GetNetworkIsAvailableListener getNetworkIsAvailableListener) {
		this.getNetworkIsAvailableListener = getNetworkIsAvailableListener;
	}

	public GetNetworkIsAvailableListener getGetNetworkIsAvailableListener() {
		return this.getNetworkIsAvailableListener;
	}

	public void setIsTheCurrentAppListener(
			IsTheCurrentAppListener isTheCurrentAppListener) {
		this.isTheCurrentAppListener = isTheCurrentAppListener;
	}

	public IsTheCurrentAppListener getIsTheCurrentAppListener() {
		return this.isTheCurrentAppListener;
	}

	public Map<String, Boolean> getAppMap() {
		return this.appMap;
	}

	public void setIsInCurrentApp(String activityName, boolean isInCurrentApp) {

		if (appMap == null) {
			appMap = new HashMap<String, Boolean>();
			appMap.put(activityName, isInCurrentApp);
			return;
		}
		// A later call for the same activity name overwrites its earlier flag.
		appMap.put(activityName, isInCurrentApp);
	}

	public boolean getIsInCurrentApp(String activityName) {
		// An unknown name counts as not current, which also avoids unboxing a missing Boolean.
		if (appMap == null || !appMap.containsKey(activityName)) {
			return false;
		}
		return appMap.get(activityName);
	}

	/**
	 * Stores exactly as setVersionMap does; a newer version for the same mac replaces the old one.
	 */
	public void putOTAMessageMap(String mac, String newVersion) {
		if (versionmap == null) {
			versionmap = new HashMap<String, String>();
			versionmap.put(mac, newVersion);
			return;
		}
		versionmap.put(mac, newVersion);
	}

	public void setVersionMap(String mac, String version) {
		if (versionmap == null) {
			versionmap = new HashMap<String, String>();
			versionmap.put(mac, version);
			return;
		}
		versionmap.put(mac, version);
	}

	/**
	 * Never returns null, because a missing map is created empty before it is returned.
	 */
	public Map<String, String> getVersionmap() {
		if (versionmap == null) {
			versionmap = new HashMap<String, String>();
		}
		return versionmap;
	}

	/***
	 * 
	 * @param mac
	 *            移除项
	 * @return 如果删除移除成功，则返回true,否则返回false
	 */
	public boolean removeDevice(String mac) {
		// Affects only the version map; deviceCollection keeps the device.
		boolean removestate = false;
		if (versionmap != null && versionmap.containsKey(mac)) {
			versionmap.remove(mac);
			removestate = true;
		}
		return removestate;
	}

}
