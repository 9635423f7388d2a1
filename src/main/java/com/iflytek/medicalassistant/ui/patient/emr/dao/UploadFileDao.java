/*
 * Wraps the shared RealmHelper to save, delete, count and look up UploadFileInfo records, matching
 * them by their id or fileId field.
 */
package com.iflytek.medicalassistant.ui.patient.emr.dao;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.domain.UploadFileInfo;

import java.util.List;

/**
 * Description:本地数据库的增删改查接口
 */
public class UploadFileDao {

    /**
     * Obtained once from RealmHelper.getInstance() in the constructor; every method goes through
     * it.
     */
    private RealmHelper db;

    public UploadFileDao(){
        db = RealmHelper.getInstance();
    }

    /**
     * 保存或更新病历文件
     * @param uploadFileInfo
     * @return
     */
    public boolean saveOrUpdateUploadFileInfo(UploadFileInfo uploadFileInfo) {
        boolean result = false;
        // Null input yields false without touching the database; any other object is inserted or
        // overwritten through insertOrUpdate and yields true.
        if (null == uploadFileInfo) {
            result = false;
        }else{
            db.insertOrUpdate(uploadFileInfo);
            result = true;
        }

        return result;
    }

    /**
     * 删除一个病历文件
     * @param id
     * @return
     */
    public boolean deleteUploadFileInfo(int id){
        // The int id is matched as its decimal string, e.g. 42 becomes "42"; the method returns
        // true whatever deleteItem did.
        db.deleteItem(UploadFileInfo.class, "id", ""+id);
        return true;
    }

    /**
     * 根据病历文件的fileId删除对应的信息
     */
    public boolean deleteUploadFileInfoByFileId(String fileId){
        // Removes records whose fileId equals the argument; like deleteUploadFileInfo, it returns
        // true in every case.
        db.deleteItem(UploadFileInfo.class, "fileId", fileId);
        return true;
    }

    /**
     * 获取本地保存所有病历文件
     * @return
     */
    public List<UploadFileInfo> getUploadFileInfoList(){
        List<UploadFileInfo> uploadFileInfoList = db.queryAll(UploadFileInfo.class);
        return uploadFileInfoList;
    }

    /**
     * 根据id获取病历文件
     * @param id
     * @return
     */
    public UploadFileInfo getUploadFileInfoById(int id) {
        // Queries the Realm directly for the first record with this id; a match comes back through
        // copyFromRealm as an unmanaged copy detached from the Realm, and no match returns null.
        UploadFileInfo uploadFileInfo = db.getRealm().where(UploadFileInfo.class).equalTo("id", id).findFirst();
        return uploadFileInfo == null ? null : db.getRealm().copyFromRealm(uploadFileInfo);
    }

    /**
     * 数据库表的总条数
     *
     * @return
     */
    public long countNum() {
        return db.getCount(UploadFileInfo.class);
    }

    /**
     * 数据库中某个fileId的总条数
     */
    public long someoneNum(String fileId){
        // Counts records sharing this fileId, so a result above 1 means the same file is stored
        // more than once.
        return db.getCount(UploadFileInfo.class, "fileId", fileId);
    }

}
