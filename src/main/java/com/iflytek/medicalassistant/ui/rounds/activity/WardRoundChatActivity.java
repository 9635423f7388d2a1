/*
 * Runs one ward-round chat room: a seven-column grid of member avatars above a message list, with
 * speech recognition turning spoken text into chat messages. Every server call goes through
 * volleyTool with a request code (1001 members, 1002 messages, 1003 send, 1004 leave, 1005 close,
 * 1006 invite), and handlerResult routes each response by that code. A Runnable re-posted on
 * mHandler polls for new messages every 5 seconds from initView until onDestroy removes it.
 * chatList and headList are shared with the two adapters and change only inside the response
 * handlers. Upward and downward swipes fold and unfold the avatar header with paired animations.
 */
package com.iflytek.medicalassistant.ui.rounds.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.ScreenUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.ui.base.MyBaseNetworkActivity;
import com.iflytek.medicalassistant.ui.rounds.adapter.WardRoundChatHeadAdapter;
import com.iflytek.medicalassistant.ui.rounds.adapter.WardRoundChatListAdapter;
import com.iflytek.medicalassistant.ui.rounds.bean.ChatInviteInfo;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundChatInfo;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundInfo;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundMemberInfo;
import com.iflytek.medicalassistant.ui.rounds.widget.WardRoundAlertDialog;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.TouchUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.record.AudioRecordListener;
import com.iflytek.medicalassistant.util.record.AudioRecordManager;
import com.iflytek.medicalassistant.widget.NewCustomDialog;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查房记录主页
 */
