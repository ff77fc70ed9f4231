package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.elvivia.anm.mixgpsmonitor.R;
import com.elvivia.anm.mixgpsmonitor.view.LoginActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the Android device that hosts the app, run under Robolectric. It does what Android
 * does before the app's code runs (starts the content providers the manifest names, lets Retrofit
 * call back on the main thread), brings up the stand-in servers on 127.0.0.1 and points the app at
 * them through the settings mixgps.api.url and mixgps.tracker.url. run() launches the launcher
 * activity and prints the texts its screen shows; with -Dlogin=user:password it logs in and
 * prints the screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public static ApiServer api;
    public static TrackerServer tracker;

    public static void start() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.elvivia.anm.mixgpsmonitor.lifecycle-process");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.elvivia.anm.mixgpsmonitor.com.squareup.picasso");
        RetrofitMainLooper.install();
        api = ApiServer.start("stubs/fleet-data.json", 0);
        tracker = TrackerServer.start("stubs/fleet-data.json", 0);
        System.setProperty("mixgps.api.url", api.url());
        System.setProperty("mixgps.tracker.url", tracker.url());
    }

    public static void stop() {
        api.stop();
        tracker.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    public static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0 || hint != null) {
                System.out.println("  " + (text.length() > 0 ? text : "[" + hint + "]"));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    @Test
    public void run() throws Exception {
        start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        print(login);
        String credentials = System.getProperty("login");
        if (credentials != null) {
            ((EditText) login.findViewById(R.id.username)).setText(credentials.split(":", 2)[0]);
            ((EditText) login.findViewById(R.id.password)).setText(credentials.split(":", 2)[1]);
            login.findViewById(R.id.login_button).performClick();
            waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next == null) {
                System.out.println("  (log-in refused)");
            } else {
                Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                waitFor(() -> false);
                print(screen);
            }
        }
        stop();
    }
}
