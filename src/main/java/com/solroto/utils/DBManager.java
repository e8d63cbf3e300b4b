/*
 * Stores and reads the app's local SQLite data: devices, login accounts, account-to-device
 * bindings, province and city tariff rows, alarm and wisdom timers, hourly kWh readings, running
 * price totals and per-device valley timer rows. Every method works through the one writable
 * database opened in the constructor, and closeDB ends that shared handle. Several flows chain
 * calls: addBinding inserts a binding and then calls queryBindingDevice and
 * updateSelectedMacForUser, saveAlarmTimer reads the old remember flags before it rewrites a
 * device's timers, and the price methods read the stored totals, add to them and write them back.
 * Multi-row writes run in transactions that roll back when any statement throws.
 */
package com.solroto.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solroto.activity.drawer.DrawerHomeActivity;
import com.solroto.enumutil.Constant;
import com.solroto.object.AlarmTimer;
import com.solroto.object.Device;
import com.solroto.object.DeviceCollection;
import com.solroto.object.DeviceStatus;
import com.solroto.object.KWHBean;
import com.solroto.object.Price;
import com.solroto.object.ProvinceBean;
import com.solroto.object.UserAccount;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBManager {
	/**
	 * Opens and creates the database; after the constructor it is only held here.
	 */
	private DBHelper helper;
	/**
	 * The single handle that every query and update in this class uses; once closeDB has run,
	 * later calls would act on a closed database.
	 */
	private SQLiteDatabase db;
	private Context context;

	/**
	 * The database is opened at once with getWritableDatabase, so any create or upgrade work in
	 * DBHelper happens on the thread that builds this object.
	 */
	public DBManager(Context context) {
		this.context = context;
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * add devices
	 * 
	 * @param devices
	 */
	public void addDevice(List<Device> devices) {
		// All inserts of the batch commit together: if any statement throws, the catch only logs,
		// setTransactionSuccessful is skipped, and endTransaction rolls back every row of this
		// call.
		db.beginTransaction();
		Log.i("LoginActivity", "开始插入数据开始事务");
		// One timestamp is taken for the whole batch, so every row inserted by this call carries
		// the same date text.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = df.format(new Date());
		try {
			for (Device device : devices) {

				// Devices without a mac are skipped without any message.
				if (device.mac != null) {
					Log.i("LoginActivity", "db:" + device.toString());
					// The model defaults to "1", but a value already stored for this mac is
					// carried into the new row; queryDeviceAccodMac returns an empty Device rather
					// than null when no row exists, so oldDevice can be dereferenced safely here.
					String selectedMdoel = "1";
					Device oldDevice = queryDeviceAccodMac(device.mac);
					if (oldDevice.selectedModel != null) {
						selectedMdoel = oldDevice.selectedModel;
					}
					
					// Missing or empty fields get fixed defaults before the insert; these writes
					// change the Device objects the caller passed in, not just the stored row.
					if(device.capacity==null||device.capacity.equals("")){
						device.capacity = "60" ;
					}
					if(device.powerValue==null||device.powerValue.equals("")){
						device.powerValue = "1200" ;
					}
					if(device.city==null||device.city.equals("")){
						device.city = "青岛市" ;
					}
					if(device.deviceName==null||device.deviceName.equals("")){
						device.deviceName = "热水器" ;
					}
					if(device.getIsUserForcePower()==null||device.getIsUserForcePower().equals("")){
						device.setIsUserForcePower("1");
					}
					// A status of 0 is treated as unset and replaced with HOME_DEVICE_CURRENT_ON,
					// the same rule queryDeviceAccodMac applies when reading.
					if(device.getDeviceCurrentStatus()==0){
						device.setDeviceCurrentStatus(Constant.HOME_DEVICE_CURRENT_ON);
					}
					Log.i("LoginActivity", "开始插入数据－－－");
					// Positional insert of 13 values, so their order must match the device table's
					// columns; replace strips every "L" from capacity and every "W" from power,
					// e.g. "60L" is stored as "60" and "1200W" as "1200".
					db.execSQL("INSERT INTO device VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?)",
							new Object[] { device.mac, device.did, device.addr, device.passcode, date, device.city,
									device.capacity.replace("L", ""), device.powerValue.replace("W", ""),
									device.deviceName, selectedMdoel,device.getIsUserForcePower(), device.getDeviceCurrentStatus(),device.getObjectId() });
					Log.i("LoginActivity", "插入数据完成－－－");
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("db", e.toString());
		} finally {
			Log.i("LoginActivity", "结束事务");
			db.endTransaction();
		}
	}

	/**
	 * Changes only the selected model and the date; a mac with no row leaves the table unchanged.
	 */
	public void updateUserSelectModel(String mac, String selectedmodel) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = df.format(new Date());
		ContentValues cv = new ContentValues();
		cv.put("selectedmodel", selectedmodel);
		cv.put("date", date);
		db.update("device", cv, "mac = ?", new String[] { mac });
	}
	/**
	 * Synchronized on this DBManager, so it cannot overlap the other synchronized methods of the
	 * same instance.
	 */
	public synchronized void updateDeviceCurrentStatus(String mac,String isuserforcepower, int devicecurrentstatus) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = df.format(new Date());
		ContentValues cv = new ContentValues();
		cv.put("isuserforcepower", isuserforcepower);
		cv.put("devicecurrentstatus", devicecurrentstatus);
		cv.put("date", date);
		db.update("device", cv, "mac = ?", new String[] { mac });
	}

	public void updatePasscode(String mac, String passcode) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = df.format(new Date());
		ContentValues cv = new ContentValues();
		cv.put("passcode", passcode);
		cv.put("date", date);
		db.update("device", cv, "mac = ?", new String[] { mac });
	}

	public void updateDid(String mac, String did, String addr) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = df.format(new Date());
		ContentValues cv = new ContentValues();
		cv.put("did", did);
		cv.put("addr", addr);
		cv.put("date", date);
		db.update("device", cv, "mac = ?", new String[] { mac });
	}

	public void updateAddr(String mac, String addr) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = df.format(new Date());
		ContentValues cv = new ContentValues();
		cv.put("addr", addr);
		cv.put("date", date);
		db.update("device", cv, "mac = ?", new String[] { mac });
	}
	/**
	 * Gives "" instead of null when the mac has no row or the row has no passcode.
	 */
	public String getPassCode(String mac){
		Device device = queryDeviceAccodMac(mac);
		return device.passcode==null ? "" : device.passcode ;
	}
	/**
	 * Scans all stored rows for the selected device's mac and returns the stored copy; when none
	 * matches, the in-memory selected device itself is returned.
	 */
	public Device getDeviceInfo(DeviceCollection deviceCollection){
		Device selectedDevice = deviceCollection.getSelectedDevice();
		List<Device> devices = queryDevice();
		for(Device device : devices){
			if(device.mac.equals(selectedDevice.mac)){
				return device ;
			}
		}
		return selectedDevice;
	}

	/**
	 * City, power and capacity get the same defaults as in addDevice, but deviceName is written as
	 * given, so a null name stores NULL, which queryDeviceAccodMac later reads back as its fixed
	 * default name.
	 */
	public synchronized void updateDeviceInfo(String mac, String city, String capacity, String powerValue,String deviceName,String objectId) {
		if(city==null||city.equals("")){
			city = "青岛市" ;
		}
		if(powerValue==null||powerValue.equals("")){
			powerValue = "1200" ;
		}
		if(capacity==null||capacity.equals("")){
			capacity = "60" ;
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = df.format(new Date());
		ContentValues cv = new ContentValues();
		cv.put("city", city);
		// Unit letters are stripped as in addDevice so both write paths store bare numbers.
		cv.put("capacity", capacity.replace("L", ""));
		cv.put("power", powerValue.replace("W", ""));
		cv.put("devicename", deviceName); 
		cv.put("date", date);
		cv.put("objectId", objectId);
		db.update("device", cv, "mac = ?", new String[] { mac });
	}

	public void deleteOldDevice(Device device) {
		if (device.mac != null) {
			db.delete("device", "mac = ?", new String[] { device.mac });
		}
	}

	/**
	 * query all devices, return list
	 * 
	 * @return List<Device>
	 */
	public List<Device> queryDevice() {
		// Reads every device row as stored: unlike queryDeviceAccodMac it applies no defaults and
		// does not fill objectId.
		ArrayList<Device> devices = new ArrayList<Device>();
		Cursor c = queryDeviceCursor();
		while (c.moveToNext()) {
			Device device = new Device();
			device.mac = c.getString(c.getColumnIndex("mac"));
			device.did = c.getString(c.getColumnIndex("did"));
			device.addr = c.getString(c.getColumnIndex("addr"));
			device.passcode = c.getString(c.getColumnIndex("passcode"));
			device.city = c.getString(c.getColumnIndex("city"));
			device.capacity = c.getString(c.getColumnIndex("capacity"));
			device.powerValue = c.getString(c.getColumnIndex("power"));
			device.deviceName = c.getString(c.getColumnIndex("devicename"));
			device.selectedModel = c.getString(c.getColumnIndex("selectedmodel"));
			device.setIsUserForcePower(c.getString(c.getColumnIndex("isuserforcepower")));
			device.setDeviceCurrentStatus(c.getInt(c.getColumnIndex("devicecurrentstatus")));
			devices.add(device);
		}
		c.close();
		return devices;
	}

	/**
	 * Always returns a Device; with no matching row its fields keep their initial values, and if
	 * several rows match, each pass overwrites the fields so the last row wins.
	 */
	public Device queryDeviceAccodMac(String mac) {
		Cursor c = db.rawQuery("SELECT * FROM device where mac = ?", new String[] { mac });
		Device device = new Device();
		while (c.moveToNext()) {
			device.mac = c.getString(c.getColumnIndex("mac"));
			device.did = c.getString(c.getColumnIndex("did"));
			device.addr = c.getString(c.getColumnIndex("addr"));
			device.passcode = c.getString(c.getColumnIndex("passcode"));
			device.city = c.getString(c.getColumnIndex("city"));
			device.capacity = c.getString(c.getColumnIndex("capacity"));
			device.powerValue = c.getString(c.getColumnIndex("power"));
			// A NULL name reads back as the fixed default name used by addDevice, a NULL
			// force-power flag as "1", and a status of 0 as HOME_DEVICE_CURRENT_ON.
			device.deviceName = (c.getString(c.getColumnIndex("devicename"))==null ? "热水器" : c.getString(c.getColumnIndex("devicename")));
			device.selectedModel = c.getString(c.getColumnIndex("selectedmodel"));
			Log.i("check", "selected = "+device.selectedModel+" ; mac = "+device.mac);
			device.setIsUserForcePower(c.getString(c.getColumnIndex("isuserforcepower"))==null ? "1" : c.getString(c.getColumnIndex("isuserforcepower")));
			device.setDeviceCurrentStatus(c.getInt(c.getColumnIndex("devicecurrentstatus"))==0 ? Constant.HOME_DEVICE_CURRENT_ON : c.getInt(c.getColumnIndex("devicecurrentstatus")));
			device.setObjectId(c.getString(c.getColumnIndex("objectId")));
		}
		c.close();
		return device;
	}

	/**
	 * The caller receives an open cursor and must close it; queryDevice does so after reading.
	 */
	public Cursor queryDeviceCursor() {
		Cursor c = db.rawQuery("SELECT * FROM device", null);
		return c;
	}

	/**
	 * 登陆用户账号信息操作方法
	 */
	public void addUser(UserAccount user) {
		// A null user or account makes this a no-op, so no transaction is started.
		if (user == null || user.account == null) {
			return;
		}
		db.beginTransaction();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = df.format(new Date());
		// The selected mac is read before the old row is deleted, so the reinserted row keeps the
		// account's selection; a new account gets "".
		String selectedMac = querySelectedMacForUser(user.account);
		deleteOldUser(user);

		// queryUser lists newest first, so when more than four other accounts remain, the last
		// entry, the oldest, is removed; with five others stored, one is dropped and the insert
		// brings the total back to five.
		List<UserAccount> users = queryUser();
		if (users.size() > 4) {
			deleteOldUser(new UserAccount(users.get(users.size() - 1).account, null, 0));
		}

		try {
			// Five positional values in the user table's column order; the fresh date moves this
			// account to the top of queryUserCursor's ordering.
			db.execSQL("INSERT INTO user VALUES(?, ?, ?, ?, ?)", new Object[] { user.account, user.pwd, user.savepwd,
					date, selectedMac });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("db", e.toString());
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Acts only when the account is set; rows are matched by account alone.
	 */
	public void deleteOldUser(UserAccount user) {
		if (user.account != null) {
			db.delete("user", "account = ?", new String[] { user.account });
		}
	}

	/**
	 * Keeps the newest-first order of queryUserCursor.
	 */
	public List<UserAccount> queryUser() {
		ArrayList<UserAccount> users = new ArrayList<UserAccount>();
		Cursor c = queryUserCursor();
		while (c.moveToNext()) {
			UserAccount user = new UserAccount();
			user.account = c.getString(c.getColumnIndex("account"));
			user.pwd = c.getString(c.getColumnIndex("pwd"));
			user.savepwd = c.getInt(c.getColumnIndex("savepwd"));
			users.add(user);
		}
		c.close();
		return users;
	}

	/**
	 * Returns "" when the account has no row, and the last value read when several rows match.
	 */
	public String querySelectedMacForUser(String account) {
		String selectedMac = "";
		Cursor c = db.rawQuery("SELECT selectedmac FROM user where account = ?", new String[] { account });
		while (c.moveToNext()) {
			selectedMac = c.getString(c.getColumnIndex("selectedmac"));
		}
		c.close();
		return selectedMac;
	}

	/**
	 * Also refreshes the date, which moves the account to the top of the newest-first user list.
	 */
	public void updateSelectedMacForUser(String account, String mac) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = df.format(new Date());
		ContentValues cv = new ContentValues();
		cv.put("selectedmac", mac);
		cv.put("date", date);
		db.update("user", cv, "account = ?", new String[] { account });
	}

	public Cursor queryUserCursor() {
		// Date text in "yyyy-MM-dd HH:mm:ss" sorts in time order as a plain string, so DESC gives
		// the most recently saved account first.
		Cursor c = db.rawQuery("SELECT * FROM user ORDER BY date DESC", null);
		return c;
	}

	/**
	 * Null mac or account makes this a no-op.
	 */
	public void addBinding(String mac, String account) {
		if (mac == null || account == null) {
			return;
		}
		// Removing any existing pair first keeps a rebind from leaving two rows for the same
		// account and mac; this delete runs before the transaction starts.
		deleteOldBinding(mac, account);
		db.beginTransaction();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = df.format(new Date());
		try {
			db.execSQL("INSERT INTO binding VALUES(null, ?, ?, ?)", new Object[] { account, mac, date });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("db", e.toString());
		} finally {
			db.endTransaction();
		}
		// The first device an account binds becomes its selected mac; with bindings already
		// present, the selection stays as it was.
		if (queryBindingDevice(account).size() == 1) {
			updateSelectedMacForUser(account, mac);
		}

	}

	/**
	 * Loads the device row for each binding row of the account; a binding whose device row is gone
	 * still yields an empty Device with a null mac.
	 */
	public List<Device> queryBindingDevice(String account) {
		ArrayList<Device> devices = new ArrayList<Device>();
		Cursor c = queryBindingDeviceCursor(account);
		while (c.moveToNext()) {
			devices.add(queryDeviceAccodMac(c.getString(c.getColumnIndex("mac"))));
		}
		c.close();
		String selectedMac = querySelectedMacForUser(account);
		// The list is never null here; an empty list is returned before the selection pass.
		if (devices == null || devices.size() <= 0) {
			return devices;
		}
		// isSelected becomes true only for the device whose mac equals the account's stored
		// selected mac; devices with a null mac are left unchanged.
		for (Device device : devices) {
			Log.i("check","selectedModel:"+ device.selectedModel + " ; " + device.isSelected + "--" + device.mac + "--" +selectedMac);
			if(device.mac != null){
					device.isSelected = device.mac.equals(selectedMac) ? true : false;
			}
		}
		return devices;

	}

	/**
	 * Macs follow binding-row order and can include null for bindings whose device row is missing.
	 */
	public List<String> queryBindingDeviceMacs(String account) {
		List<Device> devices = queryBindingDevice(account);
		ArrayList<String> macs = new ArrayList<String>();
		for (Device device : devices) {
			macs.add(device.mac);
		}
		return macs;
	}

	public Cursor queryBindingDeviceCursor(String account) {
		Cursor c = db.rawQuery("SELECT * FROM binding where account = ?", new String[] { account });
		return c;
	}

	/**
	 * After removing the device row and the binding, the first remaining bound mac becomes the
	 * selection, or "" when none is left.
	 */
	public void unBindDevice(String mac, String account) {
		deleteOldBindingDevice(mac);
		deleteOldBinding(mac, account);

		List<String> macs = queryBindingDeviceMacs(account);
		if (macs.size() > 0) {
			updateSelectedMacForUser(account, macs.get(0));
		} else {
			updateSelectedMacForUser(account, "");
		}
	}

	/**
	 * Same removal as unBindDevice, but the account's selected mac is left untouched.
	 */
	public void unBindDeviceAllInfo(String mac, String account) {
		deleteOldBindingDevice(mac);
		deleteOldBinding(mac, account);
	}

	/**
	 * Removes the device row by mac alone, whatever account it is bound to.
	 */
	public void deleteOldBindingDevice(String mac) {
		if (mac != null) {
			db.delete("device", "mac = ?", new String[] { mac });
		}
	}

	public void deleteOldBinding(String mac, String account) {
		if (mac != null && account != null) {
			db.delete("binding", "mac = ? and account = ?", new String[] { mac, account });
		}
	}

	/**
	 * delete all bindings of the account and all stored devices
	 * 
	 * @param account
	 */
	public void deleteAllOldDevice(String account) {
		// Binding rows are removed only for this account, but the DELETE below clears every device
		// row, including devices bound to other accounts.
		if (account != null) {
			db.delete("binding", "account = ?", new String[] { account });
			String sql = "DELETE FROM device;";
			db.execSQL(sql);
		}
	}

	// 初始化居住地址
	public void addAdrass(JSONObject jsr) {
		// Expects address.province as an array whose entries each carry a name and one city
		// object; any missing key throws, and the catch then rolls back every row inserted so far.
		db.beginTransaction();
		try {
			JSONArray jsa = jsr.getJSONObject("address").getJSONArray("province");
			for (int i = 0; i < jsa.length(); i++) {
				JSONObject object = jsa.getJSONObject(i);
				JSONObject city = object.getJSONObject("city");

				// One province_city row per province entry, pairing the province name with its
				// single city's name.
				db.execSQL(
						"INSERT INTO province_city VALUES(null,?, ?)",
						new Object[] { object.getString("name"), city.getString("name") });

				// The null fills the first column, then 25 city fields follow in the order of the
				// wisdom_address columns.
				db.execSQL(
						"INSERT INTO wisdom_address VALUES(null,?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?)",
						new Object[] { city.getString("name"), city.getString("hight1"), city.getString("hight2"),
								city.getString("hight3"), city.getString("low1"), city.getString("low2"),
								city.getString("isenable"), city.getString("isping"), city.getString("islow"),
								city.getString("ishight"), city.getString("noping"), city.getString("nolow"),
								city.getString("nohight"), city.getString("January"), city.getString("February"),
								city.getString("March"), city.getString("April"), city.getString("May"),
								city.getString("June"), city.getString("July"), city.getString("August"),
								city.getString("September"), city.getString("October"), city.getString("November"),
								city.getString("December") });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public List<ProvinceBean> queryProvince() {
		LinkedList<ProvinceBean> persons = new LinkedList<ProvinceBean>();
		// Each distinct province appears once; the result holds ProvinceBean objects carrying only
		// a name.
		Cursor c = db.rawQuery("SELECT distinct(province) FROM province_city", null);
		while (c.moveToNext()) {
			ProvinceBean person = new ProvinceBean();
			person.setName(c.getString(c.getColumnIndex("province")));
			persons.add(person);
		}
		c.close();
		return persons;
	}

	public List<ProvinceBean> queryCity() {
		LinkedList<ProvinceBean> persons = new LinkedList<ProvinceBean>();
		Cursor c = db.rawQuery("SELECT distinct(city) FROM province_city", null);
		while (c.moveToNext()) {
			ProvinceBean person = new ProvinceBean();
			person.setName(c.getString(c.getColumnIndex("city")));
			persons.add(person);
		}
		c.close();
		return persons;
	}

	/**
	 * Cities for one province, returned in table order without removing duplicates.
	 */
	public List<ProvinceBean> queryCity(String provinceName) {
		LinkedList<ProvinceBean> persons = new LinkedList<ProvinceBean>();
		Cursor c = db.rawQuery("SELECT city FROM province_city where province=?", new String[] { provinceName });
		while (c.moveToNext()) {
			ProvinceBean person = new ProvinceBean();
			person.setName(c.getString(c.getColumnIndex("city")));
			persons.add(person);
		}
		c.close();
		return persons;
	}

	public String queryCityByMac(String mac) {
		// The fixed default city is returned when the mac has no row; with several rows, the last
		// one read wins.
		String city = "青岛市";
		Cursor c = db.rawQuery("SELECT city FROM device where mac = ?", new String[] { mac });
		while (c.moveToNext()) {
			city = c.getString(c.getColumnIndex("city"));
		}
		c.close();
		return city;
	}

	public String getTemperatureForCity(String city) {
		// The selected column is one of the twelve month names from getMonth, so only those fixed
		// literals are joined into the SQL; "" is returned when the city has no row.
		Cursor c = db.rawQuery("SELECT " + getMonth() + " FROM wisdom_address where city = ?",
				new String[] { String.valueOf(city) });
		String str = "";
		while (c.moveToNext()) {
			str = c.getString(c.getColumnIndex(getMonth()));
		}
		c.close();
		return str;
	}

	/**
	 * Replaces every alarm timer of the mac taken from the first list entry; an empty or null list
	 * changes nothing.
	 */
	public synchronized void saveAlarmTimer(List<AlarmTimer> timers) {
		if (timers == null || timers.size() < 1) {
			return;
		}
		db.beginTransaction();

		// The num-to-remember map is read before the delete below, so each num keeps its remember
		// flag when its row is rewritten; nums absent from the old rows start with "0".
		Cursor c = db.rawQuery("SELECT num,remeber FROM alarmtimer where mac = ?",
				new String[] { timers.get(0).getMac() });
		HashMap<String, String> remeberMap = new HashMap<String, String>();

		c.moveToFirst();
		while (!c.isAfterLast()) {
			String num = c.getString(0);
			String remeber = c.getString(1);
			remeberMap.put(num, remeber);
			c.moveToNext();
		}
		c.close();

		try {
			// The delete runs inside the transaction, so if any insert throws, the old rows are
			// restored by the rollback.
			deleteOldAlarmTimers(timers.get(0).getMac());

			for (AlarmTimer timer : timers) {
				// Timers numbered 8, 9 or 10 are never written to this table.
				if (timer.getNum() == 8 || timer.getNum() == 9 || timer.getNum() == 10) {
					continue;
				}

				String remeberFlag = "0";
				if (remeberMap.get(String.valueOf(timer.getNum())) != null) {
					remeberFlag = remeberMap.get(String.valueOf(timer.getNum()));
					Log.i("remeber",
							"save1 : " + remeberFlag + " ; num = " + timer.getNum() + "");
				}

				Log.i("remeber",
						"save2 : " + remeberFlag + " ; " + remeberMap.get(timer.getNum()) + " ; num = " + timer.getNum() + "");

				// Eight values after the null id: mac, num as text, enable as "1" or "0",
				// weekdays, start hour, start minute, delay and the carried remember flag.
				db.execSQL(
						"INSERT INTO alarmtimer VALUES(null, ?, ?, ?, ?, ?, ?, ?,?)",
						new Object[] { timer.getMac(), String.valueOf(timer.getNum()), timer.isEnable() ? "1" : "0",
								timer.getWeekDays(), timer.getStartHour(), timer.getStartMinute(), timer.getDelayTime(),
								remeberFlag });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("db", e.toString());
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Copies each row's isenable into its remeber column, so later getAlarmTimersRemeber returns
	 * the timers that were on at this moment; e.g. num "3" with isenable "1" gets remeber "1".
	 */
	public void remeberAlarmTimer(String mac) {
		getAlarmTimers(mac);
		Cursor c = db.rawQuery("SELECT * FROM alarmtimer where mac = ?", new String[] { mac });

		Log.i("remeber", "remeber");
		HashMap<String, String> remeberMap = new HashMap<String, String>();
		while (c.moveToNext()) {
			remeberMap.put(c.getString(c.getColumnIndex("num")), c.getString(c.getColumnIndex("isenable")));
		}
		c.close();

		// One update per distinct num, matched by both mac and num.
		for (String num : remeberMap.keySet()) {
			ContentValues cv = new ContentValues();

			Log.i("remeber", "remeber : " + remeberMap.get(num) + " ; mac =" + mac + " ; num = " + num + "");
			cv.put("remeber", remeberMap.get(num));
			db.update("alarmtimer", cv, "mac = ? and num = ?", new String[] { mac, num });
			Log.i("remeber", "remeber finish");
		}
	}

	// 获取记忆的定时器
	public List<AlarmTimer> getAlarmTimersRemeber(String mac) {
		List<AlarmTimer> timers = new ArrayList<AlarmTimer>();
		Cursor c = db.rawQuery("SELECT * FROM alarmtimer where mac = ? and remeber = ?", new String[] { mac, "1" });
		while (c.moveToNext()) {
			AlarmTimer timer = new AlarmTimer();
			timer.setMac(mac);
			timer.setNum(Integer.valueOf(c.getString(c.getColumnIndex("num"))));
			timer.setEnable(true);
			timer.setWeekDays(c.getString(c.getColumnIndex("weekdays")));
			timer.setStartHour(c.getString(c.getColumnIndex("starthour")));
			timer.setStartMinute(c.getString(c.getColumnIndex("startminute")));
			timer.setDelayTime(c.getString(c.getColumnIndex("delaytime")));
			timers.add(timer);
		}
		c.close();
		Log.i("remeber", "turn on timer size = " + timers.size());
		return timers;
	}

	/**
	 * isenable "1" maps to true and any other text to false; num is stored as text and parsed back
	 * with Integer.valueOf.
	 */
	public List<AlarmTimer> getAlarmTimers(String mac) {
		List<AlarmTimer> timers = new ArrayList<AlarmTimer>();
		Cursor c = db.rawQuery("SELECT * FROM alarmtimer where mac = ?", new String[] { mac });
		while (c.moveToNext()) {
			AlarmTimer timer = new AlarmTimer();
			timer.setMac(mac);
			timer.setNum(Integer.valueOf(c.getString(c.getColumnIndex("num"))));
			timer.setEnable(c.getString(c.getColumnIndex("isenable")).equals("1") ? true : false);
			timer.setWeekDays(c.getString(c.getColumnIndex("weekdays")));
			timer.setStartHour(c.getString(c.getColumnIndex("starthour")));
			timer.setStartMinute(c.getString(c.getColumnIndex("startminute")));
			timer.setDelayTime(c.getString(c.getColumnIndex("delaytime")));
			timers.add(timer);
		}
		c.close();
		return timers;
	}

	/**
	 * Same mapping as getAlarmTimers, but across all devices, each timer taking its mac from its
	 * own row.
	 */
	public List<AlarmTimer> getAllAlarmTimers() {
		List<AlarmTimer> timers = new ArrayList<AlarmTimer>();
		Cursor c = db.rawQuery("SELECT * FROM alarmtimer", new String[] {});
		while (c.moveToNext()) {
			AlarmTimer timer = new AlarmTimer();
			timer.setMac(c.getString(c.getColumnIndex("mac")));
			timer.setNum(Integer.valueOf(c.getString(c.getColumnIndex("num"))));
			timer.setEnable(c.getString(c.getColumnIndex("isenable")).equals("1") ? true : false);
			timer.setWeekDays(c.getString(c.getColumnIndex("weekdays")));
			timer.setStartHour(c.getString(c.getColumnIndex("starthour")));
			timer.setStartMinute(c.getString(c.getColumnIndex("startminute")));
			timer.setDelayTime(c.getString(c.getColumnIndex("delaytime")));
			timers.add(timer);
		}
		c.close();
		return timers;
	}

	public synchronized void deleteOldAlarmTimers(String mac) {
		if (mac != null) {
			db.delete("alarmtimer", "mac = ?", new String[] { mac });
		}
	}

	/**
	 * Deletes only the exact mac and num pairs listed; other timers of the same mac stay, and a
	 * null list changes nothing.
	 */
	public void deleteSomeAlarmTimers(List<AlarmTimer> timers) {
		if (timers != null) {
			for (AlarmTimer timer : timers) {
				db.delete("alarmtimer", "mac = ? and num = ?",
						new String[] { timer.getMac(), String.valueOf(timer.getNum()) });
			}
		}
	}

	/**
	 * Calendar.MONTH counts from 0, so 0 maps to "January" and 11 to "December"; the result
	 * doubles as a wisdom_address column name.
	 */
	private String getMonth() {
		int nub = Calendar.getInstance().get(Calendar.MONTH);
		String month = "January";
		switch (nub) {
		case 0:
			month = "January";
			break;
		case 1:
			month = "February";
			break;
		case 2:
			month = "March";
			break;
		case 3:
			month = "April";
			break;
		case 4:
			month = "May";
			break;
		case 5:
			month = "June";
			break;
		case 6:
			month = "July";
			break;
		case 7:
			month = "August";
			break;
		case 8:
			month = "September";
			break;
		case 9:
			month = "October";
			break;
		case 10:
			month = "November";
			break;
		case 11:
			month = "December";
			break;
		}

		return month;
	}

	/**
	 * 判断用户定时器设置选项是否开启 通过下面价格 判断是否是 高谷是否可以开启
	 */
	public String[] queryOnOffSave(String cityName) {
		// Always returns an array of two, [isenable, low1]; both stay null when the city has no
		// row, which the valley-timer savers check for.
		String[] str = new String[2];
		Cursor c = db.rawQuery("SELECT isenable,low1 FROM wisdom_address where city = ?", new String[] { cityName });
		while (c.moveToNext()) {
			String string = c.getString(c.getColumnIndex("isenable"));
			String stringEnd = c.getString(c.getColumnIndex("low1"));
			str[0] = string;
			str[1] = stringEnd;
		}
		c.close();
		return str;
	}

	/**
	 * 查询谷开始的价格
	 */
	public String[] queryElectryPrice(String cityName) {
		// When isenable equals "是" the result is [nolow, noping], otherwise [islow, isping]; both
		// entries stay null when the city has no row.
		String[] str = new String[2];
		Cursor c = db.rawQuery("SELECT isenable,isping,islow,noping,nolow FROM wisdom_address where city = ?",
				new String[] { cityName });
		// 查询出 是否是峰平谷
		while (c.moveToNext()) {
			String isenable = c.getString(c.getColumnIndex("isenable"));
			String isping = c.getString(c.getColumnIndex("isping"));
			String islow = c.getString(c.getColumnIndex("islow"));
			String noping = c.getString(c.getColumnIndex("noping"));
			String nolow = c.getString(c.getColumnIndex("nolow"));
			if (isenable.equals("是")) {
				str[0] = nolow;
				str[1] = noping;
			} else {
				str[0] = islow;
				str[1] = isping;
			}
		}
		c.close();
		return str;
	}

	/**
	 * 修改设备默认显示城市
	 * 
	 * @param macs
	 * @param cityName
	 */
	public void updateSelectedMacCity(String macs, String cityName) {
		// Sets only the city; unlike the other device updates, the date column is left as it was.
		ContentValues cv = new ContentValues();
		cv.put("city", cityName);
		db.update("device", cv, "mac = ?", new String[] { macs });
	}

	/**
	 * 修改城市谷值
	 * 
	 * @param cityName
	 * @param one
	 * @param isenable
	 */
	public synchronized void updateSelectedMacLow1(String cityName, String one, String isenable) {
		// Writes the two columns queryOnOffSave reads back, so later valley-timer saves for this
		// city use the new low1 text and isenable value.
		ContentValues cv = new ContentValues();
		cv.put("low1", one);
		cv.put("isenable", isenable);
		db.update("wisdom_address", cv, "city = ?", new String[] { cityName });
	}

	/**
	 * 修改城市峰谷设置是否生效
	 * 
	 * 
	 * @param cityName
	 * @param isenable
	 */
	public void updateSelectedMacIsTurnOnOff(String cityName, String isenable) {
		ContentValues cv = new ContentValues();
		cv.put("isenable", isenable);
		db.update("wisdom_address", cv, "city = ?", new String[] { cityName });
	}

	public void insertDeviceKWH(DeviceStatus device, int count, String time) {
		// One row per call; the three date strings and four integers are all taken from the
		// current clock, not from the time argument.
		db.beginTransaction();
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		String yearmonthdayhour = sdf2.format(new Date());

		SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM");
		String yearmonth = sdf3.format(new Date());

		SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy");
		String year = sdf4.format(new Date());

		Calendar c = Calendar.getInstance();
		int yearint = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 stores March as 3.
		int monthint = c.get(Calendar.MONTH) + 1;
		int hourint = c.get(Calendar.HOUR_OF_DAY);
		int dayint = c.get(Calendar.DAY_OF_MONTH);

		try {
			// The same kwhr value fills two adjacent slots; queryCharData reads fristkwh and
			// lastkwh, and updateCharData later overwrites only lastkwh and count.
			db.execSQL(
					"INSERT INTO device_kwh VALUES(null,?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?)",
					new Object[] { device.getDeviceMac(), year, yearmonth, yearmonthdayhour, time, device.getKwhr(),
							device.getKwhr(), device.getVoltage(), device.getElectricCurrent(), count, yearint,
							monthint, dayint, hourint });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("db", e.toString());
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * 判断此小时是否添加成功
	 * 
	 * @param mac
	 * @param hours
	 * @return
	 */
	public int queryCountByMac(String mac, String hours) {
		// Returns 0 when no row matches the mac and hour key; with several matches the last one
		// read wins.
		int count = 0;
		Cursor c = db.rawQuery("SELECT count FROM device_kwh where mac = ? and yearmonthdayhour = ?", new String[] {
				mac, hours });
		while (c.moveToNext()) {
			count = c.getInt(c.getColumnIndex("count"));
		}
		c.close();
		return count;
	}

	// 查询当前小时最大电量
	public float queryCountMaxKwh(String mac) {
		// The key is the current time cut to the hour, "yyyy-MM-dd HH", and 100.0f is returned
		// unchanged when no row has it.
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH");
		String yearmonthdayhours = sdf2.format(new Date());
		float lastKWH = 100.0f;

		Cursor c = db.rawQuery("SELECT lastkwh FROM device_kwh where mac = ? and yearmonthdayhour = ?", new String[] {
				mac, yearmonthdayhours });
		while (c.moveToNext()) {
			lastKWH = c.getFloat(c.getColumnIndex("lastkwh"));
		}
		c.close();
		return lastKWH;
	}

	// 更新当前小时最大电量和总数
	public void updateCharData(String mac, String yearmonthdayhoure, float lastKWH, int count) {
		// The row is found by hour key and mac together, so the caller must pass the same key
		// format that queryCountMaxKwh builds.
		ContentValues cv = new ContentValues();
		cv.put("lastkwh", lastKWH);
		cv.put("count", count);
		db.update("device_kwh", cv, "yearmonthdayhour = ? and mac = ?", new String[] { yearmonthdayhoure, mac });
	}

	/**
	 * 
	 * @param mac
	 * @param big
	 * @param small
	 * @param string
	 * @return
	 */
	public synchronized LinkedList<KWHBean> queryCharData(String mac, int big, int small, String string) {
		// big chooses the range: 1 reads one day's rows matched on yearmonthday, 2 a window around
		// today, 3 one month's rows on yearmonth, 4 one year's rows on year; any other value
		// returns an empty list.
		Cursor c = null;
		LinkedList<KWHBean> kwhBeans = new LinkedList<KWHBean>();

		String type = "";
		// In cases 1, 3 and 4 the column name joined into the SQL comes only from the fixed
		// literals set in each case, while the caller's string is bound as a parameter.
		switch (big) {
		case 1:
			type = "yearmonthday";
			kwhBeans.clear();
			c = db.rawQuery("SELECT fristkwh,lastkwh,yearmonthdayhour,yearint,monthint,hourint,dayint FROM device_kwh where mac = ? and "
					+ type + " = ?", new String[] { mac, string });
			while (c.moveToNext()) {
				KWHBean kwhBean = new KWHBean();
				kwhBean.setFristKWH(c.getFloat(c.getColumnIndex("fristkwh")));
				kwhBean.setLastKWH(c.getFloat(c.getColumnIndex("lastkwh")));
				kwhBean.setYearMonthDayHour(c.getString(c.getColumnIndex("yearmonthdayhour")));
				kwhBean.setYearInt(c.getInt(c.getColumnIndex("yearint")));
				kwhBean.setMonthInt(c.getInt(c.getColumnIndex("monthint")));
				kwhBean.setHoutInt(c.getInt(c.getColumnIndex("hourint")));
				kwhBean.setDayInt(c.getInt(c.getColumnIndex("dayint")));
				kwhBeans.add(kwhBean);
			}
			break;
		case 2:// 查询一周
			kwhBeans.clear();
			Date nowdate = new Date();
			// The (long) cast makes the millisecond arithmetic 64-bit; seven days is 604,800,000
			// ms.
			Date beforeDate = new Date(nowdate.getTime() - (long) 7 * 24 * 60 * 60 * 1000);
			Date afterDate = new Date(nowdate.getTime() + (long) 7 * 24 * 60 * 60 * 1000);

			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			String beforeStr = sdf2.format(beforeDate);
			String afterStr = sdf2.format(afterDate);

			// Strings in "yyyy-MM-dd" compare in date order, and the strict > and < exclude both
			// ends, so with today D the rows for D-6 through D+6 are returned; the string argument
			// is not used in this case.
			c = db.rawQuery("SELECT * FROM device_kwh where mac = ? and yearmonthday >? and yearmonthday <?",
					new String[] { mac, beforeStr, afterStr });
			while (c.moveToNext()) {
				KWHBean kwhBean = new KWHBean();
				kwhBean.setFristKWH(c.getFloat(c.getColumnIndex("fristkwh")));
				kwhBean.setLastKWH(c.getFloat(c.getColumnIndex("lastkwh")));
				kwhBean.setYearMonthDayHour(c.getString(c.getColumnIndex("yearmonth")));
				kwhBean.setYearInt(c.getInt(c.getColumnIndex("yearint")));
				kwhBean.setMonthInt(c.getInt(c.getColumnIndex("monthint")));
				kwhBean.setHoutInt(c.getInt(c.getColumnIndex("hourint")));
				kwhBean.setDayInt(c.getInt(c.getColumnIndex("dayint")));
				kwhBeans.add(kwhBean);
			}
			break;
		case 3:
			type = "yearmonth";
			kwhBeans.clear();
			c = db.rawQuery("SELECT fristkwh,lastkwh,yearmonthday,yearint,monthint,hourint,dayint FROM device_kwh where mac = ? and "
					+ type + " = ?", new String[] { mac, string });
			while (c.moveToNext()) {
				KWHBean kwhBean = new KWHBean();
				kwhBean.setFristKWH(c.getFloat(c.getColumnIndex("fristkwh")));
				kwhBean.setLastKWH(c.getFloat(c.getColumnIndex("lastkwh")));
				kwhBean.setYearMonthDayHour(c.getString(c.getColumnIndex("yearmonthday")));
				kwhBean.setYearInt(c.getInt(c.getColumnIndex("yearint")));
				kwhBean.setMonthInt(c.getInt(c.getColumnIndex("monthint")));
				kwhBean.setHoutInt(c.getInt(c.getColumnIndex("hourint")));
				kwhBean.setDayInt(c.getInt(c.getColumnIndex("dayint")));
				kwhBeans.add(kwhBean);
			}
			break;
		case 4:
			type = "year";
			kwhBeans.clear();
			c = db.rawQuery("SELECT fristkwh,lastkwh,yearmonth,yearint,monthint,hourint,dayint FROM device_kwh where mac = ? and "
					+ type + " = ?", new String[] { mac, string });
			while (c.moveToNext()) {
				KWHBean kwhBean = new KWHBean();
				kwhBean.setFristKWH(c.getFloat(c.getColumnIndex("fristkwh")));
				kwhBean.setLastKWH(c.getFloat(c.getColumnIndex("lastkwh")));
				kwhBean.setYearMonthDayHour(c.getString(c.getColumnIndex("yearmonth")));
				kwhBean.setYearInt(c.getInt(c.getColumnIndex("yearint")));
				kwhBean.setMonthInt(c.getInt(c.getColumnIndex("monthint")));
				kwhBean.setHoutInt(c.getInt(c.getColumnIndex("hourint")));
				kwhBean.setDayInt(c.getInt(c.getColumnIndex("dayint")));
				kwhBeans.add(kwhBean);
			}
			break;
		default:
			break;
		}

		// Only one cursor is opened per call, and it is closed here; the default case leaves it
		// null.
		if (c != null) {
			c.close();
		}
		return kwhBeans;
	}

	/**
	 * A zero row is inserted only when queryPrice found no allprice value, so repeated calls keep
	 * existing totals.
	 */
	public void initPrice(String mac) {
		Price price = queryPrice(mac);
		if (price.getAllPrice() == null) {
			db.beginTransaction();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = df.format(new Date());
			try {
				db.execSQL("INSERT INTO price VALUES(?, ?, ?, ?, ?)", new Object[] { mac, "0.00", "0.00", "0.00", date });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.i("db", e.toString());
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * With no matching row the returned Price keeps its initial field values; with several rows
	 * the last one read wins.
	 */
	public Price queryPrice(String mac) {
		Price price = new Price();
		Cursor c = db.rawQuery("SELECT * FROM price where mac = ?", new String[] { mac });
		while (c.moveToNext()) {
			price.setMac(c.getString(c.getColumnIndex("mac")));
			price.setAllPrice(c.getString(c.getColumnIndex("allprice")));
			price.setMonthPrice(c.getString(c.getColumnIndex("monthprice")));
			price.setDayPrice(c.getString(c.getColumnIndex("dayprice")));
			price.setDate(c.getString(c.getColumnIndex("date")));
		}
		c.close();
		return price;
	}

	// 跨月的情况下修改电费为0.00
	public void updatePriceForMonthChanged(String mac, String date) {
		// Month and day totals restart at "0.00" while allprice keeps accumulating.
		ContentValues cv = new ContentValues();
		cv.put("monthprice", "0.00");
		cv.put("dayprice", "0.00");
		cv.put("date", date);
		db.update("price", cv, "mac = ?", new String[] { mac });
	}

	// 跨天的情况下修改电费为0.00
	public void updatePriceForDayChanged(String mac, String date) {
		ContentValues cv = new ContentValues();
		cv.put("dayprice", "0.00");
		cv.put("date", date);
		db.update("price", cv, "mac = ?", new String[] { mac });
	}

	// 增加电费
	public Price updatePrice(String mac, String date, double lastKwhInHour) {
		// Reads, adds and writes back, so the stored row must exist first (initPrice) for the
		// three values to parse as doubles.
		Price price = queryPrice(mac);
		// The same amount goes into all three totals; e.g. "1.5" plus 0.25 is stored as "1.75",
		// text from Double.toString rather than two fixed decimals.
		price.setAllPrice(String.valueOf(Double.valueOf(price.getAllPrice()) + lastKwhInHour));
		price.setMonthPrice(String.valueOf(Double.valueOf(price.getMonthPrice()) + lastKwhInHour));
		price.setDayPrice(String.valueOf(Double.valueOf(price.getDayPrice()) + lastKwhInHour));

		ContentValues cv = new ContentValues();
		cv.put("allprice", price.getAllPrice());
		cv.put("monthprice", price.getMonthPrice());
		cv.put("dayprice", price.getDayPrice());
		cv.put("date", date);
		db.update("price", cv, "mac = ?", new String[] { mac });
		return price;
	}

	// 补上过去几天的电费，并且日的电费清零
	public Price updatePriceForPastDay(String mac, int pastDays, String date) {
		// Each missed day is counted at the stored daily amount: dayprice "2.0", pastDays 3 and
		// allprice "10.0" give "16.0"; monthprice grows by the same 6.0.
		Price price = queryPrice(mac);
		price.setAllPrice(String.valueOf(Double.valueOf(price.getAllPrice())
				+ (Double.valueOf(price.getDayPrice()) * pastDays)));
		price.setMonthPrice(String.valueOf(Double.valueOf(price.getMonthPrice())
				+ (Double.valueOf(price.getDayPrice()) * pastDays)));
		ContentValues cv = new ContentValues();
		cv.put("allprice", price.getAllPrice());
		cv.put("monthprice", price.getMonthPrice());
		// Only the stored row has its day total reset; the returned Price still holds the old
		// dayprice.
		cv.put("dayprice", "0.00");
		cv.put("date", date);

		db.update("price", cv, "mac = ?", new String[] { mac });
		return price;
	}

	/**
	 * Every wisdom timer of the first entry's mac is deleted before the transaction starts, then
	 * all entries are inserted as one unit; nothing is done for a null or empty list.
	 */
	public synchronized void saveWisdomTimer(List<AlarmTimer> timers) {
		if (timers == null || timers.size() < 1) {
			return;
		}
		deleteOldWisdomLastTimers(timers.get(0));
		db.beginTransaction();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		df.format(new Date());
		try {
			for (AlarmTimer timer : timers) {
				// Seven values after the null id: the same layout as alarmtimer but without a
				// remember flag.
				db.execSQL(
						"INSERT INTO wisdomtimer VALUES(null, ?, ?, ?, ?, ?, ?, ?)",
						new Object[] { timer.getMac(), String.valueOf(timer.getNum()), timer.isEnable() ? "1" : "0",
								timer.getWeekDays(), timer.getStartHour(), timer.getStartMinute(), timer.getDelayTime() });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("db", e.toString());
		} finally {
			db.endTransaction();
		}
	}

	public List<AlarmTimer> getWisdomTimers(String mac) {
		List<AlarmTimer> timers = new ArrayList<AlarmTimer>();
		Cursor c = db.rawQuery("SELECT * FROM wisdomtimer where mac = ?", new String[] { mac });
		while (c.moveToNext()) {
			AlarmTimer timer = new AlarmTimer();
			timer.setMac(mac);
			timer.setNum(Integer.valueOf(c.getString(c.getColumnIndex("num"))));
			// The same "1"-means-enabled mapping as the alarm timers.
			timer.setEnable(c.getString(c.getColumnIndex("isenable")).equals("1") ? true : false);
			timer.setWeekDays(c.getString(c.getColumnIndex("weekdays")));
			timer.setStartHour(c.getString(c.getColumnIndex("starthour")));
			timer.setStartMinute(c.getString(c.getColumnIndex("startminute")));
			timer.setDelayTime(c.getString(c.getColumnIndex("delaytime")));
			timers.add(timer);
		}
		c.close();
		return timers;
	}

	public List<AlarmTimer> getAllWisdomTimers() {
		List<AlarmTimer> timers = new ArrayList<AlarmTimer>();
		Cursor c = db.rawQuery("SELECT * FROM wisdomtimer", new String[] {});
		while (c.moveToNext()) {
			AlarmTimer timer = new AlarmTimer();
			timer.setMac(c.getString(c.getColumnIndex("mac")));
			timer.setNum(Integer.valueOf(c.getString(c.getColumnIndex("num"))));
			timer.setEnable(c.getString(c.getColumnIndex("isenable")).equals("1") ? true : false);
			timer.setWeekDays(c.getString(c.getColumnIndex("weekdays")));
			timer.setStartHour(c.getString(c.getColumnIndex("starthour")));
			timer.setStartMinute(c.getString(c.getColumnIndex("startminute")));
			timer.setDelayTime(c.getString(c.getColumnIndex("delaytime")));
			timers.add(timer);
		}
		c.close();
		return timers;
	}

	/**
	 * Splits a device's wisdom timers by start hour "17": a timer starting at "17" deletes only
	 * the rows with that start hour, any other timer deletes all rows of the mac except those.
	 */
	public void deleteOldWisdomTimers(AlarmTimer timer) {
		if (timer != null) {
			if (timer.getStartHour().equals("17")) {
				db.delete("wisdomtimer", "mac = ? and starthour = ?", new String[] { timer.getMac() ,"17"});
			}else{
				db.delete("wisdomtimer", "mac = ? and starthour != ?", new String[] { timer.getMac() ,"17"});
			}
		
		}
	}

	/**
	 * Removes every wisdom timer of the timer's mac, whatever its start hour.
	 */
	public synchronized void deleteOldWisdomLastTimers(AlarmTimer timer) {
		if (timer != null) {
			db.delete("wisdomtimer", "mac = ? ", new String[] { timer.getMac() });
		}
	}

	public synchronized void deleteOldWisdomWithMac(String mac) {
		if (mac != null) {
			db.delete("wisdomtimer", "mac = ? ", new String[] { mac });
		}
	}

	/**
	 * 保存谷值定时器
	 * 
	 * @param timer
	 */
	public void saveValleyTimer(AlarmTimer timer, String city, Activity activity) {
		// Any existing row for the mac is removed first, so at most one row is then inserted for
		// it.
		if (timer != null) {
			Cursor c = db.rawQuery("SELECT * FROM valleydata where mac = ?", new String[] { timer.getMac() });
			while (c.moveToNext()) {
				db.delete("valleydata", "mac = ? ", new String[] { timer.getMac() });
			}
			db.beginTransaction();
			try {
				// The stored text is a range such as "22:00-06:00"; if it cannot be built, return
				// leaves the try, and finally ends the transaction with nothing inserted.
				String endLowTime = changeDataFromTime(timer);
				if (endLowTime == null) {
					Log.e("Exception", "endLowTime == null");
					return;
				}
				db.execSQL("INSERT INTO valleydata VALUES(?, ?, ?, ?)",
						new Object[] { timer.getMac(), timer.isEnable() == false ? 0 : 1, city, endLowTime });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.i("db", e.toString());
			} finally {
				db.endTransaction();
			}
		}
	}

	public void updateVallyCity(String city, String mac) {
		ContentValues cv = new ContentValues();
		cv.put("city", city);
		db.update("valleydata", cv, "mac = ?", new String[] { mac });
	}

	/**
	 * Inserts a switched-off row whose timer text is the city's low1 value; nothing is written
	 * when the city has no row or low1 is empty, and existing rows for the mac are not deleted
	 * first.
	 */
	public void saveValleyTimerForNotOpening(String mac, String city) {
		String[] info = queryOnOffSave(city);

		if (!(info != null && info.length == 2)) {
			return;
		}

		String onTime = "0";
		if (info[1] == null || info[1].equals("")) {
			return;
		}

		db.beginTransaction();
		try {
			String endLowTime = info[1];

			if (endLowTime == null) {
				Log.e("Exception", "endLowTime == null");
				return;
			}
			db.execSQL("INSERT INTO valleydata VALUES(?, ?, ?, ?)", new Object[] { mac, onTime, city, endLowTime });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("db", e.toString());
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * True when at least one row exists for the mac.
	 */
	public boolean judgeHasVallyTimer(String mac) {
		Cursor c = db.rawQuery("SELECT * FROM valleydata where mac = ?", new String[] { mac });
		boolean flag = false;
		while (c.moveToNext()) {
			flag = true;
		}
		c.close();

		return flag;
	}

	/**
	 * Rebuilds the mac's row from city settings: onoff is "1" only when the city's isenable equals
	 * "是", and the timer text is the city's low1 value.
	 */
	public void saveValleyTimer(String mac, String city) {
		String[] info = queryOnOffSave(city);

		if (!(info != null && info.length == 2)) {
			return;
		}

		String onTime = "0";
		if ("是".equals(info[0])) {
			onTime = "1";
		} else {
			onTime = "0";
		}

		// An empty or missing low1 returns before the existing row is deleted, so the old row
		// stays.
		if (info[1] == null || info[1].equals("")) {
			return;
		}

		Cursor c = db.rawQuery("SELECT * FROM valleydata where mac = ?", new String[] { mac });
		while (c.moveToNext()) {
			db.delete("valleydata", "mac = ? ", new String[] { mac });
		}

		db.beginTransaction();
		try {
			String endLowTime = info[1];

			if (endLowTime == null) {
				Log.e("Exception", "endLowTime == null");
				return;
			}
			db.execSQL("INSERT INTO valleydata VALUES(?, ?, ?, ?)", new Object[] { mac, onTime, city, endLowTime });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("db", e.toString());
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Updates an existing row only; when the mac has no row, nothing is stored, and an unbuildable
	 * range leaves the row unchanged.
	 */
	public void updateValleyTimerAndCity(AlarmTimer timer, String city) {
		if (timer != null) {
			String endLowTime = changeDataFromTime(timer);
			if (endLowTime == null) {
				Log.e("Exception", "endLowTime == null");
				return;
			}
			ContentValues cv = new ContentValues();
			cv.put("onoff", timer.isEnable() ? 1 : 0);
			cv.put("city", city);
			cv.put("timer", endLowTime);
			db.update("valleydata", cv, "mac = ?", new String[] { timer.getMac() });
		}
	}

	/**
	 * Sets the on/off flag from the argument instead of from the timer and recomputes the range
	 * text from the timer.
	 */
	public synchronized void updateValleyTimer(AlarmTimer timer, int onoff) {
		if (timer != null) {
			ContentValues cv = new ContentValues();
			cv.put("onoff", onoff);
			cv.put("timer", changeDataFromTime(timer));
			db.update("valleydata", cv, "mac = ?", new String[] { timer.getMac() });
		}
	}

	/**
	 * Switches the row off but keeps its city and range text.
	 */
	public void disValleyTimer(String mac) {
		if (mac != null) {
			ContentValues cv = new ContentValues();
			cv.put("onoff", 0);
			db.update("valleydata", cv, "mac = ?", new String[] { mac });
		}
	}

	public void disValleyTimerWithCity(String mac, String city) {
		if (mac != null) {
			ContentValues cv = new ContentValues();
			cv.put("onoff", 0);
			cv.put("city", city);
			db.update("valleydata", cv, "mac = ?", new String[] { mac });
		}
	}

	/**
	 * Returns null when the mac has no row; otherwise a map with "city" and "timer", the timer
	 * parsed from the range text by SomeFormula and enabled when onoff is 1.
	 */
	public HashMap getValleyTimer(Activity activity, String mac) {
		String city;
		AlarmTimer timer;

		HashMap map = null;
		Cursor c = db.rawQuery("SELECT * FROM valleydata where mac = ?", new String[] { mac });
		while (c.moveToNext()) {
			SomeFormula formula = new SomeFormula(activity);
			timer = formula.getValleryTimerDevice(c.getString(c.getColumnIndex("timer")));
			timer.setEnable(c.getInt(c.getColumnIndex("onoff")) == 1);
			timer.setMac(mac);
			city = c.getString(c.getColumnIndex("city"));
			map = new HashMap();
			map.put("city", city);
			map.put("timer", timer);
		}
		c.close();
		return map;
	}

	/**
	 * Gives [onoff as text, range text, city], all null when no row matches; the parsed timer is
	 * built on each pass but not returned.
	 */
	public String[] getValleyTimerForDrawerHomeEnergyActivity(Activity activity, String mac) {
		String[] strings = new String[3];
		String city;
		AlarmTimer timer;
		Cursor c = db.rawQuery("SELECT * FROM valleydata where mac = ?", new String[] { mac });
		while (c.moveToNext()) {
			SomeFormula formula = new SomeFormula(activity);
			timer = formula.getValleryTimerDevice(c.getString(c.getColumnIndex("timer")));
			timer.setEnable(c.getInt(c.getColumnIndex("onoff")) == 1);
			timer.setMac(mac);
			city = c.getString(c.getColumnIndex("city"));
			strings[0] = String.valueOf(c.getInt(c.getColumnIndex("onoff")));
			strings[1] = c.getString(c.getColumnIndex("timer"));
			strings[2] = city;
		}
		c.close();
		return strings;
	}

	/**
	 * Same result as getValleyTimerForDrawerHomeEnergyActivity, but uses the caller's SomeFormula
	 * instead of building one per row.
	 */
	public String[] getValleyTimerForSomeFormula(SomeFormula formula, String mac) {
		String city;
		AlarmTimer timer;
		String[] strings = new String[3];
		Cursor c = db.rawQuery("SELECT * FROM valleydata where mac = ?", new String[] { mac });
		while (c.moveToNext()) {
			timer = formula.getValleryTimerDevice(c.getString(c.getColumnIndex("timer")));
			timer.setEnable(c.getInt(c.getColumnIndex("onoff")) == 1);
			timer.setMac(mac);
			city = c.getString(c.getColumnIndex("city"));

			strings[0] = String.valueOf(c.getInt(c.getColumnIndex("onoff")));
			strings[1] = c.getString(c.getColumnIndex("timer"));
			strings[2] = city;

		}
		c.close();
		return strings;
	}

	/**
	 * Puts today's date in front of the start time, adds the delay in seconds and reads the end
	 * hour and minute from the formatted result; start "22", "00" with delay 28800 ends at 06:00
	 * the next day, giving "22:00-06:00".
	 */
	public String changeDataFromTime(AlarmTimer timerItem) {
		String endLowTime = null;
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateNowStr = sdf.format(date);
		// The first 11 characters are the date plus its trailing space, "yyyy-MM-dd ", so the
		// start time can be appended directly.
		final String dateStr = dateNowStr.substring(0, 11);
		String startStr = dateStr + timerItem.getStartHour() + ":" + timerItem.getStartMinute() + ":00";
		try {
			Date startTime = sdf.parse(startStr);
			// A delay that is not a number throws NumberFormatException, which the ParseException
			// catch does not handle, so it reaches the caller.
			Date endLowDate = new Date(startTime.getTime() + Long.valueOf(timerItem.getDelayTime()).longValue() * 1000);
			String nextDateTime = sdf.format(endLowDate);
			// Characters 11-13 hold the end hour and 14-16 the end minute, always two digits,
			// while the start part of the result copies the timer's hour and minute text as given.
			String upNextLow = nextDateTime.substring(11, 13);
			String downNextLow = nextDateTime.substring(14, 16);
			Log.i(DrawerHomeActivity.class.getSimpleName() + "---", "----" + upNextLow + ":" + downNextLow);
			if (upNextLow == null || upNextLow.equals("") || downNextLow == null || downNextLow.equals("")) {

			} else {
				endLowTime = timerItem.getStartHour() + ":" + timerItem.getStartMinute() + "-" + upNextLow + ":"
						+ downNextLow;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return endLowTime;
	}

	public void deleteValleyTimer(String mac) {
		if (mac != null) {
			db.delete("valleydata", "mac = ? ", new String[] { mac });
		}
	}

	/**
	 * Removes alarm and wisdom timers for every device; devices, accounts, bindings, prices and
	 * valley rows stay.
	 */
	public void recoveryApp() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		df.format(new Date());
		db.execSQL("delete from alarmtimer");
		db.execSQL("delete from wisdomtimer");
	}

	/**
	 * Closes the shared handle; DBHelper itself is not closed here.
	 */
	public void closeDB() {
		db.close();
	}
}
