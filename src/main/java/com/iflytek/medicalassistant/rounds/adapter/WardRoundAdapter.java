/*
 * Shows ward rounds in a list that runs in normal mode or delete mode, depending on deleteFlag. In
 * normal mode, a long press on a row slides out a menu with batch-delete and single-delete
 * buttons. In delete mode each row shows a checkbox. Tapping the row or the checkbox toggles its
 * check, reports the list through onChangeCountClick() and fires WARD_ROUND_IF_ALL_SELECT with
 * whether every ended round is checked. Rounds with status "1" are still running and cannot be
 * checked. Each bound swipe layout is remembered, so a long press on one dismisses the others and
 * scrolling dismisses the open one.
 */
package com.iflytek.medicalassistant.rounds.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.rounds.activity.VoiceWardRoundListActivity;
import com.iflytek.medicalassistant.rounds.bean.WardRoundInfo;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class WardRoundAdapter extends RecyclerView.Adapter<WardRoundAdapter.MyWardRoundViewHolder> {
    private Context mContext;
    private List<WardRoundInfo> mList;
    /**
     * Scratch field holding the creation time of the row being bound; it is read only within
     * onBindViewHolder.
     */
    private String mCreatTime;
    private MyOnItemClickListener mOnItemClickListener;
    /**
     * Swipe layouts of bound rows, without duplicates, used to close every row except the one
     * long-pressed. Holders are recycled, so the list grows with created holders, not with rows.
     */
    private List<IItemFrameLayout> iItemFrameLayouts = new ArrayList<>();
    private String deleteFlag;
    /**
     * The layout opened by the latest long press, closed by listvewScrol().
     */
    private IItemFrameLayout mTagIItemFrameLayout;
    private TranslateAnimation mTranslateAnimation1;
    private TranslateAnimation mTranslateAnimation2;
    private boolean isScroll = false;//listview是否在滑动



    public WardRoundAdapter(List<WardRoundInfo> list, Context context, String flag) {
        mContext = context;
        mList = list;
        deleteFlag = flag;
        initAnimation();
    }

    /**
     * Both animations move by one full width of the view itself over 400 ms: the first from -100%
     * to 0, the second from 0 to -100%.
     */
    private void initAnimation() {
        //向右滑出的动画
        mTranslateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,-1,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
        mTranslateAnimation1.setDuration(400);
        //向左滑出的动画
        mTranslateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
        mTranslateAnimation2.setDuration(400);
    }

    @Override
    public MyWardRoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wardround_list, parent, false);
        MyWardRoundViewHolder viewHolder = new MyWardRoundViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyWardRoundViewHolder holder, final int position) {
        // In normal mode, long press is disabled only for running rounds (status "1"). In delete
        // mode it is disabled on every row because the checkbox takes over. Any other flag leaves
        // checkbox visibility and long press as the recycled row had them.
        if (StringUtils.isEquals(deleteFlag, VoiceWardRoundListActivity.NORMAL_FLAG)) {
            holder.mCheck.setVisibility(View.GONE);
            holder.pressLayout.setUnLongClick((StringUtils.isEquals(mList.get(position).getRoomStatus(), "1")) );
        } else if ( StringUtils.isEquals(deleteFlag,VoiceWardRoundListActivity.DELETE_FLAG)){
            holder.mCheck.setVisibility(View.VISIBLE);
            holder.mCheck.setChecked(mList.get(position).isCheck());
            holder.pressLayout.setUnLongClick(true);
        }
        holder.pressLayout.setText1("批量\n删除");
        holder.pressLayout.setText2("删除");
        // contains() keeps a recycled layout from being added twice.
        if (!iItemFrameLayouts.contains(holder.pressLayout)) iItemFrameLayouts.add(holder.pressLayout);
        // Button 1 is batch delete and button 2 is single delete; button 3 does nothing. Both
        // report the position captured when the row was bound.
        holder.pressLayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View view) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onDeleteAllClick(view,position);
                }
            }

            @Override
            public void onButton2Click(View view) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onDeleteClick(view,position);
                }
            }

            @Override
            public void onButton3Click(View view) {
            }
        });

        //长按，dismiss其他，左滑弹出当前
        holder.pressLayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout whichFrameLayout) {
                // Remembered so listvewScrol() can close it later.
                mTagIItemFrameLayout = whichFrameLayout;
                for (IItemFrameLayout itemFrameLayout : iItemFrameLayouts) {
                    if (itemFrameLayout != null) {
                        if (!itemFrameLayout.equals(whichFrameLayout)) {
                            itemFrameLayout.dismiss();
                        }
                    }
                }
            }
        });

        // While the list scrolls, newly bound rows are closed, so a recycled row never appears
        // with its menu open.
        if (isScroll){
            holder.pressLayout.dismiss();
        }
        mCreatTime = mList.get(position).getCreatTime();
        StringBuffer buffer = new StringBuffer();
        // The timestamp must be at least 16 characters, with the date in its first 10 and the hour
        // and minute at 11 to 15. A "yyyy-MM-dd HH:mm:ss" value is shown as the date, seven
        // spaces, then HH:mm.
        if(!StringUtils.isEmpty(mCreatTime)){
            buffer.append(mCreatTime.substring(0,10));
            buffer.append("       ");
            buffer.append(mCreatTime.substring(11,16));
        }
        holder.mTime.setText(buffer.toString());
        holder.mTitle.setText(mList.get(position).getRoomName());
        holder.mCode.setText("邀请码："+mList.get(position).getChatCode());
        holder.mComment.setText(mList.get(position).getComment());
        // Running rounds get the non-clickable checkbox drawable, the started badge and a visible
        // invite code. Ended rounds get the normal checkbox and the ended badge, and the code is
        // hidden while keeping its space.
        if(StringUtils.isEquals(String.valueOf(mList.get(position).getRoomStatus()), "1")){
            holder.mCheck.setButtonDrawable(mContext.getResources().getDrawable(R.mipmap.icon_ward_round_delete_unclick));
            holder.mStateImg.setBackground(mContext.getResources().getDrawable(R.mipmap.item_wardround_started));
            holder.mCode.setVisibility(View.VISIBLE);
        }else{
            holder.mCheck.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.ward_round_delete_seleter));
            holder.mStateImg.setBackground(mContext.getResources().getDrawable(R.mipmap.item_wardround_ended));
            holder.mCode.setVisibility(View.INVISIBLE);
        }

        holder.pressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The item click is reported first and in both modes, before any delete-mode
                    // toggling.
                    mOnItemClickListener.myItemClick(view, position);
                }

                if(StringUtils.isEquals(deleteFlag ,VoiceWardRoundListActivity.DELETE_FLAG)){
                    //查房未结束不可删除
                    if(StringUtils.isEquals(mList.get(position).getRoomStatus(),"1")){
                        BaseToast.showToastNotRepeat(mContext,"查房未结束,无法删除",2000);
                        return;
                    }
                    boolean isSelected = mList.get(position).isCheck();//记录当前选中状态
                    mList.get(position).setCheck(!isSelected);//反转当前选中状态
                    holder.mCheck.setChecked(mList.get(position).isCheck());
                    // Reports the whole list so the host can recount the checked rows.
                    mOnItemClickListener.onChangeCountClick(mList);
                    // Only ended rounds (status "0") count toward select-all, and the first
                    // unchecked one fires false and stops the scan. Example: three ended rounds
                    // with two checked give false; all three checked give true, whatever the
                    // running rounds hold.
                    for(WardRoundInfo ward : mList){
                        if(StringUtils.isEquals(ward.getRoomStatus(),"0")){
                            if(!ward.isCheck()){//如果有一条未选中则全选按钮为未选中
                                EventBus.getInstance().fireEvent("WARD_ROUND_IF_ALL_SELECT",false);
                                return;
                            }
                        }
                    }
                    //如果到达这里则删除条目都被选中 全选按钮为选中
                    EventBus.getInstance().fireEvent("WARD_ROUND_IF_ALL_SELECT",true);

                }
            }
        });

        // Same as the row click, except the CheckBox has already toggled itself, so it is reset
        // only when a running round rejects the click. myItemClick() is not called here.
        holder.mCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(StringUtils.isEquals(deleteFlag ,VoiceWardRoundListActivity.DELETE_FLAG)){
                    //查房未结束不可删除
                    if(StringUtils.isEquals(mList.get(position).getRoomStatus(),"1")){
                        holder.mCheck.setChecked(mList.get(position).isCheck());
                        BaseToast.showToastNotRepeat(mContext,"查房未结束,无法删除",2000);
                        return;
                    }
                    boolean isSelected = mList.get(position).isCheck();//记录当前选中状态
                    mList.get(position).setCheck(!isSelected);//反转当前选中状态
                    mOnItemClickListener.onChangeCountClick(mList);
                    for(WardRoundInfo ward : mList){
                        if(StringUtils.isEquals(ward.getRoomStatus(),"0")){
                            if(!ward.isCheck()){//如果有一条未选中则全选按钮为未选中
                                EventBus.getInstance().fireEvent("WARD_ROUND_IF_ALL_SELECT",false);
                                return;
                            }
                        }
                    }
                    //如果到达这里则删除条目都被选中 全选按钮为选中
                    EventBus.getInstance().fireEvent("WARD_ROUND_IF_ALL_SELECT",true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class MyWardRoundViewHolder extends RecyclerView.ViewHolder {
        private CheckBox mCheck;
        private TextView mTime;
        private TextView mCode;
        private ImageView mStateImg;
        private TextView mTitle;
        private TextView mComment;
        private IItemFrameLayout pressLayout;

        public MyWardRoundViewHolder(View view) {
            super(view);
            mCheck = (CheckBox) view.findViewById(R.id.ck_item_ward_round);
            mTime = (TextView) view.findViewById(R.id.tv_wardround_time);
            mTitle = (TextView) view.findViewById(R.id.tv_wardround_title);
            mCode = (TextView) view.findViewById(R.id.tv_wardround_code_item);
            mComment = (TextView) view.findViewById(R.id.tv_wardround_comment);
            mStateImg = (ImageView) view.findViewById(R.id.iv_wardround_state);
            pressLayout = (IItemFrameLayout) view.findViewById(R.id.wardround_list_press_framelayout);
        }
    }

    //列表滑动时收起已滑出的条目
    public void listvewScrol(boolean scroll){
        // Stored so rows bound during the scroll start closed; passing false lets newly bound rows
        // keep their state.
        isScroll = scroll;
        if (mTagIItemFrameLayout != null){
            mTagIItemFrameLayout.dismiss();
        }
    }

    /**
     * Replaces the list and the mode, then reports the new list through onChangeCountClick(). The
     * listener must be set before this is called.
     */
    public void update(List<WardRoundInfo> list, String flag) {
        mList = list;
        notifyDataSetChanged();
        deleteFlag = flag;
        mOnItemClickListener.onChangeCountClick(mList);
    }

    public void setMyOnItemClickListener(MyOnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    //接口回调方法集合
    public interface MyOnItemClickListener{
        //删除单个按钮的回调
        void onDeleteClick(View view,int position);


        //删除全部按钮的回调
        void onDeleteAllClick(View view,int position);

        //点击选中按钮进行批量删除的回调
        void onChangeCountClick(List<WardRoundInfo> wardRoundInfoList);

        //item点击的回调
        void myItemClick(View view,int position);
    }
}
