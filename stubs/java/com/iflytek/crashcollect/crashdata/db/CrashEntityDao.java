package com.iflytek.crashcollect.crashdata.db;

import com.iflytek.crashcollect.crashdata.CrashEntity;

import java.util.List;

/**
 * Stand-in for the crash collector's crash table access (iFlytek's library, not served).
 */
public interface CrashEntityDao {

    void insert(CrashEntity entity);

    void update(CrashEntity entity);

    /** Deletes the rows in the given state (CrashEntity.STATE_*). */
    void delete(int state);

    void delete(Integer[] ids);

    void deleteBefore(long time);

    void clear();

    int getCount();

    int getUnUploadCount();

    List<CrashEntity> getAll();

    /** The oldest maxCount rows not uploaded yet. */
    List<CrashEntity> getUnUploaded(int maxCount);
}
