/*
 * Binds ward-round members to a RecyclerView of head cells followed by one extra add cell.
 * getItemCount reports the member count plus one, and onBindViewHolder branches on whether the
 * position is the last one. Members get a shortened name and an avatar loaded from the file
 * server, while the add cell gets an enabled or grey icon depending on whether 50 members are
 * reached. Taps go to the listener set through setOnItemClickListener, and update swaps the list
 * and redraws every cell.
 */
package com.iflytek.medicalassistant.rounds.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.rounds.bean.WardRoundMemberInfo;
import com.iflytek.medicalassistant.util.ImageUtil;

import java.util.List;

public class WardRoundMemberHeadAdapter extends RecyclerView.Adapter<WardRoundMemberHeadAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Read on every bind and every click, so it must not be null; getItemCount calls size() on it
     * directly.
     */
    private List<WardRoundMemberInfo> list;
    /**
     * Optional; while it is null, taps on member and add cells do nothing.
     */
    private MyItemClickListener mListener;

    //构造方法，传入数据
    public WardRoundMemberHeadAdapter(Context mContext, List<WardRoundMemberInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    //    创建ViewHolder，返回每个item的布局
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ward_round_chat_head, parent, false);
        //实例化viewHolder
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    //    将创建的view和数据绑定，对view进行赋值
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The last position is always treated as the add cell; at 50 members or more it is
        // drawn grey.
        if (position == getItemCount() - 1) {
            holder.mHeadName.setText("添加");
            // Holders are recycled, so a former member cell may still show a loaded avatar; it is
            // cleared and the add icon goes on the background instead.
            holder.mHeadIcon.setImageDrawable(null);
            if (list.size() < 50) {
                holder.mHeadName.setTextColor(mContext.getResources().getColor(R.color.home_bg_blue));
                holder.mHeadIcon.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_ward_round_head_add));
            } else {
                holder.mHeadName.setTextColor(mContext.getResources().getColor(R.color.comm_thi_gray));
                holder.mHeadIcon.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_ward_round_head_unadd));
            }
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The limit is checked again at tap time against the current list, so a cell
                    // bound before update still blocks correctly.
                    if (list.size() >= 50){
                        BaseToast.showToastNotRepeat(mContext, "人员已满", 2000);
                    } else {
                        if (mListener != null) {
                            mListener.onAddClick(v);
                        }
                    }
                }
            });
        }else {
            // For docId "D1" and hospital code "H1" this gives "/geticonbyfile/D1/H1", which is
            // appended to the file web server address below.
            String remotePath = "/geticonbyfile/" + list.get(position).getDocId()+
                    "/" + UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
            String name = list.get(position).getDocName();
            String substring = name;
            if (name != null) {
                // Names longer than three characters keep three plus "...", so "ABCDE" shows
                // "ABC..."; a null name is passed through unchanged.
                if (name.length() > 3) {
                    substring = name.substring(0, 3) + "...";
                }
            }
            holder.mHeadName.setText(substring);
            holder.mHeadName.setTextColor(mContext.getResources().getColor(R.color.comm_black));
            // Removes the add-icon background a recycled add cell may have left behind.
            holder.mHeadIcon.setBackground(null);
            ImageUtil.loadRoundHead(mContext, 70.0F, null, IPConfigManager.getInstance().getFileWebServer() + remotePath, holder.mHeadIcon);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reports the position captured at bind time.
                        mListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * Because of the extra cell an empty list still yields one item, the add cell at position 0.
     */
    @Override
    public int getItemCount() {
        //返回Item总条数（含末尾的添加按钮）
        return list.size() + 1;
    }

    //    内部类，绑定控件
    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated view so binding does not repeat the findViewById calls.
         */
        private ImageView mHeadIcon;
        private TextView mHeadName;
        private LinearLayout layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            mHeadIcon = (ImageView) itemView.findViewById(R.id.iv_chat_head_icon);
            mHeadName = (TextView) itemView.findViewById(R.id.tv_chat_head_name);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_chat_head_layout);
        }
    }

    /**
     * Redraws all cells rather than a range, since the add cell's color also depends on the new
     * size.
     */
    public void update(List<WardRoundMemberInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 创建一个回调接口
     */
    public interface MyItemClickListener {
        void onItemClick(View v, int position);

        void onAddClick(View v);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mListener = listener;
    }
}
