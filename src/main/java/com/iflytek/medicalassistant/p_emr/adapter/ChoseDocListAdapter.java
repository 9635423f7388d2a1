/*
 * Lists doctors in a RecyclerView, showing a letter header above the first row of each initial and
 * a title line only when the doctor has one. A header appears only at the first position whose
 * uppercased initial matches, so groups look right only when the list is sorted by getShouPin.
 * Taps on a row's name area go to an optional listener along with the doctor's real name and
 * username.
 */
package com.iflytek.medicalassistant.p_emr.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.domain.CaseDoctorDic;
import com.iflytek.medicalassistant.util.StringUtils;

import java.util.List;

public class ChoseDocListAdapter extends RecyclerView.Adapter<ChoseDocListAdapter.ListViewHolder> {

    private List<CaseDoctorDic> list;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Null until setOnItemClickListener is called, and clicks are ignored while it stays null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public ChoseDocListAdapter(List<CaseDoctorDic> list, Context context) {
        this.list = list;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_quote_mould, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        // The section is the character code of the uppercased initial; e.g. items "li", "Liu",
        // "wang" give sections 76, 76 and 87, so only positions 0 and 2 show a header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {// 加载section
            holder.shouPinLayout.setVisibility(View.VISIBLE);
            holder.shouPin.setText(list.get(position).getShouPin());
        } else {
            holder.shouPinLayout.setVisibility(View.GONE);
        }
        holder.name.setText(list.get(position).getRealName());
        holder.doctorType.setText(list.get(position).getUserTitile());
        // Hidden when the title is blank and set back to visible otherwise, because views are
        // recycled.
        if (StringUtils.isBlank(list.get(position).getUserTitile())){
            holder.doctorType.setVisibility(View.GONE);
        }else {
            holder.doctorType.setVisibility(View.VISIBLE);
        }

        // 设置回调
        holder.nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The item is looked up by the captured position when clicked, not when bound.
                    mOnItemClickListener.onItemClick(v,list.get(position).getRealName(),list.get(position).getUsername());

                }
            }
        });

    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 更新数据源和视图
     *
     * @param list
     */
    public void update(List<CaseDoctorDic> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Uppercased, as getPositionForSection compares uppercased initials.
        return list.get(position).getShouPin().toUpperCase().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans linearly from the start, so each bind costs time in proportion to the list length;
        // returns -1 when no item matches, and an empty getShouPin string throws
        // StringIndexOutOfBoundsException at charAt(0).
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = list.get(i).getShouPin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {

        TextView shouPin;
        TextView name;
        LinearLayout shouPinLayout;
        LinearLayout nameLayout;
        TextView doctorType;

        public ListViewHolder(View itemView) {
            super(itemView);
            shouPin = (TextView) itemView.findViewById(R.id.tv_quote_shoupin);
            name = (TextView) itemView.findViewById(R.id.tv_mould_type);
            shouPinLayout = (LinearLayout) itemView.findViewById(R.id.ll_quote_letter);
            nameLayout = (LinearLayout) itemView.findViewById(R.id.ll_date_type);
            doctorType = (TextView) itemView.findViewById(R.id.tv_doctor_type);
        }
    }

    // 列表项的点击回调
    public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the clicked view plus the doctor's real name and username.
         */
        void onItemClick(View view,String realName, String userName);
    }
}
