/*
 * Shows a swipeable pager of collected check images, with the current image's check name, collect
 * time, description, result, diagnosis and a position counter below it. The images arrive as a
 * JSON list, with a start index, in the launching Intent. The field currentPosition links the
 * parts: the page-change listener sets it, setText and the collect checkbox read it, and
 * collectPicture copies it before sending a request. Toggling the checkbox sends an add or remove
 * request. On success the entry's flag is updated and the whole list is broadcast on the event bus
 * as COLLECT_FLAG_CHANGE.
 */
package com.iflytek.medicalassistant.collect.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.collect.domain.CollectPic;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.widget.DepthPageTransformer;
import com.iflytek.medicalassistant.widget.SuperViewPager;
import com.iflytek.medicalassistant.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;

/**
 * <p>@ClassName PicCollectDetailActivity</p>
 * <p>Description: 图片收藏详情Activity</p>
 */
public class PicCollectDetailActivity extends MyBaseActivity {

    @BindView(R.id.check_viewpage)
    SuperViewPager indexViewPager;
    @BindView(R.id.my_collect_title)
    TextView title;
    /**
     * Its checked state mirrors the collect flag of the image at currentPosition; only a user
     * toggle that differs from that flag sends a request.
     */
    @BindView(R.id.collect_right_icon)
    CheckBox cbCollect;
    @BindView(R.id.tv_collect_time)
    TextView tvCollectTime;
    @BindView(R.id.tv_check_detail)
    TextView tvCheckDetail;
    @BindView(R.id.tv_check_conclusion)
    TextView tvCheckConclusion;
    @BindView(R.id.tv_check_diag)
    TextView tvCheckDiag;
    @BindView(R.id.check_img_progress)
    TextView progressText;

    private PagerAdapter mAdapter;
    /**
     * Images in pager order, read from the Intent; an index into this list is the same as a pager
     * position and as currentPosition.
     */
    private List<CollectPic> mImageGroupList;
    /**
     * Index of the image whose details are shown; it starts at the Intent's index and later
     * changes only in onPageSelected.
     */
    private int currentPosition;
    /**
     * Set when a drag starts and cleared once the pager settles, so reaching idle while it is
     * still set means the drag ended without a settling phase.
     */
    private boolean isDragPage;

