/*
 * Binds consultation invitations, grouped under a date header, into an expandable RecyclerView
 * where each group shows either all its cases or only the first. Clicking a header flips the
 * expand flag stored in that group's bean and redraws the whole list, because the library's own
 * expand handling is turned off. Each case row shows patient and status fields. Unless it is
 * locked, a row becomes a swipe item whose delete button calls the business server and removes the
 * case from the shared group list on success. The adapter keeps a group-to-child map of swipe
 * items so that opening one closes the others, and a scroll flag set from outside closes rows as
 * they bind.
 */
package com.iflytek.medicalassistant.consultation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.consultation.bean.NewConsultationInviteInfo;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Group holders are date headers and child holders are case rows; both are the inner holder
 * classes at the end of this adapter.
 */
public class NewInvitedAdapter extends AbstractExpandableItemAdapter<NewInvitedAdapter.MyGroupViewHolder, NewInvitedAdapter.MyChildViewHolder> {

    public static final int INVITE = 0;  //邀请会诊
    /**
     * Only this value is tested during binding: a list built with it locks every row against
     * swiping, whatever the case state.
     */
    public static final int BEINVITE = 1; //被邀请会诊
    /**
     * Shared with the caller: each group's expand flag lives in its bean here, and groups and
     * cases are removed from this list in place after a successful delete.
     */
    private List<NewConsultationInviteInfo> mGroupList;
    private Context mContext;
    //0 邀请 1 被邀   根据type判断左滑按钮显示内容不一样
    private int type;
    //滑动未完会诊的item  记录上一次滑动的view
    private IItemFrameLayout mTagIItemFrameLayout;

    /**
     * The outer key is the group position and the inner key the child position; the value is the
     * swipe item last bound there. Entries are put during binding and never removed in this class.
     */
    private SparseArray<SparseArray<IItemFrameLayout>> mItemFrameLayouts = new SparseArray<>();
    /**
     * Read once at construction; deleteVoiceCase takes the user id from this object.
     */
    private CacheInfo cacheInfo;
    /**
     * Set by listvewScrol; while true, every unlocked row is closed as soon as it is bound.
     */
    private boolean isScroll = false;
    /**
     * Stays null until setListener is called.
     */
    private OnItemClickListener listener;

