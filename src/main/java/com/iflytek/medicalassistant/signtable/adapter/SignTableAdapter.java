/*
 * Feeds a two-dimensional scrollable panel of sign readings. Row 0 holds the sign-type headers,
 * column 0 holds bed and name per patient, the top-left cell shows the chosen hour, and every
 * other cell shows one reading. getItemViewType picks the cell kind from row and column,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder routes to a setter that
 * maps panel row r to patient r - 1 and column c to type c - 1. Clicks go to the registered
 * OnItemClickListener; header and reading clicks may also open a popup with the full text, and the
 * latest popup is kept so updatePop can dismiss it. Data must arrive through setSignContentList
 * and updateTopLeft before the panel binds.
 */
package com.iflytek.medicalassistant.signtable.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.alloptionmodules.R;

import com.iflytek.medicalassistant.signtable.bean.DiagnosisTableInfo;
import com.iflytek.medicalassistant.signtable.bean.SignTableInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ScreenUtils;
import com.iflytek.medicalassistant.util.StringUtils;
import com.kelin.scrollablepanel.library.PanelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 体征表格适配器
 */
public class SignTableAdapter extends PanelAdapter {

   /**
    * Patients in display order; panel row r shows entry r - 1, and each entry's data list is read
    * at column - 1, so it needs one value for every entry of typeList.
    */
   private List<SignTableInfo.PatListBean> contentList = new ArrayList<>();
    /**
     * Sign types in column order; panel column c shows entry c - 1.
     */
    private List<DiagnosisTableInfo> typeList = new ArrayList<>();
    private List<String> hideList =new ArrayList<>();
    //row=0 && column=0 位置的显示
    private String timeString;

    private Context mContext;
    /**
     * Holds only the most recently opened popup, so updatePop can close just that one.
     */
    private PopupWindow popupView;

    /**
     * The view-type numbers are only compared with each other; an unknown type falls back to the
     * content cell in both create and bind.
     */
    private static final int NAME_TYPE = 0;// 表体第一列（姓名+床号）
    private static final int DIAGNOSIS_TYPE = 1; // 表头（检测项）
    private static final int CONTENT_TYPE = 2; //表体检测数据+‘-’显示
    private static final int TITLE_TYPE = 4; //表最左上角（检测时间）

    private OnItemClickListener mOnItemClickListener;
    private static class NameBedViewHolder extends ViewHolder {

        public TextView bedNum, patientName;
        public LinearLayout mView;

        public NameBedViewHolder(View itemView) {
            super(itemView);
            bedNum = (TextView) itemView.findViewById(R.id.tv_table_bed_num);
            patientName = (TextView) itemView.findViewById(R.id.tv_table_patient_name);
            mView = (LinearLayout) itemView.findViewById(R.id.layout_sign_item_name);
        }
    }

    private static class ContentViewHolder extends ViewHolder {

