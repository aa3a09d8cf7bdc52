/*
 * Success handler for a feedback request sent from ReportUsActivity. It closes the sending dialog,
 * shows a styled confirmation Snackbar, and clears the name, email and report inputs so the form
 * is empty for another entry.
 */
package app.callback;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.ReportUsActivity;
import com.google.android.material.snackbar.Snackbar;
import com.android.volley.Response;

public class FeedbackSentListener implements Response.Listener {

    public final ReportUsActivity activity;
    public final AlertDialog dialog;

    public FeedbackSentListener(ReportUsActivity activity, AlertDialog dialog) {
        this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public void onResponse(Object response) {
        // Closes the dialog before confirming with a short Snackbar on the content view.
        dialog.dismiss();
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Thank You For Your Feedback", Snackbar.LENGTH_SHORT);
        snackbar.show();
        // The Snackbar's view exists from make(), so restyling it after show() still changes the
        // bar on screen. Its text is found through the Material library's snackbar_text id.
        View view = snackbar.getView();
        TextView textView = view.findViewById(R.id.snackbar_text);
        textView.setTextSize(15.0f);
        textView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        textView.setGravity(Gravity.CENTER);
        view.setBackgroundColor(activity.getResources().getColor(R.color.black));
        // The inputs are cleared only here, on success.
        activity.nameInput.setText("");
        activity.emailInput.setText("");
        activity.reportInput.setText("");
    }
}
