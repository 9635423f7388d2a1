/*
 * Shows the members of a ward-round chat as avatars in a seven-column grid, loaded from the server
 * by the chat id in the intent, with the member count in the title. Tapping the adapter's add item
 * gathers the current members' doctor ids, leaving out the signed-in user, into mSelectlist and
 * opens WardDepMemberSelectorActivity with them. mSelectlist survives activity recreation through
 * the saved state. When the selector returns result code 100, invitees whose id is already in
 * mSelectlist are dropped and the rest go back to this screen's caller as JSON with result code
 * 200.
 */
package com.iflytek.medicalassistant.rounds.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.rounds.adapter.WardRoundMemberHeadAdapter;
import com.iflytek.medicalassistant.rounds.bean.ChatInviteInfo;
import com.iflytek.medicalassistant.rounds.bean.WardRoundMemberInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugGridLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WardRoundMemberActivity extends MyBaseActivity {

    @BindView(R.id.recycler_view_chat_member)
    public RecyclerView mRecyclerView;

    @BindView(R.id.title_back)
    public LinearLayout ll_back;

    @BindView(R.id.title_text)
    public TextView title_text;


    /**
     * The same list instance is given to the adapter and refilled in place on each load.
     */
    private List<WardRoundMemberInfo> headList = new ArrayList<>();

    private WardRoundMemberHeadAdapter mWardRoundMemberHeadAdapter;

    private String mChatId;


    /**
     * Null until the add item is tapped or state is restored; onActivityResult reads it when a
     * selection comes back.
     */
    private List<String> mSelectlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ward_round_member);

        ButterKnife.bind(this);

        mChatId = getIntent().getStringExtra("WARD_ROUND_CHAT_ID");
        // Restoring the list keeps the duplicate filter in onActivityResult working if this
        // activity is recreated while the selector is open.
        if (savedInstanceState != null) {
            mSelectlist = savedInstanceState.getStringArrayList("WARD_ROUND_SELECT_LIST");
        }

        initRecyerView();

        getChatMemberList(mChatId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mSelectlist != null) {
            outState.putStringArrayList("WARD_ROUND_SELECT_LIST", new ArrayList<>(mSelectlist));
        }
    }


    private void initRecyerView() {

        // Seven avatars per row.
        final RecyclerViewNoBugGridLayoutManager RecyclerViewNoBugGridLayoutManager = new RecyclerViewNoBugGridLayoutManager(this, 7);
        mRecyclerView.setLayoutManager(RecyclerViewNoBugGridLayoutManager);
        // 15 pixels of vertical spacing; see SpacesItemDecoration.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(15));
        mWardRoundMemberHeadAdapter = new WardRoundMemberHeadAdapter(this, headList);
        mRecyclerView.setAdapter(mWardRoundMemberHeadAdapter);

        mWardRoundMemberHeadAdapter.setOnItemClickListener(new WardRoundMemberHeadAdapter.MyItemClickListener() {
            @Override
            public void onAddClick(View v) {
                // Rebuilt on every tap so it reflects the members currently shown, e.g. members A,
                // B and the user give [A, B].
                mSelectlist = new ArrayList<>();
                Intent intent = new Intent(WardRoundMemberActivity.this, WardDepMemberSelectorActivity.class);
                for (WardRoundMemberInfo wardRoundMemberInfo : headList) {
                    if(!StringUtils.isEquals(wardRoundMemberInfo.getDocId(),
                            UserCacheInfoManager.getInstance().getCacheInfo().getUserId())){
                        mSelectlist.add(wardRoundMemberInfo.getDocId());
                    }
                }
                intent.putExtra("FROM_WARD_ROUND", "true");
                intent.putExtra("FROM_WARD_ROUND_FLAG", "CHAT");
                // Passed as a Serializable extra.
                intent.putExtra("FROM_WARD_ROUND_LIST",(Serializable) mSelectlist);
                // Only resultCode is checked on return, so the request code 1 is not used to tell
                // results apart.
                startActivityForResult(intent,1);
            }

            @Override
            public void onItemClick(View view, int p) {
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves this screen open and unchanged.
        if (resultCode == 100) {
            //获取数据
            String inviteInfoJson = data.getStringExtra("inviteList");
            List<ChatInviteInfo> inviteInfoList = new Gson().fromJson(inviteInfoJson, new TypeToken<List<ChatInviteInfo>>() {}.getType());

            // Iterating from the end keeps indexes of unvisited items valid after a removal, e.g.
            // removing index 2 of 3 leaves indexes 0 and 1 in place.
            for (int i = inviteInfoList.size()-1; i>=0;i--){
                if(mSelectlist.contains(inviteInfoList.get(i).getInviterId())){
                    inviteInfoList.remove(i);
                }
            }

            Intent intent = new Intent();
            intent.putExtra("inviteList", new Gson().toJson(inviteInfoList));
            // The caller receives only new invitees under the same "inviteList" key.
            setResult(200, intent);
            finish();
        }
    }

    /*** 获取聊天成员列表
     * @param chatId
     */
    private void getChatMemberList(String chatId) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("chatId", chatId);

        final String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String specialtyCode = userId;

        String apiVersion = "S001";
        String interfaceName = "getChatMemberList";
        final String path = specialtyCode + "/" + interfaceName;

        BusinessRetrofitWrapper.getInstance().getService()
                .getChatMemberList(specialtyCode, NetUtil.getRequestParam(this, paramMap, apiVersion))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(WardRoundMemberActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Gson gson = new Gson();
                        List<WardRoundMemberInfo> wardRoundMemberInfoList = gson.fromJson(result.getData(), new TypeToken<List<WardRoundMemberInfo>>() {}.getType());

                        // Clearing before adding replaces the list, so a repeated load does not
                        // duplicate members.
                        headList.clear();

                        headList.addAll(wardRoundMemberInfoList);

                        // Count reflects the parsed list, e.g. five members give "(5)".
                        title_text.setText("更多人员" + " (" + headList.size() +")");

                        mWardRoundMemberHeadAdapter.update(headList);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(WardRoundMemberActivity.this,result.getErrorMessage(),2000);
                    }
                });


    }


    private void invitePeople(List<ChatInviteInfo> list) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("chatId", mChatId);
        paramMap.put("inviterList", list);
        CommUtil.changeJsonByObj(paramMap);

        final String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();

        String interfaceName = "joinRoomBySponsor";
        final String path = userId + "/" + interfaceName;

    }

    /**
     * 网格布局分割
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Gap in pixels.
         */
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Every item gets the bottom gap, but only adapter position 0 also gets a top gap, so
            // in the seven-column grid only the first cell of the first row is pushed down.
            outRect.bottom = space;

            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space;
            } else {
                outRect.top = 0;
            }
        }
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        finish();
    }


}
