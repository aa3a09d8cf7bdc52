package app.callback;

import com.lorbevio.statuslike.activity.ContactAdminActivity;

import d.a.b.p.a_2;
import d.a.b.p.b_2;
import d.a.b.v.i_2;

import java.util.Hashtable;
import java.util.Map;

/**
 * Request whose body params are the current user and the contact form fields.
 */
public class ContactAdminRequest extends i_2 {
    public final ContactAdminActivity activity;

    public ContactAdminRequest(ContactAdminActivity contactAdminActivity, int i, String url, b_2 listener, a_2 errorListener) {
        super(i, url, listener, errorListener);
        this.activity=contactAdminActivity;
    }

    @Override
    public Map<String, String> d() {
        // Hashtable rejects null values, so all six activity fields must be non-null here or this
        // throws NullPointerException.
        Map<String, String> map = new Hashtable<>();
        map.put("cur_id", activity.currentUserId);
        map.put("cur_name", activity.currentUserName);
        map.put("cur_email", activity.currentUserEmail);
        map.put("name", activity.nameText);
        map.put("email", activity.emailText);
        map.put("report", activity.reportText);
        return map;
    }
}
