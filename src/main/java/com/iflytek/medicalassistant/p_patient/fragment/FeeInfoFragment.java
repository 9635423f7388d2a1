/*
 * Shows the cached patient's hospital costs, using two requests fired together in initialize.
 * getPatientFee fetches fee categories; when at least six arrive, initBarChart feeds them to
 * PatientFeeWeightLayout and labels each of the first six with its share of their sum.
 * getFeeDetail fetches totals, prepayment, balance, the itemised rows for the RecyclerView and the
 * settlement flag. Both responses write mSumFee, so the text left there depends on which reply
 * arrives last.
 */
package com.iflytek.medicalassistant.p_patient.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_patient.adapter.FeeDetailInfoAdapter;
import com.iflytek.medicalassistant.p_patient.bean.FeeDetailAllInfo;
import com.iflytek.medicalassistant.p_patient.bean.FeeDetailInfo;
import com.iflytek.medicalassistant.p_patient.bean.FeeInfo;
import com.iflytek.medicalassistant.p_patient.bean.PatientInfoAndFee;
import com.iflytek.medicalassistant.p_patient.widget.PatientFeeWeightLayout;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.StringUtils;
import com.kelin.scrollablepanel.library.NoBugRecyclerViewManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 患者中心-费用信息
 */
public class FeeInfoFragment extends MyLazyFragment {

    private RecyclerView mRecyclerView;
    private TextView mFeeOne, mFeeTwo, mFeeThree, mFeeFour, mFeeFive, mFeeSix, mSumFee,
            mPayment, mLeftFee, mFeeTotal;
    private TextView mIsBalance;
    private PatientInfo mPatientInfo;
    /**
     * The initial list handed to the adapter; transData later points this field at the parsed list
     * and passes that to update.
     */
    private List<FeeDetailInfo> feeInfos = new ArrayList<>();
    private FeeDetailInfoAdapter mDetailAdapter;
    private LinearLayout mNofeeLayout, mFeeDetail;
    private PatientFeeWeightLayout mWeightLayout;

    @Override
    public void initialize() {
        // Read before initView and the requests, since getPatientFee builds its parameters from
        // it.
        mPatientInfo = CacheUtil.getInstance().getPatientInfo();
        initView();
        // The two requests run independently; neither waits for the other.
        getPatientFee();
        getFeeDetail();
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_info_fee;
    }

