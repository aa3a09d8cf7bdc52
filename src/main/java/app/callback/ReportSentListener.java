/*
 * Success handler for a report request from PlayStatusActivity that ignores the response body.
 */
package app.callback;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.lorbevio.statuslike.activity.PlayStatusActivity;

public class ReportSentListener implements Response.Listener {
   /**
    * The activity's loadingView is used here without a null check, unlike in BufferingListener, so
    * it must exist by the time a response arrives.
    */
   public final PlayStatusActivity activity;

    public ReportSentListener(PlayStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // Hides the loading view and shows a long toast.
        activity.loadingView.setVisibility(View.INVISIBLE);
        Toast.makeText(activity, "Report send successfully", Toast.LENGTH_LONG).show();
    }
}
