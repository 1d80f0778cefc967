// Stand-in server (stubs/server): the taxi / local-car endpoints: on and off duty, dispatch, order lists, receive-time settings.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The orders themselves, their trip steps, grabbing, cancelling and paying live in {@link Orders};
 * the earlier orders of taxi drivers come from taxi.json on every reset. Dispatch offers an
 * on-duty driver each waiting order of the driver's business once, within the driver's
 * receive-time settings.
 */
public class TaxiApi {

    static final Set<Integer> TAXI = Set.of(1, 3);

    private final StubServer server;
    /** userId → the orders already offered to the driver */
    private final Map<Long, Set<String>> offered = new HashMap<>();
    /** userId → the driver's receive-time settings {tripType, departType, beginTime, endTime, status} */
    private final Map<Long, List<JsonObject>> settings = new HashMap<>();

    TaxiApi(StubServer server) {
        this.server = server;
        server.onSeed(seed -> load());

        server.post("/v2/Account/serviceOn", call -> {
            call.driver.serviceStatus = 1;
            call.message = "出车成功";
            return null;
        });
        server.post("/v2/Account/serviceOff", call -> {
            call.driver.serviceStatus = 3;
            call.message = "收车成功";
            return null;
        });
        server.post("/v2/Trip/getReceivableTrip", this::receivableTrip);
        server.orders().post("/v2/Order/getList", TAXI, this::orderList);
        // The times go out as the app's Timestamps; an unset one (0) is left out, so the app keeps its own.
        server.post("/v2/Configure/queryReceiveTime", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject s : settings.getOrDefault(call.driver.userId, new ArrayList<>())) {
                JsonObject item = s.deepCopy();
                for (String key : new String[]{"beginTime", "endTime"}) {
                    item.remove(key);
                    if (s.get(key).getAsLong() != 0) {
                        item.add(key, Order.timestamp(s.get(key).getAsLong()));
                    }
                }
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        server.post("/v2/Configure/configReceiveTime", this::configReceiveTime);
    }

    private void load() {
        offered.clear();
        settings.clear();
        JsonObject data;
        try {
            data = new JsonParser().parse(server.read("taxi.json")).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            Order order = server.gson().fromJson(o, Order.class);
            order.business = 3;
            order.driverId = server.driver(o.get("driver").getAsString()).userId;
            order.tripNo = "T" + order.orderNo;
            order.userMobile = "13800000000";
            order.createTime = now - o.get("minutesAgo").getAsLong() * 60_000L;
            order.departTime = o.has("departInMinutes") ? now + o.get("departInMinutes").getAsLong() * 60_000L : order.createTime;
            order.star = o.has("star") ? o.get("star").getAsString() : null;
            order.payTypes = new ArrayList<>(List.of(1, 2));
            order.extra.put("tripType", order.business);
            if (order.isPaid()) {
                order.payPrice = order.amount();
                order.payTime = order.createTime + 1800_000L;
            }
            if (o.has("cancelType")) {
                order.extra.put("cancelType", o.get("cancelType").getAsInt());
            }
            server.orders().add(order);
        }
    }

    /** The first waiting order of the driver's business not yet offered to the driver; none when off duty. */
    private Object receivableTrip(Call call) {
        if (call.driver.serviceStatus != 1) {
            return null;
        }
        Set<String> seen = offered.computeIfAbsent(call.driver.userId, k -> new HashSet<>());
        for (Order order : server.orders().all()) {
            if (order.business == call.driver.curType && order.driverId == 0 && order.tripStatus == 2
                    && order.status != Order.CANCEL && !seen.contains(order.orderNo) && accepts(call.driver, order)) {
                seen.add(order.orderNo);
                return order.toJson(server);
            }
        }
        return null;
    }

    /** An open setting of the order's kind limits instant orders to its hours and reservations to pick-up times in it. */
    private boolean accepts(Driver driver, Order order) {
        for (JsonObject s : settings.getOrDefault(driver.userId, new ArrayList<>())) {
            if (s.get("tripType").getAsInt() == order.business && s.get("departType").getAsInt() == order.departType
                    && s.get("status").getAsInt() == 1) {
                long time = order.departType == 1 ? System.currentTimeMillis() : order.departTime;
                long begin = s.get("beginTime").getAsLong();
                long end = s.get("endTime").getAsLong();
                return (begin == 0 || time >= begin) && (end == 0 || time <= end);
            }
        }
        return true;
    }

    /** param: the JSON array of ReceiveOrderSetting (times in ms, 0 = open); each replaces the one of its kind. */
    private Object configReceiveTime(Call call) throws ApiError {
        JsonArray param;
        try {
            param = new JsonParser().parse(call.require("param")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.PARAM_INVALID, "参数不合法：param");
        }
        List<JsonObject> list = settings.computeIfAbsent(call.driver.userId, k -> new ArrayList<>());
        for (JsonElement e : param) {
            JsonObject s = e.getAsJsonObject();
            list.removeIf(old -> old.get("tripType").equals(s.get("tripType")) && old.get("departType").equals(s.get("departType")));
            list.add(s);
        }
        call.message = "设置成功";
        return null;
    }

    /** The driver's orders of a trip type and depart type, under way first, newest first; 10 a page. */
    private Object orderList(Call call) throws ApiError {
        int tripType = call.requireInt("tripType");
        int departType = call.intParam("departType", 0);
        List<Order> mine = new ArrayList<>();
        for (Order order : server.orders().all()) {
            if (order.driverId == call.driver.userId && order.business == tripType
                    && (departType == 0 || order.departType == departType)) {
                mine.add(order);
            }
        }
        mine.sort(Comparator.comparing((Order o) -> !underway(o)).thenComparing(o -> -o.createTime));
        List<JsonObject> list = new ArrayList<>();
        for (Order order : call.page(mine)) {
            JsonObject item = order.toJson(server);
            item.addProperty("statusDescribe", describe(order));
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalCount", mine.size());
        data.put("pageCount", (mine.size() + Call.PAGE_SIZE - 1) / Call.PAGE_SIZE);
        data.put("orderList", list);
        return data;
    }

    private static boolean underway(Order order) {
        return order.status != Order.FINISH && order.status != Order.CANCEL && order.status != 8;
    }

    private static String describe(Order order) {
        switch (order.status) {
            case Order.UN_START:
                return order.tripStatus <= 3 ? "<font color='#F5A623'>待执行</font>" : "<font color='#29C275'>进行中</font>";
            case Order.NOT_PAY:
                return "<font color='#FF6249'>待支付</font>";
            case Order.PAID:
                return "已支付";
            case Order.FINISH:
                return "已完成";
            case Order.CANCEL:
                return "已取消";
            default:
                return "<font color='#29C275'>进行中</font>";
        }
    }
}