    DisplayImageOptions displayImageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_collect_detail);

        ButterKnife.bind(this);

        // Defaults to the first image when the Intent has no index extra.
        currentPosition = getIntent().getIntExtra("CHECK_CLICK_POSTION", 0);

        // The anonymous TypeToken subclass keeps the generic type List<CollectPic>, so Gson builds
        // CollectPic elements.
        mImageGroupList = new Gson().fromJson(getIntent().getStringExtra("CHECK_IMAGE_LIST"), new TypeToken<List<CollectPic>>() {
        }.getType());
        initView();
    }

    private void initView() {
        // With no images nothing is set up: no image options, no pager adapter, no text and no
        // checkbox listener.
        if (mImageGroupList.isEmpty()) {
            return;
        }
        // Shows one placeholder while loading and another on failure, caches on disk but not in
        // memory, and decodes as RGB_565 with power-of-two downsampling.
        displayImageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.mipmap.check_load_failed_squ)
                .showImageOnLoading(R.mipmap.check_load_loading).cacheInMemory(false)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        initViewPager();

        setText();
        // Set before the listener is attached, so the initial state never reaches
        // onCheckedChanged.
        cbCollect.setChecked(mImageGroupList.get(currentPosition).isCollectFlag());

        cbCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Calls to setChecked from onPageSelected and the failure handler pass the stored
                // flag, so this comparison filters them out. Example: stored flag true, the user
                // unchecks, isChecked is false, the two differ, and a remove request is sent.
                if (mImageGroupList.get(currentPosition).isCollectFlag() != isChecked) {
                    collectPicture(mImageGroupList.get(currentPosition).getAppId(), mImageGroupList.get(currentPosition).getId(), isChecked);
                }
            }
        });
    }

    /**
     * Refreshes every detail view from the entry at currentPosition; appending "" turns each value
     * into text. The counter is one-based: position 2 of 5 images shows 3/5.
     */
    private void setText() {
        title.setText(mImageGroupList.get(currentPosition).getCheckName());
        tvCollectTime.setText("收藏时间：" + getDate(mImageGroupList.get(currentPosition).getOpTime()));
        tvCheckDetail.setText(mImageGroupList.get(currentPosition).getCheckDesc() + "");
        tvCheckConclusion.setText(mImageGroupList.get(currentPosition).getCheckResult() + "");
        tvCheckDiag.setText(mImageGroupList.get(currentPosition).getCheckDiag() + "");
        progressText.setText((currentPosition + 1) + "/" + mImageGroupList.size());
    }

    private String getDate(String time) {
        // Reformats the stored operation time to year-month-day hour:minute; DateUtils decides
        // which input forms it accepts.
        return DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", time);
    }

    private void initViewPager() {
        indexViewPager.setPageTransformer(true, new DepthPageTransformer());
        // 15 dp converted to pixels by screen density, for example 30 px at density 2.0.
        indexViewPager.setPageMargin((int) ((15 * getResources().getDisplayMetrics().density)));//设置page间间距
        // Keeps up to three pages on each side of the current one attached, so nearby images are
        // not rebuilt when swiping back.
        indexViewPager.setOffscreenPageLimit(3);
        mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageGroupList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new PhotoView that ImageLoader fills; the view itself is the page
                // key returned to the pager.
                PhotoView photoView = new PhotoView(PicCollectDetailActivity.this);
                LogUtil.e("instantiateItem _url__", "_url__" + mImageGroupList.get(position));
                ImageLoader.getInstance().displayImage(mImageGroupList.get(position).getImgURL(), photoView, displayImageOptions);
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem returned for this page.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // The page key is the view itself, so an identity check is enough.
                return arg0 == arg1;
            }
        };
        indexViewPager.setAdapter(mAdapter);
        indexViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // currentPosition is updated first so that the checkbox listener and setText read
                // the new page. The listener sees a matching flag and sends nothing.
                currentPosition = i;
                cbCollect.setChecked(mImageGroupList.get(i).isCollectFlag());
                setText();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("ScrollStateChanged:  ", String.valueOf(state));
                // In ViewPager's scroll states, 1 is dragging, 2 is settling and 0 is idle.
                if (state == 1) {
                    isDragPage = true;
                } else if (state == 2) {
                    isDragPage = false;
                } else if (isDragPage) {
                    if (currentPosition == 0) {
                        BaseToast.showToastNotRepeat(PicCollectDetailActivity.this, "当前为第一张", 2000);
                    } else if (currentPosition == mImageGroupList.size() - 1) {
                        BaseToast.showToastNotRepeat(PicCollectDetailActivity.this, "已是最后一张", 2000);
                    }

                }
            }
        });
        // Runs after the listener is registered, so a nonzero start position also goes through
        // onPageSelected.
        indexViewPager.setCurrentItem(currentPosition);
    }

    private void collectPicture(String appId, String rsId, boolean isCollect) {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // Captured so the callbacks update the image that was current when the request was sent,
        // even if the user has swiped since.
        final int position = currentPosition;

        HashMap<String, Object> map = new HashMap<>();
        // The image's id is sent as rsId, while appId goes in the call arguments.
        map.put("action", isCollect ? "add" : "remove");
        map.put("rsId", rsId);

        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getCollectPicture(userId, appId, NetUtil.getRequestParam(this, map, "S0014"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(PicCollectDetailActivity.this, isCollect ? "收藏成功" : "取消收藏成功", 2000);
                        // The local flag changes only after the server confirms. The updated list
                        // is then broadcast so the list screen can take it over.
                        mImageGroupList.get(position).setCollectFlag(isCollect);
                        EventBus.getInstance().fireEvent("COLLECT_FLAG_CHANGE", mImageGroupList);
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {
                        BaseToast.showToastNotRepeat(PicCollectDetailActivity.this, isCollect ? "收藏失败" : "取消收藏失败", 2000);
                        // Restores the checkbox only if that image is still shown; it passes the
                        // unchanged stored flag, so onCheckedChanged sends nothing new.
                        if (position == currentPosition) {
                            cbCollect.setChecked(mImageGroupList.get(position).isCollectFlag());
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(PicCollectDetailActivity.this, isCollect ? "收藏失败" : "取消收藏失败", 2000);
                    }
                });
    }

    /**
     * The title bar's back button closes this screen.
     */
    @OnClick(R.id.my_collect_title_back)
    public void drawBack() {
        finish();
    }

}
