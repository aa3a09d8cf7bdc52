/*
 * Click handler that opens the terms of use page from UploadActivity with an ACTION_VIEW intent;
 * the address is a fixed string, and the system picks the viewer.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorbevio.statuslike.activity.UploadActivity;

public class TermsClickListener implements View.OnClickListener {
    public final UploadActivity activity;

    public TermsClickListener(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://docs.example/full_status/TermsOfUses/index.html")));
    }
}
