/*
 * Builds the form body of the unfollow POST. It has two parameters: the id of the user in the
 * tapped row and the logged-in user's id, both read through the UnfollowClickListener that owns
 * it.
 */
package app.adapter;

import java.util.Hashtable;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class UnfollowRequest extends StringRequest {

    public final UnfollowClickListener clickListener;

    public UnfollowRequest(
            UnfollowClickListener clickListener,
            int method,
            String url,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.clickListener = clickListener;
    }

    // Unfollowed user and the logged-in follower
    @Override
    public Map<String, String> getParams() {
        // Volley calls this when it encodes the body, so the row id is looked up at the saved
        // position at send time. Hashtable throws a NullPointerException if userId or loginUserId
        // is null.
        Map<String, String> map = new Hashtable<String, String>();
        map.put("user_id", clickListener.adapter.users.get(clickListener.position).userId);
        map.put("follower_id", clickListener.loginUserId);
        return map;
    }
}
