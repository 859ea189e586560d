/*
 * Runs one Robolectric test through JUnitCore from main, printing failure traces and exiting with
 * the result. The test starts the backend on the port of base_url, then begins at Splash. For each
 * screen it builds the activity named by the current intent and idles the main looper until the
 * app starts another activity or the step limit runs out. It then prints the screen's visible
 * texts and any showing dialog, and follows the started intent. At most eight screens are visited,
 * and the finally block stops the backend even when a step throws.
 */
package com.pridatra.panda;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridatra.panda.activity.Splash;
import com.pridatra.panda.backend.PandaBackend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with Robolectric as its host: the backend stand-in on its data file, then the launcher activity
 * Splash; it idles the main looper through the app's own timers, starts each activity the app asks for in turn and
 * prints each screen it reaches with the texts shown there. Usage: StartApp [data file].
 */
public class StartApp {

    public static void main(String[] args) {
        // The Robolectric runner creates Host itself, so the data path is passed through a system
        // property rather than an argument.
        System.setProperty("panda.data", args.length > 0 ? args[0] : "stubs/backend-data.json");
        Result result = new JUnitCore().run(Host.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Exits with 0 only when the test passed; the failure traces are printed before that.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void run() throws Exception {
            String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
            PandaBackend backend = PandaBackend.start(PandaBackend.portOf(baseUrl), new File(System.getProperty("panda.data")));
            try {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), Splash.class);
                // Ends after eight screens, or as soon as a screen starts nothing.
                for (int screen = 0; screen < 8 && intent != null; screen++) {
                    // Loads the class named by the intent; asSubclass throws if it is not an
                    // Activity.
                    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                    intent = null;
                    // Up to 120 steps of 100 ms looper time each: 12 s of app time and about 2.4 s
                    // of real sleep per screen.
                    for (int step = 0; step < 120 && intent == null; step++) {
                        // The real sleep gives work on other threads time to finish while the
                        // looper's clock advances.
                        Thread.sleep(20);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    }
                    System.out.println("== " + cls.getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
                    // Only the latest dialog is checked, and it is printed only if it is still
                    // showing.
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) {
                        System.out.println("   dialog " + dialog.getClass().getSimpleName() + ": " + texts(dialog.getWindow().getDecorView()));
                    }
                }
            } finally {
                backend.stop();
            }
        }

        private static List<String> texts(View view) {
            List<String> out = new ArrayList<>();
            // A view that is not visible is skipped together with all its children.
            if (view.getVisibility() != View.VISIBLE) return out;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
            return out;
        }
    }
}
