/*
 * Feeds a RecyclerView of record templates, one QuoteMouldInfo per row, and shows a letter header
 * only on the first row whose shouPin starts with each letter. A tap on a row does one of two
 * things: in batch mode it toggles the item's checked flag, and otherwise it opens
 * MouldManageActivity for that template. Each row's two action buttons either switch the whole
 * list into batch mode or ask the host to delete that one template. The host gets these events
 * through ButtonListener, which must be set before rows are tapped. The adapter also remembers the
 * last long-pressed row, so that long-pressing another row or scrolling dismisses it.
 */
package com.iflytek.medicalassistant.ui.modules.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.modules.activity.MouldManageActivity;
import com.iflytek.medicalassistant.ui.modules.bean.QuoteMouldInfo;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.List;

/**
 * 病历模板适配器
 */

public class MouldManageListAdapter extends RecyclerView.Adapter<MouldManageListAdapter.MyViewHolder> {

    private Context context;
    /**
     * When true, rows show their checkbox and a tap toggles selection instead of opening the
     * template.
     */
    private boolean isShowCheckBox = false;
    private List<QuoteMouldInfo> quoteMouldInfoList;
    private ButtonListener buttonListener;
    /**
     * Set through listviewScroll; while true, each row bound here has dismiss called on its frame
     * layout.
     */
    private boolean isScroll = false;
    /**
     * The row layout most recently long-pressed, kept so it can be dismissed when another row is
     * long-pressed or the list scrolls; null until the first long press.
     */
    private IItemFrameLayout mTagIItemFrameLayout;

    public MouldManageListAdapter(Context context, List<QuoteMouldInfo> quoteMouldInfoList) {
        this.context = context;
        this.quoteMouldInfoList = quoteMouldInfoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_mould_manage_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_case_type.setText(quoteMouldInfoList.get(position).getCaseName());
        // 得到首字母的ascii值
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // Example: with shouPin values "abc", "Bcd", "bxy" at rows 0 to 2, row 2 gives section
            // 'b' and getPositionForSection finds row 1, so row 2 hides its header while row 1
            // shows "Bcd".
            holder.ll_mould_list_letter.setVisibility(View.VISIBLE);
            holder.tv_mould_list_shoupin.setText(quoteMouldInfoList.get(position).getShouPin());
        } else {
            holder.ll_mould_list_letter.setVisibility(View.GONE);
        }
        // Reset on every bind because views are recycled; the checked state lives in the
        // QuoteMouldInfo, not in the view.
        holder.chk_mould_list.setChecked(quoteMouldInfoList.get(position).isChecked());

        // Listeners are reattached on each bind and capture this bind's position, so they act on
        // the item at that index of the current list.
        holder.mould_manage_list_framelayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(isShowCheckBox) {
                    // Flips the model flag first, copies it onto the checkbox, then reports the
                    // new state so the host can adjust its selected count; buttonListener must be
                    // non-null here.
                    quoteMouldInfoList.get(position).setChecked(!quoteMouldInfoList.get(position).isChecked());
                    holder.chk_mould_list.setChecked(quoteMouldInfoList.get(position).isChecked());
                    buttonListener.updateCount(quoteMouldInfoList.get(position).isChecked());
                } else {
                    QuoteMouldInfo mQuoteMouldInfo = quoteMouldInfoList.get(position);
                    Intent mouldManagerIntent = new Intent(context, MouldManageActivity.class);
                    // MouldManageActivity receives the template id under the "recordId" extra.
                    mouldManagerIntent.putExtra("recordId", mQuoteMouldInfo.getId());
                    context.startActivity(mouldManagerIntent);
                }
            }
        });

        if(isShowCheckBox) {
            holder.mould_manage_list_framelayout.setUnLongClick(true);
            holder.chk_mould_list.setVisibility(View.VISIBLE);
        } else {
            holder.mould_manage_list_framelayout.setUnLongClick(false);
            holder.chk_mould_list.setVisibility(View.GONE);
        }

        // Button 1 reads "batch delete" and button 2 "delete"; their handlers are set just below.
        holder.mould_manage_list_framelayout.setText1("批量\n删除");
        holder.mould_manage_list_framelayout.setText2("删除");

        holder.mould_manage_list_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View view) {
                buttonListener.showEditLayout();
                // setShowCheckBox rebinds every row, so all rows switch to checkbox mode at once.
                setShowCheckBox(true);
            }

            @Override
            public void onButton2Click(View view) {
                buttonListener.deleteMould(quoteMouldInfoList.get(position).getId());
            }

            @Override
            public void onButton3Click(View view) {

            }
        });
        holder.mould_manage_list_framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout mIItemFrameLayout) {
                // Only one row keeps its buttons open: a long press on a different row dismisses
                // the tracked one before the new one is tracked.
                if (mTagIItemFrameLayout != null && !mIItemFrameLayout.equals(mTagIItemFrameLayout)) {
                    mTagIItemFrameLayout.dismiss();
                }
                mTagIItemFrameLayout = mIItemFrameLayout;
            }
        });
        if (isScroll) {
            holder.mould_manage_list_framelayout.dismiss();
        }
    }

    @Override
    public int getItemCount() {
        return quoteMouldInfoList.size();
    }

    /**
     * Stores the flag for later binds and dismisses the tracked row at once.
     */
    public void listviewScroll(boolean isScroll) {
        this.isScroll = isScroll;
        if (mTagIItemFrameLayout != null) {
            mTagIItemFrameLayout.dismiss();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_case_type;
        ImageView iv_expand;
        LinearLayout ll_mould_list_letter;
        TextView tv_mould_list_shoupin;
        IItemFrameLayout mould_manage_list_framelayout;
        CheckBox chk_mould_list;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_case_type = itemView.findViewById(R.id.tv_case_type);
            iv_expand = itemView.findViewById(R.id.iv_expand);
            ll_mould_list_letter = itemView.findViewById(R.id.ll_mould_list_letter);
            tv_mould_list_shoupin = itemView.findViewById(R.id.tv_mould_list_shoupin);
            mould_manage_list_framelayout = itemView.findViewById(R.id.mould_manage_list_framelayout);
            chk_mould_list = itemView.findViewById(R.id.chk_mould_list);
        }
    }

    public interface ButtonListener {
        /**
         * 显示编辑框
         */
        void showEditLayout();

        /**
         * 更新展示数量
         */
        void updateCount(boolean isChecked);

        /**
         * 删除模板
         */
        void deleteMould(String mouldId);
    }

    public void setButtonListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    /**
     * Keeps the caller's list object itself and redraws all rows.
     */
    public void update(List<QuoteMouldInfo> quoteMouldInfoList) {
        this.quoteMouldInfoList = quoteMouldInfoList;
        notifyDataSetChanged();
    }

    public void setShowCheckBox(boolean isShowCheckBox) {
        this.isShowCheckBox = isShowCheckBox;
        notifyDataSetChanged();
    }

    /**
     * Returns the first char of the item's shouPin unchanged, as an int; an empty shouPin makes
     * charAt(0) throw.
     */
    public int getSectionForPosition(int position) {
        return quoteMouldInfoList.get(position).getShouPin().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Compares upper-cased chars so 'b' and 'B' fall in one group; returns -1 when no item
        // starts with that letter, which never equals a real position.
        for (int i = 0; i < quoteMouldInfoList.size(); i++) {
            String sortStr = quoteMouldInfoList.get(i).getShouPin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == Character.toUpperCase(section)) {
                return i;
            }
        }

        return -1;
    }
}
