/*
 * Builds a screen with two editable areas. The top area is a four-column RecyclerView of the
 * user's own shortcut modules, loaded from the local toolbar list. Below it is one titled grid per
 * application group, built from the activation data. A long press or the title-right button turns
 * on edit mode, which enables drag reordering in the top list and icon overlays in every grid;
 * pressing the button again writes the top list to Realm as the user's config. Outside edit mode,
 * tapping an item opens a web page, an external app or an internal activity, chosen by the
 * module's style and code, and grid items get an arrow when their code is already in the top list.
 */
package com.iflytek.medicalassistant.ui.home.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.LocalConfigInfoManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ApplicationInfo;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.guideserver.WFGuideRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.home.adapter.AllOptionAdapter;
import com.iflytek.medicalassistant.ui.home.adapter.AllOptionsAdapter;
import com.iflytek.medicalassistant.ui.home.bean.AllOptionInfo;
import com.iflytek.medicalassistant.ui.home.callback.AdapterClickListener;
import com.iflytek.medicalassistant.util.APPIntentUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ReflectBuildConfigValue;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.MyGridView;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugGridLayoutManager;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Runs edit mode as one state spread over isDrag, isShowIcon and the title text, and the methods
 * below keep the three in step.
 */
public class AllOptionsActivity extends MyBaseActivity{

    /**
     * The injection annotation names guideHomeClick as the click handler for both title views, and
     * guideHomeClick tells them apart by view id.
     */
    @ViewInject(id = R.id.title_back,listenerName = "onClick",methodName = "guideHomeClick" )
    private LinearLayout titleBack;
    @ViewInject(id = R.id.title_right_menu,listenerName = "onClick",methodName = "guideHomeClick" )
    private LinearLayout titleLL;
    /**
     * guideHomeClick reads this label as state: the text "完成" means edit mode is on and the next
     * press saves, while any other text means the press starts edit mode.
     */
    @ViewInject(id = R.id.title_right_menu_tv)
    private TextView titleTv;

    private LinearLayout linearLayout;
    private RecyclerView recyclerView;

