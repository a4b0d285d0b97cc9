/*
 * Lists query types as rows of icon and name, and reports the QueryTypeModel of a tapped row
 * through OnClickListener. The list comes from outside through setData; the adapter keeps the
 * caller's list itself and never notifies the view, so the caller must call a notify method after
 * replacing it.
 */
package com.pelderex.govinfoquery.demo.module.func.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelderex.govinfoquery.demo.R;
import com.pelderex.govinfoquery.demo.module.func.model.QueryTypeModel;
import com.pelderex.govinfoquery.demo.tools.GlideManager;

import java.util.ArrayList;

public class QueryFragmentAdapter extends RecyclerView.Adapter<QueryFragmentAdapter.QueryTypeVH> {
    private Context context;
    private ArrayList<QueryTypeModel> data;
    private OnClickListener onClickListener;

    public QueryFragmentAdapter(Context context) {
        this.context = context;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public ArrayList<QueryTypeModel> getData() {
        return data;
    }

    /**
     * data starts null and getItemCount reads its size, so setData has to run before the
     * RecyclerView asks for items.
     */
    public void setData(ArrayList<QueryTypeModel> data) {
        this.data = data;
    }

    @Override
    public QueryTypeVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row layout params from the
        // RecyclerView, while the RecyclerView itself adds the view.
        View item = LayoutInflater.from(context).inflate(R.layout.func_item_query_type, parent, false);

        return new QueryTypeVH(item);
    }

    @Override
    public void onBindViewHolder(QueryTypeVH holder, int position) {
        // item is final so the click listener below reports the type bound to this holder at this
        // moment.
        final QueryTypeModel item = data.get(position);
        holder.title.setText(item.getName());
        GlideManager.INSTANCE.with(context).load(item.getIcon()).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) onClickListener.onClick(item);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever rows move.
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class QueryTypeVH extends RecyclerView.ViewHolder {
        @BindView(R.id.func_item_query_type_title)
        TextView title;
        @BindView(R.id.func_item_query_type_icon)
        ImageView icon;

        public QueryTypeVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnClickListener {
        void onClick(QueryTypeModel type);
    }
}