    private void initView() {
        mRecyclerView = content.findViewById(R.id.recycler_view_info_fee);
        mFeeOne = content.findViewById(R.id.tv_patient_fee_one);
        mFeeTwo = content.findViewById(R.id.tv_patient_fee_two);
        mFeeThree = content.findViewById(R.id.tv_patient_fee_three);
        mFeeFour = content.findViewById(R.id.tv_patient_fee_four);
        mFeeFive = content.findViewById(R.id.tv_patient_fee_five);
        mFeeSix = content.findViewById(R.id.tv_patient_fee_six);
        mSumFee = content.findViewById(R.id.tv_fee_sum);
        mPayment = content.findViewById(R.id.tv_fee_payment);
        mLeftFee = content.findViewById(R.id.tv_fee_left);
        mIsBalance = content.findViewById(R.id.tv_fee_is_balance);
        mNofeeLayout = content.findViewById(R.id.ll_summary_fee_nofee);
        mFeeDetail = content.findViewById(R.id.ll_summary_fee_detail);
        mWeightLayout = content.findViewById(R.id.pfl_patient_info);
        mFeeTotal = content.findViewById(R.id.tv_fee_total);

        mDetailAdapter = new FeeDetailInfoAdapter(getActivity(), feeInfos);
        // Nested scrolling is off, so the RecyclerView does not dispatch nested scroll events to a
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new NoBugRecyclerViewManager(getActivity()));
        mRecyclerView.setAdapter(mDetailAdapter);
    }

    /**
     * 获取费用类别
     */
    private void getPatientFee() {
        Map<String, Object> map = new HashMap<>();
        // patId goes through nullStrToEmpty; hosId is sent as it is.
        map.put("patId", StringUtils.nullStrToEmpty(mPatientInfo.getPatId()));
        map.put("hosId", mPatientInfo.getHosId());
        String userName = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getPatientFeeList(userName, NetUtil.getRequestParam(getActivity(), map, "S0008"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        PatientInfoAndFee patientInfoAndFee = new Gson().fromJson(result.getData(),
                                new TypeToken<PatientInfoAndFee>() {
                                }.getType());
                        initPatientFee(patientInfoAndFee);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server error code hides the chart block and shows the no-fee layout,
                        // the same result as a short category list.
                        mNofeeLayout.setVisibility(View.VISIBLE);
                        mFeeDetail.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {
                        // A network failure falls back the same way as a server error code.
                        mNofeeLayout.setVisibility(View.VISIBLE);
                        mFeeDetail.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 初始化费用类别
     */
    private void initPatientFee(PatientInfoAndFee patientFee) {
        // A category list shorter than the six entries initBarChart reads shows the no-fee layout
        // and hides the chart block.
        if (patientFee.getPatientFeeList().size() < 6) {
            mNofeeLayout.setVisibility(View.VISIBLE);
            mFeeDetail.setVisibility(View.GONE);
        } else {
            mNofeeLayout.setVisibility(View.GONE);
            mFeeDetail.setVisibility(View.VISIBLE);
            //初始化柱状图
            initBarChart(patientFee);
        }
    }

    /**
     * 初始化柱状图
     */
    private void initBarChart(PatientInfoAndFee patientFee) {
        // This local list shadows the feeInfos field used by the detail adapter.
        List<FeeInfo> feeInfos = patientFee.getPatientFeeList();
        // The weight layout gets the whole list, while only entries 0 to 5 enter the sum and
        // labels below; any extra categories are left out there.
        mWeightLayout.setWeight(feeInfos);
        // Each fee is a string; a non-numeric value throws NumberFormatException out of onSuccess
        // before the sum or labels are written.
        double oneFee = Double.parseDouble(feeInfos.get(0).getFee());
        double twoFee = Double.parseDouble(feeInfos.get(1).getFee());
        double threeFee = Double.parseDouble(feeInfos.get(2).getFee());
        double fourFee = Double.parseDouble(feeInfos.get(3).getFee());
        double fiveFee = Double.parseDouble(feeInfos.get(4).getFee());
        double sixFee = Double.parseDouble(feeInfos.get(5).getFee());
        double sumFee = oneFee + twoFee + threeFee + fourFee + fiveFee + sixFee;
        // Two decimals and a space after ¥: a sum of 1234.5 shows "¥ 1234.50".
        mSumFee.setText("¥ " + String.format("%.2f", sumFee));
        // The % pattern multiplies by 100 and keeps at most one decimal: 250 of 1000 gives "25%",
        // and 1 of 3 gives "33.3%".
        DecimalFormat df = new DecimalFormat("#.#%");
        String percentOne = "0%";
        String percentTwo = "0%";
        String percentThree = "0%";
        String percentFour = "0%";
        String pecentFive = "0%";
        String percentSix = "0%";
        // With a zero sum the division is skipped, so every label keeps its "0%" default; both
        // branches write the same six labels.
        if (sumFee != 0) {
            percentOne = df.format(oneFee / sumFee);
            percentTwo = df.format(twoFee / sumFee);
            percentThree = df.format(threeFee / sumFee);
            percentFour = df.format(fourFee / sumFee);
            pecentFive = df.format(fiveFee / sumFee);
            percentSix = df.format(sixFee / sumFee);
            mFeeOne.setText(feeInfos.get(0).getFeeName() + " " + percentOne);
            mFeeTwo.setText(feeInfos.get(1).getFeeName() + " " + percentTwo);
            mFeeThree.setText(feeInfos.get(2).getFeeName() + " " + percentThree);
            mFeeFour.setText(feeInfos.get(3).getFeeName() + " " + percentFour);
            mFeeFive.setText(feeInfos.get(4).getFeeName() + " " + pecentFive);
            mFeeSix.setText(feeInfos.get(5).getFeeName() + " " + percentSix);
        } else {
            mFeeOne.setText(feeInfos.get(0).getFeeName() + " " + percentOne);
            mFeeTwo.setText(feeInfos.get(1).getFeeName() + " " + percentTwo);
            mFeeThree.setText(feeInfos.get(2).getFeeName() + " " + percentThree);
            mFeeFour.setText(feeInfos.get(3).getFeeName() + " " + percentFour);
            mFeeFive.setText(feeInfos.get(4).getFeeName() + " " + pecentFive);
            mFeeSix.setText(feeInfos.get(5).getFeeName() + " " + percentSix);
        }
    }

    /**
     * 获取费用明细
     */
    public void getFeeDetail() {
        String userName = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // Named patientId but holds hosId, the same key the diagnosis page sends.
        String patientId = CacheUtil.getInstance().getPatientInfo().getHosId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getFeeDetail(userName, patientId, NetUtil.getRequestParam(getActivity(), null, "S0002"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        transData(result.getData());
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Only a server error code gives feedback, as a toast lasting 2000 ms.
                        BaseToast.showToastNotRepeat(getActivity(), "无患者费用明细", 2000);
                    }

                    // A network failure changes nothing, so earlier totals and rows stay visible.
                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }

    private void transData(String data) {
        // The whole reply maps onto FeeDetailAllInfo: totals, settlement flag and the detail rows.
        FeeDetailAllInfo feeDetailAllInfo = new Gson().fromJson(data, new TypeToken<FeeDetailAllInfo>() {
        }.getType());
        // 费用视图
        if (StringUtils.isNotBlank(String.valueOf(feeDetailAllInfo.getFeeTotal()))) {
            // Overwrites any sum that initBarChart set, without the space after ¥, for example
            // "¥1234.50".
            mSumFee.setText("¥" + String.format("%.2f", feeDetailAllInfo.getFeeTotal()));
        }
        if (StringUtils.isNotBlank(feeDetailAllInfo.getPrepayment())) {
            // Prepayment and balance arrive as strings; a blank one leaves the old text, and a
            // non-numeric one throws NumberFormatException out of onSuccess.
            mPayment.setText("¥" + String.format("%.2f", Double.parseDouble(feeDetailAllInfo.getPrepayment())));
        }
        if (com.iflytek.android.framework.util.StringUtils.isNotBlank(feeDetailAllInfo.getFeeBalance())) {
            mLeftFee.setText("¥" + String.format("%.2f",Double.parseDouble(feeDetailAllInfo.getFeeBalance())));
        }
        // Unlike the lines above, the total is appended unformatted: 1234.5 shows as "合计：¥1234.5",
        // not with two decimals.
        mFeeTotal.setText("合计：¥" + feeDetailAllInfo.getFeeTotal());
        //适配器刷新数据
        feeInfos = feeDetailAllInfo.getFeeDetail();
        mDetailAdapter.update(feeInfos);
        // Only the exact value "否" shows 未结算; any other value shows 已结算.
        if (StringUtils.isEquals("否", feeDetailAllInfo.getIsSettlement())) {
            mIsBalance.setText("(未结算)");
        } else {
            mIsBalance.setText("(已结算)");
        }
    }
}
