// Stand-in server (stubs/server): one decrypted, sign-checked request as a handler sees it.
package stubserver;

import java.util.List;
import java.util.Map;

public class Call {

    /** The app's lists come 10 to a page. */
    public static final int PAGE_SIZE = 10;

    public final StubServer server;
    public final String path;
    /** Decoded parameter values (caller params and the app's common params). */
    public final Map<String, String> params;
    /** The logged-in driver of the call's token; null on open routes without a valid token. */
    public final Driver driver;
    /** The success message of the reply; a handler may change it. */
    public String message = "请求成功";

    Call(StubServer server, String path, Map<String, String> params, Driver driver) {
        this.server = server;
        this.path = path;
        this.params = params;
        this.driver = driver;
    }

    public String param(String name) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? null : value;
    }

    /** A parameter that must be present, else 10001. */
    public String require(String name) throws ApiError {
        String value = param(name);
        if (value == null) {
            throw new ApiError(ApiError.PARAM_INVALID, "参数不合法：" + name);
        }
        return value;
    }

    public int requireInt(String name) throws ApiError {
        try {
            return Integer.parseInt(require(name).trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.PARAM_INVALID, "参数不合法：" + name);
        }
    }

    public int intParam(String name, int defaultValue) {
        try {
            return param(name) == null ? defaultValue : Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The page of the list that the call's "page" parameter asks for (1 when absent). */
    public <T> List<T> page(List<T> list) {
        int page = Math.max(1, intParam("page", 1));
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }
}
