/*
 * Backs a single-column list of filter items, recycling rows through a ViewHolder and highlighting
 * the one selected item in the accent colour. select stores the chosen item and triggers a redraw.
 * getView then compares each row's item with it by reference, so the highlight follows the object,
 * not its position.
 */
package com.pelderex.govinfoquery.demo.view.filterMenu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderex.govinfoquery.demo.R;
import com.pelderex.govinfoquery.demo.view.filterMenu.model.FilterListItemInterface;

import java.util.ArrayList;

/**
 * 单行列表的适配器
 */

public class FilterSingleListAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount works before setData is called.
     */
    private ArrayList<FilterListItemInterface> data = new ArrayList<>();
    private Context context;
    private FilterListItemInterface selectItem; // 当前选中的项

    public FilterSingleListAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<FilterListItemInterface> getData() {
        return data;
    }

    public void setData(ArrayList<FilterListItemInterface> data) {
        // Keeps the caller's list itself rather than a copy; passing null makes getCount throw.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder ;
        // Inflates a row and tags it with a holder only for new views; recycled views reuse the
        // holder stored in their tag.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_menu_single_list_item,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FilterListItemInterface item = data.get(position);
        viewHolder.name.setText(item.getFilterName());

        // 检查是否选中该部分
        if(selectItem!=null){
            // Reference equality: after setData with new objects, an equal-looking item no longer
            // matches, so nothing is highlighted until select is called again.
            viewHolder.setSelect(item == selectItem);
        }else {
            // Every row is reset explicitly so that a recycled view that was highlighted does not
            // keep the accent colour.
            viewHolder.setSelect(false);
        }

        return convertView;
    }

    /**
     * 选择某一项
     * @param position
     */
    public void select(int position){
        // The selection is resolved to the item now, so a later setData does not move it to
        // another row.
        selectItem = data.get(position);
        notifyDataSetChanged();
    }

    class ViewHolder{

        /**
         * Colour for the text and divider of unselected rows.
         */
        private int normalColor = Color.parseColor("#333333");
        public TextView name;
        public View splitView;

        public ViewHolder(View view) {
            name = view.findViewById(R.id.filter_menu_signle_list_item_name);
            splitView = view.findViewById(R.id.filter_menu_signle_list_item_split);
        }

        public void setSelect(boolean isSelect){
            if(isSelect){
                // In each state the divider and the text share one colour.
                int selectColor = context.getResources().getColor(R.color.colorAccent);
                splitView.setBackgroundColor(selectColor);
                name.setTextColor(selectColor);
            } else {
                splitView.setBackgroundColor(normalColor);
                name.setTextColor(normalColor);
            }
        }
    }
}
