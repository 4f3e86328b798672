/*
 * Starts the local BackendServer with two splash ids before any activity exists. Each activity is
 * then run through Robolectric's setup and about three seconds of wall and looper time before its
 * screen is read. The walk ends when no further activity was started, the intent has no component,
 * or the class is not on the classpath. Only the last activity built is drawn.
 */
package io.virtualapp;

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
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's start: launches the app as a phone's launcher does (or the activity named by -Dactivity, as
 * `am start -n` would), follows each activity it starts, prints each screen and saves the last one as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {
    @Test
    public void start() throws Exception {
        BackendServer.start().setSplashIds("start_app", "start_ads");
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            // getLaunchIntentForPackage gives null when no launcher activity is declared; the loop
            // then never runs and no screenshot is saved.
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        Activity last = null;
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> cls;
            try {
                // The component's class name is looked up on the test classpath, and a name not
                // found there means the intent leaves the app.
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("started outside the app: " + intent);
                break;
            }
            // setup() takes the activity through create, start, post-create, resume and visible,
            // as a real launch does.
            last = Robolectric.buildActivity(cls, intent).setup().get();
            for (int i = 0; i < 30; i++) { // lets the screen's network answers and timers come in
                // Each round sleeps 100 ms of real time for background threads, then runs the
                // main-looper tasks due in the next 100 ms.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            System.out.println("== " + cls.getName());
            printTexts(last.getWindow().getDecorView());
            // Takes the earliest recorded start, or null when there is none, which ends the loop.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (last != null) {
            View root = last.getWindow().getDecorView();
            // At least 1×1 because createBitmap rejects a zero width or height, which a decor view
            // never laid out would have.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/start.png");
        }
    }

    private static void printTexts(View view) {
        // Skips a view that is not VISIBLE together with its whole subtree. Text in views that are
        // only scrolled away or covered is still printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
