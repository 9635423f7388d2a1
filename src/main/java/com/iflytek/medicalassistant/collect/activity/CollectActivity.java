/*
 * Shows a collection summary screen with three counts (case records, pictures and guides), fetched
 * when the screen is created and fetched again on each return to it after a pause. onCreate reads
 * the cached user and looks up the module dictionary entry for the medical guide. A non-blank
 * module style sends the guide request through getCollectList; otherwise getGuideCollectionCount
 * asks the guide server. The case and picture counts come from the business server in either case.
 * Each success handler stores its count in a field and switches the label and number views between
 * the none-collected and already-collected states, and the click handlers read those fields to
 * decide whether to open the matching list screen.
 */
package com.iflytek.medicalassistant.collect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.guide.wfguide.bean.GuideListInfoWanFang;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.net.guideserver.GuideRetrofitWrapper;
import com.iflytek.medicalassistant.net.guideserver.GuideService;
import com.iflytek.medicalassistant.net.guideserver.WFGuideRetrofitWrapper;
import com.iflytek.medicalassistant.net.guideserver.WFGuideService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收藏主界面
 */
public class CollectActivity extends MyBaseActivity {

    @BindView(R.id.my_collect_title_back)
    LinearLayout titleBack;
    @BindView(R.id.collect_case)
    LinearLayout caseCollection;
    @BindView(R.id.count_medical_records)
    TextView caseCollectionCount;
    @BindView(R.id.collect_pic)
    LinearLayout pictureCollection;
    @BindView(R.id.count_picture)
    TextView pictureCollectionCount;
    @BindView(R.id.collect_guide)
    LinearLayout guideCollection;
    @BindView(R.id.count_guide)
    TextView guideCollectionCount;
    @BindView(R.id.tx_guide_collect)
    TextView txGuideCollect;
    @BindView(R.id.tx_pic_collect)
    TextView txPicCollect;
    @BindView(R.id.tx_case_collect)
    TextView txCaseCollect;

