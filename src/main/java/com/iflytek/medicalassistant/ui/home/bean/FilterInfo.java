package com.iflytek.medicalassistant.ui.home.bean;

import com.iflytek.medicalassistant.domain.DicInfo;

import java.util.List;

/**
 * The patient list's filter state as sent in the PATIENT_LIST_FILTER_STATE event: the chosen filter codes and the chosen condition entries.
 */
public class FilterInfo {
    private List<String> filters;
    private List<DicInfo> filters2;

    public List<String> getFilters() {
        return filters;
    }

    public void setFilters(List<String> filters) {
        this.filters = filters;
    }

    public List<DicInfo> getFilters2() {
        return filters2;
    }

    public void setFilters2(List<DicInfo> filters2) {
        this.filters2 = filters2;
    }
}
