/*
 * Multi-select checkbox grid for one filter category, built by FilterListAdapter for each category
 * row. The first entry is the "全部" (all) item. Each tap updates the DicInfo checked flags, hands
 * the resulting selection with itemTitle to CacheUtil, and redraws from those flags. Unlike an
 * empty result, a selected all item is reported as a one-entry list holding that first entry.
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
 * @ClassName: FilterGridAdapter
 */

public class FilterGridAdapter extends AdapterUtil<DicInfo> {

    private MedicalApplication application;

    private String itemTitle;//筛选条件类型

    public FilterGridAdapter(Context mContext, List<DicInfo> list,String itemTitle,int resLayoutId) {
        super(mContext, list, resLayoutId);
        application = (MedicalApplication) mContext.getApplicationContext();
        // For example, title "Ward" with a first entry whose parentCode is "02" gives "Ward02". A
        // null or empty list leaves the title as passed.
        this.itemTitle = list == null || list.isEmpty() ? itemTitle : itemTitle + list.get(0).getParentCode();
    }

    @Override
    public void convert(DicInfo data, ViewHoldUtil viewHold, int position) {
        CheckBox typeStateItem = (CheckBox) viewHold.getView(R.id.filter_typestate_item);
        String dictName = data.getDictDesc();//显示字典描述
        typeStateItem.setText(dictName);
        typeStateItem.setTag(position);
        // Detaching the listener first keeps the setChecked call, made while rebinding a recycled
        // view, from running the selection logic.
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
            // The all item is matched on the displayed dictDesc text, not on dictName.
            boolean isAllCheck = allItem.equals(itemText);
            if(isAllCheck){
                allItemSelect(isChecked);
                CacheUtil.getInstance().itemSelected(getSelectedItemList(), itemTitle);
            }else{
                itemSelect(position,isChecked);
                CacheUtil.getInstance().itemSelected(getSelectedItemList(), itemTitle);
            }
            notifyDataSetChanged();
        }
    };

    /**
     * 各筛选项item选中状态的处理
     * @param position
     */
    private void itemSelect(int position, final boolean isSelect) {
        // Checking any other entry clears the all item. If the tap leaves nothing checked, for
        // example when unchecking the only chosen entry, the all item is checked again, so the
        // group never ends up empty.
        if(list.get(0).isChecked() && isSelect){//首个item为全部，如果选中其它项就取消全部的选中状态
            list.get(0).setChecked(false);
        }
        list.get(position).setChecked(isSelect);
        int itemCount = 0;
        for(DicInfo info:list){
            if(info.isChecked()){
                itemCount++;
            }
        }
        if(itemCount == 0){
            list.get(0).setChecked(true);//如果该筛选条件下其它项都没选中，则将全部选中
        }


    }

    /**
     * 当前筛选项中ALL选项的选中状态处理
     * @param isSelect
     */
    private void allItemSelect(final boolean isSelect) {
        // Unchecking the all item does nothing to the data. Checking it checks entries named 全部
        // and clears the rest; the ternary is false in this branch.
        if(isSelect){
            for(DicInfo dic:list){
                if("全部".equals(dic.getDictName())){
                    dic.setChecked(isSelect);
                }else if(isSelect){
                    dic.setChecked(isSelect?false:true);
                }
            }
        }
    }

    /**
     * [A✓, B✓] yields [A, B]. When a checked 全部 is reached, the earlier picks are dropped and only
     * list.get(0) is returned, for example [全部✓] gives [全部].
     */
    public List<DicInfo> getSelectedItemList() {
        List<DicInfo> selectedItemList = new ArrayList<>();
        String allItem = "全部";
        for (int i = 0; i < list.size(); i++) {
            DicInfo item = list.get(i);
            if (item.isChecked() && allItem.equals(item.getDictName())) {
                selectedItemList.clear();
                selectedItemList.add(list.get(0));//有全部的话,保存全部为已选项，清理其他已选项
                break;
            } else if (item.isChecked() && !allItem.equals(item.getDictName())) {
                selectedItemList.add(item);
            }
        }
        return selectedItemList;
    }
}
