/*
 * Loads and shows the current patient's fee details. onCreate builds the request tool and an empty
 * list adapter, then sends the request. The JSON response is parsed with Gson into a
 * FeeDetailAllInfo, its item list goes to the adapter, and the total, prepayment and balance are
 * shown as ¥ amounts with two decimals. Any request error shows a "no fee details" toast.
 */
package com.iflytek.medicalassistant.activity.patientlist;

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
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.FeeDetailAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.FeeDetailAllInfo;
import com.iflytek.medicalassistant.domain.FeeDetailInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FeeDetailActivity extends MyBaseActivity {

	private VolleyTool volleyTool;
	private MedicalApplication application;
	
	/**
	 * 费用明细列表
	 */
	@ViewInject(id = R.id.lv_fee_detail)
	private ListView lvFeeDetail;
	private List<FeeDetailInfo> feeInfos;
	private FeeDetailAdapter feeDetailAdapter;
	/**
	 * 返回按键
	 */
	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;
	
	/**
	 * 费用总额
	 */
	@ViewInject(id = R.id.tv_fee_sum)
	private TextView tvFeeDetail;
	/**
	 * 预缴款
	 */
	@ViewInject(id = R.id.tv_pre_pay)
	private TextView tvPrePay;
	/**
	 * 当前结余
	 */
	@ViewInject(id = R.id.tv_fee_balance)
	private TextView tvBalance;
	/**
	 * 是否出院
	 */
	@ViewInject(id = R.id.tv_is_balance)
	private TextView tvIsBalance;
	
	
	private FeeDetailAllInfo feeAllInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_detail);
		// The application object supplies both the user id and the patient id for the request URL.
		application = (MedicalApplication) getApplicationContext();
		// The adapter has to exist before getFeeDetail, because the response handler updates it.
		initVolley();
		initListView();
		getFeeDetail();
	}
	
	/**
	 * 初始化Volley库
	 */
	public void initVolley() {
		volleyTool = new VolleyTool(FeeDetailActivity.this) {
			
			@Override
			public void onNetUnConnected() {
				
			}
			
			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// Every error result gets the same toast, whatever the cause.
				BaseToast.showToastNotRepeat(FeeDetailActivity.this, "无患者费用明细", 2000);
			}
			
			@Override
			public void getRequest(int msgWhat, SoapResult result)
					throws JSONException, Exception {
				transData(result.getData());
			}
		};
	}
	
	/**
	 * 数据转换
	 * @param data
	 */
	public void transData(String data) {
		Gson gson = new Gson();
		// feeAllInfo is replaced whole on each response.
		feeAllInfo = gson.fromJson(data, FeeDetailAllInfo.class);
		feeInfos = feeAllInfo.getFeeDetail();
		// The adapter gets the parsed list, and feeInfos now points to that list instead of the
		// empty one from initListView.
		feeDetailAdapter.update(feeInfos);
		if (StringUtils.isNotBlank(String.valueOf(feeAllInfo.getFeeTotal()))) {
			// Two-decimal format, e.g. a total of 1234.5 shows as "￥1234.50".
			tvFeeDetail.setText("￥" + String.format("%.2f", Double.valueOf(feeAllInfo.getFeeTotal())));
		}
		// A blank prepayment leaves the text view as it was.
		if (StringUtils.isNotBlank(feeAllInfo.getPrepayment())) {
			tvPrePay.setText("￥" + String.format("%.2f", Double.parseDouble(feeAllInfo.getPrepayment())));
		}
		if (StringUtils.isNotBlank(feeAllInfo.getFeeBalance())) {
			tvBalance.setText("￥" + String.format("%.2f", Double.parseDouble(feeAllInfo.getFeeBalance())));
		}
		// Settlement status is shown exactly as the server returns it.
		tvIsBalance.setText(feeAllInfo.getIsSettlement());
	}
	
	/**
	 * 初始化ListView
	 */
	public void initListView() {
		// Starts empty so the ListView has an adapter before any data arrives.
		feeInfos = new ArrayList<FeeDetailInfo>();
		feeDetailAdapter = new FeeDetailAdapter(this, feeInfos, R.layout.fee_detail_item);
		lvFeeDetail.setAdapter(feeDetailAdapter);
	}
	
	/**
	 * 获得患者费用明细
	 */
	public void getFeeDetail() {
		// e.g. user "u1" and patient "p1" give "u1/getfeeDetail/p1".
		String serverUrl = application.getUserInfo().getUserId()+ "/getfeeDetail/" + application.getPatientInfo().getPatId();
		String requestJson = new Gson().toJson(CommUtil.getRequestParam(application, "S0002", ""));//无参数，故请求数据为空
		// Request code 1001; the response handler does not check it.
		volleyTool.sendJsonRequest(1001, false, requestJson, 1, serverUrl);
	}
	
	/**
	 * Wired to the back button through its ViewInject listener attributes.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}
}
