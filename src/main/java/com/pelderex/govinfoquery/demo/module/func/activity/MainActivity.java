/*
 * Home screen. It sets up a two-tab pager for querying and reporting and hides both title bar side
 * areas. On creation it starts loading the location filter menu and checks for an app update.
 * Leaving takes two back presses within two seconds; the first press only arms an exit flag and
 * shows a toast.
 */
package com.pelderex.govinfoquery.demo.module.func.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelderex.govinfoquery.demo.R;
import com.pelderex.govinfoquery.demo.module.apkupdate.UpdateTools;
import com.pelderex.govinfoquery.demo.module.base.BaseActivity;
import com.pelderex.govinfoquery.demo.module.func.adapter.MainViewPagerAdapter;
import com.pelderex.govinfoquery.demo.module.func.fragment.QueryTypeFragment;
import com.pelderex.govinfoquery.demo.module.func.fragment.ReportFragment;
import com.pelderex.govinfoquery.demo.module.func.model.MainFragmentPageModel;
import com.pelderex.govinfoquery.demo.module.func.tools.LocationFilterMenuTool;

public class MainActivity extends BaseActivity {
    // 退出时候TOAST2次点退出
    private boolean exit = false;
    private MainViewPagerAdapter adapter;

    @BindView(R.id.func_main_tab)
    TabLayout tabLayout;
    @BindView(R.id.func_main_vp)
    ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.func_activity_main);
        // Binding must come before initView, which uses tabLayout and viewPager.
        ButterKnife.bind(this);
        initView();
        //获取过滤菜单
        LocationFilterMenuTool.loadFilterMenu();
        //更新apk
        UpdateTools.update(this);
    }

    private void initView() {
        setTitle(getString(R.string.app_name));
        // Hidden so the left area's close handler from BaseActivity can't be triggered on the home
        // screen.
        getTitleLeft().setVisibility(View.GONE);
        getTitleRight().setVisibility(View.GONE);

        adapter = new MainViewPagerAdapter(getSupportFragmentManager());
        adapter.add(new MainFragmentPageModel("信息查询", new QueryTypeFragment()));
        adapter.add(new MainFragmentPageModel("随手举报", new ReportFragment()));
        viewPager.setAdapter(adapter);
        // Linked after the adapter is set so the tabs are built from its pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window uses finishDefault, leaving without the slide animation
        // that finish would add.
        if (exit) {
            finishDefault();
        } else {
            exit = true;
            toast("再点一次退出");
            // The reset runs on the main thread 2000 ms later, e.g. presses at 0 s and 1.5 s exit,
            // while presses at 0 s and 2.5 s only show the toast twice.
            tabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 2000);
        }
    }
}
