/*
 * Adapts a list of CheckItem records to an expandable RecyclerView. Each group row shows the
 * report time, item name and result state. Its single child row shows the detail: number, type,
 * dates, diagnosis, operator, an image grid, a report block and a link icon. Expanding a group
 * marks the item expanded. If the item has no OpAccept URL and the cached patient history flag is
 * not "1", expanding also requests the item's image list from the business server. The response is
 * parsed with Gson and stored on the item, and a full refresh then lets the child rebind fill the
 * grid. The history flag is read once at construction and drives styling, image loading and link
 * visibility everywhere.
 */
package com.iflytek.medicalassistant.p_summary.adapter;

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
import com.iflytek.medicalassistant.adapter.CheckImageAdapterSummary;
import com.iflytek.medicalassistant.adapter.CheckVersionDetailItemSummary;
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
import com.iflytek.medicalassistant.ui.summary.CheckOptPersonItem;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;
import com.iflytek.medicalassistant.widget.MyGridView;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检查ListView适配器
 */
public class CheckAdapterSummary extends AbstractExpandableItemAdapter<CheckAdapterSummary.MyGroupViewHolder, CheckAdapterSummary.MyChildViewHolder> {
    private List<CheckItem> checkItemList;
    private Context context;
    /**
     * Replaced with a fresh image adapter on every child bind, so it refers only to the grid bound
     * most recently.
     */
    private CheckImageAdapterSummary mImageAdapter;
    private int count = 0;
    private String checkTitle = "";
    private CheckAdapterSummary.MyOnItemClickListener mOnItemClickListener;
    private Map<Integer, GridView> checkPicsContainerList = new HashMap<>();
    /**
     * Read by both expand and collapse hooks: when set, the next toggle resets it and is vetoed
     * once.
     */
    private boolean isLongClick;
    private Application mMedicalApplication;
    /**
     * Gate for hideFrameLayout, which refreshes only while this is true and then clears it.
     */
    private boolean isShowFrame;
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    private boolean isScroll = false;
    /**
     * Group position of the latest expand attempt, recorded before the long-click veto is checked.
     */
    private int clickPosition;
    /**
     * Compared with "1" when choosing the gray tag style and when deciding to skip image loading
     * and hide the link icon; since it is read only once, a patient change needs a new adapter to
     * take effect.
     */
    private final String mHistoryFlag;

    /**
     * Keeps the given list by reference, ensures the local picture directory exists and reads the
     * cached patient's history flag, so CacheUtil must already hold patient info.
     */
    public CheckAdapterSummary(Context context, List<CheckItem> checklist) {
        this.checkItemList = checklist;
        this.context = context;
        mMedicalApplication = (Application) context.getApplicationContext();
        initImageLoader(context);
        // Group ids equal group positions and child ids equal child positions, so an id follows
        // the position rather than the item.
        setHasStableIds(true);
        mHistoryFlag = CacheUtil.getInstance().getPatientInfo().getHistoryFlag();
    }

