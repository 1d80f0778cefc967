/*
 * Shared constants: the key strings for values such as the first-call flag, last login number,
 * city codes, last known position, bearing and time, HTTP address, navigation setting and cached
 * welcome JSON, plus the GUIDE_VERSION number.
 */
package com.quadarex.driver.base;

public interface Global {

    String PREF_KEY_IS_FIRST_CALL = "pref_key_is_first_call";
    String ISSTATION_FIRSTCHECKMESSAGE = "isStationFirstCheckMessage";
    String PREF_KEY_LAST_LOGIN_NUMBER = "pref_key_last_login_number";
    String PREF_KEY_CURRENT_CITY_CODE = "pref.key.current.city.code";
    String PREF_KEY_GPS_CITY_CODE = "pref.key.gps.city.code";
    String PREF_KEY_LAST_KNOW_LAT = "pref.last.know.lat";
    String PREF_KEY_LAST_KNOW_LNG = "pref.last.know.lng";
    String PREF_KEY_LAST_KNOW_BEARING = "pref.last.know.bearing";
    String PREF_KEY_LAST_KNOW_TIME = "pref.last.know.time";
    String PREF_KEY_BUS_UPLOAD_GPS = "pref_key_bus_upload_gps";
    String PREF_KEY_HTTP_ADDRESS = "pref_key_http_address";
    String PREF_KEY_SETTING_NAVI = "pref_key_setting_navi";
    String PREF_KEY_MEMBER_DIALOG = "pref_key_member_dialog";
    String PREF_KEY_CACHE_WELCOME_AD_JSON = "pref_key_cache_welcome_ad_json";

    int GUIDE_VERSION = 1;
}
