/*
 * Builds a row of side-by-side list columns for cascading choice from one flat list of entries,
 * where each entry's parent value names the filter value of the entry it sits under. show() takes
 * the entries from setData or from the data listener, and builds the first column from entries
 * whose parent value is "0". Clicking an entry either opens or refills the next column with its
 * children. If the entry has no children, the click trims later columns, sets the header title
 * through the owning FilterMenuView, closes the menu and reports the entry. FilterMenuView.action
 * hands itself in through addFilterMenuView before calling show(), which gives a leaf click the
 * menu it needs.
 */
package com.pelderex.govinfoquery.demo.view.filterMenu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelderex.govinfoquery.demo.view.filterMenu.adapter.FilterSingleListAdapter;
import com.pelderex.govinfoquery.demo.view.filterMenu.model.FilterAddMenuContainerViewInterface;
import com.pelderex.govinfoquery.demo.view.filterMenu.model.FilterListItemInterface;
import com.pelderex.govinfoquery.demo.view.filterMenu.model.FilterSelectResultListener;

import java.util.ArrayList;

/**
 * 此类表示的是FilterMenuView中有级别的列表项容器。
 * 该级别，是基于子项的parentValue决定的。parentValue为0时将被视为最高级别。
 * 该类只支持基于横向LinearLayout的级联。
 */
public class FilterLevelListContainerView extends LinearLayout implements FilterAddMenuContainerViewInterface{
    private Context context;

    /**
     * Flat list of every entry across all levels; replaced wholesale by setData or by the
     * listener's result.
     */
    private ArrayList<FilterListItemInterface> data = new ArrayList<>();

    /**
     * Asked for entries in show() only while data is null or empty.
     */
    private OnDataListener onDataListener;

    private FilterSelectResultListener onFilterSelectResultListener;

    /**
     * Set by addFilterMenuView; a leaf click uses it to retitle the header and close the menu.
     */
    private FilterMenuView menuView;

    public FilterLevelListContainerView(Context context) {
        super(context);
        this.context = context;
    }

    public FilterLevelListContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FilterLevelListContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public OnDataListener getOnDataListener() {
        return onDataListener;
    }

    public void setOnDataListener(OnDataListener onDataListener) {
        this.onDataListener = onDataListener;
    }

    /**
     * 此方法将会传入整体的FilterMenuView。
     * 可添加监听事件用于关闭整体的菜单。
     * @param menuView 整体的FilterMenuView
     */
    @Override
    public void addFilterMenuView(FilterMenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * 显示本界面时的调用方法，将界面状态还原用
     */
    @Override
    public void show() {
        // Data is loaded only once; after the first show the lists stay as built, so setData
        // before opening wins over the listener, and its data builds the first column.
        if(data == null || data.isEmpty()) {
            if (onDataListener != null) {
                data = onDataListener.getData();
                // A null result becomes an empty list, so show() always builds at least the empty
                // first column, in place of the one an earlier empty load built.
                if (data == null) {
                    data = new ArrayList<>();
                }
                removeAllViews();

                ArrayList<FilterListItemInterface> listData = getLevelData("0");

                createListView(listData, 1);
            }
        } else if (getChildCount() == 0) {
            createListView(getLevelData("0"), 1);
        }
    }

    /**
     * 本界面关闭时的调用的方法
     */
    @Override
    public void hide() {

    }

    public FilterSelectResultListener getOnFilterSelectResultListener() {
        return onFilterSelectResultListener;
    }

    public void setOnFilterSelectResultListener(FilterSelectResultListener onFilterSelectResultListener) {
        this.onFilterSelectResultListener = onFilterSelectResultListener;
    }

    /**
     * Stores the list as given; the next show() uses it and builds the first column only if no
     * column exists yet.
     */
    public void setData(ArrayList<FilterListItemInterface> listData) {
        data = listData;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Columns are appended left to right by createListView.
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 获取同等级的数据
     * @param parentValue 父级id
     * @return 如果無數據则返回空列表。
     */
    private ArrayList<FilterListItemInterface> getLevelData(String parentValue){
        // Scans the whole flat list on each call, so cost grows with the total entry count;
        // TextUtils.equals also counts two nulls as equal.
        ArrayList<FilterListItemInterface> aListData = new ArrayList<>();

        for(int i=0;i<data.size();i++){
            FilterListItemInterface item = data.get(i);
            if(TextUtils.equals(parentValue,item.getFilterParentValue())){
                aListData.add(item);
            }
        }

        return aListData;
    }

    /**
     * 创建列表View，并将列表View添加到容器中
     *
     * @param list 列表数据
     * @param level 级别
     */
    private void createListView(ArrayList<FilterListItemInterface> list,int level){

        // Each column gets its own adapter, which the click handler below keeps so it can pass the
        // clicked position to it.
        final FilterSingleListAdapter listAdapter = new FilterSingleListAdapter(context);
        listAdapter.setData(list);

        ListView listView = new ListView(context);
        // The tag records the 1-based column number; since children are 0-based, getChildAt(level)
        // is the column right after this one.
        listView.setTag(level);
        // Zero width with weight 1 splits the row evenly, e.g. three columns each take a third.
        LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        listViewParams.weight = 1f;
        listView.setLayoutParams(listViewParams);
        listView.setAdapter(listAdapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listAdapter.select(position);

                FilterListItemInterface selectItem = list.get(position);

                // Children are the entries whose parent value equals the clicked entry's filter
                // value; an empty result means the entry is a leaf.
                ArrayList<FilterListItemInterface> levelData = getLevelData(selectItem.getFilterValue());

                //如果没有下级列表数据，则执行列表选择接口，并结束活动
                if(levelData.size() == 0){
                    // Picking a leaf drops every column after the one it was picked in.
                    while(getChildCount()>level){
                        // Example: a leaf picked in column 1 (level 1) removes children from index
                        // 1 onward, leaving only the first column.
                        removeViewAt(level);
                    }

                    // Order matters: the header text is set first, then close() starts the
                    // slide-out, and only then does the listener receive the pick.
                    menuView.setTitle(selectItem.getFilterName());
                    menuView.close();
                    if(onFilterSelectResultListener != null){
                        onFilterSelectResultListener.onSelect(selectItem);
                    }
                }
                else{
                    // Read from the clicked column's tag; it holds the same number this column was
                    // created with.
                    int level = (int) parent.getTag();

                    // Reuses an existing column instead of adding another, so columns never
                    // multiply on repeat clicks; deeper columns belonged to the old pick and go.
                    if(getChildCount()>level){
                        // Example: a click in column 1 (tag 1) while three columns are shown
                        // refills child index 1 and removes index 2.
                        ListView list = (ListView)getChildAt(level);
                        ((FilterSingleListAdapter)list.getAdapter()).setData(levelData);
                        // Returns the refilled column to its top, since its old scroll position
                        // belonged to the previous children.
                        list.smoothScrollToPosition(0);
                        while(getChildCount()>level+1){
                            removeViewAt(level+1);
                        }
                    }
                    else{
                        // No next column exists yet, so one is appended with the next level
                        // number.
                        createListView(levelData,(int)listView.getTag()+1);
                    }

                }
            }
        });
        // When called from a click, the child count equals the clicked level, so the new column
        // lands at index level - 1 of its own level, matching the tag scheme.
        addView(listView);
    }

    /**
     * Called by show() to fetch the entries; a null result is treated as an empty list.
     */
    public interface OnDataListener{
        /**
         * 获取该界面所需要显示的数据
         * @return 数据列表
         */
        ArrayList<FilterListItemInterface> getData();
    }
}
