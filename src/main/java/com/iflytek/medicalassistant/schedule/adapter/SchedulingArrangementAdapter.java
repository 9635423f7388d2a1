/*
 * Shows an editable list of scheduling entries in a RecyclerView, with one trailing slot that
 * holds an add button. Each entry row has a name field, five color choices and a swipe menu with a
 * delete button. Name edits and color taps are written straight into the shared list that the
 * caller passed in. Deletion is handed to a SchedulingOperationListener, which must be set before
 * any delete tap because it is called without a null check. The field mTagIItemFrameLayout tracks
 * the one swipe menu that is open, so opening another row's menu, scrolling or adding an entry
 * closes the earlier one.
 */
package com.iflytek.medicalassistant.schedule.adapter;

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
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.schedule.bean.SchedulingArrangementInfo;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;

import java.util.List;

/**
 * 排班调整适配器
 *
 */

public class SchedulingArrangementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the trailing add-button slot; entry rows use the default type 0 from the base
     * adapter.
     */
    private static final int ITEM_ADD = 1;
    private Context context;
    private List<SchedulingArrangementInfo> schedulingArrangementInfoList;
    private SchedulingOperationListener schedulingOperationListener;
    private CacheInfo cacheInfo;
    /**
     * Maps the color codes "01" to "05" to color values read from resources. The field is static
     * and rebuilt by each constructor, so the adapter created last sets the values that every
     * instance reads.
     */
    public static ArrayMap<String, Integer> colorMap;
    private InputMethodManager imm;
    //侧滑菜单
    private IItemFrameLayout mTagIItemFrameLayout;
    /**
     * Set through recyclerViewScroll; while true, each row bound closes its own swipe menu.
     */
    private boolean isScroll = false;

    /**
     * Keeps the caller's list by reference, so entries added by the add button also appear in the
     * caller's list. Gets the input method service for showing the keyboard, reads the cached user
     * info for the department code of new entries, and fills colorMap.
     */
    public SchedulingArrangementAdapter(Context context,
                                        List<SchedulingArrangementInfo> schedulingArrangementInfoList) {
        this.context = context;
        this.schedulingArrangementInfoList = schedulingArrangementInfoList;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        colorMap = new ArrayMap<>();
        colorMap.put("01", context.getResources().getColor(R.color.scheduling_button_01));
        colorMap.put("02", context.getResources().getColor(R.color.scheduling_button_02));
        colorMap.put("03", context.getResources().getColor(R.color.scheduling_button_03));
        colorMap.put("04", context.getResources().getColor(R.color.scheduling_button_04));
        colorMap.put("05", context.getResources().getColor(R.color.scheduling_button_05));
    }

    /**
     * Inflates the add-button layout for ITEM_ADD and the entry layout for every other type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == ITEM_ADD) {
            view = LayoutInflater.from(context).inflate(R.layout.item_scheduling_arrangement_add, parent, false);
            RecyclerView.ViewHolder viewHolder = new MySchedulingArrangementAddViewHolder(view);
            return viewHolder;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_scheduling_arrangement, parent, false);
            RecyclerView.ViewHolder viewHolder = new MySchedulingArrangementViewHolder(view);
            return viewHolder;
        }
    }

    /**
     * Binds either the add slot or an entry row. For entry rows it attaches a fresh set of
     * listeners on every bind, and it applies the read-only rule and the keyboard focus rule shown
     * below.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MySchedulingArrangementAddViewHolder) {
            // At 10 or more entries the add slot shows one icon and ignores taps; below 10 it
            // shows the other icon.
            if (schedulingArrangementInfoList.size() >= 10) {
                ((MySchedulingArrangementAddViewHolder) holder).iv_add_scheduling.setBackgroundResource(R.mipmap.icon_scheduling_arrangement_add);
            } else {
                ((MySchedulingArrangementAddViewHolder) holder).iv_add_scheduling.setBackgroundResource(R.mipmap.icon_scheduling_arrangement_add_normal);
            }
            ((MySchedulingArrangementAddViewHolder) holder).iv_add_scheduling.setOnClickListener(new NoDoubleClickListener() {

                @Override
                public void onNoDoubleClick(View v) {
                    // Caps the list at 10 entries. For example, with 10 entries a tap returns here
                    // and nothing is added.
                    if (schedulingArrangementInfoList.size() >= 10) {
                        return;
                    }
                    // Builds a new entry from two empty strings, the cached department code and
                    // "01", the code that the first color case below handles.
                    SchedulingArrangementInfo schedulingArrangementInfo = new SchedulingArrangementInfo(
                            "",cacheInfo.getDptCode(), "", "01");
                    // Inserting at index size() appends the entry after the last existing entry,
                    // so it lands just before the add slot.
                    schedulingArrangementInfoList.add(schedulingArrangementInfoList.size(), schedulingArrangementInfo);
                    // Closes any open swipe menu before the rows are redrawn.
                    dismissLayout();
                    insertData(schedulingArrangementInfoList);
                }
            });
        } else {
            final MySchedulingArrangementViewHolder schedulingArrangementViewHolder = (MySchedulingArrangementViewHolder) holder;
            // Marks this holder as not recyclable, so RecyclerView will not reuse it for another
            // position while it is held.
            schedulingArrangementViewHolder.setIsRecyclable(false);

            // Colors the name text from colorMap using the entry's color code.
            schedulingArrangementViewHolder.et_scheduling_name.setTextColor(colorMap.get(schedulingArrangementInfoList.get(position).getColor()));


            //监听器处理
            if (schedulingArrangementViewHolder.et_scheduling_name.getTag() instanceof TextWatcher) {
                // Removes the watcher stored in the tag by an earlier bind of this EditText.
                // Without this, setText below would fire the old watcher, and watchers would pile
                // up, each writing the same text into the list.
                schedulingArrangementViewHolder.et_scheduling_name.removeTextChangedListener((TextWatcher) schedulingArrangementViewHolder.et_scheduling_name.getTag());
            }

            // The text is set before the new watcher is added, so loading the stored name does not
            // count as an edit.
            schedulingArrangementViewHolder.et_scheduling_name.setText(schedulingArrangementInfoList.get(position).getClassName());

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Looks up the entry by the holder's current adapter position at the time of
                    // typing, so each keystroke updates the entry this row now shows.
                    schedulingArrangementInfoList.get(schedulingArrangementViewHolder.getAdapterPosition()).setClassName(s.toString());
                }
            };

            schedulingArrangementViewHolder.et_scheduling_name.addTextChangedListener(textWatcher);
            // Keeps the watcher in the view tag so the next bind can find it and remove it.
            schedulingArrangementViewHolder.et_scheduling_name.setTag(textWatcher);

            //按钮颜色
            int n = Integer.valueOf(schedulingArrangementInfoList.get(position).getColor());
            // Highlights the color image that matches the stored code. For example, "03" parses to
            // 3 and selects red. A code outside 1 to 5 matches no case and leaves the images as
            // they were.
            switch (n) {
                case 1: {
                    blackButtonSetting(schedulingArrangementViewHolder);
                    break;
                }
                case 2: {
                    yellowButtonSetting(schedulingArrangementViewHolder);
                    break;
                }
                case 3: {
                    redButtonSetting(schedulingArrangementViewHolder);
                    break;
                }
                case 4: {
                    greenButtonSetting(schedulingArrangementViewHolder);
                    break;
                }
                case 5: {
                    blueButtonSetting(schedulingArrangementViewHolder);
                    break;
                }
            }

            //逻辑处理
            schedulingArrangementViewHolder.iItemFrameLayout.setText1("删除");

            //删除按钮点击事件监听
            schedulingArrangementViewHolder.iItemFrameLayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
                @Override
                public void onButton1Click(View view) {
                    // Passes the entry's class info id and the holder's current adapter position
                    // to the listener. The entry is not removed here; the listener decides what to
                    // do.
                    schedulingOperationListener.deleteArrangement(schedulingArrangementInfoList.get(schedulingArrangementViewHolder.getAdapterPosition()).getClassInfoId(), schedulingArrangementViewHolder.getAdapterPosition());
                }

                @Override
                public void onButton2Click(View view) {

                }

                @Override
                public void onButton3Click(View view) {

                }
            });

            // When this row's frame layout reports a long press, closes the menu that was open on
            // a different row and records this one as the open menu.
            schedulingArrangementViewHolder.iItemFrameLayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
                @Override
                public void onMyLongClick(IItemFrameLayout sys_IItemFrameLayout) {
                    if (mTagIItemFrameLayout != null
                            && !sys_IItemFrameLayout.equals(mTagIItemFrameLayout)) {
                        mTagIItemFrameLayout.dismiss();
                    }
                    mTagIItemFrameLayout = sys_IItemFrameLayout;

                }
            });

            // During a scroll, rows bound by RecyclerView start with their swipe menu closed.
            if (isScroll) {
                schedulingArrangementViewHolder.iItemFrameLayout.dismiss();
            }

            // Long presses on the name field and on each of the five color areas all open this
            // row's swipe menu through iItemFrameLayoutLongClick.
            schedulingArrangementViewHolder.et_scheduling_name.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return iItemFrameLayoutLongClick(schedulingArrangementViewHolder);
                }
            });

            schedulingArrangementViewHolder.ll_scheduling_color_black.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return iItemFrameLayoutLongClick(schedulingArrangementViewHolder);
                }
            });
            schedulingArrangementViewHolder.ll_scheduling_color_yellow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return iItemFrameLayoutLongClick(schedulingArrangementViewHolder);
                }
            });
            schedulingArrangementViewHolder.ll_scheduling_color_red.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return iItemFrameLayoutLongClick(schedulingArrangementViewHolder);
                }
            });
            schedulingArrangementViewHolder.ll_scheduling_color_green.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return iItemFrameLayoutLongClick(schedulingArrangementViewHolder);
                }
            });
            schedulingArrangementViewHolder.ll_scheduling_color_blue.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return iItemFrameLayoutLongClick(schedulingArrangementViewHolder);
                }
            });

            //编辑按钮处理
            if (StringUtils.isNotBlank(schedulingArrangementInfoList.get(schedulingArrangementViewHolder.getAdapterPosition()).getClassInfoId())) {
                // An entry with a non-blank class info id is read-only: its name field cannot take
                // focus, and the color handlers below return early. Entries with a blank id, such
                // as newly added ones, stay editable.
                schedulingArrangementViewHolder.et_scheduling_name.setFocusable(false);
                schedulingArrangementViewHolder.et_scheduling_name.setFocusableInTouchMode(false);
            } else {
                schedulingArrangementViewHolder.et_scheduling_name.setFocusable(true);
                schedulingArrangementViewHolder.et_scheduling_name.setFocusableInTouchMode(true);
            }
            // Only the last entry (adapter position size - 1) asks for focus. After the add button
            // appends a row and the whole list is refreshed, that new row gets the cursor.
            if (schedulingArrangementViewHolder.getAdapterPosition() == schedulingArrangementInfoList.size() - 1) {
                schedulingArrangementViewHolder.et_scheduling_name.requestFocus();
                // The keyboard is shown 200 ms later rather than right away, after the focus
                // request above.
                schedulingArrangementViewHolder.et_scheduling_name.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imm.showSoftInput(schedulingArrangementViewHolder.et_scheduling_name, 0);
                    }
                }, 200);
            }

            //按钮监听
            schedulingArrangementViewHolder.ll_scheduling_color_black.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Color taps are ignored for read-only entries, using the same non-blank class
                    // info id test as the focus rule.
                    if (StringUtils.isNotBlank(schedulingArrangementInfoList.get(schedulingArrangementViewHolder.getAdapterPosition()).getClassInfoId())) {
                        return;
                    }
                    // Stores code "01" on the entry at the position captured when this row was
                    // bound, recolors the name text at once, and highlights the black image. The
                    // next four handlers do the same with codes "02" to "05".
                    schedulingArrangementInfoList.get(position).setColor("01");
                    schedulingArrangementViewHolder.et_scheduling_name.setTextColor(colorMap.get(schedulingArrangementInfoList.get(position).getColor()));
                    blackButtonSetting(schedulingArrangementViewHolder);
                }
            });

            schedulingArrangementViewHolder.ll_scheduling_color_yellow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNotBlank(schedulingArrangementInfoList.get(schedulingArrangementViewHolder.getAdapterPosition()).getClassInfoId())) {
                        return;
                    }
                    // Same steps as the black handler, with code "02" and the yellow image.
                    schedulingArrangementInfoList.get(position).setColor("02");
                    schedulingArrangementViewHolder.et_scheduling_name.setTextColor(colorMap.get(schedulingArrangementInfoList.get(position).getColor()));
                    yellowButtonSetting(schedulingArrangementViewHolder);
                }
            });

            schedulingArrangementViewHolder.ll_scheduling_color_red.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNotBlank(schedulingArrangementInfoList.get(schedulingArrangementViewHolder.getAdapterPosition()).getClassInfoId())) {
                        return;
                    }
                    // Same steps as the black handler, with code "03" and the red image.
                    schedulingArrangementInfoList.get(position).setColor("03");
                    schedulingArrangementViewHolder.et_scheduling_name.setTextColor(colorMap.get(schedulingArrangementInfoList.get(position).getColor()));
                    redButtonSetting(schedulingArrangementViewHolder);

                }
            });

            schedulingArrangementViewHolder.ll_scheduling_color_green.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNotBlank(schedulingArrangementInfoList.get(schedulingArrangementViewHolder.getAdapterPosition()).getClassInfoId())) {
                        return;
                    }
                    // Same steps as the black handler, with code "04" and the green image.
                    schedulingArrangementInfoList.get(position).setColor("04");
                    schedulingArrangementViewHolder.et_scheduling_name.setTextColor(colorMap.get(schedulingArrangementInfoList.get(position).getColor()));
                    greenButtonSetting(schedulingArrangementViewHolder);
                }
            });

            schedulingArrangementViewHolder.ll_scheduling_color_blue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNotBlank(schedulingArrangementInfoList.get(schedulingArrangementViewHolder.getAdapterPosition()).getClassInfoId())) {
                        return;
                    }
                    // Same steps as the black handler, with code "05" and the blue image.
                    schedulingArrangementInfoList.get(position).setColor("05");
                    schedulingArrangementViewHolder.et_scheduling_name.setTextColor(colorMap.get(schedulingArrangementInfoList.get(position).getColor()));
                    blueButtonSetting(schedulingArrangementViewHolder);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the add slot. For example, 3 entries give 4 items: positions 0 to 2
        // are entries and 3 is the add button. An empty list gives 1 item, the add button.
        return schedulingArrangementInfoList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The slot at index size() is the add button. With an empty list, position 0 is both the
        // only slot and equal to size(), so both tests give ITEM_ADD.
        if (position == schedulingArrangementInfoList.size() || schedulingArrangementInfoList.size() == 0) {
            return ITEM_ADD;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * 设置RecyclerView是否在滚动
     *
     * @param isScroll 是否滚动
     */
    public void recyclerViewScroll(boolean isScroll) {
        // Stores the scroll flag for later binds and closes the menu that is open now, so no swipe
        // menu stays open while the list moves.
        this.isScroll = isScroll;
        if (mTagIItemFrameLayout != null) {
            mTagIItemFrameLayout.dismiss();
        }
    }

    /**
     * 添加带侧滑的item长按
     */
    private boolean iItemFrameLayoutLongClick(MySchedulingArrangementViewHolder holder) {
        // Opens this row's menu, closes the menu of a different row if one is open, and records
        // this row's menu as the open one. Returning true consumes the long press, so the pressed
        // view does not also run its own default long-press handling.
        holder.iItemFrameLayout.showAnimal();
        if (mTagIItemFrameLayout != null
                && !holder.iItemFrameLayout.equals(mTagIItemFrameLayout)) {
            mTagIItemFrameLayout.dismiss();
        }
        mTagIItemFrameLayout = holder.iItemFrameLayout;
        return true;
    }

    /**
     * 隐藏带侧滑栏布局
     */
    public void dismissLayout() {
        // Does nothing when no menu has been opened yet.
        if (mTagIItemFrameLayout != null) {
            mTagIItemFrameLayout.dismiss();
        }
    }

    /**
     * Replaces the list reference and redraws every row. The add button passes the list the
     * adapter already holds, so there this only triggers the refresh.
     */
    public void insertData(List<SchedulingArrangementInfo> schedulingArrangementInfoList) {
        this.schedulingArrangementInfoList = schedulingArrangementInfoList;
        notifyDataSetChanged();
    }

    /**
     * Same steps as insertData: swaps in the given list and refreshes all rows, including the add
     * slot and its icon state.
     */
    public void updateAll(List<SchedulingArrangementInfo> schedulingArrangementInfoList) {
        this.schedulingArrangementInfoList = schedulingArrangementInfoList;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one entry row: the name field, the swipe menu container, and five colored
     * images, each inside the layout that takes its taps and long presses.
     */
    class MySchedulingArrangementViewHolder extends RecyclerView.ViewHolder {
        EditText et_scheduling_name;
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
        IItemFrameLayout iItemFrameLayout;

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
     * Holds the single image of the add slot that takes the add taps.
     */
    class MySchedulingArrangementAddViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_add_scheduling;

        public MySchedulingArrangementAddViewHolder(View itemView) {
            super(itemView);
            iv_add_scheduling = (ImageView) itemView.findViewById(R.id.iv_add_scheduling);

        }
    }

    /**
     * Must be called before the user can tap a delete button, since onButton1Click uses this
     * listener without checking it.
     */
    public void setSchedulingOperationListener(SchedulingOperationListener schedulingOperationListener) {
        this.schedulingOperationListener = schedulingOperationListener;
    }

    /**
     * Marks blue as selected and the other four as unselected. Each of the five color setters sets
     * all five images, so exactly one appears selected at a time.
     */
    private void blueButtonSetting(MySchedulingArrangementViewHolder holder) {
        holder.iv_scheduling_color_black.setBackgroundResource(R.mipmap.scheduling_black_unselected);
        holder.iv_scheduling_color_yellow.setBackgroundResource(R.mipmap.scheduling_yellow_unselected);
        holder.iv_scheduling_color_red.setBackgroundResource(R.mipmap.scheduling_red_unselected);
        holder.iv_scheduling_color_green.setBackgroundResource(R.mipmap.scheduling_green_unselected);
        holder.iv_scheduling_color_blue.setBackgroundResource(R.mipmap.scheduling_blue_selected);
    }

    /**
     * Selects the green image and clears the other four.
     */
    private void greenButtonSetting(MySchedulingArrangementViewHolder holder) {
        holder.iv_scheduling_color_black.setBackgroundResource(R.mipmap.scheduling_black_unselected);
        holder.iv_scheduling_color_yellow.setBackgroundResource(R.mipmap.scheduling_yellow_unselected);
        holder.iv_scheduling_color_red.setBackgroundResource(R.mipmap.scheduling_red_unselected);
        holder.iv_scheduling_color_green.setBackgroundResource(R.mipmap.scheduling_green_selected);
        holder.iv_scheduling_color_blue.setBackgroundResource(R.mipmap.scheduling_blue_unselected);
    }

    /**
     * Selects the red image and clears the other four.
     */
    private void redButtonSetting(MySchedulingArrangementViewHolder holder) {
        holder.iv_scheduling_color_black.setBackgroundResource(R.mipmap.scheduling_black_unselected);
        holder.iv_scheduling_color_yellow.setBackgroundResource(R.mipmap.scheduling_yellow_unselected);
        holder.iv_scheduling_color_red.setBackgroundResource(R.mipmap.scheduling_red_selected);
        holder.iv_scheduling_color_green.setBackgroundResource(R.mipmap.scheduling_green_unselected);
        holder.iv_scheduling_color_blue.setBackgroundResource(R.mipmap.scheduling_blue_unselected);
    }

    /**
     * Selects the yellow image and clears the other four.
     */
    private void yellowButtonSetting(MySchedulingArrangementViewHolder holder) {
        holder.iv_scheduling_color_black.setBackgroundResource(R.mipmap.scheduling_black_unselected);
        holder.iv_scheduling_color_yellow.setBackgroundResource(R.mipmap.scheduling_yellow_selected);
        holder.iv_scheduling_color_red.setBackgroundResource(R.mipmap.scheduling_red_unselected);
        holder.iv_scheduling_color_green.setBackgroundResource(R.mipmap.scheduling_green_unselected);
        holder.iv_scheduling_color_blue.setBackgroundResource(R.mipmap.scheduling_blue_unselected);
    }

    /**
     * Selects the black image and clears the other four, matching code "01".
     */
    private void blackButtonSetting(MySchedulingArrangementViewHolder holder) {
        holder.iv_scheduling_color_black.setBackgroundResource(R.mipmap.scheduling_black_selected);
        holder.iv_scheduling_color_yellow.setBackgroundResource(R.mipmap.scheduling_yellow_unselected);
        holder.iv_scheduling_color_red.setBackgroundResource(R.mipmap.scheduling_red_unselected);
        holder.iv_scheduling_color_green.setBackgroundResource(R.mipmap.scheduling_green_unselected);
        holder.iv_scheduling_color_blue.setBackgroundResource(R.mipmap.scheduling_blue_unselected);
    }

    /**
     * Receives delete requests from the swipe menu with the entry's class info id and its adapter
     * position at the time of the tap.
     */
    public interface SchedulingOperationListener {
        void deleteArrangement(String classInfoId, int position);
    }
}
