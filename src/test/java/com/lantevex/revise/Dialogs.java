package com.lantevex.revise;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers for the app's dialogs while its background tasks run. */
public final class Dialogs {

    private Dialogs() {
    }

    /** Waits for the screen's answer dialog (a progress dialog is not one). */
    public static AlertDialog answer() throws Exception {
        return Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog
                ? null : (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Waits until the latest progress dialog has closed (the task behind it has ended). */
    public static void settled() throws Exception {
        Screens.waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return !(latest instanceof ProgressDialog) || !latest.isShowing();
        });
    }
}
