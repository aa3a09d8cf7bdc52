package app.callback;

import com.lorbevio.statuslike.activity.LoginActivity;

/**
 * Holds the login activity; this class defines nothing beyond its constructor.
 */
public class LoginCallback implements d.e.k_2<com.facebook.login.t> {
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }
}
