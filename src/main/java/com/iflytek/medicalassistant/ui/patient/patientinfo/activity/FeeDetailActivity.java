/*
 * Loads and shows a patient's fee breakdown. onCreate first sets up the request tool, then binds
 * an empty list to the ListView, and only then sends the request. When the reply arrives,
 * getRequest passes its data string to transData. transData parses it with Gson, pushes the fee
 * items into the adapter, and fills the total, prepayment, balance and settlement labels.
 */
package com.iflytek.medicalassistant.ui.patient.patientinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.patient.patientinfo.adapter.FeeDetailAdapter;
import com.iflytek.medicalassistant.ui.patient.patientinfo.bean.FeeDetailAllInfo;
import com.iflytek.medicalassistant.ui.patient.patientinfo.bean.FeeDetailInfo;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 患者费用明细
 *
 */
public class FeeDetailActivity extends MyBaseActivity {
	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
		private LinearLayout back;
	@ViewInject(id = R.id.lv_fee_detail)
	private ListView lvFeeDetail;

	// 费用总额
	@ViewInject(id = R.id.tv_fee_sum)
	private TextView tvFeeDetail;
	// 结算状态
	@ViewInject(id = R.id.tv_is_balance)
	private TextView tvIsBalance;
	// 预缴金
	@ViewInject(id = R.id.tv_pre_pay)
	private TextView tvPrePay;
	// 费用余额
	@ViewInject(id = R.id.tv_fee_balance)
	private TextView tvBalance;

	private FeeDetailAdapter feeDetailAdapter;
	private List<FeeDetailInfo> feeInfos;
	private FeeDetailAllInfo feeAllInfo;
	private VolleyTool volleyTool;
	private MedicalApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_detail);
		application = (MedicalApplication) getApplicationContext();
		// Both setup steps must finish before getFeeDetail runs: the request uses volleyTool, and
		// its reply calls feeDetailAdapter.update.
		initVolley();
		initListView();
		getFeeDetail();
	}

	public void initVolley() {
		volleyTool = new VolleyTool(this) {
			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// Every failed response shows the same no-fee-detail toast for two seconds,
				// whatever the error was.
				BaseToast.showToastNotRepeat(FeeDetailActivity.this, "无患者费用明细", 2000);
			}

			@Override
			public void onNetUnConnected() {
			}

			@Override
			public void getRequest(int msgWhat, SoapResult result)
					throws JSONException, Exception {
				// The data string is the JSON body that transData parses into FeeDetailAllInfo.
				String statusInfo = result.getData();
				transData(statusInfo);
			}
		};
	}

	public void transData(String data) {
		// The whole JSON object is mapped onto FeeDetailAllInfo, and its fee item list replaces
		// the empty list created in initListView.
		feeAllInfo = (new Gson()).fromJson(data, FeeDetailAllInfo.class);
		feeInfos = feeAllInfo.getFeeDetail();
		feeDetailAdapter.update(feeInfos);

		// 金额不为空时才显示，保留两位小数
		if (StringUtils.isNotBlank(""
				+ feeAllInfo.getFeeTotal())) {
			// Amounts get a yuan sign and exactly two decimals, so a total of 1234.5 shows as
			// ￥1234.50. Prepayment and balance below use the same format.
			tvFeeDetail.setText("￥"
					+ String.format("%.2f", Double.valueOf(feeAllInfo.getFeeTotal())));
		}
		if (StringUtils.isNotBlank(feeAllInfo.getPrepayment())) {
			tvPrePay.setText("￥"
					+ String.format("%.2f", Double.valueOf(feeAllInfo.getPrepayment())));
		}
		if (StringUtils.isNotBlank(feeAllInfo
				.getFeeBalance())) {
			tvBalance.setText("￥"
					+ String.format("%.2f", Double.valueOf(feeAllInfo.getFeeBalance())));
		}
		// The settlement status is shown as received, with no blank check or formatting.
		tvIsBalance.setText(feeAllInfo.getIsSettlement());
	}

	public void initListView() {
		feeInfos = new ArrayList<FeeDetailInfo>();
		feeDetailAdapter = new FeeDetailAdapter(this, feeInfos,
				R.layout.fee_detail_item);
		lvFeeDetail.setAdapter(feeDetailAdapter);
	}

	/*
	 * 获取患者费用明细
	 */
	public void getFeeDetail() {
		// The path joins the cached user id, a fixed segment and the current patient's hospital
		// id. For example, user u1 and hospital id H9 give u1/getfeeDetail2/H9.
		String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo()
				.getUserId() + "/getfeeDetail2/" + CacheUtil.getInstance().getPatientInfo().getHosId();
		// Request code 1001 tags the reply that reaches getRequest. The body is the common request
		// parameters from CommUtil, serialized with Gson.
		volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application,
				"S0002", "")), 1, requestMethod);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}
}
