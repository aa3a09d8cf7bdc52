package app.callback;

import com.lorbevio.statuslike.activity.EditUserProfileActivity;

import d.a.b.p.a_2;
import d.a.b.p.b_2;
import d.a.b.v.i_2;

import java.util.Hashtable;
import java.util.Map;

public class UserNameRequest extends i_2 {

    public final String userId;
    public final String name;

    public UserNameRequest(EditUserProfileActivity activity, int i, String url, b_2 listener, a_2 errorListener, String userId, String name) {
        super(i, url, listener, errorListener);
        this.userId = userId;
        this.name = name;
    }

    @Override
    public Map<String, String> d() {
        // Hashtable rejects null values, so userId and name must be non-null or building the
        // params throws NullPointerException.
        Map<String, String> map = new Hashtable<>();
        map.put("user_id", userId);
        map.put("name", name);
        return map;
    }
}
