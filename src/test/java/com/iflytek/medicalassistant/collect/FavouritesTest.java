package com.iflytek.medicalassistant.collect;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.collect.activity.CollectActivity;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.consultation.LoggedIn;
import com.iflytek.medicalassistant.guide.Screens;
import com.iflytek.medicalassistant.guide.oldguide.activity.GuideActivity;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites: a guide added from the catalogue, the counts and lists of guides, records and
 * pictures, a picture taken out and put back, and the guide removed again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FavouritesTest {

    @After
    public void logout() throws Exception {
        LoggedIn.out();
    }

    @Test
    public void guideAddedListedAndRemovedBesideRecordsAndPictures() throws Exception {
        StubServer server = LoggedIn.as("zhangwei", "Zw123456");
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        RecyclerView catalogue = guide.findViewById(R.id.recycler_view);
        LoggedIn.waitFor(() -> catalogue.getAdapter().getItemCount() > 0);
        LoggedIn.row(catalogue, 0).findViewById(R.id.ll_collect).performClick();
        LoggedIn.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.CollectActivityPath);
        Activity collect = Robolectric.buildActivity(CollectActivity.class, start).setup().get();
        TextView guides = collect.findViewById(R.id.count_guide);
        TextView records = collect.findViewById(R.id.count_medical_records);
        TextView pictures = collect.findViewById(R.id.count_picture);
        LoggedIn.waitFor(() -> guides.getText().length() > 0 && records.getText().length() > 0);
        assertEquals("1篇", guides.getText().toString());
        assertEquals("1份", records.getText().toString());
        assertEquals("2张", pictures.getText().toString());

        collect.findViewById(R.id.collect_case).performClick();
        RecyclerView recordList = Screens.open(shadowOf(collect).getNextStartedActivity()).findViewById(R.id.medical_records_list);
        LoggedIn.waitFor(() -> recordList.getAdapter().getItemCount() == 1);

        collect.findViewById(R.id.collect_pic).performClick();
        Activity pictureList = Screens.open(shadowOf(collect).getNextStartedActivity());
        RecyclerView pictureGroups = pictureList.findViewById(R.id.picture_collect_recyclerview);
        LoggedIn.waitFor(() -> pictureGroups.getAdapter().getItemCount() == 2);
        // A picture taken out of the favourites and put back from its detail.
        LoggedIn.row(pictureGroups, 0).findViewById(R.id.iv_item_picture_collect).performClick();
        CheckBox picture = Screens.open(shadowOf(pictureList).getNextStartedActivity()).findViewById(R.id.collect_right_icon);
        JsonArray kept = server.store().seed("collect.json").getAsJsonObject("pictures").getAsJsonArray("1001");
        picture.setChecked(false);
        LoggedIn.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, kept.size());
        picture.setChecked(true);
        LoggedIn.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, kept.size());

        // The favourite guide, opened and unmarked; back on the list it is gone.
        collect.findViewById(R.id.collect_guide).performClick();
        ActivityController<? extends Activity> favourites = Screens.opened(shadowOf(collect).getNextStartedActivity());
        RecyclerView favouriteList = favourites.get().findViewById(R.id.recycler_view);
        LoggedIn.waitFor(() -> favouriteList.getAdapter().getItemCount() == 1);
        LoggedIn.row(favouriteList, 0).performClick();
        Activity detail = Screens.open(shadowOf(favourites.get()).getNextStartedActivity());
        ((CheckBox) detail.findViewById(R.id.collect_right_icon)).setChecked(false);
        LoggedIn.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        favourites.pause().resume();
        LoggedIn.waitFor(() -> Screens.shows(favourites.get().getWindow().getDecorView(), "暂无数据"));
    }
}
