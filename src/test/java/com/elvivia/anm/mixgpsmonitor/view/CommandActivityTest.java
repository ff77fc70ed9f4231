/*
 * Drives CommandActivity against the tracker server that AppHost starts: a command card is
 * clicked, the password dialog is filled and confirmed, and the answer is read from the latest
 * dialog's message. The helpers run in order: open or a list selection reaches the screen, confirm
 * submits, retry handles a wrong password, accepted moves the clock past the three-second wait,
 * and waitFor polls for the result text. tracker starts a second server on a changed copy of the
 * data file and points the app at it through a system property, so the failure cases can remove a
 * unit or stop the server.
 */
package com.elvivia.anm.mixgpsmonitor.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.anm.mixgpsmonitor.AppTest;
import com.elvivia.anm.mixgpsmonitor.R;
import com.elvivia.anm.mixgpsmonitor.adapter.UnitsAdapter;
import com.elvivia.anm.mixgpsmonitor.helper.RetroClientTrackerServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.Consumer;

import standin.AppHost;
import standin.TrackerServer;

public class CommandActivityTest extends AppTest {

    /**
     * mainScreen runs first so the token is saved and the adapter's unit lists are filled before
     * the command screen opens with its unit index as a string extra.
     */
    public CommandActivity open(int unit) throws Exception {
        mainScreen();
        return launch(CommandActivity.class, new Intent().putExtra("intent_playback", String.valueOf(unit)));
    }

