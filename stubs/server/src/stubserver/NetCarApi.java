// Stand-in server (stubs/server): the net-car endpoints (home figures, face check, reservations, price change, order list) and the gateway's part: push, grab, trip frames.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The orders live in {@link Orders}; the earlier net-car orders come from netcar.json on every
 * reset. A new instant order (admin "addOrder" with business=10) is pushed over the {@link Gateway}
 * (serviceId 1002) to every net-car driver listening for orders; a grab (1003) is answered with
 * 1004: code 0 and the order for the one driver who gets it, 10002 for the others.
 */
public class NetCarApi {

    static final Set<Integer> NET_CAR = Set.of(10, 18);
    /** No face check needed (FaceDriverActivity); a lost grab (OkHttpSocketManager). */
    static final int NO_FACE_NEEDED = 40000, GRAB_FAILED = 10002;

    private final StubServer server;
    private final Orders orders;
    private final Gateway gateway;
    /** netcar.json */
    private JsonObject config;
    /** orderNo → the types of the trip frames (1006) the driver's app sent, in order */
    private final Map<String, List<Integer>> tripFrames = new HashMap<>();

    NetCarApi(StubServer server) {
        this.server = server;
        this.orders = server.orders();
        server.onSeed(seed -> load());
        orders.onChange(this::onChange);
        gateway = Gateway.serve(server, this::onFrame);

        server.post("/v2/Index/onlineIndex", this::home);
        server.post("/v2/users/checkIsNeedFace", call -> faceNeeded(call.driver));
        server.route("/v2/users/faceDetection", true, false, this::faceDetection);
        server.post("/v2/Order/bookingList", call -> list("tripList", bookings(call.driver, call.requireInt("status"), 0)));
        server.post("/v2/Order/todayBookingList", call -> list("orderList", bookings(call.driver, 2, InterApi.time(0, "00:00"))));
        server.post("/v2/Order/modifyPrice", this::modifyPrice);
        orders.post("/v2/Order/getList", NET_CAR, this::orderList);

        server.admin("face", p -> {
            driver(p).faceRejected = "1".equals(p.get("rejected"));
            return null;
        });
        server.admin("netcar", p -> {
            Driver d = driver(p);
            JsonObject o = new JsonObject();
            o.addProperty("serviceStatus", d.serviceStatus);
            o.addProperty("lat", d.lat);
            o.addProperty("lng", d.lng);
            o.addProperty("connected", gateway.isConnected(d));
            JsonObject frames = new JsonObject();
            for (Order order : orders.all()) {
                if (order.driverId == d.userId && tripFrames.containsKey(order.orderNo)) {
                    frames.add(order.orderNo, server.gson().toJsonTree(tripFrames.get(order.orderNo)));
                }
            }
            o.add("tripFrames", frames);
            return o;
        });
    }

