/*
 * Lists stored crash records and opens the tapped one in CrashDetailActivity. onCreate registers a
 * receiver for the package-specific crash list action, asks CrashCollector to fetch all crashes,
 * and builds the list. The records arrive in a broadcast as parcelable CrashEntity objects. Each
 * entity's JSON is parsed into a CrashInfo and handed to the adapter. The receiver stays
 * registered until onDestroy.
 */
package com.iflytek.crashcollect.notifier;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.iflytek.crashcollect.CrashCollector;
import com.iflytek.crashcollect.R;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.crashdata.CrashEntity;
import com.iflytek.crashcollect.util.Logging;

import java.util.ArrayList;
import java.util.List;

/**
 * Crash列表显示页
 */
public class CrashListActivity extends Activity {
    public static final String TAG = "CrashListActivity";

    private ListView listView;
    private CrashAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crashcollector_crashlist);

        // The receiver is registered before the fetch starts, so it is already listening when the
        // result broadcast is sent.
        registerCrashReceiver();
        CrashCollector.startGetAllCrash();
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_crashcollector_crashlist);
        adapter = new CrashAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a position that the adapter no longer holds.
                if (position >= 0 && position < adapter.getCount()) {
                    CrashInfo crashInfo = (CrashInfo) adapter.getItem(position);
                    openCrashDetail(crashInfo);
                }
            }
        });
    }


    private void registerCrashReceiver() {
        IntentFilter filter = new IntentFilter();
        // The action is the package name plus a fixed suffix. The sender must build the same
        // string, and onReceive checks it again.
        String crashListAction = getPackageName() + ".action_crash_list";
        filter.addAction(crashListAction);
        registerReceiver(crashReceiver, filter);
    }

    private void unregisterCrashReceiver() {
        unregisterReceiver(crashReceiver);
    }
    private void updateCrashList(ArrayList<CrashEntity> crashList) {
        // Entities whose JSON does not parse to a CrashInfo are skipped, so the list can be
        // shorter than the broadcast. A null or empty list shows a toast and passes null to the
        // adapter instead.
        if (crashList != null && !crashList.isEmpty()) {
            List<CrashInfo> listData = new ArrayList<CrashInfo>();
            for (CrashEntity entity: crashList) {
                CrashInfo info = CrashInfo.fromJson(entity.crashinfo);
                if (info != null) {
                    listData.add(info);
                }
            }
            adapter.setItems(listData);
        } else {
            Toast.makeText(this, "crash is empty!", Toast.LENGTH_LONG).show();
            adapter.setItems(null);
        }
    }

    private BroadcastReceiver crashReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) return;

            String action = intent.getAction();
            if (action != null && action.equals(getPackageName() + ".action_crash_list")) {
                // The list is read under "extra_crash_list". A missing extra yields null, which
                // updateCrashList treats like an empty list.
                ArrayList<CrashEntity> crashList = intent.getParcelableArrayListExtra("extra_crash_list");
                updateCrashList(crashList);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; it is done once the activity is destroyed.
        unregisterCrashReceiver();
    }

    private void openCrashDetail(CrashInfo crashInfo) {
        if (crashInfo == null) return;

        try {
            Intent intent = new Intent(this, CrashDetailActivity.class);
            // CLEAR_TOP clears an existing detail screen and anything above it in the task, so
            // repeated taps do not pile detail screens up.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_crash_info", crashInfo);
            startActivity(intent);
        } catch (Throwable e) {
            // A failed launch is swallowed and only logged when debug logging is on.
            if (Logging.isDebugable())
                Logging.e(TAG, "onItemClick error", e);
        }
    }
}
