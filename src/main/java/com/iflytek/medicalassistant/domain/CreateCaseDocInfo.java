/*
 * Pairs a name with its initials string. The only constructor needs both, the setters replace each
 * separately, and nothing checks that they match.
 */
package com.iflytek.medicalassistant.domain;

/**
 * 病历创建页用户信息数据模型
 */
public class CreateCaseDocInfo {
	/**
	 * 首拼
	 */
	private String shouPin;
	/**
	 * 名称
	 */
	private String name;

	public CreateCaseDocInfo(String shouPin, String name) {
		super();
		this.shouPin = shouPin;
		this.name = name;
	}

	public String getShouPin() {
		return shouPin;
	}

	public void setShouPin(String shouPin) {
		this.shouPin = shouPin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
