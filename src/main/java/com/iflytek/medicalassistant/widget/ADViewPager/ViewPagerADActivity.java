/*
 * Shows a banner carousel built from an embedded JSON string. onCreate sizes the ADViewPager to
 * the screen width and parses the CarouselInfo array into FlipperImageInfo objects with Gson. It
 * then splits them into parallel lists of picture URLs and link URLs. Those lists, an ImageLoader,
 * indicator settings and autoplay are passed to the pager through one chained call that ends in
 * startPlay. A page listener opens a tapped banner's non-blank link in a web activity.
 */
package com.iflytek.medicalassistant.widget.ADViewPager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.FlipperImageInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerADActivity extends AppCompatActivity {

    /**
     * Starts empty, so if parsing throws, the loop below runs zero times and the pager gets empty
     * lists.
     */
    private List<FlipperImageInfo> flipperImageInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_ad);

        ADViewPager adViewPager = (ADViewPager) findViewById(R.id.ad_view_pager);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Height keeps a 1080:330 ratio to the display width with integer division: a 1080-pixel
        // width gives 330, and a 720-pixel width gives 720*330/1080 = 220.
        int width = wm.getDefaultDisplay().getWidth();
        int height = width * 330 / 1080;
        adViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height));


        // Fixed JSON literal whose CarouselInfo array holds one object per banner, with picUrl,
        // url, sortId and display-window fields.
        String mSource = "{\"CarouselInfo\":[{\"hosId\":\"\",\"id\":0,\"onlineEndTime\":\"2016-09-08 23:59:59.0\",\"onlineStartTime\":\"2016-09-08 23:59:59.0\",\"picUrl\":\"http://cdn.example:8080/Archive/indexPics/banner4.png\",\"sortId\":\"1\",\"title\":\"\",\"updateTime\":\"\",\"url\":\"\"},{\"hosId\":\"\",\"id\":0,\"onlineEndTime\":\"2016-09-08 23:59:59.0\",\"onlineStartTime\":\"2016-09-08 23:59:59.0\",\"picUrl\":\"http://cdn.example:8080/Archive/indexPics/banner5.png\",\"sortId\":\"2\",\"title\":\"\",\"updateTime\":\"\",\"url\":\"\"},{\"hosId\":\"\",\"id\":0,\"onlineEndTime\":\"2017-09-08 23:59:59.0\",\"onlineStartTime\":\"2016-09-08 23:59:59.0\",\"picUrl\":\"http://203.0.113.10:8080/Archive/WhPics_new/yys2.0.png\",\"sortId\":\"3\",\"title\":\"\",\"updateTime\":\"\",\"url\":\"\"},{\"hosId\":\"\",\"id\":0,\"onlineEndTime\":\"2017-12-08 23:59:59.0\",\"onlineStartTime\":\"2016-09-08 23:59:59.0\",\"picUrl\":\"http://cdn.example:8080/Archive/indexPics/bannerUpdate.png\",\"sortId\":\"4\",\"title\":\"升级啦\",\"updateTime\":\"\",\"url\":\"http://192.168.58.32:4000/update/wh?test=yys_test\"},{\"hosId\":\"\",\"id\":0,\"onlineEndTime\":\"2017-09-08 23:59:59.0\",\"onlineStartTime\":\"2016-09-08 23:59:59.0\",\"picUrl\":\"http://203.0.113.10:8080/Archive/indexPics/xibao.png\",\"sortId\":\"5\",\"title\":\"示例科技刷新国际权威评测世界记录\",\"updateTime\":\"\",\"url\":\"http://mp.weixin.qq.com/s/EQnCuPlu9ump4xVP7UkU8A\"}]}";
        String jsonArray;
        try {
            JSONObject jsonObject = new JSONObject(mSource);
            // optString does not throw when the key is absent; it returns the array as JSON text
            // for Gson to parse.
            jsonArray = jsonObject.optString("CarouselInfo");

            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<FlipperImageInfo> type at
            // runtime, so Gson builds FlipperImageInfo elements.
            Type type = new TypeToken<List<FlipperImageInfo>>(){}.getType();
            flipperImageInfos = gson.fromJson(jsonArray, type);
        }catch (JSONException e){
        }
        // Both lists are filled in the same order, so index i refers to the same banner in each;
        // the click listener relies on this pairing.
        List<String> imgPathOld = new ArrayList<>();
        List<String> imgHrefOld = new ArrayList<>();
        for(FlipperImageInfo flipperImageInfo:flipperImageInfos){
            imgPathOld.add(flipperImageInfo.getPicUrl());
            imgHrefOld.add(flipperImageInfo.getUrl());
        }


        // Each setter returns the pager, so the configuration chains; the banner lists and loader
        // are set before startPlay is called last.
        adViewPager.setIndicatorDrawableChecked(R.mipmap.dot_white_line)
                .setIndicatorDrawableUnchecked(R.mipmap.dot_gray_line)
                .setAutoPlay(true)
                .setDotMargin(10)
                .setIndicatorEnable(true)
                .setIndicatorGravity(Gravity.CENTER)
                .setIndicatorBackground(0)
                .setIndicatorPadding(0, 24, 24, 24)
                .setBannerUrl(imgPathOld)
                .setBannerHref(imgHrefOld)
                .setADLoader(new ImageLoader())
                .startPlay(2000L);

        // The click handler opens the link (BannerHref) of the tapped banner.
        adViewPager.addADViewPagerListener(new ADViewPager.OnCurrentPageListener() {
            @Override
            public void onClickPage(List<String> BannerHref, List<String> BannerUrl,int position) {
                // position indexes the href list the pager passes back; a banner whose url is
                // blank does nothing when tapped.
                if(StringUtils.isNotBlank(BannerHref.get(position))){
                    Intent intent = new Intent();
                    // The target activity is named by a string, so a wrong name fails only at
                    // runtime when startActivity runs.
                    intent.setClassName(ViewPagerADActivity.this, "com.iflytek.medicalassistant.web.WebIntentActivity");
                    intent.putExtra("URL", BannerHref.get(position));
                    startActivity(intent);
                }
            }

            @Override
            public void onPageSelected(int index) {

            }
        });

    }
}
