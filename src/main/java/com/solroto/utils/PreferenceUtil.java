/*
 * Wraps the private SharedPreferences file "DR_CZ" and stores accounts, per-account passwords,
 * first-run flags, location and address, and per-device settings. Each setter writes through one
 * shared editor and calls commit(), which saves synchronously before returning. Most keys are
 * fixed strings, but the force flag is keyed by the raw MAC and the selected device by the raw
 * account, so all of them share one key space.
 */
package com.solroto.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**保存记录密码
 * 
 * 
 */
public class PreferenceUtil {
	private Context context;
	private SharedPreferences sharedPreferences;
	/**
	 * Created once in the constructor and reused for every write.
	 */
	private SharedPreferences.Editor editor;
	
	public PreferenceUtil(Context context) {
		this.context = context;
		this.sharedPreferences=this.context.getSharedPreferences("DR_CZ", Context.MODE_PRIVATE);
		this.editor=this.sharedPreferences.edit();
	}
	
	
	//保存账号
		@SuppressLint("NewApi")
		public void saveAccount( Set<String> accountSet){
			this.editor.putStringSet("ACCOUNT_DR_CZ", accountSet);
			this.editor.commit();
		}
		@SuppressLint("NewApi")
		public Set<String> getAccount(){
			// Returns null when no account set has been saved.
			return this.sharedPreferences.getStringSet("ACCOUNT_DR_CZ", null);
		}
		//是否保存密码
		public void isSaveMima(String account, String mima){
			// The password has a key of its own; the account alone keys the selected device.
			this.editor.putString("MIMA_" + account, mima);
			this.editor.commit();
		}
		public String getSaveMima(String account){
			// Returns "" when no password has been stored for that account.
			return this.sharedPreferences.getString("MIMA_" + account, "");
		}
		
		public void isFirstLoading(boolean isFlag){
			this.editor.putBoolean("ISFRIST", isFlag);
			this.editor.commit();
		}
		
		public boolean getFirstLoading(){
			// Reads true until isFirstLoading(false) has been written.
			return this.sharedPreferences.getBoolean("ISFRIST", true);
		}
		
		public void isFirstToEnergy(boolean isFlag){
			this.editor.putBoolean("ISFRISTTOENGERGY", isFlag);
			this.editor.commit();
		}
		
		public boolean getFirstToEnergy(){
			return this.sharedPreferences.getBoolean("ISFRISTTOENGERGY", true);
		}
		
		public void setUserLocation( String location){
			this.editor.putString("location", location);
			this.editor.commit();
		}
		
		public String getUserLocation(){
			// Falls back to a fixed city name until setUserLocation is called; getUserAddass uses
			// the same default.
			return this.sharedPreferences.getString("location", "青岛市");
		}
		
		public void setUserAddrass(String addrass){
			this.editor.putString("addrass", addrass);
			this.editor.commit();
		}
		
		public String getUserAddass(){
			return this.sharedPreferences.getString("addrass", "青岛市");
		}
		
		public void isOpenNotifyLocationChange(boolean flag){
			this.editor.putBoolean("isOpenNotifyLocationChange", flag);
			this.editor.commit();
		}
		
		public boolean getOpenNotifyLocationChange(){
			return this.sharedPreferences.getBoolean("isOpenNotifyLocationChange", true);
		}
		
		public void setUserIsForceOnOff(String mac, boolean isForce){
			// The MAC itself is the key, and getUserIsForceOnOff returns true for any MAC never
			// written.
			this.editor.putBoolean(mac, isForce);
			this.editor.commit();
		}
		public boolean getUserIsForceOnOff(String mac){
			return this.sharedPreferences.getBoolean(mac,true);
		}
		
		public void setUserSelectDevice(String account,String	mac){
			// The stored value is the MAC, and getUserSelectDevice returns "" for an account that
			// has no selection.
			this.editor.putString(account, mac);
			this.editor.commit();
		}
		public String getUserSelectDevice(String account){
			return this.sharedPreferences.getString(account, "");
		}

}
