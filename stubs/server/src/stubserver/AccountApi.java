// Stand-in server (stubs/server): the account endpoints (login, passwords, SMS code, business type, device binding).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SMS gateway is a plain stand-in: the code it "sends" is written to the log and kept for the
 * admin call /_admin/sms?mobile=….
 */
public class AccountApi {

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    /** mobile → the last code sent */
    private final Map<String, String> smsCodes = new HashMap<>();
    private JsonObject config;
    private JsonObject typeNames;

    AccountApi(StubServer server) {
        this.server = server;
        server.onSeed(seed -> {
            config = seed.getAsJsonObject("config");
            typeNames = seed.getAsJsonObject("businessTypes");
            smsCodes.clear();
        });

        server.open("/v2/Account/login", this::login);
        server.post("/v2/Account/detail", call -> detail(call.driver));
        server.open("/v2/Configure/commonConfig", this::commonConfig);
        server.post("/v2/Account/updateInitPassword", this::updateInitPassword);
        server.open("/v2/Sms/sendLoginOrRegSms", this::sendSms);
        server.open("/v2/Account/checkMobile", call -> {
            checkCode(call);
            return null;
        });
        server.open("/v2/Account/updatePassword", this::updatePassword);
        server.post("/v2/Account/selectBusinessType", this::selectBusinessType);
        server.post("/v2/Account/bindDevice", call -> {
            call.driver.clientId = call.require("clientId");
            return null;
        });
        server.post("/v2/Account/unwrappingDevice", call -> {
            call.driver.clientId = null;
            return null;
        });
        server.post("/v2/Configure/updateBindPushStatus", call -> {
            call.driver.pushStatus = "1".equals(call.param("isPushStatus")) ? 1 : 0;
            return null;
        });
        server.post("/v2/Account/logout", call -> {
            server.logout(call.param("token"));
            call.message = "退出成功";
            return null;
        });

        server.admin("sms", params -> {
            String code = smsCodes.get(params.get("mobile"));
            if (code == null) {
                throw new ApiError(ApiError.VERIFY_CODE_ERROR, "no code sent to " + params.get("mobile"));
            }
            return code;
        });
    }

    private Object login(Call call) throws ApiError {
        Driver driver = account(call.require("mobile"));
        if (!driver.password.equals(call.param("password"))) {
            throw new ApiError(ApiError.PASSWORD_ERROR, "密码错误");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", server.login(driver));
        data.put("curType", String.valueOf(driver.curType));
        data.put("types", types(driver));
        call.message = "登录成功";
        return data;
    }

    /** The UserEntity of the driver; 11000 while no business is chosen. */
    private JsonObject detail(Driver driver) throws ApiError {
        if (driver.curType == 0) {
            throw new ApiError(ApiError.NOT_SELECT_TYPE, "没有选择业务类型");
        }
        JsonObject user = server.gson().toJsonTree(driver.profile).getAsJsonObject();
        user.addProperty("id", driver.userId);
        user.addProperty("mobile", driver.mobile);
        user.addProperty("name", driver.name);
        user.addProperty("status", driver.status);
        user.addProperty("providerId", driver.providerId);
        user.addProperty("providerName", driver.providerName);
        user.addProperty("businessType", driver.curType);
        user.addProperty("curType", String.valueOf(driver.curType));
        user.add("types", server.gson().toJsonTree(types(driver)));
        List<Map<String, String>> roles = new ArrayList<>();
        for (String roleType : driver.roleTypes) {
            Map<String, String> role = new HashMap<>();
            role.put("roleType", roleType);
            roles.add(role);
        }
        user.add("roleList", server.gson().toJsonTree(roles));
        return user;
    }

    private Object commonConfig(Call call) {
        JsonObject data = config.deepCopy();
        data.addProperty("isPushStatus", call.driver == null ? 0 : call.driver.pushStatus);
        return data;
    }

    private Object updateInitPassword(Call call) throws ApiError {
        call.driver.password = call.require("password");
        if (call.driver.status == Driver.STATUS_INIT_PASSWORD) {
            call.driver.status = Driver.STATUS_NORMAL;
        }
        call.message = "密码修改成功";
        return null;
    }

    private Object sendSms(Call call) throws ApiError {
        Driver driver = account(call.require("mobile"));
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(driver.mobile, code);
        StubServer.log("SMS to " + driver.mobile + ": 验证码 " + code);
        call.message = "验证码已发送";
        return null;
    }

    private Driver checkCode(Call call) throws ApiError {
        Driver driver = account(call.require("mobile"));
        String code = smsCodes.get(driver.mobile);
        if (code == null || !code.equals(call.param("verifyCode"))) {
            throw new ApiError(ApiError.VERIFY_CODE_ERROR, "验证码错误");
        }
        return driver;
    }

    /** Forgotten password: the SMS code proves the phone; the driver is logged in with the new password. */
    private Object updatePassword(Call call) throws ApiError {
        Driver driver = checkCode(call);
        driver.password = call.require("password");
        driver.status = Driver.STATUS_NORMAL;
        smsCodes.remove(driver.mobile);
        String token = server.login(driver);
        JsonObject data = driver.curType == 0 ? new JsonObject() : detail(driver);
        data.addProperty("token", token);
        call.message = "密码设置成功";
        return data;
    }

    private Object selectBusinessType(Call call) throws ApiError {
        int type = call.requireInt("businessType");
        if (!call.driver.types.contains(type)) {
            throw new ApiError(ApiError.NO_PERMISSION, "您暂无该业务的权限，请联系客服公司");
        }
        call.driver.curType = type;
        return null;
    }

    private Driver account(String mobile) throws ApiError {
        Driver driver = server.driver(mobile);
        if (driver == null) {
            throw new ApiError(ApiError.ACCOUNT_NOT_FOUND, "账号不存在");
        }
        return driver;
    }

    private List<Map<String, String>> types(Driver driver) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Integer type : driver.types) {
            Map<String, String> item = new LinkedHashMap<>();
            JsonElement name = typeNames.get(String.valueOf(type));
            item.put("type", String.valueOf(type));
            item.put("typeName", name == null ? String.valueOf(type) : name.getAsString());
            list.add(item);
        }
        return list;
    }
}
