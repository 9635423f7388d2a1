/*
 * Holds only string constants, with no methods or state: each value is the fully qualified name of
 * an activity class, and the purpose comments above them are the only grouping. Most fields are
 * final and hold literals, so they are compile-time constants that Java copies into every class
 * that reads them; after changing one, the readers must be recompiled to see the new text. The
 * fields declared without final, such as SpeechBacklogActivityPath, CreateWardRoundActivityPath
 * and MouldManageActivityPath, are read at run time instead and can be reassigned while the app
 * runs. No compiler check ties any string here to an existing class, so renaming or moving an
 * activity leaves its string stale until the name is actually looked up. Some constants share one
 * value: DeviceManagerTestActivity and DeviceManageActivityPath hold the same class name.
 */
package com.iflytek.medicalassistant.config;

/**
 * Fully qualified class names of the app's activities, used to start them by name.
 */
public class ClassPathConstant {

    /**
     * purpose:欢迎页面Activity
     */
    public static final String FirstLeadingActivityPath = "com.iflytek.medicalassistant.loginmodules.loading.activity.FirstLeadingActivity";

    /**
     * purpose:引导页面Activity
     */
    public static final String GuideActivityPath = "com.iflytek.medicalassistant.guide.oldguide.activity.GuideActivity";

    /**
     * purpose:IntegralWebActivity
     */
    public static final String IntegralWebIntentPath = "com.iflytek.medicalassistant.integral.IntegralWebIntent";

    /**
     * purpose:关于页面Avtivity
     */
    public static final String AboutActivityPath = "com.iflytek.medicalassistant.about.activity.AboutActivity";

    /**
     * purpose:修改密码页面Activity
     */
    public static final String RevisePasswordActivityPath = "com.iflytek.medicalassistant.personal.activity.RevisePasswordActivity";

    /**
     * purpose:审批Activity
     */
    public static final String WebIntentActivityPath = "com.iflytek.medicalassistant.web.WebIntentActivity";

    /**
     * purpose:用户签名页面Activity
     */
    public static final String SignRegisterActivityPath = "com.iflytek.medicalassistant.ca.activity.SignRegisterActivity";

    /**
     * purpose:语音遗留任务页
     */
    public static String SpeechBacklogActivityPath = "com.iflytek.medicalassistant.note.activity.SpeechBacklogActivity";

    /**
     * purpose:新建查房
     */
    public static String CreateWardRoundActivityPath = "com.iflytek.medicalassistant.rounds.activity.CreateWardRoundActivity";
    /**
     * purpose:通讯录页
     */
    public static String ContactsActivityPath = "com.iflytek.medicalassistant.contacts.activity.ContactsActivity";
    /**
     * purpose:查看查房成员组织
     */
    public static String WardRoundMemberActivityPath = "com.iflytek.medicalassistant.rounds.activity.WardRoundMemberActivity";

    /**
     * purpose:语音遗留命令页
     */
    public static String BacklogAlarmActivityPath = "com.iflytek.medicalassistant.note.activity.BacklogAlarmActivity";
    /**
     * purpose:区域搜索Activity
     */
    public static final String MedicalSearchHydraActivityPath = "com.iflytek.medicalassistant.search.activitiy.MedicalSearchHydraActivity";

    /**
     * purpose:收藏Activity
     */
    public static final String CollectActivityPath = "com.iflytek.medicalassistant.collect.activity.CollectActivity";

    /**
     * purpose:收藏的病历
     */
    public static final String MedicalRecordsActivityPath = "com.iflytek.medicalassistant.collect.activity.MedicalRecordsCollectionActivity";

    /**
     * purpose:收藏的影像Activity
     */
    public static final String PictureCollectActivityPath = "com.iflytek.medicalassistant.collect.activity.PictureCollectActivity";

    /**
     * purpose:收藏的旧版指南Activity
     */
    public static final String OldGuideCollectionActivityPath = "com.iflytek.medicalassistant.collect.activity.OldGuideCollectionActivity";

    /**
     * purpose:收藏的流程指南Activity
     */
    public static final String WFCollectionActivityPath = "com.iflytek.medicalassistant.collect.activity.WFGuideCollectionActivity";

