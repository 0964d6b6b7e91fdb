/*
 * Checks each menu row of MainActivity and the screens it leads to, under Robolectric. It covers
 * which activity each row starts, and that the scan screen decodes a QR code from a preview frame
 * and releases the camera on pause. It also covers the about text, the update and cleaning toasts,
 * the feedback form and the exit dialog. Started activities are read back from the application's
 * shadow and toasts from ShadowToast, so the assertions check what the app asked Android to do.
 */
package com.dortaza.DBuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class MenuTest extends AppTest {
    /**
     * The test application. Its shadow records started activities and granted permissions, and its
     * directories are where the cleaning test plants files.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void clickRow(int row) {
        // A fresh MainActivity is set up for every click, so two rows never share an activity.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(row).performClick();
    }

    private String nextStarted() {
        // getNextStartedActivity removes the intent it returns, so consecutive calls read
        // consecutive starts. When no start is left it gives null, and this line throws.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreens() {
        // Each click is checked right after it, so the queue holds one intent at a time. A row
        // that starts nothing fails at its own check.
        clickRow(R.id.scans_layout);
        assertEquals(ScanActivity.class.getName(), nextStarted());
        clickRow(R.id.about_layout);
        assertEquals(AboutActivity.class.getName(), nextStarted());
        clickRow(R.id.feedback_layout);
        assertEquals(TransparentActivity2.class.getName(), nextStarted());
        clickRow(R.id.exit_layout);
        assertEquals(TransparentActivity.class.getName(), nextStarted());
    }

    @Test
    public void scanShowsCodeOfPreviewFrameAndReleasesCamera() throws Exception {
        // Granted before setup(), so the permission is already in place while the activity goes
        // through its start-up.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        // The camera is a private field read by reflection. Its shadow lets the test feed a
        // preview frame in.
        Camera camera = ReflectionHelpers.getField(controller.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is encoded at the preview's own size, so each module maps onto frame pixels
        // without scaling.
        BitMatrix code = new QRCodeWriter().encode("DBuy 230101", BarcodeFormat.QR_CODE, size.width, size.height);
        // Sized as an NV21 frame, the camera's default preview format: width×height luminance
        // bytes followed by half as many chroma bytes. For example, 640×480 gives 307200 + 153600
        // = 460800 bytes. Only the luminance part is filled below, with 0 for dark modules and 255
        // for light ones, and the chroma stays 0.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // Hands the frame to the preview callback the activity registered. The decoded text must
        // then appear in tv_result.
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals("DBuy 230101", ((TextView) controller.get().findViewById(R.id.tv_result)).getText().toString());
        // Pausing must release the camera, since a camera held open cannot be opened by another
        // client.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The text is taken from the content frame's first child, so the about text must be the
        // layout's root view itself and be a TextView.
        TextView about = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("DBuy 1.0", about.getText().toString());
    }

    @Test
    public void updateRowChecksAndTellsResult() {
        clickRow(R.id.updates_layout);
        // showedToast searches every toast shown, so the checking message may be followed by
        // another toast. The latest one is the result toast that UmengUpdateAgent.forceUpdate
        // shows.
        assertTrue(ShadowToast.showedToast("正在检查更新"));
        assertEquals("没有发现新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cleanRowDeletesCachedFiles() throws Exception {
        // One file for each place the clean row must empty: the xBitmapCache folder that
        // BitmapUtils writes pictures to, the external cache, and the deals database.
        File picture = new File(app.getCacheDir(), "xBitmapCache/1a2b");
        File external = new File(app.getExternalCacheDir(), "x");
        File database = app.getDatabasePath("deals.db");
        for (File file : new File[]{picture, external, database}) {
            // Parent folders are created first because the picture and database folders need not
            // exist yet. createNewFile must return true, which proves each file is new.
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
        clickRow(R.id.clean_layout);
        assertFalse(picture.exists() || external.exists() || database.exists());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        // Counts every toast shown in this test, so exactly one toast besides the completion
        // message is expected.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void feedbackSendsTextOrStaysWhenEmpty() {
        TransparentActivity2 activity = Robolectric.buildActivity(TransparentActivity2.class).setup().get();
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // With empty text the screen shows a hint and stays open.
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("希望多些海淘优惠");
        activity.findViewById(R.id.btn_send).performClick();
        // The started intent carries the ACTION_SEND intent inside EXTRA_INTENT, as a chooser
        // intent does, so the action and text are read from that inner intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("希望多些海淘优惠", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitAsksToConfirm() {
        TransparentActivity activity = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
        // A new activity is built for the second button because the first one is already finishing
        // after cancel.
        activity = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        activity.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
