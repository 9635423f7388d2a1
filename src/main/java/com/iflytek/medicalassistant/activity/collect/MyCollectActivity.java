/*
 * Shows the signed-in user's favorites as a paged list, one page of pageSize items at a time.
 * Pulling down resets to page 1, clears the list and requests it; pulling up moves pageIndex on
 * and requests the next page. The VolleyTool callbacks append each page to collectDataList, or
 * roll pageIndex back when a request fails. Tapping a row opens a detail screen chosen by the
 * item's category. onResume reloads from page 1 whenever the application's collect flag is set.
 */
package com.iflytek.medicalassistant.activity.collect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.activity.guide.DocumentDetailActivity;
import com.iflytek.medicalassistant.activity.guide.GuidanceDetailActivity;
import com.iflytek.medicalassistant.adapter.GuideAdapterNew;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.GuideInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @Description 我的收藏界面
 * 
 */
public class MyCollectActivity extends MyBaseActivity
{
    /**
     * Source of the user id and hospital code for the request path, and of the collect flag read
     * in onResume.
     */
    private MedicalApplication application;
    
    private GuideAdapterNew collectListAdapter;
    
    private List<GuideInfo> collectDataList;
    
    private XRefreshView xRefreshView;
    
    private RecyclerView recyclerView;
    
    private GuideAdapterNew.OnListItemClickMessageListener clickListener;
    
    /**
     * One-based page number. It is raised before a load-more request and lowered again on failure,
     * so the next pull retries the same page: 2 becomes 3 on pull-up and goes back to 2 if that
     * request fails.
     */
    private int pageIndex = 1;
    
    private int pageSize = 10;
    
    // 返回
    @ViewInject(id = R.id.my_collect_title_back, listenerName = "onClick", methodName = "myCollectClick")
    private LinearLayout back;
    
    private VolleyTool volleyTool;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        
        application = (MedicalApplication)getApplicationContext();
        