    /**
     * Has no comment of its own; the 首页面 comment below belongs to HomeActivityPath1, whose string
     * differs from this one only by the trailing 1 in the class name. The two constants therefore
     * name two different classes, HomeActivity and HomeActivity1, in the same package. Code that
     * opens the home screen must pick the constant whose class it really means, since swapping
     * them silently targets the other class.
     */
    public static final String HomeActivityPath = "com.iflytek.medicalassistant.ui.home.activity.HomeActivity";
    /**
     * purpose:首页面
     */
    public static final String HomeActivityPath1 = "com.iflytek.medicalassistant.ui.home.activity.HomeActivity1";
    /**
     * purpose:密码登陆Activity
     */
    public static final String PasswordLoginActivityPath = "com.iflytek.medicalassistant.login.activity.PasswordLoginActivity";

    /**
     * purpose:监护单元Activity
     */
    public static final String MyTubeBedActivityPath = "com.iflytek.medicalassistant.ui.home.activity.MyTubeBedActivity";

    /**
     * purpose:咨询单Acitivity
     */
    public static final String ProConsulListActivityPath = "com.iflytek.medicalassistant.activity.ProConsulListActivity";

    /**
     * purpose:选择科室Activity
     */
    public static final String ProConsulDeptSelectActivityPath = "com.iflytek.medicalassistant.activity.ProConsulDeptSelectActivity";

    /**
     * purpose:咨询单详情Activity
     */
    public static final String ProConsulDetailActivityPath = "com.iflytek.medicalassistant.activity.ConsulEditActivity";

    /**
     * purpose:创建、编辑会诊单界面
     */
    public static final String ProConsulCreateActivityPath = "com.iflytek.medicalassistant.activity.ConsulCreateActivity";

    /**
     * purpose:hydraWebActivity
     */
    public static final String HydraWebActivityPath = "com.iflytek.medicalassistant.web.HydraWebActivity";

    /**
     * purpose:区域搜索Activity
     */
    public static final String MedicalSearchActivityPath = "com.iflytek.medicalassistant.search.activitiy.MedicalSearchActivity";

    /**
     * purpose:语音搜索Activity
     */
    public static final String SpeechActivityPath = "com.iflytek.medicalassistant.search.SpeechActivity";

    /**
     * purpose:首页测试Activity
     */
    public static final String HomeTestActivityPath = "com.iflytek.medicalassistant.ui.home.activity.HomeTestActivity";

    /**
     * purpose:登陆测试Activity
     */
    public static final String LoginTestActivityPath = "com.iflytek.medicalassistant.login.activity.LoginTestActivity";

    /**
     * purpose:设置Activity
     */
    public static final String LoginSettingActivityPath = "com.iflytek.medicalassistant.personal.activity.LoginSettingActivity";

    /**
     * purpose:反馈Activity
     */
    public static final String FeedbackActivityPath = "com.iflytek.medicalassistant.feedback.activity.FeedbackActivity";

    /**
     * purpose:反馈Activity
     */
    public static final String FeedbackErorrCorrectionActivityPath = "com.iflytek.medicalassistant.search.FeedbackErorrCorrectionActivity";

    /**
     * purpose:检查检验Activity
     */
    public static final String CheckDetailActivityPath = "com.iflytek.medicalassistant.p_check.activity.CheckDetailActivity";

    /**
     * purpose:检验通知单Activity
     */
    public static final String TestNoticeActivityPath = "com.iflytek.medicalassistant.p_test.activity.TestNoticeActivity";
    /**
     * purpose:检查通知单Activity
     */
    public static final String CheckNoticeActivityPath = "com.iflytek.medicalassistant.p_check.activity.CheckNoticeActivity";
    /**
     * purpose:检验详情列表Activity
     */
    public static final String TestDetailActivityPath = "com.iflytek.medicalassistant.p_test.activity.TestDetailActivity";
    /**
     * purpose:检查图片浏览Activity
     */
    public static final String CheckPicsViewPageActivityPath = "com.iflytek.medicalassistant.p_check.activity.CheckPicsViewPageActivity";

    /**
     * purpose:检验图表Activity
     */
    public static final String TestChartActivityPath = "com.iflytek.medicalassistant.p_test.activity.TestChartActivity";
    /**
     * purpose:危急值详情Activity
     */
    public static final String DangerTestDetailActivityPath = "com.iflytek.medicalassistant.p_test.activity.DangerTestDetailActivity";

