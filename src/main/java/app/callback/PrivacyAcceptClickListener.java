/*
 * Handles acceptance of MainActivity's privacy dialog. It records consent in the privacy
 * preferences, cancels the dialog, and posts a welcome notification while the first preferences
 * have no noti value. The dialog and the notification manager come from the activity, so both must
 * be set before the button is clicked.
 */
package app.callback;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.MainActivity;

public class PrivacyAcceptClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PrivacyAcceptClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences privacyPrefs = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = privacyPrefs.edit();
        // Stores check = ok. apply() writes in the background, so the value can be read in this
        // process at once but may reach disk later.
        editor.putString("check", "ok");
        editor.apply();

        activity.privacyDialog.cancel();

        // welcome notification until "noti" has been set
        SharedPreferences firstRunPrefs = activity.getSharedPreferences("first", Context.MODE_PRIVATE);
        if (firstRunPrefs.getString("noti", "").equals("")) {
            Bitmap largeIcon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, "channel1");
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setLargeIcon(largeIcon);
            String title = "Hello User..!";
            builder.setContentTitle(title);
            String txt = "Welcomes To You In Status Like Enjoyed It...";
            builder.setContentText(txt);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
            Notification notification = builder.build();
            // Posting with id 1 replaces any earlier notification with that id. On Android 8 and
            // later, the channel1 channel must already be registered, or nothing shows.
            activity.notificationManager.notify(1, notification);
        }
    }
}
