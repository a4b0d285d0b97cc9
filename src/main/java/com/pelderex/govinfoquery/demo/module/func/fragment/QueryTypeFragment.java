/*
 * Lists the available query types in a three-column grid and opens the result screen for the one
 * tapped. A JSON copy of the last list received is kept in SharedPreferences under cacheKey, so
 * the grid fills from it at once while a fresh request runs. A successful response replaces both
 * the list and the cache. A failed one is reported only when there was no cached list.
 */
package com.pelderex.govinfoquery.demo.module.func.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelderex.govinfoquery.demo.R;
import com.pelderex.govinfoquery.demo.http.DefaultSMJCSubscriber;
import com.pelderex.govinfoquery.demo.module.base.BaseActivity;
import com.pelderex.govinfoquery.demo.module.func.activity.QueryResultActivity;
import com.pelderex.govinfoquery.demo.module.func.adapter.QueryFragmentAdapter;
import com.pelderex.govinfoquery.demo.module.func.api.FuncService;
import com.pelderex.govinfoquery.demo.module.func.model.QueryTypeModel;
import com.pelderex.govinfoquery.demo.tools.SharePreferenceTools;
import com.pelderex.govinfoquery.demo.view.loadlayout.LoadLayout;
import com.pelderex.govinfoquery.demo.view.loadlayout.LoadStatus;

import java.util.ArrayList;

public class QueryTypeFragment extends Fragment {

    public static final String TAG = "QueryTypeFragment";
    public static final String cacheKey = "typeData";

    @BindView(R.id.fun_query_recycle)
    RecyclerView recyclerView;
    @BindView(R.id.loadlayout)
    LoadLayout loadLayout;
    QueryFragmentAdapter adapter;
    private View view;
    private Gson gson;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so later calls return the same view and initView, with its
        // request, does not run again.
        if (view == null) {
            view = inflater.inflate(R.layout.func_fragment_query_type, null);
            ButterKnife.bind(this, view);
            initView();
        }
        return view;
    }

    private void initView() {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Two dividers, one per orientation, draw lines between both the rows and the columns of
        // the grid.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
        getData();
    }

    private void getData() {
        gson = new Gson();
        adapter = new QueryFragmentAdapter(getActivity());
        adapter.setOnClickListener(new QueryFragmentAdapter.OnClickListener() {
            @Override
            public void onClick(QueryTypeModel item) {
                QueryResultActivity.builder()
                        .setType(item)
                        .start((BaseActivity) getActivity());
            }
        });
        recyclerView.setAdapter(adapter);
        String cache = SharePreferenceTools.getInstance(getActivity()).get(cacheKey);
        // With no cached list, the spinner shows until the request ends; with one, the cached list
        // is shown as Success and the request only refreshes it.
        if (TextUtils.isEmpty(cache)) {
            loadLayout.setStatus(LoadStatus.Loading);
        } else {
            loadLayout.setStatus(LoadStatus.Success);
            // The TypeToken keeps the element type, so Gson builds QueryTypeModel objects rather
            // than generic maps.
            ArrayList<QueryTypeModel> queryTypeModels = gson.fromJson(cache, new TypeToken<ArrayList<QueryTypeModel>>() {
            }.getType());
            adapter.setData(queryTypeModels);
            adapter.notifyDataSetChanged();
        }
        // The request is made even when a cache exists, so the grid gets the server's current list
        // whenever the call succeeds.
        FuncService.getQueryType().subscribe(new DefaultSMJCSubscriber<ArrayList<QueryTypeModel>>(loadLayout) {
            @Override
            public void onNext(ArrayList<QueryTypeModel> queryTypeModels) {
                adapter.setData(queryTypeModels);
                adapter.notifyDataSetChanged();
                // The cache is rewritten only after a successful response, as JSON of the same
                // list just shown.
                SharePreferenceTools.getInstance(getActivity()).put(cacheKey, new Gson().toJson(queryTypeModels));
                super.onNext(queryTypeModels);
            }

            @Override
            public void onError(Throwable throwable) {
                // Only report the error when there is no cached list being shown
                if (TextUtils.isEmpty(cache)) {
                    super.onError(throwable);
                }
            }
        });
    }
}
