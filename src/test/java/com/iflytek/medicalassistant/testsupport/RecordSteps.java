package com.iflytek.medicalassistant.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.login.activity.PasswordLoginActivity;
import com.iflytek.medicalassistant.notice.activity.NoticeActivity;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A patient's record, where the results tabs are:
 *
 *   StubServer server = RecordSteps.open("Z0001");        // zhangwei logged in, patient Z0001 opened
 *   ECGFragment tab = RecordSteps.tab(new ECGFragment());  // the record's ECG tab, shown
 *   View first = RecordSteps.row(RecordSteps.rows(tab), 0);
 *
 * open() logs the doctor in through the program's login screen (LoginSteps.submit: the login
 * succeeds when it leads on to PermissionsTransitionActivity, the way to the home screen) and opens the patient as the
 * patient list hands him to the record screen (CacheUtil's patient, as the stand-in's patient list
 * holds him). tab() shows a tab the way PatientHomeActivity shows its pages: the MyLazyFragment in
 * a MyBaseFragmentActivity, visible. wifi() puts the phone on Wi-Fi or mobile data (reports
 * open at once on Wi-Fi; after login the app asks first on mobile data). notice() has the
 * hospital's system report a result to the doctor; openNotice() opens it from the message centre
 * (NoticeActivity) and returns the screen it leads to. rows() waits for a tab's list to fill; row() is one laid-out row.
 */
public final class RecordSteps {

    private RecordSteps() {
    }

    public static StubServer open(String hosId) throws Exception {
        LoginSteps.freshApp();
        StubServer server = AppBackend.start();
        Intent next = LoginSteps.submit(Robolectric.buildActivity(PasswordLoginActivity.class).setup().get(), "zhangwei", "Zw123456");
        assertEquals("com.iflytek.medicalassistant.ui.home.activity.PermissionsTransitionActivity", next.getComponent().getClassName());
        for (com.google.gson.JsonElement patient : server.store().seed("patients.json").getAsJsonArray("patients")) {
            if (hosId.equals(patient.getAsJsonObject().get("hosId").getAsString())) {
                CacheUtil.getInstance().setPatientInfo(new Gson().fromJson(patient, PatientInfo.class));
            }
        }
        return server;
    }

    /** The phone on the hospital's Wi-Fi (true) or on mobile data (false). */
    public static void wifi(boolean on) {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static <F extends Fragment> F tab(F fragment) {
        MyBaseFragmentActivity record = Robolectric.buildActivity(MyBaseFragmentActivity.class).setup().get();
        record.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * A result reported to the doctor: a notice of the kind (check_info, test_info, danger_info)
     * in the stand-in's notice centre, with the content the notice carries (anContent JSON).
     */
    public static JsonObject notice(StubServer server, String tempId, String type, String title, String message, String content) {
        JsonObject notice = new JsonObject();
        notice.addProperty("tempId", tempId);
        notice.addProperty("docId", "1001");
        notice.addProperty("type", type);
        notice.addProperty("title", title);
        notice.addProperty("message", message);
        notice.addProperty("readState", "0");
        notice.addProperty("opTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        notice.addProperty("anContent", content);
        server.store().seed("home.json").getAsJsonArray("notices").add(notice);
        return notice;
    }

    /** The screen the message centre's notice with this message opens. */
    public static Activity openNotice(String message) throws Exception {
        NoticeActivity centre = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView list = layout(centre.findViewById(R.id.fragment_read_message_recycler_view));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View notice = row(list, i);
            if (message.equals(((TextView) notice.findViewById(R.id.tv_notice_message)).getText().toString())) {
                notice.findViewById(R.id.device_press_framelayout).performClick();
                return LoginSteps.start(LoginSteps.startedNext());
            }
        }
        throw new AssertionError("no notice " + message);
    }

    /** The tab's list once it holds rows, laid out on a phone-sized screen. */
    public static RecyclerView rows(Fragment tab) {
        return layout(tab.getView().findViewById(R.id.recycler_view));
    }

    private static RecyclerView layout(RecyclerView list) {
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    public static View row(RecyclerView list, int position) {
        return waitFor(() -> list.findViewHolderForAdapterPosition(position)).itemView;
    }
}
