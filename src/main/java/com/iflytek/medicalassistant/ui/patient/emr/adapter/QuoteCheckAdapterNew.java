/*
 * Shows a list of QuoteCheckItem in an expandable RecyclerView. Each group row shows a report date
 * and a parameter name, and its single child row holds three selectable text sections: assay
 * result, other diagnosis and clinical diagnosis. A section is toggled by tapping its row or
 * checkbox, or picked through a split-word popup; a confirmed popup stores the span and the chosen
 * text on the item and marks the section checked. After every change, a QUOTE_CHECK_IF_ALL_SELECT
 * event on EventBus reports whether all three flags of that one item are set. Most handlers call
 * listvewScrol(true), which rebinds everything so each rebound child closes its open button menus.
 */
package com.iflytek.medicalassistant.ui.patient.emr.adapter;

import android.content.Context;
import android.support.annotation.IntRange;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.patient.emr.EMRCacheUtil;
import com.iflytek.medicalassistant.ui.patient.emr.bean.QuoteCheckItem;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.BigBangSplitWordPopupWindow;
import com.iflytek.medicalassistant.widget.GuideView;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The group count follows checkList and every group has exactly one child. Ids are plain
 * positions, so with stable ids on, an id belongs to a row position rather than to a particular
 * item.
 */
public class QuoteCheckAdapterNew extends AbstractExpandableItemAdapter<MyQuoteCheckGroupViewHolder, MyQuoteCheckChildViewHolder> {


    /**
     * Backs both group and child rows. Handlers change each item's check and split-word flags in
     * place, and update() swaps in a new list reference.
     */
    private List<QuoteCheckItem> checkList;

    private Context context;

    /**
     * Assigned only from the assay section's split-word button, and only while the cached
     * first-load flag is not "1".
     */
    private GuideView guideView;

    /**
     * Gathers each distinct assay-section layout that gets bound; the contains() check keeps a
     * recycled holder's layout from being added twice.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    // 是否滚动
    private boolean isScroll = false;

    /**
     * The list is kept by reference, so later changes the caller makes to it show up after a
     * notify. Stable ids are turned on here, before the adapter is attached, because RecyclerView
     * throws if this changes once observers are registered.
     */
    public QuoteCheckAdapterNew(Context context, List<QuoteCheckItem> checkList) {
        this.context = context;
        this.checkList = checkList;

        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        // An empty list gives no groups. A null list from the constructor or update() fails here.
        return checkList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // All three sections live in one child view, so each group has exactly one child.
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id equals the position; for example, the third item has id 2.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0, since every group has only child position 0.
        return childPosition;
    }

