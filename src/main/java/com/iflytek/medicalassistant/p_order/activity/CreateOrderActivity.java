/*
 * Builds one new medication order group for the cached patient, made of a parent order and
 * optional child orders held together in a single OrderSubmitInfo, and sends it to the business
 * server. onCreate creates that shared object and wires views, pickers and adapter in a fixed
 * order. After that, every picker callback, radio change and search-screen result writes into the
 * parent (getOrders().get(0)) or one child entry, then asks OrderCreateAdapter to redraw. The
 * long/temporary choice decides which frequency values the picker offers and whether the frequency
 * fields are forced. Tapping the title's right menu validates the order, drops empty children,
 * numbers the entries and submits them as JSON, with an OrderStateDialog showing the outcome.
 */
package com.iflytek.medicalassistant.p_order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.TimeUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.FreqDictInfoDao;
import com.iflytek.medicalassistant.data.dao.PriceDictInfoDao;
import com.iflytek.medicalassistant.data.dao.UseDictInfoDao;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.FreqDictInfo;
import com.iflytek.medicalassistant.domain.MedicineInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.PriceDictInfo;
import com.iflytek.medicalassistant.domain.UseDictInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_order.adapter.OrderCreateAdapter;
import com.iflytek.medicalassistant.p_order.bean.OrderSubmitInfo;
import com.iflytek.medicalassistant.p_order.bean.SearchMedicineInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.OrderStateDialog;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医嘱新增
 */

public class CreateOrderActivity extends MyBaseActivity implements View.OnClickListener {

    //医嘱新增拖动RecyclerView
    private RecyclerView mCreateRecyclerview;

    //医嘱类型选择
    private RadioGroup mTypeRadioGroup;
    private RadioButton mLongBtn;
    private RadioButton mTemporaryBtn;

    //医嘱类型  长嘱、临嘱
    private String orderType = "长嘱";

    //最终提交的医嘱信息
    private OrderSubmitInfo mOrderSubmitInfo;
    //医嘱编辑、新增Adapter
    private OrderCreateAdapter mOrderAdapter;

    //病人信息
    private PatientInfo mPatientInfo;
    private InputMethodManager mInputMethodManager;

    /**
     * The three option pickers and the time picker are built once in initDicDao and reused; each
     * click handler shows a picker only when it is not already showing.
     */
    private OptionsPickerView<String> mFreqDicPickerView;
    private OptionsPickerView<String> mRoutePickerView;
    private TimePickerView timePickerView;
    private OptionsPickerView<String> mPricePickerView;
    /**
     * Full frequency names from the dictionary, kept unchanged so that switching back to a long
     * order can restore them into mFreqList.
     */
    private ArrayList<String> mFreqNameList;
    /**
     * The list actually handed to the frequency picker; it is refilled on every type switch, with
     * all names for a long order or only "st" for a temporary one.
     */
    private ArrayList<String> mFreqList;

