package com.dortaza.DBuy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import deals.DealServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dortaza.DBuy.domain.GuoNeiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in deals server on loopback and points the proxy setting at it, as the app is
 * run here; helpers wait on the paused main looper while the app loads off the UI thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static DealServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 here, and getPort() gives the port actually in use for the proxy setting.
        server = new DealServer(0);
        // http.proxyHost and http.proxyPort send plain-HTTP URL connections through this server,
        // so the app's host names stay unchanged.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of 100 ms looper time and 20 ms real sleep, about 10 s of wall time at
        // most.
        for (int i = 0; i < 500; i++) {
            // The main looper is paused, so posted results run only when the test idles it here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            // Real sleep gives the pool threads time, since idling the looper does not wait for
            // them.
            Thread.sleep(20);
        }
        // One last check, so a success in the final round still passes; otherwise the test fails
        // with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** Waits until the activity shows a list, and returns it. */
    protected static ListView awaitList(Activity activity) throws Exception {
        waitFor(() -> shownList(activity.getWindow().getDecorView()) != null);
        return shownList(activity.getWindow().getDecorView());
    }

    /** Titles of the list's items, footer left out. */
    protected static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            titles.add(((GuoNeiInfo) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** Scrolls to the footer, which loads the next page, and waits until the list has count rows. */
    protected static void scrollToFooter(ListView list, int count) throws Exception {
        // Selecting the footer lays it out, and showing it starts the next page's load.
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> list.getAdapter().getCount() == count);
    }

    /** Scrolls to the footer and waits until it shows nothing, as after the last page. */
    protected static void awaitNoMore(ListView list) throws Exception {
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> {
            // After scrolling to the end, the last child laid out is the footer.
            View footer = list.getChildAt(list.getChildCount() - 1);
            return footer.findViewById(R.id.rl_more_loading).getVisibility() == View.GONE
                    && footer.findViewById(R.id.rl_more_error).getVisibility() == View.GONE;
        });
    }

    /** The shown list of a page (older success views stay hidden beside it). */
    protected static ListView shownList(View root) {
        // isShown is false if this view or any parent is hidden.
        if (root instanceof ListView && root.isShown()) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = shownList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
