/*
 * Dictionary entry with a code, a name, two upper-case lookup codes, a record state and a sort
 * number. It is both a Realm object and a column-annotated entity tied to the table
 * "UseDict_Info", so the same fields serve both storage paths.
 */
package com.iflytek.medicalassistant.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

import io.realm.RealmObject;

@Entity(table = "UseDict_Info")
public class UseDictInfo extends RealmObject {

    @Column
    private String useCode;//编码
    @Column
    private String useName;//名称
    /**
     * Nothing here converts these values to upper case, so callers must store them already
     * upper-cased for lookups to match.
     */
    @Column
    private String useAB;//简码   大写
    @Column
    private String useWB;//五笔   大写
    @Column
    private String recordState;//记录状态
    /**
     * An int that defaults to 0, so entries saved without a value all share the same position.
     */
    @Column
    private int sortSeq;//排序号

    /**
     * Realm needs a public no-argument constructor to build instances.
     */
    public UseDictInfo() {
    }

    public String getUseCode() {
        return useCode;
    }

    public void setUseCode(String useCode) {
        this.useCode = useCode;
    }

    public String getUseName() {
        return useName;
    }

    public void setUseName(String useName) {
        this.useName = useName;
    }

    public String getUseAB() {
        return useAB;
    }

    public void setUseAB(String useAB) {
        this.useAB = useAB;
    }

    public String getUseWB() {
        return useWB;
    }

    public void setUseWB(String useWB) {
        this.useWB = useWB;
    }

    public String getRecordState() {
        return recordState;
    }

    public void setRecordState(String recordState) {
        this.recordState = recordState;
    }

    public int getSortSeq() {
        return sortSeq;
    }

    public void setSortSeq(int sortSeq) {
        this.sortSeq = sortSeq;
    }
}
