/*
 * Volley string request that submits a contact-admin report. It sends the current user's id, name
 * and email together with the form's name, email and report text, all read from
 * ContactAdminActivity as form parameters.
 */
package app.callback;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.lorbevio.statuslike.activity.ContactAdminActivity;

import java.util.Hashtable;
import java.util.Map;

public class ContactAdminRequest extends StringRequest {
    public final ContactAdminActivity activity;

    public ContactAdminRequest(ContactAdminActivity contactAdminActivity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity=contactAdminActivity;
    }

    @Override
    public Map<String, String> getParams() {
        // The values are read from the activity when Volley asks for the body, not at
        // construction. Hashtable throws NullPointerException on a null value, so all six fields
        // must be set first.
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
