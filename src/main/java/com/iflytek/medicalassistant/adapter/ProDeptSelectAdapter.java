/*
 * A RecyclerView adapter lists departments under letter headers, with one row per
 * ProDepartmentInfo. When binding a row, it compares the row's shouPin with the previous row's, so
 * a header appears only at the start of each run of equal values. The list therefore has to be
 * sorted by shouPin to get one header per group. getPositionForSection maps an index letter to the
 * first matching row. Taps on a row go to the listener registered through
 * SetMyOnItemClickListener, and update swaps in a new list and redraws everything.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.util.TimeUtils;
import com.iflytek.medicalassistant.bean.ProDepartmentInfo;
import com.iflytek.medicalassistant.provinceconsultation.R;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.LogUtil;

import java.util.List;

public class ProDeptSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list reference, not a copy, so outside changes to it show up after the
     * next rebind.
     */
    private List<ProDepartmentInfo> mList;
    private Context mContext;

    public ProDeptSelectAdapter(Context mContext, List<ProDepartmentInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_dept_pro,
                parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Row 0 always shows its header; later rows hide it when their shouPin equals the previous
        // row's. For example, shouPin values A, A, B show headers at rows 0 and 2 only.
        if (position > 0
                && StringUtils.isEquals(mList.get(position).getShouPin(),
                mList.get(position - 1).getShouPin())) {
            myViewHolder.letterLayout.setVisibility(View.GONE);
        } else {
            myViewHolder.letterLayout.setVisibility(View.VISIBLE);
            myViewHolder.shouPin.setText(mList.get(position).getShouPin());
        }
        // Logs the bound position with the current time on every bind.
        LogUtil.e("setDateAndAdapter" + position, TimeUtils.getCurrentTimeInLong() + "");
        // The department name goes through CommUtil.subStringDpt before it is displayed.
        myViewHolder.deptName.setText(CommUtil.subStringDpt(mList.get(position).getSubDptName()));
        // A new listener is attached on each bind and captures the position from that bind.
        myViewHolder.deptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.myItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the char code of the raw first character of shouPin, so "B…" gives 66. An empty
     * shouPin makes charAt throw.
     */
    public int getSectionForPosition(int position) {
        return mList.get(position).getShouPin().charAt(0);
    }

    /**
     * Scans linearly and returns the first index whose uppercased first shouPin character equals
     * section. It returns -1 when nothing matches or the list is empty. For example, with section
     * 'C' (67) and rows A, C, C, it returns 1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < mList.size(); i++) {
            char firstChar = mList.get(i).getShouPin().toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Replaces the reference and redraws all rows, so headers are recomputed against the new
     * neighbours.
     */
    public void update(List<ProDepartmentInfo> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * The ID is just the position, so a given department's ID changes whenever the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout letterLayout;
        TextView shouPin;
        LinearLayout deptLayout;
        TextView deptName;

        public MyViewHolder(View itemView) {
            super(itemView);
            letterLayout = (LinearLayout) itemView.findViewById(R.id.ll_dept_select_pro_letter);
            shouPin = (TextView) itemView.findViewById(R.id.tv_dept_select_pro_shoupin);
            deptLayout = (LinearLayout) itemView.findViewById(R.id.ll_dept_select_pro_name);
            deptName = (TextView) itemView.findViewById(R.id.tv_dept_select_pro_name);
        }
    }

    private MyOnItemClickListener mOnItemClickListener;

    public interface MyOnItemClickListener {
        public void myItemClick(View view, int position);
    }

    public void SetMyOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
