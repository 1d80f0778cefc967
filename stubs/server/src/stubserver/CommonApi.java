// Stand-in server (stubs/server): the shared trip tools: complaints, emergency contacts and help calls, calling the passenger, the version check.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Complaints, help calls and the contacts of each driver live in memory until a reset. The version
 * check answers "no update" until the admin call /_admin/version?versionCode=…&updateType=…
 * publishes a newer one.
 */
public class CommonApi {

    /** The app hides its add button from five contacts up. */
    static final int MAX_CONTACTS = 5;

    private final StubServer server;
    private final List<Map<String, Object>> complaints = new ArrayList<>();
    private final List<Map<String, Object>> rescues = new ArrayList<>();
    /** userId → the driver's emergency contacts {id, name, contactNumber} */
    private final Map<Long, List<Map<String, Object>>> contacts = new HashMap<>();
    /** The virtual numbers handed out: number → the passenger's mobile it rings. */
    private final Map<String, String> virtualNumbers = new LinkedHashMap<>();
    private final Map<String, String> version = new HashMap<>();
    private int nextContactId;

    CommonApi(StubServer server) {
        this.server = server;
        server.onSeed(seed -> {
            complaints.clear();
            rescues.clear();
            contacts.clear();
            virtualNumbers.clear();
            version.clear();
            nextContactId = 1;
        });

        server.post("/v2/Comment/addComplaint", this::complaint);
        server.post("/v2/Contact/contactsList", call -> list("list", contactsOf(call.driver)));
        server.post("/v2/Contact/addContact", this::addContact);
        server.post("/v2/Contact/delContact", this::delContact);
        server.post("/v2/Contact/rescue", this::rescue);
        server.post("/v2/Call/callUser", this::callUser);
        server.open("/v2/Configure/queryVersion", this::queryVersion);

        server.admin("complaints", p -> complaints);
        server.admin("rescues", p -> rescues);
        server.admin("contacts", p -> {
            Driver d = server.driver(p.get("mobile"));
            return d == null ? null : contactsOf(d);
        });
        server.admin("virtualNumbers", p -> virtualNumbers);
        server.admin("version", p -> {
            version.putAll(p);
            return null;
        });
    }

    private Object complaint(Call call) throws ApiError {
        Map<String, Object> c = record(call);
        c.put("content", call.require("content"));
        complaints.add(c);
        call.message = "投诉已提交，我们会尽快处理";
        return null;
    }

    private Object addContact(Call call) throws ApiError {
        String name = call.require("name");
        String number = call.require("contactNumber");
        List<Map<String, Object>> list = contactsOf(call.driver);
        if (list.size() >= MAX_CONTACTS) {
            throw new ApiError(ApiError.PARAM_INVALID, "最多添加" + MAX_CONTACTS + "位紧急联系人");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", nextContactId++);
        c.put("name", name);
        c.put("contactNumber", number);
        list.add(c);
        call.message = "添加成功";
        return null;
    }

    private Object delContact(Call call) throws ApiError {
        int id = call.requireInt("id");
        if (!contactsOf(call.driver).removeIf(c -> (int) c.get("id") == id)) {
            throw new ApiError(ApiError.PARAM_INVALID, "联系人不存在");
        }
        call.message = "删除成功";
        return null;
    }

    /** Help in a trip: the platform gets the call, and so (by SMS) do the driver's contacts. */
    private Object rescue(Call call) throws ApiError {
        Map<String, Object> r = record(call);
        List<Object> notified = new ArrayList<>();
        for (Map<String, Object> c : contactsOf(call.driver)) {
            notified.add(c.get("contactNumber"));
        }
        r.put("notified", notified);
        rescues.add(r);
        call.message = notified.isEmpty() ? "已通知平台，请保持电话畅通" : "已通知平台及您的紧急联系人，请保持电话畅通";
        return null;
    }

    /** A virtual number that rings the passenger of the driver's order, so neither sees the other's. */
    private Object callUser(Call call) throws ApiError {
        Order order = server.orders().mine(call);
        String number = null;
        for (Map.Entry<String, String> e : virtualNumbers.entrySet()) {
            if (e.getValue().equals(order.userMobile)) {
                number = e.getKey();
            }
        }
        if (number == null) {
            number = String.format("1709%07d", virtualNumbers.size() + 1);
            virtualNumbers.put(number, order.userMobile);
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("isOpenSafeCall", "1");
        data.put("callee", number);
        return data;
    }

    private Object queryVersion(Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        int latest = Integer.parseInt(version.getOrDefault("versionCode", "0"));
        if (latest <= call.intParam("versionCode", 0)) {
            data.put("updateType", 0);
            call.message = "已是最新版本";
            return data;
        }
        data.put("updateType", Integer.parseInt(version.getOrDefault("updateType", "1")));
        data.put("versionName", version.get("versionName"));
        data.put("remark", version.get("remark"));
        data.put("url", version.get("url"));
        return data;
    }

    /** A record of the driver's call about one of the driver's orders. */
    private Map<String, Object> record(Call call) throws ApiError {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("mobile", call.driver.mobile);
        r.put("orderNo", server.orders().mine(call).orderNo);
        r.put("time", System.currentTimeMillis());
        return r;
    }

    private List<Map<String, Object>> contactsOf(Driver driver) {
        return contacts.computeIfAbsent(driver.userId, k -> new ArrayList<>());
    }

    private static Map<String, Object> list(String key, Object value) {
        Map<String, Object> data = new HashMap<>();
        data.put(key, value);
        return data;
    }
}
