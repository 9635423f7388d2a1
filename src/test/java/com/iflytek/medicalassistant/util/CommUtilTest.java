package com.iflytek.medicalassistant.util;

import android.content.Context;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.DicInfoDao;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.widget.CharacterParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules the screens share through CommUtil: button permissions from the cached list, the filter
 * a patient tab requests with, and the placeholders of module addresses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CommUtilTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Realm.init(context);
        CacheUtil.getInstance().init(context);
    }

    @Test
    public void buttonIsLimitedOnlyWhenItsFlagIsOne() {
        assertFalse(CommUtil.haveButtonLimit("B_CONSUL_01"));
        CacheUtil.getInstance().setButtonLimitInfo("[{'buttonCode':'B_CONSUL_01','limitFlag':'1'},"
                + "{'buttonCode':'B_CASE_01','limitFlag':'0'}]");
        assertTrue(CommUtil.haveButtonLimit("B_CONSUL_01"));
        assertFalse(CommUtil.haveButtonLimit("B_CASE_01"));
        assertFalse(CommUtil.haveButtonLimit("B_YYSF_01"));
    }

    private static DicInfo dic(String group, String name, boolean checked) {
        DicInfo info = new DicInfo(name, name, "S0004", "0001");
        info.setItemName(group);
        info.setChecked(checked);
        return info;
    }

    @Test
    public void historyFilterHoldsTheConfirmedChoicesOfEveryGroupOfTheType() {
        new DicInfoDao().saveOrUpdateDicInfoList(Arrays.asList(dic("类别", "西药", false), dic("状态", "停止", false)));
        CacheUtil.getInstance().itemSelected(new ArrayList<>(Arrays.asList(dic("类别", "西药", true))), "类别0001");
        assertTrue(CommUtil.getHistoryFilterParams(context, "0001").isEmpty());

        CacheUtil.getInstance().updateFilterParam();
        CacheUtil.getInstance().itemSelected(new ArrayList<>(Arrays.asList(dic("状态", "停止", true))), "状态0001");
        List<DicInfo> params = CommUtil.getHistoryFilterParams(context, "0001");
        assertEquals(1, params.size());
        assertEquals("西药", params.get(0).getDictName());
        // Callers clear the list they get; the confirmed filter stays.
        params.clear();
        assertEquals(1, CommUtil.getHistoryFilterParams(context, "0001").size());
    }

    @Test
    public void moduleAddressPlaceholdersAndIndexLetters() {
        assertEquals("h/x?u=u1&d=0101&t=13800000001",
                CommUtil.replaceUrlWithAt("h/x?u=@&d=@@&t=@@@@@@@@", "u1", "0101", "", "", "", "", "", "13800000001"));
        assertEquals("zhangsan", CharacterParser.getInstance().getSelling("张三"));
        Map<Integer, String> keys = new LinkedHashMap<>();
        keys.put(0, "A");
        keys.put(1, "A");
        keys.put(2, "B");
        CommUtil.removeDuplicate(keys);
        assertEquals(Arrays.asList(0, 2), new ArrayList<>(keys.keySet()));
    }
}
