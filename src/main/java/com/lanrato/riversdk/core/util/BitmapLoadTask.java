package com.lanrato.riversdk.core.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Desc: 异步加载本地图片，按屏幕尺寸缩放后显示到 ImageView。
 */
public class BitmapLoadTask extends AsyncTask {
    private final WeakReference<ImageView> imageViewRef;
    private final WeakReference<Activity> activityRef;
    private String path;

    /**
     * Picks the largest power of two that keeps both halved sides above the target. Example: a
     * 4000x3000 image (w x h) on a 720x1280 screen halves to 2000x1500. Since 1500 > 1280 and 2000
     * > 720, the size doubles to 2. Then 750 > 1280 fails, so 2 is returned and the image decodes
     * at 2000x1500.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        int h = options.outHeight;
        int w = options.outWidth;
        if (h > reqHeight || w > reqWidth) {
            final int halfHeight = h / 2;
            final int halfWidth = w / 2;

            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private Bitmap decodeScaledBitmap(Activity activity, String path) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight; no pixel memory is allocated.
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = new DisplayMetrics();
        // getWindowManager() is only supported in activity
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, metrics.widthPixels, metrics.heightPixels);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public BitmapLoadTask(Activity activity, ImageView imageView) {
        imageViewRef = new WeakReference<>(imageView);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Decode the bitmap in the background.
     */
    protected Bitmap decodeBitmap(String... params) {
        // The first parameter is the file path; any further parameters are ignored.
        path = params[0];
        // A destroyed and collected activity gives no bitmap, and the view stays unchanged.
        Activity activity = activityRef.get();
        return activity == null ? null : decodeScaledBitmap(activity, path);
    }

    /**
     * Once the image is processed, associates it to the imageView
     */
    protected void showBitmap(Bitmap bitmap) {
        if (imageViewRef != null && bitmap != null) {
            final ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return decodeBitmap((String) params[0]);
    }

    /**
     * Once the image is processed, associates it to the imageView
     */
    @Override
    protected void onPostExecute(Object value) {
        // Runs on the main thread. A failed decode (null) or a collected ImageView leaves the view
        // unchanged.
        showBitmap((Bitmap) value);
    }
}
