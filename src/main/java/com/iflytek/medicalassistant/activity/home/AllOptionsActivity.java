/*
 * Shows a screen of app modules: a drag-reorderable four-column grid of the user's saved modules
 * on top, and below it one grid section per module group from UserInfoManager. Both grids send
 * taps through the same dispatch: an enabled module (state "1") opens an embedded web page, an
 * external app or a built-in screen chosen by its module code, and any other module shows an
 * under-construction toast. The title's right button toggles edit mode, which is tracked by
 * isShowIcon, isDrag and the button label. Edit mode turns on long-press dragging and blocks
 * navigation, and leaving it saves the top list back through UserInfoManager under the user's
 * phone and hospital code. The adapters call back through mAdapterClickListener to add a module to
 * the top list or to clear a section item's marker.
 */
package com.iflytek.medicalassistant.activity.home;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.guide.wfguide.activity.WFGuideActivity;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.consultation.activity.ConsultationManagerActivity;
import com.iflytek.medicalassistant.contacts.activity.ContactsActivity;
import com.iflytek.medicalassistant.guide.oldguide.activity.GuideActivity;
import com.iflytek.medicalassistant.manager.UserInfoManager;
import com.iflytek.medicalassistant.activity.matter.AlarmActivity;
import com.iflytek.medicalassistant.activity.matter.ScyllaAlarmActivity;
import com.iflytek.medicalassistant.notice.activity.NoticeActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientListActivity;
import com.iflytek.medicalassistant.web.WebIntentActivity;
import com.iflytek.medicalassistant.ui.home.adapter.AllOptionAdapter;
import com.iflytek.medicalassistant.ui.home.adapter.AllOptionsAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.components.dragGridView.DragView;
import com.iflytek.medicalassistant.widget.MyGridView;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.UserInfo;
import com.iflytek.medicalassistant.util.APPIntentUtil;
import com.iflytek.medicalassistant.util.IPConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * onCreate builds both grids once; after that, the touch helper, the adapter callbacks and
 * guideHomeClick change the lists and the map below for as long as the activity lives.
 */
public class AllOptionsActivity extends MyBaseActivity {