    public NewInvitedAdapter(Context context, List<NewConsultationInviteInfo> groupList, int type) {
        mGroupList = groupList;
        mContext = context;
        this.type = type;
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A collapsed group still reports one child, so its first case shows below the header; a
        // group with 4 cases shows 1 row collapsed and 4 expanded.
        if (mGroupList.get(groupPosition).getExpand()) {
            return mGroupList.get(groupPosition).getConList().size();
        } else return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change whenever a delete shifts the rows.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_consul_group_list, parent, false);
        return new MyGroupViewHolder(itemView);
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_consul_child_list, parent, false);
        return new MyChildViewHolder(itemView);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Returning false stops the library from expanding groups itself; expansion is done
        // through getChildCount and the header click handler instead.
        return false;
    }

    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, final int groupPosition, int viewType) {
        holder.tvTime.setText(mGroupList.get(groupPosition).getConDate());

        holder.tvExpand.setText(mGroupList.get(groupPosition).getExpand() ? "收起" : "展开");
        holder.ivArrow.setSelected(mGroupList.get(groupPosition).getExpand());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The log code is chosen from the state before the toggle, so collapsing and
                // expanding are logged under two different codes.
                if (mGroupList.get(groupPosition).getExpand()) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sqhzlb", "115");
                } else {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "zkhzlb", "115");
                }
                mGroupList.get(groupPosition).setExpand(!mGroupList.get(groupPosition).getExpand());

                // A full refresh is needed because this group's child count jumps between 1 and
                // the full list size, and the header text and arrow must be redrawn too.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    //子view
    public void onBindChildViewHolder(final MyChildViewHolder holder, final int groupPosition, final int ChildPosition, final int viewType) {
        // Child positions index straight into conList; this works when collapsed because only
        // position 0 is requested then.
        final NewConsultationInviteInfo.ConListBean item = mGroupList.get(groupPosition).getConList().get(ChildPosition);

        // The bottom row of the visible block gets the closing background, no divider and a 10dp
        // gap before the next header. With 3 cases expanded only position 2 matches; when
        // collapsed, position 0 matches through the second test.
        if (ChildPosition == mGroupList.get(groupPosition).getConList().size() - 1 || (ChildPosition == 0 && getChildCount(groupPosition) == 1)) {
            holder.llChildLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_rect_with_padding_bottom));
            holder.divider.setVisibility(View.GONE);

            // The cast to RecyclerView.LayoutParams requires llChildLayout to sit directly in the
            // RecyclerView. The margin is set in both branches because holders are recycled
            // between bottom rows and middle rows.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.llChildLayout.getLayoutParams();
            layoutParams.bottomMargin = CommUtil.dip2px(mContext, 10f);
            holder.llChildLayout.setLayoutParams(layoutParams);

        } else {
            holder.llChildLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_rect_consul_with_padding));
            holder.divider.setVisibility(View.VISIBLE);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.llChildLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
            holder.llChildLayout.setLayoutParams(layoutParams);
        }

        // Only the hour and minute of the request time are shown.
        holder.tvTime.setText("申请时间：" + getTimeOnlyHourAndMin(item.getConsultationTime()));
        // The urgent tag shows only when the type is exactly "急".
        holder.tvConsulType.setVisibility(item.getConsultationType().equals("急") ? View.VISIBLE : View.GONE);
        holder.tvDepartment.setText(item.getConsultationAddress());
        holder.tvBed.setText(item.getHosBedNum() + "床");
        holder.tvName.setText(item.getPatName());
        holder.tvAge.setText(item.getAge());
        CommUtil.setColorStyle(mContext, holder.tvAge, CommUtil.dip2px(mContext, 1f), CommUtil.dip2px(mContext, 1f), R.color.consul_age_blue);
        holder.tvSex.setText(item.getPatSex());
        CommUtil.setColorStyle(mContext, holder.tvSex, CommUtil.dip2px(mContext, 1f), CommUtil.dip2px(mContext, 1f), R.color.consul_red);
        holder.tvDiagnose.setText("诊断：" + item.getDiagnosis());
        holder.tvStatus.setText(getConsulState(item.getBcState()));
        CommUtil.setColorStyle(mContext, holder.tvStatus, CommUtil.dip2px(mContext, 3f), CommUtil.dip2px(mContext, 1f), getConsulColor(item.getBcState()));//会诊状态颜色

        holder.ll_framelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no null check here, so setListener must be called before any row can be
                // tapped.
                listener.onItemClick(groupPosition,ChildPosition);
            }
        });


        String bcState = mGroupList.get(groupPosition).getConList().get(ChildPosition).getBcState();
        // Besides invite-list rows in states "01" and "05", every other state, such as "02" or
        // "06", stays swipeable.
        if (type == BEINVITE || bcState.equals("01") || bcState.equals("05")) {
            //被邀请、已确认、已完成的会诊内容锁定   不能进行滑动手势
            holder.ll_framelayout.setUnLongClick(true);
        }else {
            // Unlocking is explicit because this recycled holder may last have shown a locked row.
            holder.ll_framelayout.setUnLongClick(false);
            // The item is registered under its position so a long press on another row can close
            // it.
            if (mItemFrameLayouts.get(groupPosition)!= null){
                mItemFrameLayouts.get(groupPosition).put(ChildPosition,holder.ll_framelayout);
            }else {
                SparseArray<IItemFrameLayout> sparseArray = new SparseArray<>();
                sparseArray.put(ChildPosition,holder.ll_framelayout);
                mItemFrameLayouts.put(groupPosition,sparseArray);
            }

            // Only the first button gets a label and a handler; buttons 2 and 3 do nothing.
            holder.ll_framelayout.setText1("删除");

            holder.ll_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
                @Override
                public void onButton1Click(View v) {
                    // The bcId is read from the list at click time, using the positions captured
                    // when this row was bound.
                    deleteVoiceCase(groupPosition,ChildPosition,mGroupList.get(groupPosition).getConList().get(ChildPosition).getBcId());
                }
                @Override
                public void onButton2Click(View v) {

                }

                @Override
                public void onButton3Click(View v) {

                }
            });

            holder.ll_framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
                @Override
                public void onMyLongClick(IItemFrameLayout itemFrameLayout) {

                    // Remembered so that listvewScrol can close it when the list scrolls.
                    mTagIItemFrameLayout = itemFrameLayout;

                    //让除mTagIItemFrameLayout之外的RecyclerView中的IItemFrameLayout都处于关闭状态
                    for (int i = 0; i < mItemFrameLayouts.size(); i++) {

                        int groupItemPosition = mItemFrameLayouts.keyAt(i);

                        SparseArray<IItemFrameLayout> sparseArray = mItemFrameLayouts.get(groupItemPosition);

                        for (int j = 0; j < sparseArray.size(); j++) {
                            int childItemPosition = sparseArray.keyAt(j);

                            IItemFrameLayout tmpIItemFrameLayout = sparseArray.get(childItemPosition);
                            if (tmpIItemFrameLayout != null && !tmpIItemFrameLayout.equals(itemFrameLayout)) {
                                tmpIItemFrameLayout.dismiss();
                            }
                        }
                    }
                }
            });

            // While scrolling, a freshly bound row is closed so a recycled view does not show an
            // open delete button.
            if (isScroll){
                holder.ll_framelayout.dismiss();
            }

        }
    }


    /**
     * Parses the full timestamp with the default locale and time zone, then reformats it. A value
     * whose time part is 14:05:33 gives "14:05". An unparseable string is logged and returned
     * unchanged, so the row still shows something.
     */
    private String getTimeOnlyHourAndMin(String strTime) {
        String result = "";
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strTime);
            result = new SimpleDateFormat("HH:mm").format(date);
        } catch (ParseException e) {
            Log.e("time trans failed", e.getMessage());
            result = strTime;
        }
        return result;
    }

    /**
     * Maps the server state code to its label. Any unlisted code, such as "04", falls back to the
     * same label as "05". The state must not be null, because a String switch calls hashCode on
     * it.
     */
    private String getConsulState(String state) {
        String getState = "";
        switch (state) {
            case "03":
                getState = "待确认";  //03
                break;
            case "02":
                getState = "新建";
                break;
            case "01":
                getState = "已确认";
                break;
            case "05":
                getState = "已完成";
                break;
            case "06":
                getState = "草稿";
                break;
            default:
                getState = "已完成";
                break;
        }
        return getState;
    }

    /**
     * Colours go in pairs: "03" and "01" share consul1, "02" and "05" share consul2, "06" alone
     * uses consul3, and unknown codes fall back to consul1. The result is a colour resource id,
     * not a colour value.
     */
    private int getConsulColor(String state) {
        int getColor = 0;
        switch (state) {
            case "03":
                getColor = R.color.consul1;  //03
                break;
            case "02":
                getColor = R.color.consul2;
                break;
            case "01":
                getColor = R.color.consul1;
                break;
            case "05":
                getColor = R.color.consul2;
                break;
            case "06":
                getColor = R.color.consul3;
                break;
            default:
                getColor = R.color.consul1;
                break;
        }
        return getColor;
    }

    public interface OnItemClickListener {
        /**
         * Receives the group and child positions of the tapped row as they were when the row was
         * bound.
         */
        void onItemClick(int grouPosition, int childPosition);
    }
    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    //删除会诊
    public void deleteVoiceCase(final int groupPosition,final int childPosition, long bcId) {
        // The case id is sent as a string, and NetUtil wraps the map with the service code
        // "S0004"; the user id comes from cacheInfo.
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("bcId", bcId + "");
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        // BaseRetrofitObserver routes the reply to one of the three overrides below: success,
        // network error or code error.
        businessService.deleteConsultation(cacheInfo.getUserId(), NetUtil.getRequestParam(mContext, stringMap, "S0004"))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(mContext) {

            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                // The case is found by the bcId this request was sent for, so an earlier delete
                // that moved the rows does not change which one goes. The group is removed when
                // it holds only one case; otherwise only the child is removed from conList.
                for (int i = 0; i < mGroupList.size(); i++) {
                    List<NewConsultationInviteInfo.ConListBean> conList = mGroupList.get(i).getConList();
                    for (int j = 0; j < conList.size(); j++) {
                        if (conList.get(j).getBcId() == bcId) {
                            if (conList.size() == 1) {
                                mGroupList.remove(i);
                            } else {
                                conList.remove(j);
                            }
                            break;
                        }
                    }
                }
                // The list is redrawn after the removal so that positions, child counts and
                // bottom-row styles are worked out again.
                notifyDataSetChanged();
                BaseToast.showToastNotRepeat(mContext,"会诊删除成功",2000);
            }

            @Override
            protected void onNetError(String error) throws Exception {

            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                // When the server rejects the delete, the list is redrawn and the server's message
                // is shown. Firing CONSUL_INVITE_REFRESH lets listeners of that event refresh
                // their data.
                notifyDataSetChanged();
                EventBus.getInstance().fireEvent("CONSUL_INVITE_REFRESH");
                BaseToast.showToastNotRepeat(mContext,result.getErrorMessage(),2000);
            }
        });
    }

    /**
     * Always closes the last long-pressed row. The flag decides whether rows bound later are
     * closed as well.
     */
    public void listvewScrol(boolean isScroll){
        this.isScroll=isScroll;
        if (null!=mTagIItemFrameLayout){
            mTagIItemFrameLayout.dismiss();
        }
    }

    /**
     * Date header holder; tvExpand and the selected state of ivArrow follow the group's expand
     * flag.
     */
    class MyGroupViewHolder extends AbstractExpandableItemViewHolder {
        TextView tvTime, tvExpand;
        ImageView ivArrow;

        public MyGroupViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvExpand = (TextView) itemView.findViewById(R.id.tv_expand);
            ivArrow = (ImageView) itemView.findViewById(R.id.arrow);
        }
    }

    /**
     * Case row holder: ll_framelayout is the swipe container that carries the delete button and
     * the row click, and llChildLayout takes the background and bottom margin.
     */
    class MyChildViewHolder extends AbstractExpandableItemViewHolder {
        TextView tvTime, tvConsulType, tvDepartment, tvBed, tvName, tvAge, tvSex, tvDiagnose, tvStatus;
        LinearLayout llChildLayout;
        View divider;
        IItemFrameLayout ll_framelayout;

        public MyChildViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvConsulType = (TextView) itemView.findViewById(R.id.consultation_type);
            tvDepartment = (TextView) itemView.findViewById(R.id.tv_dept);
            tvBed = (TextView) itemView.findViewById(R.id.tv_bed);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            tvSex = (TextView) itemView.findViewById(R.id.tv_sex);
            tvDiagnose = (TextView) itemView.findViewById(R.id.tv_diag);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            llChildLayout = (LinearLayout) itemView.findViewById(R.id.ll_consul_child);
            ll_framelayout = (IItemFrameLayout) itemView.findViewById(R.id.consul_press_framelayout);
            divider = itemView.findViewById(R.id.divider);

        }
    }
}
