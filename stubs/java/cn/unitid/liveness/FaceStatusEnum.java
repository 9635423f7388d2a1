package cn.unitid.liveness;

/**
 * Stand-in for the liveness SDK's outcomes (cn.unitid.liveness.FaceStatusEnum).
 */
public enum FaceStatusEnum {
    OK, Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout
}