    /**
     * Holds one adapter per group grid, rebuilt by initGridView; startEditMode, guideHomeClick and
     * onIconEditClick loop over it to push icon visibility or a refresh to every grid at once.
     */
    private List<AllOptionsAdapter> adapterList;
    /**
     * Maps each group's module code to the item list behind that group's grid, so onIconEditClick
     * can find an item's siblings through the item's parentCode.
     */
    private Map<String,List<AllOptionInfo>> mDragViewMap;
    private AdapterClickListener mAdapterClickListener;
    /**
     * Holds only the adapter of the grid built last, because initGridView overwrites it on each
     * loop pass; adapterList holds all of them.
     */
    private AllOptionsAdapter mAdapter;
    private AllOptionAdapter allOptionAdapter;
    /**
     * Set to true by startEditMode and back to false on "完成"; while true, clickToWhere shows a
     * toast instead of navigating and startEditMode returns at once.
     */
    private boolean isShowIcon = false;
    private List<ModuleDictInfo>  myModuleDicInfoList;
    /**
     * Backs the top RecyclerView and is changed in place by onIconPlusClick and onMove;
     * initGridView reads it to decide which grid items get an arrow.
     */
    private List<AllOptionInfo> allOptionInfoList;
    private CacheInfo cacheInfo;
    private AllOptionAdapter.OnListItemClickMessageListener clickListener;
    private List<String> myConfigCodeList;
    private List<ApplicationInfo> applicationInfoList;
    private ItemTouchHelper.Callback callback;
    /**
     * Read by isLongPressDragEnabled, so a long press drags a top-list item only during edit mode.
     */
    private boolean isDrag = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
        InitView();
    }

    /**
     * Order matters here: initMyListener must run before initRecyclerView, because the adapter and
     * ItemTouchHelper built there take clickListener and callback, which would still be null
     * otherwise. initRecyclerView must then fill allOptionInfoList before initGridView marks
     * arrows against it.
     */
    private void InitView(){
        application = (MedicalApplication) getApplication();
        myModuleDicInfoList = new ArrayList<>();
        allOptionInfoList = new ArrayList<>();
        adapterList = new ArrayList<>();
        mDragViewMap = new ArrayMap<>();

        linearLayout = (LinearLayout)findViewById(R.id.option_scrollview_ll);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The cached user info must be present, because its hospital code and phone key all three
        // lookups below.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        myConfigCodeList = LocalConfigInfoManager.getInstance().getMyConfigCodeList(cacheInfo.getHosCode(),cacheInfo.getUserPhone());
        myModuleDicInfoList = LocalConfigInfoManager.getInstance().getToolbarList(cacheInfo.getHosCode(), cacheInfo.getUserPhone());
        applicationInfoList = ActivationInfoManager.getInstance().getAllAppliactions(cacheInfo.getUserPhone(),cacheInfo.getHosCode());
        initMyListener();
        initRecyclerView();
        initGridView();


    }

    private void initMyListener(){
        mAdapterClickListener = new AdapterClickListener() {
            // Appends the item to the end of the top list as-is; this method does not check
            // whether the module code is already there, and it leaves ordering and saving to a
            // later drag and to guideHomeClick.
            @Override
            public void onIconPlusClick(AllOptionInfo dragInfo) {
                allOptionInfoList.add(dragInfo);
                allOptionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onIconEditClick(AllOptionInfo dragInfo) {
                // The item's parentCode must be a key of mDragViewMap. Otherwise get returns null
                // and the for-each throws. Every item in that group whose module code matches
                // loses its arrow.
                for(AllOptionInfo info1 : mDragViewMap.get(dragInfo.getParentCode())){

                    if(StringUtils.isEquals(dragInfo.getModuleCode(),info1.getModuleCode())){
                        info1.setShowArrow(false);
                    }
                }
                // The grid that owns the changed item is not tracked, so every grid adapter is
                // refreshed.
                for(AllOptionsAdapter adapter:adapterList){
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onIconLongClick() {
                startEditMode();
            }
        };

        clickListener = new AllOptionAdapter.OnListItemClickMessageListener() {
            // Top-list taps pass allOptionInfoList as the source list, so the position indexes the
            // same list the RecyclerView shows.
            @Override
            public void onItemClicked(int position) {
                clickToWhere(position,allOptionInfoList);
            }
        };

        // Drag is allowed in all four directions because the items sit in a grid, where a move can
        // go sideways as well as between rows; the swipe-direction argument is 0.
        callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean isLongPressDragEnabled() {

                if(isDrag){
                    return true;
                }else {
                    return false;
                }

            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // The list and the adapter are kept in step one step at a time: the item is
                // removed and reinserted at the target index. For example, [A,B,C,D] moving from 1
                // to 3 becomes [A,C,D] after the remove and [A,C,D,B] after the insert, and
                // notifyItemMoved animates only that move without rebinding the whole list.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                allOptionInfoList.add(toPosition, allOptionInfoList.remove(fromPosition));
                allOptionAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Removes the item at its current adapter position and hands the whole list to
                // update so the adapter redraws from it.
                allOptionInfoList.remove(viewHolder.getAdapterPosition());
                allOptionAdapter.update(allOptionInfoList);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (viewHolder != null) {
                    // Enlarges the lifted item to 1.4x as drag feedback. clearView must reset it
                    // to 1.0. Otherwise the recycled view keeps the larger scale.
                    viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                    viewHolder.itemView.setScaleX(1.4f);
                    viewHolder.itemView.setScaleY(1.4f);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.itemView.setScaleX(1.0f);
                viewHolder.itemView.setScaleY(1.0f);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Only the swipe state gets custom drawing: the alpha falls in a straight line
                // with horizontal travel, so on a 200 px wide item dX = 100 gives alpha 0.5 and dX
                // = 200 gives 0; drag drawing is left to the default.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
                    viewHolder.itemView.setAlpha(alpha);
                    viewHolder.itemView.setTranslationX(dX);
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
    }



    /**
     * Rebuilds every group view from scratch; clearing the container and adapterList first keeps
     * repeated calls from onResume from stacking duplicate groups. mDragViewMap is not cleared,
     * and put replaces the entry for each group code that comes back.
     */
    private void initGridView(){
        linearLayout.removeAllViews();
        adapterList.clear();
        View view = null;
        TextView textView = null;
        MyGridView gridView;
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for(int i = 0; i < applicationInfoList.size(); i ++){
            // Each group gets its own inflated header plus grid, added under the RecyclerView in
            // the same order as applicationInfoList.
            view = layoutInflater.inflate(R.layout.item_all_options, null);
            textView = (TextView)view.findViewById(R.id.item_option_tv_name);
            gridView = (MyGridView)view.findViewById(R.id.item_option_gridview);
            // Kept final and local so that each group's click listener indexes into its own list
            // rather than into whichever list was built last.
            final List<AllOptionInfo> gridViewList = new ArrayList<>();
            for (ModuleDictInfo moduleInfo : applicationInfoList.get(i).getItems()) {
                AllOptionInfo dragInfo = new AllOptionInfo();

                for(AllOptionInfo topInfo : allOptionInfoList){

                    // Compares module codes and not object identity, so a grid item and its
                    // top-list copy count as the same module; any match turns on the arrow.
                    if(StringUtils.isEquals(topInfo.getModuleCode(),moduleInfo.getModuleCode())){
                        dragInfo.setShowArrow(true);
                    }
                }

                // The copy sets no arrow flag, so the value chosen just above survives it.
                transModuleDictInfoToDragView(dragInfo,moduleInfo);
                gridViewList.add(dragInfo);
            }
            // Keyed by the group's own module code, which must equal the parentCode of its items
            // for onIconEditClick to find them.
            mDragViewMap.put(applicationInfoList.get(i).getModuleCode(),gridViewList);
            mAdapter = new AllOptionsAdapter(this,gridViewList,R.layout.item_options_gridview);
            adapterList.add(mAdapter);
            mAdapter.setmAdapterClickListener(mAdapterClickListener);
            gridView.setAdapter(mAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    clickToWhere(position,gridViewList);
                }
            });
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                // Returning true consumes the long press, so the item's normal click does not also
                // fire and navigate.
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    startEditMode();
                    return true;
                }
            });
            textView.setText(applicationInfoList.get(i).getModuleName());
            linearLayout.addView(view);
        }
    }

    private void initRecyclerView(){

        // Each toolbar module is copied into a new AllOptionInfo, so drag and delete change these
        // view objects and not the loaded ModuleDictInfo records.
        for (ModuleDictInfo moduleInfo : myModuleDicInfoList) {
            AllOptionInfo dragInfo = new AllOptionInfo();
            transModuleDictInfoToDragView(dragInfo, moduleInfo);
            allOptionInfoList.add(dragInfo);

        }
        allOptionAdapter = new AllOptionAdapter(getApplicationContext(),allOptionInfoList,clickListener);
        allOptionAdapter.setmAdapterClickListener(mAdapterClickListener);
        // Uses four columns; with this span and the four drag directions, a move can cross rows as
        // well as columns.
        recyclerView.setLayoutManager(new RecyclerViewNoBugGridLayoutManager(this,4));
        recyclerView.setAdapter(allOptionAdapter);
        // Attaching the helper is what connects the callback's drag, swipe and drawing hooks to
        // this RecyclerView.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

    }


    public void guideHomeClick(View view) {
        int id = view.getId();
        if (id == R.id.title_back) {
            this.finish();
        } else if (id == R.id.title_right_menu) {
            // The label decides the branch, so it must stay in step with startEditMode, which sets
            // it to "完成", and with this branch, which sets it back to "编辑".
            if(StringUtils.isEquals(titleTv.getText().toString(),"完成")){
                // Leaving edit mode turns off long-press drag and the top adapter's delete state
                // before the grids are told to hide their icons.
                isDrag = false;
                allOptionAdapter.setisDelete(false);
                allOptionAdapter.notifyDataSetChanged();
                // This flips the flag; startEditMode set it to true, so here it goes back to
                // false, which lets clickToWhere navigate again.
                if(isShowIcon){
                    isShowIcon = false;
                }else {
                    isShowIcon = true;
                }

                for(AllOptionsAdapter adapter : adapterList){
                    adapter.setIsShowIcon(isShowIcon);
                }
                titleTv.setText("编辑");
                // The saved order is read from the adapter, and allOptionInfoList is pointed at
                // that same list so later taps and grid arrows use it.
                allOptionInfoList = allOptionAdapter.getAllOptionInfoList();
                // Saves the top list as the user's config under hospital code and phone;
                // transDragViewToModuleDictInfo creates the Realm objects passed in.
                LocalConfigInfoManager.getInstance().setMyConfigList(cacheInfo.getHosCode(), cacheInfo.getUserPhone(), transDragViewToModuleDictInfo(allOptionInfoList));


            }else {
                startEditMode();
            }
        }
    }

    public void startEditMode(){

        // The guard makes repeated long presses during edit mode do nothing. Without it, a second
        // press would flip isShowIcon back to false while the title still read "完成".
        if(isShowIcon){
            return;
        }
        isDrag = true;
        allOptionAdapter.setisDelete(true);
        allOptionAdapter.notifyDataSetChanged();
        // Past the guard isShowIcon is false, so this flip always sets it to true.
        if(isShowIcon){
            isShowIcon = false;
        }else {
            isShowIcon = true;
        }

        for(AllOptionsAdapter adapter : adapterList){
            adapter.setIsShowIcon(isShowIcon);
        }
        titleTv.setText("完成");

    }


    /*
    *保存数据
    * */
    private RealmList<ModuleDictInfo> transDragViewToModuleDictInfo(List<AllOptionInfo> list){
        // Creates one new Realm-managed ModuleDictInfo per item, in list order, and returns them
        // in a RealmList. An empty list still opens and commits a transaction and returns an empty
        // list.
        RealmList<ModuleDictInfo> myConfigList = new RealmList<>();
        Realm mRealm = RealmHelper.getInstance().getRealm();
        ModuleDictInfo moduleInfo;

        // A transaction is begun only when none is open, because beginTransaction cannot nest and
        // createObject needs an open transaction.
        if (!mRealm.isInTransaction()){
            mRealm.beginTransaction();
        }
        for(AllOptionInfo dragViewInfo : list){
            // createObject makes a new managed row each time, so each save adds fresh rows rather
            // than editing existing ones.
            moduleInfo = mRealm.createObject(ModuleDictInfo.class);
            moduleInfo.setHosCode(dragViewInfo.getHosCode());
            moduleInfo.setIconUrl(dragViewInfo.getIconUrl());
            moduleInfo.setMdId(dragViewInfo.getMdId());
            moduleInfo.setModuleCode(dragViewInfo.getModuleCode());
            moduleInfo.setModuleName(dragViewInfo.getModuleName());
            moduleInfo.setModuleFreshStart(dragViewInfo.getModuleFreshStart());
            moduleInfo.setModuleFreshEnd(dragViewInfo.getModuleFreshEnd());
            moduleInfo.setModuleState(dragViewInfo.getModuleState());
            moduleInfo.setModuleStyle(dragViewInfo.getModuleStyle());
            moduleInfo.setParentCode(dragViewInfo.getParentCode());
            moduleInfo.setUrl(dragViewInfo.getUrl());
            moduleInfo.setVersion(dragViewInfo.getVersion());
            moduleInfo.setAndroidAppUrl(dragViewInfo.getAndroidAppUrl());
            myConfigList.add(moduleInfo);

        }

        // The commit writes every object created in the loop in one step; if a setter throws
        // before this point, the transaction is left open.
        mRealm.commitTransaction();

        return myConfigList;
    }

    /**
     * Copies the module fields one by one into the view object; showArrow is not touched, so
     * callers can set it before or after.
     */
    private void transModuleDictInfoToDragView(AllOptionInfo dragViewInfo,ModuleDictInfo moduleInfo){
        dragViewInfo.setHosCode(moduleInfo.getHosCode());
        dragViewInfo.setIconUrl(moduleInfo.getIconUrl());
        dragViewInfo.setMdId(moduleInfo.getMdId());
        dragViewInfo.setModuleCode(moduleInfo.getModuleCode());
        dragViewInfo.setModuleFreshStart(moduleInfo.getModuleFreshStart());
        dragViewInfo.setModuleFreshEnd(moduleInfo.getModuleFreshEnd());
        dragViewInfo.setModuleName(moduleInfo.getModuleName());
        dragViewInfo.setModuleState(moduleInfo.getModuleState());
        dragViewInfo.setModuleStyle(moduleInfo.getModuleStyle());
        dragViewInfo.setParentCode(moduleInfo.getParentCode());
        dragViewInfo.setUrl(moduleInfo.getUrl());
        dragViewInfo.setVersion(moduleInfo.getVersion());
        dragViewInfo.setAndroidAppUrl(moduleInfo.getAndroidAppUrl());
    }

    /**
     * Navigation runs only outside edit mode and only for moduleState "1"; any other state, or
     * edit mode itself, ends in the "建设中，敬请期待" toast or in nothing.
     */
    private void clickToWhere(int position,List<AllOptionInfo> list){
        if(!isShowIcon){
            if(StringUtils.isEquals(list.get(position).getModuleState(), "1")){
                // Before routing, the module's first-new flag is set to "1" and a click log with
                // code "120" is sent, both keyed by module code.
                CacheUtil.getInstance().setIsFirstNew(list.get(position).getModuleCode(), "1");
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), list.get(position).getModuleCode(), "120");
                // Switching on a String throws a NullPointerException when the style is null, so
                // every module needs a style. "URL" and "DSFANG" are handled by style, and every
                // other style falls through to routing by module code.
                switch (list.get(position).getModuleStyle()) {
                    case "URL":
                        // URL功能（H5）
                        Intent browser = new Intent();
                        browser.setClassName(this, "com.iflytek.medicalassistant.web.WebIntentActivity");
                        browser.putExtra("WEBURL_TITLE", list.get(position).getModuleName());
                        // replaceUrlWithAt gets the user id, department code and phone, with
                        // blanks for the five arguments in between.
                        browser.putExtra("URL", CommUtil.replaceUrlWithAt(list.get(position).getUrl(), cacheInfo.getUserId(), cacheInfo.getDptCode(),"","","","","",cacheInfo.getUserPhone()));
                        startActivity(browser);
                        break;

                    case "DSFANG":
                        // 第三方APP功能
                        APPIntentUtil appIntentUtil = new APPIntentUtil(getApplicationContext());
                        // openApp reports failure as false instead of throwing, and that case
                        // shows the not-installed toast.
                        boolean result = appIntentUtil.openApp(list.get(position).getAndroidAppUrl());
                        if (!result) {
                            BaseToast.showToastNotRepeat(getApplicationContext(), "该手机未安装该应用", 2000);
                        }
                        break;

                    default:
                        // Routing takes two steps: the module code becomes a tag, and then the tag
                        // picks the intent. A code not listed leaves the tag at -1, which lands in
                        // the default toast.
                        int tag = -1;
                        // A null module code would throw here, for the same String-switch reason
                        // as the style.
                        switch (list.get(position).getModuleCode()) {
                            case "patientList":
                                // 患者列表
                                tag = 0;
                                break;

                            case "todoThing":
                                // 待办
                                tag = 1;
                                break;

                            case "infCenter":
                                // 消息
                                tag = 2;
                                break;

                            case "medicalGuide":
                                tag = 3;
                                break;

                            case "consultation":
                                // 会诊
                                tag = 4;
                                break;

                            case "addr_book":
                                // 通讯录
                                tag = 5;
                                break;

                            case "signView":
                                //体征
                                tag = 6;
                                break;

                            case "WardRound":
                                // 语音查房
                                tag = 7;
                                break;

                            case "templateMng":
                                // 语音模板管理
                                tag = 8;
                                break;

                            case "myDuty":
                                // 排班
                                tag = 9;
                                break;

                            case "operationSchedule":
                                // 手术排程
                            	tag = 10;
                                break;
                                
                            case "myCollection":
                                // 我的收藏
                                tag = 11;
                                break;
                                
                            case "personalWeekly":
                                // 个人周报
                                tag = 12;
                                break;                              

                            case "deptDaily":
                                //科室日报
                                tag = 13;
                                break;  
                            case "historyCase":
                                //历史查询
                                tag = 14;
                                break;
                            case "followup":
                                // 语音随访
                                tag = 15;
                                break;

                        }

                        switch (tag) {
                            case 0:
                                Intent patientListIntent = new Intent();
                                patientListIntent.setClassName(this, "com.iflytek.medicalassistant.p_patient.activity.PatientListActivity");
                                startActivity(patientListIntent);
                                break;

                            case 1:
                                Intent backlogIntent = new Intent();
                                backlogIntent.setClassName(this, ClassPathConstant.BacklogAlarmActivityPath);
                                startActivity(backlogIntent);
                                break;

                            case 2:
                                Intent infCenterIntent = new Intent();
                                infCenterIntent.setClassName(this, "com.iflytek.medicalassistant.notice.activity.NoticeActivity");
                                startActivity(infCenterIntent);
                                break;

                            case 3: {
                                // The guide target depends on the configured guide module and not
                                // on the tapped item. "UPTODATE" opens a web page, "WANFANG" opens
                                // one activity, and any other style opens the other guide
                                // activity.
                                ModuleDictInfo guideModule = IPConfigManager.getInstance().getGuideModule(cacheInfo.getUserPhone(), cacheInfo.getHosCode());
                                Intent guideIntent;
                                // equals is called on the style, so a guide module with no style
                                // throws here.
                                if (guideModule.getModuleStyle().equals("UPTODATE")) {
                                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"uptodate","101");
                                    guideIntent = new Intent();
                                    guideIntent.setClassName(this, "com.iflytek.medicalassistant.web.WebIntentActivity");
                                    guideIntent.putExtra("WEBURL_TITLE", guideModule.getModuleName());
                                    // Only the first comma-separated URL is used: "a,b" gives "a",
                                    // and a URL without commas is passed unchanged.
                                    guideIntent.putExtra("URL", guideModule.getUrl().split(",")[0]);
                                } else {
                                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"yxzn","101");
                                    guideIntent = new Intent();
                                    String guideClassName = guideModule.getModuleStyle().equals("WANFANG") ?
                                            "com.iflytek.medicalassistant.guide.wfguide.activity.WFGuideActivity"
                                            : "com.iflytek.medicalassistant.guide.oldguide.activity.GuideActivity";
                                    guideIntent.setClassName(this, guideClassName);
                                    // An empty patient JSON string is passed because this entry
                                    // point has no patient context.
                                    guideIntent.putExtra("patientInfoJsonString", "");
                                }
                                startActivity(guideIntent);
                                break;
                            }
                            case 4: {
                                Intent consulIntent = new Intent();
                                // Which of the two consultation screens opens depends on
                                // isConsulPro for the hospital code.
                                if (CommUtil.isConsulPro(this, cacheInfo.getHosCode())) {
                                    consulIntent.setClassName(this, "com.iflytek.medicalassistant.activity.ConsulListActivity");
                                } else {
                                    consulIntent.setClassName(this, "com.iflytek.medicalassistant.consultation.activity.ConsultationManagerActivity");
                                }
                                startActivity(consulIntent);
                                break;
                            }

                            case 5:
                                Intent addrBookIntent = new Intent();
                                addrBookIntent.setClassName(this, ClassPathConstant.ContactsActivityPath);
                                startActivity(addrBookIntent);
                                break;

                            case 6:
                                Intent signTableMax = new Intent();
                                signTableMax.setClassName(this, "com.iflytek.medicalassistant.signtable.activity.SignTableActivity");
                                signTableMax.putExtra("WEBURL_TITLE", list.get(position).getModuleName());
                                // The sign table URL is the configured web server address plus a
                                // fixed path, not the module's own url field.
                                signTableMax.putExtra("URL", IPConfigManager.getInstance().getWebServer() + "/getPatientSignListByPost");
                                startActivity(signTableMax);
                                break;

                            case 7:
                                Intent wardRoundIntent = new Intent();
                                wardRoundIntent.setClassName(this, ClassPathConstant.VoiceWardRoundListActivityPath);
                                startActivity(wardRoundIntent);
                                break;

                            case 8:
                                Intent templateMngIntent = new Intent();
                                templateMngIntent.setClassName(this, ClassPathConstant.MouldManageListActivityPath);
                                startActivity(templateMngIntent);
                                break;

                            case 9:
                                Intent dutyIntent = new Intent();
                                dutyIntent.setClassName(this, "com.iflytek.medicalassistant.schedule.activity.NursingScheduleActivity");
                                startActivity(dutyIntent);
                                break;

                            case 10:
                                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "jrss", "101");
                                // 手术管理
                                Intent surgeryIntent = new Intent();
                                surgeryIntent.setClassName(this, "com.iflytek.medicalassistant.operation.activity.OperaManagerActivity");
                                startActivity(surgeryIntent);
                                break;
                                
                            case 11:
                                Intent collectIntent = new Intent();
                                collectIntent.setClassName(this, "com.iflytek.medicalassistant.collect.activity.CollectActivity");
                                startActivity(collectIntent);
                                break;
                                
                            case 12:
                                // 个人周报
                                Intent personalWeeklyIntent = new Intent();
                        		personalWeeklyIntent.putExtra("flag","personalWeekly");
                        		// Both report pages reuse the module's androidAppUrl field as the
                        		// web URL and tell weekly from daily only by the flag extra.
                        		personalWeeklyIntent.putExtra("URL", list.get(position).getAndroidAppUrl());
                                personalWeeklyIntent.setClassName(this, "com.iflytek.medicalassistant.report.ReportWebIntent");
                                startActivity(personalWeeklyIntent);
                                break;

                            case 13:
                                // 科室日报
                                Intent deptDailyIntent = new Intent();
                        		deptDailyIntent.putExtra("flag","dailyWork");
                        		deptDailyIntent.putExtra("URL", list.get(position).getAndroidAppUrl());
                                deptDailyIntent.setClassName(this, "com.iflytek.medicalassistant.report.ReportWebIntent");
                                startActivity(deptDailyIntent);
                                break;

                            case 14:
                                Intent historyCaseIntent = new Intent();
                                historyCaseIntent.setClassName(this, "com.iflytek.medicalassistant.p_history.HistoryCaseSearchActivity");
                                startActivity(historyCaseIntent);
                                break;

                            case 15:
                                // The token is fetched only when haveButtonLimit is false for this
                                // button code; when it is true, the same under-construction toast
                                // is shown.
                                if (!CommUtil.haveButtonLimit("B_YYSF_01")) {
                                    getToken();
                                } else {
                                    BaseToast.showToastNotRepeat(this, "建设中，敬请期待", 2000);
                                }
                                break;

                            case -1:
                            default:
                                BaseToast.showToastNotRepeat(this, "建设中，敬请期待", 2000);
                                break;
                        }
                }
            }else {
                BaseToast.showToastNotRepeat(this, "建设中，敬请期待", 2000);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        allOptionAdapter.update(allOptionInfoList);
        initGridView();
    }
    /**
     * 获取访问令牌后打开语音随访页面
     */
    private void getToken() {
        // Asks the follow-up service for a client-credentials token. The base address comes from a
        // build config value and is used twice, here and in the page URL, so both calls must point
        // at the same server.
        String url = ReflectBuildConfigValue.getValue("FOLLOWUP_URL") + "oauth/v1/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";
        WFGuideRetrofitWrapper.getInstance().getService()
                .requestFromWanFang(url)
                .compose(NetUtil.setThread())
                .subscribe(new GuideRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(String s) throws Exception {

                        JSONObject jsonObject = new JSONObject(s);
                        String accessToken = jsonObject.getString("access_token");

                        Intent intent = new Intent();
                        intent.setClassName(AllOptionsActivity.this, "com.iflytek.medicalassistant.web.WebIntentActivity");
                        intent.putExtra("WEBURL_TITLE", "语音随访");
                        // The page gets the fresh token and the user's department code as query
                        // parameters on the same base address.
                        String URL = ReflectBuildConfigValue.getValue("FOLLOWUP_URL") + "h5/fpva/#/executed?token=" + accessToken + "&deptId=" + cacheInfo.getDptCode();
                        intent.putExtra("URL",URL);
                        startActivity(intent);
                    }

                    @Override
                    protected void onNetError(String errMsg) throws Exception {

                    }
                });
    }


}
