/*
 * Drives a single-choice grid of check boxes over DicInfo items, each labelled by its dictName. A
 * toggle goes through checkedChangeListener, which updates the checked flags in the shared list,
 * passes every checked item with itemTitle to CacheUtil.itemSelected, and redraws the grid from
 * the data. convert stores each box's position in its tag for the listener to read back.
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

public class FilterPatientGridAdapter extends AdapterUtil<DicInfo> {


    private Application application;

    private String itemTitle;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int itemPos = (int) buttonView.getTag();

            updateItemSelectState(itemPos, isChecked);

            CacheUtil.getInstance().itemSelected(getSelectedItemList(), itemTitle);

            notifyDataSetChanged();
        }
    };

    public FilterPatientGridAdapter(Context context, List<DicInfo> list, String itemTitle, int resId) {
        super(context, list, resId);
        application = (Application) context.getApplicationContext();
        // For example, title "Type" with a first item whose parent code is "D1" gives "TypeD1",
        // and a null or empty list keeps the bare title.
        this.itemTitle = (list != null && !list.isEmpty()) ? itemTitle + list.get(0).getParentCode() : itemTitle;
    }


    @Override
    public void convert(DicInfo data, ViewHoldUtil holder, int position) {
        CheckBox filterCheckItem = (CheckBox) holder.getView(R.id.filter_typestate_item);
        filterCheckItem.setText(data.getDictName());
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
     * On a check, the chosen index is set and all others cleared, so [A on, B off] with B checked
     * gives [A off, B on]. An uncheck changes nothing, so the redraw shows the box checked again
     * and the cache gets the unchanged selection.
     */
    private void updateItemSelectState(int selectIndex, boolean curIsChecked) {
        if (list != null && !list.isEmpty() && curIsChecked) {
            for (int i = 0; i < list.size(); i++) {
                if (i == selectIndex) {
                    list.get(i).setChecked(curIsChecked);
                } else {
                    list.get(i).setChecked(!curIsChecked);
                }
            }
        }
    }


    /**
     * Returns every checked item in list order. After any check made here, that is exactly one
     * item.
     */
    public List<DicInfo> getSelectedItemList() {
        List<DicInfo> dicInfoList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DicInfo item = list.get(i);
            if (item.isChecked()) {
                dicInfoList.add(item);
            }
        }
        return dicInfoList;
    }
}
