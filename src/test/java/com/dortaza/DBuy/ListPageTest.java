/*
 * Drives MainActivity against the test server: footer paging, the error layer and error row with
 * their retry, the empty layer, pull to refresh, the grey read mark, and the detail and web
 * screens started from a row.
 */
package com.dortaza.DBuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import deals.DealServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import com.dortaza.DBuy.Fragment.HomeFragment;
import com.dortaza.DBuy.tools.PrefUtils;

public class ListPageTest extends AppTest {

    /** Fifteen domestic deals: three pages, then the footer shows nothing. */
    @Test
    public void footerAppendsPagesUntilNoMore() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab is checked in onCreate, so its list loads first and must be waited for
        // before switching tabs.
        awaitList(activity);
        activity.findViewById(R.id.tab_guonei).performClick();
        ListView list = awaitList(activity);
        // The counts include the footer row: five deals per page give 6 rows at first, then 11 and
        // 16 as the second and third pages are appended.
        scrollToFooter(list, 11);
        scrollToFooter(list, 16);
        // A fourth load returns no deals, so the footer turns to its empty state.
        awaitNoMore(list);
        assertEquals("电热水壶 1.7升", titles(list).get(14));
    }

    @Test
    public void failedPageShowsErrorLayerAndButtonLoadsAgain() throws Exception {
        int port = server.getPort();
        // The proxy port was set once for the class, so the server is started again on the same
        // port; while it is stopped the first load fails.
        server.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View retry = activity.findViewById(R.id.btn_load);
        waitFor(() -> retry.isShown());
        server = new DealServer(port);
        retry.performClick();
        assertEquals(5, titles(awaitList(activity)).size());
    }

    @Test
    public void failedNextPageShowsErrorRowWhoseTapLoadsAgain() throws Exception {
        ListView list = awaitList(Robolectric.buildActivity(MainActivity.class).setup().get());
        int port = server.getPort();
        server.stop();
        // Position 5 is the footer after a first page of five, so this requests the second page
        // while the server is down.
        list.setSelection(5);
        waitFor(() -> list.findViewById(R.id.tv_loading_error).isShown());
        server = new DealServer(port);
        list.findViewById(R.id.tv_loading_error).performClick();
        waitFor(() -> list.getAdapter().getCount() == 11);
    }

    /** The word holds a space and an "&", which must reach the server as part of the word. */
    @Test
    public void wordWithoutMatchShowsEmptyLayer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitList(activity);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, new HomeFragment("没有 这种&商品")).commit();
        waitFor(() -> {
            ArrayList<View> found = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.empty),
                    View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty() && found.get(0).isShown();
        });
    }

    @Test
    public void pullToRefreshReloadsFirstPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = awaitList(activity);
        scrollToFooter(list, 11);
        refresh(list);
        ListView reloaded = awaitList(activity);
        // Refresh builds a new list instead of reusing the old one, and it holds only the first
        // page again: five deals and the footer.
        assertTrue(reloaded != list);
        assertEquals(6, reloaded.getAdapter().getCount());
    }

    private static void refresh(ListView list) {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
        // The swipe gesture is not simulated; the layout's listener is read from its private field
        // mListener and called directly, so this depends on that field's name.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /** Title tapped on the home page, picture on the domestic page. */
    @Test
    public void tappedItemTurnsGreyIsRecordedAndOpensDetail() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = awaitList(activity);
        TextView title = list.getChildAt(1).findViewById(R.id.tv_title);
        title.performClick();
        assertEquals(Color.GRAY, title.getCurrentTextColor());
        assertOpensDetail(activity, "230201");
        refresh(list);
        ListView reloaded = awaitList(activity);
        // Right after refresh the old list may still be the shown one, so this waits for a
        // different list with at least three rows laid out.
        waitFor(() -> reloaded != list && reloaded.getChildCount() > 2);
        assertEquals(Color.BLACK, titleColor(reloaded, 0));
        // Only the tapped deal stays grey after the rebuild, so the mark outlives the list that
        // set it.
        assertEquals(Color.GRAY, titleColor(reloaded, 1));

        activity.findViewById(R.id.tab_guonei).performClick();
        ListView guonei = awaitList(activity);
        // On the domestic list the picture is tapped, and it too greys the row's title.
        guonei.getChildAt(2).findViewById(R.id.goods).performClick();
        assertEquals(Color.GRAY, titleColor(guonei, 2));
        assertOpensDetail(activity, "230103");
    }

    private static int titleColor(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getCurrentTextColor();
    }

    private static void assertOpensDetail(MainActivity activity, String id) {
        assertTrue(PrefUtils.getString("read_ids", "", activity).contains(id));
        // getNextStartedActivity takes the intent off the queue, so each check sees the next
        // activity started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getStringExtra("id"));
    }

    @Test
    public void buyButtonOpensWebWithItemUrl() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitList(activity).getChildAt(0).findViewById(R.id.btn_buy).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWeb.class.getName(), started.getComponent().getClassName());
        assertEquals("http://www.example.com/item/230101", started.getStringExtra("url"));
    }
}
