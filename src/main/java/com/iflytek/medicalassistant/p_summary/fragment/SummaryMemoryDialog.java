/*
 * Shows a bottom sheet with the current patient's message-board entries, where entries can be
 * swiped to delete, author avatars opened as contacts, and new text added through a
 * SummaryVoiceDialog. The constructor inflates and sizes the sheet and wires all listeners once;
 * showMemoryDialog reloads the first page of up to 100 entries, shows the sheet and can open the
 * input dialog after 500 ms. Confirming input posts a new entry and inserts the server's copy at
 * the top, and a delete posts a removal by entry id. memoryList is the one list shared by
 * MemoryAdapter, every request callback and the dismiss listener.
 */
package com.iflytek.medicalassistant.p_summary.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_summary.adapter.MemoryAdapter;
import com.iflytek.medicalassistant.p_summary.bean.MemoryInfo;
import com.iflytek.medicalassistant.p_summary.widget.SummaryVoiceDialog;
import com.iflytek.medicalassistant.p_summary.widget.SwipeItemLayout;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.WaterMarkUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.ContactsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SummaryMemoryDialog extends BottomSheetDialog implements View.OnClickListener {
    private RecyclerView mMRecyclerView;
    private MemoryAdapter mAdapter;
    private List<MemoryInfo> memoryList = new ArrayList<>();
    private SummaryVoiceDialog summaryVoiceDialog;
    private CoordinatorLayout rootView;
    /**
     * Pixels taken off the sheet height; the two-argument constructor assigns it before calling
     * initView, which reads it.
     */
    private int marginTop = 0;
    private CacheInfo cacheInfo;
    private Context mContext;
    /**
     * Optional; when set it receives memoryList on every dismissal.
     */
    private OnDialogDismissListener mOnDialogDismissListener;




    public SummaryMemoryDialog(@NonNull Context context,int margintop) {
        super(context);
        this.marginTop = margintop;
        initView(context);
    }
    public SummaryMemoryDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * The order here matters: the view must be inflated and set as content before its parent, the
     * bottom-sheet container, can be read and given a BottomSheetBehavior.
     */
    private void initView(Context context) {
        mContext = context;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        // Inflated with no parent; setContentView then places it inside the dialog's bottom-sheet
        // container.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_memory_summary, null);
        initView(contentView);
        setContentView(contentView);
        //获取View
        View v = (View) contentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(v);
        contentView.measure(0, 0);
        //设置最小高度
        behavior.setPeekHeight(getHeight(context) - CommUtil.dip2px(context, 72.0F) - marginTop);
        //设置排列方式
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) v.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        // The height matches the peek height so the sheet opens fully at that size.
        layoutParams.height = getHeight(context) - CommUtil.dip2px(context, 72.0F) - marginTop;
        v.setLayoutParams(layoutParams);

        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = dialog.findViewById(android.support.design.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    // Transparent so the layout's own background and shape show through.
                    bottomSheet.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
            }
        });
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The listener gets the same list object the dialog keeps using, as it stands at
                // dismissal.
                if (mOnDialogDismissListener!=null){
                    mOnDialogDismissListener.onDismiss(memoryList);
                }
            }
        });
    }
    /**
     * Reads the user cache once into the field; its user id is used in the fetch and delete
     * requests.
     */
    private void initView(View parentView) {
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        mMRecyclerView = parentView.findViewById(R.id.rv_test);
        ImageView ivClose = parentView.findViewById(R.id.iv_memory_close);
        TextView textView = parentView.findViewById(R.id.et_summary_voice);
        ImageView imageView = parentView.findViewById(R.id.iv_summary_voice_icon);

        rootView = parentView.findViewById(R.id.layout_root);

        // For the one hospital code compared here, a watermark is added after the first layout
        // pass, when rootView has a size, and the listener removes itself so it runs only once.
        if (StringUtils.isEquals(UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(), "XWYY")) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    WaterMarkUtil.addWaterMark(rootView, mContext);
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        ivClose.setOnClickListener(this);
        textView.setOnClickListener(this);
        imageView.setOnClickListener(this);

        mAdapter = new MemoryAdapter(memoryList, mContext);
        mAdapter.setOnDeleteClickListener(new MemoryAdapter.OnDeleteClickListener() {
            @Override
            public void deleteClick(View view, int position) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "scbz", "124");
                // The adapter position indexes memoryList directly, so the list and the adapter's
                // rows must stay in the same order.
                deleteMemoryItem("" + memoryList.get(position).getId());
            }

            @Override
            public void headClick(View view, int position) {
                // The contact dialog opens only for entries written by someone other than the
                // current user.
                if (!StringUtils.isEquals(memoryList.get(position).getDocId(), cacheInfo.getUserId())){
                    new ContactsDialog(mContext)
                            .showWithDiag(memoryList.get(position).getDocName(), memoryList.get(position).getUserPhone());
                }
            }
        });

        mMRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mMRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mMRecyclerView.setAdapter(mAdapter);
        mMRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The adapter is told true while the user drags and false once scrolling stops;
                // the settling state leaves the flag as it was.
                switch (newState) {
                    //屏幕停止滚动
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mAdapter.listvewScrol(false);
                        break;
                    //用户手指拖动滚动
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mAdapter.listvewScrol(true);
                        break;
                    default:
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);

            }
        });

        // Created once and reused for every input; confirming text posts it as a new entry.
        summaryVoiceDialog = new SummaryVoiceDialog(mContext, R.style.customdialogstyle);
        summaryVoiceDialog.setSummaryVoiceListener(new SummaryVoiceDialog.SummaryVoiceClickListener() {
            @Override
            public void confirmClick(String content) {
                writeMsgBoard(content);
            }
        });


    }

    /**
     * Always requests page 1 with size 100, so at most 100 entries are shown.
     */
    private void getMemoryList() {
        Map map = new HashMap();
        map.put("pageNum", "1");
        map.put("pageSize", "100");

        PatientInfo patientInfo = CacheUtil.getInstance().getPatientInfo();
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getMsgBoard(cacheInfo.getUserId(), patientInfo.getHosId(), NetUtil.getRequestParam(mContext, map, ""))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        List<MemoryInfo> data = new Gson().fromJson(result.getData(), new TypeToken<List<MemoryInfo>>() {
                        }.getType());
                        // Clearing before adding replaces the contents, so repeated shows do not
                        // duplicate entries; on any error the old contents stay.
                        memoryList.clear();
                        memoryList.addAll(data);
                        mAdapter.update(memoryList);

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    /**
     * The entry is built from fresh reads of the user and patient caches; the local cacheInfo
     * hides the field, which is why the request path uses this.cacheInfo.
     */
    private void writeMsgBoard(String content) {
        Map map = new HashMap();
        map.put("content", content);
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        PatientInfo patientInfo = CacheUtil.getInstance().getPatientInfo();
        map.put("docDeptCode", cacheInfo.getDptCode());
        map.put("docDeptName", cacheInfo.getDptName());
        map.put("userTitle", cacheInfo.getUserTitle());
        map.put("docId", cacheInfo.getUserId());
        map.put("docName", cacheInfo.getUserName());
        map.put("fileName", "0");
        map.put("hosId", patientInfo.getHosId());
        map.put("len", "0");
        map.put("patId", patientInfo.getPatId());
        map.put("date", DateUtils.getDate());
        map.put("type", "0");
        map.put("userPhone", cacheInfo.getUserPhone());
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.writeMsgBoard(this.cacheInfo.getUserId(), NetUtil.getRequestParam(mContext, map, ""))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        IDataUtil.getInstance().onEvent("summary","summary_0008");
                        // The server returns the created entry, which is put at index 0 so the
                        // newest entry shows first.
                        MemoryInfo info = new Gson().fromJson(result.getData(), MemoryInfo.class);
                        memoryList.add(0, info);
                        mAdapter.update(memoryList);

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // The server's error message is both logged as the analytics reason and
                        // shown as a toast for 2000 ms.
                        Map<String, String> map = IDataUtil.getInstance().getMap();
                        map.put("reason", result.getErrorMessage());
                        IDataUtil.getInstance().onEvent("summary", "summary_0009", map);
                        BaseToast.showToastNotRepeat(mContext, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    private void deleteMemoryItem(String memoryId) {
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        // No extra parameters are sent; the entry id is part of the call itself.
        service.removememo(cacheInfo.getUserId(), memoryId, NetUtil.getRequestParam(mContext, null, ""))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(mContext, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    /**
     * The fetch is asynchronous, so the sheet appears at once and the list fills in when the
     * response arrives.
     */
    public void showMemoryDialog(boolean showVoice) {
        mAdapter.listvewScrol(true);
        getMemoryList();
        // Guards against calling show again on a sheet that is already visible.
        if (!isShowing()) {
            show();
        }
        if (showVoice) {
            // A Handler built this way uses the calling thread's Looper, so this method has to run
            // on a thread that has one, such as the main thread; the 500 ms delay lets the sheet
            // appear before the input dialog opens.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdapter.listvewScrol(true);
                    if (summaryVoiceDialog != null) {
                        summaryVoiceDialog.showDialog();
                    }
                }
            }, 500);
        }

    }




    public int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissing triggers the dismiss listener, which hands memoryList to the caller.
        if (id == R.id.iv_memory_close) {
            dismiss();
        } else if (id == R.id.et_summary_voice) {
            mAdapter.listvewScrol(true);
            if (summaryVoiceDialog != null) {
                summaryVoiceDialog.showDialog();
            }
        } else if (id == R.id.iv_summary_voice_icon) {
            mAdapter.listvewScrol(true);
            if (summaryVoiceDialog != null) {
                summaryVoiceDialog.showDialog(true);
            }
        }
    }

    public void setOnDialogDismissListener(OnDialogDismissListener mOnSignfilesUpdateListener) {
        this.mOnDialogDismissListener = mOnSignfilesUpdateListener;
    }

    /**
     * Implemented by the caller to receive the shown entries when the sheet closes.
     */
    public interface OnDialogDismissListener {
        void onDismiss(List<MemoryInfo> data);
    }
}
