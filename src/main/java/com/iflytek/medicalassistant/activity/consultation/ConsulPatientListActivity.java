/*
 * Lets the user pick a patient for a consultation and returns it to the caller with result code
 * 100 under the extra consulPatientInfo. On create it requests the department's patients, up to
 * 1000 in a single page, and appends them to the adapter. A tap returns that patient. The search
 * row opens PatientListSearchActivity, and a search result with code 1000 is passed back the same
 * way. Scroll state and pause/resume toggle the adapter's listvewScrol flag.
 */
package com.iflytek.medicalassistant.activity.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.activity.patientlist.PatientListSearchActivity;
import com.iflytek.medicalassistant.adapter.PatientAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ConsulPatientListActivity extends MyBaseActivity {
	/**
	 * Request code that onActivityResult uses to recognise the search screen's reply.
	 */
	private static final int SEARCHREQUESTCODE = 4;
	private PatientAdapter patientAdapter;
	@ViewInject(id = R.id.lv_choose_patient)
	private RecyclerView mListView;
	private ArrayList<PatientInfo> patientList;
	private int pageIndex = 1;
	/**
	 * With pageIndex 1 and no load-more, only this single page of up to 1000 patients is ever
	 * requested.
	 */
	private int pageSize = 1000;
	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.rl_consul_patient_search, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout search;
	private String departmentId;
	private VolleyTool mVolleyTool;
	private MedicalApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consul_pat_choose);
		application = (MedicalApplication) getApplicationContext();
        // The user's department code is sent as deptId.
        departmentId = ((MedicalApplication) getApplicationContext()).getUserInfo().getDptCode();
		search.setFocusable(false);
		// mVolleyTool has to exist first, because initListView ends by sending the patient request
		// through it.
		initVolley();
		initListView();
	}

	private void initVolley() {

		mVolleyTool = new VolleyTool(this) {

			@Override
			public void getRequest(int what, SoapResult ret)
					throws JSONException, Exception {

				// The request code is not checked, so every successful reply is parsed as a
				// patient list and appended.
				List<PatientInfo> patientInfoList = new Gson().fromJson(
						ret.getData(),
						new TypeToken<List<PatientInfo>>() {
						}.getType());

				patientList.addAll(patientInfoList);

				patientAdapter.update(patientList);

			}

			// Without network nothing is shown and the list stays as it is.
			@Override
			public void onNetUnConnected() {
			}

			@Override
			public void onErrorRequest(SoapResult ret) throws Exception {

				// The error name from the server reply is shown as a toast.
				BaseToast.showToastNotRepeat(ConsulPatientListActivity.this,
						ret.getErrorName(), 2000);
			}
		};
	}

	private void initListView() {
		patientList = new ArrayList<PatientInfo>();

		patientAdapter = new PatientAdapter(this, patientList);
		mListView.setLayoutManager(new LinearLayoutManager(this));
		mListView.setAdapter(patientAdapter);
		patientAdapter.SetMyOnItemClickListener(new PatientAdapter.MyOnItemClickListener() {

			@Override
			public void myItemClick(View view, int position) {
				if(patientList!=null&&patientList.size()>=0){
					PatientInfo  patientInfo=patientList.get(position);
					Intent consulIntent = new Intent();
					// Result code 100 with the patient under consulPatientInfo, the same contract
					// onActivityResult uses for search results.
					consulIntent.putExtra("consulPatientInfo", patientInfo);
					setResult(100, consulIntent);
					finish();
				}
			}
		});
		mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,int newState){
				switch (newState){
					case RecyclerView.SCROLL_STATE_IDLE:
						patientAdapter.listvewScrol(false);
						break;
					case RecyclerView.SCROLL_STATE_DRAGGING:
						patientAdapter.listvewScrol(true);
						break;
					case RecyclerView.SCROLL_STATE_SETTLING:
						break;
				}
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
		getPatientList(true, departmentId, pageIndex, pageSize);

	}


	private void getPatientList(final boolean isShowDialog,
			String departmentId, int pageIndex, int pageSize) {

		// Both filter lists are sent empty, so no extra filtering is asked for.
		List<String> filters = new ArrayList<>();
		List<DicInfo> conditionFilters = new ArrayList<>();
		String userId = application.getUserInfo().getUserId();
		String deptNote = application.getUserInfo().getDeptNote();
		// A blank department note is sent as an empty string.
		if (StringUtils.isBlank(deptNote)) {
			deptNote = "";
		}
		Map<String, Object> dataMap = new HashMap<>();
		dataMap.put("deptId", departmentId);
		// Page values are sent as strings in this request.
		dataMap.put("pageNum", String.valueOf(pageIndex));
		dataMap.put("pageSize", String.valueOf(pageSize));
		dataMap.put("bedNum", "");
		dataMap.put("filters", filters);
		dataMap.put("filters2", conditionFilters);
		dataMap.put("deptNote", deptNote);
		String list = CommUtil.changeJsonByObj(dataMap);
		String requestMethod = userId + "/getpatients4";
		mVolleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1,
				requestMethod);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.rl_consul_patient_search:
			Intent searchIntent = new Intent(this,
					PatientListSearchActivity.class);
			// Tells the search screen it was opened from consultation patient selection.
			searchIntent.putExtra("IFFROMCONSULTATION", true);
			this.startActivityForResult(searchIntent, SEARCHREQUESTCODE);
			overridePendingTransition(R.anim.activity_fade_exit,
					R.anim.activity_fade_enter);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a search reply with result code 1000 is forwarded; any other result leaves this
		// screen open.
		if (requestCode == SEARCHREQUESTCODE && resultCode == 1000) {
			PatientInfo patientInfo = (PatientInfo)data
					.getSerializableExtra("consulSearchPatientInfo");
			Intent consulIntent = new Intent();
			consulIntent.putExtra("consulPatientInfo", patientInfo);
			setResult(100, consulIntent);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While the screen is hidden the flag is set as for dragging, and onResume clears it.
		patientAdapter.listvewScrol(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 回到前台时恢复加载
		patientAdapter.listvewScrol(false);
	}

}
