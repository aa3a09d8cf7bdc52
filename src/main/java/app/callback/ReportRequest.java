package app.callback;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.lorbevio.statuslike.activity.ReportUsActivity;

import java.util.Hashtable;
import java.util.Map;

/**
 * Volley string request whose form fields are read from the report activity when getParams() is
 * called, not when the request is built.
 */
public class ReportRequest extends StringRequest {
    public final ReportUsActivity activity;

    public ReportRequest(ReportUsActivity activity, int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    // form fields sent with the report
    @Override
    public Map<String, String> getParams() {
        // Hashtable throws NullPointerException on a null value, so name, email and report must
        // all be set beforehand.
        Map<String, String> params = new Hashtable();
        params.put("name", activity.name);
        params.put("email", activity.email);
        params.put("report", activity.report);
        return params;
    }

}
