/*
 * Shows one medical order group, passed in as a JSON list of OrderInfo, and lets the user delete
 * or submit it while it is in the 新增 state. onCreate builds the network callback, fills the views
 * from the intent list and then builds the delete confirmation dialog. The button handlers and
 * callbacks rely on the orderInfo field, which the fill step takes from the first list item.
 * Delete goes from the button through the state check and dialog to deleteOrderList and request
 * 1002, while submit goes straight to request 1001. Both success paths fire refresh events and
 * close the screen; failures only show a toast.
 */
package com.iflytek.medicalassistant.ui.patient.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CaseNewType;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.patient.order.bean.OrderInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.widget.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 医嘱详情
 */
public class OrderDetailActivity extends MyBaseActivity {
	/**
	 * Row holding the delete and submit buttons; only the 新增 state makes it visible.
	 */
	@ViewInject(id = R.id.ll_buttons)
	private LinearLayout buttonsLayout;
	@ViewInject(id = R.id.title_back, methodName = "btnClick", listenerName = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.tv_medical_advice_type)
	private TextView medicalAdviceType;
	// 药品名称列表，多行
	@ViewInject(id = R.id.tv_medical_advice_name)
	private TextView medicalAdviceName;
	// 状态标签
	@ViewInject(id = R.id.tv_order_state_tag)
	private TextView state;
	@ViewInject(id = R.id.tv_order_state)
	private TextView orderState;
	@ViewInject(id = R.id.tv_using_method)
	private TextView usingMethod;
	@ViewInject(id = R.id.tv_frequency)
	private TextView frequency;
	@ViewInject(id = R.id.tv_order_execute_time)
	private TextView executeTime;
	@ViewInject(id = R.id.tv_start_time)
	private TextView startTime;
	@ViewInject(id = R.id.tv_start_doctor)
	private TextView startDoctor;
	@ViewInject(id = R.id.tv_nurse)
	private TextView nurse;
	@ViewInject(id = R.id.tv_stop_time)
	private TextView stopTime;
	@ViewInject(id = R.id.tv_stop_doctor)
	private TextView stopDoctor;
	@ViewInject(id = R.id.tv_stop_nurse)
	private TextView stopNurse;
	// 医生描述
	@ViewInject(id = R.id.tv_doctor_desc)
	private TextView doctorDesc;
	@ViewInject(id = R.id.bt_bottom_delete, methodName = "btnClick",
			listenerName = "onClick")
	// 删除按钮
	private Button delete;
	@ViewInject(id = R.id.bt_bottom_submit, methodName = "btnClick",
			listenerName = "onClick")
	// 新增里面的提交按钮
	private Button submit;

	/**
	 * Single bottom button shown in place of the delete/submit row for every recognised state
	 * except 新增.
	 */
	@ViewInject(id = R.id.bt_bottom)
	// 底部状态按钮
	private Button submitState;

	private VolleyTool volleyTool;
	/**
	 * Orders parsed from the intent extra; stays null when the extra is absent.
	 */
	private List<OrderInfo> orderInfoList;
	/**
	 * First item of orderInfoList; its group id, state and long/temporary tag drive the requests
	 * and refresh events. It stays null if the list is missing or empty.
	 */
	private OrderInfo orderInfo;
	// 删除确认框
	private CustomDialog deleteDialog;
	// 医嘱状态列表
	private List<CaseNewType> orderStateList;

	private MedicalApplication application;

