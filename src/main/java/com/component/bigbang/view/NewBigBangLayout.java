/*
 * Lets the user pick a contiguous run of text pieces in a grid by tapping and by horizontal
 * dragging, while vertical drags scroll the list. It holds the BigBangDict pieces, whose index
 * must equal their list position, plus mSelectItems, the selected pieces as a gap-free ascending
 * run. Taps go through onItemTip and drags through onItemScroll, and both rebuild the run through
 * onItemAddSelected. setSelected updates the model flag and any visible item view, which it finds
 * through the adapter's position-based ids. On finger up the listener learns whether anything is
 * selected and receives the joined text; changeSelectText and delete edit the list in place and
 * renumber indexes.
 */
package com.component.bigbang.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NewBigBangLayout extends RecyclerView {
    /**
     * Pieces in display order. A piece's index must match its position here, because lookups treat
     * the two as the same.
     */
    private List<BigBangDict> mDicts = new ArrayList<>();
    /**
     * Selected pieces in ascending index order with no gaps; onItemAddSelected rebuilds it.
     */
    private List<BigBangDict> mSelectItems = new ArrayList<>();
    /**
     * Piece last under the finger during a drag, so moves within the same piece do not recompute
     * the selection; cleared on finger up.
     */
    private BigBangDict mTargetItem;
    private float mDownX;
    private float mDownY;
    /**
     * Horizontal band, in pixels, where touches select text. It is set once at construction from
     * the padding and the screen width; touches outside it go to normal RecyclerView handling.
     */
    private int dictLeftPos;
    private int dictRightPos;
    private ActionListener mActionListener;
    private ItemState mItemState;

    public NewBigBangLayout(@NonNull Context context) {
        super(context);
        initLeftAndRight();

    }

    public NewBigBangLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLeftAndRight();
    }

    public NewBigBangLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLeftAndRight();
    }

    /**
     * Keeps the caller's list itself, so delete, reset and changeSelectText also change that list;
     * its indexes must already match positions.
     */
    public void setDicts(List<BigBangDict> dicts) {
        this.mDicts = dicts;
    }

    public void initLeftAndRight() {
        int screenWidth = getScreenWidth();
        dictLeftPos = getPaddingLeft();
        dictRightPos = screenWidth - getPaddingRight();
    }

    public int getScreenWidth() {
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getX() < dictLeftPos || event.getX() > dictRightPos) {//点击位子不在屏幕中间的不做出任何处理
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Every new touch starts undecided; the first move that passes the threshold below
                // decides between scrolling and selecting.
                isFistDown = true;
                isUpOrDown = false;
                // The tap logic runs on every press, before it is known whether the gesture will
                // turn into a scroll.
                onItemTip((int) mDownX, (int) mDownY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged vertical, every later move goes to RecyclerView so the
                // grid scrolls.
                if (isUpOrDown) {
                    return super.onTouchEvent(event);
                }
                float mUpX = event.getX();
                float mUpY = event.getY();
                if (isFistDown) {
                    float moveX = mUpX - mDownX;
                    float moveY = mUpY - mDownY;
                    // The direction is fixed only when both axes moved more than 3 pixels. With
                    // dx=10 and dy=2 the gesture stays undecided and still drags the selection;
                    // with dx=5 and dy=20 it becomes a scroll.
                    if (Math.abs(moveX) > 3 && Math.abs(moveY) > 3) {//跟随手指的移动
                        isFistDown = false;
                        if (isUpOrDown(moveX, moveY)) {
                            isUpOrDown = true;
                            return super.onTouchEvent(event);
                        } else {
                            isUpOrDown = false;
                        }
                    }

                }
                onItemScroll((int) mUpX, (int) mUpY);
                break;
            case MotionEvent.ACTION_UP:
                // Drops the drag target and the recorded states, reports whether anything is
                // selected, then sends the joined selected text.
                requestLayout();
                invalidate();
                mTargetItem = null;
                mItemState = null;
                if (mSelectItems != null && mSelectItems.size() > 0) {
                    mActionListener.onSelected(true);
                } else {
                    mActionListener.onSelected(false);
                }
                onSelectedChanged();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Walks the recorded ItemState chain and gives each piece the opposite of its
                // stored flag.
                if (mItemState != null) {
                    ItemState temp = mItemState;
                    for (; temp != null; temp = temp.next) {
                        setSelected(temp.item, !temp.isSelected);
                    }
                }
                break;

        }
        // Returning true keeps the rest of the gesture coming to this view and keeps RecyclerView
        // from scrolling for it.
        return true;
    }

    boolean isFistDown;
    boolean isUpOrDown;

    /**
     * Only a strictly larger horizontal distance counts as horizontal, so ties are vertical: dx=5
     * and dy=5 returns true.
     */
    private boolean isUpOrDown(float moveX, float moveY) {
        if (Math.abs(moveX) > Math.abs(moveY)) {
            return false;
        }
        return true;
    }

    /**
     * Joins the pieces in mSelectItems order, which is ascending index order.
     */
    private String makeSelectedText() {
        StringBuilder sb = new StringBuilder();
        for (BigBangDict dict :
                mSelectItems) {
            sb.append(dict.getDict());
        }
        return sb.toString();
    }

    public String getSelectedText() {
        return makeSelectedText();
    }

    public void onSelectedChanged() {
        if (mActionListener != null) {
            String selectText = getSelectedText();
            mActionListener.onChange(selectText);
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    /**
     * Replaces the selected run with one new selected piece per character of text, starting at the
     * run's first index, then renumbers what follows. For a run at indexes 3–4 and the text "xyz",
     * both pieces are removed, x, y and z are inserted at 3, 4 and 5, and resetIndex(6) fixes the
     * rest. Null or empty text leaves one piece holding that value at the old start. Nothing
     * changes when no piece is selected.
     */
    public void changeSelectText(String text) {
        Log.d("BigBang", String.valueOf(text));
        if (mSelectItems != null && mSelectItems.size() > 0) {
            // Read before the run is removed, since the new pieces go where the run began.
            int originIndex = mSelectItems.get(0).getIndex();
            removeSelectedView();
            mSelectItems.clear();
            if (text != null && !text.equals("")) {
                char[] dictArray = text.toCharArray();
                int i = 0;
                for (; i < dictArray.length; i++) {
                    int index = originIndex + i;
                    addTextItemByIndex(index, String.valueOf(dictArray[i]), true);
                    int size = mDicts.size();
                    if (size > index) {
                        mSelectItems.add(mDicts.get(index));
                    }
                }
                int pos = originIndex + i;
                resetIndex(pos);
            } else {
                addTextItemByIndex(originIndex, text, true);
                mSelectItems.add(mDicts.get(originIndex));
                resetIndex(originIndex + 1);
            }
            // One full refresh after all edits; the inserted pieces get views only once the
            // adapter rebinds.
            getAdapter().notifyDataSetChanged();

        }
        Log.d("BigBang", "结束");
    }

    private void removeSelectedView() {
        // List.removeAll matches pieces through BigBangDict equality, and the remaining indexes
        // stay stale until resetIndex runs.
        mDicts.removeAll(mSelectItems);
    }

    public void addTextItem(String text, boolean isSelected) {
        // The new piece's index is the current size, which is its position after the append.
        BigBangDict dict = new BigBangDict(mDicts.size(), text);
        mDicts.add(dict);
        setSelected(dict, isSelected);
    }


    /**
     * Inserts at pos and shifts later pieces right without renumbering them, so callers must run
     * resetIndex afterwards, as changeSelectText does.
     */
    public void addTextItemByIndex(int pos, String text, boolean isSelected) {
        Log.d("addTextItem pos: " + pos, String.valueOf(text));

        BigBangDict dict = new BigBangDict(pos, text);
        mDicts.add(pos, dict);
        setSelected(dict, isSelected);

    }

    /**
     * Sets each piece's index to its list position from fromIndex to the end. Pieces before
     * fromIndex must already be correct.
     */
    private void resetIndex(int fromIndex) {
        int dictBackInexd = mDicts.size();
        for (; fromIndex < dictBackInexd; fromIndex++) {
            mDicts.get(fromIndex).setIndex(fromIndex);
        }
    }

    /**
     * 当点击屏幕时，寻找点击的子view，改变字的选中状态
     *
     * @param touchX
     * @param touchY
     */
    private void onItemTip(int touchX, int touchY) {
        Log.e("BIGBANG", "点击");
        BigBangDict item = findItemByPoint(touchX, touchY);
        if (item == null) return;
        Log.d("index", String.valueOf(item.getIndex()));
        // Tapping the only selected piece clears the selection.
        if (mSelectItems.size() == 1 && item.getIndex() == mSelectItems.get(0).getIndex()) {
            setSelected(item, false);
            mSelectItems.clear();
        } else if (mSelectItems.size() > 0) {
            // A tap more than one step outside the run starts a new single-piece run: with run
            // 2–5, a tap on 7 or 0 selects just that piece.
            if (item.getIndex() > mSelectItems.get(mSelectItems.size() - 1).getIndex() + 1 || item.getIndex() < mSelectItems.get(0).getIndex() - 1) {
                resetSelectItems();
                mSelectItems.clear();
                setSelected(item, true);
                mSelectItems.add(item);
                return;
            }
            // Tapping the first piece drops it, so run 2–5 becomes 3–5.
            if (item.getIndex() == mSelectItems.get(0).getIndex()) {
                int from = item.getIndex() + 1;
                int to = mSelectItems.get(mSelectItems.size() - 1).getIndex();
                onItemAddSelected(from, to);
            } else if (item.getIndex() == mSelectItems.get(mSelectItems.size() - 1).getIndex()) {
                int from = mSelectItems.get(0).getIndex();
                int to = mSelectItems.get(mSelectItems.size() - 1).getIndex() - 1;
                onItemAddSelected(from, to);
            } else if (item.getIndex() == mSelectItems.get(0).getIndex() - 1) {
                // A tap right before or right after the run grows it by one at that end.
                int from = mSelectItems.get(0).getIndex() - 1;
                int to = mSelectItems.get(mSelectItems.size() - 1).getIndex();
                onItemAddSelected(from, to);
            } else if (item.getIndex() == mSelectItems.get(mSelectItems.size() - 1).getIndex() + 1) {
                int from = mSelectItems.get(0).getIndex();
                int to = item.getIndex();
                onItemAddSelected(from, to);
            } else {
                // A tap strictly inside the run cuts it back to end at the tapped piece: run 2–6
                // tapped at 4 becomes 2–4.
                int from = mSelectItems.get(0).getIndex();
                int to = item.getIndex();
                onItemAddSelected(from, to);
            }
        } else {
            // With nothing selected, the tapped piece becomes the whole run.
            setSelected(item, true);
            mSelectItems.add(item);
        }
    }

    /**
     * Reshapes the run while dragging, using the piece found at the press point to decide which
     * end moves. Nothing happens if either point misses a piece or if the run is empty.
     */
    private void onItemScroll(int touchX, int touchY) {
        Log.e("BIGBANG", "滑动");
        BigBangDict item = findItemByPoint(touchX, touchY);
        BigBangDict mDownItem = findItemByPoint((int) mDownX, (int) mDownY);
        if (item == null || mDownItem == null) return;
        // The first piece reached only becomes the target, so the run changes only after the
        // finger enters a different piece.
        if (mTargetItem == null) {
            mTargetItem = item;
        }


        if (mSelectItems.size() > 0 && mTargetItem != item) {
            mTargetItem = item;
            if (item.getIndex() < mSelectItems.get(0).getIndex()) {//低于最小，填充从最小到所指
                onItemAddSelected(item.getIndex(), mSelectItems.get(mSelectItems.size() - 1).getIndex());
            } else if (item.getIndex() > mSelectItems.get(0).getIndex() && item.getIndex() < mSelectItems.get(mSelectItems.size() - 1).getIndex()) {
                if (item.getIndex() > mDownItem.getIndex()) {//大于按下位置，填充从所指到最大
                    onItemAddSelected(item.getIndex(), mSelectItems.get(mSelectItems.size() - 1).getIndex());
                } else {//低于按下位置，填充从最小到所指
                    onItemAddSelected(mSelectItems.get(0).getIndex(), item.getIndex());
                }
            } else if (item.getIndex() > mSelectItems.get(mSelectItems.size() - 1).getIndex()) {//大于最大，填充从最小到所指
                onItemAddSelected(mSelectItems.get(0).getIndex(), item.getIndex());
            }
        }

    }

    /**
     * Clears the selected flags, then selects indexes from through to inclusive in ascending
     * order, which keeps mSelectItems a gap-free ascending run. When from is greater than to
     * nothing is selected. Both values must be valid positions in mDicts.
     */
    private void onItemAddSelected(int from, int to) {
        resetSelectItems();
        mSelectItems.clear();
        for (int i = from; i <= to; i++) {
            BigBangDict dict = mDicts.get(i);
            setSelected(dict, true);
            mSelectItems.add(mDicts.get(i));
        }
    }

    /**
     * Always stores the flag on the model. The view is updated only when its holder exists and
     * lies in the visible range; off-screen pieces pick up the flag when the adapter binds them.
     * The casts require TextView item views and a GridLayoutManager.
     */
    public void setSelected(BigBangDict dict, boolean isSelected) {
        TextView mView = (TextView) getViewByPos(dict.getIndex());
        if (mView != null) {
            GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = layoutManager.findLastVisibleItemPosition();
            if (dict.getIndex() >= firstItemPosition && dict.getIndex() <= lastItemPosition) {
                mView.setSelected(isSelected);
            }
        }
        dict.setSelected(isSelected);
    }

    private View getViewByPos(int pos) {
        // The adapter id for a position is that position plus 100000, so this finds the holder now
        // showing that position; it returns null when no holder is attached for it.
        BigBangDictListAdapter.ListViewHolder holder = (BigBangDictListAdapter.ListViewHolder) findViewHolderForItemId(getAdapter().getItemId(pos));
        if (holder == null) return null;
        return holder.getView();
    }


    /**
     * 重置集合的选中状态
     */
    private void resetSelectItems() {
        // Clears the flags across all of mDicts, not only the run, but does nothing when the run
        // is empty.
        if (mSelectItems.size() > 0) {
            for (BigBangDict item :
                    mDicts) {
                if (item.isSelected()) {
                    setSelected(item, false);
                }
            }
        }
    }

    public void setItemSelected(int index, boolean isSelected) {
        // Sets only the model flag, leaving the view and the other pieces' flags as they are, then
        // makes this piece the whole run and notifies the listener.
        mDicts.get(index).setSelected(isSelected);
        mSelectItems.clear();
        mSelectItems.add(mDicts.get(index));
        onSelectedChanged();
    }

    public void reset() {
        // Also empties the list given to setDicts, since it is the same object; the adapter is not
        // notified.
        mDicts.clear();
        mSelectItems.clear();
    }

    /**
     * Host callbacks; this class itself calls only onSelected and onChange.
     */
    public interface ActionListener {
        void onSelected(boolean isSelected);

        void onChange(String text);

        void onShare(String text);

        void onSearch(String text);

        void onCopy(String text);
    }

    public String getTextOnAll() {
        StringBuilder sb = new StringBuilder();
        List<String> texts = getAllText();
        for (String text :
                texts) {
            sb.append(text);
        }
        // Joins every piece and turns each ↲ marker back into a newline.
        return sb.toString().replaceAll("↲", "\n");
    }

    public List<String> getAllText() {
        List<String> texts = new ArrayList<>();
        for (BigBangDict dict :
                mDicts) {
            texts.add(dict.getDict());
        }
        return texts;
    }

    public void delete() {
        // Removes the selected pieces, renumbers every remaining piece from 0 and refreshes the
        // adapter.
        mDicts.removeAll(mSelectItems);
        mSelectItems.clear();
        resetIndex(0);
        getAdapter().notifyDataSetChanged();
    }

    public int getSelectItemTop() {
        int top = 0;
        // Top edge, relative to this view, of the first selected piece's view; 0 when nothing is
        // selected or that piece has no attached view.
        if (mSelectItems != null && mSelectItems.size() > 0) {
            View view = getViewByPos(mSelectItems.get(0).getIndex());
            if (view != null) {
                top = view.getTop();
            }

        }
        return top;
    }

    public int getSelectItemPos() {
        if (mSelectItems != null && mSelectItems.size() > 0) {
            return mSelectItems.get(0).getIndex();
        }
        // A result of 0 also means nothing is selected, which is indistinguishable from a run
        // starting at piece 0.
        return 0;
    }


    /**
     * Linked record of pieces and their flags, read on ACTION_CANCEL.
     */
    class ItemState {
        boolean isSelected;
        BigBangDict item;
        ItemState next;
    }

    /**
     * Returns the running character count up to the end of the last selected piece, not the number
     * of selected characters. Pieces "ab", "c", "de" with only "c" selected give 3; with none
     * selected the result is 0.
     */
    public int getSelectCount() {
        int count = 0;
        int select = 0;
        for (BigBangDict dict :
                mDicts) {
            count += dict.getDict().length();
            if (dict.isSelected()) {
                select = count;
            }
        }
        return select;
    }

    private BigBangDict findItemByPoint(int x, int y) {
        // The cast requires this view to use a GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        Log.d("x", String.valueOf(x));
        Log.d("y", String.valueOf(y));
        Log.d("firstItemPosition", String.valueOf(firstItemPosition));
        Log.d("lastItemPosition", String.valueOf(lastItemPosition));

        // Only visible positions are scanned. The touch point is in this view's coordinates, the
        // same space as the children's hit rects. Returns null when no item is under the point,
        // or no item is shown yet.
        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
            BigBangDictListAdapter.ListViewHolder holder = (BigBangDictListAdapter.ListViewHolder) findViewHolderForItemId(getAdapter().getItemId(i));
            if (holder == null) continue;
            View child = holder.getView();
            Rect rect = new Rect();
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                Log.d("find view pos", String.valueOf(i));
                // Returns the piece by list position, which relies on indexes matching positions.
                return mDicts.get(i);
            }
        }
        return null;

    }
}
