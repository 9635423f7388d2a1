/*
 * Caches DicInfo dictionary rows and reads them grouped by parentCode. getDicGroupList lists the
 * distinct itemName values under one parent code. The two detail queries then fetch the rows for
 * that parent plus an itemName or itemCode. They sort by dictCode ascending and return copies
 * taken out of Realm.
 */
package com.iflytek.medicalassistant.data.dao;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.domain.DicInfo;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class DicInfoDao {
    RealmHelper db = RealmHelper.getInstance();

    /**
     * 保存或者更新DicInfo列表
     * @param dicInfoList
     * @return
     */
    public boolean saveOrUpdateDicInfoList(List<DicInfo> dicInfoList){
        // Empty as well as null lists are refused with false and nothing is written.
        if(dicInfoList != null && dicInfoList.size() >0){
            db.insertOrUpdateAll(dicInfoList);
            return true;
        }else{
            return false;
        }

    }

    /**
     * 获取分组信息列表
     * @param parentCode
     * @return
     */
    public List<String> getDicGroupList(String parentCode){
        List<String> listItemName = new ArrayList<>();
          List<DicInfo> dicInfoList = db.queryAll(DicInfo.class,"parentCode",parentCode);
                // Removes duplicates while keeping first-seen order; e.g. item names [Blood,
                // Urine, Blood] become [Blood, Urine]. List.contains makes this quadratic in the
                // number of rows.
                for(DicInfo dicInfo : dicInfoList){
                    if(!listItemName.contains(dicInfo.getItemName())){
                        listItemName.add(dicInfo.getItemName());
                    }
                }

        return listItemName;
    }

    /**
     * 根据itemName查询分组字典信息
     * @param parentCode
     * @return
     */
    public List<DicInfo> getDicInfoList(String parentCode,String itemName){
        Realm realm = db.getRealm();
        // Both equalTo conditions must hold, and each is an exact match.
        RealmResults<DicInfo> dicInfos = realm.where(DicInfo.class).equalTo("parentCode",parentCode).equalTo("itemName",itemName).findAllSorted("dictCode", Sort.ASCENDING);
        return realm.copyFromRealm(dicInfos);
    }

    /**
     * 根据子类字典code信息查询分组字典信息
     * @param parentCode
     * @return
     */
    public List<DicInfo> getDicInfoListByCode(String parentCode,String itemCode){
        Realm realm = db.getRealm();
        RealmResults<DicInfo> dicInfos = realm.where(DicInfo.class).equalTo("parentCode",parentCode).equalTo("itemCode",itemCode).findAllSorted("dictCode", Sort.ASCENDING);
        return realm.copyFromRealm(dicInfos);
    }


    /**
     * 删除
     * @return
     */
    public boolean deleteDicInfo(){
        // Clears the whole DicInfo table, not just one parent code, and always reports true.
        db.deleteAll(DicInfo.class);
        return true;
    }

    public long countNum(){
        // Counts every DicInfo row regardless of parentCode.
        return db.getCount(DicInfo.class);
    }
}
