/*
 * Shows one filter category's dictionary entries as checkboxes with multi-select, where the first
 * entry is the "全部" (all) item and stands for no specific choice. convert binds each DicInfo's
 * checked flag to a CheckBox and tags the box with its position. A tap runs checkedChangeListener,
 * which updates the flags through allItemSelect or itemSelect, passes getSelectedItemList() and
 * itemTitle to CacheUtil, and then redraws. The selection lives in the DicInfo objects themselves,
 * so the list must be non-empty and must start with the all item.
 */
package com.iflytek.medicalassistant.widget.filterdialog;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选项的通用Adapter
 *
 * @ClassName: FilterConditionGridAdapter
 */

public class FilterConditionGridAdapter extends AdapterUtil<DicInfo> {

    private MedicalApplication application;

    private String itemTitle;//筛选条件类型

    public FilterConditionGridAdapter(Context mContext, List<DicInfo> list, String itemTitle, int resLayoutId) {
        super(mContext, list, resLayoutId);
        application = (MedicalApplication) mContext.getApplicationContext();
        // The title passed to the cache gets the first entry's parent code appended. For example,
        // "Dept" with parentCode "03" becomes "Dept03". A null or empty list keeps the plain
        // title.
        this.itemTitle = list == null || list.isEmpty() ? itemTitle : itemTitle + list.get(0).getParentCode();
    }

    @Override
    public void convert(DicInfo data, ViewHoldUtil viewHold, int position) {
        CheckBox typeStateItem = (CheckBox) viewHold.getView(R.id.filter_typestate_item);
        String dictName = data.getDictDesc();//显示字典描述
        typeStateItem.setText(dictName);
        typeStateItem.setTag(position);
        // The listener is detached before setChecked and reattached after it, so restoring a
        // recycled box's state is not handled as a user tap.
        typeStateItem.setOnCheckedChangeListener(null);
        typeStateItem.setChecked(data.isChecked());
        typeStateItem.setOnCheckedChangeListener(checkedChangeListener);
    }

    public void update(List<DicInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String itemText = buttonView.getText().toString();
            int position = (int) buttonView.getTag();
            String allItem = "全部";
            // The all item is recognized by its shown text, which is the dictDesc set in convert.
            boolean isAllCheck = allItem.equals(itemText);
            if (isAllCheck) {
                allItemSelect(isChecked);
                CacheUtil.getInstance().itemSelected(getSelectedItemList(), itemTitle);
            } else {
                itemSelect(position, isChecked);
                CacheUtil.getInstance().itemSelected(getSelectedItemList(), itemTitle);
            }
            notifyDataSetChanged();
        }
    };

    /**
     * 各筛选项item选中状态的处理
     *
     * @param position
     */
    private void itemSelect(int position, final boolean isSelect) {
        // Example: with [全部✓, A, B], checking A clears 全部 and checks A. Unchecking A again leaves
        // nothing checked, so the count below is 0 and 全部 is checked again.
        if (list.get(0).isChecked() && isSelect) {//首个item为全部，如果选中其它项就取消全部的选中状态
            list.get(0).setChecked(false);
        }
        list.get(position).setChecked(isSelect);
        int itemCount = 0;
        for (DicInfo info : list) {
            if (info.isChecked()) {
                itemCount++;
            }
        }
        if (itemCount == 0) {
            list.get(0).setChecked(true);//如果该筛选条件下其它项都没选中，则将全部选中
        }
    }

    /**
     * 当前筛选项中ALL选项的选中状态处理
     *
     * @param isSelect
     */
    private void allItemSelect(final boolean isSelect) {
        // Only checking the all item changes data: entries named 全部 are checked and every other
        // entry is cleared. Unchecking it leaves the flags untouched, so the next redraw shows it
        // checked again.
        if (isSelect) {
            for (DicInfo dic : list) {
                if ("全部".equals(dic.getDictName())) {
                    dic.setChecked(isSelect);
                } else if (isSelect) {
                    dic.setChecked(isSelect ? false : true);
                }
            }
        }
    }

    /**
     * Walks the list in order. Once a checked 全部 entry is met, the result is emptied and returned,
     * so "all" is reported as an empty selection: [全部✓, A✓] yields [].
     */
    public List<DicInfo> getSelectedItemList() {
        List<DicInfo> selectedItemList = new ArrayList<>();
        String allItem = "全部";
        for (int i = 0; i < list.size(); i++) {
            DicInfo item = list.get(i);
            if (item.isChecked() && allItem.equals(item.getDictName())) {
                selectedItemList.clear();
                break;//有全部的话，清空已选项
            } else if (item.isChecked() && !allItem.equals(item.getDictName())) {
                selectedItemList.add(item);
            }
        }
        return selectedItemList;
    }
}
