/*
 * Maps one row of the t_crash_entity table through xorm annotations: the crash as JSON, its upload
 * state, a hash of its stack, a count and a creation time. The class is Parcelable, writing and
 * reading its six fields in a fixed order.
 */
package com.iflytek.crashcollect.crashdata;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.xorm.annotation.Column;
import com.iflytek.xorm.annotation.Id;
import com.iflytek.xorm.annotation.Table;

@Table(name = "t_crash_entity")
public class CrashEntity implements Parcelable {

    /**
     * CrashDataManagerImpl inserts rows as STATE_CREATE, and when the table is full it removes
     * STATE_DISCARD and STATE_UPLOADED rows first.
     */
    public static final int STATE_CREATE = 0;
    public static final int STATE_UPLOADED = 1;
    public static final int STATE_DISCARD = 2;
    
    @Column(name="id")
    @Id
    public int id;
    
    @Column(name="crashinfo")
    public String crashinfo; //保存json格式crashinfo
    @Column(name="state")
    public int state; //上报状态: 0 create; 1 uploaded; 2 discard
    @Column(name="hashcode")
    public int hashcode; //栈信息hashcode
    @Column(name="count")
    public int count;
    /**
     * Milliseconds parsed from the crash time, or the insert time if parsing failed.
     */
    @Column(name="createtime")
    public long createtime; 
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order (id, crashinfo, state, hashcode, count, createtime) must match the read
     * order in the Parcel constructor; changing one without the other misreads every later field.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(crashinfo);
        out.writeInt(state);
        out.writeInt(hashcode);
        out.writeInt(count);
        out.writeLong(createtime);
    }
    
    public CrashEntity() {
        
    }
    
    protected CrashEntity(Parcel in) {
        this.id = in.readInt();
        this.crashinfo = in.readString();
        this.state = in.readInt();
        this.hashcode = in.readInt();
        this.count = in.readInt();
        this.createtime = in.readLong();
    }

    public static final Parcelable.Creator<CrashEntity> CREATOR
            = new Parcelable.Creator<CrashEntity>() {
        @Override
        public CrashEntity createFromParcel(Parcel source) {
            return new CrashEntity(source);
        }

        @Override
        public CrashEntity[] newArray(int size) {
            return new CrashEntity[size];
        }
    };
}
