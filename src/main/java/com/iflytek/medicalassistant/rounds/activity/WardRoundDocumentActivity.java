/*
 * Shows one ward-round document: a header with room name, creation time, creator and invited
 * doctors, and below it an expandable list of each doctor's record contents, which can be selected
 * and deleted. getDocumentList requests one page from the business service. handlerGetDocumentList
 * merges that page into the shared wardRoundDocInfo tree, recounts listSize, syncs the select-all
 * box and rebuilds the header. The adapter reports checks through buttonListener, which keeps
 * checkedCount in step with listSize; selectAllClick and confirmClick walk the same
 * doctor-to-contents tree. A successful delete and every onResume start a pull-to-refresh, which
 * reloads from page 1.
 */
package com.iflytek.medicalassistant.rounds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.rounds.adapter.WardDocumentDocAdapter;
import com.iflytek.medicalassistant.rounds.adapter.WardRoundDocumentAdapter;
import com.iflytek.medicalassistant.rounds.bean.DocumentContentInfo;
import com.iflytek.medicalassistant.rounds.bean.WardRoundDocDoctorContentInfo;
import com.iflytek.medicalassistant.rounds.bean.WardRoundDocDoctorInfo;
import com.iflytek.medicalassistant.rounds.bean.WardRoundDocInfo;
import com.iflytek.medicalassistant.rounds.bean.WardRoundDocMemInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查房文档界面
 *
 */