    public static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when there is no dialog or no message view, so waitFor keeps polling instead of
        // throwing.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Fills the latest dialog's fields and presses its confirm button, labelled "OK". */
    public static void confirm(String password, String... command) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_new_passowrd_dialog)).setText(password);
        // Only the custom-command dialog has a command field, so it is filled only when a command
        // is given.
        if (command.length > 0) {
            ((EditText) dialog.findViewById(R.id.edit_text_command_dialog)).setText(command[0]);
        }
        press(AlertDialog.BUTTON_NEGATIVE);
    }

    /** Presses a button of the latest dialog; AlertDialog hands the click on through the main looper. */
    public static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs the posted click handler before the caller asserts on the
        // outcome.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The tracker has taken the command: the screen is not held while the device runs it, and
     * three seconds on its result is read.
     */
    public static void accepted(CommandActivity command) {
        AppHost.settle();
        assertTrue(command.progressDialog.isShowing());
        // Advancing the main looper's clock three seconds runs the delayed read of the command's
        // result.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** A second tracker with the data file changed as given, which the app is pointed at. */
    public static TrackerServer tracker(Consumer<JsonObject> change) throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/fleet-data.json"))).getAsJsonObject();
        change.accept(data);
        Path copy = Files.createTempFile("fleet", ".json");
        Files.writeString(copy, data.toString());
        // The temporary copy is removed when the JVM exits.
        copy.toFile().deleteOnExit();
        // Port 0 lets the system pick a free port; url() then gives the real address for the
        // property.
        TrackerServer tracker = TrackerServer.start(copy.toString(), 0);
        System.setProperty("mixgps.tracker.url", tracker.url());
        return tracker;
    }

    /** Presses Retry on the wrong-password answer: a fresh dialog opens. */
    public static void retry() {
        assertEquals("Password Incorrect. \n \nTry again!", message());
        press(AlertDialog.BUTTON_NEGATIVE);
        // An empty password field shows that Retry opened a new dialog rather than reusing the old
        // one.
        assertEquals("", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text_new_passowrd_dialog)).getText().toString());
    }

    @Test
    public void stopReachesTheTrackerForTheUnitPickedInTheList() throws Exception {
        MapsActivity maps = mainScreen();
        // With no map selection, selectedUnit falls back to the list position set by the row
        // click.
        MapsActivity.setSelectedIndex(-1); // no unit picked on the map, as at the app's start
        RecyclerView list = maps.findViewById(R.id.units_list);
        // Row 1 is made and bound as row() does, so clicking its card sets the list selection
        // without scrolling.
        UnitsAdapter.CustomViewHolder row = maps.adapter.createViewHolder(list, maps.adapter.getItemViewType(1));
        maps.adapter.bindViewHolder(row, 1);
        row.cardView.performClick();
        // clickMenuItem returns true only when the item is handled, which starts CommandActivity
        // for the selected unit.
        assertTrue(shadowOf(maps).clickMenuItem(R.id.action_commands));
        CommandActivity command = (CommandActivity) next(maps);
        // Row 1 is the data file's second unit, so these are its name and device number.
        assertEquals("B 5678 DEF", text(command, R.id.value_unit_name_command));
        assertEquals("861230000000002", text(command, R.id.value_unit_number_command));

        command.findViewById(R.id.cardView_stop_command).performClick();
        confirm("demo123");
        accepted(command);
        assertTrue(AppHost.waitFor(() -> "engineStop done".equals(message())));
        assertFalse(command.progressDialog.isShowing());
    }

    @Test
    public void wrongPasswordOffersRetryForTheSameCommand() throws Exception {
        CommandActivity command = open(0);
        command.findViewById(R.id.cardView_resume_command).performClick();
        confirm("demo12");
        retry();
        confirm("demo123");
        accepted(command);
        assertTrue(AppHost.waitFor(() -> "engineResume done".equals(message())));
    }

    @Test
    public void customCommandSendsItsTextAsData() throws Exception {
        CommandActivity command = open(0);
        command.findViewById(R.id.cardView_send_custom_command).performClick();
        confirm("wrong", "setdigout 1");
        retry();
        confirm("demo123", "setdigout 1");
        accepted(command);
        // the tracker stand-in records the custom command's data as the event's result
        assertTrue(AppHost.waitFor(() -> "setdigout 1".equals(message())));
        assertFalse(command.progressDialog.isShowing());
    }

    @Test
    public void unknownDeviceAndUnreachableServer() throws Exception {
        // a second tracker whose data lacks unit 4's device: it finds no device
        TrackerServer tracker = tracker(data -> data.getAsJsonArray("units").remove(4));
        CommandActivity command = open(4);

        command.findViewById(R.id.cardView_stop_command).performClick();
        confirm("demo123");
        assertTrue(AppHost.waitFor(() -> command.getString(R.string.command_failure_device).equals(message())));
        assertFalse(command.progressDialog.isShowing());
        command.findViewById(R.id.cardView_send_custom_command).performClick();
        confirm("demo123", "getver");
        assertTrue(AppHost.waitFor(() -> command.getString(R.string.command_failure_device).equals(message())));
        assertFalse(command.progressDialog.isShowing());

        // the connection alert closed with back or a tap outside leaves the screen free
        tracker.stop();
        command.findViewById(R.id.cardView_stop_command).performClick();
        confirm("demo123");
        assertTrue(AppHost.waitFor(() -> command.getString(R.string.command_failure_connection).equals(message())));
        // cancel stands for closing the alert with back or a tap outside rather than with its
        // button.
        ShadowDialog.getLatestDialog().cancel();
        assertFalse(command.progressDialog.isShowing());
        command.findViewById(R.id.cardView_send_custom_command).performClick();
        confirm("demo123", "getver");
        assertTrue(AppHost.waitFor(() -> command.getString(R.string.command_failure_connection).equals(message())));
        ShadowDialog.getLatestDialog().cancel();
        assertFalse(command.progressDialog.isShowing());
    }

    @Test
    public void theTrackerAccountIsTheOneTheSettingsName() throws Exception {
        TrackerServer tracker = tracker(data -> data.getAsJsonObject("tracker").addProperty("password", "another secret"));
        // The copied data file and the app's property now name the same changed account password,
        // so a completed stop shows the app uses the configured account.
        System.setProperty("mixgps.tracker.password", "another secret");
        RetroClientTrackerServer.okHttpBuilder = null; // a new process
        try {
            CommandActivity command = open(0);
            command.findViewById(R.id.cardView_stop_command).performClick();
            confirm("demo123");
            accepted(command);
            assertTrue(AppHost.waitFor(() -> "engineStop done".equals(message())));
        } finally {
            tracker.stop();
            // Cleared again so later tests build their client from the default settings.
            RetroClientTrackerServer.okHttpBuilder = null;
        }
    }
}