    //选中点击的第几个子医嘱
    private int sonOrderPos = -1;
    /**
     * Which entry the price picker writes to: 0 means the parent, k + 1 means child k. The click
     * handler sets it before the picker opens. sonOrderPos plays the same role for the child
     * medicine search and holds a raw child index.
     */
    private int pricePos = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_create);
        // The submit object must exist before initView, which writes the patient id into it.
        // initRecyclerView must run before initDicDao, because initDicDao already calls
        // mOrderAdapter.updateOrderInfo. Each step relies on getOrders() holding one parent entry
        // right after construction.
        mOrderSubmitInfo = new OrderSubmitInfo();
        initView();
        initRadioGroup();
        initRecyclerView();
        initDicDao();
    }

    private void initDicDao() {
        FreqDictInfoDao freqDictInfoDao = new FreqDictInfoDao();
        mFreqNameList = (ArrayList<String>) freqDictInfoDao.getFreqNameList();
        // The picker shows names from getFreqNameList, but the callback reads details from this
        // list by the same position, so both DAO lists must come back in the same order.
        final List<FreqDictInfo> freqDictInfo = freqDictInfoDao.getFreqDictInfo();
        mFreqList = new ArrayList<>();
        mFreqList.addAll(mFreqNameList);
        //频次选择器
        mFreqDicPickerView = new OptionsPickerView<>(this);
        mFreqDicPickerView.setPicker(mFreqList);
        mFreqDicPickerView.setCyclic(false);
        mFreqDicPickerView.setCancelable(true);
        mFreqDicPickerView.setSelectOptions(0);
        mFreqDicPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // For a long order, five frequency fields are copied from the dictionary entry at
                // the chosen index. For a temporary order, the picker holds only "st", so the same
                // fixed values are written whatever row is picked.
                if (StringUtils.isEquals(orderType, "长嘱")) {
                    mOrderSubmitInfo.getOrders().get(0).setFregTimes(freqDictInfo.get(options1).getFreqName());
                    mOrderSubmitInfo.getOrders().get(0).setExecuteTime(freqDictInfo.get(options1).getExecuteTime());
                    mOrderSubmitInfo.getOrders().get(0).setExecuteTimes(freqDictInfo.get(options1).getExecuteTimes() + "");
                    mOrderSubmitInfo.getOrders().get(0).setExecuteTimesUnit(freqDictInfo.get(options1).getExecuteTimesUnit());
                    mOrderSubmitInfo.getOrders().get(0).setExecuteInterval(freqDictInfo.get(options1).getExecuteInterval());
                } else {
                    //如果是临嘱，无论如何都选中st
                    mOrderSubmitInfo.getOrders().get(0).setFregTimes("st");
                    // The argument is empty, so the execution time becomes the effective time plus
                    // ten minutes, formatted HH:mm.
                    mOrderSubmitInfo.getOrders().get(0).setExecuteTime(getExexuteTime(""));
                    mOrderSubmitInfo.getOrders().get(0).setExecuteTimes("1");
                    mOrderSubmitInfo.getOrders().get(0).setExecuteTimesUnit("日");
                    mOrderSubmitInfo.getOrders().get(0).setExecuteInterval("1");
                }
                mOrderAdapter.updateOrderInfo(mOrderSubmitInfo);
                // Frequency is one of the four parent fields that checkAddBtnVisibility requires,
                // so it is re-checked after every pick.
                checkAddBtnVisibility();

            }
        });
        UseDictInfoDao useDictInfoDao = new UseDictInfoDao();
        ArrayList<String> useList = (ArrayList<String>) useDictInfoDao.getUseNameList();
        final List<UseDictInfo> useDictInfoList = useDictInfoDao.getUseDictInfoList();
        //用药途径
        mRoutePickerView = new OptionsPickerView<>(this);
        mRoutePickerView.setPicker(useList);
        mRoutePickerView.setCyclic(false);
        mRoutePickerView.setCancelable(true);
        mRoutePickerView.setSelectOptions(0);
        mRoutePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The route name and its code come from the same dictionary entry, looked up by
                // picker index, so the two stay consistent.
                mOrderSubmitInfo.getOrders().get(0).setDrugSupWay(useDictInfoList.get(options1).getUseName());
                mOrderSubmitInfo.getOrders().get(0).setDrugSupWayCode(useDictInfoList.get(options1).getUseCode());
                mOrderAdapter.updateOrderInfo(mOrderSubmitInfo);
                checkAddBtnVisibility();
            }
        });
        // Defaults the effective date to now. getExexuteTime later derives temporary execution
        // times from this value.
        mOrderSubmitInfo.getOrders().get(0).setEffDate(DateUtils.getDate());
        mOrderAdapter.updateOrderInfo(mOrderSubmitInfo);
        //执行时间
        timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The chosen time replaces the default effective date and is stored as "yyyy-MM-dd
                // HH:mm:ss". An execution time that was already filled is not recalculated here.
                mOrderSubmitInfo.getOrders().get(0).setEffDate(DateUtils.getDate(date, "yyyy-MM-dd HH:mm:ss"));
                mOrderAdapter.updateOrderInfo(mOrderSubmitInfo);
            }
        });
        //计价属性
        PriceDictInfoDao priceDictInfoDao = new PriceDictInfoDao();
        ArrayList<String> priceNameList = (ArrayList<String>) priceDictInfoDao.getPriceNameList();
        final List<PriceDictInfo> priceDictInfoList = priceDictInfoDao.getPriceDictInfoList();
        mPricePickerView = new OptionsPickerView<>(this);
        mPricePickerView.setPicker(priceNameList);
        mPricePickerView.setCyclic(false);
        mPricePickerView.setCancelable(true);
        mPricePickerView.setSelectOptions(0);
        // The parent starts with billing code "0". Children get the same default when their
        // medicine is chosen in onActivityResult.
        mOrderSubmitInfo.getOrders().get(0).setBillingAttr("0");

        mPricePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // pricePos tells the parent apart from a child. For a child row, pricePos - 1 is
                // its index in getOrderChilds(), while updateSonInfo receives pricePos itself. For
                // example, tapping the second child gives pricePos 2, writes to
                // getOrderChilds().get(1), and passes 2 to the adapter.
                if (pricePos == 0) {
                    //父医嘱  计价属性
                    mOrderSubmitInfo.getOrders().get(0).setBillingAttr(priceDictInfoList.get(options1).getCode());
                    mOrderSubmitInfo.getOrders().get(0).setBillingAttrContent(priceDictInfoList.get(options1).getName());
                    mOrderAdapter.updateOrderInfo(mOrderSubmitInfo);
                    checkAddBtnVisibility();
                } else {
                    //子医嘱  计价属性
                    mOrderSubmitInfo.getOrderChilds().get(pricePos - 1).setBillingAttr(priceDictInfoList.get(options1).getCode());
                    mOrderSubmitInfo.getOrderChilds().get(pricePos - 1).setBillingAttrContent(priceDictInfoList.get(options1).getName());
                    mOrderAdapter.updateSonInfo(mOrderSubmitInfo, pricePos);
                }
            }
        });


    }


    /**
     * 获取执行时间，为空或为时分格式时取生效时间后十分钟
     */
    private String getExexuteTime(String executeTime) {

        // Blank values and bare clock times ("HH:mm" or "H:mm") are replaced by the parent's
        // effective time plus ten minutes; any other string is returned unchanged. Every call in
        // this class passes "", so the replacement branch is always taken here.
        if (DateUtils.isValidDate(executeTime, "HH:mm") || DateUtils.isValidDate(executeTime, "H:mm") || StringUtils.isBlank(executeTime)) {
            long timeStamp = DateUtils.dateToStamp(mOrderSubmitInfo.getOrders().get(0).getEffDate());
            // 10 * 60 * 1000 is 600000 ms. For example, an effective time of 09:55 gives "10:05",
            // and 23:55 wraps to "00:05" because only hours and minutes are formatted.
            return TimeUtils.getTime(timeStamp + 10 * 60 * 1000, new SimpleDateFormat("HH:mm"));
        }
        return executeTime;
    }


    private void initView() {
        //医嘱新增拖动RecyclerView
        mCreateRecyclerview = (RecyclerView) findViewById(R.id.recycler_view_order_create);
        //医嘱类型选择
        mTypeRadioGroup = (RadioGroup) findViewById(R.id.rg_order_create_type);
        mLongBtn = (RadioButton) findViewById(R.id.rb_order_create_long);
        mTemporaryBtn = (RadioButton) findViewById(R.id.rb_order_create_temporary);
        //顶部标题栏
        LinearLayout titleRightMenuBtn = (LinearLayout) findViewById(R.id.title_right_menu);
        LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back);
        titleBackBtn.setOnClickListener(this);
        titleRightMenuBtn.setOnClickListener(this);

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The patient comes from the shared cache. Its patId is stamped on the parent here, and
        // its hosId is read again at submit time.
        mPatientInfo = CacheUtil.getInstance().getPatientInfo();
        mOrderSubmitInfo.getOrders().get(0).setPatId(mPatientInfo.getPatId());
    }

    private void initRadioGroup() {
        // The listener below only fires on a change, so the initial long-order flag has to be
        // written to the parent up front.
        mOrderSubmitInfo.getOrders().get(0).setLongOrderTg(orderType);
        mTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int index) {
                if (index == R.id.rb_order_create_long) {
                    orderType = "长嘱";
                    // Switching to a long order restores the full frequency list and clears
                    // frequency and execution time, so a forced "st" from temporary mode is not
                    // carried over and the user must pick again.
                    mFreqList.clear();
                    mFreqList.addAll(mFreqNameList);
                    mFreqDicPickerView.setPicker(mFreqList);
                    mOrderSubmitInfo.getOrders().get(0).setFregTimes("");
                    mOrderSubmitInfo.getOrders().get(0).setExecuteTime("");
                } else if (index == R.id.rb_order_create_temporary) {
                    orderType = "临嘱";
                    mFreqList.clear();
                    // Switching to a temporary order limits the picker to "st" and fills the same
                    // fixed values the frequency callback writes: once per day at a one-day
                    // interval, with execution ten minutes after the effective time.
                    mFreqList.add("st");
                    mFreqDicPickerView.setPicker(mFreqList);
                    mOrderSubmitInfo.getOrders().get(0).setFregTimes("st");
                    mOrderSubmitInfo.getOrders().get(0).setExecuteTime(getExexuteTime(""));
                    mOrderSubmitInfo.getOrders().get(0).setExecuteTimes("1");
                    mOrderSubmitInfo.getOrders().get(0).setExecuteTimesUnit("日");
                    mOrderSubmitInfo.getOrders().get(0).setExecuteInterval("1");
                }
                mOrderSubmitInfo.getOrders().get(0).setLongOrderTg(orderType);
                mOrderAdapter.updateOrderInfo(mOrderSubmitInfo);
            }
        });
    }

    private void initRecyclerView() {
        // The adapter receives the same OrderSubmitInfo instance that this activity mutates, and
        // later updateOrderInfo calls pass it again.
        mOrderAdapter = new OrderCreateAdapter(mOrderSubmitInfo, this, mCreateRecyclerview);
        mCreateRecyclerview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mCreateRecyclerview.setAdapter(mOrderAdapter);
        mCreateRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Hides the soft keyboard as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //滚动时，如果键盘弹出，隐藏掉
                    dismissKeyboard();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mOrderAdapter.SetMyOnContentClickListener(new OrderCreateAdapter.MyOnContentClickListener() {
            @Override
            public void fatherMedicineClick() {
                //父医嘱  选择药品
                startActivityForResult(new Intent(CreateOrderActivity.this, OrderMedicineSearchActivity.class), 1000);
                overridePendingTransition(R.anim.activity_jump_enter, R.anim.activity_jump_exit);
            }

            @Override
            public void fatherVoiceClick() {
                //父医嘱  语音录入
                IDataUtil.getInstance().onEvent("summary", "summary_0013");
                Intent intent = new Intent(CreateOrderActivity.this, OrderMedicineSearchActivity.class);
                // The voice path opens the same search screen with IS_FROM_VOICE_ORDER set and
                // uses the same request code, so its result is handled exactly like a typed
                // search.
                intent.putExtra("IS_FROM_VOICE_ORDER", true);
                startActivityForResult(intent, 1000);
                overridePendingTransition(R.anim.activity_jump_enter, R.anim.activity_jump_exit);
            }

            @Override
            public void fatherFrequencyClick() {
                // Hides the keyboard before opening the picker so the two do not show at the same
                // time.
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                //父医嘱  选择频次
                if (null != mFreqDicPickerView && !mFreqDicPickerView.isShowing()) {
                    mFreqDicPickerView.show();
                }
            }

            @Override
            public void fatherRoadClick() {
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                //父医嘱  选择途径
                if (null != mRoutePickerView && !mRoutePickerView.isShowing()) {
                    mRoutePickerView.show();
                }
            }

            @Override
            public void fatherPriceClick() {
                // pricePos is set to 0 before the picker opens so its callback targets the parent.
                pricePos = 0;
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                //父医嘱  计价属性
                if (null != mPricePickerView && !mPricePickerView.isShowing()) {
                    mPricePickerView.show();
                }

            }

            @Override
            public void fatherTimeClick() {
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                //父医嘱  执行时间
                if (null != timePickerView && !timePickerView.isShowing()) {
                    timePickerView.show();
                }
            }

            @Override
            public void fatherDoseChanged() {
                // A dose typed into the adapter can complete the four required parent fields, so
                // the add-child button is re-checked.
                checkAddBtnVisibility();
            }

            @Override
            public void sonMedicineClick(int position) {
                //子医嘱  选择药品
                sonOrderPos = position;
                Intent intent = new Intent(CreateOrderActivity.this, OrderMedicineSearchActivity.class);
                startActivityForResult(intent, 2000);
                overridePendingTransition(R.anim.activity_jump_enter, R.anim.activity_jump_exit);
            }

            @Override
            public void sonVoiceClick(int position) {
                //子医嘱  语音录入
                IDataUtil.getInstance().onEvent("summary", "summary_0013");
                sonOrderPos = position;
                Intent intent = new Intent(CreateOrderActivity.this, OrderMedicineSearchActivity.class);
                intent.putExtra("IS_FROM_VOICE_ORDER", true);
                startActivityForResult(intent, 2000);
                overridePendingTransition(R.anim.activity_jump_enter, R.anim.activity_jump_exit);
            }

            @Override
            public void sonPriceClick(int position) {
                //子医嘱  计价属性
                pricePos = position + 1;
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                if (null != mPricePickerView && !mPricePickerView.isShowing()) {
                    mPricePickerView.show();
                }
            }
        });
    }

    private void dismissKeyboard() {
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both extras are JSON strings: ORDER_INFO_NEW holds dose, frequency and route as entered
        // on the search screen, and MEDICINE_INFO_NEW holds the drug's catalog data.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            String orderInfo = data.getStringExtra("ORDER_INFO_NEW");
            String medicine = data.getStringExtra("MEDICINE_INFO_NEW");
            //搜索页面传递过来的药品数量信息
            SearchMedicineInfo searchMedicineInfo = new Gson().fromJson(orderInfo, SearchMedicineInfo.class);
            //搜索页面传递过来的药品信息
            MedicineInfo medicineInfo = new Gson().fromJson(medicine, MedicineInfo.class);
            if (null != mOrderSubmitInfo) {
                // Dose, frequency and route come from the search result and overwrite any values
                // picked earlier in this form.
                mOrderSubmitInfo.getOrders().get(0).setDrugDose(searchMedicineInfo.getNumber());
                mOrderSubmitInfo.getOrders().get(0).setDrugType(medicineInfo.getBigClassName());
                mOrderSubmitInfo.getOrders().get(0).setFregTimes(searchMedicineInfo.getTimes());
                mOrderSubmitInfo.getOrders().get(0).setDrugSupWay(searchMedicineInfo.getMethod());

                mOrderSubmitInfo.getOrders().get(0).setOrderContent(medicineInfo.getDrugName());
                mOrderSubmitInfo.getOrders().get(0).setOrderCode(medicineInfo.getDrugCode());
                mOrderSubmitInfo.getOrders().get(0).setMinUnit(medicineInfo.getMinUnit());
                mOrderSubmitInfo.getOrders().get(0).setPermDpt(medicineInfo.getPharmCode());
                mOrderSubmitInfo.getOrders().get(0).setDoseUnit(medicineInfo.getSpecUnit());
                mOrderSubmitInfo.getOrders().get(0).setDrugSpec(medicineInfo.getDrugSpec());
                mOrderSubmitInfo.getOrders().get(0).setManufacturer(medicineInfo.getManufacturer());
                // The ordering doctor's id, name and department come from the logged-in user's
                // cache, not from the patient.
                mOrderSubmitInfo.getOrders().get(0).setOrderDocOnId(UserCacheInfoManager.getInstance().getCacheInfo().getUserId());
                mOrderSubmitInfo.getOrders().get(0).setDptName(UserCacheInfoManager.getInstance().getCacheInfo().getDptName());
                mOrderSubmitInfo.getOrders().get(0).setOrderType("药品");
                mOrderSubmitInfo.getOrders().get(0).setOrderDocOn(UserCacheInfoManager.getInstance().getCacheInfo().getUserName());


                // The parent is marked as a new drug order. updateOrderInfo is then called with
                // the "father" tag and position 0 so the adapter refreshes the parent row.
                mOrderSubmitInfo.getOrders().get(0).setOrderState("新增");
                mOrderAdapter.updateOrderInfo(mOrderSubmitInfo, "father", 0);
                checkAddBtnVisibility();
            }

        }
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            String orderInfo = data.getStringExtra("ORDER_INFO_NEW");
            String medicine = data.getStringExtra("MEDICINE_INFO_NEW");
            SearchMedicineInfo searchMedicineInfo = new Gson().fromJson(orderInfo, SearchMedicineInfo.class);
            MedicineInfo medicineInfo = new Gson().fromJson(medicine, MedicineInfo.class);
            if (null != mOrderSubmitInfo) {

                // A child gets its display name from the search result's medicine text, whereas
                // the parent uses the catalog drug name. Only drug, dose and unit fields are set
                // here, and the billing code is reset to "0".
                mOrderSubmitInfo.getOrderChilds().get(sonOrderPos).setOrderContent(searchMedicineInfo.getMedicine());
                mOrderSubmitInfo.getOrderChilds().get(sonOrderPos).setDrugType(medicineInfo.getBigClassName());
                mOrderSubmitInfo.getOrderChilds().get(sonOrderPos).setOrderCode(medicineInfo.getDrugCode());
                mOrderSubmitInfo.getOrderChilds().get(sonOrderPos).setDrugSpec(medicineInfo.getDrugSpec());
                mOrderSubmitInfo.getOrderChilds().get(sonOrderPos).setMinUnit(medicineInfo.getMinUnit());
                mOrderSubmitInfo.getOrderChilds().get(sonOrderPos).setManufacturer(medicineInfo.getManufacturer());

                mOrderSubmitInfo.getOrderChilds().get(sonOrderPos).setDrugDose(searchMedicineInfo.getNumber());
                mOrderSubmitInfo.getOrderChilds().get(sonOrderPos).setDoseUnit(searchMedicineInfo.getDoseUnit());
                mOrderSubmitInfo.getOrderChilds().get(sonOrderPos).setBillingAttr("0");

                // The "son" tag plus sonOrderPos tell the adapter which child row to refresh.
                mOrderAdapter.updateOrderInfo(mOrderSubmitInfo, "son", sonOrderPos);
            }

        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_right_menu) {
            //提交医嘱
            submitDoctorOrder();
        } else if (view.getId() == R.id.title_back) {
            //返回按钮的点击事件
            if (null != mFreqDicPickerView && mFreqDicPickerView.isShowing()) {
                mFreqDicPickerView.dismiss();
            } else if (null != mRoutePickerView && mRoutePickerView.isShowing()) {
                mRoutePickerView.dismiss();
            } else if (null != timePickerView && timePickerView.isShowing()) {
                timePickerView.dismiss();
            } else {
                finish();
            }

        }
    }

    /**
     * 提交新增的医嘱信息
     */
    private void submitDoctorOrder() {
        // Closes the keyboard first so any pending text entry is no longer being edited before
        // validation reads the fields.
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        // checkOrderContent returns true after showing a toast, which stops the submit. It also
        // removes empty children, so it must run before the numbering loop below.
        if (checkOrderContent()) {
            return;
        }

        final String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        mOrderSubmitInfo.getOrders().get(0).setOrderDateOn(DateUtils.getDate());
        // The group id is the user id followed by the current time as a 14-digit yyyyMMddHHmmss
        // stamp. It is rebuilt on every submit attempt.
        String orderGrpId = DateUtils.getDate("yyyyMMddHHmmss");
        mOrderSubmitInfo.getOrders().get(0).setOrderGrpId(userId + orderGrpId);
        mOrderSubmitInfo.getOrders().get(0).setOrderSecSeq("01");
        // The parent always gets "01", and children are numbered from 02 onward with a leading
        // zero up to 09. For example, child index 0 gets "02", index 7 gets "09", and index 8 gets
        // "10".
        for (int i = 0; i < mOrderSubmitInfo.getOrderChilds().size(); i++) {
            if (i < 8) {
                mOrderSubmitInfo.getOrderChilds().get(i).setOrderSecSeq("0" + (i + 2));
            } else {
                mOrderSubmitInfo.getOrderChilds().get(i).setOrderSecSeq("" + (i + 2));
            }

        }
        final Map<String, Object> paramsMap = new HashMap<>();
        // Parent and child lists are serialized separately with Gson and sent as two JSON string
        // parameters.
        paramsMap.put("orders", new Gson().toJson(mOrderSubmitInfo.getOrders()));
        paramsMap.put("orderChilds", new Gson().toJson(mOrderSubmitInfo.getOrderChilds()));

        final String hosId = mPatientInfo.getHosId();
        final OrderStateDialog orderStateDialog = new OrderStateDialog(this);
        orderStateDialog.show();
        // The dialog is shown first, and the request is posted one second later on the main
        // thread's Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
                // The user id, the patient's hosId and the params map wrapped by
                // NetUtil.getRequestParam are sent through the shared business service, and
                // NetUtil.setThread() is composed onto the call.
                service.submitdocordergroup3(userId, hosId, NetUtil.getRequestParam(CreateOrderActivity.this, paramsMap, "S0008"))
                        .compose(NetUtil.<HttpResult>setThread())
                        .subscribe(new BaseRetrofitObserver(CreateOrderActivity.this) {

                            @Override
                            protected void onSuccess(HttpResult httpResult) throws Exception {
                                // On success the dialog shows its success state for one second.
                                // The activity then sets result code 1001 and finishes, so the
                                // caller can tell that a new order was saved.
                                orderStateDialog.showSuccess();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        orderStateDialog.dismissMyDialog();
                                        Intent intent = new Intent();
                                        setResult(1001, intent);
                                        finish();
                                    }
                                }, 1000);
                            }

                            @Override
                            protected void onCodeError(HttpResult httpResult) throws Exception {
                                // On a server error code the dialog shows its error state for one
                                // second and is dismissed, and the activity stays open. The order
                                // data remains in mOrderSubmitInfo, already pruned and numbered,
                                // so tapping submit again reruns validation and numbering.
                                orderStateDialog.showError();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        orderStateDialog.dismissMyDialog();
                                    }
                                }, 1000);
                            }

                            @Override
                            protected void onNetError(String errorMsg) throws Exception {
                                // A network failure is handled the same way as a server error
                                // code: the error state shows for one second, then the dialog is
                                // dismissed and the form stays open.
                                orderStateDialog.showError();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        orderStateDialog.dismissMyDialog();
                                    }
                                }, 1000);
                            }
                        });
            }
        }, 1000);

    }

    /**
     * 提交前，判断用户编辑的医嘱内容是否条件都足够
     *
     * @return true提示  false不提示
     */
    private boolean checkOrderContent() {
        // Parent fields are checked in a fixed order: medicine, dose, frequency, route, then
        // execution time. Only the first missing one is reported.
        if (StringUtils.isBlank(mOrderSubmitInfo.getOrders().get(0).getOrderContent())) {
            BaseToast.showToastNotRepeat(this, "请选择药品", 2000);
            return true;
        }
        if (StringUtils.isBlank(mOrderSubmitInfo.getOrders().get(0).getDrugDose())) {
            BaseToast.showToastNotRepeat(this, "请填写单次剂量", 2000);
            return true;
        }
        if (StringUtils.isBlank(mOrderSubmitInfo.getOrders().get(0).getFregTimes())) {
            BaseToast.showToastNotRepeat(this, "请选择频次", 2000);
            return true;
        }
        if (StringUtils.isBlank(mOrderSubmitInfo.getOrders().get(0).getDrugSupWay())) {
            BaseToast.showToastNotRepeat(this, "请选择给药途径", 2000);
            return true;
        }
        if (StringUtils.isBlank(mOrderSubmitInfo.getOrders().get(0).getExecuteTime())) {
            BaseToast.showToastNotRepeat(this, "请填写执行时间", 2000);
            return true;
        }
        // A child is rejected only when half-filled, meaning it has a dose but no medicine or a
        // medicine but no dose. A child with both fields blank passes this loop.
        List<OrderSubmitInfo.SonOrderBean> orderChilds = mOrderSubmitInfo.getOrderChilds();
        for (int i = 0; i < orderChilds.size(); i++) {
            boolean doseIsblank = StringUtils.isBlank(orderChilds.get(i).getDrugDose());
            boolean contentIsblank = StringUtils.isBlank(orderChilds.get(i).getOrderContent());
            // For example, a child with medicine filled and dose blank shows "请填写子医嘱单次剂量", while
            // one with a dose but no medicine shows "请选择子医嘱药品".
            if ((!doseIsblank && contentIsblank) || (doseIsblank && !contentIsblank)) {
                if (doseIsblank) {
                    BaseToast.showToastNotRepeat(this, "请填写子医嘱单次剂量", 2000);
                } else {
                    BaseToast.showToastNotRepeat(this, "请选择子医嘱药品", 2000);
                }
                // Scrolls to i + 1, the same child-index-to-row offset the price handler uses, so
                // the offending child comes into view.
                mCreateRecyclerview.smoothScrollToPosition(i + 1);
                return true;
            }
        }
        // Keeps only children with both medicine and dose filled. For example, children [filled,
        // empty, filled] become two entries, which are later numbered 02 and 03.
        List<OrderSubmitInfo.SonOrderBean> orderChildList = new ArrayList<>();
        for (int i = 0; i < orderChilds.size(); i++) {
            boolean doseIsblankAgain = StringUtils.isBlank(orderChilds.get(i).getDrugDose());
            boolean contentIsblankAgain = StringUtils.isBlank(orderChilds.get(i).getOrderContent());
            if (!contentIsblankAgain && !doseIsblankAgain) {
                orderChildList.add(orderChilds.get(i));
            }
        }
        // The pruned list is written back in place, so the same list object is kept and submit
        // reads only the surviving children.
        mOrderSubmitInfo.getOrderChilds().clear();
        mOrderSubmitInfo.getOrderChilds().addAll(orderChildList);
        return false;
    }

    /*
    *
    * 检查子医嘱添加 按钮是否可见
    * */
    private void checkAddBtnVisibility() {
        //父医嘱
        OrderSubmitInfo.OrderBean orderBean = mOrderSubmitInfo.getOrders().get(0);
        // The add-child button is shown once medicine, dose, frequency and route are all filled on
        // the parent. This method has no branch that hides it again.
        if (StringUtils.isNotBlank(orderBean.getOrderContent()) && StringUtils.isNotBlank(orderBean.getDrugDose())
                && StringUtils.isNotBlank(orderBean.getFregTimes()) && StringUtils.isNotBlank(orderBean.getDrugSupWay())) {
            mOrderAdapter.showAddBtn();
        }
    }
}
