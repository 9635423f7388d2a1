/*
 * Stores one order item as six strings (name, detail, specification, measure, measure unit and
 * drugSupWay), with plain getters and setters and no logic. It extends RealmObject so Realm can
 * persist it, and the @Entity and @Column annotations also map every field to the Item_Order_info
 * table.
 */
package com.iflytek.medicalassistant.ui.patient.order.bean;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

import io.realm.RealmObject;

@Entity(table = "Item_Order_info")
public class ItemOrder extends RealmObject {
    @Column
    private String itemOrderName;//非药品名称
    @Column
    private String detail;//医嘱细节/
    @Column
    private String specification;//规格；
    @Column
    private String measure;//用量；
    @Column
    private String measureUnit;//用量单位；
    @Column
    private String drugSupWay;//执行频次；

    /**
     * Realm needs a public no-argument constructor to create model instances. No primary key is
     * declared, so saving the same values twice stores two separate objects.
     */
    public ItemOrder() {
    }


    public String getItemOrderName() {
        return itemOrderName;
    }

    public void setItemOrderName(String itemOrderName) {
        this.itemOrderName = itemOrderName;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    public String getDrugSupWay() {
        return drugSupWay;
    }

    public void setDrugSupWay(String drugSupWay) {
        this.drugSupWay = drugSupWay;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
