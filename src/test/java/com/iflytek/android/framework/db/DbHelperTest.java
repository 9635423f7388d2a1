package com.iflytek.android.framework.db;

import android.database.Cursor;

import com.iflytek.android.framework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The small ORM the DAOs use: tables from @Entity/@Column classes, rows written with SQL, read as
 * objects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DbHelperTest {

    @Entity(table = "Fw_Dict_Info")
    public static class DictInfo {
        @Column
        private String dictCode;
        @Column
        private String itemName;
        @Column
        private int sort;
    }

    /** A later version of the same table with one more column. */
    @Entity(table = "Fw_Dict_Info")
    public static class DictInfoV2 {
        @Column
        private String dictCode;
        @Column
        private String dictDesc;
    }

    private final StringBuilder calls = new StringBuilder();

    private DbHelper open(int version) {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        db.init("FW_TEST", version, new DBHelpListener() {
            @Override
            public void onUpGradeBefore() {
                calls.append("before ");
            }

            @Override
            public void onUpGradeOver() {
                calls.append("over ");
            }

            @Override
            public void onCreate() {
                calls.append("create ");
            }
        });
        return db;
    }

    @Test
    public void rowsWrittenWithSqlComeBackAsObjects() {
        DbHelper db = open(1);
        db.checkOrCreateTable(DictInfo.class);
        String insert = "insert into Fw_Dict_Info(dictCode,itemName,sort) values(?,?,?)";
        db.getDb().execSQL(insert, new Object[]{"02", "freq", 2});
        db.getDb().execSQL(insert, new Object[]{"01", "freq", 1});
        db.getDb().execSQL(insert, new Object[]{"03", "way", 3});

        List<DictInfo> list = db.queryList(DictInfo.class, ":itemName = ? ORDER BY dictCode ASC", "freq");
        assertEquals(2, list.size());
        assertEquals("01", list.get(0).dictCode);
        assertEquals(1, list.get(0).sort);
        assertEquals("02", list.get(1).dictCode);

        assertEquals(3, db.queryList(DictInfo.class, "1 = 1").size());
        // a blank condition means every row, whatever args come with it
        assertEquals(3, db.queryList(DictInfo.class, "", "").size());
        assertEquals("way", db.queryFrist(DictInfo.class, "sort > ? order by sort desc", "1").itemName);
        assertNull(db.queryFrist(DictInfo.class, ":dictCode = ?", "99"));
        assertEquals("create ", calls.toString());
    }

    @Test
    public void upgradeKeepsRowsAndAddsNewColumns() {
        DbHelper db = open(1);
        db.checkOrCreateTable(DictInfo.class);
        db.getDb().execSQL("insert into Fw_Dict_Info(dictCode,itemName,sort) values(?,?,?)", new Object[]{"01", "freq", 1});
        db.getDb().close();

        db = open(2);
        db.checkOrCreateTable(DictInfoV2.class);
        db.getDb().execSQL("update Fw_Dict_Info set dictDesc = ? where dictCode = ?", new Object[]{"daily", "01"});

        assertEquals("create before over ", calls.toString());
        DictInfoV2 info = db.queryFrist(DictInfoV2.class, ":dictCode = ?", "01");
        assertEquals("daily", info.dictDesc);
        Cursor c = db.getDb().rawQuery("select itemName from Fw_Dict_Info", null);
        c.moveToFirst();
        assertEquals("freq", c.getString(0));
        c.close();
    }
}
