/*
 * Caches ItemOrder rows and lists them sorted by itemOrderName, optionally narrowed by a name
 * passed to the helper's like query. Single and bulk saves both go through insertOrUpdate.
 */
package com.iflytek.medicalassistant.data.dao;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.domain.ItemOrder;

import java.util.List;

public class ItemOrderDao {
    RealmHelper db = RealmHelper.getInstance();

    public boolean saveOrUpdateItemOrderList(List<ItemOrder> itemOrderList) {
        // Null or empty lists are refused with false.
        if (itemOrderList == null || itemOrderList.size() <= 0) {
            return false;
        }
        db.insertOrUpdateAll(itemOrderList);
        return true;
    }

    public boolean addItemOrder(ItemOrder itemOrder) {
        if (itemOrder == null) {
            return false;
        }
        db.insertOrUpdate(itemOrder);
        return true;
    }

    public List<ItemOrder> getItemOrderList() {
        // No sort direction is passed, so the helper's choice for this overload applies.
        return db.queryAllWithSort(ItemOrder.class, "itemOrderName");
    }


    public boolean deleteItemOrder(){
        db.deleteAll(ItemOrder.class);
        return true;
    }

    public long countNum() {
        return db.getCount(ItemOrder.class);
    }

    public List<ItemOrder> getItemOrderListByName(String itemOrderName) {
        // Filters itemOrderName with the given value through the helper's like query and sorts by
        // the same field.
        return db.queryAllByLikeWithSort(ItemOrder.class, "itemOrderName", itemOrderName, "itemOrderName");
    }
}
