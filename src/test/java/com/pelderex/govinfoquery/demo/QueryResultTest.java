/*
 * Drives the query result screen against the stub server: opening it with a query type, paging its
 * list by scrolling, pulling down to reload, showing the empty and failed states, and picking a
 * town or village in the place filter. Helpers read the row count and the records from the list's
 * adapter, and scrollToEnd stands in for a user reaching the last row. Place data come either from
 * LocationFilterMenuTool's load or from a JSON list written into the preferences key that the tool
 * reads, so a test must seed or load the places before opening the screen.
 */
package com.pelderex.govinfoquery.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.pelderex.govinfoquery.demo.module.func.activity.QueryResultActivity;
import com.pelderex.govinfoquery.demo.module.func.adapter.QueryResultAdapter;
import com.pelderex.govinfoquery.demo.module.func.model.QueryFieldModel;
import com.pelderex.govinfoquery.demo.module.func.tools.LocationFilterMenuTool;
import com.pelderex.govinfoquery.demo.tools.PaginationX;
import com.pelderex.govinfoquery.demo.tools.SharePreferenceTools;
import com.pelderex.govinfoquery.demo.view.filterMenu.adapter.FilterSingleListAdapter;
import com.pelderex.govinfoquery.demo.view.filterMenu.model.FilterListItemInterface;
import com.pelderex.govinfoquery.demo.view.filterMenu.model.FilterMenuSimple;
import com.pelderex.govinfoquery.demo.view.filterMenu.view.FilterLevelListContainerView;
import com.pelderex.govinfoquery.demo.view.filterMenu.view.FilterMenuView;
import com.pelderex.govinfoquery.demo.view.loadlayout.LoadLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class QueryResultTest extends StubTestBase {
    private QueryResultActivity activity;
    private XRecyclerView list;

    /**
     * setup drives the activity through create, start and resume, so the list already exists when
     * it is looked up.
     */
    private void open(String tableId) {
        Intent intent = new Intent().putExtra(QueryResultActivity.EXTRA_TYPE, type(tableId));
        activity = Robolectric.buildActivity(QueryResultActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.x_recycler_view);
    }

    /**
     * The tests treat the adapter's item count as the number of loaded records.
     */
    private int rows() {
        return list.getAdapter().getItemCount();
    }

    /** Scrolls to the last row and comes to rest there. */
    private void scrollToEnd() {
        // Positions start at 0, so rows()-1 is the last row. The idle state after a layout is
        // where the list decides to load the next page, which the paging tests rely on.
        list.scrollToPosition(rows() - 1);
        layout();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    private List<ArrayList<QueryFieldModel>> records() {
        return ((QueryResultAdapter) list.getAdapter()).getData();
    }

    @Test
    public void resultsShowAsStyledCardsAndLoadPagesUntilAnEmptyOne() throws Exception {
        open("1");
        assertEquals("低保户", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The first page holds 20 records, so the list fills to 20 before any card is checked.
        waitFor(() -> rows() == 20);
        // Layout binds the visible rows so that getChildAt(0) returns a card.
        layout();
        LinearLayout card = list.getChildAt(0).findViewById(R.id.query_result_item_holder);
        TextView name = (TextView) card.getChildAt(0);
        TextView address = (TextView) card.getChildAt(1);
        assertEquals("赵明", name.getText().toString());
        // The first field is drawn larger than the fields after it.
        assertEquals(16f, name.getTextSize(), 0.01f);
        assertEquals("住址：东岳村1组", address.getText().toString());
        assertEquals(14f, address.getTextSize(), 0.01f);
        // The type marks row 0's fourth field as not displayed, so its view is gone.
        assertEquals(View.GONE, card.getChildAt(3).getVisibility());

        // The second page adds 5 rows. This short page does not end paging, because the next
        // scroll still asks for more.
        scrollToEnd();
        waitFor(() -> rows() == 25);
        scrollToEnd();
        // The third page is empty: it shows the no-more-data toast and leaves the count at 25.
        waitFor(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, rows());
        // Once the empty page has arrived, a further scroll must not ask again. With the toasts
        // cleared, none appears during the wait.
        ShadowToast.reset();
        scrollToEnd();
        Thread.sleep(300);
        layout();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aCardBoundAgainShowsTheFieldsItsNewRowShows() throws Exception {
        open("1");
        waitFor(() -> rows() == 20);
        // Row 1 shows its 批次, which row 0 hides, on a card that row 0 was bound to first.
        records().get(1).get(3).getType().setIsDisplay(true);
        // The raw adapter type lets the test create and bind a holder outside the list's own
        // recycling.
        RecyclerView.Adapter<RecyclerView.ViewHolder> cards = (RecyclerView.Adapter) list.getAdapter();
        RecyclerView.ViewHolder card = cards.onCreateViewHolder(list, 0);
        // Binding row 0 and then row 1 on one holder is what recycling does. The field that row 0
        // hid must come back for row 1.
        cards.onBindViewHolder(card, 0);
        cards.onBindViewHolder(card, 1);
        TextView batch = (TextView) ((ViewGroup) card.itemView.findViewById(R.id.query_result_item_holder)).getChildAt(3);
        assertEquals(View.VISIBLE, batch.getVisibility());
        // A shown field reads as its label, a full-width colon, then the value.
        assertTrue(batch.getText().toString().startsWith("批次："));
    }

    @Test
    public void aPaginationStartsUnloadedAndTakesAPageWithoutData() {
        // A new pagination with page size 10 asks for page 1 first. A null page of records leaves
        // it empty instead of throwing.
        PaginationX<String> pages = new PaginationX<>(10);
        assertEquals(1, pages.getShouldLoadPageIndex());
        pages.loadRecords(null);
        assertTrue(pages.isEmpty());
    }

    @Test
    public void aPullDownReloadsTheFirstPage() throws Exception {
        open("1");
        waitFor(() -> rows() == 20);
        scrollToEnd();
        waitFor(() -> rows() == 25);
        // Back at the top, a downward drag reaches the list's pull-to-refresh.
        list.scrollToPosition(0);
        layout();
        long now = SystemClock.uptimeMillis();
        // Down, move and up, with y rising from 100 to 400, make a 300 pixel pull downward.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        // The refresh reloads page 1, which replaces the 25 rows with its 20.
        waitFor(() -> rows() == 20);
    }

    @Test
    public void aTypeWithoutRowsShowsNoDataYet() throws Exception {
        // Table 3 has no rows, so the load layout shows its no-data message in place of the list.
        open("3");
        final LoadLayout loadLayout = activity.findViewById(R.id.loadlayout);
        waitFor(() -> errorShown(loadLayout) != null);
        assertEquals("暂时还没有数据", errorShown(loadLayout));
    }

    @Test
    public void aFailedLaterPageKeepsTheRowsShown() throws Exception {
        open("1");
        waitFor(() -> rows() == 20);
        // With the stub stopped, the request for the next page fails.
        stub.stop();
        scrollToEnd();
        // A fixed sleep and a layout let the failed call come back. The 20 rows must stay, and no
        // error page may cover them.
        Thread.sleep(500);
        layout();
        assertEquals(20, rows());
        assertNull(errorShown((LoadLayout) activity.findViewById(R.id.loadlayout)));
    }

    private ViewGroup placeHeader() {
        // The first child of the menu strip is the place filter's header. A click opens its
        // drop-down, and a second click closes it.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.filter_menu_ll)).getChildAt(0);
    }

    private FilterLevelListContainerView levels() {
        // Page 0 of the filter menu's adapter is the container for the place columns.
        return (FilterLevelListContainerView) ((FilterMenuView) activity.findViewById(R.id.filter_menu)).getAdapter().getView(0);
    }

    /**
     * Reads every name held by a column's adapter, in order, including items not yet laid out.
     */
    private static List<String> names(ListView column) {
        List<String> names = new ArrayList<>();
        for (FilterListItemInterface item : ((FilterSingleListAdapter) column.getAdapter()).getData()) {
            names.add(item.getFilterName());
        }
        return names;
    }

    @Test
    public void thePlaceFilterListsTownsThenVillagesAndReloadsWithTheVillagePicked() throws Exception {
        // Loads the places from the stub and waits until the tool holds them, before the screen
        // opens.
        LocationFilterMenuTool.loadFilterMenu();
        waitFor(() -> LocationFilterMenuTool.getLocationFilterMenu() != null);
        open("1");
        waitFor(() -> rows() == 20);
        placeHeader().performClick();
        FilterLevelListContainerView levels = levels();
        ListView towns = (ListView) levels.getChildAt(0);
        // An entry for all places comes before the towns.
        assertEquals("[全部地区, 东岳镇, 新华镇]", names(towns).toString());

        // Position 2 is 新华镇. Picking a town opens its villages in a second column.
        towns.performItemClick(null, 2, 2);
        ListView villages = (ListView) levels.getChildAt(1);
        assertEquals(2, names(villages).size());
        assertTrue(names(villages).contains("永安村"));

        View closingStrip = ((ViewGroup) levels.getParent()).getChildAt(1);
        // Picking a village closes the menu and puts the village's name in the header.
        villages.performItemClick(null, names(villages).indexOf("永安村"), 0);
        // A tap on the strip below while the menu slides out has nothing left to close.
        closingStrip.performClick();
        layout();
        assertEquals("永安村", ((TextView) ((ViewGroup) placeHeader().getChildAt(0)).getChildAt(0)).getText().toString());
        // The reload filtered to 永安村 returns 6 rows, and each address starts with the village's
        // name.
        waitFor(() -> rows() == 6);
        for (ArrayList<QueryFieldModel> row : records()) {
            assertTrue(row.get(1).getValue().startsWith("永安村"));
        }
    }

    @Test
    public void thePlaceFilterBeforeThePlacesHaveLoadedAsksForARestart() throws Exception {
        open("1");
        // While the places are not loaded, opening the filter only shows a toast asking for a
        // restart.
        placeHeader().performClick();
        assertEquals("地址信息未加载，请退出APP重试", ShadowToast.getTextOfLatestToast());

        // Closed, then opened again once the places have loaded.
        placeHeader().performClick();
        layout();
        LocationFilterMenuTool.loadFilterMenu();
        waitFor(() -> LocationFilterMenuTool.getLocationFilterMenu() != null);
        // After the load, a fresh opening shows only the town column, with nothing left from the
        // failed attempt.
        placeHeader().performClick();
        assertEquals(1, levels().getChildCount());
        assertEquals("[全部地区, 东岳镇, 新华镇]", names((ListView) levels().getChildAt(0)).toString());
    }

    @Test
    public void aNewPickInAPlaceColumnDropsTheColumnsAfterIt() throws Exception {
        // Each entry is a name, an id and the id it lies under. Parent 0 marks a town, and 10101
        // lies under 101, which lies under 1.
        ArrayList<FilterListItemInterface> places = new ArrayList<>();
        places.add(new FilterMenuSimple("东岳镇", "1", "0"));
        places.add(new FilterMenuSimple("新华镇", "2", "0"));
        places.add(new FilterMenuSimple("东岳村", "101", "1"));
        places.add(new FilterMenuSimple("永安村", "201", "2"));
        places.add(new FilterMenuSimple("东岳村1组", "10101", "101"));
        // With the list stored under the cache key, the screen reads these places instead of
        // loading them.
        SharePreferenceTools.getInstance(RuntimeEnvironment.getApplication()).put("cacheLocationKey", new Gson().toJson(places));
        open("1");
        placeHeader().performClick();
        FilterLevelListContainerView levels = levels();
        ListView towns = (ListView) levels.getChildAt(0);
        // 东岳镇, then 东岳村, opens a third column; another town or a leaf drops it.
        towns.performItemClick(null, 1, 1);
        ((ListView) levels.getChildAt(1)).performItemClick(null, 0, 0);
        // 东岳村 has a child, so a third column opens.
        assertEquals(3, levels.getChildCount());
        // Picking 新华镇 drops the third column and refills the second with its single village.
        towns.performItemClick(null, 2, 2);
        assertEquals(2, levels.getChildCount());
        assertEquals("[永安村]", names((ListView) levels.getChildAt(1)).toString());

        towns.performItemClick(null, 1, 1);
        ((ListView) levels.getChildAt(1)).performItemClick(null, 0, 0);
        // Position 0 comes before the towns and opens no column, so only the first column stays.
        towns.performItemClick(null, 0, 0);
        assertEquals(1, levels.getChildCount());

        // Places handed in before the first opening fill its first column.
        FilterLevelListContainerView given = new FilterLevelListContainerView(activity);
        given.setData(places);
        given.show();
        // This data has no leading all-places entry, so the towns alone fill the column.
        assertEquals("[东岳镇, 新华镇]", names((ListView) given.getChildAt(0)).toString());
    }

    @Test
    public void anUnreadablePlaceCacheIsDroppedUntilThePlacesLoadAgain() {
        SharePreferenceTools preferences = SharePreferenceTools.getInstance(RuntimeEnvironment.getApplication());
        // Text that is not a JSON list makes the tool return null and remove the key.
        preferences.put("cacheLocationKey", "{not a list");
        assertNull(LocationFilterMenuTool.getLocationFilterMenu());
        assertNull(preferences.get("cacheLocationKey"));
    }
}
