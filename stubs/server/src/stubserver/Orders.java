// Stand-in server (stubs/server): all passenger orders of every business in one place, with the trip steps they share.
package stubserver;

import com.google.gson.JsonObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Business modules add their seeded orders on every seed (this store empties itself first) and
 * may listen to changes. Shared endpoints: order detail, the steps executeOrder / depart /
 * pickerPassenger / arrive, the listening poll, pay config, collection, comments, the current
 * orders, grabbing (receive), cancelling, payCash / launchPay; admin calls "pay" (the passenger
 * pays online), "order" (an order as the server holds it), "addOrder" (a passenger places one),
 * "passengerCancel" and "takeOrder" (another driver grabs it). Paths whose replies differ by
 * business are registered through {@link #post(String, Set, StubServer.Handler)}.
 */
public class Orders {

    /** The codes the app handles for orders. */
    public static final int ALREADY_PAID = 81011;
    /** RECEIVE_ORDER: taken by another driver / cancelled by the passenger; payCash, launchPay: already paid. */
    public static final int TAKEN = 81002, CANCELLED = 81005, PAY_FINISHED = 81019;

    private final StubServer server;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Consumer<Order>> listeners = new ArrayList<>();
    /** path → (businesses, handler) of the paths whose replies differ by business; see {@link #post}. */
    private final Map<String, List<Map.Entry<Set<Integer>, StubServer.Handler>>> byBusiness = new HashMap<>();
    private int nextNo = 1;

    Orders(StubServer server) {
        this.server = server;
        server.onSeed(seed -> orders.clear());
        server.post("/v2/Order/detail", call -> mine(call).toJson(server));
        server.post("/v2/Order/listenOrder", call -> mine(call).toJson(server));
        server.post("/v2/Order/executeOrder", call -> step(call, 3, 4));
        server.post("/v2/Order/toPickPassenger", call -> step(call, 3, 4));
        server.post("/v2/Order/depart", call -> step(call, 4, 5));
        server.post("/v2/Order/pickerPassenger", call -> step(call, 5, 6));
        server.post("/v2/Order/arrive", call -> step(call, 6, 7));
        server.post("/v2/Configure/payConfig", this::payConfig);
        server.post("/v2/Order/collection", this::collection);
        server.post("/v2/Comment/getDetail", call -> {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("star", mine(call).star);
            return data;
        });
        server.post("/v2/Comment/addComment", call -> {
            Order order = mine(call);
            if (order.tripStatus < 7 || order.commentStatus == 2) {
                throw new ApiError(ApiError.PARAM_INVALID, "该订单不能评价");
            }
            order.star = String.valueOf(call.requireInt("star"));
            order.commentStatus = 2;
            changed(order);
            return null;
        });
        server.post("/v2/Order/getCurrentOrder", this::currentOrders);
        server.post("/v2/Order/receive", call -> take(call.require("tripNo"), call.driver).toJson(server));
        server.post("/v2/Order/cancel", call -> {
            Order order = mine(call);
            if (order.tripStatus >= 6 || order.status == Order.CANCEL) {
                throw new ApiError(ApiError.PARAM_INVALID, "当前订单不能取消");
            }
            cancel(order, 3, call.param("remark"));
            return null;
        });
        server.post("/v2/Order/payCash", call -> launchPay(call, 2));
        server.post("/v2/Order/launchPay", call -> launchPay(call, 1));
        server.admin("addOrder", this::addOrder);
        server.admin("passengerCancel", p -> {
            Order order = get(p.get("orderNo"));
            cancel(order, 2, "乘客取消");
            return order.toJson(server);
        });
        server.admin("takeOrder", p -> {
            Driver driver = server.driver(p.get("mobile"));
            if (driver == null) {
                throw new ApiError(ApiError.ACCOUNT_NOT_FOUND, "账号不存在");
            }
            return take(p.get("tripNo"), driver).toJson(server);
        });
        server.admin("pay", p -> {
            Order order = get(p.get("orderNo"));
            if (order.isPaid()) {
                throw new ApiError(ALREADY_PAID, "订单已支付");
            }
            settle(order);
            changed(order);
            return order.toJson(server);
        });
        server.admin("order", p -> {
            Order order = get(p.get("orderNo"));
            JsonObject o = order.toJson(server);
            o.addProperty("driverId", order.driverId);
            o.addProperty("star", order.star);
            return o;
        });
    }

    public void add(Order order) {
        orders.put(order.orderNo, order);
    }

    public Order find(String orderNo) {
        return orders.get(orderNo);
    }

    public List<Order> all() {
        return new ArrayList<>(orders.values());
    }

    /** Called after every change an endpoint makes to an order. */
    public void onChange(Consumer<Order> listener) {
        listeners.add(listener);
    }

    public void changed(Order order) {
        for (Consumer<Order> listener : listeners) {
            listener.accept(order);
        }
    }

    public Order get(String orderNo) throws ApiError {
        Order order = orderNo == null ? null : orders.get(orderNo);
        if (order == null) {
            throw new ApiError(ApiError.PARAM_INVALID, "订单不存在");
        }
        return order;
    }

    /** The order of the call's orderNo, which must be assigned to the calling driver. */
    public Order mine(Call call) throws ApiError {
        Order order = get(call.require("orderNo"));
        if (order.driverId != call.driver.userId) {
            throw new ApiError(ApiError.NO_PERMISSION, "不是您的订单");
        }
        return order;
    }

    /** One trip step: from tripStatus {@code from} to {@code to}; status follows (under way, then unpaid or finished). */
    private Object step(Call call, int from, int to) throws ApiError {
        Order order = mine(call);
        if (order.tripStatus != from) {
            throw new ApiError(ApiError.PARAM_INVALID, "订单状态已变更，请刷新");
        }
        order.tripStatus = to;
        if (to == 6 && order.status == Order.UN_START) {
            order.status = Order.UNDERWAY;
        } else if (to == 7) {
            order.arriveTime = System.currentTimeMillis();
            order.status = order.isPaid() ? Order.FINISH : Order.NOT_PAY;
        }
        changed(order);
        // The order as it now is (net car's arrive reads data.calculateType)
        return order.toJson(server);
    }

    private Object payConfig(Call call) throws ApiError {
        Order order = mine(call);
        String[] names = {"", "线上支付", "现金支付", "二维码支付"};
        List<Map<String, Object>> list = new ArrayList<>();
        for (int type : order.payTypes) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("payType", type);
            item.put("name", names[type]);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    /**
     * The driver collects the fare with an adjustment: cash (2) pays at once; online (1) and QR
     * code (3) wait for the passenger (admin "pay"); QR answers the code's content.
     */
    private Object collection(Call call) throws ApiError {
        Order order = mine(call);
        if (order.isPaid()) {
            throw new ApiError(ALREADY_PAID, "订单已支付");
        }
        if (order.tripStatus < 7) {
            throw new ApiError(ApiError.PARAM_INVALID, "行程未结束");
        }
        int type = call.requireInt("collectionType");
        if (!order.payTypes.contains(type)) {
            throw new ApiError(ApiError.PARAM_INVALID, "不支持的收款方式");
        }
        order.priceAdjustType = call.intParam("priceAdjustType", 1);
        order.priceAdjustValue = Double.parseDouble(call.param("priceAdjustValue") == null ? "0" : call.param("priceAdjustValue"));
        order.payType = type;
        Map<String, String> data = new LinkedHashMap<>();
        if (type == 2) {
            settle(order);
        } else if (type == 3) {
            data.put("url", "https://pay.example/order?orderNo=" + order.orderNo + "&amount=" + order.amount());
        }
        changed(order);
        return data;
    }

    // ------------------------------------------------------------------ dispatch, grab, cancel, pay (taxi, net car)

    /**
     * A path several businesses call with replies of their own (/v2/Order/getList,
     * /v2/Order/countAndStatus ...): registered once; the handler whose businesses hold the
     * driver's curType answers.
     */
    public void post(String path, Set<Integer> businesses, StubServer.Handler handler) {
        List<Map.Entry<Set<Integer>, StubServer.Handler>> handlers = byBusiness.get(path);
        if (handlers == null) {
            List<Map.Entry<Set<Integer>, StubServer.Handler>> list = new ArrayList<>();
            byBusiness.put(path, list);
            server.post(path, call -> {
                for (Map.Entry<Set<Integer>, StubServer.Handler> e : list) {
                    if (e.getKey().contains(call.driver.curType)) {
                        return e.getValue().handle(call);
                    }
                }
                throw new ApiError(ApiError.NO_PERMISSION, "该业务暂不支持");
            });
            handlers = list;
        }
        handlers.add(new AbstractMap.SimpleEntry<>(businesses, handler));
    }

    /** Under way or unpaid; a reservation counts once it is executed. */
    public static boolean isCurrent(Order order) {
        return order.status != Order.FINISH && order.status != Order.CANCEL && order.status != 8
                && !(order.departType == 2 && order.tripStatus <= 3);
    }

    private Object currentOrders(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.driverId == call.driver.userId && isCurrent(order)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("orderNo", order.orderNo);
                item.put("tripType", order.business);
                list.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currentOrderList", list);
        return data;
    }

    /**
     * The driver takes the passenger's trip (81005 once cancelled, 81002 once another driver has
     * it). A taxi or local instant order is under way at once (its trip has no start step);
     * reservations and net-car orders wait at tripStatus 3 for executeOrder / toPickPassenger.
     */
    public Order take(String tripNo, Driver driver) throws ApiError {
        Order order = null;
        for (Order o : orders.values()) {
            if (o.tripNo != null && o.tripNo.equals(tripNo)) {
                order = o;
            }
        }
        if (order == null) {
            throw new ApiError(ApiError.PARAM_INVALID, "行程不存在");
        }
        if (order.status == Order.CANCEL) {
            throw new ApiError(CANCELLED, "乘客已取消订单");
        }
        if (order.driverId != 0 && order.driverId != driver.userId) {
            throw new ApiError(TAKEN, "订单已被其他司机抢走");
        }
        if (order.driverId == 0) {
            order.driverId = driver.userId;
            order.tripStatus = order.departType == 1 && (order.business == 1 || order.business == 3) ? 4 : 3;
            changed(order);
        }
        return order;
    }

    /** cancelType 2 by the passenger, 3 by the driver, 4 by the system. */
    public void cancel(Order order, int cancelType, String reason) {
        order.status = Order.CANCEL;
        order.tripStatus = 9;
        order.extra.put("cancelType", cancelType);
        order.extra.put("cancelMsg", reason);
        order.extra.put("cancelTime", Order.timestamp(System.currentTimeMillis()));
        changed(order);
    }

    /** After arrival: cash (2) is in at once; online (1) asks the passenger, who pays later (admin "pay"). */
    private Object launchPay(Call call, int payType) throws ApiError {
        Order order = mine(call);
        if (order.isPaid()) {
            throw new ApiError(PAY_FINISHED, "订单已支付");
        }
        if (order.tripStatus < 7 || !order.payTypes.contains(payType)) {
            throw new ApiError(ApiError.PARAM_INVALID, order.tripStatus < 7 ? "行程未结束" : "不支持的收款方式");
        }
        order.payType = payType;
        if (payType == 2) {
            settle(order);
        }
        changed(order);
        return null;
    }

    /** The fare is in: the order is paid, and a trip already at its destination ends. */
    public void settle(Order order) {
        order.payPrice = order.amount();
        order.payTime = System.currentTimeMillis();
        if (order.tripStatus >= 7) {
            order.status = Order.FINISH;
            order.tripStatus = 8;
        } else {
            order.status = Order.PAID;
        }
    }

    /**
     * A passenger places an order (admin "addOrder"): business (3), departType 1 instant or 2
     * reserved at departTime (ms, default in an hour), departTitle/Lat/Lng, arriveTitle/Lat/Lng,
     * userMobile, tipsMessage, price (default: 10 yuan for 3 km, then 2 yuan a km, straight line).
     */
    private Object addOrder(Map<String, String> p) {
        Order order = new Order();
        order.business = Integer.parseInt(p.getOrDefault("business", "3"));
        order.departType = Integer.parseInt(p.getOrDefault("departType", "1"));
        order.orderNo = String.format("%d%06d", order.business, nextNo);
        order.tripNo = "T" + order.orderNo;
        nextNo++;
        order.departTitle = p.getOrDefault("departTitle", "出发地");
        order.departLat = Double.parseDouble(p.getOrDefault("departLat", "23.1291"));
        order.departLng = Double.parseDouble(p.getOrDefault("departLng", "113.2644"));
        order.arriveTitle = p.getOrDefault("arriveTitle", "目的地");
        order.arriveLat = Double.parseDouble(p.getOrDefault("arriveLat", "23.1066"));
        order.arriveLng = Double.parseDouble(p.getOrDefault("arriveLng", "113.3245"));
        order.userMobile = p.getOrDefault("userMobile", "13800000000");
        order.tipsMessage = p.get("tipsMessage");
        order.createTime = System.currentTimeMillis();
        order.departTime = order.departType == 1 ? order.createTime
                : Long.parseLong(p.getOrDefault("departTime", String.valueOf(order.createTime + 3600_000L)));
        double km = distanceKm(order.departLat, order.departLng, order.arriveLat, order.arriveLng);
        order.price = p.getOrDefault("price", String.format("%.2f", 10 + 2 * Math.max(0, km - 3)));
        order.tripStatus = 2;
        order.payTypes = new ArrayList<>(List.of(1, 2));
        order.extra.put("tripType", order.business);
        add(order);
        changed(order);
        return order.toJson(server);
    }

    /** Straight-line (great-circle) distance. */
    public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
