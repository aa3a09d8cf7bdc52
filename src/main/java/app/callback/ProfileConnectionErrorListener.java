/*
 * Shows a connection-error alert on EditUserProfileActivity when a Volley request fails. The
 * error's class selects the title and message, and DialogUtils.createMessageDialog builds the
 * dialog in the DialogAnimation theme. A single "ok" button is attached before showing it. Errors
 * outside the four checked groups produce no dialog.
 */
package app.callback;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.EditUserProfileActivity;

import app.util.DialogUtils;

public class ProfileConnectionErrorListener implements  Response.ErrorListener{
    public final EditUserProfileActivity activity;

    public ProfileConnectionErrorListener(EditUserProfileActivity editUserProfileActivity) {
        this.activity=editUserProfileActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AlertDialog.Builder alertDialogBuilder;
        DialogInterface.OnClickListener onClickListener;
        // TimeoutError and NoConnectionError are treated alike as a timeout.
        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
            // Title "No connection" is used only for the timeout and no-connection group; every
            // other branch uses "Connection Error".
            alertDialogBuilder = DialogUtils.createMessageDialog(new ContextThemeWrapper(activity, R.style.DialogAnimation), "No connection", " Connection time out error please try again ");
            // The empty handler means "ok" only closes the dialog; no retry is started from here.
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        } else if (error instanceof AuthFailureError) {
            // Volley's authentication failure gets its own message.
            alertDialogBuilder = DialogUtils.createMessageDialog(new ContextThemeWrapper(activity, R.style.DialogAnimation), "Connection Error", " Authentication failure connection error please try again ");
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        } else if (error instanceof ServerError) {
            alertDialogBuilder = DialogUtils.createMessageDialog(new ContextThemeWrapper(activity, R.style.DialogAnimation), "Connection Error", "Connection error please try again");
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        } else if (error instanceof NetworkError) {
            // NoConnectionError is a Volley subclass of NetworkError, so it is caught by the first
            // branch before it could reach this one; keep that order.
            alertDialogBuilder = DialogUtils.createMessageDialog(new ContextThemeWrapper(activity, R.style.DialogAnimation), "Connection Error", "Network connection error please try again");
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        } else {
            // Unlisted VolleyError types, such as a parse error, end here without any dialog.
            return;
        }
        // Reached only from the four matched branches, each of which sets both variables.
        alertDialogBuilder.setPositiveButton("ok", onClickListener);
        alertDialogBuilder.show();
    }
}
