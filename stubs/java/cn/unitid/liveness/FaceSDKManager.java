package cn.unitid.liveness;

import android.content.Context;

/**
 * Stand-in for the liveness SDK's manager (cn.unitid.liveness.FaceSDKManager): holds the detection
 * settings. The licence named at initialize is read by the real detector, which is not here.
 */
public class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig mFaceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
    }

    public FaceConfig getFaceConfig() {
        return mFaceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        mFaceConfig = faceConfig;
    }
}