	/**
	 * initVolley and initDialog must run here because btnClick and the dialog callback use
	 * volleyTool and deleteDialog; initDate needs neither of them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_advice_detail);
		// 获得application引用
		application = (MedicalApplication) getApplicationContext();
		initVolley();
		initDate();
		initDialog();
	}

	/**
	 * 初始化网络信息
	 */
	private void initVolley() {
		// The request id routes each result: 1001 comes from submitOrderListToWeb and 1002 from
		// deleteOrderList.
		volleyTool = new VolleyTool(OrderDetailActivity.this) {
			@Override
			public void getRequest(int id, SoapResult result)
					throws JSONException, Exception {
				switch (id) {
				// Any tag other than exactly 长嘱, including null, refreshes the temporary order
				// list. The order count refresh is fired in both cases before finish.
				case 1001:
					BaseToast.showToastNotRepeat(OrderDetailActivity.this,
							"提交医嘱成功",2000);
					// 提交成功
					if (StringUtils.isEquals(orderInfo.getLongOrderTg(), "长嘱")) {
						EventBus.getInstance().fireEvent("REFRESHLONGORDER");
					} else {
						EventBus.getInstance().fireEvent("REFRESHTEMPORDER");
					}
					EventBus.getInstance().fireEvent("REFRESH_ORDER_COUNT");
					finish();
					break;
				case 1002:
					BaseToast.showToastNotRepeat(OrderDetailActivity.this,
							"删除医嘱成功",2000);
					// 删除成功
					if (StringUtils.isEquals(orderInfo.getLongOrderTg(), "长嘱")) {
						EventBus.getInstance().fireEvent("REFRESHLONGORDER");
					} else {
						EventBus.getInstance().fireEvent("REFRESHTEMPORDER");
					}
					EventBus.getInstance().fireEvent("REFRESH_ORDER_COUNT");
					finish();
					break;
				}
			}

			// No feedback is given when the network is down, and the screen stays open.
			@Override
			public void onNetUnConnected() {
			}

			// 错误集中处理
			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// Error codes map to toasts: 00051 after a failed delete and 00052 after a failed
				// submit. 00000 and any other code show the same generic message.
				switch (result.getErrorCode()) {
					case "00051":
						// 删除医嘱失败
						BaseToast.showToastNotRepeat(OrderDetailActivity.this, "删除医嘱失败，请重试",2000);
						break;
					case "00052":
						// 提交医嘱失败
						BaseToast.showToastNotRepeat(OrderDetailActivity.this, "提交医嘱失败，请重试",2000);
						break;
					case "00000":
						BaseToast.showToastNotRepeat(OrderDetailActivity.this, "未知错误",2000);
						break;
					default:
						BaseToast.showToastNotRepeat(OrderDetailActivity.this, "未知错误",2000);
				}
			}
		};
	}

	/**
	 * 数据填充
	 */
	private void initDate() {
		// The extra is a JSON array of OrderInfo. Without it, orderInfoList stays null and the
		// whole fill is skipped, so the layout's defaults remain.
		if (getIntent().hasExtra("medicalAdvice")) {
			orderInfoList = new Gson().fromJson(getIntent().getStringExtra("medicalAdvice"), new TypeToken<List<OrderInfo>>() {
			}.getType());
		}
		if (orderInfoList != null && !orderInfoList.isEmpty()) {
			StringBuffer medicalNames = new StringBuffer();
			StringBuffer doctorDescStr = new StringBuffer();
			int size = orderInfoList.size();
			// Order contents are joined with newlines and no trailing one, so contents A, B, C
			// give "A\nB\nC". Messages are appended back to back with no separator.
			for (int i = 0; i < size ; i++) {
				medicalNames.append(orderInfoList.get(i).getOrderContent());
				doctorDescStr.append(orderInfoList.get(i).getOrderMessage());
				if (i != size -1) {
					medicalNames.append("\n");
				}
			}

			// Every field set below, apart from the name list and the description text, comes from
			// the first order only.
			orderInfo = orderInfoList.get(0);
			medicalAdviceType.setText(orderInfo.getLongOrderTg());
			medicalAdviceName.setText(medicalNames.toString());
			orderState.setText(orderInfo.getOrderState());
			usingMethod.setText(orderInfo.getDrugSupWay());
			frequency.setText(orderInfo.getFregTimes());
			// permTimeNurs -- 执行时间
			String orderInfo_date = DateUtils.getFormatDateString(
					"yyyy-MM-dd HH:mm", orderInfo.getPermTimeNurs());
			executeTime.setText(orderInfo_date);
			// Start and stop times use the same minute-precision pattern as the execution time.
			startTime.setText(DateUtils.getFormatDateString(
					"yyyy-MM-dd HH:mm", orderInfo.getEffDate()));
			startDoctor.setText(orderInfo.getOrderDocOn());
			nurse.setText(orderInfo.getOrderNursOn());
			stopTime.setText(DateUtils.getFormatDateString(
					"yyyy-MM-dd HH:mm", orderInfo.getExpDate()));
			stopDoctor.setText(orderInfo.getOrderDocOff());
			stopNurse.setText(orderInfo.getOrderNursOff());
			doctorDesc.setText(doctorDescStr);

			//判断状态，显示哪些控件
			String orderState = orderInfo.getOrderState();
			// The local orderState string above hides the TextView field of the same name for the
			// rest of this block. The cached dictionary is a JSON list of CaseNewType; a null or
			// empty result skips the tag setup entirely.
			String orderStateListStr = CacheUtil.getInstance().getOrderState();
			orderStateList = new Gson().fromJson(orderStateListStr, new TypeToken<List<CaseNewType>>() {
			}.getType());
			if (orderStateList != null && orderStateList.size() > 0){
				for (int i = 0; i < orderStateList.size(); i++) {
					CaseNewType caseNewType = orderStateList.get(i);
					// The raw state is matched against dictName, and the tag shows the
					// dictionary's shortName. The loop does not break, so if several entries
					// match, the last one sets the final text and colours.
					if (StringUtils.isEquals(orderState, caseNewType.getDictName())) {
						state.setText(caseNewType.getShortName());
						// Each short name picks a colour and background pair, and only 新增 reveals
						// the delete/submit row. A shortName that matches no case still sets the
						// tag text but leaves colours and button visibility as the layout defines
						// them.
						switch (caseNewType.getShortName()){
							//新增(可删除提交)
							case "新增":
								state.setTextColor(getResources().getColor(R.color.order_tag_four));
								state.setBackgroundResource(R.drawable.bg_order_tag_four_rect);
								buttonsLayout.setVisibility(View.VISIBLE);
								submitState.setVisibility(View.GONE);
								break;
						//已收费
							case "已收费":
								state.setTextColor(getResources().getColor(R.color.order_tag_nine));
								state.setBackgroundResource(R.drawable.bg_order_tag_nine_rect);
								buttonsLayout.setVisibility(View.GONE);
								submitState.setVisibility(View.VISIBLE);
								break;
						//停嘱
							case "停嘱":
								state.setTextColor(getResources().getColor(R.color.order_tag_nine));
								state.setBackgroundResource(R.drawable.bg_order_tag_nine_rect);
								buttonsLayout.setVisibility(View.GONE);
								submitState.setVisibility(View.VISIBLE);
								break;
						//暂停
							case "暂停":
								state.setTextColor(getResources().getColor(R.color.order_tag_five));
								state.setBackgroundResource(R.drawable.bg_order_tag_five_rect);
								buttonsLayout.setVisibility(View.GONE);
								submitState.setVisibility(View.VISIBLE);
								break;
						//执行
							case "执行":
								state.setTextColor(getResources().getColor(R.color.order_tag_three));
								state.setBackgroundResource(R.drawable.bg_order_tag_three_rect);
								buttonsLayout.setVisibility(View.GONE);
								submitState.setVisibility(View.VISIBLE);
								break;
						//已核对
							case "已核对":
								state.setTextColor(getResources().getColor(R.color.order_tag_six));
								state.setBackgroundResource(R.drawable.bg_order_tag_six_rect);
								buttonsLayout.setVisibility(View.GONE);
								submitState.setVisibility(View.VISIBLE);
								break;
						//其他
							case "其他":
								state.setTextColor(getResources().getColor(R.color.order_tag_seven));
								state.setBackgroundResource(R.drawable.bg_order_tag_seven_rect);
								buttonsLayout.setVisibility(View.GONE);
								submitState.setVisibility(View.VISIBLE);
								break;
						//停止
							case "停止":
								state.setTextColor(getResources().getColor(R.color.order_tag_two));
								state.setBackgroundResource(R.drawable.bg_order_tag_two_rect);
								buttonsLayout.setVisibility(View.GONE);
								submitState.setVisibility(View.VISIBLE);
								break;
						//核实
							case "核实":
								state.setTextColor(getResources().getColor(R.color.order_tag_one));
								state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
								buttonsLayout.setVisibility(View.GONE);
								submitState.setVisibility(View.VISIBLE);
								break;
						//发送
							case "发送":
								state.setTextColor(getResources().getColor(R.color.order_tag_eight));
								state.setBackgroundResource(R.drawable.bg_order_tag_eight_rect);
								buttonsLayout.setVisibility(View.GONE);
								submitState.setVisibility(View.VISIBLE);
								break;
						}
					}
				}
			}
		}
	}

	/**
	 * 初始化dialog
	 */
	private void initDialog() {
		// Built once in onCreate and reused for each delete tap. Only the right button performs
		// the delete; the left one just dismisses.
		deleteDialog = new CustomDialog(this, "确定删除？",
				"确定", "取消") {

			@Override
			public void onSingleClick() {
			}

			@Override
			public void onDoubleRightClick() {
				// 清除缓存的医嘱列表
				CacheUtil.getInstance().clearOrderInfoList();
				// The cached order list is cleared before the request is sent, so it is cleared
				// whether or not the delete later succeeds.
				this.dismiss();
				// 删除单个医嘱
				deleteOrderList();
			}

			@Override
			public void onDoubleLeftClick() {

				this.dismiss();
			}
		};
	}

	/**
	 * Bound through ViewInject to the back, delete and submit views. Only delete is gated by the
	 * order state; submit sends at once with no check or confirmation.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.bt_bottom_delete:
			// This accepts either the raw order state from the first item or the dictionary
			// shortName used for the tag.
			if (StringUtils.isEquals(orderInfo.getOrderState(),"新增")
					|| StringUtils.isEquals(state.getText().toString(),"新增")) {
				deleteDialog.show();
			} else {
				BaseToast.showToastNotRepeat(this, "无法删除医嘱",2000);
			}
			break;
		case R.id.bt_bottom_submit:
			// 提交到服务器
			submitOrderListToWeb();
			break;
		}
	}

	// 删除单个医嘱
	private void deleteOrderList() {
		// The body carries the patient's hospital id from the cache and the first order's group
		// id. The JSON string is wrapped by CommUtil.getRequestParam with S0008 and posted to the
		// user's deleteorder2 path, and the result returns under id 1002.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("hosId", CacheUtil.getInstance()
				.getPatientInfo().getHosId());
		dataMap.put("grpId", orderInfo.getOrderGrpId());
		String list = CommUtil.changeJson(dataMap);
		String requestMethod = UserCacheInfoManager.getInstance()
				.getCacheInfo().getUserId()
				+ "/deleteorder2";
		volleyTool.sendJsonRequest(1002,
				true, new Gson().toJson(CommUtil.getRequestParam(application,
						"S0008", list)), 1,
				requestMethod);
	}

	//提交单个医嘱
	private void submitOrderListToWeb() {
		// Same body and wrapper as deleteOrderList; only the path suffix and the request id 1001
		// differ.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("hosId", CacheUtil.getInstance()
				.getPatientInfo().getHosId());
		dataMap.put("grpId", orderInfo.getOrderGrpId());
		String list = CommUtil.changeJson(dataMap);
		String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo()
				.getUserId() + "/submitdocordergroup2";
		volleyTool.sendJsonRequest(1001,
				true, new Gson().toJson(CommUtil.getRequestParam(application,
						"S0008", list)), 1,
				requestMethod);
	}

}
