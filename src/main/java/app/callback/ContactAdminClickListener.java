/*
 * Click handler that opens ContactAdminActivity on top of the UploadActivity it was built with; it
 * puts no extras on the intent and does not finish the upload screen.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import com.lorbevio.statuslike.activity.ContactAdminActivity;
import com.lorbevio.statuslike.activity.UploadActivity;

public class ContactAdminClickListener implements View.OnClickListener {
    public final UploadActivity activity;

    public ContactAdminClickListener(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ContactAdminActivity.class);
        activity.startActivity(intent);
    }
}