        initVolleyTool();
        initView();
        
    }
    
    private void initVolleyTool()
    {
        // Every callback stops both the refresh and load-more indicators, so the spinner ends
        // whatever the outcome.
        volleyTool = new VolleyTool(MyCollectActivity.this)
        {
            @Override
            public void getRequest(int what, SoapResult result) throws JSONException, Exception
            {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                // The response data is parsed as a JSON array of GuideInfo.
                List<GuideInfo> list = new Gson().fromJson(result.getData(),new TypeToken<List<GuideInfo>>(){}.getType());
                // The empty view is hidden only when this page has items; an empty page leaves its
                // state as it was.
                if (list.size() > 0)
                    xRefreshView.enableEmptyView(false);
                // The page is appended rather than replacing the list, which relies on onRefresh
                // having cleared the list before page 1 is requested.
                collectDataList.addAll(list);
                collectListAdapter.dataSetChanged(collectDataList);
            }
            
            @Override
            public void onNetUnConnected()
            {
                // Undoes the increment made before the request; the list is left as it was.
                pageIndex--;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
            
            @Override
            public void onErrorRequest(SoapResult result) throws Exception
            {
                // The empty view is shown only when nothing has been loaded at all; with earlier
                // pages on screen, they stay visible.
                pageIndex--;
                if (collectDataList.size() > 0)
                {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                }
                else
                {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    xRefreshView.enableEmptyView(true);
                }
            }
        };
    }
    
    private void initView()
    {
        collectDataList = new ArrayList<>();
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView)findViewById(R.id.xrefreshview);
        
        // item点击事件
        clickListener = new GuideAdapterNew.OnListItemClickMessageListener()
        {
            
            @Override
            public void onItemClicked(int dataPosition)
            {
                // Ignores positions past the end of the list, such as a tap that arrives after a
                // refresh has cleared it.
                if(collectDataList==null||dataPosition >= collectDataList.size()) return;
                GuideInfo infoClone = collectDataList.get(dataPosition);
                
                String category = infoClone.getCategory();
                
                Intent intent = new Intent();
                
                // Category "1" opens the guidance detail, while "2" and "3" share the document
                // detail screen with different titles. For any other category the intent is built
                // but never started, so the tap does nothing.
                if(StringUtils.isEquals(category, "1"))
                {
                	intent.setClass(MyCollectActivity.this, GuidanceDetailActivity.class);
                    // The whole item is passed as JSON, and IS_COLLECT "1" marks it as opened from
                    // the favorites.
                    intent.putExtra("GUIDE_INFO", new Gson().toJson(infoClone));
                    intent.putExtra("IS_COLLECT", "1");
                    startActivity(intent);
                }
                else if (StringUtils.isEquals(category, "2"))
                {
                	intent.setClass(MyCollectActivity.this, DocumentDetailActivity.class);
                	intent.putExtra("GUIDE_INFO", new Gson().toJson(infoClone));
                	intent.putExtra("IS_COLLECT", "1");
                    intent.putExtra("title", "文献详情");
                    startActivity(intent);
                }
                else if (StringUtils.isEquals(category, "3"))
                {
                	intent.setClass(MyCollectActivity.this, DocumentDetailActivity.class);
                	intent.putExtra("GUIDE_INFO", new Gson().toJson(infoClone));
                	intent.putExtra("IS_COLLECT", "1");
                    intent.putExtra("title", "相关病例");
                    startActivity(intent);
                }
            }
        };
        collectListAdapter = new GuideAdapterNew(MyCollectActivity.this, collectDataList, clickListener);
        // collectEventListener is a field initializer, so it is already set here; its callback
        // body is empty, so collect events from the adapter change nothing on this screen.
        collectListAdapter.setCollectEventListener(collectEventListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(MyCollectActivity.this));
        recyclerView.setAdapter(collectListAdapter);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(true);
        // 设置是否可以上拉加载
        xRefreshView.setPullLoadEnable(true);
        // 设置时间
        xRefreshView.setPinnedTime(200);
        // 设置左右移动
        xRefreshView.setMoveForHorizontal(true);
        // 设置空布局
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener()
        {
            @Override
            public void onRefresh(boolean isPullDown)
            {
                // 下拉刷新
                pageIndex = 1;
                collectDataList.clear();
                collectListAdapter.dataSetChanged(collectDataList);
                getCollectList();
            }
            
            @Override
            public void onLoadMore(boolean isSilence)
            {
                // 上拉加载
                pageIndex += 1;
                getCollectList();
            }
        });
        // In onCreate, the first request is reached only through this refresh and the listener's
        // onRefresh, which loads page 1.
        xRefreshView.startRefresh();
    }
    
    // 获取收藏列表
    public void getCollectList()
    {
        // The body carries only the paging values; the user and hospital go into the URL path.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
    
        String bodyParam = CommUtil.changeJson(map);
        String userId = application.getUserInfo().getUserId();
        // For user id "u1" and hospital code "h1", the path is "u1/getfavor/h1".
        String urlParam = userId + "/getfavor/" + application.getUserInfo().getHosCode();
        // Request code 1001 is the value passed back as what to getRequest, and "S0020" is the
        // service code wrapped by CommUtil.getRequestParam.
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(
                getApplicationContext(), "S0020", bodyParam)), 
                1, urlParam,
                IPConfig.getInstance().KNOWLEDGE_SERVER);
    }
    
    /**
     * Invoked through the ViewInject binding on back, which names this method for onClick.
     */
    public void myCollectClick(View v)
    {
        switch (v.getId())
        {
            case R.id.my_collect_title_back:// 后退
                finish();
                break;
            
            default:
                break;
        }
    }
    
    // 收藏事件的监听
    private CollectEventListener collectEventListener = new CollectEventListener()
    {
        
        @Override
        public void updateCollectView()
        {
           
          
        }
    };
    
    
    /**
     * Callback the adapter can use to report a collect change back to this screen.
     */
    public interface CollectEventListener
    {
        void updateCollectView();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // The flag is cleared before reloading, so a single change triggers only one reload. The
        // adapter already exists here because onCreate runs before onResume.
        if (application.isCollectState())
        {
            application.setCollectState(false);
            pageIndex = 1;
            if(collectDataList == null)
            	collectDataList = new ArrayList<>();
            collectDataList.clear();
            collectListAdapter.dataSetChanged(collectDataList);
            // startRefresh goes through onRefresh, which clears the list again and requests page
            // 1.
            if (xRefreshView != null)
            	xRefreshView.startRefresh();
        }
    }
    
}
