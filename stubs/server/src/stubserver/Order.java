// Stand-in server (stubs/server): one passenger order of any business, kept by Orders.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields carry the JSON names of the app's OrderDetailEntity; times are epoch ms here and go
 * out as the app's Timestamp objects. Codes: status (OrderStatus) 1 not started, 2 under way,
 * 3 unpaid, 4 paid, 6 finished, 7 cancelled; tripStatus (TripStatus) 3 not started, 4 executing,
 * 5 at the pick-up, 6 passenger on board, 7 at the destination, 8 ended, 9 cancelled.
 */
public class Order {

    public static final int UN_START = 1, UNDERWAY = 2, NOT_PAY = 3, PAID = 4, FINISH = 6, CANCEL = 7;

    public String orderNo;
    /** The passenger's trip the order answers (RECEIVE_ORDER grabs by it). */
    public String tripNo;
    /** 1 instant, 2 reserved (DepartType). */
    public int departType = 1;
    /** The business of the order (2 inter-city, 3 taxi, 10 net car ...); not sent. */
    public transient int business;
    /** userId of the driver the order is assigned to, 0 = none; not sent. */
    public transient long driverId;
    /** The inter-city group order it belongs to, 0 = none. */
    public int groupOrderId;
    public int userFlag = 1;
    public String userMobile;
    public String userAvatar;
    public String departTitle;
    public String arriveTitle;
    public double departLat, departLng, arriveLat, arriveLng;
    public int numbers = 1;
    public String price = "0";
    public String payPrice;
    public int status = UN_START;
    public int tripStatus = 3;
    /** 1 online, 2 cash, 3 QR code: how it was (or is to be) paid. */
    public int payType;
    public int priceAdjustType;
    public double priceAdjustValue;
    /** 1 not rated, 2 rated. */
    public int commentStatus = 1;
    public transient String star;
    public String remark;
    public String tipsMessage;
    public int isTel = 1;
    /** Further OrderDetailEntity fields of a business (calculateType, payTypeCode ...), sent as they are. */
    public transient Map<String, Object> extra = new LinkedHashMap<>();
    /** The pay types the driver may offer (PAY_CONFIG). */
    public transient List<Integer> payTypes = new ArrayList<>(List.of(1, 2, 3));
    public transient long departTime, createTime, payTime, arriveTime;

    public boolean isPaid() {
        return status == PAID || status == FINISH;
    }

    /** The fare after the driver's adjustment (priceAdjustType 1 adds, 0 subtracts), not below 0. */
    public String amount() {
        double value = Double.parseDouble(price) + (priceAdjustType == 1 ? priceAdjustValue : -priceAdjustValue);
        return String.format("%.2f", Math.max(0, value));
    }

    /** The OrderDetailEntity JSON of the order. */
    public JsonObject toJson(StubServer server) {
        JsonObject o = server.gson().toJsonTree(this).getAsJsonObject();
        o.add("departTime", timestamp(departTime));
        o.add("createTime", timestamp(createTime));
        o.add("payTime", timestamp(payTime));
        o.add("arriveTime", timestamp(arriveTime));
        o.addProperty("orderPayStatus", isPaid() ? "1" : "0");
        o.addProperty("payStatus", 0);
        if (payPrice == null) {
            o.addProperty("payPrice", amount());
        }
        JsonArray items = new JsonArray();
        items.add(item("车费", price + "元"));
        if (priceAdjustValue != 0) {
            items.add(item(priceAdjustType == 1 ? "加价" : "优惠", priceAdjustValue + "元"));
        }
        items.add(item(isPaid() ? "实付" : "应付", amount() + "元"));
        o.add("displayItems", items);
        for (Map.Entry<String, Object> e : extra.entrySet()) {
            o.add(e.getKey(), server.gson().toJsonTree(e.getValue()));
        }
        return o;
    }

    private static JsonObject item(String desc, String amountDesc) {
        JsonObject o = new JsonObject();
        o.addProperty("desc", desc);
        o.addProperty("amountDesc", amountDesc);
        return o;
    }

    /** The app's Timestamp {date, simpleFormatDate, formatDate, formatdayDate}; null for 0. */
    public static JsonObject timestamp(long millis) {
        if (millis == 0) {
            return null;
        }
        Date d = new Date(millis);
        JsonObject o = new JsonObject();
        o.addProperty("date", millis);
        o.addProperty("simpleFormatDate", new SimpleDateFormat("yyyy-MM-dd").format(d));
        o.addProperty("formatDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d));
        o.addProperty("formatdayDate", new SimpleDateFormat("MM-dd HH:mm").format(d));
        return o;
    }
}
