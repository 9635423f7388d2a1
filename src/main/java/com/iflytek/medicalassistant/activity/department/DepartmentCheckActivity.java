/*
 * Lets the user choose a department, and optionally switch hospital first, then opens the home
 * screen with that department stored in the user info. onCreate reads the cached hospital
 * configuration list and picks the entry whose hospital code matches the current user, or the
 * first entry if none matches. It then builds the service address from that entry and requests the
 * user's departments; each response replaces the grid's list and adapter. Picking another hospital
 * swaps mConfigInfo, empties the grid and requests again. Tapping a department saves mConfigInfo,
 * copies the department into its user info and sets that on the application. mConfigInfo,
 * departmentInfos and isHospitalSelect are shared across these callbacks.
 */
package com.iflytek.medicalassistant.activity.department;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.analytics.IFlyAnalyticsConfig;
import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.home.activity.HomeActivity;
import com.iflytek.medicalassistant.manager.UserInfoManager;
import com.iflytek.medicalassistant.adapter.DepartmentCheckAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.department.bean.DepartmentInfo;
import com.iflytek.medicalassistant.domain.UserInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DepartmentCheckActivity extends MyBaseActivity {

    @ViewInject(id = R.id.department_gridview)
    private GridView gridView;

    private DepartmentCheckAdapter adapter;

    private VolleyTool volleyTool;

    private List<DepartmentInfo> departmentInfos;

    private List<ConfigInfo> configInfoList;

    private MedicalApplication app;

    private UserInfo userInfo;

    private OptionsPickerView hosOptionsPickerView;

    @ViewInject(id = R.id.title_text, listenerName = "onClick", methodName = "clickMethod")
    private TextView title;

    @ViewInject(id = R.id.department_check_hospital, listenerName = "onClick", methodName = "clickMethod")
    private TextView checkHosText;

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "clickMethod")
    private LinearLayout backLayout;

    private ConfigInfo mConfigInfo;

    private String serverIP;

    /**
     * Index of mConfigInfo within configInfoList; onCreate sets it and the picker callback
     * overwrites it.
     */
    private int count = 0;

    /**
     * When true, the custom enter/exit animation is played both on opening and on going back.
     */
    private boolean isShowFromBottom = false;

    private boolean isHospitalSelect = false;//判断是否切换了医院

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department);
        if (getIntent().hasExtra("SHOW_FROM_BOTTOM")) {
            isShowFromBottom = getIntent().getBooleanExtra("SHOW_FROM_BOTTOM",
                    false);
        }
        if (isShowFromBottom) {
            overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
        }
        app = (MedicalApplication) this.getApplicationContext();
        userInfo = app.getUserInfo();
        departmentInfos = new ArrayList<>();
        adapter = new DepartmentCheckAdapter(this, departmentInfos,
                R.layout.department_item);
        // The loop and get(0) below assume the HOS_CONFIG cache entry holds a non-empty JSON list.
        configInfoList = new Gson().fromJson(ACache.get(this).getAsString(
                "HOS_CONFIG"), new TypeToken<List<ConfigInfo>>() {
        }.getType());
        //遍历配置信息集合，找到当前用户所在医院的配置
        for (ConfigInfo configInfo : configInfoList) {
            // The loop has no break, so if several entries share the user's hospital code, the
            // last one is kept.
            if (configInfo.getHos_code().equals(app.getUserInfo().getHosCode())) {
                mConfigInfo = configInfo;
                count = configInfoList.indexOf(configInfo);
            }
        }
        //未找到时默认取第0条配置
        if (mConfigInfo == null) {
            mConfigInfo = configInfoList.get(0);
        }

        // The grid gets an adapter only when a response arrives, so it stays empty until
        // getDepartmentInfo succeeds.
        initView();
        initVolley();
        getDepartmentInfo(getServerIP(mConfigInfo));
        // Runs after mConfigInfo is resolved because the picker preselects that hospital's name.
        initHosOptions();
    }

    /**
     * Also stores the result in serverIP; a Business_IP of X and a project name of Y give
     * "X/Y/service".
     */
    private String getServerIP(ConfigInfo configInfo) {
        serverIP = configInfo.getBusiness_IP() + "/"
                + configInfo.getBs_pro_name() + "/service";
        return serverIP;
    }

    private void initView() {

        title.setText(mConfigInfo.getHos_name());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only after switching to a different hospital: clears the application's filter
                // cache, records the department-change event and fires UPDATE_DIC_INFO so
                // listeners can reload.
                if (isHospitalSelect) {
                    app.clearFilterCache();
                    translateHospitalAnalysis();
                    EventBus.getInstance().fireEvent("UPDATE_DIC_INFO");
                }
                ImageLoader.getInstance().clearMemoryCache();
                UserInfoManager m = new UserInfoManager(DepartmentCheckActivity.this);
                m.saveConfig(mConfigInfo);
                // The user info comes from the selected config, not from the application, so a
                // hospital switch carries that hospital's user record; only the department fields
                // and account are overwritten.
                userInfo = mConfigInfo.getUserInfo();

                // position indexes departmentInfos, which is the same list the current adapter was
                // built from in getRequest.
                userInfo.setDptCode(departmentInfos.get(position).getDeptCode());
                userInfo.setDptName(departmentInfos.get(position).getDeptName());
                userInfo.setDeptNote(departmentInfos.get(position).getDeptNote());
                userInfo.setAppAccount(ACache.get(DepartmentCheckActivity.this).getAsString("USER_PHONE"));
                IFlyAnalyticsConfig.setLocation(userInfo.getHosCode());
                app.setUserInfo(userInfo);
                // Reports success to a caller that started this activity for a result, while
                // HomeActivity is also started below.
                setResult(RESULT_OK);
                ACache.get(DepartmentCheckActivity.this).put("FLIPPER_TIME", "");
                EventBus.getInstance().fireEvent("UPDATE_HEAD_IMAGE");
                Intent intent = new Intent(DepartmentCheckActivity.this, HomeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
            }
        });
    }

    private void translateHospitalAnalysis() {
        IFlyClickAgent.onCheckDpt(this);
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {

            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws Exception {
                // getDepartmentInfo creates a new VolleyTool for each request, so a late reply to
                // an older request (for example for a previously chosen hospital) is dropped here
                // and cannot overwrite the current list.
                if (this != DepartmentCheckActivity.this.volleyTool) {
                    return;
                }
                departmentInfos = new ArrayList<>();
                // The parsed list becomes the shared departmentInfos, so later clear() calls and
                // click positions refer to this list.
                departmentInfos = new Gson().fromJson(result.getData(), new TypeToken<List<DepartmentInfo>>() {
                }.getType());
                adapter = new DepartmentCheckAdapter(DepartmentCheckActivity.this, departmentInfos,
                        R.layout.department_item);
                gridView.setAdapter(adapter);
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Shown for 2000 ms with "not repeat" behaviour; the grid keeps whatever it showed
                // before, possibly empty after a hospital switch.
                BaseToast.showToastNotRepeat(DepartmentCheckActivity.this, "暂无科室可选", 2000);
            }

            @Override
            public void onNetUnConnected() {

            }
        };
    }

    private void initHosOptions() {
        // Picker entries follow configInfoList order, so the picker index options1 is also the
        // config index.
        final ArrayList<String> caseDoctorList = new ArrayList<>();
        for (int i = 0; i < configInfoList.size(); i++) {
            caseDoctorList.add(configInfoList.get(i).getHos_name());
        }
        hosOptionsPickerView = new OptionsPickerView(this);
        hosOptionsPickerView.setPicker(caseDoctorList);
        hosOptionsPickerView.setCyclic(false);
        // indexOf matches by name, so with duplicate hospital names the first one is preselected.
        hosOptionsPickerView.setSelectOptions(caseDoctorList.indexOf(mConfigInfo.getHos_name()));
        hosOptionsPickerView
                .setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3) {
                        // Compared with the user's current hospital. Going A to B and back to A sets
                        // this to false, so no refresh happens on department click.
                        isHospitalSelect = !configInfoList.get(options1).getHos_code().equals(app.getUserInfo().getHosCode());
                        count = options1;
                        mConfigInfo = configInfoList.get(count);
                        title.setText(mConfigInfo.getHos_name());
                        // Clearing in place empties the grid through the adapter that shares this
                        // list until the new response replaces both.
                        departmentInfos.clear();
                        adapter.notifyDataSetChanged();
                        getDepartmentInfo(getServerIP(mConfigInfo));
                    }
                });
    }

    /**
     * Bound through the ViewInject annotations; the title and the hospital label both open the
     * hospital picker.
     */
    public void clickMethod(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;

            case R.id.title_text:
            case R.id.department_check_hospital:
                hosOptionsPickerView.show();
                break;

        }


    }

    /**
     * 查询科室数据
     */
    public void getDepartmentInfo(String serverIP) {
        // Replacing volleyTool before sending is what makes the guard in getRequest reject replies
        // to earlier requests.
        initVolley();
        // The user id comes from the application's current user, not from the hospital selected in
        // the picker.
        String strSubUrl = app.getUserInfo().getUserId() + "/getmydepts";
        // Request code 1001 with a body built from service code "S0015", sent to the given server
        // address plus "<userId>/getmydepts".
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(app, "S0015", null)), 1, strSubUrl, serverIP);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applied after finish so that closing uses the same animation pair as opening.
        if (isShowFromBottom) {
            overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
        }
    }
}
