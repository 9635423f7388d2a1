/*
 * Shows up to seven ward-round chat members as round avatars with short names in a RecyclerView.
 * When there are more than six members, the cell at index 6 becomes a "more" icon that calls
 * onMoreClick. Member cells call onItemClick with their position, and both go through the listener
 * given to setOnItemClickListener. update swaps the backing list and redraws every cell.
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

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.rounds.bean.WardRoundMemberInfo;
import com.iflytek.medicalassistant.util.ImageUtil;

import java.util.List;

/**
 * Description: 查房群聊中心成员列表adapter
 */
public class WardRoundChatHeadAdapter extends RecyclerView.Adapter<WardRoundChatHeadAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Held by reference and replaced as a whole by update.
     */
    private List<WardRoundMemberInfo> list;

    public WardRoundChatHeadAdapter(Context context, List<WardRoundMemberInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ward_round_chat_head, parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Once there are more than six members, index 6 is the overflow cell. Example: with 10
        // members getItemCount gives 7, indices 0 to 5 show members and 6 shows the more icon.
        // With exactly 7 members, index 6 also becomes the more cell.
        if(list.size()>6&&position==6) {
            holder.mHeadName.setText("");
            // Clears any avatar left on a recycled member cell so only the more background shows.
            holder.mHeadIcon.setImageDrawable(null);
            holder.mHeadIcon.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_ward_round_head_more));
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onMoreClick(v);
                    }
                }
            });
        }else {
            // The avatar URL is the file server address followed by /geticonbyfile/, the doctor id
            // and the cached hospital code.
            String filePath = "/geticonbyfile/" + list.get(position).getDocId() + "/" + UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
            String name = list.get(position).getDocName();
            // Names longer than three characters keep their first three plus an ellipsis, so ABCDE
            // becomes ABC...; null names pass through unchanged.
            if(name !=null && name.length()>3){
                name = name.substring(0,3)+"...";
            }
            holder.mHeadName.setText(name);
            // Resets the text color and background that a recycled more cell may still carry.
            holder.mHeadName.setTextColor(mContext.getResources().getColor(R.color.comm_black));
            holder.mHeadIcon.setBackground(null);
            ImageUtil.loadRoundHead(mContext, 70, null, IPConfigManager.getInstance().getFileWebServer()+filePath, holder.mHeadIcon);
            // The listener keeps the position from this bind, and each rebind replaces it.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onItemClick(v,position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Caps the row at seven cells, which matches the overflow slot at index 6 in
        // onBindViewHolder.
        if(list.size()<=7){
            return list.size();
        }else {
            return 7;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView mHeadIcon;
        private TextView mHeadName;
        private LinearLayout layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            mHeadIcon = (ImageView) itemView.findViewById(R.id.iv_chat_head_icon);
            mHeadName = (TextView) itemView.findViewById(R.id.tv_chat_head_name);
            layout = (LinearLayout)itemView.findViewById(R.id.ll_chat_head_layout);
        }

    }

    public void update(List<WardRoundMemberInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Optional; clicks do nothing while it is null.
     */
    private MyItemClickListener mListener;

    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.mListener = myItemClickListener;
    }
    public static interface MyItemClickListener {
        public void onItemClick(View view, int postion);
        public void onMoreClick(View view);

    }

}
