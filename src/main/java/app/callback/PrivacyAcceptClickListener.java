package app.callback;

import android.app.Notification;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.MainActivity;

public class PrivacyAcceptClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PrivacyAcceptClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Records acceptance as check="ok" in the private "privacy" prefs. apply() writes in the
        // background, so the dialog closes without waiting for the disk write.
        SharedPreferences sp = activity.getSharedPreferences("privacy", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("check", "ok");
        editor.apply();

        activity.privacyDialog.cancel();

        // welcome notification until "noti" has been set
        SharedPreferences sp3 = activity.getSharedPreferences("first", 0);
        // This listener never writes "noti", so the notification is posted on every accept while
        // that key is empty.
        if (sp3.getString("noti", "").equals("")) {
            Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
            // On Android 8 and later the notification appears only if channel "channel1" has been
            // created.
            b.i.e.h_2 builder = new b.i.e.h_2(activity, "channel1");
            builder.N.icon = R.mipmap.ic_launcher;
            builder.a(bm);
            String title = "Hello User..!";
            builder.b(title);
            String txt = "Welcomes To You In Status Like Enjoyed It...";
            builder.a(txt);
            builder.l = 1;
            builder.A = "msg";
            Notification notification = builder.a();
            activity.helper.a(1, notification);
        }
    }
}
