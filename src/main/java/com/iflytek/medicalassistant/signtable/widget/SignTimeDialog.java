/*
 * A drop-down popup that lists sign monitoring times and reports the user's pick to a subclass.
 * Each constructor inflates the layout and wires a RecyclerView with a SignTimeAdapter over
 * mTimeList. A tap calls the abstract onItemClick with the list and position, lets the adapter
 * mark that row, then closes the popup. Callers load data through showFilterDialog or the two
 * update methods, which replace mTimeList and push it to the adapter.
 */
package com.iflytek.medicalassistant.signtable.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.signtable.adapter.SignTimeAdapter;
import com.iflytek.medicalassistant.signtable.bean.SignTimeInfo;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 体征上传监测时间
 */
public abstract class SignTimeDialog extends PopupWindow {

    private View mDialogView;

    private Context mContext;

    private RecyclerView mRecyclerView;

    /**
     * Starts empty. The click listener reads this field at click time, so it passes the list most
     * recently set by updateList or updateListWithPostion.
     */
    private List<SignTimeInfo> mTimeList = new ArrayList<>();

    private SignTimeAdapter mSignTimeAdapter;

    public SignTimeDialog(Context context) {
        super(context);
        initView(context);
    }

    public SignTimeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SignTimeDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SignTimeDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_time_sign_layout, null);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty ColorDrawable background, together with the focusable and outside-touchable
        // settings, lets a tap outside the popup close it.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setAnimationStyle(R.style.popwin_sign_time);
        setContentView(mDialogView);
        setOutsideTouchable(true);
        update();

        mRecyclerView = (RecyclerView) mDialogView.findViewById(R.id.recycler_sign_time);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mSignTimeAdapter = new SignTimeAdapter(mTimeList);
        mRecyclerView.setAdapter(mSignTimeAdapter);
        mSignTimeAdapter.setOnItemClickListener(new SignTimeAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // The subclass callback runs before the adapter updates its selection and before
                // the popup closes.
                onItemClick(mTimeList, position);
                mSignTimeAdapter.updateState(mTimeList, position);
                dismissFilterDialog();
            }
        });
    }

    public abstract void onItemClick(List<SignTimeInfo> list, int lastPostion);

    public void showFilterDialog(View view, List<SignTimeInfo> list, String flag) {
        // A call while the popup is already open does nothing, not even refreshing the list.
        if (!isShowing()) {
            updateList(list);
            showAsDropDown(view);
        }
    }

    public void dismissFilterDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void updateListWithPostion(List<SignTimeInfo> list) {
        mTimeList = list;
        // Marks the last entry as selected; an empty list passes -1.
        mSignTimeAdapter.updateState(mTimeList, mTimeList.size() - 1);
    }

    public void updateList(List<SignTimeInfo> list) {
        mTimeList = list;
        mSignTimeAdapter.updateList(mTimeList);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only on API level 24, the height is set to the space between the anchor's visible bottom
        // edge and the bottom of the display. With a 1920-pixel-high display and an anchor whose
        // visible bottom is at 400, the popup gets 1520 pixels.
        if (Build.VERSION.SDK_INT == 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
