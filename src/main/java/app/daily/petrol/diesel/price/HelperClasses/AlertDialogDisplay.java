/*
 * Shows a message in a dialog whose single OK button only dismisses it, since the button has no
 * click listener.
 */
package app.daily.petrol.diesel.price.HelperClasses;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class AlertDialogDisplay {

    public static void alertmessage(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
