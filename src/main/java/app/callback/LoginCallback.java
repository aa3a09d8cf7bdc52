package app.callback;

import android.view.View;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.lorbevio.statuslike.activity.LoginActivity;

/**
 * Facebook login result handler: a success asks the Graph API for the user ("me") and goes on in
 * FacebookLoginCallback; a cancel or an error hides the spinner and says so.
 */
public class LoginCallback implements FacebookCallback<LoginResult> {
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new FacebookLoginCallback(this, loginResult));
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        activity.progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(activity, "Login Cancelled!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(FacebookException error) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(activity, "Login Failed!", Toast.LENGTH_SHORT).show();
    }
}
