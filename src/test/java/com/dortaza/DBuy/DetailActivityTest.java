/*
 * Opens DetailActivity for an id the test server knows and for one it does not, waits on the
 * looper for the loaded views or the not-found toast, and follows the buy button into MyWeb.
 */
package com.dortaza.DBuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DetailActivityTest extends AppTest {

    private static DetailActivity open(String id) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", id);
        // setup takes the activity through create, start and resume, so the load has begun when
        // this returns.
        return Robolectric.buildActivity(DetailActivity.class, in).setup().get();
    }

    @Test
    public void showsItemAndBuyOpensItsPageInWeb() throws Exception {
        DetailActivity activity = open("230103");
        TextView title = activity.findViewById(R.id.tv_title);
        // The title stays empty until the pooled load answers, so the test waits for text before
        // checking the fields.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("头戴式耳机 有线版", title.getText().toString());
        assertEquals("89元", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("头戴式有线耳机，折叠收纳。", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());

        activity.findViewById(R.id.btn_buy).performClick();
        MyWeb web = Robolectric.buildActivity(MyWeb.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // MyWeb sets the WebView as its content view, which makes it the first child of
        // android.R.id.content.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.example.com/item/230103", shadowOf(webView).getLastLoadedUrl());
        // A WebViewClient is set, so links open inside the WebView.
        assertNotNull(shadowOf(webView).getWebViewClient());
    }

    @Test
    public void unknownIdShowsMessage() throws Exception {
        open("999999");
        waitFor(() -> "没有找到该商品".equals(ShadowToast.getTextOfLatestToast()));
    }
}
