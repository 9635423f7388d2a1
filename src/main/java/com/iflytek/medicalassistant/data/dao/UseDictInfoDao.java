/*
 * Caches UseDictInfo rows and derives a list of their useName values, one per row in query order.
 */
package com.iflytek.medicalassistant.data.dao;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.domain.UseDictInfo;

import java.util.ArrayList;
import java.util.List;

public class UseDictInfoDao {
    RealmHelper db = RealmHelper.getInstance();

    public boolean saveOrUpdateUseDictInfoList(List<UseDictInfo> useDictInfos){
        // Null or empty input returns false and writes nothing.
        if(useDictInfos == null || useDictInfos.size()<=0){
            return false;
        }
        db.insertOrUpdateAll(useDictInfos);

        return true;
    }


    public List<UseDictInfo> getUseDictInfoList(){
        return db.queryAll(UseDictInfo.class);
    }

    public List<String> getUseNameList(){
        List<UseDictInfo> useDictInfoList = getUseDictInfoList();
        List<String> useNames = new ArrayList<>();

        for (UseDictInfo useDictInfo : useDictInfoList){
            // Duplicate and null names are copied over as they are.
            useNames.add(useDictInfo.getUseName());
        }

        return useNames;

    }


    public boolean deleteUseDictInfo(){
        // Clears the whole table and always reports true.
        db.deleteAll(UseDictInfo.class);
        return true;
    }

}
