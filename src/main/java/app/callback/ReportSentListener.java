package app.callback;

import android.view.View;
import android.widget.Toast;

import com.lorbevio.statuslike.activity.PlayStatusActivity;

import d.a.b.p.b_2;

public class ReportSentListener implements b_2 {
   public final PlayStatusActivity activity;

    public ReportSentListener(PlayStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object response) {
        // Hides the loading view and shows a long toast, since duration 1 is LENGTH_LONG.
        activity.loadingView.setVisibility(View.INVISIBLE);
        Toast.makeText(activity, "Report send successfully", 1).show();
    }
}