    /**
     * purpose:ScyllaSpeechActivity
     */
    public static final String ScyllaSpeechActivityPath = "com.iflytek.medicalassistant.p_speech.ScyllaSpeechActivity";

    /**
     * purpose:支架版创建病历
     */
    public static final String ScyllaCreateCaseActivityPath = "com.iflytek.medicalassistant.p_emr.activity.ScyllaCreateCaseActivity";
    /**
     * purpose:支架版创建医嘱
     */
    public static final String ScyllaAddDoctorOrderActivityPath = "com.iflytek.medicalassistant.ui.p_patient.p_order.activity.ScyllaAddDoctorOrderActivity";

    /**
     * purpose:创建一般医嘱Activity
     */
    public static final String AddDoctorOrderActivityPath = "com.iflytek.medicalassistant.p_order.activity.AddDoctorOrderActivity";

    /**
     * purpose:创建医嘱Activity
     */
    public static final String CreateOrderActivityPath = "com.iflytek.medicalassistant.p_order.activity.CreateOrderActivity";
    /**
     * purpose:选择病历模板样式
     */
    public static final String ChoseDocListActivityPath = "com.iflytek.medicalassistant.p_emr.activity.ChoseDocListActivity";
    /**
     * purpose:创建病历
     */
    public static final String CreateCaseActivityPath = "com.iflytek.medicalassistant.p_emr.activity.CreateCaseActivity";

    /**
     * purpose:创建病历
     */
    public static final String CreateCaseHtmlActivityPath = "com.iflytek.medicalassistant.p_emr.activity.CreateCaseHtmlActivity";

    /**
     * purpose:选择表格样式 检查检验模板
     */
    public static final String QuoteMouldActivityNewPath = "com.iflytek.medicalassistant.p_emr.activity.QuoteMouldActivityNew";

    /**
     * purpose:引用查房记录
     */
    public static final String QuoteRoundActivityPath = "com.iflytek.medicalassistant.p_emr.activity.QuoteRoundActivity";

    /**
     * purpose:引用检查模板
     */
    public static final String QuoteCheckActivityNewPath = "com.iflytek.medicalassistant.p_emr.activity.QuoteCheckActivityNew";

    /**
     * purpose:引用历史病历
     */
    public static final String QuoteCaseActivityNewPath = "com.iflytek.medicalassistant.p_emr.activity.QuoteCaseActivityNew";

    /**
     * purpose:引用检验模板
     */
    public static final String QuoteTestActivityNewPath = "com.iflytek.medicalassistant.p_emr.activity.QuoteTestActivityNew";

    /**
     * purpose:历史病历查房
     */
    public static final String HistoryCaseSearchActivityPath = "com.iflytek.medicalassistant.p_history.HistoryCaseSearchActivity";

    /**
     * purpose:患者列表
     */
    public static final String PatientListActivityPath = "com.iflytek.medicalassistant.p_patient.activity.PatientListActivity";

    /**
     * purpose:患者列表搜索
     */
    public static final String PatientListSearchActivityPath = "com.iflytek.medicalassistant.p_patient.activity.PatientListSearchActivity";

    /**
     * purpose:患者分类页
     */
    public static final String PatientHomeActivityPath = "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity";
    /**
     * purpose:患者中心
     */
    public static final String PatientCenterActivityPath = "com.iflytek.medicalassistant.p_patient.activity.PatientCenterActivity";
    /**
     * purpose:归档科室
     */
    public static final String DepartmentSelectActivityPath = "com.iflytek.medicalassistant.department.activity.DepartmentSelectActivity";
    /**
     * purpose:归档科室搜索
     */
    public static final String DepartmentSearchActivityPath = "com.iflytek.medicalassistant.department.activity.DepartmentSearchActivity";

    /**
     * purpose:新建会诊私有版本
     */
    public static final String CreateConsulActivityPath = "com.iflytek.medicalassistant.consultation.activity.CreateConsulActivity";

