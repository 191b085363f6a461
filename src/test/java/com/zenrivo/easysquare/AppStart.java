/*
 * Drives the app from its launcher activity through up to ten screens under Robolectric. start
 * builds each activity from the intent the previous one started. settle pumps the main looper
 * until that activity starts another one or the time runs out. report prints the visible texts and
 * saves a PNG of the window. The loop ends when settle returns null or after the tenth screen, and
 * finally calls StubServer.stop even when a screen throws.
 */
package com.zenrivo.easysquare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivo.easysquare.jobs.JobsBase;
import com.zenrivo.easysquare.server.StubServer;
import com.zenrivo.easysquare.usecases.common.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (not a test: outside surefire's default includes). Runs the app from its
 * launcher against the stand-in server, follows every activity it starts, and for each screen
 * prints the activity's name and visible texts and writes a PNG into target/.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** How long a screen may take (server calls run on OkHttp's threads) before it counts as settled. */
    private static final long SETTLE_MS = 8000;

    @Test
    public void start() throws Exception {
        // Runs once before the first activity is built; however the loop below ends, the finally
        // block then calls StubServer.stop.
        JobsBase.serve(null);
        try {
            // Action MAIN plus category LAUNCHER make the first intent look like a launcher start
            // of SplashActivity.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                    .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            int screen = 0;
            // The cap of ten keeps an app whose screens start each other in a cycle from looping
            // forever.
            while (intent != null && screen < 10) {
                // The class comes from the intent's component, which is why settle only returns
                // intents that have one.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup drives create, start, resume and visible, so the window exists before
                // settle and report look at it.
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                // Settling before the report means the texts and PNG show the screen once it
                // started its successor or SETTLE_MS ran out; the screen is reported either way.
                intent = settle(activity);
                // Pre-increment, so the first screen is reported as Screen 1.
                report(activity, ++screen);
            }
        } finally {
            StubServer.stop();
        }
    }

    /**
     * Runs the main looper until the activity starts another one or SETTLE_MS pass.
     */
    static Intent settle(Activity activity) throws InterruptedException {
        // A wall-clock deadline, because the loop also sleeps to let other threads finish their
        // work.
        long end = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < end) {
            // Runs whatever is queued on the main looper, including work posted from other threads
            // since the last round.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the intent off the shadow's queue; an intent without a
            // component is dropped and polling goes on.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            // With SETTLE_MS at 8000 and 50 ms per pause, a screen that never moves on is polled
            // about 160 times.
            Thread.sleep(50);
        }
        // null tells start there is no next screen, which ends its loop.
        return null;
    }

    private static void report(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("=== Screen " + screen + ": " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("    " + text);
        }
        // createBitmap rejects a zero width or height, so a window that was never laid out still
        // gets its texts printed but no PNG.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // For example the first screen becomes target/screen-1-SplashActivity.png;
            // FileOutputStream fails if the target directory does not exist.
            File file = new File("target", "screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("    [screenshot " + file.getPath() + "]");
        }
    }

    /**
     * Walks the view tree depth-first, so texts appear in child order; Buttons and EditTexts count
     * because they extend TextView.
     */
    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts that are empty after trimming are left out, so blank labels add no lines.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