        public TextView contentText;
        private RelativeLayout mView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_table_content);
            mView = (RelativeLayout) itemView.findViewById(R.id.layout_sign_item_content);
        }

    }

    private static class DiagnosisViewHolder extends ViewHolder {

        public TextView diagnosisName;
        private RelativeLayout mView;

        public DiagnosisViewHolder(View itemView) {
            super(itemView);
            diagnosisName = (TextView) itemView.findViewById(R.id.tv_table_diagnosis);
            mView = (RelativeLayout) itemView.findViewById(R.id.layout_sign_item_diagnosis);
        }
    }

    private static class TitleViewHolder extends ViewHolder {

        public RelativeLayout titleText;
        public TextView timeText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = (RelativeLayout) itemView.findViewById(R.id.rl_sign_item_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_sign_item_time);
        }
    }

    public SignTableAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case NAME_TYPE:    //名字
                return new NameBedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_table_name, parent, false));
            case DIAGNOSIS_TYPE: //体征类型
                return new DiagnosisViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_table_diagnosis, parent, false));
            case CONTENT_TYPE:
                return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_table_content, parent, false));
            case TITLE_TYPE:
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_table_title, parent, false));
            default:
                return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_table_content, parent, false));
        }
    }

    @Override
    public int getItemViewType(int row, int column) {
        // Column 0 and row 0 are tested together first so the corner becomes the title cell rather
        // than a name: (0,0) is the title, (3,0) a name, (0,2) a header, and (3,2) a reading.
        if (column == 0 && row == 0) {
            // 最左上方item view
            return TITLE_TYPE;
        } else if (column == 0) {
            // 列view
            return NAME_TYPE;
        } else if (row == 0) {
            // 行view
            return DIAGNOSIS_TYPE;
        } else {
            // 中间主体部分view
            return CONTENT_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int row, int column) {

        switch (getItemViewType(row, column)) {

            case NAME_TYPE:
                //名字
                setNameAndBed(row, (NameBedViewHolder) holder);
                break;
            case DIAGNOSIS_TYPE:
                setDiagnosisView(column, (DiagnosisViewHolder) holder);
                break;
            case CONTENT_TYPE:
                setContentView(row, column, (ContentViewHolder) holder);
                break;
            case TITLE_TYPE:
                setTitleTime((TitleViewHolder) holder);
                break;
            default:
                setContentView(row, column, (ContentViewHolder) holder);
                break;
        }

    }

    private void setTitleTime(TitleViewHolder holder) {
        // Single-character hours get a leading zero and every hour gets ":00", so "8" becomes
        // "08:00" and "14" becomes "14:00".
        holder.timeText.setText((timeString.length() == 1 ? "0" + timeString : timeString) + ":00");
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnTopLeftClick(v);
                }
            }
        });
    }

    /**
     * 设置内容显示
     */
    private void setContentView(final int row, final int column, ContentViewHolder holder) {
        // Reads patient row - 1 and type column - 1, so row 2, column 3 shows the third value of
        // the second patient.
        final String contentString = contentList.get(row - 1).getDataList().get(column - 1).getValue();
        String signState = contentList.get(row - 1).getDataList().get(column - 1).getFlag();
        if (contentString != null && row > 0 && column > 0) {
            holder.contentText.setText(contentString);
        } else {
            holder.contentText.setText("");
        }
        // "0" 为正常，其他标记显示异常颜色
        if (signState != null) {
            if (StringUtils.isEquals("0", signState)) {
                holder.contentText.setTextColor(mContext.getResources().getColor(R.color.comm_black));
            } else {
                holder.contentText.setTextColor(mContext.getResources().getColor(R.color.color_sign_unnormal_text));
            }
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets zero-based type and patient indexes, and it hears the click
                // even when the value is null or "-".
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnContentItemClick(v, column - 1, row - 1);
                }
                if (contentString == null) {
                    return;
                }
                View popView = LayoutInflater.from(mContext).inflate(R.layout.layout_popwindow_recyclerview, null);
                //获取弹框控件id
                TextView diagnosisName = (TextView) popView.findViewById(R.id.tv_sign_content_pop);
                // Wraps long text by inserting a newline after every 20 characters; the position i
                // * 21 - 1 allows for the newlines already added, so a 45-character value becomes
                // lines of 20, 20 and 5.
                StringBuffer stringBuffer = new StringBuffer(contentString);
                if (contentString.length() > 20) {
                    for (int i = 1; i <= contentString.length() / 20; i++) {
                        stringBuffer.insert(i * 21 - 1, "\n");
                    }
                }
                diagnosisName.setText(stringBuffer.toString());
                int popupWidth = 0, popupHeight = 0;
                // A value of "-" opens no popup, although the listener has already been told about
                // the click.
                if (!StringUtils.isEquals("-", contentString)) {
                    popupView = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                    popupView.setTouchable(true);
                    popupView.setAnimationStyle(R.style.popwin_sign_content);
                    popupView.setOutsideTouchable(true);
                    //PopupWindow要设置背景，否则setOutsideTouchable(true)失效
                    popupView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));

                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    // The content is measured first so its size is known. The x offset centers the
                    // popup over the cell, and subtracting its height puts its bottom at the
                    // cell's top. For a 200 px cell at x 100 and a 120 px wide popup, x is 100 +
                    // 100 - 60 = 140.
                    popupView.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    popupWidth = popupView.getContentView().getMeasuredWidth();
                    popupHeight = popupView.getContentView().getMeasuredHeight();
                    popupView.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
                }
            }
        });
    }


    private void setDiagnosisView(int column, DiagnosisViewHolder holder) {
        // Header cells read type column - 1, so column 1 shows the first type.
        final String typeString = typeList.get(column - 1).getType();
        if (typeString != null && column > 0) {

            holder.diagnosisName.setText(typeString);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeString == null) {
                    return;
                }
                View popView = LayoutInflater.from(mContext).inflate(R.layout.layout_popwindow_recyclerview, null);
                //获取弹框控件id
                TextView diagnosisName = (TextView) popView.findViewById(R.id.tv_sign_content_pop);
                StringBuffer stringBuffer = new StringBuffer(typeString);
                if (typeString.length() > 20) {
                    for (int i = 1; i <= typeString.length() / 20; i++) {
                        stringBuffer.insert(i * 21 - 1, "\n");
                    }
                }
                diagnosisName.setText(stringBuffer.toString());
                // Measured on the inflated view before the window is built; the popup is centered
                // over the header and placed 50 dp below the header's top edge.
                popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = popView.getMeasuredWidth(), popupHeight = popView.getMeasuredHeight();
                popupView = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                popupView.setTouchable(true);
                popupView.setAnimationStyle(R.style.popwin_sign_type);
                popupView.setOutsideTouchable(true);
                //PopupWindow要设置背景，否则setOutsideTouchable(true)失效
                popupView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));

                int[] location = new int[2];
                v.getLocationInWindow(location);
                popupView.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popupWidth / 2, location[1] + CommUtil.dip2px(mContext, 50));
            }
        });
    }


    private void setNameAndBed(final int row, NameBedViewHolder holder) {
        SignTableInfo.PatListBean signPatientInfo = contentList.get(row - 1);
        holder.mView.setBackgroundResource(R.drawable.selector_sign_table_press_white);
        // Shows the bed number followed by 床 and then the patient's name; bed 12 reads "12床".
        if (signPatientInfo != null && row > 0) {
            holder.bedNum.setText(String.valueOf(signPatientInfo.getHosBedNum()) + "床");
            holder.patientName.setText(signPatientInfo.getName());
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reports the zero-based patient index, so panel row 1 reports 0.
                    mOnItemClickListener.OnLeftItemClick(v, row - 1);
                }
            }
        });
    }

    /**
     * Sizes a cell from dp values and shows or hides it; the view's layout params are cast to
     * RecyclerView.LayoutParams, so it must be a RecyclerView item. A hidden cell still gets its
     * height set, and a hidden cell in column 1 asked for zero width gets 1 px instead.
     */
    public void setVisiable(int column, boolean isVisiable, RelativeLayout mContentLayout, int height, int width) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mContentLayout
                .getLayoutParams();
        if (isVisiable) {
            layoutParams.height = (int) ScreenUtils.dpToPx(mContext, height);
            layoutParams.width = (int) ScreenUtils.dpToPx(mContext, width);
            mContentLayout.setVisibility(View.VISIBLE);
        } else {
            mContentLayout.setVisibility(View.GONE);
            layoutParams.height = (int) ScreenUtils.dpToPx(mContext, height);
            if (width == 0 && column == 1) {
                layoutParams.width = 1;
            } else {
                layoutParams.width = (int) ScreenUtils.dpToPx(mContext, width);
            }
        }
        mContentLayout.setLayoutParams(layoutParams);
    }

    @Override
    public int getRowCount() {
        // Adds one row for the header row above the patients, so 5 patients give 6 rows.
        return contentList.size() + 1;
    }

    @Override
    public int getColumnCount() {
        // Adds one column for the name column, so 4 types give 5 columns.
        return typeList.size() + 1;
    }

    public interface OnItemClickListener {
        /**
         * clickTypeId and row are zero-based indexes into the type and patient lists, not panel
         * positions.
         */
        void OnContentItemClick(View itemView, int clickTypeId, int row);

        void OnLeftItemClick(View itemView, int row);

        void OnTopLeftClick(View itemView);
    }

    /**
     * Does nothing when no popup has been opened yet.
     */
    public void updatePop() {
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Only stores the hour; the corner cell shows it the next time it binds.
     */
    public void updateTopLeft(String time) {
        timeString = time;
    }

    /**
     * Both lists are kept by reference and nothing is notified here; the row and column counts
     * follow their sizes from the next layout on.
     */
    public void setSignContentList(List<SignTableInfo.PatListBean> signPatientInfoList, List<DiagnosisTableInfo> typeList) {
        this.contentList = signPatientInfoList;
        this.typeList = typeList;

    }

    public void setHideList(List<String> hideList) {
        this.hideList = hideList;
    }
}