    /**
     * Both title views route to guideHomeClick through the ViewInject listener binding, and that
     * method tells them apart by view id.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "guideHomeClick")
    private LinearLayout titleBack;
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "guideHomeClick")
    private LinearLayout titleLL;
    /**
     * Its text also serves as the edit-mode flag: guideHomeClick compares it with the "完成" label
     * to decide which way to toggle, so both label strings must be changed together.
     */
    @ViewInject(id = R.id.title_right_menu_tv)
    private TextView titleTv;
    @ViewInject(id = R.id.title_right_menu_icon)
    private ImageView titleicon;
    private RelativeLayout title_ll;
    private LinearLayout linearLayout;
    private RecyclerView recyclerView;
    private AllOptionAdapter.OnListItemClickMessageListener clickListener;
    private AllOptionAdapter allOptionAdapter;
    private MedicalApplication application;
    private UserInfoManager userInfoManager;
    private UserInfo mUserInfo;
    /**
     * Set only while edit mode is on; both tap listeners do nothing while it is set, and every
     * toggle pushes it to each section adapter.
     */
    private boolean isShowIcon = false;
    /**
     * Returned by the touch helper's isLongPressDragEnabled, so long-press reordering of the top
     * grid works only while editing.
     */
    private boolean isDrag = false;
    /**
     * The user's own modules in display order, backing the top grid; onMove swaps entries,
     * onIconPlusClick appends them, and the top tap listener looks modules up here by adapter
     * position.
     */
    private List<DragView> dragViewList;
    /**
     * Module codes from the saved configuration; InitGridView uses them to flag section items that
     * are already chosen.
     */
    private List<String> myConfigCodeList;
    /**
     * One adapter per group section, in section order, so that edit-mode changes and refreshes can
     * reach every section.
     */
    private List<AllOptionsAdapter> adapterList;
    private List<ModuleDictInfo> myModuleDicInfoList;
    /**
     * Maps a group's module code to the list that backs that group's section adapter;
     * onIconEditClick finds an entry through a module's parent code.
     */
    private Map<String, List<DragView>> mDragViewMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
        // setContentView must run before InitView, because InitView finds its views by id in the
        // inflated layout.
        InitView();
    }

    private void InitView() {
        application = (MedicalApplication) getApplication();
        mUserInfo = application.getUserInfo();
        myModuleDicInfoList = new ArrayList<>();
        dragViewList = new ArrayList<>();
        adapterList = new ArrayList<>();
        mDragViewMap = new ArrayMap<>();
        title_ll = (RelativeLayout) findViewById(R.id.ll_title);
        linearLayout = (LinearLayout) findViewById(R.id.option_scrollview_ll);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        userInfoManager = new UserInfoManager(getApplicationContext());
        // Both saved lists are fetched with the current user's phone number and hospital code as
        // the key, the same key guideHomeClick later saves under.
        myConfigCodeList = userInfoManager.getMyConfigCodeList(application.getUserInfo().getUserPhone(), application.getUserInfo().getHosCode());
        myModuleDicInfoList = userInfoManager.getMyConfigList(application.getUserInfo().getUserPhone(), application.getUserInfo()
                .getHosCode());
        // The top grid is filled from myModuleDicInfoList, and the sections are filled from the
        // group list, with their markers taken from myConfigCodeList.
        InitRecyclerView();
        InitGridView();
    }


    /**
     * Inflates one titled section per module group and gives it its own item list and adapter;
     * each section's list is captured by that section's click listener, so a position always
     * refers to that section only.
     */
    private void InitGridView() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < userInfoManager.getAppliactions().size(); i++) {
            View view = layoutInflater.inflate(R.layout.item_all_options, null);
            TextView textView = (TextView) view.findViewById(R.id.item_option_tv_name);
            final MyGridView gridView = (MyGridView) view.findViewById(R.id.item_option_gridview);
            final List<DragView> gridViewList = new ArrayList<>();
            // Each group item becomes a DragView that copies the same eleven fields
            // transDragViewToModuleDictInfo copies back, so a new field has to be added to all
            // three mappings.
            for (ModuleDictInfo moduleDictInfo : userInfoManager.getAppliactions().get(i).getItems()) {
                DragView dragView = new DragView();
                // Marks the item when its code appears anywhere in the saved code list; the check
                // only ever sets true, so scanning on after a match changes nothing. For example,
                // saved codes [patientList, infCenter] mark just those two items, whichever
                // sections they are in.
                for (String configCode : myConfigCodeList) {
                    if (StringUtils.isEquals(configCode, moduleDictInfo.getModuleCode())) {
                        dragView.setShowArrow(true);
                    }
                }
                dragView.setHosCode(moduleDictInfo.getHosCode());
                dragView.setIconUrl(moduleDictInfo.getIconUrl());
                dragView.setMdId(moduleDictInfo.getMdId());
                dragView.setModuleCode(moduleDictInfo.getModuleCode());
                dragView.setModuleName(moduleDictInfo.getModuleName());
                dragView.setModuleState(moduleDictInfo.getModuleState());
                dragView.setModuleStyle(moduleDictInfo.getModuleStyle());
                dragView.setParentCode(moduleDictInfo.getParentCode());
                dragView.setUrl(moduleDictInfo.getUrl());
                dragView.setVersion(moduleDictInfo.getVersion());
                dragView.setAndroidAppUrl(moduleDictInfo.getAndroidAppUrl());
                gridViewList.add(dragView);
            }
            // The map stores the very list object handed to this section's adapter, so
            // onIconEditClick works on the DragView objects this section was built from.
            mDragViewMap.put(userInfoManager.getAppliactions().get(i).getModuleCode(), gridViewList);
            AllOptionsAdapter adapter = new AllOptionsAdapter(this, gridViewList, R.layout.item_options_gridview);
            adapterList.add(adapter);
            // Every section shares the one activity-wide callback, so plus and edit clicks from
            // any section reach the same handler.
            adapter.setmAdapterClickListener(mAdapterClickListener);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps are ignored while editing, so the edit icons can be used without
                    // leaving the screen.
                    if (!isShowIcon) {
                        // Only module state "1" counts as enabled; every other state gets the
                        // under-construction toast in the else branch.
                        if (StringUtils.isEquals(gridViewList.get(position).getModuleState(), "1")) {
                            // The style picks the route before the code does: "URL" and "DSFANG"
                            // win whatever the module code is, and only other styles fall through
                            // to the module-code switch.
                            switch (gridViewList.get(position).getModuleStyle()) {
                                case "URL":
                                    //跳转到内置网页
                                    Intent intent = new Intent(AllOptionsActivity.this, WebIntentActivity.class);
                                    intent.putExtra("WEBURL_TITLE", gridViewList.get(position).getModuleName());
                                    intent.putExtra("URL", gridViewList.get(position).getUrl());
                                    startActivity(intent);
                                    break;
                                case "DSFANG":
                                    //跳转到第三方app
                                    APPIntentUtil appIntentUtil = new APPIntentUtil(getApplicationContext());
                                    // openApp reports failure by returning false, and in that case
                                    // a not-installed toast is shown.
                                    if (!appIntentUtil.openApp(gridViewList.get(position).getAndroidAppUrl())) {
                                        BaseToast.showToastNotRepeat(getApplicationContext(), "该手机未安装改应用", 2000);
                                    }
                                    break;
                                default:
                                    switch (gridViewList.get(position).getModuleCode()) {
                                        case "patientList":
                                            intent = new Intent(AllOptionsActivity.this, PatientListActivity.class);
                                            startActivity(intent);
                                            break;
                                        case "todoThing":
                                            // IS_PRIVATECLUDE_TAG is a string flag read with
                                            // Boolean.parseBoolean, so only "true" in any letter
                                            // case opens ScyllaAlarmActivity; any other value,
                                            // null included, opens AlarmActivity.
                                            if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
                                                Intent speechIntent = new Intent(AllOptionsActivity.this, ScyllaAlarmActivity.class);
                                                startActivity(speechIntent);
                                            } else {
                                                intent = new Intent(AllOptionsActivity.this, AlarmActivity.class);
                                                startActivity(intent);
                                            }

                                            break;
                                        case "infCenter":
                                            intent = new Intent(AllOptionsActivity.this, NoticeActivity.class);
                                            startActivity(intent);
                                            break;
                                        case "medicalGuide":
                                            // The guide screen is chosen from the stored
                                            // "dailyWork"/"medicalGuide" entry, not from the
                                            // tapped item: a non-blank style on that entry selects
                                            // WFGuideActivity, while a missing entry or a blank
                                            // style selects GuideActivity.
                                            ModuleDictInfo moduleDictInfo = userInfoManager.getModuleDicInfo("dailyWork", "medicalGuide");
                                            boolean isWanFang = false;
                                            if (moduleDictInfo != null) {
                                                if (StringUtils.isNotBlank(moduleDictInfo.getModuleStyle())) {
                                                    isWanFang = true;
                                                }
                                            }
                                            if (isWanFang) {
                                                intent = new Intent(AllOptionsActivity.this, WFGuideActivity.class);
                                            } else {
                                                intent = new Intent(AllOptionsActivity.this, GuideActivity.class);
                                            }
                                            intent.putExtra("patientInfoJsonString", "");
                                            startActivity(intent);
                                            break;
                                        case "consultation":
                                            intent = new Intent(AllOptionsActivity.this, ConsultationManagerActivity.class);
                                            startActivity(intent);
                                            break;
                                        case "addr_book":
                                            intent = new Intent(AllOptionsActivity.this, ContactsActivity.class);
                                            startActivity(intent);
                                            break;
                                        case "signView":
                                            intent = new Intent(AllOptionsActivity.this, WebIntentActivity.class);
                                            intent.putExtra("WEBURL_TITLE", gridViewList.get(position).getModuleName());

                                            // Appends the sign-list path and the user's id and
                                            // department code as query parameters; for example,
                                            // user "d01" in department "0203" gives WEB_SERVER +
                                            // "/getPatientSignListByGet?docId=d01&deptId=0203".
                                            String url = IPConfig.getInstance().WEB_SERVER + "/getPatientSignListByGet"
                                                    + "?docId=" + application.getUserInfo().getUserId() + "&"
                                                    + "deptId=" + application.getUserInfo().getDptCode();
                                            intent.putExtra("URL", url);
                                            startActivity(intent);
                                            break;
                                        default:
                                            // An enabled module with an unrecognized code gets the
                                            // same under-construction toast as a disabled one.
                                            BaseToast.showToastNotRepeat(AllOptionsActivity.this, "建设中，敬请期待", 2000);
                                            break;
                                    }
                                    break;
                            }
                        } else {
                            BaseToast.showToastNotRepeat(AllOptionsActivity.this, "建设中，敬请期待", 2000);
                        }
                    }
                }
            });
            textView.setText(userInfoManager.getAppliactions().get(i).getModuleName());
            // Sections are stacked in the order getAppliactions returns the groups.
            linearLayout.addView(view);
        }
    }

    /**
     * Builds the top grid from the saved module list and attaches drag support to it; touches only
     * move items while isDrag is true.
     */
    private void InitRecyclerView() {
        for (ModuleDictInfo moduleDictInfo : myModuleDicInfoList) {
            DragView dragView = new DragView();
            dragView.setHosCode(moduleDictInfo.getHosCode());
            dragView.setIconUrl(moduleDictInfo.getIconUrl());
            dragView.setMdId(moduleDictInfo.getMdId());
            dragView.setModuleCode(moduleDictInfo.getModuleCode());
            dragView.setModuleName(moduleDictInfo.getModuleName());
            dragView.setModuleState(moduleDictInfo.getModuleState());
            dragView.setModuleStyle(moduleDictInfo.getModuleStyle());
            dragView.setParentCode(moduleDictInfo.getParentCode());
            dragView.setUrl(moduleDictInfo.getUrl());
            dragView.setVersion(moduleDictInfo.getVersion());
            dragView.setAndroidAppUrl(moduleDictInfo.getAndroidAppUrl());
            dragViewList.add(dragView);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Repeats the section dispatch, but looks modules up in dragViewList, so after a drag a
        // tap follows the new order; keep both switches in step when adding a module code.
        clickListener = new AllOptionAdapter.OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                if (!isShowIcon) {
                    if (StringUtils.isEquals(dragViewList.get(position).getModuleState(), "1")) {
                        switch (dragViewList.get(position).getModuleStyle()) {
                            case "URL":
                                //跳转到内置网页
                                Intent intent = new Intent(AllOptionsActivity.this, WebIntentActivity.class);
                                intent.putExtra("WEBURL_TITLE", dragViewList.get(position).getModuleName());
                                intent.putExtra("URL", dragViewList.get(position).getUrl());
                                startActivity(intent);
                                break;
                            case "DSFANG":
                                //跳转到第三方app
                                APPIntentUtil appIntentUtil = new APPIntentUtil(getApplicationContext());
                                if (!appIntentUtil.openApp(dragViewList.get(position).getAndroidAppUrl())) {
                                    BaseToast.showToastNotRepeat(getApplicationContext(), "该手机未安装改应用", 2000);
                                }
                                break;
                            default:

                                switch (dragViewList.get(position).getModuleCode()) {
                                    case "patientList":
                                        intent = new Intent(AllOptionsActivity.this, PatientListActivity.class);
                                        startActivity(intent);
                                        break;
                                    case "todoThing":
                                        if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
                                            Intent speechIntent = new Intent(AllOptionsActivity.this, ScyllaAlarmActivity.class);
                                            startActivity(speechIntent);
                                        } else {
                                            intent = new Intent(AllOptionsActivity.this, AlarmActivity.class);
                                            startActivity(intent);
                                        }
                                        break;
                                    case "infCenter":
                                        intent = new Intent(AllOptionsActivity.this, NoticeActivity.class);
                                        startActivity(intent);
                                        break;
                                    case "medicalGuide":
                                        ModuleDictInfo moduleDictInfo = userInfoManager.getModuleDicInfo("dailyWork", "medicalGuide");
                                        boolean isWanFang = false;
                                        if (moduleDictInfo != null) {
                                            if (StringUtils.isNotBlank(moduleDictInfo.getModuleStyle())) {
                                                isWanFang = true;
                                            }
                                        }
                                        if (isWanFang) {
                                            intent = new Intent(AllOptionsActivity.this, WFGuideActivity.class);
                                        } else {
                                            intent = new Intent(AllOptionsActivity.this, GuideActivity.class);
                                        }
                                        intent.putExtra("patientInfoJsonString", "");
                                        startActivity(intent);
                                        break;
                                    case "consultation":
                                        intent = new Intent(AllOptionsActivity.this, ConsultationManagerActivity.class);
                                        startActivity(intent);
                                        break;
                                    case "addr_book":
                                        intent = new Intent(AllOptionsActivity.this, ContactsActivity.class);
                                        startActivity(intent);
                                        break;
                                    case "signView":
                                        intent = new Intent(AllOptionsActivity.this, WebIntentActivity.class);
                                        intent.putExtra("WEBURL_TITLE", dragViewList.get(position).getModuleName());

                                        String url = IPConfig.getInstance().WEB_SERVER + "/getPatientSignListByGet"
                                                + "?docId=" + application.getUserInfo().getUserId() + "&"
                                                + "deptId=" + application.getUserInfo().getDptCode();
                                        intent.putExtra("URL", url);
                                        startActivity(intent);
                                        break;
                                    default:
                                        BaseToast.showToastNotRepeat(AllOptionsActivity.this, "建设中，敬请期待", 2000);
                                        break;
                                }
                                break;
                        }
                    } else {
                        BaseToast.showToastNotRepeat(AllOptionsActivity.this, "建设中，敬请期待", 2000);
                    }
                }
            }
        };
        // The adapter gets the list and the tap callback, and calls onItemClicked with the tapped
        // position.
        allOptionAdapter = new AllOptionAdapter(getApplicationContext(), dragViewList, clickListener);
        allOptionAdapter.setmAdapterClickListener(mAdapterClickListener);
        // Four columns per row, so a drag can move an item across both rows and columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(allOptionAdapter);
        // Drag is allowed in all four directions; the swipe directions are 0, so no swipe gesture
        // is registered.
        final ItemTouchHelper.Callback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.UP
                | ItemTouchHelper.DOWN | ItemTouchHelper.RIGHT, 0) {

            @Override
            public boolean isLongPressDragEnabled() {
                // ItemTouchHelper checks this on each long press, so changing isDrag takes effect
                // without attaching the helper again.
                return isDrag;
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    // Fade out the view as it is swiped out of the parent's bounds
                    final float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                    viewHolder.itemView.setAlpha(alpha);
                    viewHolder.itemView.setTranslationX(dX);
                }
                // The superclass still applies the default translation for the drag state, which
                // the branch above does not handle.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            /**
             * 当手指拖动移动时,触发此方法
             */
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // Swaps the dragged item with the target in dragViewList and then reports the move
                // to the adapter; returning true tells ItemTouchHelper that the move was accepted.
                Collections.swap(dragViewList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                allOptionAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Removes the entry at the holder's adapter position and then tells the adapter
                // that this position is gone.
                dragViewList.remove(viewHolder.getAdapterPosition());
                allOptionAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // ItemTouchHelper also calls this with a null holder when a gesture ends, and the
                // check skips that case; clearView resets the item then.
                if (viewHolder != null) {
                    viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                    // The picked-up item is drawn at 1.4 times its size until clearView sets it
                    // back to 1.0.
                    viewHolder.itemView.setScaleX(1.4f);
                    viewHolder.itemView.setScaleY(1.4f);
                }
            }

            /**
             * 拖拽结束后还原背景和缩放
             */
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Runs once the drag ends, so the item goes back to normal size even if the drag
                // was cancelled.
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.itemView.setScaleX(1.0f);
                viewHolder.itemView.setScaleY(1.0f);
            }

        };
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        // Attaching the helper makes the RecyclerView route its touches through the callback
        // above.
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

    }


    /**
     * 按钮点击事件
     *
     * @param v
     */
    public void guideHomeClick(View v) {
        // Both title views are bound to this method, so the view id decides whether to close the
        // screen or toggle edit mode.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right_menu:
                // 编辑按钮
                if (StringUtils.isEquals(titleTv.getText().toString(), "完成")) {
                    // Turns off long-press dragging and the top adapter's delete state, then
                    // redraws the top grid.
                    isDrag = false;
                    allOptionAdapter.setisDelete(false);
                    allOptionAdapter.notifyDataSetChanged();
                    // isShowIcon is flipped rather than assigned; since it starts false and only
                    // this method changes it, it stays true exactly while the label reads "完成".
                    if (isShowIcon) {
                        isShowIcon = false;
                    } else {
                        isShowIcon = true;
                    }
                    // Every section adapter gets the new flag so all sections switch their icons
                    // together.
                    for (AllOptionsAdapter adapter : adapterList) {
                        adapter.setIsShowIcon(isShowIcon);
                    }
                    titleTv.setText("编辑");
                    // Reads the current list back from the adapter and saves it under the same
                    // phone and hospital key that InitView reads, so the next visit shows this
                    // order.
                    dragViewList = allOptionAdapter.getDragViewList();
                    userInfoManager.setMyConfigList(application.getUserInfo().getUserPhone(), application.getUserInfo()
                            .getHosCode(), transDragViewToModuleDictInfo(dragViewList));
                } else {
                    // Entering edit mode turns on long-press dragging and the top adapter's delete
                    // state before the icons are flipped on.
                    isDrag = true;
                    allOptionAdapter.setisDelete(true);
                    allOptionAdapter.notifyDataSetChanged();
                    if (isShowIcon) {
                        isShowIcon = false;
                    } else {
                        isShowIcon = true;
                    }
                    for (AllOptionsAdapter adapter : adapterList) {
                        adapter.setIsShowIcon(isShowIcon);
                    }
                    titleTv.setText("完成");
                }
                break;
        }
    }

    /**
     * Reverses the DragView mapping field by field into new ModuleDictInfo objects in the same
     * order; showArrow is not carried over, and an empty input gives an empty list.
     */
    private List<ModuleDictInfo> transDragViewToModuleDictInfo(List<DragView> dragViewList) {
        List<ModuleDictInfo> moduleDictInfoList = new ArrayList<>();
        for (DragView dragView : dragViewList) {
            ModuleDictInfo moduleDictInfo = new ModuleDictInfo();
            moduleDictInfo.setHosCode(dragView.getHosCode());
            moduleDictInfo.setIconUrl(dragView.getIconUrl());
            moduleDictInfo.setMdId(dragView.getMdId());
            moduleDictInfo.setModuleCode(dragView.getModuleCode());
            moduleDictInfo.setModuleName(dragView.getModuleName());
            moduleDictInfo.setModuleState(dragView.getModuleState());
            moduleDictInfo.setModuleStyle(dragView.getModuleStyle());
            moduleDictInfo.setParentCode(dragView.getParentCode());
            moduleDictInfo.setUrl(dragView.getUrl());
            moduleDictInfo.setVersion(dragView.getVersion());
            moduleDictInfo.setAndroidAppUrl(dragView.getAndroidAppUrl());
            moduleDictInfoList.add(moduleDictInfo);
        }
        return moduleDictInfoList;
    }

    /**
     * Created as a field initializer, so it already exists when InitView passes it to the adapters
     * during onCreate.
     */
    private AllOptionsNewActivity.AdapterClickListener mAdapterClickListener = new AllOptionsNewActivity.AdapterClickListener() {
        @Override
        public void onIconPlusClick(DragView dragView) {
            // Appends the module to the end of the top list and redraws the whole top grid; no
            // duplicate check is made here.
            dragViewList.add(dragView);
            allOptionAdapter.notifyDataSetChanged();
        }

        @Override
        public void onIconEditClick(DragView dragView) {
            //取消删除（编辑）按钮状态
            List<DragView> list = mDragViewMap.get(dragView.getParentCode());
            // Clears the marker on each item in that section with the same module code; all
            // section adapters are then refreshed because no link from the section to its adapter
            // index is kept.
            for (DragView d : list) {
                if (StringUtils.isEquals(dragView.getModuleCode(), d.getModuleCode())) {
                    d.setShowArrow(false);
                }
            }
            for (AllOptionsAdapter adapter : adapterList) {
                adapter.notifyDataSetChanged();
            }
        }
    };
}
