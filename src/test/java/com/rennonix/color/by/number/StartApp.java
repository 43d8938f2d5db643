/*
 * Walks the app's launch chain in one Robolectric run. A local server from GameServerStandIn is
 * started, and its url is exposed as the "server.url" system property. The manifest's content
 * providers are created, then each activity is launched from the intent that the previous one
 * started, until MainActivity or a class absent from the build. Each reached screen is waited on,
 * then drawn to a PNG. The finally block destroys every controller, stops the server and clears
 * the property. idle, openClickDebouncer and tapLink are public static helpers for other tests.
 */
package com.rennonix.color.by.number;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import server.GameServerStandIn;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the game's server stand-in,
 * launches the app from its launcher intent under Robolectric, follows it from screen to screen up
 * to MainActivity, prints each activity that it reaches and saves a PNG of each screen under
 * target/start/. Not a test: its name does not end in Test, so plain "mvn test" skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    /**
     * Compared as a string, so the class needs no compile-time reference to MainActivity.
     */
    static final String MAIN_ACTIVITY = "com.rennonix.color.by.number.ui.activity.MainActivity";

    @Test
    public void start() throws Exception {
        GameServerStandIn server = GameServerStandIn.start(0);
        // The property is set before any activity launches, so the code reading it sees the local
        // server. It is cleared in finally so it does not leak into other tests in the same JVM.
        System.setProperty("server.url", server.getUrl());
        System.out.println("Game server stand-in at " + server.getUrl());
        List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
        try {
            setupContentProviders();
            Intent intent = launcherIntent();
            // The loop ends on a null launch or at MainActivity. When a screen starts nothing
            // within 60 s, assertNotNull fails the run.
            while (intent != null) {
                ActivityController<? extends Activity> controller = launch(intent);
                if (controller == null) {
                    break;
                }
                controllers.add(controller);
                Activity activity = controller.get();
                System.out.println("Reached " + activity.getClass().getName());
                if (MAIN_ACTIVITY.equals(activity.getClass().getName())) {
                    // Only reports whether any recorded request ended in the catalog file name;
                    // neither answer fails the run.
                    System.out.println(server.getRequests().stream().anyMatch(r -> r.endsWith("/files_v5_coloring.json.gz"))
                            ? "Catalog from the stand-in server" : "Catalog not fetched from the stand-in server");
                    // The condition is never true, so all 5 s are spent letting MainActivity
                    // settle before its screenshot.
                    idle(Duration.ofSeconds(5), () -> false);
                    System.out.println("Saved " + screenshot(activity));
                    break;
                }
                intent = nextStartedActivity(activity, Duration.ofSeconds(60));
                // The screenshot is taken after the wait, so it shows the screen as it was when it
                // started the next one.
                System.out.println("Saved " + screenshot(activity));
                assertNotNull("no next screen from " + activity.getClass().getSimpleName(), intent);
                System.out.println("Started " + intent.getComponent().getClassName());
            }
        } finally {
            // Controllers are destroyed in launch order. destroy swallows RuntimeException, so
            // server.stop always runs.
            for (ActivityController<? extends Activity> controller : controllers) {
                destroy(controller);
            }
            server.stop();
            System.clearProperty("server.url");
        }
    }

    /**
     * Creates the manifest's content providers (Picasso's, androidx.startup's, ...), as Android
     * does when the app's process starts; Robolectric does not.
     */
    static void setupContentProviders() throws PackageManager.NameNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS fills info.providers, and GET_META_DATA fills each provider's meta-data,
        // which create(provider) passes on.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        // providers stays null when the manifest declares no provider.
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo provider : info.providers) {
            try {
                // A provider that fails is reported, and the next one is still created.
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                        .create(provider);
            } catch (ClassNotFoundException | RuntimeException e) {
                System.out.println("Content provider not set up: " + provider.name + " (" + e + ")");
            }
        }
    }

    static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // Returns the package's MAIN/LAUNCHER intent. If it is null, the loop in start never runs.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * Creates, starts and resumes the intent's activity; null when its class is not in the build
     * (yet).
     */
    static ActivityController<? extends Activity> launch(Intent intent) {
        Class<? extends Activity> activityClass;
        try {
            activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("Not in the build: " + intent.getComponent().getClassName());
            return null;
        }
        // setup() takes the activity through create, start, post-create and resume, and makes it
        // visible.
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    /**
     * Runs the main looper (and the clock, for animations) until the activity starts another
     * one, or the time is up; background work (layout inflation, downloads) runs meanwhile.
     */
    static Intent nextStartedActivity(Activity activity, Duration timeout) {
        // The one-slot array lets the lambda keep the intent. getNextStartedActivity removes the
        // intent from the shadow's queue, so the first non-null result must be stored.
        Intent[] next = new Intent[1];
        idle(timeout, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void idle(Duration timeout, java.util.function.BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + timeout.toMillis();
        // The condition is checked before each round, so one that is already met returns without
        // idling. The deadline is wall time, while each round advances the looper's clock by 100
        // ms, so that clock runs ahead of real time.
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait ends early.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * ButterKnife's click debouncer is static: a test that ended right after a click leaves it
     * shut, its re-enabling message dropped with that test's main looper.
     */
    public static void openClickDebouncer() throws ReflectiveOperationException {
        Field debouncer = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debouncer.setAccessible(true);
        // The private static "enabled" field is set through a null receiver.
        debouncer.setBoolean(null, true);
    }

    /**
     * A finger's tap on the text's link to the address, given to the text's movement method as
     * on a screen.
     */
    public static void tapLink(TextView text, String url) {
        Spanned spanned = (Spanned) text.getText();
        URLSpan link = Arrays.stream(spanned.getSpans(0, spanned.length(), URLSpan.class))
                .filter(span -> span.getURL().equals(url)).findFirst()
                .orElseThrow(() -> new AssertionError("no link to " + url + " in \"" + spanned + "\""));
        // The midpoint of the span, e.g. (10 + 20) / 2 = 15, places the tap inside the link rather
        // than on its edge.
        int offset = (spanned.getSpanStart(link) + spanned.getSpanEnd(link)) / 2;
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        // x is the offset's position after the total left padding. y is the middle of that line,
        // below the total top padding.
        float y = text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later at the same point form a tap, which a link movement method
        // acts on at ACTION_UP.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void destroy(ActivityController<? extends Activity> controller) {
        try {
            controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            // an activity that finished itself may refuse a second pause
        }
    }

    static File screenshot(Activity activity) throws IOException {
        View view = activity.getWindow().getDecorView();
        // 1080 × 1920 is the @Config screen of 360 × 640 dp at xxhdpi, which scales by 3.
        int width = 1080;
        int height = 1920;
        // The decor view is measured and laid out to that size before drawing, so the PNG has
        // fixed dimensions.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The file is named after the activity's simple class name, so a later run overwrites the
        // previous picture.
        File file = new File("target/start/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
