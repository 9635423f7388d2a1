package com.iflytek.medicalassistant.net.businessserver;

import com.iflytek.medicalassistant.domain.RoundChatInfo;
import com.iflytek.medicalassistant.net.RequestParam;
import com.iflytek.medicalassistant.net.base.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Business server calls (BusinessRetrofitWrapper: the web server address). A call m(a, body) posts to
 * "{a}/m" and m(a, b, body) to "{a}/m/{b}"; every reply is an HttpResult.
 */
public interface BusinessService {

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/addOrUpdateCaseTemplate")
    Observable<HttpResult> addOrUpdateCaseTemplate(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{docId}/agreeConsultation")
    Observable<HttpResult> agreeConsultation(@Path("docId") String docId, @Body Map<String, Object> body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/attentionPatient/{patId}")
    Observable<HttpResult> attentionPatient(@Path("userId") String userId, @Path("patId") String patId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/batchRemoveCaseTemplate")
    Observable<HttpResult> batchRemoveCaseTemplate(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/cancelBedAttention")
    Observable<HttpResult> cancelBedAttention(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/cancelCollectCase/{hosId}")
    Observable<HttpResult> cancelCollectCase(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/closeRoom")
    Observable<HttpResult> closeRoom(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/collectCase/{hosId}")
    Observable<HttpResult> collectCase(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/creatWardRound")
    Observable<HttpResult> creatWardRound(@Path("userId") String userId, @Body String body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/createOrEditClasses")
    Observable<HttpResult> createOrEditClasses(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/createSchedule")
    Observable<HttpResult> createSchedule(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/deleteChatList")
    Observable<HttpResult> deleteChatList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/deleteClasses")
    Observable<HttpResult> deleteClasses(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/deleteConsultation")
    Observable<HttpResult> deleteConsultation(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/deleteDocumentList")
    Observable<HttpResult> deleteDocumentList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/deleteNoticeItem/{tempId}")
    Observable<HttpResult> deleteNoticeItem(@Path("userId") String userId, @Path("tempId") String tempId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/deleteOrderList")
    Observable<HttpResult> deleteOrderList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/deletePushTempByReadState")
    Observable<HttpResult> deletePushTempByReadState(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/deleteRemindList")
    Observable<HttpResult> deleteRemindList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/deleteStructuralRecord")
    Observable<HttpResult> deleteStructuralRecord(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/deleteVoiceAdvice")
    Observable<HttpResult> deleteVoiceAdvice(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/deleteVoiceCase/{id}")
    Observable<HttpResult> deleteVoiceCase(@Path("userId") String userId, @Path("id") String id, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{docId}/editConsultation/{hosId}")
    Observable<HttpResult> editConsultation(@Path("docId") String docId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{specialtyCode}/findChatList")
    Observable<HttpResult> findChatList(@Path("specialtyCode") String specialtyCode, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getAddressList")
    Observable<HttpResult> getAddressList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getAdviceListNew/{hosId}")
    Observable<HttpResult> getAdviceListNew(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getAllPads")
    Observable<HttpResult> getAllPads(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getAllPatientsCount")
    Observable<HttpResult> getAllPatientsCount(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getAllPatientsList")
    Observable<HttpResult> getAllPatientsList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{docId}/getAttentionPatientsCount")
    Observable<HttpResult> getAttentionPatientsCount(@Path("docId") String docId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getBasicIcons")
    Observable<HttpResult> getBasicIcons(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getBedCollectCount")
    Observable<HttpResult> getBedCollectCount(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getBedNullList")
    Observable<HttpResult> getBedNullList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCaseCollectionCountAndImgCount")
    Observable<HttpResult> getCaseCollectionCountAndImgCount(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCaseCollections")
    Observable<HttpResult> getCaseCollections(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCaseCollectionsByDiag")
    Observable<HttpResult> getCaseCollectionsByDiag(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCaseCount/{hosId}")
    Observable<HttpResult> getCaseCount(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCaseTemplate/{recordId}")
    Observable<HttpResult> getCaseTemplate(@Path("userId") String userId, @Path("recordId") String recordId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCaseTemplateList")
    Observable<HttpResult> getCaseTemplateList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCaseTemplateListFuzzyByName")
    Observable<HttpResult> getCaseTemplateListFuzzyByName(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCaseToRecord")
    Observable<HttpResult> getCaseToRecord(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getChatCode")
    Observable<HttpResult> getChatCode(@Path("userId") String userId, @Body String body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getChatContentList")
    Observable<HttpResult> getChatContentList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getChatDocument")
    Observable<HttpResult> getChatDocument(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getChatInfoList/{hosId}")
    Observable<HttpResult> getChatInfoList(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{specialtyCode}/getChatMemberList")
    Observable<HttpResult> getChatMemberList(@Path("specialtyCode") String specialtyCode, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCheckDetail/{orderId}")
    Observable<HttpResult> getCheckDetail(@Path("userId") String userId, @Path("orderId") String orderId, @Body Map<String, Object> body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCheckDetail/{orderId}")
    Observable<HttpResult> getCheckDetail(@Path("userId") String userId, @Path("orderId") String orderId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCheckDetail/{orderId}")
    Observable<HttpResult> getCheckDetail(@Path("userId") String userId, @Path("orderId") String orderId, @Body String body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCheckGroupImageList/{appId}")
    Observable<HttpResult> getCheckGroupImageList(@Path("userId") String userId, @Path("appId") String appId, @Body Map<String, Object> body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCheckGroupImageList/{appId}")
    Observable<HttpResult> getCheckGroupImageList(@Path("userId") String userId, @Path("appId") String appId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCheckGroupImageList/{appId}")
    Observable<HttpResult> getCheckGroupImageList(@Path("userId") String userId, @Path("appId") String appId, @Body String body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCheckImageList/{appId}")
    Observable<HttpResult> getCheckImageList(@Path("userId") String userId, @Path("appId") String appId, @Body Map<String, Object> body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCheckImageList/{appId}")
    Observable<HttpResult> getCheckImageList(@Path("userId") String userId, @Path("appId") String appId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCheckList/{hosId}")
    Observable<HttpResult> getCheckList(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getChkByVoice")
    Observable<HttpResult> getChkByVoice(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getClassesList")
    Observable<HttpResult> getClassesList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCollectPics")
    Observable<HttpResult> getCollectPics(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCollectPicture/{appId}")
    Observable<HttpResult> getCollectPicture(@Path("userId") String userId, @Path("appId") String appId, @Body Map<String, Object> body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getCollectPicture/{appId}")
    Observable<HttpResult> getCollectPicture(@Path("userId") String userId, @Path("appId") String appId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getConDetail")
    Observable<HttpResult> getConDetail(@Path("userId") String userId, @Body Map<String, Object> body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getConDetail")
    Observable<HttpResult> getConDetail(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getConDetailByBcIdSlyy")
    Observable<HttpResult> getConDetailByBcIdSlyy(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getConsulPatientsList")
    Observable<HttpResult> getConsulPatientsList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getConsultationByBed")
    Observable<HttpResult> getConsultationByBed(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getConsultationListByDate")
    Observable<HttpResult> getConsultationListByDate(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getConsultationListSlyy")
    Observable<HttpResult> getConsultationListSlyy(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getConsultationListSlyyLocation")
    Observable<HttpResult> getConsultationListSlyyLocation(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getDataFromWeb")
    Observable<HttpResult> getDataFromWeb(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getDepartmenInfoSelfList")
    Observable<HttpResult> getDepartmenInfoSelfList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getDepartmentInfoList")
    Observable<HttpResult> getDepartmentInfoList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getDiagnoseList/{hosId}")
    Observable<HttpResult> getDiagnoseList(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getDicInfo/{hosCode}")
    Observable<HttpResult> getDicInfo(@Path("userId") String userId, @Path("hosCode") String hosCode, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getDrugPricing/{hosCode}")
    Observable<HttpResult> getDrugPricing(@Path("userId") String userId, @Path("hosCode") String hosCode, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getECGList")
    Observable<HttpResult> getECGList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{hosId}/getEcgImgList")
    Observable<HttpResult> getEcgImgList(@Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getFeeDetail/{hosId}")
    Observable<HttpResult> getFeeDetail(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getHosDistrict")
    Observable<HttpResult> getHosDistrict(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getInnerCaseContent/{caseId}")
    Observable<HttpResult> getInnerCaseContent(@Path("userId") String userId, @Path("caseId") String caseId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getInnerCaseList/{hosId}")
    Observable<HttpResult> getInnerCaseList(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getInviteList2")
    Observable<HttpResult> getInviteList2(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getLastWeekDate")
    Observable<HttpResult> getLastWeekDate(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getLatestPatientSign")
    Observable<HttpResult> getLatestPatientSign(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getMedicineInfo/{hosCode}")
    Observable<HttpResult> getMedicineInfo(@Path("userId") String userId, @Path("hosCode") String hosCode, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getMedicineList")
    Observable<HttpResult> getMedicineList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getMedicineList2")
    Observable<HttpResult> getMedicineList2(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getMsgBoard/{hosId}")
    Observable<HttpResult> getMsgBoard(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getMyOperationInfoByDate")
    Observable<HttpResult> getMyOperationInfoByDate(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getMyOperationInfoByDateOrAll")
    Observable<HttpResult> getMyOperationInfoByDateOrAll(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getNewPushCount")
    Observable<HttpResult> getNewPushCount(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getNewStartupImg")
    Observable<HttpResult> getNewStartupImg(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getNoticeListByReadState")
    Observable<HttpResult> getNoticeListByReadState(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getOneTestDetail/{reportId}")
    Observable<HttpResult> getOneTestDetail(@Path("userId") String userId, @Path("reportId") String reportId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getOneTestReportAndResult/{noticeId}")
    Observable<HttpResult> getOneTestReportAndResult(@Path("userId") String userId, @Path("noticeId") String noticeId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getOperaDateByWeek")
    Observable<HttpResult> getOperaDateByWeek(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getOperationData/{hosId}")
    Observable<HttpResult> getOperationData(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getOperationDetailByOperaId")
    Observable<HttpResult> getOperationDetailByOperaId(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getOperationInfoByDateAndDeptCode")
    Observable<HttpResult> getOperationInfoByDateAndDeptCode(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getOperationInfoByDeptCodeAndDateOrNot")
    Observable<HttpResult> getOperationInfoByDeptCodeAndDateOrNot(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getOperationInfoByOperaRoom")
    Observable<HttpResult> getOperationInfoByOperaRoom(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getOrderCount/{hosId}")
    Observable<HttpResult> getOrderCount(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getOrderStateInfo/{hosCode}")
    Observable<HttpResult> getOrderStateInfo(@Path("userId") String userId, @Path("hosCode") String hosCode, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getPathologyList")
    Observable<HttpResult> getPathologyList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getPatientBasicInfo/{hosId}")
    Observable<HttpResult> getPatientBasicInfo(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getPatientByBedOnAssistant")
    Observable<HttpResult> getPatientByBedOnAssistant(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getPatientFeeList")
    Observable<HttpResult> getPatientFeeList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getPatientFlow")
    Observable<HttpResult> getPatientFlow(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getPatientFlowTrends")
    Observable<HttpResult> getPatientFlowTrends(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getPatientInfoInSpeech")
    Observable<HttpResult> getPatientInfoInSpeech(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getPatientList4")
    Observable<HttpResult> getPatientList4(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getPatientListByFilter")
    Observable<HttpResult> getPatientListByFilter(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getPatientOutListByDate")
    Observable<HttpResult> getPatientOutListByDate(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getPatientSignInfo")
    Observable<HttpResult> getPatientSignInfo(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getPatientSignList2")
    Observable<HttpResult> getPatientSignList2(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getPatientSignOrderOfSummary")
    Observable<HttpResult> getPatientSignOrderOfSummary(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getPatientTemperatureChart/{hosId}")
    Observable<HttpResult> getPatientTemperatureChart(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getPushType")
    Observable<HttpResult> getPushType(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{token}/getQuoteCaseContent/{quoteIndex}")
    Observable<HttpResult> getQuoteCaseContent(@Path("token") String token, @Path("quoteIndex") String quoteIndex, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getQuoteCaseList/{hosId}")
    Observable<HttpResult> getQuoteCaseList(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getQuoteCheckList/{hosId}")
    Observable<HttpResult> getQuoteCheckList(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getQuoteTestList/{hospitalId}")
    Observable<HttpResult> getQuoteTestList(@Path("userId") String userId, @Path("hospitalId") String hospitalId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getRemindListByDate")
    Observable<HttpResult> getRemindListByDate(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getRemindTimeList")
    Observable<HttpResult> getRemindTimeList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getRoundsSummary/{hosId}")
    Observable<HttpResult> getRoundsSummary(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getSJDoctor")
    Observable<HttpResult> getSJDoctor(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getScheduleList")
    Observable<HttpResult> getScheduleList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getStructuralOperationByJH")
    Observable<HttpResult> getStructuralOperationByJH(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getStructuralOperationList/{hosId}")
    Observable<HttpResult> getStructuralOperationList(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getStructuralRecordByFlowId")
    Observable<HttpResult> getStructuralRecordByFlowId(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getStructuralRecordCount/{hosId}")
    Observable<HttpResult> getStructuralRecordCount(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getStructuralRecordList/{hosId}")
    Observable<HttpResult> getStructuralRecordList(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getStructuralRecordTypeList")
    Observable<HttpResult> getStructuralRecordTypeList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getSubDptInfoByHosDistrict")
    Observable<HttpResult> getSubDptInfoByHosDistrict(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getSummaryCheckList")
    Observable<HttpResult> getSummaryCheckList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getSummaryOrderList")
    Observable<HttpResult> getSummaryOrderList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getSummaryTestList")
    Observable<HttpResult> getSummaryTestList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getTestByVoice")
    Observable<HttpResult> getTestByVoice(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getTestDetail/{appId}")
    Observable<HttpResult> getTestDetail(@Path("userId") String userId, @Path("appId") String appId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getTestList/{hosId}")
    Observable<HttpResult> getTestList(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getTestList/{hosId}")
    Observable<HttpResult> getTestList(@Path("userId") String userId, @Path("hosId") String hosId, @Body String body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{docId}/getTestTrend/{patId}")
    Observable<HttpResult> getTestTrend(@Path("docId") String docId, @Path("patId") String patId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getTubeBeds")
    Observable<HttpResult> getTubeBeds(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getTypeDic/{hosCode}")
    Observable<HttpResult> getTypeDic(@Path("userId") String userId, @Path("hosCode") String hosCode, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getUserInfoBySubDeptCodeAndTitle")
    Observable<HttpResult> getUserInfoBySubDeptCodeAndTitle(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getVoiceAdviceListNew/{hosId}")
    Observable<HttpResult> getVoiceAdviceListNew(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getVoiceCaseList/{hosId}")
    Observable<HttpResult> getVoiceCaseList(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getWardRoundList")
    Observable<HttpResult> getWardRoundList(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getmemolistByHosId/{hosId}")
    Observable<HttpResult> getmemolistByHosId(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getmemolistByHosId/{hosId}")
    Observable<HttpResult> getmemolistByHosId(@Path("userId") String userId, @Path("hosId") String hosId, @Body String body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getpatientallinfobyhosId/{hosId}")
    Observable<HttpResult> getpatientallinfobyhosId(@Path("userId") String userId, @Path("hosId") String hosId, @Body Map<String, Object> body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getpatientallinfobyhosId/{hosId}")
    Observable<HttpResult> getpatientallinfobyhosId(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getpatientallinfobyhosId/{hosId}")
    Observable<HttpResult> getpatientallinfobyhosId(@Path("userId") String userId, @Path("hosId") String hosId, @Body String body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/joinRoomByChatCode")
    Observable<HttpResult> joinRoomByChatCode(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/joinRoomByDpt")
    Observable<HttpResult> joinRoomByDpt(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/joinRoomByOneself")
    Observable<HttpResult> joinRoomByOneself(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/leaveRoom")
    Observable<HttpResult> leaveRoom(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/removeCaseTemplate/{mouldRecordId}")
    Observable<HttpResult> removeCaseTemplate(@Path("userId") String userId, @Path("mouldRecordId") String mouldRecordId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("removeDidInfo")
    Observable<HttpResult> removeDidInfo(@Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/removememo/{memoryId}")
    Observable<HttpResult> removememo(@Path("userId") String userId, @Path("memoryId") String memoryId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/saveAlarmOrRecordToWeb")
    Observable<HttpResult> saveAlarmOrRecordToWeb(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{docId}/saveConsultation/{hosId}")
    Observable<HttpResult> saveConsultation(@Path("docId") String docId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/saveConsultationSlyy")
    Observable<HttpResult> saveConsultationSlyy(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{docId}/saveConsultationSuggestion")
    Observable<HttpResult> saveConsultationSuggestion(@Path("docId") String docId, @Body Map<String, Object> body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/saveMyTubeBed")
    Observable<HttpResult> saveMyTubeBed(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/saveOrUpdateChatInfo")
    Observable<HttpResult<RoundChatInfo>> saveOrUpdateChatInfo(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/saveOrUpdateOrSubmitStructuralRecord/{patId}")
    Observable<HttpResult> saveOrUpdateOrSubmitStructuralRecord(@Path("userId") String userId, @Path("patId") String patId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/saveOrderListToWeb/{patId}")
    Observable<HttpResult> saveOrderListToWeb(@Path("userId") String userId, @Path("patId") String patId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/savePatientSignInfo")
    Observable<HttpResult> savePatientSignInfo(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/saveSignOrderOfSummary")
    Observable<HttpResult> saveSignOrderOfSummary(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/saveVoiceCase/{patientId}")
    Observable<HttpResult> saveVoiceCase(@Path("userId") String userId, @Path("patientId") String patientId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/saveVoiceCaseInEdit")
    Observable<HttpResult> saveVoiceCaseInEdit(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/searchCaseCollection")
    Observable<HttpResult> searchCaseCollection(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/selectPushByDocIdDateAndType")
    Observable<HttpResult> selectPushByDocIdDateAndType(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/sendMessage")
    Observable<HttpResult> sendMessage(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/submitAdvice/{patConstactsId}")
    Observable<HttpResult> submitAdvice(@Path("userId") String userId, @Path("patConstactsId") String patConstactsId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{docId}/submitConsultation/{hosId}")
    Observable<HttpResult> submitConsultation(@Path("docId") String docId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{docId}/submitConsultationSuggestion")
    Observable<HttpResult> submitConsultationSuggestion(@Path("docId") String docId, @Body Map<String, Object> body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/submitConsultationSuggestionSlyy")
    Observable<HttpResult> submitConsultationSuggestionSlyy(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/submitHeadImageToWeb/{hosCode}")
    Observable<HttpResult> submitHeadImageToWeb(@Path("userId") String userId, @Path("hosCode") String hosCode, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/submitOrderListToWeb")
    Observable<HttpResult> submitOrderListToWeb(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/submitStructoralRecordById/{patId}")
    Observable<HttpResult> submitStructoralRecordById(@Path("userId") String userId, @Path("patId") String patId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/submitVoiceCase/{patientId}")
    Observable<HttpResult> submitVoiceCase(@Path("userId") String userId, @Path("patientId") String patientId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/submitVoiceCaseInEdit")
    Observable<HttpResult> submitVoiceCaseInEdit(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/submitdocordergroup3/{hosId}")
    Observable<HttpResult> submitdocordergroup3(@Path("userId") String userId, @Path("hosId") String hosId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{specialtyCode}/updateDocumentMessage")
    Observable<HttpResult> updateDocumentMessage(@Path("specialtyCode") String specialtyCode, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/updateNoticeStatus/{tempId}")
    Observable<HttpResult> updateNoticeStatus(@Path("userId") String userId, @Path("tempId") String tempId, @Body Map<String, Object> body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/updateNoticeStatus/{tempId}")
    Observable<HttpResult> updateNoticeStatus(@Path("userId") String userId, @Path("tempId") String tempId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/updatePushType")
    Observable<HttpResult> updatePushType(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/updateRemind")
    Observable<HttpResult> updateRemind(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("uploadDidInfo")
    Observable<HttpResult> uploadDidInfo(@Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/writeMsgBoard")
    Observable<HttpResult> writeMsgBoard(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/writememo/{patId}")
    Observable<HttpResult> writememo(@Path("userId") String userId, @Path("patId") String patId, @Body RequestParam requestParam);
}
