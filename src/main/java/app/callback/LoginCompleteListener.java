/*
 * Completion listener for the Firebase sign-in task started by LoginActivity. On success the
 * progress bar is hidden and the outcome depends on the account's email. With an email, the user
 * is passed to handleSignedInUser and greeted, and the activity returns RESULT_OK with two string
 * extras before finishing. On failure it shows a toast and calls handleSignedInUser(null), and the
 * activity stays open.
 */
package app.callback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lorbevio.statuslike.activity.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import app.config.AppConfig;

public class LoginCompleteListener implements OnCompleteListener<AuthResult> {
    public final LoginActivity activity;

    public LoginCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            activity.progressBar.setVisibility(View.INVISIBLE);

            // If getEmail() is null, the Firebase, login manager and Google client calls run, the
            // saved user prefs are set to null, and the activity stays open.
            FirebaseUser user = activity.firebaseAuth.getCurrentUser();
            if (user.getEmail() == null) {
                Toast.makeText(activity, "Signin Failed! Use Google SignIn!.", Toast.LENGTH_SHORT).show();
                FirebaseAuth.getInstance().signOut();
                activity.loginManager.logOut();
                activity.googleSignInClient.signOut();

                AppConfig.saveUserPrefs(activity, null, null, null);
            } else {

                // fall back to the first provider entry that has a value
                String name = user.getDisplayName();
                // The loop keeps scanning after a match, but the name == null check keeps the
                // first non-null provider name. If every name is null, the toast shows the text
                // null.
                for (UserInfo userInfo : user.getProviderData()) {
                    if (name == null && userInfo.getDisplayName() != null) {
                        name = userInfo.getDisplayName();
                    }
                }

                // loginType is set first, so the value is in place when handleSignedInUser runs.
                activity.loginType = 1;
                activity.handleSignedInUser(user);
                Toast.makeText(activity, "Welcomes You Mr/Mrs. " + name + " enjoy StatusLike", Toast.LENGTH_LONG).show();

                Intent returnIntent = new Intent();
                returnIntent.putExtra("keyName", "0");
                returnIntent.putExtra("keyNametrue", "2");
                // setResult must come before finish() for the calling activity to receive these
                // extras.
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.finish();
            }

        } else {
            activity.progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(activity, "Signin Failed! Please Try Again.", Toast.LENGTH_LONG).show();
            activity.handleSignedInUser(null);
        }
    }
}
