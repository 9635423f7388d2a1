/*
 * Binds one day's doctor orders, taken from dataList at positionInParentRecyclerView, into an
 * expandable list whose groups are the day's order-time entries and whose children are bundles of
 * orders sharing one time entry. Each child lists its orders as inflated rows under a state tag,
 * frequency and route. Styling depends on the order-state dictionary and history flag read from
 * the cache at construction, which together decide whether a bundle is drawn as active or greyed.
 * Tapping a child opens OrderDetailActivity with the bundle as JSON. Its delete button calls the
 * server and reports back through OnListItemClickMessageListener. Long-pressing one child
 * dismisses the other frames recorded in the shared IItemFrameLayouts list.
 */
package com.iflytek.medicalassistant.p_order.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.OrdersInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_order.activity.OrderDetailActivity;
import com.iflytek.medicalassistant.p_order.bean.CaseNewType;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc:根据日期对医嘱进行分类
 */

public class AdviceTimeAdapter extends AbstractExpandableItemAdapter<AdviceTimeAdapter.MyParentViewHolder,
        AdviceTimeAdapter.MyChildViewHolder> {

    /**
     * Whole list of days from the caller; only the entry at positionInParentRecyclerView is read,
     * so that index must stay valid for the list passed in.
     */
    private List<OrdersInfo> dataList = new ArrayList<>();
    /**
     * State dictionary mapping a full state name (dictName) to a short label; when it is null or
     * empty, children show the raw state text in the default blue tag.
     */
    private List<CaseNewType> orderStateList;
    /**
     * Prefix for group headers, set by setDate; while empty a header reads as a leading space
     * followed by the order time.
     */
    private String yearDate = "";
    private Context context;
    /**
     * When false, getGroupCount reports zero and the whole day renders no rows.
     */
    private boolean isExpand;
    //这个参数表示的是大分类的index 即一天
    private int positionInParentRecyclerView;
    /**
     * When false, child frames are bound with setUnLongClick(true).
     */
    private boolean isVoiceOrderFlag = true;
    private OnListItemClickMessageListener mOnItemClickListener;
    /**
     * Holds the most recent order-days popup; each tap on a day counter replaces it with a new
     * window.
     */
    private PopupWindow popupView;
    /**
     * Caller-supplied list, stored by reference and appended to during binding, so a long press
     * can dismiss any other frame in it.
     */
    private List<IItemFrameLayout> IItemFrameLayouts;
    /**
     * Patient snapshot taken once at construction: a history flag of "1" greys every state tag,
     * and a non-blank discharge date hides the day counters.
     */
    private final PatientInfo mPatientInfo;
    private final String mHistoryFlag;

    public AdviceTimeAdapter(Context context, List<OrdersInfo> dataList, int positionInParentRecyclerView,
                             OnListItemClickMessageListener mOnItemClickListener, boolean isExpand,
                             boolean isVoiceOrderFlag, List<IItemFrameLayout> IItemFrameLayouts) {
        this.dataList = dataList;
        this.context = context;
        this.mOnItemClickListener = mOnItemClickListener;
        this.positionInParentRecyclerView = positionInParentRecyclerView;
        this.isExpand = isExpand;
        this.isVoiceOrderFlag = isVoiceOrderFlag;
        this.IItemFrameLayouts = IItemFrameLayouts;
        // The anonymous TypeToken subclass keeps the generic List<CaseNewType> type at runtime so
        // Gson builds CaseNewType elements rather than maps.
        orderStateList = new Gson().fromJson(CacheUtil.getInstance().getOrderState(), new TypeToken<List<CaseNewType>>() {
        }.getType());
        mPatientInfo = CacheUtil.getInstance().getPatientInfo();
        // A cached patient is required here, since getHistoryFlag is called on it without a null
        // check.
        mHistoryFlag = mPatientInfo.getHistoryFlag();
        // Stable ids come from getGroupId and getChildId, which return plain positions.
        setHasStableIds(true);

    }

    @Override
    public int getGroupCount() {
        // Collapsing works by reporting no groups rather than through the library's per-group
        // collapse, which onCheckCanExpandOrCollapseGroup refuses.
        if (isExpand) {
            return dataList.get(positionInParentRecyclerView).getOrderList().size();
        } else {
            return 0;
        }
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Each child is one inner list of the group's orderTimeList; e.g. a group holding bundles
        // of three orders and one order has two children.
        return dataList.get(positionInParentRecyclerView).getOrderList().get(groupPosition).getOrderTimeList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups: the first child of every group has id 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    @Override
    public MyParentViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_advices_time_header, parent, false);
        return new MyParentViewHolder(v);
    }


    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_advices_time_body, parent, false);
        return new MyChildViewHolder(v);

    }

    /**
     * Returning false stops taps on a header from expanding or collapsing it, so visibility is
     * controlled only through isExpand.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyParentViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return false;
    }

    @Override
    public void onBindGroupViewHolder(MyParentViewHolder holder, int groupPosition, int viewType) {
        List<OrdersInfo.OrderListBean> orderList = dataList.get(positionInParentRecyclerView).getOrderList();
        // Header text is yearDate, a space, then the group's orderTime; the doctor name and the
        // path-way tag both come from the first order of the first bundle, so every group needs at
        // least one non-empty bundle.
        holder.tv_date.setText(yearDate + " " + orderList.get(groupPosition).getOrderTime());
        holder.tv_order_doctor.setText(orderList.get(groupPosition).getOrderTimeList().get(0).get(0).getOrderDocOn().trim());
        if (StringUtils.isNotBlank(orderList.get(groupPosition).getOrderTimeList().get(0).get(0).getClinicalPathWay())) {
            holder.tv_path_way.setVisibility(View.VISIBLE);
        } else {
            holder.tv_path_way.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindChildViewHolder(final MyChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        final List<List<OrdersInfo.OrderListBean.OrderTimeListBean>> orderTimeListBeanList = dataList.get(positionInParentRecyclerView).getOrderList().get(groupPosition).getOrderTimeList();
        // The divider shows only on the last child of its group, and the next check hides it again
        // in the final group; e.g. with groups of 2 and 3 children, only child 1 of group 0 shows
        // it.
        if (childPosition != orderTimeListBeanList.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        if (groupPosition == dataList.get(positionInParentRecyclerView).getOrderList().size() - 1) {
            holder.line.setVisibility(View.GONE);
        }
        //该组医嘱的条数，用于控制左侧连线的显示
        int adviceCount = orderTimeListBeanList.get(childPosition).size();
        // The bundle's state, frequency, route and dates are all taken from its first order;
        // isChange starts true and is cleared for history cases and for stopped or paused states,
        // which greys the content, dose, frequency, route and day counter below.
        String sOrderState = orderTimeListBeanList.get(childPosition).get(0).getOrderState();
        boolean isChange = true;
        //设置医嘱的状态
        holder.tv_order_state.setText(sOrderState);
        // Default tag: the raw state text in blue, kept when no dictionary entry matches.
        holder.tv_order_state.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
        holder.tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
        if (orderStateList != null && orderStateList.size() > 0) {
            // Linear search for the first entry whose dictName equals the state; on a match the
            // tag shows that entry's short name and the loop breaks, while each non-matching entry
            // before it just reapplies the default tag.
            for (int i = 0; i < orderStateList.size(); i++) {
                CaseNewType caseNewType = orderStateList.get(i);
                if (StringUtils.isEquals(sOrderState, caseNewType.getDictName())) {
                    holder.tv_order_state.setText(caseNewType.getShortName());
                    // History cases get the grey tag and inactive styling whatever their state.
                    if (StringUtils.isEquals(mHistoryFlag, "1")) {
                        //历史病例
                        isChange = false;
                        holder.tv_order_state.setTextColor(context.getResources().getColor(R.color.history_patient_color));
                        holder.tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_gray_rect);
                    } else {
                        // Only the short labels 停止, 暂停 and 停嘱 mark the bundle inactive with the
                        // grey tag; the other listed labels, and any unlisted label, keep the blue
                        // tag.
                        switch (caseNewType.getShortName()) {
                            case "停止":
                                isChange = false;
                                holder.tv_order_state.setTextColor(context.getResources().getColor(R.color.comm_thi_gray));
                                holder.tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_two_rect);
                                break;
                            case "其他":
                                holder.tv_order_state.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
                                holder.tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                                break;
                            case "暂停":
                                isChange = false;
                                holder.tv_order_state.setTextColor(context.getResources().getColor(R.color.comm_thi_gray));
                                holder.tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_two_rect);
                                break;
                            case "已核对":
                                holder.tv_order_state.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
                                holder.tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                                break;
                            case "已收费":
                                holder.tv_order_state.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
                                holder.tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                                break;
                            case "核实":
                                holder.tv_order_state.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
                                holder.tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                                break;
                            case "新增":
                                holder.tv_order_state.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
                                holder.tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                                break;
                            case "执行":
                                holder.tv_order_state.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
                                holder.tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                                break;
                            case "停嘱":
                                isChange = false;
                                holder.tv_order_state.setTextColor(context.getResources().getColor(R.color.comm_thi_gray));
                                holder.tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_two_rect);
                                break;
                            case "发送":
                                holder.tv_order_state.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
                                holder.tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                                break;
                        }
                    }
                    break;
                } else {
                    holder.tv_order_state.setText(sOrderState);
                    holder.tv_order_state.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
                    holder.tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                }
            }
        }
        // Holders are recycled, so the previous bind's order rows are cleared first; without this,
        // rows would pile up on every rebind.
        holder.ll_medical_measure.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The left bracket image marks bundles of two or more orders; INVISIBLE rather than GONE
        // keeps its layout space.
        if (adviceCount <= 1) {
            holder.orderLeft.setVisibility(View.INVISIBLE);
        } else {
            holder.orderLeft.setVisibility(View.VISIBLE);
        }

        for (int j = 0; j < orderTimeListBeanList.get(childPosition).size(); j++) {
            View medicalMeasure = inflater.inflate(R.layout.item_doctor_advice_layout, null);
            TextView tv_item_doctor_advice_content = (TextView) medicalMeasure.findViewById(R.id.item_doctor_advice_content);
            TextView tv_item_doctor_advice_dose = (TextView) medicalMeasure.findViewById(R.id.item_doctor_advice_dose);
            View iv_left_line_top = medicalMeasure.findViewById(R.id.iv_left_line_top);
            View iv_left_line_bottom = medicalMeasure.findViewById(R.id.iv_left_line_bottom);
            // Connector segments join the rows into one chain: the first row has no top segment
            // and the last has no bottom one, so for three orders row 0 shows only its bottom
            // segment, row 1 both, and row 2 only its top; a single order shows neither.
            if (j == 0) {
                iv_left_line_top.setVisibility(View.INVISIBLE);
            } else {
                iv_left_line_top.setVisibility(View.VISIBLE);
            }

            if (j == adviceCount - 1) {
                iv_left_line_bottom.setVisibility(View.INVISIBLE);
            } else {
                iv_left_line_bottom.setVisibility(View.VISIBLE);
            }
            if (isChange) {
                tv_item_doctor_advice_content.setTextColor(context.getResources().getColor(R.color.title_text));
                tv_item_doctor_advice_dose.setTextColor(context.getResources().getColor(R.color.title_text));
            } else {
                tv_item_doctor_advice_content.setTextColor(context.getResources().getColor(R.color.comm_thi_gray));
                tv_item_doctor_advice_dose.setTextColor(context.getResources().getColor(R.color.comm_thi_gray));
            }
            tv_item_doctor_advice_content.setTextSize(16);
            tv_item_doctor_advice_dose.setTextSize(16);
            // 加粗
            tv_item_doctor_advice_content.setTypeface(Typeface.DEFAULT_BOLD);
            tv_item_doctor_advice_dose.setTypeface(Typeface.DEFAULT_BOLD);
            tv_item_doctor_advice_content.setText(orderTimeListBeanList.get(childPosition).get(j).getOrderContent());
            // Dose and unit are trimmed and joined with no separator, e.g. "0.5 " and " g" give
            // "0.5g".
            tv_item_doctor_advice_dose.setText(orderTimeListBeanList.get(childPosition).get(j).getDrugDose().trim() + orderTimeListBeanList.get(childPosition).get(j).getDoseUnit().trim());
            holder.ll_medical_measure.addView(medicalMeasure);
        }
        if (isChange) {
            holder.tv_frequency.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
            holder.tv_drugsupway.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
        } else {
            holder.tv_frequency.setTextColor(context.getResources().getColor(R.color.comm_thi_gray));
            holder.tv_drugsupway.setTextColor(context.getResources().getColor(R.color.comm_thi_gray));
        }

        holder.tv_frequency.setText(orderTimeListBeanList.get(childPosition).get(0).getFregTimes());
        holder.tv_drugsupway.setText(orderTimeListBeanList.get(childPosition).get(0).getDrugSupWay());
        if (!isVoiceOrderFlag) {
            holder.voice_order_frameLayout.setUnLongClick(true);

        } else {
            holder.voice_order_frameLayout.setUnLongClick(false);
        }
        // NoDoubleClickListener handles the tap; the bundle is passed to OrderDetailActivity as a
        // JSON array of its orders under the "medicalAdvice" extra.
        holder.voice_order_frameLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (orderTimeListBeanList == null) {
                    return;
                }
                // 数据收集
                IDataUtil.getInstance().onEvent("detail", "detail_0007");

                // 语音云日志上传：命令标识=ckcqxq；模块标识=107
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckcqxq", "107");
                // childPosition and orderTimeListBeanList are captured at bind time, and the
                // listener is replaced on every bind, so the tap acts on the bundle this holder
                // last showed.
                List<OrdersInfo.OrderListBean.OrderTimeListBean> orderTimeListBeans = orderTimeListBeanList.get(childPosition);

                // 实例化Intent
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("medicalAdvice", new Gson().toJson(orderTimeListBeans));
                // 启动Activity
                context.startActivity(intent);
            }
        });
        // Each bound frame is recorded once in the shared list.
        if (!IItemFrameLayouts.contains(holder.voice_order_frameLayout)) IItemFrameLayouts.add(holder.voice_order_frameLayout);
        // Button 1 of the frame is set up as delete; buttons 2 and 3 get empty handlers.
        holder.voice_order_frameLayout.setText1("删除");
        holder.voice_order_frameLayout.setImage1(R.mipmap.icon_case_button_delete);
        holder.voice_order_frameLayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View v) {
                //调用服务器端删除接口
                Map<String, Object> map = new HashMap<>();
                // The delete request carries only the first order's hosId and grpId.
                map.put("hosId", orderTimeListBeanList.get(childPosition).get(0).getHosId());
                map.put("grpId", orderTimeListBeanList.get(childPosition).get(0).getOrderGrpId());

                // Sent with the cached user id and the request code "S0008"; NetUtil.setThread
                // applies the thread scheduling before BaseRetrofitObserver receives the result.
                BusinessRetrofitWrapper.getInstance().getService()
                        .deleteVoiceAdvice(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(context, map, "S0008"))
                        //线程调度
                        .compose(NetUtil.setThread())
                        //注册回调（网络连接中、请求结果、完成请求、网络错误）
                        .subscribe(new BaseRetrofitObserver(context, true) {
                            @Override
                            protected void onSuccess(HttpResult response) throws Exception {

                                BaseToast.showToastNotRepeat(context, "删除成功", 2000);
                                // No row is removed here; the listener receives the group and
                                // child positions captured at bind time.
                                mOnItemClickListener.onItemClicked(groupPosition, childPosition);
                            }

                            @Override
                            protected void onCodeError(HttpResult response) throws Exception {
                                BaseToast.showToastNotRepeat(context, "删除失败", 2000);
                            }

                            // This override shows no message for network errors.
                            @Override
                            protected void onNetError(String msg) throws Exception {

                            }
                        });
            }

            @Override
            public void onButton2Click(View v) {

            }

            @Override
            public void onButton3Click(View v) {

            }
        });
        // Long-pressing a frame dismisses every other recorded frame, skipping null entries and
        // comparing with equals, which leaves only the pressed one open.
        holder.voice_order_frameLayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout clickIItemFrameLayout) {
                for (IItemFrameLayout item : IItemFrameLayouts) {
                    if (item == null) {
                        continue;
                    }
                    if (!item.equals(clickIItemFrameLayout)) {
                        item.dismiss();
                    }
                }
            }
        });
        OrdersInfo.OrderListBean.OrderTimeListBean orderListBean = orderTimeListBeanList.get(childPosition).get(0);
        // A day counter appears only for long-term orders (longOrderTg "长嘱") whose order type
        // passes CommUtil.ContainsOrderTimeType, and only while the patient has no discharge date.
        if (StringUtils.isEquals(orderListBean.getLongOrderTg(), "长嘱") && CommUtil.ContainsOrderTimeType(orderListBean.getOrderType()) && StringUtils
                .isBlank(mPatientInfo.getPatHosDateOut())) {
            holder.orderDays.setVisibility(View.VISIBLE);
            if (isChange) {
                // Active orders count from the start date to today. Stopped ones count from
                // start to stop, giving the total days taken.
                String datespan = DateUtils.returnDateDaySpan(orderListBean.getOrderDateOn(), DateUtils.getDate());

                // The span string is inserted as is, e.g. a span of "3" gives "第3天".
                holder.orderDays.setText("第" + datespan + "天");
                holder.orderDays.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
            } else {
                String datespan = DateUtils.returnDateDaySpan(orderListBean.getOrderDateOn(), orderListBean.getOrderDateOff());

                holder.orderDays.setText("用药" + datespan + "天");
                holder.orderDays.setTextColor(context.getResources().getColor(R.color.comm_thi_gray));
            }
        } else {
            holder.orderDays.setVisibility(View.GONE);
        }
        // The listener is set even when the counter is GONE; a tap builds a popup showing the
        // start date formatted as yyyy-MM-dd HH:mm.
        holder.orderDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View inflate = LayoutInflater.from(context).inflate(R.layout.layout_adavice_days, null);
                TextView tv_order_days_pop = (TextView) inflate.findViewById(R.id.tv_order_days_pop);
                StringBuffer stringBuffer = new StringBuffer();
                String orderDate = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", orderTimeListBeanList.get(childPosition).get(0).getOrderDateOn());
                String orderTime = "医嘱开始时间： " + orderDate;
                stringBuffer.append(orderTime);
                tv_order_days_pop.setText(stringBuffer.toString());
                // An unformattable start date comes back empty; then no popup is shown.
                if (StringUtils.isNotBlank(orderDate)) {
                    // A focusable window (last argument true) sized to wrap its content.
                    popupView = new PopupWindow(inflate, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                    popupView.setTouchable(true);
                    popupView.setAnimationStyle((R.style.popwin_order_days));
                    // 设置popwindow点击外部可关闭
                    popupView.setOutsideTouchable(true);
                    // 设置popwindow背景为空
                    popupView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
                    // 获取控件位置坐标
                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    // measure(0, 0) passes unspecified specs to get the content's natural size
                    // before it is shown, which the position math needs.
                    popupView.getContentView().measure(0, 0);
                    int width = popupView.getContentView().getMeasuredWidth();
                    int height = popupView.getContentView().getMeasuredHeight();
                    // Gravity 0 places the popup by window coordinates, centred horizontally over
                    // the counter with its bottom at the counter's top edge; e.g. a counter at
                    // x=100 and 60 wide, with a popup 200 wide, gives x = 100 + 30 - 100 = 30.
                    popupView.showAtLocation(v, 0, (location[0] + (v.getWidth() / 2) - (width / 2)), (location[1] - height));
                }
            }
        });
    }

    /**
     * Toggles whether the day's groups are reported and rebinds everything, since the group count
     * switches between zero and the full size.
     */
    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
        notifyDataSetChanged();
    }

    /**
     * Sets the header prefix without notifying, so headers already bound keep the old text until
     * they are rebound.
     */
    public void setDate(String date) {
        this.yearDate = date;
    }


    /**
     * Header holder with the date, ordering doctor and clinical path-way tag views.
     */
    class MyParentViewHolder extends AbstractExpandableItemViewHolder {
        TextView tv_date;
        TextView tv_order_doctor;
        TextView tv_path_way;

        public MyParentViewHolder(View itemView) {
            super(itemView);
            // 查询并加载控件
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_order_doctor = (TextView) itemView.findViewById(R.id.tv_order_doctor);
            tv_path_way = (TextView) itemView.findViewById(R.id.item_patient_state_path_way);
        }

    }

    /**
     * Child holder; its views are looked up once and reused on every bind.
     */
    class MyChildViewHolder extends AbstractExpandableItemViewHolder {
        TextView tv_frequency;
        TextView tv_drugsupway;
        TextView tv_order_state;
        LinearLayout ll_medical_measure;
        LinearLayout rl_advices_time;
        IItemFrameLayout voice_order_frameLayout;
        View line;
        TextView orderDays;
        ImageView orderLeft;

        public MyChildViewHolder(View itemView) {
            super(itemView);
            // 查询并加载控件
            tv_frequency = (TextView) itemView.findViewById(R.id.tv_frequency);
            tv_drugsupway = (TextView) itemView.findViewById(R.id.tv_drugsupway);
            tv_order_state = (TextView) itemView.findViewById(R.id.tv_order_state);
            ll_medical_measure = (LinearLayout) itemView.findViewById(R.id.ll_medical_measure);
            rl_advices_time = (LinearLayout) itemView.findViewById(R.id.rl_advices_time);
            voice_order_frameLayout = (IItemFrameLayout) itemView.findViewById(R.id.voice_order_frameLayout);
            line = itemView.findViewById(R.id.line_order_child);
            orderLeft = (ImageView) itemView.findViewById(R.id.iv_order_detail_left);
            orderDays = (TextView) itemView.findViewById(R.id.tv_days);
        }
    }

    /**
     * Called after a successful delete, with the group and child positions of the deleted bundle.
     */
    public interface OnListItemClickMessageListener {
        void onItemClicked(int parentPos, int childPos);
    }
}
