package com.iflytek.medicalassistant.p_emr.dao;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.domain.UploadFileInfo;

import java.util.List;

/**
 * @Description: 上传文件记录的DAO
 */
public class UploadFileDao {
    /**
     * Every method goes through this one shared RealmHelper instance.
     */
    private RealmHelper db = RealmHelper.getInstance();

    /**
     * 保存或修改上传文件记录
     * @param info UploadFileInfo
     * @return 是否保存上传记录成功
     */
    public boolean saveOrUpdateUploadFileInfo(UploadFileInfo info) {
        // A null record is rejected here. True only means this check passed, not that the write
        // itself succeeded.
        if (info == null) {
            return false;
        }
        db.insertOrUpdate(info);
        return true;
    }

    /**
     * 根据上传id删除上传记录
     * @param id id
     * @return 总是返回true
     */
    public boolean deleteUploadFileInfo(int id) {
        // id is an int field, so it is matched as a number.
        db.getRealm().beginTransaction();
        db.getRealm().where(UploadFileInfo.class).equalTo("id", id).findAll().deleteAllFromRealm();
        db.getRealm().commitTransaction();
        return true;
    }

    /**
     * 根据fileId删除上传记录
     * @param id fileId
     * @return 总是返回true
     */
    public boolean deleteUploadFileInfoByFileId(String id) {
        db.deleteItem(UploadFileInfo.class, "fileId", id);
        return true;
    }

    /**
     * 获取所有上传记录
     * @return 上传记录列表
     */
    public List<UploadFileInfo> getUploadFileInfoList() {
        return db.queryAll(UploadFileInfo.class);
    }

    /**
     * 根据id获取上传记录
     * @param id id
     * @return UploadFileInfo
     */
    public UploadFileInfo getUploadFileInfoById(int id) {
        // id is an int field, so it is matched as a number. A detached copy is returned, as
        // RealmHelper's queries do.
        UploadFileInfo info = db.getRealm().where(UploadFileInfo.class).equalTo("id", id).findFirst();
        return info == null ? null : db.getRealm().copyFromRealm(info);
    }

    /**
     * 获取总数
     * @return long
     */
    public long countNum() {
        return db.getCount(UploadFileInfo.class);
    }

    /**
     * 获取指定fileId的上传记录数
     * @return long
     */
    public long someoneNum(String userId) {
        // Counts records whose fileId equals the argument, whatever the parameter is named.
        return db.getCount(UploadFileInfo.class,"fileId",userId);
    }
}
