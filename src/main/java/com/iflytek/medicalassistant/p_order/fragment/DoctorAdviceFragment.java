/*
 * Hosts two child list fragments, one for long-term and one for temporary entries, in a ViewPager
 * switched by a segment tab layout. It pushes a shared day filter (from a date picker) and a
 * source filter ("院内" or "语音", chosen in a popup) into both children, then refreshes only the
 * visible one. initialize() must run first: it binds the views, creates the children, wires the
 * pager, builds the picker and restores the saved source from Hawk. The fields index, dateTemp and
 * titleDatas are shared by the listeners and callbacks. getOrderCount() fetches per-tab counts and
 * rewrites the tab titles in place.
 */
package com.iflytek.medicalassistant.p_order.fragment;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_order.activity.CreateOrderActivity;
import com.iflytek.medicalassistant.p_order.widget.OrderSelectorPopupWindow;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 医嘱
 */
public class DoctorAdviceFragment extends MyLazyFragment implements View.OnClickListener {

    // 长期
    private static final int LONGADVICE = 0;
    // 临时
    private static final int TEMPORARYADVICE = 1;

    // 导航标签标题
    private String[] titleDatas;
    // 导航标签布局
    private SegmentTabLayout segmentTabLayout;
    // 长期内容
    private LongAdviceFragment longAdviceFragment;
    // 临时内容
    private TemporaryAdviceFragment temporaryAdviceFragment;

    // 导航标签内容ViewPager
    private ViewPager adviceViewPager;
    // 页面集合
    private List<MyLazyFragment> fragmentList;
    // 页面适配器
    private MyFragmentPagerAdapter myFragmentPagerAdapter;

    //  选择时间TextView
    private TextView dateSelectTextView;
    //  选择时间描述ImageView
    private ImageView dateSelectImageView;
    //  选择时间根LinearLayout
    private LinearLayout dateSelectLayout;

    // 医嘱来源选择
    private RelativeLayout orderSelector;
    // 医嘱来源TextView
    private TextView orderSelectorTextView;
    // 医嘱来源三角图片ImageView
    private ImageView orderSelectorTriAngleImageView;
    // 医嘱来源选择弹窗
    private OrderSelectorPopupWindow orderSelectorPopupWindow;
    // 日期选择
    private TimePickerView timePickerView;

    // 当前页下标
    private int index = 0;
    // 选择的Fragment下标
    private int selectFragmentIndex = 0;

    /**
     * Read from the cache in initialize(). Its hospital id is sent by getOrderCount(), so that
     * call needs initialize() to have run first.
     */
    private PatientInfo patientInfo;

    /**
     * Application context passed to CommUtil.getHistoryFilterParams when the filter list is built.
     */
    private Application application;

    // 日期数组
    private ArrayList<String> dateSelectList = new ArrayList<>();
    // 年月日的时间
    private String dateTemp = DateUtils.getDate("yyyy-MM-dd");


    /**
     * @param
     * @return
     * @description 初始化fragment
     */
    private void initFragment() {
        // Both children are kept in fields and in fragmentList. The list order must match
        // LONGADVICE = 0 and TEMPORARYADVICE = 1, because pager positions are compared with those
        // constants and also used as indexes into fragmentList.
        longAdviceFragment = new LongAdviceFragment();
        temporaryAdviceFragment = new TemporaryAdviceFragment();

        fragmentList = new ArrayList<>();
        fragmentList.add(longAdviceFragment);
        fragmentList.add(temporaryAdviceFragment);
    }


    /**
     * @param
     * @return
     * @description 初始化Viewpager
     */
    private void initViewPager() {
        // The offscreen limit equals the list size, which is 2. This keeps both children alive, so
        // calls such as setOrderDay on the hidden child reach a live fragment.
        adviceViewPager.setOffscreenPageLimit(fragmentList.size());
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        adviceViewPager.setAdapter(myFragmentPagerAdapter);
        // titleDatas must already hold the two titles here; initialize() sets them before calling
        // this method.
        segmentTabLayout.setTabData(titleDatas);
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps move the pager. The pager's onPageSelected then syncs the tab back and
                // refreshes the page.
                adviceViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // The listener is registered before the initial setCurrentItem, so a page change made here
        // runs through onPageSelected. selectFragmentIndex may have been set by
        // setSelectFragmentIndex before the pager existed.
        adviceViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        adviceViewPager.setCurrentItem(selectFragmentIndex, false);
    }

