/*
 * Wraps one shared location client: callers register a listener and start updates, and each fix is
 * passed on to every registered listener. Each good fix is also written to preferences (latitude,
 * longitude, time, bearing, city code) and kept in memory, so the last position and city can still
 * be read after the client is stopped. City codes become names through a map built lazily from a
 * bundled JSON asset. The user's chosen current city is stored apart from the city the fix
 * reported.
 */
package com.quadarex.driver.manager;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.quadarex.driver.base.App;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.SortCityEntity;
import com.quadarex.driver.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLocationManager implements AMapLocationListener{

	private static MyLocationManager locManager;
	private AMapLocationClient myLocationClient;

	private AMapLocation myLocation;
	
	/**
	 * Update interval in milliseconds for the one-argument start; the two-argument start
	 * overwrites it, so later one-argument starts reuse the last interval given.
	 */
	private int LOCATION_TIME = 5*1000;

	private HashMap<String, SortCityEntity> cityMap = new HashMap<>();

	private ArrayList<LocationListener> listenerList = new ArrayList<>();

	public void addLocationListener(LocationListener listener) {
		if (!listenerList.contains(listener)) {
			listenerList.add(listener);
		}
	}

	public void removeLocationListener(LocationListener listener) {
		if (listenerList.contains(listener)) {
			listenerList.remove(listener);
		}
	}

	/**
	 * 获取上一次位置
	 */
	public LatLng getLastKnowLatLng() {
		// Coordinates are stored as strings, so a value that fails to parse is caught and null is
		// returned; with nothing stored yet the defaults give 0.0, 0.0.
		try {
			double lat = Double.valueOf(PrefManager.getPrefString(
					"pref.last.know.lat", "0.0"));
			double lng = Double.valueOf(PrefManager.getPrefString(
					"pref.last.know.lng", "0.0"));
			return new LatLng(lat, lng);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public AMapLocation getLastMapLocation() {
		try {
			// Prefers the in-memory fix, then the client's own last location; if that call throws,
			// for example because the client has not been created, a location is rebuilt from the
			// stored coordinates with bearing 0.
			return myLocation == null ? myLocationClient.getLastKnownLocation()
					: myLocation;
		} catch (Exception e) {
			LatLng latLng = getLastKnowLatLng();
			AMapLocation mCenterLocation = new AMapLocation("");
			mCenterLocation.setLatitude(latLng.latitude);
			mCenterLocation.setLongitude(latLng.longitude);
			mCenterLocation.setBearing(0);
			return mCenterLocation;
		}
	}

	public String getLastAddress() {
		// Strips the first match of province, city and district from the full address, in that
		// order, leaving the street part; with no fix yet the empty string is returned.
		String address = "";
		if (myLocation != null) {
			address = myLocation.getAddress();
			if (address.contains(myLocation.getProvince())) {
				address = address.replaceFirst(myLocation.getProvince(), "");
			}
			if (address.contains(myLocation.getCity())) {
				address = address.replaceFirst(myLocation.getCity(), "");
			}
			if (address.contains(myLocation.getDistrict())) {
				address = address.replaceFirst(myLocation.getDistrict(), "");
			}
		}
		return address;
	}

	public static synchronized MyLocationManager getInstance() {
		if (null == locManager) {
			locManager = new MyLocationManager();
		}

		return locManager;
	}

	// 开启定位
	private void startLocation(long time) {
		if (myLocationClient == null) {
			myLocationClient = new AMapLocationClient(App.getContext());
		}
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// An interval of -1 turns this into a single fix instead of periodic updates.
		mLocationOption.setOnceLocation(time == -1); //只定位一次
		mLocationOption.setInterval(time);
		mLocationOption.setSensorEnable(true);
		mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
		myLocationClient.setLocationOption(mLocationOption);
		myLocationClient.startLocation();
		myLocationClient.setLocationListener(this);
	}

	// 获取定位城市名称

	public String getGpsCityCn() {
		// Falls back to a fixed city name when the stored code is not in the city map; with no fix
		// ever stored the code defaults to 0755.
		String gpsCityCode = getGpsCityCode();
		if (getCityMap().containsKey(gpsCityCode)) {
			return getCityMap().get(gpsCityCode).getCityNameCn();
		} else {
			return "深圳";
		}
	}

	public String getGpsCityCode() {
		return PrefManager.getPrefString("pref.key.gps.city.code","0755");
	}
	
	private void setGpsCityCode(String cityCode) {
		PrefManager.setPrefString("pref.key.gps.city.code",cityCode);
	}
	
	public String getCurrentCityCn() {
		String currentCityCode = getCurrentCityCode();
		if (!TextUtils.isEmpty(currentCityCode) && getCityMap().containsKey(currentCityCode)) {
			return getCityMap().get(currentCityCode).getCityNameCn();
		} else {
			return null;
		}
	}
	
	public String getCityCn(String cityCode){
		if (!TextUtils.isEmpty(cityCode) && getCityMap().containsKey(cityCode)) {
			return getCityMap().get(cityCode).getCityNameCn();
		} else {
			return null;
		}
	}

	public String getCurrentCityCode() {
		return PrefManager.getPrefString("pref.key.current.city.code",null);
	}
	
	public void setCurrentCityCode(String cityCode) {
		PrefManager.setPrefString("pref.key.current.city.code",cityCode);
	}

	public HashMap<String, SortCityEntity> getCityMap() {
		// Parsed lazily on first use; since the map is only filled while empty, a failed or empty
		// asset is re-read on every call, and a parse error part way keeps the entries read so
		// far.
		if (cityMap == null || cityMap.size() == 0) {
			String json = FileUtil.getFromAssets("city_list.txt");
            try {
                JSONArray array = new JSONArray(json);
                int size = array.length();
                for (int i = 0; i < size; i++) {
					JSONObject object = array.optJSONObject(i);
					SortCityEntity info = new SortCityEntity();
					info.setCityCode(object.optString("code"));
					info.setCityNameCn(object.optString("city"));
					info.setSort(object.optString("sort"));
                    // Entries are keyed by code, so a duplicate code in the asset keeps the later
                    // entry.
                    cityMap.put(info.getCityCode(), info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

		}
		return cityMap;
	}

	public SortCityEntity getCityInfoByCode(String cityCode) {
		return getCityMap().get(cityCode);
	}

	public void startLocation(LocationListener listener) {
		addLocationListener(listener);
		startLocation(LOCATION_TIME);
	}
	
	public void startLocation(LocationListener listener,int time) {
		addLocationListener(listener);
		LOCATION_TIME = time;
		startLocation(time);
	}

	public void stopLocation(LocationListener listener) {
		removeLocationListener(listener);
		// Stopping tears down the whole client even while other listeners stay registered; the
		// next start creates a new client.
		if (myLocationClient != null){
			myLocationClient.unRegisterLocationListener(this);
			myLocationClient.stopLocation();
			myLocationClient.onDestroy();
			myLocationClient = null;
		}
	}
	
	public interface LocationListener{
		 void onLocationSuccess(AMapLocation amap);
		 void onLocationError(AMapLocation amap);
	}

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a good fix; a null or failed result goes to each listener's error
        // callback, possibly with a null argument.
        if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
			PrefManager.setPrefString("pref.last.know.lat", aMapLocation.getLatitude()
					+ "");
			PrefManager.setPrefString("pref.last.know.lng", aMapLocation.getLongitude()
					+ "");
			PrefManager.setPrefLong("pref.last.know.time", aMapLocation.getTime());
			PrefManager.setPrefString("pref.last.know.bearing", aMapLocation.getBearing()
					+ "");
			setGpsCityCode(aMapLocation.getCityCode());
			myLocation = aMapLocation;
			// Iterates over a copy so a listener may add or remove listeners inside its callback
			// without a ConcurrentModificationException.
			for (LocationListener listener : new ArrayList<>(listenerList)) {
				listener.onLocationSuccess(aMapLocation);
			}
		} else {
			for (LocationListener listener : new ArrayList<>(listenerList)) {
				listener.onLocationError(aMapLocation);
			}
		}
    }

	/**
	 * No-op adapter so callers can override only the callback they need.
	 */
	public static class SimpleLocationListener implements LocationListener{

		@Override
		public void onLocationSuccess(AMapLocation amap) {

		}

		@Override
		public void onLocationError(AMapLocation amap) {

		}
	}

}
