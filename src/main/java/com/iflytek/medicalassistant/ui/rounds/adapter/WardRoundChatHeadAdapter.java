/*
 * Shows a row of at most seven member avatars for a ward round. Each member slot loads a round
 * avatar from the file web server, using the member's doctor id and the cached user's hospital
 * code, and shows the name cut to three characters. When the list has more than six members, the
 * seventh slot becomes a "more" icon instead. Taps go to MyItemClickListener as onItemClick with
 * the position, or as onMoreClick.
 */
package com.iflytek.medicalassistant.ui.rounds.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundMemberInfo;
import com.iflytek.medicalassistant.util.ImageUtil;

import java.util.List;

public class WardRoundChatHeadAdapter extends RecyclerView.Adapter<WardRoundChatHeadAdapter.MyViewHolder> {

    private Context mContext;
    private final MedicalApplication mApp;
    private MyItemClickListener mListener;
    private List<WardRoundMemberInfo> list;

    public WardRoundChatHeadAdapter(Context mContext, List<WardRoundMemberInfo> list) {
        this.mContext = mContext;
        mApp = (MedicalApplication) mContext.getApplicationContext();
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_ward_round_chat_head, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // 超过6人时第7项显示“更多”
        if (list.size() > 6 && position == 6) {
            holder.mHeadName.setText("");
            // Clearing the image and name removes what a recycled holder showed for a member.
            holder.mHeadIcon.setImageDrawable(null);
            holder.mHeadIcon.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_ward_round_head_more));
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMoreClick(v);
                    }
                }
            });
        } else {
            String userName = list.get(position).getDocId();
            String hosCode = UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
            // The avatar URL is the file web server address followed by /geticonbyfile/, the
            // doctor id, a slash and the hospital code.
            String requestMethod = "/geticonbyfile/" + userName + "/" + hosCode;
            String name = list.get(position).getDocName();

            // Names longer than three characters keep the first three plus "...", so a
            // five-character name shows three characters and the ellipsis; null is shown as is.
            if (name != null && name.length() > 3) {
                name = name.substring(0, 3) + "...";
            }

            holder.mHeadName.setText(name);
            holder.mHeadName.setTextColor(mContext.getResources().getColor(R.color.comm_black));
            // The background is cleared so a recycled holder does not keep the more icon behind
            // the avatar.
            holder.mHeadIcon.setBackground(null);
            ImageUtil.loadRoundHead(mContext, 70f, null,IPConfigManager.getInstance().getFileWebServer()  + requestMethod,holder.mHeadIcon);

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, position);
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Caps the count at 7; with fewer members each one gets a slot.
        return list.size() > 7 ? 7 : list.size();
    }

    /**
     * Replaces the member list and redraws; the cap and the more slot are recomputed from the new
     * size.
     */
    public void update(List<WardRoundMemberInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView mHeadIcon;
        private TextView mHeadName;
        private LinearLayout layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            mHeadIcon = itemView.findViewById(R.id.iv_chat_head_icon);
            mHeadName = itemView.findViewById(R.id.tv_chat_head_name);
            layout = itemView.findViewById(R.id.ll_chat_head_layout);
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mListener = listener;
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);

        void onMoreClick(View view);
    }
}
