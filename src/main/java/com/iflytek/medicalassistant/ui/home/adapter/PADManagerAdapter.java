/*
 * Lists devices in rows showing model, IMEI and login time, each with a quit button. A tap on quit
 * only reports the row's position to the QuitClickListener the caller registered, and the caller
 * decides what to do with it. update swaps the backing list and redraws every row.
 */
package com.iflytek.medicalassistant.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.home.bean.PADManagerBean;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class PADManagerAdapter extends RecyclerView.Adapter<PADManagerAdapter.MyViewHolder> {

    /**
     * This empty list is replaced at once by the constructor argument.
     */
    private List<PADManagerBean> padManagerBeanList = new ArrayList<>();
    private Context context;
    public PADManagerAdapter(Context context,List<PADManagerBean> padManagerBeanList){
        this.context = context;
        this.padManagerBeanList = padManagerBeanList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pad_manager,parent,false);

        return new MyViewHolder(view);
    }

    /**
     * 绑定数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_device_name.setText(padManagerBeanList.get(position).getPadModel());
        holder.tv_device_number.setText(padManagerBeanList.get(position).getPadImei());
        holder.tv_login_time.setText(padManagerBeanList.get(position).getLoginTime());

        // The position passed to the callback is the one captured at bind time.
        // setQuitClickListener must have been called before a tap, or the call below hits a null
        // listener.
        holder.tv_quit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                quitClickListener.quit(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return padManagerBeanList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_device_name;
        TextView tv_device_number;
        TextView tv_login_time;
        TextView tv_quit;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_device_name = (TextView) itemView.findViewById(R.id.tv_device_name);
            tv_device_number = (TextView) itemView.findViewById(R.id.tv_device_number);
            tv_login_time = (TextView) itemView.findViewById(R.id.tv_login_time);
            tv_quit = (TextView) itemView.findViewById(R.id.tv_quit);
        }
    }
    /**
     * 刷新数据
     * @param padManagerBeanList
     */
    public void update(List<PADManagerBean> padManagerBeanList){
        // Keeps the caller's list by reference and redraws all rows.
        this.padManagerBeanList = padManagerBeanList;
        notifyDataSetChanged();
    }
    /**
     * Null until setQuitClickListener is called.
     */
    private QuitClickListener quitClickListener;

    public void setQuitClickListener(QuitClickListener quitClickListener){
        this.quitClickListener = quitClickListener;
    }

    /**
     * Implemented by the caller and given the adapter position of the row whose quit button was
     * tapped.
     */
    public interface QuitClickListener{
        void quit(int position);
    }
}
