/*
 * A RecyclerView adapter for a grid of picked image paths followed by a trailing add tile, capped
 * at maxImages items. Positions inside the path list show the decoded image and a delete button;
 * the position just past it shows the add icon. The image count is reported through
 * ImageCountListener on every image bind and every delete, and tapping the add tile calls
 * OnAddImageClickListener. Both listeners are called without null checks, so they must be set
 * before items bind.
 */
package com.iflytek.medicalassistant.ui.setting.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.util.ImageUtil;

import java.util.List;

public class AddImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnAddImageClickListener clickListener;//item点击回调接口
    private ImageCountListener countListener;//Item中的图片数量改变中的回调接口
    private Context context;
    /**
     * Total tile limit; once the paths reach it, the add tile disappears.
     */
    private int maxImages = 3;
    //图片路径数据源
    private List<String> mPaths;

    public AddImagesAdapter(List<String> paths, Context context) {
        // The caller's list is stored, not copied, so deletes here also change the caller's list.
        mPaths = paths;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_grid, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //将RecyclerView.ViewHolder 转型为自定义的GridViewHolder
        GridViewHolder gridHolder = (GridViewHolder) holder;
        //如果图片路径为空,或者当前位置超出了数据源的范围,显示加号图标
        if (mPaths != null && position < mPaths.size()) {
            System.out.println(mPaths.get(position));
            // The bitmap is decoded again through ImageUtil on every bind.
            gridHolder.ivImage.setImageBitmap(new ImageUtil(context).getImage(mPaths.get(position)));
            gridHolder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gridHolder.btnDel.setVisibility(View.VISIBLE);
            gridHolder.btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time; notifyDataSetChanged rebinds
                    // every item, so the remaining items get their new positions.
                    mPaths.remove(position);//删除当前position的图片.
                    notifyDataSetChanged();//刷新当前的适配器
                    countListener.imageCountChanged(mPaths.size());//将当前图片数量传到接口中
                }
            });
            countListener.imageCountChanged(mPaths.size());//将当前图片的数量传过去
        } else {
            //隐藏删除图标,显示加号图片
            gridHolder.ivImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.image_add));
            gridHolder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gridHolder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击事件的时候做判断,如果位置等于图片数量,则当前item为加号点击事件
                    if (position == (mPaths == null ? 0 : mPaths.size())) {
                        clickListener.onAddImageClick();//回调加号点击
                    }
                }
            });
            //隐藏删除图标
            gridHolder.btnDel.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One slot is added for the add tile: 0 paths give 1, 2 give 3, but 3 give 4, which passes
        // maxImages, so 3 is returned and no add tile shows.
        int itemCount = (mPaths == null) ? 1 : mPaths.size() + 1;
        if (itemCount > maxImages) {
            return mPaths.size();
        }
        return itemCount;
    }

    //自定义ViewHolder,包含图片和删除的按钮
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

    //设置加号点击回调
    public void setOnItemClickListener(OnAddImageClickListener listener) {
        this.clickListener = listener;
    }

    //设置接口回调,实现ImageCountListener接口
    public void setImageCountListener(ImageCountListener listener) {
        this.countListener = listener;
    }

    //Item的点击事件回调接口
    public interface OnAddImageClickListener {
        void onAddImageClick();
    }

    //Item中的图片数量改变的时候回调接口
    public interface ImageCountListener {
        void imageCountChanged(int count);
    }
}
