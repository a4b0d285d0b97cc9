/*
 * Shows results for one query type passed in the launch intent, with a location filter above a
 * result fragment. The type is required; without it the screen shows a toast and closes. The
 * fragment gets the type's table id and loads by default, and picking a location stores its value
 * as villageId and reloads. Title bar buttons open the search screen and the type description for
 * the same type, and the Builder is how other screens pass the type in.
 */
package com.pelderex.govinfoquery.demo.module.func.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelderex.govinfoquery.demo.R;
import com.pelderex.govinfoquery.demo.module.base.BaseActivity;
import com.pelderex.govinfoquery.demo.module.func.fragment.QueryResultFragment;
import com.pelderex.govinfoquery.demo.module.func.model.QueryTypeModel;
import com.pelderex.govinfoquery.demo.module.func.tools.LocationFilterMenuTool;
import com.pelderex.govinfoquery.demo.view.filterMenu.model.FilterListItemInterface;
import com.pelderex.govinfoquery.demo.view.filterMenu.model.FilterMenuModel;
import com.pelderex.govinfoquery.demo.view.filterMenu.model.FilterMenuSimple;
import com.pelderex.govinfoquery.demo.view.filterMenu.model.FilterSelectResultListener;
import com.pelderex.govinfoquery.demo.view.filterMenu.view.FilterLevelListContainerView;
import com.pelderex.govinfoquery.demo.view.filterMenu.view.FilterMenuView;

import java.util.ArrayList;

public class QueryResultActivity extends BaseActivity {
    /**
     * Intent key for the Serializable QueryTypeModel; the Builder and onCreate both use it.
     */
    public static final String EXTRA_TYPE = "QueryResultActivity.type";

    @BindView(R.id.filter_menu)
    FilterMenuView filterMenuView;

    private QueryResultFragment fragment;

    private QueryTypeModel type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.func_activity_query);
        ButterKnife.bind(this);
        // Null when the extra is missing, including when the Builder was started without setType.
        type = (QueryTypeModel) getIntent().getSerializableExtra(EXTRA_TYPE);
        if (type == null) {
            toast("参数错误");
            // initView is skipped on this path, so fragment stays null.
            finish();
        } else {
            initView();
        }
    }

    private void initView() {
        setTitle(type.getName());
        // The filter is set up before the fragment exists, but its select callback only runs on a
        // user choice, by which point fragment has been assigned.
        setupFilter();
        fragment = new QueryResultFragment();
        fragment.putQueryParameter("tableId", type.getTableId());
        // Unlike the search screen, which passes false and loads only on input, this screen asks
        // for an immediate load.
        fragment.setLoadDefault(true);
        fragment.setType(type);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .commit();

    }

    private void setupFilter() {
        FilterLevelListContainerView locationFilterMenu = new FilterLevelListContainerView(this);
        locationFilterMenu.setOnDataListener(new FilterLevelListContainerView.OnDataListener() {
            @Override
            public ArrayList<FilterListItemInterface> getData() {
                // Location data comes from LocationFilterMenuTool, which MainActivity starts
                // loading; a null list gets a toast asking the user to restart the app, and null
                // is passed on.
                ArrayList<FilterListItemInterface> locations = LocationFilterMenuTool.getLocationFilterMenu();
                if (locations == null) {
                    toast("地址信息未加载，请退出APP重试");
                } else {
                    // An all-areas entry is inserted at index 0 so it appears first in the menu.
                    locations.add(0, new FilterMenuSimple("全部地区", "", "0"));
                }
                return locations;

            }
        });
        locationFilterMenu.setOnFilterSelectResultListener(new FilterSelectResultListener() {
            @Override
            public void onSelect(FilterListItemInterface item) {
                // The chosen item's filter value replaces any earlier villageId before the reload.
                fragment.putQueryParameter("villageId", item.getFilterValue());
                fragment.reload();
            }
        });
        filterMenuView.addFilterMenu(new FilterMenuModel("按照地点筛选", locationFilterMenu));
        // Called after every menu has been added.
        filterMenuView.setup();
    }

    @OnClick(R.id.title_right2)
    void search() {
        // Opens search for the same query type.
        QueryResultSearchActivity.builder()
                .setType(type)
                .start(this);
    }

    @OnClick(R.id.title_right)
    void info() {
        // Opens the description of the same query type.
        TypeDesActivity.builder()
                .setType(type)
                .start(this);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Fluent launcher; call setType before start, because a null type makes the target screen
     * close right away.
     */
    public static class Builder {
        private QueryTypeModel type;

        public Builder setType(QueryTypeModel type) {
            this.type = type;
            return this;
        }

        public void start(BaseActivity activity) {
            Intent intent = new Intent(activity, QueryResultActivity.class);
            // The type travels as a Serializable extra, matching getSerializableExtra in onCreate.
            intent.putExtra(EXTRA_TYPE, type);
            activity.startActivity(intent);
        }
    }
}
