/*
 * Shows quoted examination reports as an expandable list: each group header shows one report's
 * date and name, and each group has one child with three selectable sections (findings, other
 * diagnosis and clinical diagnosis). Each section's checked state and word-split result live on
 * the QuoteCheckItem, so every bind redraws the child from the model and every click handler
 * writes back to it. After each change the handlers fire QUOTE_CHECK_IF_ALL_SELECT on the
 * EventBus, with true only when all three sections of that item are checked. A split-word button
 * on each section opens BigBangSplitWordPopupWindow, and confirming it replaces that section's
 * text with the returned spans and checks the section. Click handlers call listvewScrol, which
 * sets isScroll and rebinds everything, so that the next bind calls dismiss on every section
 * frame.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.support.annotation.IntRange;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.components.BigBangSplitWordPopupWindow;
import com.iflytek.medicalassistant.components.GuideView;
import com.iflytek.medicalassistant.components.IItemFrameLayout;
import com.iflytek.medicalassistant.domain.QuoteCheckItem;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.List;

public class QuoteCheckAdapterNew extends AbstractExpandableItemAdapter<MyQuoteCheckGroupViewHolder, MyQuoteCheckChildViewHolder> {
    /**
     * Used to inflate rows, build popups and the guide, and read ACache.
     */
    private Context context;
    /**
     * Group i shows checkList.get(i); update replaces the reference rather than copying the list.
     */
    private List<QuoteCheckItem> checkList;
    /**
     * Rewritten on every child bind, so afterwards it holds only the findings frame of the most
     * recently bound child.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<IItemFrameLayout>();
    /**
     * While true, each child bind dismisses all three section frames; it is changed only through
     * listvewScrol.
     */
    private boolean isScroll = false;
    private GuideView guideView;

    public QuoteCheckAdapterNew(Context context, List<QuoteCheckItem> checkList) {
        this.context = context;
        this.checkList = checkList;
        // Stable ids come from positions, as returned by getGroupId and getChildId.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        // One group per report, so an empty list shows nothing and a null list throws
        // NullPointerException here.
        return checkList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // All three sections sit in a single child, so childPosition is always 0.
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the index, so the third report has id 2.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group, every child id is 0 and is unique only within its group.
        return childPosition;
    }

    @Override
    public MyQuoteCheckGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        // attachToRoot is false because the RecyclerView attaches holder views itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_quote_check_group, parent, false);
        MyQuoteCheckGroupViewHolder holder = new MyQuoteCheckGroupViewHolder(v);
        return holder;
    }

    @Override
    public MyQuoteCheckChildViewHolder onCreateChildViewHolder(ViewGroup parent, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_quote_check_child, parent, false);
        MyQuoteCheckChildViewHolder holder = new MyQuoteCheckChildViewHolder(v);
        return holder;
    }

    @Override
    public void onBindGroupViewHolder(MyQuoteCheckGroupViewHolder holder, int groupPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        // Formats the report time to minute precision, as year-month-day hour:minute.
        String data_date = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", checkList.get(groupPosition).getReportDate());
        holder.tv_date.setText(data_date);
        holder.tv_case_type.setText(checkList.get(groupPosition).getChkParamName());
        // The arrow follows the item's own isExpand flag, not the adapter's expansion state.
        if (checkList.get(groupPosition).isExpand()) {
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_up);
        } else {
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_down);
        }
    }

    @Override
    public void onBindChildViewHolder(final MyQuoteCheckChildViewHolder holder, int groupPosition, final int childPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        // Listeners capture this model object, so what they write survives holder reuse and later
        // rebinds.
        final QuoteCheckItem quoteCheckItem = checkList.get(groupPosition);
        // A section shows its stored split spans when its BigBang flag is set, otherwise its
        // trimmed raw text.
        holder.tv_watch.setText(quoteCheckItem.isWatchBigBang() ? quoteCheckItem.getWatchBigSpanStr() : CommUtil.trimStr(quoteCheckItem.getAssayResult()));
        holder.tv_content.setText(quoteCheckItem.isContentBigBang() ? quoteCheckItem.getContentBigSpanStr() : CommUtil.trimStr(quoteCheckItem.getOtherDiag()));
        holder.tv_diagnose.setText(quoteCheckItem.isDiagnoseBigBang() ? quoteCheckItem.getDiagnoseBigSpanStr() : CommUtil.trimStr(quoteCheckItem.getClinicDiag()));
        // Holders are reused across groups, so the checkboxes are restored from the model on every
        // bind.
        holder.cb_watch_select.setChecked(quoteCheckItem.isWatchCheck());
        holder.cb_content_select.setChecked(quoteCheckItem.isContentCheck());
        holder.cb_diagnose_select.setChecked(quoteCheckItem.isDiagnoseCheck());
        //临床诊断的选择
        holder.ll_diagnose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs first in every handler: it sets isScroll and schedules a full rebind, so
                // every visible child dismisses its frames on the next bind.
                listvewScrol(true);
                // Clicking the row does not toggle the checkbox, so after flipping the model the
                // checkbox is set explicitly to match.
                quoteCheckItem.setDiagnoseCheck(!quoteCheckItem.isDiagnoseCheck());
                if (quoteCheckItem.isDiagnoseCheck()) {
                    holder.cb_diagnose_select.setChecked(true);
                } else {
                    // Unchecking drops any split result and restores the raw trimmed text, so a
                    // cleared section keeps no partial word selection.
                    if (quoteCheckItem.isDiagnoseBigBang()) {
                        quoteCheckItem.setDiagnoseBigBang(false);
                        holder.tv_diagnose.setText(CommUtil.trimStr(quoteCheckItem.getClinicDiag()));
                    }

                    holder.cb_diagnose_select.setChecked(false);
                }
                // The event covers only this item: for example, if diagnosis has just been checked
                // but content is unchecked, false is fired.
                if (quoteCheckItem.isDiagnoseCheck() && quoteCheckItem.isContentCheck() && quoteCheckItem.isWatchCheck() &&
                        quoteCheckItem.isWatchCheck()) {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", true);
                } else {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", false);
                }
            }
        });

        // A CompoundButton toggles its own checked state before onClick, so this handler flips
        // only the model.
        holder.cb_diagnose_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listvewScrol(true);
                quoteCheckItem.setDiagnoseCheck(!quoteCheckItem.isDiagnoseCheck());
                // When unchecked, the same split-result reset as the row handler applies.
                if (!quoteCheckItem.isDiagnoseCheck() && quoteCheckItem.isDiagnoseBigBang() == true) {
                    quoteCheckItem.setDiagnoseBigBang(false);
                    holder.tv_diagnose.setText(CommUtil.trimStr(quoteCheckItem.getClinicDiag()));
                }
                if (quoteCheckItem.isContentCheck() && quoteCheckItem.isWatchCheck()
                        && quoteCheckItem.isDiagnoseCheck() && quoteCheckItem.isWatchCheck()) {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", true);
                } else {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", false);
                }


            }
        });
        //其他诊断的选择
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listvewScrol(true);
                // Same toggle as the clinical-diagnosis row, applied to the content flags and the
                // other-diagnosis text.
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
                if (quoteCheckItem.isContentCheck() && quoteCheckItem.isDiagnoseCheck() && quoteCheckItem.isWatchCheck()
                        && quoteCheckItem.isWatchCheck()) {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", true);
                } else {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", false);
                }

            }
        });

        holder.cb_content_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listvewScrol(true);
                // Same as the diagnosis checkbox: the box has already toggled itself, so only the
                // model and any split text are updated.
                quoteCheckItem.setContentCheck(!quoteCheckItem.isContentCheck());
                if (!quoteCheckItem.isContentCheck() && quoteCheckItem.isContentBigBang() == true) {
                    quoteCheckItem.setContentBigBang(false);
                    holder.tv_content.setText(CommUtil.trimStr(quoteCheckItem.getOtherDiag()));
                }
                if (quoteCheckItem.isContentCheck() && quoteCheckItem.isDiagnoseCheck() && quoteCheckItem.isWatchCheck()
                        && quoteCheckItem.isWatchCheck()) {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", true);
                } else {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", false);
                }

            }
        });
        //检查发现的选择
        holder.ll_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listvewScrol(true);
                // Same toggle pattern as the other rows, applied to the findings flags and the
                // assay-result text.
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
                if (quoteCheckItem.isContentCheck() && quoteCheckItem.isDiagnoseCheck() && quoteCheckItem.isWatchCheck()
                        && quoteCheckItem.isWatchCheck()) {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", true);
                } else {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", false);
                }

            }
        });

        holder.cb_watch_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listvewScrol(true);
                // The checkbox has already toggled itself, so only the model is flipped and any
                // split findings text is reset.
                quoteCheckItem.setWatchCheck(!quoteCheckItem.isWatchCheck());
                if (!quoteCheckItem.isWatchCheck() && quoteCheckItem.isWatchBigBang() == true) {
                    quoteCheckItem.setWatchBigBang(false);
                    holder.tv_watch.setText(CommUtil.trimStr(quoteCheckItem.getAssayResult()));
                }
                if (quoteCheckItem.isContentCheck() && quoteCheckItem.isDiagnoseCheck() && quoteCheckItem.isWatchCheck()
                        && quoteCheckItem.isWatchCheck()) {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", true);
                } else {
                    EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", false);
                }
            }
        });

        // The list is emptied before add, so index childPosition works only because it is always
        // 0; a larger index on an empty list would throw IndexOutOfBoundsException.
        IItemFrameLayouts.clear();
        IItemFrameLayouts.add(childPosition, holder.ll_watch);

        // Every section frame gets the same two-line button label for opening the word splitter.
        holder.ll_watch.setText("分词\n选择");
        holder.ll_content.setText("分词\n选择");
        holder.ll_diagnose.setText("分词\n选择");

        //检查发现分词按钮监听
        holder.ll_watch.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButtonClick(View buttonItem) {
                // The guide is created only when the cached flag reads "0", and the flag is then
                // set to "1", so it appears once; only the findings button does this.
                if (StringUtils.isEquals(ACache.get(context).getAsString("IS_FIRST_LOADINT_QUOTE_BIGBANG"), "0")) {
                    guideView = new GuideView(context, R.mipmap.guideview_longpress_drag_select);
                    ACache.get(context).put("IS_FIRST_LOADINT_QUOTE_BIGBANG", "1");
                }
                // Each split button logs its click with the same fixed codes before opening the
                // popup.
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "fc", "1053");
                // The popup receives the section's current text as a plain string, which may
                // already be an earlier split result.
                final BigBangSplitWordPopupWindow bigBangSplitWordPopupWindow = new BigBangSplitWordPopupWindow(context,
                        holder.tv_watch.getText().toString());
                bigBangSplitWordPopupWindow.setmPopupButtonClick(new BigBangSplitWordPopupWindow.PopupButtonClick() {
                    @Override
                    public void sureClick(SpannableStringBuilder sp, String content) {
                        // Confirming dismisses the popup, shows the spans, checks the section, and
                        // stores both the spans and the plain content on the model so a rebind
                        // shows them again.
                        bigBangSplitWordPopupWindow.dismiss();
                        holder.tv_watch.setText(sp);
                        holder.cb_watch_select.setChecked(true);
                        quoteCheckItem.setWatchCheck(true);
                        quoteCheckItem.setWatchBigBang(true);
                        quoteCheckItem.setWatchBigSpanStr(sp);
                        quoteCheckItem.setWatchBigContent(content);
                        // This check tests the three flags once each; an item counts as
                        // all-selected only when findings, content and diagnosis are all checked.
                        if (quoteCheckItem.isContentCheck() && quoteCheckItem.isDiagnoseCheck() && quoteCheckItem.isWatchCheck()) {
                            EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", true);
                        } else {
                            EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", false);
                        }
                    }
                });
                // Drawn at the root view's top-left corner: NO_GRAVITY with zero offsets.
                bigBangSplitWordPopupWindow.showAtLocation(holder.ll_watch.getRootView(), Gravity.NO_GRAVITY, 0, 0);
            }
        });

        holder.ll_content.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButtonClick(View buttonItem) {
                // Unlike the findings button, this one does not check or set the first-use guide
                // flag.
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "fc", "1053");
                final BigBangSplitWordPopupWindow bigBangSplitWordPopupWindow = new BigBangSplitWordPopupWindow(context,
                        holder.tv_content.getText().toString());
                bigBangSplitWordPopupWindow.setmPopupButtonClick(new BigBangSplitWordPopupWindow.PopupButtonClick() {
                    @Override
                    public void sureClick(SpannableStringBuilder sp, String content) {
                        // Mirrors the findings confirm path, writing to the content flags and the
                        // other-diagnosis spans.
                        bigBangSplitWordPopupWindow.dismiss();
                        holder.tv_content.setText(sp);
                        holder.cb_content_select.setChecked(true);
                        quoteCheckItem.setContentCheck(true);
                        quoteCheckItem.setContentBigBang(true);
                        quoteCheckItem.setContentBigSpanStr(sp);
                        quoteCheckItem.setContentBigContent(content);
                        if (quoteCheckItem.isContentCheck() && quoteCheckItem.isDiagnoseCheck() && quoteCheckItem.isWatchCheck()) {
                            EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", true);
                        } else {
                            EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", false);
                        }
                    }
                });
                bigBangSplitWordPopupWindow.showAtLocation(holder.ll_content.getRootView(), Gravity.NO_GRAVITY, 0, 0);
            }
        });

        holder.ll_diagnose.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButtonClick(View buttonItem) {
                // Same popup flow as the content button, reading and writing the
                // clinical-diagnosis section.
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "fc", "1053");
                final BigBangSplitWordPopupWindow bigBangSplitWordPopupWindow = new BigBangSplitWordPopupWindow(context,
                        holder.tv_diagnose.getText().toString());
                bigBangSplitWordPopupWindow.setmPopupButtonClick(new BigBangSplitWordPopupWindow.PopupButtonClick() {
                    @Override
                    public void sureClick(SpannableStringBuilder sp, String content) {
                        // On confirm, the diagnosis section is checked and its split spans and
                        // plain content are stored, as in the other two sections.
                        bigBangSplitWordPopupWindow.dismiss();
                        holder.tv_diagnose.setText(sp);
                        holder.cb_diagnose_select.setChecked(true);
                        quoteCheckItem.setDiagnoseCheck(true);
                        quoteCheckItem.setDiagnoseBigBang(true);
                        quoteCheckItem.setDiagnoseBigSpanStr(sp);
                        quoteCheckItem.setDiagnoseBigContent(content);
                        if (quoteCheckItem.isContentCheck() && quoteCheckItem.isDiagnoseCheck() && quoteCheckItem.isWatchCheck()) {
                            EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", true);
                        } else {
                            EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", false);
                        }
                    }
                });
                bigBangSplitWordPopupWindow.showAtLocation(holder.ll_diagnose.getRootView(), Gravity.NO_GRAVITY, 0, 0);
            }
        });

        // A long press on one section dismisses the other two frames of the same child, so only
        // the pressed section is left open.
        holder.ll_watch.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout IItemFrameLayout) {
                holder.ll_content.dismiss();
                holder.ll_diagnose.dismiss();
            }
        });

        // Same rule for the diagnosis frame: its long press dismisses the findings and content
        // frames.
        holder.ll_diagnose.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout IItemFrameLayout) {
                holder.ll_watch.dismiss();
                holder.ll_content.dismiss();
            }
        });

        // Same rule for the content frame: its long press dismisses the findings and diagnosis
        // frames.
        holder.ll_content.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout IItemFrameLayout) {
                holder.ll_watch.dismiss();
                holder.ll_diagnose.dismiss();
            }
        });

        // Every click handler sets isScroll to true, so any bind after a click dismisses all three
        // frames of that child.
        if (isScroll) {
            holder.ll_watch.dismiss();
            holder.ll_content.dismiss();
            holder.ll_diagnose.dismiss();
        }

    }


    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyQuoteCheckGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Any group may expand or collapse from a click at any point in its header.
        return true;
    }

    /**
     * Rebinds every visible holder; for example, after listvewScrol(true) each child bind
     * dismisses its three frames.
     */
    public void listvewScrol(boolean isScrol) {
        isScroll = isScrol;
        notifyDataSetChanged();
    }

    /**
     * The group count follows the new list's size from the next rebind on.
     */
    public void update(List<QuoteCheckItem> checkList) {
        this.checkList = checkList;
        notifyDataSetChanged();
    }

}
