package com.iflytek.medicalassistant.p_check.bean;

/**
 * 影像报告产生子集模板的json串返回的实体类
 */
public class CheckReportItem {
    /**
     * 检查的描述
     */
    String discription;
    /**
     * identifyKey
     */
    String identifyKey;
    /**
     * 报告的印象
     */
    String impression;
    /**
     * 操作时间
     */
    String operateTime;
    /**
     * 报告的建议
     */
    String reportAdvice;
    /**
     * 报告的版本
     */
    String version;
    /**
     * 提交报告的时间
     */
    String reportDate;

    /**
     * 结论
     */
    String conclusion;

    /**
     * Leaves every field null.
     */
    public CheckReportItem() {
    }

    /**
     * 带几个参数的构造函数
     *
     * @param discription 描述
     * @param reportDate  日期
     * @param conclusion  结论
     */
    public CheckReportItem(String discription, String reportDate, String conclusion) {
        // This constructor is the only public way to set conclusion, which has a getter but no
        // setter. The other fields stay null until their setters run.
        this.discription = discription;
        this.reportDate = reportDate;
        this.conclusion = conclusion;
    }

    /**
     * 带几个参数的构造函数
     *
     * @param discription 描述
     * @param reportDate  日期
     */
    public CheckReportItem(String discription, String reportDate) {
        // Leaves conclusion null. Since it has no setter, only same-package code assigning the
        // package-private field can change it afterwards.
        this.discription = discription;
        this.reportDate = reportDate;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    /**
     * 返回identifyKey
     *
     * @return 返回identifyKey
     */
    public String getIdentifyKey() {
        return identifyKey;
    }

    /**
     * 设置identifyKey
     *
     * @param identifyKey identifyKey
     */
    public void setIdentifyKey(String identifyKey) {
        this.identifyKey = identifyKey;
    }

    /**
     * 返回impression
     *
     * @return 返回impression
     */
    public String getImpression() {
        return impression;
    }

    /**
     * 设置impression
     *
     * @param impression impression
     */
    public void setImpression(String impression) {
        this.impression = impression;
    }

    /**
     * 返回operateTime
     *
     * @return 返回operateTime
     */
    public String getOperateTime() {
        return operateTime;
    }

    /**
     * 设置operateTime
     *
     * @param operateTime operateTime
     */
    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    /**
     * 返回reportAdvice
     *
     * @return 返回reportAdvice
     */
    public String getReportAdvice() {
        return reportAdvice;
    }

    /**
     * 设置reportAdvice
     *
     * @param reportAdvice reportAdvice
     */
    public void setReportAdvice(String reportAdvice) {
        this.reportAdvice = reportAdvice;
    }

    /**
     * 返回version
     *
     * @return 返回version
     */
    public String getVersion() {
        return version;
    }

    /**
     * 设置version
     *
     * @param version version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 返回 报告日期
     *
     * @return 返回 报告日期
     */
    public String getReportDate() {
        return reportDate;
    }

    /**
     * 设置reportDate
     *
     * @param reportDate reportDate
     */
    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    /**
     * 返回结论
     *
     * @return 返回结论
     */
    public String getConclusion() {
        // Null unless the three-argument constructor was used or same-package code wrote the field
        // directly.
        return conclusion;
    }
}
