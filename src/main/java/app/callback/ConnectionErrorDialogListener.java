/*
 * Turns a failed Volley request into an alert on PlayStatusActivity. The error's class picks a
 * title and message, and DialogUtils.createMessageDialog builds the dialog on the activity wrapped
 * in the DialogAnimation theme. One "ok" button is added and the dialog is shown straight away.
 * Error types not matched return without showing anything.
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
import com.lorbevio.statuslike.activity.PlayStatusActivity;

import app.util.DialogUtils;

public class ConnectionErrorDialogListener implements Response.ErrorListener {
    /**
     * The base context for every dialog this listener builds.
     */
    public final PlayStatusActivity activity;

    public ConnectionErrorDialogListener(PlayStatusActivity playStatusActivity) {
        activity=playStatusActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AlertDialog.Builder alertDialogBuilder;
        DialogInterface.OnClickListener onClickListener;
        // TimeoutError and NoConnectionError both count as timeouts and get the same message.
        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
            alertDialogBuilder = DialogUtils.createMessageDialog(new ContextThemeWrapper(activity, R.style.DialogAnimation), "No connection", " Connection time out error please try again ");
            // The click handler is empty, so the "ok" button just lets AlertDialog close itself
            // after the click.
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        } else if (error instanceof AuthFailureError) {
            // Reached for Volley's authentication failure, which gets its own message under a
            // generic title.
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
            // In Volley NoConnectionError is a subclass of NetworkError, so the first branch must
            // stay ahead of this one or no-connection errors would get this message instead.
            alertDialogBuilder = DialogUtils.createMessageDialog(new ContextThemeWrapper(activity, R.style.DialogAnimation), "Connection Error", "Network connection error please try again");
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        } else {
            // Any other VolleyError type, a ParseError for example, ends here, so no dialog
            // appears for it.
            return;
        }
        // Both variables are assigned in every branch that reaches this point, which is why the
        // final else has to return.
        alertDialogBuilder.setPositiveButton("ok", onClickListener);
        alertDialogBuilder.show();
    }
}