    /**
     * purpose:邀请会诊私有版本
     */
    public static final String BeInvitedConsultationActivityPath = "com.iflytek.medicalassistant.consultation.activity.BeInvitedConsultationActivity";
    /**
     * purpose:资质证书颁发签名
     */
    public static final String CertificateRegisterActivityPath = "com.iflytek.medicalassistant.ca.activity.CertificateRegisterActivity";
    /**
     * purpose:语音对话
     */
    public static final String VoiceConversationActivityPath = "com.iflytek.medicalassistant.conversation.VoiceConversationActivity";
    /**
     * purpose:手术管理
     */
    public static final String OperaManagerActivityPath = "com.iflytek.medicalassistant.operation.activity.OperaManagerActivity";
    /**
     * purpose:手术通知
     */
    public static final String OperaNoticeActivityPath = "com.iflytek.medicalassistant.operation.activity.OperaNoticeActivity";
    /**
     * purpose:当前手术
     */
    public static final String PresentSurgeryActivityPath = "com.iflytek.medicalassistant.operation.activity.PresentSurgeryActivity";
    /**
     * purpose:流程指南
     */
    public static final String WFGuideActivityPath = "com.iflytek.medicalassistant.guide.wfguide.activity.WFGuideActivity";
    /**
     * purpose:FeatureWebActivity
     */
    public static final String FeatureWebActivityPath = "com.iflytek.medicalassistant.web.FeatureWebActivity";
    /**
     * purpose:ReportWebIntent
     */
    public static final String ReportWebIntentActivityPath = "com.iflytek.medicalassistant.report.ReportWebIntent";
    /**
     * purpose:指纹登陆
     */
    public static final String FingerPrintLoginActivityPath = "com.iflytek.medicalassistant.login.activity.FingerPrintLoginActivity";
    /**
     * purpose:人脸登陆
     */
    public static final String LoginFaceActivityPath = "com.iflytek.medicalassistant.login.activity.LoginFaceActivity";
    /**
     * purpose:人脸信息注册版
     */
    public static final String FaceRegistMFVActivityPath = "com.iflytek.medicalassistant.mfv.activity.FaceRegistMFVActivity";
    /**
     * purpose:设备管理Activity
     */
    public static final String DeviceManageActivityPath = "com.iflytek.medicalassistant.devices.activity.DeviceManageActivity";
    /**
     * purpose:高拍仪设备信息Activity
     */
    public static final String DeviceManagerTestActivity = "com.iflytek.medicalassistant.devices.activity.DeviceManageActivity";
    /**
     * purpose:CA证书管理Activity
     */
    public static final String CertificateManagerActivityPath = "com.iflytek.medicalassistant.ca.activity.CertificateManagerActivity";
    /**
     * purpose:辅助诊断选择
     */
    public static final String AuxiliaryDiagnosisActivityPath = "com.iflytek.medicalassistant.auxiliary.activity.AuxiliaryDiagnosisActivity";
    /**
     * purpose:删除缓存
     */
    public static final String CleanCacheActivityPath = "com.iflytek.medicalassistant.clearcache.activity.CleanCacheActivity";
    /**
     * purpose:修改登录密码，通知
     */
    public static final String ChangePasswordActivityPath = "com.iflytek.medicalassistant.login.activity.ChangePasswordActivity";
    /**
     * purpose:消息中心
     */
    public static final String NoticeHomeActivityPath = "com.iflytek.medicalassistant.notice.activity.NoticeHomeActivity";
    /**
     * purpose:消息列表
     */
    public static final String NoticeActivityPath = "com.iflytek.medicalassistant.notice.activity.NoticeActivity";
    /**
     * purpose:消息设置
     */
    public static final String NoticeSettingActivityPath = "com.iflytek.medicalassistant.notice.activity.NoticeSettingActivity";
    /**
     * purpose:消息详情
     */
    public static final String NoticeDetailActivityPath = "com.iflytek.medicalassistant.notice.activity.NoticeDetailActivity";
    /**
     * purpose:会诊管理
     */
    public static final String ConsultationManagerActivityPath = "com.iflytek.medicalassistant.consultation.activity.ConsultationManagerActivity";
    /**
     * purpose:权限
     */
    public static final String PermissionsTransitionActivityPath = "com.iflytek.medicalassistant.ui.home.activity.PermissionsTransitionActivity";
    /**
     * purpose:护理排班
     */
    public static final String NursingScheduleActivityPath = "com.iflytek.medicalassistant.schedule.activity.NursingScheduleActivity";

