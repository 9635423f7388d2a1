/*
 * Shows one ward-round chat room, with a grid of member avatars above a message list that is
 * refreshed by polling the server every five seconds. onCreate reads the room as JSON from the
 * WARD_ROUND_INFO extra and builds both lists. initView then fills the members from that extra or
 * fetches them, and starts the polling runnable on mHandler. Speech recognition text collects in
 * voiceText and is posted by sendMessage, after which the list is fetched again from the last
 * known contentId. Vertical swipes seen in dispatchTouchEvent fade and slide the header out or
 * back, while the back, quit and invite actions call leaveRoom, closeRoom and invitePeople.
 */
package com.iflytek.medicalassistant.rounds.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.ScreenUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.rounds.adapter.WardRoundChatHeadAdapter;
import com.iflytek.medicalassistant.rounds.adapter.WardRoundChatListAdapter;
import com.iflytek.medicalassistant.rounds.bean.ChatInviteInfo;
import com.iflytek.medicalassistant.rounds.bean.WardRoundChatInfo;
import com.iflytek.medicalassistant.rounds.bean.WardRoundInfo;
import com.iflytek.medicalassistant.rounds.bean.WardRoundMemberInfo;
import com.iflytek.medicalassistant.rounds.widget.WardRoundAlertDialog;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.TouchUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.record.AudioRecordListener;
import com.iflytek.medicalassistant.util.record.AudioRecordManager;
import com.iflytek.medicalassistant.widget.NewCustomDialog;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugGridLayoutManager;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.orhanobut.hawk.Hawk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查房记录界面
 */
public class WardRoundChatActivity extends MyBaseActivity {
    /**
     * ButterKnife fills all these views during the bind call in onCreate, so they are null before
     * it and every init method must run after it.
     */
    @BindView(R.id.ll_top)
    public LinearLayout ll_top;
    @BindView(R.id.ll_under)
    public LinearLayout ll_under;
    @BindView(R.id.ll_under_title_layout)
    public LinearLayout ll_underTitleLayout;
    @BindView(R.id.head_recycler_view)
    public RecyclerView headRecyclerView;
    @BindView(R.id.under_chat_code)
    public TextView underChatCode;
    @BindView(R.id.under_chat_title)
    public TextView underChatTitle;
    @BindView(R.id.chat_recycler_view)
    public RecyclerView chatRecyclerView;
    @BindView(R.id.xrefreshview)
    public XRefreshView mXRefreshView;
    @BindView(R.id.iVoiceLinearLayout)
    public IVoiceLinearLayout iVoiceLinearLayout;
    @BindView(R.id.ll_title)
    public TextView ll_title;
    @BindView(R.id.ll_back)
    public LinearLayout ll_back;
    @BindView(R.id.ll_quit)
    public LinearLayout ll_quit;
    @BindView(R.id.add_inviter)
    public TextView addInviter;
    private WardRoundChatHeadAdapter mWardRoundChatHeadAdapter;
    private WardRoundChatListAdapter mWardRoundChatListAdapter;
    private RecyclerViewNoBugLinearLayoutManager mLayoutManager;
    /**
     * Room parsed in onCreate; every request reads its chatId, so it must be set before initView
     * starts polling.
     */
    private WardRoundInfo mWard_round_info;
    /**
     * The same list instance is handed to the head adapter in initHeadRecyclerView, so updateHead
     * clears and refills it instead of replacing it.
     */
    private List<WardRoundMemberInfo> headList = new ArrayList<>();
    /**
     * Only ever grows by appending; its last element's contentId is the cursor sent on each fetch
     * of new messages.
     */
    private List<WardRoundChatInfo> chatList = new ArrayList<>();
    //头部成员布局是否显示
    private boolean isHeadShow = true;
    /**
     * Path of the raw recording attached to the most recent message; uploadMessage refreshes it
     * just before each send.
     */
    private String mFileName = "";
    /**
     * Created while the activity is constructed on the main thread, so the polling and delayed
     * finish runnables run on the UI thread.
     */
    private Handler mHandler = new Handler();
    private BroadcastReceiver receiver;
    /**
     * 后台请求聊天列表
     * */
    Runnable updateRunable = new Runnable() {
        @Override
        public void run() {
            updateUI();
            mHandler.postDelayed(updateRunable, 1000 * 5);
        }
    };

