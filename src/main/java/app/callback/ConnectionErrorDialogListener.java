package app.callback;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.PlayStatusActivity;

/**
 * Error handler for PlayStatusActivity requests that shows an alert with a message picked by error
 * type.
 */
public class ConnectionErrorDialogListener implements d.a.b.p.a_2 {
    public final PlayStatusActivity activity;

    public ConnectionErrorDialogListener(PlayStatusActivity playStatusActivity) {
        activity=playStatusActivity;
    }

    @Override
    public void a(d.a.b.t error) {
        AlertDialog.Builder alertDialogBuilder;
        DialogInterface.OnClickListener onClickListener;
        // s and m both count as timeouts and get the same message.
        if ((error instanceof d.a.b.s) || (error instanceof d.a.b.m)) {
            alertDialogBuilder = d.a.a.a.a_2.a(new b.b.o.c_2(activity, R.style.DialogAnimation), "No connection", " Connection time out error please try again ");
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        } else if (error instanceof d.a.b.a_2) {
            alertDialogBuilder = d.a.a.a.a_2.a(new b.b.o.c_2(activity, R.style.DialogAnimation), "Connection Error", " Authentication failure connection error please try again ");
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        } else if (error instanceof d.a.b.r) {
            alertDialogBuilder = d.a.a.a.a_2.a(new b.b.o.c_2(activity, R.style.DialogAnimation), "Connection Error", "Connection error please try again");
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        } else if (error instanceof d.a.b.k_2) {
            alertDialogBuilder = d.a.a.a.a_2.a(new b.b.o.c_2(activity, R.style.DialogAnimation), "Connection Error", "Network connection error please try again");
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        } else {
            // Any other error type shows nothing at all.
            return;
        }
        // Every ok handler is empty, so ok just closes the alert and the request is not retried.
        alertDialogBuilder.setPositiveButton("ok", onClickListener);
        alertDialogBuilder.show();
    }
}
