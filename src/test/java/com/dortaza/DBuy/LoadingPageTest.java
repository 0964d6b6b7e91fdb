/*
 * Checks that a LoadingPage whose load fails shows its error layer, and that the layer's button
 * loads again and swaps in the success view.
 */
package com.dortaza.DBuy;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.dortaza.DBuy.Fragment.view.LoadingPage;

public class LoadingPageTest extends AppTest {
    /**
     * load() returns this field, so changing it between the two loads fixes each one's result:
     * error first, then success.
     */
    private LoadingPage.LoadResult2 next = LoadingPage.LoadResult2.error;
    private final View success = new View(RuntimeEnvironment.getApplication());

    @Test
    public void errorLayerButtonLoadsAgain() throws Exception {
        LoadingPage page = new LoadingPage(RuntimeEnvironment.getApplication()) {
            @Override
            public View createsuccessView() {
                return success;
            }

            @Override
            protected LoadResult2 load() {
                return next;
            }
        };
        page.show();
        // The error layer is taken as btn_load's parent view.
        View errorLayer = (View) page.findViewById(R.id.btn_load).getParent();
        waitFor(() -> errorLayer.getVisibility() == View.VISIBLE);
        next = LoadingPage.LoadResult2.success;
        page.findViewById(R.id.btn_load).performClick();
        waitFor(() -> success.getParent() == page);
        assertEquals(View.INVISIBLE, errorLayer.getVisibility());
    }
}
