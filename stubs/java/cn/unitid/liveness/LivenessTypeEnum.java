package cn.unitid.liveness;

/**
 * Stand-in for the liveness SDK's actions (cn.unitid.liveness.LivenessTypeEnum).
 */
public enum LivenessTypeEnum {
    Eye, Mouth, HeadUp, HeadDown, HeadLeft, HeadRight, HeadLeftOrRight
}
