/*
 * Shows check records as an expandable RecyclerView list in which every group has exactly one
 * child, a detail card. A group row shows the date, name and result state, and a long press opens
 * a frame whose buttons ask the listener to expand or collapse every group. Expanding a group that
 * has no OpAccept URL, for a patient whose history flag is not "1", sends a request for that
 * record's images. The reply is stored on the CheckItem, and a full refresh lets
 * onBindChildViewHolder hand the images to the child's grid adapter. When the history flag equals
 * "1", image loading and the link icon are skipped and result tags are drawn grey.
 */
package com.iflytek.medicalassistant.p_check.adapter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_check.bean.CheckImageInfo;
import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.p_check.bean.CheckReportItem;
import com.iflytek.medicalassistant.p_check.widget.CheckVersionDetailItem;
import com.iflytek.medicalassistant.ui.summary.CheckOptPersonItem;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;
import com.iflytek.medicalassistant.widget.MyGridView;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckAdapterNew extends AbstractExpandableItemAdapter<CheckAdapterNew.MyGroupViewHolder, CheckAdapterNew.MyChildViewHolder>{

    /**
     * The group position indexes into this list, and getGroupId returns that same position. update
     * replaces the whole list.
     */
    private List<CheckItem> checkItemList;
    private Context context;
    private CheckImageAdapter mImageAdapter;
    private int count = 0;
    private String checkTitle = "";
    private Map<Integer, GridView> checkPicsContainerList = new HashMap<>();

    private MyOnItemClickListener mOnItemClickListener;
    /**
     * Set by a long press so that hideFrameLayout knows a refresh is needed to close the open
     * frame.
     */
    private boolean isShowFrame;
    /**
     * Every group frame that has been bound, so that opening one can dismiss all the others.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    private Application mMedicalApplication;
    /**
     * Read once at construction. update does not refresh it, so a new list keeps the old patient's
     * flag.
     */
    private final String mHistoryFlag;


    public void update(List<CheckItem> checkItemList) {
        this.checkItemList = checkItemList;
        // A full refresh, because the new list may differ in size and order from the old one.
        notifyDataSetChanged();
    }

    public CheckAdapterNew(Context context, List<CheckItem> checkItemList){
        this.checkItemList = checkItemList;
        this.context = context;
        mMedicalApplication = (Application) context.getApplicationContext();
        // Only makes sure the picture cache directory exists.
        initImageLoader(context);
        // Ids come from getGroupId and getChildId, which return the group position and the child
        // index.
        setHasStableIds(true);
        // The cached patient info must already be set, because a null result would throw here.
        mHistoryFlag = CacheUtil.getInstance().getPatientInfo().getHistoryFlag();
    }

    public void SetMyOnItemClickListener(MyOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getGroupCount() {
        return checkItemList.size();
    }

    @Override
    public int getChildCount(int i) {
        // Always one child per group: the detail card for that record.
        return 1;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // The only child index is 0, so every child id is 0.
        return i1;
    }

    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_check_all_group, viewGroup, false);

        return new MyGroupViewHolder(v);
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_check_all_child, viewGroup, false);
        return new MyChildViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(final MyGroupViewHolder holder, final int groupPosition, int i1) {
        CheckItem checkItem = checkItemList.get(groupPosition);
        String checkYear = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", checkItem.getChkDate());
        holder.tv_check_list_check_year.setText("报告时间: " + checkYear);
        holder.tv_check_list_check_item.setText(checkItem.getChkParamName());
        holder.tv_check_list_check_type.setText(checkItem.getChkResultState());
        // 没有数据的时候，状态为不显示
        if(StringUtils.isBlank(checkItem.getChkResultState())){
            holder.tv_check_list_check_type.setBackground(null);
        }else{
            // A record whose history flag is "1" gets the grey tag; any other gets the blue tag. A
            // blank state has no tag background at all.
            if (StringUtils.isEquals(mHistoryFlag, "1")) {
                holder.tv_check_list_check_type.setBackground(context.getResources().getDrawable(R.drawable.bg_order_tag_gray_rect));
                holder.tv_check_list_check_type.setTextColor(context.getResources().getColor(R.color.history_patient_color));
            } else {
                holder.tv_check_list_check_type.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_rect_with_padding));
                holder.tv_check_list_check_type.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
            }
        }
        // The arrow's selected state and the hidden divider both follow the item's stored isExpand
        // flag. This flag is set in the expand and collapse hooks.
        holder.checkState.setSelected(checkItem.isExpand());
        holder.iv_divider.setVisibility(checkItem.isExpand() ? View.GONE : View.VISIBLE);

        // Holders are recycled with the same frame, so the contains check keeps the list from
        // holding duplicates.
        if (!IItemFrameLayouts.contains(holder.iItemFrameLayout)) {
            IItemFrameLayouts.add(holder.iItemFrameLayout);
        }
        holder.iItemFrameLayout.setText1("全部\n展开");
        holder.iItemFrameLayout.setText2("全部\n折叠");
        // Returning false leaves the gesture unconsumed, so the tap may still reach the expand or
        // collapse hook. That hook sees isLongClick and ignores the tap once.
        holder.dateTypeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongClick = true;
                IItemFrameLayout openIItem = holder.iItemFrameLayout.onLongClick();
                isShowFrame = true;
                // Only the frame that was just opened stays visible.
                for (IItemFrameLayout item : IItemFrameLayouts) {
                    if (item != null && !item.equals(openIItem))
                        item.dismiss();
                }
                return false;
            }
        });

        holder.iItemFrameLayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View v) {
                // The long-press mode ends here, so the next tap on a group toggles it normally.
                isLongClick = false;
                // SetMyOnItemClickListener must have been called first, or this call throws a
                // NullPointerException.
                mOnItemClickListener.expandAllItem(v);
            }

            @Override
            public void onButton2Click(View v) {
                isLongClick = false;
                mOnItemClickListener.collapseAllItem(v);
            }

            @Override
            public void onButton3Click(View v) {

            }
        });
        // Each bind starts with the frame closed, so a full refresh closes any open frame.
        holder.iItemFrameLayout.dismiss();
    }

    @Override
    public void onBindChildViewHolder(MyChildViewHolder holder, final int groupPosition, int childPosition, int viewType) {
        CheckItem checkItem = checkItemList.get(groupPosition);
        holder.tv_check_detail_check_num.setText(checkItem.getAppId());
        holder.tv_check_detail_check_type.setText(checkItem.getChkType());
        holder.tv_check_detail_check_time.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", checkItem.getChkDate()));
        holder.tv_check_detail_check_diag.setText(checkItem.getClinicDiag());
        holder.tv_check_detail_check_assayResult.setText(checkItem.getChkResultState());

        // A recycled child view still holds the previous record's views, so they are removed
        // before new ones are added.
        if (holder.ll_check_detail_opt_person_container.getChildCount() > 0) {
            holder.ll_check_detail_opt_person_container.removeAllViews();
        }
        // The operator name is trimmed; a missing name is shown as empty.
        CheckOptPersonItem optPersonItem = new CheckOptPersonItem(context, checkItem.getOpUser() == null ? "" : checkItem.getOpUser().trim());
        holder.ll_check_detail_opt_person_container.addView(optPersonItem);

        holder.ll_images_container.setTag(checkItem);
        // For a history patient no adapter is set, and the grid is left as it was.
        if (!StringUtils.isEquals(mHistoryFlag, "1")) {
            // A fresh adapter starts empty. showCheckImage fills it from the image list stored on
            // the item, and that list stays null until the image request returns.
            mImageAdapter = new CheckImageAdapter(checkItem.getChkParamName(), context, new ArrayList<>());
            holder.ll_images_container.setAdapter(mImageAdapter);
            showCheckImage(checkItemList.get(groupPosition), holder.ll_images_container);
        }

        if (holder.ll_check_version_container.getChildCount() > 0) {
            holder.ll_check_version_container.removeAllViews();
        }
        String reportTime = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", checkItem.getReportDate());
        CheckReportItem reportItem = new CheckReportItem(checkItem.getAssayResult(),
                reportTime,checkItem.getOtherDiag());
        CheckVersionDetailItem detailItem = new CheckVersionDetailItem(context, reportItem, true);
        holder.ll_check_version_container.addView(detailItem);

        // Opens the web screen by its class name, passing the record name as the title and
        // OpAccept as the URL.
        holder.item_check_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (checkItemList == null || checkItemList.size() < 0) return;
                long nowTime = System.currentTimeMillis();
                VoiceLogUtil.getInstance().onClickLogUpload(nowTime, "cksctxwh", "106");
                Intent intent = new Intent();
                intent.setClassName(context, "com.iflytek.medicalassistant.web.WebIntentActivity");
                intent.putExtra("WEBURL_TITLE", checkItemList.get(groupPosition).getChkParamName());
                intent.putExtra("URL", checkItemList.get(groupPosition).getOpAccept());
                context.startActivity(intent);
            }
        });
        // The icon appears only for a non-history patient whose record has an OpAccept URL. Those
        // same records are skipped by the image request in onHookGroupExpand.
        if(StringUtils.isNotBlank(checkItemList.get(groupPosition).getOpAccept()) && !StringUtils.isEquals(mHistoryFlag, "1")){
            holder.item_check_iv.setVisibility(View.VISIBLE);
        }else {
            holder.item_check_iv.setVisibility(View.GONE);
        }
    }

    /**
     * The refresh rebinds every group, and each rebind dismisses its frame. Nothing is rebound
     * unless a long press opened a frame.
     */
    public  void hideFrameLayout() {
        if (isShowFrame) {
            notifyDataSetChanged();
            isShowFrame = false;
        }
    }


    public interface MyOnItemClickListener {
        void expandAllItem(View v);

        void collapseAllItem(View v);
    }

    private boolean isLongClick;
    private int clickPosition;
    private boolean isScroll=false;
    /**
     * The first expand after a long press is cancelled by returning false, and the flag is reset.
     * A request is then sent on every expand that passes the guard, not only the first one.
     */
    @Override
    public boolean onHookGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        clickPosition=groupPosition;
        if (isLongClick) {
            isLongClick = false;
            return false;
        }
        if (StringUtils.isBlank(checkItemList.get(groupPosition).getOpAccept()) && !StringUtils.isEquals(mHistoryFlag, "1")) {
            getCheckGroupImageList(groupPosition, checkItemList.get(groupPosition).getAppId());
        }
        // Recorded before the library expands the group, so the rebind draws the arrow and divider
        // in the expanded state.
        checkItemList.get(groupPosition).setExpand(true);
        return super.onHookGroupExpand(groupPosition, fromUser, payload);
    }

    @Override
    public boolean onHookGroupCollapse(int groupPosition, boolean fromUser) {
        // A collapse set off by a long press is cancelled in the same way as an expand.
        if (isLongClick) {
            isLongClick = false;
            return false;
        }
        checkItemList.get(groupPosition).setExpand(false);
        return super.onHookGroupCollapse(groupPosition, fromUser);
    }

    class MyGroupViewHolder extends AbstractExpandableItemViewHolder {
        TextView tv_check_list_check_year;
        TextView tv_check_list_check_item;
        TextView tv_check_list_check_type;
        ImageView checkState;
        View iv_divider;
        IItemFrameLayout iItemFrameLayout;
        RelativeLayout dateTypeLayout;

        public MyGroupViewHolder(View itemView) {
            super(itemView);
            tv_check_list_check_year = (TextView) itemView.findViewById(R.id.tv_check_list_check_year);
            tv_check_list_check_item = (TextView) itemView.findViewById(R.id.tv_check_list_check_item);
            tv_check_list_check_type = (TextView) itemView.findViewById(R.id.tv_check_list_check_type);
            checkState = itemView.findViewById(R.id.iv_open_state);
            iv_divider = itemView.findViewById(R.id.iv_divider);
            iItemFrameLayout = itemView.findViewById(R.id.check_item_framelayout);
            dateTypeLayout = itemView.findViewById(R.id.ll_date_type);
        }
    }

    class MyChildViewHolder extends AbstractExpandableItemViewHolder {
        TextView tv_check_detail_check_num;
        TextView tv_check_detail_check_type;
        TextView tv_check_detail_check_time;
        TextView tv_check_detail_check_diag;
        TextView tv_check_detail_check_assayResult;
        ImageView item_check_iv;
        LinearLayout ll_check_detail_opt_person_container;
        LinearLayout ll_check_version_container;
        MyGridView ll_images_container;

        public MyChildViewHolder(View itemView) {
            super(itemView);
            tv_check_detail_check_num = (TextView) itemView.findViewById(R.id.tv_check_detail_check_num);
            tv_check_detail_check_type = (TextView) itemView.findViewById(R.id.tv_check_detail_check_type);
            tv_check_detail_check_time = (TextView) itemView.findViewById(R.id.tv_check_detail_check_time);
            tv_check_detail_check_diag = (TextView) itemView.findViewById(R.id.tv_check_detail_check_diag);
            tv_check_detail_check_assayResult = (TextView) itemView.findViewById(R.id.tv_check_detail_check_assayResult);

            item_check_iv = (ImageView) itemView.findViewById(R.id.item_check_iv);
            ll_check_detail_opt_person_container = itemView.findViewById(R.id.ll_check_detail_opt_person_container);
            ll_images_container = itemView.findViewById(R.id.ll_images_container);
            ll_check_version_container = itemView.findViewById(R.id.ll_check_version_container);
        }
    }

    /**
     * Any group may be toggled by a tap anywhere on its row.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder myGroupViewHolder, int i, int i1, int i2, boolean b) {

        return true;
    }

    private void initImageLoader(Context context){
        File cacheDir = new File(SysCode.CHECKPIC_IMAGE_PATH);
        if(!cacheDir.exists() && !cacheDir.isDirectory())
            cacheDir.mkdirs();

    }

    /**
     * 请求影像结束
     *
     * @param jsonData 影像数据
     */
    private void configureSplitImagesData(int groupPosition, String jsonData) {
        // A blank reply leaves the item's earlier image list in place.
        if (StringUtils.isBlank(jsonData))
            return;
        Gson gson = new Gson();
        // The data is parsed as a JSON array of CheckImageInfo objects.
        List<CheckImageInfo> list = gson.fromJson(jsonData, new TypeToken<List<CheckImageInfo>>() {
        }.getType());
        // The position is the current one of the item the request was sent for.
        checkItemList.get(groupPosition).setImageInfoList(list);
        // A full refresh, so the expanded child rebinds and passes the new list to its grid.
        notifyDataSetChanged();
    }

    /**
     * 显示图像 检查检验
     */
    private void showCheckImage(CheckItem report, GridView viewGroup) {
        if (viewGroup == null)
            return;
        if (report.getImageInfoList() != null && !report.getImageInfoList().isEmpty()) {
            viewGroup.setVisibility(View.VISIBLE);
            CheckImageAdapter adapter = (CheckImageAdapter) viewGroup.getAdapter();
            adapter.update(report.getImageInfoList());
        } else {
            viewGroup.setVisibility(View.GONE);
        }
    }

    /**
     * The user id and department code come from the cached user info, and the record's id goes
     * into the path. The item is captured rather than its position because the list may be
     * replaced or reordered before the reply arrives.
     */
    private void getCheckGroupImageList(int groupPosition, String jyh) {
        final CheckItem requestItem = checkItemList.get(groupPosition);
        String assayNo = jyh;
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String docCode = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
                    String url = userId + "/" + "getexamgroupfirst" + "/" + assayNo;
                    Map<String, Object> data = new HashMap<>();
                    data.put("deptId", docCode);
                    data.put("fseries_no", "");
                    data.put("fimage_no", "1");
        BusinessRetrofitWrapper.getInstance().getService().getCheckGroupImageList(userId, assayNo, NetUtil.getRequestParam(CheckAdapterNew.this.context, data, "S0014"))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(context) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                String data = result.getData();
                // indexOf finds the item again in the current list. If the item is no longer
                // there, the reply is dropped.
                int position = checkItemList.indexOf(requestItem);
                if (position >= 0) {
                    configureSplitImagesData(position, data);
                }

            }

            // On a code error or a network error nothing changes, so the grid stays hidden until a
            // later expand succeeds.
            @Override
            protected void onCodeError(HttpResult result) throws Exception {

            }

            @Override
            protected void onNetError(String msg) throws Exception {

            }
        });
    }
}
