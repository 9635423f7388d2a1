/*
 * Holds one medical order line as a Realm model that is also annotated under the table name
 * Item_Order_info. It stores the name, specification, dose and its unit, detail text and
 * administration route. All six fields are strings, so the dose is not numeric and its unit is
 * stored separately. Public accessors forward to realmGet$ and realmSet$, so a managed Realm proxy
 * can supply database storage while an unmanaged instance uses the fields. The constructor injects
 * object context only for proxies.
 */
package com.iflytek.medicalassistant.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

import io.realm.ItemOrderRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * 医嘱数据模型
 * 
 */
@Entity(table = "Item_Order_info")
public class ItemOrder extends RealmObject implements ItemOrderRealmProxyInterface {
	@Column
	private String itemOrderName;// 医嘱名称
	@Column
	private String specification;// 规格
	/**
	 * Stored as text, so arithmetic on the dose needs parsing by the caller, and it should be read
	 * together with measureUnit.
	 */
	@Column
	private String measure;// 剂量
	@Column
	private String measureUnit; // 剂量单位
	@Column
	private String detail; // 明细
	@Column
	private String drugSupWay; // 给药方式

	public ItemOrder() {
		// Realm 代理对象需注入上下文
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Reads through realmGet$ so that a managed object returns its database value instead of the
	 * unused field.
	 */
	public String getItemOrderName() {
		return realmGet$itemOrderName();
	}

	public void setItemOrderName(String itemOrderName) {
		realmSet$itemOrderName(itemOrderName);
	}

	public String getSpecification() {
		return realmGet$specification();
	}

	public void setSpecification(String specification) {
		realmSet$specification(specification);
	}

	public String getMeasure() {
		return realmGet$measure();
	}

	public void setMeasure(String measure) {
		realmSet$measure(measure);
	}

	public String getMeasureUnit() {
		return realmGet$measureUnit();
	}

	public void setMeasureUnit(String measureUnit) {
		realmSet$measureUnit(measureUnit);
	}

	public String getDrugSupWay() {
		return realmGet$drugSupWay();
	}

	public void setDrugSupWay(String drugSupWay) {
		realmSet$drugSupWay(drugSupWay);
	}

	public String getDetail() {
		return realmGet$detail();
	}

	public void setDetail(String detail) {
		realmSet$detail(detail);
	}

	/**
	 * Plain field access used when the object is unmanaged; a proxy overrides it.
	 */
	@Override
	public String realmGet$detail() {
		return detail;
	}

	@Override
	public String realmGet$drugSupWay() {
		return drugSupWay;
	}

	@Override
	public String realmGet$itemOrderName() {
		return itemOrderName;
	}

	@Override
	public String realmGet$measure() {
		return measure;
	}

	@Override
	public String realmGet$measureUnit() {
		return measureUnit;
	}

	@Override
	public String realmGet$specification() {
		return specification;
	}

	@Override
	public void realmSet$detail(String detail) {
		this.detail = detail;
	}

	@Override
	public void realmSet$drugSupWay(String drugSupWay) {
		this.drugSupWay = drugSupWay;
	}

	@Override
	public void realmSet$itemOrderName(String itemOrderName) {
		this.itemOrderName = itemOrderName;
	}

	@Override
	public void realmSet$measure(String measure) {
		this.measure = measure;
	}

	@Override
	public void realmSet$measureUnit(String measureUnit) {
		this.measureUnit = measureUnit;
	}

	@Override
	public void realmSet$specification(String specification) {
		this.specification = specification;
	}

}
