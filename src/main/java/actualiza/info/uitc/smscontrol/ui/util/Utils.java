/*
 * Shows a one-button alert with the given text; OK only dismisses it, because its listener is
 * null.
 */
package actualiza.info.uitc.smscontrol.ui.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class Utils {

    /**
     * Tells the user why a form's input was refused; the form stays open.
     */
    public static void showAlertDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
