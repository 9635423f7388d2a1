/*
 * Shows the details of one case record. The selected case is read as JSON from CacheUtil's
 * case-info cache to fill the time, name, signer and title. A server request keyed by the user id
 * and the record id then fetches the body text. A successful response fills the content view with
 * the first record's content, and an error or an empty result shows a placeholder instead. The
 * list view is hidden, so only the text view shows the body.
 */
package com.iflytek.medicalassistant.ui.patient.emr.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.InnerCaseInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.List;

import org.json.JSONException;

public class CaseDetailActivity extends MyBaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.title_back,listenerName="onClick",methodName="onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.title_text)
	private TextView titleText;
	@ViewInject(id = R.id.tv_case_time)
	private TextView caseTime;
	@ViewInject(id = R.id.tv_case_name)
	private TextView caseName;
	@ViewInject(id = R.id.case_detail_content)
	private TextView contentText;
	@ViewInject(id = R.id.tv_case_doctor_sign)
	private TextView caseDoctorSign;
	@ViewInject(id = R.id.case_detail_list)
	private ListView listView;

	private VolleyTool volleyTool;
	private MedicalApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_detail);
		app = (MedicalApplication)getApplication();
		CacheUtil cacheUtil=CacheUtil.getInstance();
		// A case-info JSON must already be in the cache before this activity starts, because every
		// header field below is read from it directly.
		InnerCaseInfo caseInfo=new Gson().fromJson(cacheUtil.getCaseInfoData(),InnerCaseInfo.class);

		caseTime.setText(caseInfo.getRecordDate());
		caseName.setText(caseInfo.getListName());
		caseDoctorSign.setText(caseInfo.getSigner());
		titleText.setText(caseInfo.getDirName());

		listView.setVisibility(View.GONE);
		// volleyTool must exist before getCaseContent runs, because the request is sent through
		// it.
		initVolley();
		getCaseContent(caseInfo.getId());
	}

	/**
	 * 初始化Volley请求
	 */
	private void initVolley() {
		volleyTool = new VolleyTool(this) {
			@Override
			public void getRequest(int msgWhat, SoapResult result)
					throws JSONException, Exception {
				// On success, the raw data string is handed to transData, which decides between
				// the real content and the placeholder.
				transData(result.getData());
			}
			@Override
			public void onNetUnConnected() {
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// Request errors fall back to the placeholder text; onNetUnConnected does nothing,
				// so in that case the content view keeps its layout default.
				setTextContent();
			}
		};
	}

	/**
	 * 设置内容为暂无数据
	 */
	private void setTextContent(){
		contentText.setText("\u6682\u65e0\u6570\u636e");
		// Centres the placeholder horizontally; the view's gravity is only changed on this path.
		contentText.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * 数据转换
	 * @param result
	 */
	private void transData(String result) {
		// The response must be a JSON array of InnerCaseInfo, and only the first element's content
		// is shown. For example, a two-item array shows item 0. An empty array, a null parse or
		// blank content all lead to the placeholder.
		List<InnerCaseInfo> CaseInfos = new Gson().fromJson(result
				, new TypeToken<List<InnerCaseInfo>>() {}.getType());
		if(CaseInfos != null && !CaseInfos.isEmpty() && StringUtils.isNotBlank(CaseInfos.get(0).getContent())){
			contentText.setText(CaseInfos.get(0).getContent());
		}else{
			setTextContent();
		}
	}

	/***
	 * 获取单个病历模板下的案例详情
	 */
	private void getCaseContent(String elecId) {
		// The path is built from the cached user id and the record id, so user "u1" and record
		// "42" give "u1/getelecdetail/42"; 1001 is the request code passed back to getRequest.
		String url=UserCacheInfoManager.getInstance().getCacheInfo().getUserId() +
				"/getelecdetail/"+elecId;
		volleyTool.sendJsonRequest(1001, true,
				new Gson().toJson(CommUtil.getRequestParam(app, "S0004", "")),
				1, url);
	}

	@Override
	public void onClick(View v) {
		// The back button is the only click this screen handles.
		switch (v.getId()){
			case R.id.title_back:
				finish();
				break;
		}

	}

}
