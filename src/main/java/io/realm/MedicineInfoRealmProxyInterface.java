/*
 * Declares the 65 accessor pairs Realm uses for a drug and clinic-item catalogue record. Sixty-one
 * are Strings. tradePrice, retailPrice and clinicItemPrice are floats and stockNum is a long, so
 * those four can never be null and read 0 until set. Quantities are split into unit and
 * coefficient pairs held as Strings, and nothing here converts between them.
 */
package io.realm;

public interface MedicineInfoRealmProxyInterface {
    public String realmGet$areaCode();
    public void realmSet$areaCode(String value);
    public String realmGet$drugId();
    public void realmSet$drugId(String value);
    public String realmGet$pharmCode();
    public void realmSet$pharmCode(String value);
    public String realmGet$drugCode();
    public void realmSet$drugCode(String value);
    public String realmGet$pharmName();
    public void realmSet$pharmName(String value);
    public String realmGet$drugSpec();
    public void realmSet$drugSpec(String value);
    public String realmGet$specCode();
    public void realmSet$specCode(String value);
    public String realmGet$minUnit();
    public void realmSet$minUnit(String value);
    /**
     * tradePrice and retailPrice are 32-bit floats, good for about seven significant digits and
     * unable to hold most decimal fractions exactly. For example, 0.1f is stored as
     * 0.100000001490116..., so sums of many prices, or equality tests between them, can be off by
     * a small amount.
     */
    public float realmGet$tradePrice();
    public void realmSet$tradePrice(float value);
    public float realmGet$retailPrice();
    public void realmSet$retailPrice(float value);
    public String realmGet$manufacturer();
    public void realmSet$manufacturer(String value);
    public String realmGet$bigItemCode();
    public void realmSet$bigItemCode(String value);
    public String realmGet$clinicItemCode();
    public void realmSet$clinicItemCode(String value);
    public String realmGet$classCode();
    public void realmSet$classCode(String value);
    /**
     * specCoef is a String, so using it with specUnit to convert quantities needs parsing.
     * Float.parseFloat throws NumberFormatException on text that is not a number and
     * NullPointerException on null.
     */
    public String realmGet$specCoef();
    public void realmSet$specCoef(String value);
    public String realmGet$specUnit();
    public void realmSet$specUnit(String value);
    /**
     * stockNum is a long count while stockUnit and stockCoef stay Strings. A stock of 0 and a
     * record never given stock both read 0.
     */
    public long realmGet$stockNum();
    public void realmSet$stockNum(long value);
    public String realmGet$stockUnit();
    public void realmSet$stockUnit(String value);
    public String realmGet$stockCoef();
    public void realmSet$stockCoef(String value);
    /**
     * The outpatient, inpatient and pediatric pairs repeat the same shape, one String unit and one
     * String coefficient each, with nothing tying the three sets together.
     */
    public String realmGet$outpatientUnit();
    public void realmSet$outpatientUnit(String value);
    public String realmGet$outpatientCoef();
    public void realmSet$outpatientCoef(String value);
    public String realmGet$inpatientUnit();
    public void realmSet$inpatientUnit(String value);
    public String realmGet$inpatientCoef();
    public void realmSet$inpatientCoef(String value);
    public String realmGet$pediatricUnit();
    public void realmSet$pediatricUnit(String value);
    public String realmGet$pediatricCoef();
    public void realmSet$pediatricCoef(String value);
    public String realmGet$dosageFromName();
    public void realmSet$dosageFromName(String value);
    public String realmGet$dosageFromCode();
    public void realmSet$dosageFromCode(String value);
    public String realmGet$itemType();
    public void realmSet$itemType(String value);
    public String realmGet$mainItemCode();
    public void realmSet$mainItemCode(String value);
    /**
     * clinicItemPrice is a float like the two drug prices and has the same rounding limits.
     */
    public float realmGet$clinicItemPrice();
    public void realmSet$clinicItemPrice(float value);
    public String realmGet$clinicItemName();
    public void realmSet$clinicItemName(String value);
    public String realmGet$clinicItemType();
    public void realmSet$clinicItemType(String value);
    public String realmGet$drugWB();
    public void realmSet$drugWB(String value);
    public String realmGet$nationalEssentialDrugTg();
    public void realmSet$nationalEssentialDrugTg(String value);
    /**
     * The many values ending in Tg are Strings rather than booleans, so each can be null or any
     * text. A test on one is a string comparison whose exact expected text is set by callers.
     */
    public String realmGet$skinTestTg();
    public void realmSet$skinTestTg(String value);
    public String realmGet$appearageControlTg();
    public void realmSet$appearageControlTg(String value);
    public String realmGet$aliasTg();
    public void realmSet$aliasTg(String value);
    public String realmGet$drugTg();
    public void realmSet$drugTg(String value);
    public String realmGet$controlTg();
    public void realmSet$controlTg(String value);
    public String realmGet$specialTg();
    public void realmSet$specialTg(String value);
    public String realmGet$bigItemDrugTg();
    public void realmSet$bigItemDrugTg(String value);
    public String realmGet$medicalInsuranceCode();
    public void realmSet$medicalInsuranceCode(String value);
    public String realmGet$medicalInsurance();
    public void realmSet$medicalInsurance(String value);
    public String realmGet$reimburseTg();
    public void realmSet$reimburseTg(String value);
    public String realmGet$wardBillTg();
    public void realmSet$wardBillTg(String value);
    public String realmGet$dischargeDrugTg();
    public void realmSet$dischargeDrugTg(String value);
    public String realmGet$clinicItemgrpTg();
    public void realmSet$clinicItemgrpTg(String value);
    public String realmGet$clinicItemgrpDisplay();
    public void realmSet$clinicItemgrpDisplay(String value);
    public String realmGet$medicalSkillTg();
    public void realmSet$medicalSkillTg(String value);
    public String realmGet$clinicName();
    public void realmSet$clinicName(String value);
    public String realmGet$clinicId();
    public void realmSet$clinicId(String value);
    public String realmGet$bigClassName();
    public void realmSet$bigClassName(String value);
    public String realmGet$bigItemName();
    public void realmSet$bigItemName(String value);
    public String realmGet$medicalInsuranceTg();
    public void realmSet$medicalInsuranceTg(String value);
    public String realmGet$classSelfPayTg();
    public void realmSet$classSelfPayTg(String value);
    public String realmGet$inpatientMedicationTg();
    public void realmSet$inpatientMedicationTg(String value);
    public String realmGet$inpatientSelffundedTg();
    public void realmSet$inpatientSelffundedTg(String value);
    public String realmGet$outpatientMedicationTg();
    public void realmSet$outpatientMedicationTg(String value);
    public String realmGet$outpatientSelffundedTg();
    public void realmSet$outpatientSelffundedTg(String value);
    public String realmGet$note();
    public void realmSet$note(String value);
    /**
     * dptCodes is a single String; if it carries more than one code, splitting it is left to
     * callers.
     */
    public String realmGet$dptCodes();
    public void realmSet$dptCodes(String value);
    /**
     * routineOrderTG ends in upper-case TG, unlike its neighbours, and accessor names must match
     * the field exactly, so realmGet$routineOrderTg would not exist.
     */
    public String realmGet$routineOrderTG();
    public void realmSet$routineOrderTG(String value);
    public String realmGet$orderMngTg();
    public void realmSet$orderMngTg(String value);
    public String realmGet$drugName();
    public void realmSet$drugName(String value);
    public String realmGet$drugAB();
    public void realmSet$drugAB(String value);
}
