/*
 * Holds one inpatient admission as a Realm model keyed by hosId. Nearly every value is a String,
 * plus two primitive booleans. Every public getter and setter forwards to the realmGet$ or
 * realmSet$ method of the same field from PatientInfoRealmProxyInterface, and on a plain instance
 * those methods just read or write the field. A subclass implementing RealmObjectProxy can
 * override them so that access goes to the stored row instead. The constructor prepares such a
 * proxy, then writes the "0" defaults for beAttented and bedBeAttented, and toString reads through
 * the same accessors.
 */
package com.iflytek.medicalassistant.domain;

import io.realm.PatientInfoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * 患者信息
 */
public class PatientInfo extends RealmObject implements Serializable, PatientInfoRealmProxyInterface {

    /**
     * Realm keeps at most one row per hosId. Saving with an insert-or-update call and an existing
     * hosId therefore replaces that row rather than adding a second one. Realm does not allow the
     * primary key of a managed object to change, so set it before the object is stored.
     */
    @PrimaryKey
    private String hosId;//住院标识

    /**
     * Only hosId is the key, so Realm enforces no uniqueness here and two records may carry the
     * same hosNum.
     */
    private String hosNum;//住院号

    /**
     * Has no annotation, so several rows, for example separate admissions, can share one patId
     * without any constraint being broken.
     */
    private String patId;//患者标识

    private String patName;//患者姓名

    private String patSex;//性别
    /**
     * The count, bed, codes and dates in this block are stored as text, and nothing in this class
     * parses or checks their format. Compared as text, dates only order correctly when every value
     * uses the same fixed-width layout.
     */
    private String hosCount;//就诊次数
    private String hosBedNum;//床位
    private String nurUnitCode;//病区代码
    private String nurUnitName;//病区名称
    private String nurLevelCode;//护理级别代码
    private String nurLevelName;//护理级别名称
    private String patHosDateIn;//入院时间
    /**
     * Free text; this class enforces no set of allowed values.
     */
    private String patState;//在院
    private String patHosDateOut;//出院时间
    private String patHosCheck;//出院带检
    /**
     * Set independently of patHosCheck; writing one leaves the other as it was.
     */
    private String patHosCheckDesc;
    private String diagnosis;//主要诊断
    private String clinicDiagnosis;//临床诊断名称
    private String clinicDiagnosisCode;//临床诊断代码
    private String feeType;//费用类别
    private String hisDoc;//HIS主治医师
    private String mainDoc;//主治医生姓名
    private String patHosWay;//入院途径
    private String dept;//科室
    private String deptName;//科室名称
    private String opTime;//手术时间
    private String opType;//手术类别
    private String opAccept;//自付比例
    /**
     * The constructor writes "0" here, so a freshly built instance reads "0" rather than null
     * until setBeAttented replaces it.
     */
    private String beAttented;//是否关注
    /**
     * Gets the same "0" default as beAttented, but it is a separate value and updating one never
     * touches the other. toString does not print it.
     */
    private String bedBeAttented;

    /**
     * A plain field separate from the hosId primary key; nothing here keeps the two in step.
     */
    private String id;//id
    /**
     * birth and patBirth are two independent fields, and setting one never fills the other.
     * Readers must use whichever one their data source populates.
     */
    private String birth;//出生日期
    /**
     * Stored as text and never derived from birth or patBirth; it holds whatever was last set.
     */
    private String age;//年龄
    private String addr;//籍贯
    private String country;//国籍
    private String nation;//民族
    private String uid;//身份证号码
    private String bloodType;//血型
    private String profession;//职业
    private String patPhone;//联系电话
    private String workPlace;//工作单位
    private String contactAddr;//联系人地址
    private String contactPhone;//联系人电话
    private String contactName;//联系人姓名
    private String contactRel;//联系人关系
    private String bingAnHao;
    /**
     * The upper-case name is kept exactly in getOPTG, realmGet$OPTG and realmSet$OPTG. Realm takes
     * column names from field names, so renaming it changes the stored schema as well as the
     * accessor names.
     */
    private String OPTG;
    private String hosFlag;
    private String patBirth;//出生日期2
    /**
     * A String rather than a boolean, so callers test it by comparing text.
     */
    private String isNewIn;//是否是今日新入
    /**
     * The capitalised name is mirrored in getMainDocId, realmGet$MainDocId and realmSet$MainDocId.
     * Like OPTG, renaming it also renames the Realm column.
     */
    private String MainDocId;//主治医生ID
    /**
     * Independent of dept and deptName; each of the three is set on its own and none is derived
     * from another.
     */
    private String dptName;//分诊科室名称