public class WardRoundChatActivity extends MyBaseNetworkActivity {
    /**
     * Every view field below is bound by the ViewInject annotation, and clicks on the views that
     * name btnClick are sent to that method by view id.
     */
    @ViewInject(id = R.id.title_right_quit, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_quit;
    @ViewInject(id = R.id.ward_round_layout_voice)
    private IVoiceLinearLayout iVoiceLinearLayout;
    @ViewInject(id = R.id.title_text, listenerName = "onClick", methodName = "btnClick")
    private TextView ll_title;//标题
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_back;
    @ViewInject(id = R.id.recycler_view_people_head, listenerName = "onClick", methodName = "btnClick")
    private RecyclerView headRecyclerView;
    @ViewInject(id = R.id.recycler_view_ward_round_chat, listenerName = "onClick", methodName = "btnClick")
    private RecyclerView chatRecyclerView;
    private WardRoundChatHeadAdapter mWardRoundChatHeadAdapter;
    private WardRoundChatListAdapter mWardRoundChatListAdapter;

    /**
     * Parsed from the WARD_ROUND_INFO JSON extra in onCreate; every request reads its chat id, so
     * it must be set before any request is sent.
     */
    private WardRoundInfo mWard_round_info;//传递的查房信息
    /**
     * Holds the same instance the head adapter was built with; updateHead clears and refills it in
     * place rather than replacing it.
     */
    private List<WardRoundMemberInfo> headList = new ArrayList<>();//聊天组的头像
    /**
     * Grows only by appending; the contentId of its last entry is the cursor sent with each
     * message fetch.
     */
    private List<WardRoundChatInfo> chatList = new ArrayList<>();//聊天记录
    @ViewInject(id = R.id.ll_ward_round_chat_top, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_top;//头像下的布局
    @ViewInject(id = R.id.tv_add_inviter, listenerName = "onClick", methodName = "btnClick")
    private TextView addInviter;//添加邀请人
    @ViewInject(id = R.id.tv_ward_round_code_under, listenerName = "onClick", methodName = "btnClick")
    private TextView underChatCode;//邀请码
    @ViewInject(id = R.id.tv_ward_round_title_under, listenerName = "onClick", methodName = "btnClick")
    private TextView underChatTitle;//标题
    @ViewInject(id = R.id.ll_ward_round_under_top_layout, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_underTitleLayout;//标题下面的layout
    private LinearLayoutManager mLayoutManager;
    @ViewInject(id = R.id.ll_ward_round_chat_under, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_under;// 标题下面的主体部分
    @ViewInject(id = R.id.xrefreshview_voice_wardround_chat_list)
    private XRefreshView mXRefreshView;
    /**
     * Tracks whether the avatar header is unfolded, so each fold and unfold animation runs once
     * per direction and the height changes they make stay paired.
     */
    private boolean isHeadShow = true;
    /**
     * Set to the recorder's raw voice file name each time recognized text is uploaded.
     */
    private String mFileName = "";
    private Handler mHandler = new Handler();
    /**
     * Doc ids of current members other than the user, built when the invite screen opens;
     * onActivityResult uses it to drop people already in the room, and it is saved across
     * recreation for that reason.
     */
    private List<String> mSelectlist;//邀请传递的值
    private BroadcastReceiver receiver;
    /**
     * Built in onCreate with the value 3 and fed every touch event from dispatchTouchEvent.
     */
    private TouchUtil touchUtil;

    /**
     * Posted once by initView, then each run re-posts itself 5000 ms later, giving a steady poll
     * until onDestroy removes the callback.
     */
    Runnable updateRunable = new Runnable() {
        @Override
        public void run() {
            //拉取新的聊天记录
            updateUI();
            //每5秒重复一次
            mHandler.postDelayed(this, 5000);
        }
    };

    /**
     * Asks for messages after the last one held, sending the last entry's contentId, or an empty
     * id when the list is still empty.
     */
    private void updateUI() {
        if (chatList.size() > 0) {
            String id = chatList.get(chatList.size() - 1).getContentId();
            getChatContentList(id);
        } else {
            getChatContentList("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view setup order matters: both recycler views get their adapters before initView,
        // because initView may call the head adapter's update and also starts the poll.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ward_round_chat);
        initBroadcast();
        // The room arrives as a JSON string extra and is turned back into a WardRoundInfo with
        // Gson.
        mWard_round_info = new Gson().fromJson(getIntent().getStringExtra("WARD_ROUND_INFO"), WardRoundInfo.class);
        if (savedInstanceState != null) {
            mSelectlist = savedInstanceState.getStringArrayList("WARD_ROUND_SELECT_LIST");
        }
        initHeadRecyclerView();
        initChatRecyclerView();
        initView();
        initSpeechView();
        // Created last, but before any touch can reach dispatchTouchEvent, which uses it on every
        // event.
        touchUtil = new TouchUtil(3);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mSelectlist != null) {
            // A copy is stored, since putStringArrayList needs an ArrayList while the field is
            // typed as a List.
            outState.putStringArrayList("WARD_ROUND_SELECT_LIST", new ArrayList<>(mSelectlist));
        }
    }

    /**
     * Shows the headset hint dialog the first time this page opens on the device; the ACache flag
     * "haveEarFirst" keeps it from showing again and is shared with the headset-plug receiver
     * below.
     */
    private void initBroadcast() {
        //首次进入时弹出耳机提示
        if (!StringUtils.isEquals(ACache.get(this).getAsString("haveEarFirst"), "true")) {
            new WardRoundAlertDialog(WardRoundChatActivity.this, true).showDialog();
            ACache.get(WardRoundChatActivity.this).put("haveEarFirst", "true");
        }
    }

    /**
     * Receives successful responses by request code: member and message lists update the views, a
     * sent message or an accepted invite triggers a fetch of new messages after the last held id,
     * and leave and close end the page.
     */
    @Override
    protected void handlerResult(int msgWhat, SoapResult result) {
        switch (msgWhat) {
            case 1001:
                //更新head
                updateHead(result);
                break;
            case 1002:
                //更新聊天记录
                updateChatList(result);
                break;
            case 1003:
                String contentId = "";
                if (chatList != null && chatList.size() > 0) {
                    contentId = chatList.get(chatList.size() - 1).getContentId();
                }
                getChatContentList(contentId);
                break;
            case 1004:
                //退出整个聊天
                EventBus.getInstance().fireEvent("WARD_ROUND_REFRESH");
                finish();
                break;
            case 1005:
                // Closing the room opens the ward-round document screen for this chat id before
                // finishing this page, and the refresh event lets other listeners reload their
                // room lists.
                Intent finshIntent = new Intent(this, WardRoundDocumentActivity.class);
                finshIntent.putExtra("WARD_ROUND_CHAT_ID", mWard_round_info.getChatId());
                startActivity(finshIntent);
                finish();
                EventBus.getInstance().fireEvent("WARD_ROUND_REFRESH");
                break;
            case 1006:
                String id = "";
                if (chatList != null && chatList.size() > 0) {
                    id = chatList.get(chatList.size() - 1).getContentId();
                }
                getChatContentList(id);
                // An invite changes membership, so the avatar grid is reloaded along with the
                // messages.
                getChatMemberList(mWard_round_info.getChatId());//更新人员head
                break;
        }
    }

    @Override
    protected void handlerNoNetwork() {

    }

    /**
     * For error code 00130 the page fires the refresh event and finishes after a one-second delay;
     * any error other than 00118, including 00130, also shows its error name as a toast.
     */
    @Override
    protected void handlerErrorRequest(SoapResult result) {
        if (StringUtils.isEquals(result.getErrorCode(), "00130")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getInstance().fireEvent("WARD_ROUND_REFRESH");
                    finish();
                }
            }, 1000);
        }

        if (!StringUtils.isEquals(result.getErrorCode(), "00118")) {
            BaseToast.showToastNotRepeat(this, result.getErrorName(), 2000);
        }
    }

    /**
     * 刷新聊天列表
     */
    private void updateChatList(SoapResult result) {
        // Parses the response data as a JSON array of messages; a null or empty result changes
        // nothing.
        List<WardRoundChatInfo> chatInfos = new Gson().fromJson(result.getData(), new TypeToken<List<WardRoundChatInfo>>() {
        }.getType());
        if (chatInfos != null && chatInfos.size() > 0) {

            LogUtil.v(getLogTag(), "----chatInfos----" + chatInfos.get(0).getContentId() + "----size---" + chatInfos.size());
            LogUtil.v(getLogTag(), "--chatList-----" + (chatList.size() > 0 ? chatList.get(chatList.size() - 1).getContentId() : ""));
            //最新一条已在列表中时不重复插入
            if (chatList.size() > 0) {
                // The skip applies only when the response holds one or two items and its last id
                // equals the last held id; for example, with local last id X, a response [X] or
                // [W, X] is dropped, while [Y] or any response of three or more is appended. Polls
                // and the fetches after a send or an invite can ask for messages after the same
                // id, which this check covers.
                if (chatInfos.size() <= 2 && chatInfos.get(chatInfos.size() - 1).getContentId().equals(chatList.get(chatList.size() - 1).getContentId())) {
                    LogUtil.v(getLogTag(), "----updateChatList-- 返回--");
                    return;
                }
            }
            LogUtil.v(getLogTag(), "----updateChatList-- 插入数据--");
            chatList.addAll(chatInfos);
            mWardRoundChatListAdapter.update(chatList);
            // Scrolls to the end of the list so the newest message is visible.
            chatRecyclerView.smoothScrollToPosition(chatList.size());
            // Each appended message whose messageFlag is "3" triggers a member-list reload, one
            // request per such message.
            for (WardRoundChatInfo chatInfo : chatInfos) {
                if (StringUtils.isEquals(chatInfo.getMessageFlag(), "3")) {
                    getChatMemberList(mWard_round_info.getChatId());
                }
            }
        }
    }

    /**
     * 跟新人员List
     */
    private void updateHead(SoapResult result) {
        // Replaces the whole member list with the server's copy, then updates the count in the
        // title and the invite link's color.
        List<WardRoundMemberInfo> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<WardRoundMemberInfo>>() {
        }.getType());
        headList.clear();
        headList.addAll(infoList);
        ll_title.setText("查房记录 (" + headList.size() + ")");
        mWardRoundChatHeadAdapter.update(headList);
        // The gray color here only signals the limit; the click handler for tv_add_inviter makes
        // the same check of exactly 50 and refuses with a toast.
        if (headList.size() == 50) {//人员满50后本页不再邀请
            addInviter.setTextColor(getResources().getColor(R.color.comm_gray));
        } else {
            addInviter.setTextColor(getResources().getColor(R.color.home_bg_blue));
        }
    }

    private void initView() {
        underChatCode.setText("邀请码:" + mWard_round_info.getChatCode());
        underChatTitle.setText(mWard_round_info.getRoomName());
        //非创建者隐藏结束按钮
        if (!StringUtils.isEquals(mWard_round_info.getCreaterId(), UserCacheInfoManager.getInstance().getCacheInfo().getUserId())) {
            ll_quit.setVisibility(View.GONE);
        }
        //成员信息完整时直接显示，否则请求成员列表
        if (mWard_round_info.getMembers() != null && mWard_round_info.getMembers().size() > 0 &&
                mWard_round_info.getMembers().get(0).getChatId() != null &&
                mWard_round_info.getMembers().get(0).getDocId() != null) {
            List<WardRoundMemberInfo> members = mWard_round_info.getMembers();
            headList.addAll(members);
            mWardRoundChatHeadAdapter.update(headList);
            ll_title.setText("查房记录 (" + headList.size() + ")");
            if (headList.size() == 50) {//人员满50后本页不再邀请
                addInviter.setTextColor(getResources().getColor(R.color.comm_gray));
            } else {
                addInviter.setTextColor(getResources().getColor(R.color.home_bg_blue));
            }
        } else {
            getChatMemberList(mWard_round_info.getChatId());
        }
        // Starts the 5-second poll; the first run happens on the next pass of the main loop and
        // loads the first page of messages.
        mHandler.post(updateRunable);
    }

    private void initChatRecyclerView() {
        mLayoutManager = new LinearLayoutManager(this);
        chatRecyclerView.setLayoutManager(mLayoutManager);
        mWardRoundChatListAdapter = new WardRoundChatListAdapter(this, chatList);
        chatRecyclerView.setAdapter(mWardRoundChatListAdapter);
        // Both pull-to-refresh and load-more are turned off; new messages arrive only through
        // polling and the fetches after a send or an invite.
        mXRefreshView.setPullRefreshEnable(false);
        mXRefreshView.setPullLoadEnable(false);
    }

    private void initHeadRecyclerView() {
        // Seven avatars per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 7);
        headRecyclerView.setLayoutManager(layoutManager);
        mWardRoundChatHeadAdapter = new WardRoundChatHeadAdapter(this, headList);
        headRecyclerView.setAdapter(mWardRoundChatHeadAdapter);
        mWardRoundChatHeadAdapter.setOnItemClickListener(new WardRoundChatHeadAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

            }

            // The "more" entry in the avatar grid opens the member list screen for this chat, with
            // request code 1.
            @Override
            public void onMoreClick(View view) {
                Intent inviteIntent = new Intent(WardRoundChatActivity.this, WardRoundMemberActivity.class);
                inviteIntent.putExtra("WARD_ROUND_CHAT_ID", mWard_round_info.getChatId());
                startActivityForResult(inviteIntent, 1);
            }
        });
    }

    /**
     * 语音识别得到的文本
     */
    private StringBuffer voiceText = new StringBuffer();
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        // At the end of a speech segment the recognizer is restarted so dictation goes on, and any
        // text collected so far is sent.
        @Override
        public void onEndOfSpeech() {
            LogUtil.d("sxf___onEndOfSpeech___", "onEndOfSpeech");
            AudioRecordManager.getInstance().restartIat();
            uploadMessage();
        }

        @Override
        public void onResult(RecognizerResult results, boolean islast) {
            // A partial result that starts with the Chinese full stop closes the current sentence:
            // the stop is appended, the buffer is sent, and the rest of the text starts the next
            // buffer. For example, buffer "血压正常" plus partial "。心率" sends "血压正常。" and leaves "心率".
            String text = JsonParser.parseIatResult(results.getResultString());
            LogUtil.d("sxf___onResult___", text);
            // The last result of a session is appended and sent at once.
            if (islast) {
                voiceText.append(text);
                uploadMessage();
            } else {
                if (text.startsWith("。")) {
                    voiceText.append("。");
                    uploadMessage();
                    if (text.length() > 1) {
                        voiceText.append(text.substring(1, text.length()));
                    }
                } else {
                    voiceText.append(text);
                }
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            // Any error still restarts recognition and sends the pending text, so nothing dictated
            // before the error is lost.
            AudioRecordManager.getInstance().restartIat();
            uploadMessage();
            // An audio-record error while the permission check fails is logged and shown as a
            // permission prompt, and recording is stopped with the voice panel reset; all other
            // errors are logged and shown as a toast.
            if (speechError.getErrorCode() == ErrorCode.ERROR_AUDIO_RECORD && !CommUtil.getPermission()) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "请检查录音权限", true);
                BaseToast.showToastNotRepeat(WardRoundChatActivity.this, "请检查录音权限", 2000);
                //关闭中止音频内存+录音操作+重置UI
                AudioRecordManager.getInstance().stopRecord();
                iVoiceLinearLayout.resetLayout();
            } else {
                LogUtil.d("sxf___onError___", speechError.getErrorDescription() + "------" + speechError.getErrorCode());
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", speechError.getErrorDescription(), true);
                //未说话的错误不提示
                if (!StringUtils.isEquals("" + speechError.getErrorCode(), "10118")
                        && !StringUtils.isEquals(speechError.getPlainDescription(false), "您好像没有说话哦")) {
                    BaseToast.showToastNotRepeat(WardRoundChatActivity.this, speechError.getPlainDescription(false), 2000);
                }
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            //会话id事件
            if (SpeechEvent.EVENT_SESSION_ID == eventType) {
                String sid = bundle.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                VoiceLogUtil.getInstance().setmSid(sid);
            }
        }
    };

    private void initSpeechView() {
        // Registers this page's recognizer listener with the shared AudioRecordManager; the raw
        // volume is divided by 3 before the voice panel draws its level.
        AudioRecordManager.getInstance().initListener(this, mRecognizerListener, new AudioRecordListener() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onVolumeChange(int rawVolume) {
                iVoiceLinearLayout.onVoiceVolumeChange(rawVolume / 3);
            }
        });
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View view, boolean isVoiceOn) {
                // A tap toggles recording: it stops when the panel reports voice on and starts
                // otherwise.
                if (isVoiceOn) {
                    AudioRecordManager.getInstance().stopRecord();
                } else {
                    AudioRecordManager.getInstance().startRecord();
                }
            }

            @Override
            public void onMicLongClick(View view, boolean isVoiceOn) {
                // A long press only starts recording, and releasing the press always stops it.
                if (!isVoiceOn) {
                    AudioRecordManager.getInstance().startRecord();
                }
            }

            @Override
            public void onActionUP(View view) {
                AudioRecordManager.getInstance().stopRecord();
            }

        });
    }

    /**
     * Every touch goes through TouchUtil gesture detection first and is then passed on to the
     * normal dispatch, so taps and list scrolling keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchUtil.setOnTouchEvent(ev, new TouchUtil.TouchEventListener() {

            @Override
            public void turnUp() {
                //头部折叠
                if (isHeadShow) {
                    upToHeadLayout();
                    isHeadShow = false;
                }
            }

            @Override
            public void turnRight() {

            }

            @Override
            public void turnLeft() {

            }

            @Override
            public void turnDown() {
                // The header unfolds only when the first list item is fully visible, meaning the
                // list is scrolled to the top; a downward swipe in the middle of the list leaves
                // it folded.
                int firstCompletelyVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                //头部展开
                if (firstCompletelyVisibleItemPosition == 0 && !isHeadShow) {
                    downToHeadLayout();
                    isHeadShow = true;
                }
            }
        });
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 头部折叠动画
     */
    private void upToHeadLayout() {
        // ll_top 变透明
        Animator animator = ObjectAnimator.ofFloat(ll_top, "alpha", 1, 0);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setTarget(ll_top);
        // ll_under 上移60dp
        Animator translationAnimator = ObjectAnimator.ofFloat(ll_under, "translationY", 0, -ScreenUtils.dpToPx(this, 60));
        translationAnimator.setDuration(300);
        translationAnimator.setInterpolator(new AccelerateInterpolator());
        translationAnimator.setTarget(ll_under);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(translationAnimator);
        //动画开始时加高ll_under
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // At the start ll_under is made taller by ll_top's current height so its bottom
                // does not leave a gap once it is moved up; for example, 1000 px plus 180 px gives
                // 1180 px.
                int height = ll_under.getHeight() + ll_top.getHeight();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,//宽度
                        height);//高度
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
     * 头部展开动画
     */
    private void downToHeadLayout() {
        // ll_top 变不透明
        Animator animator = ObjectAnimator.ofFloat(ll_top, "alpha", 0, 1);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setTarget(ll_top);
        // ll_under 下移60dp
        Animator translationAnimator = ObjectAnimator.ofFloat(ll_under, "translationY", -ScreenUtils.dpToPx(this, 60), 0);
        translationAnimator.setDuration(300);
        translationAnimator.setInterpolator(new AccelerateInterpolator());
        translationAnimator.setTarget(ll_under);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(translationAnimator);
        //动画结束后恢复ll_under高度
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the animation the height added by the fold is removed again; for example,
                // 1180 px less 180 px returns ll_under to 1000 px.
                int height = ll_under.getHeight() - ll_top.getHeight();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,//宽度
                        height);//高度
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

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stops the poll first, so no further message requests are posted after the page is gone, then
     * stops recording and resets the voice panel.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(updateRunable);
        //关闭中止音频内存+录音操作+重置UI
        AudioRecordManager.getInstance().stopRecord();
        iVoiceLinearLayout.resetLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取房里有沟通成员
     */
    private void getChatMemberList(String chat_id) {
        // Requests use the path "<userId>/getChatMemberList" and request code 1001, which
        // handlerResult sends to updateHead.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("chatId", chat_id);
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getChatMemberList";
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S001", list)), 1, requestMethod);
    }

    /**
     * 获取沟通群记录
     */
    private void getChatContentList(String content_id) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("contentId", content_id);
        dataMap.put("chatId", mWard_round_info.getChatId());
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/findMessages";
        volleyTool.sendJsonRequest(1002, false, new Gson().toJson(CommUtil.getRequestParam(application, "S001", list)), 1, requestMethod);
    }

    /**
     * 发送群消息
     */
    private void sendMessage(String content, String fileName) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("content", content);
        dataMap.put("fileName", fileName);
        dataMap.put("chatId", mWard_round_info.getChatId());
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/sendMessage";
        volleyTool.sendJsonRequest(1003, false, new Gson().toJson(CommUtil.getRequestParam(application, "S001", list)), 1, requestMethod);
        voiceText = new StringBuffer();
    }

    /**
     * 上传识别文本及录音文件名称
     */
    private void uploadMessage() {
        // Sends only when the buffer holds non-blank text, so end-of-speech and error callbacks
        // with nothing dictated send nothing.
        if (StringUtils.isNotBlank(voiceText.toString())) {
            mFileName = AudioRecordManager.getInstance().getRawVoiceFile();
            sendMessage(voiceText.toString(), mFileName);
        }
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            // Tapping the title scrolls the message list back to the first message.
            case R.id.title_text:
                if (null != chatList && chatList.size() >= 0) {
                    chatRecyclerView.smoothScrollToPosition(0);
                }
                break;
            case R.id.title_right_quit:
                // Asks for confirmation before ending the ward round; the left-button callback
                // sends closeRoom, and the right-button callback only closes the dialog.
                new NewCustomDialog(this, "结束退出查房记录?",
                        "取消", "确定") {
                    @Override
                    public void onSingleClick() {

                    }

                    @Override
                    public void onDoubleRightClick() {
                        dismiss();
                    }

                    @Override
                    public void onDoubleLeftClick() {
                        closeRoom();
                        dismiss();
                    }
                }.show();
                break;
            case R.id.tv_add_inviter:
                // The invite screen is not opened once 50 members are present.
                if (headList.size() == 50) {//人员满50后本页不再邀请
                    BaseToast.showToastNotRepeat(this, "人员已满", 2000);
                    return;
                }
                mSelectlist = new ArrayList<>();
                Intent inviteIntent = new Intent(this, WardDepMemberSelectorActivity.class);
                // Collects every member's doc id except the current user's, both as the selector's
                // preselected list and as the filter used when the result comes back.
                for (WardRoundMemberInfo wardRoundMemberInfo : headList) {
                    if (!StringUtils.isEquals(wardRoundMemberInfo.getDocId(), UserCacheInfoManager.getInstance().getCacheInfo().getUserId())) {
                        mSelectlist.add(wardRoundMemberInfo.getDocId());
                    }
                }
                inviteIntent.putExtra("FROM_WARD_ROUND", "true");
                inviteIntent.putExtra("FROM_WARD_ROUND_FLAG", "CHAT");
                inviteIntent.putExtra("FROM_WARD_ROUND_LIST", (Serializable) mSelectlist);
                startActivityForResult(inviteIntent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code, not the request code, since the avatar "more" entry and the
        // invite link both start their screens with request code 1.
        switch (resultCode) {
            case 100:
                // 根据返回数据更新list，去掉已在房间中的人员
                List<ChatInviteInfo> mInfoList = new Gson().fromJson(data.getStringExtra("inviteList"), new TypeToken<List<ChatInviteInfo>>() {
                }.getType());
                int size = mInfoList.size();
                // Walks from the end so removing an entry does not shift the indexes still to be
                // visited; for example, with three entries and index 2 removed, indexes 1 and 0
                // stay in place.
                for (int i = size - 1; i >= 0; i--) {
                    if (mSelectlist.contains(mInfoList.get(i).getInviterId())) {
                        mInfoList.remove(i);
                    }
                }
                // If every selected person is already in the room, no invite is sent.
                if (null != mInfoList && mInfoList.size() <= 0) {
                    return;
                }
                invitePeople(mInfoList);
                break;
            case 200:
                // This result is sent on as it is, with no filtering against mSelectlist, when it
                // has at least one entry.
                List<ChatInviteInfo> memberList = new Gson().fromJson(data.getStringExtra("inviteList"), new TypeToken<List<ChatInviteInfo>>() {
                }.getType());
                if (memberList.size() > 0) {
                    invitePeople(memberList);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reacts to headset plug broadcasts: state 1 shows the headset-in hint and state 0 the
     * headset-out hint, each only once per device through its own ACache flag ("haveEarFirst" is
     * the same flag used in initBroadcast).
     */
    class HeadsetDetectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.v("--------", "--HeadsetDetectReceiver----getAction--" + action);
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) { //耳机插入、拔出事件
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    LogUtil.v("--------", "--HeadsetDetectReceiver----state--" + state);
                    if (state == 1) {

                        if (!StringUtils.isEquals(ACache.get(WardRoundChatActivity.this).getAsString("haveEarFirst"), "true")) {
                            new WardRoundAlertDialog(WardRoundChatActivity.this, true).showDialog();
                            ACache.get(WardRoundChatActivity.this).put("haveEarFirst", "true");
                        }

                    } else if (state == 0) {
                        if (!StringUtils.isEquals(ACache.get(WardRoundChatActivity.this).getAsString("noEarFirst"), "true")) {
                            new WardRoundAlertDialog(WardRoundChatActivity.this, false).showDialog();
                            ACache.get(WardRoundChatActivity.this).put("noEarFirst", "true");
                        }
                    }
                }
            }
        }
    }

    /**
     * Leaving with the back button also tells the server the user left the room; the reply, under
     * code 1004, fires the refresh event and finishes the page.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        leaveRoom();
    }

    private void leaveRoom() {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("chatId", mWard_round_info.getChatId());
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/leaveRoom";
        volleyTool.sendJsonRequest(1004, false, new Gson().toJson(CommUtil.getRequestParam(application, "S001", list)), 1, requestMethod);
    }

    /**
     * Ends the whole ward round for everyone; the reply, under code 1005, opens the document
     * screen.
     */
    private void closeRoom() {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("chatId", mWard_round_info.getChatId());
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/closeRoom";
        volleyTool.sendJsonRequest(1005, false, new Gson().toJson(CommUtil.getRequestParam(application, "S001", list)), 1, requestMethod);
    }

    private void invitePeople(List<ChatInviteInfo> inviteList) {
        // The body holds a list, so it is serialized with changeJsonByObj instead of the
        // string-only changeJson used by the other requests.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("chatId", mWard_round_info.getChatId());
        dataMap.put("inviterList", inviteList);
        String list = CommUtil.changeJsonByObj(dataMap);
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/joinRoomBySponsor";
        // The reply, under code 1006, reloads new messages and the member avatars.
        volleyTool.sendJsonRequest(1006, false, new Gson().toJson(CommUtil.getRequestParam(application, "S001", list)), 1, requestMethod);
    }


}
