/*
 * Holds the server endpoint addresses as mutable static strings, each built by prefixing a path
 * with a host taken from ApiFactory. The nested URL, H5 and OSP classes join their host field with
 * each path when the class is first initialized. reload() later re-reads the hosts and rewrites
 * every declared field of those classes, swapping the old host prefix for the new one. Because the
 * rewrite depends on the old host still matching the stored prefix, each nested class must be
 * initialized before its host field changes, and each host field must change only through
 * reload().
 */
package com.quadarex.driver.net;

import java.lang.reflect.Field;

/**
 * 接口
 */

public class NetApi {

    /**
     * Read once when NetApi is initialized and replaced only by reload(). Every URL field starts
     * with this value, so changing it directly, without going through reload(), leaves those
     * fields with a prefix reload() can no longer strip.
     */
    public static String HOST_URL = ApiFactory.getHttpAddress();

    /**
     * The socket address and port are refreshed by reload(), but no endpoint string is built from
     * them, so nothing is rewritten when they change.
     */
    public static String SOCKET_IP = ApiFactory.getSocketAddress();
    public static Integer SOCKET_PORT = ApiFactory.getSocketPort();

    /**
     * Comes from the same call as HOST_URL but is kept as its own field, so the H5 strings are
     * rewritten against the prefix they were actually built with.
     */
    public static String H5_HOST_URL = ApiFactory.getHttpAddress();

    /**
     * Prefix for the OSP paths, which come from a separate address lookup.
     */
    public static String OSP_HOST_URL = ApiFactory.getOspHttpAddress();

    /**
     * Refreshes each host from ApiFactory and rewrites the matching nested class. URL, H5 and OSP
     * are handled in turn, and each pair of steps keeps the same order: capture the old host,
     * assign the new one, then rewrite.
     */
    public static void reload() {
        // Initialize the nested classes while the old hosts are still in place, so their fields
        // start with the old prefix that is stripped below.
        String[] initialized = {URL.LOGIN, H5.USER_GUIDE, OSP.GET_AD_LIST};
        // The old value has to be saved before the assignment below, because the helper removes
        // exactly this text from each stored URL.
        String oldHostUrl = HOST_URL;
        String newHostUrl = HOST_URL = ApiFactory.getHttpAddress();
        // Rewrites the URL fields, for example from "oldhost/v2/Order/arrive" to
        // "newhost/v2/Order/arrive".
        NetApi.reload(URL.class, oldHostUrl, newHostUrl);
        // Only re-read here; these values are used directly wherever they are needed.
        SOCKET_IP = ApiFactory.getSocketAddress();
        SOCKET_PORT = ApiFactory.getSocketPort();
        String oldH5HostUrl = H5_HOST_URL;
        // getHttpAddress() is called a second time rather than reusing newHostUrl, so H5 follows
        // whatever that call returns now.
        String newH5HostUrl = H5_HOST_URL = ApiFactory.getHttpAddress();
        NetApi.reload(H5.class, oldH5HostUrl, newH5HostUrl);
        String oldOspHostUrl = OSP_HOST_URL;
        // The OSP host is refreshed from its own lookup and applied to the OSP fields only.
        String newOspHostUrl = OSP_HOST_URL = ApiFactory.getOspHttpAddress();
        NetApi.reload(OSP.class, oldOspHostUrl, newOspHostUrl);
    }

    /**
     * Walks the fields declared directly in clazz and, for each one, removes every occurrence of
     * oldHost from the current value, then puts newHost in front of what is left. The cast assumes
     * each declared field holds a String. The null target works because every field here is
     * static.
     */
    private static void reload(Class clazz, String oldHost, String newHost) {
        for (Field field : clazz.getDeclaredFields()) {
            // Allows the write even if a field is not public. It does not help with static final
            // fields, whose set call still throws, so the nested classes keep their fields
            // non-final.
            field.setAccessible(true);
            try {
                field.set(null, newHost + ((String) field.get(null)).replace(oldHost, ""));
            } catch (IllegalAccessException e) {
                // An access failure is only printed. The loop goes on, and that field keeps its
                // old host while the others are updated.
                e.printStackTrace();
            }
        }
    }

    /**
     * Fields are joined with HOST_URL when this class is first used, not when NetApi loads.
     * reload() reads LOGIN first to force that step, so the prefix stored here is the old host it
     * then strips. Adding a field here means it is rewritten on every reload, and it must stay a
     * non-final static String.
     */
    public static class URL {
        /**
         * 登录
         */
        public static String LOGIN = HOST_URL + "/v2/Account/login";

        /**
         * 通用配置信息
         */
        public static String COMMON_CONFIG = HOST_URL + "/v2/Configure/commonConfig";

