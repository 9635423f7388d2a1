/*
 * Shows a list of DepartmentInfo rows in a RecyclerView with each department's name, and reports a
 * tap on a row through OnListItemClickMessageListener with that row's position. Rows are grouped
 * by the upper-cased first character of shouPin. getSectionForPosition gives a row's section code,
 * and getPositionForSection finds the first row with that code, so onBindViewHolder can tell
 * whether a row starts a section. The list reference is shared with the caller until update swaps
 * it and redraws every row.
 */
package com.iflytek.medicalassistant.department.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.department.bean.DepartmentInfo;
import com.iflytek.medicalassistant.settingsmodules.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class DepartmentSelectAdapter extends RecyclerView.Adapter<DepartmentSelectAdapter.MyViewHold> {

    private Context context;
    /**
     * Stored by reference, so getItemCount and every lookup read the caller's list directly.
     */
    private List<DepartmentInfo> departmentInfoList;
    /**
     * Must be non-null, because the row click handler calls it without a check.
     */
    private OnListItemClickMessageListener mOnItemClickListener;
    private DisplayImageOptions displayImageOptions;

    public DepartmentSelectAdapter(Context context, List<DepartmentInfo> departmentInfoList, OnListItemClickMessageListener mOnItemClickListener) {
        this.context = context;
        this.departmentInfoList = departmentInfoList;
        this.mOnItemClickListener = mOnItemClickListener;

    }

    @Override
    public MyViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_department_select_list, parent, false);
        return new MyViewHold(view);
    }

    @Override
    public void onBindViewHolder(MyViewHold holder, final int position) {

        // Example with shouPin values "a…", "b…", "b…": for position 2 the section is 'B' (66),
        // getPositionForSection(66) returns 1, and since 1 is not 2 the else branch runs.
        int section = getSectionForPosition(position);
        // Matches only when this row is the first one whose upper-cased first character equals the
        // section code.
        // The row's own header stays hidden: the select screen's FloatingItemDecoration draws the letters.
        if (position == getPositionForSection(section)) {
            holder.ll_department_list_letter.setVisibility(View.GONE);
            // The shouPin text is set only on a section's first row, while the letter container is
            // hidden in both branches.
            holder.tv_department_list_shoupin.setText(departmentInfoList.get(position).getShouPin());
        } else {
            holder.ll_department_list_letter.setVisibility(View.GONE);
        }

        holder.tv_department.setText(departmentInfoList.get(position).getDeptName());

        //监听条目
        holder.ll_department_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, not the holder's current position,
                // so it refers to the list as it was when this row was last bound.
                mOnItemClickListener.onItemClicked(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and a null list makes this throw.
        return departmentInfoList.size();
    }

    public void update(List<DepartmentInfo> departmentInfoList1) {
        departmentInfoList = departmentInfoList1;
        // notifyDataSetChanged rebinds every row, so each click listener is rebuilt with positions
        // from the new list.
        notifyDataSetChanged();
    }



    /**
     * Looks up the five child views once for each inflated row, so binding only sets values.
     */
    class MyViewHold extends RecyclerView.ViewHolder {

        LinearLayout ll_department_list_letter;
        TextView tv_department_list_shoupin;
        ImageView iv_department;
        TextView tv_department;
        LinearLayout ll_department_info;

        public MyViewHold(View itemView) {
            super(itemView);

            ll_department_list_letter = (LinearLayout) itemView.findViewById(R.id.ll_department_list_letter);
            tv_department_list_shoupin = (TextView) itemView.findViewById(R.id.tv_department_list_shoupin);
            iv_department = (ImageView) itemView.findViewById(R.id.iv_department);
            tv_department = (TextView) itemView.findViewById(R.id.tv_department);
            ll_department_info = (LinearLayout) itemView.findViewById(R.id.ll_department_info);

        }
    }

    public interface OnListItemClickMessageListener {
        void onItemClicked(int position);
    }




    /**
     * Returns the char code of the upper-cased first shouPin character, e.g. 'a' or 'A' gives 65.
     * Needs a non-empty shouPin.
     */
    public int getSectionForPosition(int position) {
        return departmentInfoList.get(position).getShouPin().toUpperCase().charAt(0);
    }

    /**
     * Scans from the top and returns the lowest index whose upper-cased first shouPin character
     * equals section, or -1 if none matches. The char is compared to the int by its code. Each
     * shouPin it reaches must be non-empty or charAt(0) throws, and the scan repeats for every
     * bound row.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < departmentInfoList.size(); i++) {
            String shouPin = departmentInfoList.get(i).getShouPin().toUpperCase();
            char firstChar = shouPin.charAt(0);

            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }
}
