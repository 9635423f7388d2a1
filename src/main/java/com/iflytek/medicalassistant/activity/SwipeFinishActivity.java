/*
 * Base activity whose content is wrapped by a SwipeFinishLayout inflated from R.layout.base and
 * attached in onCreate. finish() asks that layout whether to close at once or to run its
 * bottom-out animation instead.
 */
package com.iflytek.medicalassistant.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.iflytek.medicalassistant.provinceconsultation.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.SwipeFinishLayout;

public class SwipeFinishActivity extends MyBaseActivity {
    protected SwipeFinishLayout swipeFinishLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeFinishLayout = (SwipeFinishLayout) LayoutInflater.from(this).inflate(R.layout.base, null);
        swipeFinishLayout.attachToActivity(this);
    }

    /**
     * Back goes through super, which calls the overridden finish, then sets slide_bottom_out as
     * the exit animation.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    public void finish() {
        if (swipeFinishLayout.attachedActivityShouldFinish()) {
            super.finish();
        }else {
            swipeFinishLayout.finishActivityBottomOut();
        }
    }

    public void setSlideFinishFlags(int flags){
        swipeFinishLayout.setFlags(flags);
    }
}
