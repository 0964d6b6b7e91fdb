/*
 * Scans codes from the live camera preview: onResume opens the camera once permission is held, the
 * preview starts once both the camera and the surface exist, and each preview frame goes to ZXing,
 * whose decoded text replaces tv_result. onPause stops and releases the camera, so it is opened
 * again on every resume.
 */
package com.dortaza.DBuy;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Camera preview; every preview frame is decoded with ZXing and a found code's text is shown.
 */
public class ScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Non-null only between a granted onResume and the next onPause.
     */
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private TextView tv_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        tv_result = (TextView) findViewById(R.id.tv_result);
        ((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Granting resumes this screen, which then opens the camera.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            camera = Camera.open();
            camera.setPreviewCallback(this);
            // onResume may run before or after surfaceCreated; both call startPreview, and
            // whichever call finds both the camera and the surface starts the preview.
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is removed before release, so no frame reaches onPreviewFrame with a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        if (camera != null && surfaceHolder != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is stopped in onPause, so only the holder reference is dropped here.
        surfaceHolder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The default preview format, NV21, begins with width*height luminance bytes, so the whole
        // frame is read as the grey image: a 640x480 frame gives 307200 bytes, cropped from 0,0 at
        // full size and not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            tv_result.setText(result.getText());
        } catch (NotFoundException e) {
            // no code in this frame
        }
    }
}
