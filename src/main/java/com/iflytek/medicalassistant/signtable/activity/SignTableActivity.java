/*
 * Shows one day's vital-signs table for the user's department, with patients as rows and sign
 * columns supplied by the server. Every load goes through getPatientSignList, which sends the
 * shared mDateString and a detect time. A successful load rebuilds the columns and patient rows,
 * refreshes the slot list (making its last slot the current mTime) and rebinds the panel; an error
 * empties the table and the slot list. Picking a date, picking a slot, or an OK result from the
 * sort screen all reload through that method. Tapping a patient fetches that patient and opens the
 * patient home screen when the "sign" module is enabled, while rotation switches tableState and
 * the title bar.
 */
package com.iflytek.medicalassistant.signtable.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.signtable.adapter.SignTableAdapter;
import com.iflytek.medicalassistant.signtable.bean.DiagnosisTableInfo;
import com.iflytek.medicalassistant.signtable.bean.SignTableInfo;
import com.iflytek.medicalassistant.signtable.bean.SignTimeInfo;
import com.iflytek.medicalassistant.signtable.widget.SignTimeDialog;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomHintPopupWindow;
import com.kelin.scrollablepanel.library.ScrollablePanel;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 体征单
 */
public class SignTableActivity extends MyBaseActivity {

    /**
     * Request code for the sort screen; onActivityResult reloads the table only when a result
     * arrives with this code and RESULT_OK.
     */
    private static int SIGN_TYPE_SORT_CODE = 500;

    private LinearLayout mBackLayout;
    private TextView mTitleText;
    private ScrollablePanel mSignTable;
    private FrameLayout mEmptyView;

    private SignTableAdapter mSignTableAdapter;
    private TimePickerView timePickerView;
    //选择当前科室的日期格式
    private String mDateString;
    /**
     * Shown together with the success view and hidden with it on errors, as updateView decides.
     */
    private View mShadowView;
    // 日期对应的时间列表
    private List<SignTimeInfo> mTimeList = new ArrayList<>();
    /**
     * Detect time used for reloads. The first request passes "000" directly without storing it, so
     * this stays null until a slot is clicked or a response carries a time list; errors leave it
     * unchanged.
     */
    private String mTime;
    private SignTimeDialog mSignTimeDialog;
    private LinearLayout mSuccessView;
    private RelativeLayout titleView;
    /**
     * Starts as normal and is switched only by onConfigurationChanged; the slot dialog receives
     * the current value each time it opens.
     */
    private String tableState = STATE_SIGN_TABLE_NORMAL;
    public static String STATE_SIGN_TABLE_HORIZONTAL = "STATE_SIGN_TABLE_HORIZONTAL";
    public static String STATE_SIGN_TABLE_NORMAL = "STATE_SIGN_TABLE_NORMAL";
    /**
     * Rows of the panel, replaced as a whole on each successful load; the row positions reported
     * by the adapter index into this list.
     */
    private List<SignTableInfo.PatListBean> mPatientList = new ArrayList<>();
    //体征
    private List<DiagnosisTableInfo> mTypeList;

    private CustomHintPopupWindow mCustomHintPopupWindow;
    /**
     * Carries the delayed hint; onDestroy empties its queue so the popup is not built after the
     * activity has finished.
     */
    private Handler mHandler = new Handler();

