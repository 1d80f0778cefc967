// Stand-in server (stubs/server): the bus endpoints (schedules by date, stations, passengers, ticket check).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State from bus.json, rebuilt on every reset. Schedule days are relative to the server's today, so
 * the list of each date is computed from the state: counts, waiting passengers and the red dots.
 */
public class BusApi {

    static final int OBJECT_NOT_FOUND = 30001;
    static final int TICKET_NOT_FOUND = 10003;
    static final int TICKET_USED = 10004;
    static final int RESERVATION_FAIL = 40053;
    static final int ORDER_NOT_FOUND = 81011;

    static class Station {
        String stationId;
        String name;
        String time;
    }

    /** A booking (type 1 online, 2 phone) or a ticket bought online (type 3, with a verifyCode). */
    static class Order {
        String orderNo;
        int type = 3;
        String verifyCode;
        String stationId;
        String arriveStationId;
        String passengerName;
        String idCardNo;
        String userMobile;
        String orderContactMobile;
        String passMobile;
        int numbers;
        String totalPrice;
        String payPrice;
        String remark;
        int createDay;
        String createTime;
        /** Bookings: 0 new, 1 on the way, 2 arrived, 3 cancelled, 4 invalid. */
        int status;
        boolean checked;
    }

    static class Schedule {
        String scheduleId;
        String driver;
        String lineId;
        String lineName;
        String scheduleCode;
        int day;
        String time;
        int seats;
        int status;
        String carCode;
        String carNo;
        String cipher;
        String companyId;
        String providerId;
        String settlementUrl;
        List<Station> stations = new ArrayList<>();
        List<Order> bookings = new ArrayList<>();
        List<Order> tickets = new ArrayList<>();
    }

    private final StubServer server;
    private List<Schedule> schedules = new ArrayList<>();

    BusApi(StubServer server) {
        this.server = server;
        server.onSeed(seed -> load());

        server.post("/v2/busSchedule/busList", this::busList);
        server.post("/v2/busSchedule/stationList", this::stationList);
        server.post("/v2/BaseBus/stationDetail", this::stationDetail);
        server.post("/v2/BaseBus/updateReservationStatus", this::updateStatus);
        server.post("/v2/baseBus/verify", this::verify);

        // Test side: an order's status and whether its ticket was checked
        server.admin("busOrder", params -> {
            Order order = find(params.get("orderNo"));
            if (order == null) {
                throw new ApiError(ORDER_NOT_FOUND, "订单不存在");
            }
            return server.gson().toJsonTree(order);
        });
    }

