/* Stand-in for com.iflytek.mobilexyys.orm.SqlProxy of iFlytek's mobilexyys gateway library (not served, not in the tree). */
package com.iflytek.mobilexyys.orm;

/**
 * A statement built for an entity's table, with its bind arguments.
 */
public class SqlProxy {

    private final String mSql;
    private final Object[] mParams;

    private SqlProxy(String sql, Object[] params) {
        mSql = sql;
        mParams = params == null ? new Object[0] : params;
    }

    /** DELETE of the rows matching where (all rows when where is empty). */
    public static SqlProxy delete(Class<?> clazz, String where, Object[] params) {
        String sql = "DELETE FROM \"" + EntityInfo.build(clazz).getTable() + "\"";
        if (where != null && !where.trim().isEmpty()) {
            sql += " WHERE " + where;
        }
        return new SqlProxy(sql, params);
    }

    public String getSql() {
        return mSql;
    }

    public Object[] paramsArgs() {
        return mParams;
    }
}
