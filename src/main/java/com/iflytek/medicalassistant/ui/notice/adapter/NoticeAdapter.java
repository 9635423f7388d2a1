/*
 * Binds a list of NoticeInfo records to RecyclerView rows, showing the date, message, an unread
 * dot and a coloured type tag. For patient-related types it also shows bed number and patient
 * name, parsed from each item's JSON content. Row clicks and delete-button presses go to listeners
 * the caller registers, along with the position the row had when bound. Long-pressing a row
 * dismisses every other tracked row frame. listvewScrol sets a scroll flag and dismisses the last
 * long-pressed row, and while that flag is true each newly bound row is dismissed as well.
 */
package com.iflytek.medicalassistant.ui.notice.adapter;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.NoticeInfo;
import com.iflytek.medicalassistant.ui.notice.util.DataTools;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：通知消息recyclerView Adapter
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.MyViewHolder> {
    /**
     * Optional and may stay null; the row click handler checks it before calling.
     */
    private MyOnItemClickListener mOnItemClickListener;

    private Context mContext;
    /**
     * Held by reference, not copied: updateData swaps it, and updateItemReadState changes an
     * element inside it.
     */
    private List<NoticeInfo> list;

    /**
     * Overwritten on every bind with the bound item's parsed content, so it only ever describes
     * the row bound most recently.
     */
    private NoticeContentInfo contentInfo;
    /**
     * Each row frame is added once, the first time it is bound. The long-click handler walks this
     * list to dismiss every row except the one pressed.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    /**
     * The frame of the row most recently long-pressed; listvewScrol dismisses it.
     */
    private IItemFrameLayout mTagIItemFrameLayout;
    /**
     * While true, onBindViewHolder dismisses every frame it binds, so rows scrolled into view
     * start dismissed.
     */
    private boolean isScroll = false;

    public NoticeAdapter(Context context, List<NoticeInfo> newsList) {
        this.mContext = context;
        this.list = newsList;
        contentInfo = new NoticeContentInfo();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_notice,
                parent, false);
        MyViewHolder vh = new MyViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The handler captures the position at bind time and passes that value to myItemClick.
        holder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.myItemClick(v, position);
                }

            }
        });
        // Fills contentInfo from this item's JSON text; only its bed number and patient name are
        // read below.
        contentInfo = new Gson().fromJson(list.get(position).getAnContent(), NoticeContentInfo.class);
        //更新红点，"0" 表示未读
        holder.ivRedDot.setVisibility(
                "0".equals(list.get(position).getReadState()) ?
                        View.VISIBLE : View.GONE);
        // Formats the operation time as month-day hour:minute, with no year.
        String date = DateUtils.getFormatDateString(
                "MM-dd HH:mm", list.get(position).getOpTime());
        holder.tvDate.setText(date);
        holder.tvMessage.setText(list.get(position).getMessage());

        // Reads the type through the holder's adapter position, while the other fields above use
        // the bind-time position argument.
        String type = list.get(holder.getAdapterPosition()).getType();
        //此用户消息最下面两textview显示与否
        boolean isVisible = false;

        // Only these four types show bed and patient name. For example, "notice_info" leaves both
        // hidden and the message black.
        if (StringUtils.isEquals(type, "check_info") || StringUtils.isEquals(type, "test_info")
                || StringUtils.isEquals(type, "danger_info") || StringUtils.isEquals(type, "consultation_info")) {
            isVisible = true;
        }

        holder.tvBedNum.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        holder.tvPatName.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        // Patient-related messages are drawn in gray, and all others in black.
        holder.tvMessage.setTextColor(mContext.getResources().getColor(isVisible ? R.color.comm_gray : R.color.comm_black));
        if (isVisible) {
            // The bed number gets the suffix 床, so a bed number of 12 reads "12床".
            holder.tvBedNum.setText(contentInfo.getBedNum() + "床");
            holder.tvPatName.setText(contentInfo.getPatName());
        }
        // 如果是检查、实验室检验类消息，显示下面结果状态
        if (StringUtils.isEquals(type, "check_info") || StringUtils.isEquals(type, "test_info")) {
            // Only check and test results show the result line; its text and colour are set in the
            // switch below.
            holder.tvCheckResult.setVisibility(View.VISIBLE);
        } else {
            holder.tvCheckResult.setVisibility(View.GONE);
        }


        // Each known type sets its own label and tag colour. Unknown types fall to the default,
        // whose tag has a 2dp corner radius instead of 3dp.
        switch (type) {
            case "check_info":
                holder.tvType.setText("检查");
                // Tag with a 3dp corner radius and a 1dp border, in the check colour.
                setColorStyle(holder.tvType, DataTools.dip2px(mContext, 3), DataTools.dip2px(mContext, 1), R.color.notice_check_flag_bg);
                holder.tvCheckResult.setText("检查结果已出");
                holder.tvCheckResult.setTextColor(mContext.getResources().getColor(R.color.notice_check_flag_bg));
                break;

            case "danger_info":
                holder.tvType.setText("危急");
                setColorStyle(holder.tvType, DataTools.dip2px(mContext, 3), DataTools.dip2px(mContext, 1), R.color.notice_serious_flag_bg);
                break;

            case "test_info":
                holder.tvType.setText("检验");
                setColorStyle(holder.tvType, DataTools.dip2px(mContext, 3), DataTools.dip2px(mContext, 1), R.color.notice_test_flag_bg);
                holder.tvCheckResult.setText("检验结果已出");
                holder.tvCheckResult.setTextColor(mContext.getResources().getColor(R.color.notice_test_flag_bg));
                break;

            case "consultation_info":
                holder.tvType.setText("会诊");
                setColorStyle(holder.tvType, DataTools.dip2px(mContext, 3), DataTools.dip2px(mContext, 1), R.color.notice_consul_flag_bg);
                break;

            case "notice_info":
                holder.tvType.setText("院内通知");
                setColorStyle(holder.tvType, DataTools.dip2px(mContext, 3), DataTools.dip2px(mContext, 1), R.color.notice_notice_flag_bg);
                break;

            default:
                holder.tvType.setText("消息");
                // The default reuses the test colour.
                setColorStyle(holder.tvType, DataTools.dip2px(mContext, 2), DataTools.dip2px(mContext, 1), R.color.notice_test_flag_bg);
                break;
        }

        // Final so the anonymous listeners below can capture it.
        final IItemFrameLayout framelayout = holder.frameLayout;
        framelayout.setText1("删除");
        // Holders are reused across binds, so the contains check stops the same frame from being
        // added twice.
        if (!IItemFrameLayouts.contains(framelayout)) {
            IItemFrameLayouts.add(framelayout);
        }
        // The listener is replaced on each bind. Button 1 asks deleteItemListener to delete the
        // bound position, and buttons 2 and 3 do nothing.
        framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View v) {
                if (deleteItemListener != null) {
                    deleteItemListener.deleteItem(position);
                }
            }

            @Override
            public void onButton2Click(View v) {
            }

            @Override
            public void onButton3Click(View v) {
            }
        });

        // Records the pressed frame, then dismisses every other tracked frame, so at most that one
        // stays open; null entries are skipped.
        framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout IItemFrameLayout) {
                mTagIItemFrameLayout = IItemFrameLayout;
                for (IItemFrameLayout Item : IItemFrameLayouts) {
                    if (null != Item && !Item.equals(IItemFrameLayout)) {
                        Item.dismiss();
                    }
                }
            }
        });
        if (isScroll) {
            framelayout.dismiss();
        }
    }

    /**
     * 处理listview 滚动后item的事件收回
     */
    public void listvewScrol(boolean isScroll) {
        // Stores the flag for later binds and closes the long-pressed row right away.
        this.isScroll = isScroll;
        if (mTagIItemFrameLayout != null) {
            mTagIItemFrameLayout.dismiss();
        }
    }

    /**
     * @param width 边框宽度
     * @param color 颜色
     */
    public void setColorStyle(TextView textView, float radius, float width, int color) {
        // 创造圆角矩形
        textView.setTextColor(mContext.getResources().getColor(color));
        // The text and the border drawable share one colour, which gives an outlined tag.
        textView.setBackground(createRoundCornerShapeDrawable(radius, width, color));

    }

    /**
     * 创造圆角矩形
     *
     * @param radius 弧度
     * @param width  边框宽度
     * @param color  边框颜色
     */
    public ShapeDrawable createRoundCornerShapeDrawable(float radius, float width, int color) {
        // RoundRectShape takes eight radii, an x and y pair for each corner. The outer radius is
        // radius plus width so the inner edge keeps the given radius; with radius 3 and width 1,
        // the outer radius is 4 and the inner radius is 3.
        float[] r = new float[8];
        float[] r2 = new float[8];
        for (int i = 0; i < 8; i++) {
            r[i] = radius + width;
            r2[i] = radius;
        }
        // The inset of width on all four sides makes the shape a hollow ring of that thickness,
        // and only the ring is painted.
        ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(r, new RectF(width, width, width, width), r2));
        sd.getPaint().setColor(mContext.getResources().getColor(color));

        return sd;
    }

    @Override
    public int getItemCount() {
        // The row count follows whatever list is currently held.
        return list.size();
    }

    /**
     * Looks up each row's views once, when the holder is created, so binds can reuse them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvType;
        TextView tvBedNum;
        TextView tvPatName;
        TextView tvCheckResult;
        TextView tvMessage;
        ImageView ivRedDot;
        FrameLayout rootView;
        IItemFrameLayout frameLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_notice_date);
            tvType = (TextView) itemView.findViewById(R.id.tv_notice_type);
            tvBedNum = (TextView) itemView.findViewById(R.id.tv_notice_bed_num);
            tvPatName = (TextView) itemView.findViewById(R.id.tv_notice_pat_name);
            tvCheckResult = (TextView) itemView.findViewById(R.id.tv_notice_check_result);
            tvMessage = (TextView) itemView.findViewById(R.id.tv_notice_message);
            ivRedDot = (ImageView) itemView.findViewById(R.id.iv_notice_unread);
            rootView = (FrameLayout) itemView.findViewById(R.id.frame_root_view);
            frameLayout = (IItemFrameLayout) itemView.findViewById(R.id.device_press_framelayout);
        }
    }

    //替换数据并刷新
    public void updateData(List<NoticeInfo> list) {
        // Keeps the new list itself and redraws every row.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 更新item阅读状态为已读
     */
    public void updateItemReadState(int position) {
        // Only null and empty lists are guarded, so position must be within range. Setting "1"
        // hides the red dot on the next bind, because only "0" shows it.
        if (list != null && !list.isEmpty()) {
            list.get(position).setReadState("1");
            notifyDataSetChanged();
        }
    }


    /**
     * Optional; the delete button handler checks it for null before calling.
     */
    private DeleteItemListener deleteItemListener;


    public void setDeleteItemListener(
            DeleteItemListener deleteItemListener) {
        this.deleteItemListener = deleteItemListener;
    }

    /**
     * Replaces any earlier listener; passing null turns off row click callbacks.
     */
    public void SetMyOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Called with the clicked view and the row's bind-time position.
     */
    public interface MyOnItemClickListener {
        void myItemClick(View v, int position);
    }

    /**
     * Called with the bind-time position when button 1 of a row is pressed.
     */
    public interface DeleteItemListener {

        /**
         * 点击删除后的操作
         */
        void deleteItem(int position);
    }

}
