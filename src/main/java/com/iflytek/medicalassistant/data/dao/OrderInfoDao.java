/*
 * Caches OrderInfo rows through bulk and single saves that both use insertOrUpdate, a full
 * unsorted read, and a clear of the whole table.
 */
package com.iflytek.medicalassistant.data.dao;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.domain.OrderInfo;

import java.util.List;

public class OrderInfoDao {
    RealmHelper db = RealmHelper.getInstance();


    public boolean saveOrUpdateUseDictInfoList(List<OrderInfo> orderInfos){
        // Null or empty input returns false without writing.
        if(orderInfos == null || orderInfos.size()<=0){
            return false;
        }

        db.insertOrUpdateAll(orderInfos);

        return true;
    }

    public boolean saveOrUpdateOrderInfo(OrderInfo info){
        // Null input returns false; otherwise the row is inserted or replaced.
        if(info == null){
            return false;
        }
        db.insertOrUpdate(info);

        return true;
    }

    public List<OrderInfo> getOrderInfoList(){
       return db.queryAll(OrderInfo.class);
    }

    public boolean deleteOrderInfo(){
        // Deletes every OrderInfo row and always reports true.
        db.deleteAll(OrderInfo.class);
        return true;
    }
}
