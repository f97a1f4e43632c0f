/*
 * Launches the app from its launcher intent and, for a set time, polls the shadow application for
 * each activity the app starts. Each one is built and resumed through Robolectric, its visible
 * texts are printed, and it becomes the front activity. When time runs out, only that last front
 * activity is rendered to a PNG. The server and base URL come from AppTestSupport, so they are set
 * before the app is created.
 */
package com.brisano.en;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the app from its launcher against the stand-in
 * backend, brings each activity it starts to the front, prints it with its texts, and saves a
 * picture of the last screen as target/last-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchMain extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity front = show(launch);
        // The run length comes from the "seconds" system property and defaults to 6; for example,
        // -Dseconds=20 keeps polling for 20000 ms.
        long end = System.currentTimeMillis() + Long.getLong("seconds", 6) * 1000;
        while (System.currentTimeMillis() < end) {
            // Advancing the main looper's clock by 100 ms lets delayed posts, such as splash
            // timers, fire; without it, activities started after a delay would never appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent without a component is skipped, because show() needs a class name to build
            // the activity.
            if (next != null && next.getComponent() != null) {
                front = show(next);
            }
            // The real sleep gives background network threads time to deliver replies between
            // looper passes.
            Thread.sleep(50);
        }
        save(front, new File("target/last-screen.png"));
    }

    /**
     * Loads the class named by the intent, runs create, start and resume via setup(), then idles
     * the looper so work posted during startup has run before the texts are read.
     */
    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + type.getName() + texts);
        return activity;
    }

    /**
     * Walks the view tree depth-first in layout order; a view that isn't VISIBLE prunes its whole
     * subtree, and TextViews with empty text are left out, while buttons count because Button
     * extends TextView.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Renders at exactly 720x1280 px, which matches the 360x640 dp xhdpi qualifier at two pixels
     * per dp. The target directory must already exist or FileOutputStream throws, and the quality
     * value of 100 has no effect on PNG, which is lossless.
     */
    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("SAVED " + file.getAbsolutePath());
    }
}