public class WardRoundDocumentActivity extends MyBaseActivity {
    @BindView(R.id.title_back)
    public LinearLayout back;
    @BindView(R.id.title_right)
    public TextView chatRecord;
    @BindView(R.id.cb_select_all)
    public CheckBox checkBox;
    @BindView(R.id.ward_round_document_date)
    public TextView creatTime;//创建时间
    @BindView(R.id.ward_round_document_originator)
    public TextView createrName;//创建人
    /**
     * Wraps the document adapter so each doctor is a group and its contents are children; groups
     * start expanded.
     */
    private RecyclerViewExpandableItemManager expMgr;
    @BindView(R.id.login_ward_round_arrow_img)
    public ImageView im_arrow;
    @BindView(R.id.ward_round_document_invited)
    public RecyclerView invitedName;//邀请的医生
    private StringBuilder invitedNameBuild;
    @BindView(R.id.ll_ward_round_arrow)
    public LinearLayout ll_arrow;
    @BindView(R.id.tv_quote_all_confirm)
    public LinearLayout ll_confirm_layout;
    @BindView(R.id.ll_hidden)
    public LinearLayout ll_hidden_layout;//编辑时显示的布局
    @BindView(R.id.ll_select_all)
    public LinearLayout ll_select_layout;//全选布局
    private WardDocumentDocAdapter mDocAdapter;
    private String chatId;
    private RecyclerView recyclerView;
    @BindView(R.id.ward_round_document_name)
    public TextView roomName;
    /**
     * One-based page index. onLoadMore raises it before requesting, and a failed request lowers it
     * again, so the next load-more asks for the same page.
     */
    private int pageNum = 1;//刷新页数
    private int pageSize = 9;//每页size数量
    /**
     * Reset to 0 on refresh but not on load-more, so selections survive paging; the select-all box
     * is checked only while this equals listSize.
     */
    private int checkedCount = 0;//选中的item 算上被折叠的项
    private int listSize = 0;//总item 包括被折叠的项
    /**
     * Page 1 replaces this tree and later pages append to its recordList; the adapter is handed it
     * again through update after each change.
     */
    private WardRoundDocInfo wardRoundDocInfo;
    private WardRoundDocumentAdapter wardRoundDocumentAdapter;
    /**
     * Read from the invited-doctor list after layout; only messureTextWidth compares against it.
     */
    private int width;//邀请医生列表的宽度
    /**
     * Callbacks from the document adapter that drive deletion, edit mode and the selection count.
     */
    private WardRoundDocumentAdapter.ButtonListener buttonListener = new WardRoundDocumentAdapter.ButtonListener() {

        @Override
        public void deleteContent(String contentId) {
            List<DocumentContentInfo> mCheckedDocumentList = new ArrayList<>();
            mCheckedDocumentList.add(new DocumentContentInfo(contentId));
            //delete
            deleteDocumentList(chatId, mCheckedDocumentList);
        }

        @Override
        public void showEditLayout() {
            chatRecord.setText("取消");
            ll_hidden_layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void updateCount(boolean isChecked, int contentCount, boolean isDocChecked) {
            if (isChecked) {
                checkedCount += contentCount;
            } else {
                checkedCount -= contentCount;
            }
            //更新被全选中的状态
            if (checkedCount == listSize) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            if (ll_hidden_layout.getVisibility() == View.VISIBLE) {
                if (checkedCount > 0) {
                    tv_ward_round_count.setText("(" + checkedCount + "项)");
                    tv_ward_round_count.setVisibility(View.VISIBLE);
                } else {
                    tv_ward_round_count.setVisibility(View.GONE);
                }
            }
        }
    };
    @BindView(R.id.tv_ward_round_count)
    public TextView tv_ward_round_count;
    private XRefreshView xRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ward_round_document);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        chatId = intent.getStringExtra("WARD_ROUND_CHAT_ID");
        initRecyclerViewAndXRefreshView();
    }

    /**
     * 处理获取到的文档列表（刷新或加载更多）
     *
     * @param body
     */
    private void handlerGetDocumentList(HttpResult body) {
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        Gson gson = new Gson();
        WardRoundDocInfo mData = gson.fromJson(body.getData(), WardRoundDocInfo.class);
        //判断自己是不是建档人 决定展开后是否需要长按
        if (StringUtils.isEquals(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                mData.getCreaterId())) {
            wardRoundDocumentAdapter.setShowLongPress(true);
        } else {
            wardRoundDocumentAdapter.setShowLongPress(false);
        }

        // A page boundary can split one doctor's records. If the new page starts with the same
        // docId that the loaded list ends with, its contents join the existing group and that
        // group is dropped from the page. Example: loaded list ends with doctor A holding 3
        // contents and the page starts with A holding 2, so A ends with 5.
        if (pageNum > 1) {
            if (mData.getRecordList().size() > 0) {
                if (StringUtils.isEquals(mData.getRecordList().get(0).getDocId(),
                        wardRoundDocInfo.getRecordList().get(wardRoundDocInfo.getRecordList().size() - 1).getDocId())) {// 如果是同一个医生，合并为一个
                    // The merged group now holds unchecked contents, so its doctor-level checked
                    // mark is cleared.
                    if (wardRoundDocInfo.getRecordList().get(wardRoundDocInfo.getRecordList().size() - 1).isDocChecked()) {
                        wardRoundDocInfo.getRecordList().get(wardRoundDocInfo.getRecordList().size() - 1).setDocChecked(false);//取消医生的选中标记
                    }
                    wardRoundDocInfo.getRecordList().get(wardRoundDocInfo.getRecordList().size() - 1).getContents().addAll(mData.getRecordList().get(0).getContents());
                    mData.getRecordList().remove(0);
                }
            }
            wardRoundDocInfo.getRecordList().addAll(mData.getRecordList());
        } else {
            wardRoundDocInfo = mData;
        }
        //初始化总数目
        getListSize();
        // listSize was just recounted, so items added by load-more arrive unchecked and clear the
        // select-all box.
        if (checkedCount != listSize) {
            //不是全部
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        //初始化数据
        initData();
        wardRoundDocumentAdapter.update(wardRoundDocInfo);
    }

    /**
     * 错误请求
     *
     * @param body
     */
    private void handleErrorRequest(HttpResult body) {
        if (pageNum > 1) {
            pageNum -= 1;
        }
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        BaseToast.showToastNotRepeat(this, body.getErrorMessage(), 2000);
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        finish();
    }

    @OnClick(R.id.ll_ward_round_arrow)
    public void wardRoundArrowClick() {
        if (mDocAdapter == null) {
            return;
        }
        if ((int) ll_arrow.getTag() == 0) {
            mDocAdapter.updateShow(1);
            im_arrow.setBackgroundResource(R.mipmap.icon_arrow_up);
            ll_arrow.setTag(1);
        } else {
            mDocAdapter.updateShow(0);
            im_arrow.setBackgroundResource(R.mipmap.icon_arrow_down);
            ll_arrow.setTag(0);
        }
    }

    @OnClick(R.id.title_right)
    public void rightMenuClick() {
        if (StringUtils.isEquals(chatRecord.getText().toString(), "取消")) {
            wardRoundDocumentAdapter.setShowCheckBox(false);
            chatRecord.setText("查房记录");
            ll_hidden_layout.setVisibility(View.GONE);
        } else {
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckcflsjl",
                    "116");
            Intent intent = new Intent(this, WardRoundRecordActivity.class);
            intent.putExtra("WARD_ROUND_CHAT_ID", chatId);
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_select_all)
    public void selectAllClick() {
        // Flips the box first, then writes its new state to every doctor and content. listSize is
        // recounted in the same pass, and checkedCount becomes either listSize or 0. The count
        // label is updated here even when the edit layout is hidden.
        checkBox.setChecked(!checkBox.isChecked());
        listSize = 0;
        for (WardRoundDocDoctorInfo wardRoundDocDoctorInfo : wardRoundDocInfo.getRecordList()) {
            //先选中医生
            wardRoundDocDoctorInfo.setDocChecked(checkBox.isChecked());
            for (int i = 0; i < wardRoundDocDoctorInfo.getContents().size(); i++) {
                wardRoundDocDoctorInfo.getContents().get(i).setContentChecked(checkBox.isChecked());
                listSize += 1;
            }
        }

        checkedCount = checkBox.isChecked() ? listSize : 0;
        if (checkedCount > 0) {
            tv_ward_round_count.setText("(" + checkedCount + "项)");
            tv_ward_round_count.setVisibility(View.VISIBLE);
        } else {
            tv_ward_round_count.setVisibility(View.GONE);
        }
        wardRoundDocumentAdapter.update(wardRoundDocInfo);
    }

    @OnClick(R.id.tv_quote_all_confirm)
    public void confirmClick() {
        //delete
        List<DocumentContentInfo> mCheckedDocumentList = new ArrayList<>();
        for (WardRoundDocDoctorInfo wardRoundDocDoctorInfo : wardRoundDocInfo.getRecordList()) {
            for (int i = 0; i < wardRoundDocDoctorInfo.getContents().size(); i++) {
                if (wardRoundDocDoctorInfo.getContents().get(i).isContentChecked()) {
                    mCheckedDocumentList.add(new DocumentContentInfo(wardRoundDocDoctorInfo.getContents().get(i).getContentId()));
                }
            }
        }
        if (mCheckedDocumentList.size() <= 0) {
            //没有选中
            BaseToast.showToastNotRepeat(this, "请选择删除内容", 2000);
            return;
        }
        deleteDocumentList(chatId, mCheckedDocumentList);
        wardRoundDocumentAdapter.setShowCheckBox(false);
        chatRecord.setText("查房记录");
    }

    /**
     * 获取总数量
     */
    private void getListSize() {
        listSize = 0;
        for (WardRoundDocDoctorInfo wardRoundDocDoctorInfo : wardRoundDocInfo.getRecordList()) {
            for (int i = 0; i < wardRoundDocDoctorInfo.getContents().size(); i++) {
                listSize += 1;
            }
        }
    }

    /**
     * Fills a four-column grid with member names and puts the expand arrow in its collapsed state.
     * With four names or fewer they fit in one row, so the arrow is made invisible.
     */
    private void initData() {
        List<WardRoundDocMemInfo> invited = wardRoundDocInfo.getMembers();
        invitedNameBuild = new StringBuilder();
        List<String> names = new ArrayList<>();
        for (WardRoundDocMemInfo info : invited) {
            names.add(info.getDocName());
        }
        ll_arrow.setTag(0);
        im_arrow.setBackgroundResource(R.mipmap.icon_arrow_down);
        roomName.setText(wardRoundDocInfo.getRoomName());
        creatTime.setText(wardRoundDocInfo.getCreatTime());
        createrName.setText(wardRoundDocInfo.getCreaterName());
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        invitedName.setLayoutManager(layoutManager);
        mDocAdapter = new WardDocumentDocAdapter(this, names);
        invitedName.setAdapter(mDocAdapter);
        if (names.size() <= 4) {
            ll_arrow.setVisibility(View.INVISIBLE);
        }
    }

    //初始化RecyclerView and XRefreshView
    private void initRecyclerViewAndXRefreshView() {
        // An empty tree is created before the adapter so the adapter has data before the first
        // response arrives.
        wardRoundDocInfo = new WardRoundDocInfo();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // A null saved state means no group expansion is restored; every group uses the default
        // expanded state.
        expMgr = new RecyclerViewExpandableItemManager(null);
        expMgr.setDefaultGroupsExpandedState(true);
        wardRoundDocumentAdapter = new WardRoundDocumentAdapter(this, wardRoundDocInfo, buttonListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        RecyclerView.Adapter wrappedAdapter = expMgr.createWrappedAdapter(wardRoundDocumentAdapter);
        recyclerView.setAdapter(wrappedAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//禁用变化动画
        // Attached only after the wrapped adapter is set on the RecyclerView.
        expMgr.attachRecyclerView(recyclerView);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            //刷新
            public void onRefresh(boolean isPullDown) {
                pageNum = 1;
                //默认必须是false
                checkBox.setChecked(false);
                checkedCount = 0;
                if (ll_hidden_layout.getVisibility() == View.VISIBLE) {
                    if (checkedCount > 0) {
                        tv_ward_round_count.setText("(" + checkedCount + "项)");
                        tv_ward_round_count.setVisibility(View.VISIBLE);
                    } else {
                        tv_ward_round_count.setVisibility(View.GONE);
                    }
                }
                wardRoundDocumentAdapter.listviewScroll(true);
                getDocumentList(chatId, pageSize, pageNum);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pageNum += 1;
                getDocumentList(chatId, pageSize, pageNum);
            }
        });
        //手动刷新
        xRefreshView.startRefresh();
    }

    //获取查房文档
    private void getDocumentList(String chatId, int chatSize, int chatNum) {
        Map<String, Object> map = new HashMap<>();
        map.put("chatId", chatId);
        map.put("pageNum", String.valueOf(chatNum));
        map.put("pageSize", String.valueOf(chatSize));
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String urlPath = userId + "/getChatDocument";
        ((BusinessService) BusinessRetrofitWrapper
                .getInstance()
                .getService())
                .getChatDocument(userId, NetUtil.getRequestParam(this, map,
                        "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {

                    @Override
                    protected void onSuccess(HttpResult body) throws
                            Exception {
                        handlerGetDocumentList(body);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                        if (pageNum > 1) {
                            pageNum -= 1;
                        }
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                    }

                    @Override
                    protected void onCodeError(HttpResult body) throws
                            Exception {
                        handleErrorRequest(body);
                    }
                });
    }

    //删除选中的文档内容
    private void deleteDocumentList(String chatId, List<DocumentContentInfo> mCheckedDocumentList) {
        Map<String, Object> map = new HashMap<>();
        map.put("chatId", chatId);
        map.put("contentIdList", mCheckedDocumentList);
        CommUtil.changeJsonByObj(map);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String urlPath = userId + "/deleteMessage";
        ((BusinessService) BusinessRetrofitWrapper
                .getInstance()
                .getService())
                .deleteDocumentList(userId, NetUtil.getRequestParam(this, map,
                        "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult body) throws
                            Exception {
                        xRefreshView.startRefresh();
                        ll_hidden_layout.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult body) throws
                            Exception {
                        BaseToast.showToastNotRepeat(WardRoundDocumentActivity.this, body.getErrorMessage(), 2000);
                    }

                });
    }

    //获取 RecyclerView 的宽度
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        width = invitedName.getWidth();
    }

    //获取字体宽度，以便隐藏展开按钮
    private void messureTextWidth(TextView name, String msg) {
        float textWidth = name.getPaint().measureText(msg);
        if (textWidth < width) {
            ll_arrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //回来刷新
        xRefreshView.startRefresh();
    }
}