    private void load() {
        File file = new File(System.getProperty("stubserver.dir", "stubs/server"), "bus.json");
        try {
            JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            schedules = server.gson().fromJson(data.get("schedules"), new TypeToken<List<Schedule>>() {
            }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ------------------------------------------------------------------ endpoints

    /** The driver's schedules on the day of busScheduleTime (ms), by departure time. */
    private Object busList(Call call) throws ApiError {
        String day = dayOf(longParam(call, "busScheduleTime"));
        List<Schedule> mine = new ArrayList<>(schedules);
        mine.sort((a, b) -> departure(a).compareTo(departure(b)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Schedule s : mine) {
            if (s.driver.equals(call.driver.mobile) && dayOf(departure(s).getTime()).equals(day)) {
                Map<String, Object> bus = new LinkedHashMap<>();
                bus.put("scheduleId", s.scheduleId);
                bus.put("lineId", s.lineId);
                bus.put("lineName", s.lineName);
                bus.put("scheduleCode", s.scheduleCode);
                bus.put("busScheduleTime", timestamp(departure(s)));
                bus.put("ticketSellNum", sold(s));
                bus.put("ticketBookNum", booked(s));
                bus.put("ticketRemainNum", Math.max(0, s.seats - sold(s) - booked(s)));
                bus.put("status", s.status);
                bus.put("carCode", s.carCode);
                bus.put("carNo", s.carNo);
                bus.put("cipher", s.cipher);
                bus.put("companyId", s.companyId);
                bus.put("providerId", s.providerId);
                bus.put("settlementUrl", s.settlementUrl);
                bus.put("redStatus", hasNew(s, null) ? 1 : 0);
                list.add(bus);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("busList", list);
        return data;
    }

    private Object stationList(Call call) throws ApiError {
        Schedule s = schedule(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Station st : s.stations) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("stationId", st.stationId);
            item.put("departStationName", st.name);
            item.put("startTime", st.time);
            item.put("waitingNum", waiting(s, st.stationId));
            item.put("redStatus", hasNew(s, st.stationId) ? 1 : 0);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("busScheduleTime", timestamp(departure(s)));
        data.put("lineName", s.lineName);
        data.put("ticketSellNum", sold(s));
        data.put("ticketBookNum", booked(s));
        data.put("totalCount", list.size());
        data.put("pageCount", 1);
        data.put("stationList", list);
        return data;
    }

    /** The passengers boarding at a station, in the groups online booking, phone booking, bought online. */
    private Object stationDetail(Call call) throws ApiError {
        Schedule s = schedule(call);
        String stationId = call.require("stationId");
        if (station(s, stationId) == null) {
            throw new ApiError(OBJECT_NOT_FOUND, "站点不存在");
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        String[] names = {"", "在线预订", "电话预订", "在线购票"};
        for (int type = 1; type <= 3; type++) {
            List<Map<String, Object>> items = new ArrayList<>();
            int total = 0;
            int done = 0;
            for (Order o : type == 3 ? s.tickets : s.bookings) {
                if (o.type != type || !o.stationId.equals(stationId)) {
                    continue;
                }
                items.add(item(s, o));
                total += type == 3 || live(o) ? o.numbers : 0;
                done += (type == 3 ? o.checked : o.status == 2) ? o.numbers : 0;
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("type", type);
            group.put("tableName", names[type]);
            group.put("totalNum", String.valueOf(total));
            group.put("aleaNum", String.valueOf(done));
            group.put("list", items);
            groups.add(group);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("scheduleId", s.scheduleId);
        data.put("lineName", s.lineName);
        data.put("busScheduleTime", timestamp(departure(s)));
        data.put("stationDetailList", groups);
        return data;
    }

    /** A booking moves to 1 on the way, 2 arrived, 3 cancelled or 4 invalid; cancelled and invalid are final. */
    private Object updateStatus(Call call) throws ApiError {
        Order order = null;
        for (Schedule s : schedules) {
            for (Order o : s.bookings) {
                if (s.driver.equals(call.driver.mobile) && o.orderNo.equals(call.param("orderNo"))) {
                    order = o;
                }
            }
        }
        if (order == null) {
            throw new ApiError(ORDER_NOT_FOUND, "订单不存在");
        }
        int status = call.requireInt("status");
        if (status < 1 || status > 4) {
            throw new ApiError(ApiError.PARAM_INVALID, "参数不合法：status");
        }
        if (order.status == 3 || order.status == 4) {
            throw new ApiError(RESERVATION_FAIL, order.status == 3 ? "预订已取消，不能再修改" : "预订已设为无效，不能再修改");
        }
        order.status = status;
        call.message = "操作成功";
        return null;
    }

    /** Checks a ticket of the schedule by its code; a checked ticket is used and is refused next time. */
    private Object verify(Call call) throws ApiError {
        Schedule s = schedule(call);
        String code = call.require("verifyCode");
        for (Order t : s.tickets) {
            if (t.verifyCode.equals(code)) {
                if (t.checked) {
                    throw new ApiError(TICKET_USED, "该票已验过，不能重复验票");
                }
                t.checked = true;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("payPrice", t.payPrice);
                data.put("departStation", station(s, t.stationId).name);
                data.put("arriveStation", station(s, t.arriveStationId).name);
                data.put("busScheduleTime", timestamp(departure(s)));
                data.put("createTime", timestamp(at(t.createDay, t.createTime)));
                List<Map<String, String>> info = new ArrayList<>();
                addInfo(info, "乘车人", t.passengerName);
                addInfo(info, "人数", t.numbers + "人");
                addInfo(info, "身份证", t.idCardNo);
                addInfo(info, "手机号", t.userMobile);
                data.put("ticketPassengerInfoItemList", info);
                call.message = "验票成功";
                return data;
            }
        }
        throw new ApiError(TICKET_NOT_FOUND, "验票码不存在，请核对后重新输入");
    }

    // ------------------------------------------------------------------ state helpers

    private Schedule schedule(Call call) throws ApiError {
        String id = call.require("scheduleId");
        for (Schedule s : schedules) {
            if (s.scheduleId.equals(id) && s.driver.equals(call.driver.mobile)) {
                return s;
            }
        }
        throw new ApiError(OBJECT_NOT_FOUND, "班次不存在");
    }

    private Order find(String orderNo) {
        for (Schedule s : schedules) {
            for (List<Order> orders : List.of(s.bookings, s.tickets)) {
                for (Order o : orders) {
                    if (o.orderNo.equals(orderNo)) {
                        return o;
                    }
                }
            }
        }
        return null;
    }

    private static Station station(Schedule s, String stationId) {
        for (Station st : s.stations) {
            if (st.stationId.equals(stationId)) {
                return st;
            }
        }
        return null;
    }

    private static boolean live(Order booking) {
        return booking.status != 3 && booking.status != 4;
    }

    private static int sold(Schedule s) {
        int n = 0;
        for (Order t : s.tickets) {
            n += t.numbers;
        }
        return n;
    }

    private static int booked(Schedule s) {
        int n = 0;
        for (Order b : s.bookings) {
            n += live(b) ? b.numbers : 0;
        }
        return n;
    }

    /** People still to board at the station: unchecked tickets and bookings not yet arrived. */
    private static int waiting(Schedule s, String stationId) {
        int n = 0;
        for (Order t : s.tickets) {
            n += t.stationId.equals(stationId) && !t.checked ? t.numbers : 0;
        }
        for (Order b : s.bookings) {
            n += b.stationId.equals(stationId) && (b.status == 0 || b.status == 1) ? b.numbers : 0;
        }
        return n;
    }

    /** A new booking (status 0) the driver has not handled yet, at the station or anywhere when null. */
    private static boolean hasNew(Schedule s, String stationId) {
        for (Order b : s.bookings) {
            if (b.status == 0 && (stationId == null || b.stationId.equals(stationId))) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> item(Schedule s, Order o) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("orderNo", o.orderNo);
        item.put("identifyId", o.orderNo);
        // Tickets: 1 not checked, 4 checked; bookings keep their status and are editable until final
        item.put("status", o.type == 3 ? (o.checked ? 4 : 1) : o.status);
        item.put("isEdit", o.type != 3 && live(o) ? 1 : 0);
        item.put("passengerName", o.passengerName);
        item.put("idCardNo", o.idCardNo);
        item.put("userMobile", o.userMobile);
        item.put("orderContactMobile", o.orderContactMobile);
        item.put("passMobile", o.passMobile);
        item.put("numbers", o.numbers);
        item.put("totalPrice", o.type == 3 ? o.payPrice : o.totalPrice);
        item.put("arriveTitle", station(s, o.arriveStationId).name);
        item.put("remark", o.remark);
        return item;
    }

    private static void addInfo(List<Map<String, String>> info, String name, String value) {
        if (value != null && !value.isEmpty()) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("name", name);
            item.put("value", value);
            info.add(item);
        }
    }

    private static Date departure(Schedule s) {
        return at(s.day, s.time);
    }

    /** HH:mm on the day that is `day` days from today. */
    private static Date at(int day, String time) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, day);
        String[] hm = time.split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static String dayOf(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static long longParam(Call call, String name) throws ApiError {
        try {
            return Long.parseLong(call.require(name).trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.PARAM_INVALID, "参数不合法：" + name);
        }
    }

    /** The app's entity/Timestamp: date in ms and the three formatted texts. */
    private static Map<String, Object> timestamp(Date date) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("date", date.getTime());
        t.put("simpleFormatDate", new SimpleDateFormat("yyyy-MM-dd").format(date));
        t.put("formatDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
        t.put("formatdayDate", new SimpleDateFormat("MM-dd HH:mm").format(date));
        return t;
    }
}
