/*
 * Declares paired realmGet$ and realmSet$ accessors for a stored user-info record with twenty-four
 * String fields. An implementing class supplies the storage behind each getter and setter, and
 * every value passes through these pairs as a String.
 */
package io.realm;

public interface UserInfoRealmProxyInterface {
    public String realmGet$wfId();
    public void realmSet$wfId(String value);
    public String realmGet$wfEmail();
    public void realmSet$wfEmail(String value);
    public String realmGet$wfPsw();
    public void realmSet$wfPsw(String value);
    public String realmGet$appAccount();
    public void realmSet$appAccount(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$hosCode();
    public void realmSet$hosCode(String value);
    public String realmGet$hosName();
    public void realmSet$hosName(String value);
    public String realmGet$organId();
    public void realmSet$organId(String value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public String realmGet$uuid();
    public void realmSet$uuid(String value);
    /**
     * dptCode and dptName share their names with pairs in UserBeanRealmProxyInterface, but the two
     * interfaces are separate and share no accessor type.
     */
    public String realmGet$dptCode();
    public void realmSet$dptCode(String value);
    public String realmGet$dptName();
    public void realmSet$dptName(String value);
    /**
     * This record spells the field userTitle, whereas UserBeanRealmProxyInterface uses userTitile,
     * so code copying between them has to call differently named accessors.
     */
    public String realmGet$userTitle();
    public void realmSet$userTitle(String value);
    public String realmGet$idNo();
    public void realmSet$idNo(String value);
    public String realmGet$sex();
    public void realmSet$sex(String value);
    public String realmGet$userPhone();
    public void realmSet$userPhone(String value);
    public String realmGet$userMail();
    public void realmSet$userMail(String value);
    public String realmGet$userState();
    public void realmSet$userState(String value);
    public String realmGet$userType();
    public void realmSet$userType(String value);
    public String realmGet$userPwd();
    public void realmSet$userPwd(String value);
    public String realmGet$areaCode();
    public void realmSet$areaCode(String value);
    public String realmGet$areaName();
    public void realmSet$areaName(String value);
    public String realmGet$roleName();
    public void realmSet$roleName(String value);
    /**
     * This record names the field deptNote, while UserBeanRealmProxyInterface names its field
     * dptNote.
     */
    public String realmGet$deptNote();
    public void realmSet$deptNote(String value);
}