        /**
         * 检查手机号
         */
        public static String CHECK_MOBILE_CODE = HOST_URL + "/v2/Account/checkMobile";
        /**
         * 登陆验证码
         */
        public static String SEND_LOGIN_OR_REG_SMS = HOST_URL + "/v2/Sms/sendLoginOrRegSms";
        /**
         * 修改初始密码
         */
        public static String UPDATE_INIT_PASSWORD = HOST_URL + "/v2/Account/updateInitPassword";
        /**
         * 修改密码
         */
        public static String UPDATE_PASSWORD = HOST_URL + "/v2/Account/updatePassword";
        /**
         * 注销
         */
        public static String LOG_OUT = HOST_URL + "/v2/Account/logout";
        /**
         * 服务上线
         */
        public static String SERVICE_ON = HOST_URL + "/v2/Account/serviceOn";
        /**
         * 服务下线
         */
        public static String SERVICE_OFF = HOST_URL + "/v2/Account/serviceOff";
        /**
         * 配置接单间隔
         */
        public static String CONFIG_RECEIVE_TIME = HOST_URL + "/v2/Configure/configReceiveTime";

        /**
         * 获取配置时间
         */
        public static String CONFIGURE_QUERY_RECEIVE_TIME = HOST_URL + "/v2/Configure/queryReceiveTime";


        /**
         * 司机端可接订单列表
         */
        public static String RECEIVABLE_TRIP = HOST_URL + "/v2/Trip/getReceivableTrip";

        /**
         * 当前订单
         */
        public static String CURRENT_ORDER = HOST_URL + "/v2/Order/getCurrentOrder";

        /**
         * 接单
         */
        public static String RECEIVE_ORDER = HOST_URL + "/v2/Order/receive";
        /**
         * 电召
         */
        public static String CALL_USER = HOST_URL + "/v2/Call/callUser";

        /**
         * 救援
         */
        public static String RESCUE_HELP = HOST_URL + "/v2/Contact/rescue";
        /**
         * 绑定设备
         */
        public static String BIND_DEVICE = HOST_URL + "/v2/Account/bindDevice";
        /**
         * 更新绑定状态（解绑后修改绑定状态）
         */
        public static String updateBindPushStatus = HOST_URL + "/v2/Configure/updateBindPushStatus";


        /**
         * 解绑设备
         */
        public static String UN_BIND_DEVICE = HOST_URL + "/v2/Account/unwrappingDevice";
        /**
         * 上传gps
         */
        public static String UPLOAD_GPS = HOST_URL + "/v2/Gps/reported";
        /**
         * 常用联系人列表
         */
        public static String CONTACT_LIST = HOST_URL + "/v2/Contact/contactsList";
        /**
         * 删除常用联系人
         */
        public static String DEL_CONTACT = HOST_URL + "/v2/Contact/delContact";
        /**
         * 新增常用联系人
         */
        public static String ADD_CONTACT = HOST_URL + "/v2/Contact/addContact";
        /**
         * 订单列表
         */
        public static String ORDER_LIST = HOST_URL + "/v2/Order/getList";
        /**
         * 版本检测
         */
        public static String VERSION_CHECK = HOST_URL + "/v2/Configure/queryVersion";

        /**
         * 补丁更新
         */
        public static String QUERY_PATCH = HOST_URL + "/v2/Configure/queryPatch";
        /**
         * 取消订单
         */
        public static String ORDER_CANCEL = HOST_URL + "/v2/Order/cancel";
        /**
         * 订单详情
         */
        public static String ORDER_DETAIL = HOST_URL + "/v2/Order/detail";

        /**
         * 意见反馈,投诉
         */
        public static String FEED_BACK = HOST_URL + "/v2/Comment/addComplaint";
        /**
         * 在线支付发起钱包支付
         */
        public static String ONLINE_PAY = HOST_URL + "/v2/Order/launchPay";
        /**
         * 现金支付
         */
        public static String CASH_PAY = HOST_URL + "/v2/Order/payCash";
        /**
         * 开始执行预约单
         */
        public static String EXECUTE_RESERVE_ORDER = HOST_URL + "/v2/Order/executeOrder";
        /**
         * 历史订单数量
         */
        public static String HISTORY_ORDER_COUNT = HOST_URL + "/v2/Order/countAndStatus";
        /**
         * 监听立即单订单
         */
        public static String LISTENER_ORDER = HOST_URL + "/v2/Order/listenOrder";

        /**
         * 执行订单
         */
        public static String EXECUTE_ORDER = HOST_URL + "/v2/Order/toPickPassenger";
        /**
         * 前往目的地
         */
        public static String ORDER_DEPART = HOST_URL + "/v2/Order/depart";
        /**
         * 已接乘客
         */
        public static String PICKER_PASSENGER = HOST_URL + "/v2/Order/pickerPassenger";
        /**
         * 到达目的地
         */
        public static String ORDER_ARRIVE = HOST_URL + "/v2/Order/arrive";
        /**
         * 评论详情
         */
        public static String COMMENT_DETAIL = HOST_URL + "/v2/Comment/getDetail";
        /**
         * 添加评论
         */
        public static String ADD_COMMENT = HOST_URL + "/v2/Comment/addComment";

