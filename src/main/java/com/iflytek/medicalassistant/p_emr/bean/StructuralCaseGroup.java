package com.iflytek.medicalassistant.p_emr.bean;

import java.util.List;

/**
 * 结构化病历分组：同一病历目录下的病历
 */
public class StructuralCaseGroup {
    private String caseDircName; // 病历目录名
    private String count; // 病历数量
    private List<StructuralCaseInfo> recordList; // 病历列表

    public String getCaseDircName() {
        return caseDircName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<StructuralCaseInfo> getRecordList() {
        return recordList;
    }

    /**
     * 结构化病历
     */
    public static class StructuralCaseInfo {
        private String flowId; // 病历流水号
        private String caseName; // 病历名称
        private String caseState; // 0-草稿 1-已提交
        private String signName; // 签名医生
        private String createTime; // 创建时间

        public String getFlowId() {
            return flowId;
        }

        public String getCaseName() {
            return caseName;
        }

        public String getCaseState() {
            return caseState;
        }

        public String getSignName() {
            return signName;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
