/*
 * Binds a list of DepartmentInfo items to RecyclerView rows, each showing a department name and an
 * icon loaded from the server, with a letter header on the first row of each first-letter group.
 * onBindViewHolder asks getSectionForPosition for the row's upper-cased first-letter code, then
 * asks getPositionForSection for the first index with that code, and shows the header only when
 * the two match. Row clicks go to the listener passed to the constructor, and update swaps in a
 * new list and redraws the rows.
 */
package com.iflytek.medicalassistant.ui.setting.department.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.ui.setting.department.bean.DepartmentInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DepartmentSelectAdapter extends RecyclerView.Adapter<DepartmentSelectAdapter.MyViewHold>{
    private Context context;
    private List<DepartmentInfo> departmentInfoList;
    private DisplayImageOptions displayImageOptions;
    private OnListItemClickMessageListener mOnItemClickListener;

    /**
     * The list is held by reference, not copied, so the caller's later edits to it show up on the
     * next bind.
     */
    public DepartmentSelectAdapter(Context context, List<DepartmentInfo> departmentInfoList, OnListItemClickMessageListener listener) {
        this.context = context;
        this.departmentInfoList = departmentInfoList;
        this.mOnItemClickListener = listener;
        initImageLoaderOption();
    }

    @Override
    public MyViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_department_select_list, parent, false);
        MyViewHold holder = new MyViewHold(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHold holder, final int position) {
        int section = getSectionForPosition(position);
        // The header appears only on the first row whose letter matches; e.g. first letters A, B,
        // B give sections 65, 66, 66, and getPositionForSection(66) returns 1, so row 1 shows the
        // B header and row 2 hides it. Rows that share a letter but are not next to each other get
        // no second header.
        if (position == getPositionForSection(section)) {
            holder.ll_department_list_letter.setVisibility(View.VISIBLE);
            holder.tv_department_list_shoupin.setText(departmentInfoList.get(position).getShouPin());
        } else {
            holder.ll_department_list_letter.setVisibility(View.GONE);
        }
        holder.tv_department.setText(departmentInfoList.get(position).getDeptName());
        // The icon URL is the server IP string followed by the item's icon URI; the default icon
        // shows while loading, on failure and for an empty URI.
        ImageLoader.getInstance().displayImage(IPConfigManager.getInstance().getServerIP() + departmentInfoList.get(position).getIconUri(), holder.iv_department, displayImageOptions);
        // A new listener is set on each bind and reports the position the row had when it was
        // bound.
        holder.ll_department_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return departmentInfoList.size();
    }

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

    /**
     * 数据更新
     * @param departmentInfoList
     */
    public void update(List<DepartmentInfo> departmentInfoList) {
        // Replaces the held list rather than editing it and redraws every row; the old list is no
        // longer read.
        this.departmentInfoList = departmentInfoList ;
        notifyDataSetChanged();
    }

    /**
     * 图片加载参数
     */
    private void initImageLoaderOption() {
        // Resets the image view before each load so a recycled row does not keep the previous
        // row's icon; icons are cached in memory only and decoded as RGB_565, two bytes per pixel.
        displayImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.department_icon_default)
                .showImageOnFail(R.mipmap.department_icon_default)
                .showImageOnLoading(R.mipmap.department_icon_default)
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565).build();
    }


    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // A blank ShouPin is overwritten with "#" in the item itself, so the header text and later
        // scans see "#" for that item.
        if (StringUtils.isBlank(departmentInfoList.get(position).getShouPin())){
            departmentInfoList.get(position).setShouPin("#");
        }
        // Returns the character code of the upper-cased first letter, not the letter itself;
        // "N..." or "n..." gives 78 and "#" gives 35.
        return departmentInfoList.get(position).getShouPin().toUpperCase().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan from the start of the list, returning -1 when no item's first letter matches
        // the code.
        for (int i = 0; i < departmentInfoList.size(); i++) {
            String sortStr = departmentInfoList.get(i).getShouPin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * item的点击listener
     */
    public interface OnListItemClickMessageListener {
        void onItemClicked(int position);
    }
}
