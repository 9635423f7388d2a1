/*
 * Shows a list of scheduling arrangements in a RecyclerView: one editable row for each entry in
 * the backing list, then a trailing add row that appends blank entries up to a limit of ten. Each
 * row binds a class name EditText and five colour swatches to its entry's two-digit colour code.
 * Name edits and swatch picks are written straight back into the list objects. Entries that
 * already have a class info id are read-only: the name cannot take focus and swatch clicks do
 * nothing. A long press opens a row's action layout and closes the one opened before it, which is
 * tracked in mTagIItemFrameLayout. That layout's delete button is forwarded to the
 * SchedulingOperationListener.
 */
package com.iflytek.medicalassistant.ui.schedule.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.ui.schedule.bean.SchedulingArrangementInfo;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;

import java.util.List;

public class SchedulingArrangementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives delete requests from the row action layout; it is called without a null check, so
     * it must be set before a delete button can be tapped.
     */
    private SchedulingOperationListener schedulingOperationListener;
    /**
     * The action layout most recently opened by a long press; it is dismissed when another row is
     * long pressed, when scrolling is reported, or when an entry is added.
     */
    private IItemFrameLayout mTagIItemFrameLayout;
    /**
     * View type for the add row; data rows keep the default type from RecyclerView.Adapter, which
     * is 0.
     */
    private static final int ITEM_ADD = 1;
    private Context context;
    /**
     * Set through recyclerViewScroll; while it is true, every data row that is bound starts with
     * its action layout dismissed.
     */
    private boolean isScroll = false;
    /**
     * Maps the colour codes "01" to "05" stored on entries to resolved colour ints; each
     * constructor call replaces the map.
     */
    public static ArrayMap<String, Integer> colorMap;
    private List<SchedulingArrangementInfo> schedulingArrangementInfoList;
    private CacheInfo cacheInfo;
    /**
     * Used only to raise the soft keyboard for the last data row.
     */
    private InputMethodManager imm;

    public SchedulingArrangementAdapter(Context context, List<SchedulingArrangementInfo> schedulingArrangementInfoList) {
        this.context = context;
        this.schedulingArrangementInfoList = schedulingArrangementInfoList;
        this.imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Supplies the department code given to entries created by the add row.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        colorMap = new ArrayMap<>();
        colorMap.put("01", context.getResources().getColor(R.color.scheduling_button_01));
        colorMap.put("02", context.getResources().getColor(R.color.scheduling_button_02));
        colorMap.put("03", context.getResources().getColor(R.color.scheduling_button_03));
        colorMap.put("04", context.getResources().getColor(R.color.scheduling_button_04));
        colorMap.put("05", context.getResources().getColor(R.color.scheduling_button_05));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // ITEM_ADD gets the add layout; every other type is inflated as a data row.
        if (viewType == ITEM_ADD) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_scheduling_arrangement_add, parent, false);
            holder = new MySchedulingArrangementAddViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_scheduling_arrangement, parent, false);
            MySchedulingArrangementViewHolder schedulingArrangementViewHolder = new MySchedulingArrangementViewHolder(v);
            holder = schedulingArrangementViewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof MySchedulingArrangementAddViewHolder) {
            MySchedulingArrangementAddViewHolder holder = (MySchedulingArrangementAddViewHolder) viewHolder;
            // The add icon changes once the list holds ten or more entries; the click handler
            // below enforces the same limit.
            if (schedulingArrangementInfoList.size() >= 10) {
                holder.iv_add_scheduling.setBackgroundResource(R.mipmap.icon_scheduling_arrangement_add);
            } else {
                holder.iv_add_scheduling.setBackgroundResource(R.mipmap.icon_scheduling_arrangement_add_normal);
            }
            holder.iv_add_scheduling.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Example: with 3 entries a click appends a fourth at index 3; with 10 entries
                    // the click is ignored.
                    if (schedulingArrangementInfoList.size() < 10) {
                        // A new entry has an empty name and an empty class info id, so its row
                        // stays editable; it gets the cached department code and colour "01", the
                        // first swatch.
                        SchedulingArrangementInfo newInfo = new SchedulingArrangementInfo("", cacheInfo.getDptCode(), "", "01");
                        schedulingArrangementInfoList.add(schedulingArrangementInfoList.size(), newInfo);
                        // The open action layout is closed before the full rebind; insertData
                        // passes the same list back and calls notifyDataSetChanged, and the new
                        // entry, now last, gets focus from the last-row logic below.
                        dismissLayout();
                        insertData(schedulingArrangementInfoList);
                    }
                }
            });
        } else {
            final MySchedulingArrangementViewHolder holder = (MySchedulingArrangementViewHolder) viewHolder;
            // Tells RecyclerView not to recycle this holder, so its views and the listeners bound
            // here are not handed to another position while the holder exists.
            holder.setIsRecyclable(false);

            // colorMap.get returns an Integer that is unboxed for setTextColor; a colour code
            // outside "01" to "05" yields null and throws a NullPointerException here.
            holder.et_scheduling_name.setTextColor(colorMap.get(schedulingArrangementInfoList.get(position).getColor()));
            // The previous watcher is kept in the view's tag. It is removed before setText so the
            // bound text is not written into the entry the row showed earlier, and so watchers do
            // not pile up across binds.
            if (holder.et_scheduling_name.getTag() instanceof TextWatcher) {
                holder.et_scheduling_name.removeTextChangedListener((TextWatcher) holder.et_scheduling_name.getTag());
            }
            holder.et_scheduling_name.setText(schedulingArrangementInfoList.get(position).getClassName());
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Looks up the entry by getAdapterPosition when the edit happens, so the typed
                    // name lands in the entry the row shows at that moment.
                    schedulingArrangementInfoList.get(holder.getAdapterPosition()).setClassName(s.toString());
                }
            };

            // Added only after setText, so filling in the bound name does not trigger a
            // write-back.
            holder.et_scheduling_name.addTextChangedListener(watcher);
            holder.et_scheduling_name.setTag(watcher);
            // Integer.valueOf parses "01" as 1, and so on up to 5; any other number matches no
            // case and leaves the swatch images unchanged, and a non-numeric code throws
            // NumberFormatException.
            switch (Integer.valueOf(schedulingArrangementInfoList.get(position).getColor())) {
                case 1:
                    blackButtonSetting(holder);
                    break;
                case 2:
                    yellowButtonSetting(holder);
                    break;
                case 3:
                    redButtonSetting(holder);
                    break;
                case 4:
                    greenButtonSetting(holder);
                    break;
                case 5:
                    blueButtonSetting(holder);
                    break;
            }

            // Label for the first of the layout's three buttons; the handlers for the second and
            // third buttons do nothing.
            holder.iItemFrameLayout.setText1("删除");
            holder.iItemFrameLayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
                @Override
                public void onButton1Click(View v) {
                    // Passes the entry's class info id and its current adapter position; nothing
                    // here removes the entry from the list or notifies the adapter, so that is
                    // left to the listener.
                    schedulingOperationListener.deleteArrangement(schedulingArrangementInfoList.get(holder.getAdapterPosition())
                            .getClassInfoId(), holder.getAdapterPosition());
                }

                @Override
                public void onButton2Click(View v) {

                }

                @Override
                public void onButton3Click(View v) {

                }
            });
            // A long press handled by the layout itself also becomes the tracked layout and closes
            // the previous one if it differs; unlike iItemFrameLayoutLongClick, it does not call
            // showAnimal.
            holder.iItemFrameLayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
                @Override
                public void onMyLongClick(IItemFrameLayout layout) {
                    if (null != mTagIItemFrameLayout && !layout.equals(mTagIItemFrameLayout)) {
                        mTagIItemFrameLayout.dismiss();
                    }
                    mTagIItemFrameLayout = layout;

                }
            });
            // Rows bound while scrolling is flagged come up closed, so an action layout does not
            // appear open on rows scrolled into view.
            if (isScroll) {
                holder.iItemFrameLayout.dismiss();
            }
            // Long presses on the name field and on each of the five swatch areas all go to the
            // same helper, so the action layout opens from any part of the row.
            holder.et_scheduling_name.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return iItemFrameLayoutLongClick(holder);
                }
            });
            holder.ll_scheduling_color_black.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return iItemFrameLayoutLongClick(holder);
                }
            });
            holder.ll_scheduling_color_yellow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return iItemFrameLayoutLongClick(holder);
                }
            });
            holder.ll_scheduling_color_red.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return iItemFrameLayoutLongClick(holder);
                }
            });
            holder.ll_scheduling_color_green.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return iItemFrameLayoutLongClick(holder);
                }
            });
            holder.ll_scheduling_color_blue.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return iItemFrameLayoutLongClick(holder);
                }
            });

            // A non-blank class info id marks a saved entry, whose name is locked against focus;
            // entries with a blank id, such as those from the add row, stay editable.
            if (StringUtils.isNotBlank(schedulingArrangementInfoList.get(holder.getAdapterPosition()).getClassInfoId())) {
                holder.et_scheduling_name.setFocusable(false);
                holder.et_scheduling_name.setFocusableInTouchMode(false);
            } else {
                holder.et_scheduling_name.setFocusable(true);
                holder.et_scheduling_name.setFocusableInTouchMode(true);
            }

            // Only the last data row asks for focus and the keyboard, and every
            // notifyDataSetChanged rebinds it, so after an add the cursor moves into the new row.
            if (holder.getAdapterPosition() == schedulingArrangementInfoList.size() - 1) {
                holder.et_scheduling_name.requestFocus();
                // showSoftInput runs 200 ms after the focus request, posted to the EditText's
                // queue; flag 0 asks for no special behaviour.
                holder.et_scheduling_name.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imm.showSoftInput(holder.et_scheduling_name, 0);
                    }
                }, 200);
            }

            // Swatch clicks only act on entries whose class info id is blank. Each click writes
            // its code into the entry at the bound position, recolours the name text and marks its
            // own swatch selected. Example: on a new row, the third swatch sets "03", the text
            // takes colorMap's "03" colour, and redButtonSetting runs.
            holder.ll_scheduling_color_black.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!StringUtils.isNotBlank(schedulingArrangementInfoList.get(holder.getAdapterPosition())
                            .getClassInfoId())) {
                        schedulingArrangementInfoList.get(position).setColor("01");
                        holder.et_scheduling_name.setTextColor(colorMap.get(schedulingArrangementInfoList.get(position).getColor()));
                        blackButtonSetting(holder);
                    }
                }
            });
            holder.ll_scheduling_color_yellow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isNotBlank(schedulingArrangementInfoList.get(holder.getAdapterPosition())
                            .getClassInfoId())) {
                        schedulingArrangementInfoList.get(position).setColor("02");
                        holder.et_scheduling_name.setTextColor(colorMap.get(schedulingArrangementInfoList.get(position).getColor()));
                        yellowButtonSetting(holder);
                    }
                }
            });
            holder.ll_scheduling_color_red.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isNotBlank(schedulingArrangementInfoList.get(holder.getAdapterPosition())
                            .getClassInfoId())) {
                        schedulingArrangementInfoList.get(position).setColor("03");
                        holder.et_scheduling_name.setTextColor(colorMap.get(schedulingArrangementInfoList.get(position).getColor()));
                        redButtonSetting(holder);
                    }
                }
            });
            holder.ll_scheduling_color_green.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isNotBlank(schedulingArrangementInfoList.get(holder.getAdapterPosition())
                            .getClassInfoId())) {
                        schedulingArrangementInfoList.get(position).setColor("04");
                        holder.et_scheduling_name.setTextColor(colorMap.get(schedulingArrangementInfoList.get(position).getColor()));
                        greenButtonSetting(holder);
                    }
                }
            });
            holder.ll_scheduling_color_blue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isNotBlank(schedulingArrangementInfoList.get(holder.getAdapterPosition())
                            .getClassInfoId())) {
                        schedulingArrangementInfoList.get(position).setColor("05");
                        holder.et_scheduling_name.setTextColor(colorMap.get(schedulingArrangementInfoList.get(position).getColor()));
                        blueButtonSetting(holder);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the add row: 0 entries give a count of 1 (only the add row), and 4
        // entries give 5.
        return schedulingArrangementInfoList.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // With 3 entries, positions 0 to 2 are data rows and position 3 is the add row. When the
        // list is empty, position 0 equals the size, so the second test matches the same case.
        if (position == schedulingArrangementInfoList.size() || schedulingArrangementInfoList.size() == 0) {
            return ITEM_ADD;
        }
        return super.getItemViewType(position);
    }

    /**
     * Stores the flag for later binds and closes the open action layout at once, whether or not
     * the flag is true.
     */
    public void recyclerViewScroll(boolean isScroll) {
        this.isScroll = isScroll;
        if (null != mTagIItemFrameLayout) {
            mTagIItemFrameLayout.dismiss();
        }
    }

    /**
     * Opens this row's action layout, closes the previously tracked one if it is a different
     * layout, and records this one. Returning true consumes the long click, so the view's own
     * long-press handling does not also run.
     */
    private boolean iItemFrameLayoutLongClick(MySchedulingArrangementViewHolder holder) {
        holder.iItemFrameLayout.showAnimal();
        if (null != mTagIItemFrameLayout && !holder.iItemFrameLayout.equals(mTagIItemFrameLayout)) {
            mTagIItemFrameLayout.dismiss();
        }
        mTagIItemFrameLayout = holder.iItemFrameLayout;
        return true;
    }

    /**
     * Also called by the add row before it rebinds.
     */
    public void dismissLayout() {
        if (null != mTagIItemFrameLayout) {
            mTagIItemFrameLayout.dismiss();
        }
    }

    /**
     * insertData and updateAll do the same thing: replace the list reference and rebind every row
     * with notifyDataSetChanged rather than per-item notifications.
     */
    public void insertData(List<SchedulingArrangementInfo> schedulingArrangementInfoList) {
        this.schedulingArrangementInfoList = schedulingArrangementInfoList;
        notifyDataSetChanged();
    }

    public void updateAll(List<SchedulingArrangementInfo> schedulingArrangementInfoList) {
        this.schedulingArrangementInfoList = schedulingArrangementInfoList;
        notifyDataSetChanged();
    }

    /**
     * The iv_ views show which colour is selected, while the ll_ containers around them receive
     * the clicks and long presses.
     */
    class MySchedulingArrangementViewHolder extends RecyclerView.ViewHolder {
        EditText et_scheduling_name;
        IItemFrameLayout iItemFrameLayout;
        ImageView iv_scheduling_color_black;
        ImageView iv_scheduling_color_yellow;
        ImageView iv_scheduling_color_red;
        ImageView iv_scheduling_color_green;
        ImageView iv_scheduling_color_blue;
        LinearLayout ll_scheduling_color_black;
        LinearLayout ll_scheduling_color_yellow;
        LinearLayout ll_scheduling_color_red;
        LinearLayout ll_scheduling_color_green;
        LinearLayout ll_scheduling_color_blue;

        public MySchedulingArrangementViewHolder(View itemView) {
            super(itemView);
            et_scheduling_name = (EditText) itemView.findViewById(R.id.et_scheduling_name);
            iItemFrameLayout = (IItemFrameLayout) itemView.findViewById(R.id.scheduling_arrangement_framelayout);
            iv_scheduling_color_black = (ImageView) itemView.findViewById(R.id.iv_scheduling_color_black);
            iv_scheduling_color_yellow = (ImageView) itemView.findViewById(R.id.iv_scheduling_color_yellow);
            iv_scheduling_color_red = (ImageView) itemView.findViewById(R.id.iv_scheduling_color_red);
            iv_scheduling_color_green = (ImageView) itemView.findViewById(R.id.iv_scheduling_color_green);
            iv_scheduling_color_blue = (ImageView) itemView.findViewById(R.id.iv_scheduling_color_blue);
            ll_scheduling_color_black = (LinearLayout) itemView.findViewById(R.id.ll_scheduling_color_black);
            ll_scheduling_color_yellow = (LinearLayout) itemView.findViewById(R.id.ll_scheduling_color_yellow);
            ll_scheduling_color_red = (LinearLayout) itemView.findViewById(R.id.ll_scheduling_color_red);
            ll_scheduling_color_green = (LinearLayout) itemView.findViewById(R.id.ll_scheduling_color_green);
            ll_scheduling_color_blue = (LinearLayout) itemView.findViewById(R.id.ll_scheduling_color_blue);
        }

    }

    /**
     * Holder for the trailing add row, which has only the add icon.
     */
    class MySchedulingArrangementAddViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_add_scheduling;

        public MySchedulingArrangementAddViewHolder(View itemView) {
            super(itemView);
            iv_add_scheduling = (ImageView) itemView.findViewById(R.id.iv_add_scheduling);
        }

    }

    public void setSchedulingOperationListener(SchedulingOperationListener schedulingOperationListener) {
        this.schedulingOperationListener = schedulingOperationListener;
    }

    /**
     * The first argument is the entry's class info id, which is empty for rows not yet saved; the
     * second is the row's adapter position when the button was tapped.
     */
    public interface SchedulingOperationListener {
        void deleteArrangement(String scheduling, int position);
    }

    /**
     * Each of the five ButtonSetting methods sets all five swatch images, showing one as selected
     * and four as unselected, so one call fully replaces the previous selection. This one selects
     * the fifth swatch, for code "05".
     */
    private void blueButtonSetting(MySchedulingArrangementViewHolder holder) {
        holder.iv_scheduling_color_black.setBackgroundResource(R.mipmap.scheduling_black_unselected);
        holder.iv_scheduling_color_yellow.setBackgroundResource(R.mipmap.scheduling_yellow_unselected);
        holder.iv_scheduling_color_red.setBackgroundResource(R.mipmap.scheduling_red_unselected);
        holder.iv_scheduling_color_green.setBackgroundResource(R.mipmap.scheduling_green_unselected);
        holder.iv_scheduling_color_blue.setBackgroundResource(R.mipmap.scheduling_blue_selected);
    }

    /**
     * Selects the fourth swatch, for code "04".
     */
    private void greenButtonSetting(MySchedulingArrangementViewHolder holder) {
        holder.iv_scheduling_color_black.setBackgroundResource(R.mipmap.scheduling_black_unselected);
        holder.iv_scheduling_color_yellow.setBackgroundResource(R.mipmap.scheduling_yellow_unselected);
        holder.iv_scheduling_color_red.setBackgroundResource(R.mipmap.scheduling_red_unselected);
        holder.iv_scheduling_color_green.setBackgroundResource(R.mipmap.scheduling_green_selected);
        holder.iv_scheduling_color_blue.setBackgroundResource(R.mipmap.scheduling_blue_unselected);
    }

    /**
     * Selects the third swatch, for code "03".
     */
    private void redButtonSetting(MySchedulingArrangementViewHolder holder) {
        holder.iv_scheduling_color_black.setBackgroundResource(R.mipmap.scheduling_black_unselected);
        holder.iv_scheduling_color_yellow.setBackgroundResource(R.mipmap.scheduling_yellow_unselected);
        holder.iv_scheduling_color_red.setBackgroundResource(R.mipmap.scheduling_red_selected);
        holder.iv_scheduling_color_green.setBackgroundResource(R.mipmap.scheduling_green_unselected);
        holder.iv_scheduling_color_blue.setBackgroundResource(R.mipmap.scheduling_blue_unselected);
    }

    /**
     * Selects the second swatch, for code "02".
     */
    private void yellowButtonSetting(MySchedulingArrangementViewHolder holder) {
        holder.iv_scheduling_color_black.setBackgroundResource(R.mipmap.scheduling_black_unselected);
        holder.iv_scheduling_color_yellow.setBackgroundResource(R.mipmap.scheduling_yellow_selected);
        holder.iv_scheduling_color_red.setBackgroundResource(R.mipmap.scheduling_red_unselected);
        holder.iv_scheduling_color_green.setBackgroundResource(R.mipmap.scheduling_green_unselected);
        holder.iv_scheduling_color_blue.setBackgroundResource(R.mipmap.scheduling_blue_unselected);
    }

    /**
     * Selects the first swatch, for code "01", the colour new entries start with.
     */
    private void blackButtonSetting(MySchedulingArrangementViewHolder holder) {
        holder.iv_scheduling_color_black.setBackgroundResource(R.mipmap.scheduling_black_selected);
        holder.iv_scheduling_color_yellow.setBackgroundResource(R.mipmap.scheduling_yellow_unselected);
        holder.iv_scheduling_color_red.setBackgroundResource(R.mipmap.scheduling_red_unselected);
        holder.iv_scheduling_color_green.setBackgroundResource(R.mipmap.scheduling_green_unselected);
        holder.iv_scheduling_color_blue.setBackgroundResource(R.mipmap.scheduling_blue_unselected);
    }
}
