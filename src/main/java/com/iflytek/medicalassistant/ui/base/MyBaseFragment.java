/*
 * Base fragment that reports page start and end to the analytics agents when the fragment actually
 * becomes visible or hidden, combining the lifecycle with the ViewPager visibility hint. onResume
 * and setUserVisibleHint report it as visible, onPause and setUserVisibleHint as hidden, and
 * onVisibilityChangedToUser does the reporting. A fragment marked with setHaveChildFragment(true)
 * reports nothing itself, leaving this to its child fragments.
 */
package com.iflytek.medicalassistant.ui.base;

import android.os.Bundle;

import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.android.framework.base.BaseFragment;
import com.iflytek.idata.IFlyCollector;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

/**
 * Fragment基类（定制）
 */
public class MyBaseFragment extends BaseFragment {

    /** 是否需要分配页面打点ID */
    private boolean isPageUNIDRequired = false;
    /** 是否有子Fragment */
    private boolean mIsHaveChildFragment = false;
    private String mPageUNId;



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Fragment嵌套子Fragment外层Fragment错误调用解决
        if (!mIsHaveChildFragment) {
            // A child inside a hidden parent starts with its hint false. Calling super skips this
            // class's override, so nothing is reported here.
            if (getParentFragment() != null && !getParentFragment().getUserVisibleHint()) {
                super.setUserVisibleHint(false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * 从ViewPager切换到该界面的时候调用
     *
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //Fragment嵌套子Fragment外层Fragment错误调用解决
        if (!mIsHaveChildFragment) {
            // Reports only while resumed; a hint set before resume is picked up by onResume
            // instead.
            if (recordPageLog()&& isResumed()) {
                    onVisibilityChangedToUser(isVisibleToUser);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsHaveChildFragment) {
            if (recordPageLog() && getUserVisibleHint()) {
                onVisibilityChangedToUser(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!mIsHaveChildFragment) {
            if (recordPageLog()) {
                // A nested fragment reports hidden only if both its parent and itself are marked
                // visible; a top-level fragment needs only its own hint.
                if (getParentFragment()!=null) {
                    if (getParentFragment() != null && getParentFragment().getUserVisibleHint() && getUserVisibleHint()) {
                        onVisibilityChangedToUser(false);
                    }
                } else {
                    if (getUserVisibleHint()) {
                        onVisibilityChangedToUser(false);
                    }
                }
            }
        }
    }

    /**
     * 可见性变化通知
     *
     * @param isVisibleToUser
     */
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        if (!recordPageLog()) {
            return;
        }
        if (isVisibleToUser) {
            // 界面可见，记录页面ID
            if (isPageUNIDRequired) {
                VoiceLogUtil.getInstance().setmPageId(this.getClass().getName());
            }
            // 页面打点
            IFlyCollector.onPageStart(this.getClass().getName());
            IFlyClickAgent.onPageStart(isPageUNIDRequired, this.getClass().getName());
        } else {
            IFlyCollector.onPageEnd(this.getClass().getName());
            // Page end passes the host activity, which is null if the fragment is no longer
            // attached.
            IFlyClickAgent.onPageEnd(getActivity(), this.getClass().getName());
        }

    }

    /**
     * 日志界面打点 由打点确定此界面需要分配ID
     */
    public void setPageUNIDRequire(boolean pageUNIDRequire) {
        if (recordPageLog()) {
            this.isPageUNIDRequired = pageUNIDRequire;
        }
    }

    /**
     * 不需要在界面调用setPageUNIDRequire也可以进行自定义打点
     *
     * @param unnid
     */
    public void setCustomPageUnid(String unnid) {
        if (recordPageLog()) {
            IFlyClickAgent.setCustomPageUNID(getClass().getName(), unnid);
        }
    }

    protected boolean recordPageLog() {
        return true;
    }

    /**
     * Takes effect only for lifecycle callbacks that run after it is set; true disables all of
     * this class's reporting for this fragment.
     */
    public void setHaveChildFragment(boolean haveChildFragment) {
        mIsHaveChildFragment = haveChildFragment;
    }
}
