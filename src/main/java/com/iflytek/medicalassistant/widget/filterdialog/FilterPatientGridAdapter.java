/*
 * Single-choice checkbox grid for one filter category, labeled with each entry's dictName. A tap
 * runs updateItemSelectState, which checks the tapped entry and clears the others. The listener
 * then hands getSelectedItemList() with itemTitle to CacheUtil and redraws from the DicInfo flags.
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
 * 筛选项(单选)的通用Adapter
 *
 * @ClassName: FilterPatientGridAdapter
 */

public class FilterPatientGridAdapter extends AdapterUtil<DicInfo> {

    private MedicalApplication application;

    private String itemTitle;

    public FilterPatientGridAdapter(Context mContext, List<DicInfo> list, String itemTitle,int resLayoutId) {
        super(mContext, list, resLayoutId);
        application = (MedicalApplication) mContext.getApplicationContext();
        // Uses the same title rule as the other grids: a non-empty list appends its first entry's
        // parent code to the given title.
        this.itemTitle = list == null || list.isEmpty() ? itemTitle : itemTitle + list.get(0).getParentCode();
    }

    @Override
    public void convert(DicInfo data, ViewHoldUtil viewHold, int position) {
        CheckBox typeStateItem = (CheckBox) viewHold.getView(R.id.filter_typestate_item);
        String dictName = data.getDictName();//显示字典名称
        typeStateItem.setText(dictName);
        typeStateItem.setTag(position);
        // Without removing the listener first, setting the stored state on a recycled box would
        // run the selection logic as if the user had tapped it.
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
            int position = (int) buttonView.getTag();
            updateItemSelectState(position,isChecked);
            CacheUtil.getInstance().itemSelected(getSelectedItemList(), itemTitle);
            notifyDataSetChanged();
        }
    };

    /**
     * 更新各筛选项选中状态的
     *
     * @param position
     */
    private void updateItemSelectState(int position,boolean isSelect) {
        // Only a check acts. Tapping position 2 of four entries gives the flags [off, off, on,
        // off]. Unchecking the current choice leaves the data alone, so the redraw shows it
        // checked again.
        if(list != null && !list.isEmpty() && isSelect){
            for(int i=0;i<list.size();i++){
                if(i==position){
                    list.get(i).setChecked(isSelect);
                }else{
                    list.get(i).setChecked(!isSelect);
                }
            }
        }
    }

    /**
     * Returns every checked entry in list order. After any tap that checks a box, this is just the
     * tapped entry; it is empty if nothing is checked.
     */
    public List<DicInfo> getSelectedItemList() {
        List<DicInfo> selectedItemList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DicInfo item = list.get(i);
            if(item.isChecked()){
                selectedItemList.add(item);
            }
        }
        return selectedItemList;
    }
}
