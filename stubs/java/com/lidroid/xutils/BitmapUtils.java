// Stand-in for xUtils' BitmapUtils, which no registry serves.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * display() fetches the picture off the UI thread into the cache dir's xBitmapCache/ (kept there
 * for the next display), decodes it and sets it on the view on the UI thread.
 */
public class BitmapUtils {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private final File cacheDir;

    public BitmapUtils(Context context) {
        cacheDir = new File(context.getCacheDir(), "xBitmapCache");
    }

    public void display(final ImageView imageView, final String url) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
                try {
                    if (!file.exists()) {
                        cacheDir.mkdirs();
                        try (InputStream in = new URL(url).openStream()) {
                            Files.copy(in, file.toPath());
                        }
                    }
                } catch (IOException e) {
                    file.delete();
                    return;
                }
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }
}
