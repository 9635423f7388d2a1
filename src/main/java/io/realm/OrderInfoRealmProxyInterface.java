/*
 * Declares 26 String accessor pairs for an order record. Every value, including dates, doses and
 * counts, is kept as text, so typing, parsing and validation all fall to callers.
 */
package io.realm;

public interface OrderInfoRealmProxyInterface {
    public String realmGet$hosId();
    public void realmSet$hosId(String value);
    public String realmGet$orderCode();
    public void realmSet$orderCode(String value);
    public String realmGet$orderSecSeq();
    public void realmSet$orderSecSeq(String value);
    public String realmGet$orderType();
    public void realmSet$orderType(String value);
    public String realmGet$orderDocOnId();
    public void realmSet$orderDocOnId(String value);
    public String realmGet$orderDocOn();
    public void realmSet$orderDocOn(String value);
    /**
     * orderDateOn, effDate and expDate compare as text, which matches time order only when every
     * value uses the same fixed-width format.
     */
    public String realmGet$orderDateOn();
    public void realmSet$orderDateOn(String value);
    public String realmGet$orderDocOff();
    public void realmSet$orderDocOff(String value);
    public String realmGet$orderNursOn();
    public void realmSet$orderNursOn(String value);
    public String realmGet$orderNursOff();
    public void realmSet$orderNursOff(String value);
    public String realmGet$effDate();
    public void realmSet$effDate(String value);
    public String realmGet$expDate();
    public void realmSet$expDate(String value);
    public String realmGet$longOrderTg();
    public void realmSet$longOrderTg(String value);
    public String realmGet$orderState();
    public void realmSet$orderState(String value);
    public String realmGet$permDpt();
    public void realmSet$permDpt(String value);
    public String realmGet$permTimeDesc();
    public void realmSet$permTimeDesc(String value);
    public String realmGet$permTimeNurs();
    public void realmSet$permTimeNurs(String value);
    /**
     * Accessor names follow the field names exactly, as with fregTimes here, so calls must use the
     * same spelling or they will not compile.
     */
    public String realmGet$fregTimes();
    public void realmSet$fregTimes(String value);
    public String realmGet$drugSupWay();
    public void realmSet$drugSupWay(String value);
    /**
     * drugDose and doseTotal are text, so a caller must parse them to sum or scale them.
     * Double.parseDouble throws NumberFormatException on non-numeric text.
     */
    public String realmGet$drugDose();
    public void realmSet$drugDose(String value);
    public String realmGet$doseUnit();
    public void realmSet$doseUnit(String value);
    public String realmGet$doseTotal();
    public void realmSet$doseTotal(String value);
    /**
     * Orders sharing an orderGrpId are not tied together here; any grouping is done by callers
     * comparing the Strings.
     */
    public String realmGet$orderGrpId();
    public void realmSet$orderGrpId(String value);
    public String realmGet$orderContent();
    public void realmSet$orderContent(String value);
    public String realmGet$dptName();
    public void realmSet$dptName(String value);
    public String realmGet$orderMessage();
    public void realmSet$orderMessage(String value);
}
