/*
 * Checks BitmapLoadTask with a real 40×30 PNG written to a temporary file. With a live activity
 * the task returns a bitmap, and after the main looper runs the ImageView shows it. With the
 * task's weak activity reference cleared, it returns null and the view is left with no drawable.
 */
package com.lanrato.riversdk.core.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoadTaskTest {

    /** Started with a file path, the task shows the image; with the activity gone it leaves the view as it is. */
    @Test
    public void imageFromPathIsShownAndAGoneActivityLeavesTheView() throws Exception {
        File png = File.createTempFile("image", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ImageView shown = new ImageView(activity);
        BitmapLoadTask task = new BitmapLoadTask(activity, shown);
        task.execute(png.getPath());
        // get waits up to 5 s for the background result; the view is only expected to change once
        // the main looper runs, hence the idle before the check.
        assertNotNull(task.get(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown.getDrawable());

        ImageView left = new ImageView(activity);
        BitmapLoadTask gone = new BitmapLoadTask(activity, left);
        // the activity was destroyed and collected
        Field activityRef = BitmapLoadTask.class.getDeclaredField("activityRef");
        activityRef.setAccessible(true);
        ((WeakReference<?>) activityRef.get(gone)).clear();
        gone.execute(png.getPath());
        assertNull(gone.get(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(left.getDrawable());
    }
}
