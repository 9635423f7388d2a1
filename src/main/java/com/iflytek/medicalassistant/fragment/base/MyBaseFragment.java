/*
 * Reports page start and page end events to IFlyClickAgent for a fragment, keyed by the concrete
 * subclass's class name. Visibility comes from two checks that mirror each other: onResume and
 * onPause report only while the user-visible hint is set, and setUserVisibleHint reports only
 * while the fragment is resumed. So a fragment in a pager reports a start only when it is both
 * resumed and the shown page. Subclasses can turn all reporting off by overriding recordPageLog,
 * and can ask for the page id to be sent and stored in VoiceLogUtil.
 */
package com.iflytek.medicalassistant.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.android.framework.base.v4.BaseFragment;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

public class MyBaseFragment extends BaseFragment {
	
	/**
	 * 当前Fragment的页面unid是否需要上传
	 */
	private boolean	isPageUNIDRequired = false;
	
	//判断是否已创建当前页面
    private boolean isCreated = false;
    
    @Override
	public void onDestroyView() {
		super.onDestroyView();
	}
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hint changes made while not resumed are left to onResume and onPause, which check the
        // hint themselves.
        if(recordPageLog() && isResumed()){
            onVisibilityChangedToUser(isVisibleToUser);
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
		if(recordPageLog() && getUserVisibleHint()){
            onVisibilityChangedToUser(true);
        }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(recordPageLog() && getUserVisibleHint()){
            onVisibilityChangedToUser(false);
        }
	}
    
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
    	if(recordPageLog() && isCreated){
	        if(isVisibleToUser) {
	        	// With the unid flag set, the class name is also stored as the current page id
	        	// before the start event, and the same flag is passed on to onPageStart.
	        	if(isPageUNIDRequired){
	        		VoiceLogUtil.getInstance().setmPageId(this.getClass().getName());
	        	}
	        	IFlyClickAgent.onPageStart(isPageUNIDRequired, this.getClass().getName());
	        } else {
	        	IFlyClickAgent.onPageEnd(getActivity(), this.getClass().getName());
	        }
    	}
    }
    
    /**
	 * 设置当前Fragment的页面unid是否需要上传
	 * @param requiredFlag 是否需要
	 */
	public void setPageUNIDRequire(boolean requiredFlag){
		// Ignored when recordPageLog is false, so the flag then stays false.
		if(recordPageLog()){
			isPageUNIDRequired	= requiredFlag;
		}
	}
	
	/**
	 * 设置自定义页面unid值，以类名作为页面标识
	 * @param customPageUnid
	 */
	public void setCustomPageUnid(String customPageUnid){
		if(recordPageLog()){
			IFlyClickAgent.setCustomPageUNID(this.getClass().getName(), customPageUnid);
		}
	}
    
    /**
     * 是否记录页面log. 配合IFly统计
     * @return
     */
    protected boolean recordPageLog(){
        return true;
    }

}
