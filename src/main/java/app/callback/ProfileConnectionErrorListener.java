package app.callback;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.EditUserProfileActivity;

/**
 * Error handler for profile updates that picks the alert title and message from the error type.
 */
public class ProfileConnectionErrorListener implements  d.a.b.p.a_2{
    public final EditUserProfileActivity activity;

    public ProfileConnectionErrorListener(EditUserProfileActivity editUserProfileActivity) {
        this.activity=editUserProfileActivity;
    }

    @Override
    public void a(d.a.b.t error) {
        AlertDialog.Builder alertDialogBuilder;
        DialogInterface.OnClickListener onClickListener;
        // s and m are treated alike as a timeout.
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
            // Unlisted error types return without any alert, and the progress view is not touched
            // in any branch.
            return;
        }
        // The ok handlers do nothing beyond closing the alert.
        alertDialogBuilder.setPositiveButton("ok", onClickListener);
        alertDialogBuilder.show();
    }
}
