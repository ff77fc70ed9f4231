/*
 * Retry handler for a wrong password; it reopens the password dialog on the same activity, for the
 * same command as the listener it holds.
 */
package com.elvivia.anm.mixgpsmonitor.view;

import android.content.DialogInterface;

public class RetryPasswordListener implements DialogInterface.OnClickListener {
    public final PasswordConfirmListener confirmListener;

    public RetryPasswordListener(PasswordConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        confirmListener.commandActivity.showCommandPasswordDialog(confirmListener.command);
    }
}
