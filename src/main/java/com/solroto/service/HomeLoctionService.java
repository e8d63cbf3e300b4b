/*
 * Unbound service that listens to every enabled location provider. Each fix is turned into a city
 * name by a Geocoder using the China locale. The city is stored as both the user location and the
 * user address in preferences. When the city differs from the stored one and location-change
 * notices are on, a long toast is shown first. Updates are removed in onDestroy.
 */
package com.solroto.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.solroto.utils.PreferenceUtil;
import com.solroto.utils.ToastUtil;

import java.util.List;
import java.util.Locale;

/**
 * 定位服务：取得手机所在城市并保存，城市改变且打开了位置提醒时提示用户
 */
public class HomeLoctionService extends Service implements LocationListener {

	private LocationManager locationManager;
	private Geocoder geocoder;
	private PreferenceUtil pu;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		pu = new PreferenceUtil(getApplicationContext());
		geocoder = new Geocoder(this, Locale.CHINA);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// Each provider's last known fix is handled at once, so a city can be saved before any
			// new update arrives. Updates are then requested with a 60000 ms minimum interval and
			// a 1000 m minimum distance.
			for (String provider : locationManager.getProviders(true)) {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null) {
					onLocationChanged(last);
				}
				locationManager.requestLocationUpdates(provider, 60000, 1000, this);
			}
		} catch (SecurityException e) {
			// A missing permission ends the loop at the first call that throws. Providers later in
			// the list then get no request, but the service keeps running.
			Log.e("HomeLoctionService", "没有定位权限：" + e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		String city;
		try {
			List<Address> list = geocoder.getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			// Only one address is asked for. No result, or no locality, leaves the stored city
			// unchanged.
			if (list == null || list.isEmpty() || list.get(0).getLocality() == null) {
				return;
			}
			city = list.get(0).getLocality();
		} catch (Exception e) {
			Log.e("HomeLoctionService", "获取城市失败：" + e);
			return;
		}
		// The check runs before the stored value is overwritten, so the toast marks a real change.
		// A stored null counts as different, so the first city also triggers the toast when
		// notices are on.
		if (!city.equals(pu.getUserLocation()) && pu.getOpenNotifyLocationChange()) {
			ToastUtil.showLong(getApplicationContext(), "您当前所在城市已变为" + city);
		}
		pu.setUserLocation(city);
		pu.setUserAddrass(city);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
