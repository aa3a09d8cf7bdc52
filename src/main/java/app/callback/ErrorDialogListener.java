/*
 * Volley error handler for a request made from ReportUsActivity. It dismisses the progress dialog
 * it was given, clears the form, and shows a no-internet dialog that cannot be cancelled, whose
 * refresh button calls setupForm again when a network is present. It then shows a message dialog
 * whose text depends on the error's type. Error types outside the four branches get only the
 * no-internet dialog.
 */
package app.callback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.ReportUsActivity;
import com.github.ybq.android.spinkit.style.Wave;
import com.thekhaeng.pushdownanim.PushDownAnim;

import app.util.DialogUtils;

public class ErrorDialogListener implements Response.ErrorListener {
    public final ReportUsActivity activity;
    public final AlertDialog dialog;

    public ErrorDialogListener(ReportUsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // The dialog passed in is closed first, so it does not stay up behind the error dialogs.
        dialog.dismiss();

        // Clearing the name, email and report inputs means a retry starts from an empty form.
        activity.nameInput.setText("");
        activity.emailInput.setText("");
        activity.reportInput.setText("");

        // Inflating against the content root with attachToRoot false gives the layout its
        // parameters without adding it to the activity's view tree.
        ViewGroup viewRoot = activity.findViewById(android.R.id.content);
        View mView = LayoutInflater.from(activity).inflate(R.layout.no_internet_dialog, viewRoot, false);
        Button btnRefresh = mView.findViewById(R.id.btnRefresh);
        final ProgressBar progressBar = mView.findViewById(R.id.progressRefresh);
        // The Wave spinner starts hidden, so the refresh button is the only control shown until a
        // tap finds a connection.
        progressBar.setIndeterminateDrawable(new Wave());
        progressBar.setVisibility(View.INVISIBLE);
        btnRefresh.setVisibility(View.VISIBLE);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
        mBuilder.setView(mView);
        // The new dialog replaces activity.dialog, so code that later reaches that field acts on
        // this no-internet dialog.
        activity.dialog = mBuilder.create();
        DialogUtils.setWindowBackground(Color.TRANSPARENT, activity.dialog.getWindow());
        activity.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Because it cannot be cancelled, back presses and outside taps leave it open.
        activity.dialog.setCancelable(false);
        activity.dialog.show();

        // push-down animation on the refresh button
        PushDownAnim pushAnim = PushDownAnim.setPushDownAnimTo(btnRefresh);
        pushAnim.setScale(PushDownAnim.MODE_STATIC_DP, 12.0F);
        pushAnim.setDurationPush(50L);
        pushAnim.setDurationRelease(125L);
        pushAnim.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        pushAnim.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View view) {
                        // isNetworkConnected() is checked on each tap. Offline, the button stays
                        // tappable; online, the spinner replaces the button and setupForm is
                        // called.
                        if (!activity.isNetworkConnected()) {
                            progressBar.setVisibility(View.INVISIBLE);
                            btnRefresh.setVisibility(View.VISIBLE);

                            return;
                        } else {
                            progressBar.setVisibility(View.VISIBLE);

                            btnRefresh.setVisibility(View.INVISIBLE);
                            activity.setupForm();


                            return;
                        }
                    }
                });

        // This branch is checked before NetworkError because Volley's NoConnectionError is a
        // NetworkError subclass. In this order a lost connection gets the timeout text, not the
        // generic network one.
        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
            AlertDialog.Builder builder = DialogUtils.createMessageDialog(new ContextThemeWrapper(activity, R.style.DialogAnimation), "No connection", " Connection time out error please try again ");
            // The empty handler is enough, since AlertDialog closes itself after a button click.
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.show();
        } else if (error instanceof AuthFailureError) {
            AlertDialog.Builder builder = DialogUtils.createMessageDialog(new ContextThemeWrapper(activity, R.style.DialogAnimation), "Connection Error", " Authentication failure connection error please try again ");
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.show();
        } else if (error instanceof ServerError) {
            AlertDialog.Builder builder = DialogUtils.createMessageDialog(new ContextThemeWrapper(activity, R.style.DialogAnimation), "Connection Error", "Connection error please try again");
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.show();
        } else if (error instanceof NetworkError) {
            // Reached only for NetworkError cases that are not NoConnectionError, since those were
            // caught by the first branch.
            AlertDialog.Builder builder = DialogUtils.createMessageDialog(new ContextThemeWrapper(activity, R.style.DialogAnimation), "Connection Error", "Network connection error please try again");

            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }
    }
}
