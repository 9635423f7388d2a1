/*
 * Shows one notice's title and body on a detail screen. The notice arrives as a JSON string under
 * a shared ACache key. Gson parses it into NoticeContentInfo, and initView writes it into the
 * title and body views. onSaveInstanceState keeps the raw string so a recreated screen can rebuild
 * itself, and onPause blanks the cache key so a later open does not show a stale notice. The back
 * control closes the screen through noticeDetailClick.
 */
package com.iflytek.medicalassistant.activity.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;

import org.json.JSONException;

/**
 * @ClassName NoticeDetailActivity
 * @Description 通知详情
 */
public class NoticeDetailActivity extends MyBaseActivity {

	/**
	 * The annotation names noticeDetailClick as this view's click handler, so that public method
	 * must keep its name and View parameter.
	 */
	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "noticeDetailClick")
	private LinearLayout mTitleBackLayout;
	@ViewInject(id = R.id.title_text)
	private TextView mTitle;
	@ViewInject(id = R.id.tv_notice_detail)
	private TextView mNoticeDetailContent;

	private NoticeContentInfo mNoticeContentInfo;
	/**
	 * Raw notice JSON, kept as read so onSaveInstanceState can store it unchanged.
	 */
	private String extraContent;
	private MedicalApplication application;
	private VolleyTool volleyTool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		application = (MedicalApplication) getApplicationContext();
		initVolleyTool();
		// The notice is read from the shared ACache key "extraContent", not from the intent; a
		// recreated screen reads the one it saved, since onPause cleared the key. If the value is
		// blank or missing, initView is skipped and the layout's default texts stay.
		extraContent = savedInstanceState != null
				? savedInstanceState.getString("extraContent")
				: ACache.get(this.getApplicationContext()).getAsString("extraContent");
		if (StringUtils.isNotBlank(extraContent)) {
			// isNotBlank only screens out empty input; Gson still throws on text that is not valid
			// JSON for NoticeContentInfo.
			mNoticeContentInfo = new Gson().fromJson(extraContent, NoticeContentInfo.class);
			initView();
		}

	}

	private void initVolleyTool() {
		volleyTool = new VolleyTool(this) {

			@Override
			public void onNetUnConnected() {

			}

			@Override
			public void onErrorRequest(SoapResult str) throws Exception {
			}

			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException,
					Exception {

			}

		};
	}

	private void initView() {
		String title = mNoticeContentInfo.getTitle();
		String content = mNoticeContentInfo.getMessage();
		if (StringUtils.isNotBlank(title)) {
			mTitle.setText(title);
		}
		if (StringUtils.isNotBlank(content)) {
			StringBuffer contentStrBuffer = new StringBuffer();
			// Four tab characters act as a first-line indent. A blank title or message leaves that
			// view's layout text in place.
			contentStrBuffer.append("\t\t\t\t").append(content);
			mNoticeDetailContent.setText(contentStrBuffer.toString());
		}
	}

	/**
	 * The request path is built as "<userId>/updateReadState/<id>", so user "u1" and notice "42"
	 * give "u1/updateReadState/42". It is sent with message code 1004 and service code "S0015"
	 * with an empty parameter string, and its reply reaches the empty getRequest above.
	 */
	private void updateNoticeStatus(String id) {
		String docId = application.getUserInfo().getUserId();
		String requestMethod = docId + "/updateReadState/" + id;
		volleyTool.sendJsonRequest(1004, false,
				new Gson().toJson(CommUtil.getRequestParam(application, "S0015", "")),
				1, requestMethod);
	}

	public void noticeDetailClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The key is set to an empty string rather than removed; onCreate treats blank and missing
		// alike.
		ACache.get(this.getApplicationContext()).put("extraContent", "");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This may store null when nothing was read; onCreate then skips parsing through its
		// isNotBlank check.
		outState.putString("extraContent", extraContent);
	}

}
