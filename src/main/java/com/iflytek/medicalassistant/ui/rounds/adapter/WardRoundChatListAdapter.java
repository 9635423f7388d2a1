/*
 * Feeds a RecyclerView with ward-round chat messages, drawing each row as a left bubble, a right
 * bubble, a system line or a trailing bottom row. getItemViewType classifies each position from
 * the message's flag and sender, onCreateViewHolder inflates the layout for that type code, and
 * onBindViewHolder fills in name, avatar, text and time. The message list is shared by reference
 * with the caller and is replaced as a whole through update. The row count is the number of
 * messages plus the number of buttomList entries, so with the first constructor one extra row
 * follows the last message.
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

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.util.TimeUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundChatInfo;
import com.iflytek.medicalassistant.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class WardRoundChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MedicalApplication application;
    private Context mContext;
    private List<WardRoundChatInfo> list;
    /**
     * Only the size of this list is used. Each entry adds one row after the messages, and
     * getItemViewType maps that row to type 2 because its position is at or past list.size().
     */
    private List<String> buttomList=new ArrayList<>();
    public WardRoundChatListAdapter(Context mContext, List<WardRoundChatInfo> list) {
        this.mContext = mContext;
        this.application = (MedicalApplication) mContext.getApplicationContext();
        this.list = list;
        // One entry here gives this adapter exactly one bottom row; the string itself is never
        // read.
        buttomList.add("hah");
    }
    /**
     * Leaves buttomList empty, so getItemCount equals the message count and no bottom row appears;
     * flag is not read.
     */
    public WardRoundChatListAdapter(Context mContext, List<WardRoundChatInfo> list,String flag) {
        this.mContext = mContext;
        this.application = (MedicalApplication) mContext.getApplicationContext();
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type codes come from getItemViewType: 0 is another user's message, 1 is the current
        // user's own message, 2 is the bottom row and 4 is a flag "2" message.
        if (viewType == 0) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_from, parent, false);
            holder = new LeftViewHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_to, parent, false);
            holder = new RightViewHolder(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_bottom, parent, false);
            holder = new BottomViewholder(v);
        }else if (viewType ==4){
            View v = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_system, parent, false);
            holder = new SystemViewHolder(v);
        }else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_system, parent, false);
            holder = new SystemViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The size check keeps the bottom position away from list.get. The bottom holder type
        // matches none of these branches, so that row stays as inflated.
        if (holder instanceof LeftViewHolder && position != list.size()) {
            String requestMethod;
            // The avatar path is built from the message's chat id and the cached user's hospital
            // code, then prefixed with the file web server address.
            requestMethod = "/geticonbyfile/" + list.get(position).getChatId() + "/" + UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
            LeftViewHolder viewHolder = (LeftViewHolder) holder;
            viewHolder.itemName.setText(list.get(position).getDocName());
            ImageUtil.loadRoundHead(mContext, 70, null, IPConfigManager.getInstance().getFileWebServer() + requestMethod, viewHolder.headIcon);
            viewHolder.itemContent.setText(list.get(position).getContent());
            // A blank creation time hides the time header entirely.
            if(StringUtils.isNotBlank(list.get(position).getCreatTime())){
                viewHolder.itemTime.setText(list.get(position).getCreatTime());
                // The header is hidden when this message was created less than 1000*60 after the
                // previous list entry, whatever that entry's type. For example, 10:00:00 followed
                // by 10:00:45 differs by 45,000 and is hidden, while 10:01:30 differs by 90,000
                // and is shown. The first message always shows its header.
                if(position!=0&& TimeUtils.StringToDate(list.get(position).getCreatTime(),"yyyy-MM-dd HH:mm:ss")-TimeUtils.StringToDate(list.get(position-1).getCreatTime(),"yyyy-MM-dd HH:mm:ss")<1000*60){
                    viewHolder.timeLayout.setVisibility(View.GONE);
                }else {
                    viewHolder.timeLayout.setVisibility(View.VISIBLE);
                }
            }else{
                viewHolder.timeLayout.setVisibility(View.GONE);
            }

        } else if (holder instanceof RightViewHolder && position != list.size()) {
            // Same binding as the left bubble, applied to the current user's own messages with the
            // right-hand layout.
            String requestMethod;
            requestMethod = "/geticonbyfile/" + list.get(position).getChatId() + "/" + UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
            RightViewHolder viewHolder = (RightViewHolder) holder;
            viewHolder.itemName.setText(list.get(position).getDocName());
            ImageUtil.loadRoundHead(mContext, 70, null, IPConfigManager.getInstance().getFileWebServer() + requestMethod, viewHolder.headIcon);
            viewHolder.itemContent.setText(list.get(position).getContent());
            if(StringUtils.isNotBlank(list.get(position).getCreatTime())){
                viewHolder.itemTime.setText(list.get(position).getCreatTime());
                if(position!=0&& TimeUtils.StringToDate(list.get(position).getCreatTime(),"yyyy-MM-dd HH:mm:ss")-TimeUtils.StringToDate(list.get(position-1).getCreatTime(),"yyyy-MM-dd HH:mm:ss")<1000*60){
                    viewHolder.timeLayout.setVisibility(View.GONE);
                }else {
                    viewHolder.timeLayout.setVisibility(View.VISIBLE);
                }
            }else{
                viewHolder.timeLayout.setVisibility(View.GONE);
            }
        }else if (holder instanceof SystemViewHolder&& position != list.size()) {
            // System rows show only the message content, with no sender, avatar or time.
            SystemViewHolder viewHolder = (SystemViewHolder) holder;
            viewHolder.mSystemContent.setText(list.get(position).getContent());
        }
    }

    /**
     * The bottom check runs first so that list.get is never called for a position past the
     * messages.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if (position >= list.size()) {
            type = 2;
        } else if (StringUtils.isEquals(list.get(position).getMessageFlag(), "0")) {
            // Flag "0" is an ordinary message. It is drawn on the right when its docId equals the
            // cached user's id, otherwise on the left.
            type = StringUtils.isEquals(list.get(position).getDocId(), UserCacheInfoManager.getInstance().getCacheInfo().getUserId()) ? 1 : 0;
        } else if (StringUtils.isEquals(list.get(position).getMessageFlag(),"1")||StringUtils.isEquals(list.get(position).getMessageFlag(),"3")){
            // Flags "1" and "3" give type 3, which has no branch of its own in onCreateViewHolder
            // and so gets the system layout.
            type=3;
        }else if (StringUtils.isEquals(list.get(position).getMessageFlag(),"2")){
            // Flag "2" gives type 4, which is also the system layout.
            type=4;
        }else {
            // Any other flag value falls back to the left bubble.
            type = 0;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // For example, 5 messages with the first constructor give 6 rows, and the last of these is
        // the bottom row.
        return list.size()+buttomList.size();
    }

    /**
     * Holds the chatting_item_bottom view; nothing is bound into it.
     */
    class BottomViewholder extends RecyclerView.ViewHolder {
        public BottomViewholder(View itemView) {
            super(itemView);
        }

    }

    class LeftViewHolder extends RecyclerView.ViewHolder {
        private ImageView headIcon;
        private TextView itemName, itemContent;
        private LinearLayout timeLayout;
        private TextView itemTime;
        public LeftViewHolder(View itemView) {
            super(itemView);
            headIcon = (ImageView) itemView.findViewById(R.id.item_chat_head_icon);
            itemName = (TextView) itemView.findViewById(R.id.item_chat_name);
            itemContent = (TextView) itemView.findViewById(R.id.item_chat_content);
            timeLayout=(LinearLayout) itemView.findViewById(R.id.ll_item_chat_time);
            itemTime=(TextView)itemView.findViewById(R.id.tv_item_chat_time);
        }
    }

    class RightViewHolder extends RecyclerView.ViewHolder {
        private ImageView headIcon;
        private TextView itemName, itemContent;
        private LinearLayout timeLayout;
        private TextView itemTime;
        public RightViewHolder(View itemView) {
            super(itemView);
            headIcon = (ImageView) itemView.findViewById(R.id.item_chat_head_icon);
            itemName = (TextView) itemView.findViewById(R.id.item_chat_name);
            itemContent = (TextView) itemView.findViewById(R.id.item_chat_content);
            timeLayout=(LinearLayout) itemView.findViewById(R.id.ll_item_chat_time);
            itemTime=(TextView)itemView.findViewById(R.id.tv_item_chat_time);
        }
    }
    class SystemViewHolder extends RecyclerView.ViewHolder {
        private TextView mSystemContent;
        public SystemViewHolder(View itemView) {
            super(itemView);
            mSystemContent = (TextView) itemView.findViewById(R.id.tv_item_chat_system);
        }
    }

    /**
     * Swaps in the given list reference and redraws every row; the bottom-row count stays as it
     * was.
     */
    public void update(List<WardRoundChatInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
