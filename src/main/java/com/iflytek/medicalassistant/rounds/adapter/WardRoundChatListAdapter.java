/*
 * Renders a ward-round chat as a RecyclerView of message bubbles, system notices and trailing
 * bottom rows. getItemViewType picks a layout for each position: flag "0" messages go right when
 * the sender id equals the cached user id and left otherwise. Flags "1", "2" and "3" get the
 * system layout, any other flag gets the left bubble, and positions past the messages become
 * bottom rows. onBindViewHolder then fills the chosen holder, showing a message's time header only
 * when it comes at least a minute after the previous message. The number of bottom rows comes from
 * buttomList, which one constructor fills and the other leaves empty.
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

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.util.TimeUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.rounds.bean.WardRoundChatInfo;
import com.iflytek.medicalassistant.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 查房聊天列表adapter
 */
public class WardRoundChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<WardRoundChatInfo> list;
    /**
     * Only its size matters: it sets how many bottom rows follow the messages, and its entries are
     * never read.
     */
    private List<String> buttomList = new ArrayList<>();

    public WardRoundChatListAdapter(Context context, List<WardRoundChatInfo> list) {
        this.mContext = context;
        this.list = list;
        // One entry gives exactly one bottom row, at position list.size().
        buttomList.add("hah");
    }

    /**
     * The third argument is not read; this form adds no bottom row, so getItemCount equals the
     * message count.
     */
    public WardRoundChatListAdapter(Context context, List<WardRoundChatInfo> list, String isFirst) {
        this.mContext = context;
        this.list = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a left bubble, 1 a right bubble, 2 a bottom row and 4 a system notice; any
        // other type, such as 3, also gets the system layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_from, parent, false);
            return new LeftViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_to, parent, false);
            return new RightViewHolder(view);

        } else if (viewType == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_bottom, parent, false);
            return new BottomViewholder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_system, parent, false);
            return new SystemViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_system, parent, false);
            return new SystemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The i != list.size() check keeps the bottom position away from list.get.
        if (holder instanceof LeftViewHolder && i != list.size()) {
            // The avatar path uses the message's chat id and the cached hospital code, appended to
            // the file server address.
            String filePath = "/geticonbyfile/" + list.get(i).getChatId() + "/" + UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
            ((LeftViewHolder) holder).itemName.setText(list.get(i).getDocName());
            ImageUtil.loadRoundHead(mContext, 70, null, IPConfigManager.getInstance().getFileWebServer() + filePath, ((LeftViewHolder) holder).headIcon);
            ((LeftViewHolder) holder).itemContent.setText(list.get(i).getContent());
            if (StringUtils.isNotBlank(list.get(i).getCreatTime())) {
                ((LeftViewHolder) holder).itemTime.setText(list.get(i).getCreatTime());
                // The first message always shows its time.
                if (i == 0) {
                    ((LeftViewHolder) holder).timeLayout.setVisibility(View.VISIBLE);
                } else {
                    // Both times are parsed with the same pattern, and a gap under 60,000 ms hides
                    // this row's time header. Example: a previous message at 10:00:00 and this one
                    // at 10:00:45 give 45,000 ms, so the header is hidden. At 10:01:00 the gap is
                    // 60,000 ms and the header shows.
                    long now = TimeUtils.StringToDate(list.get(i).getCreatTime(), "yyyy-MM-dd HH:mm:ss");
                    long last = TimeUtils.StringToDate(list.get(i - 1).getCreatTime(), "yyyy-MM-dd HH:mm:ss");
                    if (now - last < 1000 * 60) {
                        ((LeftViewHolder) holder).timeLayout.setVisibility(View.GONE);
                    } else {
                        ((LeftViewHolder) holder).timeLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ((LeftViewHolder) holder).timeLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof RightViewHolder && i != list.size()) {
            // Same binding as the left bubble, applied to the right layout used for the logged-in
            // user's own messages.
            String filePath = "/geticonbyfile/" + list.get(i).getChatId() + "/" + UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
            ((RightViewHolder) holder).itemName.setText(list.get(i).getDocName());
            ImageUtil.loadRoundHead(mContext, 70, null, IPConfigManager.getInstance().getFileWebServer() + filePath, ((RightViewHolder) holder).headIcon);
            ((RightViewHolder) holder).itemContent.setText(list.get(i).getContent());
            if (StringUtils.isNotBlank(list.get(i).getCreatTime())) {
                ((RightViewHolder) holder).itemTime.setText(list.get(i).getCreatTime());
                if (i == 0) {
                    ((RightViewHolder) holder).timeLayout.setVisibility(View.VISIBLE);
                } else {
                    long now = TimeUtils.StringToDate(list.get(i).getCreatTime(), "yyyy-MM-dd HH:mm:ss");
                    long last = TimeUtils.StringToDate(list.get(i - 1).getCreatTime(), "yyyy-MM-dd HH:mm:ss");
                    if (now - last < 1000 * 60) {
                        ((RightViewHolder) holder).timeLayout.setVisibility(View.GONE);
                    } else {
                        ((RightViewHolder) holder).timeLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ((RightViewHolder) holder).timeLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof SystemViewHolder && i != list.size()) {
            ((SystemViewHolder) holder).mSystemContent.setText(list.get(i).getContent());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the messages are bottom rows and are checked before list.get. With one
        // bottom entry that position is list.size(), which has no message behind it.
        if (position >= list.size()) {//最后一个item为bottom需求
            return 2;
        }
        // Flag "0" is a chat message, and its side depends on whether the sender is the logged-in
        // user.
        if (StringUtils.isEquals(list.get(position).getMessageFlag(), "0")) {
            if (StringUtils.isEquals(list.get(position).getDocId(), UserCacheInfoManager.getInstance().getCacheInfo().getUserId())) { //right
                return 1;
            } else {//left
                return 0;
            }
        } else if (StringUtils.isEquals(list.get(position).getMessageFlag(), "1") || StringUtils.isEquals(list.get(position).getMessageFlag(), "3")) {
            // Type 3 has no holder of its own: onCreateViewHolder serves it with the system layout
            // and onBindViewHolder fills it as a system notice.
            return 3;
        } else if (StringUtils.isEquals(list.get(position).getMessageFlag(), "2")) {
            return 4;
        } else {
            // Any other flag value falls back to the left bubble.
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Messages plus one row per buttomList entry; getItemViewType turns every extra position
        // into a bottom row.
        return list.size() + buttomList.size();
    }


    class RightViewHolder extends RecyclerView.ViewHolder {

        private ImageView headIcon;
        private TextView itemName;
        private TextView itemContent;
        private LinearLayout timeLayout;
        private TextView itemTime;

        public RightViewHolder(View itemView) {
            super(itemView);
            headIcon = (ImageView) itemView.findViewById(R.id.item_chat_head_icon);
            itemName = (TextView) itemView.findViewById(R.id.item_chat_name);
            itemContent = (TextView) itemView.findViewById(R.id.item_chat_content);
            timeLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_chat_time);
            itemTime = (TextView) itemView.findViewById(R.id.tv_item_chat_time);
        }

    }

    class LeftViewHolder extends RecyclerView.ViewHolder {

        private ImageView headIcon;
        private TextView itemName;
        private TextView itemContent;
        private LinearLayout timeLayout;
        private TextView itemTime;

        public LeftViewHolder(View itemView) {
            super(itemView);
            headIcon = (ImageView) itemView.findViewById(R.id.item_chat_head_icon);
            itemName = (TextView) itemView.findViewById(R.id.item_chat_name);
            itemContent = (TextView) itemView.findViewById(R.id.item_chat_content);
            timeLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_chat_time);
            itemTime = (TextView) itemView.findViewById(R.id.tv_item_chat_time);
        }

    }

    /**
     * Holds the bottom row layout, and nothing is bound into it.
     */
    class BottomViewholder extends RecyclerView.ViewHolder {

        public BottomViewholder(View itemView) {
            super(itemView);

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
     * Replaces the message list by reference and redraws every row; buttomList stays as it is, so
     * the number of bottom rows does not change.
     */
    public void update(List<WardRoundChatInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
