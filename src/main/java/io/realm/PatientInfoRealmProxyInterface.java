/*
 * Declares the 59 accessor pairs Realm uses for a patient record. All but isFromCollect and
 * haveHistory are Strings, so numbers, dates and codes all arrive as text that may be null, and
 * the two booleans read false until set. Several values overlap by name, such as three department
 * fields and two birth fields, and nothing in these accessors keeps them consistent.
 */
package io.realm;

public interface PatientInfoRealmProxyInterface {
    public String realmGet$workPlace();
    public void realmSet$workPlace(String value);
    public String realmGet$roleConfiguration();
    public void realmSet$roleConfiguration(String value);
    /**
     * isFromCollect keeps its is prefix in the accessor name, realmGet$isFromCollect, because each
     * accessor is named after its field.
     */
    public boolean realmGet$isFromCollect();
    public void realmSet$isFromCollect(boolean value);
    /**
     * hosCount is text. Integer.parseInt turns "3" into 3 but throws NumberFormatException on null
     * or non-numeric text.
     */
    public String realmGet$hosCount();
    public void realmSet$hosCount(String value);
    public String realmGet$deptName();
    public void realmSet$deptName(String value);
    /**
     * historyFlag, a String, and haveHistory, a boolean, are stored independently, so a writer
     * that updates one must also update the other if both are read.
     */
    public String realmGet$historyFlag();
    public void realmSet$historyFlag(String value);
    public boolean realmGet$haveHistory();
    public void realmSet$haveHistory(boolean value);
    public String realmGet$memoTG();
    public void realmSet$memoTG(String value);
    public String realmGet$nurUnitName();
    public void realmSet$nurUnitName(String value);
    public String realmGet$nurUnitCode();
    public void realmSet$nurUnitCode(String value);
    public String realmGet$bloodType();
    public void realmSet$bloodType(String value);
    public String realmGet$clinicDiagnosisCode();
    public void realmSet$clinicDiagnosisCode(String value);
    /**
     * patBirth, birth and age are three separate Strings; age is not computed from either birth
     * value here.
     */
    public String realmGet$patBirth();
    public void realmSet$patBirth(String value);
    public String realmGet$dptName();
    public void realmSet$dptName(String value);
    public String realmGet$bedBeAttented();
    public void realmSet$bedBeAttented(String value);
    public String realmGet$hosBedNum();
    public void realmSet$hosBedNum(String value);
    public String realmGet$opAccept();
    public void realmSet$opAccept(String value);
    public String realmGet$patPhone();
    public void realmSet$patPhone(String value);
    public String realmGet$feeType();
    public void realmSet$feeType(String value);
    public String realmGet$beAttented();
    public void realmSet$beAttented(String value);
    public String realmGet$isNewIn();
    public void realmSet$isNewIn(String value);
    public String realmGet$mainDoc();
    public void realmSet$mainDoc(String value);
    public String realmGet$bingAnHao();
    public void realmSet$bingAnHao(String value);
    public String realmGet$patSex();
    public void realmSet$patSex(String value);
    public String realmGet$birth();
    public void realmSet$birth(String value);
    public String realmGet$patState();
    public void realmSet$patState(String value);
    public String realmGet$hisDoc();
    public void realmSet$hisDoc(String value);
    public String realmGet$clinicalPathWay();
    public void realmSet$clinicalPathWay(String value);
    /**
     * patHosDateIn and patHosDateOut are text, so a length of stay needs both parsed in a known
     * format, and a null discharge value must be handled before parsing.
     */
    public String realmGet$patHosDateIn();
    public void realmSet$patHosDateIn(String value);
    public String realmGet$patHosCheckDesc();
    public void realmSet$patHosCheckDesc(String value);
    public String realmGet$contactName();
    public void realmSet$contactName(String value);
    public String realmGet$contactAddr();
    public void realmSet$contactAddr(String value);
    public String realmGet$hosFlag();
    public void realmSet$hosFlag(String value);
    public String realmGet$dept();
    public void realmSet$dept(String value);
    public String realmGet$patHosWay();
    public void realmSet$patHosWay(String value);
    public String realmGet$nurLevelName();
    public void realmSet$nurLevelName(String value);
    /**
     * MainDocId starts with an upper-case M, unlike mainDoc, and its accessors keep that case, so
     * realmGet$mainDocId would not exist.
     */
    public String realmGet$MainDocId();
    public void realmSet$MainDocId(String value);
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$clinicDiagnosis();
    public void realmSet$clinicDiagnosis(String value);
    /**
     * OPTG is upper case while opType, opTime and opAccept are camel case; each is its own field
     * with its own accessor pair.
     */
    public String realmGet$OPTG();
    public void realmSet$OPTG(String value);
    /**
     * id, uid, patId and hosId are four distinct identifier Strings. None is marked as a key in
     * these accessors, so any uniqueness must be kept by callers.
     */
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$hosId();
    public void realmSet$hosId(String value);
    public String realmGet$diagnosis();
    public void realmSet$diagnosis(String value);
    public String realmGet$opType();
    public void realmSet$opType(String value);
    public String realmGet$collectionTime();
    public void realmSet$collectionTime(String value);
    public String realmGet$patName();
    public void realmSet$patName(String value);
    public String realmGet$patHosCheck();
    public void realmSet$patHosCheck(String value);
    public String realmGet$patHosDateOut();
    public void realmSet$patHosDateOut(String value);
    public String realmGet$contactPhone();
    public void realmSet$contactPhone(String value);
    public String realmGet$patId();
    public void realmSet$patId(String value);
    public String realmGet$contactRel();
    public void realmSet$contactRel(String value);
    public String realmGet$hosNum();
    public void realmSet$hosNum(String value);
    public String realmGet$addr();
    public void realmSet$addr(String value);
    public String realmGet$opTime();
    public void realmSet$opTime(String value);
    public String realmGet$nurLevelCode();
    public void realmSet$nurLevelCode(String value);
    public String realmGet$profession();
    public void realmSet$profession(String value);
    public String realmGet$age();
    public void realmSet$age(String value);
    public String realmGet$country();
    public void realmSet$country(String value);
    public String realmGet$nation();
    public void realmSet$nation(String value);
}