    private void load() {
        try {
            config = new JsonParser().parse(server.read("netcar.json")).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tripFrames.clear();
        for (JsonElement e : config.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            Order order = server.gson().fromJson(o, Order.class);
            order.business = 10;
            order.tripNo = "T" + order.orderNo;
            order.driverId = o.has("driver") ? server.driver(o.get("driver").getAsString()).userId : 0;
            order.departTime = InterApi.time(o.get("day").getAsInt(), o.get("at").getAsString());
            order.createTime = order.departTime - 3600_000L;
            if (order.tripStatus >= 7) {
                order.arriveTime = order.departTime + 1800_000L;
            }
            if (order.isPaid()) {
                order.payType = 1;
                order.payPrice = order.amount();
                order.payTime = order.arriveTime;
            }
            if (order.status == Order.CANCEL) {
                orders.cancel(order, o.get("cancelType").getAsInt(), o.get("cancelMsg").getAsString());
                order.extra.put("cancelTime", Order.timestamp(order.departTime - 600_000L));
            }
            pricing(order);
            orders.add(order);
        }
    }

    /** The company's terms for its net-car orders: metered, collected by the driver (cash or online). */
    private static void pricing(Order order) {
        order.extra.put("tripType", order.business);
        order.extra.putIfAbsent("calculateType", "1");
        order.extra.putIfAbsent("payTypeCode", "10");
        order.payTypes = new ArrayList<>(List.of(1, 2));
    }

    private Driver driver(Map<String, String> p) throws ApiError {
        Driver d = server.driver(p.get("mobile"));
        if (d == null) {
            throw new ApiError(ApiError.ACCOUNT_NOT_FOUND, "账号不存在");
        }
        return d;
    }

    // ------------------------------------------------------------------ gateway

    /**
     * A new net-car order waiting for a driver gets the company's terms and, when instant, goes to
     * every net-car driver listening. An online payment launched at the destination ends the
     * trip; the passenger pays later.
     */
    private void onChange(Order order) {
        if (!NET_CAR.contains(order.business)) {
            return;
        }
        if (order.payType == 1 && order.tripStatus == 7 && !order.isPaid()) {
            order.tripStatus = 8;
        }
        if (order.driverId != 0 || order.tripStatus != 2 || order.status == Order.CANCEL) {
            return;
        }
        pricing(order);
        for (Driver d : server.drivers()) {
            if (order.departType == 1 && NET_CAR.contains(d.curType) && d.serviceStatus == 1 && gateway.send(d, frame("1002", d, order))) {
                StubServer.log("gateway: order " + order.tripNo + " pushed to " + d.mobile);
            }
        }
    }

    private void onFrame(Driver driver, JsonObject frame) {
        String serviceId = frame.has("serviceId") ? frame.get("serviceId").getAsString() : "";
        JsonObject data = frame.has("data") ? frame.getAsJsonObject("data") : new JsonObject();
        if (serviceId.equals("1003")) {
            JsonObject reply;
            try {
                Order order = orders.take(data.get("tripNo").getAsString(), driver);
                reply = frame("1004", driver, order);
                reply.getAsJsonObject("data").addProperty("orderNo", order.orderNo);
                reply.addProperty("code", 0);
            } catch (ApiError | RuntimeException e) {
                reply = new JsonObject();
                reply.addProperty("serviceId", "1004");
                reply.addProperty("code", GRAB_FAILED);
                reply.addProperty("message", "抢单失败");
            }
            StubServer.log("gateway: grab of " + data.get("tripNo") + " by " + driver.mobile + " -> " + reply.get("code"));
            gateway.send(driver, reply);
        } else if (serviceId.equals("1006")) {
            Order order = orders.find(data.has("orderNo") ? data.get("orderNo").getAsString() : null);
            if (order != null && order.driverId == driver.userId) {
                int type = data.get("type").getAsInt();
                tripFrames.computeIfAbsent(order.orderNo, k -> new ArrayList<>()).add(type);
                if (type == 5 && order.status != Order.CANCEL) {
                    orders.cancel(order, 3, "司机取消");
                }
                driver.lat = data.get("lat").getAsDouble();
                driver.lng = data.get("lng").getAsDouble();
            }
        } else if (serviceId.equals("1001") && data.has("latitude")) {
            driver.lat = data.get("latitude").getAsDouble();
            driver.lng = data.get("longitude").getAsDouble();
        }
    }

    /** A 1002 / 1004 frame of the order as the driver sees it (NetCaHearOrderEntity). */
    private JsonObject frame(String serviceId, Driver driver, Order order) {
        double price = Double.parseDouble(order.price);
        double fee = price * config.get("serviceRate").getAsDouble();
        JsonObject d = new JsonObject();
        d.addProperty("tripNo", order.tripNo);
        d.addProperty("driverId", String.valueOf(driver.userId));
        d.addProperty("passengerId", order.userMobile);
        d.addProperty("startLocation", order.departTitle);
        d.addProperty("endLocation", order.arriveTitle);
        d.addProperty("distance", String.valueOf(metres(order)));
        d.addProperty("price", order.price);
        d.addProperty("serviceFee", String.format("%.2f", fee));
        d.addProperty("orderAmount", String.format("%.2f", price - fee));
        JsonObject f = new JsonObject();
        f.addProperty("serviceId", serviceId);
        f.add("data", d);
        return f;
    }

    private static long metres(Order order) {
        return Math.round(1000 * Orders.distanceKm(order.departLat, order.departLng, order.arriveLat, order.arriveLng));
    }

    // ------------------------------------------------------------------ endpoints

    /** Finished (paid) orders of today and of this month, the time on duty, the grab countdown. */
    private Object home(Call call) {
        long day = InterApi.time(0, "00:00");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        c.set(Calendar.DAY_OF_MONTH, 1);
        long month = c.getTimeInMillis();
        int todayCount = 0, monthCount = 0;
        double todaySum = 0, monthSum = 0;
        for (Order o : orders.all()) {
            if (o.driverId == call.driver.userId && NET_CAR.contains(o.business) && o.status == Order.FINISH && o.payTime >= month) {
                monthCount++;
                monthSum += Double.parseDouble(o.amount());
                if (o.payTime >= day) {
                    todayCount++;
                    todaySum += Double.parseDouble(o.amount());
                }
            }
        }
        long since = call.driver.onDutySince;
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("todayOrderSum", String.valueOf(todayCount));
        home.put("todayPriceSum", String.format("%.2f", todaySum));
        home.put("monthOrderSum", String.valueOf(monthCount));
        home.put("monthPriceSum", String.format("%.2f", monthSum));
        home.put("todayWorkTime", String.valueOf(since == 0 ? 0 : (System.currentTimeMillis() - Math.max(since, day)) / 60_000));
        home.put("countdownSeconds", config.get("countdownSeconds").getAsInt());
        return home;
    }

    /** Code 0: the driver must pass the face check now; 40000: not needed. */
    private Object faceNeeded(Driver driver) throws ApiError {
        if (!driver.faceCheck) {
            throw new ApiError(NO_FACE_NEEDED, "无需人脸识别");
        }
        return null;
    }

    /** A face-check session for the WeBank SDK (FaceDriverEntity). */
    private Object faceDetection(Call call) throws ApiError {
        faceNeeded(call.driver);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String userId = String.valueOf(call.driver.userId);
        Map<String, Object> face = new LinkedHashMap<>();
        face.put("faceId", UUID.randomUUID().toString().replace("-", ""));
        face.put("agreementNo", "F" + userId + System.currentTimeMillis());
        face.put("openApiAppId", config.get("faceAppId").getAsString());
        face.put("openApiAppVersion", "1.0.0");
        face.put("openApiNonce", nonce);
        face.put("openApiUserId", userId);
        face.put("openApiSign", Crypto.md5(config.get("faceAppId").getAsString() + userId + nonce + "1.0.0"));
        face.put("keyLicence", config.get("faceLicence").getAsString());
        face.put("clientIp", "127.0.0.1");
        face.put("gps", call.driver.lat + "," + call.driver.lng);
        face.put("verifyMode", "1");
        face.put("colorMode", "WHITE");
        face.put("showFailPage", true);
        face.put("showSuccessPage", true);
        return face;
    }

    /**
     * Reservations by tab: 1 open ones still ahead, 2 the driver's not yet ended (from
     * {@code from}, today's list), 3 lapsed ones (unclaimed past their time, or cancelled).
     */
    private List<Map<String, Object>> bookings(Driver driver, int tab, long from) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders.all()) {
            if (!NET_CAR.contains(o.business) || o.departType != 2 || o.departTime < from
                    || (from != 0 && o.departTime >= InterApi.time(1, "00:00"))) {
                continue;
            }
            boolean open = o.driverId == 0 && o.status != Order.CANCEL;
            boolean mine = o.driverId == driver.userId;
            int status = open && o.departTime > now ? 1
                    : mine && o.tripStatus >= 3 && o.tripStatus <= 7 ? 2
                    : open || (o.status == Order.CANCEL && (mine || o.driverId == 0)) ? 3 : 0;
            if (status == tab) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("tripNo", o.tripNo);
                item.put("orderNo", o.orderNo);
                item.put("status", String.valueOf(status));
                item.put("departTime", String.valueOf(o.departTime));
                item.put("departTitle", o.departTitle);
                item.put("arriveTitle", o.arriveTitle);
                item.put("distance", String.valueOf(metres(o)));
                list.add(item);
            }
        }
        list.sort(Comparator.comparing(m -> Long.parseLong((String) m.get("departTime"))));
        return list;
    }

    private static Map<String, Object> list(String key, List<?> list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, list);
        return data;
    }

    /** After arrival the driver sets the fare (price) with a remark: kept as an adjustment of the order's price. */
    private Object modifyPrice(Call call) throws ApiError {
        Order order = orders.mine(call);
        if (order.isPaid()) {
            throw new ApiError(Orders.PAY_FINISHED, "订单已支付");
        }
        if (order.tripStatus < 7) {
            throw new ApiError(ApiError.PARAM_INVALID, "行程未结束");
        }
        double price;
        try {
            price = Double.parseDouble(call.require("price"));
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.PARAM_INVALID, "参数不合法：price");
        }
        double diff = price - Double.parseDouble(order.price);
        order.priceAdjustType = diff >= 0 ? 1 : 0;
        order.priceAdjustValue = Math.round(Math.abs(diff) * 100) / 100.0;
        order.remark = call.param("remark");
        orders.changed(order);
        call.message = "金额已调整";
        return null;
    }

    /** The driver's net-car orders of a tab (tripStatus 1 waiting, 2 under way, 3 ended, 4 cancelled), newest first; 10 a page. */
    private Object orderList(Call call) throws ApiError {
        int tab = call.requireInt("tripStatus");
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.all()) {
            boolean cancelled = o.status == Order.CANCEL;
            int inTab = cancelled ? 4 : o.tripStatus == 3 ? 1 : o.tripStatus >= 4 && o.tripStatus <= 7 ? 2 : o.tripStatus >= 8 ? 3 : 0;
            if (o.driverId == call.driver.userId && NET_CAR.contains(o.business) && inTab == tab) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparing((Order o) -> -o.departTime));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : call.page(mine)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("orderNo", o.orderNo);
            item.put("status", String.valueOf(o.status));
            item.put("tripStatus", String.valueOf(o.tripStatus));
            item.put("statusDescribe", tab == 4 ? "已取消" : tab == 1 ? "<font color='#F5A623'>待出行</font>"
                    : o.isPaid() ? "已完成" : tab == 2 && o.tripStatus < 7 ? "<font color='#29C275'>进行中</font>" : "<font color='#FF6249'>待支付</font>");
            item.put("departTime", String.valueOf(o.departTime));
            item.put("departTitle", o.departTitle);
            item.put("arriveTitle", o.arriveTitle);
            item.put("payPrice", o.amount());
            list.add(item);
        }
        return list("orderList", list);
    }
}