    private String clinicalPathWay;//临床路径名称

    /**
     * A primitive boolean, so it reads false until set and, unlike the String fields, can never be
     * null.
     */
    private boolean haveHistory;

    /**
     * toString does not print it.
     */
    private String memoTG;

    /**
     * Defaults to false. The bean accessors are isFromCollect and setFromCollect, which give the
     * property name fromCollect, while the Realm accessors keep the field name isFromCollect.
     */
    private boolean isFromCollect; //是否是在收藏列表中

    private String historyFlag;//病历状态标记

    /**
     * roleConfiguration is printed by toString and collectionTime is not; both are plain text.
     */
    private String roleConfiguration;
    private String collectionTime;
    /**
     * Reads every value through realmGet$ rather than the fields, so an overriding subclass prints
     * its stored values. Ten fields are not printed: bedBeAttented, patBirth, MainDocId, dptName,
     * clinicalPathWay, haveHistory, memoTG, isFromCollect, historyFlag and collectionTime. A field
     * only appears in the output if it gets its own line here.
     */
    @Override
    public String toString() {
        // A null value prints as the word null inside the quotes, for example hosId='null',
        // because string concatenation turns a null reference into that text.
        return "PatientInfo{" +
                "hosId='" + realmGet$hosId() + '\'' +
                ", hosNum='" + realmGet$hosNum() + '\'' +
                ", patId='" + realmGet$patId() + '\'' +
                ", patName='" + realmGet$patName() + '\'' +
                ", patSex='" + realmGet$patSex() + '\'' +
                ", hosCount='" + realmGet$hosCount() + '\'' +
                ", hosBedNum='" + realmGet$hosBedNum() + '\'' +
                ", nurUnitCode='" + realmGet$nurUnitCode() + '\'' +
                ", nurUnitName='" + realmGet$nurUnitName() + '\'' +
                ", nurLevelCode='" + realmGet$nurLevelCode() + '\'' +
                ", nurLevelName='" + realmGet$nurLevelName() + '\'' +
                ", patHosDateIn='" + realmGet$patHosDateIn() + '\'' +
                ", patState='" + realmGet$patState() + '\'' +
                ", patHosDateOut='" + realmGet$patHosDateOut() + '\'' +
                ", patHosCheck='" + realmGet$patHosCheck() + '\'' +
                ", patHosCheckDesc='" + realmGet$patHosCheckDesc() + '\'' +
                ", diagnosis='" + realmGet$diagnosis() + '\'' +
                ", clinicDiagnosis='" + realmGet$clinicDiagnosis() + '\'' +
                ", clinicDiagnosisCode='" + realmGet$clinicDiagnosisCode() + '\'' +
                ", feeType='" + realmGet$feeType() + '\'' +
                ", hisDoc='" + realmGet$hisDoc() + '\'' +
                ", mainDoc='" + realmGet$mainDoc() + '\'' +
                ", patHosWay='" + realmGet$patHosWay() + '\'' +
                ", dept='" + realmGet$dept() + '\'' +
                ", deptName='" + realmGet$deptName() + '\'' +
                ", opTime='" + realmGet$opTime() + '\'' +
                ", opType='" + realmGet$opType() + '\'' +
                ", opAccept='" + realmGet$opAccept() + '\'' +
                ", beAttented='" + realmGet$beAttented() + '\'' +
                ", id='" + realmGet$id() + '\'' +
                ", birth='" + realmGet$birth() + '\'' +
                ", age='" + realmGet$age() + '\'' +
                ", addr='" + realmGet$addr() + '\'' +
                ", country='" + realmGet$country() + '\'' +
                ", nation='" + realmGet$nation() + '\'' +
                ", uid='" + realmGet$uid() + '\'' +
                ", bloodType='" + realmGet$bloodType() + '\'' +
                ", profession='" + realmGet$profession() + '\'' +
                ", patPhone='" + realmGet$patPhone() + '\'' +
                ", workPlace='" + realmGet$workPlace() + '\'' +
                ", contactAddr='" + realmGet$contactAddr() + '\'' +
                ", contactPhone='" + realmGet$contactPhone() + '\'' +
                ", contactName='" + realmGet$contactName() + '\'' +
                ", contactRel='" + realmGet$contactRel() + '\'' +
                ", bingAnHao='" + realmGet$bingAnHao() + '\'' +
                ", OPTG='" + realmGet$OPTG() + '\'' +
                ", hosFlag='" + realmGet$hosFlag() + '\'' +
                ", isNewIn='" + realmGet$isNewIn() + '\'' +
                ", roleConfiguration='" + realmGet$roleConfiguration() + '\'' +
                '}';
    }

