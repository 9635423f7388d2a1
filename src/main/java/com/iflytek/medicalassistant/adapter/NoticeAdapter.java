/*
 * Shows notices in a RecyclerView. Each row has a coloured category label, a title, a formatted
 * time, an unread dot and a message line. onBindViewHolder parses each notice's JSON content into
 * a NoticeContentInfo and then fills the row according to the notice's type string. The check,
 * test, danger and consultation types show a bed number and patient name taken from that parsed
 * content. The notice_info type and any unknown type show the notice's own title and hide the
 * patient name. Clicks are passed, with the position captured at bind time, to the listener
 * registered through SetMyOnItemClickListener. updateData and updateItemReadState change the data
 * and then redraw every row.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.NoticeInfo;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.MyViewHolder> {
    private List<NoticeInfo> list;
    private Context mContext;
    /**
     * Stays null until a listener is registered, and clicks are ignored while it is null.
     */
    private MyOnItemClickListener mOnItemClickListener;
    /**
     * Holds only the most recent parse, because onBindViewHolder overwrites it for every row; it
     * carries no state for a particular item.
     */
    private NoticeContentInfo contentInfo;

    public NoticeAdapter(Context mContext, List<NoticeInfo> list) {
        this.mContext = mContext;
        this.list = list;
        contentInfo = new NoticeContentInfo();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_notice, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
    // A fresh listener is attached on each bind and captures the position of that bind. That
    // captured position is what myItemClick receives.
    holder.rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mOnItemClickListener!=null){
                mOnItemClickListener.myItemClick(v, position);
            }

        }
    });
        // The parse runs before the switch because the four patient-related branches read the bed
        // number and patient name from it. The notice_info and default branches ignore it.
        contentInfo=new Gson().fromJson(list.get(position).getAnContent(),NoticeContentInfo.class);
        // A read state of "0" shows the red unread dot. Any other value, null included, hides the
        // dot, because equals is called on the literal.
        holder.unReadRedView.setVisibility("0".equals(list.get(position).getReadState()) ? View.VISIBLE:View.GONE);
        String flag = list.get(position).getType();
        // The pattern gives month-day and 24-hour time, for example 03-15 08:30.
        String date = DateUtils.getFormatDateString("MM-dd HH:mm",list.get(position).getOpTime());
        // Java switches on a String by calling methods on it, so a null type here raises a
        // NullPointerException.
        switch (flag) {
            // Each branch sets the visibility of every view it fills, because a reused holder may
            // come from a row of another type that hid the patient name.
            case "notice_info":
                holder.chkOrTestNameTextView.setVisibility(View.VISIBLE);
                holder.flagTextView.setText("通知");
                holder.flagTextView.setBackgroundColor(mContext.getResources().getColor(R.color.notice_notice_flag_bg));
                holder.titleTextView.setText(list.get(position).getTitle());
                holder.dateTextView.setText(date);
                holder.chkOrTestNameTextView.setText(list.get(position).getMessage());
                holder.patNameTextView.setVisibility(View.GONE);
                break;
            case "check_info":
                holder.patNameTextView.setVisibility(View.VISIBLE);
                holder.chkOrTestNameTextView.setVisibility(View.VISIBLE);
                holder.flagTextView.setText("检查");
                holder.flagTextView.setBackgroundColor(mContext.getResources().getColor(R.color.notice_check_flag_bg));
                // The title is the bed number followed by the fixed suffix, so bed 12 shows as
                // "12床".
                holder.titleTextView.setText(contentInfo.getBedNum()+"床");
                holder.dateTextView.setText(date);
                holder.patNameTextView.setText(contentInfo.getPatName());
                holder.chkOrTestNameTextView.setText(list.get(position).getMessage());
                break;
            case "test_info":
                holder.patNameTextView.setVisibility(View.VISIBLE);
                holder.chkOrTestNameTextView.setVisibility(View.VISIBLE);
                holder.flagTextView.setText("检验");
                holder.flagTextView.setBackgroundColor(mContext.getResources().getColor(R.color.notice_test_flag_bg));
                holder.titleTextView.setText(contentInfo.getBedNum()+"床");
                holder.dateTextView.setText(date);
                holder.patNameTextView.setText(contentInfo.getPatName());
                holder.chkOrTestNameTextView.setText( list.get(position).getMessage());
                break;
            case "danger_info":
                holder.patNameTextView.setVisibility(View.VISIBLE);
                holder.chkOrTestNameTextView.setVisibility(View.VISIBLE);
                holder.flagTextView.setText("危急");
                holder.flagTextView.setBackgroundColor(mContext.getResources().getColor(R.color.notice_serious_flag_bg));
                holder.titleTextView.setText(contentInfo.getBedNum()+"床");
                holder.dateTextView.setText(date);
                holder.patNameTextView.setText(contentInfo.getPatName());
                holder.chkOrTestNameTextView.setText(list.get(position).getMessage());
                break;
            case "consultation_info":
                holder.patNameTextView.setVisibility(View.VISIBLE);
                holder.chkOrTestNameTextView.setVisibility(View.VISIBLE);
                holder.flagTextView.setText("会诊");
                holder.flagTextView.setBackgroundColor(mContext.getResources().getColor(R.color.notice_consul_flag_bg));
                holder.titleTextView.setText(contentInfo.getBedNum()+"床");
                holder.dateTextView.setText( date);
                holder.patNameTextView.setText(contentInfo.getPatName());
                holder.chkOrTestNameTextView.setText(list.get(position).getMessage());
                break;
            // Unknown types are shown exactly like notice_info.
            default:
                holder.chkOrTestNameTextView.setVisibility(View.VISIBLE);
                holder.flagTextView.setText("通知");
                holder.flagTextView.setBackgroundColor(mContext.getResources().getColor(R.color.notice_notice_flag_bg));
                holder.titleTextView.setText(list.get(position).getTitle());
                holder.dateTextView.setText(date);
                holder.chkOrTestNameTextView.setText(list.get(position).getMessage());
                holder.patNameTextView.setVisibility(View.GONE);
                break;
        }








    }



    @Override
    public int getItemCount() {
        return list.size();
    }
  /**
   * Stores the given list reference itself, then redraws all rows.
   */
  public void updateData(List<NoticeInfo> changedList){
       list=changedList;
       notifyDataSetChanged();
  }

  /**
   * Setting the state to "1" hides the red dot on the next bind. A null or empty list is skipped.
   * Otherwise position must lie within the list, or get throws.
   */
  public void updateItemReadState(int position){
      if(list!=null&&!list.isEmpty()){
          list.get(position).setReadState("1");
          notifyDataSetChanged();
      }

  }
     /**
      * The view lookups run once per created view, so rebinding a recycled holder does no lookups.
      */
     class MyViewHolder extends RecyclerView.ViewHolder {
        TextView flagTextView;
        TextView titleTextView;
        TextView dateTextView;
        TextView patNameTextView;
        ImageView unReadRedView;
        TextView chkOrTestNameTextView;
        FrameLayout rootView;
        public MyViewHolder(View itemView) {
            super(itemView);
            flagTextView= itemView.findViewById(R.id.tv_notice_flag);
            titleTextView= itemView.findViewById(R.id.tv_notice_title);
            dateTextView= itemView.findViewById(R.id.tv_notice_date);
            patNameTextView= itemView.findViewById(R.id.tv_notice_pat_name);
            unReadRedView= itemView.findViewById(R.id.iv_notice_unread);
            chkOrTestNameTextView= itemView.findViewById(R.id.tv_notice_chk_test_name);
            rootView= itemView.findViewById(R.id.frame_root_view);


        }
    }

    /** 设置Item点击监听 */
    public void SetMyOnItemClickListener(MyOnItemClickListener listener){
        // Passing null turns click forwarding off again.
        this.mOnItemClickListener=listener;
    }
    /** item点击事件 */
    public interface MyOnItemClickListener{
        /**
         * Receives the row's root view and the position captured when the row was last bound.
         */
        void myItemClick(View v, int position);
    }

}
