/*
 * Holds RoundInfo items waiting to be uploaded. Items are saved singly or in bulk, read back
 * oldest first, and removed one createTime at a time. createTime serves as both the sort order and
 * the delete key.
 */
package com.iflytek.medicalassistant.data.dao;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.domain.RoundInfo;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class WardRoundsDao {
    RealmHelper db = RealmHelper.getInstance();

    /**
     * 保存上传列表
     * @param uploadItems
     * @return
     */
    public boolean saveUploadList(List<RoundInfo> uploadItems){
        // Null or empty lists return false and nothing is written.
        if(uploadItems == null || uploadItems.size()<=0){
            return false;
        }
        db.insertOrUpdateAll(uploadItems);

        return true;
    }

    /**
     * 保存一条上传item
     * @param uploadInfo
     * @return
     */
    public boolean saveUploadItem(RoundInfo uploadInfo){
        if(uploadInfo == null){
            return false;
        }
        db.insertOrUpdate(uploadInfo);

        return true;
    }


    /**
     * 获取上传的item
     * @return
     */
    public List<RoundInfo> getUploadItemList(){
        Realm realm = db.getRealm();
        // Sorted ascending, so the earliest created item comes first; the list is copied out of
        // Realm, so it stays valid after items are deleted.
        RealmResults<RoundInfo>  uploadInfos = realm.where(RoundInfo.class).findAllSorted("createTime", Sort.ASCENDING);
        return realm.copyFromRealm(uploadInfos);
    }

    /**
     * 根据创建时间删除上传信息
     * @return
     */
    public boolean deleteUploadInfo(String createTime){
        // Returns true whatever deleteItem reports, even when no item had that createTime.
        db.deleteItem(RoundInfo.class,"createTime",createTime);
        return true;
    }


}
