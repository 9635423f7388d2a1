/*
 * Shows one category card of five sample phrases, picked at random from a string array resource,
 * and passes a tapped phrase to a listener. newInstance stores the category index as the "param"
 * argument. onCreateView reads it, inflates the layout, wires the views in initView and then fills
 * them in initDate, so initView has to run first. The refresh text draws five new phrases from the
 * same array. Each phrase tap logs a category-specific event before forwarding the text to the
 * registered ChatCardClickListener.
 */
package com.iflytek.medicalassistant.conversation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseFragment;
import com.iflytek.medicalassistant.aiDiagnosisModules.R;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

public class ChatCardOneFragment extends BaseFragment implements View.OnClickListener {

    private TextView mRefreshText;
    private TextView mTitleText;
    private TextView mContent1;
    private TextView mContent2;
    private TextView mContent3;
    private TextView mContent4;
    private TextView mContent5;
    /**
     * Phrase pool of the current category. initDate sets it and the refresh listener reuses it, so
     * a refresh assumes initDate has already run.
     */
    private String[] mStringArray;
    /**
     * Category index string from the arguments. "0" to "3" pick a category, and any other value
     * falls back to the "0" category.
     */
    private String mIndex;
    /**
     * 选项点击监听器
     */
    private ChatCardClickListener mChatCardClickListener;

    /**
     * 选项点击监听器
     */
    public interface ChatCardClickListener {
        /**
         * 选项点击监听器
         *
         * @param content 选中的内容
         */
        void onCardClick(String content);
    }

    /**
     * The index is kept as a String and later matched against the string cases "0" to "3", so only
     * those exact texts select a category.
     */
    public static ChatCardOneFragment newInstance(String index) {
        ChatCardOneFragment fragment = new ChatCardOneFragment();
        Bundle args = new Bundle();
        args.putString("param", index);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reads back the index that newInstance stored under the "param" key.
        mIndex = (String) getArguments().get("param");
        View view = inflater.inflate(R.layout.fragment_card_chat_one, container, false);

        initView(view);
        initDate();

        return view;
    }

    private void initDate() {
        // String switch: a null mIndex would throw a NullPointerException. Any unlisted value gets
        // the query title and array, the same as "0".
        switch (mIndex) {
            case "0":
                mTitleText.setText("查询类");
                mStringArray = getActivity().getResources().getStringArray(R.array.list_chat_card_check);
                break;
            case "1":
                mTitleText.setText("统计类");
                mStringArray = getActivity().getResources().getStringArray(R.array.list_chat_card_cout);
                break;
            case "2":
                mTitleText.setText("提醒类");
                mStringArray = getActivity().getResources().getStringArray(R.array.list_chat_card_schedule);
                break;
            case "3":
                mTitleText.setText("日常类");
                mStringArray = getActivity().getResources().getStringArray(R.array.list_chat_card_daily);
                break;
            default:
                mTitleText.setText("查询类");
                mStringArray = getActivity().getResources().getStringArray(R.array.list_chat_card_check);
                break;
        }
        // Requests five indices in the range 0 to length-1, one per phrase view. For an 8-entry
        // array the range is 0 to 7.
        int[] randList = CommUtil.randomArray(0, (mStringArray.length - 1), 5);//获取随机数字数组
        mContent1.setText(mStringArray[randList[0]]);
        mContent2.setText(mStringArray[randList[1]]);
        mContent3.setText(mStringArray[randList[2]]);
        mContent4.setText(mStringArray[randList[3]]);
        mContent5.setText(mStringArray[randList[4]]);
        // The refresh control only makes sense when the pool is larger than the five shown slots.
        // With 8 entries it is visible; with exactly 5 it is hidden. INVISIBLE still keeps its
        // layout space.
        if (mStringArray.length > 5) {
            mRefreshText.setVisibility(View.VISIBLE);
        } else {
            mRefreshText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {
        mTitleText = (TextView) view.findViewById(R.id.tv_chat_card_title);
        mContent1 = (TextView) view.findViewById(R.id.tv_chat_card_content_1);
        mContent2 = (TextView) view.findViewById(R.id.tv_chat_card_content_2);
        mContent3 = (TextView) view.findViewById(R.id.tv_chat_card_content_3);
        mContent4 = (TextView) view.findViewById(R.id.tv_chat_card_content_4);
        mContent5 = (TextView) view.findViewById(R.id.tv_chat_card_content_5);
        mRefreshText = (TextView) view.findViewById(R.id.tv_chat_card_refresh);

        // All five phrase views share this fragment's onClick, which reads the tapped view's text.
        mContent1.setOnClickListener(this);
        mContent2.setOnClickListener(this);
        mContent3.setOnClickListener(this);
        mContent4.setOnClickListener(this);
        mContent5.setOnClickListener(this);
        // Logs the refresh event, then refills the five slots from mStringArray using the same
        // index selection as initDate.
        mRefreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "hypkk", "126");

                int[] randList = CommUtil.randomArray(0, (mStringArray.length - 1), 5);//获取随机数字数组
                mContent1.setText(mStringArray[randList[0]]);
                mContent2.setText(mStringArray[randList[1]]);
                mContent3.setText(mStringArray[randList[2]]);
                mContent4.setText(mStringArray[randList[3]]);
                mContent5.setText(mStringArray[randList[4]]);
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Taps do nothing, not even logging, until setChatCardClickListener has supplied a
        // listener.
        if (mChatCardClickListener != null) {
            // Each known category logs its own event key. Unlisted indices log nothing but still
            // forward the text.
            switch (mIndex) {
                case "0":
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "cxldj", "126");
                    break;
                case "1":
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "tjldj", "126");
                    break;
                case "2":
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "txldj", "126");
                    break;
                case "3":
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "rcldj", "126");
                    break;
            }

            // The cast holds because only the five phrase TextViews are registered with this
            // listener.
            TextView textView = (TextView) v;
            mChatCardClickListener.onCardClick(textView.getText().toString());
        }
    }

    /**
     * 设置选项点击监听器
     *
     * @param mChatCardClickListener
     */
    public void setChatCardClickListener(ChatCardClickListener mChatCardClickListener) {
        this.mChatCardClickListener = mChatCardClickListener;
    }
}
