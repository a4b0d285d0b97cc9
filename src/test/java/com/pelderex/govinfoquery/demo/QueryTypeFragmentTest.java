/*
 * Checks the query type grid on the main screen against the stub server. It shows three types in
 * three columns, and a tap opens the result screen with that type. The fetched list is kept in the
 * preferences cache, so a restart with the server down still shows it. With no cache and a failed
 * call, the server's message is shown.
 */
package com.pelderex.govinfoquery.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelderex.govinfoquery.demo.config.NetworkConfig;
import com.pelderex.govinfoquery.demo.module.func.activity.MainActivity;
import com.pelderex.govinfoquery.demo.module.func.activity.QueryResultActivity;
import com.pelderex.govinfoquery.demo.module.func.fragment.QueryTypeFragment;
import com.pelderex.govinfoquery.demo.module.func.model.QueryTypeModel;
import com.pelderex.govinfoquery.demo.tools.SharePreferenceTools;
import com.pelderex.govinfoquery.demo.view.loadlayout.LoadLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QueryTypeFragmentTest extends StubTestBase {

    @Test
    public void typesShowInAGridAndStayCachedForTheNextStart() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView grid = activity.findViewById(R.id.fun_query_recycle);
        // Setup alone does not fill the grid; the test waits for the fetch to deliver the 3 types.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("低保户", ((TextView) grid.getChildAt(0).findViewById(R.id.func_item_query_type_title)).getText().toString());
        // The fetched list is saved under the fragment's cache key.
        assertNotNull(SharePreferenceTools.getInstance(activity).get(QueryTypeFragment.cacheKey));

        grid.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QueryResultActivity.class.getName(), next.getComponent().getClassName());
        // The tapped type travels whole, as a serializable extra under EXTRA_TYPE.
        assertEquals("特困供养", ((QueryTypeModel) next.getSerializableExtra(QueryResultActivity.EXTRA_TYPE)).getName());

        // With the server stopped, a restart shows the three cached types at once. After the
        // failed refresh they are still shown, and no error appears.
        stub.stop();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cached = restarted.findViewById(R.id.fun_query_recycle);
        assertEquals(3, cached.getAdapter().getItemCount());
        Thread.sleep(500);
        shadowOf(restarted.getMainLooper()).idle();
        assertEquals(3, cached.getAdapter().getItemCount());
        assertNull(errorShown((LoadLayout) restarted.findViewById(R.id.loadlayout)));
    }

    @Test
    public void withoutCacheAFailedCallShowsTheServersMessage() throws Exception {
        // An unknown path makes the call fail, and the reply's message becomes the error text the
        // load layout shows.
        NetworkConfig.baseUrl = stub.url() + "/gone/";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final LoadLayout loadLayout = activity.findViewById(R.id.loadlayout);
        waitFor(() -> errorShown(loadLayout) != null);
        assertEquals("没有这个接口：/gone/getTables.json", errorShown(loadLayout));
    }
}