    /**
     * Last counts received from the server. They stay 0 until a request succeeds, and a zero count
     * makes the matching click handler do nothing.
     */
    private int caseCount;
    private int guideCount;
    private int pictureCount;
    /**
     * False until the first onPause, so the onResume that follows onCreate does not repeat the
     * requests onCreate has just sent. Nothing sets it back to false, so every later resume
     * refetches.
     */
    private boolean refresh = false;
    private CacheInfo cacheInfo;
    /**
     * A null entry or blank module style selects the guide server and OldGuideCollectionActivity.
     * A non-blank style selects the WF guide request and WFGuideCollectionActivity. The same test
     * is repeated in onCreate, onResume and guideCollectionClick.
     */
    private ModuleDictInfo moduleDictInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);

        // Binding must come before any request is sent, because the response handlers write into
        // the bound views.
        ButterKnife.bind(this);
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // The entry is keyed by the user's phone and hospital code plus the two module names. Its
        // module style decides which guide source is used from here on.
        moduleDictInfo = ActivationInfoManager.getInstance()
                .getModuleDicInfo(cacheInfo.getUserPhone(), cacheInfo.getHosCode(),
                        "dailyWork",
                        "medicalGuide");


        if (moduleDictInfo != null && StringUtils.isNotBlank(moduleDictInfo.getModuleStyle())) {
            getCollectList();
        } else {
            getGuideCollectionCount();
        }
        // Runs whichever guide branch was taken, since case and picture counts have a single
        // source.
        getCaseAndPictureCollectionCount();
    }


    /**
     * 拉取临床指南收藏个数
     */
    private void getGuideCollectionCount() {
        Map<String, String> map = new HashMap<>();
        // Both values are read from the cache manager at call time, not from the cacheInfo field.
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String hosCode = UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();

        GuideService guideService = GuideRetrofitWrapper.getInstance().getService();
        guideService.getFavorCount(userId, hosCode, NetUtil.getRequestParam(this, null, "S0003"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {

                        // The data string must be JSON with an integer count field. For example,
                        // {"count":3} sets guideCount to 3 and shows the label 3篇.
                        JSONObject object = new JSONObject(result.getData());
                        guideCount = (int) object.opt("count");

                        // A zero count hides the number and shows the none-collected text. Any
                        // other count shows the number with the 篇 unit.
                        if (guideCount == 0) {
                            txGuideCollect.setText(getResources().getString(R.string.none_collected));
                            guideCollectionCount.setVisibility(View.GONE);
                        } else {
                            txGuideCollect.setText(getResources().getString(R.string.already_collected));
                            guideCollectionCount.setVisibility(View.VISIBLE);
                            guideCollectionCount.setText(guideCount + "篇");
                        }

                        // Caches the formatted text, such as 3篇, so a later onCodeError can show
                        // the last known value.
                        CacheUtil.getInstance().setGuideCollectionCount(guideCount + "篇");
                    }

                    // Network errors are ignored and the views keep whatever they showed before.
                    @Override
                    protected void onNetError(String errotMessage) throws Exception {
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(CollectActivity.this, "无法获取数据!", 2000);
                        // Shows the cached text from the last success. guideCount is left
                        // unchanged, so clicks keep using the earlier value.
                        guideCollectionCount.setText(CacheUtil.getInstance().getGuideCollectionCount());
                    }
                });
    }

    /**
     * 拉取万方 收藏个数
     */
    public void getCollectList() {
        // Requests the first page of ten favourites with the cached session id. The number
        // displayed comes from the reply's numCount field.
        String values = "FavoriteList?sessionId=" + CacheUtil.getInstance().getSessionId()
                + "&thirdId=YOUR_THIRD_ID&pageIndex=1&PageSize=10";

        // The base address comes from a string resource, so the full URL is built here and passed
        // whole to requestFromWanFang.
        String url = getResources().getString(R.string.WanFang_ServerIP) + values;

        WFGuideService service = WFGuideRetrofitWrapper.getInstance().getService();

        service.requestFromWanFang(url).compose(NetUtil.setThread()).subscribe(new GuideRetrofitObserver(this, false) {
            @Override
            protected void onSuccess(String message) throws Exception {
                Gson gson = new Gson();
                GuideListInfoWanFang guideListInfoWanFang = gson.fromJson(message, GuideListInfoWanFang.class);
                // A state of "0" marks a failed reply: its message is shown as a toast and
                // guideCount keeps its earlier value.
                if (StringUtils.isEquals("0", guideListInfoWanFang.getState())) {
                    BaseToast.showToastNotRepeat(getApplicationContext(), guideListInfoWanFang.getMessage(), 2000);
                } else {
                    // Same display rules as getGuideCollectionCount, but this path writes nothing
                    // to CacheUtil.
                    guideCount = guideListInfoWanFang.getNumCount();
                    if (guideCount == 0) {
                        txGuideCollect.setText(getResources().getString(R.string.none_collected));
                        guideCollectionCount.setVisibility(View.GONE);
                    } else {
                        txGuideCollect.setText(getResources().getString(R.string.already_collected));
                        guideCollectionCount.setVisibility(View.VISIBLE);
                        guideCollectionCount.setText(guideCount + "篇");
                    }
                }
            }

            // Network errors are ignored, leaving the guide views unchanged.
            @Override
            protected void onNetError(String errotMessage) throws Exception {

            }
        });
    }

    /**
     * 获取病例收藏及图片收藏个数
     */
    private void getCaseAndPictureCollectionCount() {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getCaseCollectionCountAndImgCount(userId, NetUtil.getRequestParam(this, null, "S0002"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {

                        // Expects integer caseCount and imgCount fields. For example, caseCount 2
                        // and imgCount 0 show 2份 for cases and the none-collected text for
                        // pictures.
                        JSONObject object = new JSONObject(result.getData());
                        caseCount = (int) object.opt("caseCount");
                        pictureCount = (int) object.opt("imgCount");

                        if (caseCount == 0) {
                            txCaseCollect.setText(getResources().getString(R.string.none_collected));
                            caseCollectionCount.setVisibility(View.GONE);
                        } else {
                            txCaseCollect.setText(getResources().getString(R.string.already_collected));
                            caseCollectionCount.setVisibility(View.VISIBLE);
                            caseCollectionCount.setText(caseCount + "份");
                        }

                        if (pictureCount == 0) {
                            txPicCollect.setText(getResources().getString(R.string.none_collected));
                            pictureCollectionCount.setVisibility(View.GONE);
                        } else {
                            txPicCollect.setText(getResources().getString(R.string.already_collected));
                            pictureCollectionCount.setVisibility(View.VISIBLE);
                            pictureCollectionCount.setText(pictureCount + "张");
                        }

                        // Stores both formatted strings so onCodeError can fall back to them.
                        CacheUtil.getInstance().setCaseAndPictureCollectionCount(caseCount + "份", pictureCount + "张");

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(CollectActivity.this, "无法获取数据!", 2000);
                        // Reads the strings saved by the last success under the CASE_COUNT and
                        // PICTURE_COUNT keys. The count fields themselves stay as they were.
                        Map retainHashMap = CacheUtil.getInstance().getCaseAndPictureCollectionCount();
                        caseCollectionCount.setText(retainHashMap.get("CASE_COUNT").toString());
                        pictureCollectionCount.setText(retainHashMap.get("PICTURE_COUNT").toString());
                    }

                    @Override
                    protected void onNetError(String errotMessage) throws Exception {

                    }
                });
    }


    /**
     * 共用返回
     */
    @OnClick(R.id.my_collect_title_back)
    public void drawBack() {
        this.finish();
    }

    /**
     * 病例收藏列表
     */
    @OnClick(R.id.collect_case)
    public void caseCollectionClick() {
        //就诊模块 收藏模块的ID 119
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "blsc", "119");
        // Case collection opens only when the configured flag equals "1". Any other value shows a
        // placeholder toast and returns before the count check.
        if (!StringUtils.isEquals(IPConfigManager.getInstance().getConfigInfo().getCaseCollectionFlag(), "1")) {
            BaseToast.showToastNotRepeat(this, "建设中，敬请期待", 2000);
            return;
        }
        // With zero cases, or before the count has arrived, the tap does nothing beyond the log
        // upload.
        if (caseCount != 0) {
            Intent intent = new Intent(CollectActivity.this, MedicalRecordsCollectionActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 图片收藏列表
     */
    @OnClick(R.id.collect_pic)
    public void pictureCollectionClick() {
        //就诊模块 收藏模块的ID 119
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "tpsc", "119");
        // As with cases, a zero or not yet loaded picture count makes the tap a no-op.
        if (pictureCount != 0) {
            Intent intent = new Intent(CollectActivity.this, PictureCollectActivity.class);
            startActivity(intent);
        }

    }

    /**
     * 临床指南收藏列表
     */
    @OnClick(R.id.collect_guide)
    public void guideCollectionClick() {
        //就诊模块 收藏模块的ID 119
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "znsc", "119");
        Intent intent;
        // Uses the same module test as onCreate, so the list screen matches the source the count
        // came from.
        if (moduleDictInfo != null && StringUtils.isNotBlank(moduleDictInfo.getModuleStyle())) {
            intent = new Intent(CollectActivity.this, WFGuideCollectionActivity.class);
        } else {
            intent = new Intent(CollectActivity.this, OldGuideCollectionActivity.class);
        }

        // The intent is always built, but it is started only when guideCount is non-zero.
        if (guideCount != 0) {
            startActivity(intent);
        }
    }

    // 从收藏列表返回时进行刷新
    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume after onCreate. After any pause the counts are refetched, so
        // changes made in a list screen appear on return.
        if (refresh) {

            if (moduleDictInfo != null && StringUtils.isNotBlank(moduleDictInfo.getModuleStyle())) {
                getCollectList();
            } else {
                getGuideCollectionCount();
            }

            getCaseAndPictureCollectionCount();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Set on every pause, including the one caused by opening a list screen from this
        // activity.
        refresh = true;
    }

}
