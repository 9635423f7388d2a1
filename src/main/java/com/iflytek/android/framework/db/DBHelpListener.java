/*
 * Callbacks a subclass implements for database creation and for the moments before and after a
 * version upgrade.
 */
package com.iflytek.android.framework.db;

public abstract class DBHelpListener {

    /**
     * 数据库版本更改前运行方法
     */
    public abstract void onUpGradeBefore();

    /**
     * 数据库版本更改后运行方法
     */
    public abstract void onUpGradeOver();

    /**
     * 数据库创建后运行方法
     */
    public abstract void onCreate();
}
