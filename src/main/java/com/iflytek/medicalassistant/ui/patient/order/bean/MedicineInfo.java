/*
 * Defines a Realm-persisted record for one orderable drug or clinical item, holding identification
 * and search codes, packaging and stock units, usage units for each setting, prices and a set of
 * string flags. Each private field becomes a column, and the public getter/setter pairs are the
 * only way in. On a managed instance Realm routes these accessors to the stored row, while on an
 * unmanaged instance they read and write plain Java fields. Only the stock count and the three
 * prices are numeric primitives; coefficients and flags are text, so callers convert them
 * themselves. No accessor depends on another or on call order.
 */
package com.iflytek.medicalassistant.ui.patient.order.bean;

import io.realm.RealmObject;

/**
 * Extending RealmObject makes every non-static field a persisted column named exactly as the
 * field, so renaming or retyping a field changes the schema and needs a Realm migration. Realm
 * also needs a public no-argument constructor, which the implicit default constructor supplies
 * here; adding any other constructor means declaring that one explicitly.
 */
public class MedicineInfo extends RealmObject {
    private String drugId;                  //药品ID
    private String drugCode;                //药品编码
    private String drugName;                //通用名称
    /**
     * Realm's String equalTo is case-sensitive by default, so a search on this code or the
     * five-stroke code below with different letter case needs Case.INSENSITIVE.
     */
    private String drugAB;                  //检索码
    private String drugWB;                  //五笔码
    private String drugSpec;                //药品规格
    private String specCode;                //包装规格编码
    private String specUnit;                //包装单位
    /**
     * This coefficient is text, not a number, so any quantity arithmetic must parse it first.
     * Float.parseFloat throws on a null or non-numeric value, so callers have to handle that case.
     */
    private String specCoef;                //包装系数
    private String minUnit;                 //最小单位
    private String clinicId;                //院区ID
    private String clinicName;              //院区
    /**
     * Because this is a primitive long, the column cannot be null: a row whose stock was never
     * written reads 0, the same as a genuine zero stock.
     */
    private long stockNum;                //库存数
    private String stockUnit;               //库存单位
    private String stockCoef;               //库存系数
    private String pharmCode;               //药库编码
    private String pharmName;               //药库名称
    private String bigItemCode;             //大项编码
    private String bigItemName;             //大项名称
    private String outpatientUnit;          //门诊用法
    /**
     * Like the inpatient and pediatric pairs below, this coefficient is a String, so a caller
     * doing arithmetic with it parses it first.
     */
    private String outpatientCoef;          //门诊用法部数
    private String inpatientUnit;           //住院用法
    private String inpatientCoef;           //住院用法部数
    private String pediatricUnit;           //儿科用法
    private String pediatricCoef;           //儿科用法部数
    /**
     * Every flag in this class is a String, not a boolean, so it can be null and its meaning rests
     * on the exact stored text. Compare with constant.equals(field) or check for null first, since
     * calling equals on a null field throws NullPointerException.
     */
    private String skinTestTg;              //皮试药标志
    private String specialTg;               //特限标志
    private String medicalInsuranceTg;      //医保标志
    private String reimburseTg;             //非基本医疗保险先自费标志
    /**
     * A float keeps about seven significant digits, so 12345.67f is actually stored as
     * 12345.669921875, and summing many prices can drift by cents. As a primitive, an unset price
     * reads 0.0, never null.
     */
    private float retailPrice;            //零售价
    private float tradePrice;             //批发价
    private String manufacturer;            //生产企业
    private String note;                    //注释
    private String classCode;               //分类
    private String classSelfPayTg;          //自费分类
    private String outpatientSelffundedTg;  //门诊自费标志
    private String inpatientSelffundedTg;   //住院是否自费标志
    private String appearageControlTg;      //外观是否管控
    private String medicalInsuranceCode;    //医保编码
    private String controlTg;               //管控分级标志
    private String drugTg;                  //是否药品
    private String dosageFromCode;          //剂型编码
    private String dosageFromName;          //剂型名称
    private String bigClassName;            //大类名称
    private String itemType;                //项目类别
    private String clinicItemType;          //临床项目分类
    private String clinicItemCode;          //临床项目编码
    private String clinicItemName;          //临床项目名称
    /**
     * Same float precision limit as retailPrice, and it also reads 0.0 when never set.
     */
    private float clinicItemPrice;        //临床项目价格
    private String clinicItemgrpTg;         //是否项目组
    private String clinicItemgrpDisplay;    //项目组成员是否显示
    private String mainItemCode;            //主项编码
    private String aliasTg;                 //别名标志
    private String medicalSkillTg;          //诊疗标志
    private String wardBillTg;              //病区核算标志
    private String inpatientMedicationTg;   //住院备药标志?
    private String outpatientMedicationTg;  //门诊备药标志?
    private String bigItemDrugTg;           //大项药品标志
    private String routineOrderTG;          //是否常规录入
    private String orderMngTg;              //是否医嘱管理
    private String nationalEssentialDrugTg; //是否国家基本药
    private String dischargeDrugTg;         //是否出院带药
    /**
     * This is one String column, not a list. If several department codes are packed into it, the
     * caller has to split them, because this class does no parsing.
     */
    private String dptCodes;                //设有科室
    private String areaCode;                //地区

