package cn.org.bjca.signet.component.core.bean.results;

/**
 * Stand-in for BJCA signet SDK's signature image result (cn.org.bjca.signet...SignImageResult).
 */
public class SignImageResult extends SignetResult {

    private String signImageSrc;

    public SignImageResult(String errCode, String errMsg) {
        super(errCode, errMsg, null);
    }

    public SignImageResult(String errCode, String errMsg, String signImageSrc) {
        super(errCode, errMsg, null);
        this.signImageSrc = signImageSrc;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /** The signature image, Base64. */
    public String getSignImageSrc() {
        return signImageSrc;
    }
}
