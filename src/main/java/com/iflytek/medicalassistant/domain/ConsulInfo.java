/*
 * Holds one consultation request as a mutable bean. Each field is private and has a plain getter
 * and setter with no validation, conversion or side effect. Every value except bcId is kept as a
 * string, so dates, states, flags, ages and codes pass through exactly as set, in whatever format
 * the caller supplies. A new instance has every string null and bcId 0 until the setters run.
 * There is no equals or hashCode, so two instances with equal fields still compare as different
 * objects.
 */
package com.iflytek.medicalassistant.domain;

/**
 * 会诊信息数据模型
 * 
 */
public class ConsulInfo {
	/**
	 * Kept as text, so no numeric parsing or range check is done here.
	 */
	private String age; // 年龄
	/**
	 * Stored as received. Comparing or sorting apply times needs parsing by the caller, because
	 * string order matches time order only for fixed-width formats.
	 */
	private String applyTime; // 申请会诊日期
	/**
	 * The only int field. When it is never set it reads 0 rather than null, so 0 cannot be told
	 * apart from a missing id.
	 */
	private int bcId; // 会诊单ID
	/**
	 * Free-form text. This class enforces no set of allowed states.
	 */
	private String bcState; // 会诊单状态
	private String checkedId; // 邀请方医师id
	private String consultationAddress; // 会诊地点
	private String consultationAim; // 会诊目的
	private String consultationTime; // 会诊时间
	private String consultationType; // 会诊类型
	private String diagnosis; // 初步诊断
	private String docGrade; // 职称
	private String dptId; // 科室代码
	/**
	 * Stored independently of dptId, and setting one does not update the other, so keep the pair
	 * consistent when changing either.
	 */
	private String dptIdNames; // 科室名
	/**
	 * A string rather than a boolean, so callers must compare it against the values the data uses.
	 * Null means it was never set.
	 */
	private String expireFlag; // 是否过期会诊
	private String finishDate; // 完成会诊日期
	private String hosBedNum; // 床号
	private String hosId; // 住院流水号
	private String inOut; // 院内或院外的标识
	/**
	 * Independent of inviterName, and neither setter touches the other field.
	 */
	private String inviterId; // 邀请方ID
	private String inviterName; // 邀请方医师名称
	private String opTime; // 会诊单操作时间
	private String patId; // 病人ID
	private String patName; // 病人姓名
	private String patSex; // 性别
	private String patSharedInfo; // 病人说明
	/**
	 * Independent of requestConDocid, so keep the name and id in step when changing either.
	 */
	private String requestConDoc; // 被邀请会诊医生名称
	private String requestConDocid; // 被邀请会诊医生ID
	/**
	 * Held as a single string, and the class does no splitting or parsing of it.
	 */
	private String spareDptCodes; // 备选科室代码
	/**
	 * 医生建议
	 */
	private String suggestion;

	public String getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}

	public String getExpireFlag() {
		return expireFlag;
	}

	public void setExpireFlag(String expireFlag) {
		this.expireFlag = expireFlag;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	/**
	 * Returns 0 for a record whose id was never set.
	 */
	public int getBcId() {
		return bcId;
	}

	public void setBcId(int bcId) {
		this.bcId = bcId;
	}

	public String getBcState() {
		return bcState;
	}

	public void setBcState(String bcState) {
		this.bcState = bcState;
	}

	public String getCheckedId() {
		return checkedId;
	}

	public void setCheckedId(String checkedId) {
		this.checkedId = checkedId;
	}

	public String getConsultationAddress() {
		return consultationAddress;
	}

	public void setConsultationAddress(String consultationAddress) {
		this.consultationAddress = consultationAddress;
	}

	public String getConsultationAim() {
		return consultationAim;
	}

	public void setConsultationAim(String consultationAim) {
		this.consultationAim = consultationAim;
	}

	public String getConsultationTime() {
		return consultationTime;
	}

	public void setConsultationTime(String consultationTime) {
		this.consultationTime = consultationTime;
	}

	public String getConsultationType() {
		return consultationType;
	}

	public void setConsultationType(String consultationType) {
		this.consultationType = consultationType;
	}

	public String getDiagnosis() {
		return diagnosis;
	}

	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}

	public String getDocGrade() {
		return docGrade;
	}

	public void setDocGrade(String docGrade) {
		this.docGrade = docGrade;
	}

	public String getDptId() {
		return dptId;
	}

	public void setDptId(String dptId) {
		this.dptId = dptId;
	}

	public String getDptIdNames() {
		return dptIdNames;
	}

	public void setDptIdNames(String dptIdNames) {
		this.dptIdNames = dptIdNames;
	}

	public String getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}

	public String getHosBedNum() {
		return hosBedNum;
	}

	public void setHosBedNum(String hosBedNum) {
		this.hosBedNum = hosBedNum;
	}

	public String getHosId() {
		return hosId;
	}

	public void setHosId(String hosId) {
		this.hosId = hosId;
	}

	public String getInOut() {
		return inOut;
	}

	public void setInOut(String inOut) {
		this.inOut = inOut;
	}

	public String getInviterId() {
		return inviterId;
	}

	public void setInviterId(String inviterId) {
		this.inviterId = inviterId;
	}

	public String getInviterName() {
		return inviterName;
	}

	public void setInviterName(String inviterName) {
		this.inviterName = inviterName;
	}

	public String getOpTime() {
		return opTime;
	}

	public void setOpTime(String opTime) {
		this.opTime = opTime;
	}

	public String getPatId() {
		return patId;
	}

	public void setPatId(String patId) {
		this.patId = patId;
	}

	public String getPatName() {
		return patName;
	}

	public void setPatName(String patName) {
		this.patName = patName;
	}

	public String getPatSex() {
		return patSex;
	}

	public void setPatSex(String patSex) {
		this.patSex = patSex;
	}

	public String getPatSharedInfo() {
		return patSharedInfo;
	}

	public void setPatSharedInfo(String patSharedInfo) {
		this.patSharedInfo = patSharedInfo;
	}

	public String getRequestConDoc() {
		return requestConDoc;
	}

	public void setRequestConDoc(String requestConDoc) {
		this.requestConDoc = requestConDoc;
	}

	public String getRequestConDocid() {
		return requestConDocid;
	}

	public void setRequestConDocid(String requestConDocid) {
		this.requestConDocid = requestConDocid;
	}

	public String getSpareDptCodes() {
		return spareDptCodes;
	}

	public void setSpareDptCodes(String spareDptCodes) {
		this.spareDptCodes = spareDptCodes;
	}

}
