/*
 * Caches PriceDictInfo rows and turns them into a plain list of names, one per row in query order.
 */
package com.iflytek.medicalassistant.data.dao;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.domain.PriceDictInfo;

import java.util.ArrayList;
import java.util.List;

public class PriceDictInfoDao {
    RealmHelper db = RealmHelper.getInstance();


    public boolean saveOrUpdatePriceDictInfoList(List<PriceDictInfo> priceDictInfoList){
        // Null or empty lists are refused with false.
        if(priceDictInfoList == null || priceDictInfoList.size()<=0){
            return false;
        }

        db.insertOrUpdateAll(priceDictInfoList);

        return true;
    }

    public List<PriceDictInfo> getPriceDictInfoList(){
        return db.queryAll(PriceDictInfo.class);
    }

    public List<String> getPriceNameList(){
        List<PriceDictInfo> priceDictInfoList = getPriceDictInfoList();
        List<String> priceNames = new ArrayList<>();

        for (PriceDictInfo priceDictInfo : priceDictInfoList){

            // Duplicate names are kept as they appear.
            priceNames.add(priceDictInfo.getName());
        }

        return priceNames;

    }


    public boolean deletePriceDictInfo(){
        // Clears the whole table and always reports true.
        db.deleteAll(PriceDictInfo.class);
        return true;

    }
}
