/*
 * Lists the hospitals from the cached HOS_CONFIG configuration list and lets the user pick one. On
 * a tap it saves that configuration and sets the cached phone number as the app account on its
 * user info. It then installs that user info on the application and opens HomeActivity before
 * closing itself. The list, adapter and click positions all refer to the same parsed list.
 */
package com.iflytek.medicalassistant.activity.department;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.home.activity.HomeActivity;
import com.iflytek.medicalassistant.manager.UserInfoManager;
import com.iflytek.medicalassistant.adapter.HospitalListAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.components.NoDoubleItemClickListener;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.data.cache.ACache;

import java.util.List;

public class HospitalCheckActivity extends BaseActivity {

    @ViewInject(id = R.id.hospital_check_listview)
    private ListView hospitalList;

    private List<ConfigInfo> configInfoList;

    private MedicalApplication application;

    private HospitalListAdapter hospitalListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_check);
        application = (MedicalApplication) getApplication();
        // Parsed from the same cache key the department screen reads; the adapter and click
        // handler share this list.
        configInfoList = new Gson().fromJson(ACache.get(this).getAsString(
                "HOS_CONFIG"), new TypeToken<List<ConfigInfo>>() {
        }.getType());
        hospitalListAdapter = new HospitalListAdapter(this, configInfoList, R.layout.hospital_item);
        hospitalList.setAdapter(hospitalListAdapter);
        hospitalList.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfoManager m = new UserInfoManager(HospitalCheckActivity.this);
                m.saveConfig(configInfoList.get(position));
                // The account is set after saveConfig runs, on the same user info object that is
                // then handed to the application.
                configInfoList.get(position).getUserInfo().setAppAccount(ACache.get(HospitalCheckActivity.this).getAsString("USER_PHONE"));
                application.setUserInfo(configInfoList.get(position).getUserInfo());
                Intent intent = new Intent(HospitalCheckActivity.this, HomeActivity.class);
                // CLEAR_TOP removes activities above an existing HomeActivity in the task, and
                // finish() removes this screen as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
