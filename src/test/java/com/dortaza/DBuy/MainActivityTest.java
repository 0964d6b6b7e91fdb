/*
 * Drives MainActivity under Robolectric and checks what its deal list shows: the home page's five
 * titles, the two deal tabs, a search paged to its end, and a search word kept across recreation.
 * One test only checks the manifest entry for MyReceiver. Each test builds its own activity, so no
 * state passes between tests. Waiting for the list and its rows goes through helpers from AppTest.
 */
package com.dortaza.DBuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.dortaza.DBuy.Receiver.MyReceiver;
import com.dortaza.DBuy.domain.GuoNeiInfo;

import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTest {

    /** The README's start command runs this and prints what the main screen shows. */
    @Test
    public void startShowsFirstPageOfHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = awaitList(activity);
        List<String> titles = titles(list);
        System.out.println("首页: " + titles);
        // Waiting for the first row's picture means the image load has finished before the test
        // ends. Only the titles are compared with the fixed list below, and in order.
        waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.goods)).getDrawable() != null);
        assertEquals(Arrays.asList("蓝牙耳机 降噪入耳式", "进口奶粉 900克", "电饭煲 4升 智能预约",
                "降噪耳机 头戴式 海外版", "头戴式耳机 有线版"), titles);
    }

    @Test
    public void tabsShowTheirOwnDeals() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitList(activity);
        activity.findViewById(R.id.tab_guonei).performClick();
        // Each tab is clicked on the same live activity and the list is awaited again. So the
        // second check also shows that switching from one tab to the other replaces the rows.
        assertIds(awaitList(activity), "2301");
        activity.findViewById(R.id.tab_haitao).performClick();
        assertIds(awaitList(activity), "2302");
    }

    private static void assertIds(ListView list, String prefix) {
        // The adapter holds six entries, but only the first five are cast to GuoNeiInfo and
        // checked, matching five deals on a page. The sixth entry is never read.
        assertEquals(6, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            assertTrue(((GuoNeiInfo) list.getAdapter().getItem(i)).getId().startsWith(prefix));
        }
    }

    /** Seven titles hold the word: five on page 1, two on page 2, then nothing. */
    @Test
    public void searchShowsOnlyMatchesPageByPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((SearchView) activity.findViewById(R.id.search)).setQuery("耳机", true);
        ListView list = awaitList(activity);
        // Waits until the page has exactly five titles and its second row is the headset rather
        // than the unfiltered list's second row. A page that was not filtered cannot pass this
        // check.
        waitFor(() -> titles(list).size() == 5 && titles(list).get(1).equals("降噪耳机 头戴式 海外版"));
        scrollToFooter(list, 8);
        for (String title : titles(list)) {
            assertTrue(title, title.contains("耳机"));
        }
        awaitNoMore(list);
        // Seven matches (five from page 1 and two from page 2) plus the one extra entry seen in
        // assertIds give 8.
        assertEquals(8, list.getAdapter().getCount());
        activity.findViewById(R.id.tab_home).performClick();
        // Going back to the home tab must drop the search word, so the second row returns to the
        // unfiltered list's milk powder.
        waitFor(() -> titles(awaitList(activity)).get(1).equals("进口奶粉 900克"));
    }

    /** The system rebuilds the screen's fragments after a restart; the search keeps its word. */
    @Test
    public void recreatedScreenKeepsItsPage() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        awaitList(controller.get());
        // The first recreate checks that the home list comes back. The second recreate, after a
        // search, checks that the filtered page survives as well.
        controller.recreate();
        waitFor(() -> titles(awaitList(controller.get())).get(1).equals("进口奶粉 900克"));
        ((SearchView) controller.get().findViewById(R.id.search)).setQuery("耳机", true);
        waitFor(() -> titles(awaitList(controller.get())).get(1).equals("降噪耳机 头戴式 海外版"));
        controller.recreate();
        waitFor(() -> titles(awaitList(controller.get())).get(1).equals("降噪耳机 头戴式 海外版"));
    }

    @Test
    public void receiverIsRegistered() throws Exception {
        // No setup() is needed because only the package manager is queried. getReceiverInfo throws
        // NameNotFoundException when the receiver is not declared, and that exception fails the
        // test.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        activity.getPackageManager().getReceiverInfo(new ComponentName(activity, MyReceiver.class), 0);
    }
}
