package com.iflytek.medicalassistant.domain;

public class GroupCaseInfo {
}
