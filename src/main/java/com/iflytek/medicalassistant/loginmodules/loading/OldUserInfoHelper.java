/*
 * Keeps a single lazily created helper that loads ConfigUtil properties and then sets up the
 * framework DbHelper for the YLZS database with a listener.
 */
package com.iflytek.medicalassistant.loginmodules.loading;

import android.content.Context;

import com.iflytek.android.framework.db.DBHelpListener;
import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.medicalassistant.data.old.ConfigUtil;

/**
 * 功能: 历史版本 数据库操作类
 */

public class OldUserInfoHelper {

    private static OldUserInfoHelper userInfoHelper;

    /**
     * Stays null until initOldDataBase runs, so getDbHelper returns null before that. Each call
     * replaces it with a new DbHelper.
     */
    private DbHelper dbHelper;

    public static OldUserInfoHelper getInstance() {
        if (null == userInfoHelper) {
            userInfoHelper = new OldUserInfoHelper();
        }
        return userInfoHelper;
    }

    public void initOldDataBase(Context context) {
        ConfigUtil.getInstance().initProperties(context);
        dbHelper = new DbHelper(context);
        // All three listener callbacks are empty, so creating or upgrading the database adds no
        // steps here.
        dbHelper.init("YLZS", 90, new DBHelpListener() {
            @Override
            public void onCreate() {
            }

            @Override
            public void onUpGradeBefore() {

            }

            @Override
            public void onUpGradeOver() {

            }
        });
    }

    public DbHelper getDbHelper() {
        return dbHelper;
    }
}
