/*
 * Shows a dialog for choosing a playback time range as start and end date-time labels, which
 * default to yesterday through now. Each chosen value is formatted and passed to the host activity
 * through OnDataPass. The host must implement OnDataPass, which is cast in onAttach, and
 * PlaybackFragmentListener, which is cast when OK is pressed. Each set button chains a date dialog
 * into a time dialog, and the label and listener are updated only once the time is set.
 */
package com.elvivia.anm.mixgpsmonitor.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.elvivia.anm.mixgpsmonitor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PlaybackFragment extends DialogFragment {

    public TextView startDateView, endDateView;
    /**
     * Shared by the date and time callbacks of one pick; showDatePicker replaces it each time, so
     * the time callback completes the calendar the date callback began.
     */
    public Calendar selectedCalendar;
    public DatePickerDialog datePickerDialog;
    /**
     * Set only after a pick completes; updateDateTexts writes its defaults to the views and
     * listener but not here, so these stay null until the user picks.
     */
    public String startDate, endDate;
    public OnDataPass dataListener;

    public interface PlaybackFragmentListener {
        void onPlaybackConfirmed();
    }

    public PlaybackFragment() {
    }

    public static PlaybackFragment newInstance() {
        return new PlaybackFragment();
    }

    /**
     * Needs startDateView, endDateView and dataListener already assigned, so it can only run after
     * onAttach and the findViewById calls in onCreateView.
     */
    public final void updateDateTexts() {
        // Default dates
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Subtracting from DAY_OF_MONTH rolls back across month and year boundaries and keeps the
        // current time of day.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd, yyyy hh:mm a", Locale.US);
        startDateView.setText(sdf.format(yesterday.getTime()));
        endDateView.setText(sdf.format(today.getTime()));
        notifyStartDate(sdf.format(yesterday.getTime()));
        notifyEndDate(sdf.format(today.getTime()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException during attach if the host does not implement OnDataPass.
        dataListener = (OnDataPass) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback_datepicker, container, false);
        // Assumes the fragment is shown as a dialog, since getDialog() returns null when it is
        // embedded as a plain fragment.
        getDialog().getWindow().getAttributes().gravity = Gravity.FILL_HORIZONTAL;

        ImageButton btnSetAwal = view.findViewById(R.id.setAwal);
        ImageButton btnSetAkhir = view.findViewById(R.id.setAkhir);

        Button btnOK = view.findViewById(R.id.btn_smbkt_dialog_dt);
        Button btnCancel = view.findViewById(R.id.btn_bts_dialog_dt);

        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The host is notified before dismiss; a host that lacks PlaybackFragmentListener
                // makes this cast throw on click.
                PlaybackFragmentListener activity = (PlaybackFragmentListener) getActivity();
                activity.onPlaybackConfirmed();
                // Close the dialog and return to playback
                dismiss();
            }
        });

        // Cancel listener
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        // setAwal button datepicker
        btnSetAwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker("satu");
            }
        });

        // setAkhir button datepicker
        btnSetAkhir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker("dua");
            }
        });

        // These must be assigned before updateDateTexts runs below, because it calls setText on
        // them.
        startDateView = view.findViewById(R.id.tgl_awal);
        endDateView = view.findViewById(R.id.tgl_akhir);

        // Set default date to yesterday - today
        updateDateTexts();

        return view;
    }

    public void notifyEndDate(String selectedEndDate) {
        dataListener.onEndDateChanged(selectedEndDate);
    }

    public void notifyStartDate(String selectedStartDate) {
        dataListener.onStartDateChanged(selectedStartDate);
    }

    /**
     * "satu" targets the start label and "dua" the end label; any other value runs both pickers
     * but changes nothing.
     */
    public void showDatePicker(final String which) {
        final Calendar currentDate = Calendar.getInstance();
        selectedCalendar = Calendar.getInstance();
        // The date dialog opens on today's date.
        datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, like Calendar's, so it is passed through
                // unchanged; the time of day is still the current one until the time dialog
                // overwrites it.
                selectedCalendar.set(year, month, dayOfMonth);
                // Opens at the current hour and minute 0 in 12-hour mode. Seconds and milliseconds
                // keep their values from getInstance, but the format hides them.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                        new TimePickerDialog.OnTimeSetListener() {
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                selectedCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                selectedCalendar.set(Calendar.MINUTE, minute);

                                SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd, yyyy hh:mm a", Locale.US);

                                switch (which) {
                                    case "satu":
                                        // setAwal button
                                        startDate = sdf.format(selectedCalendar.getTime());
                                        startDateView.setText(startDate);
                                        notifyStartDate(startDate);
                                        break;
                                    case "dua":
                                        // setAkhir button
                                        endDate = sdf.format(selectedCalendar.getTime());
                                        endDateView.setText(endDate);
                                        notifyEndDate(endDate);
                                        break;
                                }

                            }
                        },
                        currentDate.get(Calendar.HOUR_OF_DAY),
                        0,
                        false);
                timePickerDialog.show();
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));
        // Only the day is capped, so a time later than now can still be chosen for today.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();

    }

    // an interface for sending data from fragment
    public interface OnDataPass {
        void onStartDateChanged(String startDate);

        void onEndDateChanged(String endDate);
    }

}
