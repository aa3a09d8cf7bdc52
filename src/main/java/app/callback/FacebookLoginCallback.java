package app.callback;

import android.view.View;
import android.widget.Toast;

import com.lorbevio.statuslike.activity.LoginActivity;

import org.json.JSONObject;

import d.e.u.g_2;
import d.e.x;

public class FacebookLoginCallback implements g_2 {

    public final LoginCallback owner;
    public final com.facebook.login.t loginManager;

    public FacebookLoginCallback(LoginCallback owner, com.facebook.login.t loginManager) {
        this.owner=owner;
        this.loginManager=loginManager;
    }

    public void a(JSONObject object, x response) {
        try {
            // A null object does nothing, which leaves the progress bar as it was.
            if (object != null) {
                com.facebook.appevents.l.b(owner.activity).a.a("Facebook login suceess", null);
                LoginActivity.handleFacebookLogin(owner.activity,loginManager.a);
            }
        } catch (Exception e) {
            // Any exception from logging the event or handling the login hides progress and shows
            // a short failure toast.
            e.printStackTrace();
            owner.activity.progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(owner.activity, "Login Failed!", 0).show();
        }
    }
}
