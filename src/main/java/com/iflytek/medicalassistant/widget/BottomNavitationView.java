/*
 * Builds a five-slot bottom tab bar with four selectable tabs and a center button, and reports
 * taps and press gestures to one OnItemSelectListener. initView inflates the layout, reads the
 * icon URLs from CacheUtil through setUrlIcons, then shows the first tab as selected. Each tab tap
 * first resets every tab through setAllUnselect, then highlights the tapped one and tells the
 * listener whether it was a new selection or a repeat, using clickPosition. The center button is
 * driven only by onTouch, which tells short taps, long presses, upward drags and cancels apart
 * using timestamps, move thresholds and a delayed long-press Runnable.
 */
package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.HomeImgInfo;
import com.iflytek.medicalassistant.ui.home.components.BadgeView;
import com.iflytek.medicalassistant.util.StringUtils;

import java.util.List;

/**
 * 功能描述：自定义底部tab选择View
 */
public class BottomNavitationView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Index of the selected tab, from 0 to 3. It starts at 0 to match the first tab that
     * setDefultView highlights, so a first tap on that tab counts as a repeat.
     */
    private int clickPosition = 0;

    private int noticeNum;
    /**
     * Set on DOWN and compared with endTime on UP to tell whether the center press was short.
     */
    private long startTime;
    private long endTime;
    /**
     * Touch point recorded on DOWN. MOVE and UP measure drift and upward drag against it.
     */
    private float lastX;
    private float lastY;
    /**
     * Posted on DOWN with the platform long-press timeout. When it runs, the press becomes a long
     * press.
     */
    private Runnable runnable;
    private Context mContext;
    private View mView;
    private LinearLayout llBottomFirstLayout;
    private LinearLayout llBottomSecondLayout;
    private LinearLayout llBottomCenterLayout;
    private RelativeLayout llBottomThirdLayout;
    private LinearLayout llBottomFourLayout;
    private ImageView ivBottomFirst;
    private ImageView ivBottomSecond;
    private ImageView ivBottomCenter;
    private ImageView ivBottomThird;
    private ImageView ivBottomFour;
    private ImageView ivNewNotice;
    private TextView tvBottomFirst;
    private TextView tvBottomSecond;
    private TextView tvBottomThird;
    private TextView tvBottomFour;
    /**
     * 五张图片
     */
    private List<String> mUrlSelectIcons;
    private List<String> mUrlUnSelectIcons;
    /**
     * Holds only the four side tabs, so URL index 3 and 4 map to local index 2 and 3. For example,
     * the third tab loads URL 3 with localSelectIcon[2] as its placeholder.
     */
    private int[] localSelectIcon = new int[]{
            R.mipmap.icon_home_first_select,
            R.mipmap.icon_home_second_select,
            R.mipmap.icon_home_third_select,
            R.mipmap.icon_home_four_select};
    private int[] localUnSelectIcon = new int[]{
            R.mipmap.icon_home_first_unselect,
            R.mipmap.icon_home_second_unselect,
            R.mipmap.icon_home_third_unselect,
            R.mipmap.icon_home_four_unselect
    };

    private BadgeView badge;
    private RelativeLayout rlNoticeLayout;
    /**
     * 是否移动
     */
    private boolean isMove;
    /**
     * 是否长按
     */
    private boolean isAiLongClick;
    /**
     * 是否短按
     */
    private boolean isAiClick;

    /**
     * Every constructor stores the context before initView, because initView uses mContext to
     * inflate and to load images.
     */
    public BottomNavitationView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public BottomNavitationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BottomNavitationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the view gets no layout params from the XML root. They are
        // set by hand before addView at the end.
        mView = inflater.inflate(R.layout.layout_bottom_select, null);
        llBottomFirstLayout = (LinearLayout) mView.findViewById(R.id.ll_bottom_home_layout);
        llBottomSecondLayout = (LinearLayout) mView.findViewById(R.id.ll_bottom_notice_layout);
        rlNoticeLayout = (RelativeLayout) mView.findViewById(R.id.rl_bottom_notice);
        llBottomCenterLayout = (LinearLayout) mView.findViewById(R.id.ll_bottom_voice_layout);
        llBottomThirdLayout = (RelativeLayout) mView.findViewById(R.id.ll_bottom_work_layout);
        llBottomFourLayout = (LinearLayout) mView.findViewById(R.id.ll_bottom_mine_layout);
        ivNewNotice= (ImageView) mView.findViewById(R.id.iv_new_notice);
        //点击事件
        llBottomFirstLayout.setOnClickListener(this);
        llBottomSecondLayout.setOnClickListener(this);
        llBottomCenterLayout.setOnClickListener(this);
        llBottomThirdLayout.setOnClickListener(this);
        llBottomFourLayout.setOnClickListener(this);
        // The center is also given a touch listener. Because onTouch returns true, that listener
        // consumes the whole gesture, and center taps are reported through onAIClick.
        llBottomCenterLayout.setOnTouchListener(this);
        // 加载图片
        setUrlIcons(CacheUtil.getInstance().getBottomNavigationIcon());
        // 长按监听事件
        runnable = new Runnable() {
            @Override
            public void run() {
                // Marks the press as long. ACTION_MOVE and ACTION_UP read this flag, and it also
                // stops ACTION_UP from counting a short click.
                isAiLongClick = true;
                if (mOnItemSelectListener != null) {
                    mOnItemSelectListener.onAILongStartClick();
                }
            }
        };
        // The image and text views must be found here, after setUrlIcons has filled the URL lists
        // and before setDefultView draws them.
        ivBottomFirst = (ImageView) mView.findViewById(R.id.iv_bottom_home);
        ivBottomSecond = (ImageView) mView.findViewById(R.id.iv_bottom_notice);
        ivBottomCenter = (ImageView) mView.findViewById(R.id.iv_bottom_voice);
        ivBottomThird = (ImageView) mView.findViewById(R.id.iv_bottom_work);
        ivBottomFour = (ImageView) mView.findViewById(R.id.iv_bottom_mine);
        tvBottomFirst = (TextView) mView.findViewById(R.id.tv_bottom_home);
        tvBottomSecond = (TextView) mView.findViewById(R.id.tv_bottom_notice);
        tvBottomThird = (TextView) mView.findViewById(R.id.tv_bottom_work);
        tvBottomFour = (TextView) mView.findViewById(R.id.tv_bottom_mine);

        setDefultView();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mView.setLayoutParams(params);
        addView(mView);
    }

    /**
     * Shows or hides the new-notice marker. It returns early if the marker view was not found in
     * the layout.
     */
    public void setIconNewNoticeVisible(boolean isVisible) {
        if (null == ivNewNotice) {
            return;
        }

        if (isVisible) {
            ivNewNotice.setVisibility(View.VISIBLE);
        } else {
            ivNewNotice.setVisibility(GONE);
        }
    }

    /**
     * 默认显示首页
     */
    private void setDefultView() {
        // Resets all four tabs first, then highlights the first tab and loads the center icon.
        setAllUnselect();
        //设置第一个坐标变化
        tvBottomFirst.setSelected(true);
        // Uses remote icons only when at least five selected URLs are cached. Otherwise it falls
        // back to bundled mipmaps.
        if (mUrlSelectIcons != null && mUrlSelectIcons.size() >= 5) {
            Glide.with(mContext)
                    .load(mUrlSelectIcons.get(0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(localSelectIcon[0])
                    .into(ivBottomFirst);
            // URL index 2 is the center button's icon. It has no entry in localSelectIcon, so a
            // dedicated mipmap serves as its placeholder.
            Glide.with(mContext)
                    .load(mUrlSelectIcons.get(2))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(R.mipmap.icon_home_bottom_ai)
                    .into(ivBottomCenter);

        } else {
            // The fallback sets a background resource, while the Glide branch loads into the image
            // view's content.
            ivBottomFirst.setBackgroundResource(localSelectIcon[0]);
            ivBottomCenter.setBackgroundResource(R.mipmap.icon_home_bottom_ai);
        }
    }

    /**
     * 点击坐标变化
     */
    private void setAllUnselect() {
        // Clears the selected state on all four labels before one tab is highlighted again.
        tvBottomFirst.setSelected(false);
        tvBottomSecond.setSelected(false);
        tvBottomThird.setSelected(false);
        tvBottomFour.setSelected(false);
        // 设置图片坐标切换
        if (mUrlUnSelectIcons != null && mUrlUnSelectIcons.size() >= 5) {
            Glide.with(mContext)
                    .load(mUrlUnSelectIcons.get(0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(localUnSelectIcon[0])
                    .into(ivBottomFirst);
            Glide.with(mContext)
                    .load(mUrlUnSelectIcons.get(1))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(localUnSelectIcon[1])
                    .into(ivBottomSecond);
            // URL index 3 belongs to the third tab, which is local index 2 because the center slot
            // is skipped.
            Glide.with(mContext)
                    .load(mUrlUnSelectIcons.get(3))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(localUnSelectIcon[2])
                    .into(ivBottomThird);
            Glide.with(mContext)
                    .load(mUrlUnSelectIcons.get(4))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(localUnSelectIcon[3])
                    .into(ivBottomFour);
        } else {
            ivBottomFirst.setBackgroundResource(localUnSelectIcon[0]);
            ivBottomSecond.setBackgroundResource(localUnSelectIcon[1]);
            ivBottomThird.setBackgroundResource(localUnSelectIcon[2]);
            ivBottomFour.setBackgroundResource(localUnSelectIcon[3]);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab case redraws the bar, then uses clickPosition to decide between onRepeatClick
        // and onSelectClick. For example, tapping the second tab while clickPosition is 0 calls
        // onSelectClick(1) and stores 1, and tapping it again calls onRepeatClick(1).
        switch (v.getId()) {
            case R.id.ll_bottom_home_layout://首页
                setAllUnselect();
                //设置第一个坐标变化
                tvBottomFirst.setSelected(true);
                if (mUrlSelectIcons != null && mUrlSelectIcons.size() > 0) {
                    Glide.with(mContext)
                            .load(mUrlSelectIcons.get(0))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .placeholder(localSelectIcon[0])
                            .into(ivBottomFirst);

                } else {
                    ivBottomFirst.setBackgroundResource(localSelectIcon[0]);
                }
                // A repeat tap leaves clickPosition unchanged. Only a new selection updates it,
                // after the listener has been notified.
                if (clickPosition == 0) {
                    if (mOnItemSelectListener != null) {
                        mOnItemSelectListener.onRepeatClick(0);
                    }
                } else {
                    if (mOnItemSelectListener != null) {
                        mOnItemSelectListener.onSelectClick(0);
                    }
                    clickPosition = 0;
                }
                break;
            case R.id.ll_bottom_notice_layout://信息中心
                setAllUnselect();
                //设置第二个坐标变化
                tvBottomSecond.setSelected(true);
                if (mUrlSelectIcons != null && mUrlSelectIcons.size() >= 5) {
                    Glide.with(mContext)
                            .load(mUrlSelectIcons.get(1))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .placeholder(localSelectIcon[1])
                            .into(ivBottomSecond);
                } else {
                    ivBottomSecond.setBackgroundResource(localSelectIcon[1]);
                }
                if (clickPosition == 1) {
                    if (mOnItemSelectListener != null) {
                        mOnItemSelectListener.onRepeatClick(1);
                    }
                } else {
                    if (mOnItemSelectListener != null) {
                        mOnItemSelectListener.onSelectClick(1);
                    }
                    clickPosition = 1;
                }
                break;
            // The third tab's container is a RelativeLayout, unlike the others. It loads URL index
            // 3.
            case R.id.ll_bottom_work_layout:
                setAllUnselect();
                //设置第三个坐标变化
                tvBottomThird.setSelected(true);
                if (mUrlSelectIcons != null && mUrlSelectIcons.size() >= 5) {
                    Glide.with(mContext)
                            .load(mUrlSelectIcons.get(3))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .placeholder(localSelectIcon[2])
                            .into(ivBottomThird);
                } else {
                    ivBottomThird.setBackgroundResource(localSelectIcon[2]);
                }
                if (clickPosition == 2) {
                    if (mOnItemSelectListener != null) {
                        mOnItemSelectListener.onRepeatClick(2);
                    }
                } else {
                    if (mOnItemSelectListener != null) {
                        mOnItemSelectListener.onSelectClick(2);
                    }
                    clickPosition = 2;
                }
                break;
            case R.id.ll_bottom_mine_layout:// 我的
                setAllUnselect();
                //设置第四个坐标变化
                tvBottomFour.setSelected(true);
                if (mUrlSelectIcons != null && mUrlSelectIcons.size() >= 5) {
                    Glide.with(mContext)
                            .load(mUrlSelectIcons.get(4))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .placeholder(localSelectIcon[3])
                            .into(ivBottomFour);
                } else {
                    ivBottomFour.setBackgroundResource(localSelectIcon[3]);
                }
                if (clickPosition == 3) {
                    if (mOnItemSelectListener != null) {
                        mOnItemSelectListener.onRepeatClick(3);
                    }
                } else {
                    if (mOnItemSelectListener != null) {
                        mOnItemSelectListener.onSelectClick(3);
                    }
                    clickPosition = 3;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are relative to the center view. The listener is invoked at most once per
        // event for the short-click path.
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN resets the move and long-press flags, so state from a previous gesture
                // cannot leak into this one.
                startTime = System.currentTimeMillis();
                isMove = false;
                isAiLongClick = false;
                lastX = x;
                lastY = y;
                // Posted on this bar, not on v. The removeCallbacks calls below also target this
                // bar, so they cancel the same Runnable.
                postDelayed(runnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // Drag reporting needs both flags. A long press that has already fired sets isMove
                // on its first large move, and each later move is then reported.
                if (isMove && isAiLongClick) {
                    // The y value grows downward, so a positive difference above 100 px means the
                    // finger went up by more than 100 px. For example, lastY=300 and y=180 gives
                    // 120, which reports "cancel".
                    if ((int) (lastY - event.getY()) > 100) {
                        if (mOnItemSelectListener != null) {
                            mOnItemSelectListener.onAIMoveShow("cancel");
                        }
                    } else {
                        if (mOnItemSelectListener != null) {
                            mOnItemSelectListener.onAIMoveShow("show");
                        }
                    }
                } else {
                    // A drift over 40 px horizontally or 50 px vertically before the long press
                    // fires cancels the pending long press.
                    if (Math.abs(lastX - x) > 40 || Math.abs(lastY - y) > 50) {
                        isMove = true;
                        removeCallbacks(runnable);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                // Duration and the long press decide a short click: an UP within 500 ms counts
                // even if the finger moved, unless the long press has already fired.
                if (endTime - startTime > 500 || isAiLongClick) {
                    isAiClick = false;
                } else {
                    isAiClick = true;
                }
                // The pending long press is always removed on UP, so it cannot fire after the
                // finger lifts.
                removeCallbacks(runnable);
                // A long press ends as a cancel if the finger lifted more than 100 px above the
                // DOWN point. Otherwise it ends as completed.
                if (isAiLongClick) {
                    if ((int) (lastY - event.getY()) > 100) {
                        if (mOnItemSelectListener != null) {
                            mOnItemSelectListener.onAILongCancelClick(v);
                        }
                    } else {
                        if (mOnItemSelectListener != null) {
                            mOnItemSelectListener.onAILongOverClick(v);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the pending long press and reports a cancel only if
                // the long press had already started.
                removeCallbacks(runnable);
                if (isAiLongClick && mOnItemSelectListener != null) {
                    mOnItemSelectListener.onAILongCancelClick(v);
                }
                break;
            default:
                break;
        }
        // isAiClick is only set true on UP, so onAIClick fires at most once per gesture. The flag
        // is reset right after.
        if (isAiClick) {
            if (mOnItemSelectListener != null) {
                mOnItemSelectListener.onAIClick(v);
            }
            isAiClick = false;
        }
        return true;
    }

    /**
     * Blank JSON leaves the current URL lists unchanged. New lists only show up at the next
     * setAllUnselect or tab tap, because nothing is redrawn here.
     */
    public void setUrlIcons(String json) {
        if (!StringUtils.isNotBlank(json)) {
            return;
        }
        // The JSON is parsed with Gson into selected and unselected URL lists, and both fields are
        // replaced together.
        HomeImgInfo homeImgInfo = new Gson().fromJson(json, HomeImgInfo.class);
        mUrlSelectIcons = homeImgInfo.getSelected();
        mUrlUnSelectIcons = homeImgInfo.getUnselected();
    }


    /**
     * Tab callbacks get positions 0 to 3. The AI callbacks concern the center button: a short tap,
     * the start of a long press, its end, its cancel, and a drag status of "show" or "cancel".
     */
    public interface OnItemSelectListener {
        /**
         * 重复点击事件
         */
        void onRepeatClick(int position);

        /**
         * 点击事件
         */
        void onSelectClick(int position);

        /**
         * 单击事件
         */
        void onAIClick(View v);

        /**
         * 长按事件
         */
        void onAILongStartClick();

        /**
         * 长按结束
         */
        void onAILongOverClick(View v);

        /**
         * 长按取消
         */
        void onAILongCancelClick(View v);

        /**
         * 长按移动显示cancel
         */
        void onAIMoveShow(String status);
    }

    private OnItemSelectListener mOnItemSelectListener;

    /**
     * Can be replaced or cleared at any time. Each callback site checks for null.
     */
    public void setOnSelectorListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }
}
