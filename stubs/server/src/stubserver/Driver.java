// Stand-in server (stubs/server): a driver account, read from the "drivers" list of seed.json.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Driver {

    public static final int STATUS_INIT_PASSWORD = 1;
    public static final int STATUS_NORMAL = 2;

    public long userId;
    public String mobile;
    /** As the app sends it: the plain text the driver types. */
    public String password;
    public String name;
    /** 1 = initial password, must be changed; 2 = normal. */
    public int status = STATUS_NORMAL;
    /** Business types the driver may work in (2 inter-city, 3 taxi, 5 bus, 10 net car, ...). */
    public List<Integer> types = new ArrayList<>();
    /** The chosen business; 0 = none chosen yet. */
    public int curType;
    public int providerId;
    public String providerName;
    /** "0" driver, "1" ticket checker, "2" contact, "3" dispatcher. */
    public List<String> roleTypes = new ArrayList<>();
    /** Further fields of the account detail (UserEntity JSON names), passed through as they are. */
    public Map<String, Object> profile = new LinkedHashMap<>();
    /** Must pass the face check before going on duty (CHECK_IS_NEED_FACE). */
    public boolean faceCheck;

    // State the app changes
    public String clientId;
    public int pushStatus = 1;
    /** NET_CAR_DRIVER_SERVICE: 1 on duty (出车), 2 paused (暂停听单), 3 off duty (收车). */
    public int serviceStatus = 3;
    /** Since when (ms) the driver is on duty, 0 while off duty. */
    public long onDutySince;
    /** The platform rejected the driver's face record: going on duty answers 20011 (admin "face"). */
    public boolean faceRejected;
    /** The last position the app reported over the gateway. */
    public double lat, lng;
}
