/*
 * Keeps local settings for a hospital code, a phone number and a toolbar icon code list as a Realm
 * model. The list is stored as one JSON string and converted with Gson on every get and set, so
 * each get builds a new list.
 */
package com.iflytek.medicalassistant.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.LocalConfigInfoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

/**
 * 本地配置信息数据模型
 * 
 */
public class LocalConfigInfo extends RealmObject implements LocalConfigInfoRealmProxyInterface {
	private String hosCode;// 医院标识码
	private String phone;// 手机号
	private String toolbarCodeList;// icon编号列表（JSON）

	public LocalConfigInfo() {
		// Realm 代理对象需注入上下文
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public String getHosCode() {
		return realmGet$hosCode();
	}

	public void setHosCode(String hosCode) {
		realmSet$hosCode(hosCode);
	}

	public String getPhone() {
		return realmGet$phone();
	}

	public void setPhone(String phone) {
		realmSet$phone(phone);
	}


	/**
	 * Parses the stored JSON on each call, so ["a","b"] yields a two-item list. A null stored
	 * value makes Gson return null, not an empty list. Edits to the returned list are not stored
	 * until it is passed back to the setter.
	 */
	public List<String> getToolbarCodeList(){
		return new Gson().fromJson(realmGet$toolbarCodeList(), new TypeToken<List<String>>() {
		}.getType());
	}

	/**
	 * Serializes the whole list to JSON and replaces the stored string. A null list becomes the
	 * text null.
	 */
	public void setToolbarCodeList(List<String> toolbarCodeList){
		realmSet$toolbarCodeList(new Gson().toJson(toolbarCodeList));
	}

	@Override
	public String realmGet$hosCode() {
		return hosCode;
	}

	@Override
	public String realmGet$phone() {
		return phone;
	}

	@Override
	public String realmGet$toolbarCodeList() {
		return toolbarCodeList;
	}

	@Override
	public void realmSet$hosCode(String hosCode) {
		this.hosCode = hosCode;
	}

	@Override
	public void realmSet$phone(String phone) {
		this.phone = phone;
	}

	@Override
	public void realmSet$toolbarCodeList(String toolbarCodeList) {
		this.toolbarCodeList = toolbarCodeList;
	}
	
}
