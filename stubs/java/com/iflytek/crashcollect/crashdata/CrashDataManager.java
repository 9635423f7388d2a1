package com.iflytek.crashcollect.crashdata;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;

import java.util.List;

/**
 * Stand-in for the crash collector's crash store type (iFlytek's library, not served).
 */
public interface CrashDataManager {

    void addCrash(CrashInfo crash);

    List<CrashEntity> getAllCrashs();

    List<CrashEntity> getUnUploadCrashs(int maxcount);

    int getUnUploadCount();

    void update(CrashEntity crashEntity);

    void delete(CrashEntity crashEntity);

    void delete(List<CrashEntity> crashEntities);

    void deleteByIds(int[] ids);

    void checkCache();
}
