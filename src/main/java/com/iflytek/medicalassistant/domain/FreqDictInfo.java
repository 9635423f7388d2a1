/*
 * Describes one dosing-frequency dictionary entry as a Realm model object that also carries the
 * Entity annotation with table name FreqDict_Info and Column annotations on its fields. Every
 * public getter and setter forwards to a realmGet$ or realmSet$ method instead of touching the
 * field. A Realm proxy subclass that overrides those methods therefore serves values from the
 * database, while an unmanaged instance reads and writes its own fields. The constructor injects
 * object context only when the instance is such a proxy. Two fields are ints and the rest are
 * strings.
 */
package com.iflytek.medicalassistant.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

import io.realm.FreqDictInfoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * 频次字典数据模型
 * 
 */
@Entity(table = "FreqDict_Info")
public class FreqDictInfo extends RealmObject implements FreqDictInfoRealmProxyInterface {
	@Column
	private String executeInterval; // 执行间隔
	@Column
	private String executeTimesUnit; // 执行次数单位
	@Column
	private String freqCode; // 频次代码
	@Column
	private String freqName; // 频次名称
	/**
	 * An int, so an unset count reads 0. Its unit is kept apart as text in executeTimesUnit.
	 */
	@Column
	private int executeTimes; // 执行次数
	@Column
	private String executeTime; // 执行时间点
	@Column
	private String recordState; // 记录状态
	@Column
	private String tcmwmFlag; // 中西药标志
	@Column
	private String longOrderTg; // 临嘱标志
	@Column
	private String displayName; // 显示名称
	/**
	 * Display ordering key. The class never sorts by it, and all entries that never set it share
	 * 0.
	 */
	@Column
	private int sortSeq; // 显示顺序

	/**
	 * Realm needs a public no-argument constructor. For an object created with new, the instanceof
	 * test is false and the body does nothing.
	 */
	public FreqDictInfo() {
		// Realm 代理对象需注入上下文
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Reads through realmGet$ rather than the field so that a managed proxy's override is used.
	 * Reading the field directly would bypass the database on a managed object.
	 */
	public String getExecuteInterval() {
		return realmGet$executeInterval();
	}

	/**
	 * Writes follow the same routing. On a managed proxy the value goes to Realm, which requires
	 * an open write transaction; on an unmanaged object this just sets the field.
	 */
	public void setExecuteInterval(String executeInterval) {
		realmSet$executeInterval(executeInterval);
	}

	public String getExecuteTimesUnit() {
		return realmGet$executeTimesUnit();
	}

	public void setExecuteTimesUnit(String executeTimesUnit) {
		realmSet$executeTimesUnit(executeTimesUnit);
	}

	public String getFreqCode() {
		return realmGet$freqCode();
	}

	public void setFreqCode(String freqCode) {
		realmSet$freqCode(freqCode);
	}

	public String getFreqName() {
		return realmGet$freqName();
	}

	public void setFreqName(String freqName) {
		realmSet$freqName(freqName);
	}

	public int getExecuteTimes() {
		return realmGet$executeTimes();
	}

	public void setExecuteTimes(int executeTimes) {
		realmSet$executeTimes(executeTimes);
	}

	public String getExecuteTime() {
		return realmGet$executeTime();
	}

	public void setExecuteTime(String executeTime) {
		realmSet$executeTime(executeTime);
	}

	public String getRecordState() {
		return realmGet$recordState();
	}

	public void setRecordState(String recordState) {
		realmSet$recordState(recordState);
	}

	public String getTcmwmFlag() {
		return realmGet$tcmwmFlag();
	}

	public void setTcmwmFlag(String tcmwmFlag) {
		realmSet$tcmwmFlag(tcmwmFlag);
	}

	public String getLongOrderTg() {
		return realmGet$longOrderTg();
	}

	public void setLongOrderTg(String longOrderTg) {
		realmSet$longOrderTg(longOrderTg);
	}

	public String getDisplayName() {
		return realmGet$displayName();
	}

	public void setDisplayName(String displayName) {
		realmSet$displayName(displayName);
	}

	public int getSortSeq() {
		return realmGet$sortSeq();
	}

	public void setSortSeq(int sortSeq) {
		realmSet$sortSeq(sortSeq);
	}

	/**
	 * The realmGet$ and realmSet$ methods below are the unmanaged implementation: each only
	 * returns or assigns its field, and a proxy subclass replaces them.
	 */
	@Override
	public String realmGet$displayName() {
		return displayName;
	}

	@Override
	public String realmGet$executeInterval() {
		return executeInterval;
	}

	@Override
	public String realmGet$executeTime() {
		return executeTime;
	}

	@Override
	public int realmGet$executeTimes() {
		return executeTimes;
	}

	@Override
	public String realmGet$executeTimesUnit() {
		return executeTimesUnit;
	}

	@Override
	public String realmGet$freqCode() {
		return freqCode;
	}

	@Override
	public String realmGet$freqName() {
		return freqName;
	}

	@Override
	public String realmGet$longOrderTg() {
		return longOrderTg;
	}

	@Override
	public String realmGet$recordState() {
		return recordState;
	}

	@Override
	public int realmGet$sortSeq() {
		return sortSeq;
	}

	@Override
	public String realmGet$tcmwmFlag() {
		return tcmwmFlag;
	}

	/**
	 * Adding a persisted field means adding the field, its realmGet$ and realmSet$ overrides, and
	 * a public accessor that forwards to them, following the pattern every field here uses.
	 */
	@Override
	public void realmSet$displayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public void realmSet$executeInterval(String executeInterval) {
		this.executeInterval = executeInterval;
	}

	@Override
	public void realmSet$executeTime(String executeTime) {
		this.executeTime = executeTime;
	}

	@Override
	public void realmSet$executeTimes(int executeTimes) {
		this.executeTimes = executeTimes;
	}

	@Override
	public void realmSet$executeTimesUnit(String executeTimesUnit) {
		this.executeTimesUnit = executeTimesUnit;
	}

	@Override
	public void realmSet$freqCode(String freqCode) {
		this.freqCode = freqCode;
	}

	@Override
	public void realmSet$freqName(String freqName) {
		this.freqName = freqName;
	}

	@Override
	public void realmSet$longOrderTg(String longOrderTg) {
		this.longOrderTg = longOrderTg;
	}

	@Override
	public void realmSet$recordState(String recordState) {
		this.recordState = recordState;
	}

	@Override
	public void realmSet$sortSeq(int sortSeq) {
		this.sortSeq = sortSeq;
	}

	@Override
	public void realmSet$tcmwmFlag(String tcmwmFlag) {
		this.tcmwmFlag = tcmwmFlag;
	}

}