        /**
         * 支付配置
         */
        public static String PAY_CONFIG = HOST_URL + "/v2/Configure/payConfig";
        /**
         * 确认收款
         */
        public static String ORDER_CONFIRMRECEIPT = HOST_URL + "/v2/Order/collection";
        /**
         * 用户详情
         */
        public static String ACCOUNT_DETAIL = HOST_URL + "/v2/Account/detail";

        /**
         * 选择司机业务
         */
        public static String SELECT_BUSINESS_TYPE = HOST_URL + "/v2/Account/selectBusinessType";

        /**
         * 班车列表
         */
        public static String BUS_LIST = HOST_URL + "/v2/busSchedule/busList";

        /**
         * 站点列表
         */
        public static String STATION_LIST = HOST_URL + "/v2/busSchedule/stationList";
        /**
         * 检票
         */
        public static String CHECK_TICKET = HOST_URL + "/v2/baseBus/verify";
        /**
         * 站点详情
         */
        public static String STATION_DETAIL = HOST_URL + "/v2/BaseBus/stationDetail";
        /**
         * 更新预约状态
         */
        public static String UPDATE_BOOK_STATUS = HOST_URL + "/v2/BaseBus/updateReservationStatus";
        /**
         * 是否需要上传gps
         */
        public static String CHECK_UPLOAD_GPS = HOST_URL + "/v2/Gps/isGps";
        /**
         * 获取司机首页数据
         */
        public static String GET_MAIN_INFO = HOST_URL + "/v2/Order/countAndStatus";
        /**
         * 是否开通支付
         */
        public static String GET_IS_OPEN_WALLET = HOST_URL + "/aliPay/isOpenWallet";
        /**
         * 获取组合单列表
         */
        public static String GET_GROUP_ORDER_LIST = HOST_URL + "/v2/orderGroup/queryGroupOrderList";
        /**
         * 获取子单列表
         */
        public static String SUB_ORDER_LIST = HOST_URL + "/v2/orderGroup/querySubOrderList";
        /**
         * 执行组合单
         */
        public static String EXECUTE_GROUP_ORDER = HOST_URL + "/v2/orderGroup/executeGroupOrder";
        /**
         * 监听组合单订单
         */
        public static String LISTEN_ORDER_GROUP = HOST_URL + "/v2/orderGroup/listenOrderGroup";
        /**
         * 获取座位详情
         */
        public static String GET_SEAT_DETAIL = HOST_URL + "/v2/driver/getSeatDetail";
        /**
         * 更新座位
         */
        public static String UPDATE_SEAT = HOST_URL + "/v2/driver/updateSeat";
        /**
         * 城际调度订单列表
         */
        public static String INTER_SCHEDULE_LIST = HOST_URL + "/v2/order/dispatch/groupOrderList";
        /**
         * 新城际调度订单列表 新增服务商列表和专送单列表
         */
        public static String INTER_SCHEDULE_LIST_ProviderID = HOST_URL + "/v2/order/dispatch/serviceAndTransPortOrderList";
        /**
         * 查询司机列表
         */
        public static String SEARCH_DRIVER_LIST = HOST_URL + "/v2/order/dispatch/driverList";

        /**
         * 派单
         */
        public static String DISPATCH_DRIVER = HOST_URL + "/v2/order/dispatch/driverDispatch";
        /**
         * 派单新增服务商
         */
        public static String DISPATCH_DRIVER_PROVIDER_ID = HOST_URL + "/v2/order/dispatch/assignOrder";
        /**
         * 合并订单
         */
        public static String MERGER_INTER_ORDER = HOST_URL + "/v2/order/dispatch/mergeOrder";
        /**
         * 合并订单
         */
        public static String MERGER_INTER_ORDER_DISPATCH = HOST_URL + "/v2/order/dispatch/mergeOrderSnapshoot";
        /**
         * 移除订单
         */
        public static String REMOVE_INTER_ORDER = HOST_URL + "/v2/order/dispatch/removeOrder";
        /**
         * 移除订单
         */
        public static String REMOVE_INTER_ORDER_DISPATCHER = HOST_URL + "/v2/order/dispatch/removeOrderSnapshoot";
        /**
         * 取消派单
         */
        public static String CANCEL_DISPATCH = HOST_URL + "/v2/order/dispatch/cancelDispatch";
        /**
         * 取消派单
         */
        public static String CANCEL_DISPATCH_PROVIDER_ID = HOST_URL + "/v2/order/dispatch/cancelDispatchSnapshoot";
        /**
         * 新得钱包明细
         */
        public static String GET_HISTORY_MONEY_LIST = HOST_URL + "/v2/qrcode/oldCollectionOrderList";
        /**
         * 获取收款二维码
         */
        public static String GET_QR_CODE = HOST_URL + "/v2/qrcode/qrcodeUrl";
        /**
         * 新得钱包明细
         */
        public static String GET_DAY_MONEY_LIST = HOST_URL + "/v2/qrcode/collectionOrderList";


