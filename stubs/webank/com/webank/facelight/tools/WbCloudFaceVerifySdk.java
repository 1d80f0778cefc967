// Stand-in for WeBank face verification's com.webank.facelight.tools.WbCloudFaceVerifySdk, a sign-in service that
// can't be had: a login with complete input succeeds, and the face check never passes since there is no camera here.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    private InputData loggedIn;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /** Logs in with the Bundle's "inputData"; it fails with a parameter error when that is missing. */
    public void initSdk(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        Object input = data == null ? null : data.getSerializable("inputData");
        if (!(input instanceof InputData)) {
            loggedIn = null;
            listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "PARAMS_MISSING",
                    "传入参数有误", "缺少 inputData"));
            return;
        }
        loggedIn = (InputData) input;
        listener.onLoginSuccess();
    }

    /** Runs the face check of the logged-in user: it never passes, as there is no camera here. */
    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        WbFaceError error = loggedIn == null
                ? new WbFaceError("WBFaceErrorDomainParams", "NOT_LOGGED_IN", "未登录", "请先调用 initSdk 登录")
                : new WbFaceError("WBFaceErrorDomainNativeProcess", "NO_CAMERA", "没有可用的摄像头",
                "此设备没有摄像头，无法进行人脸检测");
        listener.onFinish(new WbFaceVerifyResult(false, "0", "0", error));
    }

    public static class InputData implements Serializable {
        final String faceId;
        final String agreementNo;
        final String clientIp;
        final String gps;
        final String openApiAppId;
        final String openApiAppVersion;
        final String openApiNonce;
        final String openApiUserId;
        final String openApiSign;
        final FaceVerifyStatus.Mode mode;
        final String keyLicence;

        public InputData(String faceId, String agreementNo, String clientIp, String gps, String openApiAppId,
                         String openApiAppVersion, String openApiNonce, String openApiUserId, String openApiSign,
                         FaceVerifyStatus.Mode mode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.clientIp = clientIp;
            this.gps = gps;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.mode = mode;
            this.keyLicence = keyLicence;
        }
    }
}
