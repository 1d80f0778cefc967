// Stand-in for WeBank face verification's com.webank.facelight.ui.FaceVerifyStatus (the check mode the app picks).
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode {
        REFLECTION
    }
}
