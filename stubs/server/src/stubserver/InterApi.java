// Stand-in server (stubs/server): the inter-city endpoints (home, group orders and seats, dispatch, the collection QR code and income).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * State from inter.json, rebuilt on every reset: vehicles, group orders (their passengers' orders
 * live in Orders, business 2) and the collections of the drivers' QR codes. Group status: 1 to be
 * assigned, 2 assigned, 3 under way, 4 finished, 5 cancelled; a group finishes once every order in
 * it has arrived and is paid. Admin calls: "group" (a group as held), "collect" (a passenger pays
 * a driver's QR code: mobile, price).
 */
public class InterApi {

    static final int CAR_STOPPED = 99993;
    static final int NO_CAR = 99994;

    static class Vehicle {
        long driverId;
        String plate;
        int seats;
        boolean running;
    }

    static class Group {
        int groupOrderNo;
        String lineName;
        int providerId;
        long driverId;
        int status;
        long departTime;
        long createTime;
        int surplusSeat = -1;
        List<String> orderNos = new ArrayList<>();
    }

    static class Collection {
        long driverId;
        long time;
        String price;
        /** 0 collected, otherwise refunded. */
        int type;
    }

    private final StubServer server;
    private final Orders orders;
    private final Map<Long, Vehicle> vehicles = new LinkedHashMap<>();
    private final Set<Long> openWallet = new HashSet<>();
    private final Map<Integer, Group> groups = new TreeMap<>();
    private final List<Collection> collections = new ArrayList<>();
    /** The number of the next group a split makes; numbers are never used twice. */
    private int nextGroupNo;

    InterApi(StubServer server) {
        this.server = server;
        this.orders = server.orders();
        server.onSeed(seed -> load());
        orders.onChange(this::finishGroup);

        orders.post("/v2/Order/countAndStatus", Set.of(2, 17), this::mainInfo);
        orders.post("/v2/Order/countAndStatus", Set.of(1, 3, 10), this::orderCount);
        server.post("/aliPay/isOpenWallet", call -> openWallet.contains(call.driver.userId) ? "1" : "0");
        server.post("/v2/car/businessStatus", call -> {
            Vehicle v = vehicles.get(call.driver.userId);
            if (v == null) {
                throw new ApiError(NO_CAR, "司机未配置车辆");
            }
            if (!v.running) {
                throw new ApiError(CAR_STOPPED, "当前绑定车辆已停运");
            }
            return null;
        });
        server.post("/v2/orderGroup/queryGroupOrderList", this::groupOrderList);
        server.post("/v2/orderGroup/querySubOrderList", call -> subOrders(group(call, false)));
        server.post("/v2/orderGroup/listenOrderGroup", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("groupStatus", group(call, true).status);
            return data;
        });
        server.post("/v2/orderGroup/executeGroupOrder", this::execute);
        server.post("/v2/driver/getSeatDetail", call -> {
            Group g = group(call, true);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("totalSeat", seats(g));
            data.put("surplusSeat", surplus(g));
            return data;
        });
        server.post("/v2/driver/updateSeat", call -> {
            Group g = group(call, true);
            int seat = call.requireInt("surplusSeat");
            if (seat < 0 || seat > seats(g)) {
                throw new ApiError(ApiError.PARAM_INVALID, "座位数不合法");
            }
            g.surplusSeat = seat;
            return null;
        });

        server.post("/v2/order/dispatch/groupOrderList", call -> scheduleList(call, false));
        server.post("/v2/order/dispatch/serviceAndTransPortOrderList", call -> scheduleList(call, true));
        server.post("/v2/order/dispatch/driverList", this::driverList);
        server.post("/v2/order/dispatch/driverDispatch", this::dispatch);
        server.post("/v2/order/dispatch/assignOrder", this::dispatch);
        server.post("/v2/order/dispatch/cancelDispatch", this::cancelDispatch);
        server.post("/v2/order/dispatch/cancelDispatchSnapshoot", this::cancelDispatch);
        server.post("/v2/order/dispatch/mergeOrder", this::merge);
        server.post("/v2/order/dispatch/mergeOrderSnapshoot", this::merge);
        server.post("/v2/order/dispatch/removeOrder", this::remove);
        server.post("/v2/order/dispatch/removeOrderSnapshoot", this::remove);

        server.post("/v2/qrcode/qrcodeUrl", call -> {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("qrcodeUrl", "https://pay.example/driver?driverId=" + call.driver.userId);
            return data;
        });
        server.post("/v2/qrcode/collectionOrderList", this::dayMoneyList);
        server.post("/v2/qrcode/oldCollectionOrderList", this::historyMoneyList);

        server.admin("group", p -> {
            Group g = groups.get(Integer.parseInt(p.get("groupOrderNo")));
            if (g == null) {
                throw new ApiError(ApiError.PARAM_INVALID, "合单不存在");
            }
            JsonObject o = server.gson().toJsonTree(g).getAsJsonObject();
            o.add("subOrderList", subOrders(g).get("subOrderList"));
            return o;
        });
        server.admin("collect", p -> {
            Driver d = server.driver(p.get("mobile"));
            if (d == null) {
                throw new ApiError(ApiError.ACCOUNT_NOT_FOUND, "账号不存在");
            }
            Collection c = new Collection();
            c.driverId = d.userId;
            c.time = System.currentTimeMillis();
            c.price = String.format("%.2f", Double.parseDouble(p.get("price")));
            collections.add(c);
            return null;
        });
    }

    // ------------------------------------------------------------------ state

    private void load() {
        JsonObject data;
        try {
            data = new JsonParser().parse(server.read("inter.json")).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        vehicles.clear();
        nextGroupNo = 0;
        openWallet.clear();
        groups.clear();
        collections.clear();
        for (JsonElement e : data.getAsJsonArray("vehicles")) {
            Vehicle v = server.gson().fromJson(e, Vehicle.class);
            vehicles.put(v.driverId, v);
        }
        for (JsonElement e : data.getAsJsonArray("openWallet")) {
            openWallet.add(e.getAsLong());
        }
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject o = e.getAsJsonObject();
            Group g = server.gson().fromJson(o, Group.class);
            g.departTime = time(o.get("day").getAsInt(), o.get("at").getAsString());
            g.createTime = g.departTime - 24 * 3600 * 1000L;
            for (JsonElement oe : o.getAsJsonArray("orders")) {
                JsonObject oo = oe.getAsJsonObject();
                Order order = server.gson().fromJson(oo, Order.class);
                order.business = 2;
                order.driverId = g.driverId;
                order.groupOrderId = g.groupOrderNo;
                order.departTime = g.departTime;
                order.createTime = g.createTime;
                boolean paid = oo.has("paid") && oo.get("paid").getAsBoolean();
                if (order.tripStatus >= 7) {
                    order.status = paid ? Order.FINISH : Order.NOT_PAY;
                    order.arriveTime = g.departTime + 2 * 3600 * 1000L;
                } else {
                    order.status = paid ? Order.PAID : (order.tripStatus == 6 ? Order.UNDERWAY : Order.UN_START);
                }
                if (paid) {
                    order.payType = 1;
                    order.payTime = g.createTime;
                }
                orders.add(order);
                g.orderNos.add(order.orderNo);
            }
            number(g);
            groups.put(g.groupOrderNo, g);
            nextGroupNo = Math.max(nextGroupNo, g.groupOrderNo + 1);
        }
        for (JsonElement e : data.getAsJsonArray("collections")) {
            JsonObject o = e.getAsJsonObject();
            Collection c = server.gson().fromJson(o, Collection.class);
            c.time = time(o.get("day").getAsInt(), o.get("at").getAsString());
            collections.add(c);
        }
    }

    /** The epoch ms of a clock time on today + day. */
    static long time(int day, String hhmm) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3, 5)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The passengers' numbers in the group (userFlag) follow their order in it. */
    private void number(Group g) {
        for (int i = 0; i < g.orderNos.size(); i++) {
            orders.find(g.orderNos.get(i)).userFlag = i + 1;
        }
    }

    private List<Order> ordersOf(Group g) {
        List<Order> list = new ArrayList<>();
        for (String no : g.orderNos) {
            list.add(orders.find(no));
        }
        return list;
    }

    private int seats(Group g) {
        Vehicle v = vehicles.get(g.driverId);
        return v == null ? 0 : v.seats;
    }

    /** Free seats: as the driver last reported them, else the vehicle's seats less the passengers. */
    private int surplus(Group g) {
        if (g.surplusSeat >= 0) {
            return g.surplusSeat;
        }
        int people = 0;
        for (Order o : ordersOf(g)) {
            people += o.numbers;
        }
        return Math.max(0, seats(g) - people);
    }

    /** A group under way finishes once all its orders have arrived and are paid. */
    private void finishGroup(Order order) {
        Group g = groups.get(order.groupOrderId);
        if (g == null || g.status != 3) {
            return;
        }
        for (Order o : ordersOf(g)) {
            if (o.tripStatus < 7 || !o.isPaid()) {
                return;
            }
        }
        g.status = 4;
    }

    // ------------------------------------------------------------------ driver

    /** The group of the call's groupOrderNo; {@code mine}: it must be the calling driver's. */
    private Group group(Call call, boolean mine) throws ApiError {
        Group g;
        try {
            g = groups.get(Integer.parseInt(call.require("groupOrderNo")));
        } catch (NumberFormatException e) {
            g = null;
        }
        if (g == null) {
            throw new ApiError(ApiError.PARAM_INVALID, "合单不存在");
        }
        if (mine && g.driverId != call.driver.userId) {
            throw new ApiError(ApiError.NO_PERMISSION, "不是您的订单");
        }
        return g;
    }

    /** OrderCountEntity of the car businesses (MainActivity, TaxiOrderListActivity): their open orders in Orders; the red points are flags (1 some, 0 none). */
    private Object orderCount(Call call) {
        int open = 0;
        int underway = 0;
        for (Order o : orders.all()) {
            if (o.driverId == call.driver.userId && o.tripStatus >= 3 && o.tripStatus <= 6) {
                open++;
                underway += o.tripStatus >= 4 ? 1 : 0;
            }
        }
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("currentOrder", underway > 0 ? 1 : 0);
        point.put("executeOrder", open > underway ? 1 : 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", open);
        data.put("status", open > 0 ? 1 : 0);
        data.put("orderStatus", point);
        return data;
    }

    /** InterMainStatusEntity: the driver's groups under way and to execute, the provider's waiting for a driver. */
    private Object mainInfo(Call call) {
        int executing = 0;
        int waiting = 0;
        int toDispatch = 0;
        for (Group g : groups.values()) {
            if (g.driverId == call.driver.userId && g.status == 3) {
                executing++;
            } else if (g.driverId == call.driver.userId && g.status == 2) {
                waiting++;
            } else if (g.status == 1 && g.providerId == call.driver.providerId && call.driver.roleTypes.contains("3")) {
                toDispatch++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", executing);
        data.put("waitExecuteOrderCount", waiting);
        data.put("waitDispatchOrderCount", toDispatch);
        data.put("status", call.driver.serviceStatus == 1 ? 1 : 0);
        Map<String, Integer> status = new LinkedHashMap<>();
        status.put("currentOrder", executing);
        status.put("executeOrder", waiting);
        data.put("orderStatus", List.of(status));
        return data;
    }

    /** The driver's groups of one list (2 to execute, 3 under way, 4 ended: finished or cancelled), by departure. */
    private Object groupOrderList(Call call) throws ApiError {
        int type = call.requireInt("orderType");
        Long day = day(call.param("departTime"));
        List<Group> list = new ArrayList<>();
        for (Group g : groups.values()) {
            boolean inList = type == 4 ? g.status >= 4 : g.status == type;
            if (g.driverId == call.driver.userId && inList && (day == null || sameDay(g.departTime, day))) {
                list.add(g);
            }
        }
        list.sort(Comparator.comparingLong(g -> type == 4 ? -g.departTime : g.departTime));
        JsonArray page = new JsonArray();
        for (Group g : call.page(list)) {
            JsonObject o = groupJson(g);
            o.addProperty("groupOrderNo", g.groupOrderNo);
            o.addProperty("groupStatus", g.status);
            o.addProperty("createOrderDateStr", dateStr(g.createTime));
            page.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", list.size());
        data.add("groupList", page);
        return data;
    }

    /** The fields a group's list row shows, computed from its orders. */
    private JsonObject groupJson(Group g) {
        List<Order> list = ordersOf(g);
        int people = 0;
        double price = 0;
        for (Order o : list) {
            people += o.numbers;
            price += Double.parseDouble(o.price);
        }
        JsonObject o = new JsonObject();
        o.addProperty("lineName", g.lineName);
        o.addProperty("departTitle", list.isEmpty() ? "" : list.get(0).departTitle);
        o.addProperty("groupNumber", people);
        o.addProperty("groupCount", list.size());
        o.addProperty("groupPrice", String.format("%.2f", price));
        o.add("departTime", Order.timestamp(g.departTime));
        o.add("createTime", Order.timestamp(g.createTime));
        return o;
    }

    private JsonObject subOrders(Group g) {
        JsonArray list = new JsonArray();
        for (Order o : ordersOf(g)) {
            list.add(o.toJson(server));
        }
        JsonObject data = new JsonObject();
        data.addProperty("groupStatus", g.status);
        data.add("subOrderList", list);
        return data;
    }

    /** The driver starts the group: every passenger's trip is now under way (heading to the pick-up). */
    private Object execute(Call call) throws ApiError {
        Group g = group(call, true);
        if (g.status != 2) {
            throw new ApiError(ApiError.PARAM_INVALID, "订单状态已变更，请刷新");
        }
        g.status = 3;
        for (Order o : ordersOf(g)) {
            if (o.tripStatus == 3) {
                o.tripStatus = 4;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ dispatcher

    private void requireDispatcher(Call call) throws ApiError {
        if (!call.driver.roleTypes.contains("3")) {
            throw new ApiError(ApiError.NO_PERMISSION, "无调度权限");
        }
    }

    /** The dispatcher's group: one of the own provider, by groupOrderNo (or by orderNo when given). */
    private Group dispatchGroup(Call call) throws ApiError {
        requireDispatcher(call);
        Group g = group(call, false);
        if (g.providerId != call.driver.providerId) {
            throw new ApiError(ApiError.NO_PERMISSION, "无调度权限");
        }
        return g;
    }

    /** orderType 1..4 = group status 1..4 of the provider's groups; provider: the cloud provider's rows. */
    private Object scheduleList(Call call, boolean provider) throws ApiError {
        requireDispatcher(call);
        int type = call.requireInt("orderType");
        Long day = day(call.param("myDepartTime"));
        List<Group> list = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.providerId == call.driver.providerId && g.status == type && (day == null || sameDay(g.departTime, day))) {
                list.add(g);
            }
        }
        list.sort(Comparator.comparingLong(g -> g.departTime));
        JsonArray rows = new JsonArray();
        for (Group g : call.page(list)) {
            JsonObject o = groupJson(g);
            Driver d = server.driverById(g.driverId);
            o.addProperty("groupOrderNo", String.valueOf(g.groupOrderNo));
            o.addProperty("type", "1");
            o.addProperty("mergeDepartTime", (String) null);
            o.addProperty("driverName", d == null ? null : d.name);
            o.addProperty("driverMobile", d == null ? null : d.mobile);
            JsonArray subs = new JsonArray();
            for (Order order : ordersOf(g)) {
                JsonObject s = new JsonObject();
                s.addProperty("orderNo", order.orderNo);
                s.addProperty("userFlag", String.valueOf(order.userFlag));
                s.addProperty("departTitle", order.departTitle);
                s.addProperty("arriveTitle", order.arriveTitle);
                s.addProperty("lineName", g.lineName);
                s.addProperty("numbers", order.numbers);
                s.addProperty("price", order.price);
                s.addProperty("tipsMessage", order.tipsMessage);
                s.addProperty("userMobile", order.userMobile);
                if (provider) {
                    s.addProperty("payStatus", order.isPaid() ? 1 : 0);
                    s.addProperty("departTime", g.departTime);
                    s.addProperty("couponPrice", order.price);
                    s.addProperty("remark", order.remark);
                } else {
                    s.addProperty("status", String.valueOf(order.status));
                    s.addProperty("tripStatus", String.valueOf(order.tripStatus));
                    s.addProperty("isRefundFlag", "0");
                    s.add("departTime", Order.timestamp(g.departTime));
                }
                subs.add(s);
            }
            o.add("subOrderList", subs);
            if (provider) {
                o.addProperty("orderNo", g.orderNos.isEmpty() ? null : g.orderNos.get(0));
                o.addProperty("orderType", String.valueOf(g.status));
                o.addProperty("cloudCityLineName", g.lineName);
                o.addProperty("myDepartTime", String.valueOf(g.departTime));
                o.addProperty("orderTime", o.getAsJsonObject("createTime").get("formatDate").getAsString());
                o.remove("departTime");
                o.remove("createTime");
            } else {
                o.addProperty("groupStatus", String.valueOf(g.status));
            }
            rows.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", list.size());
        data.addProperty("pageCount", (list.size() + Call.PAGE_SIZE - 1) / Call.PAGE_SIZE);
        data.add(provider ? "orderList" : "groupOrderList", rows);
        return data;
    }

    /** Inter-city drivers of the dispatcher's provider, by a keyword in name or mobile. */
    private Object driverList(Call call) throws ApiError {
        requireDispatcher(call);
        String keyword = call.param("keyword");
        List<Map<String, String>> list = new ArrayList<>();
        for (Driver d : server.drivers()) {
            if (d.providerId == call.driver.providerId && d.types.contains(2) && d.roleTypes.contains("0")
                    && (keyword == null || d.name.contains(keyword) || d.mobile.contains(keyword))) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("driverId", String.valueOf(d.userId));
                item.put("driverName", d.name);
                item.put("driverMobile", d.mobile);
                list.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalCount", list.size());
        data.put("driverList", call.page(list));
        return data;
    }

    /**
     * Assigns a group waiting for a driver (dispatchType 1), or gives an assigned one to another
     * driver (dispatchType 2); the type must match the group's status.
     */
    private Object dispatch(Call call) throws ApiError {
        Group g = dispatchGroup(call);
        Driver d = server.driverById(Long.parseLong(call.require("driverId")));
        if (d == null || d.providerId != call.driver.providerId || !d.types.contains(2)) {
            throw new ApiError(ApiError.PARAM_INVALID, "司机不存在");
        }
        if (g.status != call.requireInt("dispatchType")) {
            throw new ApiError(ApiError.PARAM_INVALID, "订单状态已变更，请刷新");
        }
        assign(g, d.userId);
        g.status = 2;
        call.message = "指派成功";
        return null;
    }

    private Object cancelDispatch(Call call) throws ApiError {
        Group g = dispatchGroup(call);
        if (g.status != 2) {
            throw new ApiError(ApiError.PARAM_INVALID, "订单状态已变更，请刷新");
        }
        assign(g, 0);
        g.status = 1;
        call.message = "取消指派成功";
        return null;
    }

    private void assign(Group g, long driverId) {
        g.driverId = driverId;
        g.surplusSeat = -1;
        for (Order o : ordersOf(g)) {
            o.driverId = driverId;
        }
    }

    /** Combines groups waiting for a driver (groupOrderNos "a,b,...") into the first of them. */
    private Object merge(Call call) throws ApiError {
        requireDispatcher(call);
        List<Group> list = new ArrayList<>();
        for (String no : call.require("groupOrderNos").split(",")) {
            Group g = groups.get(Integer.parseInt(no.trim()));
            if (g == null || g.providerId != call.driver.providerId || g.status != 1) {
                throw new ApiError(ApiError.PARAM_INVALID, "只能组合待指派的订单");
            }
            if (!list.contains(g)) {
                list.add(g);
            }
        }
        if (list.size() < 2) {
            throw new ApiError(ApiError.PARAM_INVALID, "请至少选择两个订单");
        }
        Group into = list.get(0);
        for (Group g : list.subList(1, list.size())) {
            for (Order o : ordersOf(g)) {
                o.groupOrderId = into.groupOrderNo;
                into.orderNos.add(o.orderNo);
            }
            groups.remove(g.groupOrderNo);
        }
        number(into);
        call.message = "组合成功";
        return null;
    }

    /** Splits one passenger's order out of a group waiting for a driver into a group of its own. */
    private Object remove(Call call) throws ApiError {
        requireDispatcher(call);
        Order order = orders.get(call.require("orderNo"));
        Group from = groups.get(order.groupOrderId);
        if (from == null || from.providerId != call.driver.providerId || from.status != 1) {
            throw new ApiError(ApiError.PARAM_INVALID, "只能拆分待指派的订单");
        }
        if (from.orderNos.size() < 2) {
            throw new ApiError(ApiError.PARAM_INVALID, "该订单无需拆分");
        }
        Group g = new Group();
        g.groupOrderNo = nextGroupNo++;
        g.lineName = from.lineName;
        g.providerId = from.providerId;
        g.status = 1;
        g.departTime = from.departTime;
        g.createTime = from.createTime;
        from.orderNos.remove(order.orderNo);
        g.orderNos.add(order.orderNo);
        order.groupOrderId = g.groupOrderNo;
        groups.put(g.groupOrderNo, g);
        number(from);
        number(g);
        call.message = "拆分成功";
        return null;
    }

    // ------------------------------------------------------------------ collections

    /** The collections of one day (collectionDate: any ms of it) with the day's count and sum. */
    private Object dayMoneyList(Call call) throws ApiError {
        long day = Long.parseLong(call.require("collectionDate"));
        List<Collection> list = new ArrayList<>();
        for (Collection c : collections) {
            if (c.driverId == call.driver.userId && sameDay(c.time, day)) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong(c -> -c.time));
        JsonArray rows = new JsonArray();
        for (Collection c : call.page(list)) {
            JsonObject o = new JsonObject();
            o.add("collectionTime", Order.timestamp(c.time));
            o.addProperty("type", c.type);
            o.addProperty("price", c.price);
            rows.add(o);
        }
        JsonObject data = daySum(list, day);
        data.addProperty("totalCount", list.size());
        data.add("dayMoneyList", rows);
        return data;
    }

    /** One row a day with collections, newest first: the day's count and sum. */
    private Object historyMoneyList(Call call) {
        TreeMap<Long, List<Collection>> days = new TreeMap<>(Comparator.reverseOrder());
        for (Collection c : collections) {
            if (c.driverId == call.driver.userId) {
                days.computeIfAbsent(startOfDay(c.time), k -> new ArrayList<>()).add(c);
            }
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<Long, List<Collection>> e : call.page(new ArrayList<>(days.entrySet()))) {
            rows.add(daySum(e.getValue(), e.getKey()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", days.size());
        data.add("historyMoneyList", rows);
        return data;
    }

    /** collectionDate, orderCount and totalAmount (refunds subtracted) of a day's collections. */
    private static JsonObject daySum(List<Collection> list, long day) {
        double sum = 0;
        for (Collection c : list) {
            sum += (c.type == 0 ? 1 : -1) * Double.parseDouble(c.price);
        }
        JsonObject o = new JsonObject();
        o.add("collectionDate", Order.timestamp(startOfDay(day)));
        o.addProperty("orderCount", list.size());
        o.addProperty("totalAmount", String.format("%.2f", sum));
        return o;
    }

    // ------------------------------------------------------------------ helpers

    /** The app's date filters: "yyyy-M-d" (SelectCalenderDialog); null for none. */
    private static Long day(String text) throws ApiError {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-M-d").parse(text).getTime();
        } catch (ParseException e) {
            throw new ApiError(ApiError.PARAM_INVALID, "日期不合法");
        }
    }

    static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static boolean sameDay(long a, long b) {
        return startOfDay(a) == startOfDay(b);
    }

    /** 今天 | 明天 | 后天 | X月X日, as the app's createOrderDateStr. */
    static String dateStr(long millis) {
        long days = (startOfDay(millis) - startOfDay(System.currentTimeMillis())) / (24 * 3600 * 1000L);
        if (days >= 0 && days <= 2) {
            return new String[]{"今天", "明天", "后天"}[(int) days];
        }
        return new SimpleDateFormat("M月d日").format(millis);
    }
}
