package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.anm.mixgpsmonitor.R;
import com.elvivia.anm.mixgpsmonitor.adapter.UnitsAdapter;
import com.elvivia.anm.mixgpsmonitor.helper.RetroClient;
import com.elvivia.anm.mixgpsmonitor.helper.RetroClientTrackerServer;
import com.elvivia.anm.mixgpsmonitor.view.LoginActivity;
import com.elvivia.anm.mixgpsmonitor.view.MapsActivity;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the Android device that hosts the app, run under Robolectric. It does what Android
 * does before the app's code runs (starts the content providers the manifest names, lets Retrofit
 * call back on the main thread), brings up the stand-in servers on 127.0.0.1 and points the app at
 * them through the settings mixgps.api.url and mixgps.tracker.url, with the data file's tracker
 * account in mixgps.tracker.username and mixgps.tracker.password. run() launches the launcher
 * activity and prints the texts its screen shows; -Dlogin and -Dclick (see run) act on the screens
 * as a user would, and each screen reached is printed.
 */
// a phone-sized screen
@Config(shadows = ResourceNames.class, qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public static ApiServer api;
    public static TrackerServer tracker;
    public static List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    public static void start() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.elvivia.anm.mixgpsmonitor.lifecycle-process");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.elvivia.anm.mixgpsmonitor.com.squareup.picasso");
        RetrofitMainLooper.install();
        api = ApiServer.start("stubs/fleet-data.json", 0);
        tracker = TrackerServer.start("stubs/fleet-data.json", 0);
        System.setProperty("mixgps.api.url", api.url());
        System.setProperty("mixgps.tracker.url", tracker.url());
        System.setProperty("mixgps.tracker.username", StandInServer.str(tracker.data.getAsJsonObject("tracker"), "username"));
        System.setProperty("mixgps.tracker.password", StandInServer.str(tracker.data.getAsJsonObject("tracker"), "password"));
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
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() > 0) {
            System.out.println("  (" + view.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()) + ")");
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

    /**
     * Lets the screen take in its answers: runs the main looper until it and both clients have
     * been quiet for a moment.
     */
    public static void settle() {
        long[] quietSince = {System.nanoTime()};
        waitFor(() -> {
            if (!shadowOf(Looper.getMainLooper()).isIdle()
                    || RetroClient.getHttpClientBuilder().build().dispatcher().runningCallsCount() > 0
                    || RetroClientTrackerServer.getHttpClientBuilder().build().dispatcher().runningCallsCount() > 0) {
                quietSince[0] = System.nanoTime();
            }
            return System.nanoTime() - quietSince[0] > Duration.ofMillis(300).toNanos();
        });
    }

    public static Activity show(ActivityController<? extends Activity> controller) {
        controllers.add(controller);
        return show(controller.get());
    }

    public static Activity show(Activity activity) {
        settle();
        if (activity instanceof MapsActivity) {
            // as a user opening the drawer: the unit list
            MapsActivity.drawerLayout.openDrawer(GravityCompat.START, false);
            settle();
            for (Marker marker : MapsActivity.googleMap.markers) {
                System.out.println("  marker " + marker.getTitle() + " " + marker.getPosition());
            }
        }
        print(activity);
        printDialog();
        return activity;
    }

    public static boolean printDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        System.out.println("== dialog");
        print(dialog.getWindow().getDecorView());
        return true;
    }

    /**
     * One step of -Dclick: a view id name (on the screen or the dialog on show), "type:ID=text",
     * "row:N" (the card of list row N), "menu:ID" (an options menu entry), "dialog:positive" /
     * "dialog:negative" (a button of the dialog on show), "wait:S" (S seconds pass), "back" or
     * "restart" (the app goes to the background and comes back).
     */
    public static Activity click(Activity screen, String step) throws Exception {
        String[] parts = step.split(":", 2);
        if (parts[0].equals("type")) {
            ((TextView) view(screen, parts[1].split("=", 2)[0])).setText(parts[1].split("=", 2)[1]);
            return screen;
        } else if (parts[0].equals("row")) {
            RecyclerView list = screen.findViewById(R.id.units_list);
            list.scrollToPosition(Integer.parseInt(parts[1]));
            settle();
            ((UnitsAdapter.CustomViewHolder) list.findViewHolderForAdapterPosition(Integer.parseInt(parts[1]))).cardView.performClick();
        } else if (parts[0].equals("menu")) {
            ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id(screen, parts[1]), 0);
        } else if (parts[0].equals("dialog")) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(parts[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        } else if (parts[0].equals("wait")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(parts[1])));
            settle();
            print(screen);
        } else if (parts[0].equals("back")) {
            screen.onBackPressed();
            for (ActivityController<? extends Activity> controller : controllers) {
                screen = controller.get().isFinishing() ? screen : controller.get();
            }
            return show(screen);
        } else if (parts[0].equals("restart")) {
            for (ActivityController<? extends Activity> controller : controllers) {
                controller.pause().stop();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            controllers.get(controllers.size() - 1).restart().resume();
        } else {
            view(screen, step).performClick();
        }
        settle();
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            return show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
        }
        if (!printDialog() && !parts[0].equals("wait")) {
            print(screen);
        }
        return screen;
    }

    public static int id(Activity screen, String name) {
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }

    public static View view(Activity screen, String name) {
        View view = screen.findViewById(id(screen, name));
        return view != null || ShadowDialog.getLatestDialog() == null ? view : ShadowDialog.getLatestDialog().findViewById(id(screen, name));
    }

    /**
     * The start: the launcher activity's screen, then -Dlogin=user:password and the steps of
     * -Dclick=step,step,... on the screens that follow.
     */
    @Test
    public void run() throws Exception {
        start();
        Activity screen = show(Robolectric.buildActivity(LoginActivity.class).setup());
        String credentials = System.getProperty("login");
        if (credentials != null) {
            ((EditText) screen.findViewById(R.id.username)).setText(credentials.split(":", 2)[0]);
            ((EditText) screen.findViewById(R.id.password)).setText(credentials.split(":", 2)[1]);
            screen = click(screen, "login_button");
        }
        for (String step : System.getProperty("click", "").split(",")) {
            if (!step.isEmpty()) {
                screen = click(screen, step.trim());
            }
        }
        stop();
    }
}
