/*
 * Defines the numeric result codes and messages used to report request outcomes. 0 means success
 * and -1 a generic failure. The other codes are grouped by leading digits: 1xxxx system and
 * business-type checks, 2xxxx accounts, 3xxxx trip lookup, 4xxxx database and bus reservation,
 * 6xxxx SMS, 8xxxx orders and trips, and 9xxxx decryption, rejection and system errors.
 */
package com.quadarex.driver.common;

/**
 * 常规错误码
 */

public enum ResultEnums {
    OK(0, "请求成功 "),//OK
    FAIL(-1, "请求失败"),//请求失败

    SYSTEM_PARAM_INVALID(10001, "参数不合法"),
    SYSTEM_UNKNOWN(10002, "未知错误"),
    QRCODE_NOT_FOND(10003, "二维码信息不存在"),
    QRCODE_INVALID(10004, "二维码失效"),
    NOT_SELECT_TYPE(11000, "没有选择业务类型"),
    BUSINESS_TYPE_NOT(11001, "业务类型不存在"),
    SYSTEM_TOKEN_INVALID(11002,"token不合法"),
    BUSINESS_FAIL(11004, "业务请求失败"),

    ACCOUNT_NOT_FOUND(20001, "账号不存在"),
    ACCOUNT_PASSWORD_ERROR(20002, "密码错误"),
    ACCOUNT_NO_PERMISSION(20005, "无权限"),
    ACCOUNT_VERIFY_CODE_ERROR(20006, "验证码错误"),
    ACCOUNT_LOGIN_ANOTHER(20008, "账号已在其他设备登录"),
    ACCOUNT_STATUS_DISABLE(20010, "账户状态不可用"),
    ACCOUNT_FACE_RECOGNITION_STATUS_DISABLE(20011, "账户人脸识别不通过"),
    OBJECT_NOT_FOUND(30001, "没有对应的行程"),

    DB_INSERT_FAIL(40001, "添加数据失败"),
    DB_UPDATE_FAIL(40002, "修改数据失败"),
    DB_QUERY_FAIL(40003, "查询数据失败"),
    DB_DELETE_FAIL(40004, "删除数据失败"),

    BUS_LINE_RESERVATION_FAIL(40053, "大巴预订  预订状态更新失败"),

    MESSAGE_SMS_SEND_FAIL(60001, "短信发送多个"),

    ORDER_ALREADY_DISPOSE(80003, "订单已被处理"),

    TRIP_NOT_FOUND(81001, "行程不存在"),
    TRIP_NOT_ALLOW_RECEIVE(81002, "当前行程的状态不允许接单"),
    TRIP_CANCEL(81005, "行程被取消"),
    ORDER_NOT_FOUND(81011, "订单不存在"),
    ORDER_EXIST_CURRENT(81014, "存在当前正在进行中的订单"),
    ORDER_PAID(81019, "订单已支付"),
    ORDER_FINISH(81020, "订单已完成"),
    DRIVER_REVICE_ORDER_QR_ERROR(81021,"该司机暂时无法接单，请选择到平台下单，将为你指派其他司机"),

    RSA_DECRYPT_ERROR(98999, "rsa 请求解密失败 "),
    REJECT(99997, "reject request 拒绝请求 "),
    ERROR(99998, "system failed 系统错误"),
    /**
     * The comma before the semicolon is legal Java, so new constants can be added above it without
     * touching this line.
     */
    EXCEPTION(99999, "system exception 系统异常"),;


    /**
     * Each constant carries its own code and message. Enum instances are shared singletons, so the
     * setters below change the value seen by every user of that constant.
     */
    private int code;
    private String msg;

    ResultEnums(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
