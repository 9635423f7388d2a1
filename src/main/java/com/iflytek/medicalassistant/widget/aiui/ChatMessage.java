/*
 * Wraps one item for the chat list, storing a single payload per constructor (cached option data,
 * a medical record, a consultation, an operation, a patient, a check item, a test item or a raw
 * chat message) and tagging it with a messageType string that callers read to choose how to show
 * it. Setters can fill further fields later, but messageType changes only through setMessageType.
 * Only the RawMessage constructor builds a ChatMessageHandler, which getDisplayText uses to format
 * the text once and cache it on that RawMessage.
 */
package com.iflytek.medicalassistant.widget.aiui;

import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ChatMedicalInfo;
import com.iflytek.medicalassistant.domain.ConsulInfo;
import com.iflytek.medicalassistant.domain.OperationInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.p_test.bean.TestItem;

public class ChatMessage {
	// 存储缓存接口数据（ChatBottomLayout的选项数据）
	private CacheInfo mCacheInfo;
	// 存储病例
	private ChatMedicalInfo mMedicalinfo;
	// 存储会诊
	private ConsulInfo mConsulInfo;
	// 存储手术
	private OperationInfo.OperationListBean mOperationInfo;
	// 存储检查
	private CheckItem mCheckInfo;
	// 存储检验
	private TestItem mTestInfo;
	// 存储患者
	private PatientInfo mPatientInfo;
	// 存储原始聊天消息
	private RawMessage mMsgImpl;
	/**
	 * Built only by the RawMessage constructor, so getHandler returns null for every other kind of
	 * message.
	 */
	private ChatMessageHandler mHandler;
	// 处理聊天类型
	private String messageType = "message";
	private String sizeType = "";

	public ChatMessage(CacheInfo info) {
		messageType = "userInfo";
		mCacheInfo = info;
	}

	public ChatMessage(ChatMedicalInfo info) {
		messageType = "medical";
		mMedicalinfo = info;
	}

	public ChatMessage(ConsulInfo info) {
		messageType = "consultation";
		mConsulInfo = info;
	}

	public ChatMessage(OperationInfo.OperationListBean info) {
		messageType = "operation";
		mOperationInfo = info;
	}

	public ChatMessage(PatientInfo info) {
		messageType = "patientInfo";
		mPatientInfo = info;
	}

	public ChatMessage(CheckItem info) {
		messageType = "check";
		mCheckInfo = info;
	}

	public ChatMessage(TestItem info) {
		messageType = "test";
		mTestInfo = info;
	}

	/**
	 * The handler keeps the same RawMessage instance, so text it formats and getDisplayText stores
	 * in cacheContent is seen by every holder of that message.
	 */
	public ChatMessage(RawMessage msg, String sizeType) {
		this.messageType = "message";
		this.sizeType = sizeType;
		mMsgImpl = msg;
		mHandler = new ChatMessageHandler(msg);
	}

	public CheckItem getCheckInfo() {
		return mCheckInfo;
	}

	public void setCheckInfo(CheckItem info) {
		this.mCheckInfo = info;
	}

	public TestItem getTestInfo() {
		return mTestInfo;
	}

	public void setTestInfo(TestItem info) {
		this.mTestInfo = info;
	}

	public String getSizeType() {
		return sizeType;
	}

	public void setSizeType(String sizeType) {
		this.sizeType = sizeType;
	}

	public ChatMedicalInfo getMedicalinfo() {
		return mMedicalinfo;
	}

	public void setMedicalinfo(ChatMedicalInfo medicalinfo) {
		this.mMedicalinfo = medicalinfo;
	}

	public ConsulInfo getConsulInfo() {
		return mConsulInfo;
	}

	public void setConsulInfo(ConsulInfo info) {
		this.mConsulInfo = info;
	}

	public OperationInfo.OperationListBean getOperationInfo() {
		return mOperationInfo;
	}

	public void setOperationInfo(OperationInfo.OperationListBean info) {
		this.mOperationInfo = info;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public PatientInfo getPatientInfo() {
		return mPatientInfo;
	}

	public CacheInfo getCacheInfo() {
		return mCacheInfo;
	}

	public void setCacheInfo(CacheInfo cacheInfo) {
		this.mCacheInfo = cacheInfo;
	}

	public void setPatientInfo(PatientInfo patientInfo) {
		this.mPatientInfo = patientInfo;
	}

	/**
	 * 获得原始聊天消息
	 */
	public RawMessage getMessage() {
		return mMsgImpl;
	}

	public ChatMessageHandler getHandler() {
		return mHandler;
	}

	/**
	 * 获得需要显示的文本
	 */
	public String getDisplayText() {
		// Callers must use this only on messages built from a RawMessage, because the other
		// constructors leave mMsgImpl and mHandler null. Any non-null cacheContent, including the
		// empty string a new voice recording starts with, is returned as is and no formatting
		// runs.
		if (mMsgImpl.cacheContent == null) {
			mMsgImpl.cacheContent = mHandler.getFormatMessage();
		}
		return mMsgImpl.cacheContent;
	}
}
