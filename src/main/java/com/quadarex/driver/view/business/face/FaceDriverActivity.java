/*
 * Runs a face-verification check before a caller's next step. checkFace asks the server whether a
 * check is needed, then either reports success at once or opens this screen. The screen shows the
 * user's masked name. The confirm button fetches verification parameters from the server and feeds
 * them to the WbCloudFaceVerifySdk; a passed check calls the stored callback's onSuccess and
 * closes the screen. A failure at SDK login or in the check opens FaceErrorActivity with the same
 * callback and closes this screen. The callback sits in a static field that checkFace sets, so
 * checkFace must run before the screen opens for the right callback to be used.
 */
package com.quadarex.driver.view.business.face;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.quadarex.driver.R;
import com.quadarex.driver.base.BaseActivity;
import com.quadarex.driver.entity.FaceDriverEntity;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.net.http.HttpMethod;
import com.quadarex.driver.utils.StringUtil;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

/**
 * 人脸识别
 */

public class FaceDriverActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as a no-op, so the screen still runs if it is opened without checkFace. Being static,
     * it is shared by every instance, which use whichever callback was stored last.
     */
    private static CommonCallback commonCallback = new CommonCallback() {
        @Override
        public void onError(HttpClientEntity httpClientEntity) {

        }

        @Override
        public void onSuccess(HttpClientEntity httpClientEntity) {

        }
    };

    private ImageView ivClose;                  //关闭
    private TextView tvName;                   //名字
    private Button tvConfirm;                   //人脸识别

    public static void checkFace(final Context context, final CommonCallback commonCallback) {
        // Stored before the request is sent, because the screen opened on success reads only this
        // static field. Inside the anonymous callback below, commonCallback means the parameter,
        // which is the same object.
        FaceDriverActivity.commonCallback = commonCallback;
        ClientFactory.getInstance().send(NetApi.URL.CHECK_IS_NEED_FACE, new HttpRequestCallBack(context, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                FaceDriverActivity.startThisActivity(context);
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                // Code 40000 on this request counts as a pass: the caller's onSuccess runs and no
                // screen opens. Any other error only toasts the server message.
                if (httpClientEntity.getCode() == 40000) {
                    commonCallback.onSuccess(httpClientEntity);
                } else {
                    ToastUtil.showShort(httpClientEntity.getMessage());
                }
            }
        }.setIsShowException(false));

    }

    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, FaceDriverActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_driver);

        initView();
    }

    private void initView() {
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvName = (TextView) findViewById(R.id.tvName);
        tvConfirm = (Button) findViewById(R.id.tvConfirm);

        // Masks every character but the last. For "ABC" the loop builds "**", and replace(0, 2,
        // "**") gives "**C". A one-character name yields an empty mask and shows unchanged.
        String yourName = UserEntity.getInstance().getName();
        StringBuilder hideName = new StringBuilder(yourName);
        if (StringUtil.isNotBlank(yourName)) {
            String indexStr = "";
            for (int i = 0; i < hideName.length() - 1; i++) {
                indexStr = indexStr + "*";
            }
            hideName.replace(0, hideName.length() - 1, indexStr);
        }
        tvName.setText("证明你是" + hideName.toString() + "本人");

        ivClose.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                // Leaving through this dialog finishes the screen without calling commonCallback,
                // so the caller gets no result in that case.
                CustomDialog.showDialog(this, "提示", "确定退出人脸识别",
                        "确定退出", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                FaceDriverActivity.this.finish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                break;
            case R.id.tvConfirm:
                NetClient netClient = ClientFactory.getInstance();
                // The token is added to the client before send is called on it, so it goes out
                // with the FACE_DRIVER request.
                netClient.addBodyParam("token", UserEntity.getInstance().getToken());
                netClient.send(HttpMethod.GET, NetApi.URL.FACE_DRIVER, new HttpRequestCallBack(FaceDriverActivity.this,
                        TypeToken.get(FaceDriverEntity.class), true) {
                    @Override
                    public void onSuccess(HttpClientEntity httpClientEntity) {
                        FaceDriverEntity faceDriverEntity = (FaceDriverEntity) httpClientEntity.getObj();
                        faceVerify(faceDriverEntity);
                    }

                    @Override
                    public void onError(HttpClientEntity httpClientEntity) {
                        // Same 40000 rule as in checkFace: that code runs the stored callback's
                        // onSuccess. The screen stays open in both branches.
                        if (httpClientEntity.getCode() == 40000) {
                            commonCallback.onSuccess(httpClientEntity);
                        } else {
                            ToastUtil.showShort(httpClientEntity.getMessage());
                        }
                    }
                }, false);
                break;
            default:
                break;
        }

    }

    /**
     * Packs the server's parameters into the Bundle given to initSdk, always with REFLECTION mode
     * and an idCard compare type. Verification itself starts only from onLoginSuccess.
     */
    private void faceVerify(FaceDriverEntity faceDriverEntity) {
        Bundle data = new Bundle();

        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceDriverEntity.getFaceId(),
                faceDriverEntity.getAgreementNo(),
                faceDriverEntity.getClientIp(),
                faceDriverEntity.getGps(),
                faceDriverEntity.getOpenApiAppId(),
                faceDriverEntity.getOpenApiAppVersion(),
                faceDriverEntity.getOpenApiNonce(),
                faceDriverEntity.getOpenApiUserId(),
                faceDriverEntity.getOpenApiSign(),
                FaceVerifyStatus.Mode.REFLECTION,
                faceDriverEntity.getKeyLicence()
        );
        data.putSerializable("inputData", inputData);
        data.putBoolean("showSuccessPage", faceDriverEntity.isShowSuccessPage());
        data.putBoolean("showFailPage", faceDriverEntity.isShowFailPage());

        // Compared ignoring case, so "Black" maps to "black", "White" to "white", and any other
        // value to "custom".
        if (faceDriverEntity.getColorMode().equalsIgnoreCase("BLACK")) {
            data.putString("colorMode", "black");
        } else if (faceDriverEntity.getColorMode().equalsIgnoreCase("WHITE")) {
            data.putString("colorMode", "white");
        } else {
            data.putString("colorMode", "custom");
        }
        data.putBoolean("videoUpload", faceDriverEntity.isVideoUpload());
        data.putBoolean("videoCheck", faceDriverEntity.isVideoCheck());
        data.putString("compareType", "idCard");
        WbCloudFaceVerifySdk.getInstance().initSdk(this, data, new WbCloudFaceVeirfyLoginListner() {
            private static final String TAG = "tag";

            @Override
            public void onLoginSuccess() {
                Log.i(TAG, "onLoginSuccess");
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(FaceDriverActivity.this, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        // A null result is only logged: the screen stays open and no callback is
                        // called.
                        if (result != null) {
                            if (result.isSuccess()) {
                                Log.d(TAG, "刷脸成功! liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());
                                ToastUtil.showShort("刷脸成功");
                                // Success passes a fresh, empty HttpClientEntity, so onSuccess
                                // here carries no server data, unlike the 40000 path, which passes
                                // the server's reply.
                                commonCallback.onSuccess(new HttpClientEntity());
                                FaceDriverActivity.this.finish();
                            } else {
                                WbFaceError error = result.getError();
                                if (error != null) {
                                    Log.d(TAG, "刷脸失败！domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                                    // The compare-server domain only adds the live rate and
                                    // similarity to the log; the user sees the same failure toast
                                    // either way.
                                    if (error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                                        Log.d(TAG, "对比失败，liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());
                                    }
                                    ToastUtil.showShort("刷脸失败!" + error.getDesc());
                                } else {
                                    Log.e(TAG, "sdk返回error为空！");
                                }

                                // The failure screen takes over the same callback, and this screen
                                // then finishes.
                                FaceErrorActivity.startThisActivity(FaceDriverActivity.this, commonCallback);
                                FaceDriverActivity.this.finish();
                            }
                        } else {
                            Log.e(TAG, "sdk返回结果为空！");
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError wbFaceError) {
                Log.i(TAG, "onLoginFailed!");
                if (wbFaceError != null) {
                    Log.d(TAG, "登录失败！domain=" + wbFaceError.getDomain() + " ;code= " + wbFaceError.getCode() + " ;desc=" + wbFaceError.getDesc() + ";reason=" + wbFaceError.getReason());
                    // A parameter-domain error toasts its reason and any other domain its
                    // description. In every case, even with a null error, the failure screen opens
                    // next.
                    if (wbFaceError.getDomain().equals("WBFaceErrorDomainParams")) {
                        ToastUtil.showShort("传入参数有误！" + wbFaceError.getReason());
                    } else {
                        ToastUtil.showShort("登录刷脸sdk失败！" + wbFaceError.getDesc());
                    }
                } else {
                    Log.e(TAG, "sdk返回error为空！");
                }
                FaceErrorActivity.startThisActivity(FaceDriverActivity.this, commonCallback);
                FaceDriverActivity.this.finish();
            }
        });
    }
}
