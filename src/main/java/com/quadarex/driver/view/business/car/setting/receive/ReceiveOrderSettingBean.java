/*
 * Holds the constants and the per-category record for order-receiving settings, and turns a list
 * of records into the JSON string sent to the server. Each ReceiveOrderSetting pairs a trip type
 * with a departure type, a status and a begin/end time window. For example, a Timestamp of Date(0)
 * is written as 0.
 */
package com.quadarex.driver.view.business.car.setting.receive;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.quadarex.driver.entity.Timestamp;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReceiveOrderSettingBean implements Cloneable {

    /**
     * 市内行程
     */
    public static final int TRIP_TYPE_LOCAL = 1;
    /**
     * 跨市行程
     */
    public static final int TRIP_TYPE_INTER = 2;
    /**
     * 出租车行程
     */
    public static final int TRIP_TYPE_TAXI = 3;

    /**
     * 立即用车
     */
    public static final int DEPART_TYPE_NOW = 1;
    /**
     * 预约用车
     */
    public static final int DEPART_TYPE_SUBSCRIBE = 2;
    /**
     * 顺风车
     */
    public static final int DEPART_TYPE_CARPOOL = 3;
    /**
     * 包车
     */
    public static final int DEPART_TYPE_CHARTER = 4;
    /**
     * Values for ReceiveOrderSetting.status; the presenter checks times only for records marked
     * open.
     */
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_CLOSE = 2;

    // Timestamps are serialized as epoch milliseconds
    private static Gson gson = new GsonBuilder()
            .registerTypeAdapter(Timestamp.class, new JsonSerializer<Timestamp>() {
                @Override
                public JsonElement serialize(Timestamp src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonPrimitive(src.getDate().getTime());
                }
            })
            .create();

    public static String toJson(ArrayList<ReceiveOrderSetting> list) {
        return gson.toJson(list);
    }

    public static class ReceiveOrderSetting {

        public int tripType;
        public int departType;
        public Timestamp beginTime;
        public Timestamp endTime;
        /**
         * Starts as 1, the same value as STATUS_OPEN.
         */
        public int status = 1;

        public ReceiveOrderSetting() {
            // Both times start as objects, so the presenter's getDate() calls have something to
            // read before the server data arrives.
            beginTime = new Timestamp();
            endTime = new Timestamp();
        }

    }

}
