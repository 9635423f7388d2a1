/*
 * Stores one dictionary entry of id, code, name and note as a Realm model object, using the same
 * pattern as OrderInfo. The public accessors delegate to realmGet$ and realmSet$ methods, which
 * read and write the fields here and can be overridden by a Realm proxy. The constructor injects
 * the object context only when the instance is such a proxy.
 */
package com.iflytek.medicalassistant.domain;

import com.iflytek.android.framework.db.Column;

import io.realm.PriceDictInfoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class PriceDictInfo extends RealmObject implements PriceDictInfoRealmProxyInterface
{
    @Column
    private String id;
    @Column
    private String code;
    @Column
    private String name;
    @Column
    private String note;

    public String getCode() {
        return realmGet$code();
    }

    public void setCode(String code) {
        realmSet$code(code);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getNote() {
        return realmGet$note();
    }

    public void setNote(String note) {
        realmSet$note(note);
    }

    /**
     * Instantiates a new Realm object.
     */
    public PriceDictInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    public String realmGet$code() {
        return this.code;
    }

    public String realmGet$id() {
        return this.id;
    }

    public String realmGet$name() {
        return this.name;
    }

    public String realmGet$note() {
        return this.note;
    }

    public void realmSet$code(String value) {
        this.code = value;
    }

    public void realmSet$id(String value) {
        this.id = value;
    }

    public void realmSet$name(String value) {
        this.name = value;
    }

    public void realmSet$note(String value) {
        this.note = value;
    }
}
