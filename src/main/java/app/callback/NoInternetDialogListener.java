package app.callback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.ContactAdminActivity;

/**
 * Error handler for the contact request. It always shows the refresh dialog, then an extra alert
 * whose text depends on the error type.
 */
public class NoInternetDialogListener implements d.a.b.p.a_2 {
    public final ContactAdminActivity activity;
    public final AlertDialog dialog;

    public NoInternetDialogListener(ContactAdminActivity activity, AlertDialog dialog) {
        this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public void a(d.a.b.t error) {
        AlertDialog.Builder alertDialogBuilder;
        DialogInterface.OnClickListener onClickListener;
        dialog.dismiss();
        // The form is cleared here as well, even though the report was not sent.
        activity.nameInput.setText("");
        activity.emailInput.setText("");
        activity.reportInput.setText("");
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.no_internet_dialog, viewGroup, false);
        final Button button = (Button) dialogView.findViewById(R.id.btnRefresh);
        final ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.progressRefresh);
        progressBar.setIndeterminateDrawable(new d.j.a.a.a.g.o());
        // Start state is the refresh button shown and the spinner hidden.
        progressBar.setVisibility(View.INVISIBLE);
        button.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        // Stored in activity.noInternetDialog rather than kept locally. It is not cancelable, so
        // back does not close it.
        activity.noInternetDialog = builder.create();
        d.a.a.a.a_2.a(0, activity.noInternetDialog.getWindow());
        activity.noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        activity.noInternetDialog.setCancelable(false);
        activity.noInternetDialog.show();
        // press animation on the refresh button
        d.m.a.e_2 buttonAnim = d.m.a.e_2.a(button);
        buttonAnim.a(1, 12.0f);
        buttonAnim.e = 50L;
        buttonAnim.f = 125L;
        buttonAnim.h = buttonAnim.g = d.m.a.e_2.k;
        buttonAnim.a(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, the button stays so the user can retry. When online, the spinner
                // replaces it, which also blocks repeated taps, and the report is resent.
                if (!activity.isOnline()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    button.setVisibility(View.VISIBLE);
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                button.setVisibility(View.INVISIBLE);
                activity.sendReport();
            }
        });
        // s and m share the timeout message. Any unlisted error type returns below with only the
        // refresh dialog showing.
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
            return;
        }
        // The ok handlers are empty, so pressing ok only closes the alert.
        alertDialogBuilder.setPositiveButton("ok", onClickListener);
        alertDialogBuilder.show();
    }
}
