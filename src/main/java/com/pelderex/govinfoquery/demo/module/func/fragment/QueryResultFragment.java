/*
 * Shows one query type's paged search results in a pull-to-refresh list and opens a report screen
 * for a chosen row. The host sets the type and query parameters, then either lets the first page
 * load when the view is built or calls reload() later. Pull-to-refresh, load-more and reload all
 * go through getData(), and each page that arrives is merged into paginationX, whose record list
 * the adapter displays.
 */
package com.pelderex.govinfoquery.demo.module.func.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.pelderex.govinfoquery.demo.R;
import com.pelderex.govinfoquery.demo.http.DefaultSMJCSubscriber;
import com.pelderex.govinfoquery.demo.module.base.BaseActivity;
import com.pelderex.govinfoquery.demo.module.func.activity.ReportActivity;
import com.pelderex.govinfoquery.demo.module.func.adapter.QueryResultAdapter;
import com.pelderex.govinfoquery.demo.module.func.api.FuncService;
import com.pelderex.govinfoquery.demo.module.func.model.QueryFieldModel;
import com.pelderex.govinfoquery.demo.module.func.model.QueryTypeModel;
import com.pelderex.govinfoquery.demo.tools.PaginationX;
import com.pelderex.govinfoquery.demo.view.loadlayout.LoadLayout;
import com.pelderex.govinfoquery.demo.view.loadlayout.LoadStatus;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;

public class QueryResultFragment extends Fragment {
    @BindView(R.id.loadlayout) LoadLayout loadLayout;
    @BindView(R.id.x_recycler_view) XRecyclerView xRecyclerView;
    private View view;
    private QueryTypeModel type;
    private QueryResultAdapter adapter;
    /**
     * Read only once, in initView, so setLoadDefault has an effect only when called before
     * onCreateView.
     */
    private boolean loadDefault = true;
    /**
     * Parameters last for the fragment's lifetime: putQueryParameter adds or overwrites a key,
     * nothing removes one, and getData overwrites page and pageSize before every request.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private PaginationX<ArrayList<QueryFieldModel>> paginationX = new PaginationX<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so a recreated fragment view reuses it and initView, with its
        // first request, runs only once.
        if (view == null) {
            view = inflater.inflate(R.layout.func_fragment_query, container, false);
            ButterKnife.bind(this, view);
            initView();
        }
        return view;
    }

    public void setType(QueryTypeModel type) {
        this.type = type;
    }

    public boolean isLoadDefault() {
        return loadDefault;
    }

    public void setLoadDefault(boolean loadDefault) {
        this.loadDefault = loadDefault;
    }

    public void putQueryParameter(String key, Object value) {
        map.put(key, value);
    }

    /**
     * Needs the view to exist, since it uses loadLayout. It resets to the first page and empties
     * the records before showing Loading, then returns the request's Subscription so the caller
     * can cancel it.
     */
    public Subscription reload() {
        paginationX.setFirstPage();
        paginationX.getRecords().clear();
        loadLayout.setStatus(LoadStatus.Loading);
        return getData();
    }

    /**
     * Empties the list without making a request and shows Success, so the screen shows an empty
     * list rather than a spinner or error.
     */
    public void clear() {
        paginationX.setFirstPage();
        paginationX.getRecords().clear();
        loadLayout.setStatus(LoadStatus.Success);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setRefreshProgressStyle(7);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        adapter = new QueryResultAdapter(getActivity());
        adapter.setData(paginationX.getRecords());
        adapter.setOnReportListener(new QueryResultAdapter.OnReportListener() {
            @Override
            public void report(ArrayList<QueryFieldModel> item) {
                // Reads the type set through setType at click time, so setType must have been
                // called before a row is reported.
                ReportActivity.builder().setType(type).setItem(item).start((BaseActivity) getActivity());
            }
        });
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Returning to the first page and clearing the no-more flag lets load-more work
                // again after an earlier empty page switched it off.
                paginationX.setFirstPage();
                xRecyclerView.setNoMore(false);
                getData();
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });
        if (loadDefault) {
            loadLayout.setStatus(LoadStatus.Loading);
            getData();
        } else {
            loadLayout.setStatus(LoadStatus.Success);
        }
    }

    private Subscription getData() {
        // The page index comes from paginationX, so after setFirstPage this asks for the first
        // page.
        map.put("page", paginationX.getShouldLoadPageIndex());
        map.put("pageSize", paginationX.getPageSize());
        return FuncService.query(map).subscribe(new DefaultSMJCSubscriber<PaginationX<ArrayList<QueryFieldModel>>>(loadLayout, paginationX) {
            @Override
            public void onNext(PaginationX<ArrayList<QueryFieldModel>> pagination) {
                super.onNext(pagination);
                QueryResultFragment.this.paginationX.loadRecords(pagination);
                // An empty page means there is nothing further, so load-more stays off until the
                // next refresh.
                if (PaginationX.isEmpty(pagination)) {
                    xRecyclerView.setNoMore(true);
                }
                adapter.notifyDataSetChanged();
                xRecyclerView.refreshComplete();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // refreshComplete runs on failure as well as success, so the pull indicator is not
                // left showing.
                xRecyclerView.refreshComplete();
            }
        });
    }
}
