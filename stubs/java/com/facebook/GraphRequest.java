// Stand-in for the Facebook SDK (login and Graph parts), which is not served here: see README.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Only the /me request: it answers from the token's own account with id, name, email and
 * picture ({"data": {"url": ...}}), limited to the "fields" parameter when one is set. Without a
 * token the answer is null.
 */
public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public GraphResponse executeAndWait() {
        return new GraphResponse(me());
    }

    /** Answers the callback on the main thread. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = executeAndWait();
            if (callback != null) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    private JSONObject me() {
        if (accessToken == null) {
            return null;
        }
        try {
            JSONObject me = new JSONObject();
            me.put("id", accessToken.getUserId());
            me.putOpt("name", accessToken.name);
            me.putOpt("email", accessToken.email);
            if (accessToken.pictureUrl != null) {
                me.put("picture", new JSONObject().put("data", new JSONObject().put("url", accessToken.pictureUrl)));
            }
            String fields = parameters == null ? null : parameters.getString("fields");
            if (fields != null) {
                // "picture.type(large)" asks for "picture".
                List<String> wanted = Arrays.asList(fields.trim().replaceAll("[.({][^,]*", "").split("\\s*,\\s*"));
                for (String key : new String[]{"name", "email", "picture"}) {
                    if (!wanted.contains(key)) {
                        me.remove(key);
                    }
                }
            }
            return me;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
