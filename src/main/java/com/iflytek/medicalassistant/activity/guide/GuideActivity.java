/*
 * Shows a paged list of guideline, literature and case entries fetched from the knowledge server,
 * with pull-to-refresh, load-more and header buttons that open the sub-lists. onCreate reads an
 * optional disease name and builds the VolleyTool callbacks before initListView, because
 * startRefresh leads to onRefresh and then search, which needs volleyTool. Responses reach
 * getRequest, which appends the parsed page to guideHomeList. The adapter and the click listener
 * read that same list. pageIndex is reset by refresh, raised by load-more and lowered again on a
 * failed load-more. onResume reloads from page 1 when the application's collect flag is set.
 */
package com.iflytek.medicalassistant.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.activity.collect.MyCollectActivity;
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

public class GuideActivity extends MyBaseActivity {

    @ViewInject(id = R.id.guide_title_back, listenerName = "onClick", methodName = "guideHomeClick")
    private LinearLayout titleBack;
    @ViewInject(id = R.id.guide_title_txt)
    private TextView guideTitle;
    // 搜索
    @ViewInject(id = R.id.guide_search, listenerName = "onClick", methodName = "guideHomeClick")
    private LinearLayout guideSearchBtn;
    // 医学指南
    @ViewInject(id = R.id.guide_medical, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView medicalGuide;
    // 循证文献
    @ViewInject(id = R.id.guide_document, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView guideEvidence;
    // 最新医疗资讯
    @ViewInject(id = R.id.guide_news, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView otherNews;
    // 相关病例
    @ViewInject(id = R.id.guide_case, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView caseRelative;
    // 我的收藏
    @ViewInject(id = R.id.guide_my_collection, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView chartRelative;

    private RecyclerView recyclerView;
    private GuideAdapterNew guideHomeListAdapter;
    private XRefreshView xRefreshView;

    private List<GuideInfo> guideHomeList;
    private VolleyTool volleyTool;
    /**
     * Pages are 1-based, and each request asks for pageSize items.
     */
    private int pageIndex = 1;
    private int pageSize = 9;

    private MedicalApplication app;
    /**
     * Sent as the query parameter on every search; nothing in this class changes it.
     */
    private String query = "0";
    /**
     * getStringExtra gives null when the extra is absent, so the home page sends a null disease to
     * search and to the sub-list screens.
     */
    private String disease;// 区分是指南首页，还是后面一层界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);

        // Despite its key, this extra is used as the disease name, both for the title and as the
        // search filter.
        disease = getIntent().getStringExtra("patientInfoJsonString");
        if (StringUtils.isNotBlank(disease)) {
            guideTitle.setText(disease);
        } else {
            guideTitle.setText("医学指南");
        }

        app = (MedicalApplication) getApplication();
        initVolley();
        initListView();
    }

    private void initVolley() {
        volleyTool = new VolleyTool(GuideActivity.this) {

            @Override
            public void getRequest(int CmdName, SoapResult mResult) throws JSONException, Exception {
                // Both indicators are stopped because the same callback serves requests started by
                // pull-to-refresh and by load-more.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();

                Gson gson = new Gson();
                // The response data is expected to be a JSON array of GuideInfo objects.
                List<GuideInfo> list = gson.fromJson(mResult.getData(), new TypeToken<List<GuideInfo>>() {
                }.getType());

                // The empty view is hidden only when this page has items. An empty page leaves it
                // in whatever state the last error set.
                if (list.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                }
                // The page is appended, so load-more pages accumulate. onRefresh clears the list
                // first, so a refresh shows page 1 alone.
                guideHomeList.addAll(list);
                guideHomeListAdapter.dataSetChanged(guideHomeList);
            }

            @Override
            public void onNetUnConnected() {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult mResult) throws Exception {
                // A non-empty list means a load-more failed, because onRefresh clears the list
                // before requesting. pageIndex is rolled back so the next load-more asks for the
                // same page again: for example, page 3 fails, pageIndex goes back to 2, and the
                // next load-more requests 3 again.
                if (guideHomeList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    pageIndex--;
                } else {
                    // The first page failed with nothing to show, so the empty layout is displayed
                    // instead of a blank list.
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                }
            }
        };
    }

    private GuideAdapterNew.OnListItemClickMessageListener clickListener;

    private void initListView() {
        guideHomeList = new ArrayList<GuideInfo>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        clickListener = new GuideAdapterNew.OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // position indexes guideHomeList, the same list instance the adapter was built
                // with, so the two stay in step.
                GuideInfo info = guideHomeList.get(position);
                String category = info.getCategory();
                Intent intent = new Intent();
                // The category picks the detail screen: "1" opens the guidance detail, "2" the
                // literature detail and "3" the case detail. Any other value does nothing. Each
                // screen gets the item as JSON plus its like flag.
                if (StringUtils.isEquals(category, "1")) {
                    intent.setClass(GuideActivity.this, GuidanceDetailActivity.class);
                    intent.putExtra("GUIDE_INFO", new Gson().toJson(info));
                    intent.putExtra("IS_COLLECT", info.getLike());
                    startActivity(intent);
                } else if (StringUtils.isEquals(category, "2")) {
                    intent.setClass(GuideActivity.this, DocumentDetailActivity.class);
                    intent.putExtra("title", "文献详情");
                    intent.putExtra("GUIDE_INFO", new Gson().toJson(info));
                    intent.putExtra("IS_COLLECT", info.getLike());
                    startActivity(intent);
                } else if (StringUtils.isEquals(category, "3")) {
                    intent.setClass(GuideActivity.this, DocumentDetailActivity.class);
                    intent.putExtra("GUIDE_INFO", new Gson().toJson(info));
                    intent.putExtra("title", "相关病例");
                    intent.putExtra("IS_COLLECT", info.getLike());
                    startActivity(intent);
                }
            }
        };

        // The adapter holds guideHomeList itself, so clearing or appending to it followed by a
        // notify call updates the rows.
        guideHomeListAdapter = new GuideAdapterNew(this, guideHomeList, clickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(guideHomeListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        // Load-more is enabled, and R.layout.layout_emptyview is registered as the empty view
        // shown by the error callback.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh starts again from page 1. The list is cleared and the adapter notified
                // before the request, so old rows disappear at once.
                pageIndex = 1;
                guideHomeList.clear();
                guideHomeListAdapter.notifyDataSetChanged();
                search(query, pageIndex, pageSize, "", "", "", "", disease);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page number is raised before the request. If the request fails,
                // onErrorRequest lowers it again.
                pageIndex++;
                search(query, pageIndex, pageSize, "", "", "", "", disease);
            }

        });
        // Triggers the first load through onRefresh, so page 1 is fetched when the activity opens.
        xRefreshView.startRefresh();
    }

    /**
     * Every call from this class passes empty order, date and type values, filtering only by query
     * and disease.
     */
    public void search(String query, int pageNum, int pageSize, String order, String startDate, String endDate,
                       String type, String disease) {
        Map map = new HashMap<String, String>();
        map.put("query", query);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("order", order);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("type", type);
        map.put("disease", disease);

        // The parameter map becomes the business JSON. It is wrapped with service code S0003 and
        // posted to the knowledge server under the path userId/artsearch/hosCode.
        String ywnr = CommUtil.changeJson(map);
        String blh = app.getUserInfo().getUserId() + "/artsearch/" + app.getUserInfo().getHosCode();
        Gson gson = new Gson();
        // Command 1001 is not checked in getRequest, which treats every successful response as a
        // search page.
        volleyTool.sendJsonRequest(1001, false,
                gson.toJson(CommUtil.getRequestParam(getApplicationContext(), "S0003", ywnr)), 1, blh,
                IPConfig.getInstance().KNOWLEDGE_SERVER);
    }

    /**
     * Called for the header views through their ViewInject listener binding, and dispatches on the
     * clicked view's id.
     */
    public void guideHomeClick(View view) {
        switch (view.getId()) {
            case R.id.guide_title_back:// 返回
                finish();
                break;

            case R.id.guide_search: {// 搜索
                Intent nextItent = new Intent(GuideActivity.this, GuideSearchActivity.class);
                startActivity(nextItent);
            }
            break;

            case R.id.guide_medical: {// 临床指南
                Intent nextItent = new Intent(GuideActivity.this, GuideListActivity.class);
                nextItent.putExtra("disease", disease);// 如果有条件，直接查疾病相关内容，如果是空的，则查全部
                startActivity(nextItent);
            }
            break;

            case R.id.guide_document: {// 文献证据
                Intent nextItent = new Intent(GuideActivity.this, DocumentListActivity.class);
                // The disease filter is passed on, as for the guideline and case lists.
                nextItent.putExtra("disease", disease);
                startActivity(nextItent);
            }
            break;

            case R.id.guide_case: {// 临床病例
                Intent nextItent = new Intent(GuideActivity.this, CaseListActivity.class);
                nextItent.putExtra("disease", disease);// 如果有条件，直接查疾病相关内容，如果是空的，则查全部
                startActivity(nextItent);
            }
            break;
            case R.id.guide_news:// 医疗资讯
                // The news entry only shows a toast, with the toast helper asked not to repeat it.
                BaseToast.showToastNotRepeat(getApplicationContext(), "建设中，敬请期待", 2000);
                break;

            case R.id.guide_my_collection: // 我的收藏
                // The favourites screen needs no disease filter and opens with no extras.
                Intent intent = new Intent(GuideActivity.this, MyCollectActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first so the reload happens once per set. The list is then emptied
        // and reloaded from page 1 to pick up changed favourite states.
        if (app.isCollectState()) {
            app.setCollectState(false);
            pageIndex = 1;
            // onCreate has already created the list by the time onResume runs. This only guards
            // against a null list.
            if (guideHomeList == null) {
                guideHomeList = new ArrayList<GuideInfo>();
            }
            guideHomeList.clear();
            guideHomeListAdapter.notifyDataSetChanged();

            // 刷新收藏数据
            if (xRefreshView != null) {
                xRefreshView.startRefresh();
            }
        }
    }
}
