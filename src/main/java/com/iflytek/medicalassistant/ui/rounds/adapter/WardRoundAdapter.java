/*
 * Shows ward-round records in a RecyclerView in one of two modes chosen by deleteFlag. In the
 * normal mode each row is an IItemFrameLayout that, on long press, reveals batch-delete and delete
 * buttons whose clicks go to MyOnItemClickListener. In the delete mode a check box appears, and
 * tapping a row or its box toggles the record's check flag, reports the whole list through
 * onChangeCountClick and fires WARD_ROUND_IF_ALL_SELECT; rounds whose status is "1" cannot be
 * checked and show a toast instead. The adapter keeps every bound row layout and the last
 * long-pressed one, so that only one row has its buttons revealed and scrolling can hide them. The
 * listener must be set before update is called or a delete-mode row is tapped, since those paths
 * call it directly.
 */
package com.iflytek.medicalassistant.ui.rounds.adapter;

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
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.rounds.activity.VoiceWardRoundListActivity;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundInfo;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class WardRoundAdapter extends RecyclerView.Adapter<WardRoundAdapter.MyWardRoundViewHolder> {

    private Context mContext;
    private List<WardRoundInfo> mList;
    private MyOnItemClickListener mOnItemClickListener;
    /**
     * Scratch holder for the creation time of the row being bound; it is overwritten on every
     * bind.
     */
    private String mCreatTime;
    /**
     * Either VoiceWardRoundListActivity.NORMAL_FLAG or DELETE_FLAG; any other value leaves check
     * box visibility and long-click state as the recycled view had them.
     */
    private String deleteFlag;

    /**
     * Every row layout this adapter has bound, each added once; a long press walks it to dismiss
     * all but the pressed row.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<IItemFrameLayout>();
    /**
     * Set through listvewScrol; while true, each bind dismisses the row's revealed buttons.
     */
    private boolean isScroll = false;

    private TranslateAnimation mTranslateAnimation1;
    private TranslateAnimation mTranslateAnimation2;

    /**
     * Last row that was long-pressed, dismissed directly when listvewScrol is called.
     */
    private IItemFrameLayout mTagIItemFrameLayout;

    public WardRoundAdapter(List<WardRoundInfo> list, Context mcontext, String deleteFlag) {
        this.mContext = mcontext;
        this.mList = list;
        this.deleteFlag = deleteFlag;
        initAnimation();
    }

    /**
     * Builds two 400 ms horizontal slides: the first moves from one own width to the left into
     * place, the second moves from place to one width to the left.
     */
    private void initAnimation() {
        mTranslateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        mTranslateAnimation1.setDuration(400);

        mTranslateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        mTranslateAnimation2.setDuration(400);
    }

    @Override
    public WardRoundAdapter.MyWardRoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_wardround_list, parent, false);
        MyWardRoundViewHolder vh = new MyWardRoundViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final WardRoundAdapter.MyWardRoundViewHolder holder, final int position) {
        // In the normal mode, long click is configured with whether the round's status is "1"; in
        // the delete mode it is given true for every row and the box mirrors the record's check
        // flag.
        if (StringUtils.isEquals(deleteFlag, VoiceWardRoundListActivity.NORMAL_FLAG)) {
            holder.mCheck.setVisibility(View.GONE);
            holder.pressLayout.setUnLongClick(StringUtils.isEquals(mList.get(position).getRoomStatus(), "1"));
        } else if (StringUtils.isEquals(deleteFlag, VoiceWardRoundListActivity.DELETE_FLAG)) {
            holder.mCheck.setVisibility(View.VISIBLE);
            holder.mCheck.setChecked(mList.get(position).isCheck());
            holder.pressLayout.setUnLongClick(true);
        }


        holder.pressLayout.setText1("批量\n删除");
        holder.pressLayout.setText2("删除");


        // Holders are reused, so the contains check keeps each layout in the list only once.
        if (!IItemFrameLayouts.contains(holder.pressLayout)) IItemFrameLayouts.add(holder.pressLayout);
        // 添加点击事件
        holder.pressLayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {

            @Override
            public void onButton1Click(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDeleteAllClick(view, position);
                }
            }

            @Override
            public void onButton2Click(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDeleteClick(view, position);
                }
            }

            @Override
            public void onButton3Click(View view) {

            }
        });

        holder.pressLayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {


            @Override
            public void onMyLongClick(IItemFrameLayout view) {
                // Remembering the pressed layout lets listvewScrol hide it later; null entries in
                // the list are skipped.
                mTagIItemFrameLayout = view;
                for (IItemFrameLayout Item : IItemFrameLayouts) {
                    if (Item != null) {
                        if (!Item.equals(view)) {
                            // 把不是点下的隐藏
                            Item.dismiss();
                        }
                    }
                }

            }
        });
        // listview滚动隐藏滑出的控件
        if (isScroll) {
            holder.pressLayout.dismiss();
        }

        // Expects a time string laid out like yyyy-MM-dd HH:mm:ss: characters 0 to 9 give the date
        // and 11 to 15 the hour and minute, joined by spaces. An empty or null value leaves the
        // text blank, and a value shorter than 16 characters throws.
        mCreatTime = mList.get(position).getCreatTime();
        StringBuffer stringBuffer = new StringBuffer();
        if (!StringUtils.isEmpty(mCreatTime)) {
            stringBuffer.append(mCreatTime.substring(0, 10));
            stringBuffer.append("       ");
            stringBuffer.append(mCreatTime.substring(11, 16));
        }
        holder.mTime.setText(stringBuffer.toString());
        holder.mTitle.setText(mList.get(position).getRoomName());
        holder.mCode.setText("邀请码：" + mList.get(position).getChatCode());
        holder.mComment.setText(mList.get(position).getComment());

        // Status "1" rows get the unclickable delete icon, the started badge and a visible invite
        // code; every other status gets the selectable icon, the ended badge and a hidden code
        // that still keeps its space.
        if (StringUtils.isEquals(String.valueOf(mList.get(position).getRoomStatus()), "1")) {
            holder.mCheck.setButtonDrawable(mContext.getResources().getDrawable(R.mipmap.icon_ward_round_delete_unclick));
            holder.mStateImg.setBackground(mContext.getResources().getDrawable(R.mipmap.item_wardround_started));
            holder.mCode.setVisibility(View.VISIBLE);
        } else {
            holder.mCheck.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.ward_round_delete_seleter));
            holder.mStateImg.setBackground(mContext.getResources().getDrawable(R.mipmap.item_wardround_ended));
            holder.mCode.setVisibility(View.INVISIBLE);
        }

        holder.pressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // myItemClick is reported in both modes; the toggling below only runs in the
                // delete mode.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.myItemClick(v, position);
                }
                if (StringUtils.isEquals(deleteFlag, VoiceWardRoundListActivity.DELETE_FLAG)) {
                    // Status "1" rows are never toggled; any other status flips the check flag and
                    // the box is set from it, since a row tap does not touch the box.
                    if (!StringUtils.isEquals(mList.get(position).getRoomStatus(), "1")) {
                        boolean isCheck = mList.get(position).isCheck();
                        mList.get(position).setCheck(!isCheck);
                        holder.mCheck.setChecked(mList.get(position).isCheck());
                        mOnItemClickListener.onChangeCountClick(mList);
                        // All-selected means every round with status "0" is checked, and other
                        // statuses are ignored. With statuses 0, 0, 1 and both 0 rows checked, the
                        // loop finds no unchecked row and true is fired; the first unchecked 0 row
                        // fires false and ends the handler.
                        for (WardRoundInfo bean : mList) {
                            if (StringUtils.isEquals(bean.getRoomStatus(), "0")) {
                                if (!bean.isCheck()) {
                                    EventBus.getInstance().fireEvent("WARD_ROUND_IF_ALL_SELECT", false);
                                    return;
                                }
                            }
                        }
                        EventBus.getInstance().fireEvent("WARD_ROUND_IF_ALL_SELECT", true);
                    } else {
                        BaseToast.showToastNotRepeat(mContext, "查房未结束,无法删除", 2000);
                    }
                }
            }
        });


        holder.mCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEquals(deleteFlag, VoiceWardRoundListActivity.DELETE_FLAG)) {
                    // The box toggles itself on click, so a status "1" round is set back to its
                    // model value in the else branch, while other rounds just follow the toggle in
                    // the model.
                    if (!StringUtils.isEquals(mList.get(position).getRoomStatus(), "1")) {
                        boolean isCheck = mList.get(position).isCheck();
                        mList.get(position).setCheck(!isCheck);
                        mOnItemClickListener.onChangeCountClick(mList);
                        for (WardRoundInfo bean : mList) {
                            if (StringUtils.isEquals(bean.getRoomStatus(), "0")) {
                                if (!bean.isCheck()) {
                                    EventBus.getInstance().fireEvent("WARD_ROUND_IF_ALL_SELECT", false);
                                    return;
                                }
                            }
                        }
                        EventBus.getInstance().fireEvent("WARD_ROUND_IF_ALL_SELECT", true);
                    } else {
                        holder.mCheck.setChecked(mList.get(position).isCheck());
                        BaseToast.showToastNotRepeat(mContext, "查房未结束,无法删除", 2000);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class MyWardRoundViewHolder extends RecyclerView.ViewHolder {
        private IItemFrameLayout pressLayout;
        private CheckBox mCheck;
        private TextView mTime;
        private TextView mTitle;
        private TextView mCode;
        private TextView mComment;
        private ImageView mStateImg;

        public MyWardRoundViewHolder(View itemView) {
            super(itemView);
            mCheck = (CheckBox) itemView.findViewById(R.id.ck_item_ward_round);
            mTime = (TextView) itemView.findViewById(R.id.tv_wardround_time);
            mTitle = (TextView) itemView.findViewById(R.id.tv_wardround_title);
            mCode = (TextView) itemView.findViewById(R.id.tv_wardround_code_item);
            mComment = (TextView) itemView.findViewById(R.id.tv_wardround_comment);
            mStateImg = (ImageView) itemView.findViewById(R.id.iv_wardround_state);
            pressLayout = (IItemFrameLayout) itemView.findViewById(R.id.wardround_list_press_framelayout);
        }
    }

    // 对外提供让滑出的控件隐藏的方法
    public void listvewScrol(boolean isScrol) {
        // The flag affects later binds, while the last long-pressed row is dismissed at once.
        isScroll = isScrol;
        if (mTagIItemFrameLayout != null) {
            mTagIItemFrameLayout.dismiss();
        }
    }

    /**
     * The new deleteFlag is stored right after notifyDataSetChanged, but the rebinding that call
     * requests runs on a later layout pass and so sees the new mode. The listener then gets the
     * new list to refresh its count.
     */
    public void update(List<WardRoundInfo> list, String deleteFlag) {
        this.mList = list;
        notifyDataSetChanged();
        this.deleteFlag = deleteFlag;
        mOnItemClickListener.onChangeCountClick(mList);
    }

    public void SetMyOnItemClickListener(MyOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Callbacks for row taps, for the two revealed buttons (batch delete and delete, with the row
     * position), and for the whole list after any check change.
     */
    public interface MyOnItemClickListener {
        void myItemClick(View view, int position);

        void onDeleteAllClick(View view, int position);

        void onDeleteClick(View view, int position);

        void onChangeCountClick(List<WardRoundInfo> list);
    }
}
