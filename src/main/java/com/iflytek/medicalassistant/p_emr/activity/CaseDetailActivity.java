/*
 * Shows one medical record's header and text. onCreate reads the record summary cached as JSON,
 * picks the hospital config that matches the user's hospital code, fills the header views and
 * requests the record body from the business service. When the response arrives, transData or
 * setTextContent fill the content view. On the first focus change, onWindowFocusChanged lays a
 * grid of faint rotated labels showing the hospital name and user id over the whole screen.
 * mConfigInfo must be chosen in onCreate before that first focus change, because the labels read
 * its hospital name.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_emr.bean.InnerCaseInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.RotateTextView;

import java.util.List;

public class CaseDetailActivity extends MyBaseActivity implements View.OnClickListener {

	/**
	 * Set after the first focus change so later focus changes do not add a second grid of labels.
	 */
	private boolean isAdd = false;
	@BindView(R.id.title_back)
	LinearLayout back;
	@BindView(R.id.tv_case_time)
	TextView caseTime;
	@BindView(R.id.tv_case_name)
	TextView caseName;
	@BindView(R.id.tv_case_doctor_sign)
	TextView caseDoctorSign;
	@BindView(R.id.case_detail_list)
	ListView listView;
	@BindView(R.id.case_detail_content)
	TextView contentText;
	@BindView(R.id.title_text)
	TextView titleText;
	private List<ConfigInfo> configInfoList;
	/**
	 * Config for the current hospital, chosen in onCreate and read again by the copy-selection
	 * rule and the overlay labels.
	 */
	private ConfigInfo mConfigInfo;
	private CacheInfo cacheInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_detail);
		ButterKnife.bind(this);

		Gson gson = new Gson();

		// Record summary stored earlier in CacheUtil; its fields fill the header and its id drives
		// the content request.
		InnerCaseInfo caseInfo = gson.fromJson(CacheUtil.getInstance().getCaseInfoData(), InnerCaseInfo.class);

		cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
		//从激活信息中获取配置信息
		configInfoList = ActivationInfoManager.getInstance().getConfigInfoList(cacheInfo.getUserPhone());
		// The loop does not break, so if several configs share the user's hospital code, the last
		// one wins.
		for(ConfigInfo configInfo : configInfoList) {
			if(configInfo.getHos_code().equals(cacheInfo.getHosCode())) {
				mConfigInfo = configInfo;
			}
		}
		// With no matching hospital code, the first config in the activation list is used instead.
		if(mConfigInfo == null) {
			mConfigInfo = configInfoList.get(0);
		}

		caseTime.setText(caseInfo.getRecordDate());
		caseName.setText(caseInfo.getListName());
		caseDoctorSign.setText(caseInfo.getSigner());
		titleText.setText(caseInfo.getDirName());

		// The list view from the layout is hidden; the record body is shown only in contentText.
		listView.setVisibility(View.GONE);
		//该医院编码下不可选中复制内容
		if(StringUtils.isEquals(mConfigInfo.getHos_code(), "SXRMYY")) {
			contentText.setTextIsSelectable(false);
		} else {
			contentText.setTextIsSelectable(true);
		}

		getCaseContent(caseInfo.getId());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Sizes are read here rather than in onCreate because views have no measured width or
		// height until layout has run.
		if(!isAdd) {
			//text,GRAVITY,textColor,alpha,padding,layout_width,layout_height,margin

			ViewGroup rootContent = getRootView(this);
			int showHeight = rootContent.getHeight();
			// 20 px are held back from the width, matching the 20 px left margin each label gets.
			int showWidth = rootContent.getWidth() - 20;

			int mTextWidth = 300;
			int mTextHeight = 300;

			// For example, a 1080x1920 root gives showWidth 1060, so wCount is 3, and hCount is
			// (1920-225)/400 = 4, which makes 12 tiles.
			int wCount = showWidth / mTextWidth;
			// Rows are spaced 400 px apart after 225 px are held back for the top area; a short
			// screen can give zero or fewer rows, and then no labels at all.
			int hCount = (showHeight - 225) / 400;

			for(int i = 0; i<hCount; i++) {
				for(int j = 0; j<wCount; j++) {
					RotateTextView textView = new RotateTextView(this);

					textView.setText(mConfigInfo.getHos_name() + "\n " + UserCacheInfoManager.getInstance().getCacheInfo().getUserId());
					textView.setGravity(Gravity.CENTER);
					textView.setTextColor(Color.rgb(102, 102, 102));
					textView.setAlpha(0.2f);
					textView.setPadding(10, 10, 10, 10);
					textView.setWidth(mTextWidth);
					textView.setHeight(mTextHeight);

					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mTextWidth, mTextHeight);
					// Odd columns sit 125 px lower than even ones, giving a staggered pattern, and
					// columns are 350 px apart although each label is 300 wide; e.g. row 1, column
					// 2 gets left 2*350+20 = 720 and top 400+200 = 600.
					if(j % 2 == 0) {
						layoutParams.setMargins((j % wCount) * 350 + 20, (i % hCount) * 400 + 200, 0, 0);
					} else {
						layoutParams.setMargins((j % wCount) * 350 + 20, (i % hCount) * 400 + 200 + 125, 0, 0);
					}

					textView.setLayoutParams(layoutParams);
					// Labels added later to this frame draw over the layout, so they cover the
					// record text while alpha 0.2 keeps it readable.
					rootContent.addView(textView);
				}
			}
			isAdd = true;
		}

		super.onWindowFocusChanged(hasFocus);
	}

	//获得当前Activity的根布局view
	protected static ViewGroup getRootView(Activity context) {
		// android.R.id.content is the frame holding the layout set by setContentView.
		return ((ViewGroup) context.findViewById(android.R.id.content));
	}

	//设置文本框的内容
	private void setTextContent() {
		// Placeholder shown for an empty result, a blank first record, or an error code from the
		// server.
		contentText.setText("暂无数据");
		contentText.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	//解析获取到的json数据
	private void transData(String data) {
		Gson gson = new Gson();
		// Only the first record of the returned list is shown; an empty list shows the placeholder.
		List<InnerCaseInfo> caseList = gson.fromJson(data, new TypeToken<List<InnerCaseInfo>>() {}.getType());

		// A blank content string in the first record is treated like an empty list.
		if(!caseList.isEmpty() && StringUtils.isNotBlank(caseList.get(0).getContent())) {
			contentText.setText(caseList.get(0).getContent());
		} else {
			setTextContent();
		}
	}

	//获得病历内容
	private void getCaseContent(String caseId) {
		String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
		BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
		// The call's threading comes from NetUtil.setThread. A success parses the list in
		// transData, and an error code shows the placeholder. A network error leaves the content
		// view as it was.
		service.getInnerCaseContent(userId, caseId, NetUtil.getRequestParam(this, null, "S0004"))
				.compose(NetUtil.setThread())
				.subscribe(new BaseRetrofitObserver(this, true) {
					@Override
					protected void onSuccess(HttpResult result) throws Exception {
						transData(result.getData());
					}

					@Override
					protected void onCodeError(HttpResult result) throws Exception {
						setTextContent();
					}

					@Override
					protected void onNetError(String resultMsg) throws Exception {

					}
				});
	}

	@Override
	@OnClick({R.id.title_back})
	public void onClick(View view) {
		// Only the back button is bound to this handler, so any click here closes the screen.
		finish();
	}
}
