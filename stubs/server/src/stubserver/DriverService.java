// Stand-in server (stubs/server): going on and off duty (NET_CAR_DRIVER_SERVICE), shared by the businesses.
package stubserver;

/**
 * /v2/Account/driverService: status 1 on duty, 2 paused, 3 off duty (net car's stopCar adds operateType=1).
 * The state is Driver.serviceStatus; admin "driver" shows it.
 */
public class DriverService {

    /** ResultEnums.ACCOUNT_FACE_RECOGNITION_STATUS_DISABLE */
    static final int FACE_REJECTED = 20011;

    DriverService(StubServer server) {
        server.post("/v2/Account/driverService", call -> {
            int status = call.requireInt("status");
            if (status < 1 || status > 3) {
                throw new ApiError(ApiError.PARAM_INVALID, "参数不合法：status");
            }
            if (status == 1 && call.driver.faceRejected) {
                throw new ApiError(FACE_REJECTED, "账户人脸识别不通过");
            }
            if (status == 3) {
                call.driver.onDutySince = 0;
            } else if (call.driver.serviceStatus == 3) {
                call.driver.onDutySince = System.currentTimeMillis();
            }
            call.driver.serviceStatus = status;
            call.message = status == 1 ? "出车成功" : status == 2 ? "已暂停听单" : "收车成功";
            return null;
        });
    }
}
