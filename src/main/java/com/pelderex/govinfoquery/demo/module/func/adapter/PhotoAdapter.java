/*
 * Backs a grid of up to maxNum picked photos, with an extra "add" cell at the end while there is
 * room. The AttachmentModel list lives here and changes through addData, clear and each cell's
 * close button, and every change redraws the whole grid with notifyDataSetChanged. Tapping the add
 * cell calls the ClickListener, which is how the host learns to pick another photo.
 */
package com.pelderex.govinfoquery.demo.module.func.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelderex.govinfoquery.demo.R;
import com.pelderex.govinfoquery.demo.module.func.model.AttachmentModel;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.HolderView> {
    /**
     * Photo count at which the add cell stops being shown.
     */
    private int maxNum = 9;
    private Context context;
    private ArrayList<AttachmentModel> data = new ArrayList<>();
    private ClickListener listener;

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the adapter's own list, so changes made through it show up at the next redraw.
     */
    public ArrayList<AttachmentModel> getData() {
        return data;
    }

    public void addData(AttachmentModel attachment) {
        data.add(attachment);
        notifyDataSetChanged();
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.photo_grid_item, null);
        return new HolderView(view);
    }

    /**
     * Example with three photos: getItemCount gives 4, positions 0 to 2 show photos, and position
     * 3 equals data.size() so it becomes the add cell. With no photos the single cell at position
     * 0 is the add cell.
     */
    @Override
    public void onBindViewHolder(HolderView holder, final int position) {
        // When the grid is full every cell is a photo; otherwise the last cell is the "add" button
        if (data.size() == maxNum || (position != data.size() && data.size() > 0)) {
            AttachmentModel attachmentModel = data.get(position);
            // A ready bitmap wins; otherwise the thumbnail is loaded from thumbFile parsed as a
            // URI.
            if (attachmentModel.thumbBitMap != null) {
                holder.img.setImageBitmap(attachmentModel.thumbBitMap);
            } else {
                holder.img.setImageURI(Uri.parse(attachmentModel.thumbFile));
            }
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Drops any add-cell click listener left from when this holder was last bound as the
            // add cell.
            holder.img.setOnClickListener(null);

            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.remove(position);
                    notifyDataSetChanged();

                }
            });
            holder.close.setVisibility(View.VISIBLE);

            return;
        }
        // Holders are reused, so this branch resets the image, scale type, listeners and
        // close-button visibility that the photo branch may have set.
        holder.img.setImageResource(R.drawable.addimg);
        holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.click();
            }
        });
        holder.close.setVisibility(View.GONE);
        holder.close.setOnClickListener(null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The add cell is counted only below maxNum; addData itself does not stop the list from
        // growing past maxNum.
        return data.size() < maxNum ? data.size() + 1 : data.size();
    }

    class HolderView extends RecyclerView.ViewHolder {
        @BindView(R.id.gird_item_pic)
        public ImageView img;
        @BindView(R.id.gird_item_close)
        public ImageView close;

        public HolderView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void clear(){
        data.clear();
        notifyDataSetChanged();
    }

    public interface ClickListener {
        void click();
    }
}
