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
import com.iflytek.medicalassistant.guide.DoctorSession;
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
    public void logout() {
        DoctorSession.logout();
    }

    @Test
    public void guideAddedListedAndRemovedBesideRecordsAndPictures() throws Exception {
        StubServer server = DoctorSession.login();
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        RecyclerView catalogue = guide.findViewById(R.id.recycler_view);
        DoctorSession.waitFor(() -> catalogue.getAdapter().getItemCount() > 0);
        DoctorSession.layout(catalogue);
        catalogue.getChildAt(0).findViewById(R.id.ll_collect).performClick();
        DoctorSession.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.CollectActivityPath);
        Activity collect = Robolectric.buildActivity(CollectActivity.class, start).setup().get();
        TextView guides = collect.findViewById(R.id.count_guide);
        TextView records = collect.findViewById(R.id.count_medical_records);
        TextView pictures = collect.findViewById(R.id.count_picture);
        DoctorSession.waitFor(() -> guides.getText().length() > 0 && records.getText().length() > 0);
        assertEquals("1篇", guides.getText().toString());
        assertEquals("1份", records.getText().toString());
        assertEquals("2张", pictures.getText().toString());

        collect.findViewById(R.id.collect_case).performClick();
        RecyclerView recordList = DoctorSession.open(shadowOf(collect).getNextStartedActivity()).get().findViewById(R.id.medical_records_list);
        DoctorSession.waitFor(() -> recordList.getAdapter().getItemCount() == 1);

        collect.findViewById(R.id.collect_pic).performClick();
        Activity pictureList = DoctorSession.open(shadowOf(collect).getNextStartedActivity()).get();
        RecyclerView pictureGroups = pictureList.findViewById(R.id.picture_collect_recyclerview);
        DoctorSession.waitFor(() -> pictureGroups.getAdapter().getItemCount() == 2);
        // A picture taken out of the favourites and put back from its detail.
        DoctorSession.layout(pictureGroups);
        pictureGroups.getChildAt(0).findViewById(R.id.iv_item_picture_collect).performClick();
        CheckBox picture = DoctorSession.open(shadowOf(pictureList).getNextStartedActivity()).get().findViewById(R.id.collect_right_icon);
        JsonArray kept = server.store().seed("collect.json").getAsJsonObject("pictures").getAsJsonArray("1001");
        picture.setChecked(false);
        DoctorSession.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, kept.size());
        picture.setChecked(true);
        DoctorSession.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, kept.size());

        // The favourite guide, opened and unmarked; back on the list it is gone.
        collect.findViewById(R.id.collect_guide).performClick();
        ActivityController<? extends Activity> favourites = DoctorSession.open(shadowOf(collect).getNextStartedActivity());
        RecyclerView favouriteList = favourites.get().findViewById(R.id.recycler_view);
        DoctorSession.waitFor(() -> favouriteList.getAdapter().getItemCount() == 1);
        DoctorSession.layout(favouriteList);
        favouriteList.getChildAt(0).performClick();
        Activity detail = DoctorSession.open(shadowOf(favourites.get()).getNextStartedActivity()).get();
        ((CheckBox) detail.findViewById(R.id.collect_right_icon)).setChecked(false);
        DoctorSession.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        favourites.pause().resume();
        DoctorSession.waitFor(() -> DoctorSession.shows(favourites.get().getWindow().getDecorView(), "暂无数据"));
    }
}