    @Override
    public MyQuoteCheckGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        // 第一栏目的View
        View v = LayoutInflater.from(context).inflate(R.layout.item_quote_check_group, parent, false);
        return new MyQuoteCheckGroupViewHolder(v);
    }

    @Override
    public MyQuoteCheckChildViewHolder onCreateChildViewHolder(ViewGroup parent, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        // 第二栏目的View
        View v = LayoutInflater.from(context).inflate(R.layout.item_quote_check_child, parent, false);
        return new MyQuoteCheckChildViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(MyQuoteCheckGroupViewHolder holder, final int groupPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        //设置第一栏目的值以及其他内容
        String data_date = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", checkList.get(groupPosition).getReportDate());
        holder.tv_date.setText(data_date);
        holder.tv_case_type.setText(checkList.get(groupPosition).getChkParamName());
        // The arrow shows the item's own isExpand flag. onHookGroupExpand does not change that
        // flag, so the flag must be kept in step elsewhere.
        if (checkList.get(groupPosition).isExpand()) {
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_up);
        } else {
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_down);
        }
    }

    @Override
    public void onBindChildViewHolder(final MyQuoteCheckChildViewHolder holder, final int groupPosition, int childPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        // 设置第二栏目的内容及点击事件
        final QuoteCheckItem quoteCheckItem = checkList.get(groupPosition);

        // Each text shows the stored split-word span if a popup was confirmed, and the trimmed raw
        // field otherwise. tv_watch shows the assay result, tv_content the other diagnosis, and
        // tv_diagnose the clinical diagnosis.
        holder.tv_watch.setText(quoteCheckItem.isWatchBigBang() ? quoteCheckItem.getWatchBigSpanStr() : CommUtil.trimStr(quoteCheckItem.getAssayResult()));
        holder.tv_content.setText(quoteCheckItem.isContentBigBang() ? quoteCheckItem.getContentBigSpanStr() : CommUtil.trimStr(quoteCheckItem.getOtherDiag()));
        holder.tv_diagnose.setText(quoteCheckItem.isDiagnoseBigBang() ? quoteCheckItem.getDiagnoseBigSpanStr() : CommUtil.trimStr(quoteCheckItem.getClinicDiag()));

        // Recycled holders keep stale checkbox states, so all three are restored from the item on
        // every bind.
        holder.cb_watch_select.setChecked(quoteCheckItem.isWatchCheck());
        holder.cb_content_select.setChecked(quoteCheckItem.isContentCheck());
        holder.cb_diagnose_select.setChecked(quoteCheckItem.isDiagnoseCheck());

        // A tap anywhere on the diagnose row flips the flag and sets the checkbox to match.
        // Unchecking also drops any split-word span: a checked section showing a span goes back to
        // unchecked, plain clinical-diagnosis text.
        holder.ll_diagnose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sets isScroll and schedules a full rebind. The rebind reads the item after
                // the flag change below, so it agrees with the direct view updates made here.
                listvewScrol(true);
                quoteCheckItem.setDiagnoseCheck(!quoteCheckItem.isDiagnoseCheck());
                if (quoteCheckItem.isDiagnoseCheck()) {

                    holder.cb_diagnose_select.setChecked(true);
                } else {
                    if (quoteCheckItem.isDiagnoseBigBang()) {
                        quoteCheckItem.setDiagnoseBigBang(false);
                        holder.tv_diagnose.setText(CommUtil.trimStr(quoteCheckItem.getClinicDiag()));
                    }
                    holder.cb_diagnose_select.setChecked(false);
                }
                // The event looks only at this item's three flags, not at any other group.
                if (quoteCheckItem.isDiagnoseCheck() && quoteCheckItem.isContentCheck() && quoteCheckItem.isWatchCheck()) {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", true);
                } else {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", false);
                }
            }
        });
        // A CheckBox toggles its own checked state on click, so only the item flag is flipped
        // here. This relies on the box and the flag agreeing before the tap. Unchecking again
        // clears any split-word span.
        holder.cb_diagnose_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listvewScrol(true);
                quoteCheckItem.setDiagnoseCheck(!quoteCheckItem.isDiagnoseCheck());
                if (!quoteCheckItem.isDiagnoseCheck()) {
                    if (quoteCheckItem.isDiagnoseBigBang()) {
                        quoteCheckItem.setDiagnoseBigBang(false);
                        holder.tv_diagnose.setText(CommUtil.trimStr(quoteCheckItem.getClinicDiag()));
                    }
                }
                if (quoteCheckItem.isContentCheck() && quoteCheckItem.isWatchCheck() && quoteCheckItem.isDiagnoseCheck()) {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", true);
                } else {

                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", false);
                }
            }
        });
        // Same toggle as the diagnose row, applied to the other-diagnosis section and its stored
        // span.
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listvewScrol(true);
                quoteCheckItem.setContentCheck(!quoteCheckItem.isContentCheck());
                if (quoteCheckItem.isContentCheck()) {
                    holder.cb_content_select.setChecked(true);
                } else {
                    if (quoteCheckItem.isContentBigBang()) {
                        quoteCheckItem.setContentBigBang(false);
                        holder.tv_content.setText(CommUtil.trimStr(quoteCheckItem.getOtherDiag()));
                    }
                    holder.cb_content_select.setChecked(false);
                }
                if (quoteCheckItem.isContentCheck() && quoteCheckItem.isDiagnoseCheck() && quoteCheckItem.isWatchCheck()) {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", true);
                } else {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", false);
                }
            }
        });
        // Checkbox twin of the content-row handler; the box has already toggled itself, so only
        // the flag and the span are updated.
        holder.cb_content_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listvewScrol(true);
                quoteCheckItem.setContentCheck(!quoteCheckItem.isContentCheck());
                if (!quoteCheckItem.isContentCheck()) {
                    if (quoteCheckItem.isContentBigBang()) {
                        quoteCheckItem.setContentBigBang(false);
                        holder.tv_content.setText(CommUtil.trimStr(quoteCheckItem.getOtherDiag()));
                    }
                }
                if (quoteCheckItem.isContentCheck() && quoteCheckItem.isDiagnoseCheck() && quoteCheckItem.isWatchCheck()) {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", true);
                } else {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", false);
                }
            }
        });

        // Same toggle as the other rows, for the assay-result section.
        holder.ll_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listvewScrol(true);
                quoteCheckItem.setWatchCheck(!quoteCheckItem.isWatchCheck());
                if (quoteCheckItem.isWatchCheck()) {
                    holder.cb_watch_select.setChecked(true);
                } else {
                    if (quoteCheckItem.isWatchBigBang()) {
                        quoteCheckItem.setWatchBigBang(false);
                        holder.tv_watch.setText(CommUtil.trimStr(quoteCheckItem.getAssayResult()));
                    }
                    holder.cb_watch_select.setChecked(false);
                }
                if (quoteCheckItem.isContentCheck() && quoteCheckItem.isDiagnoseCheck() && quoteCheckItem.isWatchCheck()) {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", true);
                } else {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", false);
                }
            }
        });
        // Checkbox twin of the assay-row handler.
        holder.cb_watch_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listvewScrol(true);
                quoteCheckItem.setWatchCheck(!quoteCheckItem.isWatchCheck());
                if (!quoteCheckItem.isWatchCheck()) {
                    if (quoteCheckItem.isWatchBigBang()) {
                        quoteCheckItem.setWatchBigBang(false);
                        holder.tv_watch.setText(CommUtil.trimStr(quoteCheckItem.getAssayResult()));
                    }
                }

                if (quoteCheckItem.isContentCheck() && quoteCheckItem.isDiagnoseCheck() && quoteCheckItem.isWatchCheck()) {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", true);
                } else {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", false);
                }
            }
        });

        // Each layout is added once, the first time it is bound.
        if (!IItemFrameLayouts.contains(holder.ll_watch)) {
            IItemFrameLayouts.add(holder.ll_watch);
        }
        // The button-1 label on all three layouts leads to the split-word popup wired below.
        holder.ll_watch.setText1("分词\n选择");
        holder.ll_content.setText1("分词\n选择");
        holder.ll_diagnose.setText1("分词\n选择");

        // Only the assay section runs the first-use guide check; the other two sections open the
        // popup straight away.
        holder.ll_watch.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View v) {
                // The guide is created while the cached flag is anything other than "1". The flag
                // is written at once, so later taps skip the guide.
                if (!StringUtils.isEquals(EMRCacheUtil.getInstance().getIsFirstLoadintQuoteBigbang(), "1")) {
                    guideView = new GuideView(context, R.mipmap.guideview_longpress_drag_select);
                    EMRCacheUtil.getInstance().setIsFirstLoadintQuoteBigbang("1");
                }
                // Every popup opening logs a click stamped with the current time.
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "fc", "1053");
                // The popup starts from the text currently on screen. After an earlier confirm,
                // that is the string form of the stored span.
                final BigBangSplitWordPopupWindow bigBangSplitWordPopupWindow = new BigBangSplitWordPopupWindow(context, holder.tv_watch.getText().toString());
                bigBangSplitWordPopupWindow.setmPopupButtonClick(new BigBangSplitWordPopupWindow.PopupButtonClick() {
                    @Override
                    public void sureClick(SpannableStringBuilder text, String selectText) {
                        bigBangSplitWordPopupWindow.dismiss();
                        holder.tv_watch.setText(text);
                        holder.cb_watch_select.setChecked(true);
                        quoteCheckItem.setWatchCheck(true);
                        quoteCheckItem.setWatchBigBang(true);
                        quoteCheckItem.setWatchBigSpanStr(text);
                        quoteCheckItem.setWatchBigContent(selectText);
                        if (quoteCheckItem.isContentCheck() && quoteCheckItem.isDiagnoseCheck() && quoteCheckItem.isWatchCheck()) {
                            EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", true);
                        } else {
                            EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", false);
                        }

                    }
                });
                // Shown against the root view with no gravity and zero offsets.
                bigBangSplitWordPopupWindow.showAtLocation(holder.ll_watch.getRootView(), 0, 0, 0);
            }

            @Override
            public void onButton2Click(View v) {
            }

            @Override
            public void onButton3Click(View v) {
            }
        });

        // Same popup flow as the assay section, without the guide check, writing the content span
        // and chosen text.
        holder.ll_content.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View v) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "fc", "1053");
                final BigBangSplitWordPopupWindow bigBangSplitWordPopupWindow = new BigBangSplitWordPopupWindow(context, holder.tv_content.getText().toString());
                bigBangSplitWordPopupWindow.setmPopupButtonClick(new BigBangSplitWordPopupWindow.PopupButtonClick() {
                    @Override
                    public void sureClick(SpannableStringBuilder text, String selectText) {
                        bigBangSplitWordPopupWindow.dismiss();
                        holder.tv_content.setText(text);
                        holder.cb_content_select.setChecked(true);
                        quoteCheckItem.setContentCheck(true);
                        quoteCheckItem.setContentBigBang(true);
                        quoteCheckItem.setContentBigSpanStr(text);
                        quoteCheckItem.setContentBigContent(selectText);
                        if (quoteCheckItem.isContentCheck() && quoteCheckItem.isDiagnoseCheck() && quoteCheckItem.isWatchCheck()) {
                            EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", true);
                        } else {
                            EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", false);
                        }

                    }
                });
                bigBangSplitWordPopupWindow.showAtLocation(holder.ll_content.getRootView(), 0, 0, 0);
            }

            @Override
            public void onButton2Click(View v) {
            }

            @Override
            public void onButton3Click(View v) {
            }
        });

        // Same popup flow for the clinical-diagnosis section.
        holder.ll_diagnose.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View v) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "fc", "1053");
                final BigBangSplitWordPopupWindow bigBangSplitWordPopupWindow = new BigBangSplitWordPopupWindow(context, holder.tv_diagnose.getText().toString());
                bigBangSplitWordPopupWindow.setmPopupButtonClick(new BigBangSplitWordPopupWindow.PopupButtonClick() {
                    @Override
                    public void sureClick(SpannableStringBuilder text, String selectText) {
                        bigBangSplitWordPopupWindow.dismiss();
                        holder.tv_diagnose.setText(text);
                        holder.cb_diagnose_select.setChecked(true);
                        quoteCheckItem.setDiagnoseCheck(true);
                        quoteCheckItem.setDiagnoseBigBang(true);
                        quoteCheckItem.setDiagnoseBigSpanStr(text);
                        quoteCheckItem.setDiagnoseBigContent(selectText);
                        if (quoteCheckItem.isContentCheck() && quoteCheckItem.isDiagnoseCheck() && quoteCheckItem.isWatchCheck()) {
                            EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", true);
                        } else {
                            EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", false);
                        }

                    }
                });
                bigBangSplitWordPopupWindow.showAtLocation(holder.ll_diagnose.getRootView(), 0, 0, 0);
            }

            @Override
            public void onButton2Click(View v) {
            }

            @Override
            public void onButton3Click(View v) {
            }
        });

        // Long-pressing one layout closes the menus of the other two, so at most one menu stays
        // open per child.
        holder.ll_watch.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout layout) {
                holder.ll_content.dismiss();
                holder.ll_diagnose.dismiss();
            }
        });
        holder.ll_diagnose.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout layout) {
                holder.ll_watch.dismiss();
                holder.ll_content.dismiss();
            }
        });
        holder.ll_content.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout layout) {
                holder.ll_watch.dismiss();
                holder.ll_diagnose.dismiss();
            }
        });
        // Once any handler has set isScroll, every later bind closes all three menus. Only a
        // caller passing false to listvewScrol turns this off.
        if (isScroll) {
            holder.ll_watch.dismiss();
            holder.ll_content.dismiss();
            holder.ll_diagnose.dismiss();
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyQuoteCheckGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // A tap on any group row may always expand or collapse it.
        return true;
    }

    @Override
    public boolean onHookGroupExpand(int groupPosition, boolean fromUser) {
        // Expanding clears all three split-word flags before the library expands the group, so the
        // child shows trimmed plain text. The check flags and the stored spans and chosen texts
        // stay as they were.
        checkList.get(groupPosition).setWatchBigBang(false);
        checkList.get(groupPosition).setContentBigBang(false);
        checkList.get(groupPosition).setDiagnoseBigBang(false);
        // The superclass's return value decides whether the expansion goes ahead.
        return super.onHookGroupExpand(groupPosition, fromUser);
    }

    /**
     * Stores the flag and rebinds every row; with a true flag, every bound child dismisses its
     * three menus.
     */
    public void listvewScrol(boolean isScrol) {
        isScroll = isScrol;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and rebinds everything. Because ids are positions, each row's id
     * follows its position in the new list.
     */
    public void update(List<QuoteCheckItem> checkList) {
        this.checkList = checkList;
        notifyDataSetChanged();

    }


}
