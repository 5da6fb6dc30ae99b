/*
 * Stand-in for xUtils3's image loader: bind shows the loading picture, fetches the URL on a
 * background thread, then shows the decoded image (cut to a circle if asked) or the failure picture.
 */
package org.xutils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Each bind starts its own thread and downloads the URL anew, with no memory or disk cache, unlike
 * xUtils3, whose image loader caches by default.
 */
public class ImageManager {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void bind(final ImageView view, final String url, final ImageOptions options) {
        if (options.loadingDrawableId != 0) view.setImageResource(options.loadingDrawableId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null && options.circular) bitmap = circle(bitmap);
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap shown = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (shown != null) view.setImageBitmap(shown);
                        else if (options.failureDrawableId != 0) view.setImageResource(options.failureDrawableId);
                    }
                });
            }
        }, "xutils-image").start();
    }

    private static Bitmap circle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
