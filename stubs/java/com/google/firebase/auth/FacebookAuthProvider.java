// Stand-in for Firebase Authentication, which is not served here: see README.
package com.google.firebase.auth;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import org.json.JSONObject;

public class FacebookAuthProvider {
    public static final String PROVIDER_ID = "facebook.com";

    private FacebookAuthProvider() {
    }

    /**
     * The account is the one Facebook Login signed in (the current AccessToken), when its token is
     * this one; its profile comes from Graph's /me.
     */
    public static AuthCredential getCredential(String accessToken) {
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current == null || accessToken == null || !accessToken.equals(current.getToken())) {
            return new AuthCredential(PROVIDER_ID, null, null, null, null);
        }
        JSONObject me = GraphRequest.newMeRequest(current, null).executeAndWait().getJSONObject();
        JSONObject picture = me.optJSONObject("picture");
        JSONObject pictureData = picture == null ? null : picture.optJSONObject("data");
        return new AuthCredential(PROVIDER_ID, current.getUserId(), me.optString("name", null),
                me.optString("email", null), pictureData == null ? null : pictureData.optString("url", null));
    }
}