    /**
     * Reacts to page changes from swipes, tab taps and code. Only onPageSelected does any work.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // index records the visible page. The popup callbacks, date callbacks,
            // onActivityResult and setUserVisibleHint all read it to pick which child to refresh.
            index = position;

            // Both children receive the current dateTemp on every switch. A day chosen while the
            // other tab was visible is applied before that child refreshes.
            longAdviceFragment.setOrderDay(dateTemp);
            temporaryAdviceFragment.setOrderDay(dateTemp);

            // Keeps the tab highlight in step with swipes. Setting the pager to the position it
            // already shows does not move it.
            segmentTabLayout.setCurrentTab(position);
            adviceViewPager.setCurrentItem(position);
            if (position == LONGADVICE) {
                longAdviceFragment.startRefresh();
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"qhcqyz", "107");
            } else if (position == TEMPORARYADVICE) {
                temporaryAdviceFragment.startRefresh();
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"qhlsyz", "107");
            }

            // Saves the selected position as a string under the key "DoctorAdviceFragment".
            // Nothing in this class reads it back.
            Hawk.put("DoctorAdviceFragment", String.valueOf(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * @param
     * @return
     * @description 查询医嘱数量
     */
    public void getOrderCount() {
        // Builds the filter list from history params stored under "0001" and drops the entry named
        // "全部". For example, [全部, A, B] becomes [A, B].
        List list = CommUtil.getHistoryFilterParams(application, "0001");
        List<DicInfo> searchParams = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (!"全部".equals(((DicInfo) list.get(i)).getDictName())) {
                searchParams.add((DicInfo) list.get(i));
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("filters", searchParams);
        CommUtil.changeJsonByObj(params);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessService mBusinessService = BusinessRetrofitWrapper.getInstance().getService();
        // The request is keyed by the cached user id and the patient's hospital id. The params map
        // is wrapped with the code "S0002", and the observer runs on the thread setup from
        // NetUtil.setThread().
        mBusinessService.getOrderCount(userId, patientInfo.getHosId(), NetUtil.getRequestParam(getActivity(), params, "S0002"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult t) throws Exception {
                        // The response data is parsed as JSON with keys "long" and "temp".
                        // optString returns "" for a missing key. With long = "5" and temp
                        // missing, the tabs read "长期(5)" and "临时", and a blank count leaves the
                        // previous title unchanged.
                        JSONObject object = new JSONObject(t.getData());
                        String temp = object.optString("temp");//临时
                        String _long = object.optString("long");//长期
                        if (StringUtils.isNotBlank(_long)) {
                            titleDatas[LONGADVICE] = "长期" + "(" + _long + ")";
                        }
                        if (StringUtils.isNotBlank(temp)) {
                            titleDatas[TEMPORARYADVICE] = "临时" + "(" + temp + ")";
                        }
                        // titleDatas is the same array handed to setTabData, so the tabs only need
                        // a redraw to show the new counts.
                        segmentTabLayout.notifyDataSetChanged();
                    }

                    @Override
                    protected void onCodeError(HttpResult t) throws Exception {
                        // Server-side errors show a non-repeating toast for 2000 ms. Network
                        // errors are ignored silently.
                        BaseToast.showToastNotRepeat(getActivity(), t.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }


    /**
     * @param v
     * @return
     * @description 监听器
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id: the date layout opens the picker, and the source selector toggles
        // the popup.
        if (v.getId() == R.id.ll_date_select) {
            //时间选择
            timePickerView.show();
        } else if (v.getId() == R.id.rl_order_selector) {
            //医嘱来源选择
            if (!orderSelectorPopupWindow.isShowing()) {
                // The popup opens below the selector, shifted left by the selector's own width. If
                // the popup is already open, only the triangle is set invisible. The dismiss
                // listener from initialize sets it GONE when the popup closes.
                orderSelectorTriAngleImageView.setVisibility(View.VISIBLE);
                orderSelectorPopupWindow.showAsDropDown(orderSelector, -orderSelector.getWidth(), 0);
            } else {
                orderSelectorTriAngleImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Asks both children to search, whichever tab is visible.
     */
    public void searchAdvice() {
        longAdviceFragment.searchLongAdvice();
        temporaryAdviceFragment.searchTempAdvice();
    }

    @Override
    public int setContentView() {
        // Flags this fragment as having child fragments before returning the layout id.
        setHaveChildFragment(true);
        return R.layout.fragment_doctor_advice;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * @param
     * @return viod
     * @description 新建医嘱单
     */
    public void createNewOrder() {
        // Request code 1001 is matched in onActivityResult.
        Intent intent = new Intent();
        intent.setClass(getActivity(), CreateOrderActivity.class);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requires both request and result code 1001. If the temporary tab is already visible, it
        // is refreshed directly. Otherwise, switching the pager to it fires onPageSelected, which
        // performs the refresh.
        if (requestCode == 1001 && resultCode == 1001) {
            if (index == TEMPORARYADVICE) {
                temporaryAdviceFragment.startRefresh();
            } else {
                adviceViewPager.setCurrentItem(TEMPORARYADVICE, false);
            }
        }
    }

    /**
     * @param index
     * @return
     * @description 设置选择的内容Fragment
     */
    public void setSelectFragmentIndex(int index) {
        // The index is stored so initViewPager can apply it if the pager does not exist yet. If
        // the pager exists, it jumps immediately without animation.
        selectFragmentIndex = index;
        if (adviceViewPager != null) {
            adviceViewPager.setCurrentItem(index, false);
        }
    }

    /**
     * @param isVisibleToUser
     * @return
     * @description 当前fragment 隐藏和显示的生命周期调用方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // fragmentList is null until initialize() runs. After that, only the child at index
        // receives the visibility change.
        if (fragmentList != null) {
            fragmentList.get(index).setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * @param
     * @return viod
     * @description 初始化啊
     */
    @Override
    public void initialize() {
        // The order of steps matters: the views, children and pager must exist before the picker
        // and popup callbacks can touch them.
        application = (Application) getActivity().getApplicationContext();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        ButterKnife.bind(this, content);
        // Default titles without counts. getOrderCount later overwrites these two slots in place.
        titleDatas = new String[]{"长期", "临时"};

        dateSelectTextView = (TextView) content.findViewById(R.id.tv_date_select);
        dateSelectImageView = (ImageView) content.findViewById(R.id.iv_date_select);
        dateSelectLayout = (LinearLayout) content.findViewById(R.id.ll_date_select);
        orderSelector = (RelativeLayout) content.findViewById(R.id.rl_order_selector);
        orderSelectorTextView = (TextView) content.findViewById(R.id.tv_order_selector);
        segmentTabLayout = (SegmentTabLayout) content.findViewById(R.id.segment_tab_layout);
        orderSelectorTriAngleImageView = (ImageView) content.findViewById(R.id.iv_order_selector_tri_angle);


        // Choosing a source sets it on both children, refreshes only the visible one, and saves it
        // under "AdviceType".
        orderSelectorPopupWindow = new OrderSelectorPopupWindow(getActivity());
        orderSelectorPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Hides the triangle whenever the popup closes, including taps outside it.
                orderSelectorTriAngleImageView.setVisibility(View.GONE);
            }
        });
        orderSelectorPopupWindow.setOrderSelectorListener(new OrderSelectorPopupWindow.OrderSelectorListener() {
            @Override
            public void onHosAdviceClick() {
                // The hidden child also gets the new type. It refreshes with that type when
                // onPageSelected next selects it.
                orderSelectorTextView.setText("院内");
                longAdviceFragment.setType("院内");
                temporaryAdviceFragment.setType("院内");
                if (index == LONGADVICE) {
                    longAdviceFragment.startRefresh();
                } else {
                    temporaryAdviceFragment.startRefresh();
                }
                Hawk.put("AdviceType", "院内");
            }


            @Override
            public void onVoiceAdviceClick() {
                orderSelectorTextView.setText("语音");
                longAdviceFragment.setType("语音");
                temporaryAdviceFragment.setType("语音");
                if (index == LONGADVICE) {
                    longAdviceFragment.startRefresh();
                } else {
                    temporaryAdviceFragment.startRefresh();
                }
                Hawk.put("AdviceType", "语音");
            }
        });

        // The date text starts hidden with only the icon shown. The text appears only after a day
        // other than today is chosen.
        dateSelectTextView.setVisibility(View.GONE);
        dateSelectImageView.setVisibility(View.VISIBLE);
        dateSelectLayout.setOnClickListener(this);
        orderSelector.setOnClickListener(this);
        // The pager must be found before initFragment and initViewPager, since initViewPager sets
        // its adapter.
        adviceViewPager = (ViewPager) content.findViewById(R.id.doctor_advice_viewpager);
        //初始化fragment
        initFragment();
        //初始化viewpager
        initViewPager();
        // Must follow initFragment, because the picker callbacks call into both children.
        showTimeOptions();

        // Restores the source saved by the popup callbacks. Any stored value other than "语音" falls
        // back to "院内".
        if (StringUtils.isEquals((String) Hawk.get("AdviceType"), "语音")) {
            orderSelectorTextView.setText("语音");
            longAdviceFragment.setType("语音");
            temporaryAdviceFragment.setType("语音");
        } else {
            orderSelectorTextView.setText("院内");
            longAdviceFragment.setType("院内");
            temporaryAdviceFragment.setType("院内");
        }

    }

    /**
     * @param
     * @return viod
     * @description 时间的选择
     */
    private void showTimeOptions() {
        dateSelectList.add(0, "全部日期");
        // The picker selects year, month and day only. Its callbacks format the chosen date as
        // "yyyy-MM-dd".
        timePickerView = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        //是否循环滚动
        timePickerView.setCyclic(false);
        //设置是否可以取消
        timePickerView.setCancelable(true);
        //设置标题是否加粗
        timePickerView.setTitleBlodEnable(true);
        timePickerView.setTitleSize(15);
        // "回今天" restores the unselected background, hides the date text, resets the picker to now,
        // and sets today's date on both children with setSelectDate(true). It then refreshes the
        // visible child and closes the picker.
        timePickerView.setLeftText("回今天", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateSelectLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_order_selector_unselect));
                dateSelectTextView.setVisibility(View.GONE);
                timePickerView.setTime(new Date());
                List list = CommUtil.getHistoryFilterParams(application, "0001");
                List<DicInfo> searchParams = new ArrayList();
                for (int i = 0; i < list.size(); i++) {
                    if (!"全部".equals(((DicInfo) list.get(i)).getDictName())) {
                        searchParams.add((DicInfo) list.get(i));
                    }
                }
                // dateTemp is updated as well, so the next page switch passes today to both
                // children.
                dateTemp = DateUtils.getDate(new Date(), "yyyy-MM-dd");
                longAdviceFragment.setOrderDay(DateUtils.getDate(new Date(), "yyyy-MM-dd"));
                temporaryAdviceFragment.setOrderDay(DateUtils.getDate(new Date(), "yyyy-MM-dd"));
                temporaryAdviceFragment.setSelectDate(true);
                longAdviceFragment.setSelectDate(true);
                if (index == LONGADVICE) {
                    longAdviceFragment.startRefresh();
                } else if (index == TEMPORARYADVICE) {
                    temporaryAdviceFragment.startRefresh();
                }
                timePickerView.dismiss();
            }
        });
        timePickerView.setSubmitCancelColor(getActivity().getResources().getColor(R.color.medical_search_main_color));
        timePickerView.setSubmitCancelSize(14);
        timePickerView.setTitle("日期筛选");
        // Runs when the user confirms a date in the picker.
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // 语音日志上传
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"rqsx", "107");
                // Both sides are formatted as "yyyy-MM-dd", so the time of day is ignored when
                // checking for today.
                if (DateUtils.getDate(date, "yyyy-MM-dd").equals(DateUtils.getDate("yyyy-MM-dd"))) {
                    dateSelectLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_order_selector_unselect));
                    dateSelectTextView.setVisibility(View.GONE);
                } else {
                    dateSelectLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_order_selector_select));
                    String str = DateUtils.getDate(date, "yyyy-MM-dd");
                    // The substrings at 0–4, 5–7 and 8 onward split "yyyy-MM-dd" into year, month
                    // and day, shown as "yyyy年" on one line and "MM/dd" below.
                    dateSelectTextView.setText(str.substring(0, 4) + "年\n" + str.substring(5, 7) + "/" + str.substring(8));
                    dateSelectTextView.setVisibility(View.VISIBLE);
                }
                List list = CommUtil.getHistoryFilterParams(application, "0001");
                List<DicInfo> searchParams = new ArrayList();
                for (int i = 0; i < list.size(); i++) {
                    if (!"全部".equals(((DicInfo) list.get(i)).getDictName())) {
                        searchParams.add((DicInfo) list.get(i));
                    }
                }
                // Stored so onPageSelected can pass the chosen day to both children on later tab
                // switches.
                dateTemp = DateUtils.getDate(date, "yyyy-MM-dd");
                longAdviceFragment.setOrderDay(DateUtils.getDate(date, "yyyy-MM-dd"));
                temporaryAdviceFragment.setOrderDay(DateUtils.getDate(date, "yyyy-MM-dd"));
                temporaryAdviceFragment.setSelectDate(true);
                longAdviceFragment.setSelectDate(true);
                // Only the visible child refreshes now. The other picks up the same day when it is
                // next selected.
                if (index == LONGADVICE) {
                    longAdviceFragment.startRefresh();
                } else if (index == TEMPORARYADVICE) {
                    temporaryAdviceFragment.startRefresh();
                }
            }
        });
    }

    /**
     * @param
     * @return
     * @description 医嘱单新生成的事件回调
     */
    @OnEvent(name = "REFRESH_ORDER_COUNT", onBefore = true, ui = true)
    public void refreshOrderCount() {
    }
}
