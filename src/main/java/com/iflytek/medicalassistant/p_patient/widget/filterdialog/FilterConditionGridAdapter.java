/*
 * Drives a grid of check boxes over DicInfo items in which a "全部" entry stands against all the
 * others. Every toggle goes through checkedChangeListener, which rewrites the checked flags in the
 * shared list, sends getSelectedItemList with itemTitle to CacheUtil.itemSelected, and then
 * redraws so each box follows the data. convert puts each box's position in its tag, and the
 * listener reads it back to find the item.
 */
package com.iflytek.medicalassistant.p_patient.widget.filterdialog;

import android.app.Application;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterConditionGridAdapter extends AdapterUtil<DicInfo> {


    private Application application;

    private String itemTitle;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Routing uses the visible text, which convert sets from getDictDesc, while
            // allItemSelect and getSelectedItemList compare getDictName.
            String itemText = buttonView.getText().toString();
            int itemPos = (int) buttonView.getTag();
            if ("全部".equals(itemText)) {
                allItemSelect(isChecked);
                CacheUtil.getInstance().itemSelected(getSelectedItemList(), itemTitle);
            } else {
                itemSelect(itemPos, isChecked);
                CacheUtil.getInstance().itemSelected(getSelectedItemList(), itemTitle);
            }
            notifyDataSetChanged();
        }
    };

    public FilterConditionGridAdapter(Context context, List<DicInfo> list, String itemTitle, int resId) {
        super(context, list, resId);
        application = (Application) context.getApplicationContext();
        // For example, title "Type" with a first item whose parent code is "D1" gives "TypeD1",
        // and a null or empty list keeps the bare title; update does not recompute it.
        this.itemTitle = (list != null && !list.isEmpty()) ? itemTitle + list.get(0).getParentCode() : itemTitle;
    }


    @Override
    public void convert(DicInfo data, ViewHoldUtil holder, int position) {
        CheckBox filterCheckItem = (CheckBox) holder.getView(R.id.filter_typestate_item);
        filterCheckItem.setText(data.getDictDesc());
        filterCheckItem.setTag(position);
        // The listener is detached first so that setChecked during binding does not fire it, which
        // would write to the cache and redraw again.
        filterCheckItem.setOnCheckedChangeListener(null);
        filterCheckItem.setChecked(data.isChecked());
        filterCheckItem.setOnCheckedChangeListener(checkedChangeListener);
        filterCheckItem.setSelected(data.isChecked());
    }

    public void update(List<DicInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Treats index 0 as the "全部" entry. With [全部 on, A off], checking A clears 全部; unchecking A
     * later leaves no item checked, so 全部 is set again.
     */
    private void itemSelect(int seleteIndex, boolean isChecked) {
        if (list.get(0).isChecked() && isChecked) {
            list.get(0).setChecked(false);
        }
        list.get(seleteIndex).setChecked(isChecked);
        int selctedItem = 0;
        for (DicInfo info : list) {
            if (info.isChecked()) selctedItem++;
        }
        if (selctedItem == 0) {
            list.get(0).setChecked(true);
        }
    }

    /**
     * Only a check has an effect: each "全部" item is set and the rest cleared. On an uncheck the
     * data stays as it was, so the redraw shows the box checked again.
     */
    private void allItemSelect(boolean curIsChecked) {
        if (curIsChecked) {
            for (DicInfo item : list) {
                if ("全部".equals(item.getDictName())) {
                    item.setChecked(curIsChecked);
                } else if (curIsChecked) {
                    item.setChecked(!curIsChecked);
                }
            }
        }
    }


    public List<DicInfo> getSelectedItemList() {
        List<DicInfo> dicInfoList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DicInfo item = list.get(i);
            // A checked "全部" empties the result and stops the scan, so an empty list stands for
            // all; otherwise each checked item is kept in list order.
            if (item.isChecked() && "全部".equals(item.getDictName())) {
                dicInfoList.clear();
                break;
            } else if (item.isChecked() && !"全部".equals(item.getDictName())) {
                dicInfoList.add(item);
            }
        }
        return dicInfoList;
    }
}