    /**
     * Realm creates objects through a public no-argument constructor, so both plain instances and
     * proxies pass through here and receive the defaults below.
     */
    public PatientInfo() {
        // Only a proxy subclass implements RealmObjectProxy. For it, the object context is
        // injected first so that its state exists before the realmSet$ calls below run through its
        // overriding setters. A plain instance skips this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The defaults go through realmSet$ rather than direct assignment, so a proxy receives
        // them through its own setter; on a plain instance this simply stores "0".
        realmSet$beAttented("0");
        realmSet$bedBeAttented("0");
    }

    /**
     * The bean property keeps the capital M of the field, and both accessors forward to the
     * interface methods with the same spelling.
     */
    public String getMainDocId() {
        return realmGet$MainDocId();
    }

    public void setMainDocId(String mainDocId) {
        realmSet$MainDocId(mainDocId);
    }



    /**
     * The is prefix makes the bean property haveHistory; the value is false until
     * setHaveHistory(true) is called.
     */
    public boolean isHaveHistory() {
        return realmGet$haveHistory();
    }

    public void setHaveHistory(boolean haveHistory) {
        realmSet$haveHistory(haveHistory);
    }

    public String getMemoTG() {
        return realmGet$memoTG();
    }

    public void setMemoTG(String memoTG) {
        realmSet$memoTG(memoTG);
    }


    /**
     * Property-based code sees this pair as fromCollect, not as isFromCollect.
     */
    public boolean isFromCollect() {
        return realmGet$isFromCollect();
    }

    public void setFromCollect(boolean fromCollect) {
        realmSet$isFromCollect(fromCollect);
    }

    public String getHistoryFlag() {
        return realmGet$historyFlag();
    }

    public void setHistoryFlag(String historyFlag) {
        realmSet$historyFlag(historyFlag);
    }

    /**
     * Returns "0" after construction unless setBedBeAttented has changed it.
     */
    public String getBedBeAttented() {
        return realmGet$bedBeAttented();
    }

    public void setBedBeAttented(String bedBeAttented) {
        realmSet$bedBeAttented(bedBeAttented);
    }



    public String getBingAnHao() {
        return realmGet$bingAnHao();
    }

    public void setBingAnHao(String bingAnHao) {
        realmSet$bingAnHao(bingAnHao);
    }

    /**
     * No default is set for the key, so this returns null on an instance built with the
     * constructor alone.
     */
    public String getHosId() {
        return realmGet$hosId();
    }

    /**
     * Assigning a hosId that already exists and then saving with an insert-or-update overwrites
     * every column of that row with this object's values, nulls included.
     */
    public void setHosId(String hosId) {
        realmSet$hosId(hosId);
    }

    public String getHosNum() {
        return realmGet$hosNum();
    }

    public void setHosNum(String hosNum) {
        realmSet$hosNum(hosNum);
    }

    public String getPatId() {
        return realmGet$patId();
    }

    public void setPatId(String patId) {
        realmSet$patId(patId);
    }

    public String getPatName() {
        return realmGet$patName();
    }

    public void setPatName(String patName) {
        realmSet$patName(patName);
    }

    public String getPatSex() {
        return realmGet$patSex();
    }

    public void setPatSex(String patSex) {
        realmSet$patSex(patSex);
    }

    public String getHosCount() {
        return realmGet$hosCount();
    }

