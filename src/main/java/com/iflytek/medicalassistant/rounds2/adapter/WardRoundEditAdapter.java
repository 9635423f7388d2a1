/*
 * Binds recorded voice segments to editable rows, each showing the segment's duration, its text in
 * an EditText and a play button. Edits and play taps go out through MyEditChangeListener with the
 * row's adapter position, and the adapter never writes edited text back into its list.
 * updateTextColor marks one segment as playing and redraws every row. update swaps in a new list
 * and carries the last focused row into isPlayingPt, so that row takes focus again when it is
 * rebound. The highlight comes from each item's play flag, while focus comes from isPlayingPt.
 */
package com.iflytek.medicalassistant.rounds2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.domain.RoundChatInfo;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.List;

public class WardRoundEditAdapter extends RecyclerView.Adapter<WardRoundEditAdapter.MyViewHolder> {

    private Context context;

    /**
     * Position of the row that requests focus while binding, -1 for none; set by updateTextColor,
     * or from clickPosition in update.
     */
    private int isPlayingPt = -1;
    private int prePlayingPt = -1;

    /**
     * Last row whose EditText gained focus, recorded by the focus listener; stays -1 until a row
     * is focused.
     */
    private int clickPosition = -1;

    private MyEditChangeListener mMyEditChangeListener;

    private List<RoundChatInfo.ChatTextListBean> mRoundVoiceDates;
    public WardRoundEditAdapter(List<RoundChatInfo.ChatTextListBean> roundVoiceDates){
        this.mRoundVoiceDates = roundVoiceDates;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached here so onBindViewHolder can resolve colors, since binding has no other access to
        // resources.
        context = parent.getContext();
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ward_round_edit, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The segment's duration is turned into an int and formatted for display by
        // DateUtils.stringForTime.
        holder.duration.setText(DateUtils.stringForTime(Integer.valueOf(mRoundVoiceDates.get(position).getFileDuration()).intValue()));
        // The previous binding's watcher must be detached before setText, or the setText below
        // would fire it and report the new content as an edit of the old position; it also stops
        // recycled holders from stacking watchers.
        if (holder.textWatcher != null) {
            holder.editText.removeTextChangedListener(holder.textWatcher);
        }
        holder.editText.setText(mRoundVoiceDates.get(position).getContent());
        // Puts the cursor after the last character so typing continues at the end.
        holder.editText.setSelection(holder.editText.getText().toString().length());
        // Only the row matching isPlayingPt asks for focus; for example, after update with
        // clickPosition 2, row 2 regains focus when rebound.
        if (isPlayingPt == position) {
            holder.editText.requestFocus();
        }
        // A playing item gets blue duration text and the pause icon; any other item gets black
        // text and the play icon.
        if (mRoundVoiceDates.get(position).isPlay()) {
            holder.duration.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
            holder.playImage.setBackgroundResource(R.mipmap.icon_ward_round_play_pause);
        } else {
            holder.duration.setTextColor(context.getResources().getColor(R.color.text_black));
            holder.playImage.setBackgroundResource(R.mipmap.icon_ward_round_play_play);
        }

        holder.playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyEditChangeListener != null) {
                    // getAdapterPosition gives the row's current place rather than the position
                    // captured at bind time, and it can be -1 while the layout is changing.
                    mMyEditChangeListener.playClick(holder.getAdapterPosition());
                }
            }
        });

        holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Remembered so update can hand focus back to this row after the data is
                    // replaced.
                    clickPosition = holder.getAdapterPosition();
                }
            }
        });
        // A fresh watcher per bind, kept on the holder so the next bind of this holder can remove
        // it.
        holder.textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mMyEditChangeListener != null) {
                    // Sends the whole current text after every change, so the listener hears each
                    // keystroke.
                    mMyEditChangeListener.myEditChange(holder.getAdapterPosition(), s.toString());
                }
            }
        };
        holder.editText.addTextChangedListener(holder.textWatcher);


    }

    /**
     * Sets the play flag on the item at position and clears it on all others, and makes that row
     * the focus target; a position outside the list clears every flag. The full redraw then
     * repaints colors and icons.
     */
    public void updateTextColor(int position) {

        isPlayingPt = position;

        if (mRoundVoiceDates.size() > 0) {
            for (int i = 0; i < mRoundVoiceDates.size(); i++) {
                if (position == i) {
                    mRoundVoiceDates.get(i).setPlay(true);
                } else {
                    mRoundVoiceDates.get(i).setPlay(false);
                }
            }
        }

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mRoundVoiceDates.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        EditText editText;
        LinearLayout playLayout;
        TextView duration;
        ImageView playImage;
        TextWatcher textWatcher;

        public MyViewHolder(View view) {
            super(view);
            editText = (EditText) view.findViewById(R.id.ev_item_round_edit_content);
            duration = (TextView) view.findViewById(R.id.tv_item_round_edit_duration);
            playLayout = (LinearLayout) view.findViewById(R.id.ll_item_round_edit_play);
            playImage = (ImageView)view.findViewById(R.id.iv_item_round_edit_play);
        }
    }

    /**
     * The adapter keeps the caller's list itself. isPlayingPt takes clickPosition so the row being
     * edited keeps focus across the redraw.
     */
    public void update(List<RoundChatInfo.ChatTextListBean> roundVoiceDates) {
        isPlayingPt = clickPosition;
        mRoundVoiceDates = roundVoiceDates;
        notifyDataSetChanged();
    }

    public void setMyEditChangeListener(MyEditChangeListener myEditChangeListener) {
        this.mMyEditChangeListener = myEditChangeListener;
    }

    public interface MyEditChangeListener {
        void myEditChange(int position, String changeString);

        void playClick(int position);
    }

}
