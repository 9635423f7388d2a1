/*
 * Searches patients by a typed keyword and shows the matches in a list. A text watcher switches
 * the action label between 取消 and 搜索, and the enter key or a tap on 搜索 goes through
 * searchPatientList and updatePatientList to getAllPatientsList. That method sends a request
 * tagged 1001, and the response handler appends the parsed patients to the shared patientList and
 * refreshes the adapter. Tapping a row caches the patient, then either returns it to the caller or
 * opens PatientHomeActivity. Scrolling, pause and resume toggle the adapter's listvewScrol flag.
 */
package com.iflytek.medicalassistant.ui.patient.patientlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.patient.patientinfo.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.ui.patient.patientlist.adapter.PatientAdapter;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 现用于表示患者列表的搜索功能
 */
public class PatientListSearchActivity extends MyBaseActivity {

	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.lv_all_patient)
	private RecyclerView mListView;
	@ViewInject(id = R.id.ll_cancel, listenerName = "onClick", methodName = "onClick")
	private LinearLayout cancelLinearLayout;
	@ViewInject(id = R.id.ll_delete, listenerName = "onClick", methodName = "onClick")
	private LinearLayout deleteLinearLayout;
	@ViewInject(id = R.id.ll_recycler_view)
	private LinearLayout ll_recycler_view;// 请求失败时显示的界面

	private List<PatientInfo> patientList;
	private PatientAdapter patientAdapter;

	private MedicalApplication application;
	private VolleyTool volleyTool;

	/**
	 * updatePatientList resets this to 1, and with pageSize 1000 one request is meant to return
	 * the whole result.
	 */
	private int pageIndex = 1;
	private int pageSize = 1000;
	private String bedNum = "";
	private List<String> filterList = new ArrayList<String>(5);
	private List<DicInfo> conditionFilterList = new ArrayList<DicInfo>();
	private String departmentId;

	@ViewInject(id = R.id.et_search)
	private EditText search; // 搜索
	@ViewInject(id = R.id.tv_cancel_or_search)
	private TextView cancelOrSearch;
	private InputMethodManager imm;

	/**
	 * Chooses the getpatients4 endpoint over getpatients3, and makes a row tap return the patient
	 * instead of opening the patient home screen.
	 */
	private boolean mIffromconsultation=false;//判断是否来自会诊室

	/**
	 * Forwarded unchanged as the ORDER_FLAG extra when PatientHomeActivity is opened.
	 */
	private String displayModuleCode = "";//点击病人的来源模块


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_list_search);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		application = (MedicalApplication) getApplication();
		departmentId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();

		mIffromconsultation=getIntent().getBooleanExtra("IFFROMCONSULTATION",false);
		if (getIntent().hasExtra("ORDER_FLAG")) {
			displayModuleCode = getIntent().getStringExtra("ORDER_FLAG");
		}

		// All three run before any user input can reach searchPatientList, which needs volleyTool
		// and patientAdapter to exist.
		initSearch();
		initVolley();
		initListView();

	}



	private void initListView() {
		patientList = new ArrayList<PatientInfo>();
		// The adapter is built over this same list object. Later code clears and appends to it in
		// place and never replaces it.
		patientAdapter = new PatientAdapter(this,patientList);

		mListView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
		mListView.setAdapter(patientAdapter);
		((SimpleItemAnimator)mListView.getItemAnimator()).setSupportsChangeAnimations(true);
		patientAdapter.SetMyOnItemClickListener(new PatientAdapter.MyOnItemClickListener()
		{
			@Override
			public void myItemClick(View view, int position)
			{
				// This runs in both branches, so a PatientHomeActivity is asked to finish even
				// when the consultation branch opens no new one.
				ActivityTack.getInstance().finishActivity(PatientHomeActivity.class);
				PatientInfo mPatientInfo=patientList.get(position);

				// The tapped patient is cached before the branch, so it is stored whichever way
				// the tap is handled.
				CacheUtil.getInstance().setPatientInfo(mPatientInfo);
				Intent intent = new Intent(PatientListSearchActivity.this, PatientHomeActivity.class);
				intent.putExtra("ORDER_FLAG",displayModuleCode);
				//把当前选中的人的信息返回到会诊室界面，不跳转到病人的详情界面
				if (mIffromconsultation) {
					Intent Consulintent = new Intent();
					Consulintent.putExtra("consulSearchPatientInfo", mPatientInfo);
					setResult(1000, Consulintent);
					PatientListSearchActivity.this.finish();
				} else {
					startActivity(intent);
				}
			}
		});

		mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Only idle and dragging are handled; while settling, the flag keeps the value
				// that dragging set.
				switch (newState) {
					case RecyclerView.SCROLL_STATE_IDLE: {
						// 停止滑动，恢复请求
						patientAdapter.listvewScrol(false);
					}
					break;
					case RecyclerView.SCROLL_STATE_DRAGGING: {
						// 拖动的时候设置停止请求
						patientAdapter.listvewScrol(true);
					}
					break;
				}
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
	}

	@SuppressWarnings("ResourceType")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back: {
			if (imm.isActive() == true) {
				imm.hideSoftInputFromWindow(
						back.getApplicationWindowToken(), 0);
			}
			finish();
			overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);

		}
			break;
		case R.id.ll_delete:
			// Clearing the text fires afterTextChanged, which resets the label to 取消 and hides
			// this button again.
			search.setText("");
			deleteLinearLayout.setVisibility(View.INVISIBLE);
			break;
		case R.id.ll_cancel: {
			// The label text is the state here. afterTextChanged writes these exact literals, so
			// changing either string breaks this dispatch.
			if (StringUtils.isEquals(cancelOrSearch.getText().toString(), "取消")) {
				finish();
				overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
			} else if (StringUtils.isEquals(cancelOrSearch.getText().toString(), "搜索")) {
				searchPatientList();
			}
			
		}
			break;
		}
	}

	private void initVolley() {
		volleyTool = new VolleyTool(PatientListSearchActivity.this) {
			@Override
			public void onErrorRequest(SoapResult soapResult) throws Exception {
				// On error the fallback view appears, and the list keeps the cleared state from
				// updatePatientList.
				ll_recycler_view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNetUnConnected() {
			}

			@Override
			public void getRequest(int tag, SoapResult soapResult) throws JSONException, Exception {
				switch (tag) {
				// 1001 is the tag passed by getAllPatientsList.
				case 1001: {
					String result = soapResult.getData(); // 解析结果

					// 解析出病人列表
					List<PatientInfo> patientList_2 = new Gson().fromJson(
							result,
							new TypeToken<List<PatientInfo>>() {
							}.getType());
					// An empty result leaves the fallback view as it was. For example, after an
					// earlier error it stays visible.
					if (patientList_2.size() > 0) {ll_recycler_view.setVisibility(View.GONE);}
					// 将病人列表添加到adapter中
					patientList.addAll(patientList_2);
					patientAdapter.update(patientList);

					break;
				}
				}
			}
		};
	}
	private void initSearch() {
		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing "a" gives 搜索 with the delete button visible; erasing back to "" gives 取消
				// with the button hidden.
				if (s.length() <= 0) {
					cancelOrSearch.setText("取消");
					deleteLinearLayout.setVisibility(View.INVISIBLE);
				} else {
					cancelOrSearch.setText("搜索");
					deleteLinearLayout.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
		search.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_UP runs one search per key press. Returning false leaves
				// the event to the EditText.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					searchPatientList();
					InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (m.isActive()) {
						m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}
				}
				return false;
			}
		});
	}


	private void searchPatientList(){
		// CommUtil.isFastDoubleClick drops a repeated trigger, and the keyword is trimmed before
		// use.
		if (!CommUtil.isFastDoubleClick()) {
			updatePatientList(true,search.getText().toString().trim());
		}
	}
	
	/**
	 * 更新病人列表
	 */
	public void updatePatientList(boolean isShowDialog,String searchK) {

		// A blank keyword returns before the clear, so the previous results stay on screen.
		if(StringUtils.isEmpty(searchK.trim()))
		{
			return;
		}
		if (patientList == null) {
			patientList = new ArrayList<PatientInfo>();
		}
		// The department is read again from the user cache so each search uses the current value
		// rather than the one from onCreate.
		departmentId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
		pageIndex = 1;
		// The list is emptied and the adapter refreshed before the request, so old results
		// disappear while the new ones load.
		patientList.clear();
		patientAdapter.update(patientList);
		getAllPatientsList(isShowDialog, departmentId, pageIndex, pageSize, searchK, filterList, conditionFilterList);
	}


	/**
	 * - 获取所有病人列表
	 * 
	 * @param departmentId
	 *            从哪个科室获得全部病人
	 * @param pageIndex
	 *            页码
	 * @param pageSize
	 *            每页病人数
	 * @param bedNum
	 *            病床号
	 * @param filters
	 *            搜索框
	 * @param conditionFilters
	 *            筛选框
	 */
	public void getAllPatientsList(boolean isShowDialog,String departmentId,
			int pageIndex, int pageSize, String bedNum, List<String> filters,
			List<DicInfo> conditionFilters) {
		// Null filter lists become empty lists so the request map always holds a list under both
		// keys.
		if (filters == null) {
			filters = new ArrayList<String>();
		}
		if (conditionFilters == null) {
			conditionFilters = new ArrayList<DicInfo>();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("deptId", departmentId);
		map.put("pageNum", String.valueOf(pageIndex));
		map.put("pageSize", String.valueOf(pageSize));
		map.put("filters", filters);
		map.put("filters2", conditionFilters);
		// The search keyword travels in the bedNum field.
		map.put("bedNum", bedNum);

		String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
		// A blank department note is sent as an empty string.
		if (StringUtils.isBlank(deptNote)) {
			deptNote = "";
		}
		map.put("deptNote", deptNote);

		// The map is serialized to a JSON string, then wrapped by getRequestParam with the code
		// S0004 and serialized again by Gson.
		String patListContent = CommUtil.changeJsonByObj(map);
		String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
		String methodName ;

		// With userId "u1" the method becomes "u1/getpatients4" here, or "u1/getpatients3"
		// otherwise.
		if (mIffromconsultation){
			methodName = userId+ "/getpatients4";
		}else{
			methodName = userId+ "/getpatients3";
		}
		String data = new Gson().toJson(CommUtil.getRequestParam(application,
				"S0004", patListContent));
		// The tag 1001 routes the response to the matching case in getRequest, and isShowDialog is
		// passed through unchanged.
		volleyTool.sendJsonRequest(1001, isShowDialog,data, 1, methodName);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The back key gets the same fade transition as the title back button and the cancel
		// button.
		overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set to true on pause, like dragging; onResume sets it back to false, like the idle
		// scroll state.
		patientAdapter.listvewScrol(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 回到前台时恢复加载
		patientAdapter.listvewScrol(false);
	}

}