    /**
     * Uses the last local message's contentId as the cursor for getChatContentList; with nothing
     * loaded yet it sends an empty string.
     */
    private void updateUI() {
        if (chatList.size() > 0) {
            getChatContentList(chatList.get(chatList.size() - 1).getContentId());
        } else {
            getChatContentList("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ward_round_chat);
        ButterKnife.bind(this);
        initBroadcast();
        // Callers must supply WARD_ROUND_INFO as JSON, since Gson returns null for a null string
        // and initView dereferences the result at once.
        mWard_round_info = new Gson().fromJson(getIntent().getStringExtra("WARD_ROUND_INFO"), WardRoundInfo.class);
        if (savedInstanceState != null) {
            // Restores the invite selection so onActivityResult can still filter by it after the
            // activity is recreated.
            mSelectlist = savedInstanceState.getStringArrayList("WARD_ROUND_SELECT_LIST");
        }
        initHeadRecyclerView();
        initChatRecyclerView();
        initView();
        initSpeechView();
        // Must exist before the first touch reaches dispatchTouchEvent, which calls it on every
        // event.
        touchUtil = new TouchUtil(3);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mSelectlist != null) {
            // Copied into an ArrayList because putStringArrayList only accepts that type; the list
            // exists only after addInviterClick has built it.
            outState.putStringArrayList("WARD_ROUND_SELECT_LIST", new ArrayList<>(mSelectlist));
        }
    }

    /**
     * Only shows the first-run microphone dialog; the Hawk flag it sets is the same one
     * HeadsetDetectReceiver checks on plug-in, so whichever runs first suppresses the other.
     */
    private void initBroadcast() {
        String headsetHaveFirst = Hawk.get("haveEarFirst", "");
        //第一次进入弹出话筒提示
        if (!StringUtils.isEquals(headsetHaveFirst, "true")) {
            new WardRoundAlertDialog(this, true).showDialog();
            Hawk.put("haveEarFirst", "true");
        }
    }

    /**
     * For error 00130 it schedules a refresh event and finish one second later, and with no return
     * it also falls through to the toast; error 00118 is dropped silently; every other code only
     * shows its message.
     */
    private void handleErrorRequest(HttpResult httpResult) {
        if (StringUtils.isEquals(httpResult.getErrorCode(), "00130")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getInstance().fireEvent("WARD_ROUND_REFRESH");
                    WardRoundChatActivity.this.finish();
                }
            }, 1000);
        }

        if (StringUtils.isEquals(httpResult.getErrorCode(), "00118")) {
            return;
        }

        BaseToast.showToastNotRepeat(this, httpResult.getErrorMessage(), 2000);
    }

    /**
     * Appends a fetched batch to chatList unless it looks like a repeat. Example: local last id
     * "A", response [A] has size 1, which is at most 2, and its last id is A, so nothing is added;
     * a response of three messages skips the check and all three are appended.
     */
    private void updateChatList(HttpResult httpResult) {
        Gson gson = new Gson();
        List<WardRoundChatInfo> chatInfos = gson.fromJson(httpResult.getData(), new TypeToken<List<WardRoundChatInfo>>() {
        }.getType());
        if (chatInfos != null && chatInfos.size() > 0) {
            LogUtil.v(getLogTag(), "----chatInfos----" + chatInfos.get(0).getContentId() + "----size---" + chatInfos.size());
            LogUtil.v(getLogTag(), "--chatList-----" + (chatList.size() > 0 ? chatList.get(chatList.size() - 1).getContentId() : ""));

            //最后一条与本地最后一条相同时不再插入
            if (chatList.size() > 0 && chatInfos.size() <= 2) {
                String newContentId = chatInfos.get(chatInfos.size() - 1).getContentId();
                if (newContentId.equals(chatList.get(chatList.size() - 1).getContentId())) {
                    LogUtil.v(getLogTag(), "----updateChatList-- 返回--");
                    return;
                }
            }
            LogUtil.v(getLogTag(), "----updateChatList-- 插入数据--");
            chatList.addAll(chatInfos);
            // The adapter is given the same list it already holds, then the view scrolls toward
            // the newest message.
            mWardRoundChatListAdapter.update(chatList);
            chatRecyclerView.smoothScrollToPosition(chatList.size());

            //消息标记为3时刷新成员列表
            for (WardRoundChatInfo wardRoundChatInfo : chatInfos) {
                if (StringUtils.isEquals(wardRoundChatInfo.getMessageFlag(), "3")) {
                    getChatMemberList(mWard_round_info.getChatId());
                }
            }
        }
    }

    /**
     * Replaces the member list with the server's, shows the count in the title and greys the
     * invite button at exactly 50 members, the same limit addInviterClick enforces.
     */
    private void updateHead(HttpResult httpResult) {
        Gson gson = new Gson();
        List<WardRoundMemberInfo> chatHeadInfos = gson.fromJson(httpResult.getData(), new TypeToken<List<WardRoundMemberInfo>>() {
        }.getType());
        headList.clear();
        headList.addAll(chatHeadInfos);

        ll_title.setText("查房记录 (" + headList.size() + ")");

        mWardRoundChatHeadAdapter.update(headList);

        if (headList.size() == 50) {
            addInviter.setTextColor(getResources().getColor(R.color.comm_gray));
        } else {
            addInviter.setTextColor(getResources().getColor(R.color.home_bg_blue));
        }
    }

    /**
     * Fills the room header, hides the quit button unless the cached user id equals the creator
     * id, loads members and starts polling.
     */
    private void initView() {
        underChatCode.setText("邀请码:" + mWard_round_info.getChatCode());
        underChatTitle.setText(mWard_round_info.getRoomName());
        if (!StringUtils.isEquals(mWard_round_info.getCreaterId(), UserCacheInfoManager.getInstance().getCacheInfo().getUserId())){
            ll_quit.setVisibility(View.GONE);
        }
        // Members from the intent are used only when the first one carries both chatId and docId;
        // otherwise they are fetched from the server.
        if (mWard_round_info.getMembers() != null && mWard_round_info.getMembers().size() > 0
                && mWard_round_info.getMembers().get(0).getChatId() !=null && mWard_round_info.getMembers().get(0).getDocId() !=null) {
            List<WardRoundMemberInfo> list = mWard_round_info.getMembers();
            headList.addAll(list);

            mWardRoundChatHeadAdapter.update(headList);
            ll_title.setText("查房记录 (" + headList.size() + ")");

            if (headList.size() == 50) {
                addInviter.setTextColor(getResources().getColor(R.color.comm_gray));
            } else {
                addInviter.setTextColor(getResources().getColor(R.color.home_bg_blue));
            }
        } else {
            getChatMemberList(mWard_round_info.getChatId());
        }
        // post rather than postDelayed, so the first message fetch happens immediately instead of
        // after five seconds.
        mHandler.post(updateRunable);
    }

    private void initChatRecyclerView() {
        mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        chatRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives the chatList instance that updateChatList appends to.
        mWardRoundChatListAdapter = new WardRoundChatListAdapter(this, chatList);
        chatRecyclerView.setAdapter(mWardRoundChatListAdapter);
        //不需要上拉加载
        mXRefreshView.setPullRefreshEnable(false);
        mXRefreshView.setPullLoadEnable(false);
    }

    private void initHeadRecyclerView() {
        // Seven avatars per row.
        RecyclerViewNoBugGridLayoutManager recyclerViewNoBugGridLayoutManager = new RecyclerViewNoBugGridLayoutManager(this, 7);
        headRecyclerView.setLayoutManager(recyclerViewNoBugGridLayoutManager);
        mWardRoundChatHeadAdapter = new WardRoundChatHeadAdapter(this, headList);
        headRecyclerView.setAdapter(mWardRoundChatHeadAdapter);
        mWardRoundChatHeadAdapter.setOnItemClickListener(new WardRoundChatHeadAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

            }

            @Override
            public void onMoreClick(View view) {
                Intent intent = new Intent(WardRoundChatActivity.this, WardRoundMemberActivity.class);
                intent.putExtra("WARD_ROUND_CHAT_ID", mWard_round_info.getChatId());
                // Request code 1 is shared with the selector screen; onActivityResult
                // distinguishes results only by resultCode.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Wires recording to the mic widget: a tap toggles recording, a long press only starts it, and
     * releasing always stops it, so holding records until the finger lifts.
     */
    private void initSpeechView() {
        AudioRecordManager.getInstance().initListener(this, mRecognizerListener, new AudioRecordListener() {
            @Override
            public void onVolumeChange(int volume) {
                // Volume is scaled down by three before display, e.g. 30 becomes 10.
                iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
            }

            @Override
            public void onComplete() {
            }
        });
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View v, boolean isRecording) {
                if (isRecording) {
                    AudioRecordManager.getInstance().stopRecord();
                } else {
                    AudioRecordManager.getInstance().startRecord();
                }
            }

            @Override
            public void onMicLongClick(View v, boolean isRecording) {
                if (!isRecording) {
                    AudioRecordManager.getInstance().startRecord();
                }
            }

            @Override
            public void onActionUP(View v) {
                AudioRecordManager.getInstance().stopRecord();

            }
        });
    }

    //听写结果回调接口
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
            // Restarts dictation for the next utterance and sends whatever text has collected so
            // far.
            LogUtil.d("sxf___onEndOfSpeech___", "onEndOfSpeech");
            AudioRecordManager.getInstance().restartIat();
            uploadMessage();
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Collects partial results and sends on sentence ends. Example: "好的" is appended; a
            // next partial "。然后" appends "。", sends "好的。" (sendMessage swaps in a new buffer), and
            // then "然后" starts the new buffer.
            String text = JsonParser.parseIatResult(results.getResultString());
            LogUtil.d("sxf___onResult___", text);
            if (isLast) {//如果是最后一次 把数据发送出去
                voiceText.append(text);
                uploadMessage();
            } else if (text.startsWith("。")) {
                voiceText.append("。");
                uploadMessage();
                if (text.length() > 1) {
                    voiceText.append(text.substring(1, text.length()));
                }
            } else {
                voiceText.append(text);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 会话id事件
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                VoiceLogUtil.getInstance().setmSid(sid);
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Restarts dictation and flushes pending text first, so text already recognized is
            // still sent when an error ends the session.
            AudioRecordManager.getInstance().restartIat();
            uploadMessage();
            // Error 20006 combined with a failed permission check is logged and reported as a
            // recording-permission problem, and recording and the mic view are reset.
            if (error.getErrorCode() == 20006 && !CommUtil.getPermission()) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System
                        .currentTimeMillis(), "0", "请检查录音权限",true);
                BaseToast.showToastNotRepeat(WardRoundChatActivity.this, "请检查录音权限", 2000);
                AudioRecordManager.getInstance().stopRecord();
                iVoiceLinearLayout.resetLayout();
            } else {
                LogUtil.d("sxf___onError___", error.getErrorDescription() + "------" + error.getErrorCode());
                VoiceLogUtil.getInstance()
                        .onVoiceLogUpload(System.currentTimeMillis(), "0", error.getErrorDescription(),true);
                // Error 10118 and the plain description "您好像没有说话哦" are logged but shown to nobody;
                // any other error is shown as a toast.
                if (StringUtils.isEquals("" + error.getErrorCode(), "10118")) {
                } else if (StringUtils.isEquals((error.getPlainDescription(false)), "您好像没有说话哦")) {
                } else {
                    BaseToast.showToastNotRepeat(WardRoundChatActivity.this, error.getPlainDescription(false), 2000);
                }
            }
        }
    };

    /**
     * StringBuffer that sendMessage replaces, rather than clears, after each send.
     */
    private StringBuffer voiceText = new StringBuffer();

    /**
     * Blank buffers are skipped, so repeated end and error callbacks never post empty messages;
     * the raw voice file path is read at send time.
     */
    private void uploadMessage() {
        if (StringUtils.isNotBlank(voiceText.toString())) {
            mFileName = AudioRecordManager.getInstance().getRawVoiceFile();
            sendMessage(voiceText.toString(), mFileName);
        }
    }

    /*******************************************************************************************************
     * monitors
     ****************************************************************************************************/
    @OnClick(R.id.ll_back)
    public void drawBack() {
        // Routed through onBackPressed so the leaveRoom request is sent just as with the hardware
        // back key.
        onBackPressed();
    }

    @OnClick(R.id.ll_title)
    public void wardRoundHistory() {
        if (chatList == null || chatList.size() < 0) {
            return;
        }
        // Tapping the title scrolls the message list back to its oldest entry.
        chatRecyclerView.smoothScrollToPosition(0);
    }

    @OnClick(R.id.ll_quit)
    public void quiteWardRoundClick() {
        // onDoubleLeftClick closes the room and dismisses; onDoubleRightClick only dismisses.
        new NewCustomDialog(this, "结束退出查房记录?", "取消", "确定") {
            @Override
            public void onDoubleLeftClick() {
                closeRoom();
                dismiss();
            }

            @Override
            public void onDoubleRightClick() {
                dismiss();
            }

            @Override
            public void onSingleClick() {

            }
        }.show();
    }

    @OnClick(R.id.add_inviter)
    public void addInviterClick() {
        // Rooms are capped at 50 members here and in the greyed button colour.
        if (headList.size() == 50) {
            BaseToast.showToastNotRepeat(this, "人员已满", 2000);
        } else {
            // Rebuilt on every click from the current members minus the current user, e.g. members
            // [me, A, B] give [A, B]; the selector receives it as already chosen, and
            // onActivityResult later filters by it.
            mSelectlist = new ArrayList<>();
            Intent intent = new Intent(this, WardDepMemberSelectorActivity.class);
            for (WardRoundMemberInfo wardRoundMemberInfo : headList) {
                if (!StringUtils.isEquals(wardRoundMemberInfo.getDocId(), UserCacheInfoManager.getInstance().getCacheInfo().getUserId())) {
                    mSelectlist.add(wardRoundMemberInfo.getDocId());
                }
            }
            intent.putExtra("FROM_WARD_ROUND", "true");
            intent.putExtra("FROM_WARD_ROUND_FLAG", "CHAT");
            intent.putExtra("FROM_WARD_ROUND_LIST", (Serializable) mSelectlist);
            startActivityForResult(intent, 1);
        }
    }

    private List<String> mSelectlist;

    /**
     * Dispatches on resultCode only: 200 invites the returned list unchanged if it is non-empty,
     * 100 first drops anyone already listed in mSelectlist.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<ChatInviteInfo> inviteList;
        switch (resultCode) {
            case 200:
                inviteList = new Gson().fromJson(data.getStringExtra("inviteList"), new TypeToken<List<ChatInviteInfo>>() {
                }.getType());
                if (inviteList.size() > 0) {
                    invitePeople(inviteList);
                }
                break;
            case 100:
                Gson gson = new Gson();
                inviteList = gson.fromJson(data.getStringExtra("inviteList"), new TypeToken<List<ChatInviteInfo>>() {
                }.getType());
                //去掉已在房间内的人员
                for (int i = inviteList.size() - 1; i >= 0; i--) {
                    if (mSelectlist.contains(inviteList.get(i).getInviterId())) {
                        inviteList.remove(i);
                    }
                }
                if (inviteList != null && inviteList.size() <= 0) {
                    break;
                }
                invitePeople(inviteList);
                break;
        }
    }

    private TouchUtil touchUtil;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is fed to touchUtil before normal dispatch, and the super call is still
        // returned so the list and buttons keep receiving touches.
        touchUtil.setOnTouchEvent(ev, new TouchUtil.TouchEventListener() {
            @Override
            public void turnUp() {
                // The isHeadShow guard stops a second upward swipe from replaying the hide
                // animation.
                if (isHeadShow) {
                    upToHeadLayout();
                    isHeadShow = false;
                }
            }

            @Override
            public void turnDown() {
                // The header only returns when the first message is fully visible, that is, when
                // the list is scrolled to the top.
                if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (!isHeadShow) {
                        downToHeadLayout();
                        isHeadShow = true;
                    }
                }
            }

            @Override
            public void turnLeft() {
            }

            @Override
            public void turnRight() {
            }
        });
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 上滑上去
     */
    private void upToHeadLayout() {
        // Fades ll_top out while shifting ll_under up by 60 dp, both over 300 ms and started
        // together.
        ObjectAnimator mHiddenAction = ObjectAnimator.ofFloat(ll_top, "alpha", 1f, 0f);
        mHiddenAction.setDuration(300)
                .setInterpolator(new AccelerateInterpolator());
        mHiddenAction.setTarget(ll_top);
        ObjectAnimator hiddenAction = ObjectAnimator.ofFloat(ll_under, "translationY", 0, -ScreenUtils.dpToPx(this, 60));
        hiddenAction.setDuration(300)
                .setInterpolator(new AccelerateInterpolator());
        hiddenAction.setTarget(ll_under);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(mHiddenAction).with(hiddenAction);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // At the start ll_under is made as tall as both sections, e.g. 800 px plus 120 px
                // gives 920 px, so it still fills the screen after moving up.
                int height = ll_under.getHeight() + ll_top.getHeight();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                ll_under.setLayoutParams(layoutParams);
                ll_under.requestLayout();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * 滑下去
     */
    private void downToHeadLayout() {
        // Reverse of upToHeadLayout: ll_top fades back in while ll_under slides down from -60 dp
        // to 0.
        ObjectAnimator mHiddenAction = ObjectAnimator.ofFloat(ll_top, "alpha", 0f, 1f);
        mHiddenAction.setDuration(300)
                .setInterpolator(new AccelerateInterpolator());
        mHiddenAction.setTarget(ll_top);
        ObjectAnimator hiddenAction = ObjectAnimator.ofFloat(ll_under, "translationY", -ScreenUtils.dpToPx(this, 60), 0);
        hiddenAction.setDuration(300)
                .setInterpolator(new AccelerateInterpolator());
        hiddenAction.setTarget(ll_under);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(mHiddenAction).with(hiddenAction);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end ll_under loses ll_top's height again, e.g. 920 px minus 120 px back
                // to 800 px; shrinking after the slide, not before, keeps the list filling the
                // space while it moves.
                int height = ll_under.getHeight() - ll_top.getHeight();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                ll_under.setLayoutParams(layoutParams);
                ll_under.requestLayout();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }


    /**
     * 生命周期
     */

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable ends polling, so no further fetches run against the finished
        // activity, whose instance the runnable holds as an inner class.
        mHandler.removeCallbacks(updateRunable);
        AudioRecordManager.getInstance().stopRecord();
        iVoiceLinearLayout.resetLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 网络请求
     */
    private void getChatMemberList(String chatId) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("chatId", chatId);
        String REQUEST_NAME = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessService businessService = BusinessRetrofitWrapper.getInstance()
                .getService();
        businessService.getChatMemberList(REQUEST_NAME, NetUtil.getRequestParam(this, dataMap, "S001"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        updateHead(httpResult);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        handleErrorRequest(httpResult);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    /**
     * Asks for messages after contentId in this room; network errors are ignored because the next
     * five-second poll sends the request again.
     */
    private void getChatContentList(String contentId) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("contentId", contentId);
        dataMap.put("chatId", mWard_round_info.getChatId());

        String REQUEST_NAME = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessService businessService = BusinessRetrofitWrapper.getInstance()
                .getService();
        businessService.getChatContentList(REQUEST_NAME, NetUtil.getRequestParam(this, dataMap, "S001"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this) {

                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        updateChatList(httpResult);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        handleErrorRequest(httpResult);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    /**
     * Posts text plus the recording path; on success it fetches from the last local contentId at
     * once, so the new message appears without waiting for the poll.
     */
    private void sendMessage(String content, String fileName) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("content", content);
        dataMap.put("fileName", fileName);
        dataMap.put("chatId", mWard_round_info.getChatId());
        String REQUEST_NAME = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessService businessService = BusinessRetrofitWrapper.getInstance()
                .getService();
        businessService.sendMessage(REQUEST_NAME, NetUtil.getRequestParam(this, dataMap, "S001"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        String contentId = "";
                        if (chatList != null && chatList.size() > 0) {
                            contentId = chatList.get(chatList.size() - 1).getContentId();
                        }
                        getChatContentList(contentId);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        handleErrorRequest(httpResult);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
        // Runs right after the request is subscribed, whatever its outcome; onResult relies on
        // this swap to start the next sentence in an empty buffer.
        voiceText = new StringBuffer();
    }

    /**
     * On success fires WARD_ROUND_REFRESH, so listeners reload the room list, and finishes this
     * screen.
     */
    private void leaveRoom() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("chatId", mWard_round_info.getChatId());
        String REQUEST_NAME = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/leaveRoom";
        BusinessService businessService = BusinessRetrofitWrapper.getInstance()
                .getService();
        businessService.leaveRoom(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(this, dataMap, "S001"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        EventBus.getInstance().fireEvent("WARD_ROUND_REFRESH");
                        WardRoundChatActivity.this.finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        handleErrorRequest(httpResult);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first and the leave request is issued after it.
        super.onBackPressed();
        leaveRoom();
    }

    /**
     * On success opens WardRoundDocumentActivity for this chatId, finishes this screen and fires
     * the refresh event.
     */
    private void closeRoom() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("chatId", mWard_round_info.getChatId());
        String REQUEST_NAME = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/closeRoom";
        BusinessService businessService = BusinessRetrofitWrapper.getInstance()
                .getService();
        businessService.closeRoom(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(this, dataMap, "S001"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Intent intent = new Intent(WardRoundChatActivity.this, WardRoundDocumentActivity.class);
                        intent.putExtra("WARD_ROUND_CHAT_ID", mWard_round_info.getChatId());
                        startActivity(intent);
                        WardRoundChatActivity.this.finish();
                        EventBus.getInstance().fireEvent("WARD_ROUND_REFRESH");
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        handleErrorRequest(httpResult);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    /**
     * Sends the chosen invitees for this room; on success both messages (from the last local
     * contentId) and members are fetched again so the new people show up.
     */
    private void invitePeople(List<ChatInviteInfo> chatInviteInfos) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("chatId", mWard_round_info.getChatId());
        dataMap.put("inviterList", chatInviteInfos);
        CommUtil.changeJsonByObj(dataMap);
        String REQUEST_NAME = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/joinRoomBySponsor";
        BusinessService businessService = BusinessRetrofitWrapper.getInstance()
                .getService();
        businessService.joinRoomByDpt(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(this, dataMap, "S001"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {

                        String contentId = "";
                        if (chatList != null && chatList.size() > 0) {
                            contentId = chatList.get(chatList.size() - 1).getContentId();
                        }
                        getChatContentList(contentId);

                        getChatMemberList(mWard_round_info.getChatId());
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        handleErrorRequest(httpResult);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    /**
     * Shows a one-time dialog on headset plug (state 1) or unplug (state 0); each case has its own
     * Hawk flag, set to "true" after the first dialog, and other states or a missing extra do
     * nothing.
     */
    class HeadsetDetectReceiver extends BroadcastReceiver {

        @Override

        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            LogUtil.v("--------", "--HeadsetDetectReceiver----getAction--" + action);
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {

				/* 系统广播能告诉我们，耳机当前状态是“插入”的还是“拔出”的。 */
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    LogUtil.v("--------", "--HeadsetDetectReceiver----state--" + state);
                    if (state == 1) {
                        // Shares the "haveEarFirst" flag with initBroadcast, so this dialog never
                        // appears if the first-run dialog has already been shown.
                        String headsetHaveFirst = Hawk.get("haveEarFirst", "");
                        if (!StringUtils.isEquals(headsetHaveFirst, "true")) {
                            new WardRoundAlertDialog(WardRoundChatActivity.this, true).showDialog();
                            Hawk.put("haveEarFirst", "true");
                        }
                    } else if (state == 0) {
                        String headsetNoFirst = Hawk.get("noEarFirst", "");
                        if (!StringUtils.isEquals(headsetNoFirst, "true")) {
                            //弹出没有话筒的状态
                            new WardRoundAlertDialog(WardRoundChatActivity.this, false).showDialog();

                            Hawk.put("noEarFirst", "true");
                        }
                    }
                }
            }
        }
    }

}
