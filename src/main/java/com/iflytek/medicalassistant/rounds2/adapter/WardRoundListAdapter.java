/*
 * Shows ward round recordings as rows with their text, duration, creation time and upload state. A
 * row whose file URL is blank counts as not yet uploaded: it hides the duration and shows either
 * an upload percentage or a pending label. updatePosition records upload progress for one item,
 * and addHeadItem puts a new recording at the top. Row clicks go out through MyOnItemClickListener
 * with the position captured at bind time.
 */
package com.iflytek.medicalassistant.rounds2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.domain.RoundChatInfo;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.StringUtils;

import java.util.List;

public class WardRoundListAdapter extends RecyclerView.Adapter<WardRoundListAdapter.MyViewHolder> {

    private List<RoundChatInfo> mList;
    private MyOnItemClickListener mOnItemClickListener;

    public WardRoundListAdapter(List<RoundChatInfo> roundChatInfos){
        this.mList = roundChatInfos;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ward_round_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.content.setText(mList.get(position).getTextContent());
        holder.duration.setText(DateUtils.stringForTime(Integer.valueOf(mList.get(position).getFileDuration()).intValue()));
        // Creation date shown as "yyyy-MM-dd HH:mm".
        holder.time.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm",mList.get(position).getCreateDate()));
        // A blank file URL means the recording has no uploaded file yet, so upload state is shown
        // in place of the duration.
        if (StringUtils.isBlank(mList.get(position).getFileUrl())) {
            holder.progress.setVisibility(View.VISIBLE);
            holder.duration.setVisibility(View.GONE);
            if (mList.get(position).isProgress()) {
                // Once progress is being reported, 40 shows "已上传40%" (uploaded 40%); before that
                // the row reads "待上传" (waiting to upload).
                holder.progress.setText("已上传" + mList.get(position).getProgress() + "%");
            } else {
                holder.progress.setText("待上传");
            }
        } else {
            holder.progress.setVisibility(View.GONE);
            holder.duration.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Uses the position captured at bind time; addHeadItem rebinds every row, so
                    // these captured positions move along after an insert.
                    mOnItemClickListener.myItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView content;
        TextView duration;
        TextView time;
        TextView progress;

        public MyViewHolder(View view){
            super(view);
            content = (TextView)view.findViewById(R.id.tv_ward_round_list_content);
            duration = (TextView) view.findViewById(R.id.tv_ward_round_list_duration);
            progress = (TextView)view.findViewById(R.id.tv_ward_round_list_progress);
            time = (TextView)view.findViewById(R.id.tv_ward_round_list_time);
        }
    }

    public void updateList(List<RoundChatInfo> roundChatInfos) {
        mList = roundChatInfos;
        notifyDataSetChanged();
    }

    /**
     * With a non-empty list, the item goes in at index 0 and the insert is animated. All rows are
     * then rebound so their captured click positions shift by one. With an empty list, the item is
     * appended and the whole list redrawn. The list must accept add.
     */
    public void addHeadItem(RoundChatInfo item) {
        if (mList.size() != 0){
            mList.add(0, item);
            notifyItemInserted(0);
            if (mList.size() != 0) {
                notifyItemRangeChanged(0, getItemCount());//如果移除或添加的是第一条，则更新之后所有的
            }
        }else{
            mList.add(item);
            updateList(mList);
        }
    }

    /**
     * Stores progress on the item and switches it to showing a percentage, then redraws
     * everything. A null or empty list is ignored, but position must still be in range or List.get
     * throws.
     */
    public void updatePosition(int position, int progress){
       if (mList != null && mList.size()>0) {
           mList.get(position).setProgress(progress);
           mList.get(position).setIsProgress(true);
           notifyDataSetChanged();
       }
    }

    public void SetMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener){
        this.mOnItemClickListener = myOnItemClickListener;
    }

    public interface MyOnItemClickListener{
        void myItemClick(View view, int position);
    }
}
