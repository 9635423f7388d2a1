/*
 * Shows one case record: the header fields come from an InnerCaseInfo stored as JSON in ACache
 * under "CASE_INFO_DATA", and the body text is fetched over the network by that record's id.
 * onCreate fills the header, builds the VolleyTool callbacks, and only then sends the request. A
 * successful reply goes to transData, which parses a list and uses its first entry's content. That
 * content is shown as HTML or plain text depending on the hospital's "case_detail" module style.
 * An error reply, an empty list or blank content shows the centred placeholder from
 * setTextContent.
 */
package com.iflytek.medicalassistant.activity.report;

import android.os.Bundle;
import android.text.Html;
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
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.dao.ModuleDicInfoDao;
import com.iflytek.medicalassistant.domain.InnerCaseInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.List;

import org.json.JSONException;

public class CaseDetailActivity extends MyBaseActivity implements
		View.OnClickListener {
	@ViewInject(id = R.id.title_text)
	private TextView titleText;
	@ViewInject(id = R.id.tv_case_name)
	private TextView caseName;
	@ViewInject(id = R.id.tv_case_time)
	private TextView caseTime;
	@ViewInject(id = R.id.tv_case_doctor_sign)
	private TextView caseDoctorSign;
	@ViewInject(id = R.id.case_detail_content)
	private TextView contentText;
	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.case_detail_list)
	private ListView listView;
	private MedicalApplication app;
	private VolleyTool volleyTool;
	private ModuleDicInfoDao moduleDicInfoDao;
	private List<ModuleDictInfo> moduleDictInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_detail);

        // The application object supplies the user id for the request path and the hospital code
        // for the style lookup.
        this.app = (MedicalApplication)this.getApplication();

		// The id parsed here from the cached JSON is the one getCaseContent sends to the server.
		InnerCaseInfo caseInfo = new Gson().fromJson(
				ACache.get(CaseDetailActivity.this).getAsString(
						"CASE_INFO_DATA"), InnerCaseInfo.class);
		caseTime.setText(caseInfo.getRecordDate());
		caseName.setText(caseInfo.getListName());
		caseDoctorSign.setText(caseInfo.getSigner());
		titleText.setText(caseInfo.getDirName());
		// The list view stays hidden; all content goes into contentText.
		listView.setVisibility(View.GONE);
		// This must run before getCaseContent, which calls volleyTool.sendJsonRequest.
		initVolley();

		getCaseContent(caseInfo.getId());
	}

	private void initVolley() {
		volleyTool = new VolleyTool(this) {

			@Override
			public void onNetUnConnected() {

			}

			@Override
			public void getRequest(int msgWhat, SoapResult result)
					throws JSONException, Exception {
				// msgWhat is ignored because this screen sends only the single request tagged
				// 1001.
				transData(result.getData());
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				setTextContent();
			}
		};
	}

	/**
	 * This is the fallback shared by an error reply, an empty result list and blank content.
	 */
	private void setTextContent() {
		contentText.setText("暂无数据");
		contentText.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	private void transData(String result) {
		List<InnerCaseInfo> CaseInfos = new Gson().fromJson(result,
				new TypeToken<List<InnerCaseInfo>>() {
				}.getType());
		// Only the first parsed element is ever displayed, so an empty list can show nothing but
		// the placeholder.
		if (CaseInfos.isEmpty()) {
			setTextContent();
			return;
		}

		moduleDicInfoDao = new ModuleDicInfoDao(CaseDetailActivity.this);
		// Module settings are looked up by the user's hospital code and the key "case_detail", and
		// only the first entry's style counts. For example, "HTML" renders markup through
		// Html.fromHtml, "TXT" shows raw text, and no entries also shows raw text. Any other style
		// leaves contentText unchanged.
		moduleDictInfoList = moduleDicInfoDao.getInfoListByModuleAndHos(app
                .getUserInfo().getHosCode(), "case_detail");
		if (moduleDictInfoList.size() > 0) {
			String style = moduleDictInfoList.get(0).getModuleStyle();
			if (StringUtils.isEquals(style, "HTML")) {
				if (StringUtils.isNotBlank(CaseInfos.get(0).getContent()))
					contentText.setText(Html.fromHtml(CaseInfos.get(0)
							.getContent()));
				else
					setTextContent();
			} else if (StringUtils.isEquals(style, "TXT")) {
				if (StringUtils.isNotBlank(CaseInfos.get(0).getContent()))
					contentText.setText(CaseInfos.get(0).getContent());
				else
					setTextContent();
			}
		} else {
			if (StringUtils.isNotBlank(CaseInfos.get(0).getContent()))
				contentText.setText(CaseInfos.get(0).getContent());
			else
				setTextContent();
		}
	}

	/**
	 * 获取病历详情信息
	 */
	private void getCaseContent(String elecId) {
		// The path is built as userId + "/getelecdetail/" + elecId. For example, user "u1" and id
		// "42" give "u1/getelecdetail/42".
		String requestMethod = app.getUserInfo().getUserId()
				+ "/getelecdetail/" + elecId;
		// 1001 is the message code handed back to getRequest. The body is the Gson form of
		// CommUtil's request parameters for code "S0004".
		volleyTool.sendJsonRequest(1001, true, new Gson()
				.toJson(CommUtil.getRequestParam(app, "S0004", "")), 1,
				requestMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back bar is bound to onClick through ViewInject.
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}
}