    /**
     * Order matters: initTable already starts the first table request, and the response path calls
     * mSignTimeDialog, so initTimeDialog has to have run before that response is handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_sign);
        initView();
        initTable();
        initTimePickerView();
        initTimeDialog();
        // The hint popup is posted 500 ms after creation and anchored to the back button.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCustomHintPopupWindow = new CustomHintPopupWindow(SignTableActivity.this, 2000L, "旋转手机可横屏查看", R.color.color_sign_unnormal_text);
                mCustomHintPopupWindow.showPopupWindow(mBackLayout);
            }
        }, 500);
    }

    /**
     * Finds the views and wires three clicks: the sort button opens SignTypeSortActivity for a
     * result, back finishes, and the title opens the date picker.
     */
    private void initView() {
        mBackLayout = (LinearLayout) findViewById(R.id.title_back);
        mTitleText = (TextView) findViewById(R.id.title_text);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.title_right_sort);
        mSignTable = (ScrollablePanel) findViewById(R.id.sp_sign_table);
        mEmptyView = (FrameLayout) findViewById(R.id.fl_empty);
        mShadowView = findViewById(R.id.view_shadow);
        mSuccessView = (LinearLayout) findViewById(R.id.ll_sign_table_successview);
        titleView = (RelativeLayout) findViewById(R.id.ll_title);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignTableActivity.this, SignTypeSortActivity.class);
                startActivityForResult(intent, SIGN_TYPE_SORT_CODE);
            }
        });

        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePickerView != null) {
                    timePickerView.show();
                }
            }
        });
    }

    /**
     * Portrait restores the title bar. Landscape records the event, closes an open date picker and
     * hides the title bar. Either way the adapter's popup is updated and the slot dialog is
     * closed, because that dialog was opened with the previous tableState.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            tableState = STATE_SIGN_TABLE_NORMAL;
            titleView.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            IDataUtil.getInstance().onEvent("sign", "sign_0003");
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "tzhp", "122");
            tableState = STATE_SIGN_TABLE_HORIZONTAL;
            if (timePickerView != null && timePickerView.isShowing()) {
                timePickerView.dismiss();
            }
            titleView.setVisibility(View.GONE);
            // Asks for sensor orientation, so after this landscape switch the screen keeps
            // following how the device is held.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        if (mSignTableAdapter != null) {
            mSignTableAdapter.updatePop();
        }

        if (mSignTimeDialog != null) {
            mSignTimeDialog.dismissFilterDialog();
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds window parameters for a full-screen, non-focusable, non-touch-modal window that
     * matches its parent in both directions and is fixed to portrait.
     */
    private WindowManager.LayoutParams getFullParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        return params;
    }

    /**
     * Year-month-day picker without wrap-around, limited to the years 1990 through the current
     * year and opened at today.
     */
    private void initTimePickerView() {
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setRange(1990, Calendar.getInstance().get(Calendar.YEAR));
        timePickerView.setTime(new Date());
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // When DateUtils.isAfter returns true for the chosen date, a toast asks for a new
                // choice, the picker is reset to today and nothing is reloaded.
                if (DateUtils.isAfter(date)) {
                    BaseToast.showToastNotRepeat(SignTableActivity.this, "请重新选择时间", 2000);
                    timePickerView.setTime(new Date());
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                jumpToSelectDay(calendar);
            }
        });
    }

    /**
     * Formats the day as year/MM/dd for the request and as a year-month-day title. Month 3 and day
     * 7 become "03" and "07", so the request date ends in "/03/07".
     */
    private void jumpToSelectDay(Calendar calendar) {
        int day = calendar.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, so the +1 gives 1 to 12 before padding.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        String monthString = "";
        String dayString = "";
        if (month >= 10) {
            monthString = month + "";
        } else {
            monthString = "0" + month;
        }

        if (day >= 10) {
            dayString = day + "";
        } else {
            dayString = "0" + day;
        }
        // Stored so that later reloads from the slot dialog and the sort screen reuse the chosen
        // day.
        mDateString = year + "/" + monthString + "/" + dayString;

        //开始切换请求体征单  默认为000；
        getPatientSignList(mDateString, "000");
        //切换标题
        mTitleText.setText(year + "年" + monthString + "月" + dayString + "日");
    }

    /**
     * 选择测量时间段
     */
    private void initTimeDialog() {
        // A slot click stores that slot's time in mTime and reloads the same date with it.
        mSignTimeDialog = new SignTimeDialog(this) {
            @Override
            public void onItemClick(List<SignTimeInfo> list, int position) {
                mTime = list.get(position).getTime();
                getPatientSignList(mDateString, mTime);
            }
        };
    }

    /**
     * Creates the adapter and its click handlers, then loads today, which is the activity's first
     * table request.
     */
    private void initTable() {
        mSignTableAdapter = new SignTableAdapter(this);
        mSignTableAdapter.setOnItemClickListener(new SignTableAdapter.OnItemClickListener() {
            @Override
            public void OnTopLeftClick(View view) {
                // The top-left cell toggles the slot dialog, passing the current slot list and
                // orientation state.
                if (!mSignTimeDialog.isShowing()) {
                    mSignTimeDialog.showFilterDialog(view, mTimeList, tableState);
                } else {
                    mSignTimeDialog.dismissFilterDialog();
                }
            }

            @Override
            public void OnContentItemClick(View view, int rowPosition, int columnPostion) {
            }

            @Override
            public void OnLeftItemClick(View view, int rowPosition) {
                //跳转首页
                IDataUtil.getInstance().onEvent("sign", "sign_0002");
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "djhz", "122");
                // rowPosition is valid only while mPatientList is the same list last given to
                // setSignContentList.
                String bedNo = mPatientList.get(rowPosition).getHosBedNum();
                String name = mPatientList.get(rowPosition).getName();
                // A non-blank hospital id is preferred; otherwise the patient is looked up by name
                // and bed number.
                if (StringUtils.isNotBlank(mPatientList.get(rowPosition).getHosId())) {
                    getPatientInfoById(mPatientList.get(rowPosition).getHosId());
                } else {
                    getPatientInfo(name, bedNo);
                }

            }
        });
        jumpToSelectDay(Calendar.getInstance());
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads with the current date and slot after the sort screen returns RESULT_OK.
        if (requestCode == SIGN_TYPE_SORT_CODE && resultCode == RESULT_OK) {
            getPatientSignList(mDateString, mTime);
        }
    }

    /**
     * 获取患者体征单数据
     *
     * @param recordTime
     * @param time
     */
    private void getPatientSignList(String recordTime, String time) {
        // The empty view is hidden while the request runs; each callback then sets the final
        // visibility through updateView.
        mEmptyView.setVisibility(View.INVISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("recordTime", recordTime);
        params.put("detectTime", time);
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        params.put("dept", cacheInfo.getDptCode());
        BusinessRetrofitWrapper.getInstance().getService()
            .getPatientSignList2(cacheInfo.getUserId(), NetUtil.getRequestParam(this, params, null))
            .compose(NetUtil.setThread())
            .subscribe(new BaseRetrofitObserver(this, true) {
                @Override
                protected void onSuccess(HttpResult result) throws Exception {
                    // The views are switched before parsing, so the success view is already shown
                    // for state "1".
                    updateView(result.getState());
                    // Each column name becomes one DiagnosisTableInfo, kept in server order, and
                    // patList becomes the rows.
                    SignTableInfo signTableInfo = new Gson().fromJson(result.getData(), SignTableInfo.class);
                    mTypeList = new ArrayList<DiagnosisTableInfo>();
                    for (String s : signTableInfo.getColumn()) {
                        DiagnosisTableInfo t = new DiagnosisTableInfo(s);
                        mTypeList.add(t);
                    }
                    mPatientList = signTableInfo.getPatList();
                    // Runs before updateTopLeft so that the top-left cell shows the last slot of
                    // this response rather than an older one.
                    updateTimeLayout(signTableInfo);
                    mSignTableAdapter.setSignContentList(mPatientList, mTypeList);
                    mSignTableAdapter.updateTopLeft(mTime);
                    // The adapter is set on the panel again after every success instead of only
                    // notifying it.
                    mSignTable.setPanelAdapter(mSignTableAdapter);
                }

                @Override
                protected void onCodeError(HttpResult result) throws Exception {
                    updateView(result.getState());
                    // Shows an empty table. mTimeList is cleared as well, so the slot dialog opens
                    // with an empty list until the next successful load.
                    mSignTableAdapter.setSignContentList(new ArrayList<SignTableInfo.PatListBean>(), new ArrayList<DiagnosisTableInfo>());
                    mSignTable.notifyDataSetChanged();
                    mTimeList.clear();
                }

                @Override
                protected void onNetError(String error) throws Exception {
                    // As a refused load: the table of the date asked for is not there, so the
                    // previous one is not left under the new title.
                    updateView(null);
                    mSignTableAdapter.setSignContentList(new ArrayList<SignTableInfo.PatListBean>(), new ArrayList<DiagnosisTableInfo>());
                    mSignTable.notifyDataSetChanged();
                    mTimeList.clear();
                }
            });
    }

    /**
     * 点击患者跳转首页
     * @param hosId
     */
    private void getPatientInfoById(String hosId) {
        // Blanks setPatHosDateOut on the currently cached patient, if there is one, before
        // requesting the patient by hospital id. Network errors here produce no message.
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        if (CacheUtil.getInstance().getPatientInfo() != null) {
            CacheUtil.getInstance().getPatientInfo().setPatHosDateOut("");
        }
        BusinessRetrofitWrapper.getInstance().getService()
            .getpatientallinfobyhosId(userId, hosId, NetUtil.getRequestParam(this, null, "S0015"))
            .compose(NetUtil.setThread())
            .subscribe(new BaseRetrofitObserver(this, false) {
                @Override
                protected void onSuccess(HttpResult result) throws Exception {
                    Intent intent = new Intent();
                    PatientInfo patientInfo = new Gson().fromJson(result.getData(), PatientInfo.class);
                    // The fetched patient replaces the cached one even when the module check below
                    // fails.
                    CacheUtil.getInstance().setPatientInfo(patientInfo);

                    if (isModuleAvailable("sign")) {
                        intent.putExtra("ORDER_FLAG", "sign");
                        // This local list shadows the field of the same name; the table rows are
                        // not changed. A one-element list is stored under "patientList" in Hawk.
                        List<PatientInfo> mPatientList = new ArrayList<>();
                        mPatientList.add(patientInfo);
                        Hawk.put("patientList", mPatientList);
                        // The target is named by a string, so renaming or moving
                        // PatientHomeActivity would only fail when the intent is started.
                        intent.setClassName(SignTableActivity.this, "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                        startActivity(intent);
                    } else {
                        BaseToast.showToastNotRepeat(SignTableActivity.this, "您没有该模块查看权限", 2000);
                    }
                }

                @Override
                protected void onCodeError(HttpResult result) throws Exception {
                    BaseToast.showToastNotRepeat(SignTableActivity.this, result.getErrorMessage(), 2000);
                }

                @Override
                protected void onNetError(String error) throws Exception {

                }
            });
    }

    /**
     * 点击患者跳转首页
     * @param name
     * @param bedNo
     */
    private void getPatientInfo(String name, String bedNo) {
        // Searches by patient name, bed number, department code and department note. Network
        // errors produce no message.
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("patName", name);
        params.put("bedNum", bedNo);
        params.put("deptId", cacheInfo.getDptCode());
        String noteCode = cacheInfo.getDeptNote();
        // A blank note is sent as an empty string rather than left out of the parameters.
        if (StringUtils.isBlank(noteCode)) {
            noteCode = "";
        }
        params.put("deptNote", noteCode);
        String userId = cacheInfo.getUserId();
        BusinessRetrofitWrapper.getInstance().getService()
            .getPatientInfoInSpeech(userId, NetUtil.getRequestParam(this, params, "S0004"))
            .compose(NetUtil.setThread())
            .subscribe(new BaseRetrofitObserver(this, true) {
                @Override
                protected void onSuccess(HttpResult result) throws Exception {
                    Intent intent = new Intent();
                    List<PatientInfo> patientInfoList = new Gson().fromJson(result.getData(), new TypeToken<List<PatientInfo>>() {
                    }.getType());
                    // A null or empty result shows a toast and does not navigate.
                    if (patientInfoList == null || patientInfoList.isEmpty()) {
                        BaseToast.showToastNotRepeat(SignTableActivity.this, "未查询到患者数据", 2000);
                        return;
                    }

                    // When several patients match, only the first is cached and opened.
                    CacheUtil.getInstance().setPatientInfo(patientInfoList.get(0));
                    if (isModuleAvailable("sign")) {
                        intent.putExtra("ORDER_FLAG", "sign");
                        List<PatientInfo> mPatientList = new ArrayList<>();
                        mPatientList.add(patientInfoList.get(0));
                        Hawk.put("patientList", mPatientList);
                        intent.setClassName(SignTableActivity.this, "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                        startActivity(intent);
                    } else {
                        BaseToast.showToastNotRepeat(SignTableActivity.this, "您没有该模块查看权限", 2000);
                    }
                }

                @Override
                protected void onCodeError(HttpResult result) throws Exception {
                    BaseToast.showToastNotRepeat(SignTableActivity.this, result.getErrorMessage(), 2000);
                }

                @Override
                protected void onNetError(String error) throws Exception {

                }
            });
    }

    /**
     * 判断当前用户是否有该模块权限
     *
     * @param code
     */
    private boolean isModuleAvailable(String code) {
        // Reads the navigation modules for the cached user and hospital. The first entry whose
        // code matches decides the result: its state must equal "1". A code that no entry has
        // gives false; for example a "sign" entry with state "0" also gives false.
        CacheInfo mUserCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // Despite its name, this variable holds getUserPhone(), which getNavigateBar receives as
        // its user key.
        String userId = mUserCacheInfo.getUserPhone();
        String hosCode = mUserCacheInfo.getHosCode();
        List<ModuleDictInfo> moduleList = ActivationInfoManager.getInstance().getNavigateBar(userId, hosCode);
        boolean available = false;
        for (int i = 0; i < moduleList.size(); i++) {
            if (code.equals(moduleList.get(i).getModuleCode())) {
                available = com.iflytek.android.framework.util.StringUtils.isEquals(moduleList.get(i).getModuleState(), "1");
                break;
            }
        }
        return available;
    }

    /**
     * 更新患者测量时间段
     *
     * @param signTableInfo
     */
    private void updateTimeLayout(SignTableInfo signTableInfo) {
        // A response without a time list leaves both mTimeList and mTime as the previous load left
        // them.
        if (signTableInfo.getTime() == null) {
            return;
        }

        List<String> currentTimeList = signTableInfo.getTime();
        mTimeList.clear();
        // Rebuilds the slot list in server order; with three times, mTime becomes the third. An
        // empty list clears the slots but leaves mTime unchanged.
        for (int i = 0; i < currentTimeList.size(); i++) {
            SignTimeInfo dateInfo = new SignTimeInfo(currentTimeList.get(i));
            mTimeList.add(dateInfo);
            //默认选择最后一个时间段
            if (i == currentTimeList.size() - 1) {
                mTime = currentTimeList.get(currentTimeList.size() - 1);
            }
        }
        // Passes the rebuilt list to the dialog so that its entries match mTimeList.
        mSignTimeDialog.updateListWithPostion(mTimeList);
    }

    /**
     * @param state state = 1： 成功，其他： 错误
     */
    private void updateView(String state) {
        // Only the exact state "1" shows the table and shadow; any other state shows the empty
        // view instead.
        if (StringUtils.isEquals("1", state)) {
            mSuccessView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mShadowView.setVisibility(View.VISIBLE);
        } else {
            mSuccessView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mShadowView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removes a hint that is still pending and dismisses the popup if it was ever created.
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mCustomHintPopupWindow != null) {
            mCustomHintPopupWindow.dismissPopupWindow();
        }
    }
}