    public void setHosCount(String hosCount) {
        realmSet$hosCount(hosCount);
    }

    public String getHosBedNum() {
        return realmGet$hosBedNum();
    }

    public void setHosBedNum(String hosBedNum) {
        realmSet$hosBedNum(hosBedNum);
    }

    public String getNurUnitCode() {
        return realmGet$nurUnitCode();
    }

    public void setNurUnitCode(String nurUnitCode) {
        realmSet$nurUnitCode(nurUnitCode);
    }

    public String getNurUnitName() {
        return realmGet$nurUnitName();
    }

    public void setNurUnitName(String nurUnitName) {
        realmSet$nurUnitName(nurUnitName);
    }

    public String getNurLevelCode() {
        return realmGet$nurLevelCode();
    }

    public void setNurLevelCode(String nurLevelCode) {
        realmSet$nurLevelCode(nurLevelCode);
    }

    public String getNurLevelName() {
        return realmGet$nurLevelName();
    }

    public void setNurLevelName(String nurLevelName) {
        realmSet$nurLevelName(nurLevelName);
    }

    public String getPatHosDateIn() {
        return realmGet$patHosDateIn();
    }

    public void setPatHosDateIn(String patHosDateIn) {
        realmSet$patHosDateIn(patHosDateIn);
    }

    public String getPatState() {
        return realmGet$patState();
    }

    public void setPatState(String patState) {
        realmSet$patState(patState);
    }

    public String getPatHosDateOut() {
        return realmGet$patHosDateOut();
    }

    public void setPatHosDateOut(String patHosDateOut) {
        realmSet$patHosDateOut(patHosDateOut);
    }

    public String getPatHosCheck() {
        return realmGet$patHosCheck();
    }

    public void setPatHosCheck(String patHosCheck) {
        realmSet$patHosCheck(patHosCheck);
    }

    public String getPatHosCheckDesc() {
        return realmGet$patHosCheckDesc();
    }

    public void setPatHosCheckDesc(String patHosCheckDesc) {
        realmSet$patHosCheckDesc(patHosCheckDesc);
    }

    /**
     * The diagnosis name and its code are separate fields. Setting one does not look up or change
     * the other, so set both together to keep them matched.
     */
    public String getClinicDiagnosis() {
        return realmGet$clinicDiagnosis();
    }

    public String getClinicDiagnosisCode() {
        return realmGet$clinicDiagnosisCode();
    }

    public void setClinicDiagnosis(String clinicDiagnosis) {
        realmSet$clinicDiagnosis(clinicDiagnosis);
    }

    public void setClinicDiagnosisCode(String clinicDiagnosisCode) {
        realmSet$clinicDiagnosisCode(clinicDiagnosisCode);
    }


    public String getFeeType() {
        return realmGet$feeType();
    }

    public void setFeeType(String feeType) {
        realmSet$feeType(feeType);
    }

    public String getHisDoc() {
        return realmGet$hisDoc();
    }

    public void setHisDoc(String hisDoc) {
        realmSet$hisDoc(hisDoc);
    }

    public String getMainDoc() {
        return realmGet$mainDoc();
    }

    public void setMainDoc(String mainDoc) {
        realmSet$mainDoc(mainDoc);
    }

    public String getPatHosWay() {
        return realmGet$patHosWay();
    }

    public void setPatHosWay(String patHosWay) {
        realmSet$patHosWay(patHosWay);
    }

    public String getDept() {
        return realmGet$dept();
    }

    public void setDept(String dept) {
        realmSet$dept(dept);
    }

    public String getDeptName() {
        return realmGet$deptName();
    }

    public void setDeptName(String deptName) {
        realmSet$deptName(deptName);
    }

    public String getOpTime() {
        return realmGet$opTime();
    }

    public void setOpTime(String opTime) {
        realmSet$opTime(opTime);
    }

    public String getOpType() {
        return realmGet$opType();
    }

    public void setOpType(String opType) {
        realmSet$opType(opType);
    }

    public String getOpAccept() {
        return realmGet$opAccept();
    }

    public void setOpAccept(String opAccept) {
        realmSet$opAccept(opAccept);
    }

