/*
 * Builds the form body of the follow POST. It has two parameters: the id of the user shown in the
 * tapped row and the logged-in user's id, both taken from the FollowClickListener that owns it.
 */
package app.adapter;

import java.util.Hashtable;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class FollowRequest extends StringRequest {

    public final FollowClickListener clickListener;

    public FollowRequest(
            FollowClickListener clickListener,
            int method,
            String url,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.clickListener = clickListener;
    }

    // Followed user and the logged-in follower
    @Override
    public Map<String, String> getParams() {
        // Volley calls getParams when it encodes the body, so the row's id is read from users at
        // the saved position at send time, not at tap time. Hashtable rejects nulls, so a null
        // userId or loginUserId throws a NullPointerException here.
        Map<String, String> map = new Hashtable<String, String>();
        map.put("user_id", clickListener.adapter.users.get(clickListener.position).userId);
        map.put("follower_id", clickListener.loginUserId);
        return map;
    }
}
