/*
 * Holds one drug or clinic item record as a Realm-persisted object, with each field read and
 * written through its own getter and setter. Realm stores every non-static field as a column, so
 * adding, renaming or retyping a field changes the schema and needs a migration or a schema
 * version change in the Realm configuration. Most fields are Strings, including the coefficients
 * and the flag fields ending in Tg, and the class never parses or validates them, so callers
 * decide what each string means. The four numeric fields are primitives and read back as zero
 * rather than null when never set.
 */
package com.iflytek.medicalassistant.domain;

import io.realm.RealmObject;

/**
 * Extending RealmObject lets Realm generate a proxy subclass whose accessors read and write the
 * database directly once an instance is managed; an instance built with new stays a plain
 * unmanaged object until it is copied into a Realm. No field carries a primary key annotation, so
 * Realm enforces no uniqueness on drugId or any other column, and copyToRealmOrUpdate, which
 * requires a primary key, cannot be used to upsert these records.
 */
public class MedicineInfo extends RealmObject {

    /**
     * medicalInsurance is a separate column from medicalInsuranceTg and medicalInsuranceCode
     * below; the class does not link the three, so keeping them consistent is up to whoever sets
     * them.
     */
    private String medicalInsurance;//医保

    /**
     * Nothing here enforces uniqueness of drugId, so two stored records may share the same id and
     * a query on it can return several rows.
     */
    private String drugId;//药品id

    private String drugCode;//vop编码

    private String drugName;//中文名

    private String drugAB;//英文名缩写

    private String drugWB;//外文名

    private String drugSpec;//规格

    private String specCode;//规格包装码串

    private String specUnit;//规格包装单位

    /**
     * Stored as text rather than a number; a caller that needs it in arithmetic must parse it, and
     * parsing can fail on null or non-numeric content, which this class never rejects.
     */
    private String specCoef;//规格包装系数

    private String minUnit;//最小单位

    private String clinicId;//诊疗项目代码

    private String clinicName;//名称

    /**
     * A primitive long, so an unset value reads as 0 instead of null, and a caller cannot tell a
     * value that was never supplied from a real zero.
     */
    private long stockNum;//默认出库数量

    private String stockUnit;//默认出库单位

    /**
     * Like the other coefficients, a String that this class neither parses nor checks against
     * stockUnit.
     */
    private String stockCoef;//默认领药系数

    private String pharmCode;//处方代码

    private String pharmName;//处方名称

    private String bigItemCode;//大项代码

    private String bigItemName;//大项名称

    private String outpatientUnit;//默认门诊用量单位

    private String outpatientCoef;//默认门诊领药系数

    private String inpatientUnit;//默认住院单位

    private String inpatientCoef;//默认住院系数

    private String pediatricUnit;//默认儿科单位

    private String pediatricCoef;//默认儿科系数

    /**
     * The Tg fields from here on are plain strings whose allowed values this class does not fix,
     * so any comparison a caller makes must match the exact stored text, including case.
     */
    private String skinTestTg;//是否皮试

    private String specialTg;//是否贵重特殊

    private String medicalInsuranceTg;//是否医保内

    private String reimburseTg;//报销标志

    /**
     * retailPrice and tradePrice are primitive floats, so an unset price reads as 0.0f; the class
     * keeps the two independent and derives neither from the other.
     */
    private float retailPrice;//零售价格

    private float tradePrice;//供货价格

    private String manufacturer;//生产商

    private String note;//备注

    private String classCode;//分类代码

    private String classSelfPayTg;//是否自费

    private String outpatientSelffundedTg;//是否门诊自费项目

    private String inpatientSelffundedTg;//是否住院自费项目

    private String appearageControlTg;

    private String medicalInsuranceCode;//医保代码

    private String controlTg;

    private String drugTg;

    /**
     * Realm queries refer to this column by the field name dosageFromCode exactly as declared.
     */
    private String dosageFromCode;//剂型代码

    private String dosageFromName;//剂型名称

    private String bigClassName;//大类名称

    private String itemType;//分类项目标识

    private String clinicItemType;//自身项目标识

    private String clinicItemCode;//自身项目代码

    private String clinicItemName;//自身项目名称

    /**
     * Like the other prices, a primitive float that defaults to 0.0f and has no link to
     * retailPrice or tradePrice.
     */
    private float clinicItemPrice;//自身项目单价

    private String clinicItemgrpTg;//是否组套

    private String clinicItemgrpDisplay;

    /**
     * Stored as free text; the class does not link it to the clinicItemCode of another record, so
     * finding the group's main item takes a separate query.
     */
    private String mainItemCode;//组套主项编码

    private String aliasTg;

    private String medicalSkillTg;//是否医技项目

    private String wardBillTg;//是否病房账单项目

    private String inpatientMedicationTg;//是否住院专用标志

    private String outpatientMedicationTg;//是否门诊专用标志

    private String bigItemDrugTg;//大项药品关系标志

    private String routineOrderTG;//是否常规医嘱

    private String orderMngTg;//是否重点医嘱管理

    private String nationalEssentialDrugTg;//是否国家基本药物标识

    private String dischargeDrugTg;//是否出院带药标识

    /**
     * However many departments apply, they share this one String column; the class defines no
     * separator, so any split or contains-style query depends on the format the data arrives in.
     */
    private String dptCodes;//所属科室代码

    /**
     * A single string with no relation to another Realm object.
     */
    private String areaCode;//所属院区代码

    /**
     * On a managed instance a getter reads the current stored value through the Realm proxy, so
     * the instance must be used on the thread that owns its Realm and only while that Realm is
     * open; on an unmanaged instance it just returns the field.
     */
    public String getMedicalInsurance() {
        return medicalInsurance;
    }

    /**
     * On a managed instance every setter writes to the database and must run inside a write
     * transaction, or Realm throws an IllegalStateException; on an unmanaged instance it only sets
     * the field until the object is copied in.
     */
    public void setMedicalInsurance(String medicalInsurance) {
        this.medicalInsurance = medicalInsurance;
    }

    public String getDrugId() {
        return drugId;
    }

    /**
     * A value already used by another record is accepted without complaint, because the class
     * declares no primary key.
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

    public long getStockNum() {
        return stockNum;
    }

    /**
     * Accepts any long, negatives included; no range check is made on the quantity.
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

    /**
     * Stores the text as given, null included, because the String column is nullable and nothing
     * trims or validates it.
     */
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

    /**
     * Returns 0.0f both for a price of zero and for a record whose price was never set.
     */
    public float getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(float retailPrice) {
        this.retailPrice = retailPrice;
    }

    public float getTradePrice() {
        return tradePrice;
    }

    /**
     * Accepts any float, including negative values, with no check.
     */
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

    /**
     * Follows the same zero-default rule as the other price getters.
     */
    public float getClinicItemPrice() {
        return clinicItemPrice;
    }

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
     * The accessor names use the upper-case TG of the field, and Realm's column name follows the
     * field, so a query string must spell it routineOrderTG.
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
     * Returns the whole stored string unchanged; any splitting into separate department codes
     * happens outside this class.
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
     * Like every other setter, this needs an open write transaction when the instance is managed.
     */
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

}
