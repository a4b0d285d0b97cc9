/*
 * Accumulates pages of records loaded one at a time. The caller asks getShouldLoadPageIndex for
 * the next page number, fetches it, and merges the returned page with loadRecords, which advances
 * currentPage and keeps total in step. An incoming page whose index is 1 resets the accumulated
 * list, so reloading from the top replaces rather than appends. The incoming page object only
 * needs its records, page index and total filled in.
 */
package com.pelderex.govinfoquery.demo.tools;

import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分页模型
 * @param <T>
 */
public class PaginationX <T> implements Serializable{

    public int currentPage; // 当前页索引 从1开始, 0表示还没有加载
    public int pageSize; // 每页模型个数 默认20
    public int total; // 总共模型个数
    public int pageCount;// 总页数
    public ArrayList<T> datas = new ArrayList<T>(); // 记录 模型数组

    public PaginationX(){
        this.currentPage = 0;
        this.pageSize = 20;
    }

    /**
     * Like the default constructor, this starts at page 0, with the given number of items per page.
     */
    public PaginationX(int _pageSize){
        this.currentPage = 0;
        this.pageSize = _pageSize;
    }

    /**
     * 获取当前界面页数
     *
     * @return 返回当前页
     */
    public int getPageIndex() {
        return currentPage;
    }

    /**
     * 设置当前页面为第一页
     */
    public void setFirstPage() {
        // Returns to the not-loaded state 0, so the next getShouldLoadPageIndex gives 1; records
        // already loaded are not cleared here.
        currentPage = 0;
    }


    //获取是否是第一页
    public boolean isFirst(){
        // True only after page 1 has been merged; in the initial state 0 it is false.
        return currentPage == 1;
    }
    /**
     * 获取应该加载的页数 一般 pageIndex + 1
     */
    public int getShouldLoadPageIndex(){
        // After page 2 has been merged this returns 3; from the initial state it returns 1.
        return getPageIndex() + 1;
    }


    /**
     * 以顺承方式载入更多模型，载入数据在最后面
     */
    public void loadRecords(PaginationX<T>  pageModel){
        loadRecords(false,pageModel);
    }

    /**
     * 载入更多数据，加载数据在指定位置
     * @param fromFirst true:加载数据在最前面/false：添加到最后面
     * @param pageModel 需要加载的数据分页
     */
    public void loadRecords(Boolean fromFirst ,PaginationX<T>  pageModel){

        if(pageModel != null){
            // total is taken from any non-null page, even one with no records.
            this.total = pageModel.getTotalRecords();
        }

        if(!PaginationX.isEmpty(pageModel)){
            // Page 1 replaces everything loaded so far: refreshing after pages 1 to 3 leaves only
            // the new page 1's records.
            if(1 ==pageModel.getPageIndex()){
                datas.clear();
            }
            if(fromFirst){
                // Prepends the new records as one block, keeping their own order.
                datas.addAll(0,pageModel.getRecords());
            }else{
                datas.addAll(pageModel.getRecords());
            }
            // currentPage follows the incoming page's index, not a local count.
            this.currentPage = pageModel.getPageIndex();
        }else {
            // An empty result before anything was loaded clears the list. Later it keeps the data
            // and shows a long Toast, so this must run on a thread that can show one. currentPage
            // is not advanced, so the same page is requested next time.
            if(currentPage == 0){
                datas.clear();
            }else{
                Toast.makeText(App.getInstance(),"没有数据了",Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * 获取已加载的模型数组
     */
    public ArrayList<T> getRecords() {
        return datas;
    }

    public boolean isEmpty(){
        return datas.size() == 0 ;
    }


    /**
     * Null-safe check used for incoming pages: a null page, a null list or zero records all count
     * as empty.
     */
    public static boolean isEmpty(PaginationX pagination){
        return pagination == null || pagination.getRecords() == null || pagination.getRecords().size() == 0;
    }


    /**
     * 设置页数
     *
     * @param pageIndex
     */
    public void setPageIndex(int pageIndex) {
        currentPage = pageIndex;
    }

    /**
     * 获取每页模型个数
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 设置每页模型个数
     * @param pageSize
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 返回已经加载的模型个数
     */
    public int getLoadedTotalRecords(){
        return datas.size();
    }

    /**
     *获取数据总个数
     */
    public int getTotalRecords() {
        return total;
    }

    public void setTotalRecords(int t){
        this.total = t;
    }

}
