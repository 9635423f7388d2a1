package com.iflytek.medicalassistant.p_patient;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.FreqDictInfoDao;
import com.iflytek.medicalassistant.data.dao.PriceDictInfoDao;
import com.iflytek.medicalassistant.data.dao.UseDictInfoDao;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.FreqDictInfo;
import com.iflytek.medicalassistant.domain.PriceDictInfo;
import com.iflytek.medicalassistant.domain.UseDictInfo;
import com.iflytek.medicalassistant.net.RequestParam;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_patient.activity.PatientCenterActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.testsupport.LoginSteps;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Test helper: the program from its start to a patient's record. open() logs zhangwei in through
 * the password login and shows the home screen's patient tab (PatientTab), keeps the order
 * dictionaries as the home screen does when it starts (the same requests, made here without
 * starting HomeActivity), taps the row of the patient of this
 * stay (hosId) in the department list and opens the record from the patient overview on the given module
 * (PatientCenterActivity.jumpToPatient, which the overview's sections call). tab() taps a tab of
 * the strip and returns its fragment; row() finds a view by its text.
 */
public final class PatientSteps {

    private PatientSteps() {
    }

    public static PatientHomeActivity open(String hosId, String module) throws Exception {
        FragmentActivity home = PatientTab.open("zhangwei", "Zw123456");
        CacheInfo me = UserCacheInfoManager.getInstance().getCacheInfo();
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        // HomeActivity.getOrderStateInfo, getMedicineInfo and getMedicinePrice
        JSONObject states = new JSONObject(service.getOrderStateInfo(me.getUserId(), me.getHosCode(), request()).blockingFirst().getData());
        CacheUtil.getInstance().setOrderState(states.optString("dict"));
        JSONObject medicine = new JSONObject(service.getMedicineInfo(me.getUserId(), me.getHosCode(), request()).blockingFirst().getData());
        new UseDictInfoDao().saveOrUpdateUseDictInfoList(new Gson().fromJson(medicine.optString("useDict"), new TypeToken<List<UseDictInfo>>() {
        }.getType()));
        new FreqDictInfoDao().saveOrUpdateUseDictInfoList(new Gson().fromJson(medicine.optString("freqDict"), new TypeToken<List<FreqDictInfo>>() {
        }.getType()));
        JSONObject pricing = new JSONObject(service.getDrugPricing(me.getUserId(), me.getHosCode(), request()).blockingFirst().getData());
        new PriceDictInfoDao().saveOrUpdatePriceDictInfoList(new Gson().fromJson(pricing.optString("drugPricing"), new TypeToken<List<PriceDictInfo>>() {
        }.getType()));

        String patientName = new JSONObject(service.getpatientallinfobyhosId(me.getUserId(), hosId, request()).blockingFirst().getData()).getString("patName");
        RecyclerView list = PatientTab.rows(home.findViewById(android.R.id.content), R.id.recycler_view_patient_list, 2);
        int row = 0;
        while (!PatientTab.text(list.getChildAt(row), R.id.tv_patient_name).equals(patientName)) {
            row++;
        }
        ((PatientCenterActivity) PatientTab.overview(home, row)).jumpToPatient(module);
        return (PatientHomeActivity) LoginSteps.start(LoginSteps.startedNext());
    }

    private static RequestParam request() {
        return NetUtil.getRequestParam(RuntimeEnvironment.getApplication(), new HashMap<>(), "S006");
    }

    /** Taps the tab with this name in the strip and returns the fragment the pager shows. */
    public static Fragment tab(PatientHomeActivity home, String name) {
        ViewGroup strip = home.findViewById(R.id.patient_home_table_layout);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i)).getText().toString().equals(name)) {
                strip.getChildAt(i).performClick();
                LoginSteps.waitFor(() -> true);
                return home.getFilterFragment((String) strip.getChildAt(i).getTag());
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** The first view under root whose text is this text (waiting for it, 10 s at most). */
    public static View row(View root, String text) {
        return LoginSteps.waitFor(() -> find(root, text));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
