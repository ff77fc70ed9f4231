package com.elvivia.anm.mixgpsmonitor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.anm.mixgpsmonitor.adapter.UnitsAdapter;
import com.elvivia.anm.mixgpsmonitor.view.LoginActivity;
import com.elvivia.anm.mixgpsmonitor.view.MapsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.AppHost;
import standin.ResourceNames;

/**
 * Base of the app's Robolectric tests: the host's setup and the stand-in servers around each
 * test, and a log-in through LoginActivity with the data file's demo user.
 */
@Config(shadows = ResourceNames.class)
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startHost() {
        AppHost.start();
        // a new process: nothing is selected yet
        MapsActivity.setSelectedIndex(-1);
        UnitsAdapter.selectedPosition = -1;
        UnitsAdapter.selectedId = null;
    }

    @After
    public void stopHost() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        AppHost.stop();
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Launches the activity the given one started last.
     */
    public Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    public LoginActivity logIn(String user, String password) {
        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        AppHost.waitFor(() -> login.isFinishing());
        return login;
    }

    /**
     * The main screen after the demo user's log-in, once it lists the units.
     */
    public MapsActivity mainScreen() throws ClassNotFoundException {
        MapsActivity maps = (MapsActivity) next(logIn("demo", "demo123"));
        assertTrue(AppHost.waitFor(() -> UnitsAdapter.allIncluded.size() == 5));
        return maps;
    }

    /**
     * Row N of the main screen's list, made and bound by its adapter.
     */
    public static UnitsAdapter.CustomViewHolder row(MapsActivity maps, int position) {
        RecyclerView list = maps.findViewById(R.id.units_list);
        UnitsAdapter.CustomViewHolder holder = maps.adapter.createViewHolder(list, maps.adapter.getItemViewType(position));
        maps.adapter.bindViewHolder(holder, position);
        return holder;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