    @Override
    public int getGroupCount() {
        return checkItemList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Every group has exactly one child, the detail panel.
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public CheckAdapterSummary.MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_check_all_group_summary, parent, false);
        return new CheckAdapterSummary.MyGroupViewHolder(rootView);
    }

    @Override
    public CheckAdapterSummary.MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.fragment_check_detail_summary, parent, false);
        return new CheckAdapterSummary.MyChildViewHolder(rootView);
    }

    @Override
    public void onBindGroupViewHolder(CheckAdapterSummary.MyGroupViewHolder holder, int groupPosition, int viewType) {
        CheckItem checkItem = checkItemList.get(groupPosition);

        // Check date formatted with pattern yyyy-MM-dd HH:mm, i.e. to the minute.
        String dateStr = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", checkItem.getChkDate());
        holder.tv_check_list_check_year.setText("报告时间: " + dateStr);
        holder.tv_check_list_check_item.setText(checkItem.getChkParamName());
        holder.tv_check_list_check_type.setText(checkItem.getChkResultState());

        // 根据返回的结果设置文字背景和文字颜色
        if (StringUtils.isBlank(checkItem.getChkResultState())) {
            // Blank result: only the background is removed, and the text color stays as the
            // recycled view last had it.
            holder.tv_check_list_check_type.setBackground(null);
        } else if (StringUtils.isEquals(mHistoryFlag, "1")) {
            // History-flagged patients get the gray tag and gray text; all others get the blue
            // style.
            holder.tv_check_list_check_type.setBackground(context.getResources().getDrawable(R.drawable.bg_order_tag_gray_rect));
            holder.tv_check_list_check_type.setTextColor(context.getResources().getColor(R.color.history_patient_color));
        } else {
            holder.tv_check_list_check_type.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_rect_summary));
            holder.tv_check_list_check_type.setTextColor(context.getResources().getColor(R.color.conversation_blue_text_color));
        }
    }

    @Override
    public void onBindChildViewHolder(CheckAdapterSummary.MyChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        CheckItem checkItem = checkItemList.get(groupPosition);
        holder.tv_check_detail_check_num.setText(checkItem.getAppId());
        holder.tv_check_detail_check_type.setText(checkItem.getChkType());
        String reportDateStr = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", checkItem.getChkDate());
        holder.tv_check_detail_check_time.setText(reportDateStr);
        holder.tv_check_detail_check_diag.setText(checkItem.getClinicDiag());
        holder.tv_check_detail_check_assayResult.setText(checkItem.getChkResultState());
        // 操作医生
        if (holder.ll_check_detail_opt_person_container.getChildCount() > 0) {
            // A recycled holder still carries the previous item's operator view; clearing first
            // keeps exactly one.
            holder.ll_check_detail_opt_person_container.removeAllViews();
        }
        // A null operator is shown as an empty string; otherwise the name is trimmed.
        holder.ll_check_detail_opt_person_container.addView(new CheckOptPersonItem(context, checkItem.getOpUser() == null ? "" : checkItem.getOpUser().trim()));

        holder.ll_images_container.setTag(checkItem);
        // 设置图片图片数据
        if (!StringUtils.isEquals(mHistoryFlag, "1")) {
            // A new adapter starts with an empty list; showCheckImage then fills it from images
            // already stored on the item, or hides the grid if none have been fetched yet.
            mImageAdapter = new CheckImageAdapterSummary(checkItem.getChkParamName(), context, new ArrayList<CheckImageInfo>());
            holder.ll_images_container.setAdapter(mImageAdapter);
            showCheckImage(checkItemList.get(groupPosition), holder.ll_images_container);
        }

        if (holder.ll_check_version_container.getChildCount() > 0) {
            // Same clearing for the report block, so rebinding never stacks a second one.
            holder.ll_check_version_container.removeAllViews();
        }

        // 报告结果，审核时间及审核医生
        String reportDate = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", checkItem.getReportDate());

        // Report block built from the assay result, the report date formatted like the check date,
        // and the other diagnosis.
        CheckReportItem reportItem = new CheckReportItem(checkItem.getAssayResult(), reportDate, checkItem.getOtherDiag());
        CheckVersionDetailItemSummary versionItem = new CheckVersionDetailItemSummary(context, reportItem, true);
        holder.ll_check_version_container.addView(versionItem);
        // Opens the web activity with the item name as title and OpAccept as URL, reading the item
        // at the groupPosition captured when this child was bound.
        holder.item_check_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (checkItemList == null || checkItemList.size() < 0) {
                    return;
                }
                // Logs the tap with a fixed event code and category before navigating.
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "cksctxwh", "106");
                Intent intent = new Intent();
                // The target activity is named by a string, so renaming that class is not caught
                // at compile time.
                intent.setClassName(context, "com.iflytek.medicalassistant.web.WebIntentActivity");
                intent.putExtra("WEBURL_TITLE", checkItemList.get(groupPosition).getChkParamName());
                intent.putExtra("URL", checkItemList.get(groupPosition).getOpAccept());
                context.startActivity(intent);
            }
        });
        // The icon shows only for a non-blank OpAccept and a patient whose flag is not "1".
        // onHookGroupExpand fetches images under the opposite OpAccept condition, so a child has
        // either a link icon or a fetched image grid, never both.
        if (!StringUtils.isNotBlank(checkItemList.get(groupPosition).getOpAccept())
                || StringUtils.isEquals(mHistoryFlag, "1")) {
            holder.item_check_iv.setVisibility(View.GONE);
        } else {
            holder.item_check_iv.setVisibility(View.VISIBLE);
        }
    }

    // 长按消失
    public void hideFrameLayout() {
        // Rebinds every row only when the flag is set, then clears it, so repeated calls do
        // nothing.
        if (isShowFrame) {
            notifyDataSetChanged();
            isShowFrame = false;
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(CheckAdapterSummary.MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Any group may be toggled from any touch point.
        return true;
    }

    @Override
    public boolean onHookGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        // Recorded even when this expansion is then vetoed.
        clickPosition = groupPosition;
        // A pending long-click cancels this one expansion by returning false and is reset, so the
        // following tap expands normally.
        if (isLongClick) {
            isLongClick = false;
            return false;
        }
        // Images are fetched only for items without an OpAccept URL and for non-history patients;
        // the request is sent again on every expand.
        if (StringUtils.isBlank(checkItemList.get(groupPosition).getOpAccept())
                && !StringUtils.isEquals(mHistoryFlag, "1")) {
            String examNo = checkItemList.get(groupPosition).getAppId();
            getCheckGroupImageList(groupPosition, examNo);
        }
        // Expanded state is also kept on the item itself, next to the library's own state.
        checkItemList.get(groupPosition).setExpand(true);
        return super.onHookGroupExpand(groupPosition, fromUser, payload);
    }

    @Override
    public boolean onHookGroupCollapse(int groupPosition, boolean fromUser) {

        // Same one-shot long-click veto as for expansion.
        if (isLongClick) {
            isLongClick = false;
            return false;
        }
        checkItemList.get(groupPosition).setExpand(false);
        return super.onHookGroupCollapse(groupPosition, fromUser);
    }


    /**
     * 创建检查图片的本地目录
     */
    private void initImageLoader(Context context) {
        // Creates the picture directory, with any parent directories, when it does not exist.
        File mFile = new File(SysCode.CHECKPIC_IMAGE_PATH);
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
    }

    // 组装检查详情图片列表数据并填充界面
    private void configureSplitImagesData(int groupPosition, String data) {
        // A blank response leaves the item's images as they were and skips the refresh.
        if (StringUtils.isBlank(data)) {
            return;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<CheckImageInfo>>() {
        }.getType();
        // Parses a JSON array into CheckImageInfo objects; malformed JSON makes Gson throw out of
        // this method.
        List<CheckImageInfo> list = gson.fromJson(data, type);
        // Stored at the current position of the item the request was started for.
        checkItemList.get(groupPosition).setImageInfoList(list);
        // A full refresh makes the expanded child rebind, so showCheckImage sees the new list and
        // shows the grid.
        notifyDataSetChanged();
    }

    /**
     * 设置检查详情图片数据
     */
    private void showCheckImage(CheckItem checkItem, GridView gallery) {
        // Grid must carry a CheckImageAdapterSummary, as set in onBindChildViewHolder, for the
        // cast below.
        if (gallery == null) {
            return;
        }
        // A null or empty image list hides the grid.
        if (checkItem.getImageInfoList() == null || checkItem.getImageInfoList().isEmpty()) {
            gallery.setVisibility(View.GONE);
        } else {
            gallery.setVisibility(View.VISIBLE);
            ((CheckImageAdapterSummary) gallery.getAdapter()).update(checkItem.getImageInfoList());
        }
    }

    private void getCheckGroupImageList(final int position, String examNo) {
        // The item itself is captured, not only its position, because update may replace the list
        // before the response arrives. For example, a request made at position 3 whose item now
        // sits at 1 is stored at 1. If the item is no longer found, indexOf gives -1 and the
        // result is dropped.
        final CheckItem requestItem = checkItemList.get(position);
        final String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        final Map<String, Object> body = new HashMap<>();
        final String deptCode = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        // Body: department code from the user cache, an empty series number and image number "1",
        // wrapped by NetUtil.getRequestParam with a fixed service code.
        body.put("deptId", deptCode);
        body.put("fseries_no", "");
        body.put("fimage_no", "1");
        BusinessRetrofitWrapper.getInstance().getService()
                .getCheckGroupImageList(userId, examNo,
                        NetUtil.getRequestParam(context, body, "S0014"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(context) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        int currentPosition = checkItemList.indexOf(requestItem);
                        if (currentPosition >= 0) {
                            configureSplitImagesData(currentPosition, result.getData());
                        }
                    }

                    // Server and network errors are ignored; the grid stays hidden and the next
                    // expand sends the request again.
                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                    }
                });
    }

    // 更新
    public void update(List<CheckItem> checkItemList) {
        // Replaces the list reference and rebinds everything; image responses still in flight look
        // up their item in this new list.
        this.checkItemList = checkItemList;
        notifyDataSetChanged();
    }

    /**
     * Stores the expand-all or collapse-all callback.
     */
    public void SetMyOnItemClickListener(CheckAdapterSummary.MyOnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    /**
     * Views of a group row; onBindGroupViewHolder writes only the three text views.
     */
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
            checkState = (ImageView) itemView.findViewById(R.id.iv_open_state);
            iv_divider = itemView.findViewById(R.id.iv_divider);
            iItemFrameLayout = (IItemFrameLayout) itemView.findViewById(R.id.check_item_framelayout);
            dateTypeLayout = (RelativeLayout) itemView.findViewById(R.id.ll_date_type);

        }
    }

    /**
     * Views of the detail panel filled by onBindChildViewHolder.
     */
    class MyChildViewHolder extends AbstractExpandableItemViewHolder {

        TextView tv_check_detail_check_num;
        TextView tv_check_detail_check_type;
        TextView tv_check_detail_check_time;
        TextView tv_check_detail_check_diag;
        TextView tv_check_detail_check_assayResult;
        ImageView item_check_iv;
        LinearLayout ll_check_detail_opt_person_container;
        MyGridView ll_images_container;
        LinearLayout ll_check_version_container;

        public MyChildViewHolder(View itemView) {
            super(itemView);

            tv_check_detail_check_num = (TextView) itemView.findViewById(R.id.tv_check_detail_check_num);
            tv_check_detail_check_type = (TextView) itemView.findViewById(R.id.tv_check_detail_check_type);
            tv_check_detail_check_time = (TextView) itemView.findViewById(R.id.tv_check_detail_check_time);
            tv_check_detail_check_diag = (TextView) itemView.findViewById(R.id.tv_check_detail_check_diag);
            tv_check_detail_check_assayResult = (TextView) itemView.findViewById(R.id.tv_check_detail_check_assayResult);
            item_check_iv = (ImageView) itemView.findViewById(R.id.item_check_iv);
            ll_check_detail_opt_person_container = (LinearLayout) itemView.findViewById(R.id.ll_check_detail_opt_person_container);
            ll_images_container = (MyGridView) itemView.findViewById(R.id.ll_images_container);
            ll_check_version_container = (LinearLayout) itemView.findViewById(R.id.ll_check_version_container);
        }
    }

    public interface MyOnItemClickListener {
        void expandAllItem(View view);

        void collapseAllItem(View view);
    }

}