    /**
     * purpose:H5版 会诊申请
     */
    public static final String ConsulListActivityPath = "com.iflytek.medicalassistant.activity.ConsulListActivity";
    /**
     * Holds exactly the same string as ProConsulCreateActivityPath, so both constants name the one
     * class ConsulCreateActivity in the com.iflytek.medicalassistant.activity package. If that
     * class is renamed or moved, both strings have to be changed together, or the two constants
     * will stop naming the same class. It sits under the H5 consultation-request comment on
     * ConsulListActivityPath, but nothing in the value marks it as belonging to that group.
     */
    public static final String ConsulCreateActivityPath = "com.iflytek.medicalassistant.activity.ConsulCreateActivity";
    /**
     * Like ConsulListActivityPath and ConsulCreateActivityPath just above, points into the
     * com.iflytek.medicalassistant.activity package, the same package as the ProConsul constants.
     * It does not point into the consultation package used by the H5 accept-invitation group that
     * follows.
     */
    public static final String ConsulWriteActivityPath = "com.iflytek.medicalassistant.activity.ConsulWriteActivity";

    /**
     * purpose:H5版 接受邀请会诊申请
     */
    public static final String ConsulPatientListActivityPath = "com.iflytek.medicalassistant.consultation.activity.ConsulPatientListActivity";
    /**
     * Pairs with ConsulPatientListActivityPath under the H5 accept-invitation comment. Both
     * classes sit in the consultation package, beside CreateConsulActivity,
     * BeInvitedConsultationActivity and ConsultationManagerActivity named earlier in this class.
     */
    public static final String ConsulWriteDetailActivityPath = "com.iflytek.medicalassistant.consultation.activity.ConsulWriteDetailActivity";
    /**
     * purpose:签名表 记录表
     */
    public static final String SignTableActivityPath = "com.iflytek.medicalassistant.signtable.activity.SignTableActivity";

    /**
     * purpose:模板管理
     */
    public static String MouldManageActivityPath = "com.iflytek.medicalassistant.modules.activity.MouldManageActivity";
    /**
     * purpose:查房端H5版选择模板
     */
    public static String MouldManageListActivityPath = "com.iflytek.medicalassistant.modules.activity.MouldManageListActivity";
    /**
     * purpose:查房端
     */
    public static String InvitationCodeActivityPath = "com.iflytek.medicalassistant.rounds.activity.InvitationCodeActivity";

    /**
     * purpose:语音会话
     */
    public static String WardRoundChatActivityPath = "com.iflytek.medicalassistant.rounds.activity.WardRoundChatActivity";
    /**
     * purpose:查房文书列表
     */
    public static String WardRoundDocumentActivityPath = "com.iflytek.medicalassistant.rounds.activity.WardRoundDocumentActivity";
    /**
     * purpose:查房文书编辑
     */
    public static String WardRoundDocumentEditActivityPath = "com.iflytek.medicalassistant.rounds.activity.WardRoundDocumentEditActivity";
    /**
     * purpose:语音查房列表
     */
    public static String VoiceWardRoundListActivityPath = "com.iflytek.medicalassistant.rounds.activity.VoiceWardRoundListActivity";

    /**
     * purpose:查房人员选择
     */
    public static String WardDepMemberSelectorActivityPath = "com.iflytek.medicalassistant.rounds.activity.WardDepMemberSelectorActivity";
    /**
     * purpose:H5版 查房
     */
    public static String WardRoundRecordActivityPath = "com.iflytek.medicalassistant.rounds2.activity.WardRoundRecordActivity";

    /**
     * 查房，选择患者
     */
    public static final String WardRoundListActivityPath = "com.iflytek.medicalassistant.rounds2.activity.WardRoundListActivity";
    /**
     * Like WardRoundListActivityPath above it, points into the rounds2 package, which also holds
     * WardRoundRecordActivity. Of the ward-round paths, only these two rounds2 constants are
     * final, so only they are inlined into callers at compile time. WardRoundRecordActivityPath
     * and every rounds-package path, from CreateWardRoundActivityPath to
     * WardDepMemberSelectorActivityPath, are non-final and are read at run time.
     */
    public static final String WardRoundPatientsActivityPath = "com.iflytek.medicalassistant.rounds2.activity.WardRoundPatientsActivity";
}
