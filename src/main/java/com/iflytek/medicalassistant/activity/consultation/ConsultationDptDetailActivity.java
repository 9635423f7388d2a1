/*
 * Shows the doctors linked to one consultation department, with the department name as the title.
 * onCreate reads the name, department code, record id and an edit flag from the intent and creates
 * the request tool. It then builds the list, whose setup fires the request that fills it. The 1001
 * response adds the parsed doctors to the backing list and refreshes the adapter. A failed request
 * shows the server's error name as a toast.
 */
package com.iflytek.medicalassistant.activity.consultation;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.ConsulDotDocInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ConsultationDptDetailActivity extends MyBaseActivity {
    @ViewInject(id = R.id.tv_title,methodName = "onClick", listenerName = "onClick")
    private TextView title;
    @ViewInject(id = R.id.title_back, methodName = "onClick", listenerName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.lv_consul_detail, methodName = "onClick", listenerName = "onClick")
    private ListView listview;
    private ArrayList<ConsulDotDocInfo> dptDocList;
    private ConsulDptDetailAdapter mAdapter;
    private VolleyTool volleyTool;//网络请求工具类
    private MedicalApplication application;
    private String mConsulDptName;
    private String mConsulDptCode;
    private String mConsulBcId;
    /**
     * Stays false unless the caller passes ISFROMEDIT; it is handed to the adapter when the list
     * is built.
     */
    private boolean mISFROMEDIT = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_dpt_detail);
        application = (MedicalApplication) getApplicationContext();
        mConsulDptName = getIntent().getStringExtra("consulDptName");
        mConsulDptCode = getIntent().getStringExtra("consulDptCode");
        mConsulBcId = getIntent().getStringExtra("consulBcId");
        if(getIntent() .hasExtra("ISFROMEDIT")){
            mISFROMEDIT = getIntent().getBooleanExtra("ISFROMEDIT",false);
        }

        title.setText(mConsulDptName);
        // Must run before initListView, because initListView sends the request through volleyTool
        // at once.
        initVolley();
        initListView();
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int what, SoapResult result) throws JSONException, Exception {
                switch (what) {
                    case 1001:
                        List<ConsulDotDocInfo> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<ConsulDotDocInfo>>() {
                        }.getType());
                        // The parsed doctors go into the backing list given to the adapter, and
                        // the adapter is also refreshed with them.
                        dptDocList.addAll(infoList);
                        mAdapter.update(infoList);
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Shows the server-supplied error name to the user for two seconds.
                BaseToast.showToastNotRepeat(application, result.getErrorName(), 2000);
            }
        };
    }

    private void initListView() {
        // The backing list must exist before the adapter is created with it, and before the
        // response handler adds to it.
        dptDocList = new ArrayList<>();
        mAdapter = new ConsulDptDetailAdapter(mISFROMEDIT, application, dptDocList, R.layout.item_consul_dpt_detail);
        listview.setAdapter(mAdapter);
        getDocDetail();
    }

    /**
     * Asks for the doctors of this department in this consultation record, identified by bcId and
     * dptCode, under the signed-in user's id.
     */
    private void getDocDetail() {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("bcId", mConsulBcId);
        dataMap.put("dptCode", mConsulDptCode);
        String appData = CommUtil.changeJson(dataMap);
        String method = application.getUserInfo().getUserId() + "/getConDocRel";
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", appData)), 1, method);

    }

    /**
     * Only the back button is handled; clicks on the title or list fall through the switch.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