    /**
     * On a managed instance this getter, like every getter here, reads the stored value. It must
     * run on the thread that opened the owning Realm and before that Realm is closed, or Realm
     * throws IllegalStateException.
     */
    public String getDrugId() {
        return drugId;
    }

    /**
     * On a managed instance every setter must run inside a Realm write transaction, or Realm
     * throws IllegalStateException. On an unmanaged copy it only changes the Java field until the
     * object is copied into a Realm.
     */
    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public String getDrugCode() {
        return drugCode;
    }

    public void setDrugCode(String drugCode) {
        this.drugCode = drugCode;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDrugAB() {
        return drugAB;
    }

    public void setDrugAB(String drugAB) {
        this.drugAB = drugAB;
    }

    public String getDrugWB() {
        return drugWB;
    }

    public void setDrugWB(String drugWB) {
        this.drugWB = drugWB;
    }

    public String getDrugSpec() {
        return drugSpec;
    }

    public void setDrugSpec(String drugSpec) {
        this.drugSpec = drugSpec;
    }

    public String getSpecCode() {
        return specCode;
    }

    public void setSpecCode(String specCode) {
        this.specCode = specCode;
    }

    public String getSpecUnit() {
        return specUnit;
    }

    public void setSpecUnit(String specUnit) {
        this.specUnit = specUnit;
    }

    public String getSpecCoef() {
        return specCoef;
    }

    public void setSpecCoef(String specCoef) {
        this.specCoef = specCoef;
    }

    public String getMinUnit() {
        return minUnit;
    }

    public void setMinUnit(String minUnit) {
        this.minUnit = minUnit;
    }

    public String getClinicId() {
        return clinicId;
    }

    public void setClinicId(String clinicId) {
        this.clinicId = clinicId;
    }

    public String getClinicName() {
        return clinicName;
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }

    /**
     * Returns 0 both for empty stock and for a row where stock was never written, since the
     * primitive column has no null.
     */
    public long getStockNum() {
        return stockNum;
    }

    /**
     * No range check is made, so a negative count is stored as given.
     */
    public void setStockNum(long stockNum) {
        this.stockNum = stockNum;
    }

    public String getStockUnit() {
        return stockUnit;
    }

    public void setStockUnit(String stockUnit) {
        this.stockUnit = stockUnit;
    }

    public String getStockCoef() {
        return stockCoef;
    }

    public void setStockCoef(String stockCoef) {
        this.stockCoef = stockCoef;
    }

    public String getPharmCode() {
        return pharmCode;
    }

    public void setPharmCode(String pharmCode) {
        this.pharmCode = pharmCode;
    }

    public String getPharmName() {
        return pharmName;
    }

    public void setPharmName(String pharmName) {
        this.pharmName = pharmName;
    }

    public String getBigItemCode() {
        return bigItemCode;
    }

    public void setBigItemCode(String bigItemCode) {
        this.bigItemCode = bigItemCode;
    }

    public String getBigItemName() {
        return bigItemName;
    }

    public void setBigItemName(String bigItemName) {
        this.bigItemName = bigItemName;
    }

    public String getOutpatientUnit() {
        return outpatientUnit;
    }

    public void setOutpatientUnit(String outpatientUnit) {
        this.outpatientUnit = outpatientUnit;
    }

    public String getOutpatientCoef() {
        return outpatientCoef;
    }

    public void setOutpatientCoef(String outpatientCoef) {
        this.outpatientCoef = outpatientCoef;
    }

    public String getInpatientUnit() {
        return inpatientUnit;
    }

    public void setInpatientUnit(String inpatientUnit) {
        this.inpatientUnit = inpatientUnit;
    }

    public String getInpatientCoef() {
        return inpatientCoef;
    }

    public void setInpatientCoef(String inpatientCoef) {
        this.inpatientCoef = inpatientCoef;
    }

    public String getPediatricUnit() {
        return pediatricUnit;
    }

    public void setPediatricUnit(String pediatricUnit) {
        this.pediatricUnit = pediatricUnit;
    }

    public String getPediatricCoef() {
        return pediatricCoef;
    }

    public void setPediatricCoef(String pediatricCoef) {
        this.pediatricCoef = pediatricCoef;
    }

    public String getSkinTestTg() {
        return skinTestTg;
    }

    public void setSkinTestTg(String skinTestTg) {
        this.skinTestTg = skinTestTg;
    }

    public String getSpecialTg() {
        return specialTg;
    }

    public void setSpecialTg(String specialTg) {
        this.specialTg = specialTg;
    }

    public String getMedicalInsuranceTg() {
        return medicalInsuranceTg;
    }

    public void setMedicalInsuranceTg(String medicalInsuranceTg) {
        this.medicalInsuranceTg = medicalInsuranceTg;
    }

    public String getReimburseTg() {
        return reimburseTg;
    }

    public void setReimburseTg(String reimburseTg) {
        this.reimburseTg = reimburseTg;
    }

    public float getRetailPrice() {
        return retailPrice;
    }

    /**
     * Accepts any float, including negative values and NaN, without validation.
     */
    public void setRetailPrice(float retailPrice) {
        this.retailPrice = retailPrice;
    }

    public float getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(float tradePrice) {
        this.tradePrice = tradePrice;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassSelfPayTg() {
        return classSelfPayTg;
    }

    public void setClassSelfPayTg(String classSelfPayTg) {
        this.classSelfPayTg = classSelfPayTg;
    }

    public String getOutpatientSelffundedTg() {
        return outpatientSelffundedTg;
    }

    public void setOutpatientSelffundedTg(String outpatientSelffundedTg) {
        this.outpatientSelffundedTg = outpatientSelffundedTg;
    }

    public String getInpatientSelffundedTg() {
        return inpatientSelffundedTg;
    }

    public void setInpatientSelffundedTg(String inpatientSelffundedTg) {
        this.inpatientSelffundedTg = inpatientSelffundedTg;
    }

    public String getAppearageControlTg() {
        return appearageControlTg;
    }

    public void setAppearageControlTg(String appearageControlTg) {
        this.appearageControlTg = appearageControlTg;
    }

    public String getMedicalInsuranceCode() {
        return medicalInsuranceCode;
    }

    public void setMedicalInsuranceCode(String medicalInsuranceCode) {
        this.medicalInsuranceCode = medicalInsuranceCode;
    }

    public String getControlTg() {
        return controlTg;
    }

    public void setControlTg(String controlTg) {
        this.controlTg = controlTg;
    }

    public String getDrugTg() {
        return drugTg;
    }

    public void setDrugTg(String drugTg) {
        this.drugTg = drugTg;
    }

    /**
     * Realm queries name columns by field name, so a string-based query must spell this one
     * dosageFromCode exactly.
     */
    public String getDosageFromCode() {
        return dosageFromCode;
    }

    public void setDosageFromCode(String dosageFromCode) {
        this.dosageFromCode = dosageFromCode;
    }

    public String getDosageFromName() {
        return dosageFromName;
    }

    public void setDosageFromName(String dosageFromName) {
        this.dosageFromName = dosageFromName;
    }

    public String getBigClassName() {
        return bigClassName;
    }

    public void setBigClassName(String bigClassName) {
        this.bigClassName = bigClassName;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getClinicItemType() {
        return clinicItemType;
    }

    public void setClinicItemType(String clinicItemType) {
        this.clinicItemType = clinicItemType;
    }

    public String getClinicItemCode() {
        return clinicItemCode;
    }

    public void setClinicItemCode(String clinicItemCode) {
        this.clinicItemCode = clinicItemCode;
    }

    public String getClinicItemName() {
        return clinicItemName;
    }

    public void setClinicItemName(String clinicItemName) {
        this.clinicItemName = clinicItemName;
    }

    public float getClinicItemPrice() {
        return clinicItemPrice;
    }

    /**
     * Like the other price setters, this stores the float unchecked, and the float precision limit
     * applies to what is kept.
     */
    public void setClinicItemPrice(float clinicItemPrice) {
        this.clinicItemPrice = clinicItemPrice;
    }

    public String getClinicItemgrpTg() {
        return clinicItemgrpTg;
    }

    public void setClinicItemgrpTg(String clinicItemgrpTg) {
        this.clinicItemgrpTg = clinicItemgrpTg;
    }

    public String getClinicItemgrpDisplay() {
        return clinicItemgrpDisplay;
    }

    public void setClinicItemgrpDisplay(String clinicItemgrpDisplay) {
        this.clinicItemgrpDisplay = clinicItemgrpDisplay;
    }

    public String getMainItemCode() {
        return mainItemCode;
    }

    public void setMainItemCode(String mainItemCode) {
        this.mainItemCode = mainItemCode;
    }

    public String getAliasTg() {
        return aliasTg;
    }

    public void setAliasTg(String aliasTg) {
        this.aliasTg = aliasTg;
    }

    public String getMedicalSkillTg() {
        return medicalSkillTg;
    }

    public void setMedicalSkillTg(String medicalSkillTg) {
        this.medicalSkillTg = medicalSkillTg;
    }

    public String getWardBillTg() {
        return wardBillTg;
    }

    public void setWardBillTg(String wardBillTg) {
        this.wardBillTg = wardBillTg;
    }

    public String getInpatientMedicationTg() {
        return inpatientMedicationTg;
    }

    public void setInpatientMedicationTg(String inpatientMedicationTg) {
        this.inpatientMedicationTg = inpatientMedicationTg;
    }

    public String getOutpatientMedicationTg() {
        return outpatientMedicationTg;
    }

    public void setOutpatientMedicationTg(String outpatientMedicationTg) {
        this.outpatientMedicationTg = outpatientMedicationTg;
    }

    public String getBigItemDrugTg() {
        return bigItemDrugTg;
    }

    public void setBigItemDrugTg(String bigItemDrugTg) {
        this.bigItemDrugTg = bigItemDrugTg;
    }

    /**
     * This pair keeps the uppercase TG suffix of its field, unlike the Tg of the other flags. A
     * string-based Realm query must use routineOrderTG exactly, since Realm rejects an unknown
     * field name with IllegalArgumentException.
     */
    public String getRoutineOrderTG() {
        return routineOrderTG;
    }

    public void setRoutineOrderTG(String routineOrderTG) {
        this.routineOrderTG = routineOrderTG;
    }

    public String getOrderMngTg() {
        return orderMngTg;
    }

    public void setOrderMngTg(String orderMngTg) {
        this.orderMngTg = orderMngTg;
    }

    public String getNationalEssentialDrugTg() {
        return nationalEssentialDrugTg;
    }

    public void setNationalEssentialDrugTg(String nationalEssentialDrugTg) {
        this.nationalEssentialDrugTg = nationalEssentialDrugTg;
    }

    public String getDischargeDrugTg() {
        return dischargeDrugTg;
    }

    public void setDischargeDrugTg(String dischargeDrugTg) {
        this.dischargeDrugTg = dischargeDrugTg;
    }

    /**
     * Returns the whole stored string unchanged, so any check for a single department has to split
     * or search it outside this class.
     */
    public String getDptCodes() {
        return dptCodes;
    }

    public void setDptCodes(String dptCodes) {
        this.dptCodes = dptCodes;
    }

    public String getAreaCode() {
        return areaCode;
    }

    /**
     * Like every setter here, this does no trimming or normalising, so later queries must match
     * exactly the text that was set.
     */
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

}
