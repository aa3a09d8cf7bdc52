/*
 * Error handler for the contact-admin request. It closes the sending dialog and clears the form.
 * It then replaces activity.noInternetDialog with a refresh dialog that cannot be cancelled; its
 * button calls activity.sendReport() again once the device is online. Last, it picks a message
 * dialog by Volley error type, as the other connection-error listeners do. A matched error opens
 * that message on top of the refresh dialog.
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
import com.lorbevio.statuslike.activity.ContactAdminActivity;
import com.github.ybq.android.spinkit.style.Wave;
import com.thekhaeng.pushdownanim.PushDownAnim;

import app.util.DialogUtils;

public class NoInternetDialogListener implements Response.ErrorListener {
    public final ContactAdminActivity activity;
    public final AlertDialog dialog;

    public NoInternetDialogListener(ContactAdminActivity activity, AlertDialog dialog) {
        this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AlertDialog.Builder alertDialogBuilder;
        DialogInterface.OnClickListener onClickListener;
        dialog.dismiss();
        activity.nameInput.setText("");
        activity.emailInput.setText("");
        activity.reportInput.setText("");
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.no_internet_dialog, viewGroup, false);
        // Declared final so the anonymous click listener below can switch between the button and
        // the spinner.
        final Button button = dialogView.findViewById(R.id.btnRefresh);
        final ProgressBar progressBar = dialogView.findViewById(R.id.progressRefresh);
        // The SpinKit Wave drawable animates the indeterminate bar. The dialog opens with the bar
        // hidden and the refresh button visible.
        progressBar.setIndeterminateDrawable(new Wave());
        progressBar.setVisibility(View.INVISIBLE);
        button.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        // Each error overwrites whatever dialog the activity held in this field.
        activity.noInternetDialog = builder.create();
        // A transparent window background lets the inflated layout's own shape show through.
        DialogUtils.setWindowBackground(Color.TRANSPARENT, activity.noInternetDialog.getWindow());
        activity.noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        activity.noInternetDialog.setCancelable(false);
        activity.noInternetDialog.show();
        // press animation on the refresh button
        PushDownAnim buttonAnim = PushDownAnim.setPushDownAnimTo(button);
        // The pushed button shrinks by 12 dp, with MODE_STATIC_DP making the scale a fixed dp
        // amount. The push takes 50 ms and the release 125 ms.
        buttonAnim.setScale(PushDownAnim.MODE_STATIC_DP, 12.0f);
        buttonAnim.setDurationPush(50L);
        buttonAnim.setDurationRelease(125L);
        buttonAnim.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        buttonAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline: the button stays visible and nothing is sent, so the user can simply
                // tap again.
                if (!activity.isOnline()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    button.setVisibility(View.VISIBLE);
                    return;
                }
                // Online: the spinner replaces the button while sendReport runs. Nothing in this
                // listener hides the spinner again.
                progressBar.setVisibility(View.VISIBLE);
                button.setVisibility(View.INVISIBLE);
                activity.sendReport();
            }
        });
        // TimeoutError and NoConnectionError share the timeout message. Any unlisted error type
        // returns below with only the refresh dialog showing.
        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
            alertDialogBuilder = DialogUtils.createMessageDialog(new ContextThemeWrapper(activity, R.style.DialogAnimation), "No connection", " Connection time out error please try again ");
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        } else if (error instanceof AuthFailureError) {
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
            // Volley's NoConnectionError extends NetworkError, so the first branch must come
            // before this one to keep the timeout message for it.
            alertDialogBuilder = DialogUtils.createMessageDialog(new ContextThemeWrapper(activity, R.style.DialogAnimation), "Connection Error", "Network connection error please try again");
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        } else {
            return;
        }
        // Both variables are assigned on every path that gets here, because the final else
        // returns.
        alertDialogBuilder.setPositiveButton("ok", onClickListener);
        alertDialogBuilder.show();
    }
}
