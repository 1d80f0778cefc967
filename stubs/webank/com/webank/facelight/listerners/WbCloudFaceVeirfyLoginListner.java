// Stand-in for WeBank face verification's login listener com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner.
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
