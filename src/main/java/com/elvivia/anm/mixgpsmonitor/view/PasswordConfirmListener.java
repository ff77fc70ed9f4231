/*
 * Handles the OK button of the stop/resume password dialog. It compares the typed text with the
 * activity's password field, which is loaded when the dialog is built. A match starts
 * sendDeviceCommand for the stored command. A mismatch shows an alert whose Retry button reopens
 * the password dialog for the same command, through RetryPasswordListener.
 */
package com.elvivia.anm.mixgpsmonitor.view;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public class PasswordConfirmListener implements DialogInterface.OnClickListener {
    public final CommandActivity commandActivity;
    public final EditText passwordInput;
    public final String command;

    public PasswordConfirmListener(CommandActivity activity, EditText passwordInput, String command) {
        this.commandActivity = activity;
        this.passwordInput = passwordInput;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String typedPassword = passwordInput.getText().toString();

        // The comparison is exact and case-sensitive.
        if (typedPassword.equals(commandActivity.password)) {
            commandActivity.sendDeviceCommand(command);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(commandActivity);
            builder.setMessage("Password Incorrect. \n \nTry again!");
            builder.setPositiveButton("Cancel", null);
            builder.setNegativeButton("Retry", new RetryPasswordListener(this));
            AlertDialog d = builder.create();
            d.show();
        }
    }
}