        /**
         * 网约车接口
         */
        //新的网约车首页
        public static String NET_CAR_MAIN = HOST_URL + "/v2/Index/onlineIndex";
        //网约车开工收车
        public static String NET_CAR_DRIVER_SERVICE = HOST_URL + "/v2/Account/driverService";
        /**
         * 获取今日预约单列表
         */
        public static String NET_CAR_TODAY_BOOK_LIST = HOST_URL + "/v2/Order/todayBookingList";
        /**
         * 获取次日预约单列表
         */
        public static String NET_CAR_BOOK_LIST = HOST_URL + "/v2/Order/bookingList";
        /**
         * 获取网约车订单列表
         */
        public static String NET_CAR_ORDER_LIST = HOST_URL + "/v2/Order/getList";
        /**
         * 网约车修改价格
         */
        public static String MODIFY_PRICE = HOST_URL + "/v2/Order/modifyPrice";
        /**
         * 进行人脸识别
         */
        public static String FACE_DRIVER = HOST_URL + "/v2/users/faceDetection";
        /**
         * Like every field in this class, it is overwritten by reflection in reload(), so code
         * that keeps a copy of the string keeps the host that was current when it was read.
         */
        public static String CHECK_IS_NEED_FACE = HOST_URL + "/v2/users/checkIsNeedFace";

        /**
         * The extra path segments after "/v2/qrcode" are left as they are; only the host prefix is
         * swapped on reload.
         */
        public static String GET_PLACE_ORDER_QRCODE = HOST_URL + "/v2/qrcode/driverAcceptOrder/qrcodeUrl";

        /**
         * Last URL field. The reload loop has no explicit list of fields, so members added below
         * it are picked up automatically.
         */
        public static String GET_BUSINESS_STATUS = HOST_URL + "/v2/car/businessStatus";
    }

    /**
     * H5页面
     */
    public static class H5 {
        /**
         * H5 pages share the HTTP host but are rebuilt from H5_HOST_URL. reload() reads USER_GUIDE
         * first so this class is initialized before that host changes.
         */
        public static String USER_GUIDE = H5_HOST_URL + "/v2/Page/instruction";//用户指南
        public static String SERVICE_PROTOCOL = H5_HOST_URL + "/v2/Page/serviceProtocol";
        public static String LEGAL_CLAUSE = H5_HOST_URL + "/v2/Page/legalProtocol";
        public static String CARPOOL_PROTOCOL = H5_HOST_URL + "/v2/Page/innerCityProtocol";
        public static String NET_CAR_ABOUT_BUSINESS = H5_HOST_URL + "/v2/common/page/introduction";//关于新业务
        public static String PLACE_ORDER_TOQRCODE = H5_HOST_URL + "/v2/common/page/driverAcceptOrder/toQrcode";//扫码接单页面
        public static String DEAMON_PROTECTING = H5_HOST_URL + "/v2/common/page/deamonproc/protecting";//工具保活页面
        /**
         * Same pattern as the pages above: the path stays fixed and only the H5 host in front of
         * it is replaced on reload.
         */
        public static String ORDER_STAT = H5_HOST_URL + "/v2/orderStatistics/index";
        public static String ANTI_EPIDEMIC = H5_HOST_URL + "/v2/antiEpidemic/epidemicTodayEntry";
        public static String WALLET = H5_HOST_URL + "/v2/wallet/index";
        public static String BILL = H5_HOST_URL + "/v2/wallet/bill";

        /**
         * Reload rewrites this field the same way as the other H5 pages, by stripping the old H5
         * host and prepending the new one.
         */
        public static String GRAB = H5_HOST_URL + "/v2/grab/list";
    }

    /**
     * Ad endpoints on the separate OSP host. reload() reads GET_AD_LIST to initialize this class
     * before OSP_HOST_URL is replaced, and then rewrites all three fields against the old OSP
     * prefix.
     */
    public static class OSP {
        /**
         * The value starts as OSP_HOST_URL plus the path. After each reload() it is the new OSP
         * host plus the same path, provided the old host matched the prefix it was built with.
         */
        public static String GET_AD_LIST = OSP_HOST_URL + "/osp/driver/vert/getList.html";
        public static String DISPLAY_AD = OSP_HOST_URL + "/osp/driver/vert/displayed.html";
        public static String CLICK_AD = OSP_HOST_URL + "/osp/driver/vert/clicked.html";
    }
}
