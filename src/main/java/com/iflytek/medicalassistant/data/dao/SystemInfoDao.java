/*
 * Stores SystemInfo records and reads one back by the userPhone field.
 */
package com.iflytek.medicalassistant.data.dao;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.domain.SystemInfo;

public class SystemInfoDao {
         RealmHelper db=RealmHelper.getInstance();

    /**
     * 保存或者更新系统信息
     * @param systemInfo
     * @return
     */
    public boolean saveOrUpdateCacheInfo(SystemInfo systemInfo){
        // Null input returns false without a write; otherwise the record is inserted or replaced
        // and true is returned.
        if(systemInfo == null){
            return false;
        }else {
            db.insertOrUpdate(systemInfo);
            return true;
        }
    }

    /**
     * 根据用户手机号获取系统信息
     * @return
     */
    public SystemInfo  getSystemInfoByPhone(String phone){
      // Looks up by the userPhone field, the same key ActivationInfoDao uses for activations.
      return  db.queryOne(SystemInfo.class,"userPhone",phone);
    }
}
