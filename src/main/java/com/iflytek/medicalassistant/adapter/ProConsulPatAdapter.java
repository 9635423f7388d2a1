/*
 * Drives an expandable list of consultation entries grouped by date, with expansion controlled by
 * each group's own isExpand flag instead of the library's expand mechanism. A collapsed group
 * reports one child, so only its first entry is shown, and tapping a group header flips the flag
 * and redraws the whole list. Once expanded, getChildCount reports the group's full entry list.
 * The last visible row of each group gets a rounded bottom background, no divider and a 10dp
 * bottom margin. Child taps go to the listener given to setListener, and updatePosition() replaces
 * the data.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.bean.ProConsulPatInfo;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.provinceconsultation.R;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProConsulPatAdapter extends AbstractExpandableItemAdapter<ProConsulPatAdapter.MyGroupViewHolder,ProConsulPatAdapter.MyChildViewHolder> {
    /**
     * The header click handler changes each group's isExpand flag, so that state lives in the
     * caller's objects.
     */
    private List<ProConsulPatInfo> mGroupList;
    private Context mContext;
    private int type;
    private CacheInfo cacheInfo;
    public ProConsulPatAdapter(Context context, List<ProConsulPatInfo>list,int type){
        this.mGroupList = list;
        this.mContext = context;
        this.type = type;
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A group with three entries shows one child while collapsed and three once expanded.
        if (!mGroupList.get(groupPosition).isExpand()){
            return 1;
        }else {
            return mGroupList.get(groupPosition).getConList().size();
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_consul_pro_group_list,parent,false);
        return new MyGroupViewHolder(view);
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_consul_pro_child_list,parent,false);
        return new MyChildViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, final int groupPosition, int viewType) {
        // The group date arrives as yyyy-MM-dd and DateUtils rewrites it in the MM月dd日 form.
        holder.tvTime.setText(DateUtils.getDate(mGroupList.get(groupPosition).getConDate(),"yyyy-MM-dd","MM月dd日"));
        holder.tvExpand.setText(mGroupList.get(groupPosition).isExpand()?"收起" : "展开");
        holder.ivArrow.setSelected(mGroupList.get(groupPosition).isExpand());
        // Because onCheckCanExpandOrCollapseGroup blocks the library's own toggling, this handler
        // flips the flag in the data and redraws every row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGroupList.get(groupPosition).setExpand(!mGroupList.get(groupPosition).isExpand());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBindChildViewHolder(MyChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        ProConsulPatInfo.ConListBean bean = mGroupList.get(groupPosition).getConList().get(childPosition);
        // A row counts as the group's last visible one when it is the final entry of an expanded
        // group or the single row of a collapsed group. With three entries, a collapsed group has
        // child 0 and a count of 1, so that row is styled as last, while an expanded group styles
        // only child 2 that way.
        if (childPosition == mGroupList.get(groupPosition).getConList().size()-1||(childPosition == 0 && getChildCount(groupPosition) == 1)){
            //背景是底下带圆角
            holder.llChildLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_rect_with_padding_bottom));
            //隐藏分割线
            holder.divider.setVisibility(View.GONE);
            // The margin is set in both branches because a recycled holder keeps whatever margin
            // its previous bind gave it.
            RecyclerView.LayoutParams ll= (RecyclerView.LayoutParams) holder.llChildLayout.getLayoutParams();
            ll.bottomMargin = CommUtil.dip2px(mContext,10);
            holder.llChildLayout.setLayoutParams(ll);
        }else {
            //背景是底下不带圆角
            holder.llChildLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_rect_consul_with_padding));
            //显示分割线
            holder.divider.setVisibility(View.VISIBLE);
            RecyclerView.LayoutParams ll= (RecyclerView.LayoutParams) holder.llChildLayout.getLayoutParams();
            ll.bottomMargin = 0;
            holder.llChildLayout.setLayoutParams(ll);
        }
        //只显示时分
        holder.tvTime.setText("申请时间：" + getTimeOnlyHourAndMin(StringUtils.nullStrToEmpty(bean.getConsultationTime())));
        // The urgent badge shows only when the type is exactly "急".
        holder.tvConsulType.setVisibility(bean.getConsultationType().equals("急")?View.VISIBLE:View.GONE);
        holder.tvDepartment.setText(CommUtil.subStringDpt(bean.getConsultationAddress()));//会诊科室名
        holder.tvBed.setText(bean.getHosBedNum()+"床");
        holder.tvName.setText(bean.getPatName());
        holder.tvAge.setText(bean.getAge());
        // Age, sex and status labels get the coloured style only when they have visible text, so
        // empty labels stay plain. The size arguments are dp values converted to pixels with
        // dip2px.
        if (StringUtils.isNotBlank(holder.tvAge.getText().toString())){
            CommUtil.setColorStyle(mContext,holder.tvAge,CommUtil.dip2px(mContext,1),CommUtil.dip2px(mContext,1), R.color.consul_age_blue);
        }
        holder.tvSex.setText(bean.getPatSex());
        if (StringUtils.isNotBlank(holder.tvSex.getText().toString())){
            CommUtil.setColorStyle(mContext,holder.tvSex,CommUtil.dip2px(mContext,1),CommUtil.dip2px(mContext,1), R.color.consul_red);
        }
        // The "诊断：" prefix is added in front of the diagnosis text.
        holder.tvDiagnose.setText("诊断："+bean.getDiagnosis());
        // Status text and colour follow the same code mapping: "05" gives "已执行" with the line
        // colour, and any other code gives "未执行" with blue.
        holder.tvStatus.setText(getConsulState(bean.getBcState()));
        if (StringUtils.isNotBlank(holder.tvStatus.getText().toString())){
            CommUtil.setColorStyle(mContext,holder.tvStatus,CommUtil.dip2px(mContext,2),CommUtil.dip2px(mContext,1), getConsulColor(bean.getBcState()));
        }
        // The listener is attached again on each bind so the captured positions belong to the row
        // currently shown.
        holder.llChildLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(groupPosition,childPosition);
            }
        });
    }

    /**
     * 只取时间 时分
     */
    private String getTimeOnlyHourAndMin(String time){
        // Keeps only the clock part of a full timestamp, so a time part of 09:30:15 gives "09:30".
        // Unparseable text, including the empty string used for a null time, is logged and
        // returned as it is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = sdf.parse(time);
            SimpleDateFormat outputSdf = new SimpleDateFormat("HH:mm");
            return outputSdf.format(date1);
        } catch (ParseException e) {
            Log.e("time trans failed",e.getMessage());
            return time;
        }
    }

    private String getConsulState(String state){
        // Any code other than "05" is shown as pending.
        switch (state){
            case "05":
                return "已执行";
                //待办
            case "01":
                return "未执行";
        }
        return "未执行";
    }

    /**
     * Returns a colour resource id that matches getConsulState: finished entries use home_bg_line,
     * and pending or unknown codes use home_bg_blue.
     */
    private int getConsulColor(String state){
        switch (state){
            case "05":
                return R.color.home_bg_line;
                //待办
            case "01":
                return R.color.home_bg_blue;
        }
        return R.color.home_bg_blue;
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Returning false stops the library from toggling groups on tap, because the header click
        // listener and isExpand handle that instead.
        return false;
    }

    class MyGroupViewHolder extends AbstractExpandableItemViewHolder{
        TextView tvTime;
        TextView tvExpand;
        ImageView ivArrow;
        public MyGroupViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvExpand = itemView.findViewById(R.id.tv_expand);
            ivArrow = itemView.findViewById(R.id.arrow);
        }
    }

    class MyChildViewHolder extends AbstractExpandableItemViewHolder{

        TextView tvTime;
        //会诊类型
        TextView tvConsulType;
        //科室
        TextView tvDepartment;
        TextView tvBed;
        //姓名
        TextView tvName;
        TextView tvAge,tvSex,tvDiagnose;
        //准备的状态
        TextView tvStatus;

        LinearLayout llChildLayout;

        View divider;

        public MyChildViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvConsulType = itemView.findViewById(R.id.consultation_type);
            tvDepartment = itemView.findViewById(R.id.tv_dept);
            tvBed = itemView.findViewById(R.id.tv_bed);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAge = itemView.findViewById(R.id.tv_age);
            tvSex = itemView.findViewById(R.id.tv_sex);
            tvDiagnose = itemView.findViewById(R.id.tv_diag);
            tvStatus = itemView.findViewById(R.id.tv_status);
            llChildLayout = itemView.findViewById(R.id.ll_consul_child);


            divider = itemView.findViewById(R.id.divider);
        }
    }


    /**
     * Replaces the group list by reference and redraws every row, and each group keeps whatever
     * isExpand value the new objects carry.
     */
    public void  updatePosition(List<ProConsulPatInfo> list){
        mGroupList = list;
        notifyDataSetChanged();
    }


    private OnItemClickListener listener;
    /**
     * Must be set before any child row is tapped, because the child click handler calls it
     * directly.
     */
    public void setListener (OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int group,int child);
    }

}
