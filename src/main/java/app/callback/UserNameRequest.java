/*
 * Volley string request that sends a user id and a new name as form parameters. Both values are
 * captured at construction and the activity argument is not kept.
 */
package app.callback;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.lorbevio.statuslike.activity.EditUserProfileActivity;

import java.util.Hashtable;
import java.util.Map;

public class UserNameRequest extends StringRequest {

    public final String userId;
    public final String name;

    public UserNameRequest(EditUserProfileActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String userId, String name) {
        super(method, url, listener, errorListener);
        this.userId = userId;
        this.name = name;
    }

    @Override
    public Map<String, String> getParams() {
        // Hashtable rejects null values, so a null userId or name throws NullPointerException when
        // Volley builds the request body.
        Map<String, String> map = new Hashtable<>();
        map.put("user_id", userId);
        map.put("name", name);
        return map;
    }
}
