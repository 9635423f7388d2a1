/*
 * Hosts one AllOptionNoticeFragment inside the fragment_container layout and plays a closing
 * animation when the user backs out.
 */
package com.iflytek.medicalassistant.notice.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.notice.fragment.AllOptionNoticeFragment;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

public class NoticeActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        FragmentManager fragmentManager = getSupportFragmentManager();
        AllOptionNoticeFragment noticeFragment = (AllOptionNoticeFragment)
                fragmentManager.findFragmentById(R.id.fragment_container);
        // After recreation the FragmentManager restores the earlier fragment into the container,
        // so a new one is added only on a fresh start; adding it every time would stack
        // duplicates.
        if (noticeFragment == null) {
            noticeFragment = new AllOptionNoticeFragment();
            fragmentManager.beginTransaction().add(R.id.fragment_container, noticeFragment).commit();
            noticeFragment.setUserVisibleHint(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed has finished the activity, so the finish-enter and
        // finish-exit animations replace the default transition.
        overridePendingTransition(R.anim.activity_finish_enter, R.anim.activity_finish_exit);
    }
}
