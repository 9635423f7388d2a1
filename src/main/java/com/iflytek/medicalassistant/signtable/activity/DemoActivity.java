/*
 * Shows a demo screen with a list of 20 sign-type items that can be reordered by long-press drag.
 * One second after creation, a hint popup is anchored to the title view. The handler that posts
 * the popup is cleared in `onDestroy`, so no pending popup runs after the activity is gone. The
 * list is built in `initRecyclerView`, which wraps the adapter in a drag-drop manager.
 */
package com.iflytek.medicalassistant.signtable.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.signtable.adapter.SignTypeDragAdapter;
import com.iflytek.medicalassistant.signtable.bean.SignTimeInfo;
import com.iflytek.medicalassistant.signtable.bean.SignTypeInfo;
import com.iflytek.medicalassistant.signtable.widget.SignTimeDialog;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.CustomHintPopupWindow;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DemoActivity extends MyBaseActivity {
    private RecyclerView mRecyclerView;
    private List<SignTypeInfo> mSignTypeInfoList = new ArrayList<>();
    /**
     * This handler is created on the main thread, so the delayed popup runnable also runs there
     * and may touch views.
     */
    private Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_signtable);

        final View view = findViewById(R.id.view_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_demo);

        new SignTimeDialog(this) {
            @Override
            public void onItemClick(List<SignTimeInfo> list, int num) {
                BaseToast.showToastNotRepeat(DemoActivity.this,list.get(num).getTime(),2000);
            }
        };
        findViewById(R.id.bt_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SignTimeInfo> start = new ArrayList<>();
                for (int i = 0; i < new Random().nextInt(60); i++) {
                    start.add(new SignTimeInfo(""+i));
                }
            }
        });

        initRecyclerView();
        // The one-second delay lets the title view be laid out before the popup is anchored to it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The hint text says items can be long-pressed and dragged up or down; `8000L` and
                // the colour resource are passed straight to the popup.
                CustomHintPopupWindow customHintPopupWindow = new CustomHintPopupWindow(DemoActivity.this,8000L,"长按选项可上下拖动位置",R.color.about_copyrightcolor);
                customHintPopupWindow.showPopupWindow(view);
            }
        },1000);
    }

    @Override
    protected void onDestroy() {
        // This drops the popup runnable if the activity ends within its first second, so the popup
        // never tries to attach to a destroyed window.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initRecyclerView() {
        // This fills items labelled "position____0" through "position____19", each paired with its
        // index 0 to 19.
        for (int i = 0; i < 20; i++) {
            mSignTypeInfoList.add(new SignTypeInfo("position____"+i,i));
        }

        RecyclerViewDragDropManager recyclerViewDragDropManager = new RecyclerViewDragDropManager();
        // Dragging starts only on long press, not on a move gesture, which matches the hint shown
        // to the user.
        recyclerViewDragDropManager.setInitiateOnMove(false);
        recyclerViewDragDropManager.setInitiateOnLongPress(true);

        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        SignTypeDragAdapter signTypeDragAdapter = new SignTypeDragAdapter(mSignTypeInfoList,this);
        // The RecyclerView must get the manager's wrapped adapter, not the raw one, so the manager
        // can move items while they are dragged.
        RecyclerView.Adapter wrappedAdapter = recyclerViewDragDropManager.createWrappedAdapter(signTypeDragAdapter);
        mRecyclerView.setAdapter(wrappedAdapter);

        // Attaching comes after the layout manager and wrapped adapter are set, so the manager
        // hooks into a fully configured list.
        recyclerViewDragDropManager.attachRecyclerView(mRecyclerView);
    }
}