    /**
     * Reads "0" on a new instance until setBeAttented is called.
     */
    public String getBeAttented() {
        return realmGet$beAttented();
    }

    public void setBeAttented(String beAttented) {
        realmSet$beAttented(beAttented);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    /**
     * Returns only birth; an empty value here does not fall back to patBirth.
     */
    public String getBirth() {
        return realmGet$birth();
    }

    public void setBirth(String birth) {
        realmSet$birth(birth);
    }

    public String getAddr() {
        return realmGet$addr();
    }

    public void setAddr(String addr) {
        realmSet$addr(addr);
    }

    public String getCountry() {
        return realmGet$country();
    }

    public void setCountry(String country) {
        realmSet$country(country);
    }

    public String getNation() {
        return realmGet$nation();
    }

    public void setNation(String nation) {
        realmSet$nation(nation);
    }

    public String getUid() {
        return realmGet$uid();
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public String getBloodType() {
        return realmGet$bloodType();
    }

    public void setBloodType(String bloodType) {
        realmSet$bloodType(bloodType);
    }

    public String getProfession() {
        return realmGet$profession();
    }

    public void setProfession(String profession) {
        realmSet$profession(profession);
    }

    public String getPatPhone() {
        return realmGet$patPhone();
    }

    public void setPatPhone(String patPhone) {
        realmSet$patPhone(patPhone);
    }

    public String getWorkPlace() {
        return realmGet$workPlace();
    }

    public void setWorkPlace(String workPlace) {
        realmSet$workPlace(workPlace);
    }

    public String getContactAddr() {
        return realmGet$contactAddr();
    }

    public void setContactAddr(String contactAddr) {
        realmSet$contactAddr(contactAddr);
    }

    public String getContactPhone() {
        return realmGet$contactPhone();
    }

    public void setContactPhone(String contactPhone) {
        realmSet$contactPhone(contactPhone);
    }

    public String getContactName() {
        return realmGet$contactName();
    }

    public void setContactName(String contactName) {
        realmSet$contactName(contactName);
    }

    public String getContactRel() {
        return realmGet$contactRel();
    }

    public void setContactRel(String contactRel) {
        realmSet$contactRel(contactRel);
    }


    public String getDiagnosis() {
        return realmGet$diagnosis();
    }

    public void setDiagnosis(String diagnosis) {
        realmSet$diagnosis(diagnosis);
    }

    /**
     * Returns the stored text unchanged; this class never computes an age from a birth date.
     */
    public String getAge() {
        return realmGet$age();
    }

    public void setAge(String age) {
        realmSet$age(age);
    }

    public String getOPTG() {
        return realmGet$OPTG();
    }

    public void setOPTG(String OPTG) {
        realmSet$OPTG(OPTG);
    }

    public String getHosFlag() {
        return realmGet$hosFlag();
    }

    public void setHosFlag(String hosFlag) {
        realmSet$hosFlag(hosFlag);
    }

    /**
     * Named getIsNewIn because the field is a String that already starts with is, not a boolean.
     */
    public String getIsNewIn() {
        return realmGet$isNewIn();
    }

    public void setIsNewIn(String isNewIn) {
        realmSet$isNewIn(isNewIn);
    }

    public String getRoleConfiguration() {
        return realmGet$roleConfiguration();
    }

    public void setRoleConfiguration(String roleConfiguration) {
        realmSet$roleConfiguration(roleConfiguration);
    }

    /**
     * toString omits this value, so log it explicitly if it is needed.
     */
    public String getCollectionTime() {
        return realmGet$collectionTime();
    }

    public void setCollectionTime(String collectionTime) {
        realmSet$collectionTime(collectionTime);
    }

    /**
     * Independent of getBirth; the two can hold different values for the same record.
     */
    public String getPatBirth() {
        return realmGet$patBirth();
    }

    public void setPatBirth(String patBirth) {
        realmSet$patBirth(patBirth);
    }

    /**
     * Returns only dptName, with no fallback to deptName or dept when it is null.
     */
    public String getDptName() {
        return realmGet$dptName();
    }

    public void setDptName(String dptName) {
        realmSet$dptName(dptName);
    }

    /**
     * Plain text, and not part of toString.
     */
    public String getClinicalPathWay() {
        return realmGet$clinicalPathWay();
    }

    public void setClinicalPathWay(String clinicalPathWay) {
        realmSet$clinicalPathWay(clinicalPathWay);
    }


    /**
     * Each realmGet$ returns its field directly and is the single read path used by the bean
     * getters and toString. The methods are ordered by field name, upper-case names first, and
     * each is named realmGet$ plus the exact field spelling, so MainDocId gives
     * realmGet$MainDocId.
     */
    @Override
    public String realmGet$MainDocId() {
        return MainDocId;
    }

    @Override
    public String realmGet$OPTG() {
        return OPTG;
    }

    @Override
    public String realmGet$addr() {
        return addr;
    }

    @Override
    public String realmGet$age() {
        return age;
    }

    @Override
    public String realmGet$beAttented() {
        return beAttented;
    }

    @Override
    public String realmGet$bedBeAttented() {
        return bedBeAttented;
    }

    @Override
    public String realmGet$bingAnHao() {
        return bingAnHao;
    }

    @Override
    public String realmGet$birth() {
        return birth;
    }

    @Override
    public String realmGet$bloodType() {
        return bloodType;
    }

    @Override
    public String realmGet$clinicDiagnosis() {
        return clinicDiagnosis;
    }

    @Override
    public String realmGet$clinicDiagnosisCode() {
        return clinicDiagnosisCode;
    }

    @Override
    public String realmGet$clinicalPathWay() {
        return clinicalPathWay;
    }

    @Override
    public String realmGet$collectionTime() {
        return collectionTime;
    }

    @Override
    public String realmGet$contactAddr() {
        return contactAddr;
    }

    @Override
    public String realmGet$contactName() {
        return contactName;
    }

    @Override
    public String realmGet$contactPhone() {
        return contactPhone;
    }

    @Override
    public String realmGet$contactRel() {
        return contactRel;
    }

    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public String realmGet$dept() {
        return dept;
    }

    @Override
    public String realmGet$deptName() {
        return deptName;
    }

    @Override
    public String realmGet$diagnosis() {
        return diagnosis;
    }

    @Override
    public String realmGet$dptName() {
        return dptName;
    }

    @Override
    public String realmGet$feeType() {
        return feeType;
    }

    /**
     * Returns a primitive, so an unset value reads false, never null.
     */
    @Override
    public boolean realmGet$haveHistory() {
        return haveHistory;
    }

    @Override
    public String realmGet$hisDoc() {
        return hisDoc;
    }

    @Override
    public String realmGet$historyFlag() {
        return historyFlag;
    }

    @Override
    public String realmGet$hosBedNum() {
        return hosBedNum;
    }

    @Override
    public String realmGet$hosCount() {
        return hosCount;
    }

    @Override
    public String realmGet$hosFlag() {
        return hosFlag;
    }

    /**
     * Supplies the primary key to getHosId and to the first entry of toString.
     */
    @Override
    public String realmGet$hosId() {
        return hosId;
    }

    @Override
    public String realmGet$hosNum() {
        return hosNum;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    /**
     * Read by isFromCollect(); returns false until a setter stores true.
     */
    @Override
    public boolean realmGet$isFromCollect() {
        return isFromCollect;
    }

    @Override
    public String realmGet$isNewIn() {
        return isNewIn;
    }

    @Override
    public String realmGet$mainDoc() {
        return mainDoc;
    }

    @Override
    public String realmGet$memoTG() {
        return memoTG;
    }

    @Override
    public String realmGet$nation() {
        return nation;
    }

    @Override
    public String realmGet$nurLevelCode() {
        return nurLevelCode;
    }

    @Override
    public String realmGet$nurLevelName() {
        return nurLevelName;
    }

    @Override
    public String realmGet$nurUnitCode() {
        return nurUnitCode;
    }

    @Override
    public String realmGet$nurUnitName() {
        return nurUnitName;
    }

    @Override
    public String realmGet$opAccept() {
        return opAccept;
    }

    @Override
    public String realmGet$opTime() {
        return opTime;
    }

    @Override
    public String realmGet$opType() {
        return opType;
    }

    /**
     * Reached only through getPatBirth, since toString does not read this field.
     */
    @Override
    public String realmGet$patBirth() {
        return patBirth;
    }

    @Override
    public String realmGet$patHosCheck() {
        return patHosCheck;
    }

    @Override
    public String realmGet$patHosCheckDesc() {
        return patHosCheckDesc;
    }

    @Override
    public String realmGet$patHosDateIn() {
        return patHosDateIn;
    }

    @Override
    public String realmGet$patHosDateOut() {
        return patHosDateOut;
    }

    @Override
    public String realmGet$patHosWay() {
        return patHosWay;
    }

    @Override
    public String realmGet$patId() {
        return patId;
    }

    @Override
    public String realmGet$patName() {
        return patName;
    }

    @Override
    public String realmGet$patPhone() {
        return patPhone;
    }

    @Override
    public String realmGet$patSex() {
        return patSex;
    }

    @Override
    public String realmGet$patState() {
        return patState;
    }

    @Override
    public String realmGet$profession() {
        return profession;
    }

    /**
     * The last field toString prints goes through here.
     */
    @Override
    public String realmGet$roleConfiguration() {
        return roleConfiguration;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    /**
     * Last reader; the writers below follow the same field-name order.
     */
    @Override
    public String realmGet$workPlace() {
        return workPlace;
    }

    /**
     * Every realmSet$ stores its argument as given, with no trimming, null check or format check.
     * Null is accepted and overwrites any earlier value, including the "0" defaults.
     */
    @Override
    public void realmSet$MainDocId(String MainDocId) {
        this.MainDocId = MainDocId;
    }

    @Override
    public void realmSet$OPTG(String OPTG) {
        this.OPTG = OPTG;
    }

    @Override
    public void realmSet$addr(String addr) {
        this.addr = addr;
    }

    @Override
    public void realmSet$age(String age) {
        this.age = age;
    }

    /**
     * Also called from the constructor with "0", so it runs once for every new instance before any
     * caller value arrives.
     */
    @Override
    public void realmSet$beAttented(String beAttented) {
        this.beAttented = beAttented;
    }

    /**
     * Like the beAttented writer, it is first called from the constructor with "0".
     */
    @Override
    public void realmSet$bedBeAttented(String bedBeAttented) {
        this.bedBeAttented = bedBeAttented;
    }

    @Override
    public void realmSet$bingAnHao(String bingAnHao) {
        this.bingAnHao = bingAnHao;
    }

    @Override
    public void realmSet$birth(String birth) {
        this.birth = birth;
    }

    @Override
    public void realmSet$bloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    @Override
    public void realmSet$clinicDiagnosis(String clinicDiagnosis) {
        this.clinicDiagnosis = clinicDiagnosis;
    }

    @Override
    public void realmSet$clinicDiagnosisCode(String clinicDiagnosisCode) {
        this.clinicDiagnosisCode = clinicDiagnosisCode;
    }

    @Override
    public void realmSet$clinicalPathWay(String clinicalPathWay) {
        this.clinicalPathWay = clinicalPathWay;
    }

    @Override
    public void realmSet$collectionTime(String collectionTime) {
        this.collectionTime = collectionTime;
    }

    @Override
    public void realmSet$contactAddr(String contactAddr) {
        this.contactAddr = contactAddr;
    }

    @Override
    public void realmSet$contactName(String contactName) {
        this.contactName = contactName;
    }

    @Override
    public void realmSet$contactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    @Override
    public void realmSet$contactRel(String contactRel) {
        this.contactRel = contactRel;
    }

    @Override
    public void realmSet$country(String country) {
        this.country = country;
    }

    @Override
    public void realmSet$dept(String dept) {
        this.dept = dept;
    }

    @Override
    public void realmSet$deptName(String deptName) {
        this.deptName = deptName;
    }

    @Override
    public void realmSet$diagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    @Override
    public void realmSet$dptName(String dptName) {
        this.dptName = dptName;
    }

    @Override
    public void realmSet$feeType(String feeType) {
        this.feeType = feeType;
    }

    /**
     * Takes a primitive, so the value cannot be cleared to null, only set to true or false.
     */
    @Override
    public void realmSet$haveHistory(boolean haveHistory) {
        this.haveHistory = haveHistory;
    }

    @Override
    public void realmSet$hisDoc(String hisDoc) {
        this.hisDoc = hisDoc;
    }

    @Override
    public void realmSet$historyFlag(String historyFlag) {
        this.historyFlag = historyFlag;
    }

    @Override
    public void realmSet$hosBedNum(String hosBedNum) {
        this.hosBedNum = hosBedNum;
    }

    @Override
    public void realmSet$hosCount(String hosCount) {
        this.hosCount = hosCount;
    }

    @Override
    public void realmSet$hosFlag(String hosFlag) {
        this.hosFlag = hosFlag;
    }

    /**
     * Writes the primary key. On a plain instance this only replaces the value, and which row it
     * maps to is settled when the object is saved.
     */
    @Override
    public void realmSet$hosId(String hosId) {
        this.hosId = hosId;
    }

    @Override
    public void realmSet$hosNum(String hosNum) {
        this.hosNum = hosNum;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    /**
     * Reached from setFromCollect; despite the different parameter names, both write the same
     * field.
     */
    @Override
    public void realmSet$isFromCollect(boolean isFromCollect) {
        this.isFromCollect = isFromCollect;
    }

    @Override
    public void realmSet$isNewIn(String isNewIn) {
        this.isNewIn = isNewIn;
    }

    @Override
    public void realmSet$mainDoc(String mainDoc) {
        this.mainDoc = mainDoc;
    }

    @Override
    public void realmSet$memoTG(String memoTG) {
        this.memoTG = memoTG;
    }

    @Override
    public void realmSet$nation(String nation) {
        this.nation = nation;
    }

    @Override
    public void realmSet$nurLevelCode(String nurLevelCode) {
        this.nurLevelCode = nurLevelCode;
    }

    @Override
    public void realmSet$nurLevelName(String nurLevelName) {
        this.nurLevelName = nurLevelName;
    }

    @Override
    public void realmSet$nurUnitCode(String nurUnitCode) {
        this.nurUnitCode = nurUnitCode;
    }

    @Override
    public void realmSet$nurUnitName(String nurUnitName) {
        this.nurUnitName = nurUnitName;
    }

    @Override
    public void realmSet$opAccept(String opAccept) {
        this.opAccept = opAccept;
    }

    @Override
    public void realmSet$opTime(String opTime) {
        this.opTime = opTime;
    }

    @Override
    public void realmSet$opType(String opType) {
        this.opType = opType;
    }

    /**
     * Writes patBirth only; birth keeps its own value.
     */
    @Override
    public void realmSet$patBirth(String patBirth) {
        this.patBirth = patBirth;
    }

    @Override
    public void realmSet$patHosCheck(String patHosCheck) {
        this.patHosCheck = patHosCheck;
    }

    @Override
    public void realmSet$patHosCheckDesc(String patHosCheckDesc) {
        this.patHosCheckDesc = patHosCheckDesc;
    }

    @Override
    public void realmSet$patHosDateIn(String patHosDateIn) {
        this.patHosDateIn = patHosDateIn;
    }

    @Override
    public void realmSet$patHosDateOut(String patHosDateOut) {
        this.patHosDateOut = patHosDateOut;
    }

    @Override
    public void realmSet$patHosWay(String patHosWay) {
        this.patHosWay = patHosWay;
    }

    @Override
    public void realmSet$patId(String patId) {
        this.patId = patId;
    }

    @Override
    public void realmSet$patName(String patName) {
        this.patName = patName;
    }

    @Override
    public void realmSet$patPhone(String patPhone) {
        this.patPhone = patPhone;
    }

    @Override
    public void realmSet$patSex(String patSex) {
        this.patSex = patSex;
    }

    @Override
    public void realmSet$patState(String patState) {
        this.patState = patState;
    }

    @Override
    public void realmSet$profession(String profession) {
        this.profession = profession;
    }

    /**
     * The stored text is what toString later prints as roleConfiguration.
     */
    @Override
    public void realmSet$roleConfiguration(String roleConfiguration) {
        this.roleConfiguration = roleConfiguration;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }

    /**
     * Last writer, matching realmGet$workPlace; as with the others, null is stored without
     * complaint.
     */
    @Override
    public void realmSet$workPlace(String workPlace) {
        this.workPlace = workPlace;
    }
}
