package com.pelderex.govinfoquery.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelderex.govinfoquery.demo.module.func.activity.QueryResultActivity;
import com.pelderex.govinfoquery.demo.module.func.activity.QueryResultSearchActivity;
import com.pelderex.govinfoquery.demo.module.func.activity.ReportActivity;
import com.pelderex.govinfoquery.demo.module.func.activity.TypeDesActivity;
import com.pelderex.govinfoquery.demo.module.func.adapter.QueryResultAdapter;
import com.pelderex.govinfoquery.demo.view.loadlayout.LoadLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchAndDescriptionTest extends StubTestBase {

    private Intent fromResults(int titleButton) {
        Intent intent = new Intent().putExtra(QueryResultActivity.EXTRA_TYPE, type("1"));
        QueryResultActivity results = Robolectric.buildActivity(QueryResultActivity.class, intent).setup().get();
        results.findViewById(titleButton).performClick();
        return shadowOf(results).getNextStartedActivity();
    }

    @Test
    public void searchShowsTheMatchingRowsCancelsOlderRequestsAndClearsWhenEmptied() throws Exception {
        QueryResultSearchActivity search = Robolectric.buildActivity(QueryResultSearchActivity.class,
                fromResults(R.id.title_right2)).setup().get();
        final RecyclerView list = search.findViewById(R.id.x_recycler_view);
        final LoadLayout loadLayout = search.findViewById(R.id.loadlayout);
        EditText box = search.findViewById(R.id.query_search_title);
        box.setText(" 东岳 ");
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        for (int i = 0; i < 7; i++) {
            assertTrue(((QueryResultAdapter) list.getAdapter()).getData().get(i).get(1).getValue().startsWith("东岳村"));
        }

        box.setText("西山");
        box.setText("没有这个人");
        // Both replies are back before the main looper runs; the older one must not show.
        Thread.sleep(1000);
        waitFor(() -> errorShown(loadLayout) != null);
        layout();
        assertEquals("暂时还没有数据", errorShown(loadLayout));
        assertEquals(0, list.getAdapter().getItemCount());

        box.setText("");
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(errorShown(loadLayout));
    }

    @Test
    public void theDescriptionShowsTheTypesNameAndDescription() {
        TypeDesActivity des = Robolectric.buildActivity(TypeDesActivity.class, fromResults(R.id.title_right)).setup().get();
        assertEquals("低保户", ((TextView) des.findViewById(R.id.title)).getText().toString());
        assertEquals("低保户", ((TextView) des.findViewById(R.id.des_title)).getText().toString());
        assertEquals(type("1").getDescription(), ((TextView) des.findViewById(R.id.des_describe)).getText().toString());
    }

    @Test
    public void everyScreenWithoutATypeClosesWithParameterError() {
        for (Class<? extends Activity> screen : new Class[]{QueryResultActivity.class,
                QueryResultSearchActivity.class, TypeDesActivity.class, ReportActivity.class}) {
            ShadowToast.reset();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }
}
