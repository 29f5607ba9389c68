/*
 * Builds the alert shown when there is no connection, and declares the one-method listener it
 * calls back on retry; cancel needs no callback.
 */
package com.galvezo.legacy.library.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.galvezo.legacy.library.fanatixlib.R;

public class DialogUtility {

    public interface OnClickListener {
        void onRetry();
    }

    /**
     * A dialog telling that there is no connection; its retry button calls the listener, cancel
     * only closes it.
     */
    public static AlertDialog getNoConnectionDialog(Context context, final OnClickListener listener) {
        // The dialog is only created, and the caller must call show(). The cancel label is the
        // framework's string, the rest come from app resources.
        return new AlertDialog.Builder(context)
                .setTitle(R.string.no_connection_dialog_title)
                .setMessage(R.string.no_connection_dialog_msg)
                .setPositiveButton(R.string.no_connection_dialog_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is called as passed; the dialog closes on its own after
                        // either button is tapped.
                        listener.onRetry();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
