/*
 * Builds the messages the driver app sends over its socket connection, using the signed-in user
 * from the UserEntity singleton, the last AMap fix from MyLocationManager and order data passed
 * in. getReportGpsMsg returns a Packet that the caller must send. The other methods fill an
 * entity, turn it into JSON with JsonAnalysis and send it at once through the OkHttpSocketManager
 * singleton. The five trip-status senders all use service id "1006" and differ only in the numeric
 * type they set, from 1 to 5; no state is kept in this class.
 */
package com.quadarex.driver.net.socket;

import com.amap.api.location.AMapLocation;
import com.quadarex.driver.base.App;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.entity.netcar.NetCaHearOrderEntity;
import com.quadarex.driver.entity.netcar.NetCaTakeOrderEntity;
import com.quadarex.driver.entity.netcar.NetCaTripEntity;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static builders; every value comes from its arguments or from the user,
 * location and socket singletons.
 */
public class WebSocketRequest {

    /**
     * 构建上报gps的数据包
     */
    public static Packet getReportGpsMsg(String type, String commandType, AMapLocation location) {
        // Returns null, and so sends nothing, when no user is signed in, type is null or empty, or
        // the fix has latitude or longitude exactly 0.
        UserEntity mUserInfoBean = UserEntity.getInstance();
        // The location argument is dereferenced here, so it must not be null.
        if (mUserInfoBean == null || StringUtil.isEmptyString(type) || location.getLatitude() == 0 || location.getLongitude() == 0)
            return null;

        JSONObject obj = new JSONObject();
        try {
            obj.put("driver_id", mUserInfoBean.getUserId());
            obj.put("token", mUserInfoBean.getToken());
            obj.put("device_type", "1");
            obj.put("device_id", SocketUtils.getDeviceId());
            // Whole seconds since the epoch, truncated by integer division: 12345 ms becomes 12.
            obj.put("client_time", System.currentTimeMillis() / 1000);
            // Coordinates go out as strings built by concatenation (31.25 becomes "31.25"), while
            // bearing and speed stay numeric JSON values.
            obj.put("lat", location.getLatitude() + "");
            obj.put("lng", location.getLongitude() + "");
            obj.put("bearing", location.getBearing());
            obj.put("speed", location.getSpeed());
            obj.put("network", SocketUtils.getNetworkType(App.getContext()));

            // The JSON text is wrapped by Packet.pack; the packet is returned unsent.
            Packet packet = new Packet();
            String data = obj.toString();
            packet.pack(data);
            return packet;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends an accept message under service id "1003", copying trip number, driver id and
     * passenger id from the heard order's data.
     */
    public static void takeOrder(NetCaHearOrderEntity orderEntity) {
        NetCaTakeOrderEntity netCaTakeOrderEntity = new NetCaTakeOrderEntity();
        netCaTakeOrderEntity.setServiceId("1003");
        NetCaTakeOrderEntity.TakeOrderEntity takeOrderEntity = new NetCaTakeOrderEntity.TakeOrderEntity();
        takeOrderEntity.setTripNo(orderEntity.getData().getTripNo());
        takeOrderEntity.setDriverId(orderEntity.getData().getDriverId());
        takeOrderEntity.setPassengerId(orderEntity.getData().getPassengerId());
        // Location fields are filled only when a last fix exists; without one they stay unset on
        // the entity and the message still goes out.
        AMapLocation aMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        if (aMapLocation != null) {
            takeOrderEntity.setNowLat(aMapLocation.getLatitude() + "");
            takeOrderEntity.setNowLng(aMapLocation.getLongitude() + "");
            takeOrderEntity.setGpsTime(aMapLocation.getTime() + "");
            takeOrderEntity.setSpeed(aMapLocation.getSpeed() + "");
            takeOrderEntity.setAltitude(aMapLocation.getAltitude() + "");
            // Course and, below, azimuth are both taken from the same bearing value.
            takeOrderEntity.setCourse(aMapLocation.getBearing() + "");
            // The ad code is filled from getAdCode() and the city code from getCityCode().
            takeOrderEntity.setAdCode(aMapLocation.getAdCode() + "");
            takeOrderEntity.setCityCode(aMapLocation.getCityCode() + "");
            takeOrderEntity.setAddress(aMapLocation.getAddress() + "");
            takeOrderEntity.setAzimuth(aMapLocation.getBearing() + "");
            // Holds whole seconds despite the field name: 1500 ms becomes "1".
            takeOrderEntity.setGetMillisecond(System.currentTimeMillis()/1000 + "");
        }
        netCaTakeOrderEntity.setData(takeOrderEntity);
        try {
            // Serialisation or send failures are caught and ignored, so the caller gets no signal
            // that the message was lost.
            OkHttpSocketManager.getInstance().send(JsonAnalysis.toJson(netCaTakeOrderEntity));
        } catch (Exception e) {
        }
    }

    /**
     * Status message type 1 under service id "1006"; the driver id comes from the signed-in user,
     * not from the order.
     */
    public static void sendStartTrip(OrderDetailEntity orderDetailEntity) {
        NetCaTripEntity netCaTripEntity = new NetCaTripEntity();
        netCaTripEntity.setServiceId("1006");
        NetCaTripEntity.TripEntity data = new NetCaTripEntity.TripEntity();
        data.setTripNo(orderDetailEntity.getTripNo());
        // The numeric user id is turned into a string by concatenation.
        data.setDriverId(UserEntity.getInstance().getUserId() + "");
        data.setOrderNo(orderDetailEntity.getOrderNo());
        // Needs a non-null last fix: it is dereferenced below with no check and outside the try
        // block.
        AMapLocation aMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        // The position is sent twice, as numbers in lat and lng and as strings in nowLat and
        // nowLng.
        data.setLat(aMapLocation.getLatitude());
        data.setLng(aMapLocation.getLongitude());
        // The order's user id is sent as the passenger id.
        data.setPassengerId(orderDetailEntity.getUserId());
        // This type number is the only field that tells the five trip-status messages apart.
        data.setType(1);
        data.setNowLat(aMapLocation.getLatitude() + "");
        data.setNowLng(aMapLocation.getLongitude() + "");
        data.setGpsTime(aMapLocation.getTime() + "");
        data.setSpeed(aMapLocation.getSpeed() + "");
        data.setAltitude(aMapLocation.getAltitude() + "");
        data.setCourse(aMapLocation.getBearing() + "");
        data.setAdCode(aMapLocation.getAdCode() + "");
        data.setCityCode(aMapLocation.getCityCode() + "");
        data.setAddress(aMapLocation.getAddress() + "");
        data.setAzimuth(aMapLocation.getBearing() + "");
        // Whole seconds, as in takeOrder.
        data.setGetMillisecond(System.currentTimeMillis()/1000 + "");
        netCaTripEntity.setData(data);
        try {
            // Failures are swallowed here as well.
            OkHttpSocketManager.getInstance().send(JsonAnalysis.toJson(netCaTripEntity));
        } catch (Exception e) {
        }
    }

    /**
     * Same message as sendStartTrip with type 2; it needs a non-null last fix in the same way.
     */
    public static void sendToStartLocation(OrderDetailEntity orderDetailEntity) {
        NetCaTripEntity netCaTripEntity = new NetCaTripEntity();
        netCaTripEntity.setServiceId("1006");
        NetCaTripEntity.TripEntity data = new NetCaTripEntity.TripEntity();
        data.setTripNo(orderDetailEntity.getTripNo());
        data.setDriverId(UserEntity.getInstance().getUserId() + "");
        data.setOrderNo(orderDetailEntity.getOrderNo());
        AMapLocation aMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        data.setLat(aMapLocation.getLatitude());
        data.setLng(aMapLocation.getLongitude());
        data.setPassengerId(orderDetailEntity.getUserId());
        // Type 2 marks this message.
        data.setType(2);
        data.setNowLat(aMapLocation.getLatitude() + "");
        data.setNowLng(aMapLocation.getLongitude() + "");
        data.setGpsTime(aMapLocation.getTime() + "");
        data.setSpeed(aMapLocation.getSpeed() + "");
        data.setAltitude(aMapLocation.getAltitude() + "");
        data.setCourse(aMapLocation.getBearing() + "");
        data.setAdCode(aMapLocation.getAdCode() + "");
        data.setCityCode(aMapLocation.getCityCode() + "");
        data.setAddress(aMapLocation.getAddress() + "");
        data.setAzimuth(aMapLocation.getBearing() + "");
        data.setGetMillisecond(System.currentTimeMillis()/1000 + "");
        netCaTripEntity.setData(data);
        try {
            OkHttpSocketManager.getInstance().send(JsonAnalysis.toJson(netCaTripEntity));
        } catch (Exception e) {
        }
    }


    /**
     * Same message as sendStartTrip with type 3.
     */
    public static void sendPickPassenger(OrderDetailEntity orderDetailEntity) {
        NetCaTripEntity netCaTripEntity = new NetCaTripEntity();
        netCaTripEntity.setServiceId("1006");
        NetCaTripEntity.TripEntity data = new NetCaTripEntity.TripEntity();
        data.setTripNo(orderDetailEntity.getTripNo());
        data.setDriverId(UserEntity.getInstance().getUserId() + "");
        data.setOrderNo(orderDetailEntity.getOrderNo());
        AMapLocation aMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        data.setLat(aMapLocation.getLatitude());
        data.setLng(aMapLocation.getLongitude());
        data.setPassengerId(orderDetailEntity.getUserId());
        // Type 3 marks this message.
        data.setType(3);
        data.setNowLat(aMapLocation.getLatitude() + "");
        data.setNowLng(aMapLocation.getLongitude() + "");
        data.setGpsTime(aMapLocation.getTime() + "");
        data.setSpeed(aMapLocation.getSpeed() + "");
        data.setAltitude(aMapLocation.getAltitude() + "");
        data.setCourse(aMapLocation.getBearing() + "");
        data.setAdCode(aMapLocation.getAdCode() + "");
        data.setCityCode(aMapLocation.getCityCode() + "");
        data.setAddress(aMapLocation.getAddress() + "");
        data.setAzimuth(aMapLocation.getBearing() + "");
        data.setGetMillisecond(System.currentTimeMillis()/1000 + "");
        netCaTripEntity.setData(data);
        try {
            OkHttpSocketManager.getInstance().send(JsonAnalysis.toJson(netCaTripEntity));
        } catch (Exception e) {
        }
    }

    /**
     * Same message as sendStartTrip with type 4.
     */
    public static void sendToEndLocation(OrderDetailEntity orderDetailEntity) {
        NetCaTripEntity netCaTripEntity = new NetCaTripEntity();
        netCaTripEntity.setServiceId("1006");
        NetCaTripEntity.TripEntity data = new NetCaTripEntity.TripEntity();
        data.setTripNo(orderDetailEntity.getTripNo());
        data.setDriverId(UserEntity.getInstance().getUserId() + "");
        data.setOrderNo(orderDetailEntity.getOrderNo());
        AMapLocation aMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        data.setLat(aMapLocation.getLatitude());
        data.setLng(aMapLocation.getLongitude());
        data.setPassengerId(orderDetailEntity.getUserId());
        // Type 4 marks this message.
        data.setType(4);
        data.setNowLat(aMapLocation.getLatitude() + "");
        data.setNowLng(aMapLocation.getLongitude() + "");
        data.setGpsTime(aMapLocation.getTime() + "");
        data.setSpeed(aMapLocation.getSpeed() + "");
        data.setAltitude(aMapLocation.getAltitude() + "");
        data.setCourse(aMapLocation.getBearing() + "");
        data.setAdCode(aMapLocation.getAdCode() + "");
        data.setCityCode(aMapLocation.getCityCode() + "");
        data.setAddress(aMapLocation.getAddress() + "");
        data.setAzimuth(aMapLocation.getBearing() + "");
        data.setGetMillisecond(System.currentTimeMillis()/1000 + "");
        netCaTripEntity.setData(data);
        try {
            OkHttpSocketManager.getInstance().send(JsonAnalysis.toJson(netCaTripEntity));
        } catch (Exception e) {
        }
    }

    /**
     * Same message as sendStartTrip with type 5; it needs a non-null last fix, just like the other
     * status messages.
     */
    public static void sendCancelOrder(OrderDetailEntity orderDetailEntity) {
        NetCaTripEntity netCaTripEntity = new NetCaTripEntity();
        netCaTripEntity.setServiceId("1006");
        NetCaTripEntity.TripEntity data = new NetCaTripEntity.TripEntity();
        data.setTripNo(orderDetailEntity.getTripNo());
        data.setDriverId(UserEntity.getInstance().getUserId() + "");
        data.setOrderNo(orderDetailEntity.getOrderNo());
        AMapLocation aMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        data.setLat(aMapLocation.getLatitude());
        data.setLng(aMapLocation.getLongitude());
        data.setPassengerId(orderDetailEntity.getUserId());
        // Type 5 marks this message.
        data.setType(5);
        data.setNowLat(aMapLocation.getLatitude() + "");
        data.setNowLng(aMapLocation.getLongitude() + "");
        data.setGpsTime(aMapLocation.getTime() + "");
        data.setSpeed(aMapLocation.getSpeed() + "");
        data.setAltitude(aMapLocation.getAltitude() + "");
        data.setCourse(aMapLocation.getBearing() + "");
        data.setAdCode(aMapLocation.getAdCode() + "");
        data.setCityCode(aMapLocation.getCityCode() + "");
        data.setAddress(aMapLocation.getAddress() + "");
        data.setAzimuth(aMapLocation.getBearing() + "");
        data.setGetMillisecond(System.currentTimeMillis()/1000 + "");
        netCaTripEntity.setData(data);
        try {
            OkHttpSocketManager.getInstance().send(JsonAnalysis.toJson(netCaTripEntity));
        } catch (Exception e) {
        }
    }
}
