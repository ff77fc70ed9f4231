/*
 * Sends engine stop, engine resume or free-text commands to one tracked unit, after the user types
 * the password stored in the "app_pref" preferences. onCreate picks the unit from the shared
 * UnitsAdapter.datums list and derives the key it is looked up by. Every command then follows the
 * same chain of asynchronous calls: look up the devices matching that key, send a Tasker for the
 * first device's id, wait three seconds, then fetch that device's recent events and show the
 * latest result. The non-cancelable progress dialog is shown when the lookup starts and is
 * dismissed when the chain ends or any step fails. The password field is reloaded each time a
 * password dialog opens and is read by whichever OK handler runs, including
 * PasswordConfirmListener.
 */
package com.elvivia.anm.mixgpsmonitor.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.gson.JsonObject;
import com.elvivia.anm.mixgpsmonitor.R;
import com.elvivia.anm.mixgpsmonitor.adapter.UnitsAdapter;
import com.elvivia.anm.mixgpsmonitor.api.ApiServiceServerTracker;
import com.elvivia.anm.mixgpsmonitor.helper.RetroClientTrackerServer;
import com.elvivia.anm.mixgpsmonitor.model.servertracker.DeviceServerTracker;
import com.elvivia.anm.mixgpsmonitor.model.servertracker.Events;
import com.elvivia.anm.mixgpsmonitor.model.servertracker.Tasker;
import com.elvivia.anm.mixgpsmonitor.model.unit.Datum;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommandActivity extends AppCompatActivity {

    /**
     * Network service used by every call here; onCreate creates it only when it is still null.
     */
    public ApiServiceServerTracker apiService;

    /**
     * Indeterminate and not cancelable by the user, so it stays on screen until one of the
     * callbacks below dismisses it.
     */
    public ProgressDialog progressDialog;

    /**
     * Holds the most recent device lookup; each send, stop, resume or custom, overwrites it with a
     * new call.
     */
    public Call<List<DeviceServerTracker>> deviceCall;

    /**
     * Bounds of the event window, reset on each showLatestEvent call.
     */
    public Calendar startTime, endTime;

    /**
     * Index into UnitsAdapter.datums of the unit these commands target.
     */
    public int listUnitPosition;

    public Datum unitAtList;

    /**
     * selectedNumberValue is the unit's IMEI attribute as stored; unitText is the same value minus
     * its first character, and it is both displayed and used as the device lookup key.
     */
    public String unitText, selectedNumberValue;

    /**
     * Stored user password, read from preferences key "password_user" (empty when unset) whenever
     * either password dialog is built, so a changed password takes effect the next time a dialog
     * opens.
     */
    public String password;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_send_command));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.toolbar_command);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.controller_commands);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);

        // The map's selected index wins when it is zero or more; a negative index falls back to
        // the adapter's selected position. For example, a map index of -1 with adapter position 2
        // gives 2.
        if (MapsActivity.getSelectedIndex() < 0) {
            listUnitPosition = UnitsAdapter.selectedPosition;
        } else {
            listUnitPosition = MapsActivity.getSelectedIndex();
        }
        Intent intent = getIntent();
        // An "intent_playback" extra overrides both sources above; Integer.valueOf throws
        // NumberFormatException if it is not a plain integer.
        if (intent.getStringExtra("intent_playback") != null) {
            listUnitPosition = Integer.valueOf(intent.getStringExtra("intent_playback"));
        }
        // The position must lie within UnitsAdapter.datums, otherwise get throws
        // IndexOutOfBoundsException before the screen is filled.
        unitAtList = UnitsAdapter.datums.get(listUnitPosition);
        selectedNumberValue = UnitsAdapter.datums.get(listUnitPosition).getAttributes().getImei();
        // the unit number without its leading character
        StringBuilder builder = new StringBuilder(selectedNumberValue);
        // deleteCharAt(0) throws StringIndexOutOfBoundsException on an empty IMEI; for "X12345"
        // the result is "12345".
        builder.deleteCharAt(0);
        unitText = builder.toString();
        TextView unitNameStatusView = findViewById(R.id.value_unit_name_command);
        TextView unitNumberStatusView = findViewById(R.id.value_unit_number_command);
        unitNameStatusView.setText(unitAtList.getAttributes().getName());
        unitNumberStatusView.setText(unitText);

        CardView stopCommand = findViewById(R.id.cardView_stop_command);
        CardView resumeCommand = findViewById(R.id.cardView_resume_command);
        CardView customCommand = findViewById(R.id.cardView_send_custom_command);

        // Stop and resume pass only a command word here; sendDeviceCommand turns "stop" into
        // engineStop and anything else into engineResume.
        stopCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommandPasswordDialog("stop");
            }
        });

        resumeCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommandPasswordDialog("resume");
            }
        });

        // The custom dialog checks the password itself rather than going through
        // PasswordConfirmListener.
        customCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomCommandDialog();
            }
        });


        if (apiService == null) {
            apiService = RetroClientTrackerServer.getApiService();
        }

    }


    /**
     * Asks the server for this device's events from three hours ago to one hour ahead and shows
     * the result text of the last event in the returned list. An empty list, or a last event with
     * an empty result, shows the generic success string instead. Both times are formatted to the
     * minute in UTC; for example, at 10:30 UTC the window is 07:30 to 11:30 of the same day.
     */
    public final void showLatestEvent(Integer deviceId) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        // Formatting in UTC keeps the query strings independent of the phone's time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        startTime = Calendar.getInstance();
        endTime = Calendar.getInstance();
        startTime.add(Calendar.HOUR, -3);
        endTime.add(Calendar.HOUR, 1);

        String startTimeFmt = sdf.format(startTime.getTime());
        String endTimeFmt = sdf.format(endTime.getTime());

        apiService.getEvents(deviceId.toString(), startTimeFmt, endTimeFmt).enqueue(new Callback<List<Events>>() {
            @Override
            public void onResponse(Call<List<Events>> call, Response<List<Events>> response) {
                // A non-successful response shows nothing at all, and an exception thrown while
                // the dialog is built is swallowed by the catch below.
                if (response.isSuccessful()) {
                    try {
                        String eventInfo;
                        if (response.body().size() != 0) {
                            eventInfo = response.body().get(response.body().size() - 1).getAttributes().getResult();
                            if (TextUtils.isEmpty(eventInfo)) {
                                eventInfo = CommandActivity.this.getString(R.string.command_succesfully_exec);
                            }
                        } else {
                            eventInfo = CommandActivity.this.getString(R.string.command_succesfully_exec);
                        }
                        showEventDialog(eventInfo);
                    } catch (Exception e) {
                    }

                }

            }

            @Override
            public void onFailure(Call<List<Events>> call, Throwable t) {
                // A failed event fetch is only logged; the command itself was already accepted, so
                // no error dialog is shown.
                Log.i("TAG", t.toString());
            }

            // Declared inside the anonymous callback, so it is reachable only from onResponse
            // above.
            public final void showEventDialog(String eventInfo) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CommandActivity.this);
                builder.setTitle(R.string.command_title_exec_success);
                builder.setMessage(eventInfo);
                builder.setPositiveButton(R.string.dialog_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                // Create the AlertDialog
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * Runs the stop/resume chain for unitText: device lookup, then sendCommand, then a delayed
     * showLatestEvent. The progress dialog is shown first and is dismissed on every path: after
     * the delay on success, or right away in each error branch.
     */
    public final void sendDeviceCommand(String command) {
        progressDialog.show();
        // The request is keyed by unitText, the IMEI without its first character, not by the full
        // IMEI.
        deviceCall = apiService.getDevices(unitText);
        deviceCall.enqueue(new Callback<List<DeviceServerTracker>>() {
            @Override
            public void onResponse(Call<List<DeviceServerTracker>> call, Response<List<DeviceServerTracker>> response) {
                // An empty list means the tracker does not know the unit, as an error status does.
                if (response.isSuccessful() && !response.body().isEmpty()) {
                    // Only the first device returned is used.
                    Integer deviceId =response.body().get(0).getId();
                    String commandType;
                    // Only the exact string "stop" yields engineStop; every other value, including
                    // "resume", yields engineResume.
                    if (command.equals("stop")){
                        commandType = "engineStop";
                    }else{
                        commandType = "engineResume";
                    }
                    Tasker tasker = new Tasker(deviceId, commandType);
                    Call<Tasker> commandCall = apiService.sendCommand(tasker);
                    commandCall.enqueue(new Callback<Tasker>() {
                        @Override
                        public void onResponse(Call<Tasker> call, Response<Tasker> response) {
                            if (response.isSuccessful()) {
                                // The device gets three seconds to run the command before its
                                // latest event is read; the main thread does not wait for them.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // deviceId is the id from the device lookup, so the event
                                        // query targets the same device that received the command.
                                        showLatestEvent(deviceId);
                                    }
                                }, 3000);
                            } else {
                                // The server answered but rejected the command: an error dialog is
                                // shown and the progress dialog is dismissed, so the user can
                                // retry.
                                AlertDialog.Builder builder = new AlertDialog.Builder(CommandActivity.this);
                                builder.setTitle(R.string.error_title);
                                builder.setMessage(R.string.command_failure);
                                builder.setPositiveButton(R.string.dialog_ok_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Tasker> call, Throwable t) {
                            // A transport failure of the command call gives only a short toast,
                            // not a dialog.
                            Toast.makeText(CommandActivity.this, getString(R.string.connection_failure), Toast.LENGTH_SHORT).show();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CommandActivity.this);
                    builder.setTitle(R.string.error_title);
                    builder.setMessage(R.string.command_failure_device);
                    builder.setPositiveButton(R.string.dialog_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    // Create the AlertDialog
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<DeviceServerTracker>> call, Throwable t) {
                // A failed device lookup shows both a toast and an alert whose only button is
                // labelled for trying again; pressing it just closes the alert and does not resend
                // anything.
                Toast.makeText(CommandActivity.this, R.string.connection_could_not, Toast.LENGTH_SHORT).show();
                AlertDialog.Builder builder = new AlertDialog.Builder(CommandActivity.this);
                builder.setTitle(R.string.error_title);
                builder.setMessage(R.string.command_failure_connection);
                builder.setPositiveButton(R.string.string_try_connect_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
                // Create the AlertDialog
                AlertDialog dialog = builder.create();
                dialog.show();
                // The alert may also be closed with back, so the progress dialog goes now.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the password prompt for a stop or resume command. The stored password is loaded
     * before the dialog appears, so PasswordConfirmListener compares the typed text against the
     * value current at that moment.
     */
    public final void showCommandPasswordDialog(String command) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.password_edit_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        EditText passwordInput = view.findViewById(R.id.edit_text_new_passowrd_dialog);

        SharedPreferences prefs = getSharedPreferences("app_pref", MODE_PRIVATE);
        password = prefs.getString("password_user", "");

        // The dialog cannot be dismissed with back or an outside tap. The "OK" label sits on the
        // negative button and runs PasswordConfirmListener with this command; "Cancel" sits on the
        // positive button and only closes the dialog.
        builder.setCancelable(false)
                .setNegativeButton("OK", new PasswordConfirmListener(this, passwordInput, command))
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog d = builder.create();
        d.show();
    }


    /**
     * Prompts for free command text plus the password, then runs the same lookup, send, delay and
     * event chain as sendDeviceCommand. The difference is the command: it is sent as type "custom"
     * with the typed text as its attributes, through sendCommandReturningJson.
     */
    public final void showCustomCommandDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.custom_command_edit_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        EditText commandInput = view.findViewById(R.id.edit_text_command_dialog);
        EditText passwordInput = view.findViewById(R.id.edit_text_new_passowrd_dialog);

        SharedPreferences prefs = getSharedPreferences("app_pref", MODE_PRIVATE);
        password = prefs.getString("password_user", "");

        builder.setCancelable(false)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String typedPassword = passwordInput.getText().toString();
                        // A mismatch skips all network calls and shows the retry alert below
                        // instead.
                        if (typedPassword.equals(password)) {
                            progressDialog.show();
                            deviceCall = apiService.getDevices(unitText);
                            deviceCall.enqueue(new Callback<List<DeviceServerTracker>>() {
                                @Override
                                public void onResponse(Call<List<DeviceServerTracker>> call, Response<List<DeviceServerTracker>> response) {
                                    // An empty device list is handled as in sendDeviceCommand.
                                    if (response.isSuccessful() && !response.body().isEmpty()) {
                                        Integer deviceId =response.body().get(0).getId();
                                        JsonObject attributes =new JsonObject();
                                        // The command text is read when the device lookup returns,
                                        // from this dialog's input field; an empty field is sent
                                        // as an empty "data" value.
                                        attributes.addProperty("data",commandInput.getText().toString());

                                        Tasker tasker = new Tasker(deviceId,"custom",attributes);
                                        Call<JsonObject> commandCall = apiService.sendCommandReturningJson(tasker);
                                        commandCall.enqueue(new Callback<JsonObject>() {
                                            @Override
                                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                                if (response.isSuccessful()) {
                                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (progressDialog.isShowing()) {
                                                                progressDialog.dismiss();
                                                            }
                                                            showLatestEvent(deviceId);
                                                        }
                                                    }, 3000);
                                                } else if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                                Toast.makeText(CommandActivity.this, CommandActivity.this.getString(R.string.connection_failure), Toast.LENGTH_SHORT).show();
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }
                                        });
                                    } else {
                                        // An unsuccessful lookup or an empty device list shows the
                                        // same device error as the stop/resume path.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(CommandActivity.this);
                                        builder.setTitle(R.string.error_title);
                                        builder.setMessage(R.string.command_failure_device);
                                        builder.setPositiveButton(R.string.dialog_ok_button, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                        // Create the AlertDialog
                                        AlertDialog dialog = builder.create();
                                        dialog.show();
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<List<DeviceServerTracker>> call, Throwable t) {
                                    // A failed device lookup shows a toast and a try-again alert,
                                    // mirroring sendDeviceCommand's handling.
                                    Toast.makeText(CommandActivity.this, R.string.connection_could_not, Toast.LENGTH_SHORT).show();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(CommandActivity.this);
                                    builder.setTitle(R.string.error_title);
                                    builder.setMessage(R.string.command_failure_connection);
                                    builder.setPositiveButton(R.string.string_try_connect_again, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    });
                                    // Create the AlertDialog
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            });
                        } else {
                            // Retry rebuilds the whole dialog from a freshly inflated layout, so
                            // neither the command text nor the password typed before is carried
                            // over.
                            AlertDialog.Builder builder = new AlertDialog.Builder(CommandActivity.this);
                            builder.setMessage("Password Incorrect. \n \nTry again!");
                            builder.setPositiveButton("Cancel", null);
                            builder.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    showCustomCommandDialog();
                                }
                            });
                            AlertDialog d = builder.create();
                            d.show();
                        }
                    }
                })
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog d = builder.create();
        d.show();
    }

}
