/*
 * Handles the Graph API user-info response that follows a Facebook login driven by LoginCallback.
 * When a user object arrives, it logs an app event and passes the login's access token to
 * LoginActivity.handleFacebookAccessToken. On any exception it hides the login progress bar and
 * shows a failure toast.
 */
package app.callback;

import android.view.View;
import android.widget.Toast;

import com.lorbevio.statuslike.activity.LoginActivity;

import org.json.JSONObject;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;

public class FacebookLoginCallback implements GraphRequest.GraphJSONObjectCallback {

    public final LoginCallback owner;
    public final LoginResult loginResult;

    public FacebookLoginCallback(LoginCallback owner, LoginResult loginResult) {
        this.owner=owner;
        this.loginResult=loginResult;
    }

    public void onCompleted(JSONObject object, GraphResponse response) {
        try {
            // A null object skips both steps and also leaves the progress bar and toast untouched,
            // so only an exception triggers the failure UI.
            if (object != null) {
                AppEventsLogger.newLogger(owner.activity).logEvent("Facebook login suceess", null);
                LoginActivity.handleFacebookAccessToken(owner.activity,loginResult.getAccessToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.activity.progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(owner.activity, "Login Failed!", Toast.LENGTH_SHORT).show();
        }
    }
}
