/*
 * Starts the main activity and checks its title and both tab labels. It then checks that a first
 * back press only shows a toast, while a second one finishes the activity.
 */
package com.pelderex.govinfoquery.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.pelderex.govinfoquery.demo.module.func.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends StubTestBase {

    @Test
    public void startShowsTitleAndTabsAndBackTwiceLeaves() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.func_main_tab);
        assertEquals("信息查询", tabs.getTabAt(0).getText());
        assertEquals("随手举报", tabs.getTabAt(1).getText());

        // The first press must not finish the activity; the toast shows that the press was caught.
        activity.onBackPressed();
        assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
