package com.iflytek.medicalassistant.testsupport;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.notice.activity.NoticeActivity;
import com.iflytek.medicalassistant.p_patient.PatientSteps;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The results of a patient's record and the notices that lead to them:
 *
 *   PatientHomeActivity home = RecordSteps.open("Z0001");            // zhangwei, patient Z0001's record
 *   ECGFragment tab = (ECGFragment) PatientSteps.tab(home, "心电");    // the record's ECG tab
 *   View first = RecordSteps.row(RecordSteps.rows(tab), 0);
 *
 * open() opens the record from the program's start (PatientSteps.open: login, the patient tab,
 * the overview, PatientHomeActivity on its orders); login() only logs zhangwei in. server() is the
 * backend stand-in they talk to. wifi() puts the phone on Wi-Fi or mobile data (reports open at
 * once on Wi-Fi; after login the app asks first on mobile data). notice() has the hospital's
 * system report a result to the doctor; openNotice() opens it from the message centre
 * (NoticeActivity) and returns the screen it leads to. rows() waits for a tab's list to fill;
 * row() is one laid-out row.
 */
public final class RecordSteps {
    private static StubServer server;

    private RecordSteps() {
    }

    public static PatientHomeActivity open(String hosId) throws Exception {
        server = AppBackend.start();
        return PatientSteps.open(hosId, "order");
    }

    public static void login() throws Exception {
        server = AppBackend.start();
        LoginSteps.login("zhangwei", "Zw123456");
    }

    public static StubServer server() {
        return server;
    }

    /** The phone on the hospital's Wi-Fi (true) or on mobile data (false). */
    public static void wifi(boolean on) {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * A result reported to the doctor: a notice of the kind (check_info, test_info, danger_info)
     * in the stand-in's notice centre, with the content the notice carries (anContent JSON).
     */
    public static JsonObject notice(String tempId, String type, String title, String message, String content) {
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

    /** The list once it holds rows, laid out on a phone-sized screen. */
    public static RecyclerView layout(RecyclerView list) {
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    public static View row(RecyclerView list, int position) {
        return waitFor(() -> list.findViewHolderForAdapterPosition(position)).itemView;
    }
}
