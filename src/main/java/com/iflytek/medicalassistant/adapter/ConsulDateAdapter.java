/*
 * Binds a list of ProConsulPatInfo groups to an expandable RecyclerView from the advrecyclerview
 * library. Each group row shows a date string, and each child row shows one consultation entry
 * from that group's getConList(). Tapping a group never expands or collapses it, because
 * onCheckCanExpandOrCollapseGroup refuses every request. Child rows cut the consultation time down
 * to hours and minutes and turn the state code into a label, which also picks the clock icon and
 * the label background. Child taps go to the listener given to setListener, which must be set
 * before any child is tapped, and update() swaps in a new list and redraws everything.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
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
import com.iflytek.medicalassistant.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ConsulDateAdapter extends AbstractExpandableItemAdapter<ConsulDateAdapter.MyGroupViewHolder,ConsulDateAdapter.MyChildViewHolder> {
    /**
     * The caller's list is kept by reference, so changes the caller makes to it appear on the next
     * rebind.
     */
    private List<ProConsulPatInfo> mGroupList;
    private Context mContext;
    private int type;
    private CacheInfo cacheInfo;
    public ConsulDateAdapter(Context context, List<ProConsulPatInfo>list,int type){
        this.mGroupList = list;
        this.mContext = context;
        this.type = type;
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // Stable ids come from getGroupId and getChildId, and both of these simply return
        // positions.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A group whose entry list is null counts as having no children instead of failing.
        if (mGroupList.get(groupPosition).getConList()== null){
            return 0;
        }
        return mGroupList.get(groupPosition).getConList().size();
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_consul_list_group,parent,false);
        return new MyGroupViewHolder(view);
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_consul_list_child,parent,false);
        return new MyChildViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, final int groupPosition, int viewType) {
        holder.tvTime.setText(mGroupList.get(groupPosition).getConDate());
    }

    @Override
    public void onBindChildViewHolder(MyChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        ProConsulPatInfo.ConListBean bean = mGroupList.get(groupPosition).getConList().get(childPosition);
        //只显示时分
        holder.tvTime.setText(getTimeOnlyHourAndMin(StringUtils.nullStrToEmpty(bean.getConsultationTime())));
        // The urgent badge shows only when the type is exactly "加急"; any other text hides it.
        holder.tvConsulType.setVisibility(bean.getConsultationType().equals("加急")?View.VISIBLE:View.GONE);
        holder.tvDepartment.setText(CommUtil.subStringDpt(bean.getConsultationAddress()));//会诊科室名
        holder.tvName.setText(bean.getPatName());
        holder.tv_bed.setText(bean.getHosBedNum());
        holder.tvAge.setText(bean.getAge());
        holder.tvSex.setText(bean.getPatSex());
        // The bed number gets the "床" suffix appended, so 12 is shown as "12床".
        holder.tvBed.setText(bean.getHosBedNum()+"床");
        holder.tvDiagnose.setText(bean.getDiagnosis());
        // When StringUtils.isBlank judges the diagnosis blank, the placeholder "暂无诊断" overwrites
        // the text set just above.
        if (StringUtils.isBlank(bean.getDiagnosis())){
            holder.tvDiagnose.setText("暂无诊断");
        }
        // The pending/done branch below compares the displayed label, so it relies on
        // getConsulState returning exactly "未执行" for pending codes.
        holder.tvStatus.setText(getConsulState(bean.getBcState()));
        //待办
        if (StringUtils.isEquals(holder.tvStatus.getText().toString(),"未执行")){
            holder.iv_time.setBackgroundResource(R.mipmap.icon_surgery_time);
            holder.tvStatus.setBackgroundResource(R.drawable.bg_patient_list_label_consul_common);
        }else {
            //已办
            holder.iv_time.setBackgroundResource(R.mipmap.icon_surgery_time_gray);
            holder.tvStatus.setBackgroundResource(R.drawable.bg_consul_unexecute);
        }
        // A new listener is attached on every bind so that the captured group and child positions
        // match the row now shown.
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
        // Parses the full timestamp and keeps only its clock part, so text whose time part is
        // 09:30:15 becomes "09:30". Text that does not match the pattern is logged and returned
        // unchanged, and that includes the empty string passed in for a null time.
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
        // Code "05" maps to "已执行", while "01" and every other code fall through to "未执行", so
        // unknown states are shown as pending.
        switch (state){
            case "05":
                return "已执行";
            //待办
            case "01":
                return "未执行";
        }
        return "未执行";
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Returning false means a tap on a group row never toggles its expansion.
        return false;
    }

    class MyGroupViewHolder extends AbstractExpandableItemViewHolder{
        TextView tvTime;
        public MyGroupViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    class MyChildViewHolder extends AbstractExpandableItemViewHolder{

        TextView tvTime;
        //会诊类型
        TextView tvConsulType;
        //科室
        TextView tvDepartment;
        TextView tv_bed;
        //姓名
        TextView tvName;
        TextView tvAge,tvSex,tvBed,tvDiagnose;
        //准备的状态
        TextView tvStatus;

        LinearLayout llChildLayout;

        ImageView iv_time;

        public MyChildViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            iv_time = itemView.findViewById(R.id.iv_time);
            tvConsulType = itemView.findViewById(R.id.consultation_type);
            tvDepartment = itemView.findViewById(R.id.tv_dept);
            tv_bed = itemView.findViewById(R.id.tv_bed);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAge = itemView.findViewById(R.id.tv_age);
            tvSex = itemView.findViewById(R.id.tv_sex);
            tvDiagnose = itemView.findViewById(R.id.tv_diag);
            tvStatus = itemView.findViewById(R.id.tv_status);
            llChildLayout = itemView.findViewById(R.id.ll_consul_child);
            tvBed = itemView.findViewById(R.id.tv_bed);
        }
    }

    /**
     * Replaces the backing list and redraws all rows. Click listeners keep their captured
     * positions until their rows are bound again against the new list.
     */
    public void  update(List<ProConsulPatInfo> list){
        mGroupList = list;
        notifyDataSetChanged();
    }


    private OnItemClickListener listener;
    public void setListener (OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int group,int child);
    }

}
