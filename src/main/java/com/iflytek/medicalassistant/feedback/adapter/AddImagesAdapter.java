/*
 * Shows a grid of picked image paths followed by an add-image tile, with a delete button on each
 * image. getItemCount adds one slot for the add tile until that would pass maxImages (3); after
 * that, only the images are shown. Deleting removes the path from the list the caller passed in,
 * rebinds every row and reports the new count through ImageCountListener. Tapping the add tile
 * calls OnAddImageClickListener. Both listeners must be set before rows are bound or clicked.
 */
package com.iflytek.medicalassistant.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.iflytek.medicalassistant.settingsmodules.R;
import com.iflytek.medicalassistant.util.ImageUtil;

import java.util.List;

/**
 * 描述: 添加图片+增加删除功能
 */

public class AddImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's own list reference: removals made here change the caller's data as well.
     */
    private List<String> mPaths;
    private Context context;
    private int maxImages = 3;
    private OnAddImageClickListener clickListener;
    private ImageCountListener countListener;

    public AddImagesAdapter(List<String> mPaths, Context context) {
        this.mPaths = mPaths;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_grid, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {

        // Positions below the path count are image rows; the position just past the end is the add
        // tile.
        if (pos < (mPaths == null ? 0 : mPaths.size())) {
            System.out.println(mPaths.get(pos));
            ((GridViewHolder) holder).ivImage.setImageBitmap(new ImageUtil(context)
                    .getImage(mPaths.get(pos)));
            ((GridViewHolder) holder).ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((GridViewHolder) holder).btnDel.setVisibility(View.VISIBLE);
            ((GridViewHolder) holder).btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pos is the position captured when the row was bound. notifyDataSetChanged
                    // then rebinds every row, so each delete button gets its new position.
                    mPaths.remove(pos);
                    notifyDataSetChanged();
                    countListener.imageCountChanged(mPaths.size());
                }
            });
            // Runs on every bind of an image row, so the listener hears the same count many times,
            // not only when it changes.
            countListener.imageCountChanged(mPaths.size());
        } else {
            ((GridViewHolder) holder).ivImage.setImageDrawable(context.getResources().
                    getDrawable(R.mipmap.image_add));
            ((GridViewHolder) holder).ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((GridViewHolder) holder).ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tile whose index equals the path count acts as the add button; with
                    // a null list, that is position 0.
                    if (pos == (mPaths == null ? 0 : mPaths.size())) {
                        clickListener.onAddImageClick();
                    }
                }
            });
            ((GridViewHolder) holder).btnDel.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Example: 2 paths give 3 items (2 images plus the add tile). 3 paths give 4, which is
        // more than maxImages, so the grid shows 3 images and no add tile. A null list gives just
        // the add tile.
        int count = mPaths == null ? 1 : mPaths.size() + 1;
        if (count > maxImages) {
            return mPaths.size();
        }
        return count;
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final ImageView ivImage;
        final Button btnDel;

        GridViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.iv_image);
            btnDel = (Button) view.findViewById(R.id.bt_del);

            mView = view;
        }
    }

    //添加图片回调
    public interface OnAddImageClickListener {
        void onAddImageClick();
    }

    /**
     * 图片变化数量回掉接口
     */
    public interface ImageCountListener {
        void imageCountChanged(int count);
    }

    public void setOnItemClickListener(OnAddImageClickListener listener) {
        this.clickListener = listener;
    }

    public void setImageCountListener(ImageCountListener listener) {
        this.countListener = listener;
    }

}
