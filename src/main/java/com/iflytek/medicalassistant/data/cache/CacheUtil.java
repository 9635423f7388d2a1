/*
 * Keeps app-wide cached values behind one lazily created instance. Most members are get/set pairs
 * that store strings in Hawk under fixed keys through getAcacheStr and setAcacheStr. Those two
 * helpers set up Hawk from the application context when init was never called. A few members use
 * ACache instead, and order and patient records go through DAOs. Filter selections move through
 * two in-memory maps: itemSelected stages them, updateFilterParam commits them and
 * clearFilterCache wipes them. Coordinates, location city, the current patient and two static
 * flags live only in memory and are lost when the process ends.
 */
package com.iflytek.medicalassistant.data.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.InitListener;
import com.iflytek.medicalassistant.data.dao.OrderInfoDao;
import com.iflytek.medicalassistant.data.dao.PatientInfoDao;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.OrderInfo;
import com.iflytek.medicalassistant.domain.PatientBridgeInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheUtil {


    /**
     * Sole instance, created on the first getInstance call and reused for every later call.
     */
    private static CacheUtil cacheUtil;
    /**
     * Context used for Hawk, ACache and the identity verifier; set by init, or taken from
     * BaseApplication.iafContext by the first Hawk read or write that finds it null.
     */
    protected Context mContext;
    /**
     * Latitude held in memory only; it reads 0.0 until setWgLat is called.
     */
    private double wgLat;
    private double wgLon;
    private String caseInfoData;
    //影像结果缓存
    private String checkImageData;
    /**
     * Current patient held in memory; while it is null, getPatientInfo falls back to the DAO.
     */
    private PatientInfo patientInfo;
    /**
     * Committed filter selections, keyed by parameter tag; getFilterSearchParam reads these, and
     * updateFilterParam fills them from filterSearch.
     */
    private HashMap<String,List<DicInfo>> filterSearchParam = new HashMap();
    /**
     * Staged filter selections written by itemSelected; getFilterSearchParam does not see them
     * until updateFilterParam copies them over.
     */
    private HashMap<String,List<DicInfo>> filterSearch = new HashMap();
    public static final String DID = "did";
    public static final String IF_FIRST_LEADING = "IF_FIRST_LEADING";
    public static final String IF_FIRST_HOME = "IF_FIRST_HOME";
    /**
     * Process-wide flag read and written through the static accessors below; it is not persisted,
     * so it starts false on each launch.
     */
    public static boolean stopVoice = false;
    /**
     * Process-wide flag with no persistence; it defaults to false like any static boolean.
     */
    public static boolean collectState;

    public static boolean isStopVoice() {
        return stopVoice;
    }

    public static void setStopVoice(boolean stopVoice) {
        CacheUtil.stopVoice = stopVoice;
    }

    public static boolean isCollectState() {
        return collectState;
    }

    public static void setCollectState(boolean collectState) {
        CacheUtil.collectState = collectState;
    }

    /**
     * 单例
     * @return
     */
    public static CacheUtil getInstance() {
        // Lazy creation with no locking, so the instance is built by whichever thread first sees
        // the field as null.
        if (null == cacheUtil) {
            cacheUtil = new CacheUtil();
        }
        return cacheUtil;
    }

    /**
     * Both stores need a context: Hawk is built here, and the ACache-based members use mContext as
     * it stands, so they depend on this call or on an earlier Hawk access having set it.
     */
    public void init(Context context) {
        mContext = context;
        Hawk.init(context).build();
    }

    protected String getAcacheStr(String key) {
        // Fallback for callers that reach the cache before init: it takes the application context
        // and builds Hawk once, because after that mContext is no longer null.
        if (mContext == null){
            mContext = BaseApplication.iafContext;
            Hawk.init(mContext).build();
        }
        // A missing key yields the "" default, so callers test stored values with isBlank rather
        // than against null.
        return Hawk.get(key,"");
    }

    protected void setAcacheStr(String key,String value) {
        // Same lazy set-up as getAcacheStr, so a write before init still reaches a built Hawk
        // store.
        if (mContext == null){
            mContext = BaseApplication.iafContext;
            Hawk.init(mContext).build();
        }
        Hawk.put(key,value);
    }

    public void setIsFirstNew(String functionTag, String isShow) {
        // Key is the tag plus "_FLAG"; for example, tag "home" is stored under "home_FLAG".
        setAcacheStr(functionTag + "_FLAG", isShow);
    }

    public String getIsFirstNew(String functionTag) {
        return getAcacheStr(functionTag + "_FLAG");
    }

    public void setNoticeTabSelect(int selectIndex) {
        // The index is stored as text; for example, 2 is stored as "2". The getter returns that
        // string, or "" if nothing was saved.
        setAcacheStr("NOTICE_TAB_SELECT",String.valueOf(selectIndex));
    }

    public String getNoticeTabSelect() {
        return getAcacheStr("NOTICE_TAB_SELECT");
    }

    public String getAppLastUseTime() {
        return getAcacheStr("APP_SYSTEM_BACKGROUND");
    }

    public void setAppLastUseTime(String lastUseTime) {
        setAcacheStr("APP_SYSTEM_BACKGROUND", lastUseTime);
    }

    /**
     * 域标记
     * @return
     */
    public String getRealmTag() {
        return getAcacheStr("REALM_TAG");
    }

    public void setRealmTag(String tag) {
        setAcacheStr("REALM_TAG", tag);
    }

    /**
     * 详情附加内容
     * @return
     */
    public String getDetailExtralContent() {
        // Read from ACache, not Hawk, with the current mContext, so values written through
        // setAcacheStr are never visible here.
        return ACache.get(mContext).getAsString("extraContent");
    }

    /**
     * 详情附加内容
     * @param content
     */
    public void setDetailExtralContent(String content) {
        ACache.get(mContext).put("extraContent",content);
    }

    /**
     * 获取字典表版本号
     * @return
     */
    public String getDicVersion() {
        return getAcacheStr("DIC_VERSION");
    }

    /**
     * 设置字典表版本号
     * @param version
     */
    public void setDicVersion(String version) {
        setAcacheStr("DIC_VERSION", version);
    }

    /**
     * 获取医嘱药品信息版本号
     * @return
     */
    public String getMedicineVersion() {
        return getAcacheStr("MEDICINE_VERSION");
    }

    public void setMedicineVersion(String version) {
        setAcacheStr("MEDICINE_VERSION", version);
    }

    /**
     * 获取医嘱状态字段版本号
     * @return
     */
    public String getOrderStateVersion() {
        return getAcacheStr("ORDER_STATE_VERSION");
    }

    public void setOrderStateVersion(String version) {
        setAcacheStr("ORDER_STATE_VERSION", version);
    }

    /**
     * 联系人json
     * @return
     */
    public String getContactData() {
        return getAcacheStr("CONTACT_DATA");
    }

    public void setContactData(String json) {
        setAcacheStr("CONTACT_DATA",json);
    }

    /**
     * 医嘱状态码
     * @return
     */
    public String getOrderState() {
        return getAcacheStr("ORDER_STATE");
    }

    public void setOrderState(String json) {
        setAcacheStr("ORDER_STATE",json);
    }

    /**
     * 影像图片传递给病例档案-缓存
     * @return
     */
    public String getCheckImageData() {
        return getAcacheStr("CHECK_IMAGE_DATA");
    }

    public void setCheckImageData(String result) {
        setAcacheStr("CHECK_IMAGE_DATA",result);
    }
    /**
     * 病例档案-缓存
     * @return
     */
    public String getCaseInfoData() {
        return getAcacheStr("CASE_DETAIL");
    }

    public void setCaseInfoData(String result) {
        setAcacheStr("CASE_DETAIL",result);
    }

    /**
     * 医嘱字段版本号
     */
    public String getCaseDicVersion() {
        return getAcacheStr("CASE_DIC_VERSION");
    }

    public void setCaseDicVersion(String version) {
        setAcacheStr("CASE_DIC_VERSION", version);
    }

    /**
     * 医嘱字典数据
     */
    public String getCaseDicData(){
        return getAcacheStr("CASE_DIC_DATA");
    }

    public void setCaseDicData(String data){
        setAcacheStr("CASE_DIC_DATA",data);
    }
        /**
         * 报警id
         */
    public String getAlarmId(){
        return getAcacheStr("ALARM_ID");
    }

    public void setAlarmId(String alarmId){
        setAcacheStr("ALARM_ID",alarmId);
    }

    /**
     * 会话sessionid
     */
    public String getSessionId(){
        return getAcacheStr("WF_SESSION");
    }

    public void setSessionId(String sessionId){
        setAcacheStr("WF_SESSION",sessionId);
    }

    public String getSetCookie() {
        return getAcacheStr("Set-Cookie");
    }

    public void setSetCookie(String setCookie) {
        setAcacheStr("Set-Cookie",setCookie);
    }

    public void setFilterConditionTitle(String filterConditionTitle){
        setAcacheStr("FILTER_CONDITION_TITLE",filterConditionTitle);
    }

    public String getFilterConditionTitle() {
        return getAcacheStr("FILTER_CONDITION_TITLE");
    }

    public void setAdviceUnid(String adviceunid) {
        setAcacheStr("ADVICE_UNID",adviceunid);
    }

    public String getAdviceUnid() {
        return getAcacheStr("ADVICE_UNID");
    }

    /**
     * 语音录入输入结果
     * @return
     */
    public String getSpeechResultStr(){
        return getAcacheStr("SPEECH_RESULT");
    }
    public void setSpeechResultStr(String result){
        setAcacheStr("SPEECH_RESULT",result);
    }

    /**
     * 打补丁
     * @param num
     * @param patchVersion
     */
    public void setPatchVersion(int num,String patchVersion){
        // One entry per patch slot; for example, num 3 is stored under "PATCH_VERSION_3", and each
        // slot is read back only with the same num.
        setAcacheStr("PATCH_VERSION_"+num,patchVersion);
    }

    public String getPatchVersion(int num){
        return getAcacheStr("PATCH_VERSION_"+num);
    }

    public void setWelcomeVersion(String welcomeVersion){
        setAcacheStr("WELCOME_VERSION",welcomeVersion);
    }

    public String getWelcomeVersion(){
        return getAcacheStr("WELCOME_VERSION");
    }


    /**
     * 补丁是否加载成功
     * @param result
     */
    public void setIsLoadPatchSuccess(String result){
        setAcacheStr("IS_LOAD_PATCH_SUCCESS",result);
    }
    public String getIsLoadPatchSuccess(){
        return getAcacheStr("IS_LOAD_PATCH_SUCCESS");
    }

    /**
     * 存储病历风格模块
     * @param style
     */
    public void setCaseModuleStyle(String style){
        setAcacheStr("CASE_MODULE_STYLE",style);
    }
    public String getCaseModuleStyle(){
        return getAcacheStr("CASE_MODULE_STYLE");
    }

    /**
     * 是否登录的配置结果
     * @param value
     */
    public void setIsLoginSetting(String value){
        setAcacheStr("IS_LOGIN_SETTING",value);
    }
    public String getIsLoginSetting(){
        return getAcacheStr("IS_LOGIN_SETTING");
    }

    /**
     * 网络弹窗提示
     * @return
     */
    public String getIsWifiTipsOpen(){
        return getAcacheStr("IS_WIFI_TIPS_OPEN");
    }

    /**
     * 网络弹窗提示
     * @param value
     */
    public void setIsWifiTipsOpen(String value){
        setAcacheStr("IS_WIFI_TIPS_OPEN",value);
    }

    public void setButtonLimitInfo(String info){
        setAcacheStr("BUTTON_LIMIT_INFO", info);
    }
    public String getButtonLimitInfo(){
        return getAcacheStr("BUTTON_LIMIT_INFO");
    }

    /**
     * In-memory value only; nothing here writes the coordinates to Hawk.
     */
    public double getWgLat() {
        return wgLat;
    }

    public void setWgLat(double wgLat) {
        this.wgLat = wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }

    public void setWgLon(double wgLon) {
        this.wgLon = wgLon;
    }

    public void itemSelected(List<DicInfo> list, String paramTag) {
        // Stages a selection under its tag, replacing any earlier list for that tag; it takes
        // effect only after updateFilterParam.
        filterSearch.put(paramTag,list);
    }

    public void updateFilterParam() {
        // With nothing staged the method does nothing, and committed entries stay as they are.
        if (filterSearch != null && filterSearch.isEmpty() == false) {
            for (Object key : filterSearch.keySet()) {
                String paramKey = key.toString();
                // Overwrites the committed list for each staged tag and leaves committed tags that
                // were not staged untouched. The staged map is not cleared, so a later call copies
                // the same entries again.
                filterSearchParam.put(paramKey,filterSearch.get(paramKey));
            }
        }
    }

    public void clearFilterCache() {
        // Runs only when something has been committed; if filterSearchParam is empty, staged
        // entries in filterSearch also survive this call.
        if (filterSearchParam != null && filterSearchParam.isEmpty() == false) {
            for (Object key : filterSearchParam.keySet()) {
                String paramKey = key.toString();
                // Each committed tag is also used as a Hawk key and blanked, so any value saved
                // under that tag is reset to "".
                Hawk.put(paramKey,"");
            }
            filterSearchParam.clear();
            filterSearch.clear();
        }
    }

    /**
     * 获取筛选条件（key:paramKey)
     * @param paramKey
     * @return
     */
    public List<DicInfo> getFilterSearchParam(String paramKey) {
        List<DicInfo> list = new ArrayList<>();
        // Blank and unknown tags both give a fresh empty list, so callers can iterate the result
        // without a null check.
        if (StringUtils.isBlank(paramKey)) {
            return list;
        }
        if (filterSearchParam.containsKey(paramKey)) {
            // Returns the list stored by itemSelected itself, so changes the caller makes to it
            // show up in later reads.
            return filterSearchParam.get(paramKey);
        } else {
            return list;
        }
    }

    public void clearOrderInfoList() {
        // Each order method builds its own DAO, so no DAO state is shared between these calls.
        OrderInfoDao dao = new OrderInfoDao();
        dao.deleteOrderInfo();
    }

    public void addOrderToList(OrderInfo orderInfo) {
        OrderInfoDao dao = new OrderInfoDao();
        dao.saveOrUpdateOrderInfo(orderInfo);
    }

    public List<OrderInfo> getOrderInfoList() {
        OrderInfoDao dao = new OrderInfoDao();
        return dao.getOrderInfoList();
    }

    /**
     * 声纹实例对象
     */
    IdentityVerifier mIdVerifier = null;

    public IdentityVerifier initIdentityVerifier() {
        // Destroys any earlier verifier first, so at most one created here stays live at a time.
        if (null != mIdVerifier) {
            mIdVerifier.destroy();
            mIdVerifier = null;
        }
        // Created with mContext, so init or a prior Hawk access must have set it. The listener
        // ignores the init error code, so callers learn nothing here about a failed start.
        mIdVerifier = IdentityVerifier.createVerifier(mContext, new InitListener() {

            @Override
            public void onInit(int errorCode) {
            }
        });
        return mIdVerifier;
    }

    /**
     * 登录城市信息
     */
    private String locationCity = "";

    public void setLocationCity(String city) {
        locationCity = city;
    }

    public String getLocationCity() {
        // Null or blank city gives the fixed placeholder text instead, so callers always get
        // something to display.
        if (StringUtils.isBlank(locationCity)) {
            return "无定位信息";
        } else {
            return locationCity;
        }
    }

    public void setHomePage(String homePage) {
        setAcacheStr("HOME_PAGE",homePage);
    }

    public String getHomePage() {
        return getAcacheStr("HOME_PAGE");
    }

    /**
     * 保存通知页（方法名虽为get，实际为写入）
     * @param noticePage
     */
    public void getNoticePage(String noticePage) {
        setAcacheStr("NOTICE_PAGE",noticePage);
    }

    public String getNoticePage() {
        return getAcacheStr("NOTICE_PAGE");
    }
    public void setServerLatestTime(String ltTime){
        setAcacheStr("SERVER_LATEST_TIME",ltTime);
    }
    public String getServerLatestTime(){
        return getAcacheStr("SERVER_LATEST_TIME");
    }

    public void setLocalLatestTime(String ltTime){
        setAcacheStr("LOCAL_LATEST_TIME",ltTime);
    }
    public String getLocalLatestTime(){
        return getAcacheStr("LOCAL_LATEST_TIME");
    }

    /**
     * 当前病人信息，内存中没有时从数据库读取
     * @return
     */
    public PatientInfo getPatientInfo() {
        // The DAO result is returned but not stored in the field, so each call reads the database
        // again until setPatientInfo fills the field.
        if (patientInfo == null) {
            PatientInfoDao dao = new PatientInfoDao();
            return dao.getPatientInfo();
        } else {
            return patientInfo;
        }
    }

    public void setPatientInfo(PatientInfo patientInfo) {
        PatientInfoDao dao = new PatientInfoDao();
        // The DAO is written before the field, so the database copy and the memory copy hold the
        // same object once this returns.
        dao.setPaintInfo(patientInfo);
        this.patientInfo = patientInfo;
    }

    public void setCacheInfoListStr(String str) {
        setAcacheStr("CACHE_INFO_LIST",str);
    }
    public void setLocalInfoListStr(String str) {
        setAcacheStr("LOCAL_INFO_LIST",str);
    }

    public String getCacheInfoListStr() {
        return getAcacheStr("CACHE_INFO_LIST");
    }

    public String getLocalInfoListStr() {
        return getAcacheStr("LOCAL_INFO_LIST");
    }

    public void clearCacheData() {
        // Blanks both list strings; their getters then return "".
        setAcacheStr("CACHE_INFO_LIST", "");
        setAcacheStr("LOCAL_INFO_LIST", "");
    }

    public String getBackgroundLogString() {
        return getAcacheStr("KEY_CACHE_BOOT_LOG");
    }

    public void setBackgroundLogString(String log) {
        setAcacheStr("KEY_CACHE_BOOT_LOG",log);
    }

    public String getAccount() {
        return getAcacheStr("USER_PHONE");
    }

    public String getToken() {
        return getAcacheStr("USER_TOKEN");
    }

    public boolean isFingerLogin() {
        // Key is built from the current account; for example, account "abc" gives "Finger_abc1".
        // Only the exact text "true" under that key counts as enabled, so a blank account reads
        // the shared key "Finger_1".
        return StringUtils.isEquals(getAcacheStr("Finger_" + getAccount() + "1"),"true");
    }

    /**
     * 判断老用户：工具条
     * @param userPhone 用户名
     * @param flag
     * @return
     */
    public String getOldToolbarListStr(String userPhone,String flag){
        // Key is the user name and flag joined by "_"; for example, "u1" and "bar" give "u1_bar".
        return getAcacheStr(userPhone + "_" +flag);
    }

    public void clearOldCache(){
        // Blanking the account also makes isOldVersion return false on later calls.
        setAcacheStr("USER_PHONE", "");
        setAcacheStr("USER_TOKEN", "");
    }

    /**
     * 存在旧账号缓存即视为老版本
     * @return
     */
    public boolean isOldVersion(){
       return !StringUtils.isBlank(getAccount());
    }

    public String getDid() {
        // Stored in ACache under DID rather than in Hawk, and like the other ACache members it
        // uses mContext as it stands.
        return ACache.get(mContext).getAsString(DID);
    }

    public void setDid(String token) {
        ACache.get(mContext).put(DID,token);
    }
    
    public String getIfFirstLeading() {
        return getAcacheStr(IF_FIRST_LEADING);
    }

    public void setIfFirstLeading(String token) {
        setAcacheStr(IF_FIRST_LEADING,token);
    }

    public String getIfFirstHomeAI() {
        return getAcacheStr(IF_FIRST_HOME);
    }

    public void setIfFirstHomeAI(String token) {
        setAcacheStr(IF_FIRST_HOME,token);
    }

    public void setLastContentFilterState(String state){
        setAcacheStr("SURGERY_FILTER_STATES", state);
    }

    public String getLastContentFilterState(){
        // Blank or missing state falls back to "0". Otherwise the stored value is read a second
        // time and returned.
        if(StringUtils.isBlank(getAcacheStr("SURGERY_FILTER_STATES"))){
            return "0";
        }else{
            return  getAcacheStr("SURGERY_FILTER_STATES");
        }
    }

    public void setLastTimeFilterState(String state){
        setAcacheStr("TIME_FILTER_STATES", state);
    }

    public String getLastTimeFilterState(){
        // Same fallback as the content filter: blank gives "0", anything else is read again and
        // returned unchanged.
        if(StringUtils.isBlank(getAcacheStr("TIME_FILTER_STATES"))){
            return "0";
        }else{
            return  getAcacheStr("TIME_FILTER_STATES");
        }
    }

    //设置最后一次收藏列表返回的数量
    public void setCaseAndPictureCollectionCount(String caseCount, String picCount){
        // Both counts are written as separate keys, so the getter below can return one without the
        // other if only one was ever saved.
        setAcacheStr("CASE_COUNT", caseCount);
        setAcacheStr("PICTURE_COUNT", picCount);
    }

    //获取最后一次收藏列表返回的数量
    public Map<String, Object> getCaseAndPictureCollectionCount(){
        // Both entries are always present in the map, and each holds "" when nothing was saved for
        // it.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("CASE_COUNT", getAcacheStr("CASE_COUNT"));
        resultMap.put("PICTURE_COUNT", getAcacheStr("PICTURE_COUNT"));
        return resultMap;
    }

    /**
     * 设置指南收藏夹数目
     */
    public void setGuideCollectionCount(String count){
        setAcacheStr("GUIDE_COUNT", count);
    }
    /**
     * 获取指南收藏夹数目
     * @return
     */
    public String getGuideCollectionCount(){
        return getAcacheStr("GUIDE_COUNT");
    }
    /**
     * 记录用户是否在病例档案界面
     */
    public void setIsCaseDetail(boolean isCaseDetail){
        // Stored as "true" or "false" via String.valueOf.
        setAcacheStr("IS_CASE_DETAIL", String.valueOf(isCaseDetail));
    }

    /**
     * 记录用户是否在病例档案界面
     * @return
     */
    public boolean isCaseDetail(){
        // Boolean.parseBoolean turns a missing value ("") into false, so the default is "not on
        // the case detail screen".
        return Boolean.parseBoolean(getAcacheStr("IS_CASE_DETAIL"));
    }

    /**
     * 记录开启AI病历语音控制按钮
     */
    public void setIsAiVoiceOn(boolean isAiVoiceOn){
        setAcacheStr("IS_AI_VOICE_ON", String.valueOf(isAiVoiceOn));
    }

    /**
     * 获取AI病历语音控制开启状态
     * @return
     */
    public boolean isAiVoiceOn(){
        // No stored value means voice control defaults to on. Once something is saved, only "true"
        // in any letter case reads as on, and any other text reads as off.
        if (StringUtils.isBlank(getAcacheStr("IS_AI_VOICE_ON"))) {
            return true;
        }
        return Boolean.parseBoolean(getAcacheStr("IS_AI_VOICE_ON"));
    }


    /**
     * AI辅助诊断使用
     * 记录AI_AUX_SESSSION_ID
     */
    public void setAIAuxSesssionId(String sessionId){
        setAcacheStr("AI_AUX_SESSSION_ID", sessionId);
    }

    /**
     * AI辅助诊断使用
     * 获取AI_AUX_SESSSION_ID
     * @return
     */
    public String getAIAuxSesssionId(){
        return getAcacheStr("AI_AUX_SESSSION_ID");
    }

    /**
     * 记录 SPEECH_SESSSION_ID
     */
    public void setSpeechSesssionId(String sessionId){
        setAcacheStr("SPEECH_SESSSION_ID", sessionId);
    }

    /**
     * 获取SPEECH_SESSSION_ID
     * @return
     */
    public String getSpeechSesssionId(){
        return getAcacheStr("SPEECH_SESSSION_ID");
    }


    //设置会诊项筛选条件
    public void setConsuFilterList(List<DicInfo> dicInfos){
        // The list is saved as Gson JSON, but the getter returns that raw JSON string, so callers
        // parse it back themselves.
        setAcacheStr("CONSULTAITON_FILTER_LIST", new Gson().toJson(dicInfos));
    }

    //获取会诊项筛选条件
    public String getConsulFilterList(){
        return getAcacheStr("CONSULTAITON_FILTER_LIST");
    }

    //获取搜索记录
    public String getCaseSearchHistory(){
        return getAcacheStr("CASE_SEARCH_HISTORY");
    }

    //设置搜索记录
    public void setCaseSearchHistory(String content){
        setAcacheStr("CASE_SEARCH_HISTORY",content);
    }

    //获取医者搜索记录
    public String getConsulProHistory(){
        return getAcacheStr("PRO_CONSUL_HISTORY");
    }

    //设置医者搜索记录
    public void setConsulProHistory(String content){
        setAcacheStr("PRO_CONSUL_HISTORY",content);
    }

    //获取搜索记录
    public String getSearchHistory(){
        return getAcacheStr("SEARCH_HISTORY");
    }

    //设置搜索记录
    public void setSearchHistory(String content){
        setAcacheStr("SEARCH_HISTORY",content);
    }

    //获取病人信息缓存
    public String getCachePatientInfo(){
        return getAcacheStr("PATIENT_HOME_INFO_CACHE");
    }
    //设置病人信息缓存
    public void setCachePatientInfo(PatientInfo patientInfo){
        // The patient is stored as Gson JSON, while getCachePatientInfo returns the raw string
        // unparsed.
        setAcacheStr("PATIENT_HOME_INFO_CACHE",new Gson().toJson(patientInfo));
    }

    //申请科室信息缓存（医者匹配）
    public String getConsulProDptInfo(String consulId){
        // The consultation id is appended with no separator; for example, id "7" gives key
        // "PRO_CONSUL_DPT_INFO7".
        return getAcacheStr("PRO_CONSUL_DPT_INFO"+consulId);
    }

    //指定请求申请科室信息
    public void setConsulProDptInfo(String consulId,String deptInfoStr){
        setAcacheStr("PRO_CONSUL_DPT_INFO"+consulId,deptInfoStr);
    }

    //获取Push消息中医院编码
    public String getHosCode(){
        return getAcacheStr("HOME_PUSH_HOS_CODE");
    }

    //设置Push消息中医院编码
    public void setHosCode(String hosCode){
        setAcacheStr("HOME_PUSH_HOS_CODE",hosCode);
    }

    //获取锁定状态的病人位置
    public String getPatientPosition(){
        return getAcacheStr("HOME_PATIENT_POSITION");
    }

    //设置锁定状态的病人位置
    public void setPatientPosition(int position){
        // The position is stored as text, so the getter returns a string, or "" when none was
        // saved, and callers convert it back.
        setAcacheStr("HOME_PATIENT_POSITION", String.valueOf(position));
    }

    /**
     * 获取底部导航栏业务图标类型
     * @return
     */
    public String getBottomNavigationIcon(){
        return getAcacheStr("HOME_NAVIGATION_ICON");
    }

    /**
     * 设置底部导航栏业务图标类型
     * @param iconType
     */
    public void setBottomNavigationIcon(String iconType){
        setAcacheStr("HOME_NAVIGATION_ICON", iconType);
    }


    /**
     * 获取摘要信息
     * @return
     */
    public String getSummaryPatientList(){
        return getAcacheStr("SUMMARY_PATIENT_LIST");
    }

    /**
     * 设置摘要信息
     * @param patient
     */
    public void setSummaryPatientList(String patient){
        setAcacheStr("SUMMARY_PATIENT_LIST", patient);
    }

    /**
     * 设置病例轨迹信息
     * @param patientBridgeInfo
     */
    public void setPatientBridgeInfo(PatientBridgeInfo patientBridgeInfo){
        // Stored as Gson JSON; getPatientBridgeInfo parses it back into a PatientBridgeInfo.
        setAcacheStr("PATIENT_BRIDGE_INFO", new Gson().toJson(patientBridgeInfo));
    }

    /**
     * 获取病例轨迹信息
     * @return
     */
    public PatientBridgeInfo getPatientBridgeInfo(){
        // With nothing saved the stored value is "", and Gson returns null for empty input, so
        // callers must handle a null result.
        return new Gson().fromJson(getAcacheStr("PATIENT_BRIDGE_INFO"), PatientBridgeInfo.class);
    }

    /**
     * 设置病例集搜索记录
     * @param history
     */
    public void setCollectSearchHistory(String history){
        setAcacheStr("COLLECT_HISTORY_SEARCH", history);
    }

    /**
     * 获取病例集搜索记录
     * @return
     */
    public String getCollectSearchHistory(){
        return getAcacheStr("COLLECT_HISTORY_SEARCH");
    }

    /**
     * 设置病人列表搜索历史记录
     * @param history
     */
    public void setPatientSearchHistory(String history){
        setAcacheStr("PATIENT_HISTORY_SEARCH", history);
    }

    /**
     * 获取病人列表搜索历史记录
     * @return
     */
    public String getPatientSearchHistory(){
        return getAcacheStr("PATIENT_HISTORY_SEARCH");
    }

    /**
     * 设置deviceID
     * @param id
     */
    public void setDeviceID(String id){
        // Kept in Hawk under its own key, separate from the DID value that is kept in ACache.
        setAcacheStr("CA_DEVICE_ID", id);
    }

    /**
     * 获取deviceID
     * @return
     */
    public String getDeviceId(){
        return getAcacheStr("CA_DEVICE_ID");
    }

    /**
     * 设置OAID
     * @param id
     */
    public void setOAID(String id){
        setAcacheStr("OA_ID", id);
    }

    /**
     * 获取OAID
     * @return
     */
    public String getOAID(){
        return getAcacheStr("OA_ID");
    }

    /**
     * 设置结构化病例信息
     * @param caseInfo
     */
    public void setStructuralCaseInfo(String caseInfo){
        setAcacheStr("STRUCTURAL_CASE_INFO", caseInfo);
    }

    /**
     * 获取结构化病例信息
     * @return
     */
    public String getStructuralCaseInfo(){
        return getAcacheStr("STRUCTURAL_CASE_INFO");
    }

    /**
     * 获取第一次写病历探头状态
     * @return
     */
    public String getIsFirstWriteCase(){
        return getAcacheStr("IS_FIRST_WRITE_CONSUL_CASE");
    }

    /**
     * 设置第一次写病历探头状态
     * @param isFirst
     */
    public void setIsFirstWriteCase(String isFirst){
        setAcacheStr("IS_FIRST_WRITE_CONSUL_CASE", isFirst);
    }

    /**
     * 获取医嘱药品价格版本
     * @return
     */
    public String getMedicinePriceVersion(){
        // Another version marker stored like the other dictionary versions: a plain string, with
        // "" when none was saved.
        return getAcacheStr("MEDICINE_PRICE_VERSION");
    }

    public void setMedicinePriceVersion(String version){
        setAcacheStr("MEDICINE_PRICE_VERSION", version);
    }
}
