package app.callback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lorbevio.statuslike.activity.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;

import app.config.AppConfig;

/**
 * Completion handler for the sign-in started by LoginActivity. The spinner is hidden on every
 * outcome.
 */
public class LoginCompleteListener implements d.k.b.b.k.c_2<d.k.c.l.c_2> {
    public final LoginActivity activity;

    public LoginCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.k.b.b.k.h_2<d.k.c.l.c_2> complete) {
        if (complete.d()) {
            activity.progressBar.setVisibility(View.INVISIBLE);

            // If f() is null, the Firebase, login manager and Google client calls run, the saved
            // user prefs are set to null, and the activity stays open.
            d.k.c.l.o p = activity.firebaseAuth.a();
            if (p.f() == null) {
                Toast.makeText(activity, "Signin Failed! Use Google SignIn!.", Toast.LENGTH_SHORT).show();
                FirebaseAuth.getInstance().b();
                activity.loginManager.a();
                activity.googleSignInClient.c();

                AppConfig.saveUserPrefs(activity, null, null, null);
            } else {
                d.k.c.l.b0.b0 profile = (d.k.c.l.b0.b0) p;

                // fall back to the first provider entry that has a value
                String name = profile.c.d;
                // If no entry has a value, name stays null and the toast reads "Mr/Mrs. null".
                for (d.k.c.l.z f : profile.f) {
                    if (name == null && f.d() != null) {
                        name = f.d();
                    }
                }

                // loginType is set before handleSignedInUser so that call already sees it.
                activity.loginType = 1;
                activity.handleSignedInUser(p);
                Toast.makeText(activity, "Welcomes You Mr/Mrs. " + name + " enjoy StatusLike", Toast.LENGTH_LONG).show();

                Intent returnIntent = new Intent();
                returnIntent.putExtra("keyName", "0");
                returnIntent.putExtra("keyNametrue", "2");
                // The caller receives both extras with RESULT_OK before this activity closes.
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.finish();
            }

        } else {
            activity.progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(activity, "Signin Failed! Please Try Again.", Toast.LENGTH_LONG).show();
            // On failure, handleSignedInUser gets null instead of a user.
            activity.handleSignedInUser(null);
        }
    }
}
