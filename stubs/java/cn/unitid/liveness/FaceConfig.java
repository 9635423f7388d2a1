package cn.unitid.liveness;

import java.util.List;

/**
 * Stand-in for the liveness SDK's detection settings (cn.unitid.liveness.FaceConfig). The
 * actions and thresholds tune the camera-side detector, which is not here, so they are only accepted.
 */
public class FaceConfig {

    public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypes) {
    }

    public void setLivenessRandom(boolean random) {
    }

    public void setBlurnessValue(float value) {
    }

    public void setBrightnessValue(float value) {
    }

    public void setOcclusionValue(float value) {
    }

    public void setCheckFaceQuality(boolean check) {
    }

    public void setCropFaceValue(int value) {
    }

    public void setHeadPitchValue(int value) {
    }

    public void setHeadRollValue(int value) {
    }

    public void setHeadYawValue(int value) {
    }

    public void setMinFaceSize(int value) {
    }

    public void setNotFaceValue(float value) {
    }

    public void setFaceDecodeNumberOfThreads(int threads) {
    }
}
